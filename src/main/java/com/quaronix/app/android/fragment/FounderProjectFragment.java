/*
 * Shows the signed-in founder's own project as a scrollable detail page with pull-to-refresh.
 * onCreate reads the project id from the user info and any cached project JSON stored in
 * preferences under a key that includes the user id. onCreateView binds that cached copy at once,
 * and a refresh then calls ProjectApi. The callback parses the "project" object, caches it again
 * and rebinds. bindProjectData rebuilds the header and a fixed sequence of section views inside
 * detailContainer. Scroll events fade the toolbar in and set scrolledToEnd near the bottom, which
 * is the only state that lets the submit button open the next screen.
 */
package com.quaronix.app.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.model.ProjectInfoDetail;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are filled by initViews and stay null until onCreateView runs. The network
 * callback checks refreshLayout for null before touching it because a refresh reply can arrive
 * before the view exists.
 */
public class FounderProjectFragment extends BaseFragment {
    TextView titleView;
    RelativeLayout toolbarLayout;
    RelativeLayout toolbarLayoutCompact;
    LinearLayout scrollContent;
    LinearLayout detailInfo;
    SimpleDraweeView projectIcon;
    TextView projectTitle;
    LinearLayout detailContainer;
    DetectorScrollView detailScrollView;
    QuaronixRefreshLayout refreshLayout;
    Button submitButton;
    RelativeLayout confirmLayout;
    TextView projectInfoText;
    TextView financingText;
    LinearLayout labelLayout;
    ImageView toolbarBackground;
    TextView toolbarTitleView;

    /**
     * Created in onCreate and used only by scheduleRefresh, which clears pending posts before
     * queueing the delayed auto refresh.
     */
    private Handler handler;
    /**
     * Stays true until the first delayed refresh runs. It forces scheduleRefresh to reload even
     * when the cached detail is already online. setFirstLoad can set it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Set to true when the scroll view reports the bottom. No shown code sets it back to false, so
     * once set it lasts for this fragment instance.
     */
    private boolean scrolledToEnd = false;
    /**
     * True only between onCreateView and onDestroyView. bindProjectData returns early outside that
     * window, so a late network reply does not populate views that are no longer shown.
     */
    private boolean viewCreated = false;

