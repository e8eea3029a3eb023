/*
 * Binds a list of search results to list-view rows, choosing one of nine row layouts from each
 * result's type string and reusing inflated rows through per-layout holders kept in each view's
 * tag. Project rows show logo, titles, labels, recommenders and badges. Offline project rows add a
 * contact button that asks the server for a phone number, then opens a dialog to dial or copy it,
 * or says the founder-contact chances are used up. Upgraded project rows let the user star a
 * project with an immediate toggle that is rolled back if the request fails. The holders share the
 * adapter's item list, context, statistics manager and keyword, and rows appear only after
 * setItems has filled the list.
 */
package com.quaronix.app.android.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.adapter.holder.BaseSearchViewHolder;
import com.quaronix.app.android.search.adapter.holder.FindMoreViewHolder;
import com.quaronix.app.android.search.adapter.holder.MapViewHolder;
import com.quaronix.app.android.search.adapter.holder.SearchFieldViewHolder;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.api2.StatsApi;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.OffLineProjectInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.SearchResultInfo;
import com.quaronix.base.android.model.WebViewInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.TipPopView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.IosDialogBuilder;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.WebViewUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The holder classes are inner, non-static classes, so they read items, context, statistics and
 * keyword straight from this adapter instance rather than from copies.
 */
public class SearchResultAdapter2 extends BaseAdapter{

    /**
     * Read only when a CC row's button is clicked, so the statistics record gets whatever
     * setKeyword last stored at click time, not at bind time.
     */
    private String keyword;
    /**
     * Must exceed the largest type constant, because ListView only accepts view types from 0 to
     * this count minus one. The constants run from 0 to 9 with 4 unused, so 10 covers them all.
     */
    private static final int MAX_VIEW_TYPES = 10;//最大类型数量
    private static final int TYPE_CC = 0;
    private static final int TYPE_PROJECT = 1;
    private static final int TYPE_OFFLINE_PROJECT = 2;
    private static final int TYPE_WEBVIEW = 3;
    private static final int TYPE_GREY_CC = 5;
    private static final int TYPE_UP_PROJECT = 6;
    private static final int TYPE_FIELD_TYPE = 7;
    private static final int TYPE_MAP = 8;
    private static final int TYPE_FIND_MORE = 9;
    /**
     * Sent as the role parameter when asking for a phone number, and compared with the offline
     * project's contact field to pick the agent branch.
     */
    private static final String AGENT_ROLE = "agent";
    /**
     * Any contact value other than AGENT_ROLE is handled with this founder role, including values
     * that are neither.
     */
    private static final String FOUNDER_ROLE = "founder";

    /**
     * The adapter owns this list: setItems copies into it, and it is never reassigned, so holders
     * and click handlers always read the current contents by position.
     */
    private ArrayList<SearchResultInfo> items = new ArrayList<>();

    /**
     * Checked before a contact dialog opens, so a dialog already showing blocks a second one, and
     * dismissed before the dialer starts.
     */
    private com.afollestad.materialdialogs.MaterialDialog shareDialog;

    /**
     * Must be an Activity that is also a BaseActivity, because requestContact casts it to both for
     * the loading dialog and the isFinishing check.
     */
    private Context context;
    private DetectorInfoManager statistics;

    /**
     * One-shot flags: the first matching offline row that binds clears them, so at most one agent
     * tip and one founder tip are ever assigned.
     */
    private boolean showAgentTip;
    private boolean showFounderTip;

    /**
     * Row position that owns the agent tip, or -1 for none; it lets a recycled or rebound row at
     * that position show the tip again.
     */
    private int agentTipPosition = -1;
    private int founderTipPosition = -1;

    /**
     * The statistics manager is fetched once here from the context and reused by every click
     * handler in the holders.
     */
    public SearchResultAdapter2(Context context, boolean showAgentTip, boolean showFounderTip){
        this.context = context;
        this.showAgentTip = showAgentTip;
        this.showFounderTip = showFounderTip;
        statistics = DetectorInfoManager.getInstance(context);
    }

