/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate hands the launching intent and
 * this activity, as the event handler, to WxLoginManager; onResp first forwards every response to
 * that manager, then treats any response that is neither a login nor a mini-program return as a
 * share result. A successful share shows a toast and, when a DetectorInfoManager is available,
 * records a SHARE_PROJECT/SUCCESS event. Both callbacks finish the activity.
 */
package com.quaronix.app.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.WxLoginManager;
import com.quaronix.commonlib.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录，分享回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxLoginManager.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        WxLoginManager.getInstance().onWxResp(resp);
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {// 从小程序返回app时，传给小程序的extData
            String result_extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
        }

        // Login responses are left to WxLoginManager. Every other response except a mini program
        // return is treated as a share result.
        if (!(resp instanceof SendAuth.Resp) && !(resp instanceof WXLaunchMiniProgram.Resp)) {
            // Only ERR_OK has an effect; cancelled or failed shares fall through silently before
            // the activity closes.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.showToast("分享成功");
                    DetectorInfoManager detectorInfoManager = DetectorInfoManager.getInstance(this);
                    if(detectorInfoManager!=null){
                        detectorInfoManager.saveSafely(detectorInfoManager.createWithSubtype("SHARE_PROJECT","SUCCESS"));
                    }
                    //分享成功
                    break;
                default:
                    break;
            }
        }
        // Finishing on every response returns the user to the previous screen once the callback
        // has been handled.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }
}
