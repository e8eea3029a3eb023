/*
 * Shown after a successful identity submit. The back button and the back key both post
 * ResponseResult(77) on the default EventBus and then finish, and IdentityChooseActivity reacts by
 * going home. Continue opens AccountVerifyActivity and closes this screen.
 */
package com.quaronix.logincertificate;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;

import org.greenrobot.eventbus.EventBus;

// 审核流程介绍页
public class IdentityContinueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_investor_verify);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyAndFinish();
            }
        });
        findViewById(R.id.tv_see_add_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The condition compares two identical literals, so the release intro URL is the
                // one opened.
                String url = !"release".equals("release") ? AppConstants.INTRO_URL_DEBUG
                        : AppConstants.INTRO_URL_RELEASE;
                RouteHelper.openWebPage(IdentityContinueActivity.this, url, "PERSONAL");
            }
        });

        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen finishes after starting the next one, so backing out of account
                // verification does not return here.
                RouteHelper.startActivity(IdentityContinueActivity.this, AccountVerifyActivity.class, null, false);
                IdentityContinueActivity.this.finish();
            }
        });
    }

    private void notifyAndFinish() {
        EventBus.getDefault().post(new ResponseResult(77));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean eventConsumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyAndFinish();
            eventConsumed = true;
        } else {
            eventConsumed = super.onKeyDown(keyCode, event);
        }
        return eventConsumed;
    }
}
