/*
 * Declares the Retrofit endpoints for search. Both are form-encoded POSTs, with parameters sent as
 * form fields from a map, and both return an RxJava Observable of BaseRetrofitModel that a
 * ResponseObserver subclass can consume.
 */
package com.quaronix.app.android.search.network;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.quaronix.base.android.model.BaseRetrofitModel;

import io.reactivex.Observable;

import java.util.Map;

public interface SearchApi {

    /**
     * The page argument is placed into the path, so page "2" posts to s/friend/searchRelations/2,
     * relative to the Retrofit base URL.
     */
    @POST("s/friend/searchRelations/{page}")
    @FormUrlEncoded
    Observable<BaseRetrofitModel<Object>> searchRelations(@Path("page") String page, @FieldMap Map<String, Object> params);

    @POST("s/project/getSuggestion")
    @FormUrlEncoded
    Observable<BaseRetrofitModel<Object>> getSuggestion(@FieldMap Map<String, Object> params);

}
