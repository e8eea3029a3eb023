/*
 * Shows three ranked project lists as switchable tabs under one header. initFragments builds one
 * NewFilterProjectListFragment per tab (list types 10, 11 and 12), each primed with the same
 * content extra, and shows the first. initTabs wires each child of the tab container to selectTab
 * by its index, and titles holds the header texts in the same order. fragments, titles and tab
 * children are matched by index, and currentIndex names the fragment whose visibility follows the
 * activity's resume and pause.
 */
package com.quaronix.project.projectlist.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

import java.util.ArrayList;
import java.util.List;

public class TopProjectActivity extends BaseActivity {

    Button backButton;
    LinearLayout tabContainer;
    TextView titleView;
    List<NewFilterProjectListFragment> fragments;
    List<String> titles;
    private NewFilterProjectListFragment appointRateFragment;
    private NewFilterProjectListFragment appointTimeFragment;
    private NewFilterProjectListFragment investorGradeFragment;
    private int currentIndex; //当前tab index
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_project);
        backButton = (Button) this.findViewById(R.id.elite_back);
        tabContainer = (LinearLayout) this.findViewById(R.id.tab_container);
        titleView = (TextView) this.findViewById(R.id.txt_top_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fragments and titles must exist before a tab click reaches selectTab. The header starts
        // on the first title to match the first fragment shown.
        initFragments();
        initTabs();
        initTitles();
        titleView.setText(titles.get(0));
    }

    private void initTitles() {
        titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.appoint_rate_op_title));
        titles.add(getResources().getString(R.string.appoint_time_top_title));
        titles.add(getResources().getString(R.string.investor_grade_title));
    }

    private void initTabs() {
        if (tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                // Copying i into a final local gives each listener its own index for selectTab.
                final int position = i;
                View child = tabContainer.getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(position);
                    }
                });
            }
        }
    }

    private void initFragments() {
        // The same content extra goes to all three fragments; only the list type differs.
        String data = getIntent().getStringExtra("content");
        appointRateFragment = new NewFilterProjectListFragment();
        appointRateFragment.setListType(10);
        appointRateFragment.prepareProjectDetector(data);

        appointTimeFragment = new NewFilterProjectListFragment();
        appointTimeFragment.setListType(11);
        appointTimeFragment.prepareProjectDetector(data);

        investorGradeFragment = new NewFilterProjectListFragment();
        investorGradeFragment.setListType(12);
        investorGradeFragment.prepareProjectDetector(data);
        fragments = new ArrayList<>();
        fragments.add(appointRateFragment);
        fragments.add(appointTimeFragment);
        fragments.add(investorGradeFragment);
        currentIndex = 0;
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragmentContent, appointRateFragment).commit();
    }

    /**
     * Example: tapping the third tab while on the first marks that tab selected in dark text and
     * hides fragment 0. It then replaces it with the type 12 fragment, makes that visible and
     * refreshes it, and shows the third title. Tapping the current tab does nothing.
     */
    private void selectTab(int pos) {
        if (pos == currentIndex)
            return;
        if (tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                // Only children that are TabViewWithBottomLine get selection state and colour;
                // other children keep their look.
                if (tabContainer.getChildAt(i) instanceof TabViewWithBottomLine) {
                    TabViewWithBottomLine child = (TabViewWithBottomLine) tabContainer.getChildAt(i);
                    if (i == pos) {
                        child.setSelected(true);
                        child.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        child.setSelected(false);
                        child.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }
            }
        }

        // Marks the outgoing fragment not visible before the swap, so only the newly shown one is
        // flagged visible.
        fragments.get(currentIndex).setPageVisible(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentContent, fragments.get(pos));
        // Lets the switch commit even after state is saved, at the cost of losing it on restore.
        // It commits at once, so the new fragment is created before it is refreshed below.
        transaction.commitNowAllowingStateLoss();
        fragments.get(pos).setPageVisible(true);
        fragments.get(pos).scheduleRefresh();
        currentIndex = pos;
        // The header changes only when the index has a title.
        if (currentIndex < titles.size()) {
            titleView.setText(titles.get(currentIndex));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the current tab's fragment follows the activity's visibility, and the size check
        // keeps the index inside the list.
        if (currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).setPageVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentIndex < fragments.size() && fragments.get(currentIndex) != null) {
            fragments.get(currentIndex).setPageVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references and empties the list when the activity is destroyed.
        appointRateFragment = null;
        appointTimeFragment = null;
        investorGradeFragment = null;
        fragments.clear();
        fragments = null;
    }
}
