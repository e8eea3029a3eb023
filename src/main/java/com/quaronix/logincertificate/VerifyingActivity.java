/*
 * Certification result screen that chooses its icon, texts and visible buttons from the user
 * status read once from the app object in onCreate. Reviewing shows progress with no reapply
 * option. STATUS_PASS_REVIEWED and STATUS_VALIDATION show the failure texts plus a reapply button
 * that routes to certification. Closure shows blocked texts without reapply, and any other status
 * leaves the layout defaults. The same status picks the subtype logged for a confirm click and the
 * subtype set on the screen's detector info at pause. An intent source of 1 hides the back button
 * and sends the system back key to the home path.
 */
package com.quaronix.logincertificate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.RouteHelper;

@Route(path = "/logincertificate/verfying")
public class VerifyingActivity extends BaseActivity {

    Button btnBack;
    TextView titleView;
    ImageView verifyIcon;
    TextView verifyResult;
    TextView verifyTip;
    Button confirmButton;
    Button applyAgainButton;
    TextView applyAgainTip;

    /**
     * Read once in onCreate and not refreshed afterwards, so the display, click logging and pause
     * subtype all use the value from that moment.
     */
    private int userStatus;
    /**
     * Is -1 when the extra is absent; only the value 1 changes back behaviour.
     */
    private int certifySource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifying);

        btnBack = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        verifyIcon = (ImageView) findViewById(R.id.verify_icon);
        verifyResult = (TextView) findViewById(R.id.verify_result);
        verifyTip = (TextView) findViewById(R.id.verify_tip);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        applyAgainButton = (Button) findViewById(R.id.apply_again);
        applyAgainTip = (TextView) findViewById(R.id.apply_again_tip);
        userStatus = appLike.getUserStatus();

        //来源为1时隐藏返回按钮,返回键回到首页
        certifySource = getIntent().getIntExtra("KEY_CERTIFY_SOURC", -1);
        if (certifySource == 1) {
            btnBack.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the reviewing and STATUS_PASS_REVIEWED statuses log a confirm event; any
                // other status just closes the screen.
                if (userStatus == UserInfo.STATUS_REVIEWING) {
                    infoManager.createWithSubtype("CONFIRM_CLICK", "VERIFYING");
                } else if (userStatus == UserInfo.STATUS_PASS_REVIEWED) {
                    infoManager.createWithSubtype("CONFIRM_CLICK", "VERIFY_FAILED");
                }
                finish();
            }
        });
        applyAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first removes this result screen, so leaving certification does not
                // return here.
                finish();
                RouteHelper.navigateToCertification(VerifyingActivity.this);
            }
        });
        titleView.setText(R.string.verify_title);

        // Branches are checked in order, and the first match sets every view. For example,
        // STATUS_VALIDATION takes the second branch and shows the reapply button and tip.
        if (userStatus == UserInfo.STATUS_REVIEWING) {
            verifyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.verifying_icon));
            verifyResult.setText(getResources().getString(R.string.verifying_result));
            verifyTip.setText(getResources().getString(R.string.verifying_tip));
            applyAgainButton.setVisibility(View.GONE);
            applyAgainTip.setVisibility(View.GONE);
        } else if (userStatus == UserInfo.STATUS_PASS_REVIEWED || userStatus == UserInfo.STATUS_VALIDATION) {
            verifyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.verify_fail_icon));
            verifyResult.setText(getResources().getString(R.string.verify_fail_result));
            verifyTip.setText(getResources().getString(R.string.verify_fail_tip));
            applyAgainButton.setVisibility(View.VISIBLE);
            applyAgainTip.setVisibility(View.VISIBLE);
        } else if (userStatus == UserInfo.STATUS_PASS_REVIEWED) {
            verifyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.verify_fail_icon));
            verifyResult.setText(getResources().getString(R.string.verify_fail_result));
            verifyTip.setText(getResources().getString(R.string.verify_fail_tip));
            applyAgainButton.setVisibility(View.VISIBLE);
            applyAgainTip.setVisibility(View.VISIBLE);
        } else if (userStatus == UserInfo.STATUS_CLOSURE) {
            verifyIcon.setImageDrawable(getResources().getDrawable(R.mipmap.verify_fail_icon));
            verifyResult.setText(getResources().getString(R.string.verify_block_result));
            verifyTip.setText(getResources().getString(R.string.verify_block_tip));
            applyAgainButton.setVisibility(View.GONE);
            applyAgainTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Only the type is set here; the subtype is filled in from userStatus in onPause.
        return infoManager.createWithType("VERIFY_RESULT");
    }

    /**
     * 按审核状态修正 subType
     */
    @Override
    protected void onPause() {
        // Reviewing maps to VERIFYING; every other status, closure included, maps to
        // VERIFY_FAILED. Exceptions from setSubtype are swallowed so that super.onPause still
        // runs.
        if (currentDetectorInfo != null) {
            try {
                if (userStatus == UserInfo.STATUS_REVIEWING) {
                    currentDetectorInfo.setSubtype("VERIFYING");
                } else {
                    currentDetectorInfo.setSubtype("VERIFY_FAILED");
                }
            } catch (Exception ex) {
            }
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // For source 1, back routes to the home path instead of popping this screen; finish is not
        // called here.
        if (certifySource == 1) {
            RouteHelper.navigateToPath("/main/home", this);
        } else {
            super.onBackPressed();
        }
    }
}
