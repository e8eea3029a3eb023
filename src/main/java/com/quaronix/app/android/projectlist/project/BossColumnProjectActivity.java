/*
 * Shows a brand's project list under a title taken from the launching intent, and lets the user
 * share that brand to WeChat friends or moments. onCreate reads the extras, binds the back and
 * share buttons, and adds a list fragment configured with index 13, the brand id and the source
 * name. onResume and onPause forward visibility to that fragment. Tapping share registers the
 * WeChat handlers and opens a reusable dialog whose buttons call shareTo. The first share fetches
 * the link from the server; once the link is cached, shareTo fills the platform's content and
 * posts it through the social service.
 */
package com.quaronix.app.android.projectlist.project;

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

import b.l;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.app.android.projectlist.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.api.BrandApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.DialogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class BossColumnProjectActivity extends BaseActivity {

    /**
     * Share text, subtitle and image URL are read only in prepareShareMedia. This class never
     * assigns them, so they stay null unless set from outside the activity.
     */
    public static String shareContentText;
    public static String shareSubtitle;
    public static String shareImageUrl;

    ImageView shareButton;
    Button backButton;
    TextView titleView;
    private int brandId;
    private String brandTitle;
    /**
     * Share link returned by the server. It stays empty until the first successful fetchShareUrl,
     * after which shareTo skips the network call.
     */
    private String shareUrl;
    private String sourceName;

    private NewFilterProjectListFragment listFragment;
    private UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Created on the first share tap and reused after that. Both the cancel handler and shareTo's
     * completion callback dismiss it.
     */
    private Dialog shareDialog = null;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefecture);
        context = this;
        // Extras are read before the views and fragment are set up, because initTitle and
        // addListFragment use brandTitle, brandId and sourceName.
        readIntentExtras(getIntent());
        shareButton = (ImageView) findViewById(R.id.share);
        backButton = (Button) findViewById(R.id.recommend_back);
        titleView = (TextView) findViewById(R.id.recommend_title);
        initTitle();
        bindListeners();
        addListFragment();
    }

    private void initTitle() {
        // When the intent carried no title, an empty string is shown.
        titleView.setText(null == brandTitle ? "" : brandTitle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces brandId, brandTitle and sourceName with the new intent's values, which later
        // share requests then use.
        readIntentExtras(intent);
    }

    private void readIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Falls back to brand 1 when the extra is absent.
        brandId = bundle.getInt("brand_id", 1);
        brandTitle = bundle.getString("brand_title");
        sourceName = bundle.getString("sourceForCount");

    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers are registered before the dialog opens, so both WeChat targets are
                // known to the SDK by the time shareTo posts.
                registerWeixinHandlers();
                showShareDialog();
            }
        });

    }

    private void addListFragment() {
        listFragment = new NewFilterProjectListFragment();
        // The fragment gets index 13, the brand id and the source name before it is added to the
        // container.
        listFragment.setListIndex(13);
        listFragment.setBrandId(brandId);
        listFragment.setSource(sourceName);
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContent, listFragment).commit();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            // The fragment is told when the activity becomes visible, and onPause tells it when
            // the activity is hidden.
            listFragment.setVisibleChange(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.setVisibleChange(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the reference, so any later resume or pause check finds null and skips the
        // fragment.
        listFragment = null;
    }

    private void registerWeixinHandlers() {
        // Two handlers are made with the same credentials: the first for chats, the second
        // switched to the circle target by setToCircle(true). Both are created and added again on
        // every share tap.
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    private void showShareDialog() {
        // The dialog is built from the share_board layout only once and then reused.
        if (null == shareDialog) {
            shareDialog = DialogUtils.createDialog(context, R.layout.share_board);
        }

        // Setup runs only when the dialog is not already up, so a second tap while it shows does
        // nothing. Touching outside does not close it, which leaves cancel or a share button as
        // the way out.
        if (!shareDialog.isShowing()) {
            shareDialog.setCanceledOnTouchOutside(false);

            ImageButton wechatMoment = (ImageButton) shareDialog
                    .findViewById(R.id.wechat_circle);
            ImageButton wechat = (ImageButton) shareDialog
                    .findViewById(R.id.wechat);
            TextView cancel = (TextView) shareDialog
                    .findViewById(R.id.cancel_txt);

            shareDialog.show();

            // Each share button closes the dialog first and then shares: chats use WEIXIN and
            // moments use WEIXIN_CIRCLE.
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareDialog();
                    shareTo(SHARE_MEDIA.WEIXIN);
                }
            });

            wechatMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareDialog();
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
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

    private void shareTo(final SHARE_MEDIA shareType) {
        // On the first share there is no link yet, so fetchShareUrl runs with shouldShare false.
        // It shows a wait dialog and, on success, calls shareTo again with the same platform; that
        // second call takes the else branch.
        if (TextUtils.isEmpty(shareUrl)) {
            fetchShareUrl(false, shareType);
        } else {
            // The cached link is also stored on the user session before posting.
            userSession.setShareUrl(shareUrl);

            // WEIXIN maps to content mode 0 and WEIXIN_CIRCLE to 1. Any other platform posts
            // without new content being set here.
            switch (shareType) {
                case WEIXIN:
                    prepareShareMedia(0);
                    break;
                case WEIXIN_CIRCLE:
                    prepareShareMedia(1);
                    break;
                default:
                    break;
            }

            socialService.postShare(this, shareType, new SocializeListeners.SnsPostListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    String showText = platform.toString();
                    // Code 200 counts as success and appends the success string to the platform
                    // name; any other code appends the failure string.
                    if (eCode == 200) {
                        showText += getResources().getString(R.string.share_success);
                    } else {
                        showText += getResources().getString(R.string.share_failure);
                    }
                    BaseApplicationLike.showToast(showText);
                    shareDialog.dismiss();
                }
            });
        }

    }

    private void fetchShareUrl(final boolean shouldShare, final SHARE_MEDIA shareMedia) {
        // The wait dialog is shown only when shouldShare is false, which is also the only case
        // that continues into shareTo. The only caller passes false.
        if (!shouldShare) {
            showWaitDialog(null);
        }
        // brandId goes to the server as a string, for example 42 becomes "42".
        BrandApi.getShareUrl(userSession.getUserToken(), brandId + "", new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                hideWaitDialog();
                // With no response or null data, the method returns with shareUrl still empty.
                // Nothing is shared, and the wait dialog has already been hidden.
                if (call == null || call.e().data == null) {
                    return;
                }
                // The payload is taken as the link string and cached for later shares.
                shareUrl = (String) call.e().data;
                if (!shouldShare) {
                    shareTo(shareMedia);
                }
            }

            @Override
            public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
                // On failure only the wait dialog is hidden. shareUrl stays empty, so the next
                // share tap fetches again.
                hideWaitDialog();
            }
        });
    }

    // 0: WeChat friends, 1: WeChat moments
    private void prepareShareMedia(int isCircle) {
        String platform = brandTitle;
        // Both branches share the same image and target URL.
        UMImage image = new UMImage(this,
                shareImageUrl);
        String url = shareUrl;
        if (isCircle == 0) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareContentText);
            // The friends share takes its body from shareContentText; its title is a fixed prefix
            // followed by the brand title.
            weixinContent.setTitle("\u6613\u9879\u4e13\u680f\u00b7" + platform);
            weixinContent.setTargetUrl(url);
            weixinContent.setShareImage(image);
            socialService.setShareMedia(weixinContent);

        } else if (isCircle == 1) {
            CircleShareContent circleMedia = new CircleShareContent();
            // The moments share uses the same text for body and title: the prefix, the brand
            // title, a colon and shareSubtitle. A value other than 0 or 1 sets no media.
            circleMedia.setShareContent("\u6613\u9879\u4e13\u680f\u00b7" + platform + ":" + shareSubtitle);
            circleMedia.setTitle("\u6613\u9879\u4e13\u680f\u00b7" + platform + ":" + shareSubtitle);
            circleMedia.setShareImage(image);
            circleMedia.setTargetUrl(url);
            socialService.setShareMedia(circleMedia);
        }

    }
}
