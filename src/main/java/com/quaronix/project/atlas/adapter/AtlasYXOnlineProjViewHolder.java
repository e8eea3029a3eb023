/*
 * Binds one project row from either an all-projects item or a YX-projects item. bind extracts the
 * project bean, fills the logo, title, four flag tags, abstract, city, round and scale, rebuilds
 * the category chips, and logs an exposure event keyed by project id. The bean is kept in the
 * project field so that a row click can pass it whole, as a Serializable extra, to the project
 * detail route. listType selects both the exposure list tag and the module info that is written on
 * click.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasAllProjectsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasProjectBean;
import com.quaronix.project.atlas.model.AtlasYXProjectsBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class AtlasYXOnlineProjViewHolder extends BaseViewHolder implements View.OnClickListener {
    private SimpleDraweeView iconView;
    private TextView projectNameView;
    private EtherTagView specialLabel;
    private EtherTagView newLabel;
    private EtherTagView topLabel;
    private EtherTagView jingLabel;
    private TextView abstractView;
    private FlexboxLayout tagsLayout;
    private TextView cityView;
    private View divider1;
    private TextView financingRoundView;
    private View divider2;
    private TextView financingScaleView;

    private RelativeLayout itemLayout;

    private String listType; // 列表类型

    /**
     * An AtlasProjectBean is assigned here, so it is a ProjectInfo. Only onClick reads this field.
     */
    private ProjectInfo project;
    private Context context;

    /**
     * initViews has already run from the superclass constructor by this point; it only looks up
     * views and does not need these fields.
     */
    public AtlasYXOnlineProjViewHolder(View itemView, Context context, String listType) {
        super(itemView);
        this.context = context;
        this.listType = listType;
    }

    @Override
    public void initViews(View itemView) {
        itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_yxonline_item);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
        projectNameView = (TextView) itemView.findViewById(R.id.tv_proj_name);
        abstractView = (TextView) itemView.findViewById(R.id.tv_abstract);
        tagsLayout = (FlexboxLayout) itemView.findViewById(R.id.fl_tags);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
        divider1 = itemView.findViewById(R.id.devider_1);
        financingRoundView = (TextView) itemView.findViewById(R.id.tv_financingRound);
        divider2 = itemView.findViewById(R.id.devider_2);
        financingScaleView = (TextView) itemView.findViewById(R.id.tv_financingScale);

        specialLabel = (EtherTagView) itemView.findViewById(R.id.tv_special);
        newLabel = (EtherTagView) itemView.findViewById(R.id.tv_new);
        topLabel = (EtherTagView) itemView.findViewById(R.id.tv_top);
        jingLabel = (EtherTagView) itemView.findViewById(R.id.tv_jing);

        // set listener
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean atlasBaseBean, int pos) {
        // For any other item type projectBean stays null, so nothing is drawn or reported, and
        // project keeps its earlier value.
        AtlasProjectBean projectBean = null;
        if (atlasBaseBean instanceof AtlasAllProjectsBean) {
            AtlasAllProjectsBean allProjectsBean = (AtlasAllProjectsBean) atlasBaseBean;
            projectBean = allProjectsBean.getProject();
            project = projectBean;
        } else if (atlasBaseBean instanceof AtlasYXProjectsBean) {
            AtlasYXProjectsBean yxProjectsBean = (AtlasYXProjectsBean) atlasBaseBean;
            projectBean = yxProjectsBean.getProject();
            project = projectBean;
        }
        if (projectBean != null) {

            iconView.setImageURI(Uri.parse(projectBean.getLogoUrl()));
            projectNameView.setText(projectBean.getTitle().trim());
            // Each flag is an int, and its label shows only when the flag equals 1; the special
            // label follows getIsShowSplitLine.
            specialLabel.setVisibility(projectBean.getIsShowSplitLine() == 1 ? View.VISIBLE : View.GONE); // 专项标签
            newLabel.setVisibility(projectBean.getIsNew() == 1 ? View.VISIBLE : View.GONE); // 最新标签
            topLabel.setVisibility(projectBean.getIsTop() == 1 ? View.VISIBLE : View.GONE); // 置顶标签
            jingLabel.setVisibility(projectBean.getIsElite() == 1 ? View.VISIBLE : View.GONE); // 精华标签

            abstractView.setText(projectBean.getAbs());
            // divider1 depends only on the city and divider2 only on the scale; the round affects
            // neither. For example, city "X", round "A" and scale "" shows divider1 and hides
            // divider2.
            boolean isCityEmpty = TextUtils.isEmpty(projectBean.getCityName());
            cityView.setText(projectBean.getCityName());
            divider1.setVisibility(isCityEmpty ? View.GONE : View.VISIBLE); // 分割线
            boolean isFinancingScaleEmpty = TextUtils.isEmpty(projectBean.getFinancingScale());
            financingRoundView.setText(projectBean.getFinancingRound());
            divider2.setVisibility(isFinancingScaleEmpty ? View.GONE : View.VISIBLE); // 分割线
            financingScaleView.setText(projectBean.getFinancingScale());


            bindCategories(projectBean);

            // A null project id is reported as "".
            String projectId = projectBean.getProjectId();
            if (projectId == null) {
                projectId = "";
            }
            String statRefer = "";
            int uidsRefer = 0;
            if (context instanceof BaseActivity) {
                statRefer = ((BaseActivity) context).getUrlPath();
                uidsRefer = ((BaseActivity) context).statisticId;
            }
            // "allProjects" gives "tag_list/all" and "youxuanOnline" gives "tag_list/faing"; any
            // other listType keeps "tag_list". The id goes in the second argument, while the other
            // holder puts outId in the first.
            String listTag = "tag_list";
            if ("allProjects".equals(listType)) {
                listTag = "tag_list/all";
            } else if ("youxuanOnline".equals(listType)) {
                listTag = "tag_list/faing";
            }
            StatisticReporter.getInstance(context).addExposeStatEvent("", projectId, listTag, "", "source_yx_expose"
                    , statRefer, uidsRefer);
        }
    }

    private void bindCategories(AtlasProjectBean project) {
        List<FrontCategoryInfo> categories = project.getFrontendCategories();
        // A null or empty list clears tagsLayout and returns here.
        if (categories == null || categories.isEmpty()) {
            // Clearing is required because holders are recycled; without it, chips from the
            // previously bound row would stay visible.
            tagsLayout.removeAllViews();
            return;
        }
        else {
            // One params object is shared by every chip. The 5dp right margin spaces the chips
            // apart, and flexShrink 0 keeps each chip at full width so the row wraps instead of
            // squeezing the chips.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, CommonUtils.dpToPx(context, 5), 0);
            layoutParams.flexShrink = 0;
            tagsLayout.removeAllViews();
            for (FrontCategoryInfo label : project.getFrontendCategories()) {
                // The chip is inflated without a parent; addView applies the shared params when it
                // attaches the chip.
                View v = LayoutInflater.from(context).inflate(R.layout.item_atlas_tag_label, null, false);
                TextView labelView = (TextView) v.findViewById(R.id.tv_content);
                // Categories with a null or empty name add no chip, so a list of only blank names
                // leaves the layout empty.
                if (TextUtils.isEmpty(label.getName()))
                    continue;
                labelView.setText(label.getName());
                tagsLayout.addView(v, layoutParams);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yxonline_item:
                Bundle itemBundle = new Bundle();
                itemBundle.putSerializable("EXTRA", project);
                if(context instanceof BaseActivity){
                    BaseActivity baseActivity = (BaseActivity)context;
                    // "tp_tag_list_tab=all" is the default for every listType except
                    // "youxuanOnline", and the chosen value stays on the activity after
                    // navigation.
                    baseActivity.moduleTpInfo = "tp_tag_list_tab=all";
                    if ("allProjects".equals(listType)) {
                        baseActivity.moduleTpInfo = "tp_tag_list_tab=all";
                    } else if ("youxuanOnline".equals(listType)) {
                        baseActivity.moduleTpInfo = "tp_tag_list_tab=faing";
                    }
                    itemBundle.putString("moduleTpInfo", baseActivity.moduleTpInfo);
                }
                RouteHelper.navigateWithBundle(itemBundle, "/projectdetail/page", context);
                break;
        }
    }
}
