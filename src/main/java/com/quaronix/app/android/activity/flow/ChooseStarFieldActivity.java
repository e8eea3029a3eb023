/*
 * Hosts a three-tab pager and tracks the current tab in the static currentTab, so
 * createDetectorInfo can build a page event for that tab. Tab clicks are caught through listeners
 * attached by reflection to each tab's private view; each listener sets currentTab and calls
 * loadCurrentDetectorInfo. When the launching Intent carries a whereFrom extra, createDetectorInfo
 * returns a focus-modification event instead of the tab event. A loading dialog opened in onCreate
 * stays up until a ResponseResult with code 46 arrives. Leaving through the back button or the
 * back key posts a ResponseResult with code 27 before finishing.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.StarFieldFragmentPageAdapter;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.ui.viewpager.NoScrollViewPager;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/starfield")
public class ChooseStarFieldActivity extends BaseActivity {

    public static String WHERE_FROM_KEY = "whereFrom";
    public static String FILTER_KEY = "filter";
    public static String STAR_KEY = "star";

    Button backButton;
    TextView titleView;
    TabLayout tabLayout;
    NoScrollViewPager viewPager;
    /**
     * Because it is static, its value is shared by every instance and outlives the activity;
     * onCreate resets it to 0 only on a fresh start.
     */
    public static int currentTab = 0;

    public static final String TYPE_PROJECT = "type_project";
    public static final String TYPE_COLUMN = "type_column";
    public static final String TYPE_FA = "type_fa";

    private DetectorInfo focusInfo;




    public static void start(Context context, String whereFrom){
        Intent intent = new Intent(context, ChooseStarFieldActivity.class);
        intent.putExtra(WHERE_FROM_KEY, whereFrom);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The reset happens before super.onCreate and only when there is no saved state, so a
        // recreated activity keeps the last chosen tab index.
        if (savedInstanceState == null) {
            currentTab = 0;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workbench);
        initViews();
        titleView.setText("关注管理");
        setupPager();
        adjustTabSpacing(tabLayout);
        // bindTabClicks already ran inside setupPager. setOnClickListener replaces the earlier
        // listener, so each tab still ends up with one.
        bindTabClicks(tabLayout);
        // Dismissed by hideLoading2 when an event with code 46 is received.
        getLoadingDialog();
    }

    private void initViews(){
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp_source_pager);
        backButton.setOnClickListener(this);
    }

    private void setupPager(){
        String[] tabs = {"项目", "专栏", "FA"};
        StarFieldFragmentPageAdapter adapter = new StarFieldFragmentPageAdapter(
                getSupportFragmentManager(), this, tabs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        bindTabClicks(tabLayout);
    }



    @Override
    protected DetectorInfo createDetectorInfo() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(WHERE_FROM_KEY))) {
            // focusInfo is built once and then reused. A whereFrom equal to "filter" gives the
            // FILTER subtype, and any other non-empty value gives FOCUS_TAB.
            if (focusInfo == null) {
                if (FILTER_KEY.equals(getIntent().getStringExtra(WHERE_FROM_KEY))) {
                    focusInfo = infoManager.createWithSubtype("MODIFY_FOCUS", "FILTER");
                } else {
                    focusInfo = infoManager.createWithSubtype("MODIFY_FOCUS", "FOCUS_TAB");
                }
            }
        }
        // currentDetectorInfo is rebuilt for tab indices 0 to 2; any other value keeps its
        // previous object.
        if(currentTab == 0){
            currentDetectorInfo = infoManager.createWithSubtype("RSS_SCOPE_PAGE", "PROJECT_TAB");
        }else if(currentTab == 1){
            currentDetectorInfo = infoManager.createWithSubtype("RSS_SCOPE_PAGE", "COLUMN_TAB");
        }else if(currentTab == 2){
            currentDetectorInfo = infoManager.createWithSubtype("RSS_SCOPE_PAGE", "FA_LIST_TAB");
        }

        // Example: whereFrom "filter" with currentTab 1 still refreshes currentDetectorInfo to the
        // COLUMN_TAB event, but the method returns the MODIFY_FOCUS/FILTER event.
        return !TextUtils.isEmpty(getIntent().getStringExtra(WHERE_FROM_KEY)) ? focusInfo : currentDetectorInfo;
    }

    /**
     * 通过反射取得每个标签的视图并设置点击监听
     *
     * @param tabLayout tabLayout
     */
    private void bindTabClicks(final TabLayout tabLayout) {
        // If the private "view" field is missing, the exception is caught and that tab gets no
        // listener. A null tab ends the loop, and a null view returns from the method, which skips
        // all later tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                break;
            }

            Class<?> tabClass = tab.getClass();
            try {
                Field viewField = tabClass.getDeclaredField("view");
                viewField.setAccessible(true);
                final View tabView = (View) viewField.get(tab);
                if (tabView == null) {
                    return;
                }
                // The index is stored as a boxed Integer tag so the listener can read it back on
                // click.
                tabView.setTag(i);
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        currentTab = (int)tabView.getTag();
                        // currentTab is updated first, so the reload sees the clicked tab.
                        loadCurrentDetectorInfo();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void adjustTabSpacing(final TabLayout tabLayout) {
        // Posted so it runs after the TabLayout has been laid out and its first child, the tab
        // strip, exists.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int dp30 = CommonUtils.dpToPx(tabLayout.getContext(), 30);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The width is a raw 80 pixels, while both margins are 30 dp converted to
                        // pixels.
                        params.width = 80;
                        params.leftMargin = dp30;
                        params.rightMargin = dp30;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    @Override
    @Subscribe
    public void onEventMainThread(ResponseResult result) {
        switch (result.getCode()){
            case 46:
                hideLoading2();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case com.quaronix.im.R.id.btnBack:
                exitWithResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through exitWithResult, so event 27 is posted on both exit paths;
        // the key is still passed on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitWithResult(){
        EventBus.getDefault().post(new ResponseResult(27));
        finish();
    }
}
