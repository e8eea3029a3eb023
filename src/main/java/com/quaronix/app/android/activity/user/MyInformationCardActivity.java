/*
 * Displays an investor information card. If the launching intent carries a non-negative int under
 * "EXTRA", the card is requested from FriendUserApi the first time the window gains focus, and
 * cardCallback fills the text views and both case lists from the reply. Otherwise the card is
 * built at once from the logged-in user's cached UserInfo. In both cases a global layout listener
 * keeps resizing the card container to the summed height of its text rows plus a fixed icon
 * allowance. loadArguments must run before initView, because the id flag and the cached user
 * decide which path initView takes.
 */
package com.quaronix.app.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.InvestorCard;
import com.quaronix.base.android.model.InvestorFilter;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资人信息卡片
 */

@Route(path = "/main/myinformation")

public class MyInformationCardActivity extends BaseActivity {
    private final String className = getClass().getSimpleName();

    Button backButton;
    TextView titleView;
    Button rightButton;
    TextView investorNameView;
    TextView companyView;
    TextView positionView;
    TextView preferFieldView;
    TextView preferCityView;
    ListView caseListView;
    TextView noCaseText;
    LinearLayout cardContent;
    View dividerLine;
    ListView fundCaseListView;
    LinearLayout fundCaseContent;
    LinearLayout noCaseLayout;
    ScrollView scrollView;
    //个人信息
    private UserInfo userInfo = null;
    //投资案例
    private ListRefreshAdapter<UserInfo.CaseInfo> investorCaseAdapter;
    private List<UserInfo.CaseInfo> investorCases;
    //融资案例
    private ListRefreshAdapter<UserInfo.CaseInfo> fundCaseAdapter;
    private List<UserInfo.CaseInfo> fundCases;
    private List<InvestorFilter.Pair> sectorPairs;
    private List<InvestorFilter.Pair> cityPairs;

