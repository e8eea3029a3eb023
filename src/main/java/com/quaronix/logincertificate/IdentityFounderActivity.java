/*
 * Shows the contact_us_founder screen with two exits, back and confirm, and both just finish the
 * activity.
 */
package com.quaronix.logincertificate;

import android.os.Bundle;
import android.view.View;

import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;

public class IdentityFounderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_founder);
        // Both listeners only call finish(), so leaving by either control returns to the caller
        // with no result set.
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
