/*
 * Binds one project's detail page inside a pager item and serves as the ProjectView that a
 * ProjectDetailPresenter drives. bind hands off to setupContent, which writes the project into the
 * shared extras Bundle. On the first bind it creates the presenter; on later binds it passes the
 * presenter new arguments instead. It also installs a pull-to-refresh handler whose refresh asks
 * the presenter to fetch the detail. The presenter answers through showProjectDetail for the
 * header and through showDetailInfo, which clears detailContainer and rebuilds it from the
 * add…Section methods in a fixed order. The refreshLayout tag holds a pending-refresh flag shared
 * by setupContent, setEditable, setRefreshPending and finishPendingRefresh, and setExtras must run
 * before the first bind.
 */
package com.quaronix.project.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreScrollViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;
import com.quaronix.project.activity.ProjectDetailScrollActivity;
import com.quaronix.project.adapter.ViewPagerAdapter;
import com.quaronix.project.view.ProjectView;
import com.quaronix.project.model.ProjectInfoDetail;
import com.quaronix.project.presenter.ProjectDetailPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each view reference is looked up once in the constructor and reused on every bind, so one holder
 * can show different projects in turn. Only the detail sections and the label chips are torn down
 * and rebuilt on each load.
 */
public class ProjectDetailHolder extends BaseViewHolder<ProjectInfoDetail> implements ProjectView {

    private ImageView collectImage;
    private TextView likedActionText;
    private ImageView collectImageInvalid;
    private TextView likedInvalidText;
    private TextView bpText;
    private LinearLayout bpActionContainer;
    private TextView arrangeMeetingText;
    private LinearLayout arrangeMeetingContainer;
    private SimpleDraweeView icon;
    private TextView titleView;
    private TextView infoView;
    private TextView financialView;
    private LinearLayout labelContainer;
    private TextView secretInfoView;
    private LinearLayout detailInfoLayout;
    private LinearLayout labelLayout;
    private LinearLayout detailContainer;
    private LoadMoreScrollViewContainer loadMoreContainer;

    private QuaronixRefreshLayout refreshLayout;
    private DetectorScrollView scrollView;
    private LinearLayout bottomLayout;
    private ImageView returnTopButton;
    private View toolbarLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView shareButton;

    /**
     * Created in the constructor and never replaced, so the scroll listener and the refresh
     * handler always talk to the same instance and share its currentColor state.
     */
    private ToolbarFader toolbarFader;
    private RelativeLayout labelRelativeLayout;
    private LinearLayout likedActionContainer;
    private LinearLayout likedInvalidContainer;
    private LinearLayout contactAgentContainer;
    private LinearLayout contactAgentInvalidContainer;

    private LinearLayout descLayout;//项目简述
    private LinearLayout projectMask;
    private Button confirmButton;
    private RelativeLayout mainParent;
    /**
     * Supplied by the owner through setExtras and mutated by setupContent, which puts the current
     * project under the "EXTRA" key before handing the Bundle to the presenter. It is also read
     * for "brand_id" when a view record is written.
     */
    private Bundle extras;

    /**
     * Built lazily, once, by getVisibleRect or onLayoutReady, and then reused for every exposure
     * report. It therefore reflects the toolbar and bottom bar heights at the moment of its first
     * creation.
     */
    private Rect visibleRect;

    private LinearLayout invalidLayout;
    private LinearLayout normalLayout;
    private LinearLayout serviceDescLayout;
    private LinearLayout placeholderContainer;


    /**
     * Wall-clock millis set by markStartTime. It stays 0 until that call, in which case
     * getElapsedTime returns the full current epoch time.
     */
    private long startTime;
    /**
     * When true, showProjectInfo tags the PROJECT_VIEW record with "PAGER" in its second string
     * slot. That tag can later be overwritten by sources such as HOME_RSS_TAB that also write that
     * slot.
     */
    private boolean fromPager = false;
    private ProjectDetailPresenter presenter;
    /**
     * Stored and returned for the owner only; nothing in this holder reads it for layout.
     */
    private int pageIndex = 0;
    /**
     * Title shown in the toolbar once it fades in. It is set by showProjectDetail and again by
     * showDetailInfo, so the later of the two calls wins.
     */
    private String projectTitle = "";
    private int screenWidth;
    private int screenHeight;
    private Context context;
    /**
     * Singleton used for all analytics records written here (links, launches, submissions, saves,
     * views). Records are built with createWith… and persisted through saveSafely.
     */
    private DetectorInfoManager statisticManager;

    /**
     * screenWidth and screenHeight are kept for sizing the link tiles and the watermark tile. The
     * context is used for inflation, resources and navigation, and recordLaunch casts it to
     * ProjectDetailScrollActivity.
     */
    public ProjectDetailHolder(View itemView, Context context, int screenWidth, int screenHeight){
        super(itemView,context);
        this.context = context;
        statisticManager = DetectorInfoManager.getInstance(context);

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        arrangeMeetingContainer = (LinearLayout)itemView.findViewById(R.id.arrange_meeting_container);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.projectItemIcon);
        titleView = (TextView)itemView.findViewById(R.id.projectItemTitle);
        infoView = (TextView)itemView.findViewById(R.id.projectItemInfo);
        financialView = (TextView)itemView.findViewById(R.id.txtProjectFinancial);
        labelContainer = (LinearLayout)itemView.findViewById(R.id.label_ll);
        secretInfoView = (TextView)itemView.findViewById(R.id.secretInfo);
        detailInfoLayout = (LinearLayout)itemView.findViewById(R.id.detail_info);
        labelLayout = (LinearLayout)itemView.findViewById(R.id.labelLayout);
        detailContainer = (LinearLayout)itemView.findViewById(R.id.projectDetailContainer);
        loadMoreContainer = (LoadMoreScrollViewContainer)itemView.findViewById(R.id.detail_load_more_list_view_container);
        refreshLayout = (QuaronixRefreshLayout)itemView.findViewById(R.id.refresh_layout);
        scrollView = (DetectorScrollView)itemView.findViewById(R.id.scroll);

        likedActionContainer = (LinearLayout)itemView.findViewById(R.id.liked_action_container);
        likedInvalidContainer = (LinearLayout)itemView.findViewById(R.id.liked_action_invalid_container);
        // The liked and liked-invalid containers reuse the same child ids, so each lookup is
        // scoped to its own container. This yields two separate icon/text pairs that setCollected
        // keeps in sync.
        collectImage = (ImageView)likedActionContainer.findViewById(R.id.imgCollect);
        likedActionText = (TextView)likedActionContainer.findViewById(R.id.liked_action_text);
        collectImageInvalid = (ImageView)likedInvalidContainer.findViewById(R.id.imgCollect);
        likedInvalidText = (TextView)likedInvalidContainer.findViewById(R.id.liked_action_text);
        bpText = (TextView)itemView.findViewById(R.id.bp_txt);
        bpActionContainer = (LinearLayout)itemView.findViewById(R.id.bp_action_container);
        arrangeMeetingText = (TextView)itemView.findViewById(R.id.arrange_meeting_txt);
        contactAgentContainer = (LinearLayout)itemView.findViewById(R.id.contact_agent_action_container);
        contactAgentInvalidContainer = (LinearLayout)itemView.findViewById(R.id.contact_agent_invalid_container);

        bottomLayout = (LinearLayout)itemView.findViewById(R.id.bottomLayout);
        returnTopButton = (ImageView)itemView.findViewById(R.id.btnReturnTop);
        toolbarLayout = itemView.findViewById(R.id.toolbar_layout);
        backButton = (ImageView)itemView.findViewById(R.id.back);
        shareButton = (ImageView)itemView.findViewById(R.id.share);
        titleText = (TextView)itemView.findViewById(R.id.title);

        labelRelativeLayout = (RelativeLayout)itemView.findViewById(R.id.label_relativelayout);
        serviceDescLayout = (LinearLayout)itemView.findViewById(R.id.service_desc);
        confirmButton = (Button) itemView.findViewById(R.id.confirm);
        descLayout = (LinearLayout) itemView.findViewById(R.id.desc_ll);
        projectMask = (LinearLayout) itemView.findViewById(R.id.project_mask);
        mainParent = (RelativeLayout)itemView.findViewById(R.id.main_parent);
        invalidLayout = (LinearLayout)itemView.findViewById(R.id.invalid_Layout);
        normalLayout = (LinearLayout)itemView.findViewById(R.id.normal_layout);

        // String tags label these views. Together with the tags set on the dynamic sections, they
        // travel with the views that reportExposure receives.
        detailInfoLayout.setTag("SimpleIntroduce");
        labelRelativeLayout.setTag("Label");

