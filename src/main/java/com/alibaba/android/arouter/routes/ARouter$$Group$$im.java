/*
 * Registers the three activity routes of the im group, for chat, a notification dialog and user
 * info, into the routing map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.im.activity.ChatActivity;
import com.quaronix.im.activity.ImUserInfoActivity;
import com.quaronix.im.ui.NotificationDialog;

import java.util.Map;

public class ARouter$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/im/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/im/chat", "im", null, -1, -2147483648));
    // NotificationDialog is registered as an ACTIVITY route, so navigating to
    // /im/notificationdialog starts it as an activity.
    atlas.put("/im/notificationdialog", RouteMeta.build(RouteType.ACTIVITY, NotificationDialog.class, "/im/notificationdialog", "im", null, -1, -2147483648));
    // /im/userinfo opens ImUserInfoActivity, a different class from the UserInfoActivity behind
    // /main/consultantinfo.
    atlas.put("/im/userinfo", RouteMeta.build(RouteType.ACTIVITY, ImUserInfoActivity.class, "/im/userinfo", "im", null, -1, -2147483648));
  }
}
