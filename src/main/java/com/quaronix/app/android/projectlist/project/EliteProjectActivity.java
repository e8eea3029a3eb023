/*
 * Shows a list fragment with index 8 and the "content" extra as its source, with a back button
 * that finishes the activity. When the container already holds a list fragment, such as one
 * restored by the fragment manager after recreation, that instance is reused and configured again
 * instead of adding a second one. onResume and onPause forward visibility to the fragment.
 */
package com.quaronix.app.android.projectlist.project;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.app.android.projectlist.R;
import com.quaronix.base.android.BaseActivity;

public class EliteProjectActivity extends BaseActivity {
    Button backButton;
    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite);
        backButton = (Button) findViewById(R.id.elite_back);

        bindBackButton();

        addListFragment();

        
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void addListFragment() {
        // The instanceof check is also false for an empty container, so a new fragment is made on
        // first launch.
        boolean restored = getSupportFragmentManager().findFragmentById(R.id.fragmentContent) instanceof NewFilterProjectListFragment;
        if (restored) {
            listFragment = (NewFilterProjectListFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
        } else {
            listFragment = new NewFilterProjectListFragment();
        }
        // Index and source are applied to both new and reused fragments, so a reused one gets the
        // current intent's source.
        listFragment.setListIndex(8);

        String content = getIntent().getStringExtra("content");
        listFragment.setSource(content);

        // Only a new fragment is committed, because a reused one is already attached.
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, listFragment).commit();
        }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }
}
