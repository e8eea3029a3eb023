/*
 * Opens a configurable project list. readExtras copies an optional RecommendModuleInfo and several
 * string and int extras into fields, and sets the title and tip views. setupFragment then hands
 * those fields to a NewFilterProjectListFragment with list type 16. loadFromIntent fixes that
 * order, because the fragment setters read the fields that readExtras fills. onResume and onPause
 * forward the page's visibility to the fragment once it exists.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.RecommendModuleInfo;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

@Route(path = "/projectlist/generalcolumn")
public class GeneralProjectListActivity extends BaseActivity {

    Button backButton;
    TextView titleView;
    TextView tipView;

    private RecommendModuleInfo recommendInfo; // 运营位信息
    private String requestData;
    private String requestUrl;
    private String pageTitle;

    private NewFilterProjectListFragment listFragment;
    private String type;
    /**
     * Stays 0 when the brand_id extra is absent; if the extra exists but is not an int,
     * getIntExtra gives -1.
     */
    private int brandId;
    private String searchKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectlist_activity_rss_project_list);
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        tipView = (TextView) findViewById(R.id.tip_title);
        // 返回操作
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads the intent once, at creation; the views it writes to must already be bound above.
        loadFromIntent(getIntent());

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

    private void loadFromIntent(Intent intent) {
        readExtras(intent);
        setupFragment();
    }

    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        // The recommendation type becomes the statistics tag only when readExtras found a
        // non-empty one.
        if (!TextUtils.isEmpty(type)) {
            listFragment.setStatisticsTag(type);
        }
        // Fields whose extras were absent are still passed in, as null or 0.
        listFragment.setRssKey(requestData);
        listFragment.setSubFilter(requestUrl);
        listFragment.setRegionId(brandId);
        listFragment.setListType(16);
        listFragment.setExtraFilter(searchKeyWord);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, listFragment).commit();
    }

    private void readExtras(Intent intent) {
        // When the recommend extra is present but null, or has an empty tip, tipView keeps
        // whatever visibility the layout gives it; only an absent extra hides it.
        if (intent.hasExtra("recommend")) {
            recommendInfo = (RecommendModuleInfo) intent.getExtras().getSerializable("recommend");
            if (null != recommendInfo) {
                if (!TextUtils.isEmpty(recommendInfo.getTip())) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(recommendInfo.getTip());
                }

                if (!TextUtils.isEmpty(recommendInfo.getType())) {
                    type = recommendInfo.getType();
                }
            }
        } else {
            tipView.setVisibility(View.GONE);
        }

        if (intent.hasExtra("BUNDLE_KEY_REQUEST_DATA")) {
            requestData = intent.getStringExtra("BUNDLE_KEY_REQUEST_DATA");
        }

        if (intent.hasExtra("request_url")) {
            requestUrl = intent.getStringExtra("request_url");
        }
        if (intent.hasExtra("BUNDLE_KEY_TITLE")) {
            pageTitle = intent.getStringExtra("BUNDLE_KEY_TITLE");
        }
        if (intent.hasExtra("brand_id")) {
            brandId = intent.getIntExtra("brand_id", -1);
        }
        if (intent.hasExtra("BUNDLE_KEY_SEARCH_KEY_WORD")) {
            searchKeyWord = intent.getStringExtra("BUNDLE_KEY_SEARCH_KEY_WORD");
        }

        // Without a non-empty BUNDLE_KEY_TITLE, the title view keeps its layout text.
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
    }
}
