/*
 * Shows the chat of one project message group: the group comes from the launching intent, the
 * newest rows come from the local message database, newer rows come from the server, and older
 * pages load on pull-down from the database or the server. messages is the one ascending list
 * behind the list adapter, so initFromIntent must fill it before initViews binds it, and
 * loadInitialMessages then asks the server for rows after lastMessageId. Server rows are written
 * to both DAOs, marked received and merged, and a merge that adds rows is acknowledged through
 * reportReceived. Outgoing text is stored under a temporary id and shown as sending, and
 * pendingIds pairs each server reply with the oldest waiting id, so replies are matched in send
 * order. The screen also opens meeting arrangement and project detail, shows a
 * notification-permission banner, and hides the keyboard on outside touches.
 */
package com.quaronix.app.android.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.service.MessageService;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.MeetingApi2;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageInfo;
import com.quaronix.base.android.model.MessageProject;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.NetworkUtils;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageInfoDao;
import com.quaronix.commonlib.db.dao.MessageProjectDao;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.meeting.meetingarrange.activity.PickCityAndTimeActivity;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/projectmessage")
public class ProjectMessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page size for every history query, local or server, and for the server's new-message
     * request.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Request code used when project detail is opened for a result; onActivityResult closes this
     * screen when that request returns RESULT_OK.
     */
    public static final int PICK_CITY_REQUEST = 16;
    /**
     * Taken from the intent extra "sourceForCount" and written as the detector subtype in onPause.
     */
    private String sourceForCount;
    private View backView;
    private TextView titleView;
    private Button sendButton;
    private EditText inputText;
    private ListRefreshAdapter<MessageProject> adapter;
    /**
     * Rows shown by the list, kept in ascending message id order, with the oldest first. The
     * adapter receives this list in initViews, and each change here is followed by
     * notifyDataSetChanged. Row positions in the list click handler and in MessageItemHolder index
     * into it directly.
     */
    private List<MessageProject> messages;

    private View arrangeMeetingLayout;
    private View arrangeMeetingButton;
    private View viewProjectButton;

    /**
     * Filled by availableInfoCallback and passed to meeting arrangement. It is only requested for
     * investors, so for other users it stays null.
     */
    private AvailableInfo availableInfo;
    private PtrFrameLayout refreshLayout;
    private ListView listView;

    /**
     * Group read from the intent extra "EXTRA". Its group id keys every database query and server
     * call here.
     */
    private MessageGroup group;

    /**
     * 消息列表中最后一条消息的id
     */
    private int lastMessageId = 0;
    /**
     * Queue of local ids waiting for a send reply. sendText and the retry click append to it, and
     * sendCallback always consumes the head, so the code assumes replies arrive in the order the
     * sends were made.
     */
    private List<Long> pendingIds = new ArrayList<>();

    /**
     * 用来保存消息。
     */
    private MessageProjectDao projectDao;

    /**
     * 弹出通知提示
     */
    private RelativeLayout noticeLayout;
    private ImageView closeImage;
    private TextView openSettingText;

    /**
     * Stores the MessageInfo part of each message under the same id as its MessageProject row.
     */
    private MessageInfoDao messageInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initFromIntent sets group, messages and lastMessageId, initViews
        // binds messages to the adapter, and loadInitialMessages uses lastMessageId as the point
        // after which to fetch.
        super.onCreate(savedInstanceState);

        // Cleared before the views are built; keyboard hiding for this screen is done in
        // dispatchTouchEvent below.
        touchToHideKeyboard = false;

        initFromIntent();
        initViews();//set需要的点击事件在initViews函数中设置
        loadInitialMessages();
        // Meeting availability only matters to investors, so only they request it.
        if (appLike.isInvestor()) {
            loadAvailableInfo();
        }

        markMessagesReceived();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Tags the tracking record for this screen with the type "PROJECT_MESSAGE".
        return infoManager.createWithType("PROJECT_MESSAGE");
    }

    /**
     * 标记该group的未读数据为已读数据
     */
    private void markMessagesReceived() {
        // Fetches the DAO lazily, so this also works if initFromIntent returned before creating
        // it.
        if (projectDao == null) {
            projectDao = DatabaseManager.getInstance(AppContext.getContext()).getMessageProjectDao();
        }
        if (group != null) {
            // Selects only rows of this group whose Received flag is 0. All of them are flipped to
            // 1 and written in one transaction; when there are none, nothing is written.
            List<MessageProject> unreadMessages = projectDao.queryBuilder().where(MessageProjectDao.Properties.Received.eq(0)).where(MessageProjectDao.Properties.GroupId.eq(group.getGroupId())).list();
            if (unreadMessages != null && unreadMessages.size() > 0) {
                for (int index = 0; index < unreadMessages.size(); index++) {
                    unreadMessages.get(index).setReceived(1);
                }
                projectDao.updateInTx(unreadMessages);
            }
        }
    }

    // =================================== activity lifecyles =======================================

    @Override
    protected void onResume() {
        super.onResume();
        // Uses a shorter message interval while this chat is in front; onPause restores the longer
        // value of 10000.
        MessageService.messageInterval = 2000;
    }

    @Override
    protected void onPause() {
        // Before the base pause runs, records the source, the project id, the current draft text
        // and the group id on the tracking record. This is skipped when the group has no project
        // id.
        if (group != null && currentDetectorInfo != null && group.getProjectId() != null) {
            currentDetectorInfo.setSubtype(sourceForCount);
            currentDetectorInfo.setObjectId(group.getProjectId().longValue());
            currentDetectorInfo.setStrValue1(inputText.getText().toString());
            currentDetectorInfo.setStrValue2(group.getGroupId() + "");
        }
        super.onPause();
        MessageService.messageInterval = 10000;
    }

    private void loadAvailableInfo() {
        // Builds the date range from today to the end of the current week for the availability
        // query.
        Calendar cal = Calendar.getInstance();
        String startDate = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
        // Calendar is lenient by default, so a day past the month end rolls over. For example, on
        // the 30th of a 31-day month with 3 remaining days, day 33 becomes the 2nd of the next
        // month.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + CommonUtils.getWeekRemainingDays());
        String endDate = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
        if (group != null) {
            try {
                MeetingApi2.getAvailableCityAndTime(appLike.getUserToken(), group.getProjectId() + "", startDate, endDate, availableInfoCallback);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe
    public void onEventMainThread(ResponseResult responseResult) {
        // Only code 6 is handled; every other code is ignored.
        switch (responseResult.getCode()) {
            case 6:
                // 从本地数据库重新读取该group的消息并合并
                if (group != null) {
                    // Rereads every stored row of this group, not only the unread ones. The rows
                    // are flagged received in memory, and mergeMessages then appends only rows
                    // that messages does not already contain.
                    List<MessageProject> unreachedMessages = projectDao.queryBuilder().where(MessageProjectDao.Properties.GroupId.eq(group.getGroupId())).list();
                    if (unreachedMessages != null && unreachedMessages.size() > 0) {
                        for (int index = 0; index < unreachedMessages.size(); index++) {
                            unreachedMessages.get(index).setReceived(1);
                        }
                        mergeMessages(unreachedMessages);
                    }
                }
                break;
            default:
                break;
        }
    }

    // ==============================================================================================

    private Class targetClass;

    /**
     * Reads the group, the source and the optional caller class from the intent, loads up to
     * PAGE_SIZE newest local rows into messages, and derives lastMessageId. With no local rows it
     * starts a server history load from id 0 instead.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        sourceForCount = intent.getStringExtra("sourceForCount");
        group = (MessageGroup) intent.getSerializableExtra("EXTRA");
        targetClass = (Class) intent.getSerializableExtra("EXTRA_CLASS");
        // Without a group there is nothing to show, so the activity finishes. The later steps of
        // onCreate check group before they use it.
        if (group == null) {
            finish();
        } else {
            projectDao = DatabaseManager.getInstance(AppContext.getContext()).getMessageProjectDao();//从本地数据库中获取消息保存的池子
            messageInfoDao = DatabaseManager.getInstance(AppContext.getContext()).getMessageInfoDao();//从本地数据库中获取消息保存的池子
            if (group != null) {
                // Takes the newest PAGE_SIZE rows in descending id order. Inserting each at index
                // 0 reverses them into ascending order: rows 50 down to 36 become 36 through 50.
                List<MessageProject> localMessages = projectDao.queryBuilder().where(MessageProjectDao.Properties.GroupId.eq(group.getGroupId())).orderDesc(MessageProjectDao.Properties.MessageId).limit(PAGE_SIZE).list();
                if (localMessages != null && localMessages.size() > 0) {
                    messages = new ArrayList<>();
                    for (int index = 0; index < localMessages.size(); index++) {
                        messages.add(0, localMessages.get(index));
                    }
                }
            }
            // A value of 0 means there is no known server id: reportReceived then sends nothing,
            // and loadInitialMessages fetches from the start.
            lastMessageId = 0;
            if (messages == null) {
                // The empty list is kept, so the adapter still gets a list and loadMoreCallback
                // can prepend the server rows into it.
                messages = new ArrayList<>();
                // 本地没有消息则直接从服务器读取消息
                if (group != null) {
                    MessageApi.getGroupHistoryMessages(AppContext.getApplicationLike().getUserToken(), group.getGroupId().intValue(), 0, PAGE_SIZE, loadMoreCallback);
                }
            } else if (messages.size() > 0) {
                // Flags every loaded row received and writes each one back before the server is
                // told.
                markAllReceived(messages);//标记老消息为已读
                // After the reversal the newest row that is neither sending (16) nor failed (32),
                // whose ids are placeholders, holds the highest server id. For example, that is
                // 40, which is then reported to the server as the received mark and used as the
                // starting id for loadInitialMessages.
                for (int index = messages.size() - 1; index >= 0; index--) {
                    Integer sendState = messages.get(index).getSendState();
                    if (sendState == null || (sendState != 16 && sendState != 32)) {
                        lastMessageId = messages.get(index).getMessageId().intValue();
                        break;
                    }
                }
                reportReceived(lastMessageId);
            } else if (messages.size() == 0) {
                if (group != null) {
                    MessageApi.getGroupHistoryMessages(AppContext.getApplicationLike().getUserToken(), group.getGroupId().intValue(), 0, PAGE_SIZE, loadMoreCallback);
                }
            }
        }
    }

    private void initViews() {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_project_message);

        backView = findViewById(com.quaronix.im.R.id.btnBack);//点击返回按钮
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);//显示为消息title
        if (group != null) {
            titleView.setText(group.getName() + "的消息");
        }
        sendButton = (Button) findViewById(R.id.sendBtn);//设置点击事件
        sendButton.setOnClickListener(this);

        arrangeMeetingLayout = findViewById(R.id.arrangeMeetingLayout);

        arrangeMeetingButton = findViewById(R.id.btnArrangeMeeting);
        arrangeMeetingButton.setOnClickListener(this);

        viewProjectButton = findViewById(R.id.btnViewProject);
        viewProjectButton.setOnClickListener(this);

        noticeLayout = (RelativeLayout) findViewById(R.id.noticeLayout);
        // Below API 19 the banner is never shown; from there on it appears only when notification
        // posting is not allowed and the user has never closed or acted on it.
        if (Build.VERSION.SDK_INT < 19) {
            noticeLayout.setVisibility(View.GONE);
        } else {
            boolean canPopDialog = AppOpsUtils.checkAppOp(getBaseContext(), "OP_POST_NOTIFICATION");
            // The preference key joins the user id and the app version name, so each user and each
            // version keeps its own choice; -1 means no choice has been stored yet.
            int lastShowKey = PreferenceUtils.getInt("KEY_IM_NOTICE" + appLike.getUserID() + CommonUtils.getAppVersionName(), getBaseContext(), -1);
            if (!canPopDialog && lastShowKey == -1) {
                //只有在用户没有彻底关闭提示的情况下，才显示提示
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
        }

        closeImage = (ImageView) findViewById(R.id.imgClose);
        // Closing the banner stores 0 and opening settings stores 1. Either value differs from -1,
        // so the banner stays hidden on later visits for this user and version.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
                PreferenceUtils.putInt("KEY_IM_NOTICE" + appLike.getUserID() + CommonUtils.getAppVersionName(), 0, getBaseContext());
            }
        });

        openSettingText = (TextView) findViewById(R.id.txtOpenSetting);//打开对应问题设置
        openSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.setVisibility(View.GONE);
                if (infoManager != null) {
                    // Logs the settings tap with subtype "OPEN_SETTING" and "IM" before the system
                    // settings screen opens.
                    infoManager.saveSafely(infoManager.createWithSubtype("OPEN_SETTING", "IM"));
                }
                ActivityNavigator.openAppSettings(getBaseContext());
                PreferenceUtils.putInt("KEY_IM_NOTICE" + appLike.getUserID() + CommonUtils.getAppVersionName(), 1, getBaseContext());
            }
        });

        // The send button is made visible only for users who are not investors.
        if (!appLike.isInvestor()) {
            sendButton.setVisibility(View.VISIBLE);
        }

        inputText = (EditText) findViewById(R.id.messageText);
        inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the input closes the meeting panel, so the panel and the keyboard
                    // are not open together.
                    hideArrangePanel();
                }
            }
        });
        refreshLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);//创建刷新属性
        refreshLayout.setTag(true);
        listView = (ListView) findViewById(R.id.project_msg_listView);//创建项目管理的列表信息
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap only matters on a failed row (state 32). Its id is queued again in
                // pendingIds so the send reply can find this row, and the same row is uploaded
                // again.
                MessageProject clickedMessage = messages.get(position);
                if (clickedMessage.getSendState() == 32) {
                    pendingIds.add(clickedMessage.getMessageId());
                    uploadMessage(clickedMessage);
                }
            }
        });
        // The pull-down header stays at least 500 ms, even when a page comes from the database at
        // once.
        refreshLayout.setLoadingMinTime(500);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The oldest loaded id marks the end of the next page; with an empty list it stays
                // 0.
                int firstMessageId = 0;
                if (messages != null && messages.size() > 0) {
                    firstMessageId = messages.get(0).getMessageId().intValue();
                }
                if (group != null) {
                    // Looks for up to PAGE_SIZE stored rows older than the oldest loaded one,
                    // newest first.
                    List<MessageProject> localMessages = projectDao.queryBuilder().where(MessageProjectDao.Properties.GroupId.eq(group.getGroupId())).where(MessageProjectDao.Properties.MessageId.lt(firstMessageId)).orderDesc(MessageProjectDao.Properties.MessageId).limit(PAGE_SIZE).list();
                    // The page is served locally only when it is full. A partial page, for example
                    // 6 rows, goes to the server instead, which returns rows older than
                    // firstMessageId through loadMoreCallback, so the database is never combined
                    // with the server for one page.
                    if (localMessages != null && localMessages.size() == PAGE_SIZE) {
                        for (int index = 0; index < localMessages.size(); index++) {
                            // Inserting at index 0 in descending order keeps messages ascending.
                            messages.add(0, localMessages.get(index));
                        }
                        adapter.notifyDataSetChanged();
                        // Selecting index size - 1 (14 for a full page) shows the row just above
                        // the previous top, so the view does not jump to the start.
                        listView.setSelection(localMessages.size() - 1);
                        refreshLayout.refreshComplete();
                    } else {
                        MessageApi.getGroupHistoryMessages(AppContext.getApplicationLike().getUserToken(), group.getGroupId().intValue(), firstMessageId, PAGE_SIZE, loadMoreCallback);
                    }
                }
            }
        });

        adapter = new ListRefreshAdapter<MessageProject>(new ItemSource<MessageProject>() {
            @Override
            public ItemViewHolder<MessageProject> createHolder() {
                return new MessageItemHolder();
            }
        });
        // The same messages list is shared with the adapter; later changes only need
        // notifyDataSetChanged.
        adapter.setItems(messages);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (messages != null) {
            if (messages.size() > 0) {
                // Scrolls to the newest row, which is last because the list is ascending.
                listView.setSelection(messages.size() - 1);
            }
        }
    }

    // ============================================ item cliked listener==============================================

    @Override
    public void onClick(View view) {
        // Routes clicks from the back, send, arrange-meeting and view-project buttons; other ids
        // fall through.
        super.onClick(view);
        switch (view.getId()) {
            case com.quaronix.im.R.id.btnBack:
                exitWithResult();
                break;
            case R.id.sendBtn:
                sendTypedMessage();
                break;
            case R.id.btnArrangeMeeting:
                arrangeMeeting();
                break;
            case R.id.btnViewProject:
                viewProject();
                break;
            default://什么也不做
                break;
        }
    }

    /**
     * Opens project detail for the group's project. If this screen was launched from project
     * detail (compared by simple class name), it finishes instead so the user goes back to it.
     * Nothing happens when there is no project id.
     */
    private void viewProject() {
        Integer projectId = null;
        if (group != null) {
            projectId = group.getProjectId();
        }
        if (projectId != null) {
            if (targetClass != null && ProjectDetailActivity.class.getSimpleName().equals(targetClass.getSimpleName())) {
                finish();
            } else {
                ProjectInfo projectInfo = new ProjectInfo();
                projectInfo.setProjectId(projectId + "");
                if (targetClass != null && PickCityAndTimeActivity.class.getSimpleName().equals(targetClass.getSimpleName())) {
                    // When the caller was the city and time picker, detail opens for a result, and
                    // onActivityResult closes this screen on RESULT_OK.
                    ActivityNavigator.startProjectDetailWithClassForResult(this, projectInfo, targetClass, PICK_CITY_REQUEST);
                } else {
                    ActivityNavigator.startProjectDetailWithClass(this, "default", "im_message", "", projectInfo, getClass());
                }
            }
        }
    }

    private void arrangeMeeting() {
        // Coming from the city and time picker, finishing returns the user there. Otherwise
        // meeting arrangement opens with availableInfo, which may still be null if the
        // availability reply has not arrived or was never requested.
        if (targetClass != null && PickCityAndTimeActivity.class.getSimpleName().equals(targetClass.getSimpleName())) {
            finish();
        } else {
            if (group != null) {
                ActivityNavigator.startMeetingArrange(this, availableInfo, group.getProjectId() + "", group.getName(),null, null);
            }
        }
    }

    /**
     * Handles rows newer than lastMessageId. Only rows whose group id equals the current group are
     * stored in both DAOs, flagged received and merged; rows of other groups are dropped. A parse
     * failure is printed and nothing is merged.
     */
    private BaseCallback<BaseRetrofitModel<Object>> initialMessagesCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                try {
                    // The data field is serialized back to JSON so its "messages" array can be
                    // read as a string and parsed into MessageProject rows.
                    String json = JsonUtils.toExposedJson(response.body().data);
                    JSONObject data = new JSONObject(json);
                    if (data != null) {
                        String jsonArray = data.optString("messages");
                        if (!TextUtils.isEmpty(jsonArray)) {
                            List<MessageProject> messageList = JsonUtils.listFromExposedJson(
                                    new TypeToken<List<MessageProject>>() {
                                    }.getType(), jsonArray);
                            List<MessageProject> cleanedList = new ArrayList<>();
                            if (messageList != null && messageList.size() > 0) {
                                if (group != null) {
                                    for (int index = 0; index < messageList.size(); index++) {
                                        if (messageList.get(index).getGroupId().intValue() == group.getGroupId()) {
                                            MessageInfo messageInfo = messageList.get(index).getMessageInfo();
                                            messageList.get(index).setReceived(1);
                                            if (messageInfo != null) {
                                                // The MessageInfo gets the row's message id, so both
                                                // tables share one key.
                                                messageInfo.setId(messageList.get(index).getMessageId());
                                                messageInfoDao.insertOrReplace(messageList.get(index).getMessageInfo());
                                            }
                                            projectDao.insertOrReplace(messageList.get(index));
                                            cleanedList.add(messageList.get(index));
                                        }
                                    }
                                    mergeMessages(cleanedList);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
        }
    };

    /**
     * Asks the server for up to PAGE_SIZE messages after lastMessageId in this group. With
     * lastMessageId 0 it asks from the start.
     */
    private void loadInitialMessages() {
        if (group != null) {
            MessageApi.getNewMessages(AppContext.getApplicationLike().getUserToken(), lastMessageId, group.getGroupId().intValue(), PAGE_SIZE, initialMessagesCallback);
        }
    }

    /**
     * Once the server accepts a received mark, every loaded row is flagged received and all of
     * them are written in one transaction, including rows still sending or failed.
     */
    private BaseCallback<BaseRetrofitModel<Object>> markReceivedCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            for (MessageProject message : messages) {
                message.setReceived(1);
            }
            projectDao.updateInTx(messages);
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
        }
    };

    /**
     * 通知服务端该group中到messageId为止的消息已接收
     *
     * @param messageId
     */
    public void reportReceived(int messageId) {
        // An id of 0 means no server id is known yet, so nothing is reported.
        if (messageId != 0) {
            if (group != null) {
                MessageApi.received(AppContext.getApplicationLike().getUserToken(), group.getGroupId().intValue(), messageId, markReceivedCallback);
            }
        }
    }

    /**
     * 合并消息到messages并按id排序，有新消息时上报已接收并刷新列表
     *
     * @param messageList
     */
    private void mergeMessages(List<MessageProject> messageList) {
        // Duplicates are found with indexOf, that is through MessageProject.equals, so only rows
        // not already present are appended.
        if (messageList != null && messageList.size() != 0) {
            boolean hasNew = false;
            for (MessageProject message : messageList) {
                if (messages == null) {
                    messages = new ArrayList<>();
                }
                if (messages.indexOf(message) == -1) {
                    hasNew = true;
                    messages.add(message);
                }
            }
            // The list is sorted by id before the newest one is taken, skipping rows still sending
            // (16) or failed (32), whose ids are placeholders. Both the received report and the
            // adapter rely on ascending order.
            Collections.sort(messages, messageIdComparator);
            if (hasNew) {
                for (int index = messages.size() - 1; index >= 0; index--) {
                    Integer sendState = messages.get(index).getSendState();
                    if (sendState == null || (sendState != 16 && sendState != 32)) {
                        reportReceived(messages.get(index).getMessageId().intValue());
                        break;
                    }
                }
                // The list is redrawn only when a row was added, even though it was sorted in
                // every case.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 更新已发送消息
     *
     * @param sendTime
     * @param messageId
     */
    private void updateSentMessage(String sendTime, String messageId) {
        // Finds the row whose MessageInfo time string equals the server's sendTime. sendText
        // stores the send time as millisecond text and uploadMessage sends it as "time", so a
        // match ties the reply to the local draft.
        if (messages != null && messages.size() != 0) {
            for (int index = 0; index < messages.size(); index++) {
                MessageInfo messageInfo = messages.get(index).getMessageInfo();
                if (messageInfo != null && messageInfo.getTime().equals(sendTime)) {
                    // Deletes the placeholder rows under the oldest pending id from both tables
                    // before the row is stored again under the server id. For example, placeholder
                    // P becomes server id 57, and the rows keyed by P are removed.
                    if (pendingIds.size() > 0) {
                        messageInfoDao.deleteByKey(pendingIds.get(0));
                        projectDao.deleteByKey(pendingIds.get(0));
                        pendingIds.remove(0);
                    }
                    messageInfo.setId(Long.parseLong(messageId));
                    messages.get(index).setMessageId(Long.parseLong(messageId));
                    // State 48 is also what MessageItemHolder assumes when the state is null, so a
                    // confirmed row draws with no progress bar and no failure icon.
                    messages.get(index).setSendState(48);
                    messages.get(index).getMessageInfo().setId(Long.parseLong(messageId));
                    messageInfoDao.insertOrReplace(messageInfo);
                    messages.get(index).setReceived(1);
                    projectDao.insertOrReplace(messages.get(index));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    //==========================  handler function =============================================

    private void sendTypedMessage() {
        // The input is cleared before the check, so blank text is discarded and a toast asks for
        // content.
        String msg = inputText.getText().toString().trim();
        inputText.setText("");
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.show("请输入要发送的内容");
            return;
        }
        try {
            sendText(msg);
        } catch (JSONException mye) {
        }
    }

    /**
     * 发送消息
     *
     * @param msg 消息内容
     * @throws JSONException
     */
    public void sendText(String msg) throws JSONException {
        // Builds a local text message, stores it, appends it as sending (state 16), scrolls to it
        // and uploads it. Its id joins pendingIds so the reply can be matched.
        MessageInfo messageInfo = new MessageInfo();
        // The local id is the current time in milliseconds, which is above every server id, so a
        // message of another member that arrives while this one is pending keeps its own row. It
        // is one above the newest loaded id when that is higher, as for a second draft sent in the
        // same millisecond. It is a placeholder until the server returns the real id.
        long messageId = System.currentTimeMillis();
        if (messages != null && messages.size() > 0) {
            messageId = Math.max(messageId, messages.get(messages.size() - 1).getMessageId() + 1);
        }
        pendingIds.add(messageId);
        messageInfo.setId(messageId);
        messageInfo.setContent(msg);
        messageInfo.setType("text");
        // This millisecond string is the key updateSentMessage later compares with the server's
        // sendTime.
        messageInfo.setTime(String.valueOf(System.currentTimeMillis()));
        MessageProject messageProject = new MessageProject();
        messageProject.setMessageId(messageId);
        messageProject.setMessage(messageInfo);
        if (group != null) {
            messageProject.setGroupId(group.getGroupId().intValue());
        }
        if (appLike.getUserInfo() != null) {
            messageProject.setName(appLike.getUserInfo().getName());
            messageProject.setAvatar(appLike.getUserInfo().getAvatar());
        } else {
            messageProject.setName("");
            messageProject.setAvatar("");
        }
        messageProject.setCreationTime(DateUtils.formatDateTime(null));//设置消息的创建时间
        messageProject.setFrom(Integer.parseInt(appLike.getUserID()));//设置发送者为当前用户
        NetworkUtils.getNetworkType(this);//获取当前网络状态

        messageInfoDao.insertOrReplace(messageInfo);//将messageInfo信息存入本地数据库
        // Both rows are written before the send state is set, so the stored copy gets its state
        // only when sendCallback writes the row again.
        projectDao.insertOrReplace(messageProject);//将一条新的数据更新到本地数据库，本地数据库中有的话直接覆盖

        messageProject.setSendState(16);
        messages.add(messageProject);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);

        inputText.requestFocus();
        uploadMessage(messageProject);//上传到云端保存
    }

    /**
     * Keeps the availability data for arrangeMeeting; an error leaves availableInfo as it was.
     */
    private BaseCallback<BaseRetrofitModel<AvailableInfo>> availableInfoCallback = new BaseCallback<BaseRetrofitModel<AvailableInfo>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<AvailableInfo>> response) {
            if (response != null) {
                availableInfo = response.body().data;
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<AvailableInfo>> response) {
        }
    };

    /**
     * Handles history pages, both the first server load and pull-down pages older than the oldest
     * loaded row. The pull-down header is always ended first. Each row is stored in both DAOs,
     * flagged received and inserted at index 0, which relies on the server returning the page
     * newest first so messages stays ascending.
     */
    private BaseCallback<BaseRetrofitModel<Object>> loadMoreCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();//刷新ptr控件
                if (response != null) {
                    try {
                        String json = JsonUtils.toExposedJson(response.body().data);
                        JSONObject data = new JSONObject(json);
                        if (data != null) {
                            String jsonArray = data.optString("messages");
                            if (!TextUtils.isEmpty(jsonArray)) {
                                List<MessageProject> messageList = JsonUtils.listFromExposedJson(
                                        new TypeToken<List<MessageProject>>() {
                                        }.getType(), jsonArray);
                                if (messageList != null && messageList.size() > 0) {
                                    for (int index = 0; index < messageList.size(); index++) {
                                        MessageInfo messageInfo = messageList.get(index).getMessageInfo();
                                        messageList.get(index).setReceived(1);
                                        if (messageInfo != null) {
                                            messageInfo.setId(messageList.get(index).getMessageId());
                                            messageInfoDao.insertOrReplace(messageList.get(index).getMessageInfo());//消息实体插入到数据库
                                        }
                                        projectDao.insertOrReplace(messageList.get(index));
                                        messages.add(0, messageList.get(index));
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Selecting the last row of the new page keeps the previous
                                    // top row in view, as the local path does.
                                    listView.setSelection(messageList.size() - 1);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    };

    private BaseCallback<BaseRetrofitModel<MessageInfo>> sendCallback = new BaseCallback<BaseRetrofitModel<MessageInfo>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<MessageInfo>> response) {
            // A reply with data carries the server's send time and real id. The local row is
            // updated, and that id is then reported as received.
            MessageInfo messageInfo = response.body().data;
            if (messageInfo != null) {
                String sendTime = messageInfo.getSendTime();
                String messageId = messageInfo.getMessageId();
                updateSentMessage(sendTime, messageId);
                reportReceived(Integer.parseInt(messageId));
            } else if (pendingIds.size() > 0) {
                // Without data the oldest pending id is dropped, and its row keeps the sending
                // state.
                pendingIds.remove(0);
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<MessageInfo>> response) {
            // Finds the row of the oldest pending id through a probe object that carries only that
            // id, marks it failed (32) so a tap can retry it, and stores it. The id leaves the
            // queue only when its row is found.
            if (pendingIds.size() > 0) {
                MessageProject pendingMessage = new MessageProject();
                pendingMessage.setMessageId(pendingIds.get(0));
                int index = messages.indexOf(pendingMessage);
                if (index != -1) {
                    messages.get(index).setSendState(32);
                    projectDao.insertOrReplace(messages.get(index));
                    adapter.notifyDataSetChanged();
                    pendingIds.remove(0);
                }
            }
        }
    };

    /**
     * 将消息的类型、内容和时间组装为JSON并发送到服务端
     * @param projectMessage
     */
    private void uploadMessage(MessageProject projectMessage) {
        // Builds the JSON body from type, content and time, the time being sent as a number. A
        // JSON error is ignored, and then no request is made.
        if (projectMessage != null) {
            MessageInfo messageInfo = projectMessage.getMessage();
            if (messageInfo != null) {
                try {
                    JSONObject msg = new JSONObject();
                    msg.put("type", messageInfo.getType());
                    msg.put("content", messageInfo.getContent());
                    msg.put("time", Long.parseLong(messageInfo.getTime()));

                    if (group != null) {
                        MessageApi.send(appLike.getUserToken(), group.getGroupId().intValue(), msg.toString(), sendCallback);
                    }
                } catch (JSONException exe) {
                }
            }
        }
    }

    /**
     * Flags each row received and writes it back one by one; a null or empty list is left alone.
     */
    private void markAllReceived(List<MessageProject> messages) {
        if (messages != null) {
            if (messages.size() > 0) {
                for (MessageProject messageProject : messages) {
                    markReceived(messageProject);
                }
            }
        }
    }

    private void markReceived(MessageProject messageProject) {
        if (messageProject != null) {
            messageProject.setReceived(1);
            projectDao.insertOrReplace(messageProject);
        }
    }

    /**
     * 对比两条消息之间的id大小（升序）
     */
    private Comparator<MessageProject> messageIdComparator = new Comparator<MessageProject>() {
        // Gives ascending order by message id, so local placeholder ids, which are larger, sort
        // after server rows.
        public int compare(MessageProject messageProject1, MessageProject messageProject2) {
            // The ids are compared as long values.
            return messageProject1.getMessageId().compareTo(messageProject2.getMessageId());
        }
    };

    @Override
    public void onBackPressed() {
        // Back press and the back button share one exit path.
        exitWithResult();
    }

    private void exitWithResult() {
        if (group != null) {
            // Before finishing, posts a result with code 10 and the group id; with a null group
            // neither back path closes the screen.
            EventBus.getDefault().post(new ResponseResult(10, group.getGroupId()));
            finish();
        }
    }

    //=================================== keyboard function ========================================================

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch down outside the send button and the input, the keyboard is hidden. The
        // meeting panel is also closed unless the touch falls inside it. The event is always
        // passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!(isTouchInside(sendButton, event) || isTouchInside(inputText, event))) {
                //点键盘之外的区域时，隐藏键盘
                if (!isTouchInside(arrangeMeetingLayout, event)) {
                    hideArrangePanel();
                }
                CommonUtils.hideSoftInput(this, sendButton);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Bounds are inclusive: a touch exactly on an edge counts as inside.
        if ((event.getX() < left) || (event.getX() > left + view.getWidth()) || (event.getY() < top) || (event.getY() > top + view.getHeight())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the meeting panel when it is GONE and hides it in any other state.
     */
    private void toggleArrangePanel() {
        if (arrangeMeetingLayout.getVisibility() == View.GONE) {
            showArrangePanel();
        } else {
            hideArrangePanel();
        }
    }

    private void showArrangePanel() {
        arrangeMeetingLayout.setVisibility(View.VISIBLE);
        inputText.clearFocus();//清除输入框焦点
        // The input loses focus before the keyboard is hidden, so the focus listener does not
        // close the panel again.
        CommonUtils.hideSoftInput(this, arrangeMeetingLayout);
    }

    private void hideArrangePanel() {
        arrangeMeetingLayout.setVisibility(View.GONE);
        // Giving focus back to the input lets typing resume once the panel is closed.
        inputText.requestFocus();//接受输入框焦点
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the request made in viewProject closes this screen; other
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_CITY_REQUEST:
                    finish();
                    break;
            }
        }
    }

    /**
     * Draws one row. Messages from other members fill the left layout, and the user's own messages
     * fill the right layout with a sending or failed indicator. It reads messages by position to
     * decide whether to show the time.
     */
    private class MessageItemHolder extends ItemViewHolder<MessageProject> {
        private View fromLayout;
        private SimpleDraweeView avatarFrom;
        private TextView timeFrom;
        private TextView nameFrom;
        private TextView msgFrom;

        private View toLayout;
        private SimpleDraweeView avatarTo;
        private TextView timeTo;
        private TextView nameTo;
        private TextView msgTo;
        private ImageView unSyncIcon;
        private ProgressBar sendingProgress;

        @Override
        public View createView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.adapter_project_msg_list, null, false);
            fromLayout = view.findViewById(R.id.fromLayout);//左侧图标
            avatarFrom = (SimpleDraweeView) view.findViewById(R.id.chatAvatarFrom);//来自项目的头像
            timeFrom = (TextView) view.findViewById(R.id.chatTimeFrom);
            nameFrom = (TextView) view.findViewById(R.id.chatNameFrom);
            msgFrom = (TextView) view.findViewById(R.id.chatMsgFrom);

            toLayout = view.findViewById(R.id.toLayout);//右侧头像
            avatarTo = (SimpleDraweeView) view.findViewById(R.id.chatAvatarTo);
            timeTo = (TextView) view.findViewById(R.id.chatTimeTo);
            nameTo = (TextView) view.findViewById(R.id.chatNameTo);
            msgTo = (TextView) view.findViewById(R.id.chatMsgTo);

            unSyncIcon = (ImageView) view.findViewById(R.id.unSycIcon);
            sendingProgress = (ProgressBar) view.findViewById(R.id.sendingProgressBars);
            return view;
        }

        /**
         * 初始化id头像 Name等信息 如果已发送的话进行处理
         * @param position
         * @param messageItem
         */
        @Override
        public void bindData(int position, MessageProject messageItem) {
            // myId stays 0 when the user id is not a number, and then every row is drawn as from
            // someone else.
            if (messageItem != null) {

                int myId = 0;
                try {
                    myId = Integer.parseInt(AppContext.getApplicationLike().getUserID());
                } catch (NumberFormatException exp) {
                }
                if (myId != messageItem.getFrom().intValue()) {//对方的头像信息
                    fromLayout.setVisibility(View.VISIBLE);
                    toLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(messageItem.getAvatar())) {
                        Uri uri = Uri.parse(messageItem.getAvatar());
                        avatarFrom.setImageURI(uri);
                    }
                    timeFrom.setText(formatTime(messageItem.getCreationTime()));//根据日期信息进行格式化
                    MessageInfo message = messageItem.getMessage();
                    if (message != null) {
                        msgFrom.setText(message.getContent());
                    } else {
                        msgFrom.setText("");
                    }
                    nameFrom.setText(messageItem.getName());

                    // The time shows on the first row, and after that only when more than 5
                    // minutes pass between the stored millisecond times of this row and the row
                    // before. For example, a 6-minute gap shows it and a 4-minute gap hides it.
                    if (position == 0) {
                        timeFrom.setVisibility(View.VISIBLE);
                    } else {
                        MessageInfo fronMessage = messages.get(position - 1).getMessage();
                        if (fronMessage != null && message != null) {
                            long timeGap = DateUtils.getMinutesBetween(Long.parseLong(fronMessage.getTime()), Long
                                    .parseLong(message.getTime()));//计算时间差
                            if (timeGap > 5) {
                                timeFrom.setVisibility(View.VISIBLE);
                            } else {
                                timeFrom.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {//自己的头像信息
                    fromLayout.setVisibility(View.GONE);
                    toLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(messageItem.getAvatar())) {
                        Uri uri = Uri.parse(messageItem.getAvatar());
                        avatarTo.setImageURI(uri);
                    }
                    timeTo.setText(formatTime(messageItem.getCreationTime()));

                    // A null state counts as 48, a confirmed message. Sending (16) and failed (32)
                    // rows read their text from getMessageInfo, and all other rows read it from
                    // getMessage.
                    int sendState = messageItem.getSendState() == null ? 48 : messageItem.getSendState();
                    MessageInfo message = (sendState == 16) || (sendState == 32) ? messageItem.getMessageInfo() : messageItem.getMessage();
                    if (message != null) {
                        msgTo.setText(message.getContent());
                    } else {
                        msgTo.setText("");
                    }
                    // State 16 shows the progress bar, 32 shows the failure icon that invites a
                    // retry tap, and any other state shows neither.
                    if (sendState == 16) {//最后一条消息正在发送
                        sendingProgress.setVisibility(View.VISIBLE);
                        unSyncIcon.setVisibility(View.GONE);
                    } else if (sendState == 32) {
                        sendingProgress.setVisibility(View.GONE);
                        unSyncIcon.setVisibility(View.VISIBLE);
                    } else {
                        sendingProgress.setVisibility(View.GONE);
                        unSyncIcon.setVisibility(View.GONE);
                    }

                    nameTo.setText(messageItem.getName());
                    if (position == 0) {
                        timeTo.setVisibility(View.VISIBLE);
                    } else {
                        MessageInfo fronMessage = messages.get(position - 1).getMessage();
                        if (fronMessage != null && message != null) {
                            long timeGap = DateUtils.getMinutesBetween(Long.parseLong(fronMessage.getTime()), Long
                                    .parseLong(message.getTime()));
                            if (timeGap > 5) {
                                timeTo.setVisibility(View.VISIBLE);
                            } else {
                                timeTo.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        private String formatTime(String time) {
            String formattedTime = "";
            if (!TextUtils.isEmpty(time)) {
                // The creation time must be in yyyy-MM-dd HH:mm:ss form; an empty or unparsable
                // value gives an empty string.
                Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");//默认传值为yyyy-MM-dd HH:mm:ss格式信息
                if (date != null) {
                    formattedTime = DateUtils.formatChatTime(date.getTime());//根据日期信息进行格式化
                }
            }
            return formattedTime;
        }
    }
}
