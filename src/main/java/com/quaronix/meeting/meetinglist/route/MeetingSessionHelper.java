/*
 * Starts a project group chat for a meeting through a message service looked up with ARouter, and
 * shows a toast if the chat cannot be added.
 */
package com.quaronix.meeting.meetinglist.route;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.commonlib.arouter.ActionCallback;
import com.quaronix.commonlib.arouter.IMessageGroupService;
import com.quaronix.commonlib.util.ToastUtil;

/**
 * Meeting session helper.<br/><br/>
 */
public class MeetingSessionHelper {

    /**
     * Add meeting session.
     *
     * @param meetingInfo
     * @param context
     */
    public static void addSession(MeetingInfo meetingInfo, final Context context) {
        // The investor side of the chat is the current user when an investor is signed in,
        // otherwise the meeting's investor; these ID strings, and the project ID below, must be
        // decimal integers or parseInt throws NumberFormatException.
        int investorID = AppContext.getApplicationLike().isInvestor() ? Integer.parseInt(AppContext.getApplicationLike().getUserID()) : Integer.parseInt(meetingInfo.getInvestorId());
        Bundle bundle = new Bundle();
        bundle.putString("sourceForCount", "MODIFY_MEETING");
        IMessageGroupService messageGroupService = ARouter.getInstance().navigation(IMessageGroupService.class);
        // If no service implementation is registered, nothing happens; success needs no action and
        // failure shows a toast.
        if (messageGroupService != null) {
            messageGroupService.startGroupChat(AppContext.getApplicationLike().getUserToken(), Integer.parseInt(meetingInfo.getProjectId()), investorID, meetingInfo.getMeetingId(), "project", false, true, context, bundle, new ActionCallback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    ToastUtil.showToast("添加会话失败");
                }
            });
        }
    }
}
