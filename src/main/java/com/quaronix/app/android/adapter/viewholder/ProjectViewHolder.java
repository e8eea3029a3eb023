/*
 * Fills one project card from a DataProject: logo, title, abstract, status tags, category labels,
 * a location and financing line, a vendor line and a grade text. bind calls bindProject. That
 * method first sets row-level state: the edit icon from isSelf, dimming for viewed projects, the
 * section title on the first project only, and a tap that opens the project detail. It then hands
 * each block to its own helper. Rows are recycled, so most blocks set both the shown and hidden
 * state or clear their text. The logo, the title and the "invalid" finance text are written only
 * when a value is present.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectViewHolder extends BaseViewHolder<DataProject> {
    /**
     * The getViewed() value that marks a project as already opened. Such rows are drawn at 0.65
     * alpha.
     */
    private static final int FLAG_VIEWED = 1;

    private LinearLayout titleLayout;
    private SimpleDraweeView projectImage;
    private TextView projectTitle;
    private LinearLayout tagLayout;
    private EtherTagView specialTag;
    private EtherTagView eliteTag;
    private EtherTagView newTag;
    private EtherTagView topTag;
    private FlexboxLayout labelLayout;
    private TextView briefText;
    private TextView financeText;
    private TextView companyText;
    private TextView bigDataGradeText;
    ImageView editImage;
    private boolean editable;
    private String sourceTag;
    private Context context;

    public ProjectViewHolder(View view, Context context, String sourceTag, boolean editable) {
        super(view, context);
        this.editable = editable;
        this.sourceTag = sourceTag;
        this.context = context;
        titleLayout = (LinearLayout) view.findViewById(R.id.app_title_layout);
        editImage = (ImageView) view.findViewById(R.id.app_img_edit);
        projectImage = (SimpleDraweeView) view.findViewById(R.id.app_img_project);
        projectTitle = (TextView) view.findViewById(R.id.app_tv_project_title);
        tagLayout = (LinearLayout) view.findViewById(R.id.app_ll_tag);
        specialTag = (EtherTagView) view.findViewById(R.id.app_tv_special);
        eliteTag = (EtherTagView) view.findViewById(R.id.app_tv_jing);
        newTag = (EtherTagView) view.findViewById(R.id.app_tv_new);
        topTag = (EtherTagView) view.findViewById(R.id.app_tv_top);
        labelLayout = (FlexboxLayout) view.findViewById(R.id.app_label_ll);
        briefText = (TextView) view.findViewById(R.id.app_tv_brief);
        financeText = (TextView) view.findViewById(R.id.app_tv_finance_info);
        companyText = (TextView) view.findViewById(R.id.app_tv_company_info);
        bigDataGradeText = (TextView) view.findViewById(R.id.app_tv_bigdata_grade);
    }


    @Override
    public void bind(DataProject data, int position) {
        bindProject(data);
    }


    private void bindProject(final DataProject data) {
        boolean isSelf = data.isSelf();
        data.getUserType();
        if (isSelf) {
            editImage.setVisibility(View.VISIBLE);
        } else {
            editImage.setVisibility(View.GONE);
        }
        // Any viewed value other than FLAG_VIEWED, including 0, gives full opacity. Setting alpha
        // in both branches resets a recycled row that was dimmed before.
        if (data.getProjectInfo().getViewed() == FLAG_VIEWED) {
            itemView.setAlpha(0.65f);
        } else {
            itemView.setAlpha(1.0f);
        }
        // Held in a final local so the click listener below opens the project this row was last
        // bound to.
        final ProjectInfo projectInfo = data.getProjectInfo();
        // The section header appears only above the card whose DataProject reports isFirstProject.
        if (data.isFirstProject()) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the fixed marker "AGENT_ONLINE_PROJECT" and the sourceTag
                // given to the constructor.
                ActivityNavigator.startProjectDetailWithAgent(context, projectInfo, "AGENT_ONLINE_PROJECT", sourceTag);
            }
        });
        // The logo is loaded only for a non-empty URL. Otherwise the view keeps the image it
        // already shows.
        if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
            Uri uri = Uri.parse(projectInfo.getLogoUrl());
            projectImage.setImageURI(uri);
        }
        if (!TextUtils.isEmpty(projectInfo.getTitle())) {
            projectTitle.setText(projectInfo.getTitle());
        }
        if (!TextUtils.isEmpty(projectInfo.getAbs())) {
            briefText.setVisibility(View.VISIBLE);
            briefText.setText(projectInfo.getAbs());
        } else {
            briefText.setVisibility(View.GONE);
        }

        // Each helper writes only its own views (tags, category labels, finance text, vendor
        // text), so their order among themselves does not change the result.
        bindTags(projectInfo);
        bindCategories(projectInfo);
        bindFinancingText(projectInfo);
        bindVendorInfo(projectInfo);

        // The grade text is hidden when empty, so it takes no room in the card.
        if (!TextUtils.isEmpty(projectInfo.getOrderText())) {
            bigDataGradeText.setVisibility(View.VISIBLE);
            bigDataGradeText.setText(projectInfo.getOrderText());
        } else {
            bigDataGradeText.setVisibility(View.GONE);

        }
    }

    /**
     * Builds "name    credit description", with four spaces after the name. Either part is skipped
     * when empty. With no vendor info the text is cleared, so a reused row drops the earlier one.
     */
    private void bindVendorInfo(ProjectInfo projectInfo) {
        if (projectInfo != null && projectInfo.getVendorInfo() != null) {

            StringBuilder vendorStringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(projectInfo.getVendorInfo().getName())) {
                vendorStringBuilder.append(projectInfo.getVendorInfo().getName() + "    ");
            }
            // The credit description is appended only when the credit object exists. A vendor with
            // a name but no credit gives "name    ", ending in the four spaces.
            if (projectInfo.getVendorInfo().getCreditInfo() != null && !TextUtils.isEmpty(projectInfo.getVendorInfo().getCreditInfo().getDesc())) {
                vendorStringBuilder.append(projectInfo.getVendorInfo().getCreditInfo().getDesc());
            }
            companyText.setText(vendorStringBuilder.toString());
        } else {
            companyText.setText("");
        }
    }

    private void bindTags(ProjectInfo projectInfo) {
        //标签
        if (projectInfo.getIsSpecial() == 1) {
            specialTag.setVisibility(View.VISIBLE);
        } else {
            specialTag.setVisibility(View.GONE);
        }

        if (projectInfo.getIsNew() == 1) {
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }

        if (projectInfo.getIsElite() == 1) {
            eliteTag.setVisibility(View.VISIBLE);
        } else {
            eliteTag.setVisibility(View.GONE);
        }

        if (projectInfo.getIsTop() == 1) {
            topTag.setVisibility(View.VISIBLE);
        } else {
            topTag.setVisibility(View.GONE);
        }
    }


    private void bindCategories(final ProjectInfo projectInfo) {
        // Old labels are removed first, so a recycled row does not add this project's labels on
        // top of an earlier project's.
        labelLayout.removeAllViews();
        if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {
            int leftMargin = 0;
            int topMargin = 0;
            // The only gap between labels is a right margin of 10dp, passed through dpToPx.
            int rightMargin = CommonUtils.dpToPx(context, 10);
            int bottomMargin = 0;

            // One LayoutParams object is shared by every label added below. flexShrink 0 keeps
            // FlexboxLayout from squeezing a label narrower than its text.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            layoutParams.flexShrink = 0;

            for (FrontCategoryInfo frontCategoryInfo : projectInfo.getFrontendCategories()) {
                // Inflated without a parent, so the label layout's own root params are not used;
                // the shared params above take effect in addView.
                View labelView = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                TextView textView = (TextView) labelView.findViewById(R.id.txt);
                // A category with an empty name is skipped, although its view has already been
                // inflated.
                if (!TextUtils.isEmpty(frontCategoryInfo.getName())) {
                    textView.setText(frontCategoryInfo.getName());
                    labelLayout.addView(labelView, layoutParams);
                }
            }
        }
    }

    private void bindFinancingText(ProjectInfo projectInfo) {
        // When the visible type is "invalid", the visible text stands in for the financing line.
        // If that text is empty, the view keeps its previous contents.
        if ("invalid".equals(projectInfo.getVisibleType())) {
            if (!TextUtils.isEmpty(projectInfo.getVisibleText())) {
                financeText.setText(projectInfo.getVisibleText());
            }
        } else {
            // Each present field gets a " | " prefix. For example, location L and scale S with no
            // round give " | L | S".
            StringBuilder buffer = new StringBuilder();
            if (!TextUtils.isEmpty(projectInfo.getLocation())) {
                buffer.append(" | ").append(projectInfo.getLocation());
            }
            if (!TextUtils.isEmpty(projectInfo.getFinancingRound())) {
                buffer.append(" | ").append(projectInfo.getFinancingRound());

            }
            if (!TextUtils.isEmpty(projectInfo.getFinancingScale())) {
                buffer.append(" | ").append(projectInfo.getFinancingScale());
            }
            String levelText = buffer.toString();
            if (!TextUtils.isEmpty(levelText)) {
                String displayLeveText;
                // A non-empty buffer always starts with the three-character " | " followed by a
                // non-empty field, so substring(3) drops only the leading separator: " | L | S"
                // becomes "L | S".
                if (levelText.length() > 1) {
                    displayLeveText = levelText.substring(3);
                } else {
                    displayLeveText = "";
                }
                if (TextUtils.isEmpty(displayLeveText)) {
                    financeText.setText("");
                } else {
                    financeText.setText(displayLeveText);
                }

            } else {
                financeText.setText("");
            }

        }
    }
}
