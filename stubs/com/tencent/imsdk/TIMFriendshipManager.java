// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMFriendshipManager: with no IM
// server, a profile asked for carries only its identifier.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void getUsersProfile(List<String> users, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (String user : users) {
            profiles.add(new TIMUserProfile(user));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(profiles);
            }
        });
    }
}
