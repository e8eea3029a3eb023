/*
 * Registers the search group's two activity routes: /search/searchactivity for
 * ProjectSearchActivity and /search/socialdev for SocialDevelopActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.app.android.search.activity.ProjectSearchActivity;
import com.quaronix.app.android.search.activity.SocialDevelopActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in searchactivity but opens ProjectSearchActivity, and here the key and stored
    // path are the same string.
    atlas.put("/search/searchactivity", RouteMeta.build(RouteType.ACTIVITY, ProjectSearchActivity.class, "/search/searchactivity", "search", null, -1, -2147483648));
    atlas.put("/search/socialdev", RouteMeta.build(RouteType.ACTIVITY, SocialDevelopActivity.class, "/search/socialdev", "search", null, -1, -2147483648));
  }
}
