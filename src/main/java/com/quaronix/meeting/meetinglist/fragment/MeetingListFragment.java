/*
 * Shows a paged, pull-to-refresh list of meetings for one tab, with loadData choosing the endpoint
 * and callback from listType. A pull-to-refresh sets refreshing and loads page 0, while the
 * load-more footer clears it and asks for pageIndex. Each successful callback hands the reply to
 * parseResponse, which turns it into a JSONArray for renderMeetings to replace or append rows in
 * meetingList, the same list the adapter holds. Investors see rows filtered by ceil type and a
 * calendar-sync notice tied to a per-user, per-version preference. EventBus results either mark a
 * reload for the next onResume or trigger one at once.
 */
package com.quaronix.meeting.meetinglist.fragment;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.adapter.holder.ViewHolderFactory;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.EmptyLayout;
import com.quaronix.base.android.ui.view.PinnedHeaderListView;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.meeting.meetinglist.adapter.MeetingListAdapter;
import com.quaronix.meeting.meetinglist.adapter.viewholder.MeetingInfoViewHolder;
import com.quaronix.meeting.meetinglist.adapter.viewholder.MeetingListItemViewHolder;
import com.quaronix.meeting.meetinglist.listener.MeetingListListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * StateCallback delivers onResult, which re-checks the sync notice and records visibility.
 */
public class MeetingListFragment extends BaseFragment implements StateCallback {

    /**
     * loadData still serves this value: an investor's tab index 1 maps here (1 - 2 = -1) and
     * requests getMeetings with third argument 1.
     */
    public static final int TYPE_INVALID = -1;

    /**
     * These values are matched in loadData. selectListType maps a tab index onto them.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PENDING = 1;
    public static final int TYPE_CONFIRMED = 2;
    public static final int TYPE_FINISHED = 3;
    public static final int TYPE_CANCELLED = 4;

    /**
     * Equal to TYPE_ALL, so loadData's TYPE_DEFAULT case is the TYPE_ALL case; it is also the
     * starting listType.
     */
    public static final int TYPE_DEFAULT = TYPE_ALL;

    /**
     * updateListVisibility acts on MODE_LIST and on 0 (empty); the calendar and sync values fall
     * to its default branch and change nothing.
     */
    private final static int MODE_LIST = 1;
    private final static int MODE_CALENDAR = 2;
    private final static int MODE_SYNC = 3;
    LoadMoreListViewContainer loadMoreContainer;
    QuaronixRefreshLayout refreshLayout;
    PinnedHeaderListView listView;
    EmptyLayout emptyLayout;
    TextView timeButton;    //可设置/可切换时间文案
    RelativeLayout timeSetLayout;   //可设置/可切换时间
    RelativeLayout syncNoticeLayout;    //android 4.4以上提醒同步日历
    TextView settingText;   //提醒同步日历设置文案
    ImageView closeButton;   //提醒同步日历关闭按钮
    /**
     * Created in onCreate on the main thread, so the delayed refresh and empty-state runnables run
     * on the UI thread; null before that, which scrollToTopAndRefresh checks.
     */
    private Handler handler;
    private MeetingListListener listener;
    private final int sortMode = 0;
    private final int sortOrder = 1;
    private MeetingListAdapter adapter = null;
    /**
     * Shared by reference with the adapter through setData and with each founder view holder;
     * created once, so rows survive a rebuilt view, and every change in renderMeetings is followed
     * by notifyDataSetChanged.
     */
    private List<MeetingInfo> meetingList = null;
    private int listType = TYPE_DEFAULT;
    /**
     * Next page for load-more: a refreshing render resets it to 0 and each page with rows adds
     * one, so a refresh that returns rows leaves it at 1.
     */
    private int pageIndex = 0;
    /**
     * True for a page-0 replace (pull-to-refresh and the first load), false for a load-more
     * append; the callbacks and renderMeetings read it to choose between clearing and appending
     * and to set the footer.
     */
    private boolean refreshing = true;
    /**
     * True at start so the first onResume auto-refreshes; onDismiss and event codes 7 and 8 set it
     * again.
     */
    private boolean needReload = true;