        // Raises the toolbar above its siblings so it stays drawn over the scroll content it fades
        // against.
        toolbarLayout.bringToFront();
        toolbarFader = new ToolbarFader();
    }

    /**
     * Runs on every rebind of this holder. position is forwarded to setupContent, where 0 means
     * refresh immediately.
     */
    @Override
    public void bind(ProjectInfoDetail projectInfoDetail, int position) {
        setupContent(projectInfoDetail, position);
    }

    // 记录数据加载结束的时间起始点
    public void markStartTime(){
        // Paired with getElapsedTime, which subtracts this value when a PROJECT_VIEW record is
        // written. Call it when the load starts, or the reported duration is measured from the
        // epoch.
        startTime = System.currentTimeMillis();
    }

    /**
     * Must be called before the first bind: setupContent writes into this Bundle without a null
     * check, and the presenter is built from it.
     */
    public void setExtras(Bundle extras){
        this.extras = extras;
    }

    /**
     * If the description sheet is open, a back action closes it with the same animation the
     * confirm button uses. Otherwise the back action goes to the presenter. This requires at least
     * one prior bind, since presenter is created there.
     */
    public void toggleDescription(){
        if(descLayout.getVisibility() == View.VISIBLE){
            CommonUtils.animateLayouts(false,descLayout,projectMask);
        }else{
            presenter.onBack();
        }
    }

    /**
     * Empties the dynamic sections and ends the presenter's life. This requires the presenter
     * created by the first bind, and a later showDetailInfo on this holder would still call into
     * the same presenter.
     */
    public void clearDetailViews(){
        if(detailContainer != null){
            detailContainer.removeAllViews();
        }
        presenter.onDestroy();
    }

    /**
     * Called from bind for every project this holder shows. The presenter and the click listeners
     * are created only once per holder. The PtrHandler is replaced on each call, so a pull always
     * fetches the project bound most recently.
     */
    private void setupContent(final ProjectInfoDetail projectInfoDetail, int position) {

        // Marks a refresh as pending. position 0 clears the mark right after refreshing. For any
        // other position it stays true until finishPendingRefresh or setRefreshPending consumes or
        // changes it.
        refreshLayout.setTag(true);

        // 第一次加载项目详情页的时候,presenter未被初始化
        extras.putSerializable("EXTRA", projectInfoDetail.getProjectInfo());
        // First bind: the presenter is created from extras, shown, and then used to wire
        // listeners; setupListeners needs it, so the order matters. Later binds reuse it, passing
        // the updated Bundle and re-reading its arguments.
        if(presenter == null){
            presenter = new ProjectDetailPresenter(this, extras, context);
            presenter.onShow();
            setupListeners();
        }else{
            presenter.setArguments(extras);
            presenter.readArguments();
        }
        // The refresh indicator is kept visible for at least 1000 ms, even if the fetch returns
        // sooner.
        refreshLayout.setLoadingMinTime(1000);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when scrollView itself is at its top, not the content
                // view the library passes in. So a page scrolled down scrolls rather than starting
                // a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (toolbarFader != null)
                    toolbarFader.applyTransparentStyle();

                // The toolbar is reset to transparent first, because the header is pulled back
                // into view. The presenter then fetches, and its answer arrives through
                // showProjectDetail and showDetailInfo.
                presenter.fetchDetailByInfo(projectInfoDetail);
            }
        });

        // Only the item at position 0 refreshes as soon as it is bound. It scrolls to the top and
        // clears the pending mark, so finishPendingRefresh will not refresh it a second time.
        if (position == 0) {
            scrollView.scrollTo(0, 0);
            refreshLayout.autoRefresh();
            refreshLayout.setTag(false);
        }

    }

    @Override
    public void showPopupAt(PopupWindow popup, View view){
        if (mainParent != null) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(mainParent.getWidth(),
                            View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(mainParent.getHeight(),
                            View.MeasureSpec.UNSPECIFIED));
            popup.showAtLocation(mainParent, Gravity.TOP, 0, mainParent.getHeight()- view.getMeasuredHeight());
        }
    }

    /**
     * Runs once per holder, right after the presenter is created. The toolbar and bottom-bar views
     * route their clicks through the presenter, while the description sheet's open and close
     * clicks are handled here.
     */
    private void setupListeners(){
        // bind click events
        presenter.bindClickListeners(backButton);
        presenter.bindClickListeners(shareButton);
        presenter.bindClickListeners(likedActionContainer);
        presenter.bindClickListeners(likedInvalidContainer);
        presenter.bindClickListeners(bpActionContainer);
        presenter.bindClickListeners(contactAgentContainer);
        presenter.bindClickListeners(contactAgentInvalidContainer);
        presenter.bindClickListeners(returnTopButton);
        presenter.bindClickListeners(bpText);
        presenter.bindClickListeners(arrangeMeetingContainer);

        // The confirm button and the label row drive the same animateLayouts helper: false hides
        // descLayout and its mask, true shows them.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.animateLayouts(false, descLayout, projectMask);
            }
        });

        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.animateLayouts(true,descLayout,projectMask);
            }
        });

        // An empty listener still makes the mask clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        projectMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // One listener covers the scroll-related behaviour: the return-to-top button, exposure
        // reporting when a scroll ends, caching the visible rectangle, and the toolbar fade.
        loadMoreContainer.setOnScrollListener(new DetectorScrollView.OnScrollListener() {


            @Override
            public void onScrollStart(int scrollX) {}

            @Override
            public void onScrolled(int scrollY) {
                // The two checks run in order, so at exactly 30 px the button is first shown and
                // then hidden, and it ends hidden. It is visible only above 30 px. The visibility
                // guards avoid resetting an unchanged state on every scroll event.
                if(scrollY >= 30 && returnTopButton.getVisibility() != View.VISIBLE){
                    returnTopButton.setVisibility(View.VISIBLE);
                }

                if(scrollY <= 30 && returnTopButton.getVisibility() != View.GONE){
                    returnTopButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollEnd(int scrollX) {
                if(presenter != null){
                    // Reports exposure after each scroll stops, passing false as the last
                    // argument. The report made after a load passes true instead.
                    presenter.reportExposure(detailInfoLayout,labelRelativeLayout,detailContainer,
                            getVisibleRect(),false);
                }
            }

            @Override
            public void onTouchChanged(boolean isHandUp) {

            }

            @Override
            public void onLayoutReady() {
                // Caches the same rectangle that getVisibleRect builds: full screen width by
                // content height minus the toolbar and bottom bar heights. For example, a 2000 px
                // content height, a 150 px toolbar and a 120 px bottom bar give a 1730 px tall
                // rectangle.
                if (visibleRect == null) {
                    visibleRect = new Rect(0, 0,
                            CommonUtils.getScreenWidth(context),
                            CommonUtils.getContentHeight(context) - toolbarLayout.getHeight() - bottomLayout.getHeight());
                }
            }

            @Override
            public void onToolbarScroll(int newScrollY) {
                // Forwards the toolbar scroll offset to the fader, which maps it to a transparent,
                // fading or opaque toolbar.
                if (toolbarFader != null)
                    toolbarFader.onScrollChanged(newScrollY);
            }
        });
    }


    /**
     * Clamps a negative span to 0, which happens if the clock moves backwards after markStartTime.
     * The value is returned as a double only for string formatting in showProjectInfo, where it
     * renders with a ".0" suffix.
     */
    private double getElapsedTime(){
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;

        return elapsedTime >= 0 ? elapsedTime : 0;
    }


    /**
     * With no brand entries the method adds nothing. The section reuses the generic detail layout
     * but hides its title, its title row and its common content, and shows only the link area that
     * holds the brand cards.
     */
    private void addBrandSection(final ProjectInfoDetail projectInfoDetail){

        if(projectInfoDetail == null || projectInfoDetail.getBrandInfos() == null || projectInfoDetail.getBrandInfos().size() == 0){
            return;
        }

        // The layout is inflated without a parent, so the LayoutParams set on each card below are
        // the only sizing it gets.
        View brandSectionView = LayoutInflater.from(context).inflate(R.layout.view_project_info_detail,null,false);
        TextView tagTitleText = (TextView)brandSectionView.findViewById(R.id.tagTitle);
        LinearLayout titleLayout = (LinearLayout)brandSectionView.findViewById(R.id.title_layout);
        tagTitleText.setVisibility(View.GONE);
        View commonContentLayout = brandSectionView.findViewById(R.id.commonContentLayout);
        commonContentLayout.setVisibility(View.GONE);
        View linkContentLayout = brandSectionView.findViewById(R.id.linkContentLayout);
        linkContentLayout.setVisibility(View.VISIBLE);
        LinearLayout linkTitleLayout = (LinearLayout)brandSectionView.findViewById(R.id.linkGroups);
        linkTitleLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);


        View moreBrandView = LayoutInflater.from(context).inflate(R.layout.view_project_link,null,false);
        final LinearLayout moreBrandLayout = (LinearLayout)moreBrandView.findViewById(R.id.linkContainer);

        // Single brand: one full-width card goes straight into the link area, and the method
        // returns inside the loop. Several brands: each card is 310 dp wide and goes into the
        // linkContainer of a view_project_link row, which is attached after the loop.
        for(final BrandInfo brandInfo: projectInfoDetail.getBrandInfos()){
            View oneBrandView = LayoutInflater.from(context).inflate(R.layout.column_recommend_item_layout,null,false);
            SimpleDraweeView brandIcon = (SimpleDraweeView)oneBrandView.findViewById(R.id.columnIcon);
            TextView brandNameText = (TextView)oneBrandView.findViewById(R.id.name_txt);
            TextView brandTitleText = (TextView)oneBrandView.findViewById(R.id.title);
            TextView columnTipText = (TextView)oneBrandView.findViewById(R.id.recommend_column_txt);

            if(!TextUtils.isEmpty(brandInfo.getAvatar())){
                brandIcon.setImageURI(Uri.parse(brandInfo.getAvatar()));
            }

            if(!TextUtils.isEmpty(brandInfo.getEditorName())){
                brandNameText.setText(brandInfo.getEditorName());
            }

            if(!TextUtils.isEmpty(brandInfo.getTitle())){
                brandTitleText.setText(brandInfo.getTitle());
            }

            if(!TextUtils.isEmpty(brandInfo.getIntro())) {
                columnTipText.setText(brandInfo.getIntro());
            }

            oneBrandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    // parseInt throws NumberFormatException if the brand id is not a plain
                    // integer. openBrandColumn, by contrast, falls back to 0. The route also
                    // receives the title and a fixed source tag.
                    extras.putInt("brand_id", Integer.parseInt(brandInfo.getBrandId()));
                    extras.putString("brand_title", brandInfo.getTitle());
                    extras.putString("sourceForCount", "DETAIL_RSS_AD");
                    RouteHelper.navigateByUserStatus(extras, "/projectlist/brandColumnProject", -1, context);
                }
            });


            // The size is checked inside the loop, so in the one-brand case this branch runs on
            // the first and only pass. The 10 dp margins match the multi-card branch.
            if(projectInfoDetail.getBrandInfos().size() == 1){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(CommonUtils.dpToPx(context,10),
                        CommonUtils.dpToPx(context,10),
                        CommonUtils.dpToPx(context, 10),
                        CommonUtils.dpToPx(context, 10));
                oneBrandView.setLayoutParams(layoutParams);
                linkTitleLayout.addView(oneBrandView);
                detailContainer.addView(brandSectionView);
                return;
            }else{
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dpToPx(context,310), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(CommonUtils.dpToPx(context, 10),
                        CommonUtils.dpToPx(context, 10),
                        CommonUtils.dpToPx(context, 10),
                        CommonUtils.dpToPx(context, 10));
                oneBrandView.setLayoutParams(layoutParams);
                moreBrandLayout.addView(oneBrandView);
            }
        }

        // Reached only with two or more brands, since the single-brand path has already returned.
        linkTitleLayout.addView(moreBrandView);
        detailContainer.addView(brandSectionView);
    }

    /**
     * Adds the highlight text under its title when investHighLights is not empty. Otherwise the
     * method returns without adding a section.
     */
    private void addHighlightSection(ProjectInfoDetail projectDetail) {
        if(projectDetail == null || TextUtils.isEmpty(projectDetail.getInvestHighLights())){
            return;
        }

        View projectHeightLightView = LayoutInflater.from(context).inflate(R.layout.view_project_info_detail,null,
                false);

        TextView highlightscontentTitle = (TextView) projectHeightLightView.findViewById(R.id.tagTitle);
        LinearLayout highlightsGroupsLayout = (LinearLayout) projectHeightLightView.findViewById(R.id.tagGroups);
        TextView lightpintsContent = (TextView) projectHeightLightView.findViewById(R.id.tagContent);


        lightpintsContent.setVisibility(View.VISIBLE);
        highlightscontentTitle.setText(R.string.project_detail_highlight);

        lightpintsContent.setText(projectDetail.getInvestHighLights());
        projectHeightLightView.setTag("Highlight");
        detailContainer.addView(projectHeightLightView);
    }

    /**
     * Adds one tile per link that has a non-empty URL. If every link lacks a URL, the section is
     * still added with an empty tile row. projectId must parse as a long, or the click handler
     * throws when it records the tap.
     */
    private void addLinkSection(final String projectId, ProjectInfoDetail projectDetail) {

        if(projectDetail == null || projectDetail.getLinks() == null || projectDetail.getLinks().size() <= 0){
            return;
        }
        View linkTagView = LayoutInflater.from(context).inflate(R.layout.view_project_info_detail,null,false);
        TextView linkTitleTxt = (TextView) linkTagView.findViewById(R.id.tagTitle);
        View commonContentLayout = linkTagView.findViewById(R.id.commonContentLayout);
        commonContentLayout.setVisibility(View.GONE);

        View linkContentLayout = linkTagView.findViewById(R.id.linkContentLayout);
        linkContentLayout.setVisibility(View.VISIBLE);
        LinearLayout linkTitleLayout = (LinearLayout)linkTagView.findViewById(R.id.linkGroups);
        linkTitleLayout.setVisibility(View.VISIBLE);


        linkTitleTxt.setText(R.string.project_detail_link_title);

        View linkBodyView = LayoutInflater.from(context).inflate(R.layout.view_project_link,null,false);
        LinearLayout linkLayout = (LinearLayout) linkBodyView.findViewById(R.id.linkContainer);

        DisplayMetrics metrics = new DisplayMetrics();
        // Three and a half tiles fit across the screen, leaving the half tile as a visual cue to
        // scroll. For example, a 1080 px screen gives 308 px wide tiles that are 80 dp tall.
        int containerwidth =  (int) (screenWidth/3.5);
        int containerheight = CommonUtils.dpToPx(context,80);

        for(final ProjectInfoDetail.LinkInfo linkInfo : projectDetail.getLinks()){
            if(!TextUtils.isEmpty(linkInfo.getUrl())){
                View linkInfoView = LayoutInflater.from(context).inflate(R.layout.view_link_info_item,null,false);
                linkInfoView.setLayoutParams(new LinearLayout.LayoutParams(containerwidth,containerheight));
                TextView nameText = (TextView)linkInfoView.findViewById(R.id.txtLinkName);
                ImageView typeImage = (ImageView)linkInfoView.findViewById(R.id.imgLinkType);
                // The icon is chosen by the link type string. An unrecognized type keeps whatever
                // image the item layout defines.
                switch (linkInfo.getType()){
                    case "android":
                        typeImage.setImageResource(R.mipmap.ic_link_type_android);
                        break;
                    case "ios":
                        typeImage.setImageResource(R.mipmap.ic_link_type_apple);
                        break;
                    case "website":
                        typeImage.setImageResource(R.mipmap.ic_link_type_web);
                        break;
                    case "video":
                        typeImage.setImageResource(R.mipmap.ic_link_type_video);
                        break;
                    case "account":
                        typeImage.setImageResource(R.mipmap.ic_link_type_text);
                        break;
                    case "LINK_TYPE_DEFAULT":
                        typeImage.setImageResource(R.mipmap.ic_link_type_all);
                        break;
                    default:break;
                }
                View layout = linkInfoView.findViewById(R.id.linkInfoLayout);
                nameText.setText(linkInfo.getName());
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every tap is logged as a PROJECT_LINK record carrying the project id and
                        // the link name and URL, whatever the link type, before the link is acted
                        // on.
                        DetectorInfo info = statisticManager.createWithType("PROJECT_LINK");
                        info.setObjectId(Long.parseLong(projectId));
                        info.setStrValue1(linkInfo.getName());
                        info.setStrValue2(linkInfo.getUrl());
                        statisticManager.saveSafely(info);
                        switch (linkInfo.getType()){
                            case "account":
                                // An "account" link is not opened. Its name and URL are shown as
                                // the title and body of an OK dialog, and the positive callback
                                // only performs the default behaviour.
                                CommonUtils.createOkDialog(context, linkInfo.getName(), linkInfo.getUrl(), new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);

                                    }
                                }).show();
                                break;
                            case "android":
                            case "ios":
                            case "website":
                            case "video":
                            case "LINK_TYPE_DEFAULT":
                            default:
                                // Every other type, including unknown ones, opens in an external
                                // ACTION_VIEW activity. This happens only when the URL starts with
                                // "http", which also covers "https"; other URLs are ignored
                                // silently.
                                if(!TextUtils.isEmpty(linkInfo.getUrl()) && linkInfo.getUrl().startsWith("http")){
                                    Uri uri = Uri.parse(linkInfo.getUrl());
                                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                                    context.startActivity(intent);
                                }
                                break;
                        }
                    }
                });
                linkLayout.addView(linkInfoView);
            }
        }

        linkTitleLayout.addView(linkBodyView);
        linkTagView.setTag("Link");
        detailContainer.addView(linkTagView);
    }

    /**
     * Adds one row per team member, with name, position and intro, under the team title. An empty
     * or null list adds nothing.
     */
    private void addTeamSection(ProjectInfoDetail projectDetail){
        if(projectDetail == null || projectDetail.getTeamInfo() == null || projectDetail.getTeamInfo().size() <= 0){
            return;
        }
        View projectView = LayoutInflater.from(context).inflate(R.layout.view_project_info_detail,null,
                false);
        TextView teamContentTitle = (TextView) projectView.findViewById(R.id.tagTitle);
        teamContentTitle.setText(R.string.project_detail_team_info_title);

        LinearLayout teamLayout = (LinearLayout) projectView.findViewById(R.id.tagGroups);
        teamLayout.setVisibility(View.VISIBLE);
        TextView teamContent = (TextView) projectView.findViewById(R.id.tagContent);


        int i = 0;
        //始终显示全部
        for (ProjectInfoDetail.TeamInfo teamInfo : projectDetail.getTeamInfo()) {
            LinearLayout tagGroups = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.team_member_info, null);
            tagGroups.setTag("infoId" + teamInfo.getInfoId());
            TextView teamMemberName = (TextView) tagGroups.findViewById(R.id.team_info_name);
            TextView teamMemberPosition = (TextView) tagGroups.findViewById(R.id.team_info_position);
            TextView teamMemberInfo = (TextView) tagGroups.findViewById(R.id.team_info_intro);
            teamMemberName.setText(teamInfo.getName());
            teamMemberPosition.setText(teamInfo.getPosition());
            teamMemberInfo.setText(teamInfo.getInfo());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 20;
            // The first row gets its default layout; each later row gets a 20 px top margin, so
            // the spacing falls only between rows. The margin is in raw pixels, not dp.
            if (i == 0) {
                teamLayout.addView(tagGroups);
            } else {
                teamLayout.addView(tagGroups, layoutParams);
            }
            i++;
        }
        projectView.setTag("Team");
        detailContainer.addView(projectView);
    }
    /**
     * Adds the operation text under its title when it is non-empty. The section is tagged
     * "Option".
     */
    private void addOperationSection(ProjectInfoDetail projectDetail){

        if(projectDetail == null || projectDetail.getOperationData() == null || projectDetail.getOperationData().length() <= 0){
            return;
        }
        View projectOperationInfo = LayoutInflater.from(context).inflate(R.layout.view_project_info_detail,null,
                false);
        TextView operationContent = (TextView) projectOperationInfo.findViewById(R.id.tagTitle);
        operationContent.setText(R.string.project_detail_op_data_title);
        TextView operationInfoContent = (TextView) projectOperationInfo.findViewById(R.id.tagContent);
        operationInfoContent.setVisibility(View.VISIBLE);
        operationInfoContent.setText(projectDetail.getOperationData());
        projectOperationInfo.setTag("Option");
        detailContainer.addView(projectOperationInfo);
    }

    /**
     * Adds one titled paragraph per company detail entry, each tagged "project_detail_" plus its
     * index, starting at 0.
     */
    private void addCompanySection(ProjectInfoDetail projectDetail) {
        if(projectDetail == null || projectDetail.getCompanyDetails() == null || projectDetail.getCompanyDetails().size() <= 0){
            return;
        }
        View projectInfoDetailView = LayoutInflater.from(context).inflate(R.layout.view_project_info_detail,null,
                false);
        TextView companyContentTitle = (TextView) projectInfoDetailView.findViewById(R.id.tagTitle);
        companyContentTitle.setText(R.string.project_detail_intro_title);
        LinearLayout projectInfoTagGroups = (LinearLayout) projectInfoDetailView.findViewById(R.id.tagGroups);
        projectInfoTagGroups.setVisibility(View.VISIBLE);


        int i = 0;

        //始终显示全部
        for (ProjectInfoDetail.CompanyDetail companyDetailInfo : projectDetail.getCompanyDetails()) {
            LinearLayout companyInfoView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.project_detail_info_common_layout, null);
            companyInfoView.setTag("project_detail_" + i);
            TextView titleName = (TextView) companyInfoView.findViewById(R.id.project_intro_detail_title);
            TextView companyInfo = (TextView) companyInfoView.findViewById(R.id.project_intro_detail_content);
            // A title that is blank after trimming is replaced by its one-based position: the
            // third entry (i = 2) shows "3.". getTitle must not return null here, because trim is
            // called on it.
            if (companyDetailInfo.getTitle().trim().length() > 0) {
                titleName.setText(companyDetailInfo.getTitle());
            } else {
                titleName.setText((i + 1) + ".");
            }
            companyInfo.setText(companyDetailInfo.getContent());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.topMargin = 13;

            // As with the team rows, only rows after the first get the 13 px top margin.
            if (i == 0) {
                projectInfoTagGroups.addView(companyInfoView);
            } else {
                projectInfoTagGroups.addView(companyInfoView, param);
            }
            i++;
        }

        projectInfoDetailView.setTag("DetailIntroduce");
        detailContainer.addView(projectInfoDetailView);
    }

    /**
     * Used only when showDetailInfo receives no detail from a "network_error" source; the view is
     * placed inside the otherwise cleared container.
     */
    private void addNetworkErrorView() {
        View errorView = LayoutInflater.from(context).inflate(R.layout.network_error_layout,null,false);
        detailContainer.addView(errorView);
    }

    /**
     * Shows at most three brand consultants in three fixed slots of one layout. Each slot gets an
     * avatar, a name, a star-level badge, a follow toggle and a click that opens that brand's
     * column.
     */
    private void addConsultantSection(ProjectInfoDetail projectDetail) {
        if (projectDetail == null || projectDetail.getBrandInfos() == null || projectDetail.getBrandInfos().size() <= 0) {
            return;
        }

        View consultantInfoDetailView = LayoutInflater.from(context).inflate(R.layout.item_brand_info, detailContainer, false);

        RelativeLayout firstInfoLayout = (RelativeLayout) consultantInfoDetailView.findViewById(R.id.first_brand_info);
        SimpleDraweeView firstConsultantIconSDV = (SimpleDraweeView) consultantInfoDetailView.findViewById(R.id.first_consultant_icon);
        ImageView firstStarLevelImg = (ImageView) consultantInfoDetailView.findViewById(R.id.first_star_level);
        TextView firstNameTxt = (TextView) consultantInfoDetailView.findViewById(R.id.first_brand_name);
        final TextView firstFocusTxt = (TextView) consultantInfoDetailView.findViewById(R.id.first_brand_focus);

        RelativeLayout secondInfoLayout = (RelativeLayout) consultantInfoDetailView.findViewById(R.id.second_brand_info);
        SimpleDraweeView secondConsultantIconSDV = (SimpleDraweeView) consultantInfoDetailView.findViewById(R.id.second_consultant_icon);
        ImageView secondStarLevelImg = (ImageView) consultantInfoDetailView.findViewById(R.id.second_star_level);
        TextView secondNameTxt = (TextView) consultantInfoDetailView.findViewById(R.id.second_brand_name);
        final TextView secondFocusTxt = (TextView) consultantInfoDetailView.findViewById(R.id.second_brand_focus);

        RelativeLayout thirdInfoLayout = (RelativeLayout) consultantInfoDetailView.findViewById(R.id.third_brand_info);
        SimpleDraweeView thirdConsultantIconSDV = (SimpleDraweeView) consultantInfoDetailView.findViewById(R.id.third_consultant_icon);
        ImageView thirdStarLevelImg = (ImageView) consultantInfoDetailView.findViewById(R.id.third_star_level);
        TextView thirdNameTxt = (TextView) consultantInfoDetailView.findViewById(R.id.third_brand_name);
        final TextView thirdFocusTxt = (TextView) consultantInfoDetailView.findViewById(R.id.third_brand_focus);

        //设置Icon信息
        Resources res=context.getResources();
        // Both drawables get bounds equal to their intrinsic size, which ImageSpan needs in order
        // to draw them inline at the text baseline.
        Drawable unfocusDrawable = res.getDrawable(R.mipmap.consultant_focus);
        Drawable focusedDrawable = res.getDrawable(R.mipmap.consultant_focused);
        unfocusDrawable.setBounds(0, 0, unfocusDrawable.getIntrinsicWidth(), unfocusDrawable.getIntrinsicHeight());
        focusedDrawable.setBounds(0, 0, focusedDrawable.getIntrinsicWidth(), focusedDrawable.getIntrinsicHeight());
        ImageSpan unfocusIconSpan = new ImageSpan(unfocusDrawable, ImageSpan.ALIGN_BASELINE);
        ImageSpan focusedIconSpan = new ImageSpan(focusedDrawable, ImageSpan.ALIGN_BASELINE);
        // The span replaces the first of the three leading spaces with the icon, leaving two
        // spaces before the label. The same two SpannableString instances are shared by all three
        // slots and by every later rebind of the buttons.
        final SpannableString  unfocusString = new SpannableString("   关注");
        final SpannableString  focusedString = new SpannableString("   已关注");
        unfocusString.setSpan(unfocusIconSpan,0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        focusedString.setSpan(focusedIconSpan,0,1,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The loop count is capped at three. For example, five brands fill all three slots, while
        // two brands leave the third slot invisible.
        int maxIconNum = projectDetail.getBrandInfos().size() > 3 ? 3 :projectDetail.getBrandInfos().size();
        for (int i = 0; i< maxIconNum; i++) {
            switch (i){
                case 0:
                    // Slots two and three start INVISIBLE rather than GONE, so the row keeps its
                    // spacing. Each later case makes its own slot visible only when that entry is
                    // non-null.
                    secondInfoLayout.setVisibility(View.INVISIBLE);
                    thirdInfoLayout.setVisibility(View.INVISIBLE);
                    if(projectDetail.getBrandInfos().get(0) == null){
                        break;
                    }
                    final BrandInfo firstBrandInfo = projectDetail.getBrandInfos().get(0);
                    if (!TextUtils.isEmpty(firstBrandInfo.getAvatar())) {
                        firstConsultantIconSDV.setImageURI(Uri.parse(firstBrandInfo.getAvatar()));
                    }
                    if (!TextUtils.isEmpty(firstBrandInfo.getName())) {
                        firstNameTxt.setText(firstBrandInfo.getName());
                    }
                    bindFocusButton(firstFocusTxt, firstBrandInfo, unfocusString, focusedString);

                    setStarLevel(firstStarLevelImg, firstBrandInfo.getStar());
                    firstInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           openBrandColumn(firstBrandInfo.getBrandId(),firstBrandInfo.getTitle());
                        }
                    });
                    break;
                case 1:
                    if(projectDetail.getBrandInfos().get(1) == null){
                        break;
                    }
                    // A null entry at index 1 or 2 leaves that slot invisible. A null entry at
                    // index 0 leaves the first slot showing the layout's defaults.
                    secondInfoLayout.setVisibility(View.VISIBLE);
                    final BrandInfo secondBrandInfo = projectDetail.getBrandInfos().get(1);
                    if (!TextUtils.isEmpty(secondBrandInfo.getAvatar())) {
                        secondConsultantIconSDV.setImageURI(Uri.parse(secondBrandInfo.getAvatar()));
                    }
                    if (!TextUtils.isEmpty(secondBrandInfo.getName())) {
                        secondNameTxt.setText(secondBrandInfo.getName());
                    }
                    bindFocusButton(secondFocusTxt, secondBrandInfo, unfocusString, focusedString);
                    setStarLevel(secondStarLevelImg, secondBrandInfo.getStar());
                    secondInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openBrandColumn(secondBrandInfo.getBrandId(),secondBrandInfo.getTitle());
                        }
                    });
                    break;
                case 2:
                    if(projectDetail.getBrandInfos().get(2) == null){
                        break;
                    }
                    thirdInfoLayout.setVisibility(View.VISIBLE);
                    final BrandInfo thirdBrandInfo = projectDetail.getBrandInfos().get(2);
                    if (!TextUtils.isEmpty(thirdBrandInfo.getAvatar())) {
                        thirdConsultantIconSDV.setImageURI(Uri.parse(thirdBrandInfo.getAvatar()));
                    }
                    if (!TextUtils.isEmpty(thirdBrandInfo.getName())) {
                        thirdNameTxt.setText(thirdBrandInfo.getName());
                    }
                    bindFocusButton(thirdFocusTxt, thirdBrandInfo, unfocusString, focusedString);
                    setStarLevel(thirdStarLevelImg, thirdBrandInfo.getStar());
                    thirdInfoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openBrandColumn(thirdBrandInfo.getBrandId(),thirdBrandInfo.getTitle());
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        detailContainer.addView(consultantInfoDetailView);
    }

    /**
     * Used by the consultant slots. A brand id that fails to parse is logged and sent as 0, rather
     * than aborting the navigation.
     */
    private void openBrandColumn(String brandId,String brandTitle){
        int projectBrandId = 0;
        Bundle columnExtras = new Bundle();
        try {
            projectBrandId = Integer.parseInt(brandId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        columnExtras.putInt("brand_id", projectBrandId);
        columnExtras.putString("brand_title", brandTitle);
        RouteHelper.navigateByUserStatus(columnExtras, "/projectlist/brandColumnProject", 0, context);
    }

    /**
     * S, A and B map to their own badges. "C" and every other value fall through to the C badge.
     * The argument must not be null, because switching on a null string throws.
     */
    private void setStarLevel(ImageView starImg, String star){
        switch (star){
            case "S":
                starImg.setImageResource(R.mipmap.recommand_type_s);
                break;
            case "A":
                starImg.setImageResource(R.mipmap.recommand_type_a);
                break;
            case "B":
                starImg.setImageResource(R.mipmap.recommand_type_b);
                break;
            case "C":
            default:
                starImg.setImageResource(R.mipmap.recommand_type_c);
        }
    }

    /**
     * focused == 0 shows the follow state, and any other value shows the followed state. The click
     * listener reads brandInfo at click time, so each tap toggles from whatever the current value
     * is.
     */
    private void bindFocusButton(final TextView focusTxt, final BrandInfo brandInfo, final SpannableString unfocusString, final SpannableString focusedString){
        // The initial look is taken from brandInfo. The same three-step styling (text, background,
        // colour) is repeated in the click handler and again in the error rollback.
        if (brandInfo.getFocused() == 0) {
            focusTxt.setText(unfocusString);
            focusTxt.setBackgroundResource(R.drawable.bg_consultant_focus);
            focusTxt.setTextColor(context.getResources().getColor(R.color.color_recommand_expand));
        }else{
            focusTxt.setText(focusedString);
            focusTxt.setBackgroundResource(R.drawable.bg_consultant_focused);
            focusTxt.setTextColor(context.getResources().getColor(R.color.border_type_icon));
        }
        focusTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button and brandInfo flip before the request is sent. A failed request
                // flips them back.
                if (brandInfo.getFocused() == 0) {
                    focusTxt.setText(focusedString);
                    focusTxt.setBackgroundResource(R.drawable.bg_consultant_focused);
                    focusTxt.setTextColor(context.getResources().getColor(R.color.border_type_icon));
                    brandInfo.setFocused(1);
                    Toast.makeText(context,"关注成功！该专栏推荐的项目排序将会靠前",Toast.LENGTH_SHORT).show();
                    // The request sends 1 to follow and 0 to unfollow, using the current user
                    // token and the brand id. Success needs no UI change, because the UI has
                    // already been updated.
                    ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), brandInfo.getBrandId(), 1, new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        }

                        @Override
                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                            // The rollback restores the old flag and then re-runs bindFocusButton.
                            // That restyles the button and installs a fresh click listener, so the
                            // next tap starts from the restored state.
                            brandInfo.setFocused(0);
                            bindFocusButton(focusTxt, brandInfo, unfocusString, focusedString);
                        }
                    });
                }else{
                    focusTxt.setText(unfocusString);
                    focusTxt.setBackgroundResource(R.drawable.bg_consultant_focus);
                    focusTxt.setTextColor(context.getResources().getColor(R.color.color_recommand_expand));
                    focusTxt.setTextColor(context.getResources().getColor(R.color.color_recommand_expand));
                    brandInfo.setFocused(0);

                    ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), brandInfo.getBrandId(), 0, new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        }

                        @Override
                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                            brandInfo.setFocused(1);
                            bindFocusButton(focusTxt, brandInfo, unfocusString, focusedString);
                        }
                    });
                }
            }
        });

    }

    /**
     * Adds a tappable card for the vendor that has a non-null vendor record. The avatar, name and
     * project count are each filled only when non-empty.
     */
    private void addVendorSection(final ProjectInfoDetail projectDetail){
        if(projectDetail == null || projectDetail.getVendorInfo() == null){
            return;
        }

        View vendorSectionView = LayoutInflater.from(context).inflate(R.layout.vendor_info_layout, detailContainer, false);
        SimpleDraweeView vendorIcon = (SimpleDraweeView) vendorSectionView.findViewById(R.id.vendor_icon);
        TextView reports = (TextView) vendorSectionView.findViewById(R.id.title);
        TextView reportsCount = (TextView) vendorSectionView.findViewById(R.id.count);

        if (!TextUtils.isEmpty(projectDetail.getVendorInfo().getAvatar())) {
            vendorIcon.setImageURI(Uri.parse(projectDetail.getVendorInfo().getAvatar()));
        }

        if(!TextUtils.isEmpty(projectDetail.getVendorInfo().getName())){
            reports.setText(projectDetail.getVendorInfo().getName());
        }

        if(!TextUtils.isEmpty(projectDetail.getVendorInfo().getProjectNum())){
            reportsCount.setText(projectDetail.getVendorInfo().getProjectNum());
        }

        vendorSectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vendor link URL is read when the card is tapped, not when it is built, and
                // it is opened in the in-app web route under a fixed Bundle key.
                RouteHelper.navigateWithString("BUNDLE_KEY_WEB_URL",
                        projectDetail.getVendorInfo().getLinkUrl(), "/main/webiewforjs",
                        -1, context);
            }
        });

        detailContainer.addView(vendorSectionView);
    }

    /**
     * Skipped when hasMeetingInfo is 0. When meetings exist, one styled line is added per meeting.
     * When none exist, the fallback block shows the accepted cities and whether conference calls
     * are accepted.
     */
    private void addMeetingSection(final String projectId,ProjectInfoDetail projectDetail){
        if(projectDetail == null || projectDetail.getHasMeetingInfo() == 0){
            return;
        }

        View meetingInfoView = LayoutInflater.from(context).inflate(
                R.layout.view_project_info_detail,null,false);

        LinearLayout meetingInfo = (LinearLayout)meetingInfoView.findViewById(R.id.meeting_info);
        TextView availableCityView = (TextView)meetingInfoView.findViewById(R.id.available_city);
        TextView availableMeetingView = (TextView)meetingInfoView.findViewById(R.id.available_meeting);

        TextView title = (TextView)meetingInfoView.findViewById(R.id.tagTitle);
        title.setText(R.string.project_detail_meeting_title);

        //会议展示方式
        LinearLayout NewmeetingLayout = (LinearLayout) meetingInfoView.findViewById(R.id.tagGroups);
        TextView meetingContent = (TextView) meetingInfoView.findViewById(R.id.tagContent);

            // This branch also gathers the current user's feedback meetings and hands them to the
            // presenter. The list is replaced each time, even when it is empty.
            if (projectDetail.getMeetings() != null && projectDetail.getMeetings().size() > 0) {
                NewmeetingLayout.setVisibility(View.VISIBLE);
                ArrayList<FeedbackMeetingInfo> feedbackMeetingInfos = new ArrayList<>();
                for (ProjectInfoDetail.MeetingInfo meeting : projectDetail.getMeetings()) {
                    String investorId = meeting.getInvestorId();
                    String type = meeting.getType();
                    if (AppContext.getApplicationLike().getUserID().equals(investorId) && (!TextUtils.isEmpty(type) &&
                            !"arranging".equals(type) && "arranged".equals(type))) {
                    }
                    // A meeting becomes a FeedbackMeetingInfo only when its investor id equals the
                    // current user's id and its type is exactly "feedback". It is filled from both
                    // the meeting and the project detail.
                    if (AppContext.getApplicationLike().getUserID().equals(investorId) && (!TextUtils.isEmpty(type) &&
                            "feedback".equals(type))) {
                        FeedbackMeetingInfo feedbackMeetingInfo = new FeedbackMeetingInfo();
                        feedbackMeetingInfo.setProjectId(projectId);
                        feedbackMeetingInfo.setStartTime(meeting.getStartTime());
                        feedbackMeetingInfo.setProjectName(projectDetail.getTitle());
                        feedbackMeetingInfo.setProjectAbstract(projectDetail.getAbs());
                        feedbackMeetingInfo.setProjectLogo(projectDetail.getLogoUrl());
                        feedbackMeetingInfo.setMeetingId(meeting.getMeetingId());
                        feedbackMeetingInfo.setLocation(meeting.getLocation());
                        feedbackMeetingInfo.setFeedbackUrl(meeting.getFeedbackUrl());
                        feedbackMeetingInfos.add(feedbackMeetingInfo);
                    }
                    TextView meetingInformation = new TextView(context);

                    meetingInformation.setLineSpacing(0, 1.5f);

                    meetingInformation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    meetingInformation.setTextColor(context.getResources().getColor(R.color.project_detail_gray));
                    meetingInformation.setPadding(5, 6, 5, 6);
                    String startTime = meeting.getStartTime();
                    // The line reads "start investor status", then a newline, then the location
                    // when it is non-empty. For example, a 5-char start time and a 3-char name
                    // give a prefix of length 10, so a 4-char status is coloured over characters
                    // 10 to 14. getStatus and getLocation must not be null.
                    String tempMeeting = startTime + " "+meeting.getInvestorName() + " " ;
                    int tempMeetingLength = tempMeeting.length();
                    String status = meeting.getStatus();
                    int statusLength = status.length();
                    tempMeeting += status+"\n";
                    String location = meeting.getLocation();
                    if(location.length()>0) {
                        tempMeeting+=location;
                    }
                    SpannableStringBuilder st = new SpannableStringBuilder(tempMeeting);
                    // Only the status substring is coloured; the start time, the name and the
                    // location keep the default grey of the TextView.
                    st.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.quaronix_blue_gray)), tempMeetingLength,statusLength+tempMeetingLength,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    meetingInformation.setText(st);
                    NewmeetingLayout.addView(meetingInformation);
                }
                presenter.setFeedbackMeetings(feedbackMeetingInfos);
            }else{
                // The fallback view joins the available cities, each followed by a space, so "A B
                // " keeps a trailing blank. With no cities, a fixed placeholder is shown instead.
                meetingInfo.setVisibility(View.VISIBLE);
                String available_meeting = "";

                String availableCity = "";
                if(projectDetail.getAvailableCity() != null){
                    Iterator<String> iterator = projectDetail.getAvailableCity().iterator();
                    while(iterator.hasNext()){
                        availableCity += iterator.next() + " ";
                    }
                }

                availableCity = availableCity.length() == 0 ? "无" : availableCity;

                // Only the exact string "0" produces the negated text. A null or any other value
                // counts as accepted.
                if(projectDetail.getConferenceCall() != null && projectDetail.getConferenceCall().equals("0")){
                    available_meeting += "不"+"接受";
                }else{
                    available_meeting += "接受";
                }
                availableCityView.setText(availableCity);
                availableMeetingView.setText(available_meeting);

            }

        // Like the other sections, the meeting view is appended to detailContainer, so its
        // position depends on the call order in showDetailInfo.
        meetingInfoView.setTag("Meeting");
        detailContainer.addView(meetingInfoView);

    }

    /**
     * Fills the header from the list-level ProjectInfo only when it has a title. Without a title
     * and without a detail, the whole scroll view is hidden. The load-more handler is installed on
     * every call.
     */
    @Override
    public void showProjectDetail(ProjectInfo projectInfo, ProjectInfoDetail projectInfoDetail) {
        if (projectInfo != null && !TextUtils.isEmpty(projectInfo.getTitle())) {
            projectTitle = projectInfo.getTitle();
            titleView.setText(projectInfo.getTitle());
            infoView.setText(projectInfo.getAbs());
            if (!TextUtils.isEmpty(projectInfo.getLogoUrl())) {
                Uri url = Uri.parse(projectInfo.getLogoUrl());
                icon.setImageURI(url);
            }

            // An "invalid" project hides the label chips and the financing line and shows its
            // visibility text. If that text is empty, the previous text of secretInfoView stays.
            if ("invalid".equals(projectInfo.getVisibleType())) {

                if (!TextUtils.isEmpty(projectInfo.getVisibleText())) {
                    secretInfoView.setText(projectInfo.getVisibleText());
                }
                secretInfoView.setVisibility(View.VISIBLE);
                labelContainer.setVisibility(View.GONE);
                financialView.setVisibility(View.GONE);
            } else {
                secretInfoView.setVisibility(View.GONE);
                labelContainer.setVisibility(View.VISIBLE);
                financialView.setVisibility(View.VISIBLE);
                // Old chips are cleared first because labelContainer is reused across rebinds.
                // Each category name becomes one chip with 5 dp side margins.
                if (labelContainer != null) {
                    labelContainer.removeAllViews();
                }
                if (projectInfo.getFrontendCategories() != null && projectInfo.getFrontendCategories().size() > 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 5), 0);

                    for (FrontCategoryInfo info : projectInfo.getFrontendCategories()) {
                        View moreLabelView = LayoutInflater.from(context).inflate(R.layout.label_field_ll, null, false);
                        TextView labelText = (TextView) moreLabelView.findViewById(R.id.txt);
                        labelText.setText(info.getName());
                        labelContainer.addView(moreLabelView, layoutParams);
                    }
                }

                // The financing line is joined with " / " and starts from co-invest info when
                // present. For example, co-invest "X", scale "Y" and location "Z" give "X / Y /
                // Z". Empty parts are skipped.
                if (!TextUtils.isEmpty(projectInfo.getCoInvestInfo())) {
                    StringBuilder financingSb = new StringBuilder(projectInfo.getCoInvestInfo());
                    if (!TextUtils.isEmpty(projectInfo.getFinancingScale())) {
                        financingSb.append(" / ").append(projectInfo.getFinancingScale());
                    }

                    if (!TextUtils.isEmpty(projectInfo.getFinancingRound())) {
                        financingSb.append(" / ").append(projectInfo.getFinancingRound());
                    }

                    if (!TextUtils.isEmpty(projectInfo.getLocation())) {
                        financingSb.append(" / ").append(projectInfo.getLocation());
                    }
                    financialView.setText(financingSb.toString());
                } else if (!TextUtils.isEmpty(projectInfo.getFinancingScale())) {
                    // Without co-invest info the line starts from the scale instead. If both are
                    // empty, financialView keeps its previous text.
                    StringBuilder financingSb = new StringBuilder(projectInfo.getFinancingScale());

                    if (!TextUtils.isEmpty(projectInfo.getFinancingRound())) {
                        financingSb.append(" / ").append(projectInfo.getFinancingRound());
                    }

                    if (!TextUtils.isEmpty(projectInfo.getLocation())) {
                        financingSb.append(" / ").append(projectInfo.getLocation());
                    }

                    financialView.setText(financingSb.toString());
                }
            }
            // A non-empty hide reason removes the label row. This applies only in the branch where
            // the list info has a title.
            if (projectInfoDetail != null && !TextUtils.isEmpty(projectInfoDetail.getHideReason())) {
                labelRelativeLayout.setVisibility(View.GONE);
            }

        }else{
            // Both inputs empty is the one case where the page is hidden entirely; a missing title
            // with a detail present leaves the scroll view as it is.
            if(projectInfoDetail == null){
                scrollView.setVisibility(View.GONE);
            }
        }

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultFooter();

        // Load-more calls into presenter.refreshDetailLegacy. The handler is replaced on each
        // call, and the holder has already created the presenter by then.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState state) {
                // The presenter is asked for more only when refreshLayout.isRefreshing() is false. In the
                // other case the load-more is finished right away.
                if (!refreshLayout.isRefreshing()) {
                    presenter.refreshDetailLegacy();
                }else{
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });
        // The container is immediately marked as finished, so a load-more that was still showing
        // from a previous project does not stay visible.
        loadMoreContainer.loadMoreFinish(false,true);
    }

    /**
     * Builds the body from the full detail, or the empty/error state when it is null. Afterwards
     * it applies the presenter's privileges, then reports exposure and ends the refresh one second
     * later.
     */
    @Override
    public void showDetailInfo(final String projectId,String source, final ProjectInfoDetail projectDetail) {

        detailContainer.setVisibility(View.VISIBLE);

        // With no detail, everything below the header is hidden. Only the network_error source
        // brings the container back, holding just the error view.
        if (projectDetail == null) {
            labelRelativeLayout.setVisibility(View.GONE);
            detailContainer.removeAllViews();
            detailContainer.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if ("network_error".equals(source)) {
                detailContainer.setVisibility(View.VISIBLE);
                addNetworkErrorView();
            }

            // The one-second delay lets the refresh layout's minimum loading time (1000 ms, set in
            // setupContent) pass before load-more is disabled and the refresh is ended.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadMoreContainer.setEnabled(false);
                    loadMoreContainer.showNoMore(true);
                    refreshLayout.refreshComplete();
                }
            }, 1000);
        } else {
            projectTitle = projectDetail.getTitle();

            // set watermark
            Drawable watermark =  createWatermarkDrawable(projectDetail.getWatermarkText());
            // A null watermark means the text was empty, so the container falls back to a plain
            // white background.
            if (watermark != null) {
                detailContainer.setBackgroundDrawable(watermark);
            } else {
                detailContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

            scrollView.setVisibility(View.VISIBLE);
            titleView.setText(projectDetail.getTitle());
            infoView.setText(projectDetail.getAbs());

            // The old sections are removed before any are added. Otherwise each refresh of the
            // same project would append a second copy of every section.
            detailContainer.removeAllViews();
            if(!TextUtils.isEmpty(projectDetail.getLogoUrl())){
                Uri url = Uri.parse(projectDetail.getLogoUrl());
                icon.setImageURI(url);
            }

            // This call order fixes the on-screen order: vendor, brands, meetings, highlights,
            // company details, links, operation data, team. Each method returns without adding
            // anything when its data is missing.
            addVendorSection(projectDetail);
            addBrandSection(projectDetail);
            addMeetingSection(projectId,projectDetail);
            addHighlightSection(projectDetail);
            addCompanySection(projectDetail);
            addLinkSection(projectId,projectDetail);
            addOperationSection(projectDetail);
            addTeamSection(projectDetail);

            // 接下来检查BOLLTOM
            if (AppContext.getApplicationLike().getUserType() == 8) {
                // For a user whose type is 8, the bottom bar appears only on that user's own
                // project, and then it shows just the bp entry, with both action rows hidden.
                if (projectDetail.getIsOwn() == 1) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bpText.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.GONE);
                }else{
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                // For every other user type the bottom bar is always shown. The presenter
                // refreshes the collect icon, and the visibility type decides between the invalid
                // and normal action rows.
                bottomLayout.setVisibility(View.VISIBLE);
                bpText.setVisibility(View.GONE);
                presenter.updateCollectIcon();
                // An invalid project also turns off load-more and shows the no-more footer, so the
                // page cannot page further.
                if ("invalid".equals(projectDetail.getVisibleType())) {

                    if (!TextUtils.isEmpty(projectDetail.getVisibleText())) {
                        secretInfoView.setText(projectDetail.getVisibleText());
                    }
                    secretInfoView.setVisibility(View.VISIBLE);
                    labelContainer.setVisibility(View.GONE);
                    financialView.setVisibility(View.GONE);
                    invalidLayout.setVisibility(View.VISIBLE);
                    normalLayout.setVisibility(View.GONE);
                    labelRelativeLayout.setVisibility(View.GONE);
                    loadMoreContainer.setEnabled(false);
                    loadMoreContainer.showNoMore(true);
                } else {
                    // A valid project re-enables load-more, since a previous invalid project bound
                    // to this same holder may have disabled it.
                    loadMoreContainer.setEnabled(true);
                    normalLayout.setVisibility(View.VISIBLE);
                    invalidLayout.setVisibility(View.GONE);

                    ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.setIsHot(projectDetail.getIsHot());
                    projectInfo.setIsNew(projectDetail.getIsNew());
                    projectInfo.setIsElite(projectDetail.getIsElite());
                    projectInfo.setIsService(projectDetail.getIsService());
                    projectInfo.setIsTop(projectDetail.getIsTop());
                    projectInfo.setIsSpecial(projectDetail.getIsSpecial());



                    secretInfoView.setVisibility(View.GONE);
                    labelContainer.setVisibility(View.VISIBLE);
                    financialView.setVisibility(View.VISIBLE);
                    if (labelContainer != null) {
                        labelContainer.removeAllViews();
                    }
                    if (projectDetail != null && projectDetail.getFrontendCategories() != null && projectDetail.getFrontendCategories().size() > 0) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        layoutParams.setMargins(CommonUtils.dpToPx(context, 5), 0, CommonUtils.dpToPx(context, 5), 0);

                        for (FrontCategoryInfo info : projectDetail.getFrontendCategories()) {
                            View moreLabelView = LayoutInflater.from(context).inflate(R.layout.label_field_ll, null, false);
                            TextView labelText = (TextView) moreLabelView.findViewById(R.id.txt);
                            labelText.setText(info.getName());
                            labelContainer.addView(moreLabelView, layoutParams);
                        }
                    }

                    // This repeats the header financing logic from showProjectDetail, but uses the
                    // detail's city where that method uses the list item's location.
                    if (!TextUtils.isEmpty(projectDetail.getCoInvestInfo())) {
                        StringBuilder financingSb = new StringBuilder(projectDetail.getCoInvestInfo());
                        if (!TextUtils.isEmpty(projectDetail.getFinancingScale())) {
                            financingSb.append(" / ").append(projectDetail.getFinancingScale());
                        }

                        if (!TextUtils.isEmpty(projectDetail.getFinancingRound())) {
                            financingSb.append(" / ").append(projectDetail.getFinancingRound());
                        }

                        if (!TextUtils.isEmpty(projectDetail.getCity())) {
                            financingSb.append(" / ").append(projectDetail.getCity());
                        }
                        financialView.setText(financingSb.toString());
                    } else if (!TextUtils.isEmpty(projectDetail.getFinancingScale())) {
                        StringBuilder financingSb = new StringBuilder(projectDetail.getFinancingScale());

                        if (!TextUtils.isEmpty(projectDetail.getFinancingRound())) {
                            financingSb.append(" / ").append(projectDetail.getFinancingRound());
                        }

                        if (!TextUtils.isEmpty(projectDetail.getCity())) {
                            financingSb.append(" / ").append(projectDetail.getCity());
                        }

                        financialView.setText(financingSb.toString());
                    }
                }
            }
            // Privileges are applied after all sections and the bottom bar exist, so the presenter
            // acts on the final views.
            presenter.applyPrivileges();

            // The one-second delay gives the new sections time to lay out before exposure is
            // measured against the visible rectangle. The refresh is completed in the same
            // callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.reportExposure(detailInfoLayout,labelRelativeLayout,detailContainer,
                                getVisibleRect(), true);
                    }

                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void recordLaunch() {

        // Only when the hosting activity is not the main one is a LAUNCH record created. The cast
        // requires the context to be a ProjectDetailScrollActivity.
        if (!((ProjectDetailScrollActivity)context).isMainActivity()) {
            if (statisticManager != null) {
                statisticManager.createWithType("LAUNCH");
            }
        }
    }

    @Override
    public void showLoadResult(boolean isLoad, String message) {
        if(isLoad){
            detailContainer.setVisibility(View.VISIBLE);
        }else{
            detailContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProjectList(List<ProjectInfo> projectInfos) {

    }
    @Override
    public void setTabIndex(int tabIndex) {}

    @Override
    public void onSearch(String searchVal) {

        arrangeMeetingText.setText(searchVal);
    }

    @Override
    public void showStatus(int status, String statusText, boolean ...showImage) {

        if (loadMoreContainer != null) {
            switch (status) {
                case 1:
                    loadMoreContainer.loadMoreFinish(showImage[0],showImage[1]);
                    break;

                case 2:
                    loadMoreContainer.showNoMore(showImage[0]);
                    break;

                case 3:
                    loadMoreContainer.loadMoreError(0, statusText);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void showProgress(int progress) {

        // The int is applied directly as a View visibility constant (VISIBLE, INVISIBLE or GONE)
        // to the contact-agent container.
        contactAgentContainer.setVisibility(progress);
    }

    @Override
    public void setCollected(boolean collected) {
        if (collected) {
            likedActionText.setText(R.string.project_collected);
            collectImage.setImageResource(R.mipmap.image_favorite_p);
            likedInvalidText.setText(R.string.project_collected);
            collectImageInvalid.setImageResource(R.mipmap.image_favorite_p);
        } else {
            likedActionText.setText(R.string.project_un_collect);
            collectImage.setImageResource(R.mipmap.image_icon_favorite_n);
            likedInvalidText.setText(R.string.project_un_collect);
            collectImageInvalid.setImageResource(R.mipmap.image_icon_favorite_n);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {}

    @Override
    public void scrollToTop() {
        scrollView.smoothScrollTo(0,0);
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Writes the same tag that finishPendingRefresh reads as its pending flag, so true here
        // arms one later auto-refresh.
        refreshLayout.setTag(isEditable);
    }

    @Override
    public void showPopup(PopupWindow popupWindow) {

        int[] locations = new int[2];
        bottomLayout.getLocationOnScreen(locations);

        // No gravity at offset 0,0 places the popup at the top-left of the window that
        // bottomLayout belongs to.
        popupWindow.showAtLocation(bottomLayout, Gravity.NO_GRAVITY, 0, 0);
        popupWindow.update();
    }

    @Override
    public void onRecordSubmitted(String category, String action, long projectId, int projectStatus, String source, String duration, String origin) {
        // Each optional field is set only when it carries a value: ids and status greater than 0,
        // and strings that are non-empty. The record is then persisted.
        DetectorInfo detectorInfo = statisticManager.createWithSubtype(category, action);

        if (projectId > 0)
            detectorInfo.setObjectId(projectId);

        if (projectStatus > 0)
            detectorInfo.setIntValue1(projectStatus);

        if (!TextUtils.isEmpty(source))
            detectorInfo.setStrValue1(source);

        if (!TextUtils.isEmpty(duration))
            detectorInfo.setDuration(duration);

        // origin must be a decimal integer when present, because parseInt throws
        // NumberFormatException otherwise and the record is not saved.
        if (!TextUtils.isEmpty(origin))
            detectorInfo.setIntValue3(Integer.parseInt(origin));

        statisticManager.saveSafely(detectorInfo);
    }

    @Override
    public void onRecordSaved(String category, String action, long projectId, int projectStatus, String source, String duration) {
        DetectorInfo detectorInfo = statisticManager.createWithSubtype(category, action);

        if (projectId > 0)
            detectorInfo.setObjectId(projectId);

        if (projectStatus > 0)
            detectorInfo.setIntValue1(projectStatus);

        if (!TextUtils.isEmpty(source))
            detectorInfo.setStrValue1(source);

        if (!TextUtils.isEmpty(duration))
            detectorInfo.setDuration(duration);

        statisticManager.saveSafely(detectorInfo);
    }

    @Override
    public void showToast(String token) {

    }

    @Override
    public void showProjectInfo(ProjectInfo projectInfo, String source, String shareId, String sortKey, String searchWord) {
        DetectorInfo projectView = statisticManager.createWithType("PROJECT_VIEW");

        // if pager, then change field
        if (fromPager) {
            // Set before the source mapping, so the HOME_RSS_TAB, HOME_ORDER_TAB and BRAND_DETAIL
            // branches overwrite this value with sortKey.
            projectView.setStrValue2("PAGER");
        }

        // This default brand id is overwritten later by sources that take the brand id from the
        // presenter.
        projectView.setIntValue1(extras != null ? extras.getInt("brand_id", 0) : 0);
        projectView.setDuration("" + getElapsedTime());
        // The project id must parse as a long, or the method throws before anything is saved.
        projectView.setObjectId(Long.parseLong(projectInfo.getProjectId()));
        if (scrollView != null) {
            projectView.setStrValue3(searchWord);
            if ("share".equals(source)) {
                projectView.setStrValue1("SHARE");

                if (!TextUtils.isEmpty(shareId)) {
                    try {
                        int shareIdNum = Integer.parseInt(shareId);
                        // A shareId of -1 means "none" and is not reported. A value that fails to
                        // parse is dropped silently.
                        if (shareIdNum != -1) {
                            projectView.setIntValue3(shareIdNum);
                        }
                    } catch (Exception e) {

                    }

                }
            } else if ("push".equals(source)) {
                projectView.setStrValue1("PUSH");
            } else if ("search".equals(source)) {
                projectView.setSubtype("12");
                projectView.setStrValue1("SEARCH");
            } else if ("hot_search".equals(source)) {
                projectView.setSubtype("12");
                projectView.setStrValue1("HOT_SEARCH");
            } else if ("agent_online".equals(source)) {
                projectView.setStrValue1("AGENT_ONLINE");
            } else if ("all".equals(source)) {
                projectView.setStrValue1("ALL");
            } else if ("banner".equals(source)) {
                projectView.setStrValue1("BANNER");
            } else if ("similar".equals(source)) {
                projectView.setStrValue1("SIMILAR");
            } else if ("submit_meeting".equals(source)) {
                projectView.setStrValue1("SUBMIT_MEETING");
            } else if ("subscribe".equals(source)) {
                projectView.setStrValue1("SUBSCRIBE");
            } else if ("meeting".equals(source)) {
                projectView.setStrValue1("MEETING");
            } else if ("im_message".equals(source)) {
                projectView.setStrValue1("IM_MESSAGE");
            } else if ("system_message".equals(source)) {
                projectView.setStrValue1("SYSTEM_MESSAGE");
            } else if ("HTML".equals(source)) {
                projectView.setStrValue1("HTML");
            } else if("COLLECT".equals(source)) {
                projectView.setSubtype("2");
                projectView.setStrValue1("COLLECT");
            } else if("MEETING_RATE".equals(source)) {
                projectView.setSubtype("3");
                projectView.setStrValue1("MEETING_RATE");
            } else if("MEETING_COUNT".equals(source)) {
                projectView.setSubtype("4");
                projectView.setStrValue1("MEETING_COUNT");
            } else if("INVESTOR_GRADE".equals(source)) {
                projectView.setSubtype("5");
                projectView.setStrValue1("INVESTOR_GRADE");
            } else if("DAILY".equals(source)) {
                projectView.setSubtype("6");
                projectView.setStrValue1("DAILY");
            } else if("HOME".equals(source)) {
                projectView.setSubtype("8");
                projectView.setStrValue1("HOME");
            } else if("AGENT_RECOMMEND".equals(source)) {
                projectView.setSubtype("11");
                projectView.setStrValue1("AGENT_RECOMMEND");
            } else if("AGENT_FORWARD".equals(source)) {
                projectView.setStrValue1("AGENT_FORWARD");
            } else if("QUARONIX".equals(source)) {
                projectView.setSubtype("9");
                projectView.setStrValue1("QUARONIX");
            } else if("AGENT_SUBS".equals(source)) {
                projectView.setSubtype("10");
                projectView.setStrValue1("AGENT_SUBS");
            } else if("BRAND_COLUMN".equals(source)) {
                // Brand column views get subtype 100 plus the brand id, so brand 7 yields "107".
                // General projects use 200 plus the brand id, so the same brand yields "207"
                // there.
                projectView.setSubtype("" + (100 + presenter.getBrandId()));
                projectView.setStrValue1("BRAND_COLUMN");
                projectView.setIntValue1(presenter.getBrandId());
            } else if("GENERAL_PROJECT".equals(source)) {
                String detailSource = presenter.getDetailSource();
                projectView.setSubtype("" + (200 + presenter.getBrandId()));
                projectView.setStrValue1("GENERAL_PROJECT");
                // Only general projects whose detail source is "rp_top" also record the
                // presenter's tab index.
                if ("rp_top".equals(detailSource)) {

                    projectView.setIntValue2(presenter.getTabIndex());
                }
                projectView.setIntValue1(presenter.getBrandId());
            } else if("TEST_ELITE".equals(source)) {
                projectView.setSubtype("14");
                projectView.setStrValue1("TEST_ELITE");
                projectView.setIntValue2(presenter.getTabIndex());
                projectView.setIntValue1(presenter.getBrandId());
            }else if ("HISTORY".equals(source)) {
                projectView.setSubtype("13");
            }else if ("HOME_RSS_TAB".equals(source)) {
                projectView.setSubtype("15");
                projectView.setIntValue1(presenter.getBrandId());
                projectView.setStrValue1(source);
                projectView.setStrValue2(sortKey);
            }else if ("HOME_ORDER_TAB".equals(source)) {
                projectView.setSubtype("15");
                projectView.setIntValue1(presenter.getBrandId());
                projectView.setStrValue1(source);
                projectView.setStrValue2(sortKey);
            }else if ("BRAND_DETAIL".equals(source)) {
                projectView.setSubtype("15");
                projectView.setIntValue1(presenter.getBrandId());
                projectView.setStrValue1(source);
                projectView.setStrValue2(sortKey);
            }else {
                if (!TextUtils.isEmpty(source))
                    projectView.setStrValue1(source.toUpperCase());
            }
        }

        statisticManager.saveSafely(projectView);
    }

    /**
     * Builds the rectangle on the first call and returns the same instance afterwards, so later
     * changes to the toolbar or bottom bar height are not reflected.
     */
    public Rect getVisibleRect() {
      if (visibleRect == null) {
          visibleRect = new Rect(0, 0,
                  CommonUtils.getScreenWidth(context),
                  CommonUtils.getContentHeight(context) - toolbarLayout.getHeight() - bottomLayout.getHeight());
        }

        return visibleRect;
    }

    /**
     * Returns a tile one third of the screen wide and one sixth tall, with the text drawn at −15°
     * on white. The tile repeats in both directions across the container. Empty text returns null,
     * which the caller treats as no watermark.
     */
    private Drawable createWatermarkDrawable(String content) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth / 3, screenHeight / 6, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(context.getResources().getColor(R.color.white));
        if (TextUtils.isEmpty(content)) {

            return null;
        }

        Paint paint = new Paint();
        paint.setTextSize(CommonUtils.dpToPx(context, 15));
        paint.setColor(context.getResources().getColor(R.color.graywhite));
        // Rotation happens about the canvas origin, so the text baseline at y = 200 slants across
        // the tile. Anything past the tile's edges is clipped.
        canvas.rotate(-15);
        canvas.drawText(content, 0, 200, paint);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
        drawable.setDither(true);

        return drawable;
    }

    public int getContentWidth() {

        // Returns 0 until the arrange-meeting container has been measured.
        return arrangeMeetingContainer.getMeasuredWidth();
    }

    public void setTabListener(ViewPagerAdapter.DetailListener listener){

        // This has no effect before the first bind, because the presenter does not exist yet.
        if(presenter != null)
            presenter.setPageCallback(listener);
    }

    public void setFromPager(boolean fromPager){
        this.fromPager = fromPager;
    }

    public ProjectDetailPresenter getPresenter(){
        return presenter;
    }


    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }

    public int getPageIndex(){
        return pageIndex;
    }

    public void finishPendingRefresh() {
        // finish refreshing here
        if (refreshLayout != null && (boolean)refreshLayout.getTag()) {
            // Consumes a pending mark left by setupContent for a non-first page. The flag is
            // cleared first so that this call runs at most once per pending mark, then the page
            // scrolls to the top and refreshes. The tag must be a Boolean, since it is unboxed.
            refreshLayout.setTag(false);
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
            refreshLayout.autoRefresh();
        }
    }

    public void setRefreshPending(boolean isPending) {
        if (refreshLayout != null) {

            // Arms or disarms the pending flag without refreshing; finishPendingRefresh acts on it
            // later.
            refreshLayout.setTag(isPending);
        }
    }

    /**
     * Helper class to take of fading out (and back in) the Toolbar.
     */
    private class ToolbarFader {
        /**
         * Both colours share the same RGB and differ only in alpha: fully opaque versus fully
         * transparent.
         */
        private final int opaqueColor = Color.argb(255,255,205,46);
        private final int transparentColor = Color.argb(0,255,205,46);
        /**
         * It starts as 0, which matches neither preset, so the first opaque or transparent call
         * always applies its style. The fade writes the current colour too, so a later preset call
         * sees the change and reapplies.
         */
        private int currentColor;
        /**
         * Set by every transparent call, then cleared by the first fade step that passes alpha 30.
         * The dark icons are thus swapped in only once per fade-in.
         */
        private boolean iconsNeedReset = true;

        /**
         * At 100 px or less the toolbar is transparent, from 101 to 499 it fades, and at 500 or
         * more it is opaque. For example, 300 px gives alpha 153.
         */
        void onScrollChanged(int scrollY) {

            if (scrollY > 100 && scrollY < 500)
                applyFadeStyle(scrollY);
            else if (scrollY <= 100)
                applyTransparentStyle();
            else
                applyOpaqueStyle();
        }

        /**
         * Skipped when already opaque, so repeated scroll events past 500 px do not reset the
         * icons and title each time.
         */
        void applyOpaqueStyle() {
            if (toolbarLayout != null && currentColor != opaqueColor) {
                currentColor = opaqueColor;
                if (context != null)
                    toolbarLayout.setBackgroundColor(opaqueColor);
                if (backButton != null)
                    backButton.setImageResource(R.mipmap.back_button);
                if(shareButton != null)
                    shareButton.setImageResource(R.mipmap.ic_bp_share);
                if (titleText != null)
                    titleText.setText(projectTitle);
            }
        }

        /**
         * The reset flag is set even when the colour already matches, so the next fade always
         * swaps the icons back.
         */
        void applyTransparentStyle() {
            iconsNeedReset = true;
            if (toolbarLayout != null && currentColor != transparentColor) {
                currentColor = transparentColor;
                if (context != null)
                    toolbarLayout.setBackgroundColor(transparentColor);
                if (backButton != null)
                    backButton.setImageResource(R.mipmap.back_white_icon);
                if(shareButton != null)
                    shareButton.setImageResource(R.mipmap.share_white_icon);
                if (titleText != null)
                    titleText.setText("");
            }
        }

        void applyFadeStyle(int scrollY) {
            // Alpha grows linearly up to 255 at 500 px. In practice the fade only sees 101 to 499
            // px, giving values from 51 to 254, so the clamp guards direct calls.
            int newAlpha = (int) (scrollY / 500f * 255f);
            if (newAlpha > 255)
                newAlpha = 255;
            currentColor = Color.argb(newAlpha, 255,205,46);
            if (toolbarLayout != null)
                toolbarLayout.setBackgroundColor(currentColor);
            // Every fade value is at least 51, so the icon swap happens on the first fade step
            // after a transparent reset. The title is set on every step regardless.
            if (iconsNeedReset && newAlpha > 30) {
                iconsNeedReset = false;
                if (backButton != null)
                    backButton.setImageResource(R.mipmap.back_button);
                if(shareButton != null)
                    shareButton.setImageResource(R.mipmap.ic_bp_share);
            }
            if (titleText != null)
                titleText.setText(projectTitle);
        }
    }
}
