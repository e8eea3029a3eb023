package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The groups of the meeting module: ARouter loads this index at init and each group table on first use.
 */
public class ARouter$$Root$$meeting implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("arrangemeeting", ARouter$$Group$$arrangemeeting.class);
    routes.put("meetingarrage", ARouter$$Group$$meetingarrage.class);
    routes.put("meetingarrange", ARouter$$Group$$meetingarrange.class);
    routes.put("meetinglist", ARouter$$Group$$meetinglist.class);
  }
}
