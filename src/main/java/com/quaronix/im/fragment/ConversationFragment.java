/*
 * Message tab screen that shows the IM conversation list with shortcut rows for contacts, friend
 * requests, social search and the user's own card. ConversationPresenter loads the conversations
 * and drives the ConversationListener callbacks, which rebuild, reorder or trim the shared
 * conversations list and then refresh the adapter built on it. Each refresh re-sorts the list and
 * posts the total unread count on EventBus as a ResponseResult with code 74. EventBus events with
 * codes 110 and 15 update the friend-request badge from the app's dot info list.
 */
package com.quaronix.im.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.ethersm.layout.QMUIRelativeLayout;
import com.quaronix.app.android.ethersm.utils.DisplayUtils;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.im.R;
import com.quaronix.im.adapter.ConversationAdapter;
import com.quaronix.im.activity.ContactsActivity;
import com.quaronix.im.activity.FriendRequestActivity;
import com.quaronix.im.listener.ConversationListener;
import com.quaronix.im.listener.FriendListener;
import com.quaronix.im.listener.GroupListener;
import com.quaronix.im.model.Conversation;
import com.quaronix.im.model.MessageFactory;
import com.quaronix.im.model.TimConversationItem;
import com.quaronix.im.presenter.ConversationPresenter;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息 - 信息
 */
public class ConversationFragment extends BaseFragment implements ConversationListener, FriendListener, GroupListener {

    /**
     * Built over the conversations list, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private ConversationAdapter adapter;
    private View rootView;
    private ListView listView;
    private LinearLayout contactsLayout;
    private RelativeLayout friendLayout;
    private NestedScrollView scrollView;
    private TextView unreadNumView;
    private LinearLayout socialLayout;
    private LinearLayout searchLayout;
    private QMUIRelativeLayout notificationLayout;
    private LinearLayout notificationRemindLayout;
    private ImageView closeNotificationButton;
    private TextView openNotificationButton;
    private LinearLayout cardLayout;
    /**
     * Shared by the adapter, the click and context-menu handlers and the listener callbacks;
     * positions from the ListView index straight into it.
     */
    private List<Conversation> conversations = new LinkedList<Conversation>();
    private TextView emptyRemindView;
    private ConversationPresenter presenter;
    private LinearLayout actionLayout;
    private TextView titleView;
    private ImageView socialIcon;
    /**
     * Rebuilt on each conversation load: peers of every kept conversation, C2C and group alike.
     */
    private List<String> peerIds;
    /**
     * Peers of C2C conversations only, also rebuilt on each load.
     */
    private List<String> c2cPeerIds;
    private Handler handler;
    private final String tag2 = "ConversationFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per fragment instance; later calls reuse rootView, so
        // EventBus registration and the first presenter load also happen only once.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_conversation, container, false);
            EventBus.getDefault().register(this);
            // Friend-request dot is read once here to seed the badge; later changes arrive through
            // onEventMainThread.
            DotInfo dotInfoSocial = DotInfoUtils.findDotInfo("TAB_SOCIAL_REQUEST_DOT", AppContext.getApplicationLike().getDotInfoList());

