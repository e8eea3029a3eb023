/*
 * Lets the user pick one of three push settings, numbered 0 for none, 1 for preference and 2 for
 * all, highlights the choice, and submits it on confirm. The starting value comes from the cached
 * user info, or 1 when there is none. When the intent extra "BUNDLE_KEY_EXTRA_LOW_VERSION" equals
 * LOW_VERSION_START, back navigation is blocked and a successful save opens MainActivity instead
 * of just finishing.
 */
package com.quaronix.app.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;

import java.util.ArrayList;
import java.util.List;

public class PushSettingActivity extends BaseActivity {

    /**
     * The extra value that switches the screen into the mode where back is blocked.
     */
    public static final String LOW_VERSION_START = "LOW_VERSION_START";

    Button backButton;
    TextView titleView;
    Button rightButton;
    RelativeLayout allPushButton;
    RelativeLayout preferencePushButton;
    RelativeLayout noPushButton;
    Button confirmButton;
    ImageView allPushImage;
    ImageView preferencePushImage;
    ImageView noPushImage;

    /**
     * The value 0, 1 or 2 doubles as the index into pushButtons and pushImages.
     */
    private int pushSetting;
    //是否低版本跳转而来，若是，返回无效
    private boolean lowVersionStart = false;
    //页面上的按钮
    private List<View> pushButtons = null;
    private List<View> pushImages = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);

        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        allPushButton = (RelativeLayout) findViewById(R.id.all_push_button);
        preferencePushButton = (RelativeLayout) findViewById(R.id.preference_push_button);
        noPushButton = (RelativeLayout) findViewById(R.id.no_push_button);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        allPushImage = (ImageView) findViewById(R.id.all_push_image);
        preferencePushImage = (ImageView) findViewById(R.id.preference_push_image);
        noPushImage = (ImageView) findViewById(R.id.no_push_image);

        initViews();
        // Runs after initViews and alone decides whether the back button is visible.
        checkLowVersion();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("PUSH_SETTING");
    }

    @Override
    public void onBackPressed() {
        // In the blocked mode the system back key does nothing, so the only exit is a successful
        // save.
        if (lowVersionStart) {
            return;
        }
        super.onBackPressed();
    }

    private void initViews() {
        // The order none, preference, all must match the setting values 0, 1 and 2 used in onClick
        // and updatePushSelection.
        if (pushButtons == null) {
            pushButtons = new ArrayList<>();
            pushButtons.add(noPushButton);
            pushButtons.add(preferencePushButton);
            pushButtons.add(allPushButton);
        }

        if (pushImages == null) {
            pushImages = new ArrayList<>();
            pushImages.add(noPushImage);
            pushImages.add(preferencePushImage);
            pushImages.add(allPushImage);
        }

        rightButton.setVisibility(View.GONE);
        titleView.setText(getString(R.string.main_title_project_push_setting));
        titleView.setTextColor(getResources().getColor(R.color.text_black));
        backButton.setOnClickListener(this);
        allPushButton.setOnClickListener(this);
        preferencePushButton.setOnClickListener(this);
        noPushButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // Defaults to preference when no user info is cached.
        pushSetting = 1;
        if (appLike.getUserInfo() != null) {
            pushSetting = appLike.getUserInfo().getPushSetting();
        }
        updatePushSelection();
    }

    private void checkLowVersion() {
        String param = getIntent().getStringExtra("BUNDLE_KEY_EXTRA_LOW_VERSION");
        if (param != null) {
            // Any other value, or no extra at all, leaves the flag false.
            lowVersionStart = param.equals(PushSettingActivity.LOW_VERSION_START);
        }
        if (lowVersionStart) {
            backButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    private void updatePushSelection() {
        // Example: with setting 2, the rows at indexes 0 and 1 turn gray with their check image
        // hidden, and index 2 turns white with its image shown. A value outside 0 to 2 highlights
        // no row.
        for (int index = 0; index != pushButtons.size(); index++) {
            View button = pushButtons.get(index);
            View image = pushImages.get(index);
            if (index != pushSetting) {
                button.setBackgroundColor(getResources().getColor(R.color.main_light_gray));
                image.setVisibility(View.GONE);
            } else {
                button.setBackgroundColor(getResources().getColor(R.color.white));
                image.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.quaronix.im.R.id.btnBack:
                finish();
                break;
            case R.id.all_push_button:
                pushSetting = 2;
                updatePushSelection();
                break;
            case R.id.preference_push_button:
                pushSetting = 1;
                updatePushSelection();
                break;
            case R.id.no_push_button:
                pushSetting = 0;
                updatePushSelection();
                break;
            // Sends the current selection. The cached user is updated only when saveCallback
            // succeeds.
            case R.id.confirm_button:
                showLoadingRes(R.string.wait_to_submit);
                FriendUserApi.updatePushSetting(getUserToken2(), pushSetting, saveCallback);
                break;
        }
    }

    /**
     * An error only hides the loading dialog and leaves the screen open with the choice kept for
     * another try. Success stores the value in the cached user, so the next opening starts from
     * it.
     */
    private BaseCallback<BaseRetrofitModel<Object>> saveCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();

            if (appLike.getUserInfo() != null) {
                appLike.getUserInfo().setPushSetting(pushSetting);
            }
            if (lowVersionStart) {
                // In the blocked mode the screen leaves by opening MainActivity through
                // ActivityNavigator, because back is disabled here.
                ActivityNavigator.startActivityAndMaybeFinish(PushSettingActivity.this, MainActivity.class, null, true);
            } else {
                finish();
            }
        }
    };
}