    /**
     * Cleared just before the request is sent, so later focus changes, such as returning from the
     * loading dialog, do not send it again for this activity instance.
     */
    private boolean shouldFetch = true;
    private boolean firstLoad = true;
    /**
     * True only when the intent supplied a non-negative id, and then the card comes from the
     * server rather than from the local user.
     */
    private boolean hasExtraId;
    /**
     * Holds -1 when the intent has no "EXTRA" value.
     */
    private int investorId;

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("INFORMATION_CARD");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information_card);

        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        investorNameView = (TextView) findViewById(R.id.investor_name);
        companyView = (TextView) findViewById(R.id.investor_company);
        positionView = (TextView) findViewById(R.id.investor_position);
        preferFieldView = (TextView) findViewById(R.id.preference_field);
        preferCityView = (TextView) findViewById(R.id.preference_city);
        caseListView = (ListView) findViewById(R.id.case_list_view);
        noCaseText = (TextView) findViewById(R.id.no_case_text);
        cardContent = (LinearLayout) findViewById(R.id.card_content);
        dividerLine = findViewById(R.id.divider_line_between_case_list);
        fundCaseListView = (ListView) findViewById(R.id.fund_case_list_view);
        fundCaseContent = (LinearLayout) findViewById(R.id.fund_case_content);
        noCaseLayout = (LinearLayout) findViewById(R.id.noCaseLayout);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);

        // Sets hasExtraId and, on the local path, userInfo. initView reads both on the next line,
        // so these two calls cannot be swapped.
        loadArguments();

        initView(hasExtraId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // All three conditions must hold. Without an id nothing is fetched, and after the first
        // fetch shouldFetch stays false.
        if (hasFocus && shouldFetch && hasExtraId) {
            shouldFetch = false;
            // createDialog may return null, so the cancel setup is guarded. Cancelling only
            // dismisses the dialog, and cardCallback still runs when the reply arrives.
            LoadingDialog dialog = createDialog("正在获取投资人信息");
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            }
            FriendUserApi.getInvestorCard(getUserToken2(), investorId, cardCallback);
        }
    }

    private void loadArguments() {
        Intent intent = getIntent();
        // Example: with no extra the default -1 gives hasExtraId false and the app's cached user.
        // An extra of 0 passes the check and is treated as a real id.
        investorId = intent.getIntExtra("EXTRA", -1);//默认是-1
        if (investorId >= 0) {
            hasExtraId = true;
        } else {
            hasExtraId = false;
            userInfo = appLike.getUserInfo();
        }
    }

    /**
     * requestCard chooses between the remote path and the local path. The lists and adapters are
     * set up the same way for both.
     */
    private void initView(boolean requestCard) {
        rightButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.investor_card));
        fundCaseContent.setBackgroundColor(getResources().getColor(R.color.main_light_gray));
        fundCaseContent.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        // Starts as an empty list and is swapped for the user's own cases only when they exist, so
        // the adapter never receives null.
        if (investorCases == null) {
            investorCases = new ArrayList<>();
            if (userInfo != null && userInfo.getCases() != null) {
                investorCases = userInfo.getCases();
            }
        }

        //投资人才显示
        if (appLike.isInvestor()) {
            if (investorCases.isEmpty()) {
                caseListView.setVisibility(View.GONE);
                noCaseLayout.setVisibility(View.VISIBLE);
            } else {
                caseListView.setVisibility(View.VISIBLE);
                noCaseLayout.setVisibility(View.GONE);
            }
        }

        // Each adapter is created only once, and both render rows with CaseItemHolder.
        // cardCallback later reuses these instances and calls notifyDataSetChanged.
        if (investorCaseAdapter == null) {
            investorCaseAdapter = new ListRefreshAdapter<>(new ItemSource<UserInfo.CaseInfo>() {
                @Override
                public ItemViewHolder<UserInfo.CaseInfo> createHolder() {
                    return new CaseItemHolder();
                }
            });
        }
        investorCaseAdapter.setItems(investorCases);
        caseListView.setAdapter(investorCaseAdapter);

        // The fund list always starts empty here, and its section was hidden above. Only
        // cardCallback can fill and show it.
        if (fundCases == null) {
            fundCases = new ArrayList<>();
        }
        if (fundCaseAdapter == null) {
            fundCaseAdapter = new ListRefreshAdapter<>(new ItemSource<UserInfo.CaseInfo>() {
                @Override
                public ItemViewHolder<UserInfo.CaseInfo> createHolder() {
                    return new CaseItemHolder();
                }
            });
        }
        fundCaseAdapter.setItems(fundCases);
        fundCaseListView.setAdapter(fundCaseAdapter);

        // On the remote path the views are filled later by cardCallback after the focus-triggered
        // request. On the local path showLocalCard fills them now.
        if (requestCard) {
            refreshCard();
        } else {
            showLocalCard();
        }
        scrollView.smoothScrollTo(0, 0);
        // The listener is never removed, so it runs after every global layout. adjustCardHeight
        // guards against endless re-layout.
        cardContent.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void refreshCard() {
    }

    /**
     * Falls back to an empty UserInfo when none is cached. The sector and city lists are iterated
     * directly, so a null list would throw a NullPointerException.
     */
    private void showLocalCard() {//我的信息卡片
        if (userInfo==null){
            userInfo = new UserInfo();
        }
        String investorName = userInfo.getName();
        String company = userInfo.getCompany();
        String position = userInfo.getPosition();
        String preferField = getString(R.string.preference_field) + "：";
        String preferCity = getString(R.string.preference_city) + "：";
        List<String> preferFields = userInfo.getPreferSector();
        List<String> preferCities = userInfo.getPreferCity();
        String companyInfo = getString(R.string.belong_company) + "：" + company;
        String positionInfo = getString(R.string.position) + "：" + position;
        // Example: sectors [A, B] build "label：A、B、", and the trailing separator is cut below to
        // give "label：A、B".
        for (String field : preferFields) {
            preferField += field + "、";
        }
        // A string still ending in the colon means nothing was appended, so the all-fields text
        // fills the empty value.
        if (preferField.endsWith("、")) {
            preferField = preferField.substring(0, preferField.length() - 1);
        } else if (preferField.endsWith("：")) {
            preferField += getString(R.string.all_fields);
        }

        for (String city : preferCities) {
            preferCity += city + "、";
        }

        // Same rule as for fields: trim the final separator, or append the all-cities text when
        // the list was empty.
        if (preferCity.endsWith("、")) {
            preferCity = preferCity.substring(0, preferCity.length() - 1);
        } else if (preferCity.endsWith("：")) {
            preferCity += getString(R.string.all_cities);
        }

        investorNameView.setText(investorName);
        companyView.setText(companyInfo);
        positionView.setText(positionInfo);
        preferFieldView.setText(preferField);
        preferCityView.setText(preferCity);
    }

    //根据文字动态调整卡片高度
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            adjustCardHeight();
        }
    };

    /**
     * The investor name row is not counted. Only the company, position, city and field rows are
     * summed, plus 40dp for the icon area.
     */
    private void adjustCardHeight() {
        int preferFieldHeight = preferFieldView.getMeasuredHeight();//偏好领域高度
        int preferCityHeight = preferCityView.getMeasuredHeight();//偏好城市
        int positionHeight = positionView.getMeasuredHeight();//职位
        int companyHeight = companyView.getMeasuredHeight();//公司
        int iconHeight = CommonUtils.dpToPx(this, 40);
        // Example: rows measuring 30, 30, 40 and 60 px plus an icon allowance of 80 px give a card
        // height of 240 px.
        int height = companyHeight + positionHeight + preferCityHeight + preferFieldHeight + iconHeight;
        // Setting the same height again would request another layout, and so this listener again,
        // without end.
        if (cardContent.getLayoutParams().height == height) {
            return;
        }
        // The new params replace the container's existing ones, with a full-width match_parent
        // width and the computed height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        cardContent.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Both branches hide the loading dialog first. An error leaves whatever the views already
     * show.
     */
    private BaseCallback<BaseRetrofitModel<Object>> cardCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            try {
                // The response data is re-serialized and parsed. getJSONObject throws
                // JSONException when "card" is missing or not an object, and the catch below only
                // logs it, leaving the views unchanged.
                String json = JsonUtils.toExposedJson(response.body().data);
                JSONObject jsonObject = new JSONObject(json);
                Object object = jsonObject.getJSONObject("card");
                if (object instanceof JSONObject) {
                    InvestorCard card = JsonUtils.fromExposedJson(InvestorCard.class, jsonObject.getJSONObject("card").toString());
                    String investorName = card.getName();
                    String company = card.getCompany();
                    String position = card.getPosition();
                    String preferField = getString(R.string.preference_field) + "：";
                    String preferCity = getString(R.string.preference_city) + "：";
                    List<String> preferFields = card.getPreferSector();
                    List<String> preferCities = card.getPreferCity();
                    String companyInfo = getString(R.string.belong_company) + "：" + company;
                    String positionInfo = getString(R.string.position) + "：" + position;

                    // Same join and fallback rules as showLocalCard.
                    for (String field : preferFields) {
                        preferField += field + "、";
                    }
                    if (preferField.endsWith("、")) {
                        preferField = preferField.substring(0, preferField.length() - 1);
                    } else if (preferField.endsWith("：")) {
                        preferField += getString(R.string.all_fields);
                    }

                    for (String city : preferCities) {
                        preferCity += city + "、";
                    }

                    if (preferCity.endsWith("、")) {
                        preferCity = preferCity.substring(0, preferCity.length() - 1);
                    } else if (preferCity.endsWith("：")) {
                        preferCity += getString(R.string.all_cities);
                    }

                    //设置view
                    investorNameView.setText(investorName);
                    companyView.setText(companyInfo);
                    positionView.setText(positionInfo);
                    preferFieldView.setText(preferField);
                    preferCityView.setText(preferCity);

                    // The server lists replace the local ones. They must be non-null, because
                    // isEmpty is called on both below.
                    investorCases = card.getInvestorCase();
                    fundCases = card.getFundCase();

                    investorCaseAdapter.setItems(investorCases);
                    investorCaseAdapter.notifyDataSetChanged();

                    fundCaseAdapter.setItems(fundCases);
                    fundCaseAdapter.notifyDataSetChanged();

                    // The no-case message text is set only on this path. The local path shows the
                    // layout with its default text.
                    if (investorCases.isEmpty()) {
                        caseListView.setVisibility(View.GONE);
                        noCaseLayout.setVisibility(View.VISIBLE);

                        noCaseText.setText("暂无投资案例");
                    } else {
                        caseListView.setVisibility(View.VISIBLE);
                        noCaseLayout.setVisibility(View.GONE);
                    }

                    // The fund section appears with a white background and a divider only when the
                    // reply has fund cases. Otherwise it is hidden with the gray background set in
                    // initView.
                    if (fundCases.isEmpty()) {
                        fundCaseContent.setVisibility(View.GONE);
                        fundCaseContent.setBackgroundColor(getResources().getColor(R.color.main_light_gray));
                        dividerLine.setVisibility(View.GONE);

                    } else {
                        fundCaseContent.setVisibility(View.VISIBLE);
                        fundCaseContent.setBackgroundColor(getResources().getColor(R.color.white));
                        dividerLine.setVisibility(View.VISIBLE);
                    }
                    scrollView.smoothScrollTo(0, 0);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Both adapters use this holder. createView inflates one row and keeps its text view, and
     * bindData writes into that view.
     */
    class CaseItemHolder extends ItemViewHolder<UserInfo.CaseInfo> {
        TextView caseInformationView;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.card_case_list_item, null);
            caseInformationView = (TextView) view.findViewById(R.id.case_information);

            return view;
        }

        @Override
        public void bindData(int position, UserInfo.CaseInfo caseInfo) {
            String projectName = caseInfo.getProjectName();
            String round = caseInfo.getRound();
            StringBuilder sb = new StringBuilder();
            // Example: project "X" with round "A" shows "X / A". A null value is appended as the
            // text "null".
            sb.append(projectName).append(" / ").append(round);
            caseInformationView.setText(sb.toString());
        }

    }
}
