/*
 * Shows a recommended project list in a list fragment with list index 7, a tip layout when a
 * preference allows it, and a back button that closes the screen. onResume and onPause tell the
 * fragment when it is visible.
 */
package com.quaronix.app.android.projectlist.project;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.PrefUtils;

public class RecommendProjectActivity extends BaseActivity {

  Button backButton;
  RelativeLayout tipLayout;

  private NewFilterProjectListFragment listFragment;
  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.quaronix.app.android.projectlist.R.layout.activity_recommend);
    backButton = (Button) findViewById(com.quaronix.app.android.projectlist.R.id.recommend_back);
    tipLayout = (RelativeLayout) findViewById(com.quaronix.app.android.projectlist.R.id.recommend_tip_layout);
    // context is set before initViews, which reads the preference through it.
    context = this;
    initViews();
    setupFragment();
  }

  private void initViews() {
    // The tip is shown when "KEY_RECOMMEND_TIP" is true or not yet stored; otherwise the tip keeps
    // the visibility set by the layout.
    boolean showTip = PrefUtils.getBoolean("KEY_RECOMMEND_TIP", context, true);
    if(showTip){
      tipLayout.setVisibility(View.VISIBLE);
    }
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void setupFragment() {
    listFragment = new NewFilterProjectListFragment();
    listFragment.setListIndex(7);
    // add puts the fragment into the fragmentContent container from the layout inflated above.
    getSupportFragmentManager().beginTransaction().add(com.quaronix.app.android.projectlist.R.id.fragmentContent, listFragment).commit();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (listFragment != null) {
      listFragment.setVisibleChange(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (listFragment != null) {
      listFragment.setVisibleChange(false);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    listFragment = null;
  }
}
