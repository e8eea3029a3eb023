/*
 * Feeds a RecyclerView with mixed search results. A known type string on each SearchResultInfo
 * maps to one of twelve view-type codes, and that code picks a layout and a holder class; the
 * holder then draws its row from the shared results list. Taps are routed by the same type string.
 * Project rows pass a privilege check that may call FriendUserApi before opening the detail.
 * Agent, up-project, map and friend rows navigate through RouteHelper, and the find-more row calls
 * back into the fragment. Rows appear only after setResults; the fragment supplies the Context and
 * the callbacks used on click.
 */
package com.quaronix.app.android.search.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b.d;
import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.adapter.viewholder.BaseSearchProjectViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchAgentHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchColdCallViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchCollectionViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchFieldTypeViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchFindMoreViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchFrientViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchGreyColdCallViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchNewProjectViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchOfflineProjectViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchResultMapViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchUpProjectViewHolder;
import com.quaronix.app.android.search.adapter.viewholder.SearchWebViewHolder;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.SearchResultInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.DetectorInfoManager;

import java.util.ArrayList;
import java.util.List;

public class ProjectResultsAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. Each must
     * stay unique and match in both places, because RecyclerView reuses holders by this integer.
     */
    private static final int TYPE_UP_CC = 0;
    private static final int TYPE_PROJECT = 1;
    private static final int TYPE_OFFLINE_PROJECT = 2;
    private static final int TYPE_WEBVIEW = 3;
    private static final int TYPE_AGENT_DETAIL = 4;
    private static final int TYPE_GREY_CC = 5;
    private static final int TYPE_UP_PROJECT = 6;
    private static final int TYPE_FIELD_TYPE = 7;
    private static final int TYPE_MAP = 8;
    private static final int TYPE_FIND_MORE = 9;
    private static final int TYPE_COLLECTION = 10;
    private static final int TYPE_FRIEND = 11;

    /**
     * The adapter's own copy of the rows. setResults copies into it rather than keeping the
     * caller's list, and every bind and click reads positions from here.
     */
    private List<SearchResultInfo> results = new ArrayList<SearchResultInfo>();

    /**
     * The Context is taken from the fragment's activity once, at construction, so the fragment
     * must already be attached when the adapter is built. It is used for inflating, dialogs and
     * navigation.
     */
    private ProjectResultsFragment fragment;
    private Context context;

    public ProjectResultsAdapter(ProjectResultsFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    /**
     * Replaces all rows and redraws the whole list. A null or empty list is ignored, so the
     * previous rows stay on screen; for example, passing an empty list after a search with 5 hits
     * still shows those 5.
     */
    public void setResults(List<SearchResultInfo> results) {
        if (results != null && !results.isEmpty()){
            this.results.clear();
            this.results.addAll(results);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseSearchProjectViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_UP_CC:
                viewHolder = new SearchColdCallViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.search_result_cc_item, parent, false),fragment);
                break;
            case TYPE_PROJECT:
                viewHolder = new SearchNewProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.search_item_project,parent,false),fragment);
                break;
            case TYPE_OFFLINE_PROJECT:
                viewHolder = new SearchOfflineProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.search_result_offline_item_2, parent, false),fragment);
                break;
            case TYPE_WEBVIEW:
                viewHolder = new SearchWebViewHolder(LayoutInflater.from(context).inflate(R.layout.search_result_webview_item, parent, false),fragment);
                break;
            case TYPE_AGENT_DETAIL:
                // The agent holder gets the source tag SEARCH, which it records as the subtype of
                // its statistics events.
                viewHolder = new SearchAgentHolder(LayoutInflater.from(context).inflate(R.layout.consultant_info_layout, parent, false), "SEARCH",fragment);
                break;
            case TYPE_GREY_CC:
                viewHolder = new SearchGreyColdCallViewHolder(LayoutInflater.from(context).inflate(R.layout.search_result_grey_cc_item, parent, false),fragment);
                break;
            case TYPE_UP_PROJECT:
                viewHolder = new SearchUpProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.up_project_item, parent, false), fragment);
                break;
            case TYPE_FIELD_TYPE:
                viewHolder = new SearchFieldTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.search_item_project_fieldtype, parent, false));
                break;
            case TYPE_MAP:
                viewHolder = new SearchResultMapViewHolder(LayoutInflater.from(context).inflate(R.layout.search_item_project_resultmap, parent, false),context);
                break;
            case TYPE_FIND_MORE:
                viewHolder = new SearchFindMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.search_item_project_findmore, parent, false));
                break;

            case TYPE_COLLECTION:
                viewHolder = new SearchCollectionViewHolder(LayoutInflater.from(context).inflate(R.layout.search_item_project_collection, parent, false),fragment);
                break;
            case TYPE_FRIEND:
                viewHolder = new SearchFrientViewHolder(LayoutInflater.from(context).inflate(R.layout.search_item_friend, parent, false),fragment);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BaseSearchProjectViewHolder) {
            ((BaseSearchProjectViewHolder) holder).bind(results, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing if the captured position is past the end of results when the
                    // row is tapped.
                    if (results == null || position >= results.size()){
                        return;
                    }
                    final SearchResultInfo info = results.get(position);
                    // Project rows check the projectview privilege. A value of 2 opens the detail
                    // at once, 4 first asks the server for the remaining count, and any other
                    // value does nothing.
                    if (info.getType().equals("project")) {
                        int canView = AppContext.getApplicationLike().hasPrivileges("projectview");
                        if (canView == 2){
                            fragment.openProjectDetail(position);
                        } else if (canView == 4){
                            // Shows a wait dialog, which each of the two callback overloads below
                            // hides again.
                            fragment.showWaitDialog();
                            FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(), info.getProjectInfo().getProjectId(), "viewProject", new d<BaseRetrofitModel<PrivilegeInfo>>() {
                                @Override
                                public void a(b.b_2<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                                    fragment.hideWaitDialog();
                                    try {
                                        PrivilegeInfo privilegeInfo = response.body().data;
                                        String mainTitle = privilegeInfo.getTitle();
                                        String smallTitle = privilegeInfo.getComment();
                                        int count = privilegeInfo.getCount();
                                        if (count == -1){
                                            fragment.openProjectDetail(position);
                                        } else {
                                            if (count == 0){
                                                CommonUtils.showTipDialog(context, mainTitle, smallTitle);
                                            } else {
                                                CommonUtils.showConfirmDialog(context, mainTitle, smallTitle, new CommonUtils.OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        fragment.openProjectDetail(position);
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e){
                                    }
                                }

                                @Override
                                public void a(b.b_2<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                                    fragment.hideWaitDialog();
                                }
                            });
                        }
                    } else if (info.getType().equals("agentHasDetail")) {
                        // Agent rows open the consultant page with null project and agent ids. The
                        // bundle carries the whole ConsultantInfo as a Serializable, turns the
                        // message button off and sets SEARCH as the counting source; request code
                        // 0 is used for the result.
                        Bundle bundle = new Bundle();
                        bundle.putString("projectId", null);
                        bundle.putString("agentId", null);
                        bundle.putSerializable("consultInfo", results.get(position).getConsultantInfo());
                        bundle.putBoolean("ifShowMessage", false);
                        bundle.putString("sourceForCount", "SEARCH");
                        RouteHelper.navigateForResult(bundle, "/main/consultantinfo", 0, context);
                    } else if (info.getType().equals("upProject")) {
                        // Before navigating, an up-project tap is recorded as an UP_PROJECT_CLICK
                        // event with duration 0, the row position and the project id.
                        DetectorInfo detectorInfo = DetectorInfoManager.getInstance(AppContext.getContext()).createWithType("UP_PROJECT_CLICK");
                        detectorInfo.setDuration("0");
                        detectorInfo.setIntValue2(position);
                        // outId stays null when the row has no project info. projectId falls back
                        // to an empty string so the URL is always built: project id 123 gives
                        // /detail?outId=123, and no project info gives /detail?outId=.
                        String outId = info.getProjectInfo() != null ? info.getProjectInfo().getProjectId() : null;
                        detectorInfo.setStrValue1(outId);
                        DetectorInfoManager.getInstance(AppContext.getContext()).saveSafely(detectorInfo);
                        String projectId = "";
                        if (info.getProjectInfo() != null && !TextUtils.isEmpty(info.getProjectInfo().getProjectId())){
                            projectId = info.getProjectInfo().getProjectId();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_OUT_ID", outId);
                        bundle.putString("BUNDLE_KEY_UP_URL", "/detail?outId=" + projectId);
                        RouteHelper.navigateWithBundle(bundle, "/projectdetail/lib/page", context);
                    } else if ("map".equals(info.getType())) {
                        Bundle bundle = new Bundle();
                        // The map id must be a numeric string, because it is parsed into the int
                        // tagid extra.
                        bundle.putInt("tagid", Integer.parseInt(results.get(position).getMap().getId()));
                        RouteHelper.navigateWithBundle(bundle, "/atlas/detailpag", context);
                    } else if ("friend".equals(info.getType())) {
                        Bundle bundle = new Bundle();
                        // Friend rows reuse the consultant page route but identify the person by
                        // friendId, which is the user id turned into a string, plus the display
                        // name.
                        bundle.putString("friendId", results.get(position).getFriend().getUserId()+"");
                        bundle.putString("name", results.get(position).getFriend().getName());
                        RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", context);
                    } else if ("findMore".equals(info.getType())) {
                        // The find-more row hands control back to the fragment instead of
                        // navigating.
                        fragment.findMore();
                    }

                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The count follows the adapter's own list, so it stays zero until setResults has received
        // a non-empty list.
        return results != null ? results.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        String itemType = results.get(position).getType();
        if ("UpCC".equals(itemType)) {
            return TYPE_UP_CC;
        } else if ("project".equals(itemType)) {
            return TYPE_PROJECT;
        } else if ("offlineProject".equals(itemType)) {
            return TYPE_OFFLINE_PROJECT;
        } else if ("webview".equals(itemType)) {
            return TYPE_WEBVIEW;
        } else if ("agentHasDetail".equals(itemType)) {
            return TYPE_AGENT_DETAIL;
        } else if ("GreyCC".equals(itemType)) {
            return TYPE_GREY_CC;
        } else if ("upProject".equals(itemType)) {
            return TYPE_UP_PROJECT;
        } else if ("fieldType".equals(itemType)) {
            return TYPE_FIELD_TYPE;
        } else if ("map".equals(itemType)) {
            return TYPE_MAP;
        } else if ("findMore".equals(itemType)) {
            return TYPE_FIND_MORE;
        }
        else if ("collection".equals(itemType)) {
            return TYPE_COLLECTION;
        }
        else if ("friend".equals(itemType)) {
            return TYPE_FRIEND;
        }
        return -1;
    }
}
