/*
 * Callbacks for incoming friend requests, delivered either one at a time with a count or as a
 * list.
 */
package com.quaronix.im.listener;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

/**
 * Friend requests for the conversation list.
 */
public interface FriendListener {

    void onFriendRequest(TIMFriendFutureItem request, long reqCount);

    void onFriendRequests(List<TIMFriendFutureItem> requests);
}
