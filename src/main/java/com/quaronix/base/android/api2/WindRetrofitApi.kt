/*
 * Sends social feed requests: marking a topic as forwarded or liked, counting unread notices,
 * attaching picture addresses to a topic, and publishing a topic. None of these helpers takes a
 * token argument. Each one reads the current user token from the application object at call time,
 * so it sends whatever token that object holds at that moment. Every call builds its body through
 * RsaUtils with the bare endpoint path and hands its result only to the callback.
 */
package com.quaronix.base.android.api2

import com.quaronix.base.android.AppContext
import com.quaronix.base.android.api.ApiService
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.network.RetrofitClient
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.utils.RsaUtils

class WindRetrofitApi {

    companion object {

        /**
         * 发布动态的API
         */
        const val SUBMIT_PUBLISH_URL = "social/wind/createTopic"

        /**
         * 提交动态图片地址的API
         */
        const val SUBMIT_PIC_URL = "social/wind/addTopicAttach"

        /**
         * 点赞接口
         */
        const val SEND_WIND_LIKED_STATUS = "social/wind/opMessage"

        /**
         * 获取“未读消息”数量
         */
        const val GET_UNREAD_COUNT = "social/sys/getnoticelist"

        /**
         * 获取Wind Topic 列表
         */
        const val GET_TOPIC_LIST = "social/wind/getTopicList"

        /**
         * 动态转发的状态
         */
        const val STATUS_FORWARD = 1

        /**
         * 动态喜欢的状态
         */
        const val STATUS_LIKED = 2

        /**
         * 动态未喜欢的状态
         */
        const val STATUS_UNLIKED = 3

        /**
         * 对动态操作: 转发 喜欢 未喜欢
         *
         * @param uid 动态ID
         * @param option 转发 喜欢 未喜欢
         * @param seq 序列号
         * @param callback 回调
         */
        fun sendWindLikedStatus(uid: String, option: String, seq: Int = 0, callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] = AppContext.getApplicationLike().userToken
            params["uid"] = uid
            params["option"] = option
            // seq is 0 when the caller omits it. uid, option and seq all go into the body map next
            // to the token.
            params["seq"] = seq
            val body = RsaUtils.encryptedData("POST", SEND_WIND_LIKED_STATUS, params)
            // This class does not extend BaseApi, so it names the shared field through that
            // class. It still creates the field lazily on first use.
            if (BaseApi.mainService == null) {
                BaseApi.mainService = RetrofitClient.createService(ApiService::class.java)
            }
            BaseApi.mainService.opMessage(body).enqueue(callback)
        }

        /**
         * 获取“未读动态”数量
         */
        fun getWindUnReadCount(callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] =  AppContext.getApplicationLike().userToken
            // type is fixed to noticeCount, so this helper only ever asks the notice-list endpoint
            // for that one type.
            params["type"] = "noticeCount"
            params["lastId"] = ""
            val body = RsaUtils.encryptedData("POST", GET_UNREAD_COUNT, params)
            if (BaseApi.mainService == null) {
                BaseApi.mainService = RetrofitClient.createService(ApiService::class.java)
            }
            BaseApi.mainService.getNoticeList(body).enqueue(callback)
        }

        /**
         * 向服务器提交图片地址
         */
        fun submitPicUrl(uid: String, urls: String, callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] =  AppContext.getApplicationLike().userToken
            // urls is sent as a single string under attach. Any joining of several addresses into
            // that string is left to the caller.
            params["attach"] = urls
            params["uid"] = uid
            val body = RsaUtils.encryptedData("POST", SUBMIT_PIC_URL, params)
            if (BaseApi.mainService == null) {
                BaseApi.mainService = RetrofitClient.createService(ApiService::class.java)
            }
            BaseApi.mainService.addTopicAttach(body).enqueue(callback)

        }

        /**
         * 发布动态
         */
        fun submitPublishWind(paraMap: Map<String, Any>, callback: BaseCallback<BaseRetrofitModel<Any>>) {
            val params = CommonUtils.buildAnalyticsParams()
            // Caller entries are merged over the analytics parameters, so a caller key with the
            // same name replaces that analytics value. The token is set afterwards, so it always
            // wins over any access_token in paraMap.
            params.putAll(paraMap)
            params["access_token"] = AppContext.getApplicationLike().userToken

            val body = RsaUtils.encryptedData("POST", SUBMIT_PUBLISH_URL, params)
            if (BaseApi.mainService == null) {
                BaseApi.mainService = RetrofitClient.createService(ApiService::class.java)
            }
            BaseApi.mainService.createTopic(body).enqueue(callback)
        }
    }
}
