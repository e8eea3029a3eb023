/*
 * Robolectric tests of the messaging screens, run against the IM SDK's TIMManager and against the
 * BackendServer, whose replies each test seeds with seedData before it opens a screen. The @Before
 * step logs in as user 42, deletes each conversation the SDK lists together with its local
 * messages, and then logs in to TIMManager, so every test starts with no conversations. The
 * private helpers send a text over a C2C conversation, read back the stored messages, open a
 * ChatActivity with its extras and type into it. The tests drive views by clicks, wait for backend
 * requests with waitForRequest and idle the main looper before they check rows, dialogs and
 * started activities.
 */
package com.quaronix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.activity.OpenNotificationActivity;
import com.quaronix.app.android.search.activity.SocialDevelopActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.ui.dialog.MessageLimitDialog;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.im.activity.ChatActivity;
import com.quaronix.im.activity.ContactsActivity;
import com.quaronix.im.activity.FriendRequestActivity;
import com.quaronix.im.activity.ImagePreviewActivity;
import com.quaronix.im.event.ConversationEventBus;
import com.quaronix.im.event.FriendshipEvent;
import com.quaronix.im.event.GroupEvent;
import com.quaronix.im.event.MessageNotifier;
import com.quaronix.im.fragment.ConversationFragment;
import com.quaronix.im.model.TextMessage;
import com.quaronix.im.ui.NotificationDialog;
import com.quaronix.test.AppTestBase;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Messages: the conversation list, the chat over the IM stand-in, contacts and friend requests. */
public class ImTest extends AppTestBase {

