/*
 * Drives the tag, column and FA screens against the test backend. Each test seeds JSON replies by
 * path with seedData before building the screen that asks for them. It then waits for that
 * screen's request and runs the main looper so the reply is drawn. Next it reads the drawn texts,
 * taps views, and checks the form fields of the request that each tap sends. The helpers settle,
 * shown, lists, shownRow and near read the view tree through AppTestBase's joinedTexts,
 * joinedRowTexts, all and textViews.
 */
package com.quaronix.app.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.ChooseCityOrFieldActivity;
import com.quaronix.app.android.activity.flow.ChooseMoreTagActivity;
import com.quaronix.app.android.activity.flow.ChooseStarFieldActivity;
import com.quaronix.app.android.activity.flow.ColumnListActivity;
import com.quaronix.app.android.activity.flow.CommitOtherMoreActivity;
import com.quaronix.app.android.activity.flow.FindMoreFaActivity;
import com.quaronix.app.android.activity.flow.RssFieldActivity;
import com.quaronix.app.android.activity.flow.TagSearchResultActivity;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.project.projectlist.activity.GeneralProjectListActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Tags, columns and FAs: each screen shows what the backend sent, and its follow toggles send their FocusTagApi requests. */
public class FollowFlowsTest extends AppTestBase {

    /**
     * Two agent entries with no enclosing brackets: one test appends them after a fieldInfo entry,
     * another wraps them in brackets. Agent 21 is unfollowed (isFocused 0), agent 22 followed.
     */
    private static final String TWO_AGENTS =
            "{\"type\":\"agent\",\"data\":{\"agentId\":\"21\",\"name\":\"Cy Wu\",\"vendorName\":\"Acme\",\"isFocused\":0}},"
            + "{\"type\":\"agent\",\"data\":{\"agentId\":\"22\",\"name\":\"Di Ma\",\"vendorName\":\"Beta\",\"isFocused\":1}}";

    /** Lets the screens' delayed refreshes run, then the replies reach them. */
    private void settle(String path) {
        // The first second of looper time lets a delayed refresh post its request. waitForRequest
        // then waits until the backend has it, and the second second lets the reply reach the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForRequest(path);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String shown(android.app.Activity screen) {
        // Texts come back joined with "|", which is why the checks look for runs such as
        // "AI|Robots".
        return joinedTexts(screen.getWindow().getDecorView());
    }

    /** The rows of every column or FA list on the screen, as their adapters draw them. */
    private static String lists(android.app.Activity screen) {
        StringBuilder out = new StringBuilder();
        // all() gathers every view with the id rss_column, where findViewById would return only
        // the first.
        for (ListView list : all(screen.getWindow().getDecorView(), R.id.rss_column, new ArrayList<ListView>())) {
            out.append(joinedRowTexts(list));
        }
        return out.toString();
    }

