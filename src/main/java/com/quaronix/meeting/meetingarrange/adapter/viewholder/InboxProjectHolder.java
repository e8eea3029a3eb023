/*
 * Binds one project row of the inbox list. The constructor finds all child views once and sets a
 * click on the title area. bind then fills the avatar, consultant name and note, time, intro,
 * category labels, logo, title and six status badges from the item's ProjectInfo. bind also stores
 * the item in a field, which the title click reads later to open the consultant page. So that
 * click always acts on the most recently bound project.
 */
package com.quaronix.meeting.meetingarrange.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class InboxProjectHolder extends BaseViewHolder<DataProject> {
    private RelativeLayout rootLayout;
    private RelativeLayout titleLayout;
    private SimpleDraweeView avatarImage;
    private TextView userInfoText;
    private TextView noteText;
    private FlexboxLayout labelLayout;
    private ImageView serviceStateImage;
    private ImageView newStateImage;
    private ImageView recommendStateImage;
    private ImageView hotStateImage;
    private ImageView specialStateImage;
    private ImageView topStateImage;
    private TextView timeText;
    private TextView briefText;
    private SimpleDraweeView projectIconImage;
    private TextView projectTitleText;
    private View dividerLine;
    /**
     * This field is set by bind and read by openConsultantInfo when the title area is clicked.
     */
    private DataProject project;

    public InboxProjectHolder(View itemView, Context context) {
        super(itemView, context);
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root_inbox);
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_project_title);
        avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.img_user_header);
        userInfoText = (TextView) itemView.findViewById(R.id.tv_user_info);
        // The listener is set once here and reads the project field at click time, so it follows
        // whichever item was bound last.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsultantInfo();
            }
        });
        noteText = (TextView) itemView.findViewById(R.id.tv_user_note);
        timeText = (TextView) itemView.findViewById(R.id.project_column_time);
        briefText = (TextView) itemView.findViewById(R.id.project_column_brief);
        projectIconImage = (SimpleDraweeView) itemView.findViewById(R.id.projectItemIcon);
        projectTitleText = (TextView) itemView.findViewById(R.id.projectItemTitle);
        labelLayout = (FlexboxLayout) itemView.findViewById(R.id.label_ll);
        serviceStateImage = (ImageView) itemView.findViewById(R.id.yitai_state_image);
        newStateImage = (ImageView) itemView.findViewById(R.id.new_project_state_image);
        recommendStateImage = (ImageView) itemView.findViewById(R.id.recommendation_state_image);
        hotStateImage = (ImageView) itemView.findViewById(R.id.hot_state_image);
        specialStateImage = (ImageView) itemView.findViewById(R.id.special_state_image);
        topStateImage = (ImageView) itemView.findViewById(R.id.top_state_image);
        dividerLine = (View) itemView.findViewById(R.id.divider_line);
    }

    /**
     * Opens the consultant page with the agent id and name from the current project's one-for-one
     * info. It does nothing unless the project, its ProjectInfo and that info are all non-null.
     */
    private void openConsultantInfo() {
        if (project != null && project.getProjectInfo() != null && project.getProjectInfo().getOneForOneInfo() != null) {
            Bundle bundle = new Bundle();
            // Prefixing "" turns the agent id into a String, which is what putString needs.
            bundle.putString("agentId", "" + project.getProjectInfo().getOneForOneInfo().getAgentId());
            bundle.putString("name", project.getProjectInfo().getOneForOneInfo().getName());
            RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", -1, mContext);
        }
    }

    @Override
    public void bind(DataProject item, int position) {
        this.project = item;
        // The row is filled only when the item, its ProjectInfo and its one-for-one info are all
        // present.
        if (item != null && item.getProjectInfo() != null && item.getProjectInfo().getOneForOneInfo() != null) {
            ProjectInfo projectInfo = item.getProjectInfo();
            // Rows already viewed (viewed == 1) or marked "invalid" are dimmed to 65% opacity.
            // Every other row is reset to full opacity, because recycled rows may carry an old
            // dim.
            if (projectInfo.getViewed() == 1 || "invalid".equals(projectInfo.getVisibleType())) {
                rootLayout.setAlpha(0.65f);
            } else {
                rootLayout.setAlpha(1f);
            }
            if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getAvatar())) {
                Uri uri = Uri.parse(projectInfo.getOneForOneInfo().getAvatar());
                avatarImage.setImageURI(uri);
            } else {
                // Passing a null Uri clears any avatar left over from the row's previous item.
                avatarImage.setImageURI((Uri) null);
            }
            // The vendor and name are joined by a space. For example, vendor "V" and name "N" give
            // "V N"; a name alone gives " N", and a vendor alone gives "V".
            String userInfo = "";
            if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getVendorName())) {
                userInfo = projectInfo.getOneForOneInfo().getVendorName();
            }
            if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getName())) {
                userInfo = userInfo + " " + projectInfo.getOneForOneInfo().getName();
            }
            userInfoText.setText(userInfo);
            if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getNote())) {
                noteText.setText(projectInfo.getOneForOneInfo().getNote());
            } else {
                noteText.setText("");
            }
            if (!TextUtils.isEmpty(projectInfo.getOrderText())) {
                timeText.setText(projectInfo.getOrderText());
            } else {
                timeText.setText("");
            }
            if (projectInfo.getOneForOneInfo() != null && !TextUtils.isEmpty(projectInfo.getOneForOneInfo().getIntro())) {
                briefText.setText(projectInfo.getOneForOneInfo().getIntro());
            } else {
                briefText.setText("");
            }
            // One label view is inflated per category. Each uses wrap-content width, a 10dp right
            // margin and flexShrink 0, so labels don't shrink when the FlexboxLayout runs out of
            // room.
            if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params1.setMargins(0, 0, CommonUtils.dpToPx(mContext, 10), 0);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, CommonUtils.dpToPx(mContext, 10), 0);
                params.flexShrink = 0.0f;
                // Old labels are cleared first, because a recycled row still holds the labels of
                // its previous project.
                labelLayout.removeAllViews();
                for (FrontCategoryInfo frontCategoryInfo : projectInfo.getFrontendCategories()) {
                    View view = LayoutInflater.from(mContext).inflate(R.layout.label_list_layout, null, false);
                    TextView textView = (TextView) view.findViewById(R.id.txt);
                    // A category with an empty name is skipped, so the label count can be lower
                    // than the category count.
                    if (!TextUtils.isEmpty(frontCategoryInfo.getName())) {
                        textView.setText(frontCategoryInfo.getName());
                        labelLayout.addView(view, params);
                    }
                }
            } else {
                labelLayout.removeAllViews();
            }
            if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                Uri uri = Uri.parse(projectInfo.getLogoUrl());
                projectIconImage.setImageURI(uri);
            } else {
                projectIconImage.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                projectTitleText.setText(projectInfo.getTitle());
            } else {
                projectTitleText.setText("");
            }
            // Each status badge shows only when its flag is exactly 1. Any other value, such as 0
            // or 2, hides it, so recycled rows never keep a stale badge.
            if (projectInfo.getIsSpecial() != 1) {
                specialStateImage.setVisibility(View.GONE);
            } else {
                specialStateImage.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsService() != 1) {
                serviceStateImage.setVisibility(View.GONE);
            } else {
                serviceStateImage.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsNew() != 1) {
                newStateImage.setVisibility(View.GONE);
            } else {
                newStateImage.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsElite() != 1) {
                recommendStateImage.setVisibility(View.GONE);
            } else {
                recommendStateImage.setVisibility(View.VISIBLE);
            }
            if (projectInfo != null && projectInfo.getIsTop() == 1) {
                topStateImage.setVisibility(View.VISIBLE);
            } else {
                topStateImage.setVisibility(View.GONE);
            }
            if (projectInfo.getIsHot() != 1) {
                hotStateImage.setVisibility(View.GONE);
            } else {
                hotStateImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
