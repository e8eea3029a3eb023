/*
 * Tests the founder's available-time screen opened in setting mode under Robolectric against a
 * stubbed backend. The test loads two days, each with a city, the cities to pick from and a
 * three-slot free/busy array. It changes one day's city through the picker dialog and flips one
 * slot by tapping it. On submit it checks the JSON array sent back and that the screen finishes.
 */
package com.quaronix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.FounderAvailableTimeActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.afollestad.materialdialogs.MaterialDialog;

import backend.BackendServer;

/** The founder's available cities and times (MeetingListFragment's "set time" opens it with type_setting). */
public class FounderAvailableTimeTest extends MeetingTestBase {

    @Test
    public void showsTheDaysAndSendsTheChosenCityAndSlots() throws Exception {
        // loginAs returns the user; project id 3 is set on it and the user is stored again so the
        // screen can read it.
        UserInfo user = loginAs("tok-f", "5", 1);
        user.setProjectId("3");
        AppContext.getApplicationLike().setUserInfo(user);
        seedData("/s/meeting/getAvailableTimeFounder", "{\"available\":["
                + "{\"date\":\"2026-12-16\",\"city\":\"北京\",\"availeCitys\":[\"北京\",\"上海\"],\"time\":[1,0,1]},"
                + "{\"date\":\"2026-12-17\",\"city\":\"上海\",\"availeCitys\":[\"北京\",\"上海\"],\"time\":[0,1,1]}]}");
        seedData("/s/meeting/setAvailableTimeFounder", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FounderAvailableTimeActivity.class)
                .putExtra("EXTRA", FounderAvailableTimeActivity.TYPE_SETTING);
        FounderAvailableTimeActivity activity = Robolectric.buildActivity(FounderAvailableTimeActivity.class, intent).setup().get();
        // The load request is only awaited after window focus is reported.
        activity.onWindowFocusChanged(true);
        assertEquals("tok-f", waitForRequest("/s/meeting/getAvailableTimeFounder").form.get("access_token"));

        ListView days = (ListView) activity.findViewById(R.id.contentListView);
        // The list rows exist only after populateItems, and only then can they be counted and
        // tapped.
        shadowOf(days).populateItems();
        assertEquals(2, days.getChildCount());
        assertTrue(texts(days).toString(), texts(days).contains("北京") && texts(days).contains("上海"));

        // the first day's city is changed through the city picker
        days.getChildAt(0).findViewById(R.id.secondContentLayout).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog's list callback is read from its builder by reflection and called with index
        // 1, "上海" in availeCitys, as a tap on that item would be.
        MaterialDialog.ListCallback pick = ReflectionHelpers.getField(picker.getBuilder(), "listCallback");
        pick.onSelection(picker, null, 1, "上海");
        // a tap on the second day's morning flips it to free
        shadowOf(days).populateItems();
        days.getChildAt(1).findViewById(R.id.thirdContentLayout).performClick();
        // Runs work delayed up to 300 ms after the tap before submitting.
        advance(300);

        activity.findViewById(R.id.singleButton).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/setAvailableTimeFounder");
        // Sent as a JSON string field. Day one keeps [1,0,1] under its new city; day two's first
        // slot flips from 0 to 1, so [0,1,1] becomes [1,1,1].
        JSONArray slots = new JSONArray(sent.form.get("availableTime"));
        assertEquals("上海", slots.getJSONObject(0).getString("city"));
        assertEquals("[1,0,1]", slots.getJSONObject(0).getJSONArray("time").toString());
        assertEquals("上海", slots.getJSONObject(1).getString("city"));
        assertEquals("[1,1,1]", slots.getJSONObject(1).getJSONArray("time").toString());
        assertTrue(activity.isFinishing());
    }
}