            titleView = (TextView) rootView.findViewById(R.id.titleTv);
            titleView.setText(R.string.main_title_message);
            socialIcon = (ImageView) rootView.findViewById(R.id.img_social);
            cardLayout = (LinearLayout) rootView.findViewById(R.id.ll_card);
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", AppContext.getApplicationLike().getUserID());
                    UserInfo currentInfo = AppContext.getApplicationLike().getUserInfo();
                    bundle.putString("name", currentInfo != null ? currentInfo.getName() : null);
                    // User type 8 opens the card page with isSelf false; every other type opens it
                    // as the user's own card.
                    if (AppContext.getApplicationLike().getUserType() == 8) {
                        bundle.putBoolean("isSelf", false);
                    } else {
                        bundle.putBoolean("isSelf", true);
                    }
                    RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", getActivity());
                }
            });
            contactsLayout = (LinearLayout) rootView.findViewById(R.id.ll_contacts);
            contactsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.startActivity(getActivity(), ContactsActivity.class);
                }
            });
            friendLayout = (RelativeLayout) rootView.findViewById(R.id.rl_friend);
            friendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.startActivity(getActivity(), FriendRequestActivity.class);
                }
            });
            unreadNumView = (TextView) rootView.findViewById(R.id.tv_unread_num);

            updateUnreadBadge(dotInfoSocial);

            socialLayout = (LinearLayout) rootView.findViewById(R.id.ll_social);
            socialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.navigateToPath("/search/socialdev", getActivity());
                }
            });

            searchLayout = (LinearLayout) rootView.findViewById(R.id.searchll);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("type","friend");

                    if (getActivity() != null) {
                        RouteHelper.navigateWithBundle(bundle, "/search/searchactivity", getActivity());
                    }
                }
            });

            actionLayout = (LinearLayout) rootView.findViewById(R.id.ll_action_choose);

            scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll);
            final Rect visibleRect = new Rect();
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // getGlobalVisibleRect returns true while any part of the action row is on
                    // screen, so the floating social icon only shows once that row has scrolled
                    // away.
                    if(actionLayout.getGlobalVisibleRect(visibleRect)){
                        socialIcon.setVisibility(View.GONE);
                    }else{
                        socialIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            notificationLayout = (QMUIRelativeLayout) rootView.findViewById(R.id.rl_notification);
            notificationLayout.setRadiusAndShadow(DisplayUtils.dpToPx(getActivity(), 2),
                    DisplayUtils.dpToPx(getActivity(), 3), 0.3f);
            emptyRemindView = (TextView) rootView.findViewById(R.id.tv_empty_remind);

            notificationRemindLayout = (LinearLayout) rootView.findViewById(R.id.ll_notification_remind);
            closeNotificationButton = (ImageView) rootView.findViewById(R.id.img_close_notification);
            closeNotificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored as false so onResume keeps the reminder hidden even while system
                    // notifications stay disabled.
                    PreferenceUtils.putBoolean("key_is_notification_open", false, getActivity());
                    notificationRemindLayout.setVisibility(View.GONE);
                }
            });
            openNotificationButton = (TextView) rootView.findViewById(R.id.tv_open);
            openNotificationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotifyManager.openNotificationSettings(getActivity());
                }
            });

            listView = (ListView) rootView.findViewById(R.id.lv_conversation);
            adapter = new ConversationAdapter(getActivity(), R.layout.item_im_conversation_list, conversations);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The item position indexes the conversations list directly, which holds
                    // because the adapter draws that same list in order.
                    conversations.get(i).openChat(getActivity());
                    // Posted right after opening the chat so listeners receive the unread total as
                    // it stands at the click.
                    EventBus.getDefault().post(new ResponseResult(74, null, countUnread() + ""));
                }
            });

            // The presenter reports back through the ConversationListener methods of this
            // fragment, starting with onConversationsLoaded.
            presenter = new ConversationPresenter(this);
            presenter.loadConversations();

            registerForContextMenu(listView);
        }

        // Runs on every onCreateView, including when the cached root view is returned, so the list
        // redraws with whatever changed meanwhile.
        adapter.notifyDataSetChanged();
        handler = new Handler();

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(),(RelativeLayout) rootView.findViewById(R.id.headerLayout));
    }

    /**
     * Draws the friend-request badge from the dot value: zero or below hides it, 1 to 10 uses the
     * small background, above 10 the larger one, and above 99 shows the time_more string instead
     * of the number. For example "150" gives the larger background with the time_more text, "7"
     * the small one with "7". A null dot leaves the badge as it is; an empty value hides it; a
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private void updateUnreadBadge(@Nullable DotInfo dotInfo) {
        if (dotInfo != null) {
            String unreadStr = dotInfo.getValue();

            if (!TextUtils.isEmpty(unreadStr)) {
                int unread = Integer.parseInt(unreadStr);

                if (unread <= 0) {
                    unreadNumView.setVisibility(View.GONE);
                } else if(unread <= 10&&unread>0) {
                    unreadNumView.setBackgroundResource(R.drawable.point1);
                    String unreadNum = unread+"";
                    unreadNumView.setVisibility(View.VISIBLE);
                    unreadNumView.setText(unreadNum);
                }else if (unread > 10) {
                    unreadNumView.setBackgroundResource(R.drawable.point2);
                    String unreadNum=unread+"";
                    if(unread>99) unreadNum=getContext().getResources().getString(R.string.time_more);

                    unreadNumView.setVisibility(View.VISIBLE);
                    unreadNumView.setText(unreadNum);
                }
            } else {
                unreadNumView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaching stops the presenter calling back into this fragment once it is destroyed.
        presenter.detach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResponseResult rr) {
        // Code 110 lowers the friend-request count by one and code 15 just redraws the badge from
        // the stored dot info.
        switch (rr.getCode()) {
            case 110:
                DotInfo dotInfo = DotInfoUtils.findDotInfo("TAB_SOCIAL_REQUEST_DOT", AppContext.getApplicationLike().getDotInfoList());
                if (dotInfo != null) {
                    String unreadStr = dotInfo.getValue();
                    if (!TextUtils.isEmpty(unreadStr)) {
                        int unread = Integer.parseInt(unreadStr);
                        if (unread > 0) {
                            // A request was handled, so the count drops by one; for example "3"
                            // becomes "2". A count already at zero is left alone.
                            unread--;
                            if (unread >= 0) {
                                dotInfo.setValue(unread + "");
                                // The stored entry is replaced by removing the old one by key and
                                // appending the updated object, leaving one dot entry with that
                                // key.
                                DotInfoUtils.removeDotInfo("TAB_SOCIAL_REQUEST_DOT", AppContext.getApplicationLike().getDotInfoList());
                                AppContext.getApplicationLike().getDotInfoList().add(dotInfo);
                                updateUnreadBadge(dotInfo);
                            }
                        }
                    }
                }

            // Code 110 has no break and falls through here, so after its update the badge is read
            // again from the list and redrawn.
            case 15:
                updateUnreadBadge(DotInfoUtils.findDotInfo("TAB_SOCIAL_REQUEST_DOT", AppContext.getApplicationLike().getDotInfoList()));
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-sorts, redraws and reposts the unread total each time the tab comes back, picking up
        // reads made in a chat screen.
        refreshConversations();
        // The reminder shows only when system notifications are off for the app and the user has
        // not closed it; the preference defaults to true until the close button stores false.
        boolean isNotificationOpen = PreferenceUtils.getBoolean("key_is_notification_open", getActivity(), true);
        if (!NotifyManager.isNotificationEnabled(getActivity()) && isNotificationOpen) {
            notificationRemindLayout.setVisibility(View.VISIBLE);
        } else {
            notificationRemindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from the SDK conversations, keeping only C2C and group types; system and
     * other types are dropped. The adapter is not notified here, so the new rows appear on the
     * next redraw such as refreshConversations.
     */
    @Override
    public void onConversationsLoaded(List<TIMConversation> timConversations) {
        conversations.clear();
        peerIds = new ArrayList<>();
        c2cPeerIds = new ArrayList<>();
        for (TIMConversation timConversation : timConversations) {

            switch (timConversation.getType()) {
                // C2C has no break: its peer is recorded in c2cPeerIds and it then falls into the
                // group case to be wrapped, listed and added to peerIds.
                case C2C:
                    c2cPeerIds.add(timConversation.getPeer());
                case Group:
                    TimConversationItem timConversationItem = new TimConversationItem(timConversation);
                    conversations.add(timConversationItem);
                    peerIds.add(timConversation.getPeer());
                default:
                    break;
            }
        }
        // With no C2C or group conversations the list is hidden and the empty hint shown instead.
        if (conversations.size() == 0) {
            emptyRemindView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyRemindView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Moves the conversation of a new message to its sorted place with the message as its preview.
     * A null message only redraws the list, and messages from system conversations are ignored.
     */
    @Override
    public void onNewMessage(TIMMessage msg) {
        if (msg == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        if (msg.getConversation().getType() == TIMConversationType.System) {
            return;
        }

        if(msg != null){
            listView.setVisibility(View.VISIBLE);
            emptyRemindView.setVisibility(View.GONE);
        }
        // 取出oldItem
        TimConversationItem conversationItem = new TimConversationItem(msg.getConversation());
        Iterator<Conversation> it = conversations.iterator();
        while (it.hasNext()) {
            Conversation item = it.next();
            if (conversationItem.equals(item)) {
                // The existing entry is reused and removed from its old slot, so it keeps its
                // state and appears once after being re-added.
                conversationItem = (TimConversationItem)item;
                it.remove();
                break;
            }
        }
        // 修改oldItem
        conversationItem.setLastMessage(MessageFactory.create(msg));
        // 更新会话列表
        conversations.add(conversationItem);
        // Sorting puts the updated conversation in place by the Conversation ordering;
        // refreshConversations sorts again before redrawing and posting the unread total.
        Collections.sort(conversations);
        refreshConversations();
    }

    @Override
    public void onDataRefresh() {

    }

    /**
     * Removes only the first entry whose peer id matches; entries with a null peer id are skipped,
     * and nothing happens when no entry matches.
     */
    @Override
    public void removeConversation(String peerId) {
        Iterator<Conversation> it = conversations.iterator();
        while (it.hasNext()) {
            Conversation conv = it.next();
            if ((conv.getPeerId() != null) && (conv.getPeerId().equals(peerId))) {
                it.remove();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Redraws only when the changed group is in the list, so updates for other groups cost
     * nothing.
     */
    @Override
    public void onGroupInfoUpdated(TIMGroupCacheInfo info) {
        Iterator<Conversation> it = conversations.iterator();
        while (it.hasNext()) {
            Conversation item = it.next();
            if ((item.getPeerId() != null) && item.getPeerId().equals(info.getGroupInfo().getGroupId())) {
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void refreshConversations() {
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ResponseResult(74, null, countUnread() + ""));
    }

    @Override
    public void onFriendRequest(TIMFriendFutureItem request, long reqCount) {

    }

    @Override
    public void onFriendRequests(List<TIMFriendFutureItem> requests) {

    }

    @Override
    public void onGroupRequest(TIMGroupPendencyItem request, long timestamp) {

    }

    @Override
    public void onGroupRequests(List<TIMGroupPendencyItem> requests) {

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu position indexes conversations the same way item clicks do.
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Conversation conversation = conversations.get(adapterContextMenuInfo.position);
        if (conversation instanceof TimConversationItem) {
            // Item id 1 is the delete action handled in onContextItemSelected; only
            // TimConversationItem entries offer it.
            menu.add(0, 1, 0, "删除会话");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The cast is done before the item id is checked; the menu only offers id 1 for
        // TimConversationItem entries.
        TimConversationItem conversation = (TimConversationItem) conversations.get(adapterContextMenuInfo.position);
        switch (item.getItemId()) {
            case 1:
                if (conversation == null) break;
                // The entry leaves the list only when the presenter reports the deletion
                // succeeded; otherwise the row stays.
                if (presenter.deleteConversation(conversation.getConversationType(), conversation.getPeerId())) {
                    conversations.remove(conversation);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Sums the unread numbers of all listed conversations; an empty list gives 0.
     */
    private int countUnread() {
        int count = 0;
        for (Conversation conversation : conversations) {
            count += conversation.getUnreadNum();
        }
        return count;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
