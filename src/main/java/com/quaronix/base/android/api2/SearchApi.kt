/*
 * Requests paged project suggestions and friend-search results. Both helpers follow one pattern:
 * analytics parameters plus the access token form the map. The page is appended to the endpoint
 * path for the body builder and is also passed to the service call. The response is delivered
 * asynchronously to the callback.
 */
package com.quaronix.base.android.api2

import com.quaronix.base.android.api.ApiService
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.network.RetrofitClient
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.utils.RsaUtils

class SearchApi : BaseApi() {

    companion object {

        /**
         * 获取项目列表
         */
        fun suggestionProjects(accessToken: String, page: String, callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] = accessToken
            // page is a string joined straight onto the path, so page 2 yields
            // s/project/getSuggestion/2. It is never put into the parameter map.
            val body = RsaUtils.encryptedData("POST", SUGGESTION_PROJECTS_URL + "/" + page, params)
            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService::class.java)
            }
            mainService.getSuggestionByPage(body, page).enqueue(callback)

        }


        const val SUGGESTION_PROJECTS_URL = "s/project/getSuggestion"

        const val FRIEND_SEARCH_RELATIONS = "s/friend/searchRelations"

        /**
         * 获取好友搜索列表
         */
        fun getFriendSearchRelations(accessToken: String, page: String,  callback: BaseCallback<BaseRetrofitModel<Any>>) {

            val params = CommonUtils.buildAnalyticsParams()
            params["access_token"] = accessToken
            val body = RsaUtils.encryptedData("POST", FRIEND_SEARCH_RELATIONS + "/" + page, params)
            if (mainService == null) {
                mainService = RetrofitClient.createService(ApiService::class.java)
            }
            mainService.searchFriendRelations(body, page).enqueue(callback)
        }
    }
}
