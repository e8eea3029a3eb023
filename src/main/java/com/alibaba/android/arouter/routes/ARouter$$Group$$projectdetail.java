/*
 * Registers the three activity routes of the projectdetail group, each for a different detail
 * activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.project.activity.ProjectDetailScrollActivity;
import com.quaronix.project.activity.ProjectLibraryDetailActivity;

import java.util.Map;

public class ARouter$$Group$$projectdetail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only the first segment, projectdetail, picks the group; lib/page is just the rest of the
    // key, and a key may have more than two segments.
    atlas.put("/projectdetail/lib/page", RouteMeta.build(RouteType.ACTIVITY, ProjectLibraryDetailActivity.class, "/projectdetail/lib/page", "projectdetail", null, -1, -2147483648));
    atlas.put("/projectdetail/page", RouteMeta.build(RouteType.ACTIVITY, ProjectDetailActivity.class, "/projectdetail/page", "projectdetail", null, -1, -2147483648));
    // scrollpage and page open different classes, ProjectDetailScrollActivity and
    // ProjectDetailActivity, so the key a caller picks decides which activity starts.
    atlas.put("/projectdetail/scrollpage", RouteMeta.build(RouteType.ACTIVITY, ProjectDetailScrollActivity.class, "/projectdetail/scrollpage", "projectdetail", null, -1, -2147483648));
  }
}
