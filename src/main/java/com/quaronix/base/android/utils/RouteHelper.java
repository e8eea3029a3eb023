/*
 * Central navigation helpers that launch screens in two ways: by explicit Activity class through
 * Intents, or by ARouter path strings through Postcards. After a launch they apply the shared
 * slide transition when the context is an Activity. The navigateByUserStatus family and
 * navigateByUserStatusForResult first read the user's certification status from AppContext and
 * divert to the certification, personal-information or verifying page before the requested route
 * can be reached. handleNativeJump turns a JSON jump description (PageName plus Params) into one
 * of these calls, and the openWebPage overloads funnel into the JS web view route. Most ARouter
 * helpers cast the context to Activity, so callers are expected to pass an Activity.
 */
package com.quaronix.base.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.model.UserInfo;

import java.io.Serializable;

import org.json.JSONObject;

public class RouteHelper {

    /**
     * 路由跳转
     *
     * @param context
     * @param activity
     */
    public static void startActivity(Context context, Class<?> activity) {
        // Shorthand for the four-argument form with no extras and without finishing the caller;
        // the default slide transition is still applied.
        startActivity(context, activity, null, false);
    }

    /**
     * 路由跳转
     *
     * @param context
     * @param activity
     * @param bundle
     * @param isFinish
     */
    public static void startActivity(Context context, Class<?> activity, Bundle bundle, boolean isFinish) {
        // Builds an explicit Intent for the given class; extras are copied in only when a bundle
        // is supplied, so a null bundle launches with no extras.
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // The transition override must follow startActivity to affect this launch; for a
        // non-Activity context applyTransition does nothing.
        applyTransition(context);
        // Finishing requires an Activity context: with isFinish true and any other Context, the
        // cast throws ClassCastException after the new screen has already been started.
        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    /**
     * 可指定进入、退出动画的跳转
     *
     * @param context
     * @param activity
     * @param bundle
     * @param isFinish
     * @param enterAnim
     * @param exitAnim
     */
    public static void startActivityWithAnim(Context context, Class<?> activity, Bundle bundle, boolean isFinish, int enterAnim, int exitAnim) {
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // Uses the caller's enter and exit animation resources instead of the shared slide pair,
        // and only when the context is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
        if (isFinish) {
            ((Activity) context).finish();
        }
    }

    /**
     * startActivityForResult
     *
     * @param context
     * @param activity
     * @param bundle
     * @param requestCode
     * @param isFinish
     */
    public static void startActivityForResult(Context context, Class<?> activity, Bundle bundle, int requestCode, boolean isFinish) {
        Intent intent = new Intent(context, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Results can only be delivered to an Activity, so for any other context the method
        // returns here without launching, animating or finishing anything.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            return;
        }
        applyTransition(context);
        if (isFinish) {
            ((Activity) context).finish();
        }
    }


    /**
     * 路由跳转
     *
     * @param route   路由路径
     * @param context
     */
    public static void navigateToPath(String route, Context context) {
        try {
            // ARouter resolves the path string to its registered destination; the cast and
            // transition sit inside the try, so a non-Activity context ends in a printed stack
            // trace rather than a crash.
            ARouter.getInstance().build(route).navigation(context);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 路由跳转
     * @param bundle
     * @param route
     * @param addFlags
     * @param context
     */
    public static void navigateWithFlags(Bundle bundle, String route, int addFlags,Context context) {
        try {
            Postcard postcard = ARouter.getInstance().build(route);
            // Flags are applied only when positive, so callers pass -1 or 0 to keep ARouter's
            // default launch flags; FLAG_ACTIVITY_CLEAR_TOP and NEW_TASK | CLEAR_TOP are both
            // positive and are set.
            if (addFlags>0) {
                postcard.withFlags(addFlags);
            }
            // Any exception from building, navigating or the Activity cast is caught and discarded
            // without logging, so a failed jump is invisible to the caller.
            postcard.with(bundle).navigation(context);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
        } catch (Exception e) {
        }
    }

    /**
     * 路由跳转
     *
     * @param bundle  传入到下一页的数据
     * @param route   路由路径
     * @param context
     */
    public static void navigateWithBundle(Bundle bundle, String route, Context context) {
        // A null context does nothing; a non-null one must be an Activity for the transition cast
        // that follows.
        if (context != null) {
            ARouter.getInstance().build(route).with(bundle).navigation(context);
            ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
        }
    }

    /**
     * Attaches a single string extra under key; unlike navigateWithFlags there is no try, so a
     * failure or a non-Activity context propagates to the caller.
     */
    public static void navigateWithString(String key, String value, String route, int flag, Context context) {
        Postcard postcard = ARouter.getInstance().build(route);
        if (flag > 0) {
            postcard.withFlags(flag);
        }
        postcard.withString(key, value).navigation(context);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /**
     * 路由跳转
     *
     * @param bundle      传入到下一页的数据
     * @param route       路由路径
     * @param requestCode 请求跳转code
     * @param context
     */
    public static void navigateForResult(Bundle bundle, String route, int requestCode, Context context) {
        // ARouter's navigation(Activity, int) starts the target for a result with the bundle as
        // extras; the context must be an Activity because it is cast before navigation.
        ARouter.getInstance().build(route).with(bundle).navigation((Activity) context, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /**
     * 带结果返回 路由跳转 可添加flags
     * @param bundle
     * @param route
     * @param flags
     * @param requestCode
     * @param context
     */
    public static void navigateForResultWithFlags(Bundle bundle, String route,int requestCode,int flags,Context context){
        Postcard postcard = ARouter.getInstance().build(route);
        // Bundle extras are attached first, then flags only if positive, and the target is
        // launched for a result with requestCode.
        postcard.with(bundle);
        if (flags>0) {
            postcard.withFlags(flags);
        }
        postcard.navigation((Activity) context, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /**
     * 根据登录用户状态的路由跳转
     *
     * @param context
     */
    public static void navigateByUserStatus(Context context) {
        // The status read from AppContext picks the destination: not reviewed goes to
        // certification, reviewing or passed goes to the personal information page, and closed
        // goes to the verifying page; any other value launches nothing in this overload.
        int founderCertifyStatus = AppContext.getApplicationLike().getUserStatus();
        if (founderCertifyStatus == UserInfo.STATUS_NOT_REVIEW) { //未认证

            navigateToCertification(context);

        } else if (founderCertifyStatus == UserInfo.STATUS_REVIEWING
                || founderCertifyStatus == UserInfo.STATUS_PASS_REVIEWED) {//认证中 或者 已认证直接跳个人中心

            navigateToMyInformation(context, 0);

        } else if (founderCertifyStatus == UserInfo.STATUS_CLOSURE) {//认证已关闭

            navigateToVerifying(context, 0);

        }
    }

    /**
     * 根据登录状态，再进行路由跳转
     *
     * @param context
     * @param route   路由路径
     */
    public static void navigateByUserStatus(String route, Context context) {

        // Same status gate as above; the requested route is reached only when the status matches
        // none of the four checked constants.
        int founderCertifyStatus = AppContext.getApplicationLike().getUserStatus();
        if (founderCertifyStatus == UserInfo.STATUS_NOT_REVIEW) { //未认证

            navigateToCertification(context);

        } else if (founderCertifyStatus == UserInfo.STATUS_REVIEWING
                || founderCertifyStatus == UserInfo.STATUS_PASS_REVIEWED) {//认证中 或者 已认证直接跳个人中心

            navigateToMyInformation(context, 0);

        } else if (founderCertifyStatus == UserInfo.STATUS_CLOSURE) {//认证已关闭

            navigateToVerifying(context, 0);

        } else {
            navigateToPath(route, context);
        }
    }

    /**
     * 根据登录状态，再进行路由跳转 传一个字符串参数
     *
     * @param key
     * @param value
     * @param route   路由路径
     * @param flag
     * @param context
     */
    public static void navigateByUserStatus(String key, String value, String route, int flag, Context context) {
        // Status gate again; on fall-through, a single string extra and the optional flag are
        // forwarded through navigateWithString.
        int founderCertifyStatus = AppContext.getApplicationLike().getUserStatus();
        if (founderCertifyStatus == UserInfo.STATUS_NOT_REVIEW) { //未认证

            navigateToCertification(context);

        } else if (founderCertifyStatus == UserInfo.STATUS_REVIEWING
                || founderCertifyStatus == UserInfo.STATUS_PASS_REVIEWED) {//认证中 或者 已认证直接跳个人中心

            navigateToMyInformation(context, 0);

        } else if (founderCertifyStatus == UserInfo.STATUS_CLOSURE) {//认证已关闭

            navigateToVerifying(context, 0);

        } else {
            navigateWithString(key, value, route, flag, context);
        }
    }

    /**
     * 根据登录状态，再进行路由跳转
     *
     * @param bundle      传入到下一页的数据
     * @param route       路由路径
     * @param flags
     * @param context
     */
    public static void navigateByUserStatus(Bundle bundle, String route, int flags, Context context) {
        // Status gate again; on fall-through, the bundle goes through navigateWithFlags, so
        // positive flags apply and any launch error is dropped.
        int founderCertifyStatus = AppContext.getApplicationLike().getUserStatus();
        if (founderCertifyStatus == UserInfo.STATUS_NOT_REVIEW) { //未认证

            navigateToCertification(context);

        } else if (founderCertifyStatus == UserInfo.STATUS_REVIEWING
                || founderCertifyStatus == UserInfo.STATUS_PASS_REVIEWED) {//认证中 或者 已认证直接跳个人中心

            navigateToMyInformation(context, 0);

        } else if (founderCertifyStatus == UserInfo.STATUS_CLOSURE) {//认证已关闭

            navigateToVerifying(context, 0);

        } else {
            navigateWithFlags(bundle, route, flags, context);
        }
    }

    /**
     * 根据用户状态进行校验跳转 传一个对象过去
     *
     * @param serializable
     * @param route
     * @param addFlags
     * @param requestCode
     * @param context
     */
    public static void navigateByUserStatus(Serializable serializable, String route, int addFlags, int requestCode, Context context) {
        // Status gate again; on fall-through, the object is sent under "EXTRA" and the route is
        // started for a result.
        int founderCertifyStatus = AppContext.getApplicationLike().getUserStatus();
        if (founderCertifyStatus == UserInfo.STATUS_NOT_REVIEW) { //未认证

            navigateToCertification(context);

        } else if (founderCertifyStatus == UserInfo.STATUS_REVIEWING
                || founderCertifyStatus == UserInfo.STATUS_PASS_REVIEWED) {//认证中 或者 已认证直接跳个人中心

            navigateToMyInformation(context, 0);

        } else if (founderCertifyStatus == UserInfo.STATUS_CLOSURE) {//认证已关闭

            navigateToVerifying(context, 0);

        } else {
            Postcard postcard = ARouter.getInstance().build(route);
            // Unlike the other helpers, this check is >= 0, so 0 is passed to withFlags and only
            // negative values such as -1 skip it; handleNativeJump's banner case passes -1 with
            // request code 0.
            if (addFlags >= 0) {
                postcard.withFlags(addFlags);
            }
            // The cast makes an Activity context a precondition here; applyTransition after it
            // checks the type again before overriding.
            postcard.withSerializable("EXTRA", serializable).navigation((Activity) context, requestCode);
            applyTransition(context);
        }
    }

    /**
     * 跳转身份认证页
     */
    public static void navigateToCertification(Context context) {
        // Fixed certification route with no extras; the transition is skipped for non-Activity
        // contexts.
        ARouter.getInstance().build("/logincertificate/certificateIdentity").navigation(context);
        applyTransition(context);
    }

    /**
     * 根据用户状态进入指定页面，带result
     *
     * @param bundle
     * @param route
     * @param requestCode
     * @param context
     */
    public static void navigateByUserStatusForResult(Bundle bundle, String route, int flags, Context context, int requestCode) {
        // Status gate again, with the fall-through launching for a result.
        int founderCertifyStatus = AppContext.getApplicationLike().getUserStatus();
        if (founderCertifyStatus == UserInfo.STATUS_NOT_REVIEW) { //未认证

            navigateToCertification(context);

        } else if (founderCertifyStatus == UserInfo.STATUS_REVIEWING
                || founderCertifyStatus == UserInfo.STATUS_PASS_REVIEWED) {//认证中 或者 已认证直接跳个人中心

            navigateToMyInformation(context, 0);

        } else if (founderCertifyStatus == UserInfo.STATUS_CLOSURE) {//认证已关闭

            navigateToVerifying(context, 0);

        } else {
            // The argument order differs: this method takes flags before requestCode, while
            // navigateForResultWithFlags takes requestCode first, so the two are swapped here.
            navigateForResultWithFlags(bundle, route, requestCode, flags, context);
        }
    }

    public static void navigateToMyInformation(Context context, int position) {
        // position is passed as the KEY_CERTIFY_SOURC int extra; every status-gate caller in this
        // file passes 0.
        ARouter.getInstance().build("/main/myinformationactivity").withInt("KEY_CERTIFY_SOURC", position).navigation(context);
        applyTransition(context);
    }

    public static void navigateToVerifying(Context context, int position) {
        // Same extra key and value convention as the personal information page, on the verifying
        // route.
        ARouter.getInstance().build("/logincertificate/verfying").withInt("KEY_CERTIFY_SOURC", position).navigation(context);
        applyTransition(context);
    }

    /**
     * 为路由过渡添加动画
     *
     * @param context
     */
    public static void applyTransition(Context context) {
        // Applies the shared slide pair to the launch just started; Application or Service
        // contexts cannot override transitions, so they are skipped.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
        }
    }

    /**
     * 打开应用设置详情
     *
     * @param context
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from any Context, including non-Activity ones. The package: URI
        // built from the caller's package name opens this app's own details screen in system
        // settings.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }


    /**
     * 根据跳转数据跳转原生页面
     * @param context
     * @param jumpData
     * @return
     */
    public static boolean handleNativeJump(Context context, Object jumpData) {
        // Returns true only when jumpData is a JSONObject with a non-empty PageName that matches a
        // case and no exception escapes before the flag is set. Null or non-JSON input, and an
        // empty or unknown PageName, all give false.
        boolean isSchemeMatch = false;
        if (jumpData != null) {
            if (jumpData instanceof JSONObject) {
                try {
                    String pageName = ((JSONObject) jumpData).optString("PageName");
                    JSONObject params = ((JSONObject) jumpData).optJSONObject("Params");
                    // The detector step runs before the page switch and independently of it: Type
                    // and Subtype both present call createWithSubtype, Type alone calls
                    // createWithType, and Subtype without Type does nothing.
                    if (null != params) {
                        String type = params.optString("Type");
                        String subtype = params.optString("Subtype");
                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(subtype)){
                            DetectorInfoManager.getInstance(context).createWithSubtype(type,subtype);
                        }else if (TextUtils.isEmpty(subtype) && !TextUtils.isEmpty(type)){
                            DetectorInfoManager.getInstance(context).createWithType(type);
                        }
                    }
                    if (!TextUtils.isEmpty(pageName)) {
                        switch (pageName) {
                            case "ProjectListPage":

                                break;
                            case "ProjectDetailPage":

                                if (null != params) {
                                    String projectId = params.optString("ProjectId");
                                    String source = params.optString("Source");
                                    String prefectureId = params.optString("PrefectureId");
                                    String searchKeyWord = params.optString("SearchKeyword");

                                    // Navigation happens only with a ProjectId; Source defaults to
                                    // "HTML" when empty.
                                    if (!TextUtils.isEmpty(projectId)) {
                                        ProjectInfo projectInfo = new ProjectInfo();
                                        projectInfo.setProjectId(projectId);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("EXTRA", projectInfo);

                                        bundle.putString("sourceForCount", TextUtils.isEmpty(source) ? "HTML" : source);
                                        // PrefectureId is optional: optString yields "" when it is
                                        // absent, parseInt throws, and brand_id stays -1; for
                                        // example, "12" gives 12.
                                        int brandId = -1;
                                        try {
                                            brandId = Integer.parseInt(prefectureId);
                                        } catch (Exception ignore) {
                                            ignore.printStackTrace();
                                        }
                                        bundle.putInt("brand_id", brandId);
                                        bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", searchKeyWord);
                                        // NEW_TASK | CLEAR_TOP is positive, so navigateWithFlags
                                        // applies it once the status gate lets the jump through.
                                        RouteHelper.navigateByUserStatus(bundle, "/projectdetail/page", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, context);
                                    }
                                }
                                break;
                            case "ArrangeMeetingPage":

                                if(null!=params){
                                    String projectId=params.optString("ProjectId");
                                    String projectName=params.optString("ProjectName");
                                    String groupId=params.optString("GroupId");

                                    // All three ids must be non-empty; the project id and name are
                                    // sent as Serializable strings without a status check.
                                    if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(groupId)){
                                        Bundle bundle=new Bundle();
                                        bundle.putSerializable("EXTRA",projectId);
                                        bundle.putSerializable("BUNDLE_KEY_PROJECT_NAME",projectName);
                                        RouteHelper.navigateWithBundle(bundle, "/meetingarrange/page", context);
                                    }
                                }

                                break;
                            case "BannerListPage":

                                if(null!=params){
                                    String title=params.optString("Title");
                                    String key=params.optString("Key");
                                    String flowId=params.optString("FlowId");

                                    if (!TextUtils.isEmpty(flowId) && !TextUtils.isEmpty(flowId)){
                                        // Title may be empty; Key is wrapped in an AdData object
                                        // that is attached to the advertise info.
                                        AdvertiseInfo advertiseInfo=new AdvertiseInfo();
                                        advertiseInfo.setTitle(title);
                                        advertiseInfo.setFlowId(flowId);
                                        AdvertiseInfo.AdData adData=new AdvertiseInfo.AdData();
                                        adData.setKey(key);
                                        advertiseInfo.setData(adData);
                                        // Flags of -1 skip withFlags in the Serializable overload,
                                        // whose check is >= 0, and the list is started with
                                        // request code 0.
                                        RouteHelper.navigateByUserStatus(advertiseInfo, "/projectlist/advertiseproject", -1, 0,context);
                                    }
                                }

                                break;

                            case "ProjectElitePage":

                                // No extras are sent, and -1 keeps the default flags.
                                RouteHelper.navigateByUserStatus(null, "/projectlist/eliteproject", -1, context);

                                break;

                            case "ColumnProjectPage":

                                if(null!=params){

                                    String prefectureTitle = params.optString("PrefectureTitle");
                                    String prefectureId = params.optString("PrefectureId");

                                    // Here brand_id falls back to 0 when PrefectureId is missing
                                    // or not numeric, not -1 as in the detail and general-column
                                    // cases.
                                    int brand_id=0;
                                    try{
                                        brand_id=Integer.parseInt(prefectureId);
                                    }catch (Exception ignore){
                                        ignore.printStackTrace();
                                    }

                                    Bundle bundle=new Bundle();
                                    bundle.putInt("brand_id", brand_id);
                                    bundle.putString("brand_title", prefectureTitle);
                                    RouteHelper.navigateByUserStatus(bundle, "/projectlist/brandColumnProject", -1, context);
                                }

                                break;

                            case "ProjectConsultantRecommendPage":

                                RouteHelper.navigateByUserStatus(null, "/projectlist/recommendproject", -1, context);

                                break;

                            case "ProjectTopListPage":

                                if(null!=params){
                                    // An absent Type is passed on as the empty string under TYPE.
                                    String type = params.optString("Type");

                                    Bundle bundle=new Bundle();
                                    bundle.putString("TYPE", type);
                                    RouteHelper.navigateByUserStatus(bundle, "/projectlist/topproject", -1, context);
                                }

                                break;

                            case "ProjectDailyPage":

                                RouteHelper.navigateByUserStatus(null, "/projectlist/dailyproject", -1, context);

                                break;

                            case "ProjectConsultantSubscribePage":

                                RouteHelper.navigateByUserStatus(null, "/projectlist/agentsubproject", -1, context);

                                break;

                            case "GeneralProjectPage":

                                if(null!=params){

                                    String prefectureTitle = params.optString("PrefectureTitle");
                                    String prefectureId = params.optString("PrefectureId");
                                    String prefectureUrl = params.optString("PrefectureUrl");
                                    String requestParams = params.optString("RequestParams");
                                    String searchKeyword = params.optString("SearchKeyword");

                                    // Falls back to -1 when PrefectureId is not numeric; the other
                                    // fields pass through as strings, empty when absent.
                                    int brand_id=-1;
                                    try{
                                        brand_id=Integer.parseInt(prefectureId);
                                    }catch (Exception ignore){
                                        ignore.printStackTrace();
                                    }
                                    Bundle bundle=new Bundle();
                                    bundle.putInt("brand_id", brand_id);
                                    bundle.putString("BUNDLE_KEY_TITLE", prefectureTitle);
                                    bundle.putString("request_url", prefectureUrl);
                                    bundle.putString("BUNDLE_KEY_REQUEST_DATA", requestParams);
                                    bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", searchKeyword);
                                    RouteHelper.navigateByUserStatus(bundle, "/projectlist/generalcolumn", -1, context);
                                }

                                break;

                            case "ArrangeTimePage":
                                // Only non-investors are sent to the available-time screen, with
                                // "type_setting" as the EXTRA value and no status check.
                                if (AppContext.getApplicationLike().isInvestor()) {
                                } else {
                                    Bundle bundle=new Bundle();
                                    bundle.putSerializable("EXTRA","type_setting");
                                    navigateWithBundle(bundle,"/main/founderavailabletime",context);
                                }
                                break;

                            case "PersonalTab":
                            case "FindTab":
                            case "ProjectTab":
                            case "MessageTab":
                            case "MeetingTab":
                                // Tab targets receive the whole jump JSON back as a string so the
                                // tab host can dispatch it again. FindTab goes through the status
                                // gate to the RSS field page, while the other tabs go straight to
                                // home with CLEAR_TOP.
                                Bundle bundle=new Bundle();
                                if (pageName.equals("FindTab")) {
                                    bundle.putString("BUNDLE_KEY_HANDLE_JUMP", jumpData.toString());
                                    navigateByUserStatus(bundle,"/main/rssfield",Intent.FLAG_ACTIVITY_CLEAR_TOP,context);
                                }else {
                                    bundle.putString("BUNDLE_KEY_HANDLE_JUMP", jumpData.toString());
                                    navigateWithFlags(bundle, "/main/home",Intent.FLAG_ACTIVITY_CLEAR_TOP,context);
                                }
                                break;
                            case "WindTab":
                                Bundle windBundle=new Bundle();
                                // WindTab only marks the bundle with a fixed value for the home
                                // screen; no jump JSON is forwarded.
                                windBundle.putString("BUNDLE_KEY_WIND_JUMP","wind");
                                navigateWithFlags(windBundle,"/main/home",Intent.FLAG_ACTIVITY_CLEAR_TOP,context);
                                break;
                            case "MessagePage":
                                if(null!=params){
                                    String projectId=params.optString("ProjectId");
                                    String projectName=params.optString("ProjectName");
                                    String groupId=params.optString("GroupId");

                                    if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName) && !TextUtils.isEmpty(groupId)){
                                        MessageGroup messageGroup=new MessageGroup();
                                        // A non-numeric GroupId or ProjectId throws
                                        // NumberFormatException here; the outer catch logs it and
                                        // the method returns false without navigating, for example
                                        // with GroupId "12a".
                                        messageGroup.setGroupId(Long.parseLong(groupId));
                                        messageGroup.setProjectId(Integer.parseInt(projectId));
                                        messageGroup.setName(projectName);

                                        Bundle messagebundle=new Bundle();
                                        messagebundle.putSerializable("EXTRA",messageGroup);
                                        RouteHelper.navigateByUserStatus(messagebundle,"/main/projectmessage",-1,context);
                                    }
                                }
                                break;
                            case "UserInfoPage":
                                // Goes straight to the personal information route with no extras
                                // and no status check.
                                RouteHelper.navigateWithBundle(null,"/main/myinformationactivity",context);
                                break;

                            case "MeetingFeedbackPage":

                                if(null!=params){
                                    String meetingInfo=params.optString("MeetingInfo");

                                    // The MeetingInfo JSON string is parsed first; nothing opens
                                    // when parsing yields null.
                                    MeetingInfo meetingInfoEntity= JsonUtils.fromExposedJson(MeetingInfo.class,meetingInfo);
                                    if(meetingInfoEntity!=null){
                                        if(AppContext.getApplicationLike().isInvestor()){
                                            Bundle meetingbundle=new Bundle();
                                            // The founder-feedback list reads a list of FeedbackMeetingInfo under "EXTRA".
                                            java.util.ArrayList<com.quaronix.base.android.model.FeedbackMeetingInfo> feedbackMeetings=new java.util.ArrayList<>();
                                            // Investors get the same JSON parsed again as a
                                            // FeedbackMeetingInfo and sent in a one-element list.
                                            feedbackMeetings.add(JsonUtils.fromExposedJson(com.quaronix.base.android.model.FeedbackMeetingInfo.class,meetingInfo));
                                            meetingbundle.putSerializable("EXTRA",feedbackMeetings);
                                            RouteHelper.navigateWithBundle(meetingbundle,"/meetinglist/founderMeetingFeedbackList",context);
                                        }else{
                                            Bundle meetingbundle=new Bundle();
                                            meetingbundle.putSerializable("EXTRA",meetingInfoEntity);
                                            // Non-investors open the feedback Activity by class
                                            // with a plain Intent, so no ARouter routing or slide
                                            // transition is applied.
                                            context.startActivity(new Intent(context, com.quaronix.meeting.meetinglist.activity.feedback.MeetingFeedbackActivity.class).putExtras(meetingbundle));
                                        }
                                    }
                                }

                                break;

                            case "SubscribeListPage":

                                if(null!=params){
                                    String rssType=params.optString("RssType");
                                    String rssLabel=params.optString("RssLabel");
                                    String source=params.optString("Source");

                                    // Type, label and source must all be non-empty. The label info
                                    // travels as its own extra beside the RSS info, and source
                                    // goes under EXTRA as a string.
                                    if(!TextUtils.isEmpty(rssType) && !TextUtils.isEmpty(rssLabel) && !TextUtils.isEmpty(source)){
                                        RssInfo rssInfo=new RssInfo();
                                        rssInfo.setType(rssType);
                                        RssInfo.RssLabelInfo rssLabelInfo=new RssInfo.RssLabelInfo();
                                        rssLabelInfo.setLabel(rssLabel);

                                        Bundle rssbundle=new Bundle();
                                        rssbundle.putSerializable("BUNDLE_KEY_RSS_INFO",rssInfo);
                                        rssbundle.putSerializable("BUNDLE_KEY_RSSLABEL_INFO",rssLabelInfo);
                                        rssbundle.putString("EXTRA",source);
                                        RouteHelper.navigateWithBundle(rssbundle,"/projectlist/projectfind",context);
                                    }
                                }


                                break;
                            case "VerifyPage":
                                // navigateToPath catches its own errors, so this case returns true
                                // even if that launch fails.
                                RouteHelper.navigateToPath("/logincertificate/accountverify", context);
                                break;
                            case "JsWebViewPage":

                                if(null!=params){
                                    String url=params.optString("Url");
                                    // The right-bar title and link default to "" when absent.
                                    String rightTitle=params.optString("RightBarTitle","");
                                    String rightUrlPath=params.optString("RightBarLinkUrl","");

                                    // The web page opens only with a non-empty Url; the optional
                                    // Data object is forwarded as serialized JSON text.
                                    if(!TextUtils.isEmpty(url)){

                                        Bundle webBundle=new Bundle();
                                        webBundle.putString("BUNDLE_KEY_WEB_URL",url);
                                        webBundle.putString("BUNDLE_KEY_WEB_RIGHT_URL",rightUrlPath);
                                        webBundle.putString("BUNDLE_KEY_WEB_RIGHT_TEXT",rightTitle);

                                        JSONObject data=params.optJSONObject("Data");

                                        if(null!=data){
                                            webBundle.putString("BUNDLE_KEY_WEB_LOCAL_DATA",data.toString());
                                        }

                                        RouteHelper.navigateByUserStatus(webBundle, "/main/webiewforjs", -1, context);
                                    }

                                }

                                break;
                            case "MeetingFeedbackSuccessPage":

                                if(null!=params){
                                    String projectId=params.optString("ProjectId");
                                    String fromSource=params.optString("FromSource");

                                    Bundle successbundle=new Bundle();
                                    successbundle.putString("EXTRA",projectId);
                                    successbundle.putString("BUNDLE_KEY_PROJECT_NAME","feedback");
                                    // After the success page is started, the calling screen is
                                    // finished. That cast needs an Activity context; otherwise the
                                    // outer catch logs the error and false is returned although
                                    // navigation was already attempted.
                                    RouteHelper.navigateByUserStatus(successbundle,"/arrangemeeting/meeting_success",-1,context);
                                    ((Activity) context).finish();
                                }

                                break;
                            case "ManualCC":
                                Bundle ccBundle=new Bundle();
                                // The CC page opens even without params; "cc" is set only for
                                // non-empty content.
                                if(null!=params && !TextUtils.isEmpty(params.optString("content"))) {
                                    ccBundle.putString("cc", params.optString("content"));
                                }
                                navigateWithBundle(ccBundle,"/main/submit_cc",context);
                                break;
                            case "UpDetailPage":
                                if(null!=params){
                                    String outId=params.optString("OutId");
                                    String url=params.optString("Url");
                                    String source=params.optString("FromSource");

                                    // OutId, Url and FromSource are not validated; absent ones are
                                    // sent as empty strings.
                                    Bundle upBundle=new Bundle();
                                    upBundle.putString("BUNDLE_KEY_OUT_ID",outId);
                                    upBundle.putString("BUNDLE_KEY_UP_URL",url);
                                    upBundle.putString("BUNDLE_KEY_UP_SOURCE",source);

                                    navigateByUserStatus(upBundle,"/projectdetail/lib/page",-1,context);
                                }

                                break;
                            case "DomainTagPage":
                                Bundle tagBundle=new Bundle();
                                // A non-numeric TagId is caught locally, so neither tagid nor
                                // tabType is set, but the tag page still opens; for example, "7"
                                // sets tagid 7.
                                if (null!=params && !TextUtils.isEmpty(params.optString("TagId"))) {
                                    try {
                                        int tagid = Integer.parseInt(params.optString("TagId"));
                                        String tabType = params.optString("TabType");
                                        tagBundle.putInt("tagid", tagid);
                                        tagBundle.putString("tabType", tabType);
                                    } catch (NumberFormatException ignore) {
                                        ignore.printStackTrace();
                                    }
                                }
                                RouteHelper.navigateWithBundle(tagBundle, "/atlas/detailpag", context);
                                break;
                            default:
                                // Unknown page names return false at once, bypassing the flag
                                // below.
                                return false;
                        }
                        // Every matched case reaches here, including those whose params checks
                        // fail and launch nothing, so true means the page name was recognised, not
                        // that a screen opened.
                        isSchemeMatch = true;
                    }
                } catch (Exception e) {
                    // Exceptions such as a failed id parse or Activity cast are logged at info
                    // level and leave the result false.
                    Log.i("jump native", e.toString());
                }
            }
        }

        return isSchemeMatch;
    }

    public static void openWebPage(Context context,String webURL){
        // These convenience overloads chain to the four-argument form, defaulting source to null
        // and is_straight_exit to false.
        openWebPage(context,webURL,false);

    }
    public static void openWebPage(Context context,String webURL,boolean is_straight_exit){
        openWebPage(context,webURL,null,is_straight_exit);
    }

    public static void openWebPage(Context context,String webURL,String source){
        openWebPage(context,webURL,source,false);
    }
    public static void openWebPage(Context context,String webURL,String souce,boolean is_straight_exit){
        // A null or empty URL opens nothing.
        if(!TextUtils.isEmpty(webURL)){

            Bundle webBundle=new Bundle();
            webBundle.putString("BUNDLE_KEY_WEB_URL",webURL);
            // Source is added only when non-empty and is_straight_exit only when true, so the
            // receiving page sees a missing key in the default case.
            if(!TextUtils.isEmpty(souce)) {
                webBundle.putString("BUNDLE_KEY_WEB_SOURCE", souce);
            }
            if (is_straight_exit) {
                webBundle.putBoolean("is_straight_exit",is_straight_exit);
            }
                RouteHelper.navigateWithBundle(webBundle, "/main/webiewforjs",context);
        }
    }
    /**
     * For-result variant: it carries no source and goes through navigateForResult, so the context
     * must be an Activity.
     */
    public static void openWebPage(Context context,String webURL,int reqCode,boolean is_straight_exit) {
        if (!TextUtils.isEmpty(webURL)) {

            Bundle webBundle = new Bundle();
            webBundle.putString("BUNDLE_KEY_WEB_URL", webURL);
            if (is_straight_exit) {
                webBundle.putBoolean("is_straight_exit", is_straight_exit);
            }
            RouteHelper.navigateForResult(webBundle, "/main/webiewforjs", reqCode, context);
        }

    }

}
