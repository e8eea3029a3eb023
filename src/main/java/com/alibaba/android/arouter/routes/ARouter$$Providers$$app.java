/*
 * Registers MessageGroupService in the provider index under an interface name, so it can be found
 * by type as well as by its /app/messagegroup path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quaronix.app.android.messagegroup.MessageGroupService;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is a fully qualified interface name, not a path, and its RouteMeta repeats the path
    // and group used in ARouter$$Group$$app.
    providers.put("com.quaronix.commonlib.arouter.IMessageGroupService", RouteMeta.build(RouteType.PROVIDER, MessageGroupService.class, "/app/messagegroup", "app", null, -1, -2147483648));
  }
}
