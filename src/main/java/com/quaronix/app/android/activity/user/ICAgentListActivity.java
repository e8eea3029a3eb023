/*
 * Shows a pull-to-refresh list of consultants for the field id passed in the starting intent.
 * Setup is queued until after onCreate; it then reads the "title" and "fieldId" extras, installs
 * the refresh handler and starts a refresh, whose onRefreshBegin requests the list through
 * ProjectApi and hands the result to agentCallback. The callback refills the shared consultants
 * list from the "flow" array, installs a new adapter and closes the refresh header. On pause the
 * field id is written into the screen's tracking record.
 */
package com.quaronix.app.android.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ConsultantAdapter;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.JsonUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ICAgentListActivity extends BaseActivity {
    /**
     * Shared by the response callback, which clears and refills it, and the item click listener,
     * which reads it by position, so its order must match the adapter's rows.
     */
    private ArrayList<ConsultantInfo> consultants = null;
    private String title;
    private String fieldId;

    Button backBtn;
    TextView titleView;
    QuaronixRefreshLayout refreshLayout;
    ListView agentList;
    View contentLayout;
    View toolbarLayout;

    /**
     * Each path through this callback ends by closing the refresh header, either at once or after
     * a one second delay.
     */
    private BaseCallback<BaseRetrofitModel<Object>> agentCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            try {
                // Any failure while converting or parsing lands in the outer catch, is printed
                // and closes the refresh header; the list keeps its previous contents.
                String responseJson = JsonUtils.toExposedJson(response.body().data);
                JSONObject jsonObject = new JSONObject(responseJson);
                if (null != jsonObject) {
                    // Without a "flow" array the toast is shown and the refresh header is closed.
                    if (jsonObject.optJSONArray("flow") == null) {
                        Toast.makeText(ICAgentListActivity.this, "暂无相关IC顾问", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishRefresh();
                    } else {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("flow");
                            // The list is cleared only once a "flow" array is present, so a
                            // response without it leaves the previous consultants on screen.
                            consultants.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject consultantObj = jsonArray.getJSONObject(i);
                                // Only entries whose "type" is "agent" are kept, and each one's
                                // "data" object becomes a ConsultantInfo; contains relies on
                                // ConsultantInfo equality, so flow entries [agent A, other, agent
                                // A] give one row. A missing "type" throws JSONException, caught
                                // below.
                                if (consultantObj.getString("type").equals("agent")) {
                                    ConsultantInfo consultantInfo = JsonUtils.fromExposedJson(ConsultantInfo.class,
                                            consultantObj.getJSONObject("data").toString());
                                    if (!consultants.contains(consultantInfo)) {
                                        consultants.add(consultantInfo);
                                    }
                                }
                            }
                            // A new adapter over the same list is installed on every refresh, and
                            // the click listener passes the tapped consultant as a Serializable to
                            // the user-info screen.
                            ConsultantAdapter adapter = new ConsultantAdapter(ICAgentListActivity.this, consultants, "IC_LIST");
                            agentList.setAdapter(adapter);
                            agentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    ActivityNavigator.startUserInfo(ICAgentListActivity.this, (Serializable) consultants.get(position), null, null, false, "IC_LIST");
                                }
                            });
                            // The one second delay matches the 1000 ms minimum loading time set on
                            // the refresh layout.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefresh();
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            refreshLayout.finishRefresh();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                refreshLayout.finishRefresh();
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            refreshLayout.finishRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consultant_info_detail);
        backBtn = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        refreshLayout = (QuaronixRefreshLayout) findViewById(R.id.refresh_layout);
        agentList = (ListView) findViewById(R.id.agent_list);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        contentLayout = findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.VISIBLE);
        toolbarLayout.setVisibility(View.GONE);
        if (consultants == null) {
            consultants = new ArrayList<>();
        }
        // Setup is queued twice, first on the decor view and then on uiHandler, so it runs after
        // onCreate returns; until then title and fieldId are still null.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //从intent中获取数据
                        Intent intent = getIntent();
                        title = intent.getStringExtra("title");
                        fieldId = intent.getStringExtra("fieldId");
                        if (!TextUtils.isEmpty(title)) {
                            titleView.setText(title);
                        }
                        //返回
                        backBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        if (refreshLayout != null) {
                            refreshLayout.setLoadingMinTime(1000);
                            refreshLayout.setPtrHandler(new PtrHandler() {
                                @Override
                                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                    // The check is made against agentList, so a pull starts a
                                    // refresh only when the list is scrolled to its top.
                                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, agentList, header);
                                }

                                @Override
                                public void onRefreshBegin(PtrFrameLayout frame) {
                                    // fieldId is null when the extra was absent and is passed to
                                    // the request as it is.
                                    ProjectApi.getIcAgentList(appLike.getUserToken(), fieldId, agentCallback);
                                }
                            });
                            // Starting the refresh here triggers onRefreshBegin, which makes the
                            // first request; no separate initial load exists.
                            refreshLayout.startRefresh();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("IC_LIST");
    }

    @Override
    protected void onPause() {
        // Skipped while fieldId is null or empty, including before the deferred setup has read it;
        // otherwise it must be a decimal number, as Long.parseLong throws NumberFormatException.
        if (!TextUtils.isEmpty(fieldId)) {
            currentDetectorInfo.setObjectId(Long.parseLong(fieldId));
        }
        super.onPause();
    }
}