    /** The row on screen (a child of a shown column or FA list) that shows the text. */
    private static View shownRow(android.app.Activity screen, String text) {
        for (ListView list : all(screen.getWindow().getDecorView(), R.id.rss_column, new ArrayList<ListView>())) {
            // A list that is not shown ends the inner loop at once, so a row on a hidden page is
            // never returned even if it holds the text.
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                if (joinedTexts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Throws rather than returning null, so callers can chain findViewById on the result.
        throw new AssertionError("no row on screen " + text);
    }

    /** The view with the id inside the nearest ancestor of the text's view that holds one. */
    private static View near(View root, String text, int id) {
        for (TextView label : textViews(root)) {
            if (label.getText().toString().contains(text)) {
                // Climbs from the label through its parents until a parent is not a View. The
                // first ancestor whose subtree holds the id wins, so for "Robotaxi" the button
                // comes from that result's own row.
                for (View up = label; up != null; up = up.getParent() instanceof View ? (View) up.getParent() : null) {
                    View found = up.findViewById(id);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        // Reached when no label holds the text, or no ancestor of a matching label holds the id.
        throw new AssertionError("no " + text);
    }

    @Test
    public void moreTagsShowTheTagsAndATapOrASearchResultSubscribes() {
        loginAs("tok-1", "7", 1);
        // Two groups: the first has AI (id 31, status 0) and Robots (id 32, status 1), the second
        // has Seed (id 41).
        seedData("/s/focus/getMoreTags", "[{\"label\":\"Fields\",\"piece\":[{\"lable\":\"Tech\",\"cell\":["
                + "{\"id\":31,\"name\":\"AI\",\"flag\":\"f\",\"status\":0},{\"id\":32,\"name\":\"Robots\",\"flag\":\"f\",\"status\":1}]}]},"
                + "{\"label\":\"Rounds\",\"piece\":[{\"lable\":\"Early\",\"cell\":[{\"id\":41,\"name\":\"Seed\",\"flag\":\"r\",\"status\":0}]}]}]");
        seedData("/s/focus/singleSubscribe", "{}");
        ChooseMoreTagActivity tags = Robolectric.setupActivity(ChooseMoreTagActivity.class);
        settle("/s/focus/getMoreTags");
        String texts = shown(tags);
        assertTrue(texts, texts.contains("Fields") && texts.contains("Rounds") && texts.contains("Tech") && texts.contains("AI|Robots"));

        AdapterView<?> cells = tags.findViewById(R.id.moreGridView);
        // Position 0 is AI, id 31 with status 0, so the request asks for status 1.
        cells.performItemClick(null, 0, 0);
        BackendServer.Request sent = waitForRequest("/s/focus/singleSubscribe");
        assertEquals("31", sent.form.get("id"));
        assertEquals("1", sent.form.get("status"));

        EditText box = tags.findViewById(R.id.edt_search_content);
        box.setText("robo");
        shadowOf(tags).setCurrentFocus(box); // Robolectric's activity reports only a focus set this way
        // Enter in the search box starts the result screen with the typed text. The test builds
        // that screen itself from the recorded intent, since Robolectric records started
        // activities rather than launching them.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent search = shadowOf(tags).getNextStartedActivity();
        assertEquals("robo", search.getStringExtra(TagSearchResultActivity.queryExtra));

        // Seeded after the search intent but before the result screen that requests it is built.
        seedData("/s/focus/searchTag", "[{\"id\":32,\"name\":\"Robots\",\"label\":\"Tech\",\"flag\":\"f\",\"status\":1},"
                + "{\"id\":33,\"name\":\"Robotaxi\",\"label\":\"Mobility\",\"flag\":\"m\",\"status\":0}]");
        TagSearchResultActivity results = Robolectric.buildActivity(TagSearchResultActivity.class, search).setup().get();
        assertEquals("robo", waitForRequest("/s/focus/searchTag").form.get("query"));
        idleMainLooper(200);
        texts = shown(results);
        assertTrue(texts, texts.contains("Tech") && texts.contains("Robots") && texts.contains("Mobility") && texts.contains("Robotaxi"));

        // Robotaxi has status 0, so its add button should send id 33 with status 1. The same path
        // already holds the id 31 request from above, so the check polls until the newest request
        // carries 33.
        tap(near(results.getWindow().getDecorView(), "Robotaxi", R.id.ll_addstar));
        waitFor(() -> "33".equals(lastRequest("/s/focus/singleSubscribe").form.get("id")));
        assertEquals("1", lastRequest("/s/focus/singleSubscribe").form.get("status"));
    }

    @Test
    public void findMoreFaShowsTheFieldsAndTheirFasAndAFollowIsSent() {
        loginAs("tok-1", "7", 1);
        // One fieldInfo entry with fields 3 and 5, followed by the two agents.
        seedData("/s/agent/findAgentList/0", "[{\"type\":\"fieldInfo\",\"data\":[{\"id\":3,\"name\":\"AI\"},{\"id\":5,\"name\":\"Health\"}]},"
                + TWO_AGENTS + "]");
        seedData("/s/agent/investorLike/21", "{}");
        FindMoreFaActivity screen = Robolectric.setupActivity(FindMoreFaActivity.class);
        // Settles twice on the same path; afterwards the request log is expected to hold
        // fieldId=3, the first field's id.
        settle("/s/agent/findAgentList/0");
        settle("/s/agent/findAgentList/0");
        String texts = shown(screen) + lists(screen);
        assertTrue(texts, texts.contains("AI") && texts.contains("Health") && texts.contains("Cy Wu") && texts.contains("Di Ma"));
        // Heights above zero show the tab strip and the pager were laid out with room, not just
        // present.
        assertTrue("tabs and rows on screen", screen.findViewById(R.id.toolbar_tab).getHeight() > 0
                && screen.findViewById(R.id.main_vp_container).getHeight() > 0);
        assertTrue(backend.getRequests().toString(), backend.getRequests().toString().contains("fieldId=3"));

        // The row of agent 21, which starts unfollowed, so its button shows the first of its two
        // texts.
        View follow = shownRow(screen, "Cy Wu").findViewById(R.id.rl_star_status);
        assertEquals("[关注]", texts(follow).toString());
        tap(follow);
        // The tap sends like=1 for agent 21, and the button's text then switches to its followed
        // form.
        assertEquals("1", waitForRequest("/s/agent/investorLike/21").form.get("like"));
        assertEquals("[已关注]", texts(follow).toString());
    }

    @Test
    @Config(qualifiers = "h1200dp") // the two pagers of the shared layout each take half the screen
    public void followManagementShowsTheFollowedFieldsColumnsAndFasAndSavesTheChoice() {
        loginAs("tok-1", "7", 1);
        // The Followed group holds AI (id 3, status 1); the Hot group holds Health (id 5) and
        // Energy (id 6), both status 0.
        seedData("/s/focus/getMapTag", "[{\"name\":\"Followed\",\"type\":\"focused\",\"data\":[{\"id\":3,\"name\":\"AI\",\"status\":1,\"flag\":\"f\"}]},"
                + "{\"name\":\"Hot\",\"type\":\"hotField\",\"data\":[{\"id\":5,\"name\":\"Health\",\"status\":0,\"flag\":\"f\"},"
                + "{\"id\":6,\"name\":\"Energy\",\"status\":0,\"flag\":\"f\"}]}]");
        seedData("/s/brand/focusedList/0", "{\"flow\":[{\"type\":\"brandInfo\",\"data\":{\"brandId\":\"8\",\"name\":\"Deep Tech Weekly\"}},"
                + "{\"type\":\"brandInfo\",\"data\":{\"brandId\":\"9\",\"name\":\"Health Notes\"}}]}");
        seedData("/s/agent/getFocusedList/0", "[" + TWO_AGENTS + "]");
        seedData("/s/focus/singleSubscribe", "{}");
        seedData("/s/focus/batchSubscribe", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseStarFieldActivity.class)
                .putExtra(ChooseStarFieldActivity.WHERE_FROM_KEY, ChooseStarFieldActivity.FILTER_KEY);
        ChooseStarFieldActivity screen = Robolectric.buildActivity(ChooseStarFieldActivity.class, intent).setup().get();
        settle("/s/focus/getMapTag");
        String texts = shown(screen);
        assertTrue(texts, texts.contains("Followed") && texts.contains("AI") && texts.contains("Hot") && texts.contains("Health|Energy"));

        List<AdapterView<?>> groups = all(screen.getWindow().getDecorView(), R.id.rssGridView, new ArrayList<AdapterView<?>>());
        // Index 1 is the Hot grid; its first cell is Health, status 0, so the request sends id 5
        // with status 1.
        groups.get(1).performItemClick(null, 0, 0);
        BackendServer.Request sent = waitForRequest("/s/focus/singleSubscribe");
        assertEquals("5", sent.form.get("id"));
        assertEquals("1", sent.form.get("status"));
        // Saving sends every chosen tag: 3 was followed already, 5 was just tapped, and 6 was
        // never chosen.
        tap(screen.findViewById(R.id.btn_update_filter));
        String saved = waitForRequest("/s/focus/batchSubscribe").form.get("data");
        assertTrue(saved, saved.contains("\"id\":3") && saved.contains("\"id\":5") && !saved.contains("\"id\":6"));

        // The tab views sit under tl_title's first child; tab 1 shows columns and tab 2 shows FAs,
        // each settled on its own path.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tl_title)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        settle("/s/brand/focusedList/0");
        tabs.getChildAt(2).performClick();
        settle("/s/agent/getFocusedList/0");
        // Waits until DetectorInfoManager holds an FA_LIST_TAB entry, so the FA tab has been
        // recorded before the lists are read.
        waitFor(() -> DetectorInfoManager.getInstance(screen).loadValidInfos().stream().anyMatch(i -> "FA_LIST_TAB".equals(i.getSubtype())));
        texts = lists(screen);
        assertTrue(texts, texts.contains("Deep Tech Weekly") && texts.contains("Health Notes") && texts.contains("Cy Wu") && texts.contains("Di Ma"));
    }

    @Test
    public void theSubscriptionFilterShowsTheLabelsAndSavesTheChosenOnes() {
        loginAs("tok-1", "7", 1);
        // Fields holds AI (status 1) and Health (status 0); Rounds holds Seed (status 0).
        seedData("/s/find/getFilterLabels", "{\"showFocus\":1,\"filterData\":["
                + "{\"type\":\"field\",\"name\":\"Fields\",\"labelInfoList\":[{\"label\":\"AI\",\"status\":1},{\"label\":\"Health\",\"status\":0}]},"
                + "{\"type\":\"round\",\"name\":\"Rounds\",\"labelInfoList\":[{\"label\":\"Seed\",\"status\":0}]}]}");
        seedData("/s/find/updateFilterLabels", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RssFieldActivity.class).putExtra("moduleTpInfo", "home");
        RssFieldActivity screen = Robolectric.buildActivity(RssFieldActivity.class, intent).setup().get();
        settle("/s/find/getFilterLabels");
        String texts = shown(screen);
        assertTrue(texts, texts.contains("Fields") && texts.contains("AI|Health") && texts.contains("Rounds") && texts.contains("Seed"));

        // Position 1 of the first grid is Health. With AI already chosen, both field labels are
        // saved, and Rounds, with nothing chosen, adds no key.
        all(screen.getWindow().getDecorView(), R.id.rssGridView, new ArrayList<AdapterView<?>>()).get(0).performItemClick(null, 1, 1);
        tap(screen.findViewById(R.id.btn_update_filter));
        assertEquals("{\"field\":[\"AI\",\"Health\"]}", waitForRequest("/s/find/updateFilterLabels").form.get("labels"));
        // Saving closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theColumnListShowsAllColumns() {
        loginAs("tok-1", "7", 1);
        // Column 8 is unfollowed with phase 12, which the row shows inside its issue count text;
        // column 9 is followed.
        seedData("/s/brand/allList/0", "{\"flow\":[{\"type\":\"brandInfo\",\"data\":{\"brandId\":\"8\",\"name\":\"Deep Tech Weekly\",\"phase\":\"12\",\"focused\":\"0\"}},"
                + "{\"type\":\"brandInfo\",\"data\":{\"brandId\":\"9\",\"name\":\"Health Notes\",\"phase\":\"3\",\"focused\":\"1\"}}]}");
        seedData("/s/project/investorBrandLike/8", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class).putExtra("index", 0);
        ColumnListActivity screen = Robolectric.buildActivity(ColumnListActivity.class, intent).setup().get();
        settle("/s/brand/allList/0");
        // Only one list with this id is on this screen, so findViewById is enough here.
        String rows = joinedRowTexts((ListView) screen.findViewById(R.id.rss_column));
        assertTrue(rows, rows.contains("Deep Tech Weekly") && rows.contains("共12期") && rows.contains("Health Notes"));

        View follow = shownRow(screen, "Deep Tech Weekly").findViewById(R.id.rl_star_status);
        assertEquals("[关注]", texts(follow).toString());
        tap(follow);
        // The follow tap sends like=1 for column 8 before the button text changes.
        assertEquals("1", waitForRequest("/s/project/investorBrandLike/8").form.get("like"));
        assertEquals("[已关注]", texts(follow).toString());
    }

    /** A tapped column opens its own list even when a "more" card came first in the reply. */
    @Test
    public void aTappedColumnOpensItsOwnListWhenAMoreCardCameFirst() {
        loginAs("tok-1", "7", 1);
        // The reply starts with a "more" card, so position 0 of the reply is not a column.
        seedData("/s/brand/allList/0", "{\"flow\":[{\"type\":\"brandMore\",\"data\":{}},"
                + "{\"type\":\"brandInfo\",\"data\":{\"brandId\":\"8\",\"title\":\"Deep Tech Weekly\",\"name\":\"Deep Tech Weekly\",\"phase\":\"12\",\"focused\":\"0\"}}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnListActivity.class).putExtra("index", 0);
        ColumnListActivity screen = Robolectric.buildActivity(ColumnListActivity.class, intent).setup().get();
        settle("/s/brand/allList/0");
        ListView list = screen.findViewById(R.id.rss_column);
        // Passes position 0 together with the column's row. The expected brand id 8 can only come
        // from the row, not from the reply's first entry.
        list.performItemClick(shownRow(screen, "Deep Tech Weekly"), 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        // A missing intent compares as 0, so the test fails on the value rather than with a null
        // pointer.
        assertEquals(8, open == null ? 0 : open.getIntExtra("brand_id", 0));
    }

    @Test
    public void aSearchsFooterProposesATypedTagAndAnEmptyOneIsNotSent() {
        loginAs("tok-1", "7", 1);
        seedData("/s/focus/searchTag", "[{\"id\":32,\"name\":\"Robots\",\"label\":\"Tech\",\"flag\":\"f\",\"status\":1},"
                + "{\"id\":33,\"name\":\"Robotaxi\",\"label\":\"Mobility\",\"flag\":\"m\",\"status\":0}]");
        seedData("/s/user/backTag", "{}");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), TagSearchResultActivity.class)
                .putExtra(TagSearchResultActivity.queryExtra, "quantum");
        TagSearchResultActivity results = Robolectric.buildActivity(TagSearchResultActivity.class, search).setup().get();
        waitForRequest("/s/focus/searchTag");
        // The footer opens the custom-tag dialog, which the test builds from the recorded intent.
        results.findViewById(R.id.tv_commit_custom_tag).performClick();
        Intent open = shadowOf(results).getNextStartedActivity();
        CommitOtherMoreActivity dialog = Robolectric.buildActivity(CommitOtherMoreActivity.class, open).setup().get();
        assertTrue(shown(dialog).contains("增加更多关注条件"));

        // Confirming with an empty box sends nothing, as the null lastRequest shows.
        dialog.findViewById(R.id.btn_sure).performClick();
        idleMainLooper(200);
        assertNull(lastRequest("/s/user/backTag"));
        ((EditText) dialog.findViewById(R.id.edt_dialog_more)).setText(" Quantum computing ");
        // The padded text is sent trimmed, and the dialog closes after sending.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("Quantum computing", waitForRequest("/s/user/backTag").form.get("name"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aColumnsLabelPickerShowsTheLabelsAndOpensAChosenOnesList() {
        loginAs("tok-1", "7", 2);
        // Each label carries its own requestUrl and requestData, which are passed on when that
        // label is chosen.
        seedData("/s/find/cityLabels", "[{\"name\":\"Cities\",\"rssLabelInfo\":["
                + "{\"name\":\"Paris\",\"rssTypeInfo\":{\"requestUrl\":\"s/project/byCity\",\"requestData\":{\"city\":\"Paris\"}}},"
                + "{\"name\":\"Lyon\",\"rssTypeInfo\":{\"requestUrl\":\"s/project/byCity\",\"requestData\":{\"city\":\"Lyon\"}}}]}]");
        Bundle extras = new Bundle(); // as a column's "item_list" tile hands them on
        extras.putString("request_url", "s/find/cityLabels");
        extras.putString("BUNDLE_KEY_REQUEST_DATA", "{\"kind\":\"city\"}");
        extras.putString("BUNDLE_KEY_TITLE", "选择城市");
        extras.putInt("brand_id", 2);
        // routed() turns the path into an intent carrying these extras, as the route would.
        Intent open = routed("/main/city_or_field_label", extras);
        ChooseCityOrFieldActivity screen = Robolectric.buildActivity(ChooseCityOrFieldActivity.class, open).setup().get();
        // The request data's "kind" field arrives as a form field of the label request.
        assertEquals("city", waitForRequest("/s/find/cityLabels").form.get("kind"));
        RecyclerView list = screen.findViewById(R.id.field_list);
        // Holders are created and bound by hand for positions 0 and 1, so the check does not
        // depend on the list being laid out.
        RecyclerView.ViewHolder paris = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(paris, 0);
        RecyclerView.ViewHolder lyon = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(lyon, 1);
        assertEquals("选择城市|", joinedTexts(screen.findViewById(com.quaronix.base.android.R.id.titleTv)));
        assertEquals("Paris|Lyon|", joinedTexts(paris.itemView) + joinedTexts(lyon.itemView));

        // Tapping Paris opens the project list with Paris's requestUrl and requestData, and with
        // brand_id 2 carried over from the incoming extras.
        paris.itemView.performClick();
        Intent chosen = shadowOf(screen).getNextStartedActivity();
        assertEquals(GeneralProjectListActivity.class.getName(), chosen.getComponent().getClassName());
        assertEquals("s/project/byCity", chosen.getStringExtra("request_url"));
        assertEquals("{\"city\":\"Paris\"}", chosen.getStringExtra("BUNDLE_KEY_REQUEST_DATA"));
        assertEquals(2, chosen.getIntExtra("brand_id", 0));
    }
}
