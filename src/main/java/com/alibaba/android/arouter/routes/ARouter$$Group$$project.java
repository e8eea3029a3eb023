/*
 * Registers the project group's one provider route, /project/projectlistfragment, backed by
 * ProjectListFragmentProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.project.provider.ProjectListFragmentProvider;

import java.util.Map;

public class ARouter$$Group$$project implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Because this is a PROVIDER entry, the path yields a provider object instead of starting an
    // activity.
    atlas.put("/project/projectlistfragment", RouteMeta.build(RouteType.PROVIDER, ProjectListFragmentProvider.class, "/project/projectlistfragment", "project", null, -1, -2147483648));
  }
}
