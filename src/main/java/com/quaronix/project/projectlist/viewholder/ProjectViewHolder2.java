/*
 * Binds a project row from the bound item's ProjectInfo. The row has a header whose colour and
 * text depend on whether the item type is "brand_project" or "br_focus_project", an order-text
 * line, and a brief from the first brand entry. It also has a flexbox of category labels, a logo
 * loaded by Fresco, and five badge images shown only when their flag equals 1. When the logo fails
 * to load, a listener replaces it with a placeholder avatar built from the title's first
 * character.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.project.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectViewHolder2 extends BaseProjectViewHolder<DataProject> {

    private ImageView yitaiStateImage;
    private ImageView newStateImage;
    private ImageView recommendationStateImage;
    private ImageView hotStateImage;
    private ImageView specialStateImage;
    TextView titleView;
    TextView timeView;
    TextView briefView;
    private SimpleDraweeView iconView;
    private TextView nameView;
    private FlexboxLayout labelLayout;
    private View dividerLine;

    public ProjectViewHolder2(View itemView, Context context) {
        super(itemView, context);
        titleView = (TextView) itemView.findViewById(R.id.project_column_title);
        timeView = (TextView) itemView.findViewById(R.id.project_column_time);
        briefView = (TextView) itemView.findViewById(R.id.project_column_brief);
        iconView = (SimpleDraweeView)itemView.findViewById(R.id.projectItemIcon);
        nameView = (TextView)itemView.findViewById(R.id.projectItemTitle);
        labelLayout = (FlexboxLayout) itemView.findViewById(R.id.label_ll);
        yitaiStateImage = (ImageView) itemView.findViewById(R.id.yitai_state_image);
        newStateImage = (ImageView) itemView.findViewById(R.id.new_project_state_image);
        recommendationStateImage = (ImageView) itemView.findViewById(R.id.recommendation_state_image);
        hotStateImage = (ImageView) itemView.findViewById(R.id.hot_state_image);
        specialStateImage = (ImageView) itemView.findViewById(R.id.special_state_image);
        dividerLine = itemView.findViewById(R.id.divider_line);
    }

    @Override
    public void bind(DataProject dataProject, int position) {
        // A null item or null ProjectInfo returns before any view is touched, so the recycled row
        // keeps the content of its previous bind.
        if (dataProject == null || dataProject.getProjectInfo() == null) {
            return;
        }
        ProjectInfo projectInfo = dataProject.getProjectInfo();
        // Only these two types set the header. For any other type, the divider visibility, title
        // colour and title text stay as the previous bind left them. Within either case, an empty
        // editor name or fund text also keeps the old title.
        if ("brand_project".equals(dataProject.getType())) {
            dividerLine.setVisibility(View.GONE);
            titleView.setTextColor(context.getResources().getColor(R.color.text_black));
            if (projectInfo.getEditorInfo() != null && !TextUtils.isEmpty(projectInfo.getEditorInfo().getName())) {
                titleView.setText(projectInfo.getEditorInfo().getName());
            }
        } else if ("br_focus_project".equals(dataProject.getType())) {
            dividerLine.setVisibility(View.VISIBLE);
            titleView.setTextColor(context.getResources().getColor(R.color.text_color));
            if (!TextUtils.isEmpty(projectInfo.getFundText())) {
                titleView.setText(projectInfo.getFundText());
            }
        }
        // Unlike the title, the time and brief are always written, with empty text as the
        // fallback, so they never carry over from a recycled row.
        if(!TextUtils.isEmpty(projectInfo.getOrderText())) {
            timeView.setText(projectInfo.getOrderText());
        } else {
            timeView.setText("");
        }
        // The brief comes only from brandInfo entry 0. Before reading it, the chain checks that
        // the list is non-null and non-empty, the entry is non-null and its intro is non-empty.
        if (projectInfo.getBrandInfo() != null && !projectInfo.getBrandInfo().isEmpty() && projectInfo.getBrandInfo().get(0) != null && !TextUtils.isEmpty(projectInfo.getBrandInfo().get(0).getIntro())) {
            briefView.setText(projectInfo.getBrandInfo().get(0).getIntro());
        } else {
            briefView.setText("");
        }

        //标签
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        labelParams.setMargins(0,0,CommonUtils.dpToPx(context, 10),0);

        // Label params use wrap width, a 10dp right gap converted to pixels, and flexShrink 0 so
        // labels keep their natural width instead of shrinking. One instance is shared by every
        // label added below.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,CommonUtils.dpToPx(context, 10),0);
        params.flexShrink = 0.0f;
        View contentView;
        // Old labels are removed on every bind, so rebinding a row does not stack labels or keep
        // stale ones.
        labelLayout.removeAllViews();
        // Every category is added, even one with a null or empty name, so the label count equals
        // the list size.
        if (projectInfo != null && projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {
            for (FrontCategoryInfo label : projectInfo.getFrontendCategories()) {
                // Inflated with a null parent because the flexbox params are supplied when the
                // view is added.
                contentView = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                ((TextView) contentView.findViewById(R.id.txt)).setText(label.getName());
                labelLayout.addView(contentView, params);
            }
        }


        // With a logo URL, a new controller is built on every bind. setOldController hands over
        // the current controller so Fresco can reuse it rather than create another.
        if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
            Uri uri = Uri.parse(projectInfo.getLogoUrl());
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // On final failure the avatar is built from the title's first character; for
                    // example, "Alpha" gives "A". A null or empty title skips this.
                    if (!TextUtils.isEmpty(projectInfo.getTitle())) {
                        iconView.setImageDrawable(CommonUtils.createPlaceholderAvatar(context, projectInfo.getTitle().charAt(0) + ""));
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

            // Rebuilt on each bind with a 400 ms fade-in and the failure_image mipmap as the
            // placeholder shown while loading.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setFadeDuration(400)
                    .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))
                    .build();

            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(iconView.getController()).setControllerListener(listener).build();
            iconView.setHierarchy(hierarchy);
            iconView.setController(controller);
        } else {
            // Without a URL, the image is cleared with a null Uri. The cast picks the Uri overload
            // of setImageURI over the String one, since a bare null would be ambiguous.
            iconView.setImageURI((Uri) null);
        }
        nameView.setText(projectInfo.getTitle());
        // Each badge shows only for a flag of exactly 1, so 0, 2 or any other value hides it.
        // isService drives yitaiStateImage, and isElite drives recommendationStateImage.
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
            recommendationStateImage.setVisibility(View.GONE);
        } else {
            recommendationStateImage.setVisibility(View.VISIBLE);
        }
        if (projectInfo.getIsHot() != 1) {
            hotStateImage.setVisibility(View.GONE);
        } else {
            hotStateImage.setVisibility(View.VISIBLE);
        }
    }
}
