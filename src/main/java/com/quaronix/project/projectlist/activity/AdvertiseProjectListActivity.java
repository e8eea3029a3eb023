/*
 * Shows the project list for one advertised collection passed in the launching intent, and lets
 * the user share that collection to the WEIXIN and WEIXIN_CIRCLE platforms. onCreate reads the
 * AdvertiseInfo, stores it on the application object until onDestroy clears it, and hosts a
 * NewFilterProjectListFragment whose page visibility follows onResume and onPause. Sharing starts
 * from a popup at the bottom of the screen and goes through shareOnPlatform. When no share link is
 * cached yet, fetchShareUrl requests it from ProjectApi and calls shareOnPlatform again once the
 * link arrives, and shareOnPlatform saves usage reports along the way.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.commonlib.share.EtherShare;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Registered with ARouter under this path so other modules can open it by path; the caller must
 * put a Serializable AdvertiseInfo under the extra key "EXTRA".
 */
@Route(path = "/projectlist/advertiseproject")
public class AdvertiseProjectListActivity extends BaseActivity {
    Button btnBack;
    ImageView shareButton;
    TextView titleView;
    /**
     * Null until addProjectFragment runs and again after onDestroy, so the lifecycle callbacks
     * check it before use.
     */
    private NewFilterProjectListFragment projectFragment;

    /**
     * Cached share link, empty until fetchShareUrl succeeds; every later share reuses it without
     * another request.
     */
    private String shareUrl;

