/*
 * Drives AtlasActivity for tag 5 against seeded server replies, then checks the requests it sends
 * and the texts it shows. Each reply is a "flow" list that starts with the shared HEAD entries and
 * then holds the tab's own rows. openAtlas builds the routed intent with the tag and the starting
 * tab. shown idles the main looper before it reads the content frame. shownViews walks the view
 * tree depth-first, tab uses it to pick the top-drawn tab with a given tag, and pullUp fakes the
 * drag that asks for the next page.
 */
package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The industry atlas of one tag, /atlas/detailpag: its map, project and news tabs. */
public class AtlasTest extends AppTestBase {

    /**
     * Opening entries shared by every flow reply: a header for tag 5 and a tab area whose three
     * tab keys are the tags that tab() looks up. The text has no enclosing brackets, so each reply
     * splices it into its own flow array ahead of the tab's rows.
     */
    private static final String HEAD = "{\"type\":\"header\",\"data\":{\"tagId\":\"5\",\"name\":\"Robotics\",\"upCount\":12,"
            + "\"youxuanOnlineCount\":3}},{\"type\":\"tabArea\",\"data\":[{\"tab\":\"map\",\"title\":\"Map\"},"
            + "{\"tab\":\"allProjects\",\"title\":\"Projects\"},{\"tab\":\"news\",\"title\":\"News\"}]}";

    @Test
    public void tagShowsItsMapProjectsAndNews() {
        // The map reply nests two subtags under one second-level tag, and all three names must
        // show.
        seedData("/s/map/getmap/0", "{\"flow\":[" + HEAD + ",{\"type\":\"tagLevel2\",\"data\":{\"tagId\":9,"
                + "\"tagName\":\"Industrial arms\",\"upCount\":12,\"subTags\":[{\"tagId\":10,\"tagName\":\"Grippers\","
                + "\"upCount\":4},{\"tagId\":11,\"tagName\":\"Machine vision\",\"upCount\":8}]}}]}");
        seedData("/s/map/getallprojects/0", "{\"flow\":[" + HEAD + ",{\"type\":\"uniqProject\",\"data\":{\"projectName\":"
                + "\"Gripper Labs\",\"outId\":\"o1\",\"logoLink\":\"http://127.0.0.1/o1.png\"}},{\"type\":\"uniqProject\",\"data\":{\"projectName\":\"Sight Systems\","
                + "\"outId\":\"o2\",\"logoLink\":\"http://127.0.0.1/o2.png\"}}]}");
        seedData("/s/map/getnews/0", "{\"flow\":[" + HEAD + ",{\"type\":\"news\",\"data\":{\"projectName\":\"Gripper Labs\","
                + "\"leadsTitle\":\"Gripper Labs raises series A\",\"logoLink\":\"http://127.0.0.1/o1.png\"}},{\"type\":\"news\",\"data\":{\"projectName\":"
                + "\"Sight Systems\",\"leadsTitle\":\"Sight Systems opens Shenzhen office\",\"logoLink\":\"http://127.0.0.1/o2.png\"}}]}");
        // The follow and favor replies are empty objects, because the test checks only the request
        // sent and the label the row then shows.
        seedData("/s/map/outtags/5", "{}");
        seedData("/s/source/outfavor/o1", "{}");
        loginAs("tok-4", "10", 0);

        AtlasActivity atlas = openAtlas("map");

        // The tag id reaches the form as the string "5", although openAtlas stores it as an int,
        // while the path keeps page 0.
        assertEquals("5", waitForRequest("/s/map/getmap/0").form.get("tagId"));
        List<String> map = shown(atlas);
        assertTrue(map.toString(), map.contains("Industrial arms"));
        assertTrue(map.toString(), map.contains("Grippers"));
        assertTrue(map.toString(), map.contains("Machine vision"));

        // the header follows the tag: 关注 turns into 已关注
        View header = ((ViewGroup) atlas.findViewById(R.id.rv_list)).getChildAt(0);
        // The 12 and the 3 in the second text come from HEAD's upCount and youxuanOnlineCount.
        assertEquals("[Robotics, 12个项目，3个在融项目, 关注]", texts(header).toString());
        tap(header.findViewById(R.id.ll_addstar));
        assertEquals("tok-4", waitForRequest("/s/map/outtags/5").form.get("access_token"));
        assertEquals("[Robotics, 12个项目，3个在融项目, 已关注]", texts(header).toString());

        tap(tab(atlas, "allProjects"));
        assertEquals("5", waitForRequest("/s/map/getallprojects/0").form.get("tagId"));
        List<String> projects = shown(atlas);
        assertTrue(projects.toString(), projects.contains("Gripper Labs"));
        assertTrue(projects.toString(), projects.contains("Sight Systems"));

        // a project row follows its project
        View row = shownViews(atlas.findViewById(R.id.fl_content), R.id.rl_uniq_item, null, new ArrayList<View>()).get(0);
        assertTrue(texts(row).toString(), texts(row).containsAll(Arrays.asList("Gripper Labs", "关注")));
        tap(row.findViewById(R.id.ll_addstar));
        // The favor request's path ends in o1, the first project's outId.
        assertEquals("1", waitForRequest("/s/source/outfavor/o1").form.get("action"));
        // Both checks are needed: finding "已关注" alone would still pass if the old "关注" label
        // stayed beside it.
        assertTrue(texts(row).toString(), texts(row).contains("已关注") && !texts(row).contains("关注"));

        tap(tab(atlas, "news"));
        assertEquals("5", waitForRequest("/s/map/getnews/0").form.get("tagId"));
        List<String> news = shown(atlas);
        assertTrue(news.toString(), news.contains("Gripper Labs raises series A"));
        assertTrue(news.toString(), news.contains("Sight Systems opens Shenzhen office"));
    }

