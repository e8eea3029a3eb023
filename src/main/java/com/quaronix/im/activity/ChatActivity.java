/*
 * Runs one chat conversation screen. It reads the conversation id, type, group id and friend
 * status from the launching intent and builds a ChatPresenter from them. It then acts as the
 * ChatView that the presenter and ChatInput call back into. Messages from onNewMessage,
 * onMessageSent and onMessagesLoaded go into the shared messages list behind ChatAdapter: live
 * messages are appended at the end, and history pages are inserted at the front. Image sending
 * runs through a permission request, a camera or gallery intent and onActivityResult, which checks
 * the file before the presenter sends an ImageMessage. The presenter is attached at the end of
 * onCreate and detached in onDestroy, and onPause saves the input as a draft.
 */
package com.quaronix.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.ethersm.layout.QMUIRelativeLayout;
import com.quaronix.app.android.ethersm.utils.DisplayUtils;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.utils.AnimationHelper;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.im.R;
import com.quaronix.im.adapter.ChatAdapter;
import com.quaronix.im.event.ConversationEventBus;
import com.quaronix.im.view.ChatView;
import com.quaronix.im.model.ChatMessage;
import com.quaronix.im.model.ContactCache;
import com.quaronix.im.model.FriendProfile;
import com.quaronix.im.model.CustomMessage;
import com.quaronix.im.model.GroupCache;
import com.quaronix.im.model.ImageMessage;
import com.quaronix.im.model.MessageFactory;
import com.quaronix.im.model.TextMessage;
import com.quaronix.im.presenter.ChatPresenter;
import com.quaronix.im.ui.ChatInput;
import com.quaronix.im.ui.TemplateTitle;
import com.quaronix.im.utils.FileUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registers the screen under the "/im/chat" router path, so other modules can open it by path as
 * well as through launch.
 */
@Route(path = "/im/chat")
public class ChatActivity extends BaseActivity implements ChatView {

    /**
     * Permission request codes. requestPermissions passes them through and checks them again on
     * grant to choose between the camera and the gallery picker.
     */
    private static final int REQUEST_CODE_CAMERA = 0x1110;
    private static final int REQUEST_CODE_STORAGE = 0x1111;
    /**
     * Intent extra keys. launch writes IDENTIFY_KEY and TYPE_KEY, and parseIntentExtras reads
     * them. A CHAT_TYPE_KEY of "C2C" or "group" overrides TYPE_KEY.
     */
    public static final String IDENTIFY_KEY = "identify";
    public static final String TYPE_KEY = "type";
    public static final String CHAT_TYPE_KEY = "chat_type";

    private static final String TAG = "ChatActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to handle a
     * camera capture, a gallery pick, a file pick or a preview result.
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 100;
    private static final int REQUEST_CODE_PICK_IMAGE = 200;
    private static final int REQUEST_CODE_PICK_FILE = 300;
    private static final int REQUEST_CODE_PREVIEW = 400;
    private static final int REQUEST_CODE_RESERVED = 500;
    /**
     * Set only by launchCamera. onActivityResult ignores a capture result while this is still
     * null.
     */
    private Uri photoUri;

    /**
     * Path of the file the camera app is told to write to. openCamera sets it before launchCamera
     * reads it, and it is sent once the capture succeeds.
     */
    String imagePath;

    private String conversationId;
    private TIMConversationType conversationType;
    private ChatAdapter adapter;
    private ListView messageList;
    private ChatInput chatInput;
    private ChatPresenter presenter;
    /**
     * Backing list shared by reference with ChatAdapter. Every change must be followed by
     * notifyDataSetChanged for the list view to match.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Created during construction on the UI thread, so its callbacks run there. It only schedules
     * typingResetRunnable.
     */
    private Handler handler = new Handler();
    private QMUIRelativeLayout friendRequestLayout;
    private EtherTagView ignoreTag;
    private EtherTagView agreeTag;
    private String title;
    private String groupId;
    /**
     * Stays 0 unless the intent carries "friendStatus". The value 4 shows the friend request
     * panel.
     */
    private int friendStatus;
    /**
     * Page counter for history loads. It is 0 for the first load from onCreate and goes up by one
     * each time the list comes to rest at its top row.
     */
    int pageIndex = 0;

