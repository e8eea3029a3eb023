/*
 * Shows a selectable list of labels fetched from a server endpoint, reading the endpoint, JSON
 * request parameters, title and brand id from the launching Intent. handleIntent stores those
 * extras and sends the request, then initViews picks the adapter and grid from the title. The
 * financing-amount title gets a FundItemAdapter in a single column, the city title gets a
 * two-column CityOrFieldListAdapter, and any other title gets a three-column one. The response
 * callback fills whichever adapter the title chose, so title and adapter must stay in step.
 * onNewIntent repeats the same pair of calls.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.CityOrFieldListAdapter;
import com.quaronix.app.android.adapter.FundItemAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.FilterListLabelInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;

import java.util.List;
import java.util.Map;

@Route(path = "/main/city_or_field_label")
public class ChooseCityOrFieldActivity extends BaseActivity {

    private Button backButton;
    private TextView titleView;
    private RecyclerView fieldList;

    private RecyclerView.Adapter adapter;

    private String requestUrl;
    private String requestData;
    private String title;
    /**
     * Taken from the brand_id extra, or -1 when the extra is absent, and handed unchanged to
     * whichever adapter initViews builds.
     */
    private int brandId;
    /**
     * Set by handleIntent only when both request extras are present; otherwise it keeps its
     * earlier value, which is false on first creation.
     */
    private boolean isCityMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city_or_field);
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        fieldList = (RecyclerView) findViewById(R.id.field_list);
        // handleIntent must run before initViews, because initViews reads the title, isCityMode
        // and brandId that it stores.
        handleIntent(getIntent());
        initViews();
    }

    private void initViews() {

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // This is an exact match against the same literal tested in the response callback, so the
        // cast there targets the adapter created here.
        if ("选择融资金额".equals(title)) {
            adapter = new FundItemAdapter(this, brandId);
            fieldList.setLayoutManager(new LinearLayoutManager(this));
        } else {
            adapter = new CityOrFieldListAdapter(this, isCityMode, brandId);

            if (isCityMode) {
                fieldList.setLayoutManager(new GridLayoutManager(this, 2));
            } else {
                fieldList.setLayoutManager(new GridLayoutManager(this, 3));
            }
        }

        fieldList.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This re-reads the extras, reissues the request and rebuilds the layout and adapter for
        // the new title.
        handleIntent(intent);
        initViews();
    }

    private void handleIntent(Intent intent) {
        this.requestUrl = intent.getStringExtra("request_url");
        this.requestData = intent.getStringExtra("BUNDLE_KEY_REQUEST_DATA");
        this.title = intent.getStringExtra("BUNDLE_KEY_TITLE");
        this.brandId = intent.getIntExtra("brand_id", -1);

        // An empty URL or request body stops here after logging. The title and brandId are already
        // stored, so the list is still laid out, but no request is sent and the list stays empty.
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(requestData)) {
            Log.e("mytest", "返回数据异常: requestUrl : " + requestUrl
                    + "; requestData : " + requestData);
            return;
        }

        if ("选择城市".equals(title)) {
            isCityMode = true;
        } else {
            isCityMode = false;
        }

        // requestData is a JSON object string, parsed into an untyped Map and sent as the request
        // parameters.
        Map map = JsonUtils.fromExposedJson(Map.class, requestData);

        ProjectApi.getFilterLabels(AppContext.getApplicationLike().getUserToken(), requestUrl, map,
                new BaseCallback<BaseRetrofitModel<List<FilterListLabelInfo>>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<List<FilterListLabelInfo>>> response) {
                // A null response, body or data, or an empty list, leaves the adapter as it was.
                // For the non-fund adapter, only the first FilterListLabelInfo's label list is
                // shown and later elements are ignored.
                if (response != null && response.body() != null && response.body().data != null && response.body().data.size() > 0) {
                    if ("选择融资金额".equals(title)) {
                        ((FundItemAdapter) adapter).setItems(response.body().data);
                    } else {
                        ((CityOrFieldListAdapter) adapter).setItems(response.body().data.get(0).getRssLabelInfo());
                    }
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<List<FilterListLabelInfo>>> response) {

            }
        });
    }
}
