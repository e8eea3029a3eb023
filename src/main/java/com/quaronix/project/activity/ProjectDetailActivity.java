/*
 * Shows one project's detail page: a header (logo, title, brief, feature line, tag chips), a
 * column of generated sections, a sticky tab bar, bottom action bars, and analytics records. A
 * ProjectDetailPresenter created in onCreate drives the page by calling back through the
 * ProjectView methods; showProjectDetail and showDetailInfo fill the header, and showDetailInfo
 * rebuilds the sections. Each section registers a one-shot layout callback that adds its height to
 * a running sum, producing the scroll offsets that the tab clicks and the scroll listener share.
 * The scroll listener uses those offsets to pick the current tab, and it shows the sticky bar only
 * when at least three tabs exist. Lifecycle callbacks and scroll stops pass a cached visible
 * rectangle to the presenter for exposure reporting, and pull-to-refresh asks the presenter to
 * fetch the detail again.
 */
package com.quaronix.project.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreScrollViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.WatermarkUtils;
import com.quaronix.project.R;
import com.quaronix.project.view.ProjectView;
import com.quaronix.project.detailsections.MediaObserver;
import com.quaronix.project.detailsections.ProjectDetailSections;
import com.quaronix.project.model.ProjectInfoDetail;
import com.quaronix.project.model.ProjectUpDetail;
import com.quaronix.project.presenter.ProjectDetailPresenter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Registered with ARouter under this path, so other modules open the page by path. onCreate then
 * reads its inputs from the intent extras, which must be present.
 */
