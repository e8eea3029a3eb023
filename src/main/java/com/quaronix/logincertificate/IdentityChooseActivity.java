/*
 * Lets the user pick investor, founder or FA certification, each of which opens its own screen.
 * The chooser closes and goes home when an event with code 77 arrives.
 */
package com.quaronix.logincertificate;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;

// 身份选择页
@Route(path = "/logincertificate/identifychoose")
public class IdentityChooseActivity extends BaseActivity {

    RelativeLayout investorButtonLayout; // 投资人按钮
    RelativeLayout founderButtonLayout; // 创始人按钮
    RelativeLayout faButtonLayout; // FA按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_indentity);
        initViews();
    }


    private void initViews() {
        // 投资人认证
        investorButtonLayout = findViewById(R.id.investor_btn_layout);
        investorButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Investor certification reuses the photo-and-WeChat submission screen, with no
                // extras, so that screen shows its back button and hides skip.
                RouteHelper.startActivity(IdentityChooseActivity.this, CertificateIdentityActivity.class, null, false);
            }
        });
        // 创始人认证
        founderButtonLayout = findViewById(R.id.founder_btn_layout);
        founderButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteHelper.startActivity(IdentityChooseActivity.this, IdentityFounderActivity.class, null, false);
            }
        });
        // FA认证
        faButtonLayout = findViewById(R.id.fa_btn_layout);
        faButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteHelper.startActivity(IdentityChooseActivity.this, IdentityFaActivity.class, null, false);
            }
        });
    }

    @Override
    public void onEventMainThread(ResponseResult event) {
        super.onEventMainThread(event);
        // IdentityContinueActivity posts code 77 when the user backs out of it. On that code this
        // chooser goes to "/main/home" and finishes instead of staying on the stack.
        if (event.getCode() == 77) {
            RouteHelper.navigateToPath("/main/home", this);
            finish();
        }
    }
}
