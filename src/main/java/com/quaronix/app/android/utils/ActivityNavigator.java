/*
 * Builds explicit Intents for the app's screens, packs their arguments under the string keys the
 * target activities read, starts them and plays a right-to-left slide animation. Many routes pass
 * through startActivityIfApproved or startActivityForResultIfApproved. These read the current user
 * status at call time and either open the requested screen or send the user to a
 * certification-related screen instead. Every helper that applies the slide transition, finishes a
 * caller or starts for a result casts its Context to Activity, so those callers must pass an
 * Activity. expandTouchArea is a standalone view helper that enlarges a child's tappable area
 * through its parent.
 */
package com.quaronix.app.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.flow.FounderAvailableTimeActivity;
import com.quaronix.app.android.activity.message.ProjectMessageActivity;
import com.quaronix.app.android.activity.message.SystemMessageActivity;
import com.quaronix.app.android.activity.user.AboutActivity;
import com.quaronix.app.android.activity.user.EvaluationConsultantActivity;
import com.quaronix.app.android.activity.user.InvestorCaseActivity;
import com.quaronix.app.android.activity.user.MyInformationActivity;
import com.quaronix.app.android.activity.user.PushSettingActivity;
import com.quaronix.app.android.activity.user.UserInfoActivity;
import com.quaronix.app.android.activity.user.UserInfoEditActivity;
import com.quaronix.app.android.activity.user.UserProfileActivity;
import com.quaronix.app.android.activity.user.WorkBenchActivity;
import com.quaronix.app.android.activity.webview.WebViewActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.app.android.search.activity.ProjectSearchActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.UserInformationItem;
import com.quaronix.logincertificate.CertificateIdentityActivity;
import com.quaronix.logincertificate.VerifyingActivity;
import com.quaronix.meeting.meetingarrange.activity.MeetingArrangeActivity;
import com.quaronix.meeting.meetinglist.activity.feedback.FounderMeetingFeedbackListActivity;
import com.quaronix.meeting.meetinglist.activity.feedback.MeetingFeedbackListActivity;
import com.quaronix.meeting.meetinglist.model.FounderFeedbackMeetingInfo;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields and only static methods, so each helper depends only on its arguments and on the
 * user status it reads when called.
 */
