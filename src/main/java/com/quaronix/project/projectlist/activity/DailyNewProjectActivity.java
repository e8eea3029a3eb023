/*
 * Shows the list of newest projects in a NewFilterProjectListFragment, under a header whose left
 * image closes the page. The fragment gets list type 14 and the "content" extra before it is
 * attached. onResume and onPause tell it when the page is visible, and getUrlPath and getTpPath
 * return fixed path strings to the base activity.
 */
package com.quaronix.project.projectlist.activity;

import android.os.Bundle;
import android.view.View;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.head.CommonHeadView;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

/**
 * 最新上线界面
 */
public class DailyNewProjectActivity extends BaseActivity  {

    private NewFilterProjectListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_new_project_layout);
        CommonHeadView commonHeaderTitle = (CommonHeadView) findViewById(R.id.header);
        commonHeaderTitle.setLeftImgVisible(true);
        commonHeaderTitle.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commonHeaderTitle.setTitle("最新上线");
        setupFragment();
    }

    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        // Both setters run before the transaction commits, so the fragment already has its list
        // type and the "content" value (null if the extra is missing) when it is attached.
        listFragment.setListType(14);
        listFragment.prepareProjectDetector(getIntent().getStringExtra("content"));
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
        listFragment = null;
    }

    @Override
    public String getUrlPath() {
        // These are the same values that NewOnLineProjectListActivity returns.
        return "/deal_ease/project/daily";
    }

    @Override
    public String getTpPath() {
        return "tp_from_list=prefecture_daily";
    }


}
