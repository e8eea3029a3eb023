/*
 * Creates a chat group on the server through MessageApi.addGroup and, on success, builds a
 * MessageGroup from the returned groupId, logoUrl and name, or reuses the local database row that
 * already has that groupId. The general path can then post a new group on the EventBus, put the
 * group into a caller Bundle, send an invite through changeMeeting, and cache the IM group details
 * before opening the chat page. The meeting path opens a meeting page instead. Both paths report
 * to an optional OnCreateMessageCallback, and everything after the network call runs inside its
 * callbacks.
 */
package com.quaronix.app.android.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import retrofit2.Response;

import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.im.model.GroupCache;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.ralsatix.qiaoba.annotation.communication.CallBack;
import com.ralsatix.qiaoba.annotation.communication.Provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

@Provider("createMessage")
public class MessagerGroupUtils {

    /**
     * In this class every use is guarded by a null check, so callers may pass null.
     */
    @CallBack("createMessageCallback")
    public interface OnCreateMessageCallback {
        void onSuccess();

        void onError();
    }


    /**
     * Calls the full overload with no coin user, no EventBus post, no invite, no Bundle and
     * skipImPage true, so only group creation and the local lookup run and no page is opened.
     */
    public static void doCreateMessageNotShowImPage(String token, int projectId, int type, String content, Context context, OnCreateMessageCallback callback) {
        doCreateMessage(token, projectId, type, null, content, false, false, context, null, true,callback);
    }

    /**
     * Same as the full overload with skipImPage false, so a successful call goes on to open the IM
     * chat page.
     */
    public static void doCreateMessage(String token, final int projectId, final int type, final String coinUserId, final String content, final boolean notifyFlag, final boolean sendInviteFlag, final Context context, Bundle bundle, OnCreateMessageCallback callback) {
        doCreateMessage(token, projectId, type, coinUserId, content, notifyFlag, sendInviteFlag, context, bundle, false,callback);
    }

    /**
     * Returns at once; the result arrives later in the addGroup callback. notifyFlag matters only
     * when the group is not yet stored locally, and the invite is sent only when sendInviteFlag is
     * true and coinUserId is non-empty.
     */
    public static void doCreateMessage(final String token, final int projectId, final int type, final String coinUserId, final String content, final boolean notifyFlag, final boolean sendInviteFlag, final Context context, final Bundle bundle, final boolean skipImPage, final OnCreateMessageCallback callback) {
        MessageApi.addGroup(token, projectId, type, content, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    // The response data is turned back into JSON text and parsed, so its fields
                    // can be read with optString.
                    Object object = response.body().data;
                    String data = JsonUtils.toJson(object);
                    JSONObject dataObject = new JSONObject(data);
                    if (object != null) {
                        //新建会话的返回数据
                        final String groupId = dataObject.optString("groupId");
                        String logoUrl = dataObject.optString("logoUrl");
                        String name = dataObject.optString("name");

                        //查询本地是否已存在该会话
                        MessageGroup messageGroup = null;
                        // At most one row is fetched: the first stored group whose groupId matches
                        // the text from the response.
                        List<MessageGroup> groupList = DatabaseManager.getInstance(context).getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.groupId.eq(groupId)).limit(1).list();
                        if (groupList == null || groupList.size() == 0) {

                            //本地不存在则新建消息会话对象
                            messageGroup = new MessageGroup();
                            // optString gives an empty string when groupId is missing, and
                            // parseLong then throws; the catch below turns that into onError.
                            messageGroup.setGroupId(Long.parseLong(groupId));
                            messageGroup.setProjectId(projectId);
                            messageGroup.setName(name);
                            messageGroup.setLogoUrl(logoUrl);
                            messageGroup.setLastSendTime(DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            messageGroup.setIsSysMessage(false);

                            // Only a newly built group is posted, wrapped in a one-element list
                            // with result code 3; a group already in the database is not posted.
                            // This code does not save the new object to the database.
                            if (notifyFlag) {
                                List<MessageGroup> groups = new ArrayList<>();
                                groups.add(messageGroup);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(3, groups));
                            }

                        } else {
                            messageGroup = groupList.get(0);
                        }

                        //成功返回的Callback
                        if (callback != null) {
                            // Runs before the Bundle extra, the invite and the chat page, so the
                            // callback does not learn the results of those later steps.
                            callback.onSuccess();
                        }

                        if (bundle != null) {
                            // The group is stored under the key EXTRA, which requires MessageGroup
                            // to be Serializable.
                            bundle.putSerializable("EXTRA", messageGroup);
                        }
                        //邀请消息
                        if (sendInviteFlag && !TextUtils.isEmpty(coinUserId)) {
                            // Both invite callbacks are empty, so the invite's success or failure
                            // changes nothing here.
                            MessageApi.changeMeeting(token, coinUserId, messageGroup.getGroupId() + "", new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                }
                                @Override
                                public void onError(Throwable error, Response<BaseRetrofitModel<Object>> response) {
                                }
                            });
                        }

