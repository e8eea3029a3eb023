/*
 * Shows one of three ranking lists in a list fragment, chosen by the intent's "TYPE" extra;
 * scrolling the list moves the title bar from transparent to solid. setupFragment creates the
 * fragment, gives it a list index and a header item that match the type, attaches the scroll
 * listener, then adds it. The listener rebuilds the scroll offset from remembered item heights and
 * passes it to updateTitleStyle, which picks one of three title states.
 */
package com.quaronix.app.android.projectlist.project;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DataProject;

import java.util.ArrayList;
import java.util.List;

public class RankProjectActivity extends BaseActivity {

  private RelativeLayout titleLayout;
  private ImageView backButton;
  private TextView titleView;
  private NewFilterProjectListFragment listFragment;

  /**
   * Set by configureListIndex and read later by addTopHeader and getTypeTitle, so it must be
   * filled before they run.
   */
  private String type = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.quaronix.app.android.projectlist.R.layout.activity_rank_project_list);
    initViews();
    setupFragment();
  }

  /**
   * Tells the fragment when the screen becomes visible; onPause does the reverse.
   */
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

  private void initViews() {
    titleLayout = (RelativeLayout) findViewById(com.quaronix.app.android.projectlist.R.id.titleLayout);
    backButton = (ImageView) findViewById(com.quaronix.app.android.projectlist.R.id.btnBack);
    titleView = (TextView) findViewById(com.quaronix.app.android.projectlist.R.id.titleTv);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void setupFragment() {
    listFragment = new NewFilterProjectListFragment();
    // Must come before addTopHeader, because it fills type from the extras.
    configureListIndex();
    addTopHeader();
    setupScrollListener();
    getSupportFragmentManager().beginTransaction().replace(com.quaronix.app.android.projectlist.R.id.fragmentContent, listFragment).commit();
  }

  private void configureListIndex() {
    if (listFragment != null) {
      // An unknown or missing TYPE leaves the index at -1, adds no header item and gives an empty
      // title.
      int index = -1;
      Bundle bundle = getIntent().getExtras();
      type = bundle.getString("TYPE");
      if ("investor_grade".equals(type)) {
        index = 12;
      } else if ("meeting_rate".equals(type)) {
        index = 10;
      } else if ("meeting_count".equals(type)) {
        index = 11;
      }
      listFragment.setListIndex(index);
    }
  }

  private void addTopHeader() {
    if (listFragment != null) {
      // The list starts with a single "top_header" item whose top type equals the ranking type.
      List<DataProject> list = new ArrayList<>();
      if ("meeting_count".equals(type)) {
        DataProject project = new DataProject();
        project.setType("top_header");
        project.setTopType("meeting_count");
        list.add(project);
      } else if ("meeting_rate".equals(type)) {
        DataProject project = new DataProject();
        project.setType("top_header");
        project.setTopType("meeting_rate");
        list.add(project);
      } else if ("investor_grade".equals(type)) {
        DataProject project = new DataProject();
        project.setType("top_header");
        project.setTopType("investor_grade");
        list.add(project);
      }
      listFragment.setProjectList(list);
    }
  }

  private void setupScrollListener() {
    if (listFragment != null) {
      listFragment.setOnScrollListener(new AbsListView.OnScrollListener() {
        // For each position, the height and top of that item as last seen when it was the first
        // visible child.
        private SparseArray<ItemOffset> heights = new SparseArray<>(0);
        private int firstVisible = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
          firstVisible = firstVisibleItem;
          int scrollY = 0;

          // With no children there is nothing to measure, and the title is left unchanged.
          View firstItemView = view.getChildAt(0);
          if (firstItemView != null) {
            ItemOffset offset = heights.get(firstVisibleItem);
            if (offset == null) {
              offset = new ItemOffset();
            }
            offset.height = firstItemView.getHeight();
            offset.top = firstItemView.getTop();
            // append stores a new entry, or replaces the one already kept for this position.
            heights.append(firstVisibleItem, offset);
            scrollY = computeScrollY();

            updateTitleStyle(scrollY);
          }
        }

        // Adds up the remembered heights of the items above the first visible one, then subtracts
        // that item's top. Example: items 0 and 1 seen at heights 100 and 120, with item 2 first
        // visible at top -40, give 220 + 40 = 260. An item that was never first visible, as in a
        // fast fling, counts as 0.
        private int computeScrollY() {
          int height = 0;
          if (heights != null) {
            for (int i = 0; i < firstVisible; i++) {
              ItemOffset offset = heights.get(i);
              if (offset != null) {
                height += offset.height;
              }
            }
          }

          ItemOffset offset = heights.get(firstVisible);
          if (offset == null) {
            offset = new ItemOffset();
          }
          return height - offset.top;
        }

        class ItemOffset {
          int height = 0;
          int top = 0;
        }

      });
    }
  }

  private void updateTitleStyle(int scrollY) {
    // Below 30 the bar is transparent, from 30 up to 199 it fades in, and at 200 or more it is
    // solid.
    if (scrollY < 30) {
      setTransparentTitle();
    } else if (scrollY < 200 && scrollY >= 30) {
      fadeTitle(scrollY);
    } else {
      setSolidTitle();
    }
  }

  private void setTransparentTitle() {
    backButton.setImageResource(com.quaronix.app.android.projectlist.R.drawable.back_white_icon);
    // Clearing the text lets fadeTitle and setSolidTitle set it again when the bar comes back.
    titleView.setText("");
    titleLayout.setBackgroundColor(getResources().getColor(com.quaronix.app.android.projectlist.R.color.transparent));
  }

  private void fadeTitle(int scrollY) {
    backButton.setImageResource(com.quaronix.app.android.projectlist.R.drawable.back_white_icon);
    if (TextUtils.isEmpty(titleView.getText())) {
      titleView.setText(getTypeTitle());
    }
    // Maps 30..200 onto 0..1. A scrollY of 115 gives 85 / 170 = 0.5, which is alpha 127 over the
    // fixed colour.
    float progress = (float) ((scrollY - 30) / (200.0 - 30.0));
    titleLayout.setBackgroundColor(Color.argb((int) (progress * 255), 0xFF, 0xCD, 0x2E));
  }

  private void setSolidTitle() {
    backButton.setImageResource(com.quaronix.app.android.projectlist.R.drawable.back_button);
    if (TextUtils.isEmpty(titleView.getText())) {
      titleView.setText(getTypeTitle());
    }
    titleLayout.setBackgroundColor(getResources().getColor(com.quaronix.app.android.projectlist.R.color.main_orange));
  }

  /**
   * Each of the three types has its own title; any other type gives an empty string.
   */
  private String getTypeTitle() {
    String title = "";
    if ("meeting_count".equals(type)) {
      title = "约见数榜";
    } else if ("meeting_rate".equals(type)) {
      title = "约见率榜";
    } else if ("investor_grade".equals(type)) {
      title = "投资人评分榜";
    }
    return title;
  }
}
