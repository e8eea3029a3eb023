/*
 * Wraps the meeting, resident-location and brand-recommendation endpoints as static methods that
 * each queue one request and return nothing. Every method follows the same steps: start from
 * CommonUtils.buildAnalyticsParams, add the access token and its own fields, pass "POST", a path
 * constant and the map to RequestBuilder.build, and give the built map to the matching ApiService
 * method. The service is the inherited mainService field. It is created through RetrofitClient the
 * first time any method here runs, and again after BaseApi.clearService sets it to null. Results
 * reach the caller only through the Callback passed in; nothing is stored here.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Callback;

public class MeetingApi extends BaseApi {
    /**
     * Path constants are relative and are handed to RequestBuilder.build. Some are extended with
     * "/" plus an id or page number at the call site.
     */
    public static final String EDIT_LOCATION_PATH = "s/meeting/editLocation";           // 新增或修改常驻地点
    public static final String DELETE_LOCATION_PATH = "s/meeting/delLocation";          // 删除常驻地点
    public static final String RECOMMEND_LIST_PATH = "s/brand/recommendList";           // 获取推荐品牌列表
    public static final String GET_MEETINGS_PATH = "s/meeting/getMeetings";             // 获取预约列表
    public static final String GET_SERVICE_HOME_PATH = "s/meeting/getServiceHome";      // 获取预约服务主页
    public static final String SUBMIT_MEETING_BY_COMMENT_PATH = "s/meeting/submitMeetingByComment";
    public static final String FEEDBACK_PATH = "s/meeting/feedback";                    // 预约反馈

    /**
     * Body field names shared by several methods. Other fields below are written as inline string
     * literals.
     */
    private static final String MEETING_ID_KEY = "meetingId";
    private static final String COMMENT_KEY = "comment";
    private static final String PROJECT_ID_KEY = "projectId";
    private static final String MANNER_SCORE_KEY = "mannerScore";
    private static final String DIRECTION_SCORE_KEY = "directionScore";

    // 提交预约状态反馈
    // upEvaluate 总评价
    // meetingEvaluate 满意度
    // feedbackDetail 反馈详情
    // selectFeedbackDetail 项目选了哪些
    // userFeedbackStatus 投资人具体成功/失败原因
    // laterOnTime 是否希望会后及时反馈
    public static void submitFeedback(String token, String id,
                                      String upEvaluate,
                                      String meetingEvaluate,
                                      String feedbackDetail,
                                      String selectFeedbackDetail,
                                      String userFeedbackStatus,
                                      String laterOnTime,
                                      Callback<BaseRetrofitModel<Object>> callback) {
        // The analytics parameters come first, so the token and feedback fields are added on top
        // of them. All eight arguments go in as strings exactly as passed, with no null or format
        // check.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        map.put(MEETING_ID_KEY, id);
        map.put("upEvaluate", upEvaluate);
        map.put("meetingEvaluate", meetingEvaluate);
        map.put("feedbackDetail", feedbackDetail);
        map.put("selectFeedbackDetail", selectFeedbackDetail);
        map.put("userFeedbackStatus", userFeedbackStatus);
        map.put("laterOnTime", laterOnTime);
        map.put(MEETING_ID_KEY, id);
        map.put(MEETING_ID_KEY, id);

        // FEEDBACK_PATH reaches RequestBuilder here. The service call below receives only the
        // built map and no separate path argument.
        Map<String, Object> requestMap = RequestBuilder.build("POST", FEEDBACK_PATH, map);
        // Lazy creation of the shared service. The check appears in every method because any of
        // them may be the first request made, or the first one after clearService.
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // enqueue returns at once; the callback later receives either the parsed BaseRetrofitModel
        // or the failure.
        mainService.submitMeetingFeedback(requestMap).enqueue(callback);
    }

    // 获取预约列表
    // status 预约状态
    public static void getMeetings(String token, int page, int status, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        map.put("page", page);
        // Page size is fixed at 20, so callers choose only the page and the status. Both ints are
        // stored as boxed Integer values.
        map.put("limit", 20);
        map.put("status", status);
        Map<String, Object> requestMap = RequestBuilder.build("POST", GET_MEETINGS_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMeetings(requestMap).enqueue(callback);
    }

    public static void submitMeetingByComment(String token, String projectId, String comment,
                                              Callback<BaseRetrofitModel<Object>> callback) {
        // Sends the project id and free-text comment in the body. Neither value is checked before
        // it goes into the map.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        map.put(PROJECT_ID_KEY, projectId);
        map.put(COMMENT_KEY, comment);
        Map<String, Object> requestMap = RequestBuilder.build("POST", SUBMIT_MEETING_BY_COMMENT_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.submitMeetingByComment(requestMap).enqueue(callback);
    }

    // 获取预约服务主页
    public static void getServiceHome(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Only the token and the analytics fields are sent; the endpoint needs no other input
        // here.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", GET_SERVICE_HOME_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getServiceHome(requestMap).enqueue(callback);
    }

    // 获取推荐品牌列表
    public static void getRecommendList(String token, String projectId, Callback<BaseRetrofitModel<Object>> callback) {
        // The project id goes in the body under PROJECT_ID_KEY, the same key that
        // submitMeetingByComment and setRemindCity use.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        map.put(PROJECT_ID_KEY, projectId);
        Map<String, Object> requestMap = RequestBuilder.build("POST", RECOMMEND_LIST_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.recommendBrandList(requestMap).enqueue(callback);
    }

    public static final String CONFIRM_MEETING_PATH = "s/meeting/confirmMeeting";        // 确认或拒绝预约
    public static final String CHANGE_MEETING_PATH = "action/change_meeting";            // 取消或更改预约
    public static final String APPLY_MEETING_PATH = "s/meeting/applyMeeting";            // 提交申请预约
    /**
     * Paths with no inline note: GET_REMIND_MEETING_PATH is used by getRemindMeeting,
     * MEETING_COMMENT_BY_FOUNDER_PATH by commentMeetingByFounder, and SET_REMIND_CITY_PATH by
     * setRemindCity.
     */
    public static final String GET_REMIND_MEETING_PATH = "s/meeting/getRemindMeeting";
    public static final String SYNC_NOT_ENDED_MEETING_FOUNDER_PATH = "s/meeting/syncNotEndedMeetingFounder";      // 同步投资人未完结预约
    public static final String REVIEWING_MEETINGS_OF_FOUNDER_PATH = "s/meeting/reviewingMeetingsOfFounder";        // 线下面谈投资人点智能审核状态预约
    public static final String ONLINE_MEETINGS_OF_FOUNDER_PATH = "s/meeting/onlineMeetingsOfFounder";              // 线下面谈投资人点线上面谈预约
    public static final String MEETING_COMMENT_BY_FOUNDER_PATH = "s/meeting/meetingCommentByFounder";
    public static final String SET_REMIND_CITY_PATH = "s/meeting/setRemindCity";
    public static final String GET_REJECT_REASON_PATH = "s/meeting/getRejectReason";         // 获取拒绝预约申请原因列表
    public static final String GET_MEETING_INFO_PATH = "s/meeting/getMeetingInfo";           // 获取预约信息
    public static final String NOT_ARRANGED_MEETING_PATH = "s/meeting/notArrangedMeeting";   // 获取暂未安排的投资人/项目预约
    public static final String ARRANGED_MEETING_PATH = "s/meeting/arrangedMeeting";          // 获取投资人、创业者预约列表
    public static final String MEETINGS_NEED_FEEDBACK_PATH = "s/meeting/meetingsNeedFeedback";          // 创业者尚未提交预约反馈的预约数量
    public static final String MEETINGS_NEED_FEEDBACK_FOUNDER_PATH = "s/meeting/meetingsNeedFeedbackFounder";          // 线下面谈投资人尚未提交预约反馈的预约数量
    public static final String NOT_ENDED_MEETING_PATH = "s/meeting/notEndedMeeting";
    public static final String NOT_ENDED_MEETING_FOUNDER_PATH = "s/meeting/notEndedMeetingFounder";
    public static final String ENDED_MEETING_PATH = "s/meeting/endedMeeting";                // 创业者尚已提交预约反馈完成的预约数量
    public static final String ENDED_MEETINGS_OF_FOUNDER_PATH = "s/meeting/endedMeetingsOfFounder";                // 线下面谈投资人已提交预约反馈完成的预约数量
    public static final String SUBMIT_PROJECT_FEEDBACK_PATH = "s/project/submitProjectFeedback";             //创业者标注项目不合适
    public static final String MEETING_FEEDBACK_PATH = "s/meeting/meetingFeedback";             // 提交创业者预约反馈
    /**
     * Body keys for confirmMeeting, commentMeetingByFounder and setRemindCity.
     */
    private static final String TYPE_KEY = "type";
    private static final String FOUNDER_COMMENT_KEY = "founderComment";
    private static final String CITY_KEY = "city";
    private static final String IS_SET_KEY = "isSet";

    /**
     * This holds the same string as the inherited ACCESS_TOKEN. Methods that use either constant
     * therefore send the token under the same field name.
     */
    protected static final String TOKEN_PARAM_KEY = "access_token";

    // 获取拒绝预约申请原因列表
    public static void getRejectReason(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request, built the same way as getServiceHome.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", GET_REJECT_REASON_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getRejectReason(requestMap).enqueue(callback);
    }

    // 获取预约信息
    public static void getMeetingInfo(String token, String meetingId, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        // The meeting id goes into the path and is also passed as its own argument to the service
        // call, but it is not put in the body. For example, id "42" gives
        // s/meeting/getMeetingInfo/42. A null id becomes the text "null" in the path, because it
        // is joined by string concatenation.
        Map<String, Object> requestMap = RequestBuilder.build("POST", GET_MEETING_INFO_PATH + "/" + meetingId, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMeetingInfo(requestMap, meetingId).enqueue(callback);
    }

    // 创业者尚未提交预约反馈的预约数量
    public static void getMeetingsNeedFeedback(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request that asks for the count for the entrepreneur side. The next method
        // asks for the same count on the offline-meeting investor side.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", MEETINGS_NEED_FEEDBACK_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMeetingsNeedFeedback(requestMap).enqueue(callback);
    }

    // 线下面谈投资人尚未提交预约反馈的预约数量
    public static void getMeetingsNeedFeedbackFounder(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Differs from getMeetingsNeedFeedback only in the path constant and the service method
        // called.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", MEETINGS_NEED_FEEDBACK_FOUNDER_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMeetingsNeedFeedbackFounder(requestMap).enqueue(callback);
    }

    // 线下面谈投资人已完结的预约
    public static void getEndedMeetingsOfFounder(String token, int page, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        // The page number is added to the path rather than to the body. For example, page 2 gives
        // s/meeting/endedMeetingsOfFounder/2 and the service argument "2". Unlike getMeetings, no
        // limit is sent.
        Map<String, Object> requestMap = RequestBuilder.build("POST", ENDED_MEETINGS_OF_FOUNDER_PATH + "/" + page, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getEndedMeetingsOfFounder(requestMap, "" + page).enqueue(callback);
    }

    // 确认或拒绝预约
    public static void confirmMeeting(String token, int meetingId, int type, String comment,
                                      Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        // type and comment go in the body, while the meeting id goes only into the path. The type
        // values are passed through unchanged.
        map.put(TYPE_KEY, type);
        map.put(COMMENT_KEY, comment);
        // The int id is turned into text twice, once in the path and once through "" + meetingId.
        // For example, 7 gives .../confirmMeeting/7 and the argument "7".
        Map<String, Object> requestMap = RequestBuilder.build("POST", CONFIRM_MEETING_PATH + "/" + meetingId, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.confirmMeeting(requestMap, "" + meetingId).enqueue(callback);
    }

    // 创业者预约反馈
    public static void submitMeetingFeedback(String token, int id, int mannerScore,
                                  int directionScore, String comment,
                                  Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        // Unlike submitFeedback, the id and both scores are stored as Integer values, and the
        // request goes to MEETING_FEEDBACK_PATH through meetingFeedback.
        map.put(MEETING_ID_KEY, id);
        map.put(COMMENT_KEY, comment);
        map.put(MANNER_SCORE_KEY, mannerScore);
        map.put(DIRECTION_SCORE_KEY, directionScore);

        Map<String, Object> requestMap = RequestBuilder.build("POST", MEETING_FEEDBACK_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.meetingFeedback(requestMap).enqueue(callback);
    }

    // 申请预约
    public static void applyMeeting(String token, String meetingId,
                                  Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        // TOKEN_PARAM_KEY is used from here on; it sends the same field name as ACCESS_TOKEN.
        map.put(TOKEN_PARAM_KEY, token);
        // The String id is added to the path, and meetingId + "" passes the same text to the
        // service. A null id becomes "null" in both places.
        Map<String, Object> requestMap = RequestBuilder.build("POST", APPLY_MEETING_PATH + "/" + meetingId, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.applyMeeting(requestMap, meetingId + "").enqueue(callback);
    }

    // 获取提醒预约
    public static void getRemindMeeting(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request to GET_REMIND_MEETING_PATH; no city or project is sent.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(TOKEN_PARAM_KEY, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", GET_REMIND_MEETING_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getRemindMeeting(requestMap).enqueue(callback);
    }

    // 同步投资人未完结预约
    public static void syncNotEndedMeetingFounder(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request; the service method syncNotEndedMeetingFounder receives just the
        // built map.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(TOKEN_PARAM_KEY, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", SYNC_NOT_ENDED_MEETING_FOUNDER_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.syncNotEndedMeetingFounder(requestMap).enqueue(callback);
    }

    // 线下面谈投资人点智能审核状态预约
    public static void getReviewingMeetingsOfFounder(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request, with no page number, unlike getEndedMeetingsOfFounder.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(TOKEN_PARAM_KEY, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", REVIEWING_MEETINGS_OF_FOUNDER_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.reviewingMeetingsOfFounder(requestMap).enqueue(callback);
    }

    // 线下面谈投资人点线上面谈预约
    public static void getOnlineMeetingsOfFounder(String token, Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request, built the same way as getReviewingMeetingsOfFounder but sent to a
        // different path and service method.
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(TOKEN_PARAM_KEY, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", ONLINE_MEETINGS_OF_FOUNDER_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.onlineMeetingsOfFounder(requestMap).enqueue(callback);
    }

    // 提交预约评论
    public static void commentMeetingByFounder(String token, String meetingId, String founderComment,
                                               Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(TOKEN_PARAM_KEY, token);
        // Unlike getMeetingInfo, this method puts the meeting id in the body under meetingId
        // rather than in the path.
        map.put(MEETING_ID_KEY, meetingId);
        map.put(FOUNDER_COMMENT_KEY, founderComment);
        Map<String, Object> requestMap = RequestBuilder.build("POST", MEETING_COMMENT_BY_FOUNDER_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.meetingCommentByFounder(requestMap).enqueue(callback);
    }

    // 设置提醒城市
    public static void setRemindCity(String token, String projectId, String city, String isSet,
                                              Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(TOKEN_PARAM_KEY, token);
        map.put(PROJECT_ID_KEY, projectId);
        map.put(CITY_KEY, city);
        // isSet is sent as the string the caller passes. Neither it nor city is checked before
        // sending.
        map.put(IS_SET_KEY, isSet);
        Map<String, Object> requestMap = RequestBuilder.build("POST", SET_REMIND_CITY_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.setRemindCity(requestMap).enqueue(callback);
    }

    // 新增预约地点
    public static void addLocation(String token, String city, String locationDetail,
                                   Callback<BaseRetrofitModel<Object>> callback) {
        // Passes -1 as the id. editLocation treats -1 as having no existing location and leaves
        // locationId out of the body.
        editLocation(token, -1, city, locationDetail, callback);
    }

    // 编辑常驻地点/新增地点
    public static void editLocation(String token, int id, String city, String locationDetail,
                                    Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        // "city" is the same string as CITY_KEY, and the location text is sent under "location".
        map.put("city", city);
        map.put("location", locationDetail);
        // Only ids other than -1 are sent. For example, id 5 adds locationId=5, while -1 leaves
        // the field out, so editLocation called directly with -1 behaves like addLocation.
        if(id != -1) {
            map.put("locationId", id);      // 需要传的是locationId不是id
        }
        Map<String, Object> requestMap = RequestBuilder.build("POST", EDIT_LOCATION_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.editLocation(requestMap).enqueue(callback);
    }

    // 删除常驻地点
    public static void deleteLocation(String token, int id, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        // There is no -1 check here: every id, including -1, is sent as locationId.
        map.put("locationId", id);
        Map<String, Object> requestMap = RequestBuilder.build("POST", DELETE_LOCATION_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.delLocation(requestMap).enqueue(callback);
    }
}
