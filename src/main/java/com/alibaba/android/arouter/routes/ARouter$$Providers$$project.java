/*
 * Registers the project module's provider services with ARouter. loadInto puts one RouteMeta per
 * service into the map it is handed, keyed by the fully qualified service interface name. A lookup
 * by interface then finds the implementing class, its route path and its group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.quaronix.project.projectlist.service.AdvertiseProjectProvider;
import com.quaronix.project.provider.ProjectListFragmentProvider;

import java.util.Map;

/**
 * The project module's providers, keyed by interface name; each RouteMeta matches its entry in
 * the group table (ARouter$$Group$$projectlist, ARouter$$Group$$project).
 */
public class ARouter$$Providers$$project implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group argument is the path's first segment. The two entries differ only in key, class,
    // path and group.
    providers.put("com.quaronix.commonlib.arouter.IAdvertiseProjectService", RouteMeta.build(RouteType.PROVIDER, AdvertiseProjectProvider.class, "/projectlist/advertiseprovider", "projectlist", null, -1, -2147483648));
    providers.put("com.quaronix.commonlib.arouter.IProjectListFragmentService", RouteMeta.build(RouteType.PROVIDER, ProjectListFragmentProvider.class, "/project/projectlistfragment", "project", null, -1, -2147483648));
  }
}
