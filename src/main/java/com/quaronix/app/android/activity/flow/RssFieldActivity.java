/*
 * Lists filter groups (RssInfo), each holding labels in which a status of 1 means selected. The
 * user can toggle labels, clear them, and submit them to the server. The intent extras pick the
 * data source. An rssType of "friend" loads friend filter labels, while extras without rssType
 * call loadRssList. For reviewed users, loadRssList shows the cached list and refreshes it from
 * the find-filter endpoint; for other users it covers the screen with a tip overlay and loads all
 * labels. Each successful load caches the list in PreferenceUtils under a per-user key, fills the
 * adapter and recounts the selections. Submitting posts the selections to the friend or the find
 * endpoint, chosen by rssType, and then finishes. EventBus codes 17, 27 and 28 replace one group,
 * close the screen, or recount.
 */
package com.quaronix.app.android.activity.flow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.RssItemListAdapter;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.NewFilterLabelInfo;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.StatisticReporter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/main/rssfield")
public class RssFieldActivity extends BaseActivity{

    RelativeLayout rssFindLayout;

    Button backButton;

    RecyclerView listView;

    TextView clearFilterView;

    LinearLayout updateFilterLayout;

    TextView settingView;

    RelativeLayout settingLayout;

    private TextView filterNumberView;

    private RssItemListAdapter adapter;

    /**
     * Stays null when the extras lack "rssType". submitFilter treats any non-empty value as the
     * friend flow, and updateRssInfo checks for exactly "friend" when choosing its cache key.
     */
    private String rssType;

