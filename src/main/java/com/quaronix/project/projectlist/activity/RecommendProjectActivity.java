/*
 * Shows the recommended-projects list in a NewFilterProjectListFragment with list type 7, plus a
 * tip layout that appears while the KEY_RECOMMEND_TIP preference is true, which is also the case
 * when it was never set. The fragment is reused when the fragment manager already holds one, and
 * it is told when the page becomes visible or hidden.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

@Route(path = "/projectlist/recommendproject")
public class RecommendProjectActivity extends BaseActivity {

    Button backButton;
    RelativeLayout tipLayout;
    private NewFilterProjectListFragment listFragment;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        backButton = (Button) findViewById(R.id.recommend_back);
        tipLayout = (RelativeLayout) findViewById(R.id.recommend_tip_layout);

        context = this;
        setupTip();
        setupFragment();
    }

    private void setupTip() {
        // The third argument makes an unset preference count as true, so the tip shows on first
        // use.
        if (PreferenceUtils.getBoolean("KEY_RECOMMEND_TIP", context, true)) {
            tipLayout.setVisibility(View.VISIBLE);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupFragment() {
        // After recreation the fragment manager already holds the earlier fragment; reusing it
        // avoids adding a second one to the same container.
        listFragment = (NewFilterProjectListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContent);
        boolean restored = listFragment != null;
        if (!restored) {
            listFragment = new NewFilterProjectListFragment();
        }
        // Applied to a reused fragment as well, because the type is set on the instance rather
        // than through the transaction.
        listFragment.setListType(7);
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContent, listFragment)
                    .commit();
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
