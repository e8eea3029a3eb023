/*
 * Shows a collapsing toolbar with tabs over a ViewPager, backed by FaViewPagerAdapter. It opens
 * through the "/main/find_more" route or the start helper. onCreate binds the views, fires the
 * agent-list request, configures the toolbar, then creates the adapter and links the tabs to the
 * pager. The request's success callback parses the response data as a JSON array. For every
 * element whose "type" is "fieldInfo", it hands that element's "data" array to adapter.setFields.
 * Because adapter is assigned only after loadFaData has started the request, that callback relies
 * on the response arriving after onCreate has finished.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.FaViewPagerAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.FaInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/find_more")
public class FindMoreFaActivity extends BaseActivity {

    List<FaInfo> faList;
    Toolbar toolbar;
    CollapsingToolbarLayout collapsingToolbar;
    TabLayout tabLayout;
    AppBarLayout appBarLayout;
    ViewPager viewPager;
    NestedScrollView nestedScrollView;
    LinearLayout headLayout;
    TextView modifyPreferenceView;

    FaViewPagerAdapter adapter;

    /**
     * Convenience launcher for starting this screen from any Context without going through the
     * router.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FindMoreFaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_fa);
        initViews();
        // The request is only started here; the adapter it fills is created later in this same
        // method, by setupAdapter.
        loadFaData();
        setupToolbar();

        setupNothing();




        // The adapter must be set on the pager before setupViewPager, because
        // tabLayout.setupWithViewPager builds its tabs from the pager's adapter.
        setupAdapter();
        setupViewPager();
        setupTabListener();
    }

    private void initViews() {
        modifyPreferenceView = (TextView) findViewById(R.id.tv_modify_preference);
        headLayout = (LinearLayout) findViewById(R.id.head_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);
        tabLayout = (TabLayout) findViewById(R.id.toolbar_tab);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        viewPager = (ViewPager) findViewById(R.id.main_vp_container);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nsv);

        modifyPreferenceView.setOnClickListener(this);
    }


    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation when a tab is tapped.
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void loadFaData() {
        // Shows the loading indicator. Both callbacks below call hideLoading2, so it is dismissed
        // whether the request succeeds or fails.
        getLoadingDialog();
        FocusTagApi.findAgentList(AppContext.getApplicationLike().getUserToken(), 0, 0, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
                // The already-parsed response data is serialized back into a JSON string so it can
                // be walked with org.json. A null result skips parsing entirely.
                String strJSON = JsonUtils.toExposedJson(response.body().data);
                if(strJSON != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(strJSON);
                        for(int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // type is compared with Object.equals, so only a String value equal to
                            // "fieldInfo" matches. Any other value or type leaves that element
                            // unused.
                            Object type = object.get("type");
                            if(type.equals("fieldInfo")) {
                                // The element's "data" array is converted back into text and
                                // deserialized into typed FieldInfo objects through the Gson
                                // TypeToken.
                                List<StarFieldInfo.FieldInfo> fieldList = JsonUtils.listFromExposedJson(new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                                }.getType(), object.getJSONArray("data").toString());
                                adapter.setFields(fieldList);

                            }

                        }
                    } catch (JSONException e) {
                        // A malformed element ends the loop at that point. Any fields already
                        // handed to the adapter stay in place.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
            }
        });
    }

    private void setupViewPager() {
        // Binds the tabs to the pager and adds listeners that sync them in both directions.
        // setupTabListener, which runs after this, adds its own tab listener on top.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private void setupAdapter() {
        adapter = new FaViewPagerAdapter(getSupportFragmentManager(), FindMoreFaActivity.this);
        viewPager.setAdapter(adapter);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Hides the default title but shows the up arrow, whose click is handled by the navigation
        // listener below and simply closes the screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupNothing() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_modify_preference:
                Bundle bundle = new Bundle();
                // The bundle's "type" of "info" is forwarded to RouteHelper.navigateByUserStatus.
                // That call receives the "/main/myinformationactivity" route, -1 and this
                // activity.
                bundle.putString("type", "info");

                RouteHelper.navigateByUserStatus(bundle, "/main/myinformationactivity", -1, this);
                break;
        }
    }
}