    /**
     * Parsed from the user info in onCreate and sent to the API as a string. It stays 0 when the
     * user info is missing, its project id is empty, or the id does not parse as an int.
     */
    private int projectId;
    /**
     * Null until it is loaded from the preference cache in onCreate or from a successful refresh.
     */
    private ProjectInfoDetail projectDetail;
    /**
     * On success, the callback stops the refresh animation and converts the body's data back to
     * JSON with JsonUtils.toExposedJson. It then reads the "project" member as a string, parses
     * that string into ProjectInfoDetail, caches the raw string, and rebinds the views.
     */
    private BaseCallback<BaseRetrofitModel<Object>> projectDetailCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // 停止刷新
            if (refreshLayout != null) {
                // PtrFrameLayout keeps showing its refreshing header until refreshComplete is
                // called, so both onSuccess and onError call it.
                refreshLayout.refreshComplete();
            }
            // A null data payload leaves the detail and the cache as they were; only the refresh
            // indicator stops.
            Object data = response.body().data;
            if (null != data) {
                try {
                    String dataJson = JsonUtils.toExposedJson(data);
                    final JSONObject jsonObject = new JSONObject(dataJson);
                    // If the "project" member is missing, getString throws JSONException before
                    // any assignment. The catch below then leaves both the field and the cache
                    // unchanged.
                    projectDetail = JsonUtils.fromExposedJson(ProjectInfoDetail.class, jsonObject.getString("project"));
                    // This key must match the key read in onCreate. Because the user id is part of
                    // the key, each account on the device gets its own cached copy.
                    PreferenceUtils.putString("KEY_FOUNDER_PROJECT_DETAIL_" + AppContext.getApplicationLike().getUserID(), jsonObject.getString("project"), getActivity());
                    bindProjectData();
                } catch (JSONException e) {
                }
            }
        }

        // An error changes no data. The page keeps showing whatever detail was bound before.
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // 返回错误停止刷新
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    };

    /**
     * Runs before onCreateView, so a cached detail is already in projectDetail when the view is
     * first built and can be shown without waiting for the network.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // For example, a project id of "123" gives 123 and "abc" gives 0. When there is no user
        // info, the field keeps its default of 0.
        if (AppContext.getApplicationLike().getUserInfo() != null) {
            String pid = AppContext.getApplicationLike().getUserInfo().getProjectId();
            if (!TextUtils.isEmpty(pid)) {
                try {
                    this.projectId = Integer.parseInt(pid);
                } catch (Exception e) {
                    this.projectId = 0;
                }
            }
        }

        // The default is an empty string. A missing entry therefore skips parsing and leaves
        // projectDetail null, which makes scheduleRefresh load from the network.
        String detailJson = PreferenceUtils.getString("KEY_FOUNDER_PROJECT_DETAIL_" + AppContext.getApplicationLike().getUserID(), getActivity(), "");
        if (!TextUtils.isEmpty(detailJson)) {
            projectDetail = JsonUtils.fromExposedJson(ProjectInfoDetail.class, detailJson);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_founder_project, container,
                false);
        initViews(view);
        // viewCreated is set after initViews and before bindProjectData. Otherwise the bind below
        // would return without doing anything.
        viewCreated = true;

        // The detail area is hidden until bindProjectData shows it. It stays hidden when there is
        // no cached detail or when the detail is marked hidden.
        detailContainer.setVisibility(View.GONE);
        if (projectDetail != null) {
            bindProjectData();
        }
        // 刷新时，有最小刷新时间(这里是1秒)
        refreshLayout.setLoadingMinTime(1000);
        // 刷新动作
        refreshLayout.setPtrHandler(new PtrHandler() {
            // Checks the scroll view rather than the content view passed in. A pull therefore
            // starts a refresh only when detailScrollView is scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 判断能否刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, detailScrollView, header);
            }

            // Sends the user token and the project id as a string, for example "0" when no id was
            // parsed. The result comes back through projectDetailCallback.
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // 直接进行刷新，具体刷新动作
                ProjectApi.getProjectDetailFounder(AppContext.getApplicationLike().getUserToken(), "" + projectId, projectDetailCallback);
            }
        });
        // onScroll is the only callback here that changes the toolbar; onScrollBottomReached
        // unlocks the submit button, and the other callbacks are empty.
        detailScrollView.setScrollListener(new DetectorScrollView.ScrollListener() {
            @Override
            public void onScrollStopped() {

            }

            // Maps the vertical offset to one of three toolbar states, using the header block's
            // height as the limit.
            @Override
            public void onScroll(int y) {
                // Read on every call, so the bands follow the header's current laid-out height.
                int headerHeight = detailInfo.getHeight();
                // At the very top (offset 0 or 1), only the compact toolbar shows.
                if (y <= 1) {
                    titleView.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.GONE);
                    toolbarLayoutCompact.setVisibility(View.VISIBLE);
                } else if (y <= headerHeight && y > 1) {
                    titleView.setVisibility(View.GONE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    toolbarLayoutCompact.setVisibility(View.GONE);
                    // Example: with a header height of 400 and y of 100, the alpha is 0.25. In
                    // this branch y is greater than 1 and at most the header height, so the header
                    // height is at least 2 and the division is never by zero.
                    toolbarBackground.setAlpha(((float) y) / headerHeight);
                } else {
                    // Past the header, the background is fully opaque and the title text appears.
                    toolbarBackground.setAlpha(1f);
                    titleView.setVisibility(View.VISIBLE);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    toolbarLayoutCompact.setVisibility(View.GONE);
                }

            }


            @Override
            public void onScrollStateChanged(boolean clampedY) {
                // do nothing
            }

            @Override
            public void onScrollUp(int firstVisibleItem) {
                //do nothing
            }

            @Override
            public void onScrollDown(int firstVisibleItem) {
                // do nothing
            }

            // Only a reported position of 95 or more counts as the end. Lower values are ignored,
            // and nothing resets the flag once it is set.
            @Override
            public void onScrollBottomReached(int position) {
                if (position >= 95) {
                    scrolledToEnd = true;
                    // Switches the button to its enabled-looking background. The actual gating
                    // happens in the click listener below.
                    updateSubmitButton(scrolledToEnd);
                }
            }
        });
        // Opens the next screen only after the user has scrolled to the end; before that, the
        // click shows a toast message.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrolledToEnd) {
                    openProjectEntry();
                } else {
                    ToastUtil.show("请浏览完所有详情");
                }
            }
        });
        return view;
    }

    /**
     * Each cast must match the view type in fragment_founder_project. A mismatch throws
     * ClassCastException when the view is created.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        toolbarLayout = (RelativeLayout) view.findViewById(R.id.toolbar_layout);
        toolbarLayoutCompact = (RelativeLayout) view.findViewById(R.id.toolbar_layout1);
        scrollContent = (LinearLayout) view.findViewById(R.id.scrollview_content);
        detailInfo = (LinearLayout) view.findViewById(R.id.detail_info);
        projectIcon = (SimpleDraweeView) view.findViewById(R.id.projectItemIcon);
        projectTitle = (TextView) view.findViewById(R.id.projectItemTitle);
        detailContainer = (LinearLayout) view.findViewById(R.id.projectDetailContainer);
        detailScrollView = (DetectorScrollView) view.findViewById(R.id.scroll);
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);
        submitButton = (Button) view.findViewById(R.id.btnSubmit);
        confirmLayout = (RelativeLayout) view.findViewById(R.id.confirmLayout);
        projectInfoText = (TextView) view.findViewById(R.id.projectItemInfo);
        financingText = (TextView) view.findViewById(R.id.txtProjectFinancial);
        labelLayout = (LinearLayout) view.findViewById(R.id.label_ll);
        toolbarBackground = (ImageView) view.findViewById(R.id.toolbar_bg_layout);
        // This id comes from the base module's R class, not the app's, because the toolbar title
        // view belongs to a layout defined there.
        toolbarTitleView = (TextView) view.findViewById(com.quaronix.base.android.R.id.titleTv);
        toolbarTitleView.setText("项目详情");
    }

    /**
     * Only the flag is cleared. The view fields keep their references, which is why
     * bindProjectData relies on viewCreated rather than on null checks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * Casts the host to MainActivity, so the fragment must be hosted there. The visit is recorded
     * and a refresh scheduled only while tab 0 is current.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == 0) {
            recordProject(true, FounderProjectFragment.class.getSimpleName());
            scheduleRefresh();
        }
    }

    /**
     * Mirrors onResume: the leave event is recorded only when tab 0 is current.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == 0) {
            recordProject(false, FounderProjectFragment.class.getSimpleName());
        }
    }

    /**
     * Fills currentDetector, inherited from BaseFragment, before the super call records it. The
     * project id is stored as the object id. When details are shown, the scroll offset and content
     * height are stored as the two int values.
     */
    @Override
    public void recordProject(boolean isOnResume, String tag) {
        if (currentDetector != null) {
            // Going through a string gives the same number as a widening cast; for example, 42
            // becomes 42L.
            currentDetector.setObjectId(Long.parseLong(projectId + ""));
            if (projectDetail != null && (!projectDetail.isHideDetail())) {
                if (detailScrollView != null) {
                    int height = detailScrollView.getContentHeight(0);
                    int scrollOffSet = detailScrollView.getScrollOffset(0);
                    currentDetector.setIntValue1(scrollOffSet);
                    currentDetector.setIntValue2(height);
                }
            }
        }
        super.recordProject(isOnResume, tag);
    }

    /**
     * Reloads when there is no detail, when the detail's online status is 0, or on the first load.
     * For example, a cached detail with status 1 after the first load causes no request. Posting
     * after 500 ms, after clearing pending posts, merges quick repeated resumes into one refresh.
     */
    public void scheduleRefresh() {
        // need refresh
        if (projectDetail == null
                || projectDetail.getOnlineStatus() == 0
                || firstLoad) {
            try {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared when the runnable runs, even if the views are gone, so later
                            // resumes depend only on the detail's state.
                            firstLoad = false;
                            if (detailScrollView != null && refreshLayout != null) {
                                // Scrolls to the top before autoRefresh, so the pull-down header
                                // can show above the content.
                                detailScrollView.scrollTo(0, 0);
                                refreshLayout.autoRefresh();
                            }
                        }
                    }, 500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call repeatedly. Each call clears and rebuilds the labels and the detail sections.
     * Header texts are only overwritten by non-empty values, so an empty title or abstract keeps
     * the previous text.
     */
    private void bindProjectData() {
        if (!viewCreated) {
            return;
        }
        if (projectDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(projectDetail.getTitle())) {
            projectTitle.setText(projectDetail.getTitle());
            titleView.setText(projectDetail.getTitle());
        }

        if (!TextUtils.isEmpty(projectDetail.getAbs())) {
            projectInfoText.setText(projectDetail.getAbs());
        }

        if (labelLayout != null) {
            // Cleared before re-adding, so a second bind does not duplicate the category labels.
            labelLayout.removeAllViews();
        }

        if (projectDetail != null && projectDetail.getFrontendCategories() != null &&
                projectDetail.getFrontendCategories().size() > 0) {
            // One LayoutParams object with 5 dp horizontal margins is shared by every label view
            // added below.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(CommonUtils.dpToPx(getActivity(), 5), 0, CommonUtils.dpToPx(getActivity(), 5), 0);
            for (FrontCategoryInfo category : projectDetail.getFrontendCategories()) {
                View rowView = getActivity().getLayoutInflater().inflate(R.layout.label_field_ll, null, false);
                TextView txt = (TextView) rowView.findViewById(R.id.txt);
                txt.setText(category.getName());
                labelLayout.addView(rowView, lp);
            }

        }

        // Joins the fields with " / ". For example, scale "10M", round "A" and city "X" give "10M
        // / A / X", and an empty round gives "10M / X". An empty scale leaves the text unchanged
        // and hides the round and city as well.
        if (!TextUtils.isEmpty(projectDetail.getFinancingScale())) {
            StringBuilder sb = new StringBuilder(projectDetail.getFinancingScale());
            if (!TextUtils.isEmpty(projectDetail.getFinancingRound())) {
                sb.append(" / ").append(projectDetail.getFinancingRound());
            }
            if (!TextUtils.isEmpty(projectDetail.getCity())) {
                sb.append(" / ").append(projectDetail.getCity());
            }
            financingText.setText(sb.toString());
        }

        // The logo is loaded through Fresco. The listener reads projectDetail at failure time, so
        // the fallback uses the title of the detail bound most recently.
        if (projectDetail != null && !TextUtils.isEmpty(projectDetail.getLogoUrl())) {
            Uri uri = Uri.parse(projectDetail.getLogoUrl());
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);
                    // If the logo fails to load and a title exists, the icon falls back to a
                    // drawable made from the first character of the title.
                    String title = projectDetail.getTitle();
                    if (getActivity() != null && !TextUtils.isEmpty(title)) {
                        projectIcon.setImageDrawable(CommonUtils.createPlaceholderAvatar(getActivity(), title.charAt(0) + ""));
                    }
                }

                @Override
                public void onSubmit(String id, Object callerContext) {
                    super.onSubmit(id, callerContext);
                }

                @Override
                public void onFinalImageSet(
                        String id,
                        @Nullable Object imageInfo,
                        @Nullable Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }
            };

            // A fresh hierarchy is built on every bind: a 400 ms fade and failure_image as the
            // placeholder while loading.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getActivity().getResources())
                    .setFadeDuration(400)
                    .setPlaceholderImage(getActivity().getResources().getDrawable(R.mipmap.failure_image))
                    .build();
            // Passing the current controller lets Fresco reuse it when the same view is rebound
            // with a new URI.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri).setOldController(projectIcon.getController()).setControllerListener(listener).build();
            projectIcon.setHierarchy(hierarchy);
            projectIcon.setController(controller);
        }

        // When details are hidden, no sections are built and updateActionButton is not called, so
        // confirmLayout keeps its previous visibility.
        if (projectDetail.isHideDetail()) {
            detailContainer.setVisibility(View.GONE);
        } else {

            detailContainer.setVisibility(View.VISIBLE);
            // The container is emptied first, so rebinding replaces the sections instead of
            // stacking them. The call order below sets the on-screen order of the sections.
            detailContainer.removeAllViews();

            addMeetingSection();
            addFinancingSection();
            addHighlightSection();
            addCompanyDetailSection();
            addLinkSection();
            addOperationDataSection();
            addTeamSection();
            addExposeScopeSection();
            updateActionButton();
            detailContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The confirm bar shows only when the online status is 0. The button background is reapplied
     * from scrolledToEnd, so a rebind after scrolling keeps the enabled look.
     */
    private void updateActionButton() {
        if (projectDetail != null) {
            if (projectDetail.getOnlineStatus() == 0) {
                confirmLayout.setVisibility(View.VISIBLE);
            } else {
                confirmLayout.setVisibility(View.GONE);
            }
            updateSubmitButton(scrolledToEnd);
        }
    }

    /**
     * Hands "type_project" to ActivityNavigator as the screen type.
     */
    private void openProjectEntry() {
        ActivityNavigator.startFounderAvailableTime(getActivity(), "type_project");
    }

    /**
     * Skipped when the expose scope text is null or empty. It uses the shared
     * view_project_info_detail template and shows only its plain text area.
     */
    private void addExposeScopeSection() {
        if (projectDetail == null || TextUtils.isEmpty(projectDetail.getExposeScope())) {
            return;
        }
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView title = (TextView) contentView.findViewById(R.id.tagTitle);
        title.setText(R.string.project_detail_expose_scope);
        // 创建expose scope section
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        TextView commonContent = (TextView) contentView.findViewById(R.id.tagContent);
        commonContent.setVisibility(View.VISIBLE);
        commonContent.setText(projectDetail.getExposeScope());
        detailContainer.addView(contentView);
    }

    /**
     * Same template and pattern as the expose scope section, filled with the investment highlights
     * text.
     */
    private void addHighlightSection() {
        if (projectDetail == null || TextUtils.isEmpty(projectDetail.getInvestHighLights())) {
            return;
        }
        // 创建highlight section
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView title = (TextView) contentView.findViewById(R.id.tagTitle);
        title.setText(R.string.project_detail_highlight);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        TextView commonContent = (TextView) contentView.findViewById(R.id.tagContent);
        commonContent.setVisibility(View.VISIBLE);
        commonContent.setText(projectDetail.getInvestHighLights());
        detailContainer.addView(contentView);
    }

    /**
     * Hides the template's plain text area and shows its link area. Every link item goes into the
     * container of one view_project_link view. Each item is the screen width divided by 3.5 wide,
     * for example 1080 px gives 308 px after truncation, and 80 dp high.
     */
    private void addLinkSection() {
        if (projectDetail == null || projectDetail.getLinks() == null || projectDetail.getLinks().size() <= 0) {
            return;
        }
        final View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tagTitle);
        titleTv.setText(R.string.project_detail_link_title);
        contentView.findViewById(R.id.commonContentLayout).setVisibility(View.GONE);
        contentView.findViewById(R.id.linkContentLayout).setVisibility(View.VISIBLE);
        LinearLayout linkGroups = (LinearLayout) contentView.findViewById(R.id.linkGroups);
        linkGroups.setVisibility(View.VISIBLE);
        View linkContent = getActivity().getLayoutInflater().inflate(R.layout.view_project_link, null, false);
        LinearLayout linkContainer = (LinearLayout) linkContent.findViewById(R.id.linkContainer);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int linkItemWidth = (int) (metrics.widthPixels / 3.5);
        int linkItemHeight = CommonUtils.dpToPx(getActivity(), 80);
        for (final ProjectInfoDetail.LinkInfo link : projectDetail.getLinks()) {
            View linkItem = getActivity().getLayoutInflater().inflate(R.layout.view_link_info_item, null, false);
            linkItem.setLayoutParams(new LinearLayout.LayoutParams(linkItemWidth, linkItemHeight));
            TextView linkName = (TextView) linkItem.findViewById(R.id.txtLinkName);
            ImageView linkIcon = (ImageView) linkItem.findViewById(R.id.imgLinkType);

            // Types not listed here get no icon call and keep whatever the item layout shows by
            // default.
            switch (link.getType()) {
                case "android":
                    linkIcon.setImageResource(R.mipmap.ic_link_type_android);
                    break;
                case "ios":
                    linkIcon.setImageResource(R.mipmap.ic_link_type_apple);
                    break;
                case "video":
                    linkIcon.setImageResource(R.mipmap.ic_link_type_video);
                    break;
                case "LINK_TYPE_DEFAULT":
                    linkIcon.setImageResource(R.mipmap.ic_link_type_all);
                    break;
                case "account":
                    linkIcon.setImageResource(R.mipmap.ic_link_type_text);
                    break;
                case "website":
                    linkIcon.setImageResource(R.mipmap.ic_link_type_web);
                    break;
            }
            View clickLayout = linkItem.findViewById(R.id.linkInfoLayout);

            linkName.setText(link.getName());

            // Links of type "account" open a dialog built from the link's name and URL. Every
            // other type, including unlisted ones through default, opens the URL with ACTION_VIEW.
            // An empty URL does nothing. A missing handler app is caught and only logged.
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (link.getType()) {
                        case "android":
                        case "ios":
                        case "video":
                        case "LINK_TYPE_DEFAULT":
                        case "website":
                        default:
                            if (!TextUtils.isEmpty(link.getUrl())) {
                                Uri linkUri = Uri.parse(link.getUrl());
                                Intent intent = new Intent(Intent.ACTION_VIEW, linkUri);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "account":
                            CommonUtils.createOkDialog(getActivity(), link.getName(),
                                    link.getUrl(), new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            super.onPositive(dialog);
                                        }
                                    }).show();
                            break;
                    }
                }
            });

            // Items are added in list order, so the server's order is the display order.
            linkContainer.addView(linkItem);
        }
        // linkContent is added to linkGroups only after every item is in place, and the whole
        // section is then appended to the detail container.
        linkGroups.addView(linkContent);
        detailContainer.addView(contentView);
    }

    /**
     * Skipped when the team list is null or empty. Otherwise it adds one team_member_info row per
     * member into the template's group area.
     */
    private void addTeamSection() {
        if (projectDetail == null || projectDetail.getTeamInfo() == null || projectDetail.getTeamInfo().size() <= 0) {
            return;
        }
        // 创建team info section
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tagTitle);
        titleTv.setText(R.string.project_detail_team_info_title);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        content.setVisibility(View.VISIBLE);
        TextView commonTv = (TextView) contentView.findViewById(R.id.tagContent);
        LinearLayout linearLayout;
        for (ProjectInfoDetail.TeamInfo teamInfo : projectDetail.getTeamInfo()) {
            linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.team_member_info, null);
            // For example, info id 7 gives the tag "infoId7", which lets a row be found later with
            // findViewWithTag.
            linearLayout.setTag("infoId" + teamInfo.getInfoId());
            TextView name = (TextView) linearLayout.findViewById(R.id.team_info_name);
            TextView position = (TextView) linearLayout.findViewById(R.id.team_info_position);
            TextView intro = (TextView) linearLayout.findViewById(R.id.team_info_intro);
            name.setText(teamInfo.getName());
            position.setText(teamInfo.getPosition());
            intro.setText(teamInfo.getInfo());
            content.addView(linearLayout);
        }

        detailContainer.addView(contentView);
    }

    /**
     * Skipped when the operation data is null or empty; otherwise the text goes into the
     * template's plain text area.
     */
    private void addOperationDataSection() {
        if (projectDetail == null || projectDetail.getOperationData() == null
                || projectDetail.getOperationData().length() <= 0) {
            return;
        }
        // 创建operation data section
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tagTitle);
        titleTv.setText(R.string.project_detail_op_data_title);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        TextView commonTv = (TextView) contentView.findViewById(R.id.tagContent);
        commonTv.setVisibility(View.VISIBLE);
        commonTv.setText(projectDetail.getOperationData());
        detailContainer.addView(contentView);
    }

    /**
     * One row per company detail is tagged "project_detail_" plus its index. A blank title is
     * replaced by its 1-based number, so a blank second entry shows "2.".
     */
    private void addCompanyDetailSection() {
        if (projectDetail == null || projectDetail.getCompanyDetails() == null
                || projectDetail.getCompanyDetails().size() <= 0) {
            return;
        }

        // 创建company introduction section
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tagTitle);
        titleTv.setText(R.string.project_detail_intro_title);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        content.setVisibility(View.VISIBLE);
        TextView commonTv = (TextView) contentView.findViewById(R.id.tagContent);
        LinearLayout linearLayout;
        int idx = 0;
        for (ProjectInfoDetail.CompanyDetail detail : projectDetail.getCompanyDetails()) {
            linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.project_detail_info_common_layout, null);
            linearLayout.setTag("project_detail_" + idx);
            TextView detailTitle = (TextView) linearLayout.findViewById(R.id.project_intro_detail_title);
            TextView detailContent = (TextView) linearLayout.findViewById(R.id.project_intro_detail_content);
            // The trim makes a title of only spaces count as blank and get a number.
            if (detail.getTitle().trim().length() > 0) {
                detailTitle.setText(detail.getTitle());
            } else {
                detailTitle.setText((idx + 1) + ".");
            }
            detailContent.setText(detail.getContent());
            content.addView(linearLayout);
            // The index increases for every entry, titled or not, so the numbers follow list
            // positions rather than counting only blank titles.
            idx++;
        }

        detailContainer.addView(contentView);
    }


    /**
     * Needs a non-empty financing scale, the same condition that fills the header line. It shows
     * the scale after a fixed label prefix.
     */
    private void addFinancingSection() {
        if (projectDetail == null || projectDetail.getFinancingScale() == null
                || projectDetail.getFinancingScale().length() <= 0) {
            return;
        }
        // 创建financing information section
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tagTitle);
        titleTv.setText(R.string.project_detail_financing_title);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        TextView tagContent = (TextView) contentView.findViewById(R.id.tagContent);
        tagContent.setText("本轮融资金额: " + projectDetail.getFinancingScale());
        tagContent.setVisibility(View.VISIBLE);
        detailContainer.addView(contentView);
    }

    /**
     * Added whenever a detail exists. With meetings, it lists one styled line per meeting. Without
     * them, it shows the available cities and whether conference calls are accepted.
     */
    private void addMeetingSection() {
        if (projectDetail == null) {
            return;
        }
        // 创建meeting information section
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.view_project_info_detail, null, false);
        LinearLayout cityLayout = (LinearLayout) contentView.findViewById(R.id.meeting_info);
        TextView cityViewTv = (TextView) contentView.findViewById(R.id.available_city);
        TextView meetingViewTv = (TextView) contentView.findViewById(R.id.available_meeting);
        TextView titleTv = (TextView) contentView.findViewById(R.id.tagTitle);

        titleTv.setText(R.string.project_detail_meeting_title);
        LinearLayout content = (LinearLayout) contentView.findViewById(R.id.tagGroups);
        TextView tagContent = (TextView) contentView.findViewById(R.id.tagContent);
        if (projectDetail.getMeetings() != null && projectDetail.getMeetings().size() > 0) {
            content.setVisibility(View.VISIBLE);
            for (ProjectInfoDetail.MeetingInfo meetingInfo : projectDetail.getMeetings()) {
                TextView meetingTv = new TextView(getActivity());
                meetingTv.setLineSpacing(0, 1.5f);
                // The text size is in dip, but setPadding below takes raw pixels, so the padding
                // does not scale with screen density.
                meetingTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                meetingTv.setTextColor(getResources().getColor(R.color.project_detail_gray));
                meetingTv.setPadding(5, 6, 5, 6);
                // Example: start time "T" and investor "X" give "T X ", so start is 4. A status
                // "Done" then gives end 8. Appending the newline and location afterwards leaves
                // that range, which colors only the status, unchanged.
                String spanString = meetingInfo.getStartTime() + " " + meetingInfo.getInvestorName() + " ";
                int start = spanString.length();
                int end = start + meetingInfo.getStatus().length();
                spanString += meetingInfo.getStatus() + "\n";
                if (meetingInfo.getLocation().length() > 0) {
                    spanString += meetingInfo.getLocation();
                }
                SpannableStringBuilder builder = new SpannableStringBuilder(spanString);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.quaronix_blue_gray));
                builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                meetingTv.setText(builder);
                content.addView(meetingTv);
            }
        } else {
            cityLayout.setVisibility(View.VISIBLE);
            // Each city is followed by a space, so ["A", "B"] gives "A B ". An empty or null list
            // falls back to a fixed placeholder text.
            String cityText = "";
            if (projectDetail.getAvailableCity() != null) {
                for (String city : projectDetail.getAvailableCity()) {
                    cityText = cityText + city + " ";
                }
            }
            if (cityText.length() == 0) {
                cityText = "无";
            }
            // Only a conference-call value of exactly "0" puts a negating character before the
            // accept text. A null or any other value keeps it.
            String meetingText = "接受";
            if (projectDetail.getConferenceCall() != null && projectDetail.getConferenceCall().equals("0")) {
                meetingText = "不" + meetingText;
            }
            cityViewTv.setText(cityText);
            meetingViewTv.setText(meetingText);
        }

        // The tag lets this section be found later with findViewWithTag.
        contentView.setTag("Meeting");
        detailContainer.addView(contentView);
    }

    /**
     * Changes only the background. Whether a click proceeds is decided from scrolledToEnd in the
     * click listener.
     */
    private void updateSubmitButton(boolean finished) {
        if (finished) {
            submitButton.setBackgroundResource(R.drawable.login_btn_selector);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
        }
    }

    /**
     * 弹出确认对话框
     */
    private void showConfirmDialog() {
        // Confirming the dialog goes to the same next screen as the submit button.
        CommonUtils.createOkCancelDialog(getActivity(), "提示", "是否确认项目详情及项目可见性",
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        openProjectEntry();
                    }
                }).show();
    }

    /**
     * Setting this to true makes the next scheduleRefresh reload regardless of the cached detail's
     * online status.
     */
    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }
}
