/*
 * Adds the arrangemeeting group's only route, /arrangemeeting/meeting_success, to the routing map.
 * This group is separate from meetingarrange and meetingarrage, which are loaded by their own
 * classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.meeting.meetingarrange.activity.ArrangeMeetingSuccessActivity;

import java.util.Map;

public class ARouter$$Group$$arrangemeeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/arrangemeeting/meeting_success", RouteMeta.build(RouteType.ACTIVITY, ArrangeMeetingSuccessActivity.class, "/arrangemeeting/meeting_success", "arrangemeeting", null, -1, -2147483648));
  }
}