    /**
     * Puts back the title saved in the title field after a typing indicator. onNewMessage removes
     * any pending run and reposts this one 3000 ms after each TYPING message, so the indicator
     * lasts 3 s past the latest one.
     */
    private Runnable typingResetRunnable = new Runnable() {
        @Override
        public void run() {
            TemplateTitle title = (TemplateTitle)findViewById(R.id.chat_title);
            title.setTitleText(ChatActivity.this.title);
        }
    };

    /**
     * Starts a chat for the given id and type. The type travels as a Serializable and
     * parseIntentExtras reads it back with getSerializableExtra. No friendStatus is sent, so the
     * request panel starts hidden.
     */
    public static void launch(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(IDENTIFY_KEY, identify);
        intent.putExtra(TYPE_KEY, type);
        context.startActivity(intent);
    }


    /**
     * On every ACTION_DOWN outside the input panel the soft keyboard is hidden first. super is
     * still called, so the touch reaches its target as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside(chatInput, ev)) {
                CommonUtils.hideSoftInput(this, chatInput);
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Inclusive bounds test of the event's x/y against the view's screen rectangle. Example: a
     * view at (0, 1200) sized 1080x150 contains y=1350 but not y=1351.
     */
    private boolean isTouchInside(View view, MotionEvent event ) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        int left = xy[0];
        int top = xy[1];
        if (event.getX() < left) return false;
        if (event.getX() > left + view.getWidth()) return false;
        if (event.getY() < top) return false;
        if (event.getY() > top + view.getHeight()) return false;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        touchToHideKeyboard = false;
        setContentView(R.layout.activity_chat);
        // Keeps the keyboard hidden when the screen first opens, even though the input panel is on
        // screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Must run before the presenter is built, because the presenter receives the fields this
        // parsing fills in.
        parseIntentExtras();
        presenter = new ChatPresenter(this, this, conversationId,
                conversationType, friendStatus, groupId);

