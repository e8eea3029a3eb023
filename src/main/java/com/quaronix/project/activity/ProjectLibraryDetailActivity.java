/*
 * Shows a project-library detail page for the project whose out id arrives as the
 * BUNDLE_KEY_OUT_ID extra, and builds the page from a chain of network requests. The first window
 * focus starts a pull-to-refresh, whose handler calls loadBasicInfo. Each load step then starts
 * the next from its callbacks, so sections are appended to projectDetailContainer in a fixed order
 * after showBasicInfo empties it. The bottom bar is wired from the server's foot items, and
 * handleFootAction sends their actions to dialogs, web pages, contact requests or meeting
 * submissions; some of these rewrite the item's action so the next tap behaves differently.
 * Section links arrive as ResponseResult events, and scroll callbacks report section and
 * competitor exposure once per tag and once per competitor id.
 */
package com.quaronix.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.CcNavigator;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.detailsections.ProjectLibraryDetailHelper;
import com.quaronix.project.model.ProjectUpDetail;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through ARouter by this path. Callers must supply the project's out id under
 * BUNDLE_KEY_OUT_ID, because every request, statistic and detail URL in this activity uses it.
 */
@Route(path = "/projectdetail/lib/page")
public class ProjectLibraryDetailActivity extends BaseActivity {
    /**
     * Meeting kinds passed from handleFootAction through showInputDialog to submitMeetingRequest.
     * TYPE_YOUXUAN goes to addYouxuanMeeting and TYPE_UP_MEETING to submitMeeting; any other value
     * submits nothing.
     */
    private static final int TYPE_YOUXUAN = 1;
    private static final int TYPE_UP_MEETING = 2;
    private static final String LOG_TAG = "ProjectLibraryDetailActivity";

    /**
     * Action names that onEventMainThread compares with ActionParams.getAction(). Each maps to one
     * open method, and only events with code 78 are acted on.
     */
    public static String ACTION_OPEN_HOME_PAGE = "openHomePage";
    public static String ACTION_OPEN_BUSINESS = "openGongShangXinXi";
    public static String ACTION_OPEN_NEWS_REPORT_LINK = "openNewsReportLink";
    public static String ACTION_OPEN_TEAM_SEARCH_LINK = "openTeamSearchLink";
    public static String ACTION_OPEN_ALL_RECRUITMENT = "openAllRecruitment";
    public static String ACTION_OPEN_ALL_NEWS_REPORT = "openAllNewsReport";
    public static String ACTION_OPEN_TREND_WEB_VIEW = "openTrendWebView";
    public static String ACTION_OPEN_PRODUCT_LINK_WEB_VIEW = "openProductLinkWebView";
    public static String ACTION_OPEN_COMPETITOR = "openCompetitor";
    public static String ACTION_OPEN_ALL_COMPETITOR = "openAllCompetitor";

    private ImageView backButton;
    private TextView titleView;
    QuaronixRefreshLayout refreshLayout;
    DetectorScrollView scrollView;
    private ImageView upSourceIcon;
    SimpleDraweeView logoView;

    LinearLayout contactContainer;

    private TextView titleTxt;
    private TextView briefTxt;
    private TextView featureTxt;
    private TextView projectNumberTxt;

    private LinearLayout projectDetailContainer;

    LinearLayout focusLayout;
    private ImageView focusImg;
    private TextView focusTxt;
    LinearLayout bpLayout;
    private TextView bpTxt;
    TextView contactTxt;
    TextView arrangeMeetingTxt;
    TextView contactFounderTxt;
    private View splitView;

    EtherTagView faTxt;
    EtherTagView bpShowTxt;
    TextView fundingTxt;
    private LinearLayout headerLayout;
    LinearLayout upSourceTitle;

    /**
     * Aggregate the load chain fills in: setUpEditorRec receives the basic info and
     * setUpFriendBasicInfo the friend info. trackClick and trackExposure read both, and
     * loadTeamInfo reads the friend info back for trade endorsements.
     */
    ProjectUpDetail upDetail;
    private PopupWindow bpPopupWindow;
    LinearLayout bottomLayout;
    /**
     * Project id from the launching intent, sent with every ProjectApi request of the load chain
     * and put into the detail page URLs.
     */
    private String outId;
    View toolbarLayout;
    /**
     * Read once in onCreate and reused by every refresh. Dialog submissions instead read
     * appLike.getUserToken() at click time.
     */
    String userToken2;

    /**
     * Last parsed basic info, set in loadBasicInfo. Later chain steps, foot actions and the open
     * methods read it, and it stays null if the first request fails or its data does not parse.
     */
    private ProjectUpDetail.UpBasicInfo upBasicInfo;
    /**
     * Either quick or normal, set by showBasicInfo from isQuickCc. It is handed to
     * CcNavigator.openCcFlow when a non-VIP user asks for contact.
     */
    private String ccMode;

    private RelativeLayout detailContainer;

    /**
     * Foot items captured while the bottom bar is wired. The click listeners read these fields at
     * click time, and submitMeetingRequest and doContact change an item's action so the next tap
     * is routed to a different branch.
     */
    private ProjectUpDetail.FootItem qrFootItem;
    private ProjectUpDetail.FootItem contactFootItem;
    private ProjectUpDetail.FootItem meetingFootItem;

    /**
     * Viewport rect, built once by getVisibleRect and reused for every exposure check.
     */
    private Rect visibleRect;

    /**
     * Section view returned by addCompetitors, which checkCompetitorVisibility walks on every
     * scroll step. It is set only when the competitor response has entries.
     */
    private View competitorView;

    /**
     * Raw competitor array from the latest response. Its positions are matched one to one against
     * the competitor child views when exposure is collected.
     */
    private JSONArray competitorArray;

    /**
     * Basic-info response kept for showFriendBasicInfo, which parses it again as friend info when
     * the friend request fails or brings no abstract.
     */
    private Response<BaseRetrofitModel<Object>> lastResponse;

    private LinearLayout quickContactLayout;

    /**
     * Section tags already reported. onStop clears it, so sections are reported again once the
     * page is shown again.
     */
    private Map<String, Boolean> exposedSections = new HashMap<>();

    /**
     * Starts at 2 and is replaced by the friendUpType field of the friend-info response. It is
     * sent as friendType in the dynamics, business, recruitment, reported and competitor page
     * URLs.
     */
    private int friendUpType = 2;

    /**
     * Makes onWindowFocusChanged start the automatic refresh only once per activity instance.
     */
    private boolean firstFocus = true;

    /**
     * Competitor out ids already reported. Ids are only ever added, so each competitor is reported
     * at most once while this activity lives.
     */
    private List<String> exposedCompetitorIds = new ArrayList<>();

    /**
     * Payload that section views put into a ResponseResult event. onEventMainThread reads the
     * action and, depending on it, the url, the keyword, or the outId and projectName. Each field
     * an action needs must be non-empty, or that action opens nothing.
     */
    public static class ActionParams {
        String action;
        String url;
        String keyword;
        String outId;
        String projectName;

        public ActionParams(String action, @Nullable String url, @Nullable String keyword, @Nullable String outId, @Nullable String projectName) {
            this.action = action;
            this.url = url;
            this.keyword = keyword;
            this.outId = outId;
            this.projectName = projectName;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getOutId() {
            return outId;
        }

        public void setOutId(String outId) {
            this.outId = outId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before the refresh handler is attached, because the handler and the
        // scroll listener use scrollView and refreshLayout. The first load is not started here but
        // on the first window focus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_library);
        outId = getIntent().getStringExtra("BUNDLE_KEY_OUT_ID");
        initViews();
        userToken2 = appLike.getUserToken();
        upDetail = new ProjectUpDetail();
        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, manual or automatic, restarts the whole chain with the token
                // captured at creation.
                loadBasicInfo(userToken2);
            }
        });
        // Page-view statistic sent before any detail is loaded, so the basic and friend info
        // fields it reports are still empty strings.
        trackClick("浏览");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Triggering autoRefresh here rather than in onCreate waits until the window is actually
        // shown. Clearing firstFocus keeps later focus changes, such as a dialog closing, from
        // reloading the page.
        if (hasFocus && refreshLayout != null && firstFocus) {
            refreshLayout.autoRefresh();
            firstFocus = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the section set is cleared; competitor ids stay, so competitors are not reported
        // again after the activity returns.
        clearExposure();
    }

