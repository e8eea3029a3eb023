/*
 * Opens under the ARouter path /im/userinfo and reads a friend id from the intent extras. It then
 * requests page 0 of that friend's info with the current user token. On success, the response data
 * is converted to JSON and written to the log. On either success or error, the loading indicator
 * is hidden.
 */
package com.quaronix.im.activity

import android.os.Bundle
import android.util.Log

import retrofit2.Response

import com.alibaba.android.arouter.facade.annotation.Route
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.application.BaseApplicationLike
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.api2.FriendUserApi
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.im.R

@Route(path = "/im/userinfo")
class ImUserInfoActivity : BaseActivity() {
    private var friendId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity__user_info)
        // intent.extras!! throws when the activity starts with no extras. If extras exist but have
        // no friendId, the request goes out with an empty id.
        intent.extras!!.let {
            if (it.containsKey("friendId")) friendId = it.getString("friendId")!!
        }

        getImUserInfo(0,friendId)
    }

    private fun getImUserInfo(pageNum:Int,friendId:String ) {
        val applicationLike: BaseApplicationLike = AppContext.getApplicationLike()
        FriendUserApi.getFriendInfo(applicationLike.userToken,pageNum,friendId,object : BaseCallback<BaseRetrofitModel<Any>>() {
            override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {
                hideLoading2()
                // Both the response and its body are forced non-null, so a success with an empty
                // body throws inside the callback.
                val jsonData = JsonUtils.toExposedJson(response!!.body()!!.data)
                Log.e("tag",jsonData)
            }

            override fun onError(e: Throwable?, response: Response<BaseRetrofitModel<Any>>?) {
                hideLoading2()
            }

        })

    }
}
