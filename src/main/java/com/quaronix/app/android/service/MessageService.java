/*
 * A bound service that polls three message endpoints from one main-thread Handler loop. Messages
 * sent through the Messenger arrive on the same Handler that runs the delayed syncTask. syncNow
 * first cancels any queued syncTask and requeues it only while running is true, so at most one
 * sync is ever queued. Each of the three callbacks pulls its list out of the reply with listOf and
 * posts it to EventBus. The new-messages callback also raises lastMessageId, which the next
 * new-messages request sends.
 */
package com.quaronix.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageProject;
import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.List;

import retrofit2.Response;

/**
 * Background message sync that MainActivity binds. Every messageInterval ms it fetches the new
 * project messages, the message groups and the system notices, and posts them as ResponseResult
 * events 4, 3 and 5, which MainActivity stores. Messages from the activity: 32 registers it and
 * starts the sync, 64 syncs at once, 48 stops the sync before the app exits.
 */
public class MessageService extends Service {

    /** Time between two syncs; ProjectMessageActivity shortens it while it is in front. */
    public static int messageInterval = 10000;

    /**
     * Highest project message id seen so far, starting at 0. It is only ever raised, never
     * lowered, and is sent with every new-messages request.
     */
    private int lastMessageId = 0;
    /**
     * True from message 32 until message 48 or onDestroy; while false, a sync still runs on 64 but
     * is not requeued.
     */
    private boolean running = false;

    /**
     * Bound to the main looper, so the Messenger's messages and the delayed syncTask all run one
     * at a time on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 32:
                    running = true;
                    // running is set before syncNow, so that the first sync already queues the
                    // next one.
                    syncNow();
                    break;
                case 64:
                    // Leaves running as it is; if the loop was stopped, this sync runs once and is
                    // not requeued.
                    syncNow();
                    break;
                case 48:
                    running = false;
                    // Only the queued run is cancelled; a request already sent still delivers its
                    // callback.
                    removeCallbacks(syncTask);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Its binder is what onBind returns, so a bound client sends 32, 64 and 48 through it.
     */
    private final Messenger messenger = new Messenger(handler);

    private final Runnable syncTask = new Runnable() {
        @Override
        public void run() {
            syncNow();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        running = false;
        // Drops the queued run so that no sync starts after the service is gone.
        handler.removeCallbacks(syncTask);
        super.onDestroy();
    }

    private void syncNow() {
        // Cancelling first keeps a single queued run: with a 10000 ms interval, a 64 received 4 s
        // after a run drops the run due at 10 s and queues one at 14 s.
        handler.removeCallbacks(syncTask);
        String token = AppContext.getApplicationLike().getUserToken();
        // With no token, no request is made, but the loop is still requeued below, so polling
        // starts once a token exists.
        if (!TextUtils.isEmpty(token)) {
            MessageApi.getNewMessages(token, lastMessageId, -1, -1, newMessagesCallback);
            MessageApi.getGroupList(token, groupListCallback);
            MessageApi.getMessages(token, 0, systemMessagesCallback);
        }
        if (running) {
            // messageInterval is read at each scheduling, so a change to it applies from the next
            // queued run.
            handler.postDelayed(syncTask, messageInterval);
        }
    }

    /** The list under key in the reply's data, or null. */
    private static <T> List<T> listOf(Response<BaseRetrofitModel<Object>> response, String key, TypeToken<List<T>> type) {
        // The reply's data is turned back into JSON and the key read with optString, which gives
        // an empty string when the key is missing; that case, and any exception such as a null
        // body, yields null.
        try {
            String json = JsonUtils.toExposedJson(response.body().data);
            String array = new JSONObject(json).optString(key);
            if (TextUtils.isEmpty(array)) {
                return null;
            }
            return JsonUtils.listFromExposedJson(type.getType(), array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private final BaseCallback<BaseRetrofitModel<Object>> newMessagesCallback = new BaseCallback<BaseRetrofitModel<Object>>(false) {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            List<MessageProject> list = listOf(response, "messages", new TypeToken<List<MessageProject>>() {
            });
            if (list != null && list.size() > 0) {
                for (MessageProject project : list) {
                    // Null ids are skipped and the largest id wins: with lastMessageId 5 and ids
                    // 7, null, 6, it becomes 7.
                    if (project.getMessageId() != null && project.getMessageId() > lastMessageId) {
                        lastMessageId = project.getMessageId().intValue();
                    }
                }
                // Posts the whole list; an empty or missing list posts nothing.
                EventBus.getDefault().post(new ResponseResult(4, list));
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
        }
    };

    private final BaseCallback<BaseRetrofitModel<Object>> groupListCallback = new BaseCallback<BaseRetrofitModel<Object>>(false) {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            List<MessageGroup> list = listOf(response, "groups", new TypeToken<List<MessageGroup>>() {
            });
            if (list != null && list.size() > 0) {
                EventBus.getDefault().post(new ResponseResult(3, list));
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
        }
    };

    private final BaseCallback<BaseRetrofitModel<Object>> systemMessagesCallback = new BaseCallback<BaseRetrofitModel<Object>>(false) {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // Same key as the project messages, but read from the reply to the system-messages
            // request.
            List<MessageSystem> list = listOf(response, "messages", new TypeToken<List<MessageSystem>>() {
            });
            if (list != null && list.size() > 0) {
                EventBus.getDefault().post(new ResponseResult(5, list));
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
        }
    };
}
