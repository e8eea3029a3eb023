/*
 * Turns a Retrofit response's data payload into a WindBean. The payload is serialized to JSON,
 * cached in preferences under a key built from the current user ID, and then parsed back with
 * Gson. When parsing fails, the error is logged and the result is null instead of an exception.
 */
package com.quaronix.app.android.datahelper

import android.content.Context
import android.text.TextUtils
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.WindBean
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.LogUtils
import com.quaronix.base.android.utils.PreferenceUtils
import com.quaronix.commonlib.base.DataHelper
import retrofit2.Response

class WindDataHelper : DataHelper() {
    companion object {
        fun parserResponseData(context: Context, response: Response<BaseRetrofitModel<Any>>?): WindBean? {
            var windBean: WindBean? = null
            // A null response skips both caching and parsing, so the method returns null.
            if (response != null) {
                val windDataJson: String = JsonUtils.toExposedJson(response.body()!!.data)
                // Empty JSON is not cached, but it is still passed to the parser below.
                if (!TextUtils.isEmpty(windDataJson)) {
                    // Cache the raw wind data per user
                    PreferenceUtils.save("wind_cache_${AppContext.getApplicationLike().getUserID()}", windDataJson, context)
                }
                windBean = parserResponJson(windDataJson)
            }
            return windBean
        }

        fun parserResponJson(json: String): WindBean? {
            var windBean: WindBean? = null
            try {
                val type = object : com.google.gson.reflect.TypeToken<WindBean>() {}.type
                windBean = com.google.gson.Gson().fromJson<WindBean>(json, type)
                com.quaronix.base.android.utils.LogUtils.error(WindDataHelper::class.java.simpleName, windBean.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.error(WindDataHelper::class.java.simpleName, e.localizedMessage)
            }

            return windBean
        }
    }
}
