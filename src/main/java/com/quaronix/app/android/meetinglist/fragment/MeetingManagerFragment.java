/*
 * Hosts a three-tab meeting list in which each tab is a MeetingListFragment page, with a button,
 * an underline view and, for the first two tabs, a count badge. onCreate reads the starting tab
 * from the arguments and builds the child lists; onCreateView binds the views, attaches the pager
 * and styles the buttons. Every tab switch, whether from a click, changeItem, setDefaultItemShow
 * or a bus event, goes through the same steps: tell the old child it is hidden, update curSelect,
 * tell the new child it is shown, move the pager, then restyle the buttons. Badges come from the
 * session's dot list, using different keys for investors and other users.
 */
package com.quaronix.app.android.meetinglist.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.callback.MeetingCallback;
import com.quaronix.app.android.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.adapter.FragmentTabAdapter;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.tab.VisibleTab;
import com.quaronix.base.android.tinker.app.UserSession;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.CommonUtils;
import com.ralsatix.qiaoba.annotation.communication.Provider;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@Provider(value = "getMeetingManagerFragment")
public class MeetingManagerFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Index of the selected tab, used to index fragments, lineViews and buttonViews in parallel,
     * so it is expected to stay within 0 to 2.
     */
    private int curSelect = 0;
    /**
     * Filled by setView in the same tab order as fragments, so that index i in each list refers to
     * the same tab.
     */
    private ArrayList<View> lineViews = new ArrayList<>();
    private ArrayList<TextView> buttonViews = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean firstLoad = true;

    private FragmentTabAdapter pagerAdapter;

    TextView secondMeetingButton;
    TextView thirdMeetingButton;
    View secondMeetingLine;
    View thirdMeetingLine;
    RelativeLayout thirdLayout;
    ViewPager meetingListManager;
    TextView secondBadgeUnconfirmed;
    TextView thirdBadgeUnconfirmed;
    TextView fourthMeetingButton;
    View fourthMeetingLine;
    RelativeLayout fourthMeetingLineContainer;

    /**
     * Used both as the capped text for counts above 9 and as a raw dot value that is shown as is,
     * since "9+" does not parse as an integer.
     */
    private static String badgeOverflowText = "9+";

    private MeetingCallback meetingCallback;

    /**
     * The value must be set before onCreate for the child lists to receive it, because
     * setupFragments passes the field as it stands at that moment and later calls do not reach
     * them.
     */
    public void setMeetingCallback(MeetingCallback meetingCallback){
        this.meetingCallback = meetingCallback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present here; a bundle without the key yields 0, so the first tab is
        // selected.
        getArgsBundle();
        setupFragments();
        // Registration here is paired with unregister in onDestroy, so events still arrive while
        // the view is destroyed and recreated.
        EventBus.getDefault().register(this);
    }

    private void getArgsBundle() {
        curSelect = getArguments().getInt(ServiceManagerAdapter.DEFAULT_SHOW_KEY);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event){
        // Type 15 only refreshes the badges; type 16 forces the first tab and reloads its list.
        switch (event.getType()){
            case 15:
                setBadgeText();
                break;
            case 16:
                // Uses the same hide, update, show, select, style sequence as a click, but skips
                // it when the first tab is already selected so that tab is not notified twice.
                if(curSelect!=0){
                    changeItemVisible(false, curSelect);
                    curSelect = 0;
                    changeItemVisible(true, curSelect);
                    meetingListManager.selectItem(0, false);
                    setTabButtonStyle(curSelect);
                }
                // The first child is scrolled to the top and refreshed even when it was already
                // selected.
                if(fragments!=null && fragments.size()>0) {
                    ((MeetingListFragment)fragments.get(0)).scrollToTopAndRefresh();
                }
                break;
        }
    }

    private void setBadgeText() {
        // Non-investors get one badge on the first tab from a single dot key, while investors get
        // two badges, one for each of the first two tabs.
        if (!UserSession.getInstance().isInvestor()) {
            DotInfo dotInfo = CommonUtils.findDotInfo("REVIEW_MEETING_DOT", UserSession.getInstance().getDotInfoList());
            if (dotInfo != null) {
                int badgeNumber = 0;
                if (!TextUtils.isEmpty(dotInfo.getValue())) {
                    try {
                        // A value that cannot be parsed leaves badgeNumber at 0, which hides the
                        // badge; for example "12" shows "9+", "3" shows "3" and "abc" hides it.
                        badgeNumber = Integer.parseInt(dotInfo.getValue());
                    } catch (Exception e) {

                    }
                }
                if(badgeNumber !=0){
                    secondBadgeUnconfirmed.setVisibility(View.VISIBLE);
                    String badgeText = "";
                    if (badgeNumber > 9) {
                        badgeText = badgeOverflowText;
                    } else {
                        badgeText = "" + badgeNumber;
                    }
                    secondBadgeUnconfirmed.setText(badgeText);
                }else{
                    secondBadgeUnconfirmed.setVisibility(View.GONE);
                    secondBadgeUnconfirmed.setText("");
                }
            } else {
                secondBadgeUnconfirmed.setVisibility(View.GONE);
            }
        } else {
            setArrangedMeetingDot();
            setArrangingMeetingDot();
        }
    }

    /**
     * Pages are selected with the boolean argument false, and the previous tab is hidden before
     * curSelect changes so that it receives the hidden notification under its own index.
     */
    public void setDefaultItemShow(int position){
        changeItemVisible(false, curSelect);
        curSelect = position;
        changeItemVisible(true, curSelect);
        meetingListManager.selectItem(curSelect, false);
        setTabButtonStyle(curSelect);
    }

    private void setArrangingMeetingDot() {
        setMeetingDot("ARRANGING_MEETING_DOT", secondBadgeUnconfirmed);
    }

    private void setArrangedMeetingDot() {
        setMeetingDot("ARRANGED_MEETING_DOT", thirdBadgeUnconfirmed);
    }

    /**
     * Shared badge logic for investors: it finds the dot by tag and shows its count capped at
     * "9+", or hides the badge and clears its text.
     */
    private void setMeetingDot(String tag, TextView badgeView) {
        DotInfo dotInfo = CommonUtils.findDotInfo(tag, UserSession.getInstance().getDotInfoList());
        if (dotInfo != null) {
            int badgeNumber=0;
            if (!TextUtils.isEmpty(dotInfo.getValue())){
                try{
                    // If parsing fails, the stack trace is printed and badgeNumber stays 0, so
                    // control falls through to the string check below.
                    badgeNumber = Integer.parseInt(dotInfo.getValue());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (badgeNumber > 0) {
                badgeView.setVisibility(View.VISIBLE);
                String badgeText = "";
                if (badgeNumber > 9) {
                    badgeText = badgeOverflowText;
                } else {
                    badgeText = "" + badgeNumber;
                }
                badgeView.setText(badgeText);
            } else if (badgeOverflowText.equals(dotInfo.getValue())) {
                badgeView.setVisibility(View.VISIBLE);
                badgeView.setText(dotInfo.getValue());
            } else {
                badgeView.setVisibility(View.GONE);
                badgeView.setText("");
            }
        } else {
            badgeView.setVisibility(View.GONE);
            badgeView.setText("");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates exactly three lists whose meeting types are 1, 2 and 3 (index plus one), so tab
     * index i shows type i+1.
     */
    private void setupFragments() {
        if (fragments != null) {
            fragments.clear();
            // fragments is cleared first, so calling this again replaces the lists instead of
            // appending to them.
            for (int i = 0; i != 3; ++i) {
                MeetingListFragment fragment = new MeetingListFragment();
                fragment.updateMeetingType(i+1);
                fragment.setListener(meetingCallback);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.meetinglist_fragment_meeting_manager, container, false);
        // The order matters: views must be bound before the pager is configured, and setView must
        // fill lineViews and buttonViews before setBadgeText or setTabButtonStyle index into them.
        bindView(rootView);
        setMeetingFragments();
        setView();
        return rootView;

    }

    private void bindView(View rootView) {
        secondMeetingButton = (TextView) rootView.findViewById(R.id.second_meeting_button);
        thirdMeetingButton = (TextView) rootView.findViewById(R.id.third_meeting_button);
        secondMeetingLine = rootView.findViewById(R.id.second_meeting_line);
        thirdMeetingLine = rootView.findViewById(R.id.third_meeting_line);
        thirdLayout = (RelativeLayout) rootView.findViewById(R.id.third_layout);
        meetingListManager = (ViewPager) rootView.findViewById(R.id.meeting_list_manager);
        secondBadgeUnconfirmed = (TextView) rootView.findViewById(R.id.second_badgeUnconfirmed);
        thirdBadgeUnconfirmed = (TextView) rootView.findViewById(R.id.third_badgeUnconfirmed);
        fourthMeetingButton = (TextView) rootView.findViewById(R.id.fourth_meeting_button);
        fourthMeetingLine = rootView.findViewById(R.id.fourth_meeting_line);
        fourthMeetingLineContainer = (RelativeLayout) rootView.findViewById(R.id.fourth_meeting_line_contaner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the button and line lists are already filled when the styles
        // are applied.
        setTabButtonStyle(curSelect);
        if (getActivity() != null) {
            if (meetingCallback != null) {
                // The child is told it is visible only when the callback reports this whole tab as
                // visible; onPause mirrors the check so that show and hide calls stay paired.
                if (meetingCallback.isTabVisible()) {
                    changeItemVisible(true, curSelect);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            if (meetingCallback != null) {
                if (meetingCallback.isTabVisible()) {
                    changeItemVisible(false, curSelect);
                }
            }
        }
    }

    private void setMeetingFragments() {
        // The adapter takes the child fragment manager and the shared fragments list, so the pages
        // are the same instances that the tab methods notify.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), meetingListManager, fragments);
        // Sets the first page shown to the tab read from the arguments.
        meetingListManager.setCurrentItem(curSelect); //设置当前初始显示第几项
        meetingListManager.setOffscreenPageLimit(2);
        meetingListManager.setPrepareNumber(0);
        // With scrolling off, page changes here come from selectItem calls made by the tab
        // methods.
        meetingListManager.setCanScroll(false);
    }

    private void setView() {
        lineViews.clear();
        buttonViews.clear();
        lineViews.add(secondMeetingLine);
        lineViews.add(thirdMeetingLine);
        lineViews.add(fourthMeetingLine);
        buttonViews.add(secondMeetingButton);
        buttonViews.add(thirdMeetingButton);
        buttonViews.add(fourthMeetingButton);
        secondMeetingButton.setOnClickListener(this);
        thirdMeetingButton.setOnClickListener(this);
        fourthMeetingButton.setOnClickListener(this);
        // Investors and other users see different labels on the first two buttons, while the third
        // button label is the same for both.
        if(UserSession.getInstance().isInvestor()){
            secondMeetingButton.setText(R.string.arranging_meeting);
            thirdMeetingButton.setText(R.string.arranged_meeting);
            fourthMeetingButton.setText(R.string.end_meeting);
        }else{
            secondMeetingButton.setText(R.string.unconfirmed_meeting);
            thirdMeetingButton.setText(R.string.confirmed_meeting);
            fourthMeetingButton.setText(R.string.end_meeting);
        }
        setBadgeText();
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        if(id==R.id.second_meeting_button){
            // Button order maps to positions 0, 1 and 2, matching the order of the fragments list.
            onArrangeMeetingStateChanged(0);
        }else if(id==R.id.third_meeting_button){
            onArrangeMeetingStateChanged(1);
        }else if(id==R.id.fourth_meeting_button){
            onArrangeMeetingStateChanged(2);
        }
    }

    private void onArrangeMeetingStateChanged(int position) {
        // Only investors trigger the tab-changed notice, an auto refresh of the target list and a
        // tracking record before the switch.
        if (UserSession.getInstance().isInvestor()) {
            CommonUtils.notifyTabChanged();
            setItemAutoRefresh(position);
            buildTabSwitchDetectorInfo(position);
        }
        changeItemVisible(false, curSelect);
        curSelect = position;
        changeItemVisible(true, curSelect);
        meetingListManager.selectItem(curSelect, false);
        setTabButtonStyle(curSelect);
    }

    private void buildTabSwitchDetectorInfo(final int position) {
        // Work runs through the session's executeBlock; positions other than 0 to 2 leave
        // detectorInfo null, and then nothing is sent.
        UserSession.getInstance().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = null;
                switch (position) {
                    case 0:
                        detectorInfo = detector.buildDetectorInfo("SCHEDULE_TAB", "ARRANGING");
                        break;
                    case 1:
                        detectorInfo = detector.buildDetectorInfo("SCHEDULE_TAB", "ARRANGED");
                        break;
                    case 2:
                        detectorInfo = detector.buildDetectorInfo("SCHEDULE_TAB", "END");
                        break;
                }
                if (detectorInfo != null) {
                    // Every record sent from here carries the fixed duration "1".
                    detectorInfo.setDuration("1");
                    detector.sendDetectorInfo(detectorInfo);
                }
            }
        });
    }

    public void setTabButtonStyle(int position){

        if (fragments != null) {
            // Loops over fragments.size() but indexes lineViews and buttonViews, so all three
            // lists must have the same length and setView must have run.
            for (int i = 0; i != fragments.size(); ++i) {
                if (i != position) {//未选中
                    // Unselected tabs get a white line, gray text and a normal typeface; the
                    // selected tab gets an orange line, black text and a bold typeface.
                    updateButtonGroupStyle(i, ContextCompat.getColor(getActivity(), R.color.white), ContextCompat.getColor(getActivity(),R.color.gray), Typeface.NORMAL);
                } else {
                    updateButtonGroupStyle(i, ContextCompat.getColor(getActivity(),R.color.orange), ContextCompat.getColor(getActivity(),R.color.text_black), Typeface.BOLD);
                }
            }
        }
    }

    private void updateButtonGroupStyle(int i, int bgColor, int textColor, int style){
        lineViews.get(i).setBackgroundColor(bgColor);
        buttonViews.get(i).setTextColor(textColor);
        buttonViews.get(i).setTypeface(null, style);;
    }

    public int getCurSelect() {
        return curSelect;
    }

    public void changeItemVisible(boolean visible, int position){
        if (fragments != null) {
            // Positions out of range and children that are not VisibleTab are ignored.
            if (fragments.size() > position && fragments.get(position) instanceof VisibleTab) {
                // For investors, showing or hiding the first tab also marks it for auto refresh
                // before the visibility change is passed on.
                if (UserSession.getInstance().isInvestor()&&position == 0) {
                    ((VisibleTab)fragments.get(position)).setAutoRefresh();
                }
                ((VisibleTab)fragments.get(position)).setVisibleChange(visible);
            }
        }
    }

    /**
     * Marks every child except the given position for auto refresh, casting each one to
     * MeetingListFragment.
     */
    public void updateOtherTabs(int position){
        if (fragments != null&&fragments.size()>0) {
            for (int j = 0; j < fragments.size(); j++) {
                if (j != position) {
                    ((MeetingListFragment)fragments.get(j)).setAutoRefresh();
                }
            }
        }
    }
    public boolean isEquals(Fragment fragment) {
        // Returns true for any instance of this class, not only this instance.
        return ((fragment) instanceof MeetingManagerFragment);
    }

    /**
     * 根据 jsonObject 中的 SubTabName 切换到对应的会议 tab
     *
     * @param jsonObject 包含 SubTabName 的数据
     */
    public void changeItem(JSONObject jsonObject) {
        // Any exception thrown inside the switch is swallowed and leaves the current tab
        // unchanged.
        try {
            if (jsonObject != null) {
                int currentSelect = curSelect;
                int tempItem = 0;
                String subTabName = jsonObject.optString("SubTabName");
                if (!TextUtils.isEmpty(subTabName)) {
                    // For investors, "EndMeeting" maps to 1 and "NotEndMeeting" to 0; for other
                    // users they map to 2 and the current tab, so an unknown name always leaves
                    // the selection as it is.
                    switch (subTabName) {
                        case "UnconfirmedMeeting":
                            tempItem = 0;
                            break;
                        case "ConfirmedMeeting":
                            tempItem = 1;
                            break;
                        case "EndMeeting":
                            if (UserSession.getInstance().isInvestor()) {
                                tempItem = 1;
                            } else {
                                tempItem = 2;
                            }
                            break;
                        case "NotEndMeeting":
                            if (UserSession.getInstance().isInvestor()) {
                                tempItem = 0;
                            } else {
                                tempItem = currentSelect;
                            }
                            break;
                        default:
                            tempItem = currentSelect;
                    }
                } else {
                    tempItem = currentSelect;
                }
                // A switch only happens when the target differs from the current tab and indexes
                // an existing child; for example, with curSelect 1 and "ConfirmedMeeting" the
                // target is 1 and nothing is done.
                if (tempItem != curSelect && tempItem >= 0) {
                    if (fragments != null && tempItem < fragments.size()) {
                        changeItemVisible(false, curSelect);
                        // Non-investors moving to the first tab get the tab-changed notice and an
                        // auto refresh, which investors already get inside changeItemVisible.
                        if(tempItem == 0&&!UserSession.getInstance().isInvestor()){
                            CommonUtils.notifyTabChanged();
                            setItemAutoRefresh(0);
                        }
                        curSelect = tempItem;
                        changeItemVisible(true, curSelect);
                        meetingListManager.selectItem(curSelect, false);
                        setTabButtonStyle(curSelect);
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }
    /**
     * Negative positions are not checked here; callers pass 0 to 2.
     */
    public void setItemAutoRefresh(int position){
        if (fragments != null&&position<fragments.size()) {
            if (fragments.get(position) instanceof VisibleTab) {
                ((VisibleTab) fragments.get(position)).setAutoRefresh();
            }
        }
    }
}
