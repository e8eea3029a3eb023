// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMManager. The IM server is a
// hosted service, not rebuilt here: login succeeds, and conversations and their messages live in memory
// for the process (a conversation is listed once it holds a message). Callbacks run on the main thread,
// as the SDK's do. Nothing arrives from other users, so message listeners are kept but never called.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig;
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.sdkConfig = config;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        this.userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(String identifier, String userSig, final TIMCallBack callback) {
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                if (userConfig != null && userConfig.getConnectionListener() != null) {
                    userConfig.getConnectionListener().onConnected();
                }
                callback.onSuccess();
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = null;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    /** 0: the production environment. */
    public int getEnv() {
        return 0;
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /** The conversations that hold messages, the one with the latest message first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : conversations.values()) {
            if (!conversation.messages.isEmpty()) {
                list.add(conversation);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(last(b), last(a));
            }

            private long last(TIMConversation c) {
                return c.messages.get(c.messages.size() - 1).timestamp;
            }
        });
        return list;
    }

    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }
}
