/*
 * Role chooser that starts one of three verification screens, one per row, and stays open under
 * each of them. It listens for event code 77, which IdentityContinueActivity posts when the user
 * leaves it. On that event it navigates to home and finishes itself.
 */
package com.quaronix.app.android.logincertificate;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.Router;

public class IdentityChooseActivity extends BaseActivity {

    RelativeLayout investorBtnLayout;
    RelativeLayout founderBtnLayout;
    RelativeLayout faBtnLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_indentity);
        bindClickListeners();
    }

    private void bindClickListeners() {
        investorBtnLayout = (RelativeLayout) findViewById(R.id.investor_btn_layout);
        investorBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.launchActivity(IdentityChooseActivity.this, CertificateIdentityActivity.class, null, false);
            }
        });
        founderBtnLayout = (RelativeLayout) findViewById(R.id.founder_btn_layout);
        founderBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.launchActivity(IdentityChooseActivity.this, IdentityFounderActivity.class, null, false);
            }
        });

        faBtnLayout = (RelativeLayout) findViewById(R.id.fa_btn_layout);
        faBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.launchActivity(IdentityChooseActivity.this, IdentityFaActivity.class, null, false);
            }
        });
    }

    @Override
    public void onEventMainThread(MessageEvent event) {
        super.onEventMainThread(event);
        // Code 77 comes from IdentityContinueActivity.postCloseEvent. Finishing here keeps the
        // chooser from being left under the home screen.
        if(event.getCode()==77){
            Router.navigate("/main/home", this);
            finish();
        }
    }
}
