/*
 * Static helpers that open the meeting-arrangement screens. Each one packs its arguments into a
 * Bundle under string keys and attaches it to an Intent for the target activity. It then starts
 * that activity and calls applyTransition so the slide animation replaces the default one. The
 * address, city-and-time and new-address screens are started for a result with the caller's
 * request code, so their answer comes back to the caller's onActivityResult. The success screen is
 * started without a result. The "EXTRA" key carries a different type on each screen, so each
 * receiver must read it with the matching getter.
 */
package com.quaronix.meeting.meetingarrange.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.meeting.meetingarrange.activity.ArrangeMeetingSuccessActivity;
import com.quaronix.meeting.meetingarrange.activity.ChooseAddressActivity;
import com.quaronix.meeting.meetingarrange.activity.NewAddressActivity;
import com.quaronix.meeting.meetingarrange.activity.PickCityAndTimeActivity;

import java.io.Serializable;
import java.util.List;

public class ArrangeMeetingNavigator {

    /*
   * 选择地址页面
  */
    public static void openChooseAddress(Activity activity, String projectId, AvailableInfo available, int state, int tabIndex, int requestCode) {
        Intent intent = new Intent(activity, ChooseAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_AVAILABLE_TIME", available);
        bundle.putString("BUNDLE_KEY_PROJECT_ID", projectId);
        bundle.putInt("state", state);
        bundle.putInt("tab_index", tabIndex);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition affects only the transition just requested, so it must come
        // right after startActivityForResult and not before it.
        applyTransition(activity);
    }

    /*
    * 选择城市时间页面
    */
    public static void openPickCityAndTime(Activity activity, int meetingType, String projectId, AvailableInfo available, int state, int tabIndex, int requestCode) {
        Intent intent = new Intent(activity, PickCityAndTimeActivity.class);
        Bundle bundle = new Bundle();
        // Here "EXTRA" holds an int meeting type; other screens reuse the same key for a String, so
        // the receiver must read the matching type.
        bundle.putInt("EXTRA", meetingType);
        bundle.putString("BUNDLE_KEY_PROJECT_ID", projectId);
        bundle.putSerializable("BUNDLE_KEY_AVAILABLE_TIME", available);
        bundle.putInt("state", state);
        bundle.putInt("tab_index", tabIndex);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        applyTransition(activity);
    }

    /*
     * 地址设置页面
     */
    public static void openNewAddress(Activity activity, String cityName, String projectId, int isAddAddress, int position, String address, int state, int requestCode) {
        Intent intent = new Intent(activity, NewAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA", cityName);
        bundle.putString("BUNDLE_KEY_PROJECT_ID", projectId);
        bundle.putInt("is_add_address", isAddAddress);
        // Position and address are sent only when editing, which means position is at least 0 and
        // isAddAddress is nonzero. For example, isAddAddress 0 with position 3 sends neither key,
        // and isAddAddress 1 with position -1 also sends neither, so the receiver must handle both
        // keys being absent.
        if (position >= 0 && isAddAddress != 0) {
            bundle.putInt("edit_address_position", position);
            bundle.putString("address_of_edit", address);
        }
        bundle.putInt("state", state);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        applyTransition(activity);
    }

    /*
     * 排会成功页面
     */
    public static void openArrangeSuccess(Context context, String content, String projectName, List<ProjectInfo> similarProjectList) {
        Intent intent = new Intent(context, ArrangeMeetingSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", content);
        bundle.putSerializable("BUNDLE_KEY_PROJECT_NAME", projectName);
        // A null or empty list leaves the key out entirely, so the success screen sees no extra
        // rather than an empty list.
        if (null != similarProjectList && similarProjectList.size() > 0) {
            // The list is stored through a cast to Serializable, so a List implementation that is
            // not Serializable throws ClassCastException here.
            bundle.putSerializable("BUNDLE_KEY_SIMILAR_PROJECT", (Serializable) similarProjectList);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
        // applyTransition casts this context to Activity, so callers must pass an Activity; any
        // other Context throws ClassCastException after the screen has already been started.
        applyTransition(context);
    }

    /**
     * 页面跳转动画
     */
    private static void applyTransition(Context context) {
        ((Activity) context).overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

}
