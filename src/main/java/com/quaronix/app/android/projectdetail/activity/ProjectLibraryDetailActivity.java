/*
 * Shows the detail screen for one project whose outId and web path arrive as intent extras. A
 * pull-to-refresh, fired automatically the first time the window gains focus, starts a chain of
 * API calls: basic info, friend info, finance history, team detail, detail list, project list,
 * then competitors. Each call is started from the previous call's callback, and each adds a
 * section to projectDetailContainer through UpDetailSectionBuilder. Footer buttons hold FootItems,
 * and handleFootAction turns each item's action string into a dialog, a request or a bridged link.
 * A WebView with a BridgeWebViewClient carries the native "nativeLink" and "nativeStat" calls, and
 * scrolling reports each visible competitor once as an exposure.
 */
package com.quaronix.app.android.projectdetail.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.projectdetail.R;
import com.quaronix.app.android.projectdetail.helper.UpDetailSectionBuilder;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.FootItem;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.TeamDetailInfo;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.UpBasicInfo;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.UpFinanceHistory;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.UpFriendBasicInfo;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.UpProjectInfo;
import com.quaronix.app.android.projectdetail.model.ProjectUpDetail.UpTeamInfo;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.api.BrandApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.tinker.data.UserSession;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.ui.view.tagview.TagTextView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.Router;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.base.android.utils.ToastUtils;
import com.quaronix.base.android.web.BridgeWebViewClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared between the callbacks: basicInfo, upDetail and friendUpType are written by
 * network callbacks and read later by click listeners. trackAction, openBpPage and openContactPage
 * dereference basicInfo, so they expect basic info to have loaded at least once.
 */
public class ProjectLibraryDetailActivity extends BaseActivity {

    QuaronixRefreshLayout refreshLayout;
    DetectorScrollView scrollView;
    SimpleDraweeView projectIcon;
    private WebView webView;
    LinearLayout contactContainer;
    LinearLayout focusLayout;
    LinearLayout bpLayout;
    TextView contactText;
    TextView arrangeMeetingText;
    TextView contactFounderText;
    TagTextView faText;
    TagTextView bpShowText;
    TextView fundingText;
    LinearLayout upSourceTitle;
    LinearLayout bottomLayout;

    private ImageView backButton;
    private TextView titleText;
    private ImageView upSourceIcon;
    private TextView projectTitleText;
    private TextView briefText;
    private TextView featureText;
    private TextView projectNumberText;
    private LinearLayout projectDetailContainer;
    private ImageView focusImage;
    private UpBasicInfo basicInfo;

    private TextView focusText;
    private TextView bpText;
    /**
     * Starts true and is cleared after the first automatic refresh, so later focus changes
     * (returning from a dialog or another activity) do not reload the page.
     */
    private boolean needsRefresh = true;
    /**
     * Every native link and statistic call from this screen goes through this bridge's
     * handleNativeCall with a JSON payload.
     */
    private BridgeWebViewClient jsBridge;
    /**
     * Read once from the intent and passed to every BrandApi call. contactFounder, openBpPage,
     * openContactPage and trackAction shadow it with basicInfo.getOutId() instead.
     */
    private String outId;
    /**
     * Path part of the page loaded by initWebView. The token is appended with '&', so this path is
     * expected to already carry a query string.
     */
    private String upUrl;

