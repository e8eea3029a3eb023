/*
 * Binds a project-list header with a row of primary tabs, a badge, a filter-field panel with a
 * count badge, a tip panel and a toast line. bind copies OrderFilterArea fields into the views,
 * reattaches click listeners on each call, and ends by calling updateSelectedTab, whose panel
 * choice overrides the visibility set earlier in bind. Tab clicks restyle the views through
 * updateSelectedTab and then report the raw child position to an OnSortTabListener when one is
 * set. A toast text on the model is shown once and hidden five seconds later by ToastHideHandler.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;

public class ProjectSortViewHolder extends BaseProjectViewHolder<DataProject> {
    /**
     * Used for resource colours, statistics and routing; when it is a BaseActivity, its
     * statisticId goes with reported events.
     */
    private Context context;
    private LinearLayout mainOrderLayout;
    private TabViewWithBottomLine sortTab;
    private TabViewWithBottomLine payCommentTab;
    private TabViewWithBottomLine focusTab;
    private TextView filterTipText;
    private TextView filterFieldRemindText;
    private TextView sortNumText;
    private RelativeLayout tipLayout;
    private TextView toastText;
    private TextView modifyFocusButton;
    private LinearLayout filterButton;
    private RelativeLayout orderListLayout;
    private ImageView filterIcon;
    private TextView filterCountText;
    private LinearLayout filterLayout;

    private View orderSplitView;
    /**
     * Set by each bind that gets past the null check and read by updateSelectedTab, which
     * therefore assumes bind has run.
     */
    OrderFilterArea filterArea;
    /**
     * Null leaves clicks with only the restyling of the tabs.
     */
    private OnSortTabListener listener;
    PopupWindow popupWindow;

    /**
     * Created by the first showToast call and reused, so each call can cancel the pending hide of
     * the previous one.
     */
    private Handler toastHandler;

    /**
     * Replaces any earlier listener; null disables the callbacks.
     */
    public void setOnFilterBtnClickListener(OnSortTabListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once; the layout must provide these ids with matching view types
     * for the casts to hold.
     */
    public ProjectSortViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        filterLayout = (LinearLayout) itemView.findViewById(R.id.filter_layout);
        mainOrderLayout = (LinearLayout) itemView.findViewById(R.id.main_order_layout);
        sortNumText = (TextView) itemView.findViewById(R.id.project_tv_sort_num);
        payCommentTab = (TabViewWithBottomLine) itemView.findViewById(R.id.pay_comment);
        sortTab = (TabViewWithBottomLine) itemView.findViewById(R.id.project_tv_sort);
        focusTab = (TabViewWithBottomLine) itemView.findViewById(R.id.project_tv_focus);
        tipLayout = (RelativeLayout) itemView.findViewById(R.id.tip_layout);
        orderListLayout = (RelativeLayout) itemView.findViewById(R.id.rl_order_list);
        filterIcon = (ImageView) itemView.findViewById(R.id.filter_icon);
        filterCountText = (TextView) itemView.findViewById(R.id.number_icon);
        filterTipText = (TextView) itemView.findViewById(R.id.txt_filter_tip);
        modifyFocusButton = (TextView) itemView.findViewById(R.id.modify_focus_btn);
        filterButton = (LinearLayout) itemView.findViewById(R.id.btn_filter);
        filterFieldRemindText = (TextView) itemView.findViewById(R.id.project_tv_filter_field_remind);
        toastText = (TextView) itemView.findViewById(R.id.project_tv_toast);
        orderSplitView = itemView.findViewById(R.id.view_order_split);

    }

    @Override
    public void bind(final DataProject data, final int pos) {

        // Returns without touching the views, so a recycled row keeps what the previous bind set.
        if (data == null || data.getOrderFilterArea() == null) {
            return;
        }

        filterArea = data.getOrderFilterArea();
        if (data.getFocusListDotInfo() != null && !TextUtils.isEmpty(data.getFocusListDotInfo().getValue())) {
            //订阅列表/热门排序左上角数字角标
            sortNumText.setVisibility(View.VISIBLE);
            sortNumText.setText(data.getFocusListDotInfo().getValue());
        } else {
            //订阅列表/热门排序左上角数字角标
            sortNumText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(filterArea.getToast())) {
            showToast(context, filterArea.getToast());
            // Clearing the model's toast keeps a rebind of the same item from showing it again.
            data.getOrderFilterArea().setToast("");
        } else {
            toastText.setVisibility(View.GONE);
        }
        // Shown only when the order filter list has exactly three entries, e.g. two entries hide
        // it; getOrderFilterList() must not return null here.
        if (filterArea.getOrderFilterList().size() == 3) {
            payCommentTab.setVisibility(View.VISIBLE);
        } else {
            payCommentTab.setVisibility(View.GONE);
        }
        // This visibility is provisional: updateSelectedTab below makes orderListLayout visible
        // again whenever the selection maps to the filter panel, even with empty filter text.
        if (TextUtils.isEmpty(filterArea.getFilterText())) {
            orderListLayout.setVisibility(View.GONE);
        } else {
            orderListLayout.setVisibility(View.VISIBLE);
            //筛选领域
            filterFieldRemindText.setText(filterArea.getFilterText());
            if (filterArea.getFilterCount() > 0) {
                filterIcon.setVisibility(View.GONE);
                filterCountText.setVisibility(View.VISIBLE);
                filterCountText.setText("" + filterArea.getFilterCount());
            } else {
                filterIcon.setVisibility(View.VISIBLE);
                filterCountText.setVisibility(View.GONE);
            }
        }
        // Replaced on every bind; reports a statistic event with the activity's statisticId or 0,
        // then asks RouteHelper to navigate to /main/rssfield.
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mStatisticsId = 0;
                if (context instanceof BaseActivity) {
                    mStatisticsId = ((BaseActivity) context).statisticId;
                }

                StatisticReporter.getInstance(context).addActionStatEvent("点击筛选", "click","",mStatisticsId);
                RouteHelper.navigateByUserStatus("/main/rssfield", context);
            }
        });


        mainOrderLayout.setVisibility(View.VISIBLE);
        // Runs after the filter-text block, so its visibility choices win.
        updateSelectedTab(filterArea.getSelectedIndex());

        modifyFocusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whereFrom=star, the /main/starfield route and
                // Intent.FLAG_ACTIVITY_CLEAR_TOP to RouteHelper.
                RouteHelper.navigateByUserStatus("whereFrom", "star", "/main/starfield", Intent.FLAG_ACTIVITY_CLEAR_TOP, context);

            }
        });


        // One listener per child position; position 1 also reports the focus-tab statistic, and
        // onTabClick gets the raw position, not the shifted value used inside updateSelectedTab.
        for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
            final int index = i;
            mainOrderLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (index == 1) { //订阅列表tab
                        String from = data.getFocusListDotInfo() != null && !TextUtils.isEmpty(data.getFocusListDotInfo().getValue())
                                ? "with_notice" : "without_notice";
                        int mStatisticsId = 0;
                        if (context instanceof BaseActivity) {
                            mStatisticsId = ((BaseActivity) context).statisticId;
                        }
                        StatisticReporter.getInstance(context).addActionStatEvent("click_index_focus_tab", "click",from,mStatisticsId);
                    }
                    updateSelectedTab(index);
                    if (listener != null) {
                        listener.onTabClick(index);
                    }
                }
            });

        }
    }

    /**
     * Highlights the child at position type, then lowers type by one when it is positive, so
     * positions 0 and 1 both select the filter panel and 2 selects the tip panel; e.g. type 2
     * becomes 1 and shows the focus description or its placeholder. Positions 3 and up match
     * neither branch and leave both panels as they were.
     */
    private void updateSelectedTab(int type) {

        for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
            TabViewWithBottomLine tab;
            if (mainOrderLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                tab = (TabViewWithBottomLine) mainOrderLayout.getChildAt(i);
            } else {
                // A child that is not a TabViewWithBottomLine is styled through focusTab instead.
                tab = focusTab;
            }
            if (i == type) {
                tab.setSelected(true);
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.setTextColor(context.getResources().getColor(R.color.text_black));
            } else {
                tab.setSelected(false);
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab.setTextColor(context.getResources().getColor(R.color.text_color));

            }
        }
        if (type > 0) {
            type = type - 1;
        }
        if (type == 0) {//show filter info
            tipLayout.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.VISIBLE);
            orderSplitView.setVisibility(View.VISIBLE);
            // An empty filter text gets a fixed placeholder rather than a blank line.
            if (!TextUtils.isEmpty(filterArea.getFilterText())) {
                filterFieldRemindText.setText(filterArea.getFilterText());
            } else {
                filterFieldRemindText.setText("暂无筛选领域");
            }

        } else if (type == 1) {
            tipLayout.setVisibility(View.VISIBLE);
            orderListLayout.setVisibility(View.GONE);
            orderSplitView.setVisibility(View.VISIBLE);
            // An empty focus description likewise gets a fixed placeholder.
            if (!TextUtils.isEmpty(filterArea.getFocusFieldDesc())) {
                filterTipText.setText(filterArea.getFocusFieldDesc());
            } else {
                filterTipText.setText("暂无关注领域");

            }
        }

    }

    /**
     * The context parameter is not used. Earlier pending hide messages are removed, so the toast
     * hides 5 seconds after the latest call.
     */
    public void showToast(Context context, String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        toastText.setVisibility(View.VISIBLE);
        toastText.setText(toast);
        if (toastHandler == null) {
            toastHandler = new ToastHideHandler();
        }
        toastHandler.removeCallbacksAndMessages(null);
        Message msg = toastHandler.obtainMessage();
        toastHandler.sendMessageDelayed(msg, 5000);
    }

    /**
     * Receives the child position in mainOrderLayout after the tabs have been restyled.
     */
    public interface OnSortTabListener {
        public void onTabClick(int pos);
    }

    /**
     * Any message it receives hides the toast line; the message content is ignored.
     */
    private class ToastHideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            toastText.setVisibility(View.GONE);
        }
    }

    /**
     * Resetting to null makes a repeated call do nothing.
     */
    public void dismissPopup(){
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

}
