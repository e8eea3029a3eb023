/*
 * Shows either the user's history, their liked projects, or a general list with its own id and
 * title, chosen by the string extra "EXTRA". readSourceType stores the type, then setupTitle picks
 * the title and, in the general case, reads the id. addListFragment then picks list index 2, 3 or
 * 15, and it must run after setupTitle because the general id is read there first. A missing or
 * unknown type finishes the activity without adding a fragment.
 */
package com.quaronix.app.android.projectlist.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.app.android.projectlist.R;
import com.quaronix.base.android.BaseActivity;

public class CollectAndHistoryActivity extends BaseActivity {
    Button backButton;
    TextView titleView;
    private String sourceType;
    private int generalId;

    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_collect);
        ButterKnife.bind(this);
        
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);

        readSourceType();
        setupTitle();
        addListFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            listFragment.setVisibleChange(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.setVisibleChange(false);
        }
    }

    private void setupTitle() {
        backButton.setVisibility(View.VISIBLE);
        // The activity itself handles the click, which reaches onClick below.
        backButton.setOnClickListener(this);
        if ("TYPE_HISTORY".equals(sourceType)) {
            titleView.setText(R.string.history_projects);
        } else if ("TYPE_COLLECT".equals(sourceType)) {
            titleView.setText(R.string.liked_projects);
        } else if ("TYPE_GENERAL".equals(sourceType)) {
            // The general id defaults to 1 when absent and is kept for addListFragment.
            generalId = getIntent().getIntExtra("id", 1);
            String generalTitle = getIntent().getStringExtra("title");
            titleView.setText(generalTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the back button finishes here.
        super.onClick(v);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    private void addListFragment() {
        listFragment = new NewFilterProjectListFragment();
        // Collect maps to index 2 and history to 3. General maps to 15, together with the id read
        // in setupTitle.
        if ("TYPE_COLLECT".equals(sourceType)) {
            listFragment.setListIndex(2);
        } else if ("TYPE_HISTORY".equals(sourceType)) {
            listFragment.setListIndex(3);
        } else if ("TYPE_GENERAL".equals(sourceType)) {
            listFragment.setListIndex(15);
            listFragment.setBrandId(generalId);
        } else {
            // finish() does not return from the method, so return here to skip the fragment commit.
            finish();
            return;
        }

        // replace swaps out any fragment already in the container instead of adding a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, listFragment).commit();
    }

    private void readSourceType() {
        sourceType = getIntent().getStringExtra("EXTRA");

        // finish() only marks the activity to close, so onCreate goes on. setupTitle then matches
        // no type, and addListFragment reaches its else branch and returns.
        if (TextUtils.isEmpty(sourceType)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }
}