    /**
     * Created lazily on the first share tap and reused for later taps.
     */
    private PopupWindow sharePopup;
    /**
     * Copied from the advertise info; fetchShareUrl sends it to the server and makes no request
     * when it is empty or "0".
     */
    private String flowId;
    private AdvertiseInfo advertiseInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_collect);
        btnBack = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        shareButton = (ImageView) findViewById(R.id.share);
        loadIntentData();
        // loadIntentData has already called finish() when the extra is missing; returning here
        // keeps initViews and addProjectFragment from dereferencing the null info.
        if (advertiseInfo == null) {
            return;
        }
        initViews();
        addProjectFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when onCreate returned early and no fragment was ever created.
        if (projectFragment != null) {
            projectFragment.setPageVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (projectFragment != null) {
            projectFragment.setPageVisible(false);
        }
    }

    private void initViews() {
        shareButton.setVisibility(View.VISIBLE);
        // The activity itself is the listener; onClick below dispatches by view id.
        btnBack.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(advertiseInfo.getTitle());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btnBack) {
            finish();
        } else if (view.getId() == R.id.share) {
            showSharePopup();
        }
    }

    private void addProjectFragment() {
        projectFragment = new NewFilterProjectListFragment();
        projectFragment.setAdvertiseInfo(advertiseInfo);
        // List type 6 is passed to the fragment unchanged, together with the advertise info set
        // just above.
        projectFragment.setListType(6);
        // replace rather than add, so after a recreation the restored fragment is swapped for this
        // new instance instead of a second list being stacked in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, projectFragment).commit();
    }

    private void loadIntentData() {
        advertiseInfo = (AdvertiseInfo) getIntent().getSerializableExtra("EXTRA");
        if (advertiseInfo == null) {
            finish();
            return;
        }
        flowId = advertiseInfo.getFlowId();
        // Stored on the application object so code outside this screen can read the current
        // advertise; onDestroy clears it again.
        AppContext.getApplicationLike().setAdvertiseInfo(advertiseInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        projectFragment = null;
        // Undoes the application-wide advertise info set in loadIntentData.
        AppContext.getApplicationLike().clearAdvertiseInfo();
    }

    private void showSharePopup() {
        if (advertiseInfo != null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.share_board, null);
            ImageButton wechatCircle = (ImageButton) popupView.findViewById(R.id.wechat_circle);
            ImageButton wechat = (ImageButton) popupView.findViewById(R.id.wechat);

            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSharePopup();
                    shareOnPlatform(EtherShare.Platform.WEIXIN);
                }
            });
            wechatCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissSharePopup();
                    shareOnPlatform(EtherShare.Platform.WEIXIN_CIRCLE);
                }
            });

            // The window is configured only once; later taps just show the existing window again.
            if (sharePopup == null) {
                sharePopup = new PopupWindow(AdvertiseProjectListActivity.this);
                sharePopup.setFocusable(true);
                sharePopup.setTouchable(true);
                sharePopup.setOutsideTouchable(true);
                // A background drawable combined with outside-touchable lets a tap outside the
                // popup dismiss it.
                sharePopup.setBackgroundDrawable(new BitmapDrawable());
                sharePopup.setContentView(popupView);
                sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                // Full width, and 150 dp tall converted to pixels for this screen's density.
                sharePopup.setHeight(CommonUtils.dpToPx(AdvertiseProjectListActivity.this, 150));
            }
            // Anchored to the decor view so the popup sits at the bottom of the whole window.
            sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            sharePopup.update();
        }
    }

    private void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    private void shareOnPlatform(EtherShare.Platform platform) {
        if (TextUtils.isEmpty(shareUrl)) {
            // the share link is not known yet: fetch it first, then share
            fetchShareUrl(false, platform);
        } else {
            // An ACTION report is sent on every attempt, before the share screen opens. A second,
            // SUCCESS report follows only from onResult.
            DetectorInfo info = infoManager.createWithSubtype("SHARE_BANNER", "ACTION");
            if (!TextUtils.isEmpty(shareUrl)) {
                info.setStrValue1(shareUrl);
            }
            info.setStrValue2(advertiseInfo.getData().getKey());
            infoManager.saveSafely(info);
            String title = "向您推荐星联优选项目合辑";
            String description = "";

            // The app logo is decoded on each share and sent as the thumbnail.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_login_logo);

            // Each platform gets its own description; any other platform would keep the empty
            // string.
            switch (platform) {
                case WEIXIN:
                    description = "向您推荐星联优选项目合辑，希望帮您“不错过”每一个好项目";
                    break;
                case WEIXIN_CIRCLE:
                    description = "向您推荐星联优选项目合辑";
                    break;
            }

            EtherShare.Builder builder = new EtherShare.Builder(this);

            builder.platform(platform);
            // The web-type payload is handed to EtherShare as a plain map keyed by these names.
            Map<String, Object> shareData = new HashMap<>();
            shareData.put("type", "web");
            shareData.put("url", shareUrl);
            shareData.put("title", title);
            shareData.put("description", description);
            shareData.put("thumb", bitmap);

            builder.data(shareData);

            builder.listener(new EtherShare.ShareCallback<SHARE_MEDIA>() {
                @Override
                public void onStart(SHARE_MEDIA data) {
                }

                @Override
                public void onError(SHARE_MEDIA data, Throwable throwable) {
                    String tip = data.toString() + getResources().getString(R.string.share_failure);
                    ToastUtil.showToast(tip);
                    // A share can only start from the popup buttons, so sharePopup has already
                    // been created when this runs.
                    sharePopup.dismiss();
                }

                @Override
                public void onResult(SHARE_MEDIA data) {
                    String tip = data.toString() + getResources().getString(R.string.share_success);

                    DetectorInfo info = infoManager.createWithSubtype("SHARE_BANNER", "SUCCESS");
                    if (!TextUtils.isEmpty(shareUrl)) {
                        info.setStrValue1(shareUrl);
                    }
                    info.setStrValue2(advertiseInfo.getData().getKey());
                    infoManager.saveSafely(info);

                    ToastUtil.showToast(tip);
                    sharePopup.dismiss();
                }

                @Override
                public void onCancel(SHARE_MEDIA data) {
                }
            });

            EtherShare share = builder.build();
            share.share();
        }
    }

    /**
     * showLoading is false on the only call shown; in that case a dialog is opened and the share
     * is retried once the link arrives, while true does neither.
     */
    private void fetchShareUrl(final boolean showLoading, final EtherShare.Platform platform) {
        // An empty flowId or "0" sends no request, so the tap neither shares nor shows a dialog.
        if (!TextUtils.isEmpty(flowId) && !flowId.equals("0")) {
            if (!showLoading) {
                createDialog(null);
            }
            ProjectApi.getShareProjectList(appLike.getUserToken(), flowId, "0", new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    // The dialog is hidden on both success and error, so it does not stay open
                    // after the response.
                    hideLoading2();
                    if (response != null && response.body().data != null) {
                        // The untyped data field is cast to String; once it is stored, the retried
                        // shareOnPlatform takes the sharing branch instead of fetching again.
                        shareUrl = (String) response.body().data;
                        if (!showLoading) {
                            shareOnPlatform(platform);
                        }
                    }
                }

                @Override
                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                    // On failure shareUrl stays empty, so the next tap fetches again.
                    hideLoading2();
                }
            });
        }
    }

    /**
     * True only when the given context is an instance of this activity; a null context gives
     * false.
     */
    public boolean isThisActivity(Context context) {
        if (context instanceof AdvertiseProjectListActivity)
            return true;
        else
            return false;
    }

    /**
     * Null when the activity was started without the extra.
     */
    public AdvertiseInfo getAdvertiseInfo() {
        return advertiseInfo;
    }
}
