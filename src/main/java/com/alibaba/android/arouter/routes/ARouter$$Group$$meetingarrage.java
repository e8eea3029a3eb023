/*
 * Registers the meetingarrage group's one activity route, /meetingarrage/commitMeeting, which
 * opens CommitMeetingCommentActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.meeting.meetingarrange.activity.CommitMeetingCommentActivity;

import java.util.Map;

public class ARouter$$Group$$meetingarrage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps a capital M, but the stored path is the lower-case
    // /meetingarrage/commitmeeting.
    atlas.put("/meetingarrage/commitMeeting", RouteMeta.build(RouteType.ACTIVITY, CommitMeetingCommentActivity.class, "/meetingarrage/commitmeeting", "meetingarrage", null, -1, -2147483648));
  }
}
