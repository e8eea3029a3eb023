/*
 * Settings screen with links to push settings and About, a logout action, and a switch for syncing
 * meetings to the calendar. refreshSyncState sets the switch from a per-user preference below API
 * 19, or from the calendar app-op checks on API 19 and above, and disables it for users who are
 * not reviewed. The switch's listener branches by API level, using a confirmation dialog, a
 * runtime permission request, or a dialog that leads to the app settings, and these paths end in
 * saveSyncSetting. The inBackground flag is set on pause, saved across recreation and cleared 500
 * ms after resume, and it makes the API 23+ branch ignore switch changes.
 */
package com.quaronix.app.android.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.im.sdk.LoginBusiness;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

public class InvestorSettingFragment extends BaseFragment implements View.OnClickListener {
    RelativeLayout projectPushLayout;
    SwitchButton syncSwitch;
    RelativeLayout aboutLayout;
    TextView quitButton;
    /**
     * True from onPause until 500 ms after the next onResume; while it is true, onCheckedChanged
     * on API 23+ returns without acting.
     */
    private boolean inBackground;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Request code passed to requestPermissionsSafely for the two calendar permissions.
     */
    private static final int CALENDAR_PERMISSION_REQUEST = 17;
    private static final String BACKGROUND_STATE_KEY = "is_into_background";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag means a recreated fragment still applies the short ignore window
        // after its first resume.
        if (savedInstanceState != null) {
            inBackground = savedInstanceState.getBoolean(BACKGROUND_STATE_KEY, false);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investor_setting, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 2 * 250 gives a 500 ms window after resume before switch changes are acted on again.
        if (inBackground) {
            // 恢复后短暂忽略开关回调
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inBackground = false;
                }
            }, 2 * 250);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping pending callbacks first stops a reset queued by an earlier resume from clearing
        // the flag after this pause.
        handler.removeCallbacksAndMessages(null);
        inBackground = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BACKGROUND_STATE_KEY, inBackground);
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in initViews reach here; other ids fall through
        // without effect.
        switch (v.getId()) {
            case R.id.projectPushLayout:
                ActivityNavigator.startPushSetting(getActivity());
                break;
            case R.id.aboutLayout:
                ActivityNavigator.startAbout(getActivity());
                break;
            case R.id.quit_button:
                logout();
                break;
        }
    }


    private void initViews(View view) {
        projectPushLayout = (RelativeLayout) view.findViewById(R.id.projectPushLayout);
        syncSwitch = (SwitchButton) view.findViewById(R.id.switcher);
        aboutLayout = (RelativeLayout) view.findViewById(R.id.aboutLayout);
        quitButton = (TextView) view.findViewById(R.id.quit_button);

        projectPushLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        quitButton.setOnClickListener(this);

        // Also sets the switch state and attaches the sync listener, so the switch works only
        // after this runs.
        refreshSyncState();
    }

    /**
     * Ends the IM session, clears notifications and records a LOGOUT event. It then queues a block
     * that saves the current detector with its computed duration, disables both stores, clears all
     * stored info, opens the login screen and exits.
     */
    private void logout() {
        LoginBusiness.logout(null);
        NotifyManager.getInstance().clearAll(getActivity());
        detectorStore.createWithType("LOGOUT");
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                if (currentDetector != null) {
                    computeDuration();
                    currentDetector.setDuration(duration + "");
                    detectorStore.saveSafely(currentDetector);
                }
            }
        });
        detectorStore.setEnabled(false);
        appHelper.setEnabled(false);
        AppContext.getApplicationLike().clearAllInfo();
        ActivityNavigator.startActivity(getActivity(), UserLoginMainActivity.class);
        AppContext.getApplicationLike().exit();
    }

    public void refreshSyncState() {
        // Users not in STATUS_REVIEWED get an unchecked, disabled switch, and the early return
        // means no change listener is attached for them.
        if (AppContext.getApplicationLike().getUserStatus() != UserInfo.STATUS_REVIEWED) {
            syncSwitch.setChecked(false);
            syncSwitch.setEnabled(false);
            return;
        } else {
            syncSwitch.setEnabled(true);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Per-user key with a default of -1 when no value is stored; only a stored 1 checks
            // the switch, so -1 and 0 both leave it unchecked.
            int swithcState = PreferenceUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), getActivity(), -1);
            syncSwitch.setVisibility(View.VISIBLE);
            if (swithcState == 1) {
                syncSwitch.setChecked(true);
            } else {
                syncSwitch.setChecked(false);
            }
        } else {
            // On API 19 and above the state comes from the app-op checks rather than the
            // preference, and both the read and write calendar ops must pass for the switch to
            // show as on; setCheckedNoEvent keeps this from firing the listener.
            boolean isWritePermissionAllow = AppOpsUtils.checkAppOp(getActivity(), "OP_WRITE_CALENDAR");
            boolean isReadPermissionAllow = AppOpsUtils.checkAppOp(getActivity(), "OP_READ_CALENDAR");
            if (isWritePermissionAllow && isReadPermissionAllow) {
                syncSwitch.setCheckedNoEvent(true);
            } else {
                syncSwitch.setCheckedNoEvent(false);
            }
        }

        syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                // Below API 19, checking shows a non-cancelable tip. The preference becomes 1, and
                // ResponseResult 12 is posted, only from the dialog's onPositive callback. Unchecking
                // writes 0 right away.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    if (isChecked) {
                        MaterialDialog dialog = createSyncTipDialog(getActivity(), "提示", getString(R.string.sync_meeting_tips), new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 1, getActivity());
                                EventBus.getDefault().post(new ResponseResult(12));
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else {
                        PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 0, getActivity());
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The early return leaves the switch showing the user's toggle without
                        // saving anything.
                        if (inBackground) {
                            return;
                        }
                        if (isChecked) {
                            // If permission is granted at once, onGranted silently rechecks the
                            // switch. In onResult, true shows a dialog that points to the settings
                            // screen, and false silently unchecks the switch. The request happens
                            // only when the host is a BaseActivity.
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity) getActivity()).requestPermissionsSafely(CALENDAR_PERMISSION_REQUEST, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                                        new BaseActivity.PermissionCallback() {
                                            @Override
                                            public void onGranted() {
                                                syncSwitch.setCheckedNoEvent(true);
                                            }

                                            @Override
                                            public void onResult(boolean granted) {
                                                if (granted) {
                                                    ((BaseActivity) getActivity()).showPermissionDialog(getString(R.string.tip_sync_calendar_to_setting), "");
                                                } else {
                                                    syncSwitch.setCheckedNoEvent(false);
                                                }
                                            }
                                        }
                                );
                            }
                            // Runs right after the request is issued, before either callback, so
                            // the preference is saved as on whatever the permission outcome, and
                            // the settings screen is not opened.
                            saveSyncSetting(isChecked, false);
                            return;
                        }
                    }
                    // Reached for any change on API 19–22, and for unchecking on API 23+. The
                    // dialog cannot be dismissed, and both onPositive and onNegative save the choice and
                    // open the app settings.
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                    builder.backgroundColor(getActivity().getResources().getColor(R.color.white))
                            .titleColor(getActivity().getResources().getColor(R.color.black))
                            .contentColor(getActivity().getResources().getColor(R.color.main_deep_dark_gray))
                            .positiveColor(getActivity().getResources().getColor(R.color.material_pos_btn))
                            .negativeColor(getActivity().getResources().getColor(R.color.material_pos_btn));
                    builder.title("会议同步功能提醒")
                            .content(R.string.sync_meeting_tips_above);
                    builder.positiveText(android.R.string.ok);
                    builder.theme(Theme.LIGHT);
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            saveSyncSetting(isChecked, true);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            super.onNegative(dialog);
                            saveSyncSetting(isChecked, true);
                        }
                    });
                    MaterialDialog dialog = builder.build();
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

            }
        });
    }

    /**
     * Uses the same colours and light theme as the inline dialog in the listener, with only a
     * positive button; the callback is attached only when one is given.
     */
    public MaterialDialog createSyncTipDialog(Context mContext, String title, String msg, MaterialDialog.ButtonCallback clickListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.backgroundColor(mContext.getResources().getColor(R.color.white))
                .titleColor(mContext.getResources().getColor(R.color.black))
                .contentColor(mContext.getResources().getColor(R.color.main_deep_dark_gray))
                .positiveColor(mContext.getResources().getColor(R.color.material_pos_btn))
                .negativeColor(mContext.getResources().getColor(R.color.material_pos_btn));
        builder.title(title)
                .content(msg);
        builder.positiveText(android.R.string.ok);
        builder.theme(Theme.LIGHT);
        if (clickListener != null) {
            builder.callback(clickListener);
        }
        return builder.build();
    }

    /**
     * Logs a SET_SYNC event and writes the same value to both per-user keys. Example: isChecked
     * false and gotoSetting true give subtype CLOSE, set both keys to 0 for the current user ID,
     * save the event and then open the app settings.
     */
    private void saveSyncSetting(boolean isChecked, boolean gotoSetting) {
        // The event is created before its subtype is set, and it is saved only after both
        // preference writes.
        DetectorInfo info = DetectorInfoManager.getInstance(getActivity()).createWithType("SET_SYNC");
        if (isChecked) {
            info.setSubtype("OPEN");
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 1, getActivity());
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + AppContext.getApplicationLike().getUserID(), 1, getActivity());
        } else {
            info.setSubtype("CLOSE");
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 0, getActivity());
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + AppContext.getApplicationLike().getUserID(), 0, getActivity());
        }
        DetectorInfoManager.getInstance(getActivity()).saveSafely(info);
        if (gotoSetting) {
            ActivityNavigator.openAppSettings(getActivity());
        }
    }


}
