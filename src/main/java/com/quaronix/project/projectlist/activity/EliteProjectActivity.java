/*
 * Shows the elite project list. It places a NewFilterProjectListFragment with list type 8, seeded
 * with the "content" intent extra, in fragmentContent, and adds a back button that finishes the
 * activity. onResume and onPause pass the page's visibility to the fragment through
 * setPageVisible.
 */
package com.quaronix.project.projectlist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

@Route(path = "/projectlist/eliteproject")
public class EliteProjectActivity extends BaseActivity {
    Button backButton;

    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite);
        backButton = (Button) findViewById(R.id.elite_back);
        setupBackButton();
        setupFragment();
    }

    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        listFragment.setListType(8);
        listFragment.prepareProjectDetector(getIntent().getStringExtra("content"));
        // replace() swaps out any fragment already in fragmentContent, and commit() is scheduled
        // rather than run at once, so listFragment exists before the fragment's own views do.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, listFragment).commit();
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
        // Clearing the field makes any later onResume or onPause skip the fragment through their
        // null checks.
        listFragment = null;
    }
}
