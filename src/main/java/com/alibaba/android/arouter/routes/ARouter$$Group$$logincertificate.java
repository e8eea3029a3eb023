/*
 * Registers the six activity routes of the logincertificate group into the routing map passed to
 * loadInto. A lookup has to match the map key, while the path stored inside each RouteMeta is
 * lower-case, so for the two mixed-case keys these two strings differ.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.quaronix.logincertificate.AccountVerifyActivity;
import com.quaronix.logincertificate.BindPhoneNumberActivity;
import com.quaronix.logincertificate.CertificateIdentityActivity;
import com.quaronix.logincertificate.IdentityChooseActivity;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.quaronix.logincertificate.VerifyingActivity;

import java.util.Map;

public class ARouter$$Group$$logincertificate implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals but the RouteMeta path is
    // /logincertificate/bindphonenumberactivity; String keys compare with equals, which is
    // case-sensitive, so the lower-case form does not match this key.
    atlas.put("/logincertificate/BindPhoneNumberActivity", RouteMeta.build(RouteType.ACTIVITY, BindPhoneNumberActivity.class, "/logincertificate/bindphonenumberactivity", "logincertificate", null, -1, -2147483648));
    atlas.put("/logincertificate/accountverify", RouteMeta.build(RouteType.ACTIVITY, AccountVerifyActivity.class, "/logincertificate/accountverify", "logincertificate", null, -1, -2147483648));
    // Same split as above: the key is certificateIdentity and the stored path is
    // certificateidentity.
    atlas.put("/logincertificate/certificateIdentity", RouteMeta.build(RouteType.ACTIVITY, CertificateIdentityActivity.class, "/logincertificate/certificateidentity", "logincertificate", null, -1, -2147483648));
    // The key identifychoose opens IdentityChooseActivity, and further down verfying opens
    // VerifyingActivity; callers must use these keys exactly as spelled.
    atlas.put("/logincertificate/identifychoose", RouteMeta.build(RouteType.ACTIVITY, IdentityChooseActivity.class, "/logincertificate/identifychoose", "logincertificate", null, -1, -2147483648));
    atlas.put("/logincertificate/userloginregister", RouteMeta.build(RouteType.ACTIVITY, UserLoginMainActivity.class, "/logincertificate/userloginregister", "logincertificate", null, -1, -2147483648));
    atlas.put("/logincertificate/verfying", RouteMeta.build(RouteType.ACTIVITY, VerifyingActivity.class, "/logincertificate/verfying", "logincertificate", null, -1, -2147483648));
  }
}
