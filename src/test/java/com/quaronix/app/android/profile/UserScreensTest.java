/*
 * Covers the user profile screens: my information and its cases, field edits, the investor card,
 * invest preferences, push settings, the rank list and user profiles, the consultant name card,
 * and the publish screen for topics, votes and rewards. Each test logs in, seeds the backend paths
 * the screen will ask for, and builds the activity, often from the intent a previous screen
 * started. It then waits for the request and checks the text shown and the form fields sent.
 * Shared helpers cover setup: openMyInformation, seedProfile and openProfile, openNameCard, and
 * openWindPublish with publish. The publish screen's areas and submit button sit in a RecyclerView
 * that must be scrolled before they are laid out.
 */
package com.quaronix.app.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.AgentRankListActivity;
import com.quaronix.app.android.activity.user.EditUserNameCardActivity;
import com.quaronix.app.android.activity.user.InvestPreferenceActivity;
import com.quaronix.app.android.activity.user.InvestorCaseActivity;
import com.quaronix.app.android.activity.user.MyInformationActivity;
import com.quaronix.app.android.activity.user.MyInformationCardActivity;
import com.quaronix.app.android.activity.user.PushSettingActivity;
import com.quaronix.app.android.activity.user.UserInfoActivity;
import com.quaronix.app.android.activity.user.UserInfoEditActivity;
import com.quaronix.app.android.activity.user.WindPublishActivity;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

/** The profile screens show what the backend sent, and their edits send what was chosen or typed. */
public class UserScreensTest extends AppTestBase {

    /**
     * Profile returned for getUserInfo, with two cases, the second without a time, so the case
     * rows show "Orbit|A|2019" and "Nimbus|B".
     */
    private static final String USER = "{\"userId\":\"7\",\"accessToken\":\"tok-1\",\"type\":1,\"verified\":1,"
            + "\"name\":\"Ann Lee\",\"company\":\"Acme Capital\",\"pushSetting\":1,"
            + "\"cases\":[{\"project\":\"Orbit\",\"round\":\"A\",\"time\":\"2019\"},{\"project\":\"Nimbus\",\"round\":\"B\"}]}";

    /**
     * Waits for the profile request, so the list is filled from USER before the caller reads it.
     */
    private MyInformationActivity openMyInformation() {
        loginAs("tok-1", "7", 1);
        seedData("/s/user/getUserInfo", USER);
        MyInformationActivity screen = Robolectric.setupActivity(MyInformationActivity.class);
        waitForRequest("/s/user/getUserInfo");
        return screen;
    }

    @Test
    public void myInformationShowsTheProfileAndOpensTheCases() {
        ListView list = openMyInformation().findViewById(R.id.settings_list_view);
        String shown = joinedRowTexts(list);
        // "Orbit等2个" is the first case's name followed by the number of cases, 2 here.
        assertTrue(shown, shown.contains("Ann Lee") && shown.contains("Acme Capital") && shown.contains("Orbit等2个"));

        // Adapter position 7 is the cases row.
        adapterRow(list, 7).findViewById(R.id.itemInfoLayout).performClick();
        Intent cases = nextStartedIntent();
        assertEquals(InvestorCaseActivity.class.getName(), cases.getComponent().getClassName());
        InvestorCaseActivity caseScreen = Robolectric.buildActivity(InvestorCaseActivity.class, cases).setup().get();
        String caseRows = joinedRowTexts((ListView) caseScreen.findViewById(R.id.cases_list_view));
        assertTrue(caseRows, caseRows.contains("Orbit|A|2019") && caseRows.contains("Nimbus|B"));
    }

