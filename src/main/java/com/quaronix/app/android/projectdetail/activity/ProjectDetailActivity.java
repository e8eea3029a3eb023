/*
 * Shows a project's detail screen: a header with logo, title, abstract, financing line and tag
 * chips, a stack of content sections built into projectDetailContainer, a sticky tab bar that
 * follows the scroll position, and a bottom action bar whose layout depends on the user type and
 * the project's visibleType. onCreate binds the views, builds ProjectDetailPresenter from the
 * intent extras and wires the listeners. The presenter then calls back through the
 * ProjectDetailContract methods, chiefly bindProjectInfo and showProjectDetail, to fill the
 * screen. Section scroll offsets are captured asynchronously by global-layout listeners that add
 * measured heights into a shared running total, and both tab clicks and scroll callbacks read
 * those offsets. Exposure and page tracking go through the presenter's updateExposure and the
 * inherited detector, with fillTrackingInfo translating the entry source into detector fields.
 */
package com.quaronix.app.android.projectdetail.activity;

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

import butterknife.ButterKnife;

import com.quaronix.app.android.projectdetail.ProjectDetailResources;
import com.quaronix.app.android.projectdetail.contract.ProjectDetailContract;
import com.quaronix.app.android.projectdetail.helper.DetailSectionBuilder;
import com.quaronix.app.android.projectdetail.helper.ProjectDetailHelper;
import com.quaronix.app.android.projectdetail.helper.UpDetailSectionBuilder;
import com.quaronix.app.android.projectdetail.helper.UpSourceSectionBuilder;
import com.quaronix.app.android.projectdetail.model.ProjectInfoDetail;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail;
import com.quaronix.app.android.projectdetail.presenter.ProjectDetailPresenter;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.tinker.session.UserSession;
import com.quaronix.base.android.ui.loadmore.LoadMoreContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreScrollViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.ui.view.TabViewWithBottomLine;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.WatermarkUtils;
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

/**
 * 项目详情页
 */
