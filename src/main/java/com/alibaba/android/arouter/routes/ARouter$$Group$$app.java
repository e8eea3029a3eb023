/*
 * Registers the app group's two routes into the map ARouter passes to loadInto: a provider at
 * /app/messagegroup backed by MessageGroupService, and an activity at /app/notificationdialog
 * backed by OpenNotificationActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.app.android.messagegroup.MessageGroupService;
import com.quaronix.app.android.activity.OpenNotificationActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // ARouter$$Providers$$app registers this same class and path under an interface name, so a
    // change to one entry should be matched in the other.
    atlas.put("/app/messagegroup", RouteMeta.build(RouteType.PROVIDER, MessageGroupService.class, "/app/messagegroup", "app", null, -1, -2147483648));
    atlas.put("/app/notificationdialog", RouteMeta.build(RouteType.ACTIVITY, OpenNotificationActivity.class, "/app/notificationdialog", "app", null, -1, -2147483648));
  }
}
