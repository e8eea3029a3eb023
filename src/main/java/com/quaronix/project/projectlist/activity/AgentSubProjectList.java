/*
 * Hosts a NewFilterProjectListFragment with list type 9, plus two entries that open other screens
 * by route path. If the fragment manager already holds a fragment in the container, that fragment
 * is reused, and its page visibility follows onResume and onPause. A ResponseResult event with
 * code 22 only sets a flag. The list refresh itself waits until the window next gains focus and
 * then runs once per flag.
 */
package com.quaronix.project.projectlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

@Route(path = "/projectlist/agentsubproject")
public class AgentSubProjectList extends com.quaronix.base.android.BaseActivity {
    Button backButton;
    LinearLayout agentListEntry;
    LinearLayout topAgentList;

    /**
     * Set by the event handler and consumed in onWindowFocusChanged, so a refresh asked for while
     * another screen is in front waits until this window is visible again.
     */
    private boolean needsRefresh;
    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_sub);
        backButton = (Button) findViewById(R.id.agent_back);
        agentListEntry = (LinearLayout) findViewById(R.id.agent_list_entry);
        topAgentList = (LinearLayout) findViewById(R.id.top_agent_list);
        bindClickListeners();
        initFragment();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        agentListEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteHelper.navigateToPath("/main/rssIcAgent", AgentSubProjectList.this);
            }
        });
        topAgentList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteHelper.navigateToPath("/main/agentRankList", AgentSubProjectList.this);
            }
        });
    }

    private void initFragment() {
        // After a recreation the fragment manager restores the earlier fragment; reusing it avoids
        // adding a second list to the same container.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        if (existing instanceof NewFilterProjectListFragment) {
            listFragment = (NewFilterProjectListFragment) existing;
            listFragment.setListType(9);
            return;
        }
        listFragment = new NewFilterProjectListFragment();
        listFragment.setListType(9);
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, listFragment).commit();
    }

    @Override
    public void onEventMainThread(ResponseResult result) {
        // Any other result code is ignored.
        if (result.getCode() == 22) {
            needsRefresh = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            listFragment.setPageVisible(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && needsRefresh) {
            // Runs only when focus returns; clearing the flag afterwards makes one event lead to a
            // single refresh.
            listFragment.scheduleRefresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.setPageVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }
}
