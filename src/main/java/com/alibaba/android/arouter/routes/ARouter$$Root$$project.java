package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The groups of the project module: ARouter loads this index at init and each group table on first use.
 */
public class ARouter$$Root$$project implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("atlas", ARouter$$Group$$atlas.class);
    routes.put("project", ARouter$$Group$$project.class);
    routes.put("projectdetail", ARouter$$Group$$projectdetail.class);
    routes.put("projectlist", ARouter$$Group$$projectlist.class);
  }
}
