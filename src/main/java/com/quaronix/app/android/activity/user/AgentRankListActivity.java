/*
 * Shows a ranking of consultants fetched with ProjectApi.getAgentTopList. The response data is
 * turned into a JSONObject, and its "flow" array is filtered to entries of type "agentHasDetail".
 * Each of those is parsed into a ConsultantInfo and added once to the consultants list, which
 * backs a ConsultantAdapter. Tapping a row records a click event with its rank and opens that
 * consultant's user page.
 */
package com.quaronix.app.android.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ConsultantAdapter;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/main/agentRankList")
public class AgentRankListActivity extends BaseActivity {
    Button backButton;
    TextView titleText;
    ListView rankList;
    TextView updateTimeText;

    private ConsultantAdapter adapter;
    /**
     * Backs the adapter. The click listener reads from it by row position, so its order is the
     * displayed order.
     */
    private ArrayList<ConsultantInfo> consultants = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_rank_layout);
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rankList = (ListView) findViewById(R.id.top_agent_list);
        updateTimeText = (TextView)findViewById(R.id.time);
        titleText.setText("顾问关注排行榜");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentRankListActivity.this.finish();
            }
        });

        // The list must exist before the request is sent, because rankCallback clears and refills
        // it.
        if (consultants == null) {
            consultants = new ArrayList<>();
        }
        ProjectApi.getAgentTopList(appLike.getUserToken(), rankCallback);
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("AGENT_RANK");
    }

    private BaseCallback<BaseRetrofitModel<Object>> rankCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            try {
                // The model's data is serialized back to JSON text so it can be read field by
                // field with org.json.
                String dataString = JsonUtils.toExposedJson(response.body().data);
                JSONObject object = new JSONObject(dataString);
                if (object != null) {
                    // If "flow" is missing or is not an array, a no-consultants toast is shown and
                    // the list is left untouched.
                    if (null == object.optJSONArray("flow")) {
                        Toast.makeText(AgentRankListActivity.this, "暂无相关顾问", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else {
                        try {

                            // optString returns an empty string when updateTime is absent, so the
                            // time line is left unset and the list is still built.
                            String timeString = object.optString("updateTime");
                            if (!TextUtils.isEmpty(timeString)) {
                                updateTimeText.setText("最近更新:" + timeString);
                            }
                            JSONArray jsonArray = object.getJSONArray("flow");
                            // Clearing first means a response replaces the list contents instead
                            // of appending to them.
                            consultants.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // getString and getJSONObject throw when "type" or "data" is
                                // missing. That jumps to the catch below and skips setting the
                                // adapter for the whole response.
                                String type = jsonObject.getString("type");
                                if (type.equals("agentHasDetail")) {
                                    JSONObject consultantObject = jsonObject.getJSONObject("data");
                                    ConsultantInfo consultantInfo = JsonUtils.fromExposedJson(ConsultantInfo.class, consultantObject.toString());

                                    // Duplicates are dropped as judged by ConsultantInfo.equals,
                                    // so the first occurrence keeps its rank.
                                    if (!consultants.contains(consultantInfo)){
                                        consultants.add(consultantInfo);
                                    }
                                }
                            }
                            adapter = new ConsultantAdapter(AgentRankListActivity.this,consultants,"AGENT_RANK");
                            rankList.setAdapter(adapter);
                            rankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    DetectorInfo info = infoManager.createWithType("AGENT_RANK_CLICK");
                                    // The rank is one-based: tapping the third row records 3.
                                    info.setIntValue1(position+1);
                                    infoManager.saveSafely(info);
                                    // The consultant object is passed on as a Serializable, with
                                    // "AGENT_RANK" as the source.
                                    ActivityNavigator.startUserInfo(AgentRankListActivity.this, (Serializable) consultants.get(position), null, null, false, "AGENT_RANK");
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {

        }
    };
}