public class ActivityNavigator {

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK and skips the slide transition, so unlike most helpers here it
     * never casts the context and works from a non-Activity context.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a "package:" URI from this app's package name, which tells the details-settings
        // action which app's page to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Extras are copied only when non-null. The caller is finished after the start and the
     * transition, so the new screen is already launched when it goes away. With shouldFinish true,
     * the context must be an Activity or the cast throws ClassCastException.
     */
    public static void startActivityAndMaybeFinish(Context context, Class<?> cls, Bundle extras, boolean shouldFinish) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
        // Each helper that calls this needs an Activity context, because applySlideTransition
        // casts it.
        applySlideTransition(context);
        if (shouldFinish) {
            ((Activity) context).finish();
        }
    }

    public static void startActivityAndMaybeFinishWithSource(Context context, Class<?> cls, Bundle extras, boolean shouldFinish, String source) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Written after putExtras, so this value replaces any "sourceForCount" already present in
        // extras.
        intent.putExtra("sourceForCount", source);
        context.startActivity(intent);
        applySlideTransition(context);
        if (shouldFinish) {
            ((Activity) context).finish();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    public static void startActivityWithContent(Context context, Class<?> cls, String content) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("content", content);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * Goes through the approval gate, so for a user who is not approved the info screen is never
     * opened and these arguments are dropped.
     */
    public static void startUserInfo(Context context, Serializable serializable, String projectId, String agentId, boolean isFromClick, String from) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("agentId", agentId);
        intent.putExtra("consultInfo", serializable);
        intent.putExtra("ifShowMessage", isFromClick);
        intent.putExtra("sourceForCount", from);
        startActivityIfApproved(context, intent);
    }

    /**
     * Always tags the launch with sourceForCount "HTML"; startProjectDetailWithSource is the
     * variant that takes a caller-chosen source.
     */
    public static void startProjectDetail(Context context, ProjectInfo projectInfo) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", projectInfo);
        bundle.putString("sourceForCount", "HTML");
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    public static void startProjectDetailWithSource(Context context, ProjectInfo projectInfo, String from) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", projectInfo);
        bundle.putString("sourceForCount", from);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    public static void startProjectDetailWithAgent(Context context, ProjectInfo projectInfo, String from, String agentId) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        // A null or empty agentId is stored as 0. Otherwise it is parsed, so "42" becomes 42,
        // while a non-numeric value such as "abc" throws NumberFormatException before any
        // navigation.
        bundle.putInt("agent_id", TextUtils.isEmpty(agentId) ? 0 : Integer.parseInt(agentId));
        bundle.putSerializable("EXTRA", projectInfo);
        bundle.putString("sourceForCount", from);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    /**
     * Always launches ProjectDetailActivity whatever cls is. cls only travels as the "EXTRA_CLASS"
     * extra for the detail screen to read, and it can be attached because Class is Serializable.
     */
    public static void startProjectDetailWithClass(Context context, String source, String from, String shareID, ProjectInfo projectInfo, Class cls) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", projectInfo);
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", source);
        bundle.putString("sourceForCount", from);
        bundle.putString("BUNDLE_KEY_SHARE_ID", shareID);
        intent.putExtra("EXTRA_CLASS", cls);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    /**
     * Argument mapping to keep in mind: from is stored under BUNDLE_KEY_PROJECT_DETAIL_SOURCE and
     * source under sourceForCount, the opposite pairing from startProjectDetailWithClass's
     * parameter names.
     */
    public static void startProjectDetailForResult(Context context, ProjectInfo projectInfo, String from, String shareId, String source, int requestCode) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", projectInfo);
        bundle.putString("BUNDLE_KEY_SHARE_ID", shareId);
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", from);
        bundle.putString("sourceForCount", source);
        intent.putExtras(bundle);
        // A result is delivered only when the user is approved. Other statuses open a
        // certification screen with a plain startActivity, so no result arrives for requestCode.
        startActivityForResultIfApproved(context, intent, requestCode);
    }

    public static void startProjectDetailWithClassForResult(Context context, ProjectInfo projectInfo, Class cls, int requestCode) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", projectInfo);
        intent.putExtra("EXTRA_CLASS", cls);
        intent.putExtras(bundle);
        startActivityForResultIfApproved(context, intent, requestCode);
    }

    /**
     * No approval check and no empty-URL check here, unlike the WebViewForJs helpers below. The
     * URL is stored under the generic "EXTRA" key.
     */
    public static void startWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    public static void startEvaluationConsultant(Context context) {
        Intent intent = new Intent(context, EvaluationConsultantActivity.class);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * The list is attached as a single Serializable value under "EXTRA". This works because
     * ArrayList is Serializable, and it is why the parameter is ArrayList rather than List.
     */
    public static void startFounderMeetingFeedbackList(Context context, ArrayList<FeedbackMeetingInfo> meetingList) {
        Intent intent = new Intent(context, FounderMeetingFeedbackListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", meetingList);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    public static void startMeetingFeedbackList(Context context, ArrayList<FounderFeedbackMeetingInfo> meetingList) {
        Intent intent = new Intent(context, MeetingFeedbackListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", meetingList);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * Passes -1 as brandId so "brand_id" is left out, which lets the receiver tell "no brand"
     * apart from a brand id of 0.
     */
    public static void startMeetingArrange(Context context, AvailableInfo avaliableInfo, String investorState, String projectName, String source, List<ProjectInfo> list) {
        startMeetingArrangeForResult(context, avaliableInfo, investorState, projectName, source, list, -1);
    }

    /**
     * A negative brandId leaves "brand_id" out of the bundle; 0 and above are stored. A null or
     * empty list also leaves its key out, so the receiver sees a missing key rather than an empty
     * list.
     */
    public static void startMeetingArrangeForResult(Context context, AvailableInfo avaliableInfo, String investorState, String projectName, String source, List<ProjectInfo> list, int brandId) {
        Intent intent = new Intent(context, MeetingArrangeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("sourceForCount", source);
        bundle.putSerializable("BUNDLE_KEY_AVAILABLE_TIME", avaliableInfo);
        // investorState rides under the generic "EXTRA" key, while the other values use named
        // keys.
        bundle.putSerializable("EXTRA", investorState);
        bundle.putSerializable("BUNDLE_KEY_PROJECT_NAME", projectName);
        // The boundary is at -1: brandId 0 is stored, and -1 or lower is not.
        if (brandId > -1) {
            bundle.putInt("brand_id", brandId);
        }
        if (list != null && list.size() > 0) {
            // The cast is needed because List is not declared Serializable. It succeeds only if
            // the caller's concrete list class implements Serializable, such as ArrayList.
            bundle.putSerializable("BUNDLE_KEY_SIMILAR_PROJECT", (Serializable) list);
        }

        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * from is stored under "EXTRA". This screen is opened without the approval gate.
     */
    public static void startFounderAvailableTime(Context context, String from) {
        Intent intent = new Intent(context, FounderAvailableTimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", from);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    public static void startAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * Both URLs go under separate keys, with the main URL under "EXTRA" and the license URL under
     * its own key. Either may be null.
     */
    public static void startUserProfile(Context context, String url, String licenseUrl) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", url);
        bundle.putSerializable("BUNDLE_KEY_LICENSE_URL", licenseUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * Gated, so an unapproved user is redirected and the URL is dropped.
     */
    public static void startWorkBench(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA", url);
        Intent intent = new Intent(context, WorkBenchActivity.class);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    public static void startPushSetting(Context context) {
        Intent intent = new Intent(context, PushSettingActivity.class);
        startActivityIfApproved(context, intent);
    }

    public static void startInvestorCase(Context context) {
        Intent intent = new Intent(context, InvestorCaseActivity.class);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * Skips the approval gate and takes an Activity directly, so the edit screen always opens and
     * its result returns to that activity's onActivityResult under requestCode.
     */
    public static void startUserInfoEditForResult(Activity activity, UserInformationItem user, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", user);
        Intent intent = new Intent(activity, UserInfoEditActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        applySlideTransition(activity);
    }

    /**
     * The caller supplies the whole bundle, so the keys the edit screen reads are decided at each
     * call site.
     */
    public static void startUserInfoEdit(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * Gated. The caller's bundle is forwarded unchanged to the share screen.
     */
    public static void startShareProject(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, ShareProjectActivity.class);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    /**
     * A null or empty URL does nothing at all, with no screen and no transition. The same check
     * guards the next two variants.
     */
    public static void startWebViewForJsIfNotEmpty(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewForJsActivity.class);
            intent.putExtra("BUNDLE_KEY_WEB_URL", url);
            context.startActivity(intent);
            applySlideTransition(context);
        }
    }

    public static void startWebViewForJsStraightExit(Context context, String url, boolean isStraightExit) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewForJsActivity.class);
            intent.putExtra("BUNDLE_KEY_WEB_URL", url);
            // Read by the web screen under "is_straight_exit". The method otherwise matches
            // startWebViewForJsIfNotEmpty.
            intent.putExtra("is_straight_exit", isStraightExit);
            context.startActivity(intent);
            applySlideTransition(context);
        }
    }

    public static void startWebViewForJsWithSource(Context context, String url, String source) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewForJsActivity.class);
            intent.putExtra("BUNDLE_KEY_WEB_URL", url);
            intent.putExtra("BUNDLE_KEY_WEB_SOURCE", source);
            context.startActivity(intent);
            applySlideTransition(context);
        }
    }

    /**
     * Unlike the other WebViewForJs helpers, this one has no empty-URL check and goes through the
     * approval gate. rightText and rightUrl are stored as given, including null.
     */
    public static void startWebViewForJsWithRight(Context context, String url, String source, String rightText, String rightUrl) {
        Intent intent = new Intent(context, WebViewForJsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_WEB_RIGHT_TEXT", rightText);
        bundle.putString("BUNDLE_KEY_WEB_RIGHT_URL", rightUrl);

        bundle.putString("BUNDLE_KEY_WEB_URL", url);
        bundle.putString("BUNDLE_KEY_WEB_SOURCE", source);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    public static void startCertificateIdentity(Context context) {
        Intent intent = new Intent(context, CertificateIdentityActivity.class);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * The key is spelled "KEY_CERTIFY_SOURC" and must match exactly what the receiving screen
     * reads. The approval gate always passes 0 as from.
     */
    public static void startMyInformationForCertify(Context context, int from) {
        Intent intent = new Intent(context, MyInformationActivity.class);
        intent.putExtra("KEY_CERTIFY_SOURC", from);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    public static void startVerifying(Context context, int from) {
        Intent intent = new Intent(context, VerifyingActivity.class);
        intent.putExtra("KEY_CERTIFY_SOURC", from);
        context.startActivity(intent);
        applySlideTransition(context);
    }

    /**
     * startSrc is stored under the key "type", not under a key named after the parameter.
     */
    public static void startProjectSearch(Context context, String upSource, String startSrc) {
        Intent intent = new Intent(context, ProjectSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("up_source", upSource);
        bundle.putString("type", startSrc);
        intent.putExtras(bundle);
        startActivityIfApproved(context, intent);
    }

    public static void startMyInformationWithType(Context context, String type) {
        Intent intent = new Intent(context, MyInformationActivity.class);
        intent.putExtra("type", type);
        startActivityIfApproved(context, intent);
    }

    /**
     * Central approval gate. Only STATUS_REVIEWED opens the given intent. Every redirect discards
     * the intent, so the requested screen is not opened after certification. A status matching
     * none of the branches does nothing, with no screen and no transition.
     */
    public static void startActivityIfApproved(Context context, Intent intent) {
        int userStatus = AppContext.getApplicationLike().getUserStatus();
        // The reviewed branch is the only one that applies the slide transition directly.
        // Redirects get theirs inside the helper they call.
        if (userStatus == UserInfo.STATUS_REVIEWED) { // 用户已认证
            context.startActivity(intent);
            applySlideTransition(context);
        } else if (userStatus == UserInfo.STATUS_NOT_REVIEW) { // 用户未认证
            startCertificateIdentity(context);
        } else if (userStatus == UserInfo.STATUS_REVIEWING || userStatus == UserInfo.STATUS_PASS_REVIEWED || userStatus == UserInfo.STATUS_VALIDATION) { // 用户认证中
            startMyInformationForCertify(context, 0);
        } else if (userStatus == UserInfo.STATUS_CLOSURE) {
            startVerifying(context, 0);
        }
    }

    /**
     * Same redirects as startActivityIfApproved but without the approved branch. For a reviewed
     * user, or any unmatched status, it does nothing.
     */
    public static void navigateByUserStatus(Context context) {
        int userStatus = AppContext.getApplicationLike().getUserStatus();
        if (userStatus == UserInfo.STATUS_NOT_REVIEW) { // 用户未认证
            startCertificateIdentity(context);
        } else if (userStatus == UserInfo.STATUS_REVIEWING || userStatus == UserInfo.STATUS_PASS_REVIEWED || userStatus == UserInfo.STATUS_VALIDATION) { // 用户认证中
            startMyInformationForCertify(context, 0);
        } else if (userStatus == UserInfo.STATUS_CLOSURE) {
            startVerifying(context, 0);
        }
    }

    /**
     * Same branching as startActivityIfApproved. Only the approved branch starts for a result, and
     * it casts context to Activity to do so. The redirect branches use plain starts, so
     * requestCode is unused there.
     */
    public static void startActivityForResultIfApproved(Context context, Intent intent, int requestCode) {
        int userStatus = AppContext.getApplicationLike().getUserStatus();
        if (userStatus == UserInfo.STATUS_REVIEWED) { // 用户已认证
            ((Activity) context).startActivityForResult(intent, requestCode);
            applySlideTransition(context);
        } else if (userStatus == UserInfo.STATUS_NOT_REVIEW) { // 用户未认证
            startCertificateIdentity(context);
        } else if (userStatus == UserInfo.STATUS_REVIEWING || userStatus == UserInfo.STATUS_PASS_REVIEWED || userStatus == UserInfo.STATUS_VALIDATION) { // 用户认证中
            startMyInformationForCertify(context, 0);
        } else if (userStatus == UserInfo.STATUS_CLOSURE) {
            startVerifying(context, 0);
        }
    }

    /**
     * overridePendingTransition only takes effect when called right after startActivity or finish.
     * That is why every helper calls this immediately after starting.
     */
    public static void applySlideTransition(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /**
     * Enlarges the view's touch target by the given pixel amounts on each side, delegating through
     * its parent. The view must already have a View parent, because the cast runs before posting.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            // The work is posted to the parent's queue so it runs after the current layout pass,
            // when getHitRect reports real bounds rather than zeros.
            @Override
            public void run() {
                Rect rect = new Rect();
                // Forces the view enabled, so a disabled view becomes enabled whenever its touch
                // area is expanded.
                view.setEnabled(true);
                view.getHitRect(rect);
                // top and left are subtracted and bottom and right are added, so each argument
                // grows the area outward. For example, hit rect (10,10,50,50) with 20 on every
                // side becomes (-10,-10,70,70).
                rect.top -= top;
                rect.bottom += bottom;
                rect.left -= left;
                rect.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                // The parent is rechecked when the runnable runs. A parent holds only one
                // TouchDelegate, so expanding two children of the same parent keeps only the last
                // one.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * bundle may be null. "state" and "sourceForCount" are written after it, so a non-empty
     * messType or sourceForCount overrides the bundle's value for that key. An empty one leaves
     * the bundle's value in place.
     */
    public static void startProjectMessage(Activity activity, Bundle bundle, int requestCode, String messType, String sourceForCount) {
        Intent intent = new Intent(activity, ProjectMessageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!TextUtils.isEmpty(messType)) {
            intent.putExtra("state", messType);
        }

        if (!TextUtils.isEmpty(sourceForCount)) {
            intent.putExtra("sourceForCount", sourceForCount);
        }
        startActivityForResultIfApproved(activity, intent, requestCode);
    }

    /**
     * Gated like every message route, so an unapproved user never reaches the system messages and
     * no result comes back for requestCode.
     */
    public static void startSystemMessage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SystemMessageActivity.class);
        startActivityForResultIfApproved(activity, intent, requestCode);
    }

    /**
     * Forwards the incoming intent's extras to MainActivity and finishes the caller. A null
     * fromIntent, or one without extras, opens MainActivity with no extras.
     */
    public static void startMainActivityWithIntentExtras(Context context, Intent fromIntent) {
        Bundle extras = fromIntent != null ? fromIntent.getExtras() : null;
        startActivityAndMaybeFinish(context, MainActivity.class, extras, true);
    }

}
