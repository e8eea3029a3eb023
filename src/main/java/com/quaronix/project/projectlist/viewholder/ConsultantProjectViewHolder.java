/*
 * Fills a consultant-style project row from a DataProject, in one of two layouts chosen by the
 * viewType given to the constructor. The constructor looks up every child view once and wires the
 * user-info text to open the consultant page. bind stores the data so that click can read it
 * later, then writes the avatar, name line, note, time, brief, category labels, logo, title and
 * five status badges. When the data or its one-for-one info is missing, bind stores it but leaves
 * the views showing whatever they held before.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * 顾问视图viewholder
 */

public class ConsultantProjectViewHolder extends BaseProjectViewHolder<DataProject> {
    private SimpleDraweeView userAvatar;
    private SimpleDraweeView agentAvatar;
    private TextView userInfo;
    private TextView userNote;
    private TextView columnTime;
    private TextView columnBrief;

    private TextView projectTitle;
    private SimpleDraweeView projectIcon;
    private FlexboxLayout labelContainer;
    private ImageView yitaiStateImage;
    private ImageView newStateImage;
    private ImageView recommendStateImage;
    private ImageView hotStateImage;
    private ImageView specialStateImage;
    private View dividerLine;

    /**
     * Last value passed to bind, possibly null; openConsultantInfo reads it when the user-info
     * text is clicked.
     */
    private DataProject projectData;
    /**
     * Fixed at construction; bind compares it with ProjectListAdapter.TYPE_AGENT_FOCUS and
     * TYPE_AGENT_HOME to pick the layout.
     */
    private int viewType;

