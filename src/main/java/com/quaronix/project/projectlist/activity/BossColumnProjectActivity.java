/*
 * Hosts a NewFilterProjectListFragment that lists projects for one brand column, and lets the user
 * share that column to WeChat or WeChat Moments. The brand id, title and count source come from
 * the launching intent's extras. The fragment is created once in onCreate, told its visibility on
 * resume and pause, and released on destroy. Sharing first fetches the column's share URL from
 * ProjectApi when none is stored, then calls shareTo again to build the EtherShare request.
 */
package com.quaronix.project.projectlist.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DialogUtils;
import com.quaronix.commonlib.share.EtherShare;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/projectlist/brandColumnProject")
public class BossColumnProjectActivity extends BaseActivity {

    /**
     * Created in addProjectFragment and set to null in onDestroy; the resume and pause hooks check
     * for null before use.
     */
    private NewFilterProjectListFragment projectListFragment;
    private int brandId;
    private String brandTitle;
    private String sourceForCount;

    /** 分享弹窗 */
    private Dialog shareDialog = null;
    /** 当前的context */
    private Context context;

    TextView titleView;
    ImageView shareButton;
    Button backButton;

    /** 专栏分享url */
    private String shareUrl;

    /** 专栏品牌ID—Intent标示 */
    public static final String EXTRA_BRAND_ID = "brand_id";
    /** 专栏品牌title-Intent标示 */
    public static final String EXTRA_BRAND_TITLE = "brand_title";

    /** 分享描述-静态共享 */
    public static String shareDescription;

    /** 分享描述-静态共享 */
    public static String shareSuffix;

    /** 分享缩略图URL-静态共享 */
    public static String thumbUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the share, recommend_back and recommend_title views and the
        // fragmentContent container.
        setContentView(R.layout.activity_prefecture);
        context = BossColumnProjectActivity.this;

        // Extras are read before the title is set and the fragment is built, because both use the
        // fields read here.
        readExtras(getIntent());
        shareButton = (ImageView) findViewById(R.id.share);
        backButton = (Button) findViewById(R.id.recommend_back);
        titleView = (TextView) findViewById(R.id.recommend_title);

        setTitleText();
        bindListeners();
        addProjectFragment();
    }

    private void setTitleText() {
        // A missing title extra shows an empty title.
        titleView.setText(brandTitle == null ? "" : brandTitle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are updated here; the title text and the fragment keep the values from
        // onCreate.
        readExtras(intent);
    }

    private void readExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        // brandId falls back to 1 when the extra is absent; the title and source are null when
        // absent.
        brandId = bundle.getInt(EXTRA_BRAND_ID, 1);
        brandTitle = bundle.getString(EXTRA_BRAND_TITLE);
        sourceForCount = bundle.getString("sourceForCount");
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    private void addProjectFragment() {
        projectListFragment = new NewFilterProjectListFragment();
        // The list type, region and detector source are set on the fragment before it is attached.
        projectListFragment.setListType(13);
        projectListFragment.setRegionId(brandId);
        projectListFragment.prepareProjectDetector(sourceForCount);

        // replace removes any fragment already in the container before adding this one.
        getSupportFragmentManager()
            .beginTransaction()
                .replace(R.id.fragmentContent, projectListFragment)
            .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (projectListFragment != null) {
            // The fragment is told it is visible on resume and hidden on pause, so it follows this
            // activity's foreground state.
            projectListFragment.setPageVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (projectListFragment != null) {
            projectListFragment.setPageVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        projectListFragment = null;
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = DialogUtils.createLayoutDialog(context, R.layout.share_board);
        }
        // The click listeners are set again each time the dialog is shown, replacing the previous
        // ones.
        if (!shareDialog.isShowing()) {
            shareDialog.setCanceledOnTouchOutside(false);
            ImageButton wechatCircleBtn = (ImageButton) shareDialog
                    .findViewById(R.id.wechat_circle);
            ImageButton wechatBtn = (ImageButton) shareDialog
                    .findViewById(R.id.wechat);

            TextView cancelBtn = (TextView) shareDialog.findViewById(R.id.cancel_txt);
            shareDialog.show();
            wechatBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareDialog();
                    shareTo(EtherShare.Platform.WEIXIN);
                }
            });

            wechatCircleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareDialog();
                    shareTo(EtherShare.Platform.WEIXIN_CIRCLE);
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });
        }
    }

    private void dismissShareDialog() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * 调用友盟分享
     */
    private void shareTo(EtherShare.Platform platform) {
        // Without a stored URL, the URL is fetched first, and fetchShareUrl calls this method
        // again with the same platform once it succeeds.
        if (TextUtils.isEmpty(shareUrl)) {
            fetchShareUrl(false, platform);
        } else {
            String title = "";
            String description = "";
            // WeChat uses the brand title with shareDescription. Moments puts shareSuffix in the
            // title and combines the brand title with shareSuffix in the description.
            switch (platform) {
                case WEIXIN:
                    title = "示例专栏·" + brandTitle;
                    description = shareDescription;
                    break;
                case WEIXIN_CIRCLE:
                    title = "示例专栏·:" + shareSuffix;
                    description = "示例专栏·" + brandTitle + ":" + shareSuffix;
                    break;
            }

            EtherShare.Builder shareBuilder = new EtherShare.Builder(this);
            shareBuilder.platform(platform);
            Map<String, Object> map = new HashMap<>();
            map.put("type", "web");
            map.put("url", shareUrl);
            map.put("title", title);
            map.put("description", description);
            map.put("thumb", thumbUrl);
            shareBuilder.data(map);
            // The callback casts the platform object to SHARE_MEDIA to name it in the result
            // toast, then dismisses the dialog.
            shareBuilder.listener(new EtherShare.ShareCallback() {
                @Override
                public void onStart(Object platform) {
                }

                @Override
                public void onResult(Object platform) {
                    ToastUtil.showToast(((SHARE_MEDIA) platform).toString() + getResources().getString(R.string.share_success));
                    shareDialog.dismiss();
                }

                @Override
                public void onError(Object platform, Throwable throwable) {
                    ToastUtil.showToast(((SHARE_MEDIA) platform).toString() + getResources().getString(R.string.share_failure));
                    shareDialog.dismiss();
                }

                @Override
                public void onCancel(Object platform) {

                }

            });
            shareBuilder.build().share();
        }
    }

    private void fetchShareUrl(final boolean showOnly, final EtherShare.Platform platform) {
        // With showOnly false, a loading dialog is shown and the share continues after the URL
        // arrives. With true, the URL is only stored.
        if (!showOnly) {
            createDialog(null);
        }
        ProjectApi.getShareBrandProjectList(
                appLike.getUserToken(),
                "" + brandId,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                        // If the response carries no data, the loading dialog closes but no URL is
                        // stored and nothing is shared.
                        if (response != null && response.body().data != null) {
                            shareUrl = (String) response.body().data;
                            if (!showOnly) {
                                shareTo(platform);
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
