/*
 * Fills a project card in the project list from a DataProject and reports its exposure once. bind
 * first calls fillViews, which sets every widget from the item's ProjectInfo: visited dimming,
 * order text, recommenders, category labels, logo, source credit, financing line, state badges,
 * rank badge and intro. bind then sends a sequence-exposure event the first time the item is bound
 * and marks the item exposed. Widgets are set or cleared on both branches of each check because
 * the holder is reused for other items. The rank badge depends on the base class's position field
 * as well as on the adapter position passed to bind.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.project.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectViewHolder3 extends BaseProjectViewHolder<DataProject> {

    private static final int VIEW_TYPE = 1;
    private Context holderContext;
    private SimpleDraweeView icon;
    private TextView title;
    private TextView subtitle;
    private FlexboxLayout labelLayout;
    private TextView coInvestInfo;
    private TextView financial;
    private ImageView yitaiStateImage, newProjectStateImage, recommendationStateImage, hotStateImage, specialStateImage;
    private TextView rssResource;
    private LinearLayout recommendAgentLayout;
    private RelativeLayout topLabelContainer;
    private TextView topLabelGreat, topLabelFourth, orderText;
    private TextView creditText;
    private View recommandContent;
    private TextView recommandDetail;
    /**
     * Taken once in the constructor from the item view's context and used only for the exposure
     * event in bind.
     */
    private StatisticReporter tracker;

    public ProjectViewHolder3(View v, Context context) {
        super(v, context);

        // Kept separately from the item view and used for resources, inflation, dp conversion and
        // the statisticId lookup.
        holderContext = context;

        icon = (SimpleDraweeView) v.findViewById(R.id.projectItemIcon);
        title = (TextView) v.findViewById(R.id.projectItemTitle);
        subtitle = (TextView) v.findViewById(R.id.projectItemInfo);
        labelLayout = (FlexboxLayout) v.findViewById(R.id.label_ll);
        coInvestInfo = (TextView) v.findViewById(R.id.coInvestInfo);
        financial = (TextView) v.findViewById(R.id.txtProjectFinancial);
        yitaiStateImage = (ImageView) v.findViewById(R.id.yitai_state_image);
        newProjectStateImage = (ImageView) v.findViewById(R.id.new_project_state_image);
        recommendationStateImage = (ImageView) v.findViewById(R.id.recommendation_state_image);
        hotStateImage = (ImageView) v.findViewById(R.id.hot_state_image);
        specialStateImage = (ImageView) v.findViewById(R.id.special_state_image);
        rssResource = (TextView) v.findViewById(R.id.txtRssResource);
        recommendAgentLayout = (LinearLayout) v.findViewById(R.id.recommend_agent_layout);
        topLabelContainer = (RelativeLayout) v.findViewById(R.id.top_label_great_container);
        topLabelGreat = (TextView) v.findViewById(R.id.txt_top_label_great);
        topLabelFourth = (TextView) v.findViewById(R.id.txt_top_label_fourth);
        orderText = (TextView) v.findViewById(R.id.orderText);
        creditText = (TextView) v.findViewById(R.id.creditTxt);
        recommandContent = v.findViewById(R.id.recommand_content);
        recommandDetail = (TextView) v.findViewById(R.id.recommand_detail_content);
        tracker = StatisticReporter.getInstance(v.getContext());
    }

    @Override
    public void bind(DataProject data, int position) {
        fillViews(data, position);

        // The exposed flag lives on the DataProject, so each item is reported once no matter how
        // often a recycled holder rebinds it.
        if (!data.isExpose()) {
            // 上报曝光统计
            int activityStatisticId = 0;
            // Without a BaseActivity host the event carries statistic id 0.
            if (holderContext instanceof BaseActivity) {
                activityStatisticId = ((BaseActivity) holderContext).statisticId;
            }


            ProjectInfo dataProject = data.getProjectInfo();
            // A missing ProjectInfo or an empty id is reported with an empty project id rather
            // than being skipped.
            String projectId = "";
            if (dataProject != null && !TextUtils.isEmpty(dataProject.getProjectId())) {
                projectId = dataProject.getProjectId();
            }
            // The event carries both the adapter position and data.getRealIndex(), a separate
            // index kept on the item.
            tracker.addSequenceExposeStatEvent(getTag(), projectId, "online_project", position,
                    data.getRealIndex(), "", activityStatisticId);
            data.setExpose(true);
        }
    }

    /**
     * 填充ViewHolder中的各个控件
     */
    private void fillViews(DataProject data, int position) {
        // Items already viewed (viewed == 1) are dimmed to 65% opacity. Any other value restores
        // full opacity, which a reused holder needs after showing a viewed item.
        if (data.getProjectInfo().getViewed() == 1) {
            itemView.setAlpha(0.65f);
        } else {
            itemView.setAlpha(1.0f);
        }

        final ProjectInfo projectInfo = data.getProjectInfo();

        // Cleared when empty so a reused holder does not keep the previous item's order text.
        if (!TextUtils.isEmpty(projectInfo.getOrderText())) {
            orderText.setText(projectInfo.getOrderText());
        } else {
            orderText.setText("");
        }

        // With no co-investment text the line is hidden rather than emptied, so it takes no space
        // in the card.
        if (!TextUtils.isEmpty(projectInfo.getCoInvestInfo())) {
            coInvestInfo.setVisibility(View.VISIBLE);
            coInvestInfo.setText(projectInfo.getCoInvestInfo());
        } else {
            coInvestInfo.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        spaceParams.setMargins(
                CommonUtils.dpToPx(holderContext, 10),
                0,
                CommonUtils.dpToPx(holderContext, 10),
                0
        );


        // 推荐方列表
        if (projectInfo.getBrandCount() == 0) {
            recommendAgentLayout.setVisibility(View.GONE);
        } else {
            // brandCount, not the size of getBrandInfo(), decides whether the row shows and what
            // the closing text says, so the count can be larger than the number of names drawn.
            // The row is emptied first and then gets one inflated brand_layout view per entry in
            // the list.
            recommendAgentLayout.setVisibility(View.VISIBLE);
            recommendAgentLayout.removeAllViews();

            for (int i = 0; i < projectInfo.getBrandInfo().size(); i++) {
                View view = LayoutInflater.from(holderContext).inflate(R.layout.brand_layout, null, false);

                ImageView image = (ImageView) view.findViewById(R.id.brand_type);

                TextView name = (TextView) view.findViewById(R.id.brand_name);
                TextView end = (TextView) view.findViewById(R.id.txt_end);

                // The star grade S, A, B or C picks the badge image. Any other grade leaves
                // whatever image the inflated layout defines.
                switch (projectInfo.getBrandInfo().get(i).getStar()) {
                    case "S":
                        image.setImageDrawable(holderContext.getResources().getDrawable(R.mipmap.recommand_type_s));
                        break;
                    case "A":
                        image.setImageDrawable(holderContext.getResources().getDrawable(R.mipmap.recommand_type_a));
                        break;
                    case "B":
                        image.setImageDrawable(holderContext.getResources().getDrawable(R.mipmap.recommand_type_b));
                        break;
                    case "C":
                        image.setImageDrawable(holderContext.getResources().getDrawable(R.mipmap.recommand_type_c));
                        break;
                }
                name.setText(projectInfo.getBrandInfo().get(i).getName());

                // A single recommender ends with 推荐. With several, every name but the last is
                // followed by a comma, and the last by the count, prefixed with 等 when it is above
                // 3. Example: brandCount 5 with names X, Y, Z reads X，Y，Z等5个推荐方; brandCount 2 with
                // X, Y reads X，Y2个推荐方.
                if (projectInfo.getBrandCount() == 1) {
                    end.setText("推荐");
                } else {
                    if (i == projectInfo.getBrandInfo().size() - 1) {
                        if (projectInfo.getBrandCount() > 3) {
                            end.setText("等" + projectInfo.getBrandCount() + "个推荐方");
                        } else {
                            end.setText(projectInfo.getBrandCount() + "个推荐方");
                        }
                    } else {
                        end.setText("，");
                    }
                }

                recommendAgentLayout.addView(view);
            }
        }

        // Labels are rebuilt when the project has at least one front-end category, and cleared
        // otherwise.
        if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {
            spaceParams.setMargins(0, 0, CommonUtils.dpToPx(holderContext, 10), 0);


            // A single LayoutParams instance with a 10 dp right margin is passed to every label.
            // flexShrink 0 keeps each label at its full width, so the FlexboxLayout wraps labels
            // to a new line instead of squeezing them.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.MATCH_PARENT
            );
            params.setMargins(0, 0, CommonUtils.dpToPx(holderContext, 10), 0);
            params.flexShrink = 0.0f;


            // Removed before adding because a reused holder still holds the previous item's
            // labels.
            labelLayout.removeAllViews();
            for (FrontCategoryInfo categoryInfo : projectInfo.getFrontendCategories()) {

                View view = LayoutInflater.from(holderContext).inflate(R.layout.label_list_layout, null, false);
                TextView text = (TextView) view.findViewById(R.id.txt);
                text.setText(categoryInfo.getName());

                labelLayout.addView(view, params);
            }
        } else {
            labelLayout.removeAllViews();
        }


        // 设置项目logo
        if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
            // Fresco loads the logo. Passing the old controller lets the recycled view reuse it,
            // and the hierarchy fades the image in over 400 ms, showing failure_image until it
            // arrives.
            Uri uri = Uri.parse(projectInfo.getLogoUrl());
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // Falls back to an avatar made from the title's first character; without a
                    // title the icon is left as it is.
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
            // With no logo URL the view gets a null URI, which clears the image left by the
            // previous item.
            icon.setImageURI((Uri) null);
        }
        // Title and abstract are written with whatever values ProjectInfo holds, without an
        // emptiness check.
        title.setText(projectInfo.getTitle());

        // 一句话简介
        subtitle.setText(projectInfo.getAbs());


        // 来源
        if (projectInfo.getVendorInfo() != null && projectInfo.getVendorInfo().getCreditInfo() != null) {
            // The source name and credit are shown only when both the vendor info and its credit
            // info exist; otherwise both views are emptied.
            rssResource.setText(projectInfo.getVendorInfo().getName());

            if (projectInfo.getVendorInfo().getCreditInfo().getIsNew() == 1) {
                creditText.setText("新入驻");
            } else {
                // Example: 12 good reviews at rate 98 build "12 个好评 好评率 98%", which
                // SpanUtils.buildColoredText turns into styled text.
                String reputation = projectInfo.getVendorInfo().getCreditInfo().getGoodReviewCnt() +
                        " 个好评 好评率 " + projectInfo.getVendorInfo().getCreditInfo().getGoodReviewRate() + "%";
                creditText.setText(SpanUtils.buildColoredText(holderContext, reputation));
            }
        } else {
            rssResource.setText("");
            creditText.setText("");
        }


        // For the "invalid" visible type, the financing line shows visibleText instead of
        // location, round and scale. It is cleared when that text is empty.
        if ("invalid".equals(projectInfo.getVisibleType())) {
            if (!TextUtils.isEmpty(projectInfo.getVisibleText())) {
                financial.setText(projectInfo.getVisibleText());
            } else {
                financial.setText("");
            }
        } else {
            // 地域 融资轮次 融资额度
            StringBuilder itemInfo = new StringBuilder();

            // Each present part is prefixed with " / ", and substring(3) then cuts the leading
            // separator. Example: location Beijing, round A and no scale give " / Beijing / A",
            // shown as "Beijing / A". With no parts at all the line is emptied.
            if (!TextUtils.isEmpty(projectInfo.getLocation())) {
                itemInfo.append(" / ").append(projectInfo.getLocation());
            }
            if (!TextUtils.isEmpty(projectInfo.getFinancingRound())) {
                itemInfo.append(" / ").append(projectInfo.getFinancingRound());
            }
            if (!TextUtils.isEmpty(projectInfo.getFinancingScale())) {
                itemInfo.append(" / ").append(projectInfo.getFinancingScale());
            }

            String joinedInfo = itemInfo.toString();
            if (TextUtils.isEmpty(joinedInfo)) {
                financial.setText("");
            } else {
                String info = "";
                if (joinedInfo.length() > 1) {
                    info = joinedInfo.substring(3);
                }
                if (TextUtils.isEmpty(info)) {
                    financial.setText("");
                } else {
                    financial.setText(info);
                }
            }


        }

        // Each state badge is visible only when its flag is exactly 1. Any other value, including
        // 0, hides it.
        if (projectInfo.getIsSpecial() != 1) {
            specialStateImage.setVisibility(View.GONE);
        } else {
            specialStateImage.setVisibility(View.VISIBLE);
        }

        if (projectInfo.getIsService() != 1) {
            yitaiStateImage.setVisibility(View.GONE);
        } else {
            yitaiStateImage.setVisibility(View.VISIBLE);
        }
        if (projectInfo.getIsNew() != 1) {
            newProjectStateImage.setVisibility(View.GONE);
        } else {
            newProjectStateImage.setVisibility(View.VISIBLE);
        }
        if (projectInfo.getIsElite() != 1) {
            recommendationStateImage.setVisibility(View.GONE);
        } else {
            recommendationStateImage.setVisibility(View.VISIBLE);
        }
        if (projectInfo.getIsHot() != 1) {
            hotStateImage.setVisibility(View.GONE);
        } else {
            hotStateImage.setVisibility(View.VISIBLE);
        }

        // For list type 10, 11 or 12 (the adapter's filter mode, handed in through setPosition),
        // the adapter position is shown directly as the rank. Positions 1 to 3 use the styled
        // container with its own background. Any other position, including 0, shows its number in
        // topLabelFourth.
        if (this.position == 10 || this.position == 11 || this.position == 12) {
            switch (position) {
                case 1:
                    topLabelContainer.setVisibility(View.VISIBLE);
                    topLabelFourth.setVisibility(View.GONE);
                    topLabelGreat.setText("1");
                    topLabelContainer.setBackgroundResource(R.mipmap.top_label_first);
                    break;
                case 2:
                    topLabelContainer.setVisibility(View.VISIBLE);
                    topLabelFourth.setVisibility(View.GONE);
                    topLabelGreat.setText("2");
                    topLabelContainer.setBackgroundResource(R.mipmap.top_label_second);
                    break;
                case 3:
                    topLabelContainer.setVisibility(View.VISIBLE);
                    topLabelFourth.setVisibility(View.GONE);
                    topLabelGreat.setText("3");
                    topLabelContainer.setBackgroundResource(R.mipmap.top_label_third);
                    break;
                default:
                    topLabelContainer.setVisibility(View.GONE);
                    topLabelFourth.setVisibility(View.VISIBLE);
                    topLabelFourth.setText("" + position);
                    topLabelContainer.setBackgroundResource(R.mipmap.top_label_fourth);
                    break;
            }
        } else {
            // Outside list types 10 to 12 both rank views are hidden, whatever the adapter
            // position is.
            topLabelContainer.setVisibility(View.GONE);
            topLabelFourth.setVisibility(View.GONE);
        }

        // The recommendation block shows the intro text and is hidden entirely when the intro is
        // empty.
        if (!TextUtils.isEmpty(data.getProjectInfo().getIntro())) {
            recommandContent.setVisibility(View.VISIBLE);
            recommandDetail.setText(data.getProjectInfo().getIntro());
        } else {
            recommandContent.setVisibility(View.GONE);
        }
    }
}
