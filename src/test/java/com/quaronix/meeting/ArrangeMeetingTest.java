/*
 * Tests the investor's meeting request flow and the address management screens under Robolectric
 * against a stubbed backend. available() builds the availability reply (cities, a week of
 * half-hour slots and saved addresses), and @Before seeds it for project 3 with a logged-in type 2
 * user. A request test then walks the arrange screen through the city-and-time picker and the
 * address chooser, delivering each child screen's result back. It checks the displayed choices and
 * the submitted form. The address tests open the chooser directly from the same JSON and check the
 * edit and delete requests.
 */
package com.quaronix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.meeting.meetingarrange.activity.ArrangeMeetingSuccessActivity;
import com.quaronix.meeting.meetingarrange.activity.ChooseAddressActivity;
import com.quaronix.meeting.meetingarrange.activity.MeetingArrangeActivity;
import com.quaronix.meeting.meetingarrange.activity.NewAddressActivity;
import com.quaronix.meeting.meetingarrange.activity.PickCityAndTimeActivity;
import com.quaronix.meeting.meetingarrange.model.MeetingArrangeInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;

/** Requesting a meeting: city, date and time, then the address, then the request; and managing addresses. */
public class ArrangeMeetingTest extends MeetingTestBase {

    private String today;

    /** A week of days from today, each with free half-hour slots from 9:30 on. */
    private String available() {
        // One day is 48 half-hour slots from midnight; indices 19 to 43 are "1" (free), so the
        // first free slot is 19 × 30 min = 09:30, the last starts at 21:30, and 25 are free in
        // all.
        StringBuilder slots = new StringBuilder("[");
        for (int i = 0; i < 48; i++) {
            slots.append(i == 0 ? "" : ",").append(i >= 19 && i < 44 ? "\"1\"" : "\"0\"");
        }
        slots.append("]");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();
        // today is read from the same Calendar before it is advanced, so it equals the first day
        // key.
        today = f.format(cal.getTime());
        StringBuilder days = new StringBuilder("{");
        // Seven day keys, today and the six days after, all sharing the same slot array.
        for (int d = 0; d < 7; d++) {
            days.append(d == 0 ? "" : ",").append('"').append(f.format(cal.getTime())).append("\":").append(slots);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        days.append("}");
        // Only Beijing has times. The addresses are two in Beijing, with locationId 8 marked
        // selected, and one in Shanghai, which the Beijing chooser is expected to leave out.
        return "{\"conferenceCall\":\"1\",\"availableTimes\":{\"北京\":" + days + "},\"subsCities\":[],"
                + "\"meetingAddrs\":[{\"locationId\":\"8\",\"city\":\"北京\",\"address\":\"国贸大厦\",\"tag\":\"\",\"selected\":1},"
                + "{\"locationId\":\"9\",\"city\":\"北京\",\"address\":\"中关村\",\"tag\":\"\",\"selected\":0},"
                + "{\"locationId\":\"10\",\"city\":\"上海\",\"address\":\"陆家嘴\",\"tag\":\"\",\"selected\":0}]}";
    }

    @Before
    public void investor() {
        // Every test runs as user type 2 with token "tok-i"; availability for project 3 and both
        // address edit calls are seeded for all of them.
        loginAs("tok-i", "7", 2);
        seedData("/s/meeting/getAvailableCityAndTime/3", available());
        seedData("/s/meeting/editLocation", "{}");
        seedData("/s/meeting/delLocation", "{}");
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-first index: Monday (2+5)%7 =
     * 0, Saturday (7+5)%7 = 5, Sunday (1+5)%7 = 6. The tests use it as today's cell in the week
     * grid.
     */
    private static int weekdayOffset() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    @Test
    public void pickedCityTimeAndAddressAreSentAsTheMeetingRequest() {
        seedData("/s/meeting/submitMeeting", "{}");
        // "EXTRA" carries project id 3, which both the availability path and the submitted
        // projectId come from.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MeetingArrangeActivity.class)
                .putExtra("EXTRA", "3").putExtra("BUNDLE_KEY_PROJECT_NAME", "Alpha");
        MeetingArrangeActivity arrange = Robolectric.buildActivity(MeetingArrangeActivity.class, start).setup().get();
        assertEquals("tok-i", waitForRequest("/s/meeting/getAvailableCityAndTime/3").form.get("access_token"));
        // Nothing has been picked yet, so submit must start disabled.
        assertTrue(!arrange.findViewById(R.id.btnSubmit).isEnabled());

        arrange.findViewById(R.id.pickTimeLayout).performClick();
        PickCityAndTimeActivity pick = open(arrange, PickCityAndTimeActivity.class);
        // the only city is picked for the user, but a date and a time are still needed
        pick.findViewById(R.id.btnSubmit).performClick();
        assertTrue(!pick.isFinishing());
        GridView dates = (GridView) pick.findViewById(R.id.weekTimeGridViewId);
        // Position and id are both today's cell, so the picked date is today.
        dates.performItemClick(null, weekdayOffset(), weekdayOffset());
        GridView times = (GridView) pick.findViewById(R.id.timeGridViewId);
        // The first cell of the time grid is the first free slot, 09:30.
        times.performItemClick(null, 0, 0);
        pick.findViewById(R.id.btnSubmit).performClick();
        assertTrue(pick.isFinishing());
        // The picker's result reaches the arrange screen only through deliverResult; the location
        // then shows the reply's selected address, 国贸大厦.
        deliverResult(arrange, pick);
        assertEquals("北京 " + today + " 09:30", ((TextView) arrange.findViewById(R.id.txtCityAndTime)).getText().toString());
        assertEquals("北京 国贸大厦", ((TextView) arrange.findViewById(R.id.txtLocation)).getText().toString());

        arrange.findViewById(R.id.pickAddressLayout).performClick();
        ChooseAddressActivity choose = open(arrange, ChooseAddressActivity.class);
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.address_list);
        // Only the two Beijing addresses are listed; Shanghai's 陆家嘴 is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(1)).contains("地图"));
        list.getChildAt(1).findViewById(R.id.address_container).performClick();
        deliverResult(arrange, choose);
        assertEquals("北京 中关村", ((TextView) arrange.findViewById(R.id.txtLocation)).getText().toString());

        // Each checked field below traces back to a pick: city and date from the picker, 09:30
        // from the first time cell, 中关村 from row 1.
        arrange.findViewById(R.id.btnSubmit).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/submitMeeting");
        assertEquals("0", sent.form.get("type"));
        assertEquals("3", sent.form.get("projectId"));
        assertEquals("北京", sent.form.get("city"));
        assertEquals(today, sent.form.get("date"));
        assertEquals("09:30", sent.form.get("startTime"));
        assertEquals("中关村", sent.form.get("location"));
        nextStarted(arrange, ArrangeMeetingSuccessActivity.class);
    }

    @Test
    public void aCityWithoutFreeTimesOffersTheNoticeAndSubscribes() {
        // Shanghai has no free time, and the reply carries no list of subscribed cities
        seedData("/s/meeting/getAvailableCityAndTime/3",
                available().replace("},\"subsCities\":[],", ",\"上海\":{}},"));
        seedData("/s/meeting/setRemindCity", "{}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MeetingArrangeActivity.class)
                .putExtra("EXTRA", "3").putExtra("BUNDLE_KEY_PROJECT_NAME", "Alpha");
        MeetingArrangeActivity arrange = Robolectric.buildActivity(MeetingArrangeActivity.class, start).setup().get();
        waitForRequest("/s/meeting/getAvailableCityAndTime/3");
        arrange.findViewById(R.id.pickTimeLayout).performClick();
        PickCityAndTimeActivity pick = open(arrange, PickCityAndTimeActivity.class);

        GridView cities = (GridView) pick.findViewById(R.id.cityGridViewId);
        // The test searches by title rather than relying on the city order in the grid.
        int shanghai = 0;
        while (!"上海".equals(((MeetingArrangeInfo) cities.getAdapter().getItem(shanghai)).getTitle())) {
            shanghai++;
        }
        cities.performItemClick(null, shanghai, shanghai);
        idleMainLooper(100);
        // A city with no days shows the no-time notice naming that city.
        assertEquals("项目近期在上海无可约会时间", text(pick, R.id.txtNoAvailableTimeDes));
        tap(onScreen(pick.findViewById(R.id.btnSubscribe)));
        BackendServer.Request sent = waitForRequest("/s/meeting/setRemindCity");
        assertEquals("上海", sent.form.get("city"));
        // isSet "1" turns the reminder on; the button then offers to cancel it.
        assertEquals("1", sent.form.get("isSet"));
        assertEquals("取消通知", text(pick, R.id.btnSubscribe));
    }

    private ChooseAddressActivity openChooser() {
        // Builds the chooser's input from the same JSON as the reply, with Beijing and 国贸大厦 as
        // current, so the rows are the Beijing addresses in reply order: locationId 8, then 9.
        AvailableInfo info = JsonUtils.fromExposedJson(AvailableInfo.class, available());
        info.setCurCity("北京");
        info.setCurAddress("国贸大厦");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAddressActivity.class)
                .putExtra("BUNDLE_KEY_AVAILABLE_TIME", info).putExtra("BUNDLE_KEY_PROJECT_ID", "3");
        return Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup().get();
    }

    @Test
    public void addingAnAddressNeedsTextAndSendsIt() {
        ChooseAddressActivity choose = openChooser();
        choose.findViewById(R.id.btnRight).performClick();
        // btnRight opens the new-address screen with the current city filled in.
        NewAddressActivity add = open(choose, NewAddressActivity.class);
        assertEquals("北京", ((TextView) add.findViewById(R.id.city_text)).getText().toString());
        add.findViewById(R.id.submit_button).performClick();
        idleMainLooper(50);
        // An empty address only shows the toast, and the add screen stays open.
        assertEquals(add.getString(R.string.detail_address_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());

        ((EditText) add.findViewById(R.id.address_edit_text)).setText("望京SOHO");
        add.findViewById(R.id.submit_button).performClick();
        // The add screen's result is handed to the chooser before the request is awaited.
        deliverResult(choose, add);
        BackendServer.Request sent = waitForRequest("/s/meeting/editLocation");
        assertEquals("北京", sent.form.get("city"));
        assertEquals("望京SOHO", sent.form.get("location"));
        // No locationId is sent for a new address, unlike the edit below, which sends 8.
        assertNull(sent.form.get("locationId"));
        // The chooser's own result marks that an address was added.
        assertTrue(shadowOf(choose).getResultIntent().getBooleanExtra("is_add_address", false));
    }

    @Test
    public void editingAndDeletingAnAddressSendTheirRequests() {
        ChooseAddressActivity choose = openChooser();
        RecyclerView list = (RecyclerView) choose.findViewById(R.id.address_list);
        // Row 0 is locationId 8, 国贸大厦, which the edit screen must show prefilled.
        tap(list.getChildAt(0).findViewById(R.id.address_edit_btn));
        NewAddressActivity edit = open(choose, NewAddressActivity.class);
        EditText text = (EditText) edit.findViewById(R.id.address_edit_text);
        assertEquals("国贸大厦", text.getText().toString());
        text.setText("国贸三期");
        edit.findViewById(R.id.submit_button).performClick();
        deliverResult(choose, edit);
        BackendServer.Request edited = waitForRequest("/s/meeting/editLocation");
        assertEquals("8", edited.form.get("locationId"));
        assertEquals("国贸三期", edited.form.get("location"));

        // A fresh chooser starts again from the two original rows.
        ChooseAddressActivity again = openChooser();
        list = (RecyclerView) again.findViewById(R.id.address_list);
        tap(list.getChildAt(1).findViewById(R.id.address_delete_btn));
        // Delete asks first; the positive button sends delLocation for row 1 (id 9), and the list
        // then drops from 2 rows to 1.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("9", waitForRequest("/s/meeting/delLocation").form.get("locationId"));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
