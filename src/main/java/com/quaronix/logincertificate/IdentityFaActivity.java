/*
 * Shows the contact_us_fa_layout screen, where both the back control and the confirm button only
 * close it and return to whatever opened it.
 */
package com.quaronix.logincertificate;

import android.os.Bundle;
import android.view.View;

import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;

public class IdentityFaActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_fa_layout);
        // Back and confirm have the same effect here; neither sends a result to the caller.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