                        //获取IM群资料并打开群聊页面
                        if (!skipImPage) {
                            // Asks the IM SDK for the details of this one group only; if the SDK
                            // reports an error, no page is opened.
                            TIMGroupManagerExt.getInstance().getGroupDetailInfo(Arrays.asList(groupId + ""), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                                @Override
                                public void onError(int code, String desc) {
                                }


                                @Override
                                public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                                    // Only one id was requested, so the first entry is cached
                                    // before the chat route is opened with that id and chat_type
                                    // group.
                                    GroupCache.getInstance().saveGroupDetail(timGroupDetailInfos.get(0));
                                    Bundle params = new Bundle();
                                    params.putString("identify", groupId + "");
                                    params.putString("chat_type", "group");
                                    RouteHelper.navigateWithBundle(params, "/im/chat", context);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing, querying or building the group lands here and is
                    // reported as onError.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }


    /**
     * Uses the same create-and-lookup flow as doCreateMessage but has no invite or IM step: after
     * onSuccess it opens the meeting route with the caller's Bundle, which must not be null.
     */
    public static void doCreateMessageForMeeting(String token, final int projectId, int type, String title, final boolean notifyFlag, final Context context, @NonNull final Bundle bundle, final OnCreateMessageCallback callback) {
        MessageApi.addGroup(token, projectId, type, title, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    Object object = response.body().data;
                    String data = JsonUtils.toJson(object);
                    JSONObject dataObject = new JSONObject(data);
                    if (object != null) {
                        //新建会话的返回数据
                        String groupId = dataObject.optString("groupId");
                        String logoUrl = dataObject.optString("logoUrl");
                        String name = dataObject.optString("name");

                        //查询本地是否已存在该会话
                        MessageGroup messageGroup = null;
                        List<MessageGroup> groupList = DatabaseManager.getInstance(context).getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.groupId.eq(groupId)).limit(1).list();
                        if (groupList == null || groupList.size() == 0) {

                            //本地不存在则新建消息会话对象
                            messageGroup = new MessageGroup();
                            messageGroup.setGroupId(Long.parseLong(groupId));
                            messageGroup.setProjectId(projectId);
                            messageGroup.setName(name);
                            messageGroup.setLogoUrl(logoUrl);
                            messageGroup.setLastSendTime(DateUtils.format(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            messageGroup.setIsSysMessage(false);

                            // As above, the EventBus post happens only for a group that was not
                            // yet stored locally.
                            if (notifyFlag) {
                                List<MessageGroup> groups = new ArrayList<>();
                                groups.add(messageGroup);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(3, groups));
                            }

                        } else {
                            messageGroup = groupList.get(0);
                        }

                        //成功返回的Callback
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // Navigation uses the caller's Bundle as given; the group object is not
                        // added to it.
                        RouteHelper.navigateWithBundle(bundle, "/meetingarrange/page", context);
                    }
                } catch (Exception e) {
                    // Failures here are printed and reported to the callback as onError.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

}
