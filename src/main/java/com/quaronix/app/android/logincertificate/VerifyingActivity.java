/*
 * Shows the result of an identity check, based on the user status read from userManager when the
 * screen opens. That one status chooses the icon, the texts and whether re-applying is offered,
 * and it also decides the click-tracking event and the subtype set on pause. A launch extra of 1
 * turns this into a screen with no back button that exits to the home route instead of the
 * previous screen.
 */
package com.quaronix.app.android.logincertificate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.Router;

public class VerifyingActivity extends BaseActivity{

    Button backButton;

    TextView titleText;

    ImageView verifyIcon;

    TextView verifyResultText;

    TextView verifyTipText;

    Button confirmButton;

    Button applyAgainButton;

    TextView applyAgainTipText;

    /**
     * Read once in onCreate; the display, the tracking and the pause subtype all use this
     * snapshot, even if the status changes while the screen is open.
     */
    private int userStatus;
    private int certifySource;

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return tracker.createDetectorInfo("VERIFY_RESULT");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifying);
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);
        verifyIcon = (ImageView) findViewById(R.id.verify_icon);
        verifyResultText = (TextView) findViewById(R.id.verify_result);
        verifyTipText = (TextView) findViewById(R.id.verify_tip);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        applyAgainButton = (Button) findViewById(R.id.apply_again);
        applyAgainTipText = (TextView) findViewById(R.id.apply_again_tip);

        userStatus = userManager.getUserStatus();
        // Defaults to -1 when the extra is missing, so only an explicit 1 hides the back button
        // and changes back-press handling.
        certifySource = getIntent().getIntExtra("KEY_CERTIFY_SOURC", -1);
        if (certifySource == 1) {
            backButton.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two statuses log a confirm event; for any other status the button
                // just closes the screen.
                if(userStatus == UserInfo.STATUS_REVIEWING){
                    tracker.trackEvent("CONFIRM_CLICK", "VERIFYING");
                } else if(userStatus == UserInfo.STATUS_PASS_REVIEWED){
                    tracker.trackEvent("CONFIRM_CLICK", "VERIFY_FAILED");
                }
                finish();
            }
        });

        applyAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this result screen before starting certification, so going back from
                // certification skips it.
                finish();
                Router.startCertify(VerifyingActivity.this);
            }
        });

        titleText.setText(R.string.verify_title);

        // Reviewing hides the re-apply option. Failed or validation states show it. Closure shows
        // the block texts without it. Any other status keeps the layout's defaults apart from the
        // title.
        if(userStatus == UserInfo.STATUS_REVIEWING){
            verifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.verifying_icon));
            verifyResultText.setText(getResources().getString(R.string.verifying_result));
            verifyTipText.setText(getResources().getString(R.string.verifying_tip));

            applyAgainButton.setVisibility(View.GONE);
            applyAgainTipText.setVisibility(View.GONE);
        } else if(userStatus == UserInfo.STATUS_PASS_REVIEWED
                || userStatus == UserInfo.STATUS_VALIDATION){
            verifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_fail_icon));
            verifyResultText.setText(getResources().getString(R.string.verify_fail_result));
            verifyTipText.setText(getResources().getString(R.string.verify_fail_tip));

            applyAgainButton.setVisibility(View.VISIBLE);
            applyAgainTipText.setVisibility(View.VISIBLE);
        } else if (userStatus == UserInfo.STATUS_PASS_REVIEWED) {
            verifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_fail_icon));
            verifyResultText.setText(getResources().getString(R.string.verify_fail_result));
            verifyTipText.setText(getResources().getString(R.string.verify_fail_tip));

            applyAgainButton.setVisibility(View.VISIBLE);
            applyAgainTipText.setVisibility(View.VISIBLE);
        } else if (userStatus == UserInfo.STATUS_CLOSURE) {
            verifyIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_fail_icon));
            verifyResultText.setText(getResources().getString(R.string.verify_block_result));
            verifyTipText.setText(getResources().getString(R.string.verify_block_tip));

            applyAgainButton.setVisibility(View.GONE);
            applyAgainTipText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Any status other than reviewing is reported as VERIFY_FAILED, including closure. Errors
        // from setSubtype are swallowed so the pause always reaches super.onPause().
        if(stayDetectorInfo != null){
            try{
                if(userStatus == UserInfo.STATUS_REVIEWING){
                    stayDetectorInfo.setSubtype("VERIFYING");
                } else{
                    stayDetectorInfo.setSubtype("VERIFY_FAILED");
                }
            } catch(Exception e){
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // With source 1 there is no earlier screen in this flow to return to, so back goes to the
        // home route instead.
        if(certifySource == 1){
            Router.navigate("/main/home", VerifyingActivity.this);
        } else{
            super.onBackPressed();
        }
    }
}
