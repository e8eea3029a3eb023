/*
 * Shows a region's selected projects in a NewFilterProjectListFragment with list type 17 under a
 * header with a back button. Both the starting intent and any later one go through
 * handlePrefecture. An intent carrying "prefecture_id" sets the title and replaces the list with a
 * fresh fragment for that region, while an intent without it changes nothing. Visibility is passed
 * to the fragment in onResume and onPause.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.head.CommonHeadView;
import com.quaronix.base.android.model.RecommendModuleInfo;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

public class RpTopProjectActivity extends BaseActivity {

    private CommonHeadView headerView;

    private NewFilterProjectListFragment listFragment;

    private RecommendModuleInfo moduleInfo;
    private String fromTag;
    private String prefectureId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elite);
        headerView = (CommonHeadView) findViewById(R.id.header);
        headerView.setLeftImgVisible(true);
        headerView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handleIntent(getIntent());
    }

    /**
     * A new intent reaching this running activity is handled the same way as the first one, so it
     * can switch the region in place.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        handlePrefecture(intent);
    }

    private void handlePrefecture(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without the key, the header title stays hidden and no fragment is added.
        if (bundle != null && bundle.containsKey("prefecture_id")) {
            prefectureId = intent.getStringExtra("prefecture_id");
            headerView.setTitleTextVisible(true);
            headerView.setTitle("大数据精选");
            setupFragment();
        }
    }

    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        listFragment.setListType(17);
        // Prepares the fragment's detector under the tab name "level1" and submits it with
        // argument 1, before the fragment is attached.
        listFragment.prepareTabDetector("level1");
        listFragment.submitDetector(1);

        try {
            // A missing or non-numeric id makes parseInt throw, and the region id falls back to 0.
            listFragment.setRegionId(Integer.parseInt(prefectureId));
        } catch (Exception e) {
            e.printStackTrace();
            listFragment.setRegionId(0);
        }

        // replace drops any fragment added by an earlier intent, so only the latest region's list
        // stays.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, listFragment)
                .commit();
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
     * Fixed path string returned to the base activity's getUrlPath hook. getTpPath below returns a
     * fixed query-style string the same way.
     */
    @Override
    public String getUrlPath() {
        return "/deal_ease/project/elite";
    }

    @Override
    public String getTpPath() {
        return "tp_from_list=column_elite";
    }
}
