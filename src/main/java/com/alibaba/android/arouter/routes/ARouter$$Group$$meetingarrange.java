/*
 * Registers the meetingarrange group's single activity route, /meetingarrange/page, which opens
 * MeetingArrangeActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.meeting.meetingarrange.activity.MeetingArrangeActivity;

import java.util.Map;

public class ARouter$$Group$$meetingarrange implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This group name is distinct from meetingarrage and arrangemeeting, and each of them is
    // resolved through its own first path segment.
    atlas.put("/meetingarrange/page", RouteMeta.build(RouteType.ACTIVITY, MeetingArrangeActivity.class, "/meetingarrange/page", "meetingarrange", null, -1, -2147483648));
  }
}
