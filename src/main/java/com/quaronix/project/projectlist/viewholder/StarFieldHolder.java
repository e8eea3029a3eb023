/*
 * Shows a grid of field tags that the user can toggle and submit as subscriptions. bind takes the
 * tag list from DataProject and hands it to the grid through the inner adapter. The adapter reads
 * and writes that same list, so a tap flips a tag's status between 1 and 0 in place. The submit
 * text sends every tag with status 1, as a JSON array together with the user token, to
 * batchSubscribe. A successful reply carrying data posts a refresh event on EventBus, while the
 * modify text opens the star field screen.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.StarFieldInfo.FieldInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class StarFieldHolder extends BaseProjectViewHolder<DataProject> {
    /**
     * Shared with StarFieldAdapter; replaced on each bind and changed in place by tag taps.
     */
    List<FieldInfo> fieldInfos;
    /**
     * Caches the tag TextView in the recycled grid cell's tag, so getView skips findViewById.
     */
    public static class RssItemViewHolder {
        public TextView text;
    }
    private TextView modifyText;
    private TextView chooseMoreTag;
    private MyGridView gridView;
    private StarFieldAdapter starFieldAdapter;
    private Context holderContext;


    public StarFieldHolder(View view, Context context) {
        super(view, context);
        holderContext=context;
        modifyText = (TextView) view.findViewById(R.id.modify_txt);
        chooseMoreTag = (TextView) view.findViewById(R.id.tv_choose_more_tag);
        gridView = (MyGridView)view.findViewById(R.id.rssGridView);
        // Created once per holder; it holds no list of its own and reads the current fieldInfos on
        // every call.
        starFieldAdapter= new StarFieldAdapter();//初始化gridView
    }

    @Override
    public void bind(DataProject data, int position) {
        itemView.setAlpha(1);
        fieldInfos = data.getFieldInfos();
        // Setting the adapter again after replacing the list makes the grid redraw from the new
        // data.
        gridView.setAdapter(starFieldAdapter);
        //StarField SeeMore
        modifyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteHelper.navigateByUserStatus("whereFrom","star","/main/starfield",
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, holderContext);
            }
        });

        //StarField SubmitTag
        chooseMoreTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFields();
            }
        });
    }

    private void submitFields(){
        FocusTagApi.batchSubscribe(
                toJsonString(),
                AppContext.getApplicationLike().getUserToken(),
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        // Success counts only when the converted data is non-null. onError does
                        // nothing, so a failed submit gives no feedback and the tags keep their
                        // local state.
                        Object object = response.body().data;
                        object = JsonUtils.toExposedJson(object);
                        if (object != null) {
                            postRefreshEvent(); //发送更新投放项目的事件
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                    }
                });
    }

    /**
     * With tags at indices 1 and 3 selected out of five, the result is a two-element array; with
     * none selected, it is an empty array.
     */
    private String toJsonString() {
        List<FieldInfo> selectedFields = selectedFields();
        JSONArray jsonArray = toJsonArray(selectedFields);
        return jsonArray.toString();
    }

    @NonNull
    private JSONArray toJsonArray(List<FieldInfo> selectedFields) {
        JSONArray jsonArray = new JSONArray();
        for ( int i = 0; i < selectedFields.size(); i++) {
            try {
                // Each tag goes through toExposedJson and is reparsed as a JSONObject; a tag that
                // fails to parse is logged and left out.
                jsonArray.put(new JSONObject(JsonUtils.toExposedJson(selectedFields.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    @NonNull
    private List<FieldInfo> selectedFields() {
        List<FieldInfo> selectedFields= new ArrayList<>();
        if (fieldInfos != null) {
            for (int i = 0; i< fieldInfos.size(); i++) {
                // Status 1 marks a selected tag, the same value the grid toggles.
                if (fieldInfos.get(i).getStatus() == 1) {
                    selectedFields.add(fieldInfos.get(i));
                }
            }
        }

        return selectedFields;
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new ResponseResult(41 - 15));
    }



    public class StarFieldAdapter extends BaseAdapter {
        @Override
        public Object getItem(int i) {
            return getFieldAt(i);
        }

        @Override
        public int getCount() {
            // A holder that has not been bound yet shows an empty grid.
            return fieldInfos != null ? fieldInfos.size() : 0;
        }

        public FieldInfo getFieldAt(int i) {
            return fieldInfos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final RssItemViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rss_item_content, viewGroup, false);
                viewHolder = new RssItemViewHolder();
                viewHolder.text = (TextView)convertView.findViewById(R.id.txt_rss_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RssItemViewHolder) convertView.getTag();
            }
            // A null entry is not rendered, so the recycled cell keeps its previous text and
            // background.
            if(viewHolder != null && fieldInfos.get(position) != null ) {
                viewHolder.text.setText(fieldInfos.get(position).getName());
                if (fieldInfos.get(position).getStatus() == 1) {
                    viewHolder.text.setBackgroundResource(R.drawable.rss_item_selected);
                } else {
                    viewHolder.text.setBackgroundResource(R.drawable.rss_item_unseleted);
                }

                // The listener is replaced on every getView so it refers to the current position.
                // It updates the background directly along with the model status, so no adapter
                // refresh is needed and the next submit sees the change.
                viewHolder.text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fieldInfos.get(position).getStatus() == 1) {
                            viewHolder.text.setBackgroundResource(R.drawable.rss_item_unseleted);
                            fieldInfos.get(position).setStatus(0);
                        } else {
                            viewHolder.text.setBackgroundResource(R.drawable.rss_item_selected);
                            fieldInfos.get(position).setStatus(1);

                        }
                    }
                });
            }
            return convertView;
        }
    }
}
