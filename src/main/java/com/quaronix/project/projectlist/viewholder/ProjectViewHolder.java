/*
 * Binds one project row: an optional brand header with a follow toggle, category labels, a logo
 * loaded through Fresco, the title and five badge images. bind stores the row's ProjectInfo in
 * boundProjectInfo. Follow and unfollow callbacks finish after their request returns, and they
 * change the star views only if the holder still shows that same ProjectInfo object. They update
 * the brand entry's focused flag either way, so later binds and taps see the new state. Tapping
 * the header opens BossColumnProjectActivity for the first brand entry.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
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

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectViewHolder extends BaseProjectViewHolder<DataProject> {

    private SimpleDraweeView recommanderIcon;
    private RelativeLayout prefectureHeader;
    private TextView briefText;
    private SimpleDraweeView iconView;
    private TextView titleText;
    private TextView recommandName;
    private TextView recommandFocus;
    private TextView recommandBrief;
    private FlexboxLayout labelLayout;
    private LinearLayout addStarLayout;
    private TextView starStatusText;
    private RelativeLayout starStatusLayout;
    private ImageView yitaiStateImage;
    private ImageView newStateImage;
    private ImageView recommendStateImage;
    private ImageView hotStateImage;
    private ImageView specialStateImage;
    /**
     * Identity of the ProjectInfo currently shown. Async callbacks compare against it with ==
     * before touching views that may already belong to another row.
     */
    private ProjectInfo boundProjectInfo;


    public ProjectViewHolder(View itemView, Context context) {
        super(itemView, context);
        prefectureHeader = (RelativeLayout) itemView.findViewById(R.id.prefecture_header);
        briefText = (TextView) itemView.findViewById(R.id.project_column_brief);
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.projectItemIcon);
        titleText = (TextView) itemView.findViewById(R.id.projectItemTitle);
        labelLayout = (FlexboxLayout) itemView.findViewById(R.id.label_ll);
        yitaiStateImage = (ImageView) itemView.findViewById(R.id.yitai_state_image);
        newStateImage = (ImageView) itemView.findViewById(R.id.new_project_state_image);
        recommendStateImage = (ImageView) itemView.findViewById(R.id.recommendation_state_image);
        hotStateImage = (ImageView) itemView.findViewById(R.id.hot_state_image);
        specialStateImage = (ImageView) itemView.findViewById(R.id.special_state_image);
        starStatusLayout = (RelativeLayout)itemView.findViewById(R.id.rl_star_status);
        recommanderIcon = (SimpleDraweeView)itemView.findViewById(R.id.icon_recommander);
        addStarLayout = (LinearLayout)itemView.findViewById(R.id.ll_addstar);
        starStatusText = (TextView)itemView.findViewById(R.id.tv_star_status);
        recommandBrief = (TextView)itemView.findViewById(R.id.recommand_brief);
        recommandName = (TextView)itemView.findViewById(R.id.recommand_name);
        recommandFocus = (TextView)itemView.findViewById(R.id.recommand_focus);
    }

    @Override
    public void bind(DataProject data, int position) {
        // Null data leaves every view as it was, so a reused holder keeps the previous row's
        // content.
        if(data != null) {
            final ProjectInfo projectInfo = data.getProjectInfo();
            // Set before the null check below. Binding a row without project info therefore stops
            // pending follow callbacks for the earlier project from changing this row's views.
            boundProjectInfo = projectInfo;

            if(projectInfo == null){
                return;
            }
            // Only the first brand entry is used from here on. Without one, the brand part is
            // skipped and the labels, logo, title and badges are still bound.

            //推荐人部分
                if(projectInfo.getBrandInfo() != null && !projectInfo.getBrandInfo().isEmpty()
                        && projectInfo.getBrandInfo().get(0) != null){
                    //设置点击事件
                    prefectureHeader.setOnClickListener(new View.OnClickListener() {
                        // Parses the first brand's id string as an int for brand_id, and sends the
                        // brand name and a fixed source tag along to the column screen.
                        @Override
                        public void onClick(View view) {
                            //跳转到brandcolumn
                            Bundle bundle = new Bundle();
                            bundle.putInt("brand_id", Integer.parseInt(projectInfo.getBrandInfo().get(0).getBrandId()));
                            bundle.putString("brand_title", projectInfo.getBrandInfo().get(0).getName());
                            bundle.putString("sourceForCount", "HOME_ORDER_TAB");
                            RouteHelper.startActivity(ProjectViewHolder.this.context, BossColumnProjectActivity.class, bundle, false);
                        }
                    });
                    //设置简介
                    if(!TextUtils.isEmpty(projectInfo.getBrandInfo().get(0).getIntro())) {
                        briefText.setText(projectInfo.getBrandInfo().get(0).getIntro());
                    } else {
                        // Cleared explicitly so a reused row does not keep the previous brand's
                        // intro.
                        briefText.setText("");
                    }
                    //设置头像
                    if(!TextUtils.isEmpty(projectInfo.getBrandInfo().get(0).getAvatar())) {
                        Uri avatarUri = Uri.parse(projectInfo.getBrandInfo().get(0).getAvatar());
                        recommanderIcon.setImageURI(avatarUri);
                    } else {
                        // A null URI clears the avatar left by an earlier bind.
                        recommanderIcon.setImageURI((Uri) null);
                    }
                    // A focused value of 0 shows the add-follow layout. Any other value shows the
                    // followed text.
                    if (projectInfo.getBrandInfo().get(0).getFocused()==0){
                        starStatusText.setVisibility(View.GONE);
                        addStarLayout.setVisibility(View.VISIBLE);
                    }else{
                        starStatusText.setVisibility(View.VISIBLE);
                        addStarLayout.setVisibility(View.GONE);
                    }

                    //设置是否关注的事件监听
                    starStatusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The choice reads the focused flag at tap time, not bind time. After
                            // a successful toggle, the next tap therefore sends the opposite
                            // request: 1 to follow, 0 to unfollow.
                            if (projectInfo.getBrandInfo().get(0).getFocused()==0){
                                //发送关注请求后，设置已关注的UI
                                ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), projectInfo.getBrandInfo().get(0).getBrandId(), 1, new BaseCallback<BaseRetrofitModel<Object>>() {
                                    @Override
                                    public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                        // The toast appears even if the holder has since been
                                        // rebound. Only the view changes below are guarded.
                                        ToastUtil.showStarToast(ProjectViewHolder.this.context, "关注成功", "专栏更新将推送给您，请在关注列表中查看");
                                        if (boundProjectInfo == projectInfo) {
                                            ProjectViewHolder.this.starStatusText.setVisibility(View.VISIBLE);
                                            ProjectViewHolder.this.addStarLayout.setVisibility(View.GONE);
                                        }
                                        // The model flag is updated even when the row now shows
                                        // another project, so rebinding this project later renders
                                        // it as followed.
                                        projectInfo.getBrandInfo().get(0).setFocused(1);
                                    }

                                    // A failed request changes neither the views nor the flag, so
                                    // the next tap repeats the same request.
                                    @Override
                                    public void onError(Throwable exception, retrofit2.Response<BaseRetrofitModel<Object>> errorResponse) {
                                    }
                                });
                            }else {
                                //发送取消关注请求后，设置未关注的UI
                                ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), projectInfo.getBrandInfo().get(0).getBrandId(), 0, new BaseCallback<BaseRetrofitModel<Object>>() {
                                    @Override
                                    public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                        if (boundProjectInfo == projectInfo) {
                                            ProjectViewHolder.this.starStatusText.setVisibility(View.GONE);
                                            ProjectViewHolder.this.addStarLayout.setVisibility(View.VISIBLE);
                                        }
                                        projectInfo.getBrandInfo().get(0).setFocused(0);

                                        ToastUtil.showCancelStarToast(ProjectViewHolder.this.context, "已取消关注");
                                    }

                                    @Override
                                    public void onError(Throwable exception, retrofit2.Response<BaseRetrofitModel<Object>> errorResponse) {
                                    }
                                });
                            }
                        }
                    });
                    if(!TextUtils.isEmpty(projectInfo.getBrandInfo().get(0).getName())) {
                        recommandName.setText(projectInfo.getBrandInfo().get(0).getName());
                    } else {
                        recommandName.setText("");
                    }
                    if (!TextUtils.isEmpty(projectInfo.getBrandInfo().get(0).getRssCount())){
                        // Appends the follower suffix to the count string. For example, "35"
                        // becomes "35人关注", and an empty count clears the text.
                        recommandFocus.setText(projectInfo.getBrandInfo().get(0).getRssCount()+"人关注");
                    } else {
                        recommandFocus.setText("");
                    }
                    recommandBrief.setText(projectInfo.getBrandInfo().get(0).getSlogan());
                }
            //设置标签
            // Old labels are cleared first, or a reused holder would append to or keep the
            // previous row's labels.
            labelLayout.removeAllViews();
            if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo
                    .getFrontendCategories().size() > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, CommonUtils.dpToPx(context, 10), 0);

                // One params object is shared by every label. The 10dp right margin spaces the
                // labels apart, and a flexShrink of 0 keeps each label at its natural width
                // instead of squeezing it when space runs short.
                FlexboxLayout.LayoutParams lp =
                        new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, CommonUtils.dpToPx(context, 10), 0);
                lp.flexShrink = 0f;
                for (FrontCategoryInfo frontCategoryInfo : projectInfo.getFrontendCategories()) {
                    // Inflated without a parent, so the label takes its size and margins from lp
                    // when it is added.
                    View labelView = LayoutInflater.from(context)
                            .inflate(R.layout.label_list_layout, null, false);
                    TextView textView = (TextView) labelView.findViewById(R.id.txt);
                    textView.setText(frontCategoryInfo.getName());
                    labelLayout.addView(labelView, lp);
                }
            }

            //设置项目信息
            if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                Uri uri = Uri.parse(projectInfo.getLogoUrl());
                // Only onFailure adds behavior; the other overrides just call super.
                BaseControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                            // On load failure, a placeholder drawable is built from the title's
                            // first character. For example, "Alpha" gives "A". An empty title
                            // leaves the failure image in place.
                            Drawable drawable = CommonUtils.createPlaceholderAvatar(context, "" + projectInfo.getTitle().charAt(0));

                            iconView.setImageDrawable(drawable);
                        }
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo,
                            Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                    }
                };
                // Sets a 400 ms fade and failure_image as the placeholder shown until the logo
                // arrives.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setFadeDuration(400)//效果
                        .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))//默认图
                        .build();

                // Passing the view's current controller lets Fresco reuse it when the holder is
                // rebound, rather than building a fresh one each time.
                DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                        .setOldController(iconView.getController())//重用ImageView
                        .setControllerListener(listener)
                        .build();

                iconView.setHierarchy(hierarchy);
                iconView.setController(controller);

            } else {
                // A null URI clears the logo from an earlier bind when this project has no logo
                // URL.
                iconView.setImageURI((Uri) null);
            }

            titleText.setText(projectInfo.getTitle());
            // Each badge shows only when its flag is exactly 1. Any other value, such as 0 or 2,
            // hides it, so every bind resets all five badges.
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