    @Test
    public void aMapEntryOfAKindTheAppDoesNotKnowIsPassedOver() {
        // The unknown "promo" entry comes before the known one, so "Industrial arms" shows only if
        // reading goes on past the unknown kind.
        seedData("/s/map/getmap/0", "{\"flow\":[" + HEAD + ",{\"type\":\"promo\",\"data\":{}},{\"type\":\"tagLevel2\","
                + "\"data\":{\"tagId\":9,\"tagName\":\"Industrial arms\",\"upCount\":12}}]}");
        loginAs("tok-4", "10", 0);

        AtlasActivity atlas = openAtlas("map");
        waitForRequest("/s/map/getmap/0");
        assertTrue(shown(atlas).toString(), shown(atlas).contains("Industrial arms"));
    }

    @Test
    public void aServerErrorOnTheNextPageOfProjectsKeepsTheProjectsShown() {
        seedData("/s/map/getallprojects/0", "{\"flow\":[" + HEAD + ",{\"type\":\"uniqProject\",\"data\":{\"projectName\":"
                + "\"Gripper Labs\",\"outId\":\"o1\",\"logoLink\":\"http://127.0.0.1/o1.png\"}}]}");
        loginAs("tok-4", "10", 0); // no reply is stored for page 1: the server answers 404

        AtlasActivity atlas = openAtlas("allProjects");
        waitForRequest("/s/map/getallprojects/0");
        assertTrue(shown(atlas).toString(), shown(atlas).contains("Gripper Labs"));
        pullUp(atlas.findViewById(R.id.refreshLayout));
        // Waiting for the page-1 request, and then idling in shown, lets the 404 be handled before
        // the page-0 row is looked for again.
        waitForRequest("/s/map/getallprojects/1");
        assertTrue(shown(atlas).toString(), shown(atlas).contains("Gripper Labs"));
    }

    /** The atlas of tag 5, opened by its route on the given tab. */
    private AtlasActivity openAtlas(String tabType) {
        Bundle extras = new Bundle();
        extras.putInt("tagid", 5);
        extras.putString("tabType", tabType);
        // The tag travels as the int extra "tagid" and the tab as its key; for example
        // "allProjects" opens straight on the project list.
        return Robolectric.buildActivity(AtlasActivity.class, routed("/atlas/detailpag", extras)).setup().get();
    }

    /** A finger drags the list up by 80dp from its bottom edge, which asks for the next page. */
    private static void pullUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag starts 5 px above the bottom edge and moves up 40 dp, then 80 dp, 50 ms apart.
        // At density 2 that is 80 px and then 160 px. All three events share the down time t.
        float y = list.getHeight() - 5;
        float dp = list.getResources().getDisplayMetrics().density;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 40 * dp, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 80 * dp, 0));
    }

    /** The texts of the tab that is showing. */
    private List<String> shown(AtlasActivity atlas) {
        // Idling the main looper first lets replies posted back to the main thread reach the views
        // before their texts are read.
        idleMainLooper(200);
        return texts(atlas.findViewById(R.id.fl_content));
    }

    /**
     * The shown views below root with the id (0: any) and the tag (null: any), in drawing order: the last
     * is drawn on top (the pinned tab row over the list's own).
     */
    private static List<View> shownViews(View root, int id, Object tag, List<View> found) {
        // A view is kept only if it is shown and passes both filters. It is added before its
        // children, so the list follows drawing order.
        if (root.isShown() && (id == 0 || root.getId() == id) && (tag == null || tag.equals(root.getTag()))) {
            found.add(root);
        }
        // A view that is not a ViewGroup ends the loop at once and adds only itself. Children of a
        // hidden view are still visited, but isShown is false for them too, so none of them are
        // kept.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shownViews(((ViewGroup) root).getChildAt(i), id, tag, found);
        }
        return found;
    }

    /** The tab with the tag that a finger reaches: the one drawn on top. */
    private static View tab(AtlasActivity atlas, String tag) {
        List<View> tabs = shownViews(atlas.findViewById(R.id.fl_content), 0, tag, new ArrayList<View>());
        // Throws IndexOutOfBoundsException when no shown view carries the tag.
        return tabs.get(tabs.size() - 1);
    }
}
