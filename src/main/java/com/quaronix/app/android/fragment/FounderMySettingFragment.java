/*
 * Settings list screen of the main activity's "mine" tab, built as a ListView. The ListView is fed
 * by a ListRefreshAdapter whose SettingViewHolder lays out each row by its position in a
 * string-array resource. The first row shows the user's name and company and logs out on a long
 * press. Rows 1 to 5 open pages through openSettingItem. A row whose text matches the sync_meeting
 * string gets a switch, which stores a per-user sync flag through preferences, calendar permission
 * requests and updateSyncSetting. EventBus registration spans onCreate to onDestroy so that result
 * code 15 can refresh the list.
 */
package com.quaronix.app.android.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.user.FeedBackActivity;
import com.quaronix.app.android.activity.user.SettingActivity;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FounderMySettingFragment extends BaseFragment {

    /**
     * List positions of the clickable rows; bindData and openSettingItem both switch on these
     * values, so reordering the string array moves which page a row opens.
     */
    private static final int ITEM_TYPE_SETTING = 1;
    private static final int ITEM_INSTRUCTION = 2;
    private static final int ITEM_ABOUT = 3;
    private static final int ITEM_FEEDBACK = 4;
    private static final int ITEM_SETTINGS = 5;

    ListView settingsListView;

    private Button backButton;
    private TextView titleView;

    /**
     * Built once per fragment instance and reused when the view is recreated, so it may exist
     * while settingsListView points at a newer view.
     */
    private ListRefreshAdapter<String> adapter = null;

    /**
     * Row labels copied from R.array.founder_settings; SettingViewHolder reads its size to decide
     * which row hides the bottom divider.
     */
    private List<String> settingItems = null;

    /**
     * Kept non-null (empty when unknown) because bindData builds the first row's text and span
     * offsets from their lengths.
     */
    private String userName = "";
    private String userCompany = "";

    /**
     * Request code handed to requestPermissionsSafely when the sync switch asks for calendar
     * access.
     */
    private static final int REQUEST_CALENDAR_PERMISSION = 0x111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down; the handler therefore checks the adapter for null.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investor_my_setting, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to MainActivity, so the fragment must live there; only when tab index 3
        // is current does it pass true to recordProject and refresh the rows, pairing with the
        // false call in onPause.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == 3) {
            recordProject(true, FounderMySettingFragment.class.getSimpleName());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentTab() == 3) {
            recordProject(false, FounderMySettingFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View view) {
        //初始化标题
        backButton = (Button) view.findViewById(com.quaronix.im.R.id.btnBack);
        backButton.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(com.quaronix.base.android.R.id.titleTv);
        titleView.setText("我的");

        settingsListView = (ListView) view.findViewById(R.id.settings_list_view);
        // The null check loads the items only on the first view creation; later calls reuse the
        // same list.
        if (settingItems == null) {
            String[] items = getResources().getStringArray(R.array.founder_settings);
            settingItems = new ArrayList<String>();
            for (int i = 0; i < items.length; i++) {
                settingItems.add(items[i]);
            }
        }

        // Each row gets a fresh SettingViewHolder through createHolder, so the holder's view
        // fields belong to a single row view.
        if (adapter == null) {
            adapter = new ListRefreshAdapter<>(new ItemSource<String>() {
                @Override
                public ItemViewHolder<String> createHolder() {
                    return new SettingViewHolder();
                }
            });
        }
        // Re-attaching the kept adapter binds it to the newly inflated ListView after a view
        // recreation.
        adapter.setItems(settingItems);

        settingsListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Read on every view creation; a null name or company becomes "", so the first row can
        // still compute its span offsets.
        UserInfo userInfo = AppContext.getApplicationLike().getUserInfo();
        if (null != userInfo) {
            userName = userInfo.getName() != null ? userInfo.getName() : "";
            userCompany = userInfo.getCompany() != null ? userInfo.getCompany() : "";
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void openHomePage() {
        ActivityNavigator.startWebView(getActivity(), "http://www.founder-app.example/d");
    }

    private void openAppDetail() {
        ActivityNavigator.startEvaluationConsultant(getActivity());
    }

    private void openPreFinancingGuide() {
        ActivityNavigator.startWebView(getActivity(), "http://www.founder-app.example/app/instruction_pre_financing/");
    }

    /**
     * Maps a tapped row position to its page: 1 schedule/type setting, 2 guide web page, 3
     * evaluation page, 4 feedback, 5 settings; any other value does nothing.
     */
    private void openSettingItem(int position) {
        switch (position) {
            case ITEM_TYPE_SETTING:
                openTypeSettingPage();
                break;
            case ITEM_INSTRUCTION:
                openPreFinancingGuide();
                break;
            case ITEM_ABOUT:
                openAppDetail();
                break;
            case ITEM_FEEDBACK:
                openActivity(FeedBackActivity.class);
                break;
            case ITEM_SETTINGS:
                openActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ResponseResult result) {
        switch (result.getCode()) {
            case 15:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds one row of the settings list; every row state is set in both branches of each test, so
     * a row's look depends only on its position and item.
     */
    class SettingViewHolder extends ItemViewHolder<String> {
        TextView titleText;
        View wideDividerArea;
        View dividerLine;
        ImageView arrowIcon;
        TextView rightText;
        RelativeLayout container;
        ImageView icon;
        ImageView redPoint;
        SwitchButton switcher;

        /**
         * Indexed by row position in bindData, so the string array must not have more entries than
         * this list (six).
         */
        List<Integer> icons = Arrays.asList(
                R.mipmap.ic_name,
                R.mipmap.ic_time,
                R.mipmap.ic_readme,
                R.mipmap.ic_evaluation,
                R.mipmap.ic_feedback,
                R.mipmap.ic_settings
        );


        @Override
        public View createView(LayoutInflater inflater) {
            View view = inflater.inflate(R.layout.my_setting_item, null, false);
            bindViews(view);
            return view;
        }

        private void bindViews(View view) {
            titleText = (TextView) view.findViewById(R.id.setting_text);
            wideDividerArea = view.findViewById(R.id.item_wide_divider_area);
            dividerLine = view.findViewById(R.id.item_divider_line);
            arrowIcon = (ImageView) view.findViewById(R.id.arrow_right_icon);
            rightText = (TextView) view.findViewById(R.id.setting_text_right);
            container = (RelativeLayout) view.findViewById(R.id.commonInfoLayout);
            icon = (ImageView) view.findViewById(R.id.setting_image);
            redPoint = (ImageView) view.findViewById(R.id.red_point);
            switcher = (SwitchButton) view.findViewById(R.id.switcher);
        }

        @Override
        public void bindData(final int position, final String item) {

            // The icon is chosen before anything else, so a position beyond the icon list fails
            // here.
            icon.setImageResource(icons.get(position));

            // Row 0 is the taller 64dp profile header; every other row is 55dp and shows its label
            // text.
            if (position != 0) {
                titleText.setText(item);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(AppContext.getContext(), 55));
                container.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(AppContext.getContext(), 64));
                container.setLayoutParams(params);

                // Long-pressing the header asks for confirmation, then logs out: it clears
                // notifications, records and uploads a LOGOUT entry, turns appHelper off, clears
                // stored user info, exits the app context and opens the login screen, in that
                // order.
                container.setLongClickable(true);
                container.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        CommonUtils.createOkCancelDialog(getActivity(), "提示", "确认退出云帆？", new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                NotifyManager.getInstance().clearAll(getActivity());
                                detectorStore.createWithType("LOGOUT");
                                detectorStore.uploadPending(false);
                                appHelper.setEnabled(false);
                                AppContext.getApplicationLike().clearAllInfo();
                                AppContext.getApplicationLike().exit();
                                ActivityNavigator.startActivity(getActivity(), UserLoginMainActivity.class);
                                //调用登录模块
                            }
                        }).show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
                Spannable tips = new SpannableString(userName + " " + userCompany);
                // Offsets for two colour spans over "name company": with a 3-char name and a
                // 5-char company, the text is 9 chars, b is 3 and c is 9. Chars 0..3 get black and
                // chars 4..9 get dark gray, which skips the single space.
                int a = 0, b = a + userName.length(), c = 1 + b + userCompany.length();
                tips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black)), a, b, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_deep_dark_gray)), b + 1, c, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleText.setText(tips);
            }

            if (position != 0) {
                arrowIcon.setVisibility(View.VISIBLE);
            } else {
                arrowIcon.setVisibility(View.GONE);
            }

            // Only row 1 shows the wide divider area, which sets the header off from the rest of
            // the list.
            if (position != 1) {
                wideDividerArea.setVisibility(View.GONE);
            } else {
                wideDividerArea.setVisibility(View.VISIBLE);
            }

            // The last row hides its divider line; for a list of six items that is position 5.
            if (position != settingItems.size() - 1) {
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                dividerLine.setVisibility(View.GONE);
            }

            // The sync row is found by matching its label to the sync_meeting string, not by
            // position; it swaps the arrow for the switch, and every other row hides the switch.
            if (getString(R.string.sync_meeting).equals(item)) {
                arrowIcon.setVisibility(View.GONE);
                updateSyncSwitch();
            } else {
                if (position != 0) {
                    arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    arrowIcon.setVisibility(View.GONE);
                }
                switcher.setVisibility(View.GONE);
            }

            // Runs for every row, so rows other than the feedback-dot row always hide their red
            // point.
            updateRedPoint(position);

            // Click listeners are set only for positions 1..5, which matches the cases in
            // openSettingItem.
            switch (position) {
                case ITEM_TYPE_SETTING:
                case ITEM_INSTRUCTION:
                case ITEM_ABOUT:
                case ITEM_FEEDBACK:
                case ITEM_SETTINGS:
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSettingItem(position);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        /**
         * Shows the switch and sets its state; only users whose status equals STATUS_REVIEWED get
         * an enabled switch, and all others see it unchecked and disabled with no listener
         * attached.
         */
        public void updateSyncSwitch() {
            switcher.setVisibility(View.VISIBLE);
            if (AppContext.getApplicationLike().getUserStatus() != UserInfo.STATUS_REVIEWED) {
                switcher.setChecked(false);
                switcher.setEnabled(false);
            } else {
                switcher.setEnabled(true);

                // Below KitKat the state comes from the per-user preference, where -1 (never set)
                // and 0 both read as off. From KitKat on it is on only when both calendar app-ops
                // checks pass.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    int isSyncMeeting = PreferenceUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), getActivity(), -1);
                    if (isSyncMeeting == 1) {
                        // setCheckedNoEvent updates the state without firing the change listener,
                        // so restoring the stored value does not start a new sync change.
                        switcher.setCheckedNoEvent(true);
                    } else {
                        switcher.setCheckedNoEvent(false);
                    }
                } else {
                    boolean opWriteCal = AppOpsUtils.checkAppOp(getActivity(), "OP_WRITE_CALENDAR");
                    boolean opReadCal = AppOpsUtils.checkAppOp(getActivity(), "OP_READ_CALENDAR");
                    if (opWriteCal && opReadCal) {
                        switcher.setCheckedNoEvent(true);
                    } else {
                        switcher.setCheckedNoEvent(false);
                    }
                }
                // A new listener is attached on every bind, replacing the previous one on this
                // switch.
                switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            if (isChecked) {
                                // Turning sync on below KitKat stores 1 only after the user
                                // confirms this non-cancelable tip, then posts ResponseResult(12);
                                // turning it off stores 0 at once with no dialog.
                                MaterialDialog tipDialog = buildDialog(getActivity(), "提示", getString(R.string.sync_meeting_tips), new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 1, getActivity());
                                        //广播通知
                                        EventBus.getDefault().post(new ResponseResult(12));
                                    }
                                });
                                tipDialog.setCancelable(false);
                                tipDialog.setCanceledOnTouchOutside(false);
                                tipDialog.show();
                            } else {
                                PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 0, getActivity());
                            }

                        }
                        else {
                            // On Android M and later, switching on asks for both calendar
                            // permissions. A grant keeps it checked; a plain denial unchecks it
                            // quietly; "deny and don't ask again" shows a dialog pointing to
                            // system settings.
                            if(isChecked &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                if(getActivity() instanceof BaseActivity) {
                                    ((BaseActivity) getActivity()).requestPermissionsSafely(REQUEST_CALENDAR_PERMISSION, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new BaseActivity.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            switcher.setCheckedNoEvent(true);
                                        }

                                        @Override
                                        public void onResult(boolean denyAndDontAskAgain) {
                                            if (denyAndDontAskAgain) {
                                                ((BaseActivity) getActivity()).showPermissionDialog(getString(R.string.tip_sync_calendar_to_setting), "");
                                            } else {
                                                switcher.setCheckedNoEvent(false);
                                            }
                                        }
                                    });
                                }

                                // Called straight after the request, not from its callback, so the
                                // preferences are set to on before the user answers.
                                updateSyncSetting(isChecked, false);
                            }
                            else {
                                // For switching off, or switching on between KitKat and M, a
                                // single-button, non-cancelable dialog explains the feature.
                                // Confirming saves the choice and opens the app's system settings
                                // page.
                                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                        .backgroundColor(getActivity().getResources().getColor(R.color.white))
                                        .titleColor(getActivity().getResources().getColor(R.color.black))
                                        .contentColor(getActivity().getResources().getColor(R.color.main_deep_dark_gray))
                                        .positiveColor(getActivity().getResources().getColor(R.color.material_pos_btn))
                                        .negativeColor(getActivity().getResources().getColor(R.color.material_pos_btn))
                                        .title("会议同步功能提醒").content(R.string.sync_meeting_tips_above)
                                        .positiveText(android.R.string.ok)
                                        .theme(Theme.LIGHT)
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                updateSyncSetting(isChecked, true);
                                            }
                                            @Override
                                            public void onNegative(MaterialDialog dialog) {
                                                super.onNegative(dialog);
                                                // Handles the negative button the same way as the
                                                // positive one, so either button leads to saving and
                                                // opening settings.
                                                updateSyncSetting(isChecked, true);
                                            }
                                        })
                                        .build();
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            }

                        }
                    }
                });
            }
        }

        /**
         * Shows the red point only for position 3, and only if the app-wide dot list has an entry
         * whose type is FEEDBACK_AGENT_DOT.
         */
        private void updateRedPoint(int position) {
            if (position == 3) {
                List<DotInfo> dotInfoList = AppContext.getApplicationLike().getDotInfoList();
                if (dotInfoList != null && dotInfoList.size() != 0) {
                    boolean hasFeedBackDot = false;
                    for (int i = 0; i < dotInfoList.size(); i++) {
                        DotInfo tempDotInfo = dotInfoList.get(i);
                        // Comparing with the literal first means a null dot type simply fails the
                        // match; the loop stops at the first match.
                        if ("FEEDBACK_AGENT_DOT".equals(tempDotInfo.getType())) {
                            hasFeedBackDot = true;
                            break;
                        }
                    }
                    if (hasFeedBackDot) {
                        redPoint.setVisibility(View.VISIBLE);
                    } else {
                        redPoint.setVisibility(View.GONE);
                    }
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }

    }

    private void openTypeSettingPage() {
        ActivityNavigator.startFounderAvailableTime(getActivity(), "type_setting");
    }

    /**
     * Builds a light-themed dialog with a single OK button; the callback is attached only when
     * non-null, so passing null gives a dialog that just closes.
     */
    public MaterialDialog buildDialog(Context mContext, String text, String message, MaterialDialog.ButtonCallback onPositive) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .backgroundColor(mContext.getResources().getColor(R.color.white))
                .titleColor(mContext.getResources().getColor(R.color.black))
                .contentColor(mContext.getResources().getColor(R.color.main_deep_dark_gray))
                .positiveColor(mContext.getResources().getColor(R.color.material_pos_btn))
                .negativeColor(mContext.getResources().getColor(R.color.material_pos_btn))
                .title(text).content(message)
                .positiveText(android.R.string.ok)
                .theme(Theme.LIGHT);
        if (onPositive != null) {
            builder.callback(onPositive);
        }
        return builder.build();
    }

    private void openActivity(Class cls) {
        Intent intent = new Intent(getActivity(), cls);
        startIntentWithAnim(intent);
    }

    private void startIntentWithAnim(Intent intent) {
        // The transition must be set right after startActivity to apply to this launch; it slides
        // the new page in from the right.
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    /** 更新会议同步设置
     * @param isChecked true开启同步设置 false 关闭同步设置
     * @param open 是否打开设置页面
     */
    private void updateSyncSetting(boolean isChecked, boolean open) {
        // Each call records one SET_SYNC entry with subtype OPEN or CLOSE and value SETTING. It
        // also writes the same 1 or 0 to both per-user keys, the sync flag and its
        // permission-check flag.
        DetectorInfo info = DetectorInfoManager.getInstance(getActivity()).createWithType("SET_SYNC");
        if(isChecked){
            info.setSubtype("OPEN");
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 1, getActivity());
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + AppContext.getApplicationLike().getUserID(), 1, getActivity());
        }
        else{
            info.setSubtype("CLOSE");
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 0, getActivity());
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + AppContext.getApplicationLike().getUserID(), 0, getActivity());
        }
        info.setStrValue1("SETTING");

        DetectorInfoManager.getInstance(getActivity()).saveSafely(info);

        // Only the dialog path passes true; the permission-request path keeps the user on this
        // screen.
        if(open){
            ActivityNavigator.openAppSettings(getActivity());
        }
    }
}
