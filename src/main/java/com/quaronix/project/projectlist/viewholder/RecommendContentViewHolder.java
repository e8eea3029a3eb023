/*
 * Binds one project card inside the daily recommendation section and reports its exposure once per
 * item. bind calls bindContent, which picks the thin or bold divider and loads the logo through
 * Fresco with a title-letter fallback. It also sets the title, abstract, an HTML financing line
 * with grey separators, the new, elite and special tags, the category labels and the highlight
 * text, using setTagVisible, bindLabels and buildFinancingText for three of those parts. After
 * filling the views, bind sends a sequence-exposure event tagged online_project and marks the
 * DataProject exposed, so later binds of the same item skip the event.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 今日推荐中的具体项目
 */


public class RecommendContentViewHolder extends BaseProjectViewHolder<DataProject> {

    private Context holderContext;

    private RelativeLayout contentLayout;
    private SimpleDraweeView icon;
    private TextView title;
    private LinearLayout tagLayout;
    private TextView specialTag, eliteTag, newTag, abs, financing, lightspot;
    private FlexboxLayout labelLayout;

    private TextView splitLine, boldSplitLine;

    /**
     * Obtained once from the item view's context and used only for the exposure event.
     */
    private StatisticReporter tracker;

    public RecommendContentViewHolder(View itemView, Context context) {
        super(itemView, context);
        holderContext = context;

        contentLayout= (RelativeLayout) itemView.findViewById(R.id.rl_rec_content_item);
        icon= (SimpleDraweeView) itemView.findViewById(R.id.img_project_icon);
        title= (TextView) itemView.findViewById(R.id.tv_project_title);
        tagLayout= (LinearLayout) itemView.findViewById(R.id.ll_tag);
        specialTag= (TextView) itemView.findViewById(R.id.tv_tag_zhuanshu);
        eliteTag= (TextView) itemView.findViewById(R.id.tv_tag_jing);
        newTag= (TextView) itemView.findViewById(R.id.tv_tag_new);
        abs= (TextView) itemView.findViewById(R.id.tv_project_abs);
        financing = (TextView) itemView.findViewById(R.id.tv_project_financing);
        labelLayout = (FlexboxLayout) itemView.findViewById(R.id.label_ll);
        lightspot= (TextView) itemView.findViewById(R.id.tv_invest_lightspot);
        splitLine = (TextView) itemView.findViewById(R.id.tv_split_line);
        boldSplitLine = (TextView) itemView.findViewById(R.id.tv_split_bold_line);

        tracker = StatisticReporter.getInstance(itemView.getContext());

    }

    @Override
    public void bind(DataProject data, int position) {
        bindContent(data);

        // The exposed flag is stored on the DataProject, so rebinding the same item through a
        // recycled holder reports nothing.
        if (!data.isExpose()) {
            // 上报曝光统计
            int activityStatisticId = 0;
            // A context that is not a BaseActivity reports statistic id 0.
            if (holderContext instanceof BaseActivity) {
                activityStatisticId = ((BaseActivity) holderContext).statisticId;
            }

            ProjectInfo dataProject = data.getProjectInfo();
            // A missing ProjectInfo or an empty id is sent as an empty project id.
            String projectId = "";
            if (dataProject != null && !TextUtils.isEmpty(dataProject.getProjectId())) {
                projectId = dataProject.getProjectId();
            }
            tracker.addSequenceExposeStatEvent(getTag(), projectId, "online_project", position,
                    data.getRealIndex(), "", activityStatisticId);
            data.setExpose(true);
        }

    }

