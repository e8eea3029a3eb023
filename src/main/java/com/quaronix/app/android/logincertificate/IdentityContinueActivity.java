/*
 * Follow-up screen shown after a successful verification submission. Back, by button or hardware
 * key, posts event 77 and then finishes, so IdentityChooseActivity also goes home and closes. The
 * introduction link opens a web page whose URL ends with the URL-encoded user token. Continue
 * opens AccountVerifyActivity and closes this screen.
 */
package com.quaronix.app.android.logincertificate;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.UrlConfig;
import com.quaronix.base.android.tinker.session.UserSession;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.Router;

import org.greenrobot.eventbus.EventBus;

public class IdentityContinueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_investor_verify);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postCloseEvent();
            }
        });
        findViewById(R.id.tv_see_add_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Only the release build type uses the production URL; every other build type uses
                // the test URL.
                if (BuildConfig.BUILD_TYPE.equals("release")) {
                    url = UrlConfig.ADD_INTRODUCE_URL + Uri.encode(UserSession.getInstance().getUserToken());
                } else {
                    url = UrlConfig.ADD_INTRODUCE_URL_TEST + Uri.encode(UserSession.getInstance().getUserToken());
                }
                Router.openWebPage(IdentityContinueActivity.this,url,"PERSONAL");
            }
        });
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.launchActivity(IdentityContinueActivity.this, AccountVerifyActivity.class, null, false);
                finish();
            }
        });


    }

    private void postCloseEvent() {
        // The event is posted before finish, so listeners such as IdentityChooseActivity react
        // while this screen closes.
        EventBus.getDefault().post(new MessageEvent<Integer>(77));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run
        // after the close event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postCloseEvent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
