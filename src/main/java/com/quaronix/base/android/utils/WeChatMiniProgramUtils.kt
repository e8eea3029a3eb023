/*
 * Builds a WeChat request to open a mini program from an id, a page path and a version code, and
 * sends it through an API object created from the given context. Each call makes a fresh API
 * object and keeps nothing between calls.
 */
package com.quaronix.base.android.utils

import android.content.Context
import android.text.TextUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WeChatMiniProgramUtils{
    companion object{
        fun jumpToMiniProgram(context: Context, miniProgramId: String, miniProgramPath: String,miniProgramVersion:Int){
            val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = if(TextUtils.isEmpty(miniProgramId)) "" else miniProgramId
            req.path = if(TextUtils.isEmpty(miniProgramPath)) "" else miniProgramPath
            // 1 = test, 2 = preview, anything else = release (0)
            when(miniProgramVersion){
                1->req.miniprogramType = 1
                2->req.miniprogramType = 2
                // Code 3 sets the same type as any unlisted code, so only 1 and 2 change it.
                3->req.miniprogramType = 0
                else->req.miniprogramType = 0
            }
            api.sendReq(req)
        }
    }
}