    /**
     * Serves TYPE_CONFIRMED, whose request takes no page. Both paths check loadMoreContainer
     * first, so a reply with no views bound does nothing.
     */
    private BaseCallback<BaseRetrofitModel<Object>> pendingCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            //Set state
            if (loadMoreContainer != null) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                // Only a load-more failure marks the footer as failed; a failed refresh just
                // closes the pull header.
                if (!refreshing) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (loadMoreContainer != null) {
                if (refreshing) {
                    // A refresh first reopens the footer (second flag true) so the cleared list
                    // can page again; renderMeetings may then change it.
                    loadMoreContainer.loadMoreFinish(false, true);
                }

                parseResponse(response);

                //Update state
                // Must do it behind parseResponse.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    listView.setVisibility(View.VISIBLE);
                }
                // Closes the footer after this single unpaged reply, overriding whatever
                // renderMeetings set, so no load-more follows.
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    };

    /**
     * Serves TYPE_FINISHED, also unpaged: the footer is closed after success and after an error,
     * and showing the list is left to renderMeetings.
     */
    private BaseCallback<BaseRetrofitModel<Object>> finishedCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            //Set state
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
            loadMoreContainer.loadMoreFinish(false, false);
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (refreshing) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            //Update state
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
            loadMoreContainer.loadMoreFinish(false, false);
        }
    };

    /**
     * Serves the founder paged endpoint (TYPE_CANCELLED and a founder's TYPE_PENDING); it leaves
     * the footer as renderMeetings set it, so paging continues while pages add rows.
     */
    private BaseCallback<BaseRetrofitModel<Object>> listCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            //Set state
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (refreshing) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            //Update state
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    };

    /**
     * Serves every getMeetings request (TYPE_INVALID, TYPE_ALL, an investor's TYPE_PENDING); it
     * pages like listCallback but also makes the list visible after parsing.
     */
    private BaseCallback<BaseRetrofitModel<Object>> initialCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (refreshing) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            //Update state
            // Must do it behind parseResponse().
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
                listView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            //Set state
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
            if (!refreshing) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }
    };

    /**
     * Arguments start empty; the tab is set later through selectListType.
     */
    public static MeetingListFragment newInstance() {
        MeetingListFragment fragment = new MeetingListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void setListener(MeetingListListener listener) {
        this.listener = listener;
    }

    /**
     * Investor tab indexes shift down by 2 and founder ones up by 1: investor tab 2 gives TYPE_ALL
     * and tab 4 TYPE_CONFIRMED, while founder tab 0 gives TYPE_PENDING and tab 3 TYPE_CANCELLED.
     * onCreateView reads listType for the time bar and pinned header, so call this before the view
     * is created.
     */
    public void selectListType(int tabIndex) {
        if (AppContext.getApplicationLike().isInvestor()) {
            this.listType = tabIndex - 2;
        } else {
            this.listType = tabIndex + 1;
        }
        setPageType(this.listType);
    }

    /**
     * A JSON or conversion error is printed and handled as an empty reply.
     */
    private synchronized void parseResponse(Response<BaseRetrofitModel<Object>> response) {
        // response.body() is dereferenced before the try, so only a non-null body reaches the
        // error handling below.
        Object data = response.body().data;
        try {
            // The decoded data is serialized again so it can be read as a JSONArray; a payload
            // that is not an array throws JSONException and lands in the catch.
            String json = JsonUtils.toExposedJson(data);
            JSONArray array = new JSONArray(json);
            if (array != null) {
                renderMeetings(array);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
                refreshing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                renderMeetings(null);
            } catch (JSONException ignored) {
                // ignored
            }
        }
    }

    /**
     * Callers pass a page of rows or null; null and an empty array take the same branch.
     */
    private synchronized void renderMeetings(JSONArray array) throws JSONException {
        // A refresh replaces the list: clear it, redraw it empty at once, and restart paging from
        // page 0 before the new rows are added.
        if (refreshing) {
            meetingList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
        }

        if (null != array && array.length() > 0) {
            //Show page
            updateListVisibility(MODE_LIST);

            //Update data
            int oldSize = meetingList.size();
            for (int i = 0; i < array.length(); i++) {
                // Each row is decoded from its own JSON text; contains relies on MeetingInfo
                // equality, so a row already listed, for example one repeated across two pages, is
                // skipped.
                MeetingInfo meetingInfo = JsonUtils.fromExposedJson(MeetingInfo.class, array.getJSONObject(i).toString());
                if (!meetingList.contains(meetingInfo)) {
                    if (AppContext.getApplicationLike().isInvestor()) {
                        // Investors keep only rows whose ceil type is empty, "meeting" or
                        // "webview". Other rows are dropped.
                        if (TextUtils.isEmpty(meetingInfo.getCeilType()) || "meeting".equals(meetingInfo.getCeilType()) || "webview".equals(meetingInfo.getCeilType()))
                            meetingList.add(meetingInfo);
                    } else {
                        meetingList.add(meetingInfo);
                    }
                }
            }

            //Update state
            adapter.notifyDataSetChanged();
            if (!refreshing) {
                // Worked case: oldSize 20 and a page of 10 with 3 already listed gives 27 > 20, so
                // the footer stays open; if every row was a duplicate or filtered out, the size
                // stays 20 and paging stops.
                if (meetingList.size() > oldSize) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            // The sync notice is decided on the first page only, since pageIndex is 0 only until a
            // page with rows is counted.
            if (pageIndex == 0 && AppContext.getApplicationLike().isInvestor()) {
                if (hasMeetingCeil()) {
                    updateSyncNotice(true);
                } else {
                    updateSyncNotice(false);
                }
            }
            // Counted only for pages with rows; an empty reply leaves pageIndex unchanged.
            pageIndex++;
        } else {
            if (pageIndex == 0 && AppContext.getApplicationLike().isInvestor()) {
                updateSyncNotice(false);
            }
            //Hide page but show empty layout
            if (refreshing) {
                // A refresh with no rows hides the list now and shows the empty layout 200 ms
                // later; the getActivity check skips that step if the fragment has left its
                // activity in the meantime.
                listView.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateListVisibility(0); // 显示empty view
                                }
                            });
                        }
                    }
                }, 200);

            } else {
                // An empty load-more page closes the footer.
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, the handler binds to the main looper that onCreate runs on.
        handler = new Handler();
        // Registered for the whole fragment life and matched by unregister in onDestroy, so events
        // arrive even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetinglist_fragment_meeting_list, container, false);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (PinnedHeaderListView) view.findViewById(R.id.meetingListView);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.mEmptyLayout);

        //时间设置相关
        timeButton = (TextView) view.findViewById(R.id.btnMeetingTime);
        timeSetLayout = (RelativeLayout) view.findViewById(R.id.meetingTimeSetLayout);

        //android 4.4及以上同步会议到日历相关
        syncNoticeLayout = (RelativeLayout) view.findViewById(R.id.syncMeetingNoticeLayout);
        settingText = (TextView) view.findViewById(R.id.txtOpenSetting);
        closeButton = (ImageView) view.findViewById(R.id.imgClose);

        // Only clicks on the check-project button are forwarded, and updateListVisibility shows
        // that button to investors only.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnCheckProject) {
                    if (listener != null) listener.onCheckProject();
                }
            }
        });

        // Founders on the TYPE_FINISHED or TYPE_CONFIRMED tab get an underlined link to their
        // available-time settings; listType is read once here, so a later selectListType changes
        // nothing until the view is rebuilt.
        if (!AppContext.getApplicationLike().isInvestor()
                && (listType == TYPE_FINISHED || listType == TYPE_CONFIRMED)) {
            timeSetLayout.setVisibility(View.VISIBLE);
            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouteHelper.navigateWithString("EXTRA", "type_setting", "/main/founderavailabletime", -1, getActivity());
                }
            });
            timeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            timeButton.getPaint().setAntiAlias(true);
        } else {
            timeSetLayout.setVisibility(View.GONE);
        }

        // The factory is asked for each new holder: investors get the plain item holder, founders
        // get one bound to listType and to meetingList itself, which is assigned below before the
        // adapter is attached.
        adapter = new MeetingListAdapter(new ViewHolderFactory<MeetingInfo>() {
            @Override
            public BaseViewHolder<MeetingInfo> createViewHolder() {
                if (AppContext.getApplicationLike().isInvestor()) {
                    return new MeetingListItemViewHolder(getActivity());
                } else {
                    MeetingInfoViewHolder holder = new MeetingInfoViewHolder(getActivity(), listType);
                    holder.setMeetings(meetingList);
                    return holder;
                }
            }
        });

        //Initialize data
        if (meetingList == null) {
            // Created only when null, so rows survive a rebuilt view and the adapter receives the
            // same instance.
            meetingList = new ArrayList<>();
        }

        adapter.setData(meetingList);

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();
        // A load-more switches to append mode; pageIndex 0 means no page has produced rows yet, so
        // it asks for page 1 rather than repeating page 0.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState loadMoreState) {
                refreshing = false;
                if (pageIndex == 0) {
                    pageIndex = 1;
                }
                loadData(pageIndex);
            }
        });

        // The finished tab starts with the list invisible until renderMeetings switches to list or
        // empty mode, and gets a hidden pinned header driven by adapter.onScroll through the
        // container's scroll listener.
        if (listType == TYPE_FINISHED) {
            listView.setVisibility(View.INVISIBLE);

            View mPinnedHeaderView = getActivity().getLayoutInflater().inflate(R.layout.meetinglist_view_meeting_header, listView, false);

            mPinnedHeaderView.setVisibility(View.GONE);
            listView.setPinnedHeaderView(mPinnedHeaderView);
            listView.updatePinnedHeader(-1);

            loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }

        listView.setAdapter(adapter);

        // The pull header stays at least 1000 ms, and a pull may start only when listView itself
        // cannot scroll further up, not the layout's content view.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Order matters: refreshing is set before loadData so the reply clears the list
                // and resets pageIndex; an exception from setSelection is dropped so the request
                // still goes out.
                refreshing = true;
                try {
                    listView.setSelection(0);
                } catch (Exception e) {

                }
                loadData(0);
                DotInfoUtils.fetchDotInfos();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume 时可能需要刷新
        if (needReload) {
            // Cleared before posting so one request gives one refresh; the 150 ms delay runs the
            // scroll and autoRefresh after the resume.
            needReload = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getCount() > 0) {
                        listView.setSelection(0);
                    }
                    refreshLayout.autoRefresh();
                }
            }, 150);
        }
    }

    @Override
    public void onDismiss() {
        // Marks a reload for the next onResume and scrolls to the top now; the null check covers a
        // call before onCreateView.
        needReload = true;
        if (null != listView) {
            listView.setSelection(0);
        }
    }

    public void scrollToTopAndRefresh() {
        // Does nothing before onCreate has created the handler; otherwise, after 300 ms, it
        // scrolls to the top when rows exist and starts an automatic refresh.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter.getCount() > 0) {
                        listView.setSelection(0);
                    }
                    refreshLayout.autoRefresh();
                }
            }, 300);
        }
    }

    /**
     * TYPE_CONFIRMED and TYPE_FINISHED take no page; every other tab asks for the given page.
     */
    private void loadData(int page) {
        // The third getMeetings argument differs per type (1, 2, 3); a founder's TYPE_PENDING uses
        // the same ended-meetings endpoint as TYPE_CANCELLED, and unknown types send no request.
        switch (listType) {
            case TYPE_INVALID:
                MeetingApi.getMeetings(getUserToken3(), page, 1, initialCallback);
                break;
            case TYPE_DEFAULT:
                MeetingApi.getMeetings(getUserToken3(), page, 2, initialCallback);
                break;
            case TYPE_PENDING:
                if (AppContext.getApplicationLike().isInvestor()) {
                    MeetingApi.getMeetings(getUserToken3(), page, 3, initialCallback);
                } else {
                    MeetingApi.getEndedMeetingsOfFounder(getUserToken3(), page, listCallback);
                }
                break;
            case TYPE_CONFIRMED:
                MeetingApi.getReviewingMeetingsOfFounder(getUserToken3(), pendingCallback);
                break;
            case TYPE_FINISHED:
                MeetingApi.getOnlineMeetingsOfFounder(getUserToken3(), finishedCallback);
                break;
            case TYPE_CANCELLED:
                MeetingApi.getEndedMeetingsOfFounder(getUserToken3(), page, listCallback);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ResponseResult bean) {
        switch (bean.getCode()) {
            // Code 7 flags a reload only for the pending tab and code 8 for any tab; both wait for
            // the next onResume.
            case 7: {
                if (listType == TYPE_PENDING) {
                    needReload = true;
                }
            }
            break;
            case 8: {
                needReload = true;
            }
            break;
            // Code 23 refreshes at once. It takes the activity to be a BaseActivity and any parent
            // fragment to be a MeetingManagerFragment, which is asked to refresh the tabs other
            // than this listType.
            case 23: {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).hideLoading2();
                    DotInfoUtils.fetchDotInfos();
                    listView.setSelection(0);
                    // new Handler() binds to the current thread's looper, so this branch needs to
                    // run on a looper thread such as the main one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                        }
                    }, 100);

                    if (getParentFragment() != null) {
                        ((MeetingManagerFragment) getParentFragment()).refreshOtherTabs(listType);
                    }
                }
            }
            break;
            case 122: {
                // Reloads with the refreshing flag, so it appends or replaces just as the last
                // request did; a refresh always starts again from page 0.
                loadData(refreshing ? 0 : pageIndex);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; without it EventBus would keep delivering to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mode 0 is the empty state with error type 6; MODE_CALENDAR, MODE_SYNC and any other value
     * change nothing.
     */
    private void updateListVisibility(int mode) {
        switch (mode) {
            case 0:
                // empty state
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(6);

                boolean isInvestor = AppContext.getApplicationLike().isInvestor();
                emptyLayout.setButtonVisibility(isInvestor);
                break;
            case MODE_LIST:
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(boolean isVisible) {
        // On each visibility report it hides the sync notice if an answer is stored, then records
        // the visibility under this class name.
        checkSyncNotice();
        recordProject(isVisible, MeetingListFragment.class.getSimpleName());
    }

    private void updateSyncNotice(boolean show) {
        if (AppContext.getApplicationLike().isInvestor() && null != getActivity()) {
            // The key joins a prefix with the user ID and app version name, so an answer counts
            // per user and is asked again after a new version; -1 is the default for never
            // answered, while the settings link stores 1 and the close button 0.
            boolean alreadyDismissed = PreferenceUtils.getInt("KEY_SYNC_MEETING_NOTICE" + AppContext.getApplicationLike().getUserID() + CommonUtils.getAppVersionName(), getActivity(), -1) != -1;
            // When both calendar app-ops already pass, nothing here touches the notice, so it
            // stays as earlier calls left it.
            if (!alreadyDismissed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean hasAppOpsWriteCalendar = AppOpsUtils.checkAppOp(getActivity(), "OP_WRITE_CALENDAR");
                boolean hasAppOpsReadCalendar = AppOpsUtils.checkAppOp(getActivity(), "OP_READ_CALENDAR");

                if (!hasAppOpsWriteCalendar || !hasAppOpsReadCalendar) {
                    // Places refreshLayout below the notice layout; every path in this branch
                    // applies these params, whether or not the notice shows.
                    final RelativeLayout.LayoutParams refreshLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    refreshLP.addRule(RelativeLayout.BELOW, R.id.syncMeetingNoticeLayout);

                    if (show) {
                        syncNoticeLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setLayoutParams(refreshLP);
                        settingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Storing the answer first keeps checkSyncNotice and later calls
                                // from showing the notice again for this user and version.
                                PreferenceUtils.putInt("KEY_SYNC_MEETING_NOTICE" + AppContext.getApplicationLike().getUserID() + CommonUtils.getAppVersionName(), 1, getActivity());

                                DetectorInfoManager.getInstance(getActivity()).createWithSubtype("OPEN_SETTING", "CALENDAR");
                                RouteHelper.openAppSettings(getActivity());

                                refreshLayout.setLayoutParams(refreshLP);
                                syncNoticeLayout.setVisibility(View.GONE);
                            }
                        });

                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PreferenceUtils.putInt("KEY_SYNC_MEETING_NOTICE" + AppContext.getApplicationLike().getUserID() + CommonUtils.getAppVersionName(), 0, getActivity());
                                refreshLayout.setLayoutParams(refreshLP);
                                syncNoticeLayout.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        refreshLayout.setLayoutParams(refreshLP);
                        syncNoticeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                syncNoticeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans the whole list, not just the new page; "webview" rows, which investors also keep, do
     * not count, and an empty or null list gives false.
     */
    private boolean hasMeetingCeil() {
        if (meetingList != null) {
            for (int i = 0; i < meetingList.size(); i++) {
                if (null != meetingList.get(i)
                        && ("meeting".equals(meetingList.get(i).getCeilType())
                        || TextUtils.isEmpty(meetingList.get(i).getCeilType()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkSyncNotice() {
        // Only hides: any stored answer hides the notice, and nothing here shows it; it expects
        // the views to be bound.
        if (PreferenceUtils.getInt("KEY_SYNC_MEETING_NOTICE" + AppContext.getApplicationLike().getUserID() + CommonUtils.getAppVersionName(), getActivity(), -1) != -1) {
            syncNoticeLayout.setVisibility(View.GONE);
        }
    }
}
