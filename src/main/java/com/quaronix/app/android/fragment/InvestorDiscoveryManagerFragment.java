/*
 * Fragment holding the two discovery tab buttons, their indicator lines, a view pager and the root
 * layout, all set by its generated view binder. Its view references live from binding until
 * onDestroyView. Its event bus subscription runs from onCreate to onDestroy, so the subscription
 * outlives each view.
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quaronix.app.android.R;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.ui.viewpager.ViewPager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InvestorDiscoveryManagerFragment extends BaseFragment {
    @Bind(R.id.first_discovery_button)
    TextView firstDiscoveryButton;
    @Bind(R.id.second_discovery_button)
    TextView secondDiscoveryButton;
    @Bind(R.id.first_discovery_line)
    View firstDiscoveryLine;
    @Bind(R.id.second_discovery_line)
    View secondDiscoveryLine;
    @Bind(R.id.discovery_list_manager)
    ViewPager mViewPager;
    @Bind(R.id.discovery_root_layout)
    RelativeLayout mRootLayout;

    //tab 按钮索引
    private int currentIndex = 0;
    private ArrayList<View> tabIndicators = new ArrayList<>();
    private ArrayList<TextView> tabButtons = new ArrayList<>();
    private ArrayList<Fragment> pageFragments = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated unbind, so they stay null from here
        // until they are bound again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription starts before any view exists and lasts past onDestroyView, so events
        // can arrive while the view fields are null, and a handler must not assume they are bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a view destroyed and made again keeps the
        // subscription. After this line no events reach the fragment.
        EventBus.getDefault().unregister(this);
    }
}
