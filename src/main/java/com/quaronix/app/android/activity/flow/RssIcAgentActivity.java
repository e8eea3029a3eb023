/*
 * Shows the user's industry fields as a two-column grid, and tapping a field name opens the agent
 * list for that field. loadFields first shows any field list cached in preferences under a
 * per-user key. It then fetches the list from FocusTagApi, replaces the grid's adapter and writes
 * the fresh list back to the cache. FieldGridAdapter reads the shared fieldList directly, so a new
 * adapter is set each time that list is replaced. The loading flag stops overlapping requests and
 * is cleared in both request callbacks.
 */
package com.quaronix.app.android.activity.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.ICAgentListActivity;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.IcFieldInfo;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/rssIcAgent")
public class RssIcAgentActivity extends BaseActivity {

    private GridView agentGrid;
    private List<IcFieldInfo> fieldList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_agent_group);
        agentGrid = (GridView) findViewById(R.id.agent_group);
        Button backButton = (Button) findViewById(R.id.agent_list_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadFields();
    }

    /**
     * Builds this screen's detector record through the inherited infoManager, using the type
     * "IC_FIELD".
     */
    @Override
    protected DetectorInfo createDetectorInfo() {
        // 日志
        return infoManager.createWithType("IC_FIELD");
    }

    /**
     * Set before the request starts and cleared in both onSuccess and onError, so repeated calls
     * to loadFields while a request is in flight return early.
     */
    private boolean loading;

    public void loadFields() {
        // Once a non-empty list is held, later calls do nothing. The check runs before the cache
        // is read, so the first call still goes to the network even when the cache fills the list.
        if (loading || (fieldList != null && fieldList.size() > 0)) {
            return;
        }
        loading = true;
        // The cache key ends with the user ID, so each account keeps its own copy; the
        // empty-string default means no cache and skips parsing.
        String savedFieldList = PreferenceUtils.getString("KEY_IC_FIELD_INFO_" + AppContext.getApplicationLike().getUserID(), this, "");
        if (!TextUtils.isEmpty(savedFieldList)) {
            try {
                // A cache that fails to parse is only logged; fieldList then stays null and the
                // network result fills the grid later.
                fieldList = JsonUtils.listFromJson((new TypeToken<List<IcFieldInfo>>() {
                }).getType(), savedFieldList);
                if (fieldList != null) {
                    FieldGridAdapter gridAdapter = new FieldGridAdapter(this);
                    agentGrid.setAdapter(gridAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The loading dialog appears only when the cache gave nothing to show. Otherwise the
        // cached grid stays visible while the refresh runs; hideLoading2 in both callbacks ends
        // it.
        if (fieldList == null || fieldList.size() == 0) {
            if (!isFinishing()) {
                getLoadingDialog();
            }
        }
        FocusTagApi.getICFieldList(AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> resp) {
                if (resp != null) {
                    // The response data is turned back into JSON so the "flow" array can be pulled
                    // out of it. A missing "flow" key throws JSONException, which leaves the
                    // current grid and cache as they were.
                    String fields = JsonUtils.toJson(resp.body().data);
                    if (fields != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(fields);
                            JSONArray jsonArray = jsonObject.getJSONArray("flow");
                            TypeToken<List<IcFieldInfo>> typeToken = new TypeToken<List<IcFieldInfo>>() {
                            };
                            fieldList = JsonUtils.listFromJson(typeToken.getType(), jsonArray.toString());
                            if (fieldList != null) {
                                FieldGridAdapter gridAdapter = new FieldGridAdapter(RssIcAgentActivity.this);
                                agentGrid.setAdapter(gridAdapter);
                                // Only a successfully parsed list is written back, overwriting the
                                // previous cache for this user.
                                PreferenceUtils.putString("KEY_IC_FIELD_INFO_" + AppContext.getApplicationLike().getUserID(),
                                        JsonUtils.toJson(fieldList), RssIcAgentActivity.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!isFinishing()) {
                    hideLoading2();
                }
                loading = false;
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResp) {
                if (!isFinishing()) {
                    hideLoading2();
                }
                loading = false;
            }
        });
    }

    /**
     * Each grid row holds two fields side by side, and the adapter reads the activity's fieldList
     * at bind time rather than keeping its own copy.
     */
    private class FieldGridAdapter extends BaseAdapter {

        private final Context context;

        public FieldGridAdapter(Context mContext) {
            this.context = mContext;
        }


        @Override
        public int getCount() {
            // The row count is the field count divided by two, rounded up: 4 fields give 2 rows,
            // and 5 fields give (5+1)/2 = 3 rows.
            return fieldList.size() % 2 == 0 ? fieldList.size() / 2 : (fieldList.size() + 1) / 2;
        }

        @Override
        public Object getItem(int position) {
            return fieldList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Row position p covers the fields at 2p and 2p+1. For 5 fields, row 2 maps to indices
            // 4 and 5, and index 5 is past the end.
            final int leftIndex = position * 2;
            final ViewHolder vh;
            final int rightIndex = position * 2 + 1;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.agent_group_item, parent, false);
                vh = new ViewHolder();
                vh.leftLabel = (TextView) convertView.findViewById(R.id.left_label);
                vh.rightLabel = (TextView) convertView.findViewById(R.id.right_label);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Because the row count rounds up, leftIndex is always inside the list. The click
            // listener captures the index and looks the field up again when tapped.
            if (leftIndex < fieldList.size()) {
                vh.leftLabel.setText(fieldList.get(leftIndex).getLabelInfo().getName());
                vh.leftLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAgentList(fieldList.get(leftIndex).getLabelInfo().getName(), fieldList.get(leftIndex).getLabelInfo().getFieldId());
                    }
                });
            }
            if (rightIndex < fieldList.size()) {
                // Visibility is set again on every bind because recycled row views may have had
                // their right label hidden by an earlier odd-length row.
                vh.rightLabel.setVisibility(View.VISIBLE);
                vh.rightLabel.setText(fieldList.get(rightIndex).getLabelInfo().getName());
                vh.rightLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAgentList(fieldList.get(rightIndex).getLabelInfo().getName(), fieldList.get(rightIndex).getLabelInfo().getFieldId());
                    }
                });
            } else {
                // For an odd-length list, the last row hides its right label but keeps its space,
                // so the left label stays in its column.
                vh.rightLabel.setVisibility(View.INVISIBLE);
                vh.rightLabel.setFocusable(false);
            }

            return convertView;
        }

        /**
         * Stored as the row view's tag so a recycled row reuses its two label views instead of
         * looking them up again.
         */
        class ViewHolder {
            TextView leftLabel;
            TextView rightLabel;
        }
    }


    /**
     * 展开选择的领域下的agent列表页面
     */
    private void openAgentList(String labelName, String fieldId) {
        // The receiving screen gets the field's name as "title" and its id as "fieldId".
        Intent intent = new Intent(this, ICAgentListActivity.class);
        intent.putExtra("title", labelName);
        intent.putExtra("fieldId", fieldId);
        startActivity(intent);
        // Applied right after startActivity so the slide animation belongs to this transition.
        ActivityNavigator.applySlideTransition(this);

    }


}