    public static final int DEFAULT_TYPE = 0;
    /**
     * Non-null only while the tip overlay is attached to rssFindLayout; loadRssList uses this to
     * remove the overlay.
     */
    private View tipView;

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Creates this screen's DetectorInfo record with the "PROJECT_FILTER" type through
        // infoManager.
        return infoManager.createWithType("PROJECT_FILTER");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_investor_find);


        initViews();

        // The adapter has to exist before any load starts, because both the load paths and the
        // callbacks call adapter.setItems.
        setupAdapter();


        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Only an rssType of "friend" triggers a load. Any other rssType value, or a null
            // extras bundle, leaves the list empty.
            if(bundle.containsKey("rssType")) {
                rssType = bundle.getString("rssType");
                if (rssType.equals("friend")) {
                    // Shows the loading indicator before the request. Both of its callbacks call
                    // hideLoading2.
                    getLoadingDialog();
                    loadFriendFilter();
                }
            } else {
                loadRssList();
            }

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RssFieldActivity.this.finish();
            }
        });
        clearFilterView.setOnClickListener(this);
        updateFilterLayout.setOnClickListener(this);
        settingView.setOnClickListener(this);
    }

    private void initViews() {
        rssFindLayout = (RelativeLayout) findViewById(R.id.rss_find_layout);
        backButton = (Button) findViewById(R.id.rss_field_back);
        listView = (RecyclerView) findViewById(R.id.rss_list_view);
        clearFilterView = (TextView) findViewById(R.id.btn_clear_filter);
        updateFilterLayout = (LinearLayout) findViewById(R.id.btn_update_filter);
        settingView = (TextView) findViewById(R.id.tv_setting);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_setting);
        filterNumberView = (TextView) findViewById(R.id.filter_number_icon);
    }

    private void loadFriendFilter() {
        FocusTagApi.getFriendFilterLabels(AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
                if(response != null) {
                    String strJSON = JsonUtils.toExposedJson(response.body().data);
                    if (!TextUtils.isEmpty(strJSON)) {
                        try {
                            // The TypeToken's Type is cast to Class so it matches the
                            // fromExposedJson signature used here.
                            NewFilterLabelInfo labelInfo = (NewFilterLabelInfo) JsonUtils.fromExposedJson((Class) new TypeToken<NewFilterLabelInfo>() {
                            }.getType(), strJSON);
                            if (labelInfo != null) {
                                List<RssInfo> filterList = labelInfo.getFilterData();
                                if (filterList != null && filterList.size() > 0) {
                                    // Caches the friend filter per user ID. The adapter is filled
                                    // and the count refreshed only when the list is non-empty.
                                    PreferenceUtils.putString("key_friend_filter_rss_info_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(filterList), RssFieldActivity.this);
                                    adapter.setItems(filterList);
                                    updateFilterCount();

                                } else {
                                    // An empty result clears the cached value to "". The adapter
                                    // keeps whatever items it already had.
                                    PreferenceUtils.putString("key_friend_filter_rss_info_" + AppContext.getApplicationLike().getUserID(), "", RssFieldActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs first, then the ids this screen owns are matched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_clear_filter:
                clearFilter();
                break;
            case R.id.btn_update_filter:
                submitFilter();
                break;
            case R.id.tv_setting:
                openStarFieldChooser();
                break;
        }
    }

    private void openStarFieldChooser() {
        // Opens the chooser in its filter mode, ChooseStarFieldActivity.FILTER_KEY.
        ChooseStarFieldActivity.start(this, ChooseStarFieldActivity.FILTER_KEY);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Counts selected labels across all groups, for example groups with statuses [1,0,1] and [1]
     * give 3. Every item is expected to have a non-null label list here, because size() is called
     * without a check.
     */
    private void updateFilterCount() {
        int count = 0;
        for(int i = 0; i < adapter.getItems().size(); i ++) {
            for(int j = 0; j < adapter.getItems().get(i).getLabelInfoList().size(); j ++) {
                if(adapter.getItems().get(i).getLabelInfoList().get(j).getStatus() == 1) {
                    count ++;
                }
            }
        }

        filterNumberView.setText(String.valueOf(count));
    }



    private void submitFilter() {

        // Nothing is sent when the list is empty or missing.
        if(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
            try {
                getLoadingDialog();

                StringBuilder builder = new StringBuilder();
                // Maps each group's type to its selected labels. A group with nothing selected is
                // left out, and a repeated type keeps the last group's labels. For example,
                // selecting x and y in group A gives {"A":["x","y"]}.
                Map<String, List<String>> labelMap = new HashMap<>();
                for(RssInfo info: adapter.getItems()) {
                    if(info.getLabelInfoList() != null && info.getLabelInfoList().size() > 0) {
                        List<String> labelList = new ArrayList<>();

                        for(RssInfo.RssLabelInfo labelInfo: info.getLabelInfoList()) {
                            if(labelInfo.getStatus() == 1) {
                                labelList.add(labelInfo.getLabel());
                                // Builds a comma-joined label string for statistics, for example
                                // "x,y,". The trailing comma is removed further down.
                                builder.append(labelInfo.getLabel() + ",");
                            }
                        }

                        if(labelList.size() > 0) {
                            labelMap.put(info.getType(), labelList);
                        }
                    }
                }

                String strJSON = JsonUtils.toExposedJson(labelMap);

                // Any non-empty rssType selects the friend endpoint; otherwise the find endpoint
                // is used.
                if(!TextUtils.isEmpty(rssType)) {
                    //好友订阅
                    FocusTagApi.updateFriendFilterLabels(getUserToken2(), strJSON, new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                            hideLoading2();

                            // The result carries the count currently displayed, as text, under
                            // code 107. Listeners therefore receive the number shown on screen,
                            // not a value recalculated from the map.
                            String result = RssFieldActivity.this.filterNumberView.getText().toString();
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(107, result));
                            RssFieldActivity.this.finish();
                        }

                        @Override
                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                            hideLoading2();
                        }
                    });
                } else {
                    FocusTagApi.updateFindFilterLabels(getUserToken2(), strJSON, new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                            hideLoading2();

                            // Code 26 is posted with 0 as its data once the find filter has been
                            // saved.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(26, 0));

                            RssFieldActivity.this.finish();
                        }

                        @Override
                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                            hideLoading2();
                        }
                    });
                }

                // The requests above run asynchronously, so this statistics and record step
                // happens right away, whatever the server later replies. Trimming turns "x,y,"
                // into "x,y", and an empty string is left as it is.
                String selectedLabels = builder.toString();
                if(!TextUtils.isEmpty(selectedLabels) && selectedLabels.length() > 0) {
                    selectedLabels = selectedLabels.substring(0, selectedLabels.length() - 1);
                }

                StatisticReporter.getInstance(this).addActionStatEvent("提交筛选", "submit", selectedLabels, statisticId);

                final String finalStr = selectedLabels;

                AppContext.getApplicationLike().executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        // Records a "FILTER_DONE" DetectorInfo carrying the selected labels. The
                        // work is done inside the Runnable passed to executeBlock.
                        DetectorInfo info = infoManager.createWithType("FILTER_DONE");
                        info.setStrValue1(finalStr);
                        infoManager.saveSafely(info);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();

                // An exception thrown while building or sending the request also dismisses the
                // loading indicator.
                hideLoading2();
            }


        }
    }

    /**
     * Clears every selection locally and sets the count to 0 directly. Nothing reaches the server
     * until the user submits.
     */
    private void clearFilter() {
        if(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
           for(RssInfo info: adapter.getItems()) {
               if(info.getLabelInfoList() != null && info.getLabelInfoList().size() > 0) {
                   for(RssInfo.RssLabelInfo labelInfo: info.getLabelInfoList()) {
                       labelInfo.setStatus(0);
                   }
               }
           }

            filterNumberView.setText(String.valueOf(0));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(ResponseResult response) {

        switch (response.getCode()) {
            case 17:
                // Code 17 carries the updated group, which is accepted only when the data really
                // is an RssInfo.
                if (response.getData() != null && response.getData() instanceof RssInfo) {
                    updateRssInfo((RssInfo) response.getData());
                }
                break;
            case 27:
                finish();
                break;
            case 28:
                updateFilterCount();
                break;
        }
    }

    private void setupAdapter() {

        adapter = new RssItemListAdapter(RssFieldActivity.this);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(RssFieldActivity.this));
    }

    private void showTipWindow() {
        // Inflates an overlay filling rssFindLayout, shown to users who are not reviewed.
        tipView = getLayoutInflater().inflate(R.layout.rss_tip_window, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rssFindLayout.addView(tipView, layoutParams);

        TextView numberTextView = (TextView) tipView.findViewById(R.id.tip_number);
        TextView fieldTextView = (TextView) tipView.findViewById(R.id.tip_field);

        Button confirmButton = (Button) tipView.findViewById(R.id.confirm_button);

        RelativeLayout tipLayout = (RelativeLayout) tipView.findViewById(R.id.rss_tip_window);

        // The empty click listener makes the overlay consume taps, so the list underneath cannot
        // be touched while it is shown.
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateByUserStatus(RssFieldActivity.this);
            }
        });

        // The three leading spaces leave room for the icon, whose span replaces index 0. The black
        // spans cover indices 5–8 ("30个") and 10–14 ("900个"), so these offsets must be changed
        // together with the text.
        String tipNumberString = "   超过30个领域900个在线项目等待您订阅";
        SpannableString tipNumberSpann = new SpannableString(tipNumberString);

        Drawable drawable = getResources().getDrawable(R.mipmap.subscribe_tip_icon);
        // An ImageSpan needs the drawable's bounds set to measure itself. Using the intrinsic size
        // draws the icon at its natural size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        ImageSpan iconSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        tipNumberSpann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipNumberSpann.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipNumberSpann.setSpan(iconSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        numberTextView.setText(tipNumberSpann);


        String tipFieldString = "   领域订阅源全面覆盖:";
        SpannableString tipFieldSpann = new SpannableString(tipFieldString);
        // The same drawable is reused for the second line through its own ImageSpan, again
        // replacing the first of the leading spaces.
        ImageSpan iconSpan1 = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        tipFieldSpann.setSpan(iconSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        fieldTextView.setText(tipFieldSpann);
    }

    public void loadRssList() {
        // Reviewed users get the real filter. Everyone else gets the overlay and the full label
        // list.
        if(AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
            //已认证

            if (tipView != null) {
                rssFindLayout.removeView(tipView);
                tipView = null;
            }
            List<RssInfo> rssInfoList = AppContext.getApplicationLike().getRssInfoList();
            // A cached list is shown immediately. The loading indicator appears only when there is
            // nothing cached to show.
            if (rssInfoList != null && rssInfoList.size() != 0) {
                adapter.setItems(rssInfoList);
            } else {
                getLoadingDialog();
            }

            FocusTagApi.getFindFilterLabels(AppContext.getApplicationLike().getUserToken(), friendCallback);
        } else {
            //未认证
            hideLoading2();
            //展示蒙板
            showTipWindow();

            List<RssInfo> rssInfoList = AppContext.getApplicationLike().getUnAuthorizedRssInfoList();
            if(rssInfoList != null && rssInfoList.size() != 0) {
                adapter.setItems(rssInfoList);
            }


            FocusTagApi.getAllRssLabels(AppContext.getApplicationLike().getUserToken(), unauthorizedCallback);
        }
    }

    /**
     * Holds the most recent find-filter response, parsed in friendCallback, which also reads its
     * getShowFocus flag.
     */
    NewFilterLabelInfo filterInfo;

    /**
     * Handles getAllRssLabels for unreviewed users. It caches the list under
     * "KEY_INVESTOR_UNAUTHORIZED_RSS_INFO_" plus the user ID and shows it, or clears that cache
     * when the list is empty.
     */
    private BaseCallback<BaseRetrofitModel<Object>> unauthorizedCallback

            = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

            if(response != null) {
                String strJSON = JsonUtils.toExposedJson(response.body().data);
                if(strJSON != null) {
                    try {
                        List<RssInfo> newList = JsonUtils.listFromExposedJson(new TypeToken<List<RssInfo>>() {
                        }.getType(), strJSON);

                        if (newList != null && newList.size() > 0) {
                            PreferenceUtils.putString("KEY_INVESTOR_UNAUTHORIZED_RSS_INFO_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(newList), RssFieldActivity.this);
                            adapter.setItems(newList);
                        } else {
                            PreferenceUtils.putString("KEY_INVESTOR_UNAUTHORIZED_RSS_INFO_" + AppContext.getApplicationLike().getUserID(), "", RssFieldActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
        }
    };

    /**
     * Handles getFindFilterLabels for reviewed users. It caches under "KEY_INVESTOR_RSS_INFO_"
     * plus the user ID, fills the adapter and recounts selections.
     */
    private BaseCallback<BaseRetrofitModel<Object>> friendCallback

            = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

            // loadRssList shows the loading indicator only when the adapter is empty, so this
            // callback hides it only in that same case.
            if(adapter.getItems() == null || adapter.getItems().size() == 0) {
                hideLoading2();
            }

            if(response != null) {
                String strJSON = JsonUtils.toExposedJson(response.body().data);
                if (strJSON != null) {
                    try {
                        TypeToken<NewFilterLabelInfo> token = new TypeToken<NewFilterLabelInfo>() {
                        };
                        filterInfo = (NewFilterLabelInfo) JsonUtils.fromExposedJson((Class) token.getType(), strJSON);
                        if (filterInfo != null) {
                            // A showFocus value of 1 shows the settings row that opens the field
                            // chooser. Any other value hides it.
                            if (filterInfo.getShowFocus() == 1) {
                                settingLayout.setVisibility(View.VISIBLE);
                            } else {
                                settingLayout.setVisibility(View.GONE);
                            }


                            List<RssInfo> filterList = filterInfo.getFilterData();


                            if (filterList != null && filterList.size() > 0) {
                                PreferenceUtils.putString("KEY_INVESTOR_RSS_INFO_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(filterList), RssFieldActivity.this);
                                adapter.setItems(filterList);
                                updateFilterCount();
                            } else {
                                PreferenceUtils.putString("KEY_INVESTOR_RSS_INFO_" + AppContext.getApplicationLike().getUserID(), "", RssFieldActivity.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure resets the displayed count to 0 but keeps the items
                        // already in the list.
                        filterNumberView.setText(String.valueOf(0));
                    }
                }
            }

        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // Mirrors the success path by hiding the indicator only when it was shown, that is,
            // when the adapter is empty.
            if(adapter.getItems() == null || adapter.getItems().size() == 0) {
                hideLoading2();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Replaces the group that RssInfo.equals matches in the adapter's list and refreshes the view.
     * A group not found in the list is ignored.
     */
    private void updateRssInfo(RssInfo info) {
        List<RssInfo> list = adapter.getItems();

        if(list != null && list.size() > 0) {
            int index = list.indexOf(info);
            if(index != -1) {
                list.set(index, info);
                adapter.notifyDataSetChanged();

                // Written under the key of the filter this screen loaded.
                String cacheKey = "friend".equals(rssType) ? "key_friend_filter_rss_info_" : "KEY_INVESTOR_RSS_INFO_";
                PreferenceUtils.putString(cacheKey + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(list), this);
            }
        }
    }

}
