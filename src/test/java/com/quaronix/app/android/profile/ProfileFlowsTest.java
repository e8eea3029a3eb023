/*
 * Checks edit screens against the seeded backend: feedback, a new investor case, and CC text for
 * VIP and non-VIP users. Most tests first submit with a required field empty, then expect the
 * screen's toast and, after idling, no request. They then fill the field and expect a request
 * carrying the typed value. A non-VIP CC submit instead opens a web page that carries the text,
 * and no CC request is sent.
 */
package com.quaronix.app.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.SubmitCcActivity;
import com.quaronix.app.android.activity.user.AddNewInvestorCaseActivity;
import com.quaronix.app.android.activity.user.FeedBackActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Profile edits: each sends what was typed, and an empty required field shows the screen's message and sends nothing. */
public class ProfileFlowsTest extends AppTestBase {

    /**
     * Resolves a string resource against the application, so expected toasts follow the app's own
     * strings.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void feedbackSendsTheTextAndAnEmptyOneIsRefused() {
        loginAs("tok-1", "7", 2);
        seedData("/s/user/submitAppFeedback", "{}");
        // The feedback answer is seeded before the screen exists, so the valid submit further down
        // finds it.
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);

        screen.findViewById(R.id.feed_btn).performClick();
        assertEquals(text(R.string.feedback_tip), ShadowToast.getTextOfLatestToast());
        // Idles 200 ms, so a request sent late would show up in lastRequest.
        idleMainLooper(200);
        assertNull(lastRequest("/s/user/submitAppFeedback"));

        ((EditText) screen.findViewById(R.id.feed_content)).setText("the list is slow");
        screen.findViewById(R.id.feed_btn).performClick();
        BackendServer.Request sent = waitForRequest("/s/user/submitAppFeedback");
        assertEquals("the list is slow", sent.form.get("content"));
        // A sent feedback closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCaseIsSentWithItsNameAndPickedRoundAndNotWithoutThem() {
        loginAs("tok-1", "7", 1);
        seedData("/s/user/addCase", "{}");
        AddNewInvestorCaseActivity screen = Robolectric.setupActivity(AddNewInvestorCaseActivity.class);
        ((EditText) screen.findViewById(R.id.project_name_edit)).setText("Acme");
        // A name alone, without a round, must be refused.
        screen.findViewById(R.id.submit_button).performClick();
        idleMainLooper(200);
        assertEquals(text(R.string.add_project_name_and_round_info), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/s/user/addCase"));

        screen.findViewById(R.id.add_round_text).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.round_list_view)).performItemClick(null, 1, 1);
        screen.findViewById(R.id.submit_button).performClick();
        BackendServer.Request sent = waitForRequest("/s/user/addCase");
        assertEquals("Acme", sent.form.get("project"));
        assertEquals("Series A", sent.form.get("round"));
        // The new case is also expected at index 0 of the logged-in user's cases.
        assertEquals("Acme", AppContext.getApplicationLike().getUserInfo().getCases().get(0).getProjectName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ccTextIsSentForVipsAndAnEmptyOneIsRefused() {
        loginAs("tok-1", "7", 1);
        // Marked VIP so that submit sends the text to the backend; the next test leaves this unset
        // and gets the web page instead.
        AppContext.getApplicationLike().getUserInfo().setCcVip(true);
        seedData("/s/source/outcctext", "{}");
        SubmitCcActivity screen = Robolectric.setupActivity(SubmitCcActivity.class);

        screen.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请填写项目名等信息", ShadowToast.getTextOfLatestToast());
        idleMainLooper(200);
        assertNull(lastRequest("/s/source/outcctext"));

        ((EditText) screen.findViewById(R.id.cc_content)).setText("Acme, series A");
        screen.findViewById(R.id.confirm_btn).performClick();
        assertEquals("Acme, series A", waitForRequest("/s/source/outcctext").form.get("text"));

        // The back view must close the screen after a send.
        tap(screen.findViewById(R.id.back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ccTextFromANonVipOpensTheCcOrderPage() {
        loginAs("tok-1", "7", 1);
        SubmitCcActivity screen = Robolectric.setupActivity(SubmitCcActivity.class);
        ((EditText) screen.findViewById(R.id.cc_content)).setText("Acme, series A");
        screen.findViewById(R.id.confirm_btn).performClick();
        // The started intent is read straight from the application's shadow.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewForJsActivity.class.getName(), web.getComponent().getClassName());
        // The typed text travels in the page URL: the path /cc, type cc_text, and the text as a
        // query parameter.
        Uri page = Uri.parse(web.getStringExtra("BUNDLE_KEY_WEB_URL"));
        assertEquals("/cc", page.getPath());
        assertEquals("cc_text", page.getQueryParameter("type"));
        assertEquals("Acme, series A", page.getQueryParameter("text"));
        // After idling, no CC request may have been sent for a non-VIP user.
        idleMainLooper(200);
        assertNull(lastRequest("/s/source/outcctext"));
    }
}
