package com.quaronix.meeting.meetinglist.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.adapter.FragmentViewPagerAdapter;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.listener.MeetingListListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MeetingManagerFragment extends BaseFragment implements View.OnClickListener {

    /*改版后的，以路由解析的字段为标准*/
    private static final String NOT_END_MEETING = "NotEndMeeting";
    private static final String END_MEETING = "EndMeeting";
    private static final String UNCONFIRMED_MEETING = "UnconfirmedMeeting";
    private static final String CONFIRMED_MEETING = "ConfirmedMeeting";
    //数量超过9时显示的徽标
    private static String overflowBadgeText = "9+";

    TextView secondMeetingButton;
    TextView thirdMeetingButton;
    View secondMeetingLine;
    View thirdMeetingLine;
    RelativeLayout thirdLayout;
    ViewPager meetingListPager;
    TextView secondBadge;
    TextView thirdBadge;
    TextView fourthMeetingButton;
    View fourthMeetingLine;
    RelativeLayout fourthMeetingLineContainer;
    RelativeLayout headerLayout;
    private TextView titleText;

    private Button backButton;
    private MeetingListListener listener;
    private FragmentViewPagerAdapter pagerAdapter;
    private int currentTab = 0;//直接跳转界面
    private boolean showBackButton = false;
    private ArrayList<View> tabLines = new ArrayList<>();
    private ArrayList<TextView> tabTexts = new ArrayList<>();
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private boolean pendingInit = true;

    public void setListener(MeetingListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // The listener is handed to each page here, so setListener must run before onCreate or
        // the pages get whatever listener holds at that moment.
        createFragments();
        // Registered for the whole onCreate to onDestroy span, matched by the unregister in
        // onDestroy, so events can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Without arguments, the first tab is shown and the back button stays hidden.
     */
    private void readArguments() {
        if (getArguments() != null) {
            if (getArguments().containsKey(ServiceManagerAdapter.DEFAULT_SHOW_KEY)) {
                currentTab = getArguments().getInt(ServiceManagerAdapter.DEFAULT_SHOW_KEY);
            }
            if (getArguments().containsKey("isShowBackBtn")) {
                showBackButton = getArguments().getBoolean("isShowBackBtn");
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ResponseResult responseResult) {
        switch (responseResult.getCode()) {
            // Code 15 refreshes the badges. Code 16 returns to the first page and scrolls it to
            // the top.
            case 15:
                if (secondBadge != null) {
                    updateBadges();
                }
                break;
            case 16:
                //首先切出之前的界面，然后恢复到第一个界面
                if (currentTab != 0) {
                    dispatchTabVisibility(false, currentTab);
                    currentTab = 0;
                    dispatchTabVisibility(true, currentTab);

                    meetingListPager.setCurrentPage(0, false);
                    updateTabColors(currentTab);
                }

                if (null != tabFragments && tabFragments.size() > 0) {
                    MeetingListFragment meetingListFragment = (MeetingListFragment) tabFragments.get(0);
                    meetingListFragment.scrollToTopAndRefresh();
                }
                break;
            default:
                break;
        }
    }

    private void updateBadges() {
        if (!AppContext.getApplicationLike().isInvestor()) {
            //非投资人
            DotInfo dotInfo = DotInfoUtils.findDotInfo("REVIEW_MEETING_DOT", AppContext.getApplicationLike().getDotInfoList());
            if (dotInfo != null) {
                int num = 0;
                if (!TextUtils.isEmpty(dotInfo.getValue())) {
                    try {
                        num = Integer.parseInt(dotInfo.getValue());
                    } catch (Exception e) {
                    }
                }
                // Any non-zero parsed count shows, as does the overflow text. Any other value that
                // doesn't parse counts as zero and hides the badge.
                if (num != 0) {
                    secondBadge.setVisibility(View.VISIBLE);
                    String value = num > 9 ? "9+" : num + "";
                    secondBadge.setText(value);
                } else if (overflowBadgeText.equals(dotInfo.getValue())) {
                    secondBadge.setVisibility(View.VISIBLE);
                    secondBadge.setText(dotInfo.getValue());
                } else {
                    secondBadge.setVisibility(View.GONE);
                    secondBadge.setText("");
                }
            } else {
                secondBadge.setVisibility(View.GONE);
            }
        } else {
            //投资人
            updateArrangedDot();
            updateArrangingDot();
        }
    }

    /**
     * No bounds check here, and the pager must already exist, so this is only valid after
     * onCreateView with a tab in 0..2.
     */
    public void setCurrentTab(int tab) {
        dispatchTabVisibility(false, currentTab);
        currentTab = tab;
        dispatchTabVisibility(true, currentTab);

        meetingListPager.setCurrentPage(currentTab, false);
        updateTabColors(currentTab);
    }

    private void updateArrangingDot() {
        updateDot("ARRANGING_MEETING_DOT", secondBadge);
    }

    private void updateArrangedDot() {
        updateDot("ARRANGED_MEETING_DOT", thirdBadge);
    }

    private void updateDot(String key, TextView textView) {
        DotInfo dotInfo = DotInfoUtils.findDotInfo(key, AppContext.getApplicationLike().getDotInfoList());
        if (dotInfo != null) {
            int num = 0;
            if (!TextUtils.isEmpty(dotInfo.getValue())) {
                try {
                    num = Integer.parseInt(dotInfo.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //只取一位数字
            if (num > 0) {
                textView.setVisibility(View.VISIBLE);
                String value = num > 9 ? overflowBadgeText : num + "";
                textView.setText(value);
            } else if (overflowBadgeText.equals(dotInfo.getValue())) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(dotInfo.getValue());
            } else {
                textView.setVisibility(View.GONE);
                textView.setText("");
            }
        } else {
            textView.setVisibility(View.GONE);
            textView.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void createFragments() {
        if (tabFragments != null) {
            tabFragments.clear();
            //创建3个页签的view
            for (int i = 0; i != 3; ++i) {
                MeetingListFragment fragment = new MeetingListFragment();
                fragment.selectListType(i + 1);
                fragment.setListener(listener);
                tabFragments.add(fragment);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.meetinglist_fragment_meeting_manager, container, false);
        bindViews(rootView);
        setupViewPager();
        setupTabs();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View row) {
        headerLayout = (RelativeLayout) row.findViewById(R.id.rl_base_common_header);
        backButton = (Button) row.findViewById(R.id.btnBack);
        // When shown, the back button finishes the hosting activity instead of popping this
        // fragment.
        if (showBackButton) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
        }
        titleText = (TextView) row.findViewById(R.id.titleTv);
        titleText.setText("会议");
        secondMeetingButton = (TextView) row.findViewById(R.id.second_meeting_button);
        thirdMeetingButton = (TextView) row.findViewById(R.id.third_meeting_button);
        secondMeetingLine = row.findViewById(R.id.second_meeting_line);
        thirdMeetingLine = row.findViewById(R.id.third_meeting_line);
        thirdLayout = (RelativeLayout) row.findViewById(R.id.third_layout);
        meetingListPager = (ViewPager) row.findViewById(R.id.meeting_list_manager);
        secondBadge = (TextView) row.findViewById(R.id.second_badgeUnconfirmed);
        thirdBadge = (TextView) row.findViewById(R.id.third_badgeUnconfirmed);
        fourthMeetingButton = (TextView) row.findViewById(R.id.fourth_meeting_button);
        fourthMeetingLine = row.findViewById(R.id.fourth_meeting_line);
        fourthMeetingLineContainer = (RelativeLayout) row.findViewById(R.id.fourth_meeting_line_contaner);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTabColors(currentTab);
        // Visibility is dispatched only when listener.isMeetingTabShown() returns true; onPause
        // uses the same condition, so show and hide calls stay paired.
        if (getActivity() != null && listener != null && listener.isMeetingTabShown()) {
            dispatchTabVisibility(true, currentTab);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null && listener != null && listener.isMeetingTabShown()) {
            dispatchTabVisibility(false, currentTab);
        }
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), meetingListPager, tabFragments);
        // The starting page comes from the arguments read in onCreate, which default to 0.
        meetingListPager.setCurrentItem(currentTab);
        // A limit of 2 with three pages keeps every page alive once created.
        meetingListPager.setOffscreenPageLimit(2);
        //关闭viewpager的预加载功能
        meetingListPager.setPrepareNumber(0);
        meetingListPager.setCanScroll(false);
    }

    private void setupTabs() {
        // The order here must match the tab indices 0..2 of tabFragments. updateTabColors indexes
        // these lists by fragment position, so each list needs at least tabFragments.size()
        // entries.
        tabLines.clear();
        tabTexts.clear();

        tabLines.add(secondMeetingLine);
        tabLines.add(thirdMeetingLine);
        tabLines.add(fourthMeetingLine);
        tabTexts.add(secondMeetingButton);
        tabTexts.add(thirdMeetingButton);
        tabTexts.add(fourthMeetingButton);

        secondMeetingButton.setOnClickListener(this);
        thirdMeetingButton.setOnClickListener(this);
        fourthMeetingButton.setOnClickListener(this);
        if (AppContext.getApplicationLike().isInvestor()) {
            secondMeetingButton.setText(R.string.arranging_meeting);
            thirdMeetingButton.setText(R.string.arranged_meeting);
            fourthMeetingButton.setText(R.string.end_meeting);
        } else {
            secondMeetingButton.setText(R.string.unconfirmed_meeting);
            thirdMeetingButton.setText(R.string.confirmed_meeting);
            fourthMeetingButton.setText(R.string.end_meeting);
        }
        updateBadges();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.second_meeting_button) {
            selectTab(0);
        } else if (id == R.id.third_meeting_button) {
            selectTab(1);
        } else if (id == R.id.fourth_meeting_button) {
            selectTab(2);
        }
    }

    private void selectTab(int tab) {
        //记录打点页面
        if (AppContext.getApplicationLike().isInvestor()) {
            DotInfoUtils.fetchDotInfos();
            refreshTab(tab);
            markTabRead(tab);
        }

        dispatchTabVisibility(false, currentTab);
        currentTab = tab;
        dispatchTabVisibility(true, currentTab);
        meetingListPager.setCurrentPage(tab, false);
        updateTabColors(currentTab);
    }

    private void markTabRead(final int tab) {
        // Runs off the calling thread through executeBlock. A tab outside 0..2 records nothing.
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = null;
                switch (tab) {
                    case 0:
                        //未开
                        detectorInfo = detectorStore.createWithSubtype("SCHEDULE_TAB", "ARRANGING");
                        break;
                    case 1:
                        //已开
                        detectorInfo = detectorStore.createWithSubtype("SCHEDULE_TAB", "ARRANGED");
                        break;
                    case 2:
                        //已结束
                        detectorInfo = detectorStore.createWithSubtype("SCHEDULE_TAB", "END");
                        break;
                    default:
                        break;
                }
                if (detectorInfo != null) {
                    detectorInfo.setDuration("1");
                    detectorStore.saveSafely(detectorInfo);
                }

            }
        });
    }

    /**
     * Uses getActivity() for colors, so it must be called while the fragment is attached. The
     * selected tab gets the orange line and black text; the rest get white and gray.
     */
    public void updateTabColors(int index) {
        if (tabFragments != null) {
            for (int i = 0; i != tabFragments.size(); ++i) {
                if (i != index) {
                    setTabStyle(i, ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(), R.color.gray), Typeface.NORMAL);
                } else {
                    setTabStyle(i, ContextCompat.getColor(getActivity(), R.color.orange), ContextCompat.getColor(getActivity(), R.color.text_black), Typeface.NORMAL);
                }
            }
        }
    }

    private void setTabStyle(int index, int lineColor, int textColor, int typeface) {
        tabLines.get(index).setBackgroundColor(lineColor);
        tabTexts.get(index).setTextColor(textColor);
        tabTexts.get(index).setTypeface(null, typeface);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Does nothing when position is at or past the page count or the page is not a StateCallback.
     * For an investor's first page, onDismiss runs before onResult.
     */
    public void dispatchTabVisibility(boolean visible, int position) {
        if (tabFragments != null && tabFragments.size() > position && tabFragments.get(position) instanceof StateCallback) {
            if (AppContext.getApplicationLike().isInvestor() && position == 0) {
                ((StateCallback) tabFragments.get(position)).onDismiss();
            }
            ((StateCallback) tabFragments.get(position)).onResult(visible);
        }
    }

    /**
     * Skips the index passed in and refreshes every other page.
     */
    public void refreshOtherTabs(int currentTab) {
        if (tabFragments != null && tabFragments.size() > 0) {
            for (int i = 0; i < tabFragments.size(); i++) {
                if (i != currentTab) {
                    MeetingListFragment meetingListFragment = (MeetingListFragment) tabFragments.get(i);
                    meetingListFragment.onDismiss();
                }
            }
        }
    }

    public void selectTabFromJson(JSONObject json) {
        try {
            if (json != null) {
                // Unknown or empty SubTabName keeps the current tab. END_MEETING, CONFIRMED and
                // UNCONFIRMED map to 2, 1 and 0 for everyone.
                int newTab = currentTab;
                String tabName = json.optString("SubTabName");
                if (!TextUtils.isEmpty(tabName)) {
                    switch (tabName) {
                        case NOT_END_MEETING:
                            //投资人切到第一个页签，其他保持当前页签
                            newTab = AppContext.getApplicationLike().isInvestor() ? 0 : currentTab;
                            break;
                        case END_MEETING:
                            newTab = 2;
                            break;
                        case CONFIRMED_MEETING:
                            newTab = 1;
                            break;
                        case UNCONFIRMED_MEETING:
                            newTab = 0;
                            break;
                    }
                }
                // Switching happens only for a changed, in-range tab. Any exception from this
                // block is swallowed, leaving the current tab as it was.
                if (newTab != currentTab && newTab >= 0 && tabFragments != null && newTab < tabFragments.size()) {
                    dispatchTabVisibility(false, currentTab);
                    //刷新dot数据
                    if (newTab == 0 && !AppContext.getApplicationLike().isInvestor()) {
                        DotInfoUtils.fetchDotInfos();
                        refreshTab(0);
                    }
                    currentTab = newTab;
                    dispatchTabVisibility(true, currentTab);

                    meetingListPager.setCurrentPage(currentTab, false);
                    updateTabColors(currentTab);
                }
            }
        } catch (Exception e) {
        }

    }

    //刷新对应页签
    public void refreshTab(int tab) {
        // A negative tab passes this check and throws from ArrayList.get, so callers must pass tab
        // >= 0.
        if (tabFragments != null && tab < tabFragments.size() && tabFragments.get(tab) instanceof StateCallback) {
            ((StateCallback) tabFragments.get(tab)).onDismiss();
        }
    }
}
