/*
 * Builds and enqueues three messaging and friend requests over Retrofit. Each helper starts from
 * the analytics parameter map and adds the caller's access token and any ids. RsaUtils then makes
 * a request body from the method, the path and the map, and the call is enqueued on the shared
 * mainService. Results arrive only through the callback, never as a return value.
 */
package com.quaronix.base.android.api2

import com.quaronix.base.android.api.ApiService
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.network.RetrofitClient
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.utils.RsaUtils

class IMRetrofitApi : BaseApi() {

    companion object {

        const val SEND_MESSAGE_PATH = "s/im_message/checkSendMessage"

        const val MAIL_LIST_PATH = "s/friend/getMailList"

        const val RELATION_STATUS_PATH = "s/friend/getRelationStatus"

        /**
         * 检查发送私信的数量
         */
        fun checkSendMessageNum(accessToken: String, groupId: String, callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            // The token travels inside the body parameters. The group id is not added to the map;
            // it is appended to the path instead.
            params["access_token"] = accessToken
            // The path given to the body builder carries the group id as its last segment, so
            // groupId 42 gives s/im_message/checkSendMessage/42. The same id is also passed again
            // to checkSendMessage as a separate argument.
            val body = RsaUtils.encryptedData("POST", SEND_MESSAGE_PATH + "/" + groupId, params)
            // mainService is one shared field on BaseApi. Whichever helper runs first
            // creates it, and every later call reuses it.
            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService::class.java)
            }
            mainService.checkSendMessage(body, groupId).enqueue(callback)
        }

        /**
         * 获取邮件列表
         */
        fun getMailList(accessToken: String, callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] = accessToken
            val body = RsaUtils.encryptedData("POST", MAIL_LIST_PATH, params)
            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService::class.java)
            }
            mainService.getMailList(body).enqueue(callback)
        }

        /**
         * 查看好友关系状态
         */
        fun checkRelationStatus(accessToken: String, friendId: String, callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] = accessToken
            // Unlike the other two helpers, this one puts its id inside the parameter map, so the
            // path stays the bare constant.
            params["friendId"] = friendId
            val body = RsaUtils.encryptedData("POST", RELATION_STATUS_PATH, params)
            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService::class.java)
            }
            mainService.getRelationStatus(body).enqueue(callback)
        }
    }
}
