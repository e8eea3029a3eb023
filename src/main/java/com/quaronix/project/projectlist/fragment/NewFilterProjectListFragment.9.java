package com.quaronix.project.projectlist.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.model.OrderFilterInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.quaronix.project.projectlist.viewholder.ProjectSortViewHolder;

import java.util.ArrayList;

public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    public static final int TYPE_HOME2 = 0;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_FOCUS = 4;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    public static final int TYPE_QUARONIX2 = 8;
    public static final int ITEM_TYPE_SUBFILTER = 9;
    public static final int TYPE_MEETING_RATE2 = 10;
    public static final int TYPE_INVESTOR_GRADE2 = 12;
    public static final int ITEM_TYPE_ERROR = 13;

    public static final int REQUEST_CODE_LOGIN = 16;
    public static final int REQUEST_CODE_DETAIL = 17;
    public static final int REQUEST_CODE_SEARCH = 18;
    public static final int LOAD_TYPE_NINETEEN = 19;
    public static final int REQUEST_CODE_REFRESH = 33;
    public static final String EVENT_SUBSCRIBE_RSS = "EVENT_SUBSCRIBE_RSS_FIELD";

    PopupWindow popupWindow;

    RelativeLayout filterLayout;

    QuaronixRefreshLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;

    SwipeMenuListView projectListView;

    View emptyOverlay;
    DotInfo focusListDotInfo;

    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;
    private TextView hintTextView;

    private int pageIndex = 0;
    private boolean firstPage = true;
    private boolean firstLoad = true;
    private String currentFilter = "default";
    private String currentSearch = "";
    private boolean byDate = false;

    String filterKeyword;

    public class FilterHeader{
        private LinearLayout headerLayout;
        private RelativeLayout orderListBtn;
        private LinearLayout mainOrderLayout;
        private LinearLayout filterBtn;

        private TabViewWithBottomLine defaultTab;
        private TabViewWithBottomLine firstTab;
        private TabViewWithBottomLine thirdTab;
        private TabViewWithBottomLine rateLine;

        private String currentKey;
        private String defaultLabel;
        /**
         * -1 means no unread index has been tracked.
         */
        private int lastFilterIndex = -1;

        // Mode: 0-关注列表， 1-主筛选项 2-时间轴
        private int displayMode = 1;
        private int tabIndex = 0;
        /**
         * Index of the top visible project whose filter area drives the header, or -1 when none is
         * set. All lookups check it against the list bounds first.
         */
        private int minVisibleIndex = -1;

        private ProjectSortViewHolder holder;
        private TextView countText;
        private ImageView arrowIcon;
        private TextView numberIcon;
        private TextView filterTipView;

        /**
         * A running refresh or load-more is finished first, so its indicator does not stay over
         * the newly selected tab's list.
         */
        private void selectTab(int tabIndex, boolean init) {
            // 检查刷新状态，切换 tab 的时候停止刷新、加载更多
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }

            if (loadMoreContainer != null && loadMoreContainer.isLoading()) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            clearFocusDot();
            scrollToSelected();

            // The init path recolors the order sub-tabs. A user switch changes displayMode and
            // restyles the main tabs, then records a MAIN_TAB_CLICK event.
            if (init) {
                reportOrderClick(tabIndex);
                setTabIndex(tabIndex);
                updateSubTabColors(tabIndex);
            } else {
                reportOrderClick(tabIndex);
                setFilterMode(tabIndex);
                updateTabStyles(tabIndex);
                // 埋点：点击“关注”/“全部”
                String detail = "FOCUS";
                switch (tabIndex) {
                    case 0:
                        detail = "FOCUS";
                        break;
                    case 1:
                        detail = "ALL";
                        break;
                }
                DetectorInfo info = detectorManager.createWithSubtype("MAIN_TAB_CLICK", detail);
                detectorManager.saveSafely(info);
            }
            // Passes the stored field, not the tabIndex argument.
            applyFilter(this.tabIndex);
        }

        private void scrollToSelected() {
            // move screen to selected item
            if (projectListView != null && adapter != null && minVisibleIndex >= 0 && minVisibleIndex < adapter.getCount()) {
                projectListView.setSelection(minVisibleIndex);
            }
        }

        private void updateTabStyles(int tabIndex) {
            // The filter tip bar is shown only for tab 0 with a custom keyword, and the order
            // button only for tab 1.
            if (tabIndex == 0 && !TextUtils.isEmpty(filterKeyword)) { // 关注列表，有自定义关注主题
                filterLayout.setVisibility(View.VISIBLE);
                filterTipView.setText(filterKeyword);
                orderListBtn.setVisibility(View.GONE);
            } else if (tabIndex == 1) { // 显示主筛选项
                filterLayout.setVisibility(View.GONE);
                orderListBtn.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
                orderListBtn.setVisibility(View.GONE);
            }

            // 顶部筛选项选择状态
            TabViewWithBottomLine tabView;

            // Child position i is compared with tabIndex. A child that is not a tab is styled
            // through defaultTab, so defaultTab ends with the state of the last such child.
            for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
                if (mainOrderLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                    tabView = (TabViewWithBottomLine) mainOrderLayout.getChildAt(i);
                } else {
                    tabView = defaultTab;
                }
                if (i == tabIndex) {
                    tabView.setSelected(true);
                    tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabView.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    tabView.setSelected(false);
                    tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabView.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        }

        private void updateSubTabColors(int tabIndex) {
            if (orderListBtn.getChildCount() > 0) {
                TabViewWithBottomLine tabView;
                // Only tab children are recolored, and a child's position must match tabIndex to
                // be shown in black.
                for (int i = 0; i < orderListBtn.getChildCount(); i++) {
                    if (orderListBtn.getChildAt(i) instanceof TabViewWithBottomLine) {
                        tabView = (TabViewWithBottomLine) orderListBtn.getChildAt(i);
                        if (i == tabIndex) {
                            tabView.setTextColor(getResources().getColor(R.color.text_black));
                        } else {
                            tabView.setTextColor(getResources().getColor(R.color.hint_text));
                        }
                    }
                }
            }
        }

        /**
         * Always restarts from page 0. The mode picks the request: 0 loads the focus list, 1 loads
         * by filter key, anything else loads the timeline by date.
         */
        private void applyFilter(int tabIndex) {
            pageIndex = 0;
            firstPage = true;

            if (displayMode == 0) { // “关注”列表
                byDate = false;
                currentFilter = "focus";
                loadProjectsByPage(pageIndex);
                emptyOverlay.setVisibility(View.VISIBLE);
            } else if (displayMode == 1) { // 筛选tab
                byDate = false;
                // 需要获取最顶部项目的筛选内容
                OrderFilterArea orderFilterArea = null;
                if (projectList != null && minVisibleIndex >= 0 && minVisibleIndex < projectList.size()) {
                    DataProject topProject = projectList.get(minVisibleIndex);
                    orderFilterArea = topProject.getOrderFilterArea();
                }
                if (orderFilterArea != null) {
                    // The filter group index is 0 when isFa() is true, else 1. If the top project
                    // has no filter area, or tabIndex is outside that group's sublist,
                    // currentFilter keeps its previous value.
                    int start = AppContext.getApplicationLike().isFa() ? 0 : 1;
                    if (tabIndex >= 0 && tabIndex < orderFilterArea.getOrderFilterList().get(start).getSublist().size()) {
                        currentFilter = orderFilterArea.getOrderFilterList().get(start).getSublist().get(tabIndex).getKey();
                    }
                }
                loadProjectsByKeyword(pageIndex, currentFilter);
                emptyOverlay.setVisibility(View.VISIBLE);
            } else { // 时间轴
                // Timeline mode clears the filter and the search text, and it is the only mode
                // that hides the empty overlay.
                byDate = true;
                currentFilter = "";
                currentSearch = "";
                loadRecByDate(pageIndex);
                emptyOverlay.setVisibility(View.GONE);
            }

            ((BaseActivity) getActivity()).getLoadingDialog();
            firstLoad = false;
        }

        /**
         * Keeps the smallest index reported, with -1 meaning none yet. Example: 5, then 3, then 7
         * leaves 3.
         */
        public void trackUnread(int index) {
            if (lastFilterIndex == -1) {
                lastFilterIndex = index;
            } else {
                if (index < lastFilterIndex) {
                    lastFilterIndex = index;
                }
            }
        }

        // 更新未读数展示内容
        private void refreshUnreadLabel() {
            // The label stays hidden when the smallest unread index is 0 or the list is ordered by
            // date.
            if (lastFilterIndex == 0 || byDate == true) {
                hintTextView.setVisibility(View.GONE);
            } else {
                if (minVisibleIndex != -1 && projectList.get(minVisibleIndex) != null && projectList.get(minVisibleIndex).getOrderFilterArea() != null) {
                    hintTextView.setVisibility(View.VISIBLE);
                    // The focus filter shows the area's total as "新增", other filters as "共".
                    if ("focus".equals(currentFilter)) {
                        hintTextView.setText("未读" + lastFilterIndex + "\n" + "新增" + projectList.get(minVisibleIndex).getOrderFilterArea().getTotalCnt());
                    } else {
                        hintTextView.setText("未读" + lastFilterIndex + "\n" + "共" + projectList.get(minVisibleIndex).getOrderFilterArea().getTotalCnt());
                    }
                }
            }
        }

        /**
         * Closes the holder's popup, not the popupWindow below.
         */
        public void hideTip() {
            if (holder != null) {
                holder.dismissPopup();
            }
        }

        private void showTip(String text) {
            if (holder != null) {
                holder.showToast(getContext(), text);
            }
        }

        // 小弹窗
        public void showTipPopup(Context context, String text) {
            // One popup is reused until dismissPopup clears the field. After that, the next call
            // builds a new one.
            if (popupWindow == null) {
                popupWindow = new PopupWindow(context);
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.order_tip_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
            textView.setText(text);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(CommonUtils.dp2px(context, 30));

            int[] xy = new int[2];
            headerLayout.getLocationOnScreen(xy);

            int screenWidth = CommonUtils.getScreenWidth(context);

            // Measuring before showing gives the content width needed to center it.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The x offset is measured from the header's left edge. Example: on a 1080px screen
            // with 300px content it is 390px, which centers the tip when the header starts at 0.
            popupWindow.showAsDropDown(headerLayout, (screenWidth / 2) - (view.getMeasuredWidth() / 2), CommonUtils.dp2px(context, 12));
            popupWindow.update();

            Handler handler = new Handler();
            // Closes the popup after 4 seconds. This runs even if a newer popup has replaced the
            // first one by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPopup();
                }
            }, 4000);
        }

        public void dismissPopup() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

        /**
         * Does nothing when the top visible item is out of range or has no filter area.
         */
        private void setOrderInfo(String str) {
            if (minVisibleIndex >= 0 && minVisibleIndex < projectList.size() && projectList.get(minVisibleIndex) != null) {
                OrderFilterArea orderFilterArea = projectList.get(minVisibleIndex).getOrderFilterArea();
                if (orderFilterArea != null) {
                    orderFilterArea.setInfo(str);
                }
            }
        }

        public void showDefaultLabel() {
            filterTipView.setText(defaultLabel);
        }

        public void fitPavedLayoutIfNeeded() {
            // Only done while the first page is shown and a top visible item is known.
            if (minVisibleIndex > -1 && pageIndex < 1) {
                fitPavedLayout(); // 高度
            }
        }

        /**
         * Here tabIndex selects an entry of orderFilterList itself, while applyFilter selects from
         * one group's sublist.
         */
        private void reportOrderClick(int tabIndex) {
            // 项目卡片上的筛选tab点击
            if (minVisibleIndex >= 0 && projectList != null && minVisibleIndex < projectList.size()) {
                OrderFilterArea orderFilterArea = null;
                // 需要获取最顶部项目的筛选内容
                DataProject topProject = projectList.get(minVisibleIndex);
                orderFilterArea = topProject.getOrderFilterArea();
                if (orderFilterArea != null && orderFilterArea.getOrderFilterList() != null && tabIndex < orderFilterArea.getOrderFilterList().size()) {
                    OrderFilterInfo orderFilterInfo = orderFilterArea.getOrderFilterList().get(tabIndex);
                    if (orderFilterInfo != null) {
                        String mainSubType = orderFilterInfo.getKey();
                        if (!TextUtils.isEmpty(mainSubType)) {
                            // 点击的内容如果包含有红点，进行补充添加
                            DetectorInfo info = DetectorInfoManager.getInstance(AppContext.getApplicationLike().getApplication().getApplicationContext()).createWithSubtype("ORDER_CLICK", mainSubType);
                            // "WITH_DOT" is set only for the focus key while the focus list dot
                            // has a value.
                            if ("focus".equals(mainSubType) && focusListDotInfo != null && !TextUtils.isEmpty(focusListDotInfo.getValue())) { // 关注列表
                                info.setStrValue1("WITH_DOT");
                            } else {
                                info.setStrValue1("WITHOUT_DOT");
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs only after the list has a height; before layout there is nothing to fill. If the
         * content below the top visible item still overflows the list without the paved item, that
         * item is removed. Otherwise, if the content is shorter than the list, one paved item is
         * resized or appended to take up the gap.
         */
        private synchronized void fitPavedLayout() {
            if (projectListView.getHeight() <= 0) {
                return;
            }
            boolean adjusted = false;

            int remain = measureRemainingHeight();
            int pavedHeight = measurePavedHeight();
            if (pavedHeight > 0 && remain - pavedHeight > projectListView.getHeight()) {
                // content fills the list even without the paved item, so the paved item is removed
                int index = -1;
                // The search starts after minVisibleIndex, so a paved item at position 0 is never
                // removed, because of the index > 0 check.
                for (int i = minVisibleIndex + 1; i < projectList.size(); i++) {
                    DataProject project = projectList.get(i);
                    if ("fullPavedLayout".equals(project.getType())) {
                        index = i;
                        break;
                    }
                }
                if (index > 0) {
                    // remove the paved section
                    projectList.remove(index);
                    adapter.notifyDataSetChanged();
                }
                // Returns without reaching the adjusted flag, since the removal has already
                // notified the adapter.
                return;
            } else if (remain < projectListView.getHeight()) {
                // content is shorter than the list, so a paved item fills the rest
                int targetPavedHeight = projectListView.getHeight() - remain;

                // remove divider's height
                int dc = 8; // divider size
                if (targetPavedHeight > CommonUtils.dp2px(getActivity(), dc)) {
                    targetPavedHeight -= CommonUtils.dp2px(getActivity(), dc);
                }

                boolean paraded = false;

                // Only the first paved item is resized. A new one is appended only when none
                // exists, so the list holds at most one that this method adds.
                for (DataProject project : projectList) {
                    if ("fullPavedLayout".equals(project.getType())) {
                        project.setPavedHeight(targetPavedHeight);
                        paraded = true;
                        break;
                    }
                }

                if (!paraded) {
                    DataProject project = new DataProject();
                    project.setType("fullPavedLayout");
                    project.setPavedHeight(targetPavedHeight);
                    projectList.add(project);
                }
                adjusted = true;
            }

            if (adjusted) {
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Returns the height of the first paved item after minVisibleIndex plus one 8dp divider,
         * or 0 when there is none. A result of 0 skips the removal branch in fitPavedLayout.
         */
        private int measurePavedHeight() { // 获取平铺项高度 像素
            int pavedHeight = 0;

            for (int i = minVisibleIndex + 1; i < projectList.size(); i++) {
                DataProject project = projectList.get(i);
                if ("fullPavedLayout".equals(project.getType())) {
                    // skip measure < min visible index
                    View view = adapter.getView(i, null, projectListView);
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    pavedHeight += view.getMeasuredHeight();

                    // + divider
                    int dc = 8; // divider size
                    pavedHeight += CommonUtils.dp2px(getActivity(), dc);

                    return pavedHeight;
                }
            }

            return pavedHeight;
        }

        /**
         * Measures with UNSPECIFIED specs, so each height is the view's natural height and not
         * bounded by the list.
         */
        private int measureRemainingHeight() {
            int height = 0;

            // skip measure < min visible index
            for (int i = minVisibleIndex + 1; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, projectListView);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += view.getMeasuredHeight();
            }

            // footer add height
            View view = projectListView.getAdapter().getView(projectListView.getAdapter().getCount() - 1, null, projectListView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // + dividers and 40dp extra
            int dc = (adapter.getCount() - minVisibleIndex) * 8;
            return (view.getMeasuredHeight() + (height + CommonUtils.dp2px(getActivity(), dc + 40)));
        }

        public void setFilterKey(String filterKey) {
            this.currentKey = filterKey;
        }

        public void setTipHolder(ProjectSortViewHolder holder) {
            this.holder = holder;
        }

        public void setSelectedPosition(int position) {
            this.minVisibleIndex = position;
        }

        public int getFilterMode() {
            return this.displayMode;
        }

        public void setFilterMode(int mode) {
            this.displayMode = mode;
        }
    }

}
