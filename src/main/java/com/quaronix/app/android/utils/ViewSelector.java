/*
 * Marks one child of a LinearLayout as selected by swapping background drawables, returning the
 * new position for the caller to keep and pass back as previousSelectedPosition next time.
 */
package com.quaronix.app.android.utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.quaronix.app.android.R;

/**
 * 布局内部子View的选中状态
 */
public class ViewSelector {

    /**
     * 布局的每一个孩子是TextView
     */
    public static int selectChild(Context context, LinearLayout container, int previousSelectedPosition, int position) {
        // -1 means nothing was selected yet; an unchanged position skips the reset, so 2 then 5
        // resets child 2 and highlights child 5.
        if (previousSelectedPosition != -1 && previousSelectedPosition != position) { //选中位置改变后
            container.getChildAt(previousSelectedPosition).setBackground(context.getResources().getDrawable(R.drawable.unselected_txt_shape));
        }
        container.getChildAt(position).setBackground(context.getResources().getDrawable(R.drawable.selected_txt_shape));
        return position;
    }

    /**
     * 布局的每一个孩子是Layout，孩子的孩子是TextView
     */
    public static int selectNestedChild(Context context, LinearLayout container, int previousSelectedPosition, int position, int nestedIndex) {
        // Same rule, but the background goes on the child at nestedIndex inside each row, so every
        // row must be a LinearLayout.
        if (previousSelectedPosition != -1 && previousSelectedPosition != position) {//选中位置改变后
            ((LinearLayout) container.getChildAt(previousSelectedPosition)).getChildAt(nestedIndex).setBackground(context.getResources().getDrawable(R.drawable.unselected_txt_shape));
        }
        ((LinearLayout) container.getChildAt(position)).getChildAt(nestedIndex).setBackground(context.getResources().getDrawable(R.drawable.selected_txt_shape));
        return position;
    }
}