    /**
     * Created in onCreate and used as the outer instance for the inner TeamDetailInfo and
     * UpTeamInfo objects. It also keeps the latest friend info from loadFriendInfo so that
     * loadTeamDetail can read its endorsements.
     */
    ProjectUpDetail upDetail;
    /**
     * Defaults to 2 until a friend-info response overwrites it; optInt stores 0 when the key is
     * missing. It is read when the dynamics link is clicked, so the link uses the latest value.
     */
    private int friendUpType = 2;
    /**
     * Competitor outIds already sent by trackExpose. The list is only appended to, so each
     * competitor is reported at most once for the life of this activity, even across refreshes.
     */
    private List<String> reportedOutIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_library);
        // Both extras may be absent; initWebView then builds its URL from a null path.
        outId = getIntent().getStringExtra("BUNDLE_KEY_OUT_ID");
        upUrl = getIntent().getStringExtra("BUNDLE_KEY_UP_URL");
        initViews();
        initWebView();
        // The token is captured once here and reused by every refresh, so a pull-to-refresh does
        // not pick up a token that changes later.
        final String token = userInfo.getUserToken();
        upDetail = new ProjectUpDetail();
        // Sets the minimum loading time on the refresh layout so that a fast response does not
        // make the header flash.
        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks scrollView rather than the passed content view, so a pull starts a
                // refresh only when the scroll view is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh restarts the whole chain from basic info, which in turn drives
                // every later section.
                loadBasicInfo(token);
            }
        });
    }

    /**
     * View returned by addCompetitorSection. It is reassigned only when the competitor array is
     * non-empty, and checkCompetitorVisibility walks its children.
     */
    private View competitorContainer;
    /**
     * Raw competitor array from the last loadCompetitors success. Its indexes are matched against
     * child positions in scanCompetitorItems.
     */
    private JSONArray itemArray;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waiting for focus rather than onCreate means the refresh layout is attached and measured
        // before autoRefresh runs. autoRefresh ends up in onRefreshBegin, which calls
        // loadBasicInfo.
        if (hasFocus && refreshLayout != null && needsRefresh) {
            refreshLayout.autoRefresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that its resources are released while
        // the activity is still valid.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Binds every view the screen uses, including splitView and detailRoot, which are declared
     * further down. Other methods assume all of these are non-null after this runs.
     */
    private void initViews() {
        bpLayout = (LinearLayout) findViewById(R.id.bp_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        focusLayout = (LinearLayout) findViewById(R.id.focus_layout);
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        refreshLayout = (QuaronixRefreshLayout) findViewById(R.id.refresh_layout);
        scrollView = (DetectorScrollView) findViewById(R.id.scroll);
        upSourceIcon = (ImageView) findViewById(R.id.up_source_icon);
        projectIcon = (SimpleDraweeView) findViewById(R.id.projectItemIcon);
        projectTitleText = (TextView) findViewById(R.id.title_txt);
        briefText = (TextView) findViewById(R.id.brief_txt);
        featureText = (TextView) findViewById(R.id.feature_txt);
        splitView = findViewById(R.id.view_split);
        projectNumberText = (TextView) findViewById(R.id.project_number_txt);
        projectDetailContainer = (LinearLayout) findViewById(R.id.projectDetailContainer);
        focusImage = (ImageView) findViewById(R.id.focus_img);
        focusText = (TextView) findViewById(R.id.focus_txt);
        bpText = (TextView) findViewById(R.id.bp_txt);
        contactContainer = (LinearLayout) findViewById(R.id.contact_container);
        contactText = (TextView) findViewById(R.id.contact_txt);
        arrangeMeetingText = (TextView) findViewById(R.id.arrange_meeting_txt);
        contactFounderText = (TextView) findViewById(R.id.contact_founder_txt);
        faText = (TagTextView) findViewById(R.id.fa_txt);
        bpShowText = (TagTextView) findViewById(R.id.bp_show_txt);
        fundingText = (TextView) findViewById(R.id.funding_txt);
        upSourceTitle = (LinearLayout) findViewById(R.id.up_source_title);
        detailRoot = (RelativeLayout) findViewById(R.id.detailContainer);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only onScroll does work: every scroll event re-runs the competitor exposure check. The
        // other callbacks are empty.
        scrollView.setScrollListener(new DetectorScrollView.ScrollListener() {

            @Override
            public void onScroll(int scrollWhat) {
                checkCompetitorVisibility();
            }

            @Override
            public void onScrollStateChanged(boolean state) {

            }

            @Override
            public void onScrollEnd() {

            }

            @Override
            public void onScrollUp(int y) {

            }

            @Override
            public void onScrollDown(int y) {

            }

            @Override
            public void onScrollStopped(int y) {

            }
        });
    }

    /**
     * Configures the bridge WebView and loads the page built from upUrl and the session token. The
     * bridge is created before the settings are applied and is installed as the WebViewClient at
     * the end.
     */
    private void initWebView() {
        webView = new WebView(this);
        jsBridge = new BridgeWebViewClient(this, webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // Adds a fixed app marker and the app version name to the default user agent, so the
        // loaded page can tell it is running inside the app.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " DealEase/" + CommonUtils.getVersionName());
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setDomStorageEnabled(true);
        // Mixed-content mode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSetting.setAppCacheEnabled(false);
        webView.setWebViewClient(jsBridge);

        // Starts from the userInfo token. It is replaced by the URL-encoded session token, and if
        // encoding throws, the unencoded userInfo token is used instead.
        String token = userInfo.getUserToken();
        try {
            token = URLEncoder.encode(UserSession.getInstance().getUserToken(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = upUrl;
        // Makes the path start with '/'. For example, "detail?id=5" becomes "/detail?id=5", and
        // the URL then ends in "/detail?id=5&token=<encoded token>".
        if (path != null && !path.startsWith("/")) {
            path = "/" + path;
        }
        String url = "https://source.example" + path + "&token=" + token;
        webView.loadUrl(url);
    }

    /**
     * Fills the header, the footer buttons and the subtitle from basic info, then resets the
     * section container to hold only the recommend section. Fields left empty in the response keep
     * whatever the views already showed.
     */
    private void showBasicInfo(final UpBasicInfo info) {
        detailRoot.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        // The page title and the header title are only replaced when a name is present, so an
        // empty name keeps the previous text.
        if (!TextUtils.isEmpty(info.getProjectName())) {
            titleText.setText(info.getProjectName());
            projectTitleText.setText(info.getProjectName());
        }
        if (!TextUtils.isEmpty(info.getLogoLink())) {
            loadLogo(info);
        }
        // The short abstract is preferred, and the full abstract is the fallback even when that is
        // empty too.
        if (!TextUtils.isEmpty(info.getShortAbstract())) {
            briefText.setText(info.getShortAbstract());
        } else {
            briefText.setText(info.getAbstractInfo());
        }
        // 优选
        if (info.isCouldGotoYouxuan()) {
            faText.setVisibility(View.VISIBLE);
        } else {
            faText.setVisibility(View.GONE);
        }
        // BP
        if (info.getQrType() > 0) {
            bpShowText.setVisibility(View.VISIBLE);
        } else {
            bpShowText.setVisibility(View.GONE);
        }
        // 融资信息
        if (info.getFinancing() == 1) {
            fundingText.setVisibility(View.VISIBLE);
        } else {
            fundingText.setVisibility(View.GONE);
        }
        // A favour status of 1 means followed: the plus icon is hidden and the text reads as
        // followed.
        if (info.getFavorStatus() == 1) {
            focusImage.setVisibility(View.GONE);
            focusText.setText("已关注");
        } else {
            focusImage.setVisibility(View.VISIBLE);
            focusText.setText("关注");
        }
        // The click flips the local status first, so trackAction, which reads basicInfo's status,
        // reports the new value whenever info and basicInfo are the same object. After that the
        // change is sent through updateFavorStatus.
        focusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getFavorStatus() == 1) {
                    info.setFavorStatus(0);
                    trackAction("取消关注项目");
                    focusImage.setVisibility(View.VISIBLE);
                    focusText.setText("关注");
                    UpDetailSectionBuilder.updateFavorStatus(0, outId);
                } else {
                    info.setFavorStatus(1);
                    trackAction("关注项目");
                    focusImage.setVisibility(View.GONE);
                    focusText.setText("已关注");
                    UpDetailSectionBuilder.updateFavorStatus(1, outId);
                }
            }
        });

        // Each recognised foot item is stored in its field, and a listener is bound that reads the
        // field at click time. A later refresh therefore retargets the existing listeners.
        // Unrecognised types are ignored.
        for (int i = 0; i < info.getFootItems().size(); i++) {
            if ("qr".equals(info.getFootItems().get(i).getType())) {
                qrItem = info.getFootItems().get(i);
                bpText.setText(info.getFootItems().get(i).getValue());
                bpLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFootAction(qrItem);
                    }
                });
            } else if ("doarrangemeeting".equals(info.getFootItems().get(i).getType())) {
                meetingItem = info.getFootItems().get(i);
                // With exactly two foot items, the single wide contactFounderText replaces the
                // two-button container. Both the meeting and the contact branches write to it, so
                // the one later in the list decides its text and listener.
                if (info.getFootItems().size() == 2) {
                    contactContainer.setVisibility(View.GONE);
                    contactFounderText.setVisibility(View.VISIBLE);
                    contactFounderText.setText(info.getFootItems().get(i).getValue());
                    contactFounderText.setTextColor(getResources().getColor(R.color.c111111));
                    contactFounderText.setBackgroundResource(R.drawable.contact_btn_shape);
                    contactFounderText.setEnabled(true);
                } else {
                    contactContainer.setVisibility(View.VISIBLE);
                    contactFounderText.setVisibility(View.GONE);
                }
                arrangeMeetingText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFootAction(meetingItem);
                    }
                });
                contactFounderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFootAction(meetingItem);
                    }
                });
            } else if ("docontact".equals(info.getFootItems().get(i).getType())) {
                contactItem = info.getFootItems().get(i);
                if (info.getFootItems().size() == 2) {
                    contactContainer.setVisibility(View.GONE);
                    contactFounderText.setVisibility(View.VISIBLE);
                    contactFounderText.setText(info.getFootItems().get(i).getValue());
                    // A "refuse" contact is only greyed out and stays clickable; handleFootAction
                    // then shows the out-of-scope dialog.
                    if ("refuse".equals(info.getFootItems().get(i).getData().getAction())) {
                        contactFounderText.setBackgroundResource(R.drawable.contact_unclickable_btn_shape);
                        contactFounderText.setTextColor(getResources().getColor(R.color.c8A8A8A));
                    } else {
                        contactFounderText.setBackgroundResource(R.drawable.contact_btn_shape);
                        contactFounderText.setTextColor(getResources().getColor(R.color.c111111));
                    }
                } else {
                    contactContainer.setVisibility(View.VISIBLE);
                    contactFounderText.setVisibility(View.GONE);
                }
                contactText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFootAction(contactItem);
                    }
                });
                contactFounderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleFootAction(contactItem);
                    }
                });
            }
        }
        showSubtitle(info);

        // A count of 0 hides both the divider and the dynamics link.
        if (info.getCountDynamics() == 0) {
            splitView.setVisibility(View.GONE);
            projectNumberText.setVisibility(View.GONE);
        } else {
            splitView.setVisibility(View.VISIBLE);
            projectNumberText.setVisibility(View.VISIBLE);
            // Builds a coloured span such as "查看项目动态5条" when the count is 5.
            SpannableString mSpnnString = SpanUtils.buildColorSpan(this, "查看项目动态" + info.getCountDynamics() + "条",  R.color.color_recommand_expand);
            projectNumberText.setText(mSpnnString);
            projectNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link uses basicInfo rather than info, encodes the project name, and
                    // reads friendUpType at click time. It is sent to the bridge as a "nativeLink"
                    // call.
                    if (basicInfo != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put("url", "/detail/dynamics?projectname="
                                + Uri.encode(basicInfo.getProjectName()) + "&outId=" + outId + "&friendType=" + friendUpType);
                        JSONObject jsonObject = new JSONObject(params);
                        jsBridge.handleNativeCall("nativeLink", jsonObject);
                    }
                }
            });
        }

        // Clears sections left from a previous refresh. If the loadFriendInfo success handler runs
        // after this method and its followers, it clears the container again and re-adds the
        // recommend section from basicInfo.
        projectDetailContainer.removeAllViews();

        if (!TextUtils.isEmpty(info.getRecText())) {
            UpDetailSectionBuilder.addRecommendSection(this, info, projectDetailContainer);
        }

    }

    /**
     * Makes the icon visible and loads the logo URI through a Fresco controller with a listener
     * attached. The hierarchy is applied to the controller before the controller is set on the
     * view.
     */
    private void loadLogo(final UpBasicInfo basicInfo) {
        Uri uri = Uri.parse(basicInfo.getLogoLink());
        projectIcon.setVisibility(View.VISIBLE);
        com.facebook.drawee.controller.b_2 listener = new com.facebook.drawee.controller.b_2() {
            @Override
            public void a(String id, Throwable throwable) {
                super.a(id, throwable);
            }

            @Override
            public void b(String id, Throwable throwable) {
                super.b(id, throwable);
                // In this override, which receives a Throwable, the icon is replaced by a text
                // drawable built from the first character of the project name.
                projectIcon.setImageDrawable(CommonUtils.getTextDrawable(ProjectLibraryDetailActivity.this, basicInfo.getProjectName().charAt(0)+""));
            }

            @Override
            public void a(String id, Object imageInfo) {
                super.a(id, imageInfo);
            }

            @Override
            public void a(String id, Object imageInfo, Animatable animatable) {
                super.a(id, imageInfo, animatable);
            }
        };
        // The hierarchy uses the failure_image mipmap as one of its drawables.
        com.facebook.drawee.generic.a_2 hierarchy = new com.facebook.drawee.generic.b_2(getResources())
                .a(400).a(getResources().getDrawable(R.mipmap.failure_image))
                .s();
        com.facebook.drawee.d.a_2 controller = ((com.facebook.drawee.a.a.d) com.facebook.drawee.a.a.b_2.a()
                .a(uri)
                .a(projectIcon.getController()))
                .a(listener)
                .i();
        controller.a(hierarchy);
        projectIcon.setController(controller);
    }

    /**
     * Converts the response data to JSON text and parses it as UpFriendBasicInfo, then adds an
     * abstract section. loadBasicInfo passes the basic-info response here, not the friend-info
     * response.
     */
    private void showFriendInfo(l<BaseRetrofitModel<Object>> call) {
        BaseRetrofitModel<Object> response = call.e();
        Object data = response.data;
        try {
            UpFriendBasicInfo upFriendBasicInfo = JsonUtils.fromJson(UpFriendBasicInfo.class, new JSONObject(JsonUtils.toJson(data)).toString());
            UpDetailSectionBuilder.addAbstractSection(this, upFriendBasicInfo, projectDetailContainer);
        } catch (Exception e) {
            // A parse failure is only logged, and no abstract section is added.
            Log.e("exception", e.getLocalizedMessage());
        }
    }

    /**
     * Builds a team section from the founders in basicInfo. It does nothing when basicInfo is null
     * or has no founders.
     */
    private void showTeamInfo() {
        if (basicInfo == null) {
            return;
        }
        List<ProjectUpDetail.UpFounderInfo> upFounderInfos = basicInfo.getUpFounderInfos();
        if (upFounderInfos != null && upFounderInfos.size() > 0 && upDetail != null) {
            // Inner classes of ProjectUpDetail need an outer instance, and upDetail provides it.
            TeamDetailInfo teamDetailInfo = upDetail.new TeamDetailInfo();
            List<UpTeamInfo> upTeamInfos = new ArrayList<>();
            for (int i = 0; i < upFounderInfos.size(); i++) {
                ProjectUpDetail.UpFounderInfo upFounderInfo = upFounderInfos.get(i);
                // Null founder entries are skipped, so the team list can be shorter than the
                // founder list.
                if (upFounderInfo != null) {
                    UpTeamInfo upTeamInfo = upDetail.new UpTeamInfo();
                    // Maps the founder fields: name to name, roleInfo to position, and detailInfo
                    // to summary.
                    upTeamInfo.setName(upFounderInfo.getName());
                    upTeamInfo.setPosition(upFounderInfo.getRoleInfo());
                    upTeamInfo.setSummary(upFounderInfo.getDetailInfo());
                    upTeamInfos.add(upTeamInfo);
                }
            }
            teamDetailInfo.setUpTeamInfo(upTeamInfos);
            UpDetailSectionBuilder.addTeamSection(this, teamDetailInfo, projectDetailContainer);
        }
    }

    /**
     * Joins stage, category, city and founding date with " | ". Stage is left out when it is "未知"
     * or "未融资". For example, "Series A", "SaaS", "", "2015" gives "Series A | SaaS | 2015".
     */
    private void showSubtitle(UpBasicInfo info) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(info.getStage()) && !"未知".equals(info.getStage()) && !"未融资".equals(info.getStage())) {
            stringBuffer.append(info.getStage());
        }
        if (!TextUtils.isEmpty(info.getUpCatgyName())) {
            stringBuffer.append(" | " + info.getUpCatgyName());
        }
        if (!TextUtils.isEmpty(info.getCityName())) {
            stringBuffer.append(" | " + info.getCityName());
        }
        if (!TextUtils.isEmpty(info.getFoundDate())) {
            stringBuffer.append(" | " + info.getFoundDate());
        }
        // When every part is empty, featureText keeps its previous text.
        if (!TextUtils.isEmpty(stringBuffer.toString())) {
            // When stage was left out, the text starts with " | ". For example, " | SaaS | 2015"
            // becomes " SaaS | 2015" after substring(2), and "SaaS | 2015" after trim.
            if (stringBuffer.toString().startsWith(" | ")) {
                featureText.setText(stringBuffer.toString().substring(2, stringBuffer.toString().length()).trim());
            } else {
                featureText.setText(stringBuffer.toString().trim());
            }
        }
    }

    /**
     * First link of the refresh chain. The refresh indicator is stopped here only on failure; on
     * success, the friend-info callbacks stop it.
     */
    private void loadBasicInfo(final String token) {
                BrandApi.getUpBasicInfo(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                        // The friend request is started before parsing, so the chain continues
                        // even if this response fails to parse.
                        loadFriendInfo(token);
                        BaseRetrofitModel<Object> response = call.e();
                        Object data = response.data;
                        try {
                            UpBasicInfo upBasicInfo = JsonUtils.fromJson(UpBasicInfo.class, new JSONObject(JsonUtils.toJson(data)).toString());
                            // basicInfo is set before showBasicInfo runs, because the listeners
                            // bound there read the field. On a parse failure it keeps its value
                            // from the previous refresh, or null.
                            basicInfo = upBasicInfo;
                            showBasicInfo(upBasicInfo);
                        } catch (Exception e) {
                            Log.e("exception", e.getLocalizedMessage());
                        }
                        // These run even when parsing above failed. showTeamInfo then works from
                        // the previous basicInfo or returns early.
                        showFriendInfo(call);
                        showTeamInfo();
                    }

                    @Override
                    public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                        refreshLayout.refreshComplete();
                    }
                });
    }

    /**
     * Second link. It stops the refresh indicator on both outcomes, rebuilds the source title, and
     * replaces the container's contents with the recommend, label and abstract sections.
     */
    private void loadFriendInfo(final String token) {
        BrandApi.getUpFriendInfo(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                refreshLayout.refreshComplete();
                // Finance history is started before parsing, so a bad friend response does not
                // stop the chain.
                loadFinanceHistory(token);
                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    UpFriendBasicInfo upFriendBasicInfo = JsonUtils.fromJson(UpFriendBasicInfo.class, new JSONObject(JsonUtils.toJson(data)).toString());
                    projectDetailContainer.removeAllViews();
                    JSONObject jsonObject = new JSONObject(JsonUtils.toJson(data));
                    // Read from the raw JSON rather than from the parsed object; a missing key
                    // gives 0.
                    friendUpType = jsonObject.optInt("friendUpType");
                    if (!TextUtils.isEmpty(upFriendBasicInfo.getFriendUpTypeTxt())) {
                        upSourceTitle.setVisibility(View.VISIBLE);
                        // One specific source string selects the qmp_logo icon, and any other
                        // non-empty source text selects the other logo.
                        if ("qimingpian".equals(upFriendBasicInfo.getFriendUpTypeTxt())) {
                            upSourceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.qmp_logo));
                        } else {
                            upSourceIcon.setImageDrawable(getResources().getDrawable(R.mipmap.xiniu_logo));
                        }
                    } else {
                        upSourceTitle.setVisibility(View.GONE);
                    }
                    // The recommend section is rebuilt here because removeAllViews above dropped
                    // the one added by showBasicInfo.
                    if (basicInfo != null && !TextUtils.isEmpty(basicInfo.getRecText())) {
                        UpDetailSectionBuilder.addRecommendSection(ProjectLibraryDetailActivity.this, basicInfo, projectDetailContainer);
                    }
                    if (upFriendBasicInfo.getLabelArr() != null) {
                        UpDetailSectionBuilder.addLabelSection(ProjectLibraryDetailActivity.this, upFriendBasicInfo, projectDetailContainer);
                    }
                    if (!TextUtils.isEmpty(upFriendBasicInfo.getAbstractInfo())) {
                        UpDetailSectionBuilder.addAbstractSection(ProjectLibraryDetailActivity.this, upFriendBasicInfo, projectDetailContainer);
                    }

                    // Saved for loadTeamDetail, which reads the trade endorsements from it. If
                    // parsing throws, the previous value stays and the source title is hidden.
                    upDetail.setUpFriendBasicInfo(upFriendBasicInfo);
                } catch (Exception e) {
                    Log.e("exception", e.getLocalizedMessage());
                    upSourceTitle.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                refreshLayout.refreshComplete();
            }
        });
    }

    // 融资历史
    private void loadFinanceHistory(final String token) {
        BrandApi.getUpFinanceHistory(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                loadTeamDetail(token);
                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    JSONArray jsonArray = new JSONArray(JsonUtils.toJson(data));
                    // The data is re-serialised to a JSON array and parsed into a typed list. A
                    // non-array payload throws, and the exception is only printed.
                    List<UpFinanceHistory> upFinanceHistories = JsonUtils.fromJsonByType(new TypeToken<List<UpFinanceHistory>>() {
                    }.getType(), jsonArray.toString());
                    if (upFinanceHistories != null && upFinanceHistories.size() > 0) {
                        UpDetailSectionBuilder.addFinanceHistorySection(ProjectLibraryDetailActivity.this, upFinanceHistories, projectDetailContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                loadTeamDetail(token);
            }
        });
    }

    // 详细团队信息
    private void loadTeamDetail(final String token) {
        BrandApi.getUpTeamDetail(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                loadDetailList(token);
                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    TeamDetailInfo teamDetailInfo = JsonUtils.fromJson(TeamDetailInfo.class, new JSONObject(JsonUtils.toJson(data)).toString());
                    // A team section is added only when the parsed team list has entries.
                    if (teamDetailInfo != null && teamDetailInfo.getUpTeamInfo().size() > 0) {
                        UpDetailSectionBuilder.addTeamSection(ProjectLibraryDetailActivity.this, teamDetailInfo, projectDetailContainer);
                    }
                    // Endorsements come from the friend info stored by loadFriendInfo, not from
                    // this response.
                    if (upDetail.getUpFriendBasicInfo().getTradeEndorsements() != null && upDetail.getUpFriendBasicInfo().getTradeEndorsements().size() > 0) {
                        UpDetailSectionBuilder.addEndorsementSection(ProjectLibraryDetailActivity.this, upDetail.getUpFriendBasicInfo(), projectDetailContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

            }
        });
    }

    // 项目详情 - 列表
    private void loadDetailList(final String token) {
        BrandApi.getUpDetailList(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                loadProjectList(token);
                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    JSONArray jsonArray = new JSONArray(JsonUtils.toJson(data));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        UpDetailSectionBuilder.addDetailListSection(ProjectLibraryDetailActivity.this, jsonArray, projectDetailContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

            }
        });
    }

    /**
     * Sixth link. Competitor loading starts before this response is parsed, so a bad project-list
     * payload does not block it.
     */
    private void loadProjectList(final String token) {
        BrandApi.getUpProjectList(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {

                loadCompetitors(token);

                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    JSONArray jsonArray = new JSONArray(JsonUtils.toJson(data));
                    List<UpProjectInfo> upProjectInfoList = JsonUtils.fromJsonByType(new TypeToken<List<UpProjectInfo>>() {
                    }.getType(), jsonArray.toString());
                    if (upProjectInfoList != null && upProjectInfoList.size() > 0) {
                        UpDetailSectionBuilder.addProjectListSection(ProjectLibraryDetailActivity.this, upProjectInfoList, projectDetailContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

            }
        });
    }

    // 类比--竞争对手
    private void loadCompetitors(final String token) {
        BrandApi.getUpCompetitors(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    JSONArray jsonArray = new JSONArray(JsonUtils.toJson(data));
                    // itemArray is replaced even by an empty array, while competitorContainer
                    // keeps its previous view in that case.
                    itemArray = jsonArray;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        competitorContainer = UpDetailSectionBuilder.addCompetitorSection(ProjectLibraryDetailActivity.this, jsonArray, projectDetailContainer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

            }
        });
    }

    /**
     * Asks the server what the report button may do. Status 0 opens the report form, 1 opens the
     * BP popup without tips, 2 and 3 show tip dialogs, and 4 shows a toast. Any other value, or a
     * missing "status" key, shows nothing.
     */
    private void checkReportStatus(final String token, final int qrType) {
        BrandApi.checkUpReportStatus(token, outId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                BaseRetrofitModel<Object> response = call.e();
                Object data = response.data;
                try {
                    JSONObject jsonObject = new JSONObject(JsonUtils.toJson(data));
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        showReportDialog();
                    } else if (status == 1) {
                        showBpDialog(false, qrType);
                    } else if (status == 2) {
                        trackAction("重复提交项目详情报告");
                        showRepeatTip("重复提交", "该需求您已经提交过，正在处理，请您耐心等待（咨询微信：DealDesk02)");
                    } else if (status == 3) {
                        showRepeatTip("今日提交已达上限",
                                "产品内测中，今天您已经提交了3个需求，左下角加关注，明天再来提吧~");
                    } else if (status == 4) {
                        BaseApplicationLike.showToast("内部员工");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

            }
        });
    }

    /**
     * Sends the text entered in the report dialog. Success shows only a toast; failure is silent.
     */
    private void submitMeetingTime(final String token, final String meetingTime) {
        BrandApi.submitReportRequest(token, outId, meetingTime, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                ToastUtils.show(ProjectLibraryDetailActivity.this, "提交成功");
            }

            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

            }
        });
    }

    /**
     * Type 2 books a meeting with the founder and type 1 a preferred meeting; any other type sends
     * nothing. On success the meeting item's action becomes "commented", so its next tap shows the
     * repeat tip.
     */
    private void submitMeetingByType(final String token, String meetingTime, int type) {
        if (type == 2) {
            // 向创业人-安排会议
            trackAction("提交安排会议");
            BrandApi.submitUpMeeting(token, outId, meetingTime, new ApiCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                    ToastUtils.show(ProjectLibraryDetailActivity.this, "提交成功");
                    if (meetingItem != null && meetingItem.getData() != null) {
                        meetingItem.getData().setAction("commented");
                    }
                }

                @Override
                public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

                }
            });
        } else if (type == 1) {
            // 项目优选-安排优选会议
            trackAction("提交安排优选会议");
            BrandApi.submitYouxuanMeeting(token, outId, meetingTime, new ApiCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                    if (meetingItem != null && meetingItem.getData() != null) {
                        meetingItem.getData().setAction("commented");
                    }
                    ToastUtils.show(ProjectLibraryDetailActivity.this, "提交成功");
                }

                @Override
                public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {

                }
            });
        }
    }

    /**
     * Opens ProjectDetailActivity for the project's online id, converted to text, in a ProjectInfo
     * under the "EXTRA" key. It then applies a slide transition.
     */
    private void openProjectDetail(UpBasicInfo projectItem) {
        ProjectInfo project = new ProjectInfo();
        project.setProjectId(projectItem.getOnlineYouxuanId() + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", project);
        Intent intent = new Intent(this, ProjectDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /**
     * Shows the input dialog for a meeting request and passes the given type through to
     * submitMeetingByType on confirm. An empty input is submitted as is.
     */
    private void showMeetingDialog(final int type) {
        final Dialog CCDialog = new Dialog(this, R.style.dialog_common);
        CCDialog.setContentView(R.layout.cc_dialog_layout);
        CCDialog.show();
        // Outside taps cannot close this dialog, so only confirm or cancel ends it.
        CCDialog.setCanceledOnTouchOutside(false);
        final EditText inputText = (EditText) CCDialog.findViewById(R.id.input_txt);
        TextView title = (TextView) CCDialog.findViewById(R.id.title);
        TextView info = (TextView) CCDialog.findViewById(R.id.info);
        TextView infoExtra = (TextView) CCDialog.findViewById(R.id.info_extra_txt);
        title.setText("尝试安排会议");
        info.setText("工作日72小时内，我们将尝试与创始人沟通安排会议。");
        infoExtra.setText("该服务并非FA,是易项优选的内测对接服务");
        inputText.setHint("请填写您方便的时间和地点");
        TextView confirmButton = (TextView) CCDialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitMeetingByType(userInfo.getUserToken(), inputText.getText().toString(), type);
                CCDialog.dismiss();
            }
        });
        TextView cancelButton = (TextView) CCDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
            }
        });
    }

    /**
     * One-button notice dialog with caller-supplied title and text, used for repeat, limit and
     * server-status messages.
     */
    private void showRepeatTip(String titleTxt, String infoTxt) {
        final Dialog CCDialog = new Dialog(this, R.style.dialog_common);
        CCDialog.setContentView(R.layout.repeat_tip_layout);
        CCDialog.show();
        CCDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) CCDialog.findViewById(R.id.title);
        TextView info = (TextView) CCDialog.findViewById(R.id.info);
        title.setText(titleTxt);
        info.setText(infoTxt);
        TextView confirmButton = (TextView) CCDialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
            }
        });
    }

    // 重复点击CC
    private void showRepeatSubmitTip() {
        final Dialog CCDialog = new Dialog(this, R.style.dialog_common);
        CCDialog.setContentView(R.layout.repeat_tip_layout);
        CCDialog.show();
        CCDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) CCDialog.findViewById(R.id.title);
        TextView info = (TextView) CCDialog.findViewById(R.id.info);
        title.setText("重复提交");
        info.setText("该需求您已经提交过，正在处理，请您耐心等待\n咨询微信：DealDesk01");
        TextView confirmButton = (TextView) CCDialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
            }
        });
    }

    /**
     * Reuses the meeting dialog layout but keeps the layout's own texts. Confirm records a stat
     * and sends the input through submitMeetingTime.
     */
    private void showReportDialog() {
        final Dialog CCDialog = new Dialog(this, R.style.dialog_common);
        CCDialog.setContentView(R.layout.cc_dialog_layout);
        CCDialog.show();
        CCDialog.setCanceledOnTouchOutside(false);
        final EditText inputText = (EditText) CCDialog.findViewById(R.id.input_txt);
        TextView confirmButton = (TextView) CCDialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackAction("提交项目详情报告");
                submitMeetingTime(userInfo.getUserToken(), inputText.getText().toString());
                CCDialog.dismiss();
            }
        });
        TextView cancelButton = (TextView) CCDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
            }
        });
    }

    // 超出服务范围
    private void showOutOfScopeDialog() {
        final Dialog CCDialog = new Dialog(this, R.style.dialog_common);
        CCDialog.setContentView(R.layout.repeat_tip_layout);
        CCDialog.show();
        CCDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) CCDialog.findViewById(R.id.title);
        TextView info = (TextView) CCDialog.findViewById(R.id.info);
        title.setText("超出服务范围");
        info.setText("抱歉，目前不对此项目提供对接创始团队服务。有任何疑问欢迎联系易项工作人员\nWechat：DealDesk01");
        TextView confirmButton = (TextView) CCDialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
            }
        });
    }

    /**
     * Created lazily on the first showBpDialog and reused afterwards. dismissBpPopup tolerates it
     * still being null.
     */
    private PopupWindow bpPopup;
    private View splitView;
    // 显示BP Popup
    private void showBpDialog(boolean showTips, final int qrType) {
        if (qrType > 0) {
            trackAction("可发送BP");
        } else {
            trackAction("可发送项目详情报告");
        }

        LayoutInflater inflater = LayoutInflater.from(ProjectLibraryDetailActivity.this);
        View contentView = inflater.inflate(R.layout.dialog_open_bp, null);
        final View windowLayout = contentView.findViewById(R.id.windowLayout);
        View openBpLayout = contentView.findViewById(R.id.open_bp_layout);
        View sendBpEmailLayout = contentView.findViewById(R.id.send_bp_email_layout);
        TextView tip = (TextView) contentView.findViewById(R.id.tip);
        if (showTips) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }

        TextView openBpText = (TextView) contentView.findViewById(R.id.open_bp_text);
        openBpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the bridge link opens, so it does not stay over
                // the opened page.
                dismissBpPopup();
                openBpPage();
                if (qrType > 0) {
                    trackAction("在线查看BP");
                } else {
                    trackAction("在线查看项目详情报告");
                }
            }
        });
        sendBpEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBpPopup();
                if (qrType > 0) {
                    trackAction("发送BP到邮箱");
                } else {
                    trackAction("发送项目详情报告到邮箱");
                }

                // The wait dialog is hidden on both callbacks, so it cannot remain after the
                // request ends.
                showWaitDialog("邮件发送中...");
                BrandApi.sendBpEmail(getAccessToken(),
                        outId, qrType, new ApiCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                                hideWaitDialog();
                                ToastUtils.show(ProjectLibraryDetailActivity.this, "邮件发送成功");
                            }

                            @Override
                            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                                hideWaitDialog();
                            }
                        });
            }
        });
        // The outer layout fills the screen, so a tap outside the inner panel closes the popup.
        windowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBpPopup();
            }
        });
        openBpText.setText("直接打开");
        if (bpPopup == null) {
            bpPopup = new PopupWindow (contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            bpPopup.setFocusable(true);
            bpPopup.setOutsideTouchable(true);
            bpPopup.setAnimationStyle(R.style.bottomEnterDialogStyle);
            // The background drawable is set together with outside-touchable so that touches
            // outside the content dismiss the window on older platform versions.
            bpPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        int[] i = new int[2];
        bottomLayout.getLocationOnScreen(i);
        // Shown at 0,0 of bottomLayout's window with MATCH_PARENT size, so it covers the whole
        // screen.
        bpPopup.showAtLocation(bottomLayout, Gravity.NO_GRAVITY,0,0);
        bpPopup.update();
    }

    private void dismissBpPopup() {
        if (bpPopup != null) {
            bpPopup.dismiss();
        }
    }

    // 提交成功
    private void showSubmitSuccessDialog() {
        final Dialog CCDialog = new Dialog(this, R.style.dialog_common);
        CCDialog.setContentView(R.layout.cc_success_dialog_layout);
        CCDialog.show();
        CCDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) CCDialog.findViewById(R.id.title);
        TextView info = (TextView) CCDialog.findViewById(R.id.info);
        title.setText("提交成功");
        info.setText("已接收到您的需求，我们将人工帮您查找联系方式，最迟会在7天内通过短信反馈结果。\n处理进度您可以在”服务-对接创始团队“查看处理进度和结果。");
        TextView confirmButton = (TextView) CCDialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
                openOrderPage();
            }
        });
        TextView cancelButton = (TextView) CCDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CCDialog.dismiss();
            }
        });
    }

    private void openOrderPage() {
        String targetUrl = "https://source.example/order";
        Router.openUrl(this, targetUrl);
    }

    /**
     * Sends a contact request for basicInfo's outId. It returns without showing the wait dialog
     * when basicInfo or its outId is missing.
     */
    private void contactFounder() {

            if (basicInfo == null) {
                return;
            }

            String outId = basicInfo.getOutId();
            if (TextUtils.isEmpty(outId)) {
                return;
            }
            showWaitDialog();

            BrandApi.submitContactRequest(outId, new ApiCallback<BaseRetrofitModel<Object>>() {

                @Override
                public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                    // Marking the stored item "contacted" makes the next tap on the contact button
                    // show the repeat tip instead of sending again.
                    if (contactItem != null && contactItem.getData() != null) {
                        contactItem.getData().setAction("contacted");
                    }
                    hideWaitDialog();
                    showSubmitSuccessDialog();
                }

                @Override
                public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                    hideWaitDialog();
                }
            });

    }

    // 在线查看BP
    public void openBpPage() {
        String projectName = basicInfo.getProjectName();
        String outId = basicInfo.getOutId();
        Map<String, String> params = new HashMap<>();
        params.put("url", "/detail/bp?projectname=" + projectName + "&outId=" + outId);
        JSONObject jsonObject = new JSONObject(params);
        jsBridge.handleNativeCall("nativeLink", jsonObject);
    }

    /**
     * Asks the bridge to open the contact page for basicInfo's outId.
     */
    public void openContactPage() {
        String outId = basicInfo.getOutId();
        Map<String, String> params = new HashMap<>();
        params.put("url", "/detail/contact?outId=" + outId);
        JSONObject jsonObject = new JSONObject(params);
        jsBridge.handleNativeCall("nativeLink", jsonObject);
    }

    /**
     * Sends an action statistic with the current outId, favour and meeting status from basicInfo,
     * so callers need basicInfo to be set.
     */
    public void trackAction(String name) {
        String outId = basicInfo.getOutId();
        int favor = basicInfo.getFavorStatus();
        int meetingStatus = basicInfo.getMeetingStatus();

        Map<String, Object> up_action = new HashMap<>();
        up_action.put("type", "action");
        up_action.put("name", name);
        up_action.put("outId", outId);
        up_action.put("favor", favor);
        up_action.put("meetingStatus", meetingStatus);
        JSONObject jsonObject = new JSONObject(up_action);
        jsBridge.handleNativeCall("nativeStat", jsonObject);
    }

    /**
     * Sends an exposure statistic with the outId nested under "up_expose". scanCompetitorItems
     * calls it at most once per outId.
     */
    public void trackExpose(String outId) {
        Map<String, String> up_expose = new HashMap<>();
        up_expose.put("outId", outId);
        Map<String, Object> subData = new HashMap<>();
        subData.put("type", "expose");
        subData.put("up_expose", up_expose);
        JSONObject jsonObject = new JSONObject(subData);
        jsBridge.handleNativeCall("nativeStat", jsonObject);
    }

    /**
     * The three foot items are set by showBasicInfo and read by the click listeners. Their actions
     * are changed in place after a successful submission.
     */
    private FootItem meetingItem;
    private FootItem contactItem;
    private RelativeLayout detailRoot;
    private FootItem qrItem;

    /**
     * Dispatches a footer button's action string. Items or actions that are null, empty or unknown
     * do nothing. getData() is expected to be non-null.
     */
    private void handleFootAction(FootItem footItem) {
        if (footItem == null) {
            return;
        }
        String action = footItem.getData().getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // "gotoyouxuan" and "gotoyx" both open the project detail, and only "gotoyx" records a
        // stat.
        if (action.equals("gotoyouxuan")) {// 前往优选排会
            openProjectDetail(basicInfo);
        } else if (action.equals("gotoyx")) {// 前往优选排会
            trackAction("前往优选排会");
            openProjectDetail(basicInfo);
        } else if (action.equals("judgecondition")) { // 提交BP或者项目详情报告
            trackAction("点击项目详情报告");
            // The popup that follows depends on the server status returned for this check.
            checkReportStatus(userInfo.getUserToken(), basicInfo.getQrType());
        } else if (action.equals("yxcomment")) { // 项目优选-安排优选会议
            trackAction("点击安排优选会议");
            showMeetingDialog(1);
        } else if (action.equals("upcomment")) { // 向创业人-安排会议
            trackAction("点击安排会议");
            showMeetingDialog(2);
        } else if (action.equals("commented")) {
            showRepeatTip("重复提交",
                    "您之前已经提交过排会申请，请耐心等待或者与易项小助手（wechat:helper-desk03)沟通");
        } else if (action.equals("overlimit")) {
            showRepeatTip("今日提交已达上限",
                    "抱歉，您今天提交的对接创始人需求过多（超过25个），您可以明天再来尝试。如有问题，请咨询微信：DealDesk01");
        } else if (action.equals("refuse")) {
            showOutOfScopeDialog();
        } else if (action.equals("contact")) {
            trackAction("提交CC");
            contactFounder();
        } else if (action.equals("contacted")) {
            showRepeatSubmitTip();
        } else if (action.equals("gotocontact")) {// 查看联系方式
            trackAction("查看联系方式");
            openContactPage();
        }
    }

    /**
     * Walks the competitor section's visible children and scans only those tagged
     * "UpCompitiorProjectContainer". It does nothing until loadCompetitors has set the container.
     */
    private void checkCompetitorVisibility() {
        Rect rect = getVisibleRect();
        if (rect != null) {
            if (competitorContainer != null && competitorContainer.getVisibility() == View.VISIBLE) {
                if (competitorContainer.getLocalVisibleRect(rect)) {
                    if (competitorContainer instanceof ViewGroup) {
                        int childCount = ((ViewGroup) competitorContainer).getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childView = ((ViewGroup) competitorContainer).getChildAt(i);
                            if (childView != null && childView.getLocalVisibleRect(rect)) {
                                if (getViewTag(childView).equals("UpCompitiorProjectContainer")) {
                                    scanCompetitorItems(childView, rect);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each visible child tagged "UpCompitorProjectView", it uses the child's position i as the
     * index into itemArray. Only entries of type "competitor" with a non-empty outId are reported,
     * and each outId only once.
     */
    private void scanCompetitorItems(View subView, Rect rect) {
        if (subView == null || subView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!(subView instanceof ViewGroup)) {
            return;
        }
        int childCount = ((ViewGroup) subView).getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = ((ViewGroup) subView).getChildAt(i);
            if (childView == null) {
                continue;
            }
            if (childView.getLocalVisibleRect(rect)) {
                String tag = getViewTag(childView);
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals("UpCompitorProjectView")) {
                        // The bounds check skips children whose position has no matching array
                        // entry.
                        if (itemArray != null && itemArray.length() > 0 && i >= 0 && i < itemArray.length()) {
                            try {
                                JSONObject jsonObject = itemArray.getJSONObject(i);
                                if ("competitor".equals(jsonObject.getString("type"))) {
                                    UpBasicInfo competitor = JsonUtils.fromJson(UpBasicInfo.class, jsonObject.getJSONObject("data").toString());
                                    if (competitor != null) {
                                        String outId = competitor.getOutId();
                                        if (!TextUtils.isEmpty(outId) && !reportedOutIds.contains(outId)) {
                                            reportedOutIds.add(outId);
                                            trackExpose(outId);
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
        }
    }

    /**
     * Returns the view's tag only when it is a String, and "" otherwise, so callers can compare it
     * without a null check.
     */
    public String getViewTag(View peopleView) {
        if (peopleView != null && peopleView.getTag() != null && peopleView.getTag() instanceof String) {
            return (String) peopleView.getTag();
        }
        return "";
    }

    private Rect cachedRect;
    /**
     * Builds the visible area once and caches it: screen height minus 40dp minus the footer
     * height. For example, 1920 − 120 (40dp at density 3) − 150 gives 1650. Later changes to the
     * footer height are not reflected.
     */
    public Rect getVisibleRect() {
        if (cachedRect == null) {
            cachedRect = new Rect(0, 0, CommonUtils.getScreenWidth(ProjectLibraryDetailActivity.this),
                    CommonUtils.getScreenHeight(ProjectLibraryDetailActivity.this) - CommonUtils.dip2px(ProjectLibraryDetailActivity.this, 40) - bottomLayout.getHeight());
        }
        return cachedRect;
    }
}
