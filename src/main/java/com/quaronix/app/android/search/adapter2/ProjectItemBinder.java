/*
 * Binds one ProjectInfo to a search result row showing its category labels, its logo, a title and
 * abstract, and a follow toggle. The logo loads through Fresco, and if the load fails a
 * placeholder avatar is drawn from the title's first character. A tap on the toggle updates the
 * views and the model at once, records a detector event and sends the request, then rolls back if
 * the request fails. The holder's boundProject records which project the row currently shows, so
 * the error callback changes views only on a row that still shows that project. A tap on the row
 * records a click event and routes to the project detail page.
 */
package com.quaronix.app.android.search.adapter2;

import retrofit2.Response;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

public class ProjectItemBinder extends ItemViewBinder<ProjectInfo, ProjectItemBinder.ProjectViewHolder> {
    /**
     * Supplies the Activity used for inflation, dp conversion, resources, detector logging and
     * navigation; getActivity() is called without a null check, so binds and clicks expect the
     * fragment to be attached.
     */
    private ProjectResultsFragment fragment;

    public ProjectItemBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected ProjectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ProjectViewHolder(inflater.inflate(R.layout.up_project_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ProjectViewHolder holder, @NonNull final ProjectInfo project) {
        if (project == null) {
            return;
        }

        // One LayoutParams object is shared by every label: wrap width, match height and a 10dp
        // right margin, with flexShrink 0 so labels keep their natural width when the row runs
        // short of space.
        FlexboxLayout.LayoutParams labelParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        labelParams.setMargins(0, 0, CommonUtils.dpToPx(fragment.getActivity(), 10), 0);
        labelParams.flexShrink = 0;
        // Rows are recycled, so the previous project's labels are cleared before this project's
        // labels are added; otherwise they would pile up on every rebind.
        holder.labelLayout.removeAllViews();
        for (FrontCategoryInfo label : project.getFrontendCategories()) {
            // Inflated with a null parent; the shared labelParams are applied by addView instead.
            View labelView = LayoutInflater.from(fragment.getActivity()).
                    inflate(R.layout.label_list_layout, null, false);
            TextView labelTextView = (TextView) labelView.findViewById(R.id.txt);
            labelTextView.setText(label.getName());
            holder.labelLayout.addView(labelView, labelParams);
        }

        if (!TextUtils.isEmpty(project.getLogoUrl())) {
            Uri logoUri = Uri.parse(project.getLogoUrl());
            // Only onFailure adds behaviour; the other overrides just delegate to super.
            BaseControllerListener controllerListener = new BaseControllerListener() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                }

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                // When loading fails and the title is not empty, the icon shows a placeholder
                // avatar built from the first character of the title.
                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    if (!TextUtils.isEmpty(project.getTitle())) {
                        holder.iconView.setImageDrawable(
                                CommonUtils.createPlaceholderAvatar(fragment.getActivity(), "" + project.getTitle().charAt(0)));
                    }
                }
            };
            // A fresh hierarchy is built on every bind, with a 400 ms fade and failure_image shown
            // as the placeholder while the logo loads.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(fragment.getActivity().getResources())
                    .setFadeDuration(400)
                    .setPlaceholderImage(fragment.getActivity().getResources().getDrawable(
                            R.mipmap.failure_image))
                    .build();
            // Passing the holder's current controller as the old controller lets Fresco reuse it
            // for the recycled view.
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setUri(logoUri)
                    .setOldController(holder.iconView.getController());
            DraweeController controller = controllerBuilder.setControllerListener(controllerListener).build();
            holder.iconView.setHierarchy(hierarchy);
            holder.iconView.setController(controller);
        } else {
            // Clears the image so a recycled row does not keep showing the previous project's
            // logo.
            holder.iconView.setImageURI((Uri) null);
        }

        // redTitle takes precedence and is parsed as HTML; the plain title is used only when
        // redTitle is empty, and it is set as literal text.
        if (!TextUtils.isEmpty(project.getRedTitle())) {
            holder.titleView.setText(Html.fromHtml(project.getRedTitle()));
        } else if (!TextUtils.isEmpty(project.getTitle())) {
            holder.titleView.setText(project.getTitle());
        }

        // Falls back from redAbstract to abs, parsing both as HTML, and clears the text when both
        // are empty.
        if (!TextUtils.isEmpty(project.getRedAbstract())) {
            holder.infoView.setText(Html.fromHtml(project.getRedAbstract()));
        } else if (!TextUtils.isEmpty(project.getAbs())) {
            holder.infoView.setText(Html.fromHtml(project.getAbs()));
        } else {
            holder.infoView.setText("");
        }

        // An isFocus of 0 means not followed and shows the add layout; any other value shows the
        // status view.
        if (project.getIsFocus() == 0) {
            holder.starStatusView.setVisibility(View.GONE);
            holder.addStarLayout.setVisibility(View.VISIBLE);
        } else {
            holder.starStatusView.setVisibility(View.VISIBLE);
            holder.addStarLayout.setVisibility(View.GONE);
        }

        // Marks the project this holder now shows; the error callback compares against it by
        // reference.
        holder.boundProject = project;
        holder.starStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The views flip from the old state before anything is sent. If the request fails,
                // the model is restored, and so are the views while the holder still shows it.
                if (project.getIsFocus() == 0) {
                    holder.starStatusView.setVisibility(View.VISIBLE);
                    holder.addStarLayout.setVisibility(View.GONE);
                } else {
                    holder.starStatusView.setVisibility(View.GONE);
                    holder.addStarLayout.setVisibility(View.VISIBLE);
                }

                // Example: isFocus 0 gives oldState 0 and state 1; isFocus 1 gives oldState 1 and
                // state 0.
                final int oldState = project.getIsFocus();
                final int state = project.getIsFocus() == 0 ? 1 : 0;
                project.setIsFocus(state);
                // Records the new state, the row position and the project id under type
                // UP_PROJECT_RSS, with duration "0".
                DetectorInfo detectorInfo = DetectorInfoManager.getInstance(fragment.getActivity()).createWithType("UP_PROJECT_RSS");
                detectorInfo.setDuration("0");
                detectorInfo.setIntValue1(state);
                detectorInfo.setIntValue2(getPosition(holder));
                detectorInfo.setStrValue1(project.getProjectId());
                DetectorInfoManager.getInstance(fragment.getActivity()).saveSafely(detectorInfo);

                // Sends the new state; onSuccess is empty because the model and views were already
                // updated before the call.
                ProjectApi.investorUpLike(AppContext.getApplicationLike().getUserToken(),
                        project.getProjectId(), state, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                            }

                            @Override
                            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                                project.setIsFocus(oldState);
                                // If the holder has since been rebound to another project,
                                // changing its views would corrupt that row, so only the model is
                                // restored.
                                if (holder.boundProject == project) {
                                    holder.starStatusView.setVisibility(oldState == 0 ? View.GONE : View.VISIBLE);
                                    holder.addStarLayout.setVisibility(oldState == 0 ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the application context rather than the fragment's activity, logging the
                // row position and project id.
                DetectorInfo detectorInfo = DetectorInfoManager.getInstance(AppContext.getContext()).createWithType("UP_PROJECT_CLICK");
                detectorInfo.setDuration("0");
                detectorInfo.setIntValue2(getPosition(holder));
                detectorInfo.setStrValue1(project.getProjectId());
                DetectorInfoManager.getInstance(AppContext.getContext()).saveSafely(detectorInfo);

                // An empty or missing id becomes "", so the URL is "/detail?outId="; an id of
                // "p42" gives "/detail?outId=p42".
                String projectId = (project != null && !TextUtils.isEmpty(project.getProjectId())) ? project.getProjectId() : "";

                Bundle bundle = new Bundle();
                // The out-id entry takes the raw id, without the "" fallback used for the URL.
                bundle.putString("BUNDLE_KEY_OUT_ID", project.getProjectId());
                bundle.putString("BUNDLE_KEY_UP_URL", "/detail?outId=" + projectId);

                RouteHelper.navigateWithBundle(bundle, "/projectdetail/lib/page", fragment.getActivity());
            }
        });
    }

    /**
     * Caches the row's views, found once when the holder is created; boundProject stays null until
     * the first bind.
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iconView;
        private TextView titleView;
        private TextView infoView;
        private FlexboxLayout labelLayout;
        private RelativeLayout starStatusLayout;
        private TextView starStatusView;
        private LinearLayout addStarLayout;
        private ProjectInfo boundProject;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.projectItemIcon);
            titleView = (TextView) itemView.findViewById(R.id.projectItemTitle);
            infoView = (TextView) itemView.findViewById(R.id.projectItemInfo);
            labelLayout = (FlexboxLayout) itemView.findViewById(R.id.label_ll);
            starStatusLayout = (RelativeLayout) itemView.findViewById(R.id.rl_star_status);
            starStatusView = (TextView) itemView.findViewById(R.id.tv_star_status);
            addStarLayout = (LinearLayout) itemView.findViewById(R.id.ll_addstar);
        }
    }
}
