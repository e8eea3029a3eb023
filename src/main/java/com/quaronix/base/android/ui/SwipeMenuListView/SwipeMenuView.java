/*
 * A horizontal strip of tappable entries, built once from a SwipeMenu. Each SwipeMenuItem becomes
 * a vertical child holding an optional icon above an optional title. A tap goes to onClick, which
 * passes the menu and the tapped entry's index to the registered listener. This happens only while
 * the attached SwipeMenuLayout reports itself open, so setLayout must be called before any tap is
 * handled.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuListView mListView;
    private SwipeMenu mMenu;
    private OnSwipeItemClickListener onItemClickListener;

    private SwipeMenuLayout mLayout;
    private int position;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        mListView = listView;
        mMenu = menu;
        // Ids count from 0 in list order, so the id read back in onClick is the item's index in
        // getMenuItems.
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addMenuItemView(item, id);
            id++;
        }
    }

    private void addMenuItemView(SwipeMenuItem item, int id) {
        // Width comes from the item, in pixels. Height fills the strip, with an 8dp bottom margin.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        params.bottomMargin = dpToPx(getContext(), 8);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        if (item.getIcon() != null) {
            parent.addView(createIcon(item));
        }
        // An item with neither an icon nor a title shows only its background.
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitle(item));
        }

    }

    public int dpToPx(Context context,int dp) {
        // Rounds to the nearest pixel: with density 2.75, 8dp gives 8 * 2.75 + 0.5 = 22.5, which
        // the cast truncates to 22.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    private ImageView createIcon(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Taps made while the layout is not open are ignored.
        if (onItemClickListener != null && mLayout.isOpen())
            onItemClickListener.onItemClick(this, mMenu, v.getId());
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.mLayout = mLayout;
    }

}
