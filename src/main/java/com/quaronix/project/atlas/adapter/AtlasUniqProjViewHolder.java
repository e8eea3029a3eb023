/*
 * Binds one project row from an all-projects item: bind fills the logo, name, four tags, meta text
 * and star views, stores the project, its outId and favor status, and logs an exposure event.
 * Clicking the row opens the project detail screen with a route path built from the outId.
 * Clicking either star view calls toggleFavor, which sends the flipped status to the server and
 * redraws the star views only on success. bind, onClick and toggleFavor all share the project,
 * outId and favorStatus fields, so starring needs a prior bind with a non-null project.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.activity.ProjectLibraryDetailActivity;
import com.quaronix.project.atlas.model.AtlasAllProjectsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasProjectBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class AtlasUniqProjViewHolder extends BaseViewHolder implements View.OnClickListener {
    private static final String TAG = "AtlasUniqProjViewHolder";
    private SimpleDraweeView iconView;
    private EtherTagView recommendLabel;
    private EtherTagView stateLabel;
    private TextView projectNameView;
    private EtherTagView faLabel;
    private EtherTagView bpLabel;
    private TextView abstractView;
    private TextView stageView;
    private View divider1;
    private TextView parentCategoryView;
    private View divider2;
    private TextView cityView;
    private View divider3;
    private TextView foundDateView;

    private LinearLayout addStarLayout;
    private TextView starStatusView;

    private RelativeLayout itemLayout;

    private String listType; // 列表类型

    private AtlasProjectBean project;

    private String outId;

    /**
     * The value -1 means no project has been bound yet, and toggleFavor refuses to run in that
     * state; after bind it holds the project's own favor status.
     */
    private int favorStatus = -1;
    private Context context;

    /**
     * The superclass constructor calls initViews before these two assignments run, so initViews
     * must not use context or listType.
     */
    public AtlasUniqProjViewHolder(View itemView, Context context, String listType) {
        super(itemView);
        this.context = context;
        this.listType = listType;
    }

    @Override
    public void initViews(View itemView) {
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_uniq_item);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
        recommendLabel = (EtherTagView) itemView.findViewById(R.id.tv_label_recommand);
        stateLabel = (EtherTagView) itemView.findViewById(R.id.tv_label_state);
        projectNameView = (TextView) itemView.findViewById(R.id.tv_proj_name);
        faLabel = (EtherTagView) itemView.findViewById(R.id.tv_fa);
        bpLabel = (EtherTagView) itemView.findViewById(R.id.tv_bp);
        abstractView = (TextView) itemView.findViewById(R.id.tv_abstract);
        stageView = (TextView) itemView.findViewById(R.id.tv_stage);
        divider1 = itemView.findViewById(R.id.devider_1);
        parentCategoryView = (TextView) itemView.findViewById(R.id.tv_upCatgyParentName);
        divider2 = itemView.findViewById(R.id.devider_2);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
        divider3 = itemView.findViewById(R.id.devider_3);
        foundDateView = (TextView) itemView.findViewById(R.id.tv_foundDate);

        addStarLayout = (LinearLayout) itemView.findViewById(R.id.ll_addstar);
        starStatusView = (TextView) itemView.findViewById(R.id.tv_star_status);

        abstractView = (TextView) itemView.findViewById(R.id.tv_abstract);

        // set listener
        addStarLayout.setOnClickListener(this);
        starStatusView.setOnClickListener(this);
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean atlasBaseBean, int pos) {
        // Only AtlasAllProjectsBean items are drawn. Any other item, or a null project, leaves the
        // views and the project, outId and favorStatus fields as an earlier bind left them.
        if (atlasBaseBean instanceof AtlasAllProjectsBean) {
            AtlasAllProjectsBean allProjectsBean = (AtlasAllProjectsBean) atlasBaseBean;
            project = allProjectsBean.getProject();
            if (project != null){
                iconView.setImageURI(Uri.parse(project.getLogoLink()));
                projectNameView.setText(project.getProjectName());

                // The recommend and BP tags follow boolean flags, the financing tag shows only
                // when financing equals 1, and the FA tag shows for any nonzero online id.
                recommendLabel.setVisibility(project.isRecommend() ? View.VISIBLE : View.GONE); // 推荐标签
                stateLabel.setVisibility(project.getFinancing() == 1 ? View.VISIBLE : View.GONE); // 在融标签
                faLabel.setVisibility(project.getOnlineYouxuanId() == 0 ? View.GONE : View.VISIBLE); // FA标签
                bpLabel.setVisibility(project.isCouldGotoYouxuan() ? View.VISIBLE : View.GONE); // BP标签

                abstractView.setText(project.getShortAbstract()); // 介绍

                boolean isStageEmpty = TextUtils.isEmpty(project.getStage());
                stageView.setText(project.getStage()); // 阶段
                divider1.setVisibility(isStageEmpty ? View.GONE : View.VISIBLE);  // 分割线

                // divider2 hides only when both the category and the city are empty. For example,
                // stage "A", no category, city "X" and no date leaves divider1 and divider2
                // visible and hides divider3.
                boolean isCityAndParentCatgyEmpty = TextUtils.isEmpty(project.getUpCatgyParentName()) && TextUtils.isEmpty(project.getCityName());
                parentCategoryView.setText(project.getUpCatgyParentName()); // 行业
                divider2.setVisibility(isCityAndParentCatgyEmpty ? View.GONE : View.VISIBLE); // 分割线

                boolean isFoundDateEmpty = TextUtils.isEmpty(project.getFoundDate());
                cityView.setText(project.getCityName()); // 城市
                divider3.setVisibility(isFoundDateEmpty ? View.GONE : View.VISIBLE); // 分割线
                foundDateView.setText(project.getFoundDate()); // 成立时间

                // A status of 0 shows the add-star layout; any other value shows the starred text
                // instead.
                if (project.getFavorStatus() == 0) { // 加星
                    starStatusView.setVisibility(View.GONE);
                    addStarLayout.setVisibility(View.VISIBLE);
                } else {
                    starStatusView.setVisibility(View.VISIBLE);
                    addStarLayout.setVisibility(View.GONE);
                }
                favorStatus = project.getFavorStatus();
                outId = project.getOutId();

                // Referrer values fall back to "" and 0 when the context is not a BaseActivity.
                // The event always uses outId with the fixed tag "tag_list/all", whatever listType
                // is.
                String stat_refer = "";
                int uids_refer = 0;
                if (context instanceof BaseActivity) {
                    stat_refer = ((BaseActivity) context).getUrlPath();
                    uids_refer = ((BaseActivity) context).statisticId;
                }
                StatisticReporter.getInstance(context).addExposeStatEvent(outId, "", "tag_list/all", "", "source_up_expose"
                        , stat_refer, uids_refer);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addstar:
            case R.id.tv_star_status:
                // 点击加星或者取消星
                toggleFavor();
                break;
            case R.id.rl_uniq_item:
                // A click that arrives before any project has been bound is ignored.
                if (project == null) {
                    break;
                }
                int uids_refer = 0;
                if (context instanceof BaseActivity) {
                    uids_refer = ((BaseActivity) context).statisticId;
                }
                // For outId "p1" and statisticId 7 this builds
                // "/detail?outId=p1&stat_module=tp_tag_list_tab&stat_module_value=all&uids_refer=7".
                String upUrl = "/detail?outId=" + project.getOutId()
                        + "&stat_module=tp_tag_list_tab&stat_module_value=all"
                        + "&uids_refer=" + uids_refer;
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_OUT_ID", project.getOutId());
                bundle.putString("BUNDLE_KEY_UP_URL", upUrl);
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    // The module info is written onto the activity as well as into the bundle, so
                    // the activity keeps this value after navigation.
                    activity.moduleTpInfo = "tp_tag_list_tab=all";
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                }
                RouteHelper.startActivity(context, ProjectLibraryDetailActivity.class, bundle, false);
                break;
        }
    }

    /**
     * 加星与取消加星
     */
    public void toggleFavor() {
        String userToken = AppContext.getApplicationLike().getUserToken();
        // Starring needs a non-empty user token, an outId set by bind, and a favorStatus other
        // than -1; otherwise the method only logs and sends no request.
        if (TextUtils.isEmpty(userToken) || TextUtils.isEmpty(outId) || favorStatus == -1) {
            LogUtils.error(TAG, "favor change error!");
            return;
        }
        // The status is flipped here: a current status of 0 sends 1 (add a star), and any other
        // value sends 0 (remove it).
        final int status = favorStatus == 0 ? 1 : 0;
        // The project is captured at request time because the holder can be rebound to another row
        // before the response arrives.
        final AtlasProjectBean requestProject = project;

        ProjectApi.outFavor(userToken, outId, status, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                LogUtils.info(TAG,"favor change success code:" + response.code() + ", message:" + response.message());
                // The views change only after the server succeeds. The branch uses the status sent
                // in the request, and the views change only if the row still shows that project.
                if (requestProject != project) {
                    // When the row has been rebound, only the old bean's status is updated, so a
                    // later bind of that bean shows the new state.
                    if (requestProject != null) {
                        requestProject.setFavorStatus(status);
                    }
                    return;
                }
                if (status == 1) {
                    // 添加星
                    starStatusView.setVisibility(View.VISIBLE);
                    addStarLayout.setVisibility(View.GONE);
                    // Updating favorStatus makes the next toggle flip from the new state rather
                    // than the old one.
                    favorStatus = 1;
                    if(project != null) {
                        project.setFavorStatus(1);
                    }
                } else {
                    // 取消星
                    starStatusView.setVisibility(View.GONE);
                    addStarLayout.setVisibility(View.VISIBLE);
                    favorStatus = 0;
                    if(project != null) {
                        project.setFavorStatus(0);
                    }
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                // On failure neither the views nor favorStatus change, so another tap sends the
                // same request again.
                LogUtils.error(TAG, "favor change error", e);
            }
        });
    }

    /**
     * Maps listType "allProjects" to "all" and "youxuanOnline" to "faing"; any other value, null
     * or empty, yields "".
     */
    private String getListTag() {
        String tag = "";
        if (!TextUtils.isEmpty(listType)) {
            if ("allProjects".equals(listType)) {
                tag = "all";
            } else if ("youxuanOnline".equals(listType)) {
                tag = "faing";
            }
        }
        return tag;
    }
}
