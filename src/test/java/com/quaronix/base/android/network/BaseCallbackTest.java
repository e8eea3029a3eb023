/*
 * Each test drives one real getLicenseUrl request against a canned backend reply and checks which
 * BaseCallback method, if any, receives it. requestLicenseUrl stores the response in success or
 * error and sets done, and the tests poll done with waitFor. The code-10 tests poll for an empty
 * user token instead, because on that path neither callback runs. JUnit builds a new instance for
 * each test method, so these fields start out null and false in every test.
 */
package com.quaronix.base.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.AppApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import retrofit2.Response;

/** How BaseCallback sorts the backend's replies: code 0, code 10 (token expired), other codes. */
public class BaseCallbackTest extends AppTestBase {

    /**
     * Used both to seed the reply and to look up the recorded request, so it must match the path
     * getLicenseUrl posts to.
     */
    private static final String PATH = "/s/user/getLicenseUrl";

    private Response<BaseRetrofitModel<Object>> success;
    private Response<BaseRetrofitModel<Object>> error;
    /**
     * Becomes true on the first callback of either kind; it is the only signal the code-0 and
     * other-code tests wait on.
     */
    private boolean done;

    private void requestLicenseUrl() {
        AppApi.getLicenseUrl(new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                success = response;
                done = true;
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                error = response;
                done = true;
            }
        });
    }

    @Test
    public void codeZeroReachesOnSuccessWithItsData() {
        // seedData is given only the data object, yet the test expects it under body().data
        // through onSuccess, so the code-0 envelope comes from seedData itself.
        seedData(PATH, "{\"url\":\"http://127.0.0.1/license.html\"}");
        requestLicenseUrl();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done;
            }
        });
        assertNull(error);
        // data is typed Object, so the JSON object arrives as a Map and is read by key.
        assertEquals("http://127.0.0.1/license.html", ((Map) success.body().data).get("url"));
        assertEquals("POST", lastRequest(PATH).method);
    }

    @Test
    public void otherCodeReachesOnErrorAndShowsItsMessage() {
        // seed takes the whole envelope; code 3 is neither 0 nor 10, so it takes the error branch.
        seed(PATH, "{\"code\":3,\"message\":\"no license for this user\",\"data\":null}");
        requestLicenseUrl();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return done;
            }
        });
        assertNull(success);
        assertEquals("no license for this user", error.body().message);
        // The toast text is the server's message, not a local string.
        assertEquals("no license for this user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeTenLogsTheUserOut() {
        // Arguments are token, user id and user type; a logged-in state is needed for the logout
        // to be observable.
        loginAs("token-1", "42", 2);
        seed(PATH, "{\"code\":10,\"message\":\"please log in again\",\"data\":null}");
        requestLicenseUrl();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Neither callback runs on code 10 (asserted below), so the wait is on the token
                // being cleared.
                return AppContext.getApplicationLike().getUserToken().isEmpty();
            }
        });
        assertNull(success);
        assertNull(error);
        assertEquals("", AppContext.getApplicationLike().getUserID());
        // The stored user info preference is emptied, not only the in-memory session.
        assertEquals("", PreferenceUtils.get("KEY_USER_INFO", AppContext.getContext(), ""));
        assertTrue(ShadowToast.showedToast("please log in again"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginMainActivity.class.getName(), login.getComponent().getClassName());
        // The login screen receives the reply code under BUNDLE_KEY_API_RSP_CODE.
        assertEquals(10, login.getIntExtra("BUNDLE_KEY_API_RSP_CODE", 0));
    }

    @Test
    public void codeTenLogsOutAgainAfterTheUserLoggedInOnceMore() {
        Callable<Boolean> loggedOut = new Callable<Boolean>() {
            public Boolean call() {
                return AppContext.getApplicationLike().getUserToken().isEmpty();
            }
        };
        loginAs("token-1", "42", 2);
        // One seed serves both requests in this test; the second request is expected to get the
        // same code-10 reply.
        seed(PATH, "{\"code\":10,\"message\":\"please log in again\",\"data\":null}");
        requestLicenseUrl();
        waitFor(loggedOut);
        loginAs("token-2", "42", 2);
        requestLicenseUrl();
        // Passes only if the token empties a second time, so code-10 handling must still act after
        // a new login.
        waitFor(loggedOut);
    }
}
