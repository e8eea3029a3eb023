package com.quaronix.im.listener;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/**
 * Group join requests for the conversation list.
 */
public interface GroupListener {

    void onGroupRequest(TIMGroupPendencyItem request, long timestamp);

    void onGroupRequests(List<TIMGroupPendencyItem> requests);
}
