/*
 * Shows a list fragment with index 14, fed by the "content" extra, with a back button that
 * finishes the activity. The fragment is swapped into the container during onCreate. onResume and
 * onPause pass the activity's visibility to it until onDestroy drops the reference.
 */
package com.quaronix.app.android.projectlist.project;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.app.android.projectlist.R;
import com.quaronix.base.android.BaseActivity;

public class DailyNewProjectActivity extends BaseActivity {
    Button backButton;
    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_new_project_layout);
        backButton = (Button) findViewById(R.id.daily_new_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addListFragment();
        
    }

    private void addListFragment() {
        listFragment = new NewFilterProjectListFragment();
        listFragment.setListIndex(14);

        // A missing extra passes null as the source.
        String content = getIntent().getStringExtra("content");
        listFragment.setSource(content);

        // replace swaps out anything already in the container rather than stacking a second list.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, listFragment).commit();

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