public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener,
        ProjectDetailContract, ProjectDetailHelper.DetailHelperCallback {
    /**
     * Sticky tab bar holding the four section tabs; selectTab walks its leading tab children, and
     * onPositionChanged shows or hides it while scrolling.
     */
    LinearLayout mainOrderLayout;
    LinearLayout farecLayout;
    LinearLayout attachLayout;
    TextView seeFaContainer;
    TextView arrangeMeetingTextView;
    /**
     * The four tabs map to the highlight, info, market and similar sections; populateSections
     * shows each one only when the detail carries data for it.
     */
    TabViewWithBottomLine highlightTab;
    TabViewWithBottomLine infoTab;
    TabViewWithBottomLine marketTab;
    TabViewWithBottomLine similarTab;
    SimpleDraweeView projectIcon;
    TextView projectTitleText;
    TextView briefText;
    TextView featureText;
    FlexboxLayout labelFlexbox;
    TextView secretInfoText;
    RelativeLayout detailInfoLayout;
    LinearLayout labelLayout;
    ImageView labelDetailIcon;
    /**
     * Receives every section built by populateSections; it is emptied before each rebuild in
     * showProjectDetail and again in onDestroy.
     */
    LinearLayout projectDetailContainer; // 项目详情区块
    TextView similarProjectText;
    RelativeLayout similarProjectTitle;
    LinearLayout scrollviewContent;
    LoadMoreScrollViewContainer loadMoreContainer;
    QuaronixRefreshLayout refreshLayout;
    DetectorScrollView scrollView;
    /**
     * Three alternative bottom action containers (invalid, normal, faRec); setLikedActionState
     * updates the unliked layout and action text only inside whichever of them is currently
     * visible.
     */
    private RelativeLayout invalidActionContainer;
    private RelativeLayout normalActionContainer;
    private RelativeLayout faRecActionContainer;
    private LinearLayout normalUnlikedLayout;
    private LinearLayout faRecUnlikedLayout;
    private LinearLayout invalidUnlikedLayout;
    private TextView normalActionText;
    private TextView faRecActionText;
    private TextView invalidActionText;
    TextView bpText;
    LinearLayout bpContainer;
    TextView arrangeMeetingText; // 约见文字
    TextView contactAgentActionView;
    TextView contactAgentInvalidView;
    LinearLayout bottomLayout; // 底栏布局
    ImageView returnTopButton; // 返回顶部按钮
    View toolbarLayout; // 标题栏布局
    ImageView backButton; // 返回按钮
    ImageView shareButton; // 分享按钮
    TextView titleTextView; // 标题
    RelativeLayout labelContainer;
    LinearLayout serviceDescContainer;
    Button confirmButton; // 弹出框确定按钮
    LinearLayout descContainer;
    LinearLayout projectMask;
    RelativeLayout mainParent;
    LinearLayout invalidLayout;
    LinearLayout normalLayout;
    private ProjectDetailPresenter presenter;
    /**
     * Agent id from the intent, kept as a string; it is built by concatenating an int, so it is
     * never empty and reads "0" when the extra is absent.
     */
    private String agentIdText;
    private Context appContext;
    private ProjectInfo projectInfo;
    private int projectId;
    /**
     * Viewport rectangle used for exposure checks, built lazily once by getVisibleRect or
     * onPrepare and reused afterwards.
     */
    private Rect visibleRect;
    private final int initialStateOne = 1;
    private final int initialStateTwo = 1;
    private final int initialStateThree = 1;
    /**
     * True when at least three section tabs have data; only then does scrolling reveal the sticky
     * tab bar and move the selection.
     */
    private boolean hasMultipleSections = false;
    /**
     * Running sum of measured section heights, increased by recordSectionOffset listeners in the
     * order they fire and reset to 0 by populateSections.
     */
    private int contentHeight = 0;
    /**
     * Scroll offsets of the first section under each tab, set to -1 until that section's layout
     * listener runs; tab clicks pass them to scrollTo and onPositionChanged compares them with the
     * scroll position.
     */
    int highlightOffset;
    int infoOffset;
    int marketOffset;
    int similarOffset;
    String searchKeyword;

    /**
     * Order matters here: readIntentExtras runs before bindViews, appContext is set before the
     * presenter exists because getVisibleRect and selectTab read it, and bindListeners must follow
     * presenter creation since it hands views to presenter.bindClickListener.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ProjectDetailResources.layout.activity_project_detail);

        ButterKnife.bind(this);

        readIntentExtras();

        bindViews();

        // Paired with ProjectDetailHelper.unregister in onDestroy, so the helper keeps this
        // activity as its callback only between those two calls.
        ProjectDetailHelper.register(this);
        // The intro block and the label block get string tags; both views are later passed to
        // updateExposure together with the section container.
        detailInfoLayout.setTag("SimpleIntroduce");
        labelContainer.setTag("Label");

        appContext = this;

        // The presenter receives the activity as both context and contract, plus the full extras
        // bundle; initialize() is called only after searchKeyword has been read from the same
        // bundle.
        presenter = new ProjectDetailPresenter(this, this.getIntent().getExtras(), this);
        searchKeyword = getIntent().getExtras().getString("BUNDLE_KEY_SEARCH_KEY_WORD");
        presenter.initialize();

        bindListeners();
    }

    /**
     * Reads the agent id and the serialized ProjectInfo stored under "EXTRA"; projectId stays 0
     * when no ProjectInfo is passed, and a non-numeric project id makes parseInt throw during
     * onCreate.
     */
    private void readIntentExtras() {
        agentIdText = "" + getIntent().getExtras().getInt("agent_id", 0);
        projectInfo = (ProjectInfo) getIntent().getExtras().getSerializable("EXTRA");
        if (projectInfo != null) {
            projectId = Integer.parseInt(projectInfo.getProjectId());
        }
    }

    /**
     * Looks up every view by id. The three action containers share child ids, so their children
     * are searched inside each container; an activity-wide lookup would return only the first
     * match.
     */
    private void bindViews() {
        mainOrderLayout = (LinearLayout) findViewById(ProjectDetailResources.id.main_order_layout);
        farecLayout = (LinearLayout) findViewById(ProjectDetailResources.id.ll_layout_farec);
        attachLayout = (LinearLayout) findViewById(ProjectDetailResources.id.ll_bp_action_container);
        seeFaContainer = (TextView) findViewById(ProjectDetailResources.id.ll_see_fa_container);
        arrangeMeetingTextView = (TextView) findViewById(ProjectDetailResources.id.tv_arrange_meeting_txt);
        highlightTab = (TabViewWithBottomLine) findViewById(ProjectDetailResources.id.hightlight_line);
        infoTab = (TabViewWithBottomLine) findViewById(ProjectDetailResources.id.projectinfo_line);
        marketTab = (TabViewWithBottomLine) findViewById(ProjectDetailResources.id.upinfo_line);
        similarTab = (TabViewWithBottomLine) findViewById(ProjectDetailResources.id.similarproject_line);
        projectIcon = (SimpleDraweeView) findViewById(ProjectDetailResources.id.projectItemIcon);
        projectTitleText = (TextView) findViewById(ProjectDetailResources.id.projectItemTitle);
        briefText = (TextView) findViewById(ProjectDetailResources.id.brief_txt);
        featureText = (TextView) findViewById(ProjectDetailResources.id.feature_txt);
        labelFlexbox = (FlexboxLayout) findViewById(ProjectDetailResources.id.label_ll);
        secretInfoText = (TextView) findViewById(ProjectDetailResources.id.secretInfo);
        detailInfoLayout = (RelativeLayout) findViewById(ProjectDetailResources.id.detail_info);
        // Registered here with indexes 0 and 1, which fall to the default branch of
        // recordSectionOffset and only add their heights to contentHeight.
        recordSectionOffset(detailInfoLayout, 0);
        labelLayout = (LinearLayout) findViewById(ProjectDetailResources.id.labelLayout);
        recordSectionOffset(labelLayout, 1);
        labelDetailIcon = (ImageView) findViewById(ProjectDetailResources.id.label_detail);
        projectDetailContainer = (LinearLayout) findViewById(ProjectDetailResources.id.projectDetailContainer);
        similarProjectText = (TextView) findViewById(ProjectDetailResources.id.similar_project_text);
        similarProjectTitle = (RelativeLayout) findViewById(ProjectDetailResources.id.similar_project_title);
        scrollviewContent = (LinearLayout) findViewById(ProjectDetailResources.id.scrollview_content);
        loadMoreContainer = (LoadMoreScrollViewContainer) findViewById(ProjectDetailResources.id.detail_load_more_list_view_container);
        refreshLayout = (QuaronixRefreshLayout) findViewById(ProjectDetailResources.id.refresh_layout);
        scrollView = (DetectorScrollView) findViewById(ProjectDetailResources.id.scroll);
        invalidActionContainer = (RelativeLayout) findViewById(ProjectDetailResources.id.liked_action_invalid_container);
        normalActionContainer = (RelativeLayout) findViewById(ProjectDetailResources.id.liked_action_nomal_container);
        faRecActionContainer = (RelativeLayout) findViewById(ProjectDetailResources.id.liked_action_faRec_container);
        normalUnlikedLayout = (LinearLayout) normalActionContainer.findViewById(ProjectDetailResources.id.ll_unliked);
        normalActionText = (TextView) normalActionContainer.findViewById(ProjectDetailResources.id.tv_liked_action_text);
        faRecUnlikedLayout = (LinearLayout) faRecActionContainer.findViewById(ProjectDetailResources.id.ll_unliked);
        faRecActionText = (TextView) faRecActionContainer.findViewById(ProjectDetailResources.id.tv_liked_action_text);
        invalidUnlikedLayout = (LinearLayout) invalidActionContainer.findViewById(ProjectDetailResources.id.ll_unliked);
        invalidActionText = (TextView) invalidActionContainer.findViewById(ProjectDetailResources.id.tv_liked_action_text);
        bpText = (TextView) findViewById(ProjectDetailResources.id.bp_txt);
        bpContainer = (LinearLayout) findViewById(ProjectDetailResources.id.bp_action_container);
        arrangeMeetingText = (TextView) findViewById(ProjectDetailResources.id.arrange_meeting_txt);
        contactAgentActionView = (TextView) findViewById(ProjectDetailResources.id.contact_agent_action_container);
        contactAgentInvalidView = (TextView) findViewById(ProjectDetailResources.id.contact_agent_invalid_container);
        bottomLayout = (LinearLayout) findViewById(ProjectDetailResources.id.bottomLayout);
        returnTopButton = (ImageView) findViewById(ProjectDetailResources.id.btnReturnTop);
        toolbarLayout = findViewById(ProjectDetailResources.id.toolbar_layout);
        backButton = (ImageView) findViewById(ProjectDetailResources.id.back);
        shareButton = (ImageView) findViewById(ProjectDetailResources.id.share);
        titleTextView = (TextView) findViewById(ProjectDetailResources.id.title);
        labelContainer = (RelativeLayout) findViewById(ProjectDetailResources.id.label_relativelayout);
        serviceDescContainer = (LinearLayout) findViewById(ProjectDetailResources.id.service_desc);
        confirmButton = (Button) findViewById(ProjectDetailResources.id.confirm);
        descContainer = (LinearLayout) findViewById(ProjectDetailResources.id.desc_ll);
        projectMask = (LinearLayout) findViewById(ProjectDetailResources.id.project_mask);
        mainParent = (RelativeLayout) findViewById(ProjectDetailResources.id.main_parent);
        invalidLayout = (LinearLayout) findViewById(ProjectDetailResources.id.invalid_Layout);
        normalLayout = (LinearLayout) findViewById(ProjectDetailResources.id.normal_layout);

        // Each tab click highlights itself by its label text and jumps without animation to the
        // offset captured for its section; the label passed to selectTab must equal the tab's text
        // exactly for the highlight to apply.
        highlightTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab("投资亮点");
                scrollView.scrollTo(0, highlightOffset);
            }
        });

        infoTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab("项目信息");
                scrollView.scrollTo(0, infoOffset);
            }
        });

        marketTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab("市场资讯");
                scrollView.scrollTo(0, marketOffset);
            }
        });

        similarTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab("相似项目");
                scrollView.scrollTo(0, similarOffset);
            }
        });
    }

    /**
     * Page-stay tracking for this screen is created under the PROJECT_VIEW event name.
     */
    @Override protected DetectorInfo getStayDetectorInfo() {
        return detector.createDetectorInfo("PROJECT_VIEW");
    }

    /**
     * Exposure is reported against the current viewport before super.onResume; the null check
     * covers a resume that arrives when onCreate never reached presenter construction.
     */
    @Override protected void onResume() {
        if (presenter != null) {
            presenter.onResume();
            presenter.updateExposure(detailInfoLayout, labelContainer, projectDetailContainer, getVisibleRect(), true);
        }
        super.onResume();
    }

    /**
     * Mirror of onResume: exposure is reported with flag false, then the presenter is paused, both
     * before super.onPause.
     */
    @Override protected void onPause() {
        if (presenter != null) {
            presenter.updateExposure(detailInfoLayout, labelContainer, projectDetailContainer, getVisibleRect(), false);
            presenter.onPause();
        }
        super.onPause();
    }

    /**
     * The refresh layout's tag works as a one-shot flag: bindListeners sets it true, the first
     * focus gain clears it and starts an automatic refresh, and setRefreshFlag can re-arm it so
     * the next focus gain refreshes again.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // The cast unboxes the tag, so it relies on a Boolean having been stored there by
            // bindListeners or setRefreshFlag.
            if (refreshLayout != null && (boolean) refreshLayout.getTag()) {
                refreshLayout.setTag(false);
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Clicks on back, share, the action containers, BP, contact, return-to-top and the meeting
     * views are all routed to the presenter; the description overlay, pull-to-refresh and scroll
     * tracking are handled here.
     */
    private void bindListeners() {
        presenter.bindClickListener(backButton);
        presenter.bindClickListener(shareButton);
        presenter.bindClickListener(normalActionContainer);
        presenter.bindClickListener(invalidActionContainer);
        presenter.bindClickListener(bpContainer);
        presenter.bindClickListener(contactAgentActionView);
        presenter.bindClickListener(contactAgentInvalidView);
        presenter.bindClickListener(returnTopButton);
        presenter.bindClickListener(bpText);
        presenter.bindClickListener(faRecActionContainer);
        presenter.bindClickListener(attachLayout);
        presenter.bindClickListener(seeFaContainer);
        presenter.bindClickListener(arrangeMeetingTextView);
        presenter.bindClickListener(arrangeMeetingText);

        // Confirm closes the tag description overlay and tapping the tag row opens it;
        // onBackPressed closes it too.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonUtils.toggleMaskedView(false, descContainer, projectMask);
            }
        });
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CommonUtils.toggleMaskedView(true, descContainer, projectMask);
            }
        });

        refreshLayout.setTag(true);
        // The refresh indicator stays for at least 1000 ms even when data returns sooner;
        // showProjectDetail also posts refreshComplete 1000 ms after the detail arrives.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the inner scroll view is at its top; the check
                // runs against scrollView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePullDown(frame, scrollView, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.refresh();
            }
        });

        // Scroll callbacks come from the load-more container's listener and drive the
        // return-to-top button, exposure, viewport setup, the toolbar title and the sticky tabs.
        loadMoreContainer.setOnScrollListener(new DetectorScrollView.OnScrollListener() {
            @Override public void onScroll(int position) {
            }

            // The return-to-top button follows a threshold of 30: at exactly 30 both checks pass
            // and the second one wins, leaving it hidden, so it appears from 31 upward.
            @Override public void onScrollOffset(int position) {
                if (position >= 30) {
                    if (returnTopButton.getVisibility() != View.VISIBLE) {
                        returnTopButton.setVisibility(View.VISIBLE);
                    }
                }
                if (position <= 30) {
                    if (returnTopButton.getVisibility() != View.GONE) {
                        returnTopButton.setVisibility(View.GONE);
                    }
                }
            }

            // When scrolling stops, exposure is recomputed against the visible rectangle with flag
            // false.
            @Override public void onScrollStop(int position) {
                if (presenter != null) {
                    presenter.updateExposure(detailInfoLayout, labelContainer, projectDetailContainer, getVisibleRect(), false);
                }

            }

            @Override public void onEnableChanged(boolean enabled) {
            }

            // Builds the cached viewport early with the same formula as getVisibleRect; for
            // example, a 1080 by 1920 screen with a 150-high toolbar and a 144-high bottom bar
            // gives a 1080 by 1626 rectangle.
            @Override public void onPrepare() {
                if (visibleRect == null) {
                    visibleRect = new Rect(0, 0, CommonUtils.getScreenWidth(appContext), CommonUtils.getScreenHeight(appContext) - toolbarLayout.getHeight() - bottomLayout.getHeight());
                }
            }

            @Override public void onPositionChanged(int position) {
                Log.e("position", "relativePosition====" + position);
                // The toolbar title appears only after scrolling past the header title's height
                // plus 5; with a 60-high title, positions up to 65 hide it and 66 shows it.
                if (position <= (projectTitleText.getHeight() + 5)) {
                    setTitleVisibility(View.GONE, View.GONE, View.VISIBLE, 0);
                } else {
                    setTitleVisibility(View.VISIBLE, View.VISIBLE, View.GONE, 1);
                }
                // The checks run from the last section upward, so the deepest section reached
                // wins. With offsets highlight 380, info 800 and market 1500, position 900 selects
                // the info tab. Below every reached offset the bar is hidden. An offset still at
                // -1 counts as reached for any non-negative position.
                if (hasMultipleSections) {
                    if (position >= similarOffset && similarTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("相似项目");
                    } else if (position >= marketOffset && marketTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("市场资讯");
                    } else if (position >= infoOffset && infoTab.getVisibility() == View.VISIBLE) {
                        mainOrderLayout.setVisibility(View.VISIBLE);
                        mainOrderLayout.bringToFront();
                        selectTab("项目信息");
                    } else if (position >= highlightOffset && highlightTab.getVisibility() == View.VISIBLE) {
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

    /**
     * Applies the first status to the toolbar title's visibility.
     */
    private void setTitleVisibility(int firstTitleStatue, int secondTitleStatue, int thirdTitleStatue, float alphaInfairy) {
        titleTextView.setVisibility(firstTitleStatue);
    }

    /**
     * Back first dismisses an open tag description overlay; only when the overlay is hidden does
     * the presenter handle navigation.
     */
    @Override public void onBackPressed() {
        if (descContainer.getVisibility() == View.VISIBLE) {
            CommonUtils.toggleMaskedView(false, descContainer, projectMask);
        } else {
            presenter.handleBack();
        }
    }

    /**
     * Section views are dropped before the presenter is destroyed and the helper unregistered,
     * undoing what onCreate and showProjectDetail set up.
     */
    @Override protected void onDestroy() {
        if (projectDetailContainer != null) {
            projectDetailContainer.removeAllViews();
        }
        presenter.onDestroy();
        ProjectDetailHelper.unregister();
        super.onDestroy();
    }

    /**
     * Fills the header from the list-level ProjectInfo whether or not the full detail is present.
     * A non-empty title triggers the fill; with no title and no detail, the whole scroll view is
     * hidden.
     */
    @Override public void bindProjectInfo(final ProjectInfo projectInfo, ProjectInfoDetail projectInfoDetail) {
        if (!TextUtils.isEmpty(projectInfo.getTitle())) {
            titleTextView.setText(projectInfo.getTitle());
            projectTitleText.setText(projectInfo.getTitle());
            briefText.setText(projectInfo.getAbs());
            // The logo loads through Fresco with a custom hierarchy, reusing the view's previous
            // controller. The listener's b override replaces the icon with a text drawable made
            // from the title's first character, and the title is known to be non-empty at this
            // point.
            if (projectInfo != null && !TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                Uri uri = Uri.parse(projectInfo.getLogoUrl());
                projectIcon.setImageURI(uri);
                BaseControllerListener controllerListener = new BaseControllerListener() {
                    public void a(String id, Throwable throwable) {
                        super.a(id, throwable);
                    }

                    @Override public void b(String id, Throwable throwable) {
                        super.b(id, throwable);
                        projectIcon.setImageDrawable(CommonUtils.createTextDrawable(appContext, "" + projectInfo.getTitle().charAt(0)));
                    }

                    @Override public void a(String id, Object imageInfo) {
                        super.a(id, imageInfo);
                    }

                    @Override public void onFinalImageSet(String s, Object o, Animatable animatable) {
                        super.onFinalImageSet(s, o, animatable);
                    }

                };
                GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(appContext.getResources())
                        .a(400)
                        .a(appContext.getResources().getDrawable(ProjectDetailResources.mipmap.failure_image));
                GenericDraweeHierarchy fadeHierarchy = hierarchyBuilder.build();
                PipelineDraweeControllerBuilder mDraweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setOldController(projectIcon.getController());
                DraweeController controller = mDraweeControllerBuilder
                        .setControllerListener(controllerListener)
                        .build();
                controller.setHierarchy(fadeHierarchy);
                projectIcon.setController(controller);
            }
            // Category chips are bound only when the category list has entries.
            if (projectInfo != null && projectInfo.getFrontendCategories().size() > 0) {
                DetailSectionBuilder.bindCategoryLabels(this, labelFlexbox, projectInfo.getFrontendCategories());
            }
            // visibleType picks the header state: invalid shows the invalid bar, faRec shows the
            // faRec bar, and anything else hides the secret info and shows financing round,
            // location and scale.
            if ("invalid".equals(projectInfo.getVisibleType())) {
                showInvalidState(featureText, projectInfo.getVisibleText(), View.VISIBLE, View.GONE);
            } else if ("faRec".equals(projectInfo.getVisibleType())) {
                showInvalidState(featureText, projectInfo.getVisibleText(), View.GONE, View.VISIBLE);
            } else {
                secretInfoText.setVisibility(View.GONE);
                if (projectInfo != null) {
                    DetailSectionBuilder.bindFinancingInfo(featureText, projectInfo.getFinancingRound(), projectInfo.getLocation(), projectInfo.getFinancingScale());
                }
            }
            // Tag chips are added only by the first call that finds labelLayout empty, so later
            // calls leave the existing tags in place.
            addTagLabels(projectInfo);

            // A non-empty hide reason in the detail hides the tag row, even if tags were just
            // added.
            if (projectInfoDetail != null) {
                if (!TextUtils.isEmpty(projectInfoDetail.getHideReason())) {
                    labelContainer.setVisibility(View.GONE);
                }
            }
        } else {
            if (projectInfoDetail == null) {
                scrollView.setVisibility(View.GONE);
            }
        }

        // Load-more finishes at once when a pull refresh is running, and it is also marked
        // finished right after the handler is set.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override public void onLoadMore(LoadMoreContainer loadMoreContainer2) {
                if (refreshLayout.isRefreshing()) {
                    loadMoreContainer.loadMoreFinish(true, false, false);
                }
            }
        });
        loadMoreContainer.loadMoreFinish(true, false, false);
        // The activity becomes bpContainer's OnClickListener; a view holds a single such listener,
        // so this replaces one set earlier through setOnClickListener.
        bpContainer.setOnClickListener(this);
    }

    /**
     * Main rendering path once the full detail arrives. The refresh spinner always ends after 1000
     * ms. For a non-null detail, the method watermarks and rebuilds the sections, sets the header,
     * decides the bottom bar, and schedules an exposure report another 1000 ms later.
     */
    @Override public void showProjectDetail(String sourceType, String sourceId, final ProjectInfoDetail detail) {
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshLayout.refreshComplete();
            }
        }, 1000);
        if (detail != null) {
            applyWatermark(detail);
            scrollView.setVisibility(View.VISIBLE);
            titleTextView.setText(detail.getTitle());
            projectTitleText.setText(detail.getTitle());
            briefText.setText(detail.getAbs());
            projectDetailContainer.setVisibility(View.VISIBLE);
            // Sections from an earlier detail are cleared here before populateSections adds new
            // ones into the same container.
            projectDetailContainer.removeAllViews();
            if (detail != null && !TextUtils.isEmpty(detail.getLogoUrl())) {
                Uri uri = Uri.parse(detail.getLogoUrl());
                BaseControllerListener controllerListener = new BaseControllerListener() {
                    public void a(String id, Throwable throwable) {
                        super.a(id, throwable);
                    }

                    @Override public void b(String s, Throwable throwable) {
                        super.b(s, throwable);
                        projectIcon.setImageDrawable(CommonUtils.createTextDrawable(appContext, "" + detail.getTitle().charAt(0)));
                    }

                    @Override public void a(String id, Object imageInfo) {
                        super.a(id, imageInfo);
                    }

                    @Override public void onFinalImageSet(String s, Object o, Animatable animatable) {
                        super.onFinalImageSet(s, o, animatable);
                    }
                };
                GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(appContext.getResources())
                        .a(400)
                        .a(appContext.getResources().getDrawable(ProjectDetailResources.mipmap.failure_image));
                GenericDraweeHierarchy fadeHierarchy = hierarchyBuilder.build();
                PipelineDraweeControllerBuilder mDraweeControllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setOldController(projectIcon.getController());
                DraweeController controller = mDraweeControllerBuilder
                        .setControllerListener(controllerListener)
                        .build();
                controller.setHierarchy(fadeHierarchy);
                projectIcon.setController(controller);
            }
            // Sections are built after the header text, so tab visibility and offsets reflect this
            // detail.
            populateSections(sourceType, detail);
            // User type 8 sees the bottom bar only for its own project (isOwn 1), showing the BP
            // entry instead of the normal or invalid layouts. Every other user type gets the bar
            // with BP hidden and actions refreshed by the presenter.
            if (UserSession.getUser().getUserType() == 8) {
                if (detail.getIsOwn() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bpText.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                bpText.setVisibility(View.GONE);
                presenter.refreshBottomActions();
                // Same visibleType split as bindProjectInfo, except that faRec also fills the
                // privilege actions and the category and finance line, and the default branch
                // re-enables load-more and shows the normal actions.
                if ("invalid".equals(detail.getVisibleType())) {
                    showInvalidState(featureText, detail.getVisibleText(), View.VISIBLE, View.GONE);
                } else if ("faRec".equals(detail.getVisibleType())) {
                    showInvalidState(featureText, detail.getVisibleText(), View.GONE, View.VISIBLE);
                    updatePrivilegeActions(detail);
                    bindCategoryAndFinance(detail);
                } else {
                    loadMoreContainer.setEnabled(true);
                    normalLayout.setVisibility(View.VISIBLE);
                    invalidLayout.setVisibility(View.GONE);
                    // When any promotional flag equals 1, the flags are copied into a temporary
                    // ProjectInfo so that addTagLabels can take it. If tags already exist from
                    // bindProjectInfo, nothing new is added, but the row is still made visible.
                    if(detail.getIsHot()==1||detail.getIsNew()==1||detail.getIsService()==1||detail.getIsElite()==1
                            ||detail.getIsTop()==1||detail.getIsSpecial()==1) {
                        ProjectInfo info=new ProjectInfo();
                        info.setIsHot(detail.getIsHot());
                        info.setIsNew(detail.getIsNew());
                        info.setIsElite(detail.getIsElite());
                        info.setIsService(detail.getIsService());
                        info.setIsTop(detail.getIsTop());
                        info.setIsSpecial(detail.getIsSpecial());
                        addTagLabels(info);
                        labelContainer.setVisibility(View.VISIBLE);
                    }
                    secretInfoText.setVisibility(View.GONE);
                    if (detail != null) {
                        DetailSectionBuilder.bindCategoryLabels(this, labelFlexbox, detail.getFrontendCategories());
                        // Location here comes from the detail's city, whereas bindProjectInfo
                        // passes the list item's location.
                        DetailSectionBuilder.bindFinancingInfo(featureText, detail.getFinancingRound(), detail.getCity(), detail.getFinancingScale());
                    }

                }
            }
            presenter.onDetailShown();
            // Exposure runs 1000 ms after the presenter is notified, by which time the rebuilt
            // sections have had a chance to lay out.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    if (presenter != null) {
                        presenter.updateExposure(detailInfoLayout, labelContainer, projectDetailContainer, getVisibleRect(), true);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Builds all sections in a fixed order and registers each one for offset capture; the index
     * passed to recordSectionOffset decides which tab offset, if any, the section sets. Offsets
     * and contentHeight are reset first, so a rebuild measures from zero.
     */
    private void populateSections(String sourceType, final ProjectInfoDetail projectDetail) {
        contentHeight = 0;
        highlightOffset = -1;
        infoOffset = -1;
        marketOffset = -1;
        similarOffset = -1;
        int tabCount = 0;
        if (!TextUtils.isEmpty(projectDetail.getInvestHighLights())) {
            highlightTab.setVisibility(View.VISIBLE);
            tabCount++;
        } else {
            highlightTab.setVisibility(View.GONE);
        }
        // The info tab appears when any one of the company, link, operation, vendor, agent or team
        // fields is non-null.
        if (projectDetail.getCompanyDetails() != null ||
                projectDetail.getLinks() != null ||
                projectDetail.getOperationData() != null ||
                projectDetail.getVendorInfo() != null ||
                projectDetail.getAgentInfo() != null ||
                projectDetail.getTeamInfo() != null) {
            tabCount++;
            infoTab.setVisibility(View.VISIBLE);
        } else {
            infoTab.setVisibility(View.GONE);
        }
        if (projectDetail.getProjectUpDetail() != null) {
            tabCount++;
            marketTab.setVisibility(View.VISIBLE);
        } else {
            marketTab.setVisibility(View.GONE);
        }
        if (projectDetail.getProjectInfos() != null && projectDetail.getProjectInfos().size() > 0) {
            tabCount++;
            similarTab.setVisibility(View.VISIBLE);
        } else {
            similarTab.setVisibility(View.GONE);
        }
        // tabCount above 2 means three or four tabs. With two tabs, for example only highlights
        // and similar projects, the sticky bar does not appear during scroll.
        if (tabCount > 2) {
            hasMultipleSections = true;
        } else {
            hasMultipleSections = false;
        }
        // Indexes 2, 3 and 9 feed only contentHeight; 4 sets the highlight offset, 5 to 8 the info
        // offset, 10 to 14 the market offset and 15 the similar offset. A builder that returns
        // null is skipped by recordSectionOffset.
        recordSectionOffset(DetailSectionBuilder.buildSummarySection(this, projectDetail, projectDetailContainer), 2);
        recordSectionOffset(DetailSectionBuilder.buildSourceInfoSection(this, sourceType, projectDetail, projectDetailContainer), 3);
        recordSectionOffset(DetailSectionBuilder.buildHighlightSection(this, projectDetail, projectDetailContainer), 4);
        recordSectionOffset(DetailSectionBuilder.buildCompanySection(this, projectDetail, projectDetailContainer), 5);

        recordSectionOffset(DetailSectionBuilder.buildContactSection(this, sourceType, projectDetail, projectDetailContainer, detector), 6);
        recordSectionOffset(DetailSectionBuilder.buildOperationSection(this, projectDetail, projectDetailContainer), 7);
        recordSectionOffset(DetailSectionBuilder.buildTeamSection(this, projectDetail, projectDetailContainer), 8);
        recordSectionOffset(DetailSectionBuilder.buildFooterSection(this, projectDetail, projectDetailContainer), 9);

        ProjectUpDetail upItemDetail = projectDetail.getProjectUpDetail();
        if (upItemDetail != null) {
            // Market sections are added one by one only when their data exists, so the first one
            // present among indexes 10 to 14 sets marketOffset.
            if (upItemDetail.getUpSourceType() != -1) {
                recordSectionOffset(UpSourceSectionBuilder.buildSourceSection("from", this, projectDetail, projectDetailContainer), 10);
            }
            if (upItemDetail.getUpEditorRec() != null) {
                recordSectionOffset(UpDetailSectionBuilder.buildEditorRecSection(this, upItemDetail.getUpEditorRec(), projectDetailContainer), 11);
            }
            if (upItemDetail.getUpTeamInfo() != null && upItemDetail.getUpTeamInfo().size() > 0) {
                recordSectionOffset(DetailSectionBuilder.buildUpTeamSection(this, upItemDetail, projectDetailContainer), 12);
            }
            if (upItemDetail.getUpProductInfo() != null && upItemDetail.getUpProductInfo().size() > 0) {
                recordSectionOffset(UpDetailSectionBuilder.buildProductSection(this, upItemDetail.getUpProductInfo(), projectDetailContainer), 13);
            }
            if (upItemDetail.getUpFinanceHistory() != null && upItemDetail.getUpFinanceHistory().size() > 0) {
                recordSectionOffset(UpDetailSectionBuilder.buildFinanceHistorySection(this, upItemDetail.getUpFinanceHistory(), projectDetailContainer), 14);
            }
        }

        if (projectDetail.getProjectInfos() != null && projectDetail.getProjectInfos().size() > 0) {
            recordSectionOffset(DetailSectionBuilder.buildSimilarProjectsSection(this, projectDetail, projectDetailContainer), 15);
        }
    }

    /**
     * The watermark drawable made from the detail's text becomes the container background; when
     * none is produced, the background is plain white.
     */
    private void applyWatermark(ProjectInfoDetail projectInfoDetail) {
        Drawable drawable = WatermarkUtils.createWatermark(this, projectInfoDetail.getWatermarkText());
        if (drawable != null) {
            projectDetailContainer.setBackgroundDrawable(drawable);
        } else {
            projectDetailContainer.setBackgroundColor(getResources().getColor(ProjectDetailResources.color.white));
        }
    }

    /**
     * Shows the restricted header state. The passed TextView gets the tip only when it is
     * non-empty, so an empty tip keeps the previous text. The normal action layout and tag row are
     * hidden, and the invalid and faRec bars take the given visibilities.
     */
    private void showInvalidState(TextView secretInfoText, String tipString, int invalidVisibility, int farecVisibility) {
        if (!TextUtils.isEmpty(tipString)) {
            secretInfoText.setText(tipString);
        }
        secretInfoText.setVisibility(View.VISIBLE);
        labelFlexbox.setVisibility(View.VISIBLE);
        invalidLayout.setVisibility(invalidVisibility);
        farecLayout.setVisibility(farecVisibility);
        normalLayout.setVisibility(View.GONE);
        labelContainer.setVisibility(View.GONE);
    }

    /**
     * Only the first privilege entry is read: its value becomes the meeting button text, and a
     * type of viewContact swaps that button for the see-contact view. The attachment action shows
     * only when attachSize is positive.
     */
    private void updatePrivilegeActions(ProjectInfoDetail projectInfoDetail) {
        if (projectInfoDetail.getPrivilegeDataList() != null) {
            if (projectInfoDetail.getPrivilegeDataList().size() > 0) {
                arrangeMeetingTextView.setText(projectInfoDetail.getPrivilegeDataList().get(0).getValue());
            }
        }
        if (projectInfoDetail.getAttachSize() > 0) {
            attachLayout.setVisibility(View.VISIBLE);
        } else {
            attachLayout.setVisibility(View.GONE);
        }
        if (projectInfoDetail.getPrivilegeDataList() != null && projectInfoDetail.getPrivilegeDataList().size() > 0
                && projectInfoDetail.getPrivilegeDataList().get(0).getType().equals("viewContact")) {
            seeFaContainer.setVisibility(View.VISIBLE);
            arrangeMeetingTextView.setVisibility(View.GONE);
        } else {
            seeFaContainer.setVisibility(View.GONE);
            arrangeMeetingTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same category and financing bindings as the default branch of showProjectDetail, with the
     * city as location.
     */
    private void bindCategoryAndFinance(ProjectInfoDetail projectInfoDetail) {
        DetailSectionBuilder.bindCategoryLabels(this, labelFlexbox, projectInfoDetail.getFrontendCategories());
        DetailSectionBuilder.bindFinancingInfo(featureText, projectInfoDetail.getFinancingRound(), projectInfoDetail.getCity(), projectInfoDetail.getFinancingScale());
    }

    /**
     * Tags are tried in the fixed order special, top, elite, new, and each call passes the current
     * child count. If only top and new are 1, top receives 0 (no divider, row made visible) and
     * new receives 1 (divider kept).
     */
    private void addTagLabels(ProjectInfo projectInfo) {
        if (labelLayout.getChildCount() == 0) {
            addTagView(labelLayout.getChildCount(), projectInfo.getIsSpecial(), "该项目仅对部分投资人开放浏览", "专属浏览项目", "专属", ProjectDetailResources.color.c5599FF, ProjectDetailResources.drawable.shape_tag_project_zhuanshu);
            addTagView(labelLayout.getChildCount(), projectInfo.getIsTop(), "根据投资人行为计算出的优质项目", "Top项目", "TOP", ProjectDetailResources.color.c8673F5, ProjectDetailResources.drawable.shape_tag_project_top);
            addTagView(labelLayout.getChildCount(), projectInfo.getIsElite(), "根据核心机构与投资人的行为精选项目", "精选品质", "精", ProjectDetailResources.color.cFF8470, ProjectDetailResources.drawable.shape_tag_project_jing);
            addTagView(labelLayout.getChildCount(), projectInfo.getIsNew(), "最近三天内上线", "最新上线", "新", ProjectDetailResources.color.c6BBDB6, ProjectDetailResources.drawable.shape_tag_project_new);
        }
    }

    /**
     * For a flag of 1, inflates two views: a description row (tag, explanatory text, vertical
     * divider) appended to the overlay's serviceDescContainer, and a compact chip appended to
     * labelLayout with 6dp side margins. Any other flag value adds nothing. backgroundColor
     * carries a drawable resource id used as a background.
     */
    private void addTagView(int verticalLinePosition, int tag, String descString, String labelString, String tagString, int textColor, int backgroundColor) {
        int firstChildPosition = 0;
        if (tag == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(CommonUtils.dip2px(this, 6), 0, CommonUtils.dip2px(this, 6), 0);
            View descriptionLayout = getLayoutInflater().inflate(ProjectDetailResources.layout.service_desc_layout, null, false);
            ImageView descriptionVerline = (ImageView) descriptionLayout.findViewById(ProjectDetailResources.id.desc_line);
            TextView descriptionLabel = (TextView) descriptionLayout.findViewById(ProjectDetailResources.id.label_tag_txt);
            TextView descriptionText = (TextView) descriptionLayout.findViewById(ProjectDetailResources.id.desc_txt);
            descriptionLabel.setText(tagString);
            descriptionLabel.setTextColor(getResources().getColor(textColor));
            descriptionLabel.setBackgroundResource(backgroundColor);
            descriptionText.setText(descString);
            serviceDescContainer.addView(descriptionLayout);
            View view = getLayoutInflater().inflate(ProjectDetailResources.layout.label_layout, null, false);
            TextView tagTextView = (TextView) view.findViewById(ProjectDetailResources.id.label_tag_txt);
            TextView labelTextView = (TextView) view.findViewById(ProjectDetailResources.id.label_txt);
            labelTextView.setText(labelString);
            tagTextView.setTextColor(getResources().getColor(textColor));
            tagTextView.setBackgroundResource(backgroundColor);
            tagTextView.setText(tagString);
            // Only the tag added while labelLayout is still empty hides the divider in its
            // description row and reveals the tag container.
            if (verticalLinePosition == firstChildPosition) {
                descriptionVerline.setVisibility(View.GONE);
                labelContainer.setVisibility(View.VISIBLE);
            }
            labelLayout.addView(view, layoutParams);
        }
    }

    /**
     * Toggles the whole section container between visible and gone.
     */
    @Override public void setContainerVisible(boolean isShowOrigin, String sectionContent) {
        if (isShowOrigin) {
            projectDetailContainer.setVisibility(View.VISIBLE);
        } else {
            projectDetailContainer.setVisibility(View.GONE);
        }
    }

    /**
     * When the main activity is no longer alive, a LAUNCH record is created through the inherited
     * detector.
     */
    @Override public void launchMainIfNeeded() {
        if (!isIsMainActivityAlive() && detector != null) {
            detector.createDetectorInfo("LAUNCH");
        }
    }

    @Override public void setArrangeMeetingText(String investorText) {
        arrangeMeetingText.setText(investorText);
    }

    @Override public void setContactAgentVisibility(int visible) {
        contactAgentActionView.setVisibility(visible);
    }

    /**
     * showLiked hides the unliked layout and shows the action text in each visible container;
     * false does the opposite.
     */
    @Override public void setLikedActionVisibility(boolean showLiked) {
        if (showLiked) {
            setLikedActionState(View.GONE, View.VISIBLE);
        } else {
            setLikedActionState(View.VISIBLE, View.GONE);
        }
    }

    /**
     * Containers that are hidden at call time are skipped, so their children keep their earlier
     * state until this runs while they are visible.
     */
    public void setLikedActionState(int unlikedActionVisibility, int likedActionVisibility) {
        if (invalidActionContainer.getVisibility() == View.VISIBLE) {
            invalidUnlikedLayout.setVisibility(unlikedActionVisibility);
            invalidActionText.setVisibility(likedActionVisibility);
        }
        if (faRecActionContainer.getVisibility() == View.VISIBLE) {
            faRecUnlikedLayout.setVisibility(unlikedActionVisibility);
            faRecActionText.setVisibility(likedActionVisibility);
        }
        if (normalActionContainer.getVisibility() == View.VISIBLE) {
            normalUnlikedLayout.setVisibility(unlikedActionVisibility);
            normalActionText.setVisibility(likedActionVisibility);
        }
    }

    /**
     * bottomLayout supplies the window; with NO_GRAVITY and offsets (0, 0), the popup is placed at
     * that window's top-left before update() refreshes it.
     */
    @Override public void showPopupAtBottom(PopupWindow popupWindow) {

        int[] location = new int[2];

        bottomLayout.getLocationOnScreen(location);
        popupWindow.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update();
    }

    /**
     * Optional fields are set only when meaningful: objectId and type when positive, way and
     * duration when non-empty. Otherwise the DetectorInfo keeps its own values. Here duration goes
     * into the duration field.
     */
    @Override public void trackEvent(String first, String second, long objectId, int type, String way, String duration) {
        DetectorInfo detectorInfo = detector.createDetectorInfo(first, second);
        if (objectId > 0) {
            detectorInfo.setObjectId(objectId);
        }
        if (type > 0) {
            detectorInfo.setIntValue1(type);
        }
        if (!TextUtils.isEmpty(way)) {
            detectorInfo.setStrValue1(way);
        }
        if (!TextUtils.isEmpty(duration)) {
            detectorInfo.setDuration(duration);
        }

        detector.report(detectorInfo);
    }

    /**
     * Unlike trackEvent, duration is stored as strValue2, and stayTime takes the duration field.
     */
    @Override
    public void trackEventWithDuration(String first, String second, long objectId, int type, String way, String duration, String stayTime) {
        DetectorInfo detectorInfo = detector.createDetectorInfo(first, second);
        if (objectId > 0) {
            detectorInfo.setObjectId(objectId);
        }
        if (type > 0) {
            detectorInfo.setIntValue1(type);
        }
        if (!TextUtils.isEmpty(way)) {
            detectorInfo.setStrValue1(way);
        }
        if (!TextUtils.isEmpty(duration)) {
            detectorInfo.setStrValue2(duration);
        }
        if (!TextUtils.isEmpty(stayTime)) {
            detectorInfo.setDuration(stayTime);
        }

        detector.report(detectorInfo);
    }

    @Override public void onPullEnabledChanged(boolean enable) {
    }

    /**
     * Re-arms or disarms the one-shot automatic refresh checked in onWindowFocusChanged.
     */
    @Override public void setRefreshFlag(boolean refresh) {
        refreshLayout.setTag(refresh);
    }

    @Override public void scrollToTop() {
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Fills the page-level detector record from the entry source only when the record, the project
     * and scrollView all exist. The project id must parse as a long and agentIdText as an int.
     * intValue1 starts as the agent id, but several branches overwrite it with the presenter's
     * module id.
     */
    @Override public void fillTrackingInfo(final ProjectInfo projectInfo, String from, String subType, String tagValue, String source) {
        if (pageDetectorInfo != null) {
            if (projectInfo != null) {
                if (!TextUtils.isEmpty(projectInfo.getProjectId())) {
                    pageDetectorInfo.setObjectId(Long.parseLong(projectInfo.getProjectId()));
                }
                if (scrollView != null) {
                    if (!TextUtils.isEmpty(agentIdText)) {
                        pageDetectorInfo.setIntValue1(Integer.parseInt(agentIdText));
                    }
                    pageDetectorInfo.setStrValue2(tagValue);
                    pageDetectorInfo.setStrValue3(source);
                    // from is matched case-sensitively, so "similar" and "SIMILAR" take different
                    // branches. An unknown non-empty value falls through to the last branch in
                    // upper case, so "feed" becomes "FEED".
                    if ("share".equals(from)) {
                        pageDetectorInfo.setStrValue1("SHARE");
                        if (!TextUtils.isEmpty(subType)) {
                            // The share platform comes from subType; non-numeric text and the
                            // value -1 both leave intValue3 untouched.
                            int sharePlatform = -1;
                            try {
                                sharePlatform = Integer.parseInt(subType);
                            } catch (Exception e) {
                                sharePlatform = -1;
                            }
                            if (sharePlatform != -1) {
                                pageDetectorInfo.setIntValue3(sharePlatform);
                            }
                        }
                    } else if ("push".equals(from)) {
                        pageDetectorInfo.setStrValue1("PUSH");
                    } else if ("search".equals(from)) {
                        pageDetectorInfo.setSubtype("12");
                        pageDetectorInfo.setStrValue1("SEARCH");
                    } else if ("hot_search".equals(from)) {
                        pageDetectorInfo.setSubtype("12");
                        pageDetectorInfo.setStrValue1("HOT_SEARCH");
                    } else if ("agent_online".equals(from)) {
                        pageDetectorInfo.setStrValue1("AGENT_ONLINE");
                    } else if ("all".equals(from)) {
                        pageDetectorInfo.setStrValue1("ALL");
                    } else if ("banner".equals(from)) {
                        pageDetectorInfo.setStrValue1("BANNER");
                    } else if ("similar".equals(from)) {
                        pageDetectorInfo.setStrValue1("SIMILAR");
                    } else if ("submit_meeting".equals(from)) {
                        pageDetectorInfo.setStrValue1("SUBMIT_MEETING");
                    } else if ("subscribe".equals(from)) {
                        pageDetectorInfo.setStrValue1("SUBSCRIBE");
                    } else if ("meeting".equals(from)) {
                        pageDetectorInfo.setStrValue1("MEETING");
                    } else if ("im_message".equals(from)) {
                        pageDetectorInfo.setStrValue1("IM_MESSAGE");
                    } else if ("system_message".equals(from)) {
                        pageDetectorInfo.setStrValue1("SYSTEM_MESSAGE");
                    } else if ("HTML".equals(from)) {
                        pageDetectorInfo.setStrValue1("HTML");
                    } else if ("COLLECT".equals(from)) {
                        pageDetectorInfo.setSubtype("2");
                        pageDetectorInfo.setStrValue1("COLLECT");
                    } else if ("MEETING_RATE".equals(from)) {
                        pageDetectorInfo.setSubtype("3");
                        pageDetectorInfo.setStrValue1("MEETING_RATE");
                    } else if ("MEETING_COUNT".equals(from)) {
                        pageDetectorInfo.setSubtype("4");
                        pageDetectorInfo.setStrValue1("MEETING_COUNT");
                    } else if ("INVESTOR_GRADE".equals(from)) {
                        pageDetectorInfo.setSubtype("5");
                        pageDetectorInfo.setStrValue1("INVESTOR_GRADE");
                    } else if ("DAILY".equals(from)) {
                        pageDetectorInfo.setSubtype("6");
                        pageDetectorInfo.setStrValue1("DAILY");
                    } else if ("HOME".equals(from)) {
                        pageDetectorInfo.setSubtype("8");
                        pageDetectorInfo.setStrValue1("HOME");
                    } else if ("AGENT_RECOMMEND".equals(from)) {
                        pageDetectorInfo.setSubtype("11");
                        pageDetectorInfo.setStrValue1("AGENT_RECOMMEND");
                    } else if ("AGENT_FORWARD".equals(from)) {
                        pageDetectorInfo.setStrValue1("AGENT_FORWARD");
                    } else if ("QUARONIX".equals(from)) {
                        pageDetectorInfo.setSubtype("9");
                        pageDetectorInfo.setStrValue1("QUARONIX");
                    } else if ("AGENT_SUBS".equals(from)) {
                        pageDetectorInfo.setSubtype("10");
                        pageDetectorInfo.setStrValue1("AGENT_SUBS");
                    } else if ("BRAND_COLUMN".equals(from)) {
                        // The brand column subtype is the module id plus 100, so module 7 gives
                        // "107"; general projects add 200 instead, giving "207".
                        pageDetectorInfo.setSubtype("" + (this.presenter.getModuleId() + 100));
                        pageDetectorInfo.setStrValue1("BRAND_COLUMN");
                        pageDetectorInfo.setIntValue1(this.presenter.getModuleId());
                    } else if ("GENERAL_PROJECT".equals(from)) {
                        pageDetectorInfo.setSubtype("" + (this.presenter.getModuleId() + 200));
                        pageDetectorInfo.setStrValue1("GENERAL_PROJECT");
                        // The module position is recorded only for the rp_top module subtype.
                        if ("rp_top".equals(this.presenter.getModuleSubType())) {
                            pageDetectorInfo.setIntValue2(this.presenter.getModulePosition());
                        }
                        pageDetectorInfo.setIntValue1(this.presenter.getModuleId());
                    } else if ("TEST_ELITE".equals(from)) {
                        pageDetectorInfo.setSubtype("14");
                        pageDetectorInfo.setStrValue1("TEST_ELITE");
                        pageDetectorInfo.setIntValue2(this.presenter.getModulePosition());
                        pageDetectorInfo.setIntValue1(this.presenter.getModuleId());
                    } else if ("HISTORY".equals(from)) {
                        // HISTORY sets only the subtype, leaving strValue1 as it was.
                        pageDetectorInfo.setSubtype("13");
                    } else if ("HOME_RSS_TAB".equals(from) || "HOME_ORDER_TAB".equals(from) || "BRAND_DETAIL".equals(from)) {
                        // These three sources share subtype 15 and keep the raw from value as
                        // strValue1; strValue2 is set to tagValue again.
                        pageDetectorInfo.setSubtype("15");
                        pageDetectorInfo.setIntValue1(this.presenter.getModuleId());
                        pageDetectorInfo.setStrValue1(from);
                        pageDetectorInfo.setStrValue2(tagValue);
                    } else if ("SIMILAR".equals(from)) {
                        pageDetectorInfo.setSubtype("17");
                        pageDetectorInfo.setStrValue1("SIMILAR");
                    } else if (!TextUtils.isEmpty(from)) {
                        pageDetectorInfo.setStrValue1(from.toUpperCase());
                    }
                }
            }
        }
    }

    /**
     * Cached after the first call: the screen width by the screen height minus the toolbar and
     * bottom bar heights read at that moment. Later height changes are not picked up.
     */
    public Rect getVisibleRect() {
        if (visibleRect == null) {
            visibleRect = new Rect(0, 0, CommonUtils.getScreenWidth(appContext), CommonUtils.getScreenHeight(appContext) - toolbarLayout.getHeight() - bottomLayout.getHeight());
        }
        return visibleRect;
    }

    @Override
    public void onEventMainThread(MessageEvent event) {
        // Code 22 starts an automatic refresh, 75 shows the wait dialog and 76 hides it; any other
        // code is ignored.
        if (event.getCode() == 22) {
            refreshLayout.autoRefresh();
        } else if (event.getCode() == 75) {
            showWaitDialog();
        } else if (event.getCode() == 76) {
            hideWaitDialog();
        }
    }

    @Override public void reloadData() {
        presenter.reload();
    }

    /**
     * Walks mainOrderLayout's children from the start and stops at the first child that is not a
     * tab. The tab whose text equals the label turns bold and dark, and all others turn normal
     * weight and lighter.
     */
    private void selectTab(String tabText) {
        int count = 0;
        while (count < mainOrderLayout.getChildCount() && (mainOrderLayout.getChildAt(count) instanceof TabViewWithBottomLine)) {
            TabViewWithBottomLine text = (TabViewWithBottomLine) mainOrderLayout.getChildAt(count);
            if (tabText.equals(text.getText())) {
                text.setSelected(true);
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                text.setTextColor(appContext.getResources().getColor(ProjectDetailResources.color.text_black));
            } else {
                text.setSelected(false);
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                text.setTextColor(appContext.getResources().getColor(ProjectDetailResources.color.text_color));
            }
            count++;
        }
    }

    // Records the scroll offset of each tab's first section once the section has been laid out
    private void recordSectionOffset(final View view, final int sectionIndex) {
        // Offsets depend on the order in which layout listeners fire: each listener reads
        // contentHeight before adding its own height, so the value it sees is the total height of
        // views whose listeners ran earlier.
        if (view != null) {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so each view adds its height
                    // once per registration; a rebuild registers the sections again after
                    // populateSections has reset the sum.
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(this);
                    }
                    int initialHeight = view.getMeasuredHeight();
                    switch (sectionIndex) {
                        case 4:
                            // The offset is the section's accumulated start minus 40dp. For
                            // example, with sections of 300 and 200 before it and a density of 3,
                            // the offset is 500 - 120 = 380.
                            highlightOffset = contentHeight - CommonUtils.dip2px(ProjectDetailActivity.this, 40);
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // Only the first info section measured sets infoOffset; later ones in
                            // 5 to 8 just add their height.
                            if (infoOffset == -1) {
                                infoOffset = contentHeight - CommonUtils.dip2px(ProjectDetailActivity.this, 40);
                            }
                            break;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            // As with the info tab, the first market section measured fixes
                            // marketOffset, and the rest only grow contentHeight.
                            if (marketOffset == -1) {
                                marketOffset = contentHeight - CommonUtils.dip2px(ProjectDetailActivity.this, 40);
                            }
                            break;
                        case 15:
                            similarOffset = contentHeight - CommonUtils.dip2px(ProjectDetailActivity.this, 40);
                            break;
                        default:
                            break;
                    }
                    contentHeight += initialHeight;
                }
            });
        }

    }
}