    /**
     * Clears and refills the adapter's own list, so later changes to the caller's list do not
     * reach the rows. A null or empty argument leaves the adapter empty, and notifyDataSetChanged
     * redraws in both cases.
     */
    public void setItems(List<SearchResultInfo> items){
        this.items.clear();
        if(items != null && !items.isEmpty()){
            this.items.addAll(items);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Handed to every FindMoreViewHolder on each bind, so a listener set after rows exist takes
     * effect the next time a find-more row is drawn.
     */
    private FindMoreViewHolder.OnFindMoreListener listener;

    public void setListener(FindMoreViewHolder.OnFindMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount(){
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position){
        return items != null ? items.get(position) : null;
    }

    /**
     * The position doubles as the id, so ids are not stable across setItems calls.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount(){
        return MAX_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position){
        String type = items.get(position).getType();
        if("UpCC".equals(type)){
            return TYPE_CC;
        }else if("project".equals(type)){
            return TYPE_PROJECT;
        }else if("offlineProject".equals(type)){
            return TYPE_OFFLINE_PROJECT;
        }else if("webview".equals(type)){
            return TYPE_WEBVIEW;
        }else if("GreyCC".equals(type)){
            return TYPE_GREY_CC;
        }else if("upProject".equals(type)){
            return TYPE_UP_PROJECT;
        }else if ("fieldType".equals(type)) {
            return TYPE_FIELD_TYPE;
        }else if ("map".equals(type)) {
            return TYPE_MAP;
        }else if ("findMore".equals(type)) {
            return TYPE_FIND_MORE;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        switch(getItemViewType(position)){
            case TYPE_CC:{
                CcHolder holder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_result_cc_item, parent,false);
                    holder = new CcHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (CcHolder) convertView.getTag();
                }
                holder.bind(position);
                break;
            }
            case TYPE_PROJECT: {
                ProjectHolder holder;
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.new_project_item, parent,false);
                    holder = new ProjectHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (ProjectHolder) convertView.getTag();
                }
                holder.bind(position);
                break;
            }
            case TYPE_OFFLINE_PROJECT:{
                OfflineProjectHolder holder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_result_offline_item_2, parent, false);
                    holder = new OfflineProjectHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (OfflineProjectHolder) convertView.getTag();
                }
                holder.bind(position);
                break;
            }
            case TYPE_WEBVIEW: {
                WebViewHolder holder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_result_webview_item, parent, false);
                    holder = new WebViewHolder(convertView);
                    convertView.setTag(holder);
                }else {
                    holder = (WebViewHolder) convertView.getTag();
                }
                holder.bind(position);
                break;
            }
            case TYPE_GREY_CC:{
                GreyCcHolder holder;
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_result_grey_cc_item, parent, false);
                    holder = new GreyCcHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (GreyCcHolder) convertView.getTag();
                }
                // Grey CC rows carry no per-item data, so only the rule link's click is bound and
                // no position is passed.
                holder.bindRuleLink();
                break;
            }
            case TYPE_UP_PROJECT: {
                UpProjectHolder holder;
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.up_project_item, parent,false);
                    holder = new UpProjectHolder(convertView);
                    convertView.setTag(holder);
                }else{
                    holder = (UpProjectHolder) convertView.getTag();
                }
                holder.bind(position);
                break;
            }
            case TYPE_FIELD_TYPE:{
                BaseSearchViewHolder holder;
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_item_project_fieldtype, parent,false);
                    // These shared search holders take the context in their constructor and
                    // receive the whole result plus its position through bindData.
                    holder = new SearchFieldViewHolder(convertView, context);
                    convertView.setTag(holder);
                }else{
                    holder = (SearchFieldViewHolder) convertView.getTag();
                }
                holder.bindData(items.get(position), position);
                break;
            }
            case TYPE_MAP:{
                BaseSearchViewHolder holder;
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_item_project_resultmap, parent,false);
                    holder = new MapViewHolder(convertView, context);
                    convertView.setTag(holder);
                }else{
                    holder = (MapViewHolder) convertView.getTag();
                }
                holder.bindData(items.get(position), position);
                break;
            }
            // The listener is set again on every bind, not only when the holder is created, so a
            // recycled row always calls the adapter's current listener.
            case TYPE_FIND_MORE: {
                BaseSearchViewHolder holder;
                if(convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.search_item_project_findmore, parent,false);
                    holder = new FindMoreViewHolder(convertView, context);
                    convertView.setTag(holder);
                }else{
                    holder = (FindMoreViewHolder) convertView.getTag();
                }
                ((FindMoreViewHolder)holder).setListener(listener);
                holder.bindData(items.get(position), position);
                break;
            }
            // Covers the -1 returned for unknown types: a new empty View is created each time and
            // no holder is kept.
            default:
                convertView = new View(context);
                break;
        }

        return convertView;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     * Holds the views of one offline project row. bind resets the tip's visibility and the click
     * handler every time, so a recycled row never keeps another project's state.
     */
    class OfflineProjectHolder{
        private SimpleDraweeView icon;
        private TextView title;
        private TextView info;
        private TextView label;
        private LinearLayout contactButton;
        private TextView contactTip;
        private TipPopView tipPopView;
        private ImageView serviceIcon;
        public OfflineProjectHolder(View convertView){
            icon = (SimpleDraweeView) convertView.findViewById(R.id.off_projectItemIcon);
            title = (TextView) convertView.findViewById(R.id.off_projectItemTitle);
            info = (TextView) convertView.findViewById(R.id.off_projectItemInfo);
            label = (TextView) convertView.findViewById(R.id.off_txtProjectLabel);
            contactButton = (LinearLayout) convertView.findViewById(R.id.contact_btn);
            tipPopView = (TipPopView) convertView.findViewById(R.id.tipPopView);
            contactTip = (TextView) convertView.findViewById(R.id.contact_tip);

            // The tip text is kept to one line before any text is set on it in bind.
            tipPopView.setSingleLine(true);

            serviceIcon = (ImageView) convertView.findViewById(R.id.project_label_service);
        }

        /**
         * Reads the offline project info from the item at this position; the code expects that
         * info, its contact field and its category list to be non-null.
         */
        public void bind(final int position){
            final OffLineProjectInfo offlineProjectInfo = items.get(position).getOffLineProjectInfo();
            // The logo and the rounded background are applied only when a logo URL is present.
            if (!TextUtils.isEmpty(offlineProjectInfo.getLogoUrl())) {
                Uri uri = Uri.parse(offlineProjectInfo.getLogoUrl());
                icon.setImageURI(uri);
                icon.setBackgroundResource(R.drawable.project_icon_shape);
            }
            title.setText(offlineProjectInfo.getTitle());
            info.setText(offlineProjectInfo.getFounderName());

            // Any positive isService value shows the service icon; zero or negative hides it.
            int isServiceVisibility = View.GONE;
            if (offlineProjectInfo.getIsService() > 0) {
                isServiceVisibility = View.VISIBLE;
            }
            serviceIcon.setVisibility(isServiceVisibility);

            // Joins category names with a trailing space each, for example "AI" and "Health" give
            // "AI Health ". An empty list gives an empty label.
            List<FrontCategoryInfo> projectLabels = offlineProjectInfo.getFrontendCategories();
            String category = "";
            for (FrontCategoryInfo info : projectLabels) {
                category += info.getName() + " ";
            }
            label.setText(category);

            // The contact field decides both the button text and which person and role are
            // requested: the agent name with AGENT_ROLE, or the founder name with FOUNDER_ROLE.
            if (offlineProjectInfo.getContact().equals(AGENT_ROLE)) {
                contactTip.setText("联系顾问");
                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is recorded only when the project id is non-empty. That id is
                        // then parsed as a long, so a non-numeric id makes Long.parseLong throw
                        // inside the click handler before any request is sent.
                        DetectorInfo info = statistics.createWithSubtype("SEARCH_CALL", "AGENT");
                        if (!TextUtils.isEmpty(offlineProjectInfo.getProjectId())) {
                            info.setObjectId(Long.parseLong(offlineProjectInfo.getProjectId()));
                            statistics.saveSafely(info);
                            requestContact(offlineProjectInfo.getAgentName(), AGENT_ROLE, offlineProjectInfo.getProjectId());
                        }
                    }
                });
                // With showAgentTip true and agent rows at positions 2 and 5, row 2 binds first:
                // it shows the tip, sets agentTipPosition to 2 and clears the flag, so row 5 hides
                // it. Scrolling back to row 2 matches the saved position and shows the tip again.
                if (showAgentTip || position == agentTipPosition) {
                    showAgentTip = false;
                    agentTipPosition = position;

                    tipPopView.setColorSpan(context.getResources().getString(R.string.search_contact_consultant_tip), Color.YELLOW, 6, 11);
                    tipPopView.setVisibility(View.VISIBLE);
                    // Dismissing the tip resets the saved position to -1, so no row shows it
                    // again, and tells the server the agent notice is closed.
                    tipPopView.setOnTipPopCancelListener(new TipPopView.OnTipPopCancelListener() {
                        @Override
                        public void onCancel() {
                            tipPopView.setVisibility(View.GONE);
                            agentTipPosition = -1;
                            closeTip("SEARCH_RESULT_AGENT_LAYER");
                        }
                    });
                } else {
                    // Hiding here matters for recycled rows, which may still show a tip from the
                    // position they were last bound to.
                    tipPopView.setVisibility(View.GONE);
                }
            } else {
                contactTip.setText("联系创始人");
                contactButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The founder branch records the click under the LINKMAN subtype and
                        // applies the same non-empty id check before parsing and requesting the
                        // contact.
                        DetectorInfo info = statistics.createWithSubtype("SEARCH_CALL", "LINKMAN");
                        if (!TextUtils.isEmpty(offlineProjectInfo.getProjectId())) {
                            info.setObjectId(Long.parseLong(offlineProjectInfo.getProjectId()));
                            statistics.saveSafely(info);
                            requestContact(offlineProjectInfo.getFounderName(), FOUNDER_ROLE, offlineProjectInfo.getProjectId());
                        }
                    }
                });
                // Same one-shot logic as the agent tip, tracked separately through showFounderTip
                // and founderTipPosition, with its own notice key on dismissal.
                if (showFounderTip || position == founderTipPosition) {
                    showFounderTip = false;
                    founderTipPosition = position;
                    tipPopView.setColorSpan(context.getResources().getString(R.string.search_contact_founder_tip), Color.YELLOW, 5, 12);
                    tipPopView.setVisibility(View.VISIBLE);
                    tipPopView.setOnTipPopCancelListener(new TipPopView.OnTipPopCancelListener() {
                        @Override
                        public void onCancel() {
                            tipPopView.setVisibility(View.GONE);
                            founderTipPosition = -1;
                            closeTip("SEARCH_RESULT_FOUNDER_LAYER");
                        }
                    });
                } else {
                    tipPopView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Holds the views of a regular project row. bind sets most views on every call so recycled
     * rows take the new project's state, but it hides the web view and top label container rather
     * than using them.
     */
    class ProjectHolder{
        private SimpleDraweeView icon;
        private TextView title;
        private TextView info;
        private FlexboxLayout labelLayout;
        private WebView webView;
        private TextView financialText;
        private TextView browseCount;
        private ImageView serviceIcon;
        private ImageView newIcon;
        private ImageView eliteIcon;
        private ImageView hotIcon;
        private TextView rssResource;
        private LinearLayout brandLayout;
        private RelativeLayout topLabelContainer;
        private RelativeLayout projectLayout;
        private View recommendContent;
        private TextView recommendDetail;
        private View projectListItem;
        private ImageView topIcon;
        private ImageView specialIcon;
        private TextView faMeetingText;

        public ProjectHolder(View convertView){
            icon = (SimpleDraweeView) convertView.findViewById(R.id.projectItemIcon);
            title = (TextView) convertView.findViewById(R.id.projectItemTitle);
            info = (TextView) convertView.findViewById(R.id.projectItemInfo);
            labelLayout = (FlexboxLayout) convertView.findViewById(R.id.label_ll);
            webView = (WebView) convertView.findViewById(R.id.webView);
            financialText = (TextView) convertView.findViewById(R.id.txtProjectFinancial);
            browseCount = (TextView) convertView.findViewById(R.id.project_browse);
            serviceIcon = (ImageView) convertView.findViewById(R.id.yitai_state_image);
            newIcon = (ImageView) convertView.findViewById(R.id.new_project_state_image);
            eliteIcon = (ImageView) convertView.findViewById(R.id.recommendation_state_image);
            hotIcon = (ImageView) convertView.findViewById(R.id.hot_state_image);
            rssResource = (TextView) convertView.findViewById(R.id.txtRssResource);
            brandLayout = (LinearLayout) convertView.findViewById(R.id.recommend_agent_layout);
            topLabelContainer = (RelativeLayout) convertView.findViewById(R.id.top_label_great_container);
            projectLayout = (RelativeLayout) convertView.findViewById(R.id.projectItemRL);
            recommendContent = convertView.findViewById(R.id.recommand_content);
            recommendDetail = (TextView) convertView.findViewById(R.id.recommand_detail_content);
            projectListItem = convertView.findViewById(R.id.projectListItem);
            topIcon = (ImageView) convertView.findViewById(R.id.top_state_image);
            specialIcon = (ImageView) convertView.findViewById(R.id.special_state_image);
            faMeetingText = (TextView) convertView.findViewById(R.id.tv_fa_meeting);
        }

        /**
         * Returns before touching any view when the item or its project info is null.
         */
        public void bind(int position) {
            if (items.get(position) == null) {
                return;
            }
            final ProjectInfo projectInfo = items.get(position).getProjectInfo();
            if (projectInfo == null) {
                return;
            }
            projectLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            topLabelContainer.setVisibility(View.GONE);

            //已浏览或失效的项目置灰
            if (projectInfo.getViewed() != 1 && !"invalid".equals(projectInfo.getVisibleType())) {
                // Rows stay fully opaque unless the project was viewed (viewed == 1) or its
                // visible type is "invalid"; either case dims the row to 0.65 alpha.
                projectListItem.setAlpha(1.0f);
            } else {
                projectListItem.setAlpha(0.65f);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(CommonUtils.dpToPx(context, 10), 0, CommonUtils.dpToPx(context, 10), 0);

            //标签的属性布局
            FlexboxLayout.LayoutParams flexBoxParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
            // One params object is shared by every label added below; the right margin spaces
            // labels 10 dp apart, and flexShrink 0 keeps each label at full width instead of
            // letting it shrink to fit.
            flexBoxParams.setMargins(0, 0, CommonUtils.dpToPx(context, 10), 0);
            flexBoxParams.flexShrink = 0;

            //推荐方
            if (projectInfo.getBrandCount() == 0) {
                // A brand count of zero hides the recommender strip without clearing it; it is
                // emptied only when it is shown again.
                brandLayout.setVisibility(View.GONE);
            } else {
                // The strip is rebuilt from scratch on every bind: one inflated brand view per
                // brandInfo entry, while the suffix text depends on brandCount, which may be
                // larger than the list.
                brandLayout.setVisibility(View.VISIBLE);
                brandLayout.removeAllViews();
                for (int i = 0; i < projectInfo.getBrandInfo().size(); i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.brand_layout, null, false);
                    ImageView brandType = (ImageView) view.findViewById(R.id.brand_type);
                    TextView brandName = (TextView) view.findViewById(R.id.brand_name);
                    TextView txtEnd = (TextView) view.findViewById(R.id.txt_end);
                    // The star letter picks one of four badge images; any other letter leaves the
                    // brand_type image as the inflated layout defines it.
                    switch (projectInfo.getBrandInfo().get(i).getStar()) {
                        case "S":
                            brandType.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_s));
                            break;
                        case "A":
                            brandType.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_a));
                            break;
                        case "B":
                            brandType.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_b));
                            break;
                        case "C":
                            brandType.setImageDrawable(context.getResources().getDrawable(R.mipmap.recommand_type_c));
                            break;
                        default:
                            break;
                    }
                    brandName.setText(projectInfo.getBrandInfo().get(i).getName());
                    // With brandCount 5 and three entries shown, entries 0 and 1 end with a comma
                    // and entry 2 ends with "等5个推荐方"; with brandCount 2 the last entry ends with
                    // "2个推荐方"; with brandCount 1 the single entry ends with "推荐".
                    if (projectInfo.getBrandCount() == 1) {
                        txtEnd.setText("推荐");
                    } else if (i == projectInfo.getBrandInfo().size() - 1) {
                        if (projectInfo.getBrandCount() > 3) {
                            txtEnd.setText("等" + projectInfo.getBrandCount() + "个推荐方");
                        } else {
                            txtEnd.setText(projectInfo.getBrandCount() + "个推荐方");
                        }
                    } else {
                        txtEnd.setText("，");
                    }
                    brandLayout.addView(view);
                }
            }

            // Labels are always removed first, so a project without categories shows none instead
            // of the previous row's labels.
            labelLayout.removeAllViews();
            if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, CommonUtils.dpToPx(context, 10), 0);
                for (FrontCategoryInfo info : projectInfo.getFrontendCategories()) {
                    View view = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                    TextView txt = (TextView) view.findViewById(R.id.txt);
                    txt.setText(info.getName());
                    labelLayout.addView(view, flexBoxParams);
                }
            }

            // If the logo fails to load, a placeholder avatar is drawn from the title's first
            // character, or left blank when the title is empty.
            if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                Uri uri = Uri.parse(projectInfo.getLogoUrl());
                BaseControllerListener controllerListener = new BaseControllerListener() {

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        icon.setImageDrawable(CommonUtils.createPlaceholderAvatar(context, TextUtils.isEmpty(projectInfo.getTitle()) ? "" : projectInfo.getTitle().charAt(0)+""));
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }
                };
                // A new hierarchy is set on each bind with a 400 ms fade and the failure image as
                // placeholder, shown until the logo loads or the failure listener replaces it.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))
                        .build();

                // Passing the view's current controller lets Fresco reuse it for the new URI
                // instead of building a fresh one on every bind of a recycled row.
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setOldController(icon.getController());
                DraweeController controller = controllerBuilder.setControllerListener(controllerListener).build();

                icon.setHierarchy(hierarchy);
                icon.setController(controller);
            } else {
                // A null URI clears the drawee, so a row without a logo does not keep the previous
                // project's image.
                icon.setImageURI((Uri) null);
            }

            // The red title and abstracts are HTML and go through Html.fromHtml; the plain title
            // is set as text. When both titles are empty, the old title stays.
            if (!TextUtils.isEmpty(projectInfo.getRedTitle())) {
                title.setText(Html.fromHtml(projectInfo.getRedTitle()));
            } else if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                title.setText(projectInfo.getTitle());
            }

            // Unlike the title, the abstract is cleared when both the red and plain abstracts are
            // empty.
            if (!TextUtils.isEmpty(projectInfo.getRedAbstract())) {
                info.setText(Html.fromHtml(projectInfo.getRedAbstract()));
            } else if (!TextUtils.isEmpty(projectInfo.getAbs())) {
                info.setText(Html.fromHtml(projectInfo.getAbs()));
            } else {
                info.setText("");
            }

            // The order text label shows only when the text is non-empty and is hidden otherwise.
            if (!TextUtils.isEmpty(projectInfo.getOrderText())) {
                faMeetingText.setVisibility(View.VISIBLE);
                faMeetingText.setText(projectInfo.getOrderText());
            } else {
                faMeetingText.setVisibility(View.GONE);
            }

            // Invalid projects show their visible text instead of financing data. Otherwise the
            // location comes first and each non-empty part is appended, for example "Beijing / A /
            // 10M", or just "Beijing / A" with no scale; with no location the financial text is
            // not changed.
            if ("invalid".equals(projectInfo.getVisibleType())) {
                if (!TextUtils.isEmpty(projectInfo.getVisibleText())) {
                    financialText.setText(projectInfo.getVisibleText());
                }
            } else if (!TextUtils.isEmpty(projectInfo.getLocation())) {
                StringBuilder builder = new StringBuilder(projectInfo.getLocation());
                if (!TextUtils.isEmpty(projectInfo.getFinancingRound())) {
                    builder.append(" / ").append(projectInfo.getFinancingRound());
                }
                if (!TextUtils.isEmpty(projectInfo.getFinancingScale())) {
                    builder.append(" / ").append(projectInfo.getFinancingScale());
                }
                financialText.setText(builder.toString());
            }

            // The view count is always written, so the number never comes from a recycled row.
            browseCount.setText(String.valueOf(projectInfo.getViewedCount()));

            // Each badge shows only when its flag is exactly 1; 0 or any other value hides it.
            if (projectInfo.getIsSpecial() != 1) {
                specialIcon.setVisibility(View.GONE);
            } else {
                specialIcon.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsService() != 1) {
                serviceIcon.setVisibility(View.GONE);
            } else {
                serviceIcon.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsNew() != 1) {
                newIcon.setVisibility(View.GONE);
            } else {
                newIcon.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsElite() != 1) {
                eliteIcon.setVisibility(View.GONE);
            } else {
                eliteIcon.setVisibility(View.VISIBLE);
            }
            if (projectInfo != null && projectInfo.getIsTop() == 1) {
                topIcon.setVisibility(View.VISIBLE);
            } else {
                topIcon.setVisibility(View.GONE);
            }
            if (projectInfo.getIsHot() != 1) {
                hotIcon.setVisibility(View.GONE);
            } else {
                hotIcon.setVisibility(View.VISIBLE);
            }

            // A null value or the literal string "false" both clear the fund text; anything else
            // is shown as it is.
            if (projectInfo.getFundText() != null && !projectInfo.getFundText().equals("false")) {
                rssResource.setText(projectInfo.getFundText());
            } else {
                rssResource.setText("");
            }

            // The recommendation block shows only when there is intro text, and is hidden for
            // recycled rows without one.
            if (!TextUtils.isEmpty(projectInfo.getIntro())) {
                recommendContent.setVisibility(View.VISIBLE);
                recommendDetail.setText(projectInfo.getIntro());
            } else {
                recommendContent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a loading dialog and asks the server for the phone number of the person behind the
     * given role. On success it hides the loading dialog and hands the parsed values to
     * showContactDialog; on error it only hides the loading dialog.
     */
    private void requestContact(final String personName, final String role, final String projectId) {
        ((BaseActivity)context).getLoadingDialog();
        ProjectApi.getOfflinePhone(AppContext.getApplicationLike().getUserToken(),
                projectId,
                role,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        ((BaseActivity)context).hideLoading2();
                        // The response data is serialized back to a JSON string so that single
                        // fields can be read with JSONObject.
                        String data = JsonUtils.toExposedJson(response.body().data);
                        // Stops when the data is empty or the activity is finishing, so no dialog
                        // is opened on a closing screen.
                        if (TextUtils.isEmpty(data) || ((Activity)context).isFinishing()) {
                            return;
                        }
                        // leftChances stays 0 for the agent role, which showContactDialog handles,
                        // since its no-chances branch is taken only for non-agent roles.
                        int leftChances = 0;
                        try {
                            JSONObject response1 = new JSONObject(data);
                            String phone = response1.getString("phone");
                            String toast = response1.getString("toast");
                            if (role.equals(FOUNDER_ROLE)) {
                                leftChances = response1.getInt("leftChances");
                            }
                            // The call is reached only when phone and toast, and for the founder
                            // role leftChances, are all present; a missing key throws
                            // JSONException before it, so no dialog appears.
                            showContactDialog(role, projectId, personName, phone, toast, leftChances);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures only hide the loading dialog; no message is shown and no dialog
                    // opens.
                    @Override
                    public void onError(Throwable error, Response<BaseRetrofitModel<Object>> response) {
                        ((BaseActivity)context).hideLoading2();
                    }
                });
    }

    /**
     * Logs a view_contact event without waiting for its result, then picks one of two dialogs. A
     * founder role with 0 chances left gets a dialog with no phone number and a link to the
     * privilege rules; every other case shows the name and number with dial, copy and cancel
     * buttons.
     */
    private void showContactDialog(final String role,
                                   final String projectId,
                                   String personName,
                                   final String phone,
                                   String toast,
                                   int leftChances) {
        // A dialog already showing makes the call return before the event is logged, so one tap
        // cannot stack dialogs.
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }
        // Both callbacks are empty: the event's success or failure does not affect which dialog is
        // shown.
        StatsApi.insertInvestorProjectEvent(AppContext.getApplicationLike().getUserToken(),
                projectId,
                "view_contact",
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                    }

                    @Override
                    public void onError(Throwable error, Response<BaseRetrofitModel<Object>> response) {

                    }
                });
        if (!role.equals(AGENT_ROLE) && leftChances == 0) { // 联系创始人的机会已用完，不展示联系方式
            // The contact line is hidden so the phone is never displayed, and the tip padding is
            // cleared since it is the only text left in the dialog.
            final View contentView = LayoutInflater.from(context).inflate(R.layout.search_result_contact_item, null);
            TextView contactUserInfo = (TextView) contentView.findViewById(R.id.contact_user_info);
            contactUserInfo.setVisibility(View.GONE);
            TextView contactTip = (TextView) contentView.findViewById(R.id.contact_tip);
            // An empty toast hides the tip; setText below still runs, which is harmless while the
            // view is gone.
            if (TextUtils.isEmpty(toast)) {
                contactTip.setVisibility(View.GONE);
            }
            contactTip.setText(toast);
            contactTip.setPadding(0, 0, 0, 0);
            final IosDialogBuilder builder = new IosDialogBuilder(context, contentView);
            builder.setTitle(role.equals(AGENT_ROLE) ? "顾问信息" : "创始人信息")
                .setButton1("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                })
                .setButton2("查看特权规则", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        // The web route reads the page URL and a source tag from the bundle;
                        // "CONTACT" marks this entry point, while GreyCcHolder passes "CC" for the
                        // same page.
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_WEB_URL", AppConstants.LEVEL_PRIVILEGE_URL);
                        bundle.putString("BUNDLE_KEY_WEB_SOURCE", "CONTACT");
                        RouteHelper.navigateWithBundle(bundle, "/main/webiewforjs", context);
                    }
                })
                .build()
                .show();
        } else {
            // The agent role, or a founder with chances left (for example leftChances 2), reaches
            // this branch and sees the number.
            final View contentView = LayoutInflater.from(context).inflate(R.layout.search_result_contact_item, null);
            TextView contactUserInfo = (TextView) contentView.findViewById(R.id.contact_user_info);
            TextView contactTip = (TextView) contentView.findViewById(R.id.contact_tip);
            // The line reads "顾问 name: phone" for the agent role and "创业者 name: phone" for the
            // founder role.
            contactUserInfo.setText((role.equals(AGENT_ROLE) ? "顾问" : "创业者") + " " + personName + ": " + phone);
            contactTip.setText(toast);
            if (TextUtils.isEmpty(toast)) {
                contactTip.setVisibility(View.GONE);
            }
            final IosDialogBuilder builder = new IosDialogBuilder(context, contentView);
            builder.setTitle(role.equals(AGENT_ROLE) ? "顾问信息" : "创始人信息")
                .setButton1("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        dialPhone(projectId, phone);
                    }
                })
                .setButton2("复制", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog stays open when copying fails, so the user can try again or
                        // choose another button.
                        if (CommonUtils.copyToClipboard(phone, context, "已经成功复制到剪贴板", "复制失败")) {
                            builder.dismiss();
                        }
                    }
                })
                .setButton3("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                })
                .build()
                .show();
        }
    }

    /**
     * Logs a call_project event without waiting for it, closes shareDialog if it is showing, and
     * opens the dialer.
     */
    private void dialPhone(String projectId, String phone) {
        StatsApi.insertInvestorProjectEvent(AppContext.getApplicationLike().getUserToken(),
                projectId,
                "call_project",
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                    }

                    @Override
                    public void onError(Throwable error, Response<BaseRetrofitModel<Object>> response) {

                    }
                });
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call, so no call permission is needed.
        Uri data = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_DIAL, data);
        context.startActivity(intent);
    }

    /**
     * Tells the server that the notice with the given key was closed. On success the dot infos are
     * fetched again; both outcomes are only logged.
     */
    private void closeTip(final String tip) {
        FriendUserApi.closeNotice(AppContext.getApplicationLike().getUserToken(),
                tip,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        DotInfoUtils.fetchDotInfos();
                        Log.i("UserInfo", "[ close tip " + tip + " success ]");
                    }

                    @Override
                    public void onError(Throwable error, Response<BaseRetrofitModel<Object>> response) {
                        Log.i("UserInfo", "[ close tip " + tip + " failed ]");
                    }
                });
    }

    /**
     * Holds the views of an upgraded project row, with a star toggle that writes the new focus
     * value into the shared ProjectInfo before the server confirms it.
     */
    class UpProjectHolder{
        private SimpleDraweeView icon;
        private TextView title;
        private TextView info;
        private FlexboxLayout labelLayout;
        private RelativeLayout starStatusLayout;
        private TextView starStatusText;
        private LinearLayout addStarLayout;

        public UpProjectHolder(View convertView){
            icon = (SimpleDraweeView) convertView.findViewById(R.id.projectItemIcon);
            title = (TextView) convertView.findViewById(R.id.projectItemTitle);
            info = (TextView) convertView.findViewById(R.id.projectItemInfo);
            labelLayout = (FlexboxLayout) convertView.findViewById(R.id.label_ll);
            starStatusLayout = (RelativeLayout) convertView.findViewById(R.id.rl_star_status);
            starStatusText = (TextView) convertView.findViewById(R.id.tv_star_status);
            addStarLayout = (LinearLayout) convertView.findViewById(R.id.ll_addstar);
        }

        /**
         * The project info captured here is the same object the click handler later changes, so a
         * redraw after notifyDataSetChanged shows the changed value.
         */
        public void bind(final int position) {
            final ProjectInfo projectInfo = items.get(position).getProjectInfo();

            //标签的属性布局
            FlexboxLayout.LayoutParams flexBoxParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
            flexBoxParams.setMargins(0, 0, CommonUtils.dpToPx(context, 10), 0);
            flexBoxParams.flexShrink = 0;

            labelLayout.removeAllViews();
            // Expects a non-null category list; labels are cleared first and rebuilt with the
            // shared flexbox params, so recycled rows do not keep old labels.
            for (FrontCategoryInfo info : projectInfo.getFrontendCategories()) {
                View view = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                TextView txt = (TextView) view.findViewById(R.id.txt);
                txt.setText(info.getName());
                labelLayout.addView(view, flexBoxParams);
            }

            if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                Uri uri = Uri.parse(projectInfo.getLogoUrl());
                BaseControllerListener controllerListener = new BaseControllerListener() {

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        icon.setImageDrawable(CommonUtils.createPlaceholderAvatar(context, TextUtils.isEmpty(projectInfo.getTitle()) ? "" : projectInfo.getTitle().charAt(0)+""));
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }
                };
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))
                        .build();

                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setOldController(icon.getController());
                DraweeController controller = controllerBuilder.setControllerListener(controllerListener).build();

                icon.setHierarchy(hierarchy);
                icon.setController(controller);
            } else {
                icon.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(projectInfo.getRedTitle())) {
                title.setText(Html.fromHtml(projectInfo.getRedTitle()));
            } else if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                title.setText(projectInfo.getTitle());
            }

            if (!TextUtils.isEmpty(projectInfo.getRedAbstract())) {
                info.setText(Html.fromHtml(projectInfo.getRedAbstract()));
            } else if (!TextUtils.isEmpty(projectInfo.getAbs())) {
                info.setText(Html.fromHtml(projectInfo.getAbs()));
            } else {
                info.setText("");
            }

            // Focus 0 shows the add-star control; any other value shows the starred status text.
            if (projectInfo.getIsFocus() == 0) {
                starStatusText.setVisibility(View.GONE);
                addStarLayout.setVisibility(View.VISIBLE);
            } else {
                starStatusText.setVisibility(View.VISIBLE);
                addStarLayout.setVisibility(View.GONE);
            }

            //处理点击小星星
            starStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The views are flipped before the request, so the tap shows at once. Starting
                    // from focus 0, the status text appears, the model becomes 1, and a failed
                    // request sets it back to 0.
                    if (projectInfo.getIsFocus() == 0) {
                        starStatusText.setVisibility(View.VISIBLE);
                        addStarLayout.setVisibility(View.GONE);
                    } else {
                        starStatusText.setVisibility(View.GONE);
                        addStarLayout.setVisibility(View.VISIBLE);
                    }
                    // newFocus holds the new focus value: 1 after starring, 0 after unstarring. It
                    // is sent both to statistics and to investorUpLike.
                    final int newFocus = projectInfo.getIsFocus() == 0 ? 1 : 0;

                    projectInfo.setIsFocus(newFocus);

                    // The record holds the new focus, the row position and the project id, with
                    // duration "0".
                    if (statistics != null) {
                        DetectorInfo info = statistics.createWithType("UP_PROJECT_RSS");
                        info.setDuration("0");
                        info.setIntValue1(newFocus);
                        info.setIntValue2(position);
                        info.setStrValue1(projectInfo.getProjectId());
                        statistics.saveSafely(info);
                    }

                    // Success needs no action because the model and views already hold the new
                    // value.
                    ProjectApi.investorUpLike(AppContext.getApplicationLike().getUserToken(),
                            projectInfo.getProjectId(),
                            newFocus,
                            new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                }

                                @Override
                                public void onError(Throwable error, Response<BaseRetrofitModel<Object>> response) {
                                    // Restores the opposite of newFocus and redraws the list, so
                                    // the row shows the server's unchanged state again.
                                    projectInfo.setIsFocus(newFocus == 1 ? 0 : 1);
                                    SearchResultAdapter2.this.notifyDataSetChanged();
                                }
                            });

                }
            });
        }
    }

    /**
     * The grey CC row only opens the privilege rules page, tagged with source "CC".
     */
    class GreyCcHolder {
        private TextView ruleView;

        public GreyCcHolder(View convertView){
            ruleView = (TextView) convertView.findViewById(R.id.cc_rule);
        }

        public void bindRuleLink() {
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_WEB_URL", AppConstants.LEVEL_PRIVILEGE_URL);
                    bundle.putString("BUNDLE_KEY_WEB_SOURCE", "CC");
                    RouteHelper.navigateWithBundle(bundle, "/main/webiewforjs", context);
                }
            });
        }
    }

    /**
     * The CC row reads its title, button text and link from the item's ProjectInfo, which must be
     * non-null for this type.
     */
    class CcHolder{
        private Button button;
        private TextView tip;

        public CcHolder(View convertView){
            button = (Button) convertView.findViewById(R.id.cc_btn);
            tip = (TextView) convertView.findViewById(R.id.cc_tip);
        }

        public void bind(final int position){
            // Title and button text are replaced only when non-empty, so an empty value keeps the
            // text already in the view.
            if(!TextUtils.isEmpty(items.get(position).getProjectInfo().getTitle())){
                tip.setText(items.get(position).getProjectInfo().getTitle());
            }
            if(!TextUtils.isEmpty(items.get(position).getProjectInfo().getButtonText())){
                button.setText(items.get(position).getProjectInfo().getButtonText());
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计代码
                    DetectorInfo info = statistics.createWithSubtype("CC_ENTRANCE", "SEARCH");
                    // Reads the keyword at click time, so the record holds the latest search, not
                    // the one active when the row was drawn.
                    info.setStrValue1(keyword);
                    statistics.saveSafely(info);

                    // The item and link are read again by position when clicked. The record is
                    // saved first, and navigation happens only when the link is non-empty.
                    if(!TextUtils.isEmpty(items.get(position).getProjectInfo().getLinkUrl())){
                        Bundle bundle = new Bundle();
                        bundle.putString("BUNDLE_KEY_WEB_URL", items.get(position).getProjectInfo().getLinkUrl());
                        RouteHelper.navigateWithBundle(bundle, "/main/webiewforjs", context);
                    }
                }
            });
        }
    }

    /**
     * Holds one embedded web page per row, sized from the screen width and an aspect ratio given
     * by the item.
     */
    class WebViewHolder{
        private WebView webView;
        public WebViewHolder(View view){
            webView = (WebView) view.findViewById(R.id.webView);
            // Transparent, so the row background shows through the page.
            webView.setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * Does nothing when the item has no web view info, leaving a recycled web view as it was.
         */
        public void bind(int position){
            WebViewInfo webViewInfo = items.get(position).getWebViewInfo();

            if(webViewInfo != null){
                try {
                    int screenWidth = CommonUtils.getScreenWidth(context);
                    // The height is the screen width times the parsed ratio, for example 1080 px
                    // at "0.5" gives 540 px; the cast drops any fraction.
                    int screenHeight = (int) (screenWidth * Float.parseFloat(webViewInfo.getHwRatio()));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
                    // Runs on every bind before the page loads, so settings apply to both new and
                    // recycled views.
                    WebViewUtils.setupWebView(context, webView);
                    webView.setLayoutParams(layoutParams);

                    // The tag holds the last loaded URL, so rebinding a recycled view with the
                    // same URL skips the reload, while a different URL loads the new page.
                    if(webView.getTag() == null || !webViewInfo.getDisplayUrl().equals(webView.getTag())) {
                        webView.loadUrl(webViewInfo.getDisplayUrl());
                    }

                    webView.setTag(webViewInfo.getDisplayUrl());
                } catch (Exception e) {
                    // Any failure, such as a ratio that is not a number, is logged and the row
                    // keeps its previous size and page.
                    Log.i("error", "initWebViewLayout");
                }
            }
        }


    }

}
