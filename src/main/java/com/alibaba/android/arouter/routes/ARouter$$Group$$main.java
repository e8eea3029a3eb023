/*
 * Fills the routing map with the eighteen activity routes of the main group. Each entry passes
 * main as its group, which matches the first path segment, along with null for parameter types, -1
 * as priority and Integer.MIN_VALUE as extra. Keys must stay distinct, because Map.put on a
 * repeated key replaces the earlier entry without error.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.app.android.activity.BootActivity;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.flow.ChooseCityOrFieldActivity;
import com.quaronix.app.android.activity.flow.ChooseStarFieldActivity;
import com.quaronix.app.android.activity.flow.ColumnListActivity;
import com.quaronix.app.android.activity.flow.FindMoreFaActivity;
import com.quaronix.app.android.activity.flow.FounderAvailableTimeActivity;
import com.quaronix.app.android.activity.flow.RssFieldActivity;
import com.quaronix.app.android.activity.flow.RssIcAgentActivity;
import com.quaronix.app.android.activity.flow.SubmitCcActivity;
import com.quaronix.app.android.activity.message.ProjectMessageActivity;
import com.quaronix.app.android.activity.user.AgentRankListActivity;
import com.quaronix.app.android.activity.user.ColdCallServiceActivity;
import com.quaronix.app.android.activity.user.MyInformationActivity;
import com.quaronix.app.android.activity.user.MyInformationCardActivity;
import com.quaronix.app.android.activity.user.UserInfoActivity;
import com.quaronix.app.android.activity.user.UserProfileActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key agentRankList has capitals while the stored path is /main/agentranklist; the lookup
    // uses the key, so the camel-case form is the one that matches.
    atlas.put("/main/agentRankList", RouteMeta.build(RouteType.ACTIVITY, AgentRankListActivity.class, "/main/agentranklist", "main", null, -1, -2147483648));
    atlas.put("/main/boot", RouteMeta.build(RouteType.ACTIVITY, BootActivity.class, "/main/boot", "main", null, -1, -2147483648));
    atlas.put("/main/city_or_field_label", RouteMeta.build(RouteType.ACTIVITY, ChooseCityOrFieldActivity.class, "/main/city_or_field_label", "main", null, -1, -2147483648));
    atlas.put("/main/coldcallservice", RouteMeta.build(RouteType.ACTIVITY, ColdCallServiceActivity.class, "/main/coldcallservice", "main", null, -1, -2147483648));
    // The key columnList likewise differs in case from its stored path, /main/columnlist.
    atlas.put("/main/columnList", RouteMeta.build(RouteType.ACTIVITY, ColumnListActivity.class, "/main/columnlist", "main", null, -1, -2147483648));
    // consultantinfo opens UserInfoActivity, while userprofile below opens UserProfileActivity;
    // these keys do not follow the class names, so check the class before reusing a path.
    atlas.put("/main/consultantinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/main/consultantinfo", "main", null, -1, -2147483648));
    atlas.put("/main/find_more", RouteMeta.build(RouteType.ACTIVITY, FindMoreFaActivity.class, "/main/find_more", "main", null, -1, -2147483648));
    atlas.put("/main/founderavailabletime", RouteMeta.build(RouteType.ACTIVITY, FounderAvailableTimeActivity.class, "/main/founderavailabletime", "main", null, -1, -2147483648));
    // /main/home opens MainActivity.
    atlas.put("/main/home", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/home", "main", null, -1, -2147483648));
    // myinformation opens MyInformationCardActivity and myinformationactivity opens
    // MyInformationActivity; the keys differ only by a suffix, so swapping them opens the other
    // screen with no error.
    atlas.put("/main/myinformation", RouteMeta.build(RouteType.ACTIVITY, MyInformationCardActivity.class, "/main/myinformation", "main", null, -1, -2147483648));
    atlas.put("/main/myinformationactivity", RouteMeta.build(RouteType.ACTIVITY, MyInformationActivity.class, "/main/myinformationactivity", "main", null, -1, -2147483648));
    atlas.put("/main/projectmessage", RouteMeta.build(RouteType.ACTIVITY, ProjectMessageActivity.class, "/main/projectmessage", "main", null, -1, -2147483648));
    // The key rssIcAgent is camel-case, but its stored path is /main/rssicagent.
    atlas.put("/main/rssIcAgent", RouteMeta.build(RouteType.ACTIVITY, RssIcAgentActivity.class, "/main/rssicagent", "main", null, -1, -2147483648));
    atlas.put("/main/rssfield", RouteMeta.build(RouteType.ACTIVITY, RssFieldActivity.class, "/main/rssfield", "main", null, -1, -2147483648));
    atlas.put("/main/starfield", RouteMeta.build(RouteType.ACTIVITY, ChooseStarFieldActivity.class, "/main/starfield", "main", null, -1, -2147483648));
    atlas.put("/main/submit_cc", RouteMeta.build(RouteType.ACTIVITY, SubmitCcActivity.class, "/main/submit_cc", "main", null, -1, -2147483648));
    atlas.put("/main/userprofile", RouteMeta.build(RouteType.ACTIVITY, UserProfileActivity.class, "/main/userprofile", "main", null, -1, -2147483648));
    // The key and path are both spelled webiewforjs, so callers must use this exact spelling to
    // reach WebViewForJsActivity.
    atlas.put("/main/webiewforjs", RouteMeta.build(RouteType.ACTIVITY, WebViewForJsActivity.class, "/main/webiewforjs", "main", null, -1, -2147483648));
  }
}
