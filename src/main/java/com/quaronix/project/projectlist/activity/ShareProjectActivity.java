/*
 * Handles an incoming project-share link. parseIntent reads the share type and id from the
 * intent's data URL, falling back to intent extras. route then uses login state and investor
 * status to forward to another screen, send the user to login, or stay here. Only a logged-in
 * investor with an unmatched share type stays; that path shows a list fragment, requests the
 * shared flow, and flowCallback turns the flow array into DataProject entries for the fragment.
 * For the adv_list type a share button opens a bottom popup, and share fetches the outward share
 * URL before handing a web link to EtherShare.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.EmptyLayout;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.WebViewUtils;
import com.quaronix.commonlib.share.EtherShare;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareProjectActivity extends BaseActivity {

    ImageView backButton;
    TextView titleView;
    ImageView shareButton;
    EmptyLayout emptyLayout;
    FrameLayout contentFrame;
    private NewFilterProjectListFragment listFragment;

    /**
     * Query parameter names read from the data URL in parseIntent.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_SHARE_ID = "shareid";
    private static final String KEY_PROJECT_ID = "projectid";
    private static final String KEY_SHARE_CODE = "sharecode";
    private static final String KEY_TITLE = "title";

    /**
     * Values of the type parameter. route, parseIntent and initViews compare shareType against
     * these, so they must match what share links carry.
     */
    public static final String TYPE_PROJECT = "project";
    public static final String TYPE_AGENT = "agent";
    public static final String TYPE_SHARE = "share";
    public static final String TYPE_ADV_LIST = "adv_list";
    public static final String TYPE_MAIN_HOME = "main_home";

    private String dataUrl;
    private String shareType;
    private String shareId;
    private String projectId;
    private String shareCode;
    private String consultantId;
    private String title;
    /**
     * Outward link passed to EtherShare. It stays empty until fetchShareUrl succeeds, and share
     * uses that emptiness to decide whether to fetch first.
     */
    private String shareUrl;

    /**
     * Created lazily on the first showShareBoard call and reused afterwards.
     */
    private PopupWindow sharePopup;

    private String pendingText;

    /**
     * Rebuilt from scratch on each successful flow response.
     */
    List<DataProject> projects;

    /**
     * Parses the share flow response: the body data is re-serialised to JSON, its flow array is
     * walked, and each element becomes a DataProject chosen by its type field.
     */
    private BaseCallback<BaseRetrofitModel<Object>> flowCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                JSONArray jsonArray;
                JSONObject jsonObject;
                JSONObject dataObject;
                try {
                    String result = JsonUtils.toExposedJson(response.body().data);
                    dataObject = new JSONObject(result);
                    if (dataObject == null) {
                        return;
                    }
                    // A body without a flow array returns here and leaves the loading or error
                    // state as it was.
                    if (dataObject.optJSONArray("flow") == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Any exception inside this block, such as a flow element missing its type or
                // data, abandons the whole list. The fragment is therefore updated only when every
                // element parses.
                try {
                    jsonArray = dataObject.getJSONArray("flow");
                    projects = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        String type = jsonObject.getString("type");
                        DataProject detail = new DataProject();
                        // advertise carries its data as a string and is appended to the entry's
                        // existing advertise list, while advertiseList carries a JSON array that
                        // replaces that list. An element of any other type still yields an entry
                        // with no type set.
                        if (type.equals("advertise")) {
                            AdvertiseInfo advertiseInfo = JsonUtils.fromExposedJson(AdvertiseInfo.class, jsonObject.getString("data"));
                            detail.setType("advertise");
                            detail.getAdvertiseInfo().add(advertiseInfo);
                        } else if (type.equals("project")) {
                            ProjectInfo project = JsonUtils.fromExposedJson(ProjectInfo.class, jsonObject.getJSONObject("data").toString());
                            detail.setType("project");
                            detail.setProjectInfo(project);
                        } else if (type.equals("advertiseList")) {
                            JSONArray advArr = jsonObject.getJSONArray("data");
                            TypeToken<List<AdvertiseInfo>> token = new TypeToken<List<AdvertiseInfo>>() {
                            };
                            detail.setType("advertiseList");
                            detail.setAdvertiseInfo(JsonUtils.listFromExposedJson(token.getType(), advArr.toString()));
                        }
                        // Skips an entry equal to one already collected, as judged by
                        // DataProject.equals.
                        if (!projects.contains(detail)) {
                            projects.add(detail);
                        }
                    }
                    // Example: a flow of one advertise element and one project element gives two
                    // entries; the fragment receives them and the content frame is shown. An empty
                    // flow array shows error type 5 instead.
                    if (projects.size() != 0) {
                        listFragment.updateProjects(projects);
                        showState(false, 0);
                    } else {
                        emptyLayout.setErrorType(5);
                    }
                } catch (Exception e) {

                }
            } else {
                emptyLayout.setErrorType(5);
            }
        }

        // A failed request hides the content and shows error type 1 on the empty layout; clicking
        // the empty layout retries through requestShareData.
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            showState(true, 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_share);
        backButton = (ImageView) this.findViewById(R.id.btnBack);
        titleView = (TextView) this.findViewById(R.id.titleTv);
        shareButton = (ImageView) this.findViewById(R.id.share);
        emptyLayout = (EmptyLayout) this.findViewById(R.id.emptyLayout);
        contentFrame = (FrameLayout) this.findViewById(R.id.frameContent);
        // parseIntent must run first because route branches on the shareType, shareId, projectId
        // and shareCode values it fills in.
        parseIntent();
        route();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            listFragment.setPageVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.setPageVisible(false);
        }
    }

    /**
     * Skips the base detector load when the type is empty or project; the project type leaves this
     * screen right away in route.
     */
    @Override
    protected void loadCurrentDetectorInfo() {
        if (!TextUtils.isEmpty(shareType) && !TYPE_PROJECT.equals(shareType)) {
            super.loadCurrentDetectorInfo();
        }
    }

    /**
     * Only the adv_list type shows the share button, with the URL's title parameter as the header
     * or a default text when it is empty. The share label follows the button's visibility, and
     * tapping the empty layout retries the request.
     */
    private void initViews() {
        if (TYPE_ADV_LIST.equals(shareType)) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("项目分享");
            }
        } else {
            titleView.setText("项目分享");
            shareButton.setVisibility(View.GONE);
        }
        findViewById(R.id.share_label).setVisibility(shareButton.getVisibility());
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestShareData();
            }
        });
    }

    /**
     * flowCallback calls listFragment.updateProjects, so this field must be assigned before a flow
     * response is delivered. List type 5 is passed through as is.
     */
    private void initFragment() {
        listFragment = new NewFilterProjectListFragment();
        listFragment.setListType(5);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContent, listFragment).commit();
    }

    /**
     * Shows loading state type 2 and requests the flow for this share id; the result arrives in
     * flowCallback.
     */
    private void requestShareData() {
        showState(true, 2);
        ProjectApi.getShareProjects(getUserToken2(), shareId, flowCallback);
    }

    /**
     * Decides where the share link leads. Logged-in investors are forwarded by type, and only an
     * unmatched type stays here. Logged-in non-investors and signed-out users are sent elsewhere,
     * and this activity finishes.
     */
    private void route() {
        if (appLike != null && !TextUtils.isEmpty(appLike.getUserToken())) {
            if (appLike.isInvestor()) {
                // 已登录的投资人
                if (!TextUtils.isEmpty(dataUrl) && WebViewUtils.hasEnhanceParam(dataUrl)) {
                    // A data URL carrying the enhance parameter is passed whole to the home route
                    // with CLEAR_TOP; this branch does not call finish.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_KEY_ENHANCE_URL_FROM_REMOTE", dataUrl);
                    RouteHelper.navigateWithFlags(bundle, "/main/home", Intent.FLAG_ACTIVITY_CLEAR_TOP, this);
                } else if (TYPE_PROJECT.equals(shareType)) {
                    // The project type opens the project detail page for projectId, tags the
                    // source as share, and passes the share id along.
                    ProjectInfo projectInfo = new ProjectInfo();
                    projectInfo.setProjectId(projectId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA", projectInfo);
                    bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "share");
                    bundle.putString("sourceForCount", "share");
                    bundle.putString("BUNDLE_KEY_SHARE_ID", shareId);
                    RouteHelper.navigateWithBundle(bundle, "/projectdetail/page", this);
                    finish();
                } else if (TYPE_AGENT.equals(shareType)) {
                    // For the agent type, shareCode goes in as the project id and shareId as the
                    // agent id of the consultant page.
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", shareCode);
                    bundle.putString("agentId", shareId);
                    bundle.putBoolean("ifShowMessage", false);
                    bundle.putString("sourceForCount", "SHARE");
                    RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", -1, this);
                    finish();
                } else if (TYPE_MAIN_HOME.equals(shareType)) {
                    appLike.exit();
                    CommonUtils.startTargetActivity(this, "/main/home", "/main/boot", null);
                    finish();
                } else {
                    // Remaining types, such as adv_list or share, are shown in this activity. A
                    // LAUNCH record is created only when this is not the main activity.
                    if (!isMainActivity() && infoManager != null) {
                        infoManager.createWithType("LAUNCH");
                    }
                    initViews();
                    requestShareData();
                    initFragment();
                }
            } else {
                // A logged-in non-investor is sent to the home route instead of any shared
                // content.
                appLike.exit();
                CommonUtils.startTargetActivity(this, "/main/home", "/main/boot", null);
                finish();
            }
        } else {// 未登录
            if (appLike != null) {
                appLike.exit();
            }

            if (TYPE_AGENT.equals(shareType)) {
                if (infoManager != null) {
                    infoManager.createWithSubtype("AGENT_LINK", "NOT_LOGIN");

                }
            }

            // These keys are the extras parseIntent reads when the data URL lacks the type or id,
            // so an intent carrying this bundle reproduces the same share.
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY_SHARE_TYPE", shareType);
            bundle.putString("BUNDLE_KEY_SHARE_ID", shareId);
            if (!TextUtils.isEmpty(projectId)) {
                bundle.putString("BUNDLE_KEY_PROJECT_ID", projectId);
            }
            if (!TextUtils.isEmpty(shareCode)) {
                bundle.putString("BUNDLE_KEY_CONSULTANT_ID", shareCode);
            }
            bundle.putString("jpush_message_type", "PUSH_TYPE_SHARE");
            // The flags start login as a new task, clear activities above an existing instance,
            // and keep the task out of recents.
            RouteHelper.navigateWithFlags(bundle, "/logincertificate/userloginregister",
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, this);
            finish();
        }
    }

    private void parseIntent() {
        // Example: if parseUrlParams yields type project, shareid 12 and projectid 34, then
        // shareType becomes project, shareId 12 and projectId 34. shareCode and title are read
        // only for the agent and adv_list types.
        dataUrl = getIntent().getDataString();
        Map<String, String> params = CommonUtils.parseUrlParams(dataUrl);
        shareType = params.get(KEY_TYPE);
        shareId = params.get(KEY_SHARE_ID);
        // The app-wide share id is set from the URL value before the extras fallback below.
        AppContext.getApplicationLike().setShareId(shareId);
        if (TYPE_PROJECT.equals(shareType)) {
            projectId = params.get(KEY_PROJECT_ID);
        } else if (TYPE_AGENT.equals(shareType)) {
            shareCode = params.get(KEY_SHARE_CODE);
        } else if (TYPE_ADV_LIST.equals(shareType)) {
            title = params.get(KEY_TITLE);
        }
        // If the URL lacks either the id or the type, both are taken from extras instead, and
        // finish is called if either is still missing.
        if (TextUtils.isEmpty(shareId) || TextUtils.isEmpty(shareType)) {
            shareType = getIntent().getStringExtra("BUNDLE_KEY_SHARE_TYPE");
            shareId = getIntent().getStringExtra("BUNDLE_KEY_SHARE_ID");
            if (TYPE_PROJECT.equals(shareType)) {
                projectId = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_ID");
            } else if (TYPE_AGENT.equals(shareType)) {
                shareCode = getIntent().getStringExtra("BUNDLE_KEY_CONSULTANT_ID");
            }
            if (TextUtils.isEmpty(shareId) || TextUtils.isEmpty(shareType)) {
                finish();
            }
        }
    }

    /**
     * Back, like the toolbar back button, starts the home route instead of only popping this
     * screen.
     */
    @Override
    public void onBackPressed() {
        CommonUtils.startTargetActivity(this, "/main/home", "/main/boot", null);
        finish();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnBack) {
            CommonUtils.startTargetActivity(this, "/main/home", "/main/boot", null);
            finish();
        } else if (view.getId() == R.id.share) {
            showShareBoard();
        }
    }

    /**
     * When isHide is true, the content is hidden and type is handed to the empty layout as its
     * state code. When false, the empty layout is hidden and the content is shown.
     */
    private void showState(boolean isHide, int type) {
        if (isHide) {
            emptyLayout.setErrorType(type);
            contentFrame.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentFrame.setVisibility(View.VISIBLE);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    /**
     * Wires the board's two buttons so each closes the popup before sharing to its platform. The
     * popup is then shown at the bottom of the window, full width and 150 dp tall.
     */
    private void showShareBoard() {
        View shareLayout = LayoutInflater.from(this)
                .inflate(R.layout.share_board, null);
        ImageButton wechatCircleBtn = (ImageButton) shareLayout.findViewById(R.id.wechat_circle);
        ImageButton wechatBtn = (ImageButton) shareLayout.findViewById(R.id.wechat);

        wechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopup();
                share(EtherShare.Platform.WEIXIN);
            }
        });

        wechatCircleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSharePopup();
                share(EtherShare.Platform.WEIXIN_CIRCLE);
            }
        });

        if (sharePopup == null) {
            sharePopup = new PopupWindow(this);
            sharePopup.setFocusable(true);
            sharePopup.setTouchable(true);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setContentView(shareLayout);
            sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            sharePopup.setHeight(CommonUtils.dpToPx(this, 150));
        }

        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.update();
    }

    private void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Without a share URL this fetches one first; fetchShareUrl calls share again on success, and
     * that call takes the else branch. Each platform gets its own description, with the same title
     * and the app logo as thumbnail.
     */
    private void share(EtherShare.Platform platform) {
        if (TextUtils.isEmpty(shareUrl)) {
            fetchShareUrl(false, platform);
        } else {
            String description = "";
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_login_logo);
            switch (platform) {
                case WEIXIN:
                    description = "向您推荐星河精选项目合辑，希望帮您“不错过”每一个好项目";
                    break;
                case WEIXIN_CIRCLE:
                    description = "向您推荐星河精选项目合辑";
                    break;
            }

            EtherShare.Builder builder = new EtherShare.Builder(ShareProjectActivity.this);
            builder.platform(platform);

            Map<String, Object> params = new HashMap<>();
            params.put("type", "web");
            params.put("url", shareUrl);
            params.put("title", "向您推荐星河精选项目合辑");
            params.put("description", description);
            params.put("thumb", thumb);

            builder.data(params);

            // Success and failure each toast the platform name with a result string and dismiss
            // the popup; start and cancel do nothing.
            builder.listener(new EtherShare.ShareCallback<SHARE_MEDIA>() {
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    ToastUtil.showToast(platform.toString() + getResources().getString(R.string.share_success));
                    sharePopup.dismiss();
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    ToastUtil.showToast(platform.toString() + getResources().getString(R.string.share_failure));
                    sharePopup.dismiss();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            });
            builder.build().share();
        }
    }

    /**
     * A request is made only when shareId is non-empty and not "0"; otherwise nothing happens and
     * no dialog appears. With isPreload false a loading dialog is shown and the share proceeds
     * once the URL is stored; with true the URL is only stored.
     */
    private void fetchShareUrl(final boolean isPreload, final EtherShare.Platform platform) {
        if (!TextUtils.isEmpty(shareId) && !shareId.equals("0")) {
            if (!isPreload) {
                createDialog(null);
            }
            //请求对外展示的分享链接
            ProjectApi.getShareProjectList(appLike.getUserToken(), "0", shareId, new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    // The dialog is hidden on both success and error, so a failed fetch ends the
                    // loading with nothing shared.
                    hideLoading2();
                    if (response != null && response.body().data != null) {
                        // The data is cast to String, so the response must carry the URL as a
                        // plain string; null data leaves shareUrl empty.
                        shareUrl = (String) response.body().data;
                        if (!isPreload) {
                            share(platform);
                        }
                    }
                }

                @Override
                public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                    hideLoading2();
                }
            });
        }
    }

    public String getShareId() {
        return shareId;
    }
}
