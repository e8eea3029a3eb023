package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The groups of the logincertificate module: ARouter loads this index at init and each group table on first use.
 */
public class ARouter$$Root$$logincertificate implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("logincertificate", ARouter$$Group$$logincertificate.class);
  }
}