@Route(path = "/projectdetail/page")
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener, ProjectView,
        MediaObserver.OnMediaChangeListener {

    private static final String LOG_TAG = "ProjectDetailActivity";

    /**
     * These view references are filled once in bindViews from activity_project_detail. Methods
     * such as showDetailInfo, selectTab and the scroll listener then use them without null checks.
     */
    SimpleDraweeView projectIcon;
    TextView titleText;
    TextView briefText;
    TextView featureText;
    FlexboxLayout labelFlexbox;
    RelativeLayout detailInfoLayout;
    LinearLayout labelLayout;
    ImageView labelDetailIcon;
    LinearLayout projectDetailContainer;
    TextView similarProjectText;
    RelativeLayout similarProjectTitle;
    LinearLayout extraLayout;
    LinearLayout scrollContentLayout;
    DetectorScrollView detectorScroll;
    LoadMoreScrollViewContainer loadMoreContainer;
    /**
     * Scroll targets in pixels for the four tabs: the running height sum when the tab's section
     * lays out, minus 40dp. bindSectionTabs resets them to -1 before rebuilding, and the layout
     * callbacks in recordSectionOffset fill them in. The tab click handlers scroll to them, and
     * onRelativePositionChanged compares the scroll position against them.
     */
    int investHighlightOffset;
    int projectInfoOffset;
    int marketInfoOffset;
    int similarOffset;
    TabViewWithBottomLine highlightTab;
    TabViewWithBottomLine projectInfoTab;
    TabViewWithBottomLine upInfoTab;
    TabViewWithBottomLine similarTab;
    String searchKeyword;

    /**
     * Built by the first call to getVisibleRect and then reused for every exposure report.
     */
    private Rect cachedVisibleRect;
    /**
     * Holds the activity itself (assigned in onCreate), used for resources, dp conversion and the
     * avatar fallback in image callbacks.
     */
    private Context appContext;

    private ProjectDetailPresenter detailPresenter;

    /**
     * The agent_id extra as a decimal string, "0" when the extra is absent; because it comes from
     * an int, showProjectInfo can always parse it back.
     */
    private String agentIdText;
    private ProjectInfo projectInfo;
    /**
     * Parsed from the EXTRA project's id. It stays 0 when that extra is missing, and that 0 is
     * what trackEvent and trackExposure then report as the project id.
     */
    private int projectIdNum;

    /**
     * Three alternative bottom bars (invalid, normal, faRec). Each contains its own unlike view
     * and liked text, looked up by the same ids inside each container.
     */
    private RelativeLayout likedInvalidContainer;
    private RelativeLayout likedNormalContainer;
    private RelativeLayout likedFaRecContainer;

    private LinearLayout likedInvalidUnlike;
    private LinearLayout likedNormalUnlike;
    private LinearLayout likedFaRecUnlike;

    private TextView invalidLikedText;
    private TextView normalLikedText;
    private TextView faRecLikedText;

    QuaronixRefreshLayout refreshLayout;
    TextView bpText;
    LinearLayout bpActionContainer;
    TextView arrangeMeetingText;

    TextView contactAgentAction;
    TextView contactAgentInvalid;
    LinearLayout bottomLayout;
    ImageView returnTopButton;
    View toolbarLayout;
    ImageView backButton;
    ImageView shareButton;
    TextView titleView;
    RelativeLayout labelRelativeLayout;
    LinearLayout serviceDescLayout;
    Button confirmButton;
    LinearLayout descLayout;
    LinearLayout projectMaskLayout;
    LinearLayout invalidLayout;
    LinearLayout normalLayout;
    RelativeLayout mainParent;
    TextView secretInfoText;
    LinearLayout mainOrderLayout;
    LinearLayout faRecLayout;
    LinearLayout bpActionLayout;
    TextView seeFaContainerText;
    TextView arrangeMeetingLabel;

    /**
     * Source values matched by showProjectInfo. The comparison is case-sensitive: SOURCE_HOME
     * ("home") does not reach the "HOME" branch and falls to the last branch. There it is stored
     * as "HOME" without a subtype.
     */
    public static final String SOURCE_SEARCH = "search";
    public static final String SOURCE_HOT_SEARCH = "hot_search";
    public static final String SOURCE_AGENT_ONLINE = "agent_online";
    public static final String SOURCE_ALL = "all";
    public static final String SOURCE_BANNER = "banner";
    public static final String SOURCE_SIMILAR = "similar";
    public static final String SOURCE_SUBMIT_MEETING = "submit_meeting";
    public static final String SOURCE_SUBSCRIBE = "subscribe";
    public static final String SOURCE_MEETING = "meeting";
    public static final String SOURCE_IM_MESSAGE = "im_message";
    public static final String SOURCE_SYSTEM_MESSAGE = "system_message";
    public static final String SOURCE_HTML = "HTML";
    public static final String SOURCE_DEFAULT = "default";
    public static final String SOURCE_PUSH = "push";
    public static final String SOURCE_SHARE = "share";
    public static final String SOURCE_TOP = "TOP";
    public static final String SOURCE_INBOX = "inbox";
    public static final String SOURCE_FOCUS = "focus";
    public static final String SOURCE_HOME = "home";

    private final int fixedSlotA = 1;
    private final int fixedSlotB = 1;
    private final int fixedSlotC = 1;
    /**
     * Set by bindSectionTabs when at least three of the four tabs are visible. Only then does
     * scrolling select tabs and show the sticky bar.
     */
    private boolean tabsEnabled = false;
    /**
     * Running total of measured section heights, increased by each layout callback from
     * recordSectionOffset. Its value when a section's callback runs becomes that section's offset
     * before the section's own height is added.
     */
    private int contentHeightSum = 0;

    /**
     * The order of steps is required. Extras and views are read before the presenter is created,
     * and bindListeners runs after it because it hands views to detailPresenter. trackEvent reads
     * detailPresenter.getProjectDetail, so it runs last. The MediaObserver registration here is
     * undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);

        loadIntentExtras();
        bindViews();
        MediaObserver.register(this);
        detailInfoLayout.setTag("SimpleIntroduce");
        labelRelativeLayout.setTag("Label");
        appContext = this;
        detailPresenter = new ProjectDetailPresenter(this, getIntent().getExtras(), this);
        // getExtras() must be non-null, here and in loadIntentExtras, because methods are called
        // on it directly.
        searchKeyword = getIntent().getExtras().getString("BUNDLE_KEY_SEARCH_KEY_WORD");
        detailPresenter.onShow();
        bindListeners();

        // The browse event is sent once per creation, after the presenter exists.
        trackEvent("浏览");
    }

    /**
     * Page path sent as the first field of every trackEvent and trackExposure report.
     */
    @Override
    public String getUrlPath() {
        return "/deal_ease/project/detail";
    }

    /**
     * Integer.parseInt throws NumberFormatException if the EXTRA project's id is not a decimal
     * number, and that exception escapes onCreate. When the EXTRA is absent, only agentIdText is
     * set.
     */
    private void loadIntentExtras() {
        agentIdText = getIntent().getExtras().getInt("agent_id", 0) + "";
        projectInfo = (ProjectInfo) getIntent().getExtras().getSerializable("EXTRA");
        if(projectInfo != null) {
            projectIdNum = Integer.parseInt(projectInfo.getProjectId());
        }
    }

    /**
     * Looks up every view once. Sections 0 and 1 (the header detail block and the label row) get
     * their layout callbacks here, so their heights go into contentHeightSum when they first lay
     * out. Each tab click handler marks its tab by its displayed text, which must equal the string
     * passed to selectTab, and then jumps directly to the stored offset without animating.
     */
    private void bindViews() {
        mainOrderLayout = (LinearLayout) findViewById(R.id.main_order_layout);
        faRecLayout = (LinearLayout) findViewById(R.id.ll_layout_farec);
        bpActionLayout = (LinearLayout) findViewById(R.id.ll_bp_action_container);
        seeFaContainerText = (TextView) findViewById(R.id.ll_see_fa_container);
        arrangeMeetingLabel = (TextView) findViewById(R.id.tv_arrange_meeting_txt);

        highlightTab = (TabViewWithBottomLine) findViewById(R.id.hightlight_line);
        projectInfoTab = (TabViewWithBottomLine) findViewById(R.id.projectinfo_line);
        upInfoTab = (TabViewWithBottomLine) findViewById(R.id.upinfo_line);
        similarTab = (TabViewWithBottomLine) findViewById(R.id.similarproject_line);

        projectIcon = (SimpleDraweeView) findViewById(R.id.projectItemIcon);
        titleText = (TextView) findViewById(R.id.projectItemTitle);
        briefText = (TextView) findViewById(R.id.brief_txt);
        featureText = (TextView) findViewById(R.id.feature_txt);
        labelFlexbox = (FlexboxLayout) findViewById(R.id.label_ll);
        secretInfoText = (TextView) findViewById(R.id.secretInfo);
        detailInfoLayout = (RelativeLayout) findViewById(R.id.detail_info);
        recordSectionOffset(detailInfoLayout, SectionIndex.SECTION_0);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        recordSectionOffset(labelLayout, SectionIndex.SECTION_1);
        labelDetailIcon = (ImageView) findViewById(R.id.label_detail);
        projectDetailContainer = (LinearLayout) findViewById(R.id.projectDetailContainer);
        similarProjectText = (TextView) findViewById(R.id.similar_project_text);
        similarProjectTitle = (RelativeLayout) findViewById(R.id.similar_project_title);
        scrollContentLayout = (LinearLayout) findViewById(R.id.scrollview_content);
        loadMoreContainer = (LoadMoreScrollViewContainer) findViewById(R.id.detail_load_more_list_view_container);
        refreshLayout = (QuaronixRefreshLayout) findViewById(R.id.refresh_layout);
        detectorScroll = (DetectorScrollView) findViewById(R.id.scroll);
        likedInvalidContainer = (RelativeLayout)findViewById(R.id.liked_action_invalid_container);
        likedNormalContainer = (RelativeLayout)findViewById(R.id.liked_action_nomal_container);
        likedFaRecContainer = (RelativeLayout)findViewById(R.id.liked_action_faRec_container);

        // The three bottom bars reuse one row layout, so the same ids are looked up inside each
        // container rather than on the activity.
        likedNormalUnlike = (LinearLayout) likedNormalContainer.findViewById(R.id.ll_unliked);
        normalLikedText = (TextView) likedNormalContainer.findViewById(R.id.tv_liked_action_text);

        likedFaRecUnlike = (LinearLayout) likedFaRecContainer.findViewById(R.id.ll_unliked);
        faRecLikedText = (TextView) likedFaRecContainer.findViewById(R.id.tv_liked_action_text);

        likedInvalidUnlike = (LinearLayout) likedInvalidContainer.findViewById(R.id.ll_unliked);
        invalidLikedText = (TextView) likedInvalidContainer.findViewById(R.id.tv_liked_action_text);

        bpText = (TextView)findViewById(R.id.bp_txt);
        bpActionContainer = (LinearLayout)findViewById(R.id.bp_action_container);
        arrangeMeetingText = (TextView)findViewById(R.id.arrange_meeting_txt);

        contactAgentAction = (TextView) findViewById(R.id.contact_agent_action_container);
        contactAgentInvalid = (TextView) findViewById(R.id.contact_agent_invalid_container);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        returnTopButton = (ImageView) findViewById(R.id.btnReturnTop);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        backButton = (ImageView) findViewById(R.id.back);
        shareButton = (ImageView) findViewById(R.id.share);
        titleView = (TextView) findViewById(R.id.title);
        labelRelativeLayout = (RelativeLayout) findViewById(R.id.label_relativelayout);
        serviceDescLayout = (LinearLayout) findViewById(R.id.service_desc);
        confirmButton = (Button) findViewById(R.id.confirm);
        descLayout = (LinearLayout) findViewById(R.id.desc_ll);
        projectMaskLayout = (LinearLayout) findViewById(R.id.project_mask);
        mainParent = (RelativeLayout) findViewById(R.id.main_parent);
        invalidLayout = (LinearLayout) findViewById(R.id.invalid_Layout);
        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);

        highlightTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("投资亮点");
                detectorScroll.scrollTo(0,investHighlightOffset);
            }
        });
        projectInfoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("项目信息");
                detectorScroll.scrollTo(0,projectInfoOffset);
            }
        });
        upInfoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("市场资讯");
                detectorScroll.scrollTo(0,marketInfoOffset);
            }
        });
        similarTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("相似项目");
                detectorScroll.scrollTo(0,similarOffset);
            }
        });
    }



    public interface PositionListener {
        void onPositionChanged(int y);
    }

    /**
     * Measures the popup content first so its height is known, with the width capped at the parent
     * width. It then shows the popup with top gravity and a y offset of the parent height minus
     * that height, so the popup's bottom edge sits on the parent's bottom edge. Example: an 1800px
     * parent and a 400px popup give y = 1400. Nothing is shown while mainParent is null.
     */
    @Override
    public void showPopupAt(PopupWindow popup, View view) {
        if (mainParent != null) {
            // The width is capped at the parent's width, and the popup takes its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(mainParent.getWidth(),
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
                    mainParent.getHeight(), View.MeasureSpec.UNSPECIFIED));
            popup.showAtLocation( mainParent, Gravity.TOP, 0, mainParent.getHeight()- view.getMeasuredHeight());
        }
    }

    /**
     * Base-class hook that supplies this page's record, created with type PROJECT_VIEW.
     */
    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("PROJECT_VIEW");
    }

    /**
     * Exposure is reported with a final flag of true here and after showDetailInfo, and with false
     * on pause and on scroll stop. detailPresenter is checked because it is assigned only partway
     * through onCreate.
     */
    @Override
    protected void onResume() {
        if (detailPresenter != null) {
            detailPresenter.onHide();
            detailPresenter.reportExposure(
                    detailInfoLayout,
                    labelRelativeLayout,
                    projectDetailContainer,
                    getVisibleRect(),
                    true
            );
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (detailPresenter != null) {
            detailPresenter.reportExposure(
                    detailInfoLayout,
                    labelRelativeLayout,
                    projectDetailContainer,
                    getVisibleRect(),
                    false
            );
            detailPresenter.onRefresh();
        }
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cast unboxes the tag, so the tag must hold a Boolean; bindListeners sets it in
        // onCreate. The flag is cleared before the refresh starts, so each time it is armed it
        // triggers exactly one refresh, on the next focus gain.
        if (hasFocus && refreshLayout != null && (boolean) refreshLayout.getTag()) {
            refreshLayout.setTag(false);
            refreshLayout.startRefresh();
        }

    }

    /**
     * Runs after the base stop and after onPause has already sent its exposure report.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (detailPresenter != null) {
            detailPresenter.clearExposure();
        }
    }

    /**
     * Click handling for the back and share buttons, the bottom bars, BP actions and the
     * return-to-top button is passed to the presenter. Only the confirm button and label row get
     * local handlers, which close or open the service description overlay.
     */
    private void bindListeners() {
        detailPresenter.bindClickListeners(backButton);
        detailPresenter.bindClickListeners(shareButton);
        detailPresenter.bindClickListeners(likedNormalContainer);
        detailPresenter.bindClickListeners(likedInvalidContainer);
        detailPresenter.bindClickListeners(bpActionContainer);
        detailPresenter.bindClickListeners(contactAgentAction);
        detailPresenter.bindClickListeners(contactAgentInvalid);
        detailPresenter.bindClickListeners(returnTopButton);
        detailPresenter.bindClickListeners(bpText);


        detailPresenter.bindClickListeners(likedFaRecContainer);
        detailPresenter.bindClickListeners(bpActionLayout);
        detailPresenter.bindClickListeners(seeFaContainerText);
        detailPresenter.bindClickListeners(arrangeMeetingLabel);
        detailPresenter.bindClickListeners(arrangeMeetingText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.animateLayouts(false, descLayout, projectMaskLayout);
            }
        });

        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProjectDetailActivity.this.trackEvent("点击服务说明");
                CommonUtils.animateLayouts(true, descLayout, projectMaskLayout);
            }
        });

        // The tag is the Boolean flag read by onWindowFocusChanged. Setting it true here makes the
        // first window focus start a refresh, and setEditable can set it again.
        refreshLayout.setTag(true);
        // Keeps the refresh indicator up for at least one second, the same length as the delay
        // before showDetailInfo calls finishRefresh.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the scroll view cannot scroll further up, so
                // pulling in the middle of the page scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, detectorScroll, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                detailPresenter.fetchProjectDetail();
            }
        });

        loadMoreContainer.setOnScrollListener(new DetectorScrollView.OnScrollListener() {
            @Override
            public void onScrollStarted(int y) {
            }

            @Override
            public void onScrollChanged(int y) {
                // The two checks overlap at 30. At exactly 30 the button is made visible and then
                // hidden, so it shows only from 31px down.
                if (y >= 30) {
                    if (returnTopButton.getVisibility() != View.VISIBLE) {
                        returnTopButton.setVisibility(View.VISIBLE);
                    }
                }
                if (y <= 30) {
                    if (returnTopButton.getVisibility() != View.GONE) {
                        returnTopButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStopped(int y) {
                // Each stopped scroll reports exposure again for the area now on screen.
                if (detailPresenter != null) {
                    detailPresenter.reportExposure(
                            detailInfoLayout,
                            labelRelativeLayout,
                            projectDetailContainer,
                            getVisibleRect(),
                            false
                    );
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onScrollIdle() {
                // Creates the cached visible rectangle if it does not exist yet.
                getVisibleRect();
            }

            @Override
            public void onRelativePositionChanged(int y) {
                Log.e("position", "relativePosition====" + y);
                // The toolbar title appears once the header title has scrolled past its own height
                // plus 5px, and it hides again above that.
                if (y <= titleText.getHeight() + 5) {
                    setTitleVisibility(View.GONE);
                } else {
                    setTitleVisibility(View.VISIBLE);
                }
                // Offsets are tested from the bottom of the page upward, so the deepest section
                // reached wins, and hidden tabs are skipped. Example: with y = 1000,
                // marketInfoOffset = 900 and similarOffset = 1500, the market tab is selected and
                // the sticky bar is drawn over the content. When y is below every visible tab's
                // offset, the bar is hidden.
                if (tabsEnabled) {
                    if (y >= similarOffset && similarTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("相似项目");
                    } else if (y >= marketInfoOffset && upInfoTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("市场资讯");
                    } else if (y >= projectInfoOffset && projectInfoTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("项目信息");
                    } else if (y >= investHighlightOffset && highlightTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("投资亮点");
                    } else {
                        mainOrderLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    /**
     * Back first closes an open service description overlay. Only when the overlay is closed does
     * the presenter handle back.
     */
    @Override
    public void onBackPressed() {
        if (descLayout.getVisibility() == View.VISIBLE) {
            CommonUtils.animateLayouts(false, descLayout, projectMaskLayout);
        } else {
            detailPresenter.onBack();
        }
    }

    /**
     * Removes the generated section views before the presenter is destroyed, then unregisters the
     * media observer registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (projectDetailContainer != null) {
            projectDetailContainer.removeAllViews();
        }

        detailPresenter.onDestroy();

        MediaObserver.unregister();
        super.onDestroy();
    }

    /**
     * Fills the header from a ProjectInfo. projectInfo must be non-null, because its title is read
     * before any null check. With an empty title the header is left unchanged, and if detail is
     * also null the whole scroll view is hidden. In every case the load-more handler is
     * reinstalled and its state reset.
     */
    @Override
    public void showProjectDetail(final ProjectInfo projectInfo, ProjectInfoDetail detail) {
        if (!TextUtils.isEmpty(projectInfo.getTitle())) {

            titleView.setText(projectInfo.getTitle());
            titleText.setText(projectInfo.getTitle());
            briefText.setText(projectInfo.getAbs());

            if (projectInfo != null && !TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                // setImageURI starts a load, after which a new hierarchy and controller replace
                // it. The new hierarchy uses a 400ms fade and the failure_image placeholder.
                // setOldController lets Fresco reuse the icon's previous controller. If the final
                // image fails, the icon becomes a generated avatar from the title's first
                // character, or from an empty string when the title is empty.
                final Uri imageUri = Uri.parse(projectInfo.getLogoUrl());
                projectIcon.setImageURI(imageUri);
                BaseControllerListener cl = new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, final Throwable throwable) {
                        super.onFailure(id, throwable);
                        projectIcon.setImageDrawable(CommonUtils.createPlaceholderAvatar(appContext, TextUtils.isEmpty(projectInfo.getTitle()) ? "" : projectInfo.getTitle().charAt(0)+""));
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

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(appContext.getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(appContext.getResources().getDrawable(R.mipmap.failure_image))
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                DraweeController controller = controllerBuilder
                        .setUri(imageUri)
                        .setOldController(projectIcon.getController())
                        .setControllerListener(cl)
                        .build();
                projectIcon.setHierarchy(hierarchy);
                projectIcon.setController(controller);

            }

            // Category chips are added only for a non-empty list; getFrontendCategories must not
            // return null here.
            if (projectInfo != null && projectInfo.getFrontendCategories().size() > 0) {
                ProjectDetailSections.addProjectLabels(this, labelFlexbox, projectInfo.getFrontendCategories());
            }

            // The visible type decides the header state. invalid shows the invalid bar and faRec
            // shows the faRec bar, and in both cases the feature line shows the visible text. Any
            // other type hides secretInfoText and joins round, location and scale into the feature
            // line.
            if ("invalid".equals(projectInfo.getVisibleType())) {
                showVisibleStatus(featureText, projectInfo.getVisibleText(), View.VISIBLE, View.GONE);
            }else if("faRec".equals(projectInfo.getVisibleType())){
                showVisibleStatus(featureText,projectInfo.getVisibleText(),View.GONE, View.VISIBLE);
            } else {
                secretInfoText.setVisibility(View.GONE);
                //投资阶段，公司地点、融资规模
                if (projectInfo != null) {
                    ProjectDetailSections.setJoinedText(featureText, projectInfo.getFinancingRound(), projectInfo.getLocation(), projectInfo.getFinancingScale());
                }
            }
            // showTags fills the label row only while it is empty. Whichever of this call and the
            // one in showDetailInfo runs first decides which tags appear.
            showTags(projectInfo);
            // A non-empty hide reason hides the whole tag row, even when tags were just added.
            if (detail != null && !TextUtils.isEmpty(detail.getHideReason())) {
                labelRelativeLayout.setVisibility(View.GONE);
            }
        } else {
            if (detail == null) {
                detectorScroll.setVisibility(View.GONE);
            }
        }
        // While a pull-to-refresh is running, a load-more request only resets the footer state; at
        // any other time it does nothing.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState state) {
                if (refreshLayout.isRefreshingNow()) {
                    loadMoreContainer.setLoadMoreState(true, false, false);
                }
            }
        });
        loadMoreContainer.setLoadMoreState(true, false, false);
        bpActionContainer.setOnClickListener(this);


    }

    /**
     * Applies a detail to the page. The refresh indicator is closed one second later even when
     * detail is null, and a null detail changes nothing else. Otherwise the method redraws the
     * header, clears and rebuilds all sections through bindSectionTabs, and chooses the bottom bar
     * by user type and visible type. It then reports exposure one second later, once the new views
     * have had time to lay out.
     */
    @Override
    public void showDetailInfo(String projectId,String source, final ProjectInfoDetail detail) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
            }
        }, 1000L);

        if (detail != null) {
            applyWatermark(detail);

            detectorScroll.setVisibility(View.VISIBLE);
            titleView.setText(detail.getTitle());
            titleText.setText(detail.getTitle());
            briefText.setText(detail.getAbs());
            projectDetailContainer.setVisibility(View.VISIBLE);
            // Old sections are removed before bindSectionTabs adds new ones, so a refresh replaces
            // the sections instead of adding a second copy.
            projectDetailContainer.removeAllViews();
            if (detail != null && !TextUtils.isEmpty(detail.getLogoUrl())) {
                final Uri imageUri = Uri.parse(detail.getLogoUrl());
                BaseControllerListener cl = new BaseControllerListener() {
                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        super.onIntermediateImageFailed(id, throwable);
                    }

                    @Override
                    public void onFailure(String id, final Throwable throwable) {
                        super.onFailure(id, throwable);
                        projectIcon.setImageDrawable(CommonUtils.createPlaceholderAvatar(appContext, TextUtils.isEmpty(detail.getTitle()) ? "" : detail.getTitle().charAt(0) + ""));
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

                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(appContext.getResources())
                        .setFadeDuration(400)
                        .setPlaceholderImage(appContext.getResources().getDrawable(R.mipmap.failure_image))
                        .build();
                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                DraweeController controller = controllerBuilder
                        .setUri(imageUri)
                        .setOldController(projectIcon.getController())
                        .setControllerListener(cl)
                        .build();
                projectIcon.setHierarchy(hierarchy);
                projectIcon.setController(controller);
            }

            bindSectionTabs(projectId, detail);

            // User type 8 takes its own path: the BP text and the bottom bar are shown, and the
            // normal and invalid bars hidden, only for a project with isOwn 1. Other user types
            // instead get the collect icon update and the visible-type handling.
            if(AppContext.getApplicationLike().getUserType() == 8) {

                if(detail.getIsOwn() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bpText.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.GONE);

                }
            }else {

                bpText.setVisibility(View.GONE);
                detailPresenter.updateCollectIcon();

                // Follows the same visible-type rule as showProjectDetail. faRec also binds the
                // privilege row and refills the chips and the feature line.
                if ("invalid".equals(detail.getVisibleType())) {
                    showVisibleStatus(featureText, detail.getVisibleText(), View.VISIBLE, View.GONE);
                }else if("faRec".equals(detail.getVisibleType())){
                    showVisibleStatus(featureText, detail.getVisibleText(), View.GONE, View.VISIBLE);
                    bindPrivilege(detail);
                    bindFinancing(detail);

                }else {
                    loadMoreContainer.setEnabled(true);
                    normalLayout.setVisibility(View.VISIBLE);
                    invalidLayout.setVisibility(View.GONE);
                    // Any one of five flags reveals the tag row. The flags are copied into a new
                    // ProjectInfo so that showTags can read them, but showTags itself only draws
                    // the special, elite and new tags.
                    if (detail.getIsHot() == 1
                            || detail.getIsNew() == 1
                            || detail.getIsService() == 1
                            || detail.getIsElite() == 1||
                            detail.getIsSpecial() == 1) {
                        ProjectInfo projectInfo = new ProjectInfo();
                        projectInfo.setIsHot(detail.getIsHot());
                        projectInfo.setIsNew(detail.getIsNew());
                        projectInfo.setIsElite(detail.getIsElite());
                        projectInfo.setIsService(detail.getIsService());
                        projectInfo.setIsSpecial(detail.getIsSpecial());
                        showTags(projectInfo);
                        labelRelativeLayout.setVisibility(View.VISIBLE);
                    }

                    secretInfoText.setVisibility(View.GONE);
                    if (detail != null) {
                        ProjectDetailSections.addProjectLabels(this, labelFlexbox, detail.getFrontendCategories());
                        // In this normal case the feature line uses the city, while
                        // showProjectDetail uses the location.
                        ProjectDetailSections.setJoinedText(featureText, detail.getFinancingRound(), detail.getCity(), detail.getFinancingScale());
                    }


                }

            }
            // Privileges are applied and the bottom bar is shown for every user type, after the
            // branches above.
            detailPresenter.applyPrivileges();
            bottomLayout.setVisibility(View.VISIBLE);

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (detailPresenter != null) {
                        detailPresenter.reportExposure(detailInfoLayout,
                                labelRelativeLayout,
                                projectDetailContainer,
                                getVisibleRect(),
                                true);
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Decides which of the four tabs exist and builds the sections in page order, giving each a
     * section index. recordSectionOffset maps those indexes to tabs: 4 to highlights, 5 to 8 to
     * project info, 10 to 14 to market info, and 15 to similar. Offsets and the height sum are
     * reset first, so the new layout callbacks measure from zero. Example: with highlights,
     * company details and similar projects present, index reaches 3 and the sticky tabs are
     * enabled; with only two of them, they stay off.
     */
    private void bindSectionTabs(String projectId, ProjectInfoDetail detail) {
        contentHeightSum = 0;
        investHighlightOffset = -1;
        projectInfoOffset = -1;
        marketInfoOffset = -1;
        similarOffset = -1;
        int index = 0;
        if (!TextUtils.isEmpty(detail.getInvestHighLights())) {
            highlightTab.setVisibility(View.VISIBLE);
            index++;
        } else {
            highlightTab.setVisibility(View.GONE);
        }
        // The project-info tab is shown if any one of these six detail parts is non-null.
        if (detail.getCompanyDetails() != null ||
                detail.getLinks() != null ||
                detail.getOperationData() != null||
                detail.getVendorInfo()!=null||
                detail.getAgentInfo()!=null||
                detail.getTeamInfo()!=null) {
            index++;
            projectInfoTab.setVisibility(View.VISIBLE);
        } else {
            projectInfoTab.setVisibility(View.GONE);
        }
        if (detail.getProjectUpDetail() != null) {
            index++;
            upInfoTab.setVisibility(View.VISIBLE);
        }else {
            upInfoTab.setVisibility(View.GONE);
        }
        if (detail.getProjectInfos() != null && detail.getProjectInfos().size() > 0) {
            index++;
            similarTab.setVisibility(View.VISIBLE);
        }else {
            similarTab.setVisibility(View.GONE);
        }
        if (index > 2) {
            tabsEnabled = true;
        }else {
            tabsEnabled = false;
        }
        // Builders may return null. recordSectionOffset then registers nothing, and that section
        // adds no height.
        recordSectionOffset(ProjectDetailSections.buildRecommendView(this, detail, projectDetailContainer), SectionIndex.SECTION_2);
        recordSectionOffset(ProjectDetailSections.buildMeetingTimeView(this, projectId, detail, projectDetailContainer), SectionIndex.SECTION_3);
        recordSectionOffset(ProjectDetailSections.buildHighlightView(this, detail, projectDetailContainer), SectionIndex.SECTION_4);
        recordSectionOffset(ProjectDetailSections.buildCompanyDetailView(this, detail, projectDetailContainer), SectionIndex.SECTION_5);
        recordSectionOffset(ProjectDetailSections.buildLinkView(this, projectId, detail, projectDetailContainer, infoManager), SectionIndex.SECTION_6);
        recordSectionOffset(ProjectDetailSections.buildOperationDataView(this, detail, projectDetailContainer), SectionIndex.SECTION_7);
        recordSectionOffset(ProjectDetailSections.buildTeamView(this, detail, projectDetailContainer), SectionIndex.SECTION_8);
        recordSectionOffset(ProjectDetailSections.buildVendorAndConsultantView(this, detail, projectDetailContainer), SectionIndex.SECTION_9);
        ProjectUpDetail projectUpDetail = detail.getProjectUpDetail();
        if (projectUpDetail != null) {
            // Each market-info section is built only when its data is present. An up source type
            // of -1 skips the library section.
            if(projectUpDetail.getUpSourceType() != -1) {
                recordSectionOffset(ProjectDetailSections.buildLibrarySection("from", this, detail,   projectDetailContainer), SectionIndex.SECTION_10);
            }
            if(projectUpDetail.getUpEditorRec() != null) {
                recordSectionOffset(ProjectDetailSections.buildEditorRecView(this, projectUpDetail.getUpEditorRec(), projectDetailContainer), SectionIndex.SECTION_11);
            }
            if(projectUpDetail.getUpTeamInfo() != null && projectUpDetail.getUpTeamInfo().size()>0) {
                recordSectionOffset(ProjectDetailSections.buildUpTeamView(this, projectUpDetail, projectDetailContainer), SectionIndex.SECTION_12);
            }
            if(projectUpDetail.getUpProductInfo() != null && projectUpDetail.getUpProductInfo().size()>0) {
                recordSectionOffset(ProjectDetailSections.buildProductInfoView(this, projectUpDetail.getUpProductInfo(), projectDetailContainer), SectionIndex.SECTION_13);
            }
            if(projectUpDetail.getUpFinanceHistory() != null && projectUpDetail.getUpFinanceHistory().size()>0) {
                recordSectionOffset(ProjectDetailSections.buildFinanceHistoryView(this, projectUpDetail.getUpFinanceHistory(), projectDetailContainer), SectionIndex.SECTION_14);
            }
        }
        if (detail.getProjectInfos() != null && detail.getProjectInfos().size() > 0) {
            recordSectionOffset(ProjectDetailSections.buildSimilarProjectView(this, detail, projectDetailContainer), SectionIndex.SECTION_15);
        }

    }

    /**
     * Section indexes passed to recordSectionOffset. Only 4, 5 to 8, 10 to 14 and 15 set tab
     * offsets; 0 to 3 and 9 only add their height to the running sum.
     */
    private class SectionIndex{
        private static final int SECTION_0 = 0;
        private static final int SECTION_1 = 1;
        private static final int SECTION_2 = 2;
        private static final int SECTION_3 = 3;
        private static final int SECTION_4 = 4;
        private static final int SECTION_5 = 5;
        private static final int SECTION_6 = 6;
        private static final int SECTION_7 = 7;
        private static final int SECTION_8 = 8;
        private static final int SECTION_9 = 9;
        private static final int SECTION_10 = 10;
        private static final int SECTION_11 = 11;
        private static final int SECTION_12 = 12;
        private static final int SECTION_13 = 13;
        private static final int SECTION_14 = 14;
        private static final int SECTION_15 = 15;
    }

    /**
     * A non-null watermark drawable becomes the container background; otherwise the background
     * falls back to plain white.
     */
    private void applyWatermark(ProjectInfoDetail detail) {
        Drawable watermarkBitmap = WatermarkUtils.createWatermark(this, detail.getWatermarkText());
        if (watermarkBitmap != null) {
            projectDetailContainer.setBackgroundDrawable(watermarkBitmap);
        } else {
            projectDetailContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Used for the invalid and faRec states. An empty visibleText keeps whatever text the view
     * already had. The two visibility arguments choose which of the invalid and faRec bars shows,
     * and the normal bar and tag row are always hidden.
     */
    private void showVisibleStatus(TextView view, String visibleText, int valueInvalid, int valueFaRec) {
        if (!TextUtils.isEmpty(visibleText)) {
            view.setText(visibleText);
        }
        view.setVisibility(View.VISIBLE);
        labelFlexbox.setVisibility(View.VISIBLE);
        invalidLayout.setVisibility(valueInvalid);
        faRecLayout.setVisibility(valueFaRec);
        normalLayout.setVisibility(View.GONE);
        labelRelativeLayout.setVisibility(View.GONE);
    }

    /**
     * Reads only the first privilege entry. Its value becomes the meeting label text, and a type
     * of viewContact swaps that label for the see-FA text. The BP row is shown only when the
     * detail has at least one attachment.
     */
    private void bindPrivilege(ProjectInfoDetail detail){


        if(detail.getPrivilegeDataList() != null && detail.getPrivilegeDataList().size() > 0) {
            arrangeMeetingLabel.setText(((ProjectInfoDetail.PrivilegeData) detail.getPrivilegeDataList().get(0)).getValue());
        }
        if (detail.getAttachSize()>0){
            bpActionLayout.setVisibility(View.VISIBLE);
        }else {
            bpActionLayout.setVisibility(View.GONE);
        }
        if (detail.getPrivilegeDataList() != null && detail.getPrivilegeDataList().size() > 0
                && ((ProjectInfoDetail.PrivilegeData) detail.getPrivilegeDataList().get(0)).getType().equals("viewContact")){
            seeFaContainerText.setVisibility(View.VISIBLE);
            arrangeMeetingLabel.setVisibility(View.GONE);
        }else{
            seeFaContainerText.setVisibility(View.GONE);
            arrangeMeetingLabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Refills the category chips and the feature line (round, city, scale) for the faRec state.
     */
    private void bindFinancing(ProjectInfoDetail detail){

                ProjectDetailSections.addProjectLabels(this, labelFlexbox, detail.getFrontendCategories());
                ProjectDetailSections.setJoinedText(featureText, detail.getFinancingRound(), detail.getCity(), detail.getFinancingScale());

    }

    /**
     * Builds tags only while the label row is empty, so later calls do nothing. Tags are tried in
     * the order special, elite, new, and each call passes the current child count, so the first
     * tag actually added is treated as the first.
     */
    private void showTags(ProjectInfo info) {
        if (labelLayout.getChildCount() == 0) {
            addTagView(labelLayout.getChildCount(), info.getIsSpecial(), "该项目仅对部分投资人开放浏览", "专属浏览项目","专属" ,R.color.c5599FF,R.drawable.shape_tag_project_zhuanshu );
            addTagView(labelLayout.getChildCount(), info.getIsElite(), "根据核心机构与投资人的行为精选项目", "精选品质", "精", R.color.cFF8470, R.drawable.shape_tag_project_jing);
            addTagView(labelLayout.getChildCount(), info.getIsNew(), "最近三天内上线", "最新上线", "新", R.color.c6BBDB6, R.drawable.shape_tag_project_new);
        }
    }

    /**
     * For a flag of 1, adds two views: a description row to the service description panel and a
     * chip, with 6dp margins on each side, to the label row. For the first chip, its description
     * row's divider is hidden and the tag row is made visible. Any other flag value adds nothing.
     */
    private void addTagView(int shownCount, int showFlag, String descText, String featureText, String labelText, int labelColor, int labelBackground) {
        if (showFlag == 1) {
            LinearLayout.LayoutParams layoutParams;
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(CommonUtils.dpToPx(this, 6), 0, CommonUtils.dpToPx(this, 6), 0);
            View descView = getLayoutInflater().inflate(R.layout.service_desc_layout, null, false);
            ImageView line = (ImageView) descView.findViewById(R.id.desc_line);
            TextView tagTextView = (TextView) descView.findViewById(R.id.label_tag_txt);
            TextView descTextView = (TextView) descView.findViewById(R.id.desc_txt);
            tagTextView.setText(labelText);
            tagTextView.setTextColor(getResources().getColor(labelColor));
            tagTextView.setBackgroundResource(labelBackground);
            descTextView.setText(descText);
            serviceDescLayout.addView(descView);

            View tagView = getLayoutInflater().inflate(R.layout.label_layout, null, false);
            TextView labelTxt = (TextView) tagView.findViewById(R.id.label_tag_txt);
            TextView txt = (TextView) tagView.findViewById(R.id.label_txt);
            txt.setText(featureText);
            labelTxt.setTextColor(getResources().getColor(labelColor));
            labelTxt.setBackgroundResource(labelBackground);
            labelTxt.setText(labelText);
            if (shownCount == 0) {
                line.setVisibility(View.GONE);
                labelRelativeLayout.setVisibility(View.VISIBLE);
            }
            labelLayout.addView(tagView, layoutParams);
            shownCount++;
        }
    }

    @Override
    public void showLoadResult(boolean hasData, String detailJson) {
        // Only hasData decides whether the section container is visible.
        if (hasData) {
            projectDetailContainer.setVisibility(View.VISIBLE);
        } else {
            projectDetailContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void recordLaunch() {
        // A LAUNCH record is created only when this is not the main activity and the info manager
        // exists.
        if (!isMainActivity() && infoManager != null) {
            infoManager.createWithType("LAUNCH");
        }
    }


    @Override
    public void showToast(String message) {
        contactAgentAction.setText(message);
    }

    @Override
    public void setTabIndex(int index) {

    }

    @Override
    public void onSearch(String keyword) {
        arrangeMeetingText.setText(keyword);
    }

    @Override
    public void showProgress(int visibility) {
        contactAgentAction.setVisibility(visibility);
    }

    @Override
    public void setCollected(boolean collected) {
        if (collected) {
            setLikedVisibility(View.GONE, View.VISIBLE);
        } else {
            setLikedVisibility(View.VISIBLE, View.GONE);
        }
    }


    /**
     * Only the containers that are currently visible are updated. The first argument sets the
     * unlike view and the second sets the text, so setCollected(true) shows the text and hides the
     * unlike view.
     */
    public void setLikedVisibility(int unlikeVisibility, int textVisibility) {
        if(likedInvalidContainer.getVisibility() == View.VISIBLE) {
            likedInvalidUnlike.setVisibility(unlikeVisibility);
            invalidLikedText.setVisibility(textVisibility);
        }
        if(likedFaRecContainer.getVisibility() == View.VISIBLE){
            likedFaRecUnlike.setVisibility(unlikeVisibility);
            faRecLikedText.setVisibility(textVisibility);
        }
        if(likedNormalContainer.getVisibility() == View.VISIBLE){
            likedNormalUnlike.setVisibility(unlikeVisibility);
            normalLikedText.setVisibility(textVisibility);
        }
    }

    /**
     * Shows the popup at the top-left of the bottom bar's window with no gravity, then update()
     * applies the popup's current settings.
     */
    @Override
    public void showPopup(PopupWindow popup) {
        int bottomPosition[] = new int[2];
        bottomLayout.getLocationOnScreen(bottomPosition);
        popup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, 0,0);
        popup.update();
    }

    /**
     * Builds a record for the given action and type and sets only values that carry data. An id or
     * int of 0 or below, and empty strings, are left at the record's defaults. Example: objectId
     * 0, intValue1 3 and an empty duration set only IntValue1 (plus StrValue1 if it is non-empty).
     */
    @Override
    public void onRecordSaved(String action, String type, long objectId, int intValue1, String strValue1, String duration) {
        DetectorInfo detectorInfo = infoManager.createWithSubtype(action, type);
        if (objectId > 0) {
            detectorInfo.setObjectId(objectId);
        }
        if (intValue1 > 0) {
            detectorInfo.setIntValue1(intValue1);
        }
        if (!TextUtils.isEmpty(strValue1)) {
            detectorInfo.setStrValue1(strValue1);
        }
        if (!TextUtils.isEmpty(duration)) {
            detectorInfo.setDuration(duration);
        }
        infoManager.saveSafely(detectorInfo);
    }

    /**
     * Follows the same rule as onRecordSaved, with one more string value.
     */
    @Override
    public void onRecordSubmitted(String action, String type,long objectId, int intValue1, String strValue1, String strValue2, String duration) {
        DetectorInfo detectorInfo = infoManager.createWithSubtype(action, type);
        if (objectId > 0) {
            detectorInfo.setObjectId(objectId);
        }
        if (intValue1 > 0) {
            detectorInfo.setIntValue1(intValue1);
        }
        if (!TextUtils.isEmpty(strValue1)) {
            detectorInfo.setStrValue1(strValue1);
        }
        if (!TextUtils.isEmpty(strValue2)) {
            detectorInfo.setStrValue2(strValue2);
        }
        if (!TextUtils.isEmpty(duration)) {
            detectorInfo.setDuration(duration);
        }
        infoManager.saveSafely(detectorInfo);
    }
    @Override
    public void setRefreshing(boolean refreshing) {
    }

    /**
     * Stores the flag in the refresh layout's tag. A value of true makes the next window focus
     * gain start one refresh.
     */
    @Override
    public void setEditable(boolean isEditable) {
        refreshLayout.setTag(isEditable);
    }

    @Override
    public void scrollToTop() {
        detectorScroll.smoothScrollTo(0, 0);
    }

    @Override
    public void showProjectList(List<ProjectInfo> projectInfoList) {

    }

    /**
     * Tag 2 sets whether more items exist from values[0]. Tag 3 shows a load-more error with msg.
     * Tag 1 finishes loading with values[0] and values[1]. Any other tag does nothing. The caller
     * must pass enough values for the tag, or the array access throws.
     */
    @Override
    public void showStatus(int tag, String msg, boolean... values) {
        if (loadMoreContainer != null) {
            switch (tag) {
                case 2: {
                    loadMoreContainer.setHasMore(values[0]);
                    break;
                }
                case 3: {
                    loadMoreContainer.loadMoreError(0, msg);
                    break;
                }
                case 1: {
                    loadMoreContainer.loadMoreFinish(values[0], values[1]);
                    break;
                }
            }
        }

    }

    /**
     * Fills the current analytics record with where the page was opened from. Nothing happens
     * unless both a record and a project exist. The sort key and search word are set before the
     * source is checked, and a branch may set them again. Each known source gets a fixed StrValue1
     * label, some also a numeric subtype, and any other non-empty source is stored upper-cased.
     */
    @Override
    public void showProjectInfo(ProjectInfo projectInfo, String source, String shareId, String sortKey, String searchWord) {
        if (currentDetectorInfo == null || projectInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(projectInfo.getProjectId())) {
            // A project id that is not a decimal number throws NumberFormatException here.
            currentDetectorInfo.setObjectId(Long.parseLong(projectInfo.getProjectId()));
        }
        if (detectorScroll != null) {
            // agentIdText comes from an int extra, so this parse succeeds; without the extra it
            // records 0.
            if (!TextUtils.isEmpty(agentIdText)) {
                currentDetectorInfo.setIntValue1(Integer.parseInt(agentIdText));
            }
            currentDetectorInfo.setStrValue2(sortKey);
            currentDetectorInfo.setStrValue3(searchWord);
            if (SOURCE_SHARE.equals(source)) {
                currentDetectorInfo.setStrValue1("SHARE");
                if (!TextUtils.isEmpty(shareId)) {
                    // -1 is the marker for "not parsed". A shareId that fails to parse, or one
                    // that is literally -1, leaves IntValue3 unset.
                    int type = -1;
                    try {
                        type = Integer.parseInt(shareId);
                    } catch (Exception e) {
                        // no op
                    }
                    if (type != -1) {
                        currentDetectorInfo.setIntValue3(type);
                    }
                }
            } else if (SOURCE_PUSH.equals(source)) {
                currentDetectorInfo.setStrValue1("PUSH");
            } else if (SOURCE_SEARCH.equals(source)) {
                currentDetectorInfo.setSubtype("12");
                currentDetectorInfo.setStrValue1("SEARCH");
            } else if (SOURCE_HOT_SEARCH.equals(source)) {
                currentDetectorInfo.setSubtype("12");
                currentDetectorInfo.setStrValue1("HOT_SEARCH");
            } else if (SOURCE_AGENT_ONLINE.equals(source)) {
                currentDetectorInfo.setStrValue1("AGENT_ONLINE");
            } else if (SOURCE_ALL.equals(source)) {
                currentDetectorInfo.setStrValue1("ALL");
            } else if (SOURCE_BANNER.equals(source)) {
                currentDetectorInfo.setStrValue1("BANNER");
            } else if (SOURCE_SIMILAR.equals(source)) {
                currentDetectorInfo.setStrValue1("SIMILAR");
            } else if (SOURCE_SUBMIT_MEETING.equals(source)) {
                currentDetectorInfo.setStrValue1("SUBMIT_MEETING");
            } else if (SOURCE_SUBSCRIBE.equals(source)) {
                currentDetectorInfo.setStrValue1("SUBSCRIBE");
            } else if (SOURCE_MEETING.equals(source)) {
                currentDetectorInfo.setStrValue1("MEETING");
            } else if (SOURCE_IM_MESSAGE.equals(source)) {
                currentDetectorInfo.setStrValue1("IM_MESSAGE");
            } else if (SOURCE_SYSTEM_MESSAGE.equals(source)) {
                currentDetectorInfo.setStrValue1("SYSTEM_MESSAGE");
            } else if (SOURCE_HTML.equals(source)) {
                currentDetectorInfo.setStrValue1("HTML");
            } else if ("COLLECT".equals(source)) {
                currentDetectorInfo.setSubtype("2");
                currentDetectorInfo.setStrValue1("COLLECT");
            } else if ("MEETING_RATE".equals(source)) {
                currentDetectorInfo.setSubtype("3");
                currentDetectorInfo.setStrValue1("MEETING_RATE");
            } else if ("MEETING_COUNT".equals(source)) {
                currentDetectorInfo.setSubtype("4");
                currentDetectorInfo.setStrValue1("MEETING_COUNT");
            } else if ("INVESTOR_GRADE".equals(source)) {
                currentDetectorInfo.setSubtype("5");
                currentDetectorInfo.setStrValue1("INVESTOR_GRADE");
            } else if ("DAILY".equals(source)) {
                currentDetectorInfo.setSubtype("6");
                currentDetectorInfo.setStrValue1("DAILY");
            } else if ("HOME".equals(source)) {
                currentDetectorInfo.setSubtype("8");
                currentDetectorInfo.setStrValue1("HOME");
            } else if ("AGENT_RECOMMEND".equals(source)) {
                currentDetectorInfo.setSubtype("11");
                currentDetectorInfo.setStrValue1("AGENT_RECOMMEND");
            } else if ("AGENT_FORWARD".equals(source)) {
                currentDetectorInfo.setStrValue1("AGENT_FORWARD");
            } else if ("QUARONIX".equals(source)) {
                currentDetectorInfo.setSubtype("9");
                currentDetectorInfo.setStrValue1("QUARONIX");
            } else if ("AGENT_SUBS".equals(source)) {
                currentDetectorInfo.setSubtype("10");
                currentDetectorInfo.setStrValue1("AGENT_SUBS");
            } else if ("BRAND_COLUMN".equals(source)) {
                // The subtype is the brand id plus 100, so brand 7 gives "107". GENERAL_PROJECT
                // below adds 200 instead, giving "207".
                currentDetectorInfo.setSubtype("" + (detailPresenter.getBrandId() + 100));
                currentDetectorInfo.setStrValue1("BRAND_COLUMN");
                currentDetectorInfo.setIntValue1(detailPresenter.getBrandId());
            } else if ("GENERAL_PROJECT".equals(source)) {
                currentDetectorInfo.setSubtype("" + (detailPresenter.getBrandId() + 200));
                currentDetectorInfo.setStrValue1("GENERAL_PROJECT");
                // The tab index is recorded only when the presenter's detail source is rp_top.
                if ("rp_top".equals(detailPresenter.getDetailSource())) {
                    currentDetectorInfo.setIntValue2(detailPresenter.getTabIndex());
                }
                currentDetectorInfo.setIntValue1(detailPresenter.getBrandId());
            } else if ("TEST_ELITE".equals(source)) {
                currentDetectorInfo.setSubtype("14");
                currentDetectorInfo.setStrValue1("TEST_ELITE");
                currentDetectorInfo.setIntValue2(detailPresenter.getTabIndex());
                currentDetectorInfo.setIntValue1(detailPresenter.getBrandId());
            }
            else if ("HISTORY".equals(source)) {
                // HISTORY sets only the subtype and leaves StrValue1 as it was.
                currentDetectorInfo.setSubtype("13");
            } else if ("HOME_RSS_TAB".equals(source)) {
                // These three sources share subtype 15 and keep the raw source string as the
                // label.
                currentDetectorInfo.setSubtype("15");
                currentDetectorInfo.setIntValue1(detailPresenter.getBrandId());
                currentDetectorInfo.setStrValue1(source);
                currentDetectorInfo.setStrValue2(sortKey);

            } else if ("HOME_ORDER_TAB".equals(source)) {
                currentDetectorInfo.setSubtype("15");
                currentDetectorInfo.setIntValue1(detailPresenter.getBrandId());
                currentDetectorInfo.setStrValue1(source);
                currentDetectorInfo.setStrValue2(sortKey);
            } else if ("BRAND_DETAIL".equals(source)) {
                currentDetectorInfo.setSubtype("15");
                currentDetectorInfo.setIntValue1(detailPresenter.getBrandId());
                currentDetectorInfo.setStrValue1(source);
                currentDetectorInfo.setStrValue2(sortKey);
            } else if ("SIMILAR".equals(source)) {
                currentDetectorInfo.setSubtype("17");//17同类推荐
                currentDetectorInfo.setStrValue1("SIMILAR");
            }
            else if (!TextUtils.isEmpty(source)) {
                // Any other non-empty source is stored upper-cased, so "default" becomes "DEFAULT"
                // and "home" becomes "HOME" without subtype 8.
                currentDetectorInfo.setStrValue1(source.toUpperCase());
            }
        }

    }

    /**
     * Visible area for exposure reports: the full screen width by the content height minus the
     * toolbar and bottom bar. It is built on the first call and never recomputed, so the bar
     * heights measured at that moment stay fixed for the rest of the activity's life.
     */
    public Rect getVisibleRect() {
        if (cachedVisibleRect == null) {
            cachedVisibleRect = new Rect(
                    0, 0,
                    CommonUtils.getScreenWidth(appContext),
                    CommonUtils.getContentHeight(appContext) - toolbarLayout.getHeight()
                            - bottomLayout.getHeight()
            );
        }
        return cachedVisibleRect;
    }


    @Override
    public void onEventMainThread(ResponseResult event) {
        // Event code 22 starts a refresh, 75 shows the loading dialog and 76 hides it; any other
        // code is ignored.
        if (event.getCode() == 22) {
            refreshLayout.startRefresh();
        }else if (event.getCode() == 75) {
            getLoadingDialog();
        } else if (event.getCode() == 76) {
            hideLoading2();
        }
    }

    @Override
    public void onMediaChanged() {
        // Called through MediaObserver, registered in onCreate; asks the presenter to fetch the
        // share URL.
        detailPresenter.fetchShareUrl();
    }

    /**
     * Measures with no size limit in either direction and returns the view's natural height.
     */
    private int measureHeight(View v){
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    /**
     * Walks the sticky bar's children from the start and stops at the first child that is not a
     * tab, so the tabs must come first in that layout. The tab whose text equals tabText becomes
     * selected, bold and black, and every other tab is reset to normal weight and the default text
     * colour. A text that matches no tab clears every tab.
     */
    private void selectTab(String tabText) {
        for(int index=0; index<mainOrderLayout.getChildCount(); index++) {
            if(mainOrderLayout.getChildAt(index) instanceof TabViewWithBottomLine) {
                TabViewWithBottomLine tab = (TabViewWithBottomLine) mainOrderLayout.getChildAt(index);
                if(tabText.equals(tab.getText())) {
                    tab.setSelected(true);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tab.setTextColor(appContext.getResources().getColor(R.color.text_black));
                }else {
                    tab.setSelected(false);
                    tab.setTypeface( Typeface.defaultFromStyle(Typeface.NORMAL));
                    tab.setTextColor(appContext.getResources().getColor(R.color.text_color));
                }
            }else {
                break;
            }
        }
    }

    /**
     * Registers a one-shot layout callback that reads the view's measured height. For a tab
     * section, it first records the current height sum minus 40dp as that tab's scroll target,
     * then adds the view's own height to the sum. Highlights and similar offsets are overwritten
     * on every callback, while project info and market info keep the first value set. Example at
     * density 3: earlier sections totalling 900px give an offset of 900 - 120 = 780. A null view
     * registers nothing.
     */
    private void recordSectionOffset(final View view, final int sectionIndex) {
        if(view != null) {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing a listener through a ViewTreeObserver that is no longer alive
                    // throws, so removal is attempted only while the captured observer is still
                    // alive.
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                    int viewHeight = view.getMeasuredHeight();
                    switch (sectionIndex){
                        case SectionIndex.SECTION_4:
                            investHighlightOffset = contentHeightSum - CommonUtils.dpToPx(ProjectDetailActivity.this, 40);
                            break;
                        case SectionIndex.SECTION_5:
                        case SectionIndex.SECTION_6:
                        case SectionIndex.SECTION_7:
                        case SectionIndex.SECTION_8:
                            if(projectInfoOffset==-1) {
                                projectInfoOffset = contentHeightSum - CommonUtils.dpToPx(ProjectDetailActivity.this, 40);
                            }
                            break;
                        case SectionIndex.SECTION_10:
                        case SectionIndex.SECTION_11:
                        case SectionIndex.SECTION_12:
                        case SectionIndex.SECTION_13:
                        case SectionIndex.SECTION_14:
                            if(marketInfoOffset==-1) {
                                marketInfoOffset = contentHeightSum - CommonUtils.dpToPx(ProjectDetailActivity.this, 40);
                            }
                            break;
                        case SectionIndex.SECTION_15:
                            similarOffset = contentHeightSum - CommonUtils.dpToPx(ProjectDetailActivity.this, 40);
                            break;
                    }
                    contentHeightSum = viewHeight + contentHeightSum;

                }
            });
        }

    }

    /**
     * Sends a detail statistics event of the given type, with the first vararg as position when it
     * is non-empty. The extra fields come from the presenter's current detail and default to empty
     * strings when the detail, its up detail or a needed part is missing. isOnlineYouxuan is "1"
     * for an id above 0 and "0" otherwise. The project id is projectIdNum, so it is 0 when
     * onCreate had no project extra.
     */
    public void trackEvent(String type,String... currentPosition) {
        ProjectInfoDetail projectInfoDetail = detailPresenter.getProjectDetail();
        String position = "";
        if(currentPosition.length > 0 && !TextUtils.isEmpty(currentPosition[0])) {
            position = currentPosition[0];
        }
        String frontEndType = "";
        String outId = "";
        String projectId = String.valueOf(projectIdNum);
        String isOnlineYouxuan = "";
        String favorStatus = "";
        String meetingStatus = "";
        if (projectInfoDetail != null && projectInfoDetail.getProjectUpDetail()!=null) {
            if (projectInfoDetail.getProjectUpDetail().getUpFriendBasicInfo()!=null){
                if (projectInfoDetail.getProjectUpDetail().getUpFriendBasicInfo().getFriendUpTypeTxt()!=null){
                    frontEndType = projectInfoDetail.getProjectUpDetail().getUpFriendBasicInfo().getFriendUpTypeTxt();
                }
            }
            if (projectInfoDetail.getProjectUpDetail().getUpEditorRec() != null) {
                if (projectInfoDetail.getProjectUpDetail().getUpEditorRec().getOutId()!=null){
                    outId = projectInfoDetail.getProjectUpDetail().getUpEditorRec().getOutId();
                }
                isOnlineYouxuan = projectInfoDetail.getProjectUpDetail().getUpEditorRec().getOnlineYouxuanId() > 0 ? "1" : "0";
                favorStatus = String.valueOf(projectInfoDetail.getProjectUpDetail().getUpEditorRec().getFavorStatus());
                meetingStatus = String.valueOf(projectInfoDetail.getProjectUpDetail().getUpEditorRec().getMeetingStatus());
            }

        }
        StatisticReporter.getInstance(AppContext.getContext()).addUpDetailStatEvent(getUrlPath(),statisticId,type,"",position,frontEndType,outId,projectId,"1",isOnlineYouxuan,favorStatus,meetingStatus);
    }

    /**
     * Collects the same fields with the same defaults as trackEvent, but sends them as an exposure
     * event.
     */
    public void trackExposure(String type,String... positions) {
        ProjectInfoDetail projectInfoDetail = detailPresenter.getProjectDetail();
        String position = "";
        if(positions.length > 0 && !TextUtils.isEmpty(positions[0])) {
            position = positions[0];
        }
        String frontEndType = "";
        String outId = "";
        String projectId = String.valueOf(projectIdNum);
        String isOnlineYouxuan = "";
        String favorStatus = "";
        String meetingStatus = "";

        if (projectInfoDetail != null && projectInfoDetail.getProjectUpDetail()!=null) {
            if (projectInfoDetail.getProjectUpDetail().getUpFriendBasicInfo()!=null){
                if (projectInfoDetail.getProjectUpDetail().getUpFriendBasicInfo().getFriendUpTypeTxt()!=null){
                    frontEndType = projectInfoDetail.getProjectUpDetail().getUpFriendBasicInfo().getFriendUpTypeTxt();
                }
            }
            if (projectInfoDetail.getProjectUpDetail().getUpEditorRec() != null) {
                if (projectInfoDetail.getProjectUpDetail().getUpEditorRec().getOutId()!=null){
                    outId = projectInfoDetail.getProjectUpDetail().getUpEditorRec().getOutId();
                }
                isOnlineYouxuan = projectInfoDetail.getProjectUpDetail().getUpEditorRec().getOnlineYouxuanId() > 0 ? "1" : "0";
                favorStatus = String.valueOf(projectInfoDetail.getProjectUpDetail().getUpEditorRec().getFavorStatus());
                meetingStatus = String.valueOf(projectInfoDetail.getProjectUpDetail().getUpEditorRec().getMeetingStatus());
            }

        }
            StatisticReporter.getInstance(AppContext.getContext()).addUpExposeStatEvent(getUrlPath(),statisticId,type,"",position,frontEndType,outId,projectId,"1",isOnlineYouxuan,favorStatus,meetingStatus);
    }
}
