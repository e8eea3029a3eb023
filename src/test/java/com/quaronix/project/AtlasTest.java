package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The industry atlas of one tag, /atlas/detailpag: its map, project and news tabs. */
public class AtlasTest extends AppTestBase {

    private static final String HEAD = "{\"type\":\"header\",\"data\":{\"tagId\":\"5\",\"name\":\"Robotics\",\"upCount\":12,"
            + "\"youxuanOnlineCount\":3}},{\"type\":\"tabArea\",\"data\":[{\"tab\":\"map\",\"title\":\"Map\"},"
            + "{\"tab\":\"allProjects\",\"title\":\"Projects\"},{\"tab\":\"news\",\"title\":\"News\"}]}";

    @Test
    public void tagShowsItsMapProjectsAndNews() {
        seedData("/s/map/getmap/0", "{\"flow\":[" + HEAD + ",{\"type\":\"tagLevel2\",\"data\":{\"tagId\":9,"
                + "\"tagName\":\"Industrial arms\",\"upCount\":12,\"subTags\":[{\"tagId\":10,\"tagName\":\"Grippers\","
                + "\"upCount\":4},{\"tagId\":11,\"tagName\":\"Machine vision\",\"upCount\":8}]}}]}");
        seedData("/s/map/getallprojects/0", "{\"flow\":[" + HEAD + ",{\"type\":\"uniqProject\",\"data\":{\"projectName\":"
                + "\"Gripper Labs\",\"outId\":\"o1\",\"logoLink\":\"http://127.0.0.1/o1.png\"}},{\"type\":\"uniqProject\",\"data\":{\"projectName\":\"Sight Systems\","
                + "\"outId\":\"o2\",\"logoLink\":\"http://127.0.0.1/o2.png\"}}]}");
        seedData("/s/map/getnews/0", "{\"flow\":[" + HEAD + ",{\"type\":\"news\",\"data\":{\"projectName\":\"Gripper Labs\","
                + "\"leadsTitle\":\"Gripper Labs raises series A\",\"logoLink\":\"http://127.0.0.1/o1.png\"}},{\"type\":\"news\",\"data\":{\"projectName\":"
                + "\"Sight Systems\",\"leadsTitle\":\"Sight Systems opens Shenzhen office\",\"logoLink\":\"http://127.0.0.1/o2.png\"}}]}");
        loginAs("tok-4", "10", 0);

        Bundle extras = new Bundle();
        extras.putInt("tagid", 5);
        extras.putString("tabType", "map");
        AtlasActivity atlas = Robolectric.buildActivity(AtlasActivity.class,
                routed("/atlas/detailpag", extras)).setup().get();

        assertEquals("5", waitForRequest("/s/map/getmap/0").form.get("tagId"));
        List<String> map = shown(atlas);
        assertTrue(map.toString(), map.contains("Industrial arms"));
        assertTrue(map.toString(), map.contains("Grippers"));
        assertTrue(map.toString(), map.contains("Machine vision"));

        atlas.findViewById(R.id.fl_content).findViewWithTag("allProjects").performClick();
        assertEquals("5", waitForRequest("/s/map/getallprojects/0").form.get("tagId"));
        List<String> projects = shown(atlas);
        assertTrue(projects.toString(), projects.contains("Gripper Labs"));
        assertTrue(projects.toString(), projects.contains("Sight Systems"));

        atlas.findViewById(R.id.fl_content).findViewWithTag("news").performClick();
        assertEquals("5", waitForRequest("/s/map/getnews/0").form.get("tagId"));
        List<String> news = shown(atlas);
        assertTrue(news.toString(), news.contains("Gripper Labs raises series A"));
        assertTrue(news.toString(), news.contains("Sight Systems opens Shenzhen office"));
    }

    /** The texts of the tab that is showing. */
    private List<String> shown(AtlasActivity atlas) {
        idleMainLooper(200);
        return texts(atlas.findViewById(R.id.fl_content));
    }
}
