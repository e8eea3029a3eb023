/*
 * Sends message, inbox and instant-message group requests as asynchronous POST calls on the static
 * mainService. Each method starts from CommonUtils.buildAnalyticsParams, adds the access token and
 * any body fields, and passes the map with an "s/"-prefixed path to RequestBuilder.buildParams. It
 * creates mainService through RetrofitClient.createService if the field is still null, then
 * enqueues the service call, so the outcome reaches the caller only through its callback. Ids used
 * as path segments are appended to the buildParams path and also passed separately to the service
 * method, so both places carry the same values. mainService is inherited static state and is also
 * used by AppApi.
 */
package com.quaronix.base.android.api2;

import android.text.TextUtils;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MessageInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class MessageApi extends BaseApi {

    /**
     * Used by getNewMessages, which sends it only when a limit is given, and by
     * getGroupHistoryMessages, which always sends it.
     */
    private static final String LIMIT_KEY = "limit";
    /**
     * Protected, unlike the other keys in this class; every method here sends the access token
     * under this key.
     */
    protected static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * Methods that take ids append them to these paths at call time; for example, getMessages with
     * lastId 42 posts to "s/message/getMessages/42".
     */
    public static final String MESSAGES_URL         = "s/message/getMessages";
    public static final String MESSAGE_URL          = "s/message/getMessage";
    public static final String GROUP_LIST_URL       = "s/im_message/getGroupList";
    public static final String RECEIVED_URL         = "s/im_message/received";
    public static final String SEND_URL             = "s/im_message/send";
    public static final String UNREAD_COUNT_URL     = "s/message/getUnreadMessageCount";
    public static final String READ_BATCH_URL       = "s/message/readMessageBatch";
    public static final String NEW_MESSAGES_URL     = "s/im_message/getNewMessages";
    public static final String ADD_GROUP_URL        = "s/im_message/addGroup";
    public static final String CONTACT_AGENT_URL    = "s/im_message/contactAgent";
    public static final String GROUP_HISTORY_URL    = "s/im_message/getGroupHistoryMessages";
    public static final String CHANGE_MEETING_URL   = "s/im_message/act/change_meeting";
    public static final String ADD_CHAT_URL         = "s/im_message/addChat";
    @Deprecated
    public static final String ADD_AGENT_URL        = "s/im_message/addAgent";
    public static final String INBOX_COUNT_URL      = "s/service/getInboxCount";
    public static final String INBOX_LIST_URL       = "s/service/getInboxList";
    public static final String START_NOTICE_URL     = "s/service/getStartNotice";

    private static final String MESSAGE_KEY = "message";
    private static final String MESSAGE_ID_KEY = "messageId";
    /**
     * Shared by two meanings: getNewMessages puts lastMessageId under it, and
     * getGroupHistoryMessages puts its offset under it.
     */
    private static final String LAST_ID_KEY = "lastId";
    private static final String GROUP_ID_KEY = "groupId";

    // 添加对话
    public static void addChat(String accessToken, String projectId,
                                     final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        // projectId travels only in the path, never in the body.
        paramMap = RequestBuilder.buildParams("POST", ADD_CHAT_URL + "/" + projectId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // With a String id, "" + projectId turns null into the literal segment "null" instead of
        // failing here. buildParams above sees the same "null" segment.
        Call<BaseRetrofitModel<Object>> call = mainService.addChat(paramMap, "" + projectId);
        call.enqueue(callback);
    }

    @Deprecated
    public static void addAgent(String accessToken, String projectId, String agentId,
                                   final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        // Segments go in the order projectId, then agentId, and the same order is used for the
        // service arguments below.
        paramMap = RequestBuilder.buildParams("POST", ADD_AGENT_URL + "/" + projectId + "/" + agentId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.addAgent(paramMap, "" + projectId, "" + agentId);
        call.enqueue(callback);
    }

    public static void getStartNotice(String accessToken, String startId, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // startId is sent under "source" only when it is non-empty; null or "" leaves the field
        // out.
        if (!TextUtils.isEmpty(startId)) {
            paramMap.put("source", startId);
        }

        paramMap = RequestBuilder.buildParams("POST", START_NOTICE_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getStartNotice(paramMap);
        call.enqueue(callback);
    }

    /**
     * 收件箱列表
     */
    public static void getInboxList(String accessToken, int page,final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        // No range check is made, so page 0 or a negative page is appended as is; for example, -1
        // gives "s/service/getInboxList/-1".
        paramMap = RequestBuilder.buildParams("POST", INBOX_LIST_URL + "/" + page, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getInboxList(paramMap, "" + page);
        call.enqueue(callback);
    }

    /**
     * 收件箱数量
     */
    public static void getInboxCount(String accessToken, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        paramMap = RequestBuilder.buildParams("POST", INBOX_COUNT_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getInboxCount(paramMap);
        call.enqueue(callback);
    }

    public static void getMessages(String accessToken, int lastId,
                                   final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        // lastId is sent only as a path segment; the body carries just the token and the analytics
        // fields.
        paramMap = RequestBuilder.buildParams("POST", MESSAGES_URL + "/" + lastId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMessages(paramMap, "" + lastId);
        call.enqueue(callback);
    }

    public static void getMessage(String accessToken, int messageId, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        // messageId goes in the path, unlike received, which sends a messageId in the body.
        paramMap = RequestBuilder.buildParams("POST", MESSAGE_URL + "/" + messageId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMessage(paramMap, "" + messageId);
        call.enqueue(callback);
    }

    public static void getGroupList(String accessToken, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        // Apart from the analytics fields, the token is the only value sent.
        paramMap = RequestBuilder.buildParams("POST", GROUP_LIST_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getGroupList(paramMap);
        call.enqueue(callback);
    }

    public static void received(String accessToken, int lastId, int messageId,
                                final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // lastId goes in the path while messageId goes in the body. For example, lastId 10 and
        // messageId 25 give a path ending in "/10" and a body field messageId 25.
        paramMap.put(MESSAGE_ID_KEY, messageId);

        paramMap = RequestBuilder.buildParams("POST", RECEIVED_URL + "/" + lastId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.markGroupReceived(paramMap, "" + lastId);
        call.enqueue(callback);
    }

    public static void send(String accessToken, int groupId, String msgJson,
                            final Callback<BaseRetrofitModel<MessageInfo>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // msgJson is sent as the given string under "message"; it is neither built nor checked
        // here.
        paramMap.put(MESSAGE_KEY, msgJson);

        paramMap = RequestBuilder.buildParams("POST", SEND_URL + "/" + groupId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The only call here whose response model is typed with MessageInfo rather than Object.
        Call<BaseRetrofitModel<MessageInfo>> call = mainService.sendGroupMessage(paramMap, "" + groupId);
        call.enqueue(callback);
    }

    public static void getUnreadMessageCount(String accessToken,
                                             final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        paramMap = RequestBuilder.buildParams("POST", UNREAD_COUNT_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getUnreadMessageCount(paramMap);
        call.enqueue(callback);
    }

    public static void readMessageBatch(String accessToken,
                                        final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        // No message ids are sent, so the request carries only the token and the analytics fields.
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);

        paramMap = RequestBuilder.buildParams("POST", READ_BATCH_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.readMessageBatch(paramMap);
        call.enqueue(callback);
    }

    public static void getNewMessages(String accessToken, int lastMessageId, int lastGroupId, int limit,
                                      final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // lastMessageId is always sent.
        paramMap.put(LAST_ID_KEY, lastMessageId);
        // A value of -1 means the field is left out. For example, lastMessageId 100, lastGroupId
        // -1 and limit 20 send lastId 100 and limit 20 but no groupId. Other negative values, such
        // as -2, are sent as they are.
        if (lastGroupId != -1) {
            paramMap.put(GROUP_ID_KEY, lastGroupId);
        }
        if (limit != -1) {
            paramMap.put(LIMIT_KEY, limit);
        }

        paramMap = RequestBuilder.buildParams("POST", NEW_MESSAGES_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getNewMessages(paramMap);
        call.enqueue(callback);
    }

    public static void addGroup(String accessToken, int projectId, int agentId, String type,
                                final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // type is put into the map without an emptiness check, unlike the optional fields in
        // getStartNotice or getNewMessages.
        paramMap.put("type", type);

        // The int ids become path segments in the order projectId, then agentId, and are then
        // turned into strings for the service call.
        paramMap = RequestBuilder.buildParams("POST", ADD_GROUP_URL + "/" + projectId + "/" + agentId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                mainService.addGroup(paramMap, "" + projectId, "" + agentId);
        call.enqueue(callback);
    }

    public static void contactAgent(String accessToken, String projectId, String agentId, String type,
                                    final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // As in addGroup, type is added without an emptiness check.
        paramMap.put("type", type);

        paramMap = RequestBuilder.buildParams("POST", CONTACT_AGENT_URL + "/" + projectId + "/" + agentId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // Unlike addChat, the ids are passed unchanged here rather than through "" +. They still
        // appear in the buildParams path above.
        Call<BaseRetrofitModel<Object>> call = mainService.contactAgent(paramMap, projectId, agentId);
        call.enqueue(callback);
    }

    public static void getGroupHistoryMessages(String accessToken, int projectId,
                                               int offset, int limit,
                                               final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // Both paging values are always sent, and the offset travels under the "lastId" key. For
        // example, projectId 7, offset 40 and limit 20 post to ".../getGroupHistoryMessages/7"
        // with lastId 40 and limit 20 in the body.
        paramMap.put(LIMIT_KEY, limit);
        paramMap.put(LAST_ID_KEY, offset);

        paramMap = RequestBuilder.buildParams("POST", GROUP_HISTORY_URL + "/" + projectId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                mainService.getGroupHistoryMessages(paramMap, "" + projectId);
        call.enqueue(callback);
    }

    public static void changeMeeting(String accessToken, String meetingId, String agentId,
                                     final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // meetingId goes in the body while agentId goes in the path.
        paramMap.put("meetingId", meetingId);

        paramMap = RequestBuilder.buildParams("POST", CHANGE_MEETING_URL + "/" + agentId, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The same agentId string that forms the last buildParams path segment is passed as the
        // service's path argument.
        Call<BaseRetrofitModel<Object>> call = mainService.changeMeetingAct(paramMap, "" + agentId);
        call.enqueue(callback);
    }
}
