/*
 * Shows a configurable project list whose request data, URL, brand, keyword and recommendation
 * type all come from intent extras. onCreate binds the views and back button, then readIntent runs
 * readExtras followed by loadList. That order matters because loadList hands the fields readExtras
 * filled to a new list fragment with index 16. Each extra is read only when present, so absent
 * ones leave their fields at null or 0. onResume and onPause pass the activity's visibility to the
 * fragment.
 */
package com.quaronix.app.android.projectlist.project;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.app.android.projectlist.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.RecommendModuleInfo;

public class GeneralProjectListActivity extends BaseActivity {
    Button backButton;
    TextView titleView;
    TextView tipView;
    private NewFilterProjectListFragment listFragment;
    private String requestData;
    private String requestUrl;
    private String pageTitle;
    private String keyWord;
    private int brandId;
    private RecommendModuleInfo recommendModule;
    private String recType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.projectlist_activity_rss_project_list);
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        tipView = (TextView) findViewById(R.id.tip_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The views must be found before this call, since readExtras writes to the tip and title
        // views.
        readIntent(getIntent());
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

    private void readIntent(Intent intent) {
        readExtras(intent);
        loadList();

    }

    /**
     * 读项目列表
     */
    private void loadList() {
        listFragment = new NewFilterProjectListFragment();
        // The recommendation type is passed only when non-empty; otherwise the fragment keeps its
        // own value.
        if (!TextUtils.isEmpty(recType)) {
            listFragment.setRecType(recType);
        }
        listFragment.setRequestData(requestData);
        listFragment.setRequestUrl(requestUrl);
        listFragment.setBrandId(brandId);
        listFragment.setListIndex(16);
        listFragment.setKeyWord(keyWord);
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, listFragment).commit();
    }


    private void readExtras(Intent intent) {
        // The tip appears only when the recommend extra carries a non-empty tip. If the extra is
        // present without a tip, the tip view keeps its layout visibility; without the extra it is
        // hidden.
        if (intent.hasExtra("recommend")) {
            recommendModule = (RecommendModuleInfo) intent.getExtras().getSerializable("recommend");
            if (recommendModule != null) {
                if (!TextUtils.isEmpty(recommendModule.getTip())) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(recommendModule.getTip());
                }
                if (!TextUtils.isEmpty(recommendModule.getType())){
                    recType = recommendModule.getType();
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
            // The -1 default applies only when the key exists but holds no int; without the key,
            // brandId stays 0.
            brandId = intent.getIntExtra("brand_id", -1);
        }

        if (intent.hasExtra("BUNDLE_KEY_SEARCH_KEY_WORD")) {
            keyWord = intent.getStringExtra("BUNDLE_KEY_SEARCH_KEY_WORD");
        }


        // An empty or missing title leaves the layout's title text in place.
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
    }

}