    public ConsultantProjectViewHolder(View itemView, Context context,int viewType) {
        super(itemView, context);
        this.viewType = viewType;
        userAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_user_header);
        agentAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_agent_header);
        userInfo = (TextView)itemView.findViewById(R.id.tv_user_info);
        // The listener is set once here rather than in bind, so it always works on whichever data
        // was bound last.
        userInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openConsultantInfo();
            }
        });
        userNote = (TextView)itemView.findViewById(R.id.tv_user_note);
        columnTime = (TextView)itemView.findViewById(R.id.project_column_time);
        columnBrief = (TextView)itemView.findViewById(R.id.project_column_brief);


        projectIcon = (SimpleDraweeView) itemView.findViewById(R.id.projectItemIcon);
        projectTitle = (TextView) itemView.findViewById(R.id.projectItemTitle);
        labelContainer = (FlexboxLayout)itemView.findViewById(R.id.label_ll);

        yitaiStateImage = (ImageView)itemView.findViewById(R.id.yitai_state_image);
        newStateImage = (ImageView)itemView.findViewById(R.id.new_project_state_image);
        recommendStateImage = (ImageView)itemView.findViewById(R.id.recommendation_state_image);
        hotStateImage = (ImageView)itemView.findViewById(R.id.hot_state_image);
        specialStateImage = (ImageView)itemView.findViewById(R.id.special_state_image);
        dividerLine = itemView.findViewById(R.id.divider_line);
    }

    /**
     * Navigates only when the bound data, its project info and its one-for-one info are all
     * present; otherwise the click does nothing.
     */
    private void openConsultantInfo(){
        if (projectData!=null&&projectData.getProjectInfo()!=null&&projectData.getProjectInfo().getOneForOneInfo()!=null){
            Bundle bundle = new Bundle();
            // Concatenating with "" turns the agent id into a String for the bundle, for example
            // 42 becomes "42".
            bundle.putString("agentId", "" + projectData.getProjectInfo().getOneForOneInfo().getAgentId());
            bundle.putString("name", projectData.getProjectInfo().getOneForOneInfo().getName());
            RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo",
                    -1, context);
        }
    }
    /**
     * Nothing is reset when data or its one-for-one info is null. Most fields are written only
     * when their value is non-empty, otherwise the view is cleared or hidden.
     */
    @Override
    public void bind(DataProject data, int position) {
        // Stored before the null checks, so a click after binding null data finds nothing to open.
        projectData = data;

        if (data!=null&&data.getProjectInfo()!=null&&data.getProjectInfo().getOneForOneInfo()!=null){
            final ProjectInfo projectInfo = data.getProjectInfo();

            // Stays empty in the focus layout, so the user-info line there shows only the vendor
            // name.
            String name = "";
            String vendor = "";
            if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getVendorName())){
                vendor = projectInfo.getOneForOneInfo().getVendorName();
            }

            // Focus layout: the agent avatar, order text and a "name: intro" brief are shown,
            // while the user avatar and note are hidden.
            if(this.viewType==ProjectListAdapter.TYPE_AGENT_FOCUS){
                userAvatar.setVisibility(View.GONE);
                userNote.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getAvatar())){
                    Uri uri = Uri.parse(projectInfo.getOneForOneInfo().getAvatar());
                    agentAvatar.setVisibility(View.VISIBLE);
                    agentAvatar.setImageURI(uri);
                } else {
                    agentAvatar.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(projectInfo.getOrderText())){
                    columnTime.setVisibility(View.VISIBLE);
                    columnTime.setText(projectInfo.getOrderText());
                } else {
                    columnTime.setVisibility(View.GONE);
                }

                // Starts with six spaces, then the name, ": " and the intro. For name "Li" and
                // intro "Hi" this gives "      Li: Hi".
                String text = "      "+projectInfo.getOneForOneInfo().getName()+": "+projectInfo.getOneForOneInfo().getIntro();

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(text);

                // The brief gets the text only when the intro is non-empty, although the text above
                // is built either way. Otherwise the brief is cleared.
                if (projectInfo.getOneForOneInfo()!=null&&!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getIntro())){
                    columnBrief.setText(spannableStringBuilder);
                } else {
                    columnBrief.setText("");
                }
            }else if(this.viewType==ProjectListAdapter.TYPE_AGENT_HOME){
                agentAvatar.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getAvatar())){
                    Uri uri = Uri.parse(projectInfo.getOneForOneInfo().getAvatar());
                    userAvatar.setVisibility(View.VISIBLE);
                    userAvatar.setImageURI(uri);
                } else {
                    userAvatar.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getName())){
                    // The leading space separates the name from the vendor. Vendor "Acme" and name
                    // "Li" produce "Acme Li" when joined below.
                    name = " "+projectInfo.getOneForOneInfo().getName();
                }
                if(!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getNote())){
                    userNote.setText(projectInfo.getOneForOneInfo().getNote());
                } else {
                    userNote.setText("");
                }
                columnTime.setVisibility(View.GONE);

                if (projectInfo.getOneForOneInfo()!=null&&!TextUtils.isEmpty(projectInfo.getOneForOneInfo().getIntro())){
                    columnBrief.setText(projectInfo.getOneForOneInfo().getIntro());
                } else {
                    columnBrief.setText("");
                }
            }
            // Written for every viewType. If viewType is neither of the two layouts, only the
            // vendor is shown and the other views keep their earlier state.
            userInfo.setText(vendor+name);

            // 二级标签
            if (projectInfo!=null&& projectInfo.getFrontendCategories()!=null&& projectInfo.getFrontendCategories().size()>0){
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, CommonUtils.dpToPx(context,10), 0);

                // flexShrink 0 keeps each label at its own wrapped width instead of letting the
                // container squeeze it; the 10dp right margin spaces the labels apart.
                FlexboxLayout.LayoutParams flexParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
                flexParams.setMargins(0, 0, CommonUtils.dpToPx(context,10), 0);
                flexParams.flexShrink = 0.0f;

                // Clears labels left over from an earlier bind of this reused row before the
                // current categories are added.
                labelContainer.removeAllViews();
                for (final FrontCategoryInfo info:projectInfo.getFrontendCategories()){
                    // Inflated without a parent, so its size comes from flexParams when added.
                    // Categories with an empty name are inflated but not added.
                    View layout = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                    TextView labelView = (TextView) layout.findViewById(R.id.txt);
                    if (!TextUtils.isEmpty(info.getName())){
                        labelView.setText(info.getName());
                        labelContainer.addView(layout, flexParams);
                    }
                }
            } else {
                labelContainer.removeAllViews();
            }
            // An empty logo URL clears the icon; otherwise a controller is built with a failure
            // fallback.
            if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                final Uri logoUri = Uri.parse(projectInfo.getLogoUrl());
                // Only onFailure adds behaviour; the other overrides just call the superclass.
                BaseControllerListener baseControllerListener = new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                            // Replaces the failed image with a placeholder built from the title's
                            // first character, for example "A" for the title "Alpha". If the title
                            // is empty, the icon is left as it is.
                            projectIcon.setImageDrawable(CommonUtils.createPlaceholderAvatar(context,projectInfo.getTitle().charAt(0)+""));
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

                // Fades images in over 400 ms and shows the failure_image resource as the
                // placeholder while loading.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))
                        .build();
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(logoUri)
                        .setOldController(projectIcon.getController())
                        .setControllerListener(baseControllerListener)
                        .build();
                projectIcon.setHierarchy(hierarchy);
                projectIcon.setController(draweeController);
            } else {
                // A null Uri clears any logo left from an earlier bind.
                projectIcon.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                projectTitle.setText(projectInfo.getTitle());
            } else {
                projectTitle.setText("");
            }

            // Each badge is visible only when its flag is exactly 1; any other value, such as 0 or
            // 2, hides it.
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
                newStateImage.setVisibility(View.GONE);
            } else {
                newStateImage.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsElite() != 1) {
                recommendStateImage.setVisibility(View.GONE);
            } else {
                recommendStateImage.setVisibility(View.VISIBLE);
            }
            if (projectInfo.getIsHot() != 1) {
                hotStateImage.setVisibility(View.GONE);
            } else {
                hotStateImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
