/*
 * Resolves a project chat group through the server, then routes the user. Each call to
 * MessageApi.addGroup returns a groupId, logoUrl and name. That groupId is looked up in the local
 * MessageGroup table, and a new in-memory group is built when no row matches. The two shorter
 * overloads delegate to the eleven-argument version with fixed defaults; depending on its flags,
 * that version opens the IM chat screen after loading the group's details. The eight-argument
 * overload instead opens the meeting arrangement page with the caller's bundle. Results are
 * reported through ActionCallback: onSuccess once the group is resolved, and onFailure on a
 * network error or any exception.
 */
package com.quaronix.app.android.messagegroup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.arouter.ActionCallback;
import com.quaronix.commonlib.arouter.IMessageGroupService;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.im.model.GroupCache;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/app/messagegroup")
//消息群模块
public class MessageGroupService implements IMessageGroupService {
    /**
     * Nothing to set up, since the service keeps no state.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startGroupChat(String token, final int projectId, final int entity, final String title, final Context context, ActionCallback callback) {
        // Passes a null identifier, false for skipReport and isQuickMeeting, a null bundle and
        // simpleParam true, so only the server call, the local lookup and the callback run, with
        // no IM lookup or navigation.
        startGroupChat(token, projectId, entity, null, title, false, false, context, null, true, callback);
    }

    @Override
    public void startGroupChat(String token, final int projectId, final int entity, String identifier, final String title, final boolean skipReport, final boolean isQuickMeeting, final Context context, Bundle bundle, final ActionCallback callback) {
        // Passes simpleParam false, so after the group is resolved its IM details are loaded and
        // the chat screen opens.
        startGroupChat(token, projectId, entity, identifier, title, skipReport, isQuickMeeting, context, bundle, false, callback);
    }

    @Override
    public void startGroupChat(final String token, final int projectId, final int entity, final String identifier, final String title, final boolean skipReport, final boolean isQuickMeeting, final Context context, @NonNull final Bundle bundle, final boolean simpleParam, final ActionCallback callback) {
        MessageApi.addGroup(token, projectId, entity, title, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    Object data = response.body().data;
                    String json = JsonUtils.toExposedJson(data);
                    // The response data is converted to JSON text and read back as a JSONObject,
                    // so its fields can be taken by name.
                    JSONObject jsonObject = new JSONObject(json);
                    if (data != null) {
                        // optString gives "" for a missing key; an empty groupId then fails
                        // Long.parseLong, which lands in the catch and calls onFailure.
                        final String groupId = jsonObject.optString("groupId");
                        String logoUrl = jsonObject.optString("logoUrl");
                        String name = jsonObject.optString("name");
                        // At most one local row with this groupId is read; if it exists it is used
                        // as is, without applying the server's name or logo.
                        List<MessageGroup> messageGroups = DatabaseManager.getInstance(AppContext.getContext()).getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.groupId.eq(groupId)).limit(1).list();
                        MessageGroup messageGroup;
                        // A new group takes the server's name and logo and the current time as its
                        // last send time; when skipReport is set it is posted on EventBus as
                        // ResponseResult code 3 in a one-element list.
                        if (messageGroups == null || messageGroups.size() == 0) {
                            messageGroup = new MessageGroup();
                            messageGroup.setGroupId(Long.parseLong(groupId));
                            messageGroup.setProjectId(projectId);
                            messageGroup.setName(name);
                            messageGroup.setLogoUrl(logoUrl);
                            messageGroup.setLastSendTime(DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            messageGroup.setIsSysMessage(false);
                            if (skipReport) {
                                List<MessageGroup> msgGroup = new ArrayList<>();
                                msgGroup.add(messageGroup);
                                EventBus.getDefault().post(new ResponseResult(3, msgGroup));
                            }
                        } else {
                            messageGroup = messageGroups.get(0);
                        }
                        // onSuccess fires as soon as the group is resolved, before the meeting
                        // change and the IM lookup, whose outcomes never reach the callback.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        if (bundle != null) {
                            // The resolved group is put into the caller's bundle under "EXTRA", so
                            // the caller sees it after the call.
                            bundle.putSerializable("EXTRA", messageGroup);
                        }
                        // Only a quick meeting with a non-empty identifier is linked to the group
                        // id through changeMeeting, and neither outcome is acted on.
                        if (isQuickMeeting && !TextUtils.isEmpty(identifier)) {
                            MessageApi.changeMeeting(token, identifier, "" + messageGroup.getGroupId(), new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

                                }

                                @Override
                                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                                }
                            });
                        }
                        if (!simpleParam) {
                            // The IM SDK is asked for the details of this single group id, so a
                            // successful result is read from index 0.
                            TIMGroupManagerExt.getInstance().getGroupDetailInfo(Arrays.asList("" + groupId), new TIMValueCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(Object o) {
                                    handleGroupDetail((List<TIMGroupDetailInfo>) o);
                                }

                                public void handleGroupDetail(List<TIMGroupDetailInfo> detailInfos) {
                                    // The detail is cached in GroupCache before the chat screen
                                    // opens, with identify set to the groupId and chat_type set to
                                    // group.
                                    GroupCache.getInstance().saveGroupDetail(detailInfos.get(0));
                                    Bundle bundles = new Bundle();
                                    bundles.putString("identify", "" + groupId);//聊天对象的id
                                    bundles.putString("chat_type", "group");//聊天类型
                                    RouteHelper.navigateWithBundle(bundles, "/im/chat", context);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception on the success path, including JSON, number-parsing and
                    // database errors, is reported to the caller as onFailure.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                // A network or server error from addGroup is reported as onFailure.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void startGroupChat(String token, final int projectId, final int entity, final String title, final boolean skipReport, final Context context, @NonNull final Bundle bundle, final ActionCallback callback) {
        // Resolves the group the same way as the eleven-argument overload, but it puts nothing
        // into the bundle and does no IM lookup.
        MessageApi.addGroup(token, projectId, entity, title, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    Object data = response.body().data;
                    String json = JsonUtils.toExposedJson(data);
                    JSONObject jsonObject = new JSONObject(json);
                    if (data != null) {
                        String groupId = jsonObject.optString("groupId");
                        String logoUrl = jsonObject.optString("logoUrl");
                        String name = jsonObject.optString("name");
                        List<MessageGroup> messageGroups = DatabaseManager.getInstance(AppContext.getContext()).getMessageGroupDao().queryBuilder().where(MessageGroupDao.Properties.groupId.eq(groupId)).limit(1).list();
                        MessageGroup messageGroup;
                        if (messageGroups == null || messageGroups.size() == 0) {
                            messageGroup = new MessageGroup();
                            messageGroup.setGroupId(Long.parseLong(groupId));
                            messageGroup.setProjectId(projectId);
                            messageGroup.setName(name);
                            messageGroup.setLogoUrl(logoUrl);
                            messageGroup.setLastSendTime(DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss"));
                            messageGroup.setIsSysMessage(false);
                            if (skipReport) {
                                List<MessageGroup> msgGroup = new ArrayList<>();
                                msgGroup.add(messageGroup);
                                EventBus.getDefault().post(new ResponseResult(3, msgGroup));
                            }
                        } else {
                            messageGroup = messageGroups.get(0);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // Opens the meeting arrangement page with the caller's bundle, whether the
                        // group was found locally or newly built.
                        RouteHelper.navigateWithBundle(bundle, "/meetingarrange/page", context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
