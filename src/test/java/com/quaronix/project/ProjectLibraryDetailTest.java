package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quaronix.project.activity.ProjectLibraryDetailActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The library ("UP") project page, /projectdetail/lib/page. */
public class ProjectLibraryDetailTest extends AppTestBase {

    @Test
    public void libraryPageShowsTheProjectAndItsRequestsCarryTheOutId() {
        seedData("/s/source/upbasicinfo/out-9", "{\"projectName\":\"Harbor AI\",\"shortAbstract\":\"Port scheduling\","
                + "\"cityName\":\"Ningbo\",\"upCatgyName\":\"Logistics\",\"footer\":[{\"type\":\"qr\",\"value\":\"Get BP\"},"
                + "{\"type\":\"docontact\",\"value\":\"Contact founder\",\"data\":{\"action\":\"contact\"}}]}");
        seedData("/s/source/upfriendbasicinfo/out-9", "{}");
        seedData("/s/source/upteaminfo/out-9", "{\"teaminfo\":[{\"name\":\"Wei Zhang\",\"position\":\"CEO\",\"summary\":\"Ex-Maersk\"},"
                + "{\"name\":\"Lin Xu\",\"position\":\"CTO\",\"summary\":\"Robotics PhD\"}]}");
        seedData("/s/source/upnews/out-9", "[]");
        seedData("/s/source/upproductinfo/out-9", "[]");
        seedData("/s/source/upcompetitor/out-9", "{}");
        seedData("/s/source/outfavor/out-9", "{}");
        loginAs("tok-2", "8", 0);

        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_OUT_ID", "out-9");
        extras.putString("BUNDLE_KEY_UP_SOURCE", "HTML");
        ActivityController<ProjectLibraryDetailActivity> controller = Robolectric.buildActivity(
                ProjectLibraryDetailActivity.class, routed("/projectdetail/lib/page", extras)).setup();
        controller.windowFocusChanged(true);
        ProjectLibraryDetailActivity page = controller.get();

        assertEquals("tok-2", waitForRequest("/s/source/upbasicinfo/out-9").form.get("access_token"));
        for (String update : new String[]{"upfriendbasicinfo", "upteaminfo", "upnews", "upproductinfo", "upcompetitor"}) {
            assertEquals(update, "tok-2", waitForRequest("/s/source/" + update + "/out-9").form.get("access_token"));
        }
        assertEquals("Harbor AI", text(page, R.id.title_txt));
        assertEquals("Port scheduling", text(page, R.id.brief_txt));
        assertEquals("Logistics | Ningbo", text(page, R.id.feature_txt));
        List<String> shown = texts(page.findViewById(R.id.projectDetailContainer));
        assertTrue(shown.toString(), shown.contains("Wei Zhang"));
        assertTrue(shown.toString(), shown.contains("Lin Xu"));

        // follow the project
        page.findViewById(R.id.focus_layout).performClick();
        assertEquals("1", waitForRequest("/s/source/outfavor/out-9").form.get("action"));

        // the toolbar's back leaves the page
        tap(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }
}
