/*
 * Declares the Retrofit contract for the backend requests this interface covers: every method is a
 * POST whose relative path is resolved against the base URL of the Retrofit instance that creates
 * the implementation. Most methods send a form-encoded body built from a caller-supplied map, with
 * ids or page numbers spliced into the path as segments. A few send multipart parts or a prebuilt
 * body instead. Each method returns an unstarted Call wrapping BaseRetrofitModel, so nothing is
 * sent until the caller executes or enqueues it, and each Call object can run only once (clone it
 * to retry). Only a handful of endpoints name a concrete payload type; the rest leave it as Object
 * for callers to interpret.
 */
package com.quaronix.base.android.api;

import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.CompanyInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.FilterListLabelInfo;
import com.quaronix.base.android.model.IndentityInfo;
import com.quaronix.base.android.model.MessageInfo;
import com.quaronix.base.android.model.PassportLoginInfo;
import com.quaronix.base.android.model.PrivilegeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation from these annotations. A method's annotations are parsed on
 * its first invocation unless the builder validates eagerly, so a bad placeholder name or a
 * conflicting body annotation surfaces as an IllegalArgumentException at that first call rather
 * than at create time. Java parameter order never matters: values bind to placeholders and bodies
 * by annotation, not by position.
 */
public interface ApiService {
    /**
     * Every map entry becomes one key=value pair in the form body, in the map's iteration order,
     * with values turned into text by Retrofit's string conversion. A null map, key or value makes
     * building the request throw IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("s/meeting/submitMeeting")
    Call<BaseRetrofitModel<Object>> submitMeeting(@FieldMap Map<String, Object> requestParams);

    /**
     * Sends exactly the same request as submitMeeting for the same map: both post form fields to
     * s/meeting/submitMeeting, and only the Java parameter name differs.
     */
    @FormUrlEncoded
    @POST("s/meeting/submitMeeting")
    Call<BaseRetrofitModel<Object>> submitNewMeeting(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/onlineMeetingsOfFounder")
    Call<BaseRetrofitModel<Object>> onlineMeetingsOfFounder(@FieldMap Map<String, Object> requestParams);

    @FormUrlEncoded
    @POST("s/meeting/reviewingMeetingsOfFounder")
    Call<BaseRetrofitModel<Object>> reviewingMeetingsOfFounder(@FieldMap Map<String, Object> requestParams);

    /**
     * page is percent-encoded before insertion, so it must be one segment: page "3" yields
     * s/meeting/endedMeetingsOfFounder/3, while "3/4" would become 3%2F4. The map is declared
     * first, but binding is by annotation.
     */
    @FormUrlEncoded
    @POST("s/meeting/endedMeetingsOfFounder/{page}")
    Call<BaseRetrofitModel<Object>> getEndedMeetingsOfFounder(@FieldMap Map<String, Object> body,
                                                              @Path("page") String page);

    @FormUrlEncoded
    @POST("s/meeting/getMeetings")
    Call<BaseRetrofitModel<Object>> getMeetings(@FieldMap Map<String, Object> requestParams);

    @FormUrlEncoded
    @POST("s/meeting/getServiceHome")
    Call<BaseRetrofitModel<Object>> getServiceHome(@FieldMap Map<String, Object> requestParams);

    //获取可预约的时间和城市
    @FormUrlEncoded
    @POST("s/meeting/getAvailableCityAndTime/{projectId}")
    Call<BaseRetrofitModel<AvailableInfo>> getAvailableCityAndTime(@Path("projectId") String projectId, @FieldMap Map<String, Object> requestParams);

    /**
     * meetingId fills the single trailing segment, so "57" gives s/meeting/confirmMeeting/57; a
     * null meetingId throws IllegalArgumentException when the request is built.
     */
    @FormUrlEncoded
    @POST("s/meeting/confirmMeeting/{meetingId}")
    Call<BaseRetrofitModel<Object>> confirmMeeting(@FieldMap Map<String, Object> body, @Path("meetingId") String meetingId);

    /**
     * Differs from getEndedMeetingsOfFounder only in the endpoint name; both append the page value
     * as the last escaped path segment.
     */
    @FormUrlEncoded
    @POST("s/meeting/endedMeeting/{page}")
    Call<BaseRetrofitModel<Object>> getEndedMeeting(@FieldMap Map<String, Object> body, @Path("page") String page);

    //获取可预约的时间节点
    @FormUrlEncoded
    @POST("s/meeting/getAvailableTimeFounder")
    Call<BaseRetrofitModel<Object>> getAvailableTimeFounder(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/getRejectReason")
    Call<BaseRetrofitModel<Object>> getRejectReason(@FieldMap Map<String, Object> body);

    //设置可预约的时间和地点
    @FormUrlEncoded
    @POST("s/meeting/setAvailableTimeFounder")
    Call<BaseRetrofitModel<Object>> setAvailableTimeFounder(@FieldMap Map<String, Object> body);

    /**
     * Pairs with getInboxList, which adds a page segment under the same s/service area.
     */
    @FormUrlEncoded
    @POST("s/service/getInboxCount")
    Call<BaseRetrofitModel<Object>> getInboxCount(@FieldMap Map<String, Object> map);

    /**
     * The path is marked encoded, so its value goes in verbatim, slashes included: passing
     * "s/meeting/getMeetings" forms that whole relative path, letting one method reach any form
     * endpoint. The caller must percent-encode reserved characters itself, and a value starting
     * with "/" resolves from the host root, dropping any path prefix of the base URL.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<BaseRetrofitModel<Object>> getByPath(@Path(value = "path", encoded = true) String path, @FieldMap Map<String,
            Object> body);

    /**
     * Joins the verbatim path with a percent-encoded page segment: path
     * "s/project/getHomeProjects" and page "2" give s/project/getHomeProjects/2. Only path may
     * carry slashes; a slash inside page is escaped to %2F.
     */
    @FormUrlEncoded
    @POST("{path}/{page}")
    Call<BaseRetrofitModel<Object>> getByPathAndPage(@Path(value = "path", encoded = true) String path, @Path("page")
            String page, @FieldMap Map<String, Object> body);

    /**
     * Builds URLs of exactly the same shape as getByPathAndPage; the second placeholder is merely
     * named info, so it is likewise one escaped segment.
     */
    @FormUrlEncoded
    @POST("{path}/{info}")
    Call<BaseRetrofitModel<Object>> getByPathAndInfo(@Path(value = "path", encoded = true) String path, @Path("info")
            String info, @FieldMap Map<String, Object> body);

    /**
     * Same URL shape as getByPath, but the converter decodes the payload as a list of
     * FilterListLabelInfo, so the endpoint named in path must return data that fits that type.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<BaseRetrofitModel<List<FilterListLabelInfo>>> getPathList(@Path(value = "path", encoded = true) String path,
                                                                   @FieldMap Map<String, Object> body);

    /**
     * Identical in annotations and result type to getByPath; the two build the same request for
     * the same arguments.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<BaseRetrofitModel<Object>> getPathRaw(@Path(value = "path", encoded = true) String path, @FieldMap Map<String,
            Object> body);

    /**
     * Unlike getByPath, url is not marked encoded, so every slash is escaped: "s/user/getUserInfo"
     * becomes s%2Fuser%2FgetUserInfo, a single segment. This method therefore reaches only
     * endpoints whose whole relative path is one segment.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<BaseRetrofitModel<Object>> getByUrl(@Path("url") String url, @FieldMap Map<String, Object> body);

    /**
     * Two escaped segments: url "abc" and investorId "9" give abc/9; the same single-segment limit
     * as getByUrl applies to url.
     */
    @FormUrlEncoded
    @POST("{url}/{investorId}")
    Call<BaseRetrofitModel<Object>> getByUrlAndInvestor(@Path("url") String url, @Path("investorId") String
            investorId, @FieldMap Map<String, Object> body);

    /**
     * These account, user and sms paths carry no s/ prefix, so they resolve to a different branch
     * under the base URL than the s/ endpoints.
     */
    @FormUrlEncoded
    @POST("account/auth")
    Call<BaseRetrofitModel<Object>> authAccount(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("account/bindwx")
    Call<BaseRetrofitModel<Object>> bindWx(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("user/unbindwx")
    Call<BaseRetrofitModel<Object>> unbindWx(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("account/applogin")
    Call<BaseRetrofitModel<Object>> appLogin(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("user/bindphone")
    Call<BaseRetrofitModel<Object>> bindPhone(@FieldMap Map<String, Object> body);

    /**
     * Posts to sms/sendcode; sendLoginCode, sendRegisterCode and the Ivr variants post under s/sms
     * instead, so they are separate endpoints.
     */
    @FormUrlEncoded
    @POST("sms/sendcode")
    Call<BaseRetrofitModel<Object>> sendCode(@FieldMap Map<String, Object> map);

    /**
     * One of the few endpoints with a concrete payload type: the converter maps the data into
     * PassportLoginInfo rather than leaving it as Object.
     */
    @FormUrlEncoded
    @POST("account/loginbywxapp")
    Call<BaseRetrofitModel<PassportLoginInfo>> loginByWxApp(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/submitProjectFeedback")
    Call<BaseRetrofitModel<Object>> submitProjectFeedback(@FieldMap Map<String, Object> body);

    /**
     * Shares its path template with getShareAgentInfoList, which fills the same segment from a
     * variable called shareId; both produce s/project/getAgentInfo followed by the value as one
     * escaped segment.
     */
    @FormUrlEncoded
    @POST("s/project/getAgentInfo/{agentUserId}")
    Call<BaseRetrofitModel<Object>> getAgentInfo(@Path("agentUserId") String agentUserId,
                                                 @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/sms/sendIvrRegisterCode")
    Call<BaseRetrofitModel<Object>> sendIvrRegisterCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/sms/sendRegisterCode")
    Call<BaseRetrofitModel<Object>> sendRegisterCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/sms/sendIvrLoginCode")
    Call<BaseRetrofitModel<Object>> sendIvrLoginCode(@FieldMap Map<String, Object> map);

    /**
     * Pages are passed as strings here, so "1" gives s/project/getRecommendProjects/1; the paged
     * project methods that follow use the same one-segment pattern.
     */
    @FormUrlEncoded
    @POST("s/project/getRecommendProjects/{page}")
    Call<BaseRetrofitModel<Object>> getRecommendProjects(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/getEliteProjects/{page}")
    Call<BaseRetrofitModel<Object>> getEliteProjects(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/getAllProjectsNotVerified/{page}")
    Call<BaseRetrofitModel<Object>> getAllProjectsNotVerified(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/myProjects/{page}")
    Call<BaseRetrofitModel<Object>> getMyProjects(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/app/checkNewVersion")
    Call<BaseRetrofitModel<Object>> checkNewVersion(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/meetingRateList/{page}")
    Call<BaseRetrofitModel<Object>> getMeetingRateList(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/meetingCountList/{page}")
    Call<BaseRetrofitModel<Object>> getMeetingCountList(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/investorScoreList/{page}")
    Call<BaseRetrofitModel<Object>> getInvestorScoreList(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/meeting/meetingsNeedFeedback")
    Call<BaseRetrofitModel<Object>> getMeetingsNeedFeedback(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/meeting/meetingsNeedFeedbackFounder")
    Call<BaseRetrofitModel<Object>> getMeetingsNeedFeedbackFounder(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/shareAgentInfo/{agentId}")
    Call<BaseRetrofitModel<Object>> shareAgentInfo(@Path("agentId") String agentId, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/getPreferInfo")
    Call<BaseRetrofitModel<Object>> getPreferInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getRpTopProjects/{page}")
    Call<BaseRetrofitModel<Object>> getRpTopProjects(@Path("page") String page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/updatePreferInfo")
    Call<BaseRetrofitModel<Object>> updatePreferInfo(@FieldMap Map<String, Object> map);

    /**
     * Reaches the bare path; getSuggestionByPage reaches the same path with a page segment
     * appended, so the two are distinct URLs.
     */
    @FormUrlEncoded
    @POST("s/project/getSuggestion")
    Call<BaseRetrofitModel<Object>> getSuggestion(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/getSuggestion/{page}")
    Call<BaseRetrofitModel<Object>> getSuggestionByPage(@FieldMap Map<String, Object> map, @Path("page") String page);

    @FormUrlEncoded
    @POST("s/project/getOfflinePhone")
    Call<BaseRetrofitModel<Object>> getOfflinePhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/getHotWords")
    Call<BaseRetrofitModel<Object>> getHotWords(@FieldMap Map<String, Object> map);

    /**
     * page is an int, converted to text before escaping, so 2 gives s/focus/getHotTags/2 and a
     * negative value keeps its minus sign, as in -1. No range check happens on this side.
     */
    @FormUrlEncoded
    @POST("s/focus/getHotTags/{page}")
    Call<BaseRetrofitModel<Object>> getHotTags(@Path("page") int page, @FieldMap Map<String, Object> map);


    @FormUrlEncoded
    @POST("s/friend/getHotWords")
    Call<BaseRetrofitModel<Object>> getFriendHotWords(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/searchProjects/{page}")
    Call<BaseRetrofitModel<Object>> searchProjects(@Path("page") String page, @FieldMap Map<String, Object> map);

    /**
     * Pairs with getFilterProjectCountNotVerified, a separate endpoint that takes the same kind of
     * form map.
     */
    @FormUrlEncoded
    @POST("s/project/getFilterProjectCount")
    Call<BaseRetrofitModel<Object>> getFilterProjectCount(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getFilterProjectCountNotVerified")
    Call<BaseRetrofitModel<Object>> getFilterProjectCountNotVerified(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/similarprojects")
    Call<BaseRetrofitModel<Object>> similarProjects(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/searchFilters")
    Call<BaseRetrofitModel<Object>> searchFilters(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/sms/sendLoginCode")
    Call<BaseRetrofitModel<Object>> sendLoginCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/registerByFirstStep")
    Call<BaseRetrofitModel<Object>> registerByFirstStep(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/map/getyouxuanonlineprojects/{PAGE}")
    Call<BaseRetrofitModel<Object>> getYouxuanOnlineProjects(@Path("PAGE") String page, @FieldMap Map<String, Object>
            body);

    @FormUrlEncoded
    @POST("s/map/getmap/{PAGE}")
    Call<BaseRetrofitModel<Object>> getMap(@Path("PAGE") String page, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/map/getnews/{PAGE}")
    Call<BaseRetrofitModel<Object>> getNewsOnMap(@Path("PAGE") String page, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/map/getallprojects/{PAGE}")
    Call<BaseRetrofitModel<Object>> getAllProjectsOnMap(@Path("PAGE") String page, @FieldMap Map<String, Object> body);

    /**
     * TAGID is one escaped segment, so tagId "8" gives s/map/outtags/8.
     */
    @FormUrlEncoded
    @POST("s/map/outtags/{TAGID}")
    Call<BaseRetrofitModel<Object>> getOutTags(@Path("TAGID") String tagId, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getHomeProjects/{page}")
    Call<BaseRetrofitModel<Object>> getHomeProjects(@Path("page") String page, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getHomeProjectsByFa/{page}")
    Call<BaseRetrofitModel<Object>> getHomeProjectsByFa(@Path("page") String page, @FieldMap Map<String, Object> body);

    /**
     * projectId becomes the final segment; getProjectUpDetail below uses the same shape against
     * projectUpDetail.
     */
    @FormUrlEncoded
    @POST("s/project/projectDetail/{projectId}")
    Call<BaseRetrofitModel<Object>> getProjectDetail(@Path("projectId") String projectId, @FieldMap Map<String, Object>
            paramsMap);

    @FormUrlEncoded
    @POST("s/project/projectUpDetail/{projectId}")
    Call<BaseRetrofitModel<Object>> getProjectUpDetail(@Path("projectId") String projectId, @FieldMap Map<String, Object>
            paramsMap);

    @FormUrlEncoded
    @POST("s/project/getBestProjects/{page}")
    Call<BaseRetrofitModel<Object>> getBestProjects(@Path("page") String page, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/getUserInfo")
    Call<BaseRetrofitModel<Object>> getUserInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/getInvestorCard/{investorId}")
    Call<BaseRetrofitModel<Object>> getInvestorCard(@Path("investorId") String investorId,
                                                    @FieldMap Map<String, Object> body);


    /**
     * Posts to s/meeting/feedback, a different endpoint from meetingFeedback, which posts to
     * s/meeting/meetingFeedback.
     */
    @FormUrlEncoded
    @POST("s/meeting/feedback")
    Call<BaseRetrofitModel<Object>> submitMeetingFeedback(@FieldMap Map<String, Object> body);

    /**
     * The page segment follows s/service/getInboxList; the map comes first in the signature but
     * still goes only into the form body.
     */
    @FormUrlEncoded
    @POST("s/service/getInboxList/{page}")
    Call<BaseRetrofitModel<Object>> getInboxList(@FieldMap Map<String, Object> body, @Path("page") String page);

    @FormUrlEncoded
    @POST("s/friend/getRelations/{page}")
    Call<BaseRetrofitModel<Object>> getRelations(@Path("page") String page, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/brand/recommendList")
    Call<BaseRetrofitModel<Object>> recommendBrandList(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/submitMeetingByComment")
    Call<BaseRetrofitModel<Object>> submitMeetingByComment(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/find/getFilterLabels")
    Call<BaseRetrofitModel<Object>> getFilterLabels(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/find/updateFilterLabels")
    Call<BaseRetrofitModel<Object>> updateFilterLabels(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/focus/singleSubscribe")
    Call<BaseRetrofitModel<Object>> singleSubscribe(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/focus/batchSubscribe")
    Call<BaseRetrofitModel<Object>> batchSubscribe(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/focus/getMoreTags")
    Call<BaseRetrofitModel<Object>> getMoreTags(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/focus/getMapTag")
    Call<BaseRetrofitModel<Object>> getMapTag(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/focus/searchTag")
    Call<BaseRetrofitModel<Object>> searchTag(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/backTag")
    Call<BaseRetrofitModel<Object>> backTag(@FieldMap Map<String, Object> map);

    /**
     * The s/friend filter-label pair parallels getFilterLabels and updateFilterLabels under
     * s/find, with separate endpoints for each area.
     */
    @FormUrlEncoded
    @POST("s/friend/getFilterLabels")
    Call<BaseRetrofitModel<Object>> getFriendFilterLabels(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/friend/updateFilterLabels")
    Call<BaseRetrofitModel<Object>> updateFriendFilterLabels(@FieldMap Map<String, Object> map);

    /**
     * Typed payload: the data is decoded into PrivilegeInfo.
     */
    @FormUrlEncoded
    @POST("s/user/getPrivilegeCount")
    Call<BaseRetrofitModel<PrivilegeInfo>> getPrivilegeCount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/submitAccountVerify")
    Call<BaseRetrofitModel<Object>> submitAccountVerify(@FieldMap Map<String, Object> map);

    /**
     * Decoded into an ArrayList of CompanyInfo, so callers get a concrete list type rather than
     * Object.
     */
    @FormUrlEncoded
    @POST("s/user/getCompanyByEmail")
    Call<BaseRetrofitModel<ArrayList<CompanyInfo>>> getCompanyByEmail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/submitEmailVerify")
    Call<BaseRetrofitModel<Object>> submitEmailVerify(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/source/outcctext")
    Call<BaseRetrofitModel<Object>> getOutCcText(@FieldMap Map<String, Object> map);

    @Multipart
    @POST("s/user/submitInvestorVerify")
    Call<BaseRetrofitModel<Object>> submitInvestorVerify(@PartMap Map<String, RequestBody> paramsMap);


    /**
     * getLicenseUrl and fetchLicenseUrl declare the same path, encoding and result type, so either
     * builds the same request.
     */
    @FormUrlEncoded
    @POST("s/user/getLicenseUrl")
    Call<BaseRetrofitModel<Object>> getLicenseUrl(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/getLicenseUrl")
    Call<BaseRetrofitModel<Object>> fetchLicenseUrl(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/order/getPayHints")
    Call<BaseRetrofitModel<Object>> getPayHints(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/projectDetailFounder/{projectId}")
    Call<BaseRetrofitModel<Object>> getProjectDetailFounder(@Path("projectId") String
                                                                    projectId, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/dateHistory/{projectId}")
    Call<BaseRetrofitModel<Object>> getProjectDateHistory(@Path("projectId")
                                                                  String projectId, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/setProjectOnlineByFounder/{projectId}")
    Call<BaseRetrofitModel<Object>> setProjectOnlineByFounder(@Path("projectId") String
                                                                      projectId, @FieldMap Map<String, Object> map);


    /**
     * Builds the same request as searchRelations for the same page and map; only the parameter
     * order differs.
     */
    @FormUrlEncoded
    @POST("s/friend/searchRelations/{page}")
    Call<BaseRetrofitModel<Object>> searchFriendRelations(@FieldMap Map<String, Object> body, @Path("page")
            String page);

    @FormUrlEncoded
    @POST("s/friend/searchRelations/{page}")
    Call<BaseRetrofitModel<Object>> searchRelations(@Path("page") String page, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/friend/getInfo/{page}")
    Call<BaseRetrofitModel<Object>> getFriendInfo(@Path("page") String page, @FieldMap Map<String, Object>
            body);

    /**
     * updateFriendInfo further down posts to this same s/friend/updateInfo path with the same form
     * encoding.
     */
    @FormUrlEncoded
    @POST("s/friend/updateInfo")
    Call<BaseRetrofitModel<Object>> updateInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/friend/updateRelation")
    Call<BaseRetrofitModel<Object>> updateRelation(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/friend/waitAgreeList")
    Call<BaseRetrofitModel<Object>> getWaitAgreeList(@FieldMap Map<String, Object> body);

    /**
     * messageId fills the trailing segment; it is escaped, so it must not contain a slash.
     */
    @FormUrlEncoded
    @POST("s/message/getMessage/{messageId}")
    Call<BaseRetrofitModel<Object>> getMessage(@FieldMap Map<String, Object> map, @Path("messageId") String
            messageId);

    @FormUrlEncoded
    @POST("s/message/getUnreadMessageCount")
    Call<BaseRetrofitModel<Object>> getUnreadMessageCount(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/message/getMessages/{page}")
    Call<BaseRetrofitModel<Object>> getMessages(@FieldMap Map<String, Object> map, @Path("page") String page);


    @FormUrlEncoded
    @POST("s/message/readMessageBatch")
    Call<BaseRetrofitModel<Object>> readMessageBatch(@FieldMap Map<String, Object> map);

    /**
     * Both segments are filled in template order, not parameter order: projectId "12" and
     * investorId "34" give s/im_message/addGroup/12/34. Both are escaped, so neither may contain a
     * slash.
     */
    @FormUrlEncoded
    @POST("s/im_message/addGroup/{projectId}/{investorId}")
    Call<BaseRetrofitModel<Object>> addGroup(@FieldMap Map<String, Object> body,
                                             @Path("projectId") String projectId, @Path("investorId") String
                                                     investorId);

    @FormUrlEncoded
    @POST("s/im_message/addAgent/{investorId}/{agentId}")
    @Deprecated
    Call<BaseRetrofitModel<Object>> addAgent(@FieldMap Map<String, Object> body,
                                             @Path("investorId") String investorId, @Path("agentId") String agentId);

    @FormUrlEncoded
    @POST("s/im_message/getGroupList")
    Call<BaseRetrofitModel<Object>> getGroupList(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/im_message/checkSendMessage/{groupId}")
    Call<BaseRetrofitModel<Object>> checkSendMessage(@FieldMap Map<String, Object> body, @Path("groupId") String groupId);

    /**
     * groupId completes s/im_message/received with one escaped segment.
     */
    @FormUrlEncoded
    @POST("s/im_message/received/{groupId}")
    Call<BaseRetrofitModel<Object>> markGroupReceived(@FieldMap Map<String, Object> body, @Path("groupId") String groupId);

    @FormUrlEncoded
    @POST("s/im_message/getGroupHistoryMessages/{groupId}")
    Call<BaseRetrofitModel<Object>> getGroupHistoryMessages(@FieldMap Map<String, Object> body,
                                                            @Path("groupId") String groupId);

    @FormUrlEncoded
    @POST("s/im_message/getNewMessages")
    Call<BaseRetrofitModel<Object>> getNewMessages(@FieldMap Map<String, Object> body);

    /**
     * Returns the data decoded into MessageInfo, unlike the other s/im_message methods, which all
     * leave it as Object.
     */
    @FormUrlEncoded
    @POST("s/im_message/send/{groupId}")
    Call<BaseRetrofitModel<MessageInfo>> sendGroupMessage(@FieldMap Map<String, Object> body,
                                                          @Path("groupId") String groupId);

    /**
     * Template order is projectId then investorId, matching addGroup, although the endpoint name
     * differs.
     */
    @FormUrlEncoded
    @POST("s/im_message/contactAgent/{projectId}/{investorId}")
    Call<BaseRetrofitModel<Object>> contactAgent(@FieldMap Map<String, Object> body,
                                                 @Path("projectId") String projectId,
                                                 @Path("investorId") String investorId);

    @FormUrlEncoded
    @POST("s/im_message/addChat/{TOUSERID}")
    Call<BaseRetrofitModel<Object>> addChat(@FieldMap Map<String, Object> body, @Path("TOUSERID") String
            toUserId);

    /**
     * Only groupId varies; act/change_meeting are fixed segments, so groupId "5" gives
     * s/im_message/act/change_meeting/5.
     */
    @FormUrlEncoded
    @POST("s/im_message/act/change_meeting/{groupId}")
    Call<BaseRetrofitModel<Object>> changeMeetingAct(@FieldMap Map<String, Object> body, @Path("groupId") String
            groupId);

    @FormUrlEncoded
    @POST("s/agent/getInfo/{page}")
    Call<BaseRetrofitModel<Object>> getAgentInfoList(@Path("page") String page, @FieldMap Map<String,
            Object> map);

    /**
     * page is an int here while getAgentInfoList pages with a String; both end up as the same
     * decimal text in the URL.
     */
    @FormUrlEncoded
    @POST("s/agent/findAgentList/{page}")
    Call<BaseRetrofitModel<Object>> findAgentList(@Path("page") int page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/friend/getRelationStatus")
    Call<BaseRetrofitModel<Object>> getRelationStatus(@FieldMap Map<String, Object> body);

    /**
     * getAgentInvestorLike further down posts to this same s/agent/investorLike path, so the two
     * build the same request for the same arguments.
     */
    @FormUrlEncoded
    @POST("s/agent/investorLike/{agentId}")
    Call<BaseRetrofitModel<Object>> getAgentLike(@Path("agentId") String agentId, @FieldMap Map<String,
            Object> map);

    @FormUrlEncoded
    @POST("s/project/investorLike/{projectId}")
    Call<BaseRetrofitModel<Object>> investorLike(@Path("projectId") String projectId,
                                                 @FieldMap Map<String, Object> body);

    /**
     * Decoded into a List of DotInfo rather than Object.
     */
    @FormUrlEncoded
    @POST("s/user/getNotice")
    Call<BaseRetrofitModel<List<DotInfo>>> getNotice(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/user/closeNotice")
    Call<BaseRetrofitModel<Object>> closeNotice(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/insertInvestorProjectEvent/{projectId}")
    Call<BaseRetrofitModel<Object>> insertInvestorProjectEvent(@Path("projectId") String projectId,
                                                               @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/updatePushSetting")
    Call<BaseRetrofitModel<Object>> updatePushSetting(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/emailBP/{projectId}")
    Call<BaseRetrofitModel<Object>> emailBP(@Path("projectId") String projectId, @FieldMap Map<String,
            Object> map);

    /**
     * The payload is declared as String, so the converter must be able to read the data field as a
     * string.
     */
    @FormUrlEncoded
    @POST("s/project/checkProjectCollected/{projectId}")
    Call<BaseRetrofitModel<String>> checkProjectCollected(@Path("projectId") String projectId,
                                                          @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/project/shareProject/{projectId}")
    Call<BaseRetrofitModel<Object>> shareProject(@Path("projectId") String projectId, @FieldMap Map<String,
            Object> body);

    @FormUrlEncoded
    @POST("s/project/getShareProjects/{shareId}")
    Call<BaseRetrofitModel<Object>> getShareProjects(@Path("shareId") String shareId, @FieldMap Map<String,
            Object> body);

    /**
     * Same template as getAgentInfo; the segment value is escaped in the same way.
     */
    @FormUrlEncoded
    @POST("s/project/getAgentInfo/{shareId}")
    Call<BaseRetrofitModel<Object>> getShareAgentInfoList(@Path("shareId") String shareId, @FieldMap Map<String,
            Object> body);

    @FormUrlEncoded
    @POST("s/user/addCase")
    Call<BaseRetrofitModel<Object>> addCase(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/shareBrandProjectList/{brandId}")
    Call<BaseRetrofitModel<Object>> shareBrandProjectList(@Path("brandId") String brandId,
                                                          @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/agent/investorLike/{agentId}")
    Call<BaseRetrofitModel<Object>> getAgentInvestorLike(@Path("agentId") String agentId,
                                                         @FieldMap Map<String, Object> body);

    /**
     * Pages with an int, like the brand list methods below, so 1 gives s/agent/getFocusedList/1.
     */
    @FormUrlEncoded
    @POST("s/agent/getFocusedList/{page}")
    Call<BaseRetrofitModel<Object>> getFocusedAgentList(@Path("page") int page, @FieldMap Map<String, Object> body);

    /**
     * getFocusProjects below builds the same request; the two differ only in name.
     */
    @FormUrlEncoded
    @POST("s/project/getFocusProjects/{page}")
    Call<BaseRetrofitModel<Object>> getFocusProjectList(@Path("page") String page, @FieldMap Map<String,
            Object> body);

    @FormUrlEncoded
    @POST("s/project/getFocusProjects/{page}")
    Call<BaseRetrofitModel<Object>> getFocusProjects(@Path("page") String page, @FieldMap Map<String,
            Object> body);

    @FormUrlEncoded
    @POST("s/project/updateFocusAgent/{agentId}")
    Call<BaseRetrofitModel<Object>> updateFocusAgent(@Path("agentId") String agentId,
                                                     @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/investorIgnore/{projectId}")
    Call<BaseRetrofitModel<Object>> investorIgnore(@Path("projectId") String projectId, @FieldMap Map<String,
            Object> body);

    @FormUrlEncoded
    @POST("s/project/investorUpLike/{projectId}")
    Call<BaseRetrofitModel<Object>> investorUpLike(@Path("projectId") String projectId,
                                                   @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/investorBrandLike/{brandId}")
    Call<BaseRetrofitModel<Object>> investorBrandLike(@Path("brandId") String brandId,
                                                      @FieldMap Map<String, Object> map);

    /**
     * The brand list methods take int pages and differ only in the endpoint name under s/brand.
     */
    @FormUrlEncoded
    @POST("s/brand/myList/{page}")
    Call<BaseRetrofitModel<Object>> getMyBrandList(@Path("page") int page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/brand/allList/{page}")
    Call<BaseRetrofitModel<Object>> getAllBrandList(@Path("page") int page, @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/brand/focusedList/{page}")
    Call<BaseRetrofitModel<Object>> getFocusedBrandList(@Path("page") int page, @FieldMap Map<String, Object>
            map);

    @FormUrlEncoded
    @POST("s/project/getBrandProjectList/{page}")
    Call<BaseRetrofitModel<Object>> getBrandProjectList(@Path("page") String page, @FieldMap Map<String,
            Object> body);

    @FormUrlEncoded
    @POST("s/project/getRssProjects/{page}")
    Call<BaseRetrofitModel<Object>> getRssProjects(@Path("page") String page, @FieldMap Map<String, Object>
            body);

    @FormUrlEncoded
    @POST("s/project/dailyNewList/{page}")
    Call<BaseRetrofitModel<Object>> getDailyNewList(@Path("page") String page, @FieldMap Map<String, Object>
            body);

    @FormUrlEncoded
    @POST("s/project/getProjectPrefectureList/{page}")
    Call<BaseRetrofitModel<Object>> getProjectPrefectureList(@Path("page") String page, @FieldMap
            Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getrecprojectsbytype/{page}")
    Call<BaseRetrofitModel<Object>> getRecProjectsByType(@Path("page") String page, @FieldMap
            Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getrecprojectsbydate/{page}")
    Call<BaseRetrofitModel<Object>> getRecProjectsByDate(@Path("page") String page, @FieldMap
            Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/sendColdcall")
    Call<BaseRetrofitModel<Object>> sendColdcall(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/getRemindMeeting")
    Call<BaseRetrofitModel<Object>> getRemindMeeting(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/setRemindCity")
    Call<BaseRetrofitModel<Object>> setRemindCity(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/founderFeedback")
    Call<BaseRetrofitModel<Object>> founderFeedback(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/submitAppFeedback")
    Call<BaseRetrofitModel<Object>> submitAppFeedback(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/user/protocolAgreed")
    Call<BaseRetrofitModel<Object>> protocolAgreed(@FieldMap Map<String, Object> body);

    /**
     * Posts under social/wind rather than s/, like opMessage and createTopic further down.
     */
    @FormUrlEncoded
    @POST("social/wind/addTopicAttach")
    Call<BaseRetrofitModel<Object>> addTopicAttach(@FieldMap Map<String, Object> body);

    /**
     * Multipart like submitInvestorVerify: each entry is a named part with its own content type,
     * so file data and text fields both travel as RequestBody values.
     */
    @Multipart
    @POST("s/friend/updateAvatar")
    Call<BaseRetrofitModel<Object>> updateAvatar(@PartMap Map<String, RequestBody> paramsMap);


    /**
     * Same request as updateInfo for the same map.
     */
    @FormUrlEncoded
    @POST("s/friend/updateInfo")
    Call<BaseRetrofitModel<Object>> updateFriendInfo(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/friend/mayKnowList/{page}")
    Call<BaseRetrofitModel<Object>> getMayKnowList(@Path("page") String page, @FieldMap
            Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/friend/getMailList")
    Call<BaseRetrofitModel<Object>> getMailList(@FieldMap Map<String, Object> body);

    /**
     * The leading slash makes this path root-relative: it replaces the base URL's whole path
     * instead of appending to it, so with a base URL ending in api/ that prefix is dropped and the
     * request goes to /social/user/getSuffixInfo on the same host. Every other literal path here
     * is relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/social/user/getSuffixInfo")
    Call<BaseRetrofitModel<IndentityInfo>> getSuffixInfo(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/webview/getSimples")
    Call<BaseRetrofitModel<Object>> getSimples(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getAdvProjects/{flowId}")
    Call<BaseRetrofitModel<Object>> getAdvProjects(@Path("flowId") String flowId, @FieldMap
            Map<String, Object> body);

    /**
     * flowId then shareId fill two escaped segments, so "1" and "2" give
     * s/project/shareProjectList/1/2.
     */
    @FormUrlEncoded
    @POST("s/project/shareProjectList/{flowId}/{shareId}")
    Call<BaseRetrofitModel<Object>> getShareProjectList(@Path("flowId") String flowId, @Path("shareId")
            String shareId, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getBrowseProjects/{page}")
    Call<BaseRetrofitModel<Object>> getBrowseProjects(@Path("page") String page, @FieldMap
            Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/notEndedMeeting")
    Call<BaseRetrofitModel<Object>> getNotEndedMeeting(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/notEndedMeetingFounder")
    Call<BaseRetrofitModel<Object>> getNotEndedMeetingFounder(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/syncNotEndedMeetingFounder")
    Call<BaseRetrofitModel<Object>> syncNotEndedMeetingFounder(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/meetingFeedback")
    Call<BaseRetrofitModel<Object>> meetingFeedback(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/service/getStartNotice")
    Call<BaseRetrofitModel<Object>> getStartNotice(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/notArrangedMeeting")
    Call<BaseRetrofitModel<Object>> notArrangedMeeting(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/arrangedMeeting")
    Call<BaseRetrofitModel<Object>> arrangedMeeting(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/getMeetingInfo/{meetingId}")
    Call<BaseRetrofitModel<Object>> getMeetingInfo(@FieldMap Map<String, Object> body, @Path("meetingId")
            String meetingId);

    @FormUrlEncoded
    @POST("s/meeting/meetingCommentByFounder")
    Call<BaseRetrofitModel<Object>> meetingCommentByFounder(@FieldMap Map<String, Object> body);

    /**
     * changeMeetingById posts to the same action/change_meeting template; both put one escaped
     * value in the final segment, and only the caller decides whether that value is a project id
     * or a meeting id.
     */
    @FormUrlEncoded
    @POST("action/change_meeting/{projectId}")
    Call<BaseRetrofitModel<Object>> changeMeetingByProject(@FieldMap Map<String, Object> body,
                                                           @Path("projectId") String projectId);

    @FormUrlEncoded
    @POST("action/change_meeting/{meetingId}")
    Call<BaseRetrofitModel<Object>> changeMeetingById(@FieldMap Map<String, Object> body,
                                                      @Path("meetingId") String meetingId);

    @FormUrlEncoded
    @POST("s/meeting/applyMeeting/{projectId}")
    Call<BaseRetrofitModel<Object>> applyMeeting(@FieldMap Map<String, Object> body,
                                                 @Path("projectId") String projectId);

    @FormUrlEncoded
    @POST("s/meeting/editLocation")
    Call<BaseRetrofitModel<Object>> editLocation(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/meeting/delLocation")
    Call<BaseRetrofitModel<Object>> delLocation(@FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/project/getAgentTopList")
    Call<BaseRetrofitModel<Object>> getAgentTopList(@FieldMap Map<String, Object> body);

    /**
     * outId fills the OUTID placeholder. Its value is percent-encoded, so it must be a single
     * segment.
     */
    @FormUrlEncoded
    @POST("s/source/sendqremail/{OUTID}")
    Call<BaseRetrofitModel<Object>> sendQrEmail(@Path("OUTID") String outId,
                                                @FieldMap Map<String, Object> body);

    /**
     * Like sendQrEmail, this and the s/source methods that follow carry one OUTID segment, each
     * under its own endpoint name.
     */
    @FormUrlEncoded
    @POST("s/source/getcondition/{OUTID}")
    Call<BaseRetrofitModel<Object>> getCondition(@Path("OUTID") String outId,
                                                 @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/find/getInvestorRssLabels")
    Call<BaseRetrofitModel<Object>> getInvestorRssLabels(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/find/getAllRssLabels")
    Call<BaseRetrofitModel<Object>> getAllRssLabels(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/find/updateInvestorRssLabels")
    Call<BaseRetrofitModel<Object>> updateInvestorRssLabels(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/find/closeInvestorRssLabels")
    Call<BaseRetrofitModel<Object>> closeInvestorRssLabels(@FieldMap Map<String, Object> map);

    /**
     * field becomes one escaped segment after s/find/getICAgentList; getICFieldList takes no
     * segment.
     */
    @FormUrlEncoded
    @POST("s/find/getICAgentList/{field}")
    Call<BaseRetrofitModel<Object>> getICAgentList(@Path("field") String field, @FieldMap Map<String,
            Object> map);

    @FormUrlEncoded
    @POST("s/find/getICFieldList")
    Call<BaseRetrofitModel<Object>> getICFieldList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("s/source/submitmeeting/{OUTID}")
    Call<BaseRetrofitModel<Object>> submitSourceMeeting(@Path("OUTID") String outId,
                                                        @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/submitupqr/{OUTID}")
    Call<BaseRetrofitModel<Object>> submitUpQr(@Path("OUTID") String outId,
                                               @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/outccup/{OUTID}")
    Call<BaseRetrofitModel<Object>> outCcup(@Path("OUTID") String outId,
                                            @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/outfavor/{OUTID}")
    Call<BaseRetrofitModel<Object>> outFavor(@Path("OUTID") String outId,
                                             @FieldMap Map<String, Object> body);

    /**
     * Same path as updateSourceBasicInfo. OUTID is filled from outId, and that value is
     * percent-encoded.
     */
    @FormUrlEncoded
    @POST("s/source/upbasicinfo/{OUTID}")
    Call<BaseRetrofitModel<Object>> upSourceBasicInfo(@Path("OUTID") String outId,
                                                      @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/upbasicinfo/{OUTID}")
    Call<BaseRetrofitModel<Object>> updateSourceBasicInfo(@Path("OUTID") String outId,
                                                          @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/upcompetitor/{OUTID}")
    Call<BaseRetrofitModel<Object>> upCompetitor(@Path("OUTID") String outId,
                                                 @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/addyouxuanmeeting/{OUTID}")
    Call<BaseRetrofitModel<Object>> addYouxuanMeeting(@Path("OUTID") String outId,
                                                      @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/upnews/{OUTID}")
    Call<BaseRetrofitModel<Object>> upNews(@Path("OUTID") String outId, @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/upteaminfo/{OUTID}")
    Call<BaseRetrofitModel<Object>> upTeamInfo(@Path("OUTID") String outId,
                                               @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/upproductinfo/{OUTID}")
    Call<BaseRetrofitModel<Object>> upProductInfo(@Path("OUTID") String outId,
                                                  @FieldMap Map<String, Object> body);

    @FormUrlEncoded
    @POST("s/source/upfriendbasicinfo/{OUTID}")
    Call<BaseRetrofitModel<Object>> upFriendBasicInfo(@Path("OUTID") String outId,
                                                      @FieldMap Map<String, Object> body);

    /**
     * Posts under social/wind with a plain form map and no path segment.
     */
    @FormUrlEncoded
    @POST("social/wind/opMessage")
    Call<BaseRetrofitModel<Object>> opMessage(@FieldMap Map<String, Object> body);

    //文件上传
    @Multipart
    @POST
    Call<BaseRetrofitModel<Object>> uploadMultipart(@Url String url, @PartMap Map<String, RequestBody> paramsMap);

    /**
     * Sends the given RequestBody unchanged as the whole body, using its own content type, with no
     * form or multipart wrapping; a null body throws IllegalArgumentException.
     */
    @POST("site/stat")
    Call<BaseRetrofitModel<Object>> statSite(@Body okhttp3.RequestBody body);

    /**
     * syncStats and syncStatsNotVerified take the same kind of raw body to different endpoints;
     * the caller builds the body and its media type.
     */
    @POST("s/stats/sync")
    Call<BaseRetrofitModel<Object>> syncStats(@Body okhttp3.RequestBody body);

    @POST("s/stats/syncByNotVerified")
    Call<BaseRetrofitModel<Object>> syncStatsNotVerified(@Body okhttp3.RequestBody body);

    /**
     * width and height fill two segments in that order: "1080" and "1920" give
     * s/app/launchScreen/1080/1920. They are strings, so any numeric formatting is up to the
     * caller.
     */
    @FormUrlEncoded
    @POST("s/app/launchScreen/{width}/{height}")
    Call<BaseRetrofitModel<Object>> getLaunchScreen(@FieldMap Map<String, Object> body,
                                                    @Path("width") String width,
                                                    @Path("height") String height);

    @FormUrlEncoded
    @POST("s/app/getPatches")
    Call<BaseRetrofitModel<Object>> getPatches(@FieldMap Map<String, Object> map);

    /**
     * 创建话题
     */
    @FormUrlEncoded
    @POST("social/wind/createTopic")
    Call<BaseRetrofitModel<Object>> createTopic(@FieldMap Map<String, Object> params);

    /**
     * Posts under social/sys; it is a separate endpoint from getNotice, which posts to
     * s/user/getNotice and decodes a typed list.
     */
    @FormUrlEncoded
    @POST("social/sys/getnoticelist")
    Call<BaseRetrofitModel<Object>> getNoticeList(@FieldMap Map<String, Object> body);
}
