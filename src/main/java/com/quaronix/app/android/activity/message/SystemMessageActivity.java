/*
 * Shows the user's system messages as a pull-to-refresh list that pages in more on scroll. The
 * list is first filled from the local MessageSystemDao table and then replaced from the server.
 * onCreate builds the views and listeners, loads the cached rows and asks the server to mark
 * messages read; the first refresh starts in onWindowFocusChanged. A refresh requests page 0,
 * replaces both the shared messages list and the cached table, and sets pageIndex so load-more
 * continues from the next page; load-more appends only items not already listed. Tapping a row
 * routes by message type and subtype to a web page, a project, a project list screen, or back to
 * the caller.
 */
package com.quaronix.app.android.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.EmptyLayout;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageSystemDao;
import com.quaronix.project.projectlist.activity.AgentSubProjectList;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.quaronix.project.projectlist.activity.DailyNewProjectActivity;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.RankProjectActivity;
import com.quaronix.project.projectlist.activity.RecommendProjectActivity;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity implements View.OnClickListener {

    private QuaronixRefreshLayout refreshLayout;
    private MessageSystemDao messageDao;
    /**
     * The single list shared by the adapter, the item click handler, both callbacks and the
     * holder's last-row check. After initList it is only changed in place, never reassigned.
     */
    private List<MessageSystem> messages;
    /**
     * Next server page for load-more. 0 means no page has been loaded yet, and load-more then
     * requests page 1 because page 0 is what a refresh requests.
     */
    private int pageIndex;
    private ListView listView;
    private EmptyLayout emptyLayout;
    /**
     * Arguments for switchState. STATE_EMPTY shows the empty layout, and STATE_CONTENT shows the
     * refresh layout holding the list.
     */
    private final static int STATE_EMPTY = 0;
    private final static int STATE_CONTENT = 1;
    private ListRefreshAdapter<MessageSystem> adapter;
    private LoadMoreListViewContainer loadMoreContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.MODE_NORMAL = 0;
        // initViews must run before initList, because initList attaches the adapter to the
        // listView that initViews looks up.
        initViews();
        initList();
        setMessageRead();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("SYSTEM_MESSAGE");
    }

    private void setMessageRead() {
        // Asks the server to mark messages read. Both outcomes are only logged, so a failure
        // leaves the screen and the cached rows unchanged.
        MessageApi.readMessageBatch(appLike.getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Log.i("setMessageRead", "onSuccess");
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                Log.i("setMessageRead", "onFailure");
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // the tag marks that the first refresh is still pending
        if (hasFocus && refreshLayout != null) {
            // The tag is set to true in initViews, so the cast cannot meet null here. Clearing it
            // means later focus gains, such as returning from a screen opened by a tap, do not
            // refresh again.
            if ((Boolean)refreshLayout.getTag()) {
                refreshLayout.setTag(false);
                refreshLayout.beginRefresh();
            }
        }
    }

    private void initList() {
        messageDao = DatabaseManager.getInstance(AppContext.getContext()).getMessageSystemDao();
        // Newest first by MessageId, so cached messages are on screen before the network answers.
        messages = new ArrayList<>(messageDao.queryBuilder().orderDesc(MessageSystemDao.Properties.MessageId).list());
        if (messages == null)
            messages = new ArrayList<>();
        // The adapter builds one MessageItemHolder per row view.
        adapter = new ListRefreshAdapter<>(new ItemSource<MessageSystem>() {
            @Override
            public ItemViewHolder<MessageSystem> createHolder() {
                return new MessageItemHolder();
            }
        });
        adapter.setItems(messages);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initViews() {

        setContentView(R.layout.activity_sys_message);
        View btnBack = findViewById(com.quaronix.im.R.id.btnBack);
        TextView tvTitle = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
        tvTitle.setText(R.string.title_sys_msg);
        refreshLayout = (QuaronixRefreshLayout) findViewById(R.id.refresh_layout);
        // Marks the first refresh as pending. This must be a Boolean before the window gains
        // focus, because onWindowFocusChanged unboxes it.
        refreshLayout.setTag(true);
        listView = (ListView) findViewById(R.id.sys_msg_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For WEB, the data field is a JSON object. Only a url key opens a web view;
                // malformed JSON is logged and the tap does nothing.
                if (messages.get(position).getType().equals("WEB")) {
                    String data = messages.get(position).getData();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("url")) {
                            String url = jsonObject.optString("url");
                            ActivityNavigator.startWebView(SystemMessageActivity.this, url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (messages.get(position).getType().equals("PROJECT")) {
                    String data = messages.get(position).getData();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.has("projectId")) {
                            ProjectInfo project = new ProjectInfo();
                            // The id is read as an int and turned back into text, e.g. 42 becomes
                            // "42". A non-numeric value throws JSONException, which the catch
                            // below logs.
                            project.setProjectId(jsonObject.getInt("projectId") + "");
                            ActivityNavigator.startProjectDetailWithSource(SystemMessageActivity.this, project, "system_message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (messages.get(position).getType().equals("SCHEDULE")) {
                    // SCHEDULE messages open nothing here. This screen returns RESULT_OK to
                    // whoever started it and closes.
                    setResult(RESULT_OK);
                    finish();
                } else if (messages.get(position).getType().equals("PROJECT_LIST")){
                    // PROJECT_LIST messages choose a list screen by subtype and pass "PUSH" as the
                    // source. An unknown subtype does nothing.
                    if (messages.get(position).getSubtype().equals("TOP")){
                        ActivityNavigator.startActivityAndMaybeFinishWithSource(SystemMessageActivity.this, RankProjectActivity.class, null, false, "PUSH");
                    } else if (messages.get(position).getSubtype().equals("DAILY")){
                        ActivityNavigator.startActivityAndMaybeFinishWithSource(SystemMessageActivity.this, DailyNewProjectActivity.class, null, false, "PUSH");
                    } else if (messages.get(position).getSubtype().equals("AGENT_RECOMMEND")){
                        ActivityNavigator.startActivityAndMaybeFinishWithSource(SystemMessageActivity.this, RecommendProjectActivity.class, null, false, "PUSH");
                    } else if (messages.get(position).getSubtype().equals("BRAND")){
                        String data = messages.get(position).getData();

                        // BRAND data carries columnId and title. optInt yields 0 and optString
                        // yields an empty string when a key is missing. Any exception is
                        // swallowed, so bad data means no navigation.
                        if (data != null) {
                            try {
                                JSONObject dataJson = new JSONObject(data);
                                int brandId = dataJson.optInt("columnId");
                                String brandTitle = dataJson.optString("title");

                                Bundle bundle = new Bundle();
                                bundle.putInt("brand_id", brandId);
                                bundle.putString("brand_title", brandTitle);

                                ActivityNavigator.startActivityAndMaybeFinish(SystemMessageActivity.this, BossColumnProjectActivity.class,
                                        bundle, false);
                            } catch (Exception e) {
                            }
                        }

                    } else if (messages.get(position).getSubtype().equals("ELITE")){
                        ActivityNavigator.startActivityAndMaybeFinishWithSource(SystemMessageActivity.this, EliteProjectActivity.class, null, false, "PUSH");
                    } else if (messages.get(position).getSubtype().equals("AGENT_SUBSCRIBE")) {
                        ActivityNavigator.startActivityAndMaybeFinishWithSource(SystemMessageActivity.this, AgentSubProjectList.class, null, false, "PUSH");
                    }
                }
            }
        });
        emptyLayout = (EmptyLayout) findViewById(R.id.mEmptyLayout);
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is made visible first and the refresh is started 200 ms later, so the
                // refresh begins after the layout that was GONE has been shown again.
                switchState(STATE_CONTENT);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.beginRefresh();
                    }
                }, 200);
            }
        });
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState state) {
                if (pageIndex == 0) {
                    pageIndex = 1;
                }
                // Only this handler and the refresh advance pageIndex. On error it is left as is,
                // so the next load-more retries the same page.
                MessageApi.getMessages(AppContext.getApplicationLike().getUserToken(), pageIndex, loadMoreCallback);
            }
        });
        // The refresh indicator stays at least 1000 ms even when the server answers sooner.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler(){
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Every refresh asks for page 0 and is handled by refreshCallback, which resets
                // paging.
                MessageApi.getMessages(AppContext.getApplicationLike().getUserToken(), 0, refreshCallback);
            }
        });
    }

    /**
     * Values other than the two state constants are ignored.
     */
    private void switchState(int state) {
        switch (state) {
            case STATE_EMPTY:
                refreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY_CUSTOM);
                break;
            case STATE_CONTENT:
                refreshLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For request 33, a returned ProjectInfo is forwarded on the EventBus as a
                // ResponseResult with code 9. Missing data or a missing project posts nothing.
                case 33:
                    if (data != null) {
                        ProjectInfo project = (ProjectInfo) data.getSerializableExtra("EXTRA");
                        if (project != null) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(9, project));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles load-more replies. The data is re-serialized to JSON and its messages field is read
     * as text, so a JSON array arrives as its string form before being parsed into MessageSystem
     * items.
     */
    private BaseCallback<BaseRetrofitModel<Object>> loadMoreCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // Also stops a pull-to-refresh indicator in case one is showing while the load-more
            // reply arrives.
            refreshLayout.finishRefresh();
            String data = JsonUtils.toExposedJson(response.body().data);
            if (!TextUtils.isEmpty(data)) {
                String responseBody = "";
                try {
                    JSONObject object = new JSONObject(data);
                    responseBody = object.getString("messages");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing or empty messages field ends loading without adding anything. A page
                // that parses to items and a page that parses to nothing each end loading with
                // different flags.
                if (TextUtils.isEmpty(responseBody)) {
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    // The page advances before parsing, so a page that parses to no items is still
                    // skipped on the next load-more.
                    pageIndex++;
                    List<MessageSystem> list = JsonUtils.listFromExposedJson(
                            new TypeToken<List<MessageSystem>>() {
                            }.getType(), responseBody);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Duplicates are dropped using MessageSystem equality, so items
                            // already in the list are not added twice. The cached table is not
                            // updated from load-more pages.
                            if (!messages.contains(list.get(i))) {
                                messages.add(list.get(i));
                            }
                        }
                        switchState(STATE_CONTENT);
                        adapter.notifyDataSetChanged();
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            // Stops the indicators and reports a load-more error. The shown list and pageIndex
            // stay as they were.
            refreshLayout.finishRefresh();
            loadMoreContainer.loadMoreError(0 , "");
        }
    };

    /**
     * Handles refresh replies and is the only place that rewrites the cached table.
     */
    private BaseCallback<BaseRetrofitModel<Object>> refreshCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            refreshLayout.finishRefresh();
            // Reset to 0 and incremented to 1 below when the reply has messages, so the next
            // load-more asks for page 1.
            pageIndex = 0;
            refreshLayout.finishRefresh();
            String data = JsonUtils.toExposedJson(response.body().data);
            if (!TextUtils.isEmpty(data)) {
                String responseBody = "";
                try {
                    JSONObject object = new JSONObject(data);
                    responseBody = object.getString("messages");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(responseBody)) {
                    // With no messages field, the empty state is shown while the list and the
                    // cached rows keep their previous contents.
                    switchState(STATE_EMPTY);
                    loadMoreContainer.loadMoreFinish(true, false);
                } else {
                    pageIndex++;
                    List<MessageSystem> list = JsonUtils.listFromExposedJson(
                            new TypeToken<List<MessageSystem>>() {
                            }.getType(), responseBody);
                    // A non-empty first page replaces both the in-memory list and the whole cached
                    // table. deleteAll runs before the insert, so on the next launch the cache
                    // holds only this page.
                    if (list.size() > 0) {
                        messages.clear();
                        messages.addAll(list);
                        messageDao.deleteAll();
                        messageDao.insertOrReplaceInTx(messages);
                        adapter.notifyDataSetChanged();
                        switchState(STATE_CONTENT);
                        loadMoreContainer.loadMoreFinish(false, true);
                    } else {
                        // A page that parsed to no items shows the empty state but keeps the old
                        // list and cache.
                        switchState(STATE_EMPTY);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            // On failure only the indicator stops, and the cached or previous list stays on
            // screen.
            refreshLayout.finishRefresh();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow closes this screen without setting a result.
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
        }

    }

    /**
     * Keeps the views of one inflated row so bindData can update them on reuse.
     */
    private class MessageItemHolder extends ItemViewHolder<MessageSystem> {

        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private View topBlankView;
        private View topLine;
        private View itemLine;
        private View bottomLine;
        private ImageView moreIcon;
        private View totalLayout;

        @Override
        public View createView(LayoutInflater inflater) {
            View convertView = inflater.inflate(R.layout.adapter_sys_msg_list, null, false);
            titleView = (TextView) convertView.findViewById(R.id.sysMsgTitleTV);
            contentView = (TextView) convertView.findViewById(R.id.sysMsgContentTV);
            timeView = (TextView) convertView.findViewById(R.id.sysMsgTimeTV);
            topBlankView = convertView.findViewById(R.id.smiTopBlank);
            topLine = convertView.findViewById(R.id.sysMsgTopLine);
            itemLine = convertView.findViewById(R.id.sysMsgItemLine);
            bottomLine = convertView.findViewById(R.id.sysMsgBottomLine);
            moreIcon = (ImageView) convertView.findViewById(R.id.sysMsgMoreIcon);
            totalLayout = convertView.findViewById(R.id.totalLayout);
            // This visibility is only the starting state; bindData sets bottomLine for each
            // position.
            convertView.findViewById(R.id.sysMsgBottomLine).setVisibility(View.VISIBLE);
            return convertView;
        }

        @Override
        public void bindData(int position, MessageSystem dataItem) {
            if (dataItem != null) {
                titleView.setText(dataItem.getTitle());
                contentView.setText(dataItem.getText());
                timeView.setText(formatTime(dataItem.getCreationTime()));
                // The more icon is visible only for PROJECT messages, or for SCHEDULE messages
                // whose subtype is REJECTED, COMFIRMED or INVITE. For example, SCHEDULE with
                // INVITE shows it, while WEB or SCHEDULE with another subtype hides it. INVISIBLE
                // keeps the icon's space, so row layouts line up.
                if (!(dataItem.getType().equals("SCHEDULE") && ("REJECTED".equals(dataItem.getSubtype())|| "COMFIRMED".equals(dataItem.getSubtype())||
                        "INVITE".equals(dataItem.getSubtype()))) && !"PROJECT".equals(dataItem.getType())) {
                    moreIcon.setVisibility(View.INVISIBLE);
                } else {
                    moreIcon.setVisibility(View.VISIBLE);
                }
            }
            // The first row gets the top gap and top line instead of the divider between rows.
            if (position == 0) {
                topBlankView.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
                itemLine.setVisibility(View.GONE);
            } else {
                topBlankView.setVisibility(View.GONE);
                topLine.setVisibility(View.GONE);
                itemLine.setVisibility(View.VISIBLE);
            }
            // The bottom line is drawn only on the last row, judged against the current size of
            // the shared messages list.
            if (position == messages.size() - 1) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        }

        /**
         * Turns server text in yyyy-MM-dd HH:mm:ss form into MM-dd HH:mm, dropping the year and
         * the seconds. Empty or unparseable input gives an empty string.
         */
        private String formatTime(String time) {
            String content = "";
            if (!TextUtils.isEmpty(time)) {
                Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
                if (date != null) {
                    content = DateUtils.formatDate(date, "MM-dd HH:mm");
                }
            }
            return content;
        }
    }
}
