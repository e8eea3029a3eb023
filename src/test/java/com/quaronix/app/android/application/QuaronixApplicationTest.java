/*
 * Checks that the manifest's Application puts a MyApplicationLike into AppContext with the test
 * backend's base URL. It also checks that a user stored through loginAs is read back by a fresh
 * application instance.
 */
package com.quaronix.app.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts MyApplicationLike, which takes its base URL and user from what was stored. */
public class QuaronixApplicationTest extends AppTestBase {

    @Test
    public void startsTheApplicationLikeWithTheBackendFromTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof QuaronixApplication);
        assertTrue(AppContext.getApplicationLike() instanceof MyApplicationLike);
        assertEquals(app, AppContext.getApplication());
        // The base URL comes from the backend that AppTestBase starts, so requests in other tests
        // reach it.
        assertEquals(backend.getBaseUrl(), RetrofitClient.getDefaultBaseUrl());
    }

    @Test
    public void storedUserSurvivesARestart() {
        loginAs("token-7", "77", 4);
        BaseApplicationLike before = AppContext.getApplicationLike();

        // Attaching a second instance to the same base context installs a new ApplicationLike
        // (assertNotSame below), so token and id must come from what was stored, not from the old
        // object.
        QuaronixApplication restarted = new QuaronixApplication();
        restarted.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        BaseApplicationLike after = AppContext.getApplicationLike();
        assertNotSame(before, after);
        assertEquals("token-7", after.getUserToken());
        assertEquals("77", after.getUserID());
        // Type 4 passed to loginAs is the value that makes isFounder true here.
        assertTrue(after.isFounder());
    }
}
