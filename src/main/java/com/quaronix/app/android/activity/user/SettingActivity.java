package com.quaronix.app.android.activity.user;

import android.os.Bundle;

import com.quaronix.app.android.R;
import com.quaronix.app.android.fragment.InvestorSettingFragment;
import com.quaronix.base.android.BaseActivity;

/** The settings screen of the "my" tab: it hosts InvestorSettingFragment (push, about, calendar sync, logout). */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_container, new InvestorSettingFragment())
                    .commit();
        }
    }
}
