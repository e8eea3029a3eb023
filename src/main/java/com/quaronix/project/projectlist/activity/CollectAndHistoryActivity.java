/*
 * Shows a titled project list in one of three modes, chosen by the "EXTRA" string extra: collected
 * projects, history, or a general list whose id and title come from the intent. onCreate reads the
 * mode, then sets up the header, then builds a NewFilterProjectListFragment. The header step must
 * come first because it stores the general id that the fragment needs. onResume and onPause tell
 * the fragment when the page is visible.
 */
package com.quaronix.project.projectlist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

@Route(path = "/projectlist/collectandhistory")
public class CollectAndHistoryActivity extends BaseActivity {

    /**
     * These are the values accepted in the "EXTRA" extra; any other value makes setupFragment
     * finish the activity.
     */
    public static final String TYPE_COLLECT = "TYPE_COLLECT";
    public static final String TYPE_HISTORY = "TYPE_HISTORY";
    public static final String TYPE_GENERAL = "TYPE_GENERAL";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";

    Button backButton;
    TextView titleView;

    private String type;
    /**
     * Filled only for TYPE_GENERAL, in setupHeader, from EXTRA_ID; it defaults to 1 when that
     * extra is absent and is passed on as the fragment's region id.
     */
    private int generalId;
    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_collect);
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);

        // Calling finish() inside readType does not return from onCreate, so the next two steps
        // still run; with an empty type no branch matches in either of them, and setupFragment
        // finishes again without adding a fragment.
        readType();
        setupHeader();
        setupFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            listFragment.setPageVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.setPageVisible(false);
        }
    }

    private void setupHeader() {
        backButton.setVisibility(View.VISIBLE);
        // The activity itself is the listener, so clicks go to onClick below, which closes the
        // page only for btnBack.
        backButton.setOnClickListener(this);
        if (TYPE_HISTORY.equals(type)) {
            titleView.setText(R.string.history_projects);
        } else if (TYPE_COLLECT.equals(type)) {
            titleView.setText(R.string.liked_projects);
        } else if (TYPE_GENERAL.equals(type)) {
            generalId = getIntent().getIntExtra(EXTRA_ID, 1);
            // A missing title extra gives null, which setText shows as empty text.
            String title = getIntent().getStringExtra(EXTRA_TITLE);
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }

    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        // Maps each type to a list type code: collect 2, history 3, general 15. An unknown type
        // calls finish() and adds no fragment.
        if (TYPE_COLLECT.equals(type)) {
            listFragment.setListType(2);
        } else if (TYPE_HISTORY.equals(type)) {
            listFragment.setListType(3);
        } else if (TYPE_GENERAL.equals(type)) {
            listFragment.setListType(15);
            listFragment.setRegionId(generalId);
        } else {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, listFragment).commit();
    }

    private void readType() {
        type = getIntent().getStringExtra("EXTRA");
        if (TextUtils.isEmpty(type)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }
}
