/*
 * Shows a full-screen filter list as a drop-down below an anchor view, with a count label and
 * clear and confirm controls. show builds the inflated layout, RecyclerView, adapter and
 * FilterPopupWindow on its first call and reuses them after that, so the list passed to later show
 * calls is not applied. setFilterData and setResultCount refresh the existing adapter and label,
 * and do nothing before the first show. Item selections, clear and confirm all go to one
 * OnFilterItemSelectListener, which should be set before the first show because the adapter
 * receives it only then. Closing is reported to an optional DismissListener.
 */
package com.quaronix.project.atlas.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaronix.base.android.etherui.windfilter.FilterPopupWindow;
import com.quaronix.project.R;
import com.quaronix.project.atlas.adapter.AtlasFilterAdapter;
import com.quaronix.project.atlas.adapter.AtlasFilterItemViewHolder;
import com.quaronix.project.atlas.fragment.AtlasFragment;
import com.quaronix.project.atlas.model.AtlasFilterAreaBean;

import java.util.List;

public class AtlasFilterPopup implements View.OnClickListener {

    /**
     * Used only to compute the starting selected-filter count when the popup is first built.
     */
    private AtlasFragment fragment;
    private Context context;
    private RecyclerView recyclerView;
    private FilterPopupWindow popupWindow;
    private AtlasFilterAdapter adapter;
    private TextView clearButton;
    private LinearLayout confirmLayout;
    private TextView numberText;
    /**
     * Read at click time by onClick, but handed to the adapter only once, when show first builds
     * it.
     */
    private AtlasFilterItemViewHolder.OnFilterItemSelectListener filterClickListener;
    private View bottomView;
    private DismissListener dismissListener;

    public AtlasFilterPopup(Context context, AtlasFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    // The popup is built once; later calls only show it again.
    public void show(View anchorView, List<AtlasFilterAreaBean> datas) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_atlas_filter, null);
            clearButton = (TextView) view.findViewById(R.id.tv_clear_filter);
            confirmLayout = (LinearLayout) view.findViewById(R.id.ll_confirm_filter);
            numberText = (TextView) view.findViewById(R.id.tv_number);
            // The label starts at the selected count for the first data list; after that it
            // changes only through setResultCount.
            numberText.setText(String.valueOf(fragment.countSelectedFilters(datas)));
            clearButton.setOnClickListener(this);
            confirmLayout.setOnClickListener(this);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter = new AtlasFilterAdapter(context);
            // A listener set after this point reaches the clear and confirm buttons but not the
            // list items.
            adapter.setItemSelectListener(this.filterClickListener);
            recyclerView.setAdapter(adapter);
            adapter.setItems(datas);
            popupWindow = new FilterPopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            // Configured as not focusable and not outside-touchable; this class closes it through
            // dismiss().
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The field is read when the popup closes, so a DismissListener set after show still
            // gets the call.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
        // Runs on every call, including the first, and places the popup below anchorView.
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        // Before the first show there is no window, so this does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The clear button calls onFilterReset and the confirm area calls onFilterConfirmed. Both
        // clicks are dropped while no listener is set.
        if (id == R.id.tv_clear_filter) {
            if (filterClickListener != null) {
                filterClickListener.onFilterReset();
            }
        } else if (id == R.id.ll_confirm_filter && filterClickListener != null) {
            filterClickListener.onFilterConfirmed();
        }
    }

    public void setResultCount(int count) {
        // The label exists only after the first show; earlier counts are dropped, not stored.
        if (numberText != null) {
            numberText.setText(String.valueOf(count));
        }
    }

    public void setFilterData(List<AtlasFilterAreaBean> datas) {
        // Before the first show there is no adapter and the list is dropped; the first show uses
        // its own list instead.
        if (adapter != null) {
            adapter.setItems(datas);
        }
    }

    public void setFilterClickListener(AtlasFilterItemViewHolder.OnFilterItemSelectListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    /**
     * Returns null until show has been called once.
     */
    public AtlasFilterAdapter getAdapter() {
        return adapter;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
