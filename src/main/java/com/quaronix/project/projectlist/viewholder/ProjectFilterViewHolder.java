/*
 * Binds the header row of a project list: a badge, a toast line that hides itself, a filter button
 * with a count badge, and either a row of primary tabs or a row of sort sub-tabs. bind reads the
 * OrderFilterArea from the DataProject, sets visibility and text, and reattaches every click
 * listener on each call, so a recycled holder picks up the new data. When AppContext's isFa() is
 * true, only the sub-tab row is shown. Otherwise the primary tabs drive updateSelectedTab, which
 * chooses between the tip panel and the sub-tab row. Tab clicks restyle the views here first and
 * then pass the index to an OnFilterTabListener if one was set.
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

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;

public class ProjectFilterViewHolder extends BaseProjectViewHolder<DataProject> {

    /**
     * Used for resource colours, statistics and routing; when it is a BaseActivity, its
     * statisticId is attached to reported events, otherwise 0 is sent.
     */
    private Context context;
    private LinearLayout mainOrderLayout;
    private RelativeLayout orderListLayout;
    private TabViewWithBottomLine orderLine;
    private TabViewWithBottomLine rateLine;
    private TabViewWithBottomLine focusLine;
    private TabViewWithBottomLine updateLine;
    private RelativeLayout tipLayout;
    private TextView toastText;
    private View orderSplitView;
    private TextView tipText;
    private LinearLayout filterLayout;
    private ImageView filterIcon;
    private TextView filterCountText;
    private LinearLayout filterButton;
    private TextView filterTipText;
    private TextView modifyFocusButton;
    /**
     * Created by the first showToast call and then reused, so a later call can cancel the hide
     * message of an earlier one.
     */
    private Handler toastHandler;
    /**
     * Package-private; dismissPopup closes it and resets it to null.
     */
    PopupWindow popupWindow;

    /**
     * Set on each bind that gets past the null check and read by updateSelectedTab, which
     * therefore relies on bind having run first.
     */
    OrderFilterArea filterArea;
    /**
     * May stay null; clicks then only restyle the tabs.
     */
    private OnFilterTabListener filterListener;

    /**
     * Looks up each child view once from the inflated row; the layout must provide these ids with
     * matching view types for the casts to hold.
     */
    public ProjectFilterViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.context = context;
        toastText = (TextView) itemView.findViewById(R.id.project_tv_toast);
        filterLayout = (LinearLayout) itemView.findViewById(R.id.filter_layout);
        tipLayout = (RelativeLayout) itemView.findViewById(R.id.tip_layout);
        orderListLayout = (RelativeLayout) itemView.findViewById(R.id.btn_order_list);
        mainOrderLayout = (LinearLayout) itemView.findViewById(R.id.main_order_layout);
        filterIcon = (ImageView) itemView.findViewById(R.id.filter_icon);
        filterCountText = (TextView) itemView.findViewById(R.id.number_icon);
        tipText = (TextView) itemView.findViewById(R.id.tip_txt);
        filterTipText = (TextView) itemView.findViewById(R.id.txt_filter_tip);
        modifyFocusButton = (TextView) itemView.findViewById(R.id.modify_focus_btn);
        filterButton = (LinearLayout) itemView.findViewById(R.id.btn_filter);
        orderLine = (TabViewWithBottomLine) itemView.findViewById(R.id.order_line);
        rateLine = (TabViewWithBottomLine) itemView.findViewById(R.id.rate_line);
        focusLine = (TabViewWithBottomLine) itemView.findViewById(R.id.focus_line);
        updateLine = (TabViewWithBottomLine) itemView.findViewById(R.id.update_line);
        orderSplitView = itemView.findViewById(R.id.view_order_split);

    }


    @Override
    public void bind(final DataProject data, final int pos) {

        // Nothing is changed when the data or its filter area is missing, so a recycled row keeps
        // whatever the previous bind set.
        if (data == null || data.getOrderFilterArea() == null) {
            return;
        }

        filterArea = data.getOrderFilterArea();
        if (data.getFocusListDotInfo() != null && !TextUtils.isEmpty(data.getFocusListDotInfo().getValue())) {
            //订阅列表icon
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(data.getFocusListDotInfo().getValue());
        } else {
            //订阅列表icon
            tipText.setVisibility(View.GONE);
        }
        // Clearing the toast on the model after showing it means a later rebind of the same item
        // does not show it again.
        if (!TextUtils.isEmpty(filterArea.getToast())) {
            showToast(context, filterArea.getToast());
            data.getOrderFilterArea().setToast("");
        } else {
            toastText.setVisibility(View.GONE);
        }

        // A positive count replaces the icon with the number, e.g. a count of 3 shows the text
        // "3"; zero or below shows the plain icon.
        if (filterArea.getFilterCount() > 0) {
            filterIcon.setVisibility(View.GONE);
            filterCountText.setVisibility(View.VISIBLE);
            filterCountText.setText("" + filterArea.getFilterCount());
        } else {
            filterIcon.setVisibility(View.VISIBLE);
            filterCountText.setVisibility(View.GONE);
        }
        // Replaced on every bind; the click reports a statistic event and then asks RouteHelper to
        // navigate to /main/rssfield.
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


        // In this mode the primary tab row is hidden, and the sub-tab row is always shown with the
        // stored sub-selection coloured.
        if (AppContext.getApplicationLike().isFa()) {
            updateSubTabColors(filterArea.getSubSelectedIndex());
            mainOrderLayout.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);

            // The index passed on is the child position in orderListLayout, not a count of tabs,
            // so a non-tab child earlier in the layout shifts it; e.g. if child 0 is not a tab,
            // the first tab reports 1. updateSubTabColors compares against the same positions, so
            // colouring and callbacks agree.
            for (int i = 0; i < orderListLayout.getChildCount(); i++) {
                if (orderListLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                    final int index = i;
                    orderListLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateSubTabColors(index);
                            if (filterListener != null) {
                                filterListener.onSubTabClick(index);
                            }
                        }
                    });
                }
            }

        } else {
            mainOrderLayout.setVisibility(View.VISIBLE);
            // Sets which of the tip panel and sub-tab row is visible before any sub-tab colours
            // are refreshed.
            updateSelectedTab(filterArea.getSelectedIndex());
            // Sub-tab colours and listeners are refreshed only when the primary selection at bind
            // time is 1, the index that shows the sub-tab row.
            if (filterArea.getSelectedIndex() == 1) {
                updateSubTabColors(filterArea.getSubSelectedIndex());
                for (int i = 0; i < orderListLayout.getChildCount(); i++) {
                    if (orderListLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                        final int index = i;
                        orderListLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                updateSubTabColors(index);
                                if (filterListener != null) {
                                    filterListener.onSubTabClick(index);
                                }
                            }
                        });
                    }
                }
            }

            modifyFocusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes whereFrom=star, the /main/starfield route and
                    // Intent.FLAG_ACTIVITY_CLEAR_TOP to RouteHelper.
                    RouteHelper.navigateByUserStatus("whereFrom", "star", "/main/starfield", Intent.FLAG_ACTIVITY_CLEAR_TOP, context);
                }
            });


            // Each primary child gets a listener keyed by its position; the click restyles the
            // views first and then notifies the listener, so the callback sees them already
            // updated.
            for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
                final int index = i;
                mainOrderLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index == 0) { //订阅列表tab
                            // Decided at click time from the bound DataProject: with_notice when
                            // its badge value is non-empty, without_notice otherwise.
                            String from = data.getFocusListDotInfo() != null && !TextUtils.isEmpty(data.getFocusListDotInfo().getValue())
                                    ? "with_notice" : "without_notice";
                            int mStatisticsId = 0;
                            if (context instanceof BaseActivity) {
                                mStatisticsId = ((BaseActivity) context).statisticId;
                            }
                            StatisticReporter.getInstance(context).addActionStatEvent("click_index_focus_tab", "click",from,mStatisticsId);
                        }
                        updateSelectedTab(index);
                        if (filterListener != null) {
                            filterListener.onPrimaryTabClick(index);
                        }
                    }
                });

            }
        }
    }

    /**
     * Index 0 shows the tip panel only when a focus-field description exists; with an empty
     * description it falls to the last branch, as does every index other than 1, and both panels
     * are hidden.
     */
    private void updateSelectedTab(int type) {
        if (type == 0 && !TextUtils.isEmpty(filterArea.getFocusFieldDesc())) {
            filterTipText.setText(filterArea.getFocusFieldDesc());
            tipLayout.setVisibility(View.VISIBLE);
            orderListLayout.setVisibility(View.GONE);
            orderSplitView.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tipLayout.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.VISIBLE);
            orderSplitView.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.GONE);
            orderListLayout.setVisibility(View.GONE);
            orderSplitView.setVisibility(View.VISIBLE);

        }
        // The child at position type is styled as selected (bold, text_black) and the others as
        // normal with text_color; a child that is not a TabViewWithBottomLine is styled through
        // focusLine instead.
        for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
            TabViewWithBottomLine tab;
            if (mainOrderLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                tab = (TabViewWithBottomLine) mainOrderLayout.getChildAt(i);
            } else {
                tab = focusLine;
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
    }

    /**
     * Only the colour changes here: the child at position type gets text_black and every other tab
     * child gets hint_text; non-tab children are skipped, and an out-of-range type greys every
     * tab.
     */
    private void updateSubTabColors(int type) {
        if (orderListLayout.getChildCount() > 0) {
            for (int i = 0; i < orderListLayout.getChildCount(); i++) {
                if (orderListLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                    TabViewWithBottomLine tab = (TabViewWithBottomLine) orderListLayout.getChildAt(i);
                    if (i == type) {
                        tab.setTextColor(context.getResources().getColor(R.color.text_black));
                    } else {
                        tab.setTextColor(context.getResources().getColor(R.color.hint_text));
                    }
                }
            }
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and null disables the callbacks.
     */
    public void setOnFilterBtnClickListener(OnFilterTabListener listener) {
        filterListener = listener;
    }

    /**
     * The context parameter is not used. Pending hide messages are removed, so the toast hides
     * 5 seconds after the latest post.
     */
    public void showToast(Context context, String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        toastText.setVisibility(View.VISIBLE);
        toastText.setText(toast);
        // The no-argument Handler binds to the looper of the thread that first calls showToast, so
        // that thread must have one.
        if (toastHandler == null) {
            toastHandler = new ToastHideHandler();
        }
        toastHandler.removeCallbacksAndMessages(null);
        Message msg = toastHandler.obtainMessage();
        toastHandler.sendMessageDelayed(msg, 5000);
    }

    public interface OnFilterTabListener {
        public void onPrimaryTabClick(int pos);

        public void onSubTabClick(int pos);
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
