/*
 * Checks the people-search results screen and the network expansion screen against seeded backend
 * replies. Both screens list people in ListViews whose rows are read back through the adapter by
 * the names helper. The tests cover the first search request, a refresh triggered by an EventBus
 * post from outside the screen, recovery from a failed next page, and row clicks or key presses
 * that open a person by friendId.
 */
package com.quaronix.app.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.activity.SearchResultsActivity;
import com.quaronix.app.android.search.activity.SocialDevelopActivity;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.test.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** People search results (as the search box opens them) and network expansion. */
public class SearchResultsTest extends AppTestBase {

    /**
     * Two friend entries with userIds 5 and 6, shared by the tests. The first row's userId 5 is
     * what a row click must pass on as friendId.
     */
    private static final String PEOPLE = "[{\"type\":\"friend\",\"data\":{\"userId\":5,\"name\":\"Lin\",\"avatar\":\"a\"}},"
            + "{\"type\":\"friend\",\"data\":{\"userId\":6,\"name\":\"Ma\",\"avatar\":\"b\"}}]";

    @Before
    public void login() {
        loginAs("tok-s", "42", 2);
    }

    /**
     * Builds each row fresh through getView with no recycled view, so it reads what the adapter
     * would show even for rows not laid out on screen.
     */
    private static List<String> names(ListView list) {
        List<String> result = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.search_tv_name);
            if (name != null) {   // the load-more footer has none
                result.add(name.getText().toString());
            }
        }
        return result;
    }

    @Test
    public void aFriendSearchShowsThePeopleFound() {
        seedData("/s/friend/searchRelations/0", PEOPLE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        intent.putExtra("key_word", "Li");
        intent.putExtra("search_source", "NORMAL");
        intent.putExtra("type", "friend");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();

        BackendServer.Request request = waitForRequest("/s/friend/searchRelations/0");
        assertEquals("Li", request.form.get("keyword"));
        List<String> names = names((ListView) results.findViewById(R.id.search_result_list));
        assertEquals(2, names.size());
        assertTrue(names.contains("Lin") && names.contains("Ma"));
    }

    @Test
    public void aFollowElsewhereRefreshesAnOpenPeopleSearch() {
        seedData("/s/friend/searchRelations/0", PEOPLE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        intent.putExtra("key_word", "Li");
        intent.putExtra("type", "friend");
        SearchResultsActivity results = Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
        waitForRequest("/s/friend/searchRelations/0");

        // a consultant followed on another screen posts code 22
        backend.clearRequests();
        // Posting a ResponseResult with code 22 on the default EventBus makes the open screen send
        // page 0 again. Clearing the requests first ensures the wait sees that new request, and
        // the list must still hold both people afterward.
        EventBus.getDefault().post(new ResponseResult(22));
        waitForRequest("/s/friend/searchRelations/0");
        assertEquals(2, names((ListView) results.findViewById(R.id.search_result_list)).size());
    }

    @Test
    public void aFailedNextPageOfNetworkExpansionCanBeAskedAgain() {
        seedData("/s/friend/getRelations/0", PEOPLE);
        // setupActivity runs the full create, start and resume sequence. The screen asks for page
        // 0 and then for page 1 with no action from the test.
        SocialDevelopActivity social = Robolectric.setupActivity(SocialDevelopActivity.class);
        waitForRequest("/s/friend/getRelations/0");
        waitForRequest("/s/friend/getRelations/1");   // no reply stored: the backend answers 404
        // Finds the footer text inside the list by the base library's load-more id and expects its
        // error text. The tap goes to the footer's parent row, which must send page 1 again.
        TextView footer = social.findViewById(R.id.search_lv).findViewById(com.quaronix.base.android.R.id.base_tv_load_more);
        assertEquals("数据加载出错，请稍候再试", footer.getText().toString());
        backend.clearRequests();
        tap((android.view.View) footer.getParent());
        waitForRequest("/s/friend/getRelations/1");
    }

    @Test
    public void networkExpansionShowsThePeopleOffered() {
        seedData("/s/friend/getRelations/0", PEOPLE);
        SocialDevelopActivity social = Robolectric.setupActivity(SocialDevelopActivity.class);
        waitForRequest("/s/friend/getRelations/0");
        List<String> names = names((ListView) social.findViewById(R.id.search_lv));
        // page 0 comes once: the empty list's footer row is no end to load more from
        assertEquals(2, names.size());
        assertTrue(names.contains("Lin") && names.contains("Ma"));
        ListView list = social.findViewById(R.id.search_lv);
        // Clicks position 0 with a null view and id 0, which must open the first person, userId 5.
        list.performItemClick(null, 0, 0);
        assertEquals("5", nextStartedIntent().getStringExtra("friendId"));
        // the footer row (加载中…) is no one to choose: asked to choose it, the list keeps the first
        // person, and centre (which the list turns into a row tap) opens that person without a crash
        list.requestFocus();
        list.setSelection(list.getCount() - 1);
        // The down and up DPAD_CENTER pair completes a key press on the focused list.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("5", nextStartedIntent().getStringExtra("friendId"));
    }
}
