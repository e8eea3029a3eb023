/*
 * Shows the about screen. onCreate binds the version label, back button, title and profile row,
 * then initView fills them and registers the activity itself as the click listener, so onClick
 * routes taps by view id. The profile row is made visible and clickable only when the app reports
 * the user as an investor; otherwise it keeps its layout state and never reaches onClick.
 */
package com.quaronix.app.android.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;

/**
 * About page showing the app version
 */
public class AboutActivity extends BaseActivity {
    TextView versionText;

    Button backButton;
    TextView titleText;
    RelativeLayout profileLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        versionText = (TextView) findViewById(R.id.txtVersion);
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleText = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        profileLayout = (RelativeLayout) findViewById(R.id.userProfileLayout);
        initView();
    }

    /**
     * Returns the tracking record for this page, built with type "ABOUT" by the base class's info
     * manager.
     */
    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("ABOUT");
    }

    private void initView() {
        // The version name from CommonUtils is appended directly after a fixed label, with no
        // separator.
        versionText.setText("版本号" + CommonUtils.getAppVersionName());
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        if (appLike.isInvestor()) {
            profileLayout.setVisibility(View.VISIBLE);
            profileLayout.setOnClickListener(this);
        }

        titleText.setText(getString(R.string.title_activity_about));
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the id-specific cases below.
        super.onClick(v);
        switch (v.getId()) {
            case com.quaronix.im.R.id.btnBack:
                AboutActivity.this.finish();
                break;
            case R.id.userProfileLayout:
                // Opens the user profile in "TYPE_HIDE" mode, with an empty string as the last
                // argument.
                ActivityNavigator.startUserProfile(this, "TYPE_HIDE", "");
                break;
            default:
                break;
        }

    }
}
