/*
 * Drives the consultant screens in order against the seeded backend. The router path opens the
 * field grid, and the grid's request must carry the logged-in token. A field's label then opens
 * that field's consultant list, where a follow tap sends the follow. Each response is seeded
 * before the screen that asks for it is built, and each screen is built from the intent the
 * previous one started, so the steps only work in this order.
 */
package com.quaronix.app.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.RssIcAgentActivity;
import com.quaronix.app.android.activity.user.ICAgentListActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The IC consultants: the field grid (route /main/rssIcAgent, as the agent project list opens it) and a field's consultants. */
public class IcAgentsTest extends AppTestBase {

    @Test
    public void theFieldGridOpensAFieldsConsultantsWhoCanBeFollowed() {
        loginAs("tok-1", "7", 2);
        // Three fields are seeded so that the grid's second cell holds one field and one empty
        // slot.
        seedData("/s/find/getICFieldList", "{\"flow\":[{\"labelInfo\":{\"name\":\"AI\",\"fieldId\":\"3\"}},"
                + "{\"labelInfo\":{\"name\":\"Health\",\"fieldId\":\"5\"}},{\"labelInfo\":{\"name\":\"Energy\",\"fieldId\":\"6\"}}]}");
        ARouter.getInstance().build("/main/rssIcAgent").navigation(RuntimeEnvironment.getApplication());
        Intent open = nextStartedIntent();
        assertEquals(RssIcAgentActivity.class.getName(), open.getComponent().getClassName());
        RssIcAgentActivity fields = Robolectric.buildActivity(RssIcAgentActivity.class, open).setup().get();
        assertEquals("tok-1", waitForRequest("/s/find/getICFieldList").form.get("access_token"));
        GridView grid = fields.findViewById(R.id.agent_group);
        String shown = joinedTexts(grid.getAdapter().getView(0, null, grid)) + joinedTexts(grid.getAdapter().getView(1, null, grid));
        // Each grid cell shows two fields: cell 0 gives "AI|Health|" and cell 1 gives "Energy|"
        // plus an empty label, hence the trailing "||".
        assertEquals("AI|Health|Energy||", shown);

        // The right label of cell 0 is Health, whose fieldId 5 the next request path must end
        // with.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.right_label).performClick();
        Intent agents = nextStartedIntent();
        assertEquals(ICAgentListActivity.class.getName(), agents.getComponent().getClassName());
        // This is seeded after the intent is caught but before the list is built, so the list's
        // first request finds an answer.
        seedData("/s/find/getICAgentList/5", "{\"flow\":[{\"type\":\"agent\",\"data\":{\"agentUserId\":\"21\",\"name\":\"Cy Wu\",\"position\":\"Partner\",\"sectors\":[{\"name\":\"Health\"}],\"isFocus\":0}},"
                + "{\"type\":\"agent\",\"data\":{\"agentUserId\":\"22\",\"name\":\"Di Ma\",\"position\":\"VP\",\"sectors\":[],\"isFocus\":1}}]}");
        seedData("/s/project/updateFocusAgent/21", "{}");
        ICAgentListActivity list = Robolectric.buildActivity(ICAgentListActivity.class, agents).setup().get();
        assertEquals("tok-1", awaitRequest("/s/find/getICAgentList/5").form.get("access_token"));
        // The list's title is the tapped field's name.
        assertEquals("Health", ((TextView) list.findViewById(com.quaronix.base.android.R.id.titleTv)).getText().toString());
        ListView rows = list.findViewById(R.id.agent_list);
        String names = joinedRowTexts(rows);
        assertTrue(names, names.contains("Cy Wu") && names.contains("Partner") && names.contains("Di Ma"));

        // Row 0 is Cy Wu, sent with isFocus 0, so the tap is expected to follow (status "1")
        // rather than unfollow.
        adapterRow(rows, 0).findViewById(R.id.focus_button).performClick();
        assertEquals("1", waitForRequest("/s/project/updateFocusAgent/21").form.get("status"));
    }
}
