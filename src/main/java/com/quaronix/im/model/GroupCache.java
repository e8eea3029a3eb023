/*
 * Holds one process-wide map from group id to TIMGroupDetailInfo, filled by put or by fetching
 * details from TIMGroupManagerExt. Map access is synchronized on the instance. refresh copies the
 * ids under the lock, and the network call runs outside it.
 */
package com.quaronix.im.model;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Details of the groups the user chats in, by group id.
 */
public class GroupCache {

    private static final GroupCache instance = new GroupCache();

    /**
     * Kept in first-insertion order; a detail for a known group id replaces the old one in place.
     */
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();

    private GroupCache() {
    }

    public static GroupCache getInstance() {
        return instance;
    }

    public synchronized TIMGroupDetailInfo get(String groupId) {
        return groups.get(groupId);
    }

    public synchronized void put(TIMGroupDetailInfo info) {
        groups.put(info.getGroupId(), info);
    }

    public void saveGroupDetail(TIMGroupDetailInfo info) {
        put(info);
    }

    public synchronized void update(List<TIMGroupDetailInfo> list) {
        for (TIMGroupDetailInfo info : list) {
            put(info);
        }
    }

    /** Fetches one group's details into the cache. */
    public void load(String groupId) {
        // Asynchronous: the group appears in the cache only after the fetch succeeds.
        fetch(Collections.singletonList(groupId));
    }

    /** Fetches the details of the cached groups again. */
    public void refresh() {
        List<String> ids;
        synchronized (this) {
            ids = new ArrayList<>(groups.keySet());
        }
        // An empty cache sends no request.
        if (!ids.isEmpty()) {
            fetch(ids);
        }
    }

    private void fetch(List<String> ids) {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> list) {
                // Runs on the SDK callback thread; update takes the lock itself.
                update(list);
            }
        });
    }
}