    @Before
    public void imLogin() {
        // Logs in through the base class and gives the user an avatar before handing it to the app
        // context, so screens that read the current user find one set.
        UserInfo me = loginAs("tok-im", "42", 2);
        me.setAvatar("http://127.0.0.1/a.png");
        AppContext.getApplicationLike().setUserInfo(me);
        // Clears the conversations and local messages left by an earlier test, because the SDK's
        // conversation list is shared state; the exact counts asserted later, such as two rows or
        // one stored message, depend on starting empty.
        for (TIMConversation c : TIMManagerExt.getInstance().getConversationList()) {
            TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(c.getType(), c.getPeer());
        }
        // Both callbacks are empty, so the login result is never checked; the idle that follows
        // lets any work the login posted to the main looper run before the test body starts.
        TIMManager.getInstance().login("42", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        idleMainLooper(0);
    }

    /**
     * Sends text to peer on a C2C conversation, with the SDK message built by TextMessage. The
     * callbacks ignore the outcome, so callers idle the looper and then check the stored messages
     * instead of the reply.
     */
    private static void send(String peer, String text) {
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer)
                .sendMessage(new TextMessage(text).getMessage(), new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                    }
                });
    }

    /**
     * Reads the text of the message's first element; the cast assumes element 0 is a TIMTextElem
     * and throws ClassCastException for any other element type.
     */
    private static String textOf(TIMMessage message) {
        return ((TIMTextElem) message.getElement(0)).getText();
    }

    @Test
    public void conversationTabListsTheConversationsAndOpensTheChat() {
        // Sending to two different peers gives two conversations. The fragment is added to a plain
        // FragmentActivity with commitNow so its views exist at once, and the idle of 100 lets the
        // list load before its rows are read.
        send("peerA", "hello A");
        send("peerB", "hello B");
        idleMainLooper(0);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationFragment()).commitNow();
        idleMainLooper(100);

        ListView list = host.findViewById(R.id.lv_conversation);
        List<String> lines = rowTextsById(list, R.id.last_message);
        assertEquals(2, lines.size());
        assertTrue(lines.contains("hello A") && lines.contains("hello B"));
        assertTrue(rowTextsById(list, R.id.name).contains("peerA"));
        assertEquals(View.GONE, host.findViewById(R.id.tv_empty_remind).getVisibility());

        // The row is found by name instead of by a fixed position, because the test does not fix
        // the order of the conversations; clicking it must start ChatActivity with peerB under
        // IDENTIFY_KEY.
        int row = rowTextsById(list, R.id.name).indexOf("peerB");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("peerB", chat.getStringExtra(ChatActivity.IDENTIFY_KEY));
    }

    /** A closed conversation tab is let go by the IM notifiers, which outlive it. */
    @Test
    public void aClosedConversationTabIsNoLongerHeldByTheImNotifiers() {
        // Adds up the observer counts of the four notifiers before and after a tab's whole life.
        // Equal sums mean the fragment removed every observer it had added by the time its host
        // was destroyed.
        java.util.Observable[] notifiers = {MessageNotifier.getInstance(), ConversationEventBus.getInstance(),
                FriendshipEvent.getInstance(), GroupEvent.getInstance()};
        int before = 0;
        for (java.util.Observable notifier : notifiers) {
            before += notifier.countObservers();
        }
        org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationFragment()).commitNow();
        // Pause, stop and destroy drive the host through its teardown, which is when the fragment
        // has to unregister from the notifiers.
        host.pause().stop().destroy();
        int after = 0;
        for (java.util.Observable notifier : notifiers) {
            after += notifier.countObservers();
        }
        assertEquals(before, after);
    }

    /**
     * Builds the chat intent with the peer under "identify", the C2C chat type and the given
     * friendStatus, then runs setup so creation, start and resume have all happened before the
     * test touches any view.
     */
    private ChatActivity openChat(String peer, int friendStatus) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("identify", peer);
        intent.putExtra("chat_type", "C2C");
        intent.putExtra("friendStatus", friendStatus);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Puts the text in the input and presses send, the same path a user's tap takes.
     */
    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.im_input)).setText(text);
        chat.findViewById(R.id.im_btn_send).performClick();
    }

    /**
     * Fetches up to 50 messages of the C2C conversation with peer, passing null as the message to
     * start from. The callback fills result, and idling the main looper before returning lets a
     * reply posted there arrive; on an error the list comes back empty.
     */
    private static List<TIMMessage> stored(String peer) {
        final List<TIMMessage> result = new ArrayList<>();
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(50, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        result.addAll(messages);
                    }
                });
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return result;
    }

    @Test
    public void chatSendsTheTypedMessageAndShowsItButRefusesAnEmptyOne() {
        // Status 4 is seeded before the chat opens, because the activity asks for the relation
        // status while it starts, and the test then checks that this request carried friendId
        // peerC.
        seedData("/s/friend/getRelationStatus", "{\"friendStatus\":4}");
        ChatActivity chat = openChat("peerC", 1);
        BackendServer.Request status = waitForRequest("/s/friend/getRelationStatus");
        assertEquals("peerC", status.form.get("friendId"));
        // status 4: the peer asked to be friends, so the agree/ignore bar shows
        assertEquals(View.VISIBLE, chat.findViewById(R.id.im_rl_friend_request).getVisibility());

        // A typed message is stored exactly once, the input is cleared, and the list's single row
        // shows its right panel.
        type(chat, "你好");
        idleMainLooper(100);
        List<TIMMessage> messages = stored("peerC");
        assertEquals(1, messages.size());
        assertEquals("你好", textOf(messages.get(0)));
        assertEquals("", ((EditText) chat.findViewById(R.id.im_input)).getText().toString());
        ListView list = chat.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rightPanel).getVisibility());

        // Pressing send with empty text must store nothing, so the count stays at 1.
        type(chat, "");
        idleMainLooper(100);
        assertEquals(1, stored("peerC").size());

        // Agree sends updateRelation with toStatus 1 and then hides the friend request bar.
        seedData("/s/friend/updateRelation", "{}");
        tap(chat.findViewById(R.id.tag_tv_agree));
        assertEquals("1", waitForRequest("/s/friend/updateRelation").form.get("toStatus"));
        assertEquals(View.GONE, chat.findViewById(R.id.im_rl_friend_request).getVisibility());
    }

    /** With notifications off the chat opens /im/notificationdialog, once a day; its confirm opens the settings. */
    @Test
    public void chatWithNotificationsOffAsksOnceADayToTurnThemOn() {
        // Notifications are turned off on the shadow NotificationManager before the chat opens,
        // because the chat checks them while it starts and then starts NotificationDialog.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        seedData("/s/friend/getRelationStatus", "{\"friendStatus\":1}");
        ChatActivity chat = openChat("peerF", 1);
        Intent ask = shadowOf(chat).getNextStartedActivity();
        assertEquals(NotificationDialog.class.getName(), ask.getComponent().getClassName());
        // The started intent is run as a NotificationDialog; its alert must carry
        // im_notification_tip, and its positive button opens the app notification settings and
        // finishes the screen.
        NotificationDialog screen = Robolectric.buildActivity(NotificationDialog.class, ask).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.im_notification_tip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper(0);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());

        // the same day another chat does not ask again
        assertNull(shadowOf(openChat("peerG", 1)).getNextStartedActivity());
    }

    /** The send check finds the peer is a friend now: the message goes out though the counter is used up. */
    @Test
    public void aPeerWhoBecameAFriendGetsTheMessageWithTheCounterUsedUp() {
        // The relation status says 0 and the local counter is used up, yet the send check answers
        // friendStatus 1. The message must therefore be stored and no limit dialog shown.
        seedData("/s/friend/getRelationStatus", "{\"friendStatus\":0}");
        seedData("/s/im_message/checkSendMessage/peerE", "{\"friendStatus\":1,\"messageLimit\":3}");
        ChatActivity chat = openChat("peerE", 0);
        // The counter key is "send_rest_num" followed by the peer id; setting it to 0 leaves no
        // sends, so only the check's friendStatus can let this message through.
        PreferenceUtils.putInt("send_rest_num" + "peerE", 0, chat);

        type(chat, "hi friend");
        waitForRequest("/s/im_message/checkSendMessage/peerE");
        idleMainLooper(100);
        assertEquals(1, stored("peerE").size());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNonFriendSendsThreeMessagesThenGetsTheLimitDialog() {
        // With messageLimit 3 and friendStatus 0 from the check, the first send is stored and the
        // counter goes from 3 to 2; it is read with -1 as the default, so a key that was never
        // written fails the assert.
        seedData("/s/friend/getRelationStatus", "{\"friendStatus\":0}");
        seedData("/s/im_message/checkSendMessage/peerD", "{\"friendStatus\":0,\"messageLimit\":3}");
        ChatActivity chat = openChat("peerD", 0);

        type(chat, "one");
        waitForRequest("/s/im_message/checkSendMessage/peerD");
        assertEquals(1, stored("peerD").size());
        assertEquals(2, PreferenceUtils.getInt("send_rest_num" + "peerD", chat, -1));

        // Instead of sending twice more, the counter is set straight to 0. Requests are cleared so
        // that the wait below matches the check made for this send and not the first one.
        PreferenceUtils.putInt("send_rest_num" + "peerD", 0, chat);
        backend.clearRequests();
        type(chat, "four");
        waitForRequest("/s/im_message/checkSendMessage/peerD");
        assertEquals(1, stored("peerD").size());
        // The fourth message is not stored, the count staying at 1, and the latest dialog is a
        // MessageLimitDialog whose button reads 加好友.
        MessageLimitDialog dialog = (MessageLimitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加好友", dialog.getButtonText());
    }

    @Test
    public void contactsShowTheMailList() {
        // Builds ten contacts with userIds 10 to 19, a comma before each but the first, so section
        // C is longer than a screen.
        StringBuilder moreThanAScreen = new StringBuilder();
        for (int i = 10; i < 20; i++) {
            moreThanAScreen.append(i == 10 ? "" : ",").append("{\"userId\":" + i + ",\"name\":\"C" + i + "\",\"avatar\":\"c\"}");
        }
        // Three sections: A with Anna and Amir, B with Bo, C with the ten built above, which makes
        // 13 contacts.
        seedData("/s/friend/getMailList", "[{\"type\":\"A\",\"data\":[{\"userId\":1,\"name\":\"Anna\",\"avatar\":\"a1\",\"likedFields\":\"AI\"},"
                + "{\"userId\":2,\"name\":\"Amir\",\"avatar\":\"a2\"}]},{\"type\":\"B\",\"data\":[{\"userId\":3,\"name\":\"Bo\",\"avatar\":\"a3\"}]},"
                + "{\"type\":\"C\",\"data\":[" + moreThanAScreen + "]}]");
        ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
        waitForRequest("/s/friend/getMailList");

        ListView list = contacts.findViewById(R.id.lv_im_contact);
        List<String> names = rowTextsById(list, R.id.tv_im_contact_name);
        // 14 rows are the 13 contacts plus a first row with no name text, so rowTextsById gives
        // null at 0 and the contacts start at 1 with no row between sections A and B.
        assertEquals(14, names.size());
        assertNull(names.get(0));
        assertEquals("Anna", names.get(1));
        assertEquals("Amir", names.get(2));
        assertEquals("Bo", names.get(3));
        // Anna's likedFields value AI is shown after the 关注领域: prefix.
        assertEquals("关注领域:AI", rowTextsById(list, R.id.tv_im_star_field).get(1));

        // past the first row the title's right shows 人脉拓展, which opens the network expansion
        list.setSelection(1);
        // Selecting row 1 and idling lets the scroll switch the title's right text to
        // im_social_develop; tapping that text starts SocialDevelopActivity.
        idleMainLooper(0);
        TextView right = contacts.findViewById(R.id.tv_right);
        assertEquals(contacts.getString(R.string.im_social_develop), right.getText().toString());
        tap(right);
        nextStarted(contacts, SocialDevelopActivity.class);
    }

    @Test
    public void aContactWithoutAnAvatarIsListed() {
        // This contact has no avatar field at all; its row must still be built, with Anna at
        // position 1 after the first row.
        seedData("/s/friend/getMailList", "[{\"type\":\"A\",\"data\":[{\"userId\":1,\"name\":\"Anna\"}]}]");
        ContactsActivity contacts = Robolectric.setupActivity(ContactsActivity.class);
        waitForRequest("/s/friend/getMailList");
        idleMainLooper(100);

        ListView list = contacts.findViewById(R.id.lv_im_contact);
        assertEquals("Anna", rowTextsById(list, R.id.tv_im_contact_name).get(1));
    }

    /** A picture picked in the chat shows in the preview; its title's 更多 at the right sends it back. */
    @Test
    public void imagePreviewsMoreReturnsThePicture() {
        // The path extra is empty, and the preview hands the same value back in its result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtra("path", "");
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        View more = preview.findViewById(R.id.im_title_more_text);
        View title = preview.findViewById(R.id.imagePreviewTitle);
        // The more text's right edge equals the title's width, so it sits flush at the title's
        // right end.
        assertEquals(title.getWidth(), more.getRight());
        tap(more);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals("", shadowOf(preview).getResultIntent().getStringExtra("path"));
        assertTrue(preview.isFinishing());
    }

    /** The app's open-notification dialog closes by its close button. */
    @Test
    public void openNotificationDialogClosesByItsCloseButton() {
        // Builds the intent from the route path with an empty Bundle and runs it as
        // OpenNotificationActivity.
        Intent intent = routed("/app/notificationdialog", new android.os.Bundle());
        OpenNotificationActivity dialog = Robolectric.buildActivity(OpenNotificationActivity.class, intent).setup().get();
        tap(dialog.findViewById(R.id.img_open_notification_close));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void friendRequestsShowThePeopleAndAgreeingSendsIt() {
        // Two pending requests, Chen (7) and Dai (8), and two people the user may know, Fang and
        // Gu, coming from two separate endpoints.
        seedData("/s/friend/waitAgreeList", "{\"flow\":[{\"type\":\"requestingInfo\",\"data\":{\"userId\":7,\"name\":\"Chen\"}},"
                + "{\"type\":\"requestingInfo\",\"data\":{\"userId\":8,\"name\":\"Dai\"}}]}");
        seedData("/s/friend/mayKnowList/0", "[{\"type\":\"mayKnowInfo\",\"data\":{\"userId\":9,\"name\":\"Fang\"}},"
                + "{\"type\":\"mayKnowInfo\",\"data\":{\"userId\":10,\"name\":\"Gu\"}}]");
        FriendRequestActivity requests = Robolectric.setupActivity(FriendRequestActivity.class);
        waitForRequest("/s/friend/waitAgreeList");
        waitForRequest("/s/friend/mayKnowList/0");

        // the two replies may come in either order (the rows follow their arrival)
        final ListView list = requests.findViewById(R.id.im_lv_friend_request);
        // The condition needs the adapter and one row from each reply, because the two replies can
        // arrive in either order; the idle afterwards lets the remaining rows settle before both
        // lists are read.
        waitFor(() -> list.getAdapter() != null && rowTextsById(list, R.id.im_tv_name).contains("Chen")
                && rowTextsById(list, R.id.search_tv_name).contains("Fang"));
        idleMainLooper(300);
        List<String> pending = rowTextsById(list, R.id.im_tv_name);
        List<String> mayKnow = rowTextsById(list, R.id.search_tv_name);
        assertTrue(pending.contains("Dai") && mayKnow.contains("Gu"));

        seedData("/s/friend/updateRelation", "{}");
        // getChildAt takes a position among the visible children, so the adapter position of
        // Chen's row is offset by getFirstVisiblePosition.
        int chen = pending.indexOf("Chen");
        tap(list.getChildAt(chen - list.getFirstVisiblePosition()).findViewById(R.id.tag_tv_agree));
        BackendServer.Request agree = waitForRequest("/s/friend/updateRelation");
        // Agreeing to Chen sends friendId 7 with toStatus 1, and Chen's row then leaves the list.
        assertEquals("7", agree.form.get("friendId"));
        assertEquals("1", agree.form.get("toStatus"));
        assertFalse(rowTextsById(list, R.id.im_tv_name).contains("Chen"));
    }

    /** A row of a type the list does not know is left blank; the known rows still show. */
    @Test
    public void friendRequestsShowTheKnownRowsBesideAnUnknownOne() {
        // The second flow item has type otherInfo, which the list does not know; Chen's known row
        // must still show beside it.
        seedData("/s/friend/waitAgreeList", "{\"flow\":[{\"type\":\"requestingInfo\",\"data\":{\"userId\":7,\"name\":\"Chen\"}},"
                + "{\"type\":\"otherInfo\",\"data\":{\"userId\":8,\"name\":\"Dai\"}}]}");
        // An empty may-know reply leaves only the flow's rows in the list.
        seedData("/s/friend/mayKnowList/0", "[]");
        FriendRequestActivity requests = Robolectric.setupActivity(FriendRequestActivity.class);
        waitForRequest("/s/friend/waitAgreeList");
        waitForRequest("/s/friend/mayKnowList/0");

        final ListView list = requests.findViewById(R.id.im_lv_friend_request);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        idleMainLooper(300);
        assertTrue(rowTextsById(list, R.id.im_tv_name).contains("Chen"));
    }

    /** A row that showed someone to add, reused for a friend: tapping its status sends no friend request. */
    @Test
    public void aReusedRowOfAFriendSendsNoFriendRequest() {
        // Lin has friendStatus 0 and Ma has friendStatus 1, so each row's status area starts out
        // in a different state.
        seedData("/s/friend/getRelations/0", "[{\"type\":\"friend\",\"data\":{\"userId\":5,\"name\":\"Lin\",\"avatar\":\"a\",\"friendStatus\":0}},"
                + "{\"type\":\"friend\",\"data\":{\"userId\":6,\"name\":\"Ma\",\"avatar\":\"b\",\"friendStatus\":1}}]");
        seedData("/s/friend/getRelations/1", "[]");
        SocialDevelopActivity social = Robolectric.setupActivity(SocialDevelopActivity.class);
        waitForRequest("/s/friend/getRelations/0");
        ListView list = social.findViewById(R.id.search_lv);
        int lin = rowTextsById(list, R.id.search_tv_name).indexOf("Lin");
        int ma = rowTextsById(list, R.id.search_tv_name).indexOf("Ma");
        // Takes Lin's on-screen view and passes it as convertView for Ma's position, so the
        // adapter rebinds a row that showed someone to add to a friend.
        View row = list.getChildAt(lin - list.getFirstVisiblePosition());

        list.getAdapter().getView(ma, row, list);
        idleMainLooper(0);
        // Tapping the status area of the rebound row must send no updateRelation, so the tap has
        // to follow Ma's data and not Lin's.
        tap(row.findViewById(R.id.search_rl_star_status), 24);
        idleMainLooper(300);
        assertNull(lastRequest("/s/friend/updateRelation"));
    }
}
