/*
 * Holds one process-wide map from IM identifier to FriendProfile, filled by put and update and
 * refreshed from TIMFriendshipManager. All map access is synchronized on the instance. refresh
 * copies the keys under the lock and makes the network request outside it.
 */
package com.quaronix.im.model;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles of the C2C peers, by identifier.
 */
public class ContactCache {

    private static final ContactCache instance = new ContactCache();

    /**
     * A LinkedHashMap keeps first-insertion order; putting a known identifier again replaces its
     * profile without moving it.
     */
    private final Map<String, FriendProfile> profiles = new LinkedHashMap<>();

    private ContactCache() {
    }

    public static ContactCache getInstance() {
        return instance;
    }

    public synchronized boolean contains(String identifier) {
        return profiles.containsKey(identifier);
    }

    public synchronized FriendProfile get(String identifier) {
        return profiles.get(identifier);
    }

    /**
     * findByIdentifier and findBySender are aliases of get, and return null for an identifier that
     * is not cached.
     */
    public FriendProfile findByIdentifier(String identifier) {
        return get(identifier);
    }

    public FriendProfile findBySender(String sender) {
        return get(sender);
    }

    public synchronized void put(TIMUserProfile profile) {
        profiles.put(profile.getIdentifier(), new FriendProfile(profile));
    }

    public void addProfile(TIMUserProfile profile) {
        put(profile);
    }

    public synchronized void update(List<TIMUserProfile> list) {
        for (TIMUserProfile profile : list) {
            put(profile);
        }
    }

    public synchronized void clear() {
        profiles.clear();
    }

    /** Fetches the profiles of the cached identifiers again. */
    public void refresh() {
        List<String> ids;
        synchronized (this) {
            ids = new ArrayList<>(profiles.keySet());
        }
        // When nothing is cached, no request is sent.
        if (ids.isEmpty()) {
            return;
        }
        TIMFriendshipManager.getInstance().getUsersProfile(ids, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMUserProfile> list) {
                // Runs on the SDK callback thread; update takes the lock itself.
                update(list);
            }
        });
    }
}
