/*
 * Registers MeetingManagerService in the provider index under its interface name, pointing at the
 * /meetinglist/meetingmanager route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quaronix.meeting.meetinglist.service.MeetingManagerService;

import java.util.Map;

public class ARouter$$Providers$$meeting implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group argument is meetinglist, not meeting, because it names the group whose route
    // table, ARouter$$Group$$meetinglist, holds this path.
    providers.put("com.quaronix.commonlib.arouter.IMeetingManagerService", RouteMeta.build(RouteType.PROVIDER, MeetingManagerService.class, "/meetinglist/meetingmanager", "meetinglist", null, -1, -2147483648));
  }
}
