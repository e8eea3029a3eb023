/*
 * Shows a list of projects for the prefecture id given in the intent. onCreate and onNewIntent
 * both pass their intent to handleIntent. Only an intent with a "prefecture_id" extra sets the
 * titles and replaces the list fragment, so a new intent swaps in a fresh list. onResume and
 * onPause report the fragment's visibility.
 */
package com.quaronix.app.android.projectlist.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.base.android.BaseActivity;

public class RpTopProjectActivity extends BaseActivity {

  Button backButton;
  private TextView eliteTitleView;
  private TextView tipTitleView;
  private String prefectureId;

  private NewFilterProjectListFragment listFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.quaronix.app.android.projectlist.R.layout.activity_elite);
    backButton = (Button) findViewById(com.quaronix.app.android.projectlist.R.id.elite_back);
    tipTitleView = (TextView) findViewById(com.quaronix.app.android.projectlist.R.id.tip_title);
    eliteTitleView = (TextView) findViewById(com.quaronix.app.android.projectlist.R.id.elite_title);
    handleIntent(getIntent());
    setBackListener();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // The new intent is used only here; getIntent() keeps returning the launching one.
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    applyPrefecture(intent);
  }


  private void applyPrefecture(Intent intent) {
    // Without "prefecture_id", neither the titles nor the fragment change, and a first intent that
    // lacks it leaves no list at all.
    if (intent.getExtras().containsKey("prefecture_id")) {
      prefectureId = intent.getStringExtra("prefecture_id");
      eliteTitleView.setText("大数据精选");
      tipTitleView.setText(getResources().getText(com.quaronix.app.android.projectlist.R.string.elite_tip_title));
      addListFragment();
    }
  }

  private void setBackListener() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void addListFragment() {
    listFragment = new NewFilterProjectListFragment();
    listFragment.setListIndex(17);
    listFragment.setRpFilterValue("level1");
    listFragment.setTabIndex(1);
    // A prefectureId that is not a number, or is null, is caught and leaves the brand id at 0,
    // while "12" gives 12.
    int prefecture = 0;
    try {
      prefecture = Integer.parseInt(prefectureId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    listFragment.setBrandId(prefecture);
    // replace rather than add, so the fragment from a later intent takes the place of the earlier
    // one.
    getSupportFragmentManager().beginTransaction().replace(com.quaronix.app.android.projectlist.R.id.fragmentContent, listFragment).commit();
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