    @Test
    public void aFieldEditSendsTheTypedValueAndAnEmptyOneIsRefused() {
        ListView list = openMyInformation().findViewById(R.id.settings_list_view);
        // Position 0 is the name row, and the editor opens prefilled with the current name.
        adapterRow(list, 0).findViewById(R.id.itemInfoLayout).performClick();
        Intent edit = nextStartedIntent();
        assertEquals(UserInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        seedData("/s/friend/updateInfo", "{}");
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, edit).setup().get();
        EditText box = editor.findViewById(R.id.edtContent);
        assertEquals("Ann Lee", box.getText().toString());

        // An empty value must be refused with a toast and produce no request.
        box.setText("");
        tap(editor.findViewById(R.id.btnSubmit));
        idleMainLooper(200);
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/s/friend/updateInfo"));

        box.setText("Ann B. Lee");
        tap(editor.findViewById(R.id.btnSubmit));
        BackendServer.Request sent = waitForRequest("/s/friend/updateInfo");
        // The edit is sent as a type and value pair, here "name" and the new text.
        assertEquals("name", sent.form.get("type"));
        assertEquals("Ann B. Lee", sent.form.get("value"));
    }

    @Test
    public void theInformationCardShowsTheInvestorsCard() {
        loginAs("tok-1", "7", 4);
        // Seeded under id 12, the same number put in the intent's EXTRA, which becomes the path
        // suffix.
        seedData("/s/user/getInvestorCard/12", "{\"card\":{\"name\":\"Bo Chen\",\"company\":\"Delta Fund\",\"position\":\"VP\","
                + "\"preferSector\":[\"AI\",\"Health\"],\"preferCity\":[\"Paris\"],"
                + "\"investorCase\":[{\"project\":\"Orbit\",\"round\":\"A\"},{\"project\":\"Nimbus\",\"round\":\"B\"}],\"fundCase\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInformationCardActivity.class).putExtra("EXTRA", 12);
        MyInformationCardActivity card = Robolectric.buildActivity(MyInformationCardActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        waitForRequest("/s/user/getInvestorCard/12");
        String shown = joinedTexts(card.getWindow().getDecorView());
        // Preferred sectors are joined with "、", so ["AI","Health"] shows as "AI、Health".
        assertTrue(shown, shown.contains("Bo Chen") && shown.contains("Delta Fund") && shown.contains("AI、Health"));
        String cases = joinedRowTexts((ListView) card.findViewById(R.id.case_list_view));
        // Each case row reads "project / round".
        assertTrue(cases, cases.contains("Orbit / A") && cases.contains("Nimbus / B"));
    }

    @Test
    public void withoutAnIdTheCardShowsTheUsersOwnProfileAndSendsNothing() {
        loginAs("tok-1", "7", 1).setName("Ann Lee");
        // Built without an intent, so the card has no id to ask for.
        MyInformationCardActivity card = Robolectric.buildActivity(MyInformationCardActivity.class)
                .setup().windowFocusChanged(true).get();
        idleMainLooper(200);
        assertTrue(joinedTexts(card.getWindow().getDecorView()).contains("Ann Lee"));
        // No request of any kind may be sent; the name shown comes from the logged-in user.
        assertTrue(backend.getRequests().toString(), backend.getRequests().isEmpty());
    }

    @Test
    public void investPreferenceShowsTheFieldsAndSavesTheChosenOnes() {
        ListView list = openMyInformation().findViewById(R.id.settings_list_view);
        // AI arrives with status 1 and Health with status 0.
        seedData("/s/user/getPreferInfo", "{\"name\":\"领域\",\"type\":\"field\",\"data\":["
                + "{\"id\":3,\"label\":\"AI\",\"status\":1},{\"id\":5,\"label\":\"Health\",\"status\":0}]}");
        seedData("/s/user/updatePreferInfo", "{}");
        // Position 9 of the information list opens the preferences.
        adapterRow(list, 9).findViewById(R.id.itemInfoLayout).performClick();
        InvestPreferenceActivity screen = Robolectric.buildActivity(InvestPreferenceActivity.class, nextStartedIntent()).setup().get();
        // The preference request asks for type "field".
        assertEquals("field", waitForRequest("/s/user/getPreferInfo").form.get("type"));
        android.widget.GridView grid = screen.findViewById(R.id.grid_preference);
        String shown = joinedTexts(grid.getAdapter().getView(0, null, grid)) + joinedTexts(grid.getAdapter().getView(1, null, grid));
        assertEquals("AI|Health|", shown);

        // Clicking position 1 adds Health to the already chosen AI, so the saved labels hold both
        // ids, 3 and 5.
        grid.performItemClick(null, 1, 1);
        screen.findViewById(R.id.btnRight).performClick();
        // Labels are sent as JSON keyed by type, here {"field":[3,5]}.
        assertEquals("{\"field\":[3,5]}", waitForRequest("/s/user/updatePreferInfo").form.get("labels"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pushSettingSendsTheChosenSetting() {
        loginAs("tok-1", "7", 1);
        seedData("/s/user/updatePushSetting", "{}");
        PushSettingActivity screen = Robolectric.setupActivity(PushSettingActivity.class);
        // Runs the screen's posted work before the buttons and marks are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("全部推送|", joinedTexts(screen.findViewById(R.id.all_push_button)));
        assertEquals("偏好推送|", joinedTexts(screen.findViewById(R.id.preference_push_button)));
        assertEquals("不推送|", joinedTexts(screen.findViewById(R.id.no_push_button)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_push_image).getVisibility()); // the user's setting, 0
        assertEquals(View.GONE, screen.findViewById(R.id.all_push_image).getVisibility());

        // Tapping all-push moves the visible mark from no-push to all-push.
        tap(screen.findViewById(R.id.all_push_button));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.all_push_image).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_push_image).getVisibility());
        assertTrue(((ImageView) screen.findViewById(R.id.all_push_image)).getDrawable() != null);
        tap(screen.findViewById(R.id.confirm_button));
        BackendServer.Request sent = waitForRequest("/s/user/updatePushSetting");
        // The sent form is only checked for some value equal to "2", the value expected for
        // all-push.
        assertTrue(sent.toString(), sent.form.containsValue("2"));
        assertTrue(screen.isFinishing());
    }

    /** A consultant's profile: its head on page 0, nothing more on page 1 (the list asks for it as it ends). */
    private void seedProfile(String friendId, String headInfo) {
        seedData("/s/friend/getInfo/0", "{\"type\":3,\"friendStatus\":0,\"friendId\":\"" + friendId + "\",\"flow\":["
                + "{\"type\":\"headInfo\",\"data\":" + headInfo + "}]}");
        seedData("/s/friend/getInfo/1", "{\"type\":3,\"friendStatus\":0,\"friendId\":\"" + friendId + "\",\"flow\":[]}");
    }

    @Test
    public void theRankListShowsTheAgentsAndOpensOnesProfile() {
        loginAs("tok-1", "7", 1);
        seedData("/s/project/getAgentTopList", "{\"updateTime\":\"05-01\",\"flow\":["
                + "{\"type\":\"agentHasDetail\",\"data\":{\"agentUserId\":\"21\",\"name\":\"Cy Wu\",\"focusedNum\":9,\"sectors\":[]}},"
                + "{\"type\":\"agentHasDetail\",\"data\":{\"agentUserId\":\"22\",\"name\":\"Di Ma\",\"focusedNum\":4,\"sectors\":[]}}]}");
        AgentRankListActivity ranks = Robolectric.setupActivity(AgentRankListActivity.class);
        waitForRequest("/s/project/getAgentTopList");
        ListView list = ranks.findViewById(R.id.top_agent_list);
        String shown = joinedRowTexts(list);
        assertTrue(shown, shown.contains("Cy Wu") && shown.contains("Di Ma"));

        // Position 1 is Di Ma, id 22, which the profile request must carry as friendId.
        list.performItemClick(null, 1, 1);
        Intent profile = nextStartedIntent();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        // Seeded after the intent is caught and before the profile is built, together with the
        // friend and chat answers the taps below need.
        seedProfile("22", "{\"agentUserId\":\"22\",\"name\":\"Di Ma\",\"sectors\":[],\"shareUrl\":\"https://q.example/a/22\"}");
        seedData("/s/friend/updateRelation", "{}");
        seedData("/s/im_message/addChat/22", "{}");
        UserInfoActivity agent = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        BackendServer.Request sent = waitForRequest("/s/friend/getInfo/0");
        assertEquals("22", sent.form.get("friendId"));
        ListView rows = agent.findViewById(R.id.agent_list);
        String head = joinedRowTexts(rows);
        assertTrue(head, head.contains("Di Ma"));

        // the title bar sits at the top, above the list
        View bar = agent.findViewById(R.id.toolbarLayout);
        int[] barAt = new int[2];
        int[] rowsAt = new int[2];
        bar.getLocationOnScreen(barAt);
        rows.getLocationOnScreen(rowsAt);
        // The bar's bottom edge, its top y plus its height, must not pass the list's top y.
        assertTrue(barAt[1] + "+" + bar.getHeight() + " / " + rowsAt[1], barAt[1] + bar.getHeight() <= rowsAt[1]);
        // No view's text may read 返回, so the page offers a single back control.
        assertFalse(texts(agent.getWindow().getDecorView()).contains("返回")); // no second back that does nothing
        tap(agent.findViewById(R.id.share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.wechat) != null);
        // Dismissed so that later taps reach the profile instead of the dialog.
        ShadowDialog.getLatestDialog().dismiss();

        tap(agent.findViewById(R.id.app_tv_send_friend));
        BackendServer.Request friend = waitForRequest("/s/friend/updateRelation");
        assertEquals("22", friend.form.get("friendId"));
        // A friend request is sent for friendId 22 with toStatus "2".
        assertEquals("2", friend.form.get("toStatus"));
        tap(agent.findViewById(R.id.app_tv_send_message));
        waitForRequest("/s/im_message/addChat/22");
        // The back view must close the profile.
        tap(agent.findViewById(R.id.back));
        assertTrue(agent.isFinishing());
    }

    @Test
    public void onesOwnProfileOffersNoFriendRequestNorMessage() {
        loginAs("tok-1", "7", 1).setName("Ann Lee");
        seedProfile("7", "{\"agentUserId\":\"7\",\"name\":\"Ann Lee\",\"sectors\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("friendId", "7").putExtra("name", "Ann Lee").putExtra("isSelf", true); // as 我的's own row opens it
        UserInfoActivity own = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitForRequest("/s/friend/getInfo/0");
        assertTrue(joinedRowTexts((ListView) own.findViewById(R.id.agent_list)).contains("Ann Lee"));
        // On one's own profile both the friend and message buttons must be hidden.
        assertFalse(own.findViewById(R.id.app_tv_send_friend).isShown());
        assertFalse(own.findViewById(R.id.app_tv_send_message).isShown());
    }

    /** Another user's profile of the given type, showing the given flow rows. */
    private UserInfoActivity openProfile(int type, String flow) {
        // Logs in as user 7 and opens user 22's profile, seeding page 0 with the given flow and
        // page 1 empty.
        loginAs("tok-1", "7", 2);
        seedData("/s/friend/getInfo/0", "{\"type\":" + type + ",\"friendStatus\":0,\"friendId\":\"22\",\"flow\":[" + flow + "]}");
        seedData("/s/friend/getInfo/1", "{\"type\":" + type + ",\"friendStatus\":0,\"friendId\":\"22\",\"flow\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("friendId", "22");
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitForRequest("/s/friend/getInfo/0");
        return page;
    }

    /** A project row of a profile reused for a project without a vendor drops the earlier project's vendor. */
    @Test
    public void aReusedProjectRowDropsTheVendorOfItsEarlierProject() {
        UserInfoActivity page = openProfile(3, "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\","
                + "\"vendorInfo\":{\"name\":\"North Partners\"}}},{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}");
        ListView list = page.findViewById(R.id.agent_list);
        // Finds Alpha Robotics' adapter position from the row titles, so the test does not depend
        // on where the project rows start.
        int alpha = rowTextsById(list, R.id.app_tv_project_title).indexOf("Alpha Robotics");
        View row = adapterRow(list, alpha);
        assertTrue(joinedTexts(row), joinedTexts(row).contains("North Partners"));
        // Binds the next position into the same row view, as a list does with a row scrolled out
        // of sight; Beta Foods has no vendorInfo, so North Partners must be gone.
        row = list.getAdapter().getView(alpha + 1, row, list);
        assertTrue(joinedTexts(row), joinedTexts(row).contains("Beta Foods") && !joinedTexts(row).contains("North Partners"));
    }

    @Test
    public void leavingAProfileRecordsTheExposureOfItsProjectUnderTheAgent() {
        UserInfoActivity page = openProfile(3, "{\"type\":\"headInfo\",\"data\":{\"agentUserId\":\"22\",\"name\":\"Di Ma\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"41\",\"title\":\"Orbit\"}}");
        assertTrue(joinedRowTexts((ListView) page.findViewById(R.id.agent_list)).contains("Orbit"));

        // Pausing the profile is what is expected to record the exposure.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        final DetectorInfoDao records = DatabaseManager.getInstance(page).getDetectorInfoDao();
        // The record must hold type PROJECT_EXPOSE, project id 41 and agent id 22; waitFor keeps
        // checking until exactly one such record exists.
        waitFor(() -> records.queryBuilder().where(DetectorInfoDao.Properties.type.eq("PROJECT_EXPOSE"),
                DetectorInfoDao.Properties.objectId.eq(41L), DetectorInfoDao.Properties.intValue1.eq(22)).count() == 1);
    }

    @Test
    public void theFollowButtonOnAnotherUsersHeadSendsTheFollow() {
        UserInfoActivity page = openProfile(2, "{\"type\":\"headInfo\",\"data\":{\"agentUserId\":\"22\",\"name\":\"Di Ma\",\"isFocused\":0}}");
        seedData("/s/agent/investorLike/22", "{}");
        // Taps the first star control in the list that is on screen; Di Ma's head comes with
        // isFocused 0, so the tap must send like "1".
        tap(onScreen(all(page.findViewById(R.id.agent_list), R.id.rl_star_status, new ArrayList<View>()).get(0)));
        assertEquals("1", waitForRequest("/s/agent/investorLike/22").form.get("like"));
    }

    @Test
    public void aColumnWithoutAFollowFlagIsFollowedOnATap() {
        // The brand entry carries no follow flag, and a tap must still follow it with like "1".
        UserInfoActivity page = openProfile(3, "{\"type\":\"brandList\",\"data\":[{\"data\":{\"brandId\":\"31\",\"name\":\"Deep Tech Weekly\"}}]}");
        seedData("/s/project/investorBrandLike/31", "{}");
        tap(onScreen(all(page.findViewById(R.id.agent_list), R.id.rl_star_status, new ArrayList<View>()).get(0)));
        assertEquals("1", waitForRequest("/s/project/investorBrandLike/31").form.get("like"));
    }

    private org.robolectric.android.controller.ActivityController<EditUserNameCardActivity> openNameCard() {
        loginAs("tok-1", "7", 8);
        // The consultant's own info is built from JSON with no phone, WeChat or email.
        ConsultantInfo self = JsonUtils.fromExposedJson(ConsultantInfo.class, "{\"agentUserId\":\"7\",\"name\":\"Cy Wu\","
                + "\"vendorName\":\"Acme AG\",\"position\":\"Partner\",\"city\":\"Paris\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditUserNameCardActivity.class)
                .putExtra("consultInfo", self); // as the consultant's own card row hands it on
        org.robolectric.android.controller.ActivityController<EditUserNameCardActivity> card =
                Robolectric.buildActivity(EditUserNameCardActivity.class, intent).setup();
        // Runs the card's posted work before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    @Test
    public void theNameCardShowsTheConsultantAndAnEditedCityIsSentAndShown() {
        org.robolectric.android.controller.ActivityController<EditUserNameCardActivity> card = openNameCard();
        StringBuilder rows = new StringBuilder();
        for (int row : new int[] {R.id.app_rl_item_avartor, R.id.app_rl_item_name, R.id.app_rl_item_company, R.id.app_rl_item_position,
                R.id.app_rl_item_phone, R.id.app_rl_item_wechat, R.id.app_rl_item_email, R.id.app_rl_item_city}) {
            rows.append(joinedTexts(card.get().findViewById(row)));
        }
        // Rows read label then value in order, and the missing phone, WeChat and email each show
        // 暂无.
        assertEquals("头像|姓名|Cy Wu|机构|Acme AG|职位|Partner|电话|暂无|微信|暂无|邮箱|暂无|城市|Paris|", rows.toString());

        tap(card.get().findViewById(R.id.app_rl_item_city));
        // The city row starts the editor; its intent is read from the card's own shadow.
        Intent edit = shadowOf(card.get()).getNextStartedActivity();
        seedData("/s/friend/updateInfo", "{}");
        UserInfoEditActivity editor = Robolectric.buildActivity(UserInfoEditActivity.class, edit).setup().get();
        EditText box = editor.findViewById(R.id.edtContent);
        assertEquals("Paris", box.getText().toString());
        box.setText("Shaoxing");
        tap(editor.findViewById(R.id.btnSubmit));
        BackendServer.Request sent = waitForRequest("/s/friend/updateInfo");
        assertEquals("city", sent.form.get("type"));
        assertEquals("Shaoxing", sent.form.get("value"));
        // The success toast uses a custom view, so its text is read from that view.
        assertEquals("提交成功，审核通过（预计2个工作日）后内容会更新|", joinedTexts(ShadowToast.getLatestToast().getView()));

        // The editor's result reaches the card only through receiveResult here, after which the
        // card's city must show the new value.
        shadowOf(card.get()).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Shaoxing", ((TextView) card.get().findViewById(R.id.app_tv_info_city)).getText().toString());
    }

    @Test
    public void theNameCardsPhotoDialogClosesOnCancel() {
        EditUserNameCardActivity card = openNameCard().get();
        tap(card.findViewById(R.id.app_rl_item_avartor));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The photo dialog offers take photo, pick from album, and cancel.
        assertEquals("拍照|从相册选择|取消|", joinedTexts(dialog.getWindow().getDecorView()));
        tap(dialog.findViewById(R.id.base_tv_cancle));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTopicWithAChosenAreaIsPublished() {
        loginAs("tok-1", "7", 1);
        // Two identities are seeded, real and nick, and they show as chips ahead of the areas.
        seedData("/social/user/getSuffixInfo", "{\"labels\":[{\"label\":\"Ann Lee\",\"typeShort\":\"实名\",\"type\":\"real\"},"
                + "{\"label\":\"Owl\",\"typeShort\":\"昵称\",\"type\":\"nick\"}]}");
        seedData("/social/wind/createTopic", "{\"uploadUrl\":\"/up\",\"uid\":\"u1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WindPublishActivity.class).putExtra("type", "topic");
        WindPublishActivity screen = Robolectric.buildActivity(WindPublishActivity.class, intent).setup().get();
        waitForRequest("/social/user/getSuffixInfo");
        String shown = texts(screen.getWindow().getDecorView()).toString();
        // The screen's texts list the identity labels, then the areas 风声区 and 水声区.
        assertTrue(shown, shown.contains("Ann Lee, Owl, 风声区") && shown.contains("水声区"));

        ((EditText) screen.findViewById(R.id.text_input)).setText("Rates fall");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Scrolls so the area row is laid out before it is looked up, and idleMainLooper(0) runs
        // what the scroll posted.
        list.scrollBy(0, 1000);
        idleMainLooper(0);
        TextView water = (TextView) ((ViewGroup) list.findViewById(R.id.area_layout)).getChildAt(1).findViewById(R.id.area_txt);
        assertEquals("水声区", water.getText().toString());
        // The second area, 水声区, must be sent as tab "water_default".
        tap(water); // a finger picks the second area
        screen.findViewById(R.id.btn_submit).performClick();
        BackendServer.Request sent = waitForRequest("/social/wind/createTopic");
        assertEquals("Rates fall", sent.form.get("content"));
        assertEquals("water_default", sent.form.get("tab"));
        // No chip is tapped in this test, and "nick" is the identity type expected.
        assertEquals("nick", sent.form.get("identityType"));
        assertTrue(screen.isFinishing());
    }

    private WindPublishActivity openWindPublish(String type) {
        // Defaults to a single nickname identity, Owl.
        return openWindPublish(type, "{\"label\":\"Owl\",\"typeShort\":\"昵称\",\"type\":\"nick\"}");
    }

    private WindPublishActivity openWindPublish(String type, String labels) {
        loginAs("tok-1", "7", 1);
        seedData("/social/user/getSuffixInfo", "{\"labels\":[" + labels + "]}");
        seedData("/social/wind/createTopic", "{\"uploadUrl\":\"/up\",\"uid\":\"u1\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WindPublishActivity.class).putExtra("type", type);
        WindPublishActivity screen = Robolectric.buildActivity(WindPublishActivity.class, intent).setup().get();
        waitForRequest("/social/user/getSuffixInfo");
        ((EditText) screen.findViewById(R.id.text_input)).setText("Lunch?");
        return screen;
    }

    /**
     * Scrolls so the area and submit views are in the list, picks the first area found, submits,
     * and idles 200 ms so a refusal toast or a request can appear.
     */
    private void publish(WindPublishActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        list.scrollBy(0, 1000);
        list.findViewById(R.id.area_txt).performClick();
        list.findViewById(R.id.btn_submit).performClick();
        idleMainLooper(200);
    }

    /**
     * A fixed screen size and density with native graphics give real text widths, so each chip can
     * be checked to hold its whole name on one line.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics measures a letter as one pixel
    public void eachIdentityChipShowsItsWholeNameAndATappedOneIsPublishedUnder() {
        WindPublishActivity screen = openWindPublish("topic", "{\"label\":\"Tamsin Okafor\",\"typeShort\":\"实名\",\"type\":\"real\"},"
                + "{\"label\":\"river_otter\",\"typeShort\":\"昵称\",\"type\":\"nick\"}");
        LinearLayout chips = screen.findViewById(R.id.indentity_options_layout);
        for (TextView name : all(chips, R.id.txt, new ArrayList<TextView>())) {
            // A chip's width must be at least the painted width of its text, its layout a single
            // line, and its icon shown beside it.
            assertTrue(name.getText() + " " + name.getWidth() + "px", name.getWidth() >= name.getPaint().measureText(name.getText().toString())
                    && name.getLayout().getLineCount() == 1 && ((View) name.getParent()).findViewById(R.id.icon).isShown());
        }
        View real = chips.getChildAt(0);
        View nick = chips.getChildAt(1);
        tap(onScreen(real));
        // The tapped real chip takes the selected background color, while the nick chip keeps the
        // unselected one.
        assertEquals(0xFF3B82F6, ((GradientDrawable) real.getBackground()).getColor().getDefaultColor()); // selected_txt_shape
        assertEquals(0xFFE5E7EB, ((GradientDrawable) nick.getBackground()).getColor().getDefaultColor()); // unselected_txt_shape
        publish(screen);
        assertEquals("real", waitForRequest("/social/wind/createTopic").form.get("identityType"));
    }

    @Test
    public void aVoteSendsItsOptionsAndAMissingOptionIsRefused() {
        WindPublishActivity screen = openWindPublish("vote");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        LinearLayout options = list.findViewById(R.id.options_layout);
        ((EditText) options.getChildAt(0).findViewById(R.id.edit_vote_option)).setText("Soup");
        ((EditText) options.getChildAt(1).findViewById(R.id.edit_vote_option)).setText("Salad");
        // With two options the second has no close button; adding a third shows it.
        assertEquals(View.GONE, options.getChildAt(1).findViewById(R.id.close_img).getVisibility());
        list.findViewById(R.id.add_option_layout).performClick();
        assertEquals(View.VISIBLE, options.getChildAt(1).findViewById(R.id.close_img).getVisibility());
        ((ViewGroup) list.findViewById(R.id.vote_type_layout)).getChildAt(1).performClick();
        // Vote type child 1 with option child 0 is expected to give maxSelectCnt "2", and end time
        // child 1 to give limitDay "7".
        screen.optionsLayout.getChildAt(0).findViewById(R.id.option_txt).performClick();
        ((ViewGroup) list.findViewById(R.id.vote_end_time_layout)).getChildAt(1).performClick();
        // The added third option is still empty, so publish must be refused.
        publish(screen);
        assertEquals("请完整输入投票选项", ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/social/wind/createTopic"));

        ((EditText) options.getChildAt(2).findViewById(R.id.edit_vote_option)).setText("Rice");
        // With the third option filled, publish goes through.
        publish(screen);
        BackendServer.Request sent = waitForRequest("/social/wind/createTopic");
        // Options are sent as a JSON array in their on-screen order.
        assertEquals("[\"Soup\",\"Salad\",\"Rice\"]", sent.form.get("voteItems"));
        assertEquals("7", sent.form.get("limitDay"));
        assertEquals("2", sent.form.get("maxSelectCnt"));
    }

    @Test
    public void aVoteCutBackToTwoOptionsIsSentAsSingleChoice() {
        WindPublishActivity screen = openWindPublish("vote");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        LinearLayout options = list.findViewById(R.id.options_layout);
        list.findViewById(R.id.add_option_layout).performClick();
        ((ViewGroup) list.findViewById(R.id.vote_type_layout)).getChildAt(1).performClick();
        screen.optionsLayout.getChildAt(0).findViewById(R.id.option_txt).performClick(); // at most 2
        // Removing the third option leaves two, and the vote must then be sent with maxSelectCnt
        // "1" even though at most 2 was picked.
        options.getChildAt(2).findViewById(R.id.close_img).performClick();
        ((EditText) options.getChildAt(0).findViewById(R.id.edit_vote_option)).setText("Soup");
        ((EditText) options.getChildAt(1).findViewById(R.id.edit_vote_option)).setText("Salad");
        publish(screen);
        assertEquals("1", waitForRequest("/social/wind/createTopic").form.get("maxSelectCnt"));
    }

    @Test
    public void aRewardPublishedWithTheShownDefaultAmountSendsThatPrice() {
        WindPublishActivity screen = openWindPublish("reward");
        publish(screen); // the box shows 100, left as it is
        // A shown amount of 100 is sent as "10000", a hundred times the amount.
        assertEquals("10000", waitForRequest("/social/wind/createTopic").form.get("rewardPrice"));
    }

    @Test
    public void aRewardSendsItsPriceAndTooSmallAnAmountIsRefused() {
        WindPublishActivity screen = openWindPublish("reward");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        EditText amount = list.findViewById(R.id.reward_amount_edit);
        amount.setText("30");
        // 30 is below the minimum of 50, so it must be refused with a toast, the box reset to 50,
        // and nothing sent.
        publish(screen);
        assertEquals("金额不能低于50元", ShadowToast.getTextOfLatestToast());
        assertEquals("50", amount.getText().toString());
        assertNull(lastRequest("/social/wind/createTopic"));

        GridView grid = ((View) amount.getParent()).findViewById(R.id.gridView);
        // Grid entry 1 is expected to give the same price as the default, 10000.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        publish(screen);
        BackendServer.Request sent = waitForRequest("/social/wind/createTopic");
        assertEquals("10000", sent.form.get("rewardPrice"));
        // The payment redirect query names the reward case.
        assertEquals("{\"redirect_case\":\"reward\"}", sent.form.get("payRedirectQuery"));

        // the toolbar's back leaves the page
        WindPublishActivity again = openWindPublish("reward");
        tap(again.findViewById(R.id.back));
        assertTrue(again.isFinishing());
    }
}
