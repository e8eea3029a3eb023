/*
 * Shows one of three project rankings, chosen by the "TYPE" intent extra, in a
 * NewFilterProjectListFragment under a title bar that changes as the list scrolls. The rank type
 * sets the fragment's list type and a single "top_header" item that seeds the list before the
 * fragment is attached. A scroll listener records the height and top of each row that becomes the
 * first visible one, and estimates the scroll distance from those records. updateTitleBar maps
 * that distance to a transparent, fading or solid bar. The fragment is told when the page becomes
 * visible or hidden in onResume and onPause.
 */
package com.quaronix.project.projectlist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/projectlist/topproject")
public class RankProjectActivity extends BaseActivity {

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;

    private NewFilterProjectListFragment listFragment;
    private String rankType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_project_list);

        initTitleBar();
        setupFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listFragment != null) {
            listFragment.setPageVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listFragment != null) {
            listFragment.setPageVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }

    private void initTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        backButton = (ImageView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The fragment is configured before the transaction: the rank type must be read first because
     * loadTopHeader and the title use it.
     */
    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        configureRankType();
        loadTopHeader();
        setupScrollListener();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, listFragment)
                .commit();
    }

    private void configureRankType() {
        if (listFragment == null) {
            return;
        }

        // Maps "investor_grade" to 12, "meeting_rate" to 10 and "meeting_count" to 11. Any other
        // or absent type leaves -1.
        int listType = -1;
        this.rankType = getIntent().getExtras().getString("TYPE");
        if ("investor_grade".equals(this.rankType)) {
            listType = 12;
        } else if ("meeting_rate".equals(this.rankType)) {
            listType = 10;
        } else if ("meeting_count".equals(this.rankType)) {
            listType = 11;
        }
        listFragment.setListType(listType);
    }

    private void loadTopHeader() {
        if (listFragment == null) {
            return;
        }

        // The seeded list holds one header item whose top type matches the rank type. An unknown
        // type seeds an empty list.
        List<DataProject> projectList = new ArrayList<>();
        if ("meeting_count".equals(rankType)) {
            DataProject dataProject = new DataProject();
            dataProject.setType("top_header");
            dataProject.setTopType("meeting_count");
            projectList.add(dataProject);
        } else if ("meeting_rate".equals(rankType)) {
            DataProject dataProject = new DataProject();
            dataProject.setType("top_header");
            dataProject.setTopType("meeting_rate");
            projectList.add(dataProject);
        } else if ("investor_grade".equals(rankType)) {
            DataProject dataProject = new DataProject();
            dataProject.setType("top_header");
            dataProject.setTopType("investor_grade");
            projectList.add(dataProject);
        }

        listFragment.updateProjects(projectList);
    }

    private void setupScrollListener() {
        if (listFragment == null) {
            return;
        }

        listFragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Keyed by adapter position. It only gains entries for rows seen as the first visible
            // one.
            private SparseArray itemHeights = new SparseArray<ItemMetrics>(0);
            private int firstVisiblePosition = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each callback overwrites the stored height and top of the current first row,
                // then recomputes the offset and restyles the title bar.
                firstVisiblePosition = firstVisibleItem;
                View child = view.getChildAt(0);
                if (child != null) {
                    ItemMetrics item = (ItemMetrics) itemHeights.get(firstVisibleItem);
                    if (item == null) {
                        item = new ItemMetrics();
                    }

                    item.height = child.getHeight();
                    item.top = child.getTop();
                    itemHeights.append(firstVisibleItem, item);
                    updateTitleBar(computeScrollOffset());
                }
            }

            // Adds the recorded heights of every position above the first visible row and
            // subtracts that row's top, which is negative once it scrolls up. Example: rows 0 and
            // 1 recorded at 300 and 200, with row 2 first and its top at -50, give 500 + 50 = 550.
            // Positions never recorded add 0.
            private int computeScrollOffset() {
                int offset = 0;
                if (itemHeights != null) {
                    for (int i = 0; i < firstVisiblePosition; i++) {
                        ItemMetrics item = (ItemMetrics) itemHeights.get(i);
                        if (item != null) {
                            offset += item.height;
                        }
                    }
                }

                ItemMetrics item = (ItemMetrics) itemHeights.get(firstVisiblePosition);
                return offset - (item == null ? new ItemMetrics() : item).top;
            }

            class ItemMetrics {
                int height = 0;
                int top = 0;
            }
        });
    }

    /**
     * Below 30 the bar is transparent and has no title. From 30 to 199 the bar fades in. From 200
     * up it is solid white with the dark back icon.
     */
    private void updateTitleBar(int offset) {
        if (offset < 30) {
            showTransparentTitle();
        } else if (offset >= 30 && offset < 200) {
            showFadingTitle(offset);
        } else {
            showSolidTitle();
        }
    }

    private void showTransparentTitle() {
        backButton.setImageResource(R.mipmap.back_white_icon);
        titleView.setText("");
        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void showFadingTitle(int offset) {
        backButton.setImageResource(R.mipmap.back_white_icon);
        // The title is set only while the view is empty. showTransparentTitle clears it, so it is
        // set again after scrolling back to the top.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(getRankTitle());
        }
        // The ratio runs from 0 at offset 30 toward 1 near 200. Example: offset 115 gives (85 /
        // 170) = 0.5, an alpha of 127, over the fixed RGB 255, 205, 46.
        float fadingRatio = (float) ((offset - 30) / 170.0);
        titleLayout.setBackgroundColor(Color.argb((int) (fadingRatio * 255), 255, 205, 46));
    }

    private void showSolidTitle() {
        backButton.setImageResource(R.mipmap.back_button);
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(getRankTitle());
        }
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns the display title for the three known rank types, and an empty string for any other.
     */
    private String getRankTitle() {
        String rankTitle = "";
        if ("meeting_count".equals(rankType)) {
            rankTitle = "约见数榜";
        } else if ("meeting_rate".equals(rankType)) {
            rankTitle = "约见率榜";
        } else if ("investor_grade".equals(rankType)) {
            rankTitle = "投资人评分榜";
        }
        return rankTitle;
    }
}
