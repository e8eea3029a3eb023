/*
 * Registers two routes for the meetinglist group: an activity, FounderMeetingFeedbackListActivity,
 * and a provider at /meetinglist/meetingmanager.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.meeting.meetinglist.service.MeetingManagerService;
import com.quaronix.meeting.meetinglist.activity.feedback.FounderMeetingFeedbackListActivity;

import java.util.Map;

public class ARouter$$Group$$meetinglist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key founderMeetingFeedbackList is camel-case, and the RouteMeta path is its lower-case
    // form.
    atlas.put("/meetinglist/founderMeetingFeedbackList", RouteMeta.build(RouteType.ACTIVITY, FounderMeetingFeedbackListActivity.class, "/meetinglist/foundermeetingfeedbacklist", "meetinglist", null, -1, -2147483648));
    // ARouter$$Providers$$meeting registers this same class and path under an interface name, so
    // the two entries must be kept in step.
    atlas.put("/meetinglist/meetingmanager", RouteMeta.build(RouteType.PROVIDER, MeetingManagerService.class, "/meetinglist/meetingmanager", "meetinglist", null, -1, -2147483648));
  }
}
