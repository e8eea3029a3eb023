/*
 * Sends handleNativeJump the JSON that web pages send, a PageName with optional Params, from a
 * plain host Activity, and reads the class name of the activity it starts. A gated page such as
 * ProjectTopListPage goes to the identity certificate screen instead of its own page while the
 * user's status is STATUS_NOT_REVIEW.
 */
package com.quaronix.base.android.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.test.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Web pages open native screens by PageName; gated pages first check the user's review status. */
public class RouteHelperTest extends AppTestBase {

    @Test
    public void aPageNameOpensItsRouteAndGatedPagesNeedAReviewedUser() throws Exception {
        loginAs("token-1", "42", 2);
        Activity activity = Robolectric.setupActivity(Activity.class);

        RouteHelper.handleNativeJump(activity, new JSONObject("{\"PageName\":\"VerifyPage\"}"));
        // Class names are compared as strings, so the target screens need not be imported into the
        // test.
        assertEquals("com.quaronix.logincertificate.AccountVerifyActivity", started(activity));

        // The status is changed after login, so the next jump runs the gate with a user that has
        // not been reviewed.
        AppContext.getApplicationLike().setUserStatus(UserInfo.STATUS_NOT_REVIEW);
        RouteHelper.handleNativeJump(activity, new JSONObject("{\"PageName\":\"ProjectTopListPage\",\"Params\":{\"Type\":\"hot\"}}"));
        assertEquals("com.quaronix.logincertificate.CertificateIdentityActivity", started(activity));
    }

    @Test
    public void manualCcWithoutParamsOpensItsPage() throws Exception {
        loginAs("token-1", "42", 2);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // There is no Params key at all, so the route must work without it.
        RouteHelper.handleNativeJump(activity, new JSONObject("{\"PageName\":\"ManualCC\"}"));
        assertEquals("com.quaronix.app.android.activity.flow.SubmitCcActivity", started(activity));
    }

    private static String started(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call sees the next one; returning
        // null lets assertEquals report the mismatch instead of throwing a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