    private void bindContent(DataProject data) {
        final ProjectInfo projectInfo = data.getProjectInfo();

        // SHOW_SPLIT_LINE selects the thin divider and any other value the bold one, so exactly
        // one of the two is visible.
        if (projectInfo.getIsShowSplitLine() == ProjectInfo.SHOW_SPLIT_LINE) {
            splitLine.setVisibility(View.VISIBLE);
            boldSplitLine.setVisibility(View.GONE);
        } else {
            splitLine.setVisibility(View.GONE);
            boldSplitLine.setVisibility(View.VISIBLE);
        }

        // 设置项目logo
        if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
            // The old controller is handed to Fresco so the recycled view can reuse it. The image
            // fades in over 400 ms, with failure_image as the placeholder.
            Uri uri = Uri.parse(projectInfo.getLogoUrl());
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // Builds a fallback avatar from the title's first character; without a title
                    // the icon is left as it is.
                    if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                        icon.setImageDrawable(CommonUtils
                                .createPlaceholderAvatar(holderContext, projectInfo.getTitle().charAt(0) + ""));
                    }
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


            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(holderContext.getResources()).
                    setFadeDuration(400).
                    setPlaceholderImage(holderContext.getResources().getDrawable(R.mipmap.failure_image)).
                    build();
            final DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setOldController(icon.getController())
                            .setControllerListener(listener)
                            .build();
            icon.setHierarchy(hierarchy);
            icon.setController(controller);
        } else {
            // A null URI clears the logo left from the previous item when there is no URL.
            icon.setImageURI((Uri) null);
        }

        if (!TextUtils.isEmpty(projectInfo.getTitle())) {
            title.setText(projectInfo.getTitle());
        } else {
            title.setText("");
        }

        if (!TextUtils.isEmpty(projectInfo.getAbs())) {
            abs.setText(projectInfo.getAbs());
        }

        // Html.fromHtml renders the grey font tags produced by buildFinancingText, so the
        // separators show in #c3c3c3.
        financing.setText(Html.fromHtml(buildFinancingText(projectInfo.getFinancingScale(), projectInfo.getFinancingRound(), projectInfo.getLocation())));

        // 设置标签显示
        setTagVisible(projectInfo.getIsNew(), newTag);
        setTagVisible(projectInfo.getIsElite(), eliteTag);
        setTagVisible(projectInfo.getIsSpecial(), specialTag);

        // 设置label
        bindLabels(projectInfo);

        // The highlight line is shown with the recommendation text and hidden entirely when that
        // text is empty.
        if (!TextUtils.isEmpty(projectInfo.getRecText())) {
            lightspot.setVisibility(View.VISIBLE);
            lightspot.setText(projectInfo.getRecText());
        } else {
            lightspot.setVisibility(View.GONE);
        }
    }

    /**
     * Only a flag of exactly 1 shows the tag. Every other value hides it, so a reused holder does
     * not keep a tag from an earlier item.
     */
    private void setTagVisible(int flag, TextView textView) {
        if (flag == 1) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds labels for a non-empty category list and clears them otherwise. Each label gets a
     * 5 dp right margin, and categories with an empty name are skipped.
     */
    private void bindLabels(ProjectInfo projectInfo) {
        if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {

            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.MATCH_PARENT
            );
            params.setMargins(0, 0, CommonUtils.dpToPx(holderContext, 5), 0);
            // flexShrink 0 keeps each label at its natural width so the FlexboxLayout wraps labels
            // instead of shrinking them. The same params object is passed to every label.
            params.flexShrink = 0.0f;


            // Emptied first because a reused holder still holds the previous item's labels.
            labelLayout.removeAllViews();
            for (FrontCategoryInfo categoryInfo : projectInfo.getFrontendCategories()) {

                // A view is inflated for every category, but only those with a non-empty name are
                // added to the layout.
                View view = LayoutInflater.from(holderContext).inflate(R.layout.item_label_project, null, false);
                TextView text = (TextView) view.findViewById(R.id.txt);
                if (!TextUtils.isEmpty(categoryInfo.getName())) {
                    text.setText(categoryInfo.getName());
                    labelLayout.addView(view, params);
                }
            }
        } else {
            labelLayout.removeAllViews();
        }
    }

    /**
     * Joins location, round and scale in that order, skipping empty parts, and follows location
     * and round with a grey " | " font tag. Example: Beijing, A, 10M give Beijing<font color =
     * "#c3c3c3"> | </font>A<font color = "#c3c3c3"> | </font>10M, displayed as Beijing | A | 10M.
     * All three empty give an empty string.
     */
    private String buildFinancingText(String financingScale, String financingRound, String location) {
        StringBuilder itemInfo = new StringBuilder();

        if (! TextUtils.isEmpty(location)) {
            itemInfo.append(location).
                    append("<font color = \"#c3c3c3\"> | </font>");
        }
        if (! TextUtils.isEmpty(financingRound)){
            itemInfo.append(financingRound).
                    append("<font color = \"#c3c3c3\"> | </font>");
        }
        if (! TextUtils.isEmpty(financingScale)) {
            itemInfo.append(financingScale);
        }


        return itemInfo.toString();
    }

}
