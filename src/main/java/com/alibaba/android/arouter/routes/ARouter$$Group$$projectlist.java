/*
 * Fills the routing map for the projectlist group with twelve entries. Each entry is built with
 * group projectlist, null parameter types, priority -1 and extra Integer.MIN_VALUE. loadInto only
 * writes into the map it is given, returns nothing and reads no state, so calling it twice
 * overwrites the same keys with fresh entries built from the same arguments.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.project.projectlist.service.AdvertiseProjectProvider;
import com.quaronix.project.projectlist.activity.AdvertiseProjectListActivity;
import com.quaronix.project.projectlist.activity.AgentSubProjectList;
import com.quaronix.project.projectlist.activity.BigDataSelectionActivity;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.quaronix.project.projectlist.activity.CollectAndHistoryActivity;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.GeneralProjectListActivity;
import com.quaronix.project.projectlist.activity.NewOnLineProjectListActivity;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.activity.RankProjectActivity;
import com.quaronix.project.projectlist.activity.RecommendProjectActivity;

import java.util.Map;

/**
 * Eleven ACTIVITY routes and one PROVIDER. Several keys do not follow their class names, so find a
 * route by its key, not its class.
 */
public class ARouter$$Group$$projectlist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All of these keys share the projectlist prefix, so the group is chosen by that first segment
    // and the map key is the full string.
    atlas.put("/projectlist/advertiseproject", RouteMeta.build(RouteType.ACTIVITY, AdvertiseProjectListActivity.class, "/projectlist/advertiseproject", "projectlist", null, -1, -2147483648));
    // The provider sits in the same map as the activity keys, so its key must not equal any of
    // them, or Map.put would replace one entry with the other.
    atlas.put("/projectlist/advertiseprovider", RouteMeta.build(RouteType.PROVIDER, AdvertiseProjectProvider.class, "/projectlist/advertiseprovider", "projectlist", null, -1, -2147483648));
    // AgentSubProjectList has no Activity suffix, but it is still registered as an ACTIVITY route.
    atlas.put("/projectlist/agentsubproject", RouteMeta.build(RouteType.ACTIVITY, AgentSubProjectList.class, "/projectlist/agentsubproject", "projectlist", null, -1, -2147483648));
    // The key brandColumnProject opens BossColumnProjectActivity, and its stored path is the
    // lower-case /projectlist/brandcolumnproject, so the key and path differ.
    atlas.put("/projectlist/brandColumnProject", RouteMeta.build(RouteType.ACTIVITY, BossColumnProjectActivity.class, "/projectlist/brandcolumnproject", "projectlist", null, -1, -2147483648));
    atlas.put("/projectlist/collectandhistory", RouteMeta.build(RouteType.ACTIVITY, CollectAndHistoryActivity.class, "/projectlist/collectandhistory", "projectlist", null, -1, -2147483648));
    // dailyproject opens NewOnLineProjectListActivity.
    atlas.put("/projectlist/dailyproject", RouteMeta.build(RouteType.ACTIVITY, NewOnLineProjectListActivity.class, "/projectlist/dailyproject", "projectlist", null, -1, -2147483648));
    atlas.put("/projectlist/eliteproject", RouteMeta.build(RouteType.ACTIVITY, EliteProjectActivity.class, "/projectlist/eliteproject", "projectlist", null, -1, -2147483648));
    // generalcolumn opens GeneralProjectListActivity.
    atlas.put("/projectlist/generalcolumn", RouteMeta.build(RouteType.ACTIVITY, GeneralProjectListActivity.class, "/projectlist/generalcolumn", "projectlist", null, -1, -2147483648));
    atlas.put("/projectlist/projectfind", RouteMeta.build(RouteType.ACTIVITY, ProjectFindActivity.class, "/projectlist/projectfind", "projectlist", null, -1, -2147483648));
    atlas.put("/projectlist/recommendproject", RouteMeta.build(RouteType.ACTIVITY, RecommendProjectActivity.class, "/projectlist/recommendproject", "projectlist", null, -1, -2147483648));
    // rp_top opens BigDataSelectionActivity, while topproject on the next line opens
    // RankProjectActivity; the keys look alike but reach different classes.
    atlas.put("/projectlist/rp_top", RouteMeta.build(RouteType.ACTIVITY, BigDataSelectionActivity.class, "/projectlist/rp_top", "projectlist", null, -1, -2147483648));
    atlas.put("/projectlist/topproject", RouteMeta.build(RouteType.ACTIVITY, RankProjectActivity.class, "/projectlist/topproject", "projectlist", null, -1, -2147483648));
  }
}