    /**
     * Binds every view by id and attaches the back and scroll listeners. Any method that touches
     * these fields depends on this having run first.
     */
    private void initViews() {
        quickContactLayout = (LinearLayout) findViewById(R.id.quick_contact_layout);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        bpLayout = (LinearLayout) findViewById(R.id.bp_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        focusLayout = (LinearLayout) findViewById(R.id.focus_layout);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        refreshLayout = (QuaronixRefreshLayout) findViewById(R.id.refresh_layout);
        scrollView = (DetectorScrollView) findViewById(R.id.scroll);
        upSourceIcon = (ImageView) findViewById(R.id.up_source_icon);
        logoView = (SimpleDraweeView) findViewById(R.id.projectItemIcon);

        titleTxt = (TextView) findViewById(R.id.title_txt);
        briefTxt = (TextView) findViewById(R.id.brief_txt);
        featureTxt = (TextView) findViewById(R.id.feature_txt);

        splitView = findViewById(R.id.view_split);
        projectNumberTxt = (TextView) findViewById(R.id.project_number_txt);
        projectDetailContainer = (LinearLayout) findViewById(R.id.projectDetailContainer);

        focusImg = (ImageView) findViewById(R.id.focus_img);
        focusTxt = (TextView) findViewById(R.id.focus_txt);

        bpTxt = (TextView) findViewById(R.id.bp_txt);

        contactContainer = (LinearLayout) findViewById(R.id.contact_container);
        contactTxt = (TextView) findViewById(R.id.contact_txt);
        arrangeMeetingTxt = (TextView) findViewById(R.id.arrange_meeting_txt);
        contactFounderTxt = (TextView) findViewById(R.id.contact_founder_txt);

        faTxt = (EtherTagView) findViewById(R.id.fa_txt);
        bpShowTxt = (EtherTagView) findViewById(R.id.bp_show_txt);
        fundingTxt = (TextView) findViewById(R.id.funding_txt);
        upSourceTitle = (LinearLayout) findViewById(R.id.up_source_title);
        detailContainer = (RelativeLayout) findViewById(R.id.detailContainer);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView.setScrollListener(new DetectorScrollView.ScrollListener() {
            @Override
            public void onScrollBegin(int scrollY) {
            }

            @Override
            public void onScroll(int scrollY) {
                // Competitor exposure is checked on every scroll step, while section exposure
                // waits for the scroll to end.
                checkCompetitorVisibility();
            }

            @Override
            public void onScrollEnd(int scrollY) {
                // Uses the cached viewport rect. Sections already in exposedSections are skipped,
                // so repeated scroll ends report nothing new.
                collectSectionExposure(projectDetailContainer, getVisibleRect());
            }

            @Override
            public void onScrollDirection(int direct) {
            }

            @Override
            public void onTouchChanged(boolean scrollToTop) {
            }

            @Override
            public void onIdle() {
            }

        });
    }

    /**
     * Fills the header, tags, follow button and bottom bar from the basic info. It ends by
     * clearing projectDetailContainer, so the later chain steps rebuild every section from an
     * empty container on each refresh.
     */
    private void showBasicInfo(final ProjectUpDetail.UpBasicInfo info) {
        detailContainer.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        boolean quickCc = info.isQuickCc();
        if (quickCc) {
            quickContactLayout.setVisibility(View.VISIBLE);
            ccMode = "quick";
        } else {
            quickContactLayout.setVisibility(View.GONE);
            ccMode = "normal";
        }
        if (!TextUtils.isEmpty(info.getProjectName())) {
            titleView.setText(info.getProjectName());
            titleTxt.setText(info.getProjectName());
        }

        if (!TextUtils.isEmpty(info.getLogoLink())) {
            loadLogo(info);
        }
        // The short abstract wins when present. Otherwise the full abstract is shown as given,
        // even if it is empty.
        if (!TextUtils.isEmpty(info.getShortAbstract()))
            briefTxt.setText(info.getShortAbstract());
        else

            briefTxt.setText(info.getAbstractInfo());

        // Each of these three tags shows for exactly one value (couldGotoYouxuan true, qrType 1,
        // financing 1) and is hidden otherwise.
        boolean couldGotoYouxuan = info.isCouldGotoYouxuan();
        if (couldGotoYouxuan) {
            faTxt.setVisibility(View.VISIBLE);
        } else
            faTxt.setVisibility(View.GONE);

        int qrType = info.getQrType();
        if (qrType == 1) {
            bpShowTxt.setVisibility(View.VISIBLE);
        } else
            bpShowTxt.setVisibility(View.GONE);

        int financing = info.getFinancing();
        if (financing == 1) {
            fundingTxt.setVisibility(View.VISIBLE);
        } else
            fundingTxt.setVisibility(View.GONE);

        // A favorStatus of 1 means already followed: the plus icon is hidden and the followed
        // label is shown.
        if (info.getFavorStatus() == 1) {
            focusImg.setVisibility(View.GONE);
            focusTxt.setText("已关注");
        } else {
            focusImg.setVisibility(View.VISIBLE);
            focusTxt.setText("关注");
        }

        focusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads and writes info itself, so after one tap the next tap sees
                // the flipped status. The UI changes before
                // ProjectLibraryDetailHelper.setFavorStatus is called and does not wait for any
                // result.
                if (info.getFavorStatus() == 1) {
                    trackClick("取消关注项目");
                    info.setFavorStatus(0);
                    focusImg.setVisibility(View.VISIBLE);
                    focusTxt.setText("关注");
                    ProjectLibraryDetailHelper.setFavorStatus(0, outId);
                } else {
                    trackClick("关注项目");
                    info.setFavorStatus(1);
                    focusImg.setVisibility(View.GONE);
                    focusTxt.setText("已关注");
                    ProjectLibraryDetailHelper.setFavorStatus(1, outId);
                }
            }
        });

        // All types are collected first so the two-item case can tell whether a qr item exists
        // wherever it sits in the list.
        List<String> sortFootItemType = new ArrayList<>();
        for (int i = 0; i < info.getFootItems().size(); i++) {
            sortFootItemType.add(info.getFootItems().get(i).getType());
        }
        LogUtils.error("length", sortFootItemType.size() + "");

        // The bottom bar layout depends on how many foot items the server sends
        for (int i = 0; i < info.getFootItems().size(); i++) {
            // The size test is repeated on every pass, so every item of one list lands in the same
            // branch; lists of zero or more than three items leave the bar as it was. For example,
            // with two items [qr, docontact], the first pass wires bpLayout and the second pass
            // wires the founder button.
            if (info.getFootItems().size() == 1) {
                bpLayout.setVisibility(View.GONE);
                contactContainer.setVisibility(View.GONE);
                contactFounderTxt.setVisibility(View.VISIBLE);
                contactFootItem = info.getFootItems().get(i);
                contactFounderTxt.setText(info.getFootItems().get(i).getValue());
                // A refuse action only restyles the button in grey. The listener is still
                // attached, and handleFootAction answers refuse with the out-of-scope dialog.
                if ("refuse".equals(info.getFootItems().get(i).getData().getAction())) {
                    contactFounderTxt.setBackgroundResource(R.drawable.contact_unclickable_btn_shape);
                    contactFounderTxt.setTextColor(getResources().getColor(R.color.c8A8A8A));
                } else {
                    contactFounderTxt.setBackgroundResource(R.drawable.contact_btn_shape);
                    contactFounderTxt.setTextColor(getResources().getColor(R.color.c111111));
                    contactFounderTxt.setEnabled(true);
                }
                contactFounderTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFootAction(contactFootItem);
                    }
                });
            } else if (info.getFootItems().size() == 2) {
                // Two items including a qr show the BP button plus the single founder button. Two
                // items without a qr show the split contact and arrange-meeting pair instead.
                if (sortFootItemType.contains("qr")) {
                    bpLayout.setVisibility(View.VISIBLE);
                    contactContainer.setVisibility(View.GONE);
                    contactFounderTxt.setVisibility(View.VISIBLE);
                    if ("qr".equals(info.getFootItems().get(i).getType())) {
                        qrFootItem = info.getFootItems().get(i);
                        bpTxt.setText(info.getFootItems().get(i).getValue());
                        bpLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleFootAction(qrFootItem);
                            }
                        });
                    } else {
                        contactFootItem = info.getFootItems().get(i);
                        contactFounderTxt.setText(info.getFootItems().get(i).getValue());
                        if ("refuse".equals(info.getFootItems().get(i).getData().getAction())) {
                            contactFounderTxt.setBackgroundResource(R.drawable.contact_unclickable_btn_shape);
                            contactFounderTxt.setTextColor(getResources().getColor(R.color.c8A8A8A));
                        } else {
                            contactFounderTxt.setBackgroundResource(R.drawable.contact_btn_shape);
                            contactFounderTxt.setTextColor(getResources().getColor(R.color.c111111));
                            contactFounderTxt.setEnabled(true);
                        }
                        contactFounderTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleFootAction(contactFootItem);
                            }
                        });
                    }
                } else {
                    // Without a qr only doarrangemeeting and docontact items are wired; any other
                    // type in a two-item list changes only visibility.
                    bpLayout.setVisibility(View.GONE);
                    contactContainer.setVisibility(View.VISIBLE);
                    contactFounderTxt.setVisibility(View.GONE);

                    if ("doarrangemeeting".equals(info.getFootItems().get(i).getType())) {
                        meetingFootItem = info.getFootItems().get(i);
                        arrangeMeetingTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleFootAction(meetingFootItem);
                            }
                        });
                    }
                    if ("docontact".equals(info.getFootItems().get(i).getType())) {
                        contactFootItem = info.getFootItems().get(i);
                        contactTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the docontact button of the split pair reports this click
                                // before dispatching; the single founder button dispatches without
                                // it.
                                trackClick("查看顾问联系方式");
                                handleFootAction(contactFootItem);
                            }
                        });
                    }
                }
            } else if (info.getFootItems().size() == 3) {
                // Three items show the BP button and the split contact pair together. Each item is
                // wired by its type, and an unknown type wires nothing.
                bpLayout.setVisibility(View.VISIBLE);
                contactContainer.setVisibility(View.VISIBLE);
                contactFounderTxt.setVisibility(View.GONE);
                if ("qr".equals(info.getFootItems().get(i).getType())) {
                    qrFootItem = info.getFootItems().get(i);
                    bpTxt.setText(info.getFootItems().get(i).getValue());
                    bpLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleFootAction(qrFootItem);
                        }
                    });
                }
                if ("doarrangemeeting".equals(info.getFootItems().get(i).getType())) {
                    meetingFootItem = info.getFootItems().get(i);
                    arrangeMeetingTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleFootAction(meetingFootItem);
                        }
                    });
                }
                if ("docontact".equals(info.getFootItems().get(i).getType())) {
                    contactFootItem = info.getFootItems().get(i);
                    contactTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackClick("查看顾问联系方式");
                            handleFootAction(contactFootItem);
                        }
                    });
                }
            }
        }
        showFeatureText(info);

        // The dynamics link appears only for a non-zero count. A count of 12, for example, builds
        // a colored label from the fixed prefix, 12 and the suffix.
        if (info.getCountDynamics() == 0) {
            splitView.setVisibility(View.GONE);
            projectNumberTxt.setVisibility(View.GONE);
        } else {
            splitView.setVisibility(View.VISIBLE);
            projectNumberTxt.setVisibility(View.VISIBLE);
            SpannableString spBuilder = SpanUtils.buildColorText(this, "查看项目动态" + info.getCountDynamics() + "条", R.color.color_recommand_expand);
            projectNumberTxt.setText(spBuilder);
            projectNumberTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackClick("点击查看动态");
                    if (upBasicInfo != null) {
                        // The project name comes from the title view, which holds the basic info's
                        // name once set, and friendUpType is read at tap time. The upBasicInfo
                        // check keeps the link inert before any basic info is stored.
                        String url = "/detail/dynamics?projectname=" + Uri.encode(titleView.getText().toString()) + "&outId=" + outId + "&friendType=" + friendUpType;
                        openWebPage(url);
                    }
                }
            });
        }
        projectDetailContainer.removeAllViews();
    }

    /**
     * Loads the logo through Fresco with a 400 ms fade over a fixed placeholder. If the final
     * image fails, the view shows a generated avatar from the first character of the project name;
     * with an empty name the placeholder stays.
     */
    private void loadLogo(final ProjectUpDetail.UpBasicInfo info) {
        Uri uri = Uri.parse(info.getLogoLink());
        logoView.setVisibility(View.VISIBLE);
        BaseControllerListener logoListener = new BaseControllerListener() {
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                if (!TextUtils.isEmpty(info.getProjectName()))
                    logoView.setImageDrawable(CommonUtils.createPlaceholderAvatar(ProjectLibraryDetailActivity.this, info.getProjectName().charAt(0) + ""));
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

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(400);
        GenericDraweeHierarchy hierarchy = builder.setPlaceholderImage(getResources().getDrawable(R.mipmap.failure_image)).build();
        // Passing the view's current controller lets Fresco reuse it when the logo is loaded again
        // on a refresh.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(logoView.getController())
                .setControllerListener(logoListener)
                .build();
        logoView.setHierarchy(hierarchy);
        logoView.setController(controller);
    }

    /**
     * Fallback that parses a stored response as friend info and adds it as the basic-info section.
     * A null response, body or data adds nothing, and parse errors are only logged.
     */
    private void showFriendBasicInfo(Response<BaseRetrofitModel<Object>> response) {
        if (response != null && response.body() != null && response.body().data != null) {
            Object baseResult = response.body().data;
            try {
                ProjectUpDetail.UpFriendBasicInfo info = JsonUtils.fromExposedJson(ProjectUpDetail.UpFriendBasicInfo.class, new JSONObject(JsonUtils.toExposedJson(baseResult)).toString());
                ProjectLibraryDetailHelper.addBasicInfo(this, info, projectDetailContainer);
            } catch (Exception e) {
                LogUtils.error(LOG_TAG, "showBasicInfoByUp error", e);
            }
        }
    }

    /**
     * Builds a team section from the founder list of the basic info; without upBasicInfo it adds
     * nothing. roleInfo becomes position and detailInfo becomes summary. Null founders are skipped,
     * and a null or empty list adds nothing.
     */
    private void showTeamInfo() {
        if (upBasicInfo == null) {
            return;
        }
        List<ProjectUpDetail.UpFounderInfo> upFounderInfoList = upBasicInfo.getUpFounderInfos();
        if (upFounderInfoList != null && upFounderInfoList.size() > 0) {
            if (upDetail != null) {
                // TeamDetailInfo and UpTeamInfo are inner classes, so they are created through the
                // upDetail instance; when upDetail is null nothing is added.
                ProjectUpDetail.TeamDetailInfo teamDetailInfo = upDetail.new TeamDetailInfo();
                List<ProjectUpDetail.UpTeamInfo> upTeamInfoList = new ArrayList<>();
                for (int i = 0; i < upFounderInfoList.size(); i++) {
                    ProjectUpDetail.UpFounderInfo upFounderInfo = upFounderInfoList.get(i);
                    if (upFounderInfo != null) {
                        ProjectUpDetail.UpTeamInfo upTeamInfo = upDetail.new UpTeamInfo();
                        upTeamInfo.setName(upFounderInfo.getName());
                        upTeamInfo.setPosition(upFounderInfo.getRoleInfo());
                        upTeamInfo.setSummary(upFounderInfo.getDetailInfo());
                        upTeamInfoList.add(upTeamInfo);
                    }
                }
                teamDetailInfo.setUpTeamInfo(upTeamInfoList);
                ProjectLibraryDetailHelper.addTeamInfo(this, teamDetailInfo, projectDetailContainer);
            }
        }
    }

    /**
     * Joins stage, category, city and founding date with a vertical bar separator into the feature
     * line. Missing parts are simply left out.
     */
    private void showFeatureText(ProjectUpDetail.UpBasicInfo info) {
        StringBuffer stringBufferTxt = new StringBuffer();
        // An empty stage and the two fixed placeholder stage values listed here are left out of
        // the line.
        if (!TextUtils.isEmpty(info.getStage()) && !"未知".equals(info.getStage()) && !"未融资".equals(info.getStage()))
            stringBufferTxt.append(info.getStage());
        if (!TextUtils.isEmpty(info.getUpCatgyName()))
            stringBufferTxt.append(" | " + info.getUpCatgyName());
        if (!TextUtils.isEmpty(info.getCityName()))
            stringBufferTxt.append(" | " + info.getCityName());
        if (!TextUtils.isEmpty(info.getFoundDate()))
            stringBufferTxt.append(" | " + info.getFoundDate());
        // Without a stage the text starts with the separator: substring(2) drops its first two
        // characters and trim removes the leftover space. For example, category AI and city
        // Shanghai with no stage give " | AI | Shanghai", then " AI | Shanghai", then "AI |
        // Shanghai". An empty buffer leaves the previous text in place.
        if (!TextUtils.isEmpty(stringBufferTxt.toString()))
            if (stringBufferTxt.toString().startsWith(" | ")) {
                featureTxt.setText(stringBufferTxt.toString().substring(2, stringBufferTxt.toString().length()).trim());
            } else
                featureTxt.setText(stringBufferTxt.toString().trim());
    }

    // Sections are requested one after another; each step starts the next one when it finishes
    private void loadBasicInfo(String userToken) {
        // Step order is basic info, up map, friend info, finance, team, news, products,
        // competitors. The finally block starts the up-map step even if parsing or showBasicInfo
        // throws, so the rest of the page still loads.
        ProjectApi.updateBasicInfo(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // Stored before parsing so the friend step can fall back to it.
                lastResponse = response;
                Object baseResult = response.body().data;
                try {
                    // The untyped data is written back to JSON and read into the target class.
                    // Each step of the chain uses this same round trip.
                    ProjectUpDetail.UpBasicInfo upBasicInfo = JsonUtils.fromExposedJson(ProjectUpDetail.UpBasicInfo.class, new JSONObject(JsonUtils.toExposedJson(baseResult)).toString());
                    ProjectLibraryDetailActivity.this.upBasicInfo = upBasicInfo;
                    if (ProjectLibraryDetailActivity.this.upBasicInfo != null)
                        upDetail.setUpEditorRec(ProjectLibraryDetailActivity.this.upBasicInfo);
                    showBasicInfo(upBasicInfo);
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getBasicInfo onSuccess error", e);
                } finally {
                    loadUpMapInfo(userToken);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getBasicInfo onFailure error", e);
                loadUpMapInfo(userToken);
            }
        });
    }

    private void loadUpMapInfo(String userToken) {
        // Reads the upmap array, reports a tag_expose event for each tag id and adds the atlas
        // section. The editor recommendation is added after it whenever the basic info has rec
        // text, and the friend step follows on success or error alike.
        ProjectApi.updateSourceBasicInfo(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object baseResult = response.body().data;
                try {
                    String data = JsonUtils.toJson(baseResult);
                    JSONObject jObject = new JSONObject(data);
                    // Without an upmap key the step adds no atlas and reports no tag events, but
                    // still goes on to the recommendation and the friend step.
                    if (jObject.has("upmap")){
                        String string = jObject.optString("upmap");
                        List<ProjectUpDetail.UpMap> resultDetail = JsonUtils.listFromJson(new TypeToken<List<ProjectUpDetail.UpMap>>() {}.getType(),string);
                        for (ProjectUpDetail.UpMap upMap : resultDetail) {
                            int id = upMap.getTagId();
                            StatisticReporter.getInstance(getApplicationContext()).addActionStatEvent("tag_expose", "expose", ""+id, "/project/up_detail", statisticId);
                        }
                        ProjectLibraryDetailHelper.addAtlas(ProjectLibraryDetailActivity.this, resultDetail, projectDetailContainer);
                    }
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getUpMapInfo onSuccess error", e);
                } finally {
                    if (upBasicInfo != null && !TextUtils.isEmpty(upBasicInfo.getRecText())) {
                        ProjectLibraryDetailHelper.addEditorRecommend(ProjectLibraryDetailActivity.this, upBasicInfo, projectDetailContainer);
                    }
                    loadFriendBasicInfo(userToken);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getUpMapInfo onFailure error", e);
                if (upBasicInfo != null && !TextUtils.isEmpty(upBasicInfo.getRecText())) {
                    ProjectLibraryDetailHelper.addEditorRecommend(ProjectLibraryDetailActivity.this, upBasicInfo, projectDetailContainer);
                }
                loadFriendBasicInfo(userToken);
            }
        });
    }

    private void loadFriendBasicInfo(String userToken) {
        // The refresh indicator ends at this step, before the later sections arrive. The chain
        // moves on to loadFinancialInfo only when the friend info parses to a non-null value; on a
        // request error the stored basic response is shown instead and no later step starts.
        ProjectApi.updateFriendBasicInfo(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                refreshLayout.refreshComplete();
                Object baseResult = response.body().data;
                try {
                    Class<ProjectUpDetail.UpFriendBasicInfo> clazz = ProjectUpDetail.UpFriendBasicInfo.class;
                    JSONObject object = new JSONObject(JsonUtils.toExposedJson(baseResult));
                    ProjectUpDetail.UpFriendBasicInfo info = JsonUtils.fromExposedJson(clazz, object.toString());
                    if (info != null) {
                        // optInt gives 0 when the field is absent, which replaces the default of
                        // 2.
                        friendUpType = object.optInt("friendUpType");
                        if (!TextUtils.isEmpty(info.getFriendUpTypeTxt())) {
                            upSourceTitle.setVisibility(View.VISIBLE);
                            // A non-empty source text other than the one tested here shows the
                            // second source logo; an empty text hides the source title.
                            if ("qimingpian".equals(info.getFriendUpTypeTxt())) {
                                upSourceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.qmp_logo));
                            } else {
                                upSourceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.xiniu_logo));
                            }
                        } else
                            upSourceTitle.setVisibility(View.GONE);
                        if (info != null) {
                            // A non-empty abstract adds the friend info as the basic section.
                            // Otherwise the stored basic-info response is parsed again in its
                            // place.
                            if (!TextUtils.isEmpty(info.getAbstractInfo())) {
                                ProjectLibraryDetailHelper.addBasicInfo(ProjectLibraryDetailActivity.this, info, projectDetailContainer);
                            } else {
                                showFriendBasicInfo(lastResponse);
                            }
                        }
                        // Stored so the team step can read trade endorsements and the statistics
                        // can read the source text.
                        if (info != null)
                            upDetail.setUpFriendBasicInfo(info);
                        loadFinancialInfo(userToken);
                    }
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getFriendBasicInfo onSuccess error", e);
                    upSourceTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getFriendBasicInfo onFailure error", e);
                refreshLayout.refreshComplete();
                showFriendBasicInfo(lastResponse);
            }
        });
    }

    /**
     * Needs no request. It adds the finance-state section when the basic info enables the report
     * and the financing history when entries exist, then moves straight on to the team step.
     */
    private void loadFinancialInfo(String userToken) {

        if (upBasicInfo != null && upBasicInfo.getIsShowFinancialReport()) {
            ProjectLibraryDetailHelper.addFinanceState(this, upDetail, projectDetailContainer);
        }

        if (upBasicInfo != null && upBasicInfo.getUpFinanceHistories() != null && upBasicInfo.getUpFinanceHistories().size() > 0) {
            ProjectLibraryDetailHelper.addFinancingHistory(this, upBasicInfo.getUpFinanceHistories(), projectDetailContainer);
        }
        loadTeamInfo(userToken);
    }

    private void loadTeamInfo(String userToken) {
        // Adds the team section from the response, then the trade endorsements from the friend
        // info stored in the previous step. On a request error the team is built from the basic
        // info's founders through showTeamInfo instead. News loads next in every case.
        ProjectApi.updateTeamInfo(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object baseResult = response.body().data;
                try {
                    ProjectUpDetail.TeamDetailInfo teamDetailInfo = JsonUtils.fromExposedJson(ProjectUpDetail.TeamDetailInfo.class, new JSONObject(JsonUtils.toExposedJson(baseResult)).toString());
                    if (teamDetailInfo != null && teamDetailInfo.getUpTeamInfo().size() > 0) {
                        ProjectLibraryDetailHelper.addTeamInfo(ProjectLibraryDetailActivity.this, teamDetailInfo, projectDetailContainer);
                    }
                    if (upDetail.getUpFriendBasicInfo().getTradeEndorsements() != null && upDetail.getUpFriendBasicInfo().getTradeEndorsements().size() > 0) {
                        ProjectLibraryDetailHelper.addTradeEndorsements(ProjectLibraryDetailActivity.this, upDetail.getUpFriendBasicInfo(), projectDetailContainer);
                    }
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getTeamInfo onSuccess error", e);
                } finally {
                    loadNewsInfo(userToken);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getTeamInfo onFailure error", e);
                showTeamInfo();
                loadNewsInfo(userToken);
            }
        });
    }

    private void loadNewsInfo(String userToken) {
        // Adds related news when the array has entries; products load next after success, a parse
        // failure or a request error.
        ProjectApi.updateNews(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object baseResult = response.body().data;
                try {
                    JSONArray jsonArray = new JSONArray(JsonUtils.toExposedJson(baseResult));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ProjectLibraryDetailHelper.addRelatedNews(ProjectLibraryDetailActivity.this, jsonArray, projectDetailContainer);
                    }
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getNewsInfo onSuccess error", e);
                } finally {
                    loadProductInfo(userToken);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getNewsInfo onFailure error", e);
                loadProductInfo(userToken);
            }
        });
    }

    private void loadProductInfo(String userToken) {
        // Parses the array into UpProjectInfo items and adds the product section when any exist;
        // competitors load next in every case.
        ProjectApi.updateProductInfo(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object baseResult = response.body().data;
                try {
                    JSONArray jArray = new JSONArray(JsonUtils.toExposedJson(baseResult));
                    List<ProjectUpDetail.UpProjectInfo> upProductInfoList = JsonUtils.listFromExposedJson(new TypeToken<List<ProjectUpDetail.UpProjectInfo>>() {
                    }.getType(), jArray.toString());
                    if (upProductInfoList != null && upProductInfoList.size() > 0) {
                        ProjectLibraryDetailHelper.addProductIntroduce(ProjectLibraryDetailActivity.this, upProductInfoList, projectDetailContainer);
                    }
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getProductInfo onSuccess error", e);
                } finally {
                    loadCompetitorInfo(userToken);
                }

            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getProductInfo onFailure error", e);
                loadCompetitorInfo(userToken);
            }
        });
    }

    private void loadCompetitorInfo(String userToken) {
        // Last step of the chain, so nothing follows it. The stored array is matched by position
        // against the competitor child views during exposure checks.
        ProjectApi.updateCompetitor(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object baseResult = response.body().data;
                try {
                    JSONArray jsonArray = new JSONArray(JsonUtils.toExposedJson(baseResult));
                    competitorArray = jsonArray;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // The returned section view is kept so scrolling can look for visible
                        // competitor cards inside it.
                        competitorView = ProjectLibraryDetailHelper.addCompetitors(ProjectLibraryDetailActivity.this, jsonArray, projectDetailContainer);
                    }
                } catch (Exception e) {
                    LogUtils.error(LOG_TAG, "getCompetitorInfo onSuccess error", e);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(LOG_TAG, "getCompetitorInfo onFailure error", e);
            }
        });
    }


    private void showBpRequestResult(String userToken, final int qrType) {
        // Asks the server whether the BP can be viewed and acts on status. 0 opens the request
        // dialog, 1 opens the BP popup without the notice, 2 and 3 show tip dialogs, and 4 shows a
        // toast; other values and request errors show nothing.
        ProjectApi.getCondition(userToken, outId, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object baseResult = response.body().data;
                try {
                    JSONObject jsonObject = new JSONObject(JsonUtils.toExposedJson(baseResult));
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        showRequestBpDialog("申请查看", "应创业者要求该项目BP需征得其本人同意才能查看。工作日48小时内，我们征得创业者同意后会将BP发送至您的邮箱，请耐心等待。");
                    } else if (status == 1) {
                        showBpPopup(false, qrType);
                    } else if (status == 2) {
                        trackClick("重复提交申请公开BP");
                        showRepeatTipDialog("重复提交", "您已经提交过查看BP申请，请耐心等待或微信联系13000000000");
                    } else if (status == 3) {
                        showRepeatTipDialog("今日提交已达上限", "产品内测中，今天您已经提交了3个需求，左下角加关注，明天再来提吧~");
                    } else if (status == 4) {
                        ToastUtil.showToast("内部员工");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    private void submitDetailReport(String userToken, String purpose) {
        // Sends a BP or report request with the given purpose text; only success gives feedback,
        // as a toast.
        ProjectApi.submitUpQr(userToken, outId, purpose, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                ToastUtil.showCancelStarToast(ProjectLibraryDetailActivity.this, "提交成功");
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    private void submitMeetingRequest(String userToken, String purpose, final int action) {
        // Both meeting kinds mark meetingFootItem as commented on success. The next tap on that
        // button then shows the repeat dialog instead of the input dialog.
        if (action == TYPE_UP_MEETING) {
            trackClick("提交安排会议");
            ProjectApi.submitMeeting(userToken, outId, purpose, new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    ToastUtil.showCancelStarToast(ProjectLibraryDetailActivity.this, "提交成功");
                    if (meetingFootItem != null && meetingFootItem.getData() != null) {
                        meetingFootItem.getData().setAction("commented");
                    }
                }

                @Override
                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                }
            });
        } else if (action == TYPE_YOUXUAN) {
            trackClick("提交安排优选会议");
            ProjectApi.addYouxuanMeeting(userToken, outId, purpose, new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    if (meetingFootItem != null && meetingFootItem.getData() != null) {
                        meetingFootItem.getData().setAction("commented");
                    }
                    ToastUtil.showCancelStarToast(ProjectLibraryDetailActivity.this, "提交成功");
                }

                @Override
                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                }
            });
        }
    }

    /**
     * Opens the native project detail screen. The basic info's online youxuan id is turned into a
     * string project id inside a ProjectInfo passed as the EXTRA extra.
     */
    private void openProjectDetail(ProjectUpDetail.UpBasicInfo info) {
        ProjectInfo projectInfo = new ProjectInfo();
        projectInfo.setProjectId(info.getOnlineYouxuanId() + "");
        Intent intent = new Intent(this, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", projectInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /**
     * TYPE_UP_MEETING shows infoExtra, TYPE_YOUXUAN hides it, and any other value leaves the
     * layout default. The typed text is sent as is, even when empty.
     */
    private void showInputDialog(final int action, String title, String info, String infoExtra) {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.cc_dialog_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        final EditText inputTxt = (EditText) dialog.findViewById(R.id.input_txt);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView infoTxt = (TextView) dialog.findViewById(R.id.info);
        TextView infoExtraTxt = (TextView) dialog.findViewById(R.id.info_extra_txt);

        titleView.setText(title);
        infoTxt.setText(info);

        if (action == TYPE_UP_MEETING) {
            infoExtraTxt.setVisibility(View.VISIBLE);
            infoExtraTxt.setText(infoExtra);
        } else if (action == TYPE_YOUXUAN) {
            infoExtraTxt.setVisibility(View.GONE);
        }

        inputTxt.setHint("请填写您方便的时间和地点");

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action fixed when the dialog opened decides which API submitMeetingRequest
                // calls; the token is read at click time.
                submitMeetingRequest(appLike.getUserToken(), inputTxt.getText().toString(), action);
                dialog.dismiss();
            }
        });

        TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancel_button);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * One-button notice with caller-supplied title and text on repeat_tip_layout; its button only
     * dismisses.
     */
    private void showRepeatTipDialog(String title, String info) {
        Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.repeat_tip_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView infoTxt = (TextView) dialog.findViewById(R.id.info);
        titleView.setText(title);
        infoTxt.setText(info);

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fixed-text variant of showRepeatTipDialog on the same layout.
     */
    private void showRepeatSubmitDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.repeat_tip_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView infoTxt = (TextView) dialog.findViewById(R.id.info);

        titleView.setText("重复提交");
        infoTxt.setText("该需求您已经提交过，正在处理，请您耐心等待\n咨询微信：ServiceDesk");

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Confirming submits the report request with an empty purpose and closes the dialog; cancel
     * only closes it.
     */
    private void showRequestBpDialog(String title, String info) {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.cc_dialog_request_bp);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView infoTxt = (TextView) dialog.findViewById(R.id.info);

        titleView.setText(title);
        infoTxt.setText(info);

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("提交项目详情报告");
                submitDetailReport(appLike.getUserToken(), "");
                dialog.dismiss();
            }
        });

        TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancel_button);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same input layout as showInputDialog but leaves its title and info as laid out. The
     * typed text, possibly empty, becomes the report purpose.
     */
    private void showReportInputDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.cc_dialog_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        final EditText inputTxt = (EditText) dialog.findViewById(R.id.input_txt);

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("提交项目详情报告");
                submitDetailReport(appLike.getUserToken(), inputTxt.getText().toString());
                dialog.dismiss();
            }
        });

        TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancel_button);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shown for the refuse foot action; its button only dismisses.
     */
    private void showOutOfScopeDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.repeat_tip_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView infoTxt = (TextView) dialog.findViewById(R.id.info);

        titleView.setText("超出服务范围");
        infoTxt.setText("抱歉，目前不对此项目提供对接创始团队服务。有任何疑问欢迎联系示例工作人员\nWechat：ServiceDesk");

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * qrType above 0 reports the BP labels, otherwise the report labels, both here and in the
     * option clicks. The popup fills the screen, so backView works as a tap-to-close backdrop.
     */
    private void showBpPopup(boolean showNotice, final int qrType) {
        if (qrType > 0)
            trackClick("可发送BP");
        else
            trackClick("可发送项目详情报告");
        View whiteGrayView = LayoutInflater.from(this).inflate(R.layout.dialog_open_bp, null);
        View backView = whiteGrayView.findViewById(R.id.windowLayout);
        View openLayout = whiteGrayView.findViewById(R.id.open_bp_layout);
        View sendLayout = whiteGrayView.findViewById(R.id.send_bp_email_layout);
        TextView noticeTxt = (TextView) whiteGrayView.findViewById(R.id.tip);
        if (showNotice) {
            noticeTxt.setVisibility(View.VISIBLE);
        } else {
            noticeTxt.setVisibility(View.GONE);
        }
        TextView openBpTxt = (TextView) whiteGrayView.findViewById(R.id.open_bp_text);

        openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBpPopup();
                openBpDetail();
                if (qrType > 0)
                    trackClick("在线查看BP");
                else
                    trackClick("在线查看项目详情报告");
            }
        });
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBpPopup();
                if (qrType > 0)
                    trackClick("发送BP到邮箱");
                else
                    trackClick("发送项目详情报告到邮箱");
                // A loading dialog covers the email request, and both callbacks hide it.
                createDialog("邮件发送中...");
                ProjectApi.sendQrEmail(getUserToken2(), outId, qrType, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                        ToastUtil.showCancelStarToast(ProjectLibraryDetailActivity.this, "邮件发送成功");
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                    }
                });
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBpPopup();
            }
        });
        openBpTxt.setText("直接打开");
        // The window is created once and afterwards only receives the freshly inflated content, so
        // listeners from earlier calls are replaced.
        if (bpPopupWindow == null) {
            bpPopupWindow = new PopupWindow(whiteGrayView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            bpPopupWindow.setFocusable(true);
            bpPopupWindow.setOutsideTouchable(true);
            bpPopupWindow.setAnimationStyle(R.style.bottomEnterDialogStyle);
            // A background drawable is what lets a focusable PopupWindow close on outside touches
            // on older Android releases.
            bpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            bpPopupWindow.setContentView(whiteGrayView);
        }
        int[] location = new int[2];
        bottomLayout.getLocationOnScreen(location);
        // Shown at the origin with no gravity. Because the window matches the parent size,
        // bottomLayout serves only as the anchor token.
        bpPopupWindow.showAtLocation(bottomLayout,
                Gravity.NO_GRAVITY, 0, 0);
        bpPopupWindow.update();
    }

    private void dismissBpPopup() {
        if (bpPopupWindow != null)
            bpPopupWindow.dismiss();
    }

    /**
     * Confirming closes the dialog and opens the order list page; cancel only closes it.
     */
    private void showSubmitSuccessDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_common);
        dialog.setContentView(R.layout.cc_success_dialog_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView infoTxt = (TextView) dialog.findViewById(R.id.info);

        titleView.setText("提交成功");
        infoTxt.setText("已接收到您的需求，我们将人工帮您查找联系方式，最迟会在7天内通过短信反馈结果。\n处理进度您可以在”服务-对接创始团队“查看处理进度和结果。");

        TextView submitTxt = (TextView) dialog.findViewById(R.id.confirm_button);
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openOrder();
            }
        });

        TextView cancelTxt = (TextView) dialog.findViewById(R.id.cancel_button);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the H5 order detail for the id. doContact passes 0 when its response has no id.
     */
    private void openOrderDetail(int id) {
        RouteHelper.openWebPage(this, BaseApplicationLike.getH5Url() + "/order/detail?id=" + id);
    }

    /**
     * CC VIP users submit directly through doContact. Others enter the CC flow with this page's
     * ccMode, and only that flow uses the outId parameter.
     */
    private void submitCc(String outId) {
        if (AppContext.getApplicationLike().getUserInfo().isCcVip()) {
            trackClick("提交CC");
            doContact();
        } else
            CcNavigator.openCcFlow(this, "cc_up", outId, "up", null, ccMode);
    }

    private void openOrder() {
        RouteHelper.openWebPage(this, BaseApplicationLike.getH5Url() + "/order");
    }

    /**
     * Uses the basic info's own out id, not the intent's, and sends nothing without basic info or
     * with an empty id. On success the contact item becomes contacted, so the next tap opens the
     * order detail instead of submitting again.
     */
    private void doContact() {
        if (upBasicInfo != null) {
            String outId = upBasicInfo.getOutId();
            if (!TextUtils.isEmpty(outId)) {
                getLoadingDialog();
                ProjectApi.outCcUp(outId, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (contactFootItem != null && contactFootItem.getData() != null) {
                            contactFootItem.getData().setAction("contacted");
                        }
                        hideLoading2();
                        Object baseResult = response.body().data;
                        String data = JsonUtils.toExposedJson(baseResult);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                            int id = 0;
                            if (jsonObject.has("id")) {
                                id = jsonObject.optInt("id");
                            }
                            int status = 0;
                            if (jsonObject.has("status")) {
                                status = jsonObject.optInt("status");
                            }
                            openOrderDetail(id);
                            // A missing status counts as 0, which selects the first label; any
                            // other value selects the second.
                            contactFounderTxt.setText(status == 0 ? "查找联系方式（处理中）" : "查找联系方式（已完成）");

                        } catch (JSONException e) {
                            LogUtils.error(LOG_TAG, "doContact error", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                    }
                });
            }
        }
    }

    @Override
    public void onEventMainThread(ResponseResult event) {
        super.onEventMainThread(event);
        if (!isActive()) {
            return;
        }
        int code = event.getCode();
        if (code == 124) {
            loadBasicInfo(userToken2);
            return;
        }
        // Section actions arrive as ActionParams and are only handled for code 78
        ActionParams actionParams = (ActionParams) event.getData();
        if (actionParams == null)
            return;
        String action = actionParams.getAction();
        if (TextUtils.isEmpty(action))
            return;
        // The first matching branch wins, and an action whose required field is empty falls
        // through to no action.
        if (action.equals(ACTION_OPEN_HOME_PAGE) && !TextUtils.isEmpty(actionParams.getUrl()) && code == 78) {
            openOutLink(actionParams.getUrl());
        } else if (action.equals(ACTION_OPEN_BUSINESS) && code == 78) {
            openBusinessDetail();
        } else if (action.equals(ACTION_OPEN_NEWS_REPORT_LINK) && !TextUtils.isEmpty(actionParams.getUrl()) && code == 78) {
            openNewsReportLink(actionParams.getUrl());
        } else if (action.equals(ACTION_OPEN_TEAM_SEARCH_LINK) && !TextUtils.isEmpty(actionParams.getKeyword()) && code == 78) {
            openTeamSearchLink(actionParams.getKeyword());
        } else if (action.equals(ACTION_OPEN_ALL_RECRUITMENT) && code == 78) {
            openRecruitmentDetail();
        } else if (action.equals(ACTION_OPEN_ALL_NEWS_REPORT) && code == 78) {
            openReportedDetail();
        } else if (action.equals(ACTION_OPEN_TREND_WEB_VIEW) && !TextUtils.isEmpty(actionParams.getUrl()) && code == 78) {
            openTrendLink(actionParams.getUrl());
        } else if (action.equals(ACTION_OPEN_PRODUCT_LINK_WEB_VIEW) && !TextUtils.isEmpty(actionParams.getUrl()) && code == 78) {
            openProductLink(actionParams.getUrl());
        } else if (action.equals(ACTION_OPEN_COMPETITOR) && !TextUtils.isEmpty(actionParams.getOutId()) && !TextUtils.isEmpty(actionParams.getProjectName())
                && code == 78) {
            openCompetitorLink(actionParams.getOutId(), actionParams.getProjectName());
        } else if (action.equals(ACTION_OPEN_ALL_COMPETITOR) && code == 78) {
            openCompetitorDetail();
        }

    }

    /**
     * External links go through the out_link page, with the target URL encoded as one query value.
     */
    public void openOutLink(String outLink) {
        if (!TextUtils.isEmpty(outLink))
            openWebPage("/festat/out_link?outLink=" + Uri.encode(outLink));
    }

    public void openBusinessDetail() {
        // The business, recruitment, reported, competitor and BP builders read upBasicInfo
        // directly, so they rely on the basic info having loaded.
        String url = "/detail/business?projectname=" + Uri.encode(upBasicInfo.getProjectName()) + "&outId=" + upBasicInfo.getOutId() + "&friendType=" + friendUpType;
        openWebPage(url);
    }

    public void openNewsReportLink(String link) {
        String url = "/festat/out_link?outLink=" + Uri.encode(link);
        openWebPage(url);
    }

    public void openTeamSearchLink(String keyword) {
        // Keyword and project name are joined with a space into a search query. The whole query
        // URL is then encoded once as outLink.
        String query = "https://www.baidu.com/s?wd=" + keyword + " " + upBasicInfo.getProjectName();
        openWebPage("/festat/out_link?outLink=" + Uri.encode(query));
    }

    public void openRecruitmentDetail() {
        String url = "/detail/recruitment?projectname=" + Uri.encode(upBasicInfo.getProjectName()) + "&outId=" + upBasicInfo.getOutId() + "&friendType=" + friendUpType;
        openWebPage(url);
    }

    public void openReportedDetail() {
        String url = "/detail/reported?projectname=" + Uri.encode(upBasicInfo.getProjectName()) + "&outId=" + upBasicInfo.getOutId() + "&friendType=" + friendUpType;
        openWebPage(url);
    }

    public void openTrendLink(String link) {
        openWebPage("/festat/out_link?outLink=" + Uri.encode(link));
    }

    public void openProductLink(String linkUrl) {
        String url = "/festat/out_link?outLink=" + Uri.encode(linkUrl);
        openWebPage(url);
    }

    public void openCompetitorLink(String outId, String projectName) {
        // outId goes into the URL as given; only the project name is encoded.
        openWebPage("/detail?outId=" + outId + "&projectname=" + Uri.encode(projectName));
    }

    public void openCompetitorDetail() {
        openWebPage("/detail/competitor?projectname=" + Uri.encode(upBasicInfo.getProjectName()) + "&outId=" + upBasicInfo.getOutId() + "&friendType=" + friendUpType);
    }

    public void openBpDetail() {
        String url = "/detail/bp?projectname=" + Uri.encode(upBasicInfo.getProjectName()) + "&outId=" + upBasicInfo.getOutId();
        openWebPage(url);
    }

    public void openContactDetail() {
        // Opens the contact page for the basic info's out id.
        String url = "/detail/contact?outId=" + upBasicInfo.getOutId();
        openWebPage(url);
    }

    /**
     * Dispatches on the item's action string; an empty or unknown action does nothing. Several
     * branches read upBasicInfo, and contacted or success opens the order detail only once it is
     * loaded.
     */
    private void handleFootAction(ProjectUpDetail.FootItem footItem) {
        if (footItem != null) {
            String action = footItem.getData().getAction();
            if (!TextUtils.isEmpty(action)) {
                // gotoyouxuan and gotoyx open the same screen; only gotoyx reports a click first.
                if (action.equals("gotoyouxuan")) {
                    openProjectDetail(upBasicInfo);
                } else if (action.equals("gotoyx")) {
                    trackClick("前往优选排会");
                    openProjectDetail(upBasicInfo);
                } else if (action.equals("judgecondition")) {
                    trackClick("点击项目详情报告");
                    showBpRequestResult(appLike.getUserToken(), upBasicInfo.getQrType());
                } else if (action.equals("yxcomment")) {
                    trackClick("点击安排优选会议");
                    showInputDialog(TYPE_YOUXUAN, "安排会议", "提交成功，我们将在1个工作日内，联系您和创始人", "");
                } else if (action.equals("upcomment")) {
                    trackClick("点击安排会议");
                    showInputDialog(TYPE_UP_MEETING, "尝试安排会议", "工作日72小时内，我们将尝试与创始人沟通安排会议。", "该服务并非FA,是示例优选的内测对接服务");
                } else if (action.equals("commented")) {
                    showRepeatTipDialog("重复提交", "您之前已经提交过排会申请，请耐心等待或者与示例小助手（wechat:helper-demo)沟通");
                } else if (action.equals("overlimit")) {
                    showRepeatTipDialog("今日提交已达上限", "抱歉，您今天提交的对接创始人需求过多（超过25个），您可以明天再来尝试。如有问题，请咨询微信：ServiceDesk");
                } else if (action.equals("refuse")) {
                    showOutOfScopeDialog();
                } else if (action.equals("contact") || action.equals("gotocontact")) {
                    trackClick("对接创始团队");
                    submitCc(outId);
                } else if ((action.equals("contacted") || action.equals("success")) && upBasicInfo != null) {
                    openOrderDetail(upBasicInfo.getCcId());
                }
            }
        }
    }

    /**
     * Runs on every scroll step. It goes from the competitor section to its visible child
     * containers tagged UpCompitiorProjectContainer and hands each one to
     * collectCompetitorExposure.
     */
    private void checkCompetitorVisibility() {
        Rect visibleRect = getVisibleRect();
        if (visibleRect == null)
            return;
        if (competitorView != null && competitorView.getVisibility() == View.VISIBLE
                && competitorView.getLocalVisibleRect(visibleRect)) {
            if (competitorView instanceof ViewGroup) {
                int childCount = ((ViewGroup) competitorView).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = ((ViewGroup) competitorView).getChildAt(i);
                    if (childView != null && childView.getLocalVisibleRect(visibleRect)) {
                        String tag = getViewTag(childView);
                        if (tag.equals("UpCompitiorProjectContainer")) {
                            collectCompetitorExposure(childView, visibleRect);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports each visible child tagged UpCompitorProjectView whose array entry at the same
     * position has type competitor, once per out id. The competitor's id goes as the second label,
     * which trackExposure uses as the project id.
     */
    private void collectCompetitorExposure(View view, Rect visibleRect) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            int childCount = ((ViewGroup) view).getChildCount();
            for (int index = 0; index < childCount; index++) {
                View subView = ((ViewGroup) view).getChildAt(index);
                if (subView == null || !subView.getLocalVisibleRect(visibleRect)) {
                    continue;
                }
                String tag = getViewTag(subView);
                if (TextUtils.isEmpty(tag) || !tag.equals("UpCompitorProjectView")) {
                    continue;
                }

                // The child index is matched against the competitor array entry at the same position
                if (competitorArray != null && competitorArray.length() > 0 && index >= 0 && index < competitorArray.length()) {
                    try {
                        JSONObject object = competitorArray.getJSONObject(index);
                        String type = object.getString("type");
                        if ("competitor".equals(type)) {
                            ProjectUpDetail.UpBasicInfo competitorInfo = JsonUtils.fromExposedJson(ProjectUpDetail.UpBasicInfo.class,
                                    object.getJSONObject("data").toString());
                            if (competitorInfo != null) {
                                String outId = competitorInfo.getOutId();
                                if (!TextUtils.isEmpty(outId)) {
                                    if (!exposedCompetitorIds.contains(outId)) {
                                        exposedCompetitorIds.add(outId);
                                        trackExposure("竞对相似项目的曝光", "", outId);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reports each visible child section once per tag until onStop clears the set. Team is never
     * marked; its own children are scanned recursively, so tagged sections inside it are reported
     * one by one. Tags without an event name are still marked, so they are not checked again.
     */
    private void collectSectionExposure(ViewGroup container, Rect visibleRect) {
        if (container.getVisibility() != View.VISIBLE) {
            return;
        }
        if (container.getLocalVisibleRect(visibleRect)) {
            int index = 0;
            int childCount = container.getChildCount();
            for (; index < childCount; index++) {
                View child = container.getChildAt(index);
                if (child == null || !child.getLocalVisibleRect(visibleRect)) {
                    continue;
                }
                String tag = getViewTag(child);
                if (exposedSections.get(tag) != null && exposedSections.get(tag))
                    continue;
                if (!("Team".equals(tag))) {
                    exposedSections.put(tag, true);
                }

                String eventName = "";

                if ("Team".equals(tag)) {
                    if (child instanceof ViewGroup) {
                        collectSectionExposure((ViewGroup) child, visibleRect);
                        continue;
                    }

                } else if ("MemberInfo".equals(tag)) {
                    eventName = "情报模块产品介绍卡片曝光";
                } else if ("RecruitmentInfo".equals(tag)) {
                    eventName = "招聘信息卡片曝光";
                } else if ("LibProductInfo".equals(tag)) {
                    eventName = "情报模块产品介绍卡片曝光";
                } else if ("LibMoneyHistory".equals(tag)) {
                    eventName = "情报模块融资历史卡片曝光";
                } else if ("IndustryAndCommerceInfo".equals(tag)) {
                    eventName = "工商信息卡片曝光";
                } else if ("RelatedReportsInfo".equals(tag)) {
                    eventName = "相关报道卡片曝光";
                }
                if (!TextUtils.isEmpty(eventName)) {
                    trackExposure(eventName);
                }
            }
        }
    }

    private void clearExposure() {
        exposedSections.clear();
    }

    /**
     * Returns the view's tag when it is a String and an empty string otherwise, so callers can
     * compare with equals without null checks.
     */
    public String getViewTag(View view) {
        String tag = "";
        if (view != null && view.getTag() != null && view.getTag() instanceof String) {
            tag = (String) view.getTag();
        }
        return tag;
    }

    /**
     * Computed once and cached as the screen width by the content height minus the toolbar and
     * bottom bar. For example, content 1800, toolbar 150 and bottom bar 160 give a rect 1490 high.
     * The heights are those measured at the first call.
     */
    public Rect getVisibleRect() {
        if (visibleRect == null) {
            visibleRect = new Rect(0, 0, CommonUtils.getScreenWidth(this),
                    CommonUtils.getContentHeight(this) - toolbarLayout.getHeight() - bottomLayout.getHeight());
        }
        return visibleRect;
    }

    private void openWebPage(String url) {
        // The path is prefixed with a fixed base address and opened in the JS web view screen
        // through navigateByUserStatus, with no request code.
        String newUrl = "https://source.demo.example" + url;
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_WEB_URL", newUrl);
        RouteHelper.navigateByUserStatus(extras, "/main/webiewforjs", -1, AppContext.getApplicationLike().getApplication());
    }

    @Override
    public String getUrlPath() {
        return "/detail";
    }

    /**
     * Reports a click with the first label when it is non-empty. Project fields come from upDetail
     * and are empty strings before loading. isYouxuanProject is 1 when onlineYouxuanId is above 0,
     * so an id of 37 gives 1 and 0 gives 0.
     */
    public void trackClick(String action, String... labels) {
        String label = labels.length > 0 && !TextUtils.isEmpty(labels[0]) ? labels[0] : "";
        String friendType = "";
        String projectId = TextUtils.isEmpty(outId) ? "" : outId;
        String projectIdRemote = "";
        String isYouxuanProject = "";
        String favStatus = "";
        String hasMeeting = "";
        if (upDetail != null) {
            ProjectUpDetail.UpBasicInfo upBasicInfo = upDetail.getUpEditorRec();
            ProjectUpDetail.UpFriendBasicInfo friendInfo = upDetail.getUpFriendBasicInfo();
            friendType = friendInfo != null ? friendInfo.getFriendUpTypeTxt() : "";
            projectIdRemote = upDetail.getProjectId();
            isYouxuanProject = upBasicInfo != null ? String.valueOf(upBasicInfo.getOnlineYouxuanId() > 0 ? 1 : 0) : "";
            favStatus = upBasicInfo != null ? String.valueOf(upBasicInfo.getFavorStatus()) : "";
            hasMeeting = upBasicInfo != null ? String.valueOf(upBasicInfo.getMeetingStatus()) : "";
        }
        StatisticReporter.getInstance(AppContext.getContext())
                .addUpDetailStatEvent(getUrlPath(), statisticId, action, "", label,
                        friendType, projectId, projectIdRemote, "0", isYouxuanProject, favStatus, hasMeeting);
    }

    /**
     * Sends the same fields as trackClick, but a second label replaces this project's outId as the
     * project id. If that second label is empty, the id becomes an empty string rather than outId.
     */
    public void trackExposure(String action, String... labels) {
        String label = labels.length > 0 && !TextUtils.isEmpty(labels[0]) ? labels[0] : "";
        String friendType = "";
        String projectId = TextUtils.isEmpty(outId) ? "" : outId;
        String projectIdRemote = "";
        String isYouxuanProject = "";
        String favStatus = "";
        String hasMeeting = "";
        if (upDetail != null) {
            ProjectUpDetail.UpBasicInfo upBasicInfo = upDetail.getUpEditorRec();
            ProjectUpDetail.UpFriendBasicInfo friendInfo = upDetail.getUpFriendBasicInfo();
            friendType = friendInfo != null ? friendInfo.getFriendUpTypeTxt() : "";
            if (labels.length > 1) {
                projectId = !TextUtils.isEmpty(labels[1]) ? labels[1] : "";
            }
            projectIdRemote = upDetail.getProjectId();
            isYouxuanProject = upBasicInfo != null ? String.valueOf(upBasicInfo.getOnlineYouxuanId() > 0 ? 1 : 0) : "";
            favStatus = upBasicInfo != null ? String.valueOf(upBasicInfo.getFavorStatus()) : "";
            hasMeeting = upBasicInfo != null ? String.valueOf(upBasicInfo.getMeetingStatus()) : "";
        }
        StatisticReporter.getInstance(AppContext.getContext())
                .addUpExposeStatEvent(getUrlPath(), statisticId, action, "", label,
                        friendType, projectId, projectIdRemote, "0", isYouxuanProject, favStatus, hasMeeting);
    }


}
