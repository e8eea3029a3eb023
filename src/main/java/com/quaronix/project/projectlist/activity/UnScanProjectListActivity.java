/*
 * Hosts one NewFilterProjectListFragment with list type 18 inside the shared elite layout, with
 * the tip hidden and a fixed title. The fragment's page visibility follows the activity's resume
 * and pause, and start launches the activity from any context.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

public class UnScanProjectListActivity extends BaseActivity {

    Button backButton;
    TextView tipView;
    TextView titleView;
    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite);
        backButton = (Button) this.findViewById(R.id.elite_back);
        tipView = (TextView) this.findViewById(R.id.tip_title);
        titleView = (TextView) this.findViewById(R.id.elite_title);
        initViews();
        initFragment();
    }

    private void initViews() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tipView.setVisibility(View.GONE);
        titleView.setText("未浏览项目");
    }

    private void initFragment() {
        // When the activity is recreated, the fragment manager may already hold the list in the
        // container. That instance is then reused and given its type again instead of adding a
        // second one.
        Object existing = getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        if (existing instanceof NewFilterProjectListFragment) {
            listFragment = (NewFilterProjectListFragment) existing;
            listFragment.setListType(18);
            return;
        }
        listFragment = new NewFilterProjectListFragment();
        listFragment.setListType(18);
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, listFragment).commit();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }

    /**
     * Starts the activity with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UnScanProjectListActivity.class);
        context.startActivity(intent);
    }
}