        friendRequestLayout = (QMUIRelativeLayout) findViewById(R.id.im_rl_friend_request);
        friendRequestLayout.setRadiusAndShadow(DisplayUtils.dp2px(this, 2),
                DisplayUtils.dp2px(this, 3), 0.2f);
        // The panel is shown only for status 4 here. onEventMainThread and setFriendRequestVisible
        // change it later.
        if (friendStatus == 4) {
            friendRequestLayout.setVisibility(View.VISIBLE);
        } else {
            friendRequestLayout.setVisibility(View.GONE);
        }
        ignoreTag = (EtherTagView) findViewById(R.id.tag_tv_ignore);
        ignoreTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝
                presenter.replyFriendRequest(3);
            }
        });
        agreeTag = (EtherTagView) findViewById(R.id.tag_tv_agree);
        agreeTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 同意
                presenter.replyFriendRequest(1);
            }
        });
        chatInput = (ChatInput) findViewById(R.id.input_panel);
        chatInput.setChatView(this);
        adapter = new ChatAdapter(this, R.layout.item_message, messages);
        messageList = (ListView) findViewById(R.id.list);
        messageList.setAdapter(adapter);
        // In normal transcript mode the list jumps to new rows only when the last row was already
        // visible, so reading older history is not interrupted.
        messageList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        // Pressing on the list closes the input panel's keyboard or extra panel by setting NONE
        // mode. Returning false leaves scrolling and item clicks to the list.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        chatInput.setInputMode(ChatInput.InputMode.NONE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // History paging. onScroll records the first visible row. When scrolling stops with row 0
        // at the top, pageIndex is incremented and the presenter loads messages older than the
        // current first message, or with a null anchor if the list is empty.
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    if(this.firstVisibleItem == 0){
                        pageIndex ++;
                        presenter.loadMessages(messages.size()>0?messages.get(0).getMessage():null, pageIndex);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
            }
        });
        // Long-pressing a row opens the menu built in onCreateContextMenu, with the row's position
        // in AdapterContextMenuInfo.
        registerForContextMenu(messageList);

        final TemplateTitle titleView = (TemplateTitle) findViewById(R.id.chat_title);
        switch (conversationType) {

            case C2C: {
                // A cached contact gives the title at once, as nickname, two spaces and company.
                // The id is used if the cache returns null.
                if (ContactCache.getInstance().contains(conversationId)) {
                    titleView.setMoreImgAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    FriendProfile info = ContactCache.getInstance().get(conversationId);
                    title = info == null ? conversationId : info.getNickName() + "  " + info.getCompany();
                    titleView.setTitleText(title);
                } else {
                    titleView.setMoreImgAction(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // An uncached contact is fetched as a one-item profile request. The result is
                    // put into ContactCache, so the next opening takes the cached branch.
                    List<String> users = new ArrayList<>();
                    users.add(conversationId);
                    TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            // The custom info maps profile tags to raw bytes. companyName stays
                            // empty when the map is empty or lacks the company tag, and the bytes
                            // are decoded with the platform default charset.
                            HashMap<String, byte[]> customInfo = (HashMap<String, byte[]>) timUserProfiles.get(0).getCustomInfo();

                            String companyName = "";
                            if (customInfo.size() > 0) {
                                byte[] value = customInfo.get("Tag_Profile_Custom_Company");
                                if (value != null) {
                                    companyName = new String(value);
                                }
                            }
                            title = timUserProfiles.get(0).getNickName() + "  " + companyName;
                            titleView.setTitleText(title);
                            ContactCache.getInstance().put(timUserProfiles.get(0));
                        }
                    });
                }
                break;
            }
            // Group titles always come from a detail fetch for this one id. The first result's
            // name becomes the title and the result is stored in GroupCache.
            case Group: {
                titleView.setMoreImgAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                TIMGroupManagerExt.getInstance().getGroupDetailInfo(Arrays.asList(conversationId),
                        new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                            @Override
                            public void onError(int code, String desc) {
                            }

                            @Override
                            public void onSuccess(List<TIMGroupDetailInfo> info) {
                                title = info.get(0).getGroupName();
                                titleView.setTitleText(title);
                                GroupCache.getInstance().put(info.get(0));
                            }
                        });
                break;
            }
            default:
                break;
        }
        // The presenter is attached only after all views and listeners are wired. The first load
        // uses a null anchor and index 0, which makes onMessagesLoaded scroll to the bottom.
        presenter.attach();
        presenter.loadMessages(null, 0);
    }

    /**
     * Reacts to bus results with code 111, whose data is unboxed to an int status. Status 4 shows
     * the friend request panel and any other value hides it.
     */
    @Override
    public void onEventMainThread(ResponseResult result) {
        super.onEventMainThread(result);
        if (result.getCode() == 111) {
            int status = (int)result.getData();
            if (status == 4) {
                friendRequestLayout.setVisibility(View.VISIBLE);
            } else {
                friendRequestLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When notifications are off, the dialog route opens at most once per calendar day. It opens
     * if no timestamp is stored or the stored one is not today, and the timestamp is then
     * overwritten with now. Example: a timestamp from earlier today means no dialog, only a
     * refreshed timestamp. onStart calls this each time the screen becomes visible.
     */
    private void showNotificationDialogIfNeeded() {
        if (!NotifyManager.isNotificationEnabled(this)) {
            String time = PreferenceUtils.getString("key_is_today", this);
            if (TextUtils.isEmpty(time)) {
                RouteHelper.navigateToPath("/im/notificationdialog", this);
            } else if (!DateUtils.isToday(time)) {
                RouteHelper.navigateToPath("/im/notificationdialog", this);
            }

            PreferenceUtils.putString("key_is_today",
                    DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), this);
        }
    }

    /**
     * Each extra is read only when present, so absent ones leave the fields at their defaults. The
     * order matters: CHAT_TYPE_KEY is read after TYPE_KEY so it wins, and the "group" branch
     * relies on conversationId having been read first. Both branches reset or refresh the matching
     * cache and post a conversation refresh.
     */
    private void parseIntentExtras() {
        if(getIntent().getExtras() != null){
            if(getIntent().getExtras().containsKey(IDENTIFY_KEY)){
                conversationId = getIntent().getStringExtra(IDENTIFY_KEY);
            }
            if(getIntent().getExtras().containsKey(TYPE_KEY)){
                conversationType = (TIMConversationType)getIntent().getSerializableExtra(TYPE_KEY);
            }
            if (getIntent().getExtras().containsKey(CHAT_TYPE_KEY)) {
                if ("C2C".equals(getIntent().getStringExtra(CHAT_TYPE_KEY))) {
                    conversationType = TIMConversationType.C2C;
                    ContactCache.getInstance().clear();
                    ContactCache.getInstance().refresh();
                    ConversationEventBus.getInstance().onRefresh();
                } else if ("group".equals(getIntent().getStringExtra(CHAT_TYPE_KEY))) {
                    conversationType = TIMConversationType.Group;
                    GroupCache.getInstance().load(conversationId);
                    GroupCache.getInstance().refresh();
                    ConversationEventBus.getInstance().onRefresh();
                }
            }
            if (getIntent().getExtras().containsKey("groupId")) {
                groupId = getIntent().getStringExtra("groupId");
            }
            if (getIntent().getExtras().containsKey("friendStatus")) {
                // getIntExtra gives -1 when the key exists but does not hold an int.
                friendStatus = getIntent().getIntExtra("friendStatus", -1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showNotificationDialogIfNeeded();
    }

    /**
     * Non-empty input is saved as a TextMessage draft, and empty input clears the draft with null.
     * The conversation list is then refreshed and the conversation marked read, each time the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(chatInput.getText().length()>0){
            TextMessage textMessage = new TextMessage(chatInput.getText());
            presenter.saveDraft(textMessage.getMessage());
        }else {
            presenter.saveDraft(null);
        }
        ConversationEventBus.getInstance().onRefresh();
        presenter.markAsRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    /**
     * A null message only redraws the list. Messages MessageFactory cannot convert are dropped.
     * Any CustomMessage is never added to the list: TYPING swaps the title for the typing text for
     * 3 s, and other custom types are ignored.
     */
    @Override
    public void onNewMessage(TIMMessage message) {
        if(message == null){
            adapter.notifyDataSetChanged();
            return;
        }
        ChatMessage chatMessage = MessageFactory.create(message);
        if(chatMessage == null){
            return;
        }
        if(chatMessage instanceof CustomMessage){
            CustomMessage.Type type = ((CustomMessage) chatMessage).getType();
            switch (type){
                case TYPING:
                    TemplateTitle title = (TemplateTitle)findViewById(R.id.chat_title);
                    title.setTitleText(getString(R.string.chat_typing));
                    handler.removeCallbacks(typingResetRunnable);
                    handler.postDelayed(typingResetRunnable, 3000);
                    break;
                default:
                    break;
            }
        }else {
            // The time label is decided against the last message now in the list, or null when the
            // list is empty. The list then selects its last row so the new message is visible.
            if(messages.size()==0){
                chatMessage.updateTimeVisibility((TIMMessage)null);
            }else {
                chatMessage.updateTimeVisibility(messages.get(messages.size()-1).getMessage());
            }

            messages.add(chatMessage);
            adapter.notifyDataSetChanged();
            messageList.setSelection(messageList.getAdapter().getCount() - 1);
        }
    }

    /**
     * Skips unconvertible, deleted, TYPING and INVALID messages. Each kept message is timed
     * against the next raw entry in the batch, and the last entry against null. Inserting each at
     * index 0 reverses the batch: [m3, m2, m1] becomes [m1, m2, m3] ahead of the existing rows.
     */
    @Override
    public void onMessagesLoaded(List<TIMMessage> msg, int index) {
        int newMsgCount = 0;
        for(int i = 0; i <msg.size(); i++){
            ChatMessage message = MessageFactory.create(msg.get(i));
            if(message == null || msg.get(i).status() == TIMMessageStatus.HasDeleted){
                continue;
            }
            if (message instanceof CustomMessage) {
                if (((CustomMessage) message).getType() == CustomMessage.Type.TYPING)
                    continue;
                if (((CustomMessage) message).getType() == CustomMessage.Type.INVALID)
                    continue;
            }
            newMsgCount++;
            if(i != msg.size() - 1){
                message.updateTimeVisibility(msg.get(i+1));
                messages.add(0, message);
            } else {
                message.updateTimeVisibility((TIMMessage) null);
                messages.add(0, message);
            }

        }
        adapter.notifyDataSetChanged();
        // 第一次加载 让listview自动滚到最底部
        if (index == 0) {
            messageList.setSelection(messageList.getAdapter().getCount() - 1);
            messageList.setSelection(messageList.getBottom());
        }
    }

    /**
     * The list data is unchanged here. The adapter is redrawn once for each shown message the
     * locator matches, so that row's new state is displayed.
     */
    @Override
    public void onMessageLocatorChanged(TIMMessageLocator locator) {
        for (ChatMessage message:messages){
            TIMMessageExt ext = new TIMMessageExt(message.getMessage());
            if(ext.checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the backing list without notifying the adapter; the next notifyDataSetChanged shows
     * the change.
     */
    @Override
    public void clearMessages() {
        messages.clear();
    }

    /**
     * Sent messages take the same path as received ones: time label, append and scroll to the end.
     */
    @Override
    public void onMessageSent(TIMMessage message) {
        onNewMessage(message);
    }

    /**
     * Finds shown messages with the failed message's unique id. Code 80001 adds the
     * chat_content_bad hint to the row. The final notifyDataSetChanged redraws the list for every
     * error code.
     */
    @Override
    public void onSendMessageError(int code, String msg, TIMMessage message) {
        long id = message.getMsgUniqueId();
        for(ChatMessage chatMessage:this.messages){
            if(chatMessage.getMessage().getMsgUniqueId() == id){
                switch (code) {
                    case 80001:
                        // 该消息包含违规内容
                        chatMessage.setHint(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Granting leads to the gallery image picker, because any code other than REQUEST_CODE_CAMERA
     * takes that branch.
     */
    @Override
    public void requestStoragePermission() {
        requestPermissions(REQUEST_CODE_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void requestCameraPermission() {
        requestPermissions(REQUEST_CODE_CAMERA, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * From Android M the permission is asked at runtime through the base class. On grant the
     * camera or the image picker opens. When showSettingsTip is true, a dialog asks the user to
     * enable the permission in settings. Below M, permissions are granted at install, so the
     * action runs at once.
     */
    private void requestPermissions(final int requestCode, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsSafely(requestCode, permissions, new PermissionCallback() {
                @Override
                public void onGranted() {
                    if (requestCode == REQUEST_CODE_CAMERA) {
                        openCamera();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
                    }

                }

                @Override
                public void onResult(boolean showSettingsTip) {
                    if (showSettingsTip) {
                        if (requestCode == REQUEST_CODE_CAMERA) {
                            showPermissionDialog(getResources().getString(R.string.tip_camera_perm_to_setting), "");
                        } else {
                            showPermissionDialog(getResources().getString(R.string.tip_storage_perm_to_setting), "");
                        }
                    }
                }
            });
        } else {
            if (requestCode == REQUEST_CODE_CAMERA) {
                openCamera();
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        }
    }

    // 打开相机
    private void openCamera() {
        // The capture target needs an app-specific external files directory. imagePath is set
        // before the camera-app check, so it is assigned even when no camera app exists.
        if (this.getExternalFilesDir(null) != null) {
            File file = createImageFile(generateFileName());
            imagePath = file.getPath();
            if (hasCameraApp()) { // 判断是否存在相机应用
                launchCamera(file);
            } else {
                ToastUtil.showToast(getString(R.string.no_camera_tip));
            }
        } else {
            ToastUtil.showToast(getString(R.string.no_externalfiledirs_tip));
        }

    }

    /**
     * True when at least one activity can handle an image capture intent.
     */
    private boolean hasCameraApp() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> appList = getPackageManager().queryIntentActivities(captureIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return appList.size() > 0;
    }

    private void launchCamera(File file) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.quaronix.im.fileProvider", new File(imagePath));
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(new File(imagePath));
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        this.startActivityForResult(captureIntent, REQUEST_CODE_IMAGE_CAPTURE);
    }

    // 生成文件名
    private String generateFileName() {
        // Second-resolution stamp, so two captures within the same second get the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }

    // 创建image
    private File createImageFile(String imageFileName) {
        // Places IMG_<stamp>.jpg under the "im" external files directory and creates that
        // directory if needed. The file itself is left for the camera to write.
        File imageFile = new File(this.getExternalFilesDir("im/"), "IMG_" + imageFileName + ".jpg");
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        return imageFile;
    }

    @Override
    public void sendMessage() {
        // Non-empty input becomes a TextMessage and is sent, then the input is cleared. Empty
        // input only shakes the panel.
        if (!TextUtils.isEmpty(chatInput.getText())) {
            ChatMessage message = new TextMessage(chatInput.getText());
            presenter.sendMessage(message.getMessage());
            chatInput.setText("");
        } else {
            AnimationHelper.shakeView(this, chatInput);
        }
    }

    @Override
    public void pickFile() {
        // Accepts any MIME type. The result comes back under REQUEST_CODE_PICK_FILE and is passed
        // to sendFile.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        this.startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
    }

    @Override
    public void onEmojiClick() {

    }

    @Override
    public void onVideoClick() {

    }

    @Override
    public void onInputChanged(String text) {

    }

    @Override
    public void onInputFocus() {

    }

    @Override
    public void sendTypingStatus() {
        // Typing notices go only to one-to-one chats, as online messages built from a TYPING
        // CustomMessage.
        if (conversationType == TIMConversationType.C2C) {
            ChatMessage message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    @Override
    public void onDraftLoaded(TIMMessageDraft draft) {
        // Appends the draft's text to whatever is already in the input.
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));

    }

    @Override
    public void onExtraClick() {

    }

    @Override
    public void showToast(String content) {
        android.widget.Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void scrollToLatest() {
        adapter.notifyDataSetChanged();
        // Selects the last row at once, then again after 500 ms, once the list has had time to lay
        // out the rows just added.
        messageList.setSelection(messageList.getAdapter().getCount() - 1);
        // 延迟滑动到最底部
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageList.setSelection(messageList.getAdapter().getCount() - 1);
                }
            }, 500);
    }

    @Override
    public void setFriendRequestVisible(int code, boolean isHide) {
        // 回复好友申请
        EventBus.getDefault().post(new ResponseResult(110));
        if (isHide) {
            friendRequestLayout.setVisibility(View.GONE);
        } else {
            friendRequestLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Offers a single delete entry with id Menu.FIRST for the pressed row.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        ChatMessage message = messages.get(info.position);
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.chat_del));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu.FIRST deletes the message through removeMessage and drops it from the list at its
        // position. FIRST+1 takes the message out of the list and sends it again, and it returns
        // through onMessageSent. FIRST+2 calls onSelected and FIRST+3 asks the presenter to revoke
        // it.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        ChatMessage message = messages.get(info.position);
        switch (item.getItemId()) {
            case Menu.FIRST:
                message.removeMessage();
                messages.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case Menu.FIRST + 1:
                messages.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case Menu.FIRST + 2:
                message.onSelected();
                break;
            case Menu.FIRST + 3:
                presenter.revokeMessage(message.getMessage());
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A capture result counts only if launchCamera set photoUri. On RESULT_OK the file at
        // imagePath is sent as a non-original image.
        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
            if (photoUri == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                sendImageFile(false, imagePath);
            }
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            // 取消了从相册选择图片
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // 获取选择的图片
            Uri uri = data.getData();
            // The gallery returns a content Uri, and FileUtil turns it into a file path for
            // sendImageFile.
            String realPath = FileUtil.getPath(this, uri);
            sendImageFile(false, realPath);
        } else if (requestCode == REQUEST_CODE_PICK_FILE) {
            // 选择了文件
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // 发送文件
            Uri uri = data.getData();
            String path = FileUtil.getPath(this, uri);
            sendFile(path);
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            // 预览图片之后点击了发送
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The preview returns the chosen path and an "isOri" flag, which defaults to true when
            // missing.
            boolean isOri = data.getBooleanExtra("isOri", true);
            String path = data.getStringExtra("path");
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // A file that is empty and whose header also gives no width counts as missing. The
                // size limit is 10 * 1024 * 1024 = 10,485,760 bytes, so a 12 MB file shows the
                // too-large toast.
                if (file.length() == 0 && options.outWidth == 0) {
                    Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                } else {
                    if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(ChatActivity.this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        ChatMessage chatMessage = new ImageMessage(path, isOri);
                        presenter.sendMessage(chatMessage.getMessage());

                    }
                }
            } else {
                Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same checks as the preview branch: the file must exist, must not be both empty and
     * undecodable, and must be at most 10,485,760 bytes. inJustDecodeBounds reads only the header,
     * so no bitmap is allocated. Both callers pass isOri as false.
     */
    private void sendImageFile(boolean isOri, String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            if (file.length() == 0 && options.outWidth == 0) {
                Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            } else {
                if (file.length() > 10 * 1024 * 1024) {
                    Toast.makeText(ChatActivity.this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    ChatMessage chatMessage = new ImageMessage(imagePath, isOri);
                    presenter.sendMessage(chatMessage.getMessage());
                }
            }
        } else {
            Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    private void sendFile(String path) {
        // 暂不支持发送文件
    }

    /**
     * 预览图片
     *
     * @param imagePath 图片的路径
     */
    private void openImagePreview(String imagePath) {
        // Opens the preview for a non-null path. A send from there returns under
        // REQUEST_CODE_PREVIEW with "path" and "isOri" extras.
        if (null != imagePath) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("path", imagePath);
            this.startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }
}
