/*
 * Connects the six view fields of InvestorDiscoveryManagerFragment to the views found in a given
 * source, and detaches them again. bind looks up each view by resource ID as a required view and
 * casts it where the field type is narrower than View. unbind sets the same six fields back to
 * null, so the fragment holds no views after teardown.
 */
package com.quaronix.app.android.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaronix.app.android.R;
import com.quaronix.base.android.ui.viewpager.ViewPager;

public class InvestorDiscoveryManagerFragment$$ViewBinder<T extends InvestorDiscoveryManagerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these IDs fails here, and the quoted
   * field name is the description used in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_discovery_button, "field 'firstDiscoveryButton'");
    target.firstDiscoveryButton = finder.castView(view, R.id.first_discovery_button, "field 'firstDiscoveryButton'");
    view = finder.findRequiredView(source, R.id.second_discovery_button, "field 'secondDiscoveryButton'");
    target.secondDiscoveryButton = finder.castView(view, R.id.second_discovery_button, "field 'secondDiscoveryButton'");
    view = finder.findRequiredView(source, R.id.first_discovery_line, "field 'firstDiscoveryLine'");
    // The two line fields are typed View, so the found view is assigned without a cast.
    target.firstDiscoveryLine = view;
    view = finder.findRequiredView(source, R.id.second_discovery_line, "field 'secondDiscoveryLine'");
    target.secondDiscoveryLine = view;
    view = finder.findRequiredView(source, R.id.discovery_list_manager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.discovery_list_manager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.discovery_root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.discovery_root_layout, "field 'mRootLayout'");
  }

  @Override public void unbind(T target) {
    target.firstDiscoveryButton = null;
    target.secondDiscoveryButton = null;
    target.firstDiscoveryLine = null;
    target.secondDiscoveryLine = null;
    target.mViewPager = null;
    target.mRootLayout = null;
  }
}
