/*
 * Binds online search result projects. Each row shows a Fresco logo that falls back to a letter
 * avatar, a highlighted or plain title and abstract, flag tags, an FA marker, location, round and
 * scale, category chips, brand names, vendor info and order text. setTextOrHide collapses each
 * text field that has no content. Every model reports one exposure event, guarded by its expose
 * flag. Tapping a row checks the projectview privilege state and either opens the detail page
 * directly or first asks the server how many views are left.
 */
package com.quaronix.app.android.search.adapter2;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.activity.ProjectResultsActivity;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.SearchNewProject;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述: 搜索项目binder
 */
public class SearchProjectBinder extends ItemViewBinder<SearchNewProject, SearchProjectBinder.ProjectViewHolder> {
    private static final String TAG = "SearchNewProjectViewBinder";
    /**
     * Provides the activity, the loading indicators and openProjectDetail for every bind and
     * click.
     */
    private ProjectResultsFragment fragment;

    public SearchProjectBinder(ProjectResultsFragment fragment) {
        super();
        this.fragment = fragment;
    }
    @NonNull
    @Override
    protected ProjectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return new ProjectViewHolder(inflater.inflate(R.layout.search_item_project, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ProjectViewHolder holder, @NonNull final SearchNewProject project) {
        if (project != null) {
            if (!TextUtils.isEmpty(project.getLogoUrl())) {
                Uri uri = Uri.parse(project.getLogoUrl());
                // Only onFailure adds behavior; the other overrides just call super.
                ControllerListener listener = new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // On a final load failure the logo becomes a generated avatar built from
                        // the title's first character, or from an empty string when the title is
                        // empty.
                        super.onFailure(id, throwable);
                        /** 加载失败兜底 **/
                        holder.logo.setImageDrawable(CommonUtils.createPlaceholderAvatar(fragment.getActivity(),
                                TextUtils.isEmpty(project.getTitle()) ? "" : project.getTitle().charAt(0) + ""));
                    }

                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        super.onSubmit(id, callerContext);
                    }

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                        super.onFinalImageSet(id, imageInfo, anim);
                    }
                };
                // A new hierarchy is built on each bind with a 400 ms fade and the failure_image
                // drawable as the placeholder while loading.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(fragment.getActivity().getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(fragment.getActivity().getResources().getDrawable(R.mipmap.failure_image))
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                // Passing the holder's current controller lets Fresco reuse it when the row is
                // recycled.
                DraweeController controller = controllerBuilder.setUri(uri)
                        .setOldController(holder.logo.getController())
                        .setControllerListener(listener)
                        .build();
                holder.logo.setHierarchy(hierarchy);
                holder.logo.setController(controller);
            } else {
                holder.logo.setImageURI(Uri.parse(""));
            }
            //title
            if (!TextUtils.isEmpty(project.getRedTitle())) {
                // A non-empty highlighted title is parsed as HTML so its markup renders; otherwise
                // the plain title is used.
                setTextOrHide(holder.title, Html.fromHtml(project.getRedTitle()));
            } else {
                setTextOrHide(holder.title, project.getTitle());
            }

            // Each flag tag is shown only when its value is exactly 1; any other value hides it.
            holder.specialTag.setVisibility(project.getIsShowSplitLine() == 1 ? View.VISIBLE : View.GONE);
            holder.newTag.setVisibility(project.getIsNew() == 1 ? View.VISIBLE : View.GONE);
            holder.topTag.setVisibility(project.getIsTop() == 1 ? View.VISIBLE : View.GONE);
            holder.eliteTag.setVisibility(project.getIsElite() == 1 ? View.VISIBLE : View.GONE);
            boolean isFa = isFaService(project);
            holder.faLayout.setVisibility(isFa ? View.VISIBLE : View.GONE);
            // abstract
            if (!TextUtils.isEmpty(project.getRedAbstract())) {
                // Same preference as the title: the highlighted abstract is parsed as HTML, and
                // the plain abstract is used when it is empty.
                setTextOrHide(holder.abstractText, Html.fromHtml(project.getRedAbstract()));
            } else {
                setTextOrHide(holder.abstractText, project.getAbs());
            }

            // city
            boolean cityIsHidden = TextUtils.isEmpty(project.getLocation());
            setTextOrHide(holder.cityText, project.getLocation());
            // The divider follows whether the location is empty, so it disappears together with
            // the city text.
            holder.divider1.setVisibility(cityIsHidden ? View.GONE : View.VISIBLE);
            // financingRound
            boolean financingRoundIsHidden = TextUtils.isEmpty(project.getFinancingRound());
            setTextOrHide(holder.financingRoundText, project.getFinancingRound());
            // The second divider likewise follows whether the financing round is empty.
            holder.divider2.setVisibility(financingRoundIsHidden ? View.GONE : View.VISIBLE);
            //financingScaleText
            setTextOrHide(holder.financingScaleText, project.getFinancingScale());
            //tags
            bindCategories(holder, project);
            //brand tag
            StringBuffer sb = new StringBuffer();
            // Appends each non-empty brand name plus a space; if any were added, a fixed suffix
            // follows, e.g. brands X and Y give "X Y " followed by the suffix. If none are added
            // the view is hidden.
            if (project.getBrandInfo() != null && project.getBrandInfo().size() > 0) {
                List<BrandInfo> brandInfos = project.getBrandInfo();
                for (int i = 0; i < project.getBrandInfo().size(); i++) {
                    BrandInfo brandInfo = brandInfos.get(i);
                    if (!TextUtils.isEmpty(brandInfo.getName())) {
                        sb.append(brandInfo.getName()).append(" ");
                    }
                }
            }
            if(sb.length() != 0){
                holder.brandInfoText.setText(sb.append("推荐").toString());
                holder.brandInfoText.setVisibility(View.VISIBLE);
            }else {
                holder.brandInfoText.setVisibility(View.GONE);
            }
            //vendorInfo
            setTextOrHide(holder.vendorNameText, project.getVendorInfo() == null ? "" : project.getVendorInfo().getName());
            // Falls back to empty, and so hides the view, when either the vendor info or its
            // credit info is null.
            setTextOrHide(holder.creditInfoText, project.getVendorInfo() == null || project.getVendorInfo().getCreditInfo() == null
                    ? "" : project.getVendorInfo().getCreditInfo().getDesc());
            // orederText
            setTextOrHide(holder.orderText, project.getOrderText());

            // 曝光统计
            if (!project.isExpose()) {
                // Reports exposure only once per model, because setExpose(true) marks the data
                // item and rebinding after a scroll skips it. statisticId stays 0 unless the host
                // is a ProjectResultsActivity; the holder position and the model's real index are
                // sent as strings.
                String projectId = project != null && !TextUtils.isEmpty(project.getProjectId())
                        ? project.getProjectId() : "";
                int statisticId = 0;
                if (fragment.getActivity() instanceof ProjectResultsActivity) {
                    statisticId = ((ProjectResultsActivity) fragment.getActivity()).statisticId;
                }
                StatisticReporter.getInstance(fragment.getActivity()).addExposeStatEvent("搜索结果项目列表",
                        projectId, "online_project", getPosition(holder) + "", project.getRealIndex() + "", "", statisticId);
                project.setExpose(true);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragment != null) {
                        // Only states 2 and 4 are handled; any other value makes the click do
                        // nothing.
                        int state = AppContext.getApplicationLike().hasPrivileges("projectview");
                        if (state == 2) {
                            fragment.openProjectDetail(project);
                        } else if (state == 4) {
                            // Loading is shown before the privilege query; both callbacks hide it
                            // first.
                            fragment.showLoading2();
                            FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().
                                    getUserToken(), project.getProjectId(), "viewProject", new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                                @Override
                                public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                                    fragment.hideLoading3();
                                    try {
                                        // A null body or data throws inside the try, which is
                                        // logged, and no dialog or navigation follows.
                                        PrivilegeInfo info = response.body().data;
                                        String title = info.getTitle();
                                        String comment = info.getComment();
                                        int count = info.getCount();
                                        // A count of -1 opens the detail, 0 shows an alert, and
                                        // any other count, e.g. 3, asks for confirmation and opens
                                        // the detail only on confirm.
                                        if (count == -1) { //查询成功，而且有特权
                                            fragment.openProjectDetail(project);
                                        } else if (count == 0) { //查询成功，没有特权，剩余次数为零，弹出无法查看保密信息
                                            CommonUtils.showAlertDialog(fragment.getActivity(), title, comment);
                                        } else {
                                            CommonUtils.showConfirmDialog(fragment.getActivity(), title, comment, new CommonUtils.ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    fragment.openProjectDetail(project);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error(TAG, "getPrivilegeCount error", e);
                                    }

                                }

                                @Override
                                public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                                    // A network failure only hides loading, so the tap has no
                                    // further effect.
                                    fragment.hideLoading3();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the text and then hides the view when the text is null or empty, e.g. a null location
     * leaves cityText GONE.
     */
    private void setTextOrHide(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    //设置tag
    private void bindCategories(ProjectViewHolder holder, ProjectInfo project) {
        // Old chips are removed first because the holder may be recycled from another project.
        List<FrontCategoryInfo> frontCategories = project.getFrontendCategories();
        holder.tagsLayout.removeAllViews();
        if (frontCategories != null && !frontCategories.isEmpty()) {
            // One params object is shared by every chip, with a 5 dp right margin and flexShrink 0
            // so chips keep their width instead of shrinking.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, CommonUtils.dpToPx(fragment.getActivity(), 5), 0);
            params.flexShrink = 0;
            for (final FrontCategoryInfo tag : project.getFrontendCategories()) {
                View tagView = LayoutInflater.from(fragment.getActivity()).inflate(
                        R.layout.common_item_project_tag_label, null, false);
                TextView content = (TextView) tagView.findViewById(R.id.tv_content);
                // A chip is added only when its category has a name; the inflated view is dropped
                // otherwise.
                if (!TextUtils.isEmpty(tag.getName())) {
                    content.setText(tag.getName());
                    holder.tagsLayout.addView(tagView, params);
                }
            }
            //hide tagsLayout when there is no tagView
        }
        // Visibility comes from the child count, so a list whose names are all empty also hides
        // the layout.
        holder.tagsLayout.setVisibility(holder.tagsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * True only for the strings "1" or "1.0"; a null project or any other value gives false.
     */
    private boolean isFaService(SearchNewProject project) {
        return project != null && ("1.0".equals(project.getIsFaService())
                || "1".equals(project.getIsFaService()));
    }

    // cache view refs in view holder
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView logo;
        private TextView title;
        private EtherTagView specialTag;
        private EtherTagView newTag;
        private EtherTagView topTag;
        private EtherTagView eliteTag;
        private LinearLayout faLayout;
        private TextView abstractText;
        private TextView cityText;
        private View divider1;
        private TextView financingRoundText;
        private View divider2;
        private TextView financingScaleText;
        private TextView brandInfoText;
        private FlexboxLayout tagsLayout;
        private TextView vendorNameText;
        private TextView creditInfoText;
        private TextView orderText;

        /**
         * Looks up every row view once so that binding only sets content and visibility.
         */
        public ProjectViewHolder(View view) {
            super(view);
            logo = (SimpleDraweeView) view.findViewById(R.id.sdv_icon);
            title = (TextView) view.findViewById(R.id.tv_proj_name);
            specialTag = (EtherTagView) view.findViewById(R.id.tv_special);
            newTag = (EtherTagView) view.findViewById(R.id.tv_new);
            topTag = (EtherTagView) view.findViewById(R.id.tv_top);
            eliteTag = (EtherTagView) view.findViewById(R.id.tv_jing);
            faLayout = (LinearLayout) view.findViewById(R.id.ll_fa);
            abstractText = (TextView) view.findViewById(R.id.tv_abstract);
            cityText = (TextView) view.findViewById(R.id.tv_city);
            divider1 = view.findViewById(R.id.devider_1);
            financingRoundText = (TextView) view.findViewById(R.id.tv_financingRound);
            divider2 = view.findViewById(R.id.devider_2);
            financingScaleText = (TextView) view.findViewById(R.id.tv_financingScale);
            brandInfoText = (TextView) view.findViewById(R.id.tv_brand_info);
            tagsLayout = (FlexboxLayout) view.findViewById(R.id.fl_tags);
            vendorNameText = (TextView) view.findViewById(R.id.tv_vendor_name);
            creditInfoText = (TextView) view.findViewById(R.id.tv_creditInfo_desc);
            orderText = (TextView) view.findViewById(R.id.tv_order);
        }
    }
}
