/*
 * Registers the atlas group's only route, an activity at /atlas/detailpag, into the routing map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.project.atlas.activity.AtlasActivity;

import java.util.Map;

public class ARouter$$Group$$atlas implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and stored path are identical, so callers must use detailpag exactly as spelled here.
    atlas.put("/atlas/detailpag", RouteMeta.build(RouteType.ACTIVITY, AtlasActivity.class, "/atlas/detailpag", "atlas", null, -1, -2147483648));
  }
}
