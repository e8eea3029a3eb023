/*
 * Lets the user pick star fields to follow, shown as groups in a RecyclerView. onCreateView binds
 * the views and fetches all groups with getMapTag into ChooseStarFieldAdapter. The code treats
 * adapter group 0 as the chosen fields and group 1 as candidates. EventBus codes move fields
 * between these groups (42, 43), recount the selection (31) or swap in the next page of hot tags
 * (62), and these handlers index groups 0 and 1, so at least two groups must be loaded. Submitting
 * sends every field with status 1 to batchSubscribe and, on a non-null reply, posts code 27 and
 * finishes the activity.
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.CommitOtherMoreActivity;
import com.quaronix.app.android.adapter.ChooseStarFieldAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarProjectFragment extends BaseFragment {

    public static String KEY_WHERE_FROM = "whereFrom";
    public static String KEY_FILTER = "filter";
    public static String KEY_STAR = "star";

    TextView clearFilterButton;
    TextView filterNumberView;
    LinearLayout updateFilterButton;
    LinearLayout buttonContainer;
    RecyclerView recyclerView;
    RelativeLayout findLayout;
    ChooseStarFieldAdapter adapter;

    private View rootView;
    /**
     * Replaced wholesale by each parsed getMapTag response.
     */
    List<StarFieldInfo> starFields = new ArrayList<>();
    /**
     * Holds the last hot-tag page; only its first group is used.
     */
    List<StarFieldInfo> recommendedFields = new ArrayList<>();

    /**
     * Fields with this id are left out of the number shown in filterNumberView; it stays 0 in this
     * class.
     */
    private int excludeId = 0;
    /**
     * Hot-tag page counter. It is incremented before each request, so the first code-62 event asks
     * for page 1.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootView = inflater.inflate(R.layout.fragment_choose_star_project, container, false);

        bindViews(rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ChooseStarFieldAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        loadStarFields();

        return rootView;
    }

    private void bindViews(View rootView) {
        clearFilterButton = (TextView) rootView.findViewById(R.id.btn_clear_filter);
        clearFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite the view name, this opens CommitOtherMoreActivity with a fixed title; no
                // selection is cleared here.
                CommitOtherMoreActivity.start(getActivity(), "增加更多关注条件");
            }
        });

        filterNumberView = (TextView) rootView.findViewById(R.id.filter_number_icon);

        updateFilterButton = (LinearLayout) rootView.findViewById(R.id.btn_update_filter);
        updateFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFilter();
            }
        });

        buttonContainer = (LinearLayout) rootView.findViewById(R.id.btn_container);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rss_list_view);

        findLayout = (RelativeLayout) rootView.findViewById(R.id.rss_find_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadStarFields() {
        FocusTagApi.getMapTag(getUserToken3(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    String json = JsonUtils.toExposedJson(response.body().data);

                    if (json != null) {
                        Type type = new TypeToken<ArrayList<StarFieldInfo>>() {
                        }.getType();
                        // A parse failure is logged by the catch and also skips the code-46 event
                        // below.
                        starFields = JsonUtils.listFromExposedJson(type, json);

                        adapter.setFields(starFields);
                    }

                    // Code 46 is posted after a successful load and also from onError, so
                    // listeners hear about both outcomes.
                    EventBus.getDefault().post(new ResponseResult(46));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                EventBus.getDefault().post(new ResponseResult(46));
                ToastUtil.showCancelStarToast(getActivity(), "数据加载失败");
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ResponseResult event) {
        switch (event.getCode()) {
            case 31:
                updateFilterCount();
                break;
            case 42:
                onFieldRemoved(event.getList());
                break;
            case 43:
                onFieldAdded(event.getList());
                break;
            case 62:
                // The counter advances before the request, so a failed request still moves on to
                // the next page.
                pageIndex++;
                loadRecommended();
                break;
            default:
                break;
        }
    }

    private void loadRecommended() {
        FocusTagApi.getHotTags(AppContext.getApplicationLike().getUserToken(), pageIndex, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                String json = JsonUtils.toExposedJson(response.body().data);
                if (json != null) {
                    Type type = new TypeToken<ArrayList<StarFieldInfo>>() {
                    }.getType();
                    recommendedFields = JsonUtils.listFromExposedJson(type, json);
                    if (recommendedFields != null && recommendedFields.size() > 0) {
                        // Replaces group 1 with the first recommended group. For groups [A, B, C],
                        // add(1, R) gives [A, R, B, C], and remove(2) drops B, leaving [A, R, C].
                        // The adapter must already hold at least two groups, or remove(2) throws.
                        StarFieldInfo infoTop = recommendedFields.get(0);
                        List<StarFieldInfo> fields = adapter.getFields();
                        fields.add(1, infoTop);
                        fields.remove(2);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            }
        });
    }

    private void onFieldRemoved(List<StarFieldInfo.FieldInfo> eventList) {
        // Only the first entry of the event list is handled.
        ArrayList<StarFieldInfo.FieldInfo> list = (ArrayList<StarFieldInfo.FieldInfo>) eventList;
        if (list != null && list.size() > 0) {
            StarFieldInfo starFieldInfo = adapter.getFields().get(0);
            StarFieldInfo.FieldInfo removedField = list.get(0);
            // Removal from group 0 matches the field by equals.
            starFieldInfo.getData().remove(removedField);
            adapter.notifyItemChanged(0, starFieldInfo);

            StarFieldInfo exploreFieldInfo = adapter.getFields().get(1);
            String where = removedField.getWhereFrom();
            // Only fields that came from the hot list go back to the second group
            if (!TextUtils.isEmpty(where) && "HOT".equals(where)) {
                // Status 0 marks the field as unselected, which also takes it out of the count and
                // out of collectSelectedFields.
                removedField.setStatus(0);
                exploreFieldInfo.getData().add(removedField);
                adapter.notifyItemChanged(1, exploreFieldInfo);
            }
        }
    }

    private void onFieldAdded(List<StarFieldInfo.FieldInfo> eventList) {
        ArrayList<StarFieldInfo.FieldInfo> list = (ArrayList<StarFieldInfo.FieldInfo>) eventList;
        if (list != null && list.size() > 0) {
            // Every entry moves from group 1 to group 0. Each group is edited only when it and its
            // data list are non-null, though get(1) still needs a second group.
            StarFieldInfo starFieldInfo = adapter.getFields().get(0);
            StarFieldInfo exploreFieldInfo = adapter.getFields().get(1);

            if (null != starFieldInfo && null != starFieldInfo.getData()) {
                starFieldInfo.getData().addAll(list);
                adapter.notifyItemChanged(0, starFieldInfo);
            }

            if (null != exploreFieldInfo && null != exploreFieldInfo.getData()) {
                // removeAll matches by equals, so entries that are not in group 1 are ignored.
                exploreFieldInfo.getData().removeAll(list);
                adapter.notifyItemChanged(1, exploreFieldInfo);
            }
        }
    }

    private void updateFilterCount() {
        // Counts fields with status 1 in every group, skipping those whose id equals excludeId,
        // which collectSelectedFields does not exclude. Example: three selected fields with ids 0,
        // 5 and 7 show 2.
        int selectedFltCnt = 0;
        for (int i = 0; i < adapter.getFields().size(); i++) {
            for (int j = 0; j < adapter.getFields().get(i).getData().size(); j++) {
                if (adapter.getFields().get(i).getData().get(j).getStatus() == 1
                        && adapter.getFields().get(i).getData().get(j).getId() != excludeId) {
                    selectedFltCnt++;
                }
            }
        }
        filterNumberView.setText(String.valueOf(selectedFltCnt));
    }

    private void finishWithResult() {
        // Code 27 with true is posted before finish is called.
        EventBus.getDefault().post(new ResponseResult(27, true));
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void submitFilter() {
        // The request body is the JSON array built from all fields that have status 1 at tap time.
        FocusTagApi.batchSubscribe(buildFilterJson(), getUserToken3(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                String rsp = JsonUtils.toExposedJson(response.body().data);
                // The activity finishes only when the reply carries data; errors are ignored and
                // the screen stays open.
                if (rsp != null) {
                    finishWithResult();
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            }
        });
    }

    private String buildFilterJson() {
        List<StarFieldInfo.FieldInfo> selectedFields = collectSelectedFields();

        return toJsonArray(selectedFields).toString();
    }

    @NonNull
    private JSONArray toJsonArray(List<StarFieldInfo.FieldInfo> selectedFields) {
        JSONArray array = new JSONArray();

        for (int i = 0; i < selectedFields.size(); i++) {
            try {
                // Each field goes through JsonUtils.toExposedJson and back into a JSONObject. A
                // field that fails to parse is logged and left out, and the others are still
                // added. With nothing selected the result is [].
                array.put(new JSONObject(JsonUtils.toExposedJson(selectedFields.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array;
    }

    @NonNull
    private List<StarFieldInfo.FieldInfo> collectSelectedFields() {
        List<StarFieldInfo.FieldInfo> selectedFields = new ArrayList<>();

        for (int i = 0; i < adapter.getFields().size(); i++) {
            for (int j = 0; j < adapter.getFields().get(i).getData().size(); j++) {
                // Status 1 marks a selected field. The result keeps group order, then field order
                // within each group.
                if (adapter.getFields().get(i).getData().get(j).getStatus() == 1) {
                    selectedFields.add(adapter.getFields().get(i).getData().get(j));
                }
            }
        }

        return selectedFields;
    }


}
