package com.quaronix.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.logincertificate.BindPhoneNumberActivity;
import com.quaronix.logincertificate.IdentityChooseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** ARouter reads the route tables at start (Root, then Group on first use) and opens a path's activity. */
public class RouteTableTest extends AppTestBase {

    @Test
    public void pathsFromTheTablesOpenTheirActivities() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putInt("BUNDLE_KEY_API_RSP_CODE", 10);

        ARouter.getInstance().build("/logincertificate/identifychoose").with(extras).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IdentityChooseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10, started.getIntExtra("BUNDLE_KEY_API_RSP_CODE", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a key kept in mixed case
        ARouter.getInstance().build("/logincertificate/BindPhoneNumberActivity").navigation(app);
        assertEquals(BindPhoneNumberActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
