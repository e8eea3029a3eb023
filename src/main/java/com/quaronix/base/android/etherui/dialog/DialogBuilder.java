/*
 * Collects a dialog's title, cancel flags, button list and button direction through chained
 * setters, then builds a BaseDialog from them in create or createDialog. createDialog inflates a
 * root LinearLayout and fills it in a fixed order: the title, then the subclass's content from
 * addContent, then the button row. It then attaches the root to the dialog, applies the cancel
 * flags and calls the onAddExtras hook. The button list is emptied at the end of every build while
 * the title and flags stay, so a builder used again must add its buttons again.
 */
package com.quaronix.base.android.etherui.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.ethersm.utils.DisplayUtils;
import com.quaronix.base.android.R;
import com.quaronix.base.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框构建类
 */
public abstract class DialogBuilder<T extends DialogBuilder> {

    /**
     * These values equal LinearLayout's VERTICAL and HORIZONTAL constants, which is why addButtons
     * can pass orientation straight to setOrientation on the button container.
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 0;

    private Context context;
    protected String title;

    /**
     * -1 marks that no height was set, which makes getDialogHeight compute one from the screen
     * size.
     */
    private int height = -1;

    private boolean cancelable = false;
    private boolean canceledOnTouchOutside = false;

    public TextView titleView;
    public LinearLayout rootLayout;
    public BaseDialog dialog;
    /**
     * Buttons in the order they were added; addButtons lays them out in this order and
     * createDialog empties the list after each build.
     */
    protected List<DialogButton> items = new ArrayList<DialogButton>();
    protected int orientation = ORIENTATION_HORIZONTAL;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the set height, or 85% of the screen height minus 100dp in pixels: on a 2000px-tall
     * screen that is 1700 minus the pixel value of 100dp.
     */
    protected int getDialogHeight() {
        if (height == -1) {
            return (int) (DisplayUtils.getScreenHeight(context) * 0.85) - DisplayUtils.dpToPx(context, 100);
        } else {
            return height;
        }
    }

    public T setHeight(int height) {
        this.height = height;
        // The unchecked cast to T lets a subclass keep chaining its own setters after these base
        // ones, for example setTitle followed by EditDialog.setHint.
        return (T) this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Null or empty titles are ignored, so such a call keeps whatever title was set before.
     */
    public T setTitle(String title) {
        if (title != null && title.length() > 0) {
            this.title = title;
        }
        return (T) this;
    }

    public T setTitleRes(int resId) {
        return setTitle(context.getResources().getString(resId));
    }

    public T setOrientation(int orientation) {
        this.orientation = orientation;
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return (T) this;
    }

    /**
     * Null buttons are skipped, so callers can pass an optional button without checking it first.
     */
    public T addItem(@Nullable DialogButton button) {
        if (button != null) {
            items.add(button);
        }
        return (T) this;
    }

    /**
     * Goes through addButtonResWithId with layout id 0 and then addStyledButtonRes, so the button
     * gets style 1, the same as addButtonText.
     */
    public T addButtonRes(int resId, DialogButton.OnButtonClickListener listener) {
        return addButtonResWithId(0, resId, listener);
    }


    public T addButtonText(CharSequence title, final DialogButton.OnButtonClickListener listener) {
        return addStyledButton(0, title, 1, listener);
    }

    /**
     * Unlike the other add methods this uses the DialogButton constructor without a layout id and
     * passes style 2; addPositiveButton does the same with style 0.
     */
    public T addNegativeButton(CharSequence title, final DialogButton.OnButtonClickListener listener) {
        items.add(new DialogButton(context, title, 2, listener));
        return (T) this;
    }

    public T addPositiveButton(CharSequence title, final DialogButton.OnButtonClickListener listener) {
        items.add(new DialogButton(context, title, 0, listener));
        return (T) this;
    }

    public T addButtonWithId(int layoutId, CharSequence title, final DialogButton.OnButtonClickListener listener) {
        return addStyledButton(layoutId, title, 1, listener);
    }

    public T addButtonResWithId(int layoutId, int resId, final DialogButton.OnButtonClickListener listener) {
        return addStyledButtonRes(layoutId, resId, 1, listener);
    }

    public T addStyledButtonRes(int layoutId, int resId, int style, final DialogButton.OnButtonClickListener listener) {
        return addStyledButton(layoutId, context.getResources().getString(resId), style, listener);
    }

    public T addStyledButton(int layoutId, CharSequence title, int style, final DialogButton.OnButtonClickListener listener) {
        items.add(new DialogButton(context, layoutId, title, style, listener));
        return (T) this;
    }

    protected boolean hasTitle() {
        return title != null && title.length() != 0;
    }

    /**
     * Builds with the R.style.MyDialog theme; call createDialog directly to use another theme.
     */
    public BaseDialog create() {
        return createDialog(R.style.MyDialog);
    }

    public BaseDialog createDialog(int dialogTheme) {
        dialog = new BaseDialog(context, dialogTheme);

        Context ctx = dialog.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);

        // Inflated without a parent so that the layout's own root is returned and can be attached
        // by addContentView below.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.base_dialog_layout, null);

        addTitle(dialog, rootLayout, ctx);
        addContent(dialog, rootLayout, ctx);
        addButtons(dialog, rootLayout, ctx);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(rootLayout, params);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Runs after the content view and cancel flags are in place, so subclasses can adjust the
        // finished views here.
        onAddExtras(dialog, rootLayout, ctx);
        // Clearing here means a second build from the same builder shows no buttons unless they
        // are added again.
        items.clear();
        return dialog;
    }

    protected void onAddExtras(BaseDialog dialog, LinearLayout rootLayout, Context context) {

    }

    protected abstract void addContent(BaseDialog dialog, LinearLayout rootLayout, Context context);

    protected void addButtons(BaseDialog dialog, LinearLayout rootLayout, Context context) {
        // With no buttons nothing is added, so the dialog ends after its content.
        int validBtnCount = items.size();
        if (validBtnCount > 0) {
            LinearLayout container = new LinearLayout(this.context);
            container.setOrientation(orientation);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins and the ones below are raw pixel values, while the button height is
            // converted from 34dp.
            params.setMargins(30, 0, 30, 30);
            container.setLayoutParams(params);
            for (int i = 0; i < validBtnCount; i++) {
                DialogButton button = items.get(i);
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.dpToPx(this.context, 34));
                buttonParams.weight = 1;
                if (orientation == ORIENTATION_HORIZONTAL) {
                    // 两个按钮之间加间距
                    if (validBtnCount == 2) {
                        // Only exactly two side-by-side buttons get 15px inner margins, making a
                        // 30px gap; one button, or three or more, get no gaps.
                        if (i == 0) {
                            buttonParams.rightMargin = 15;
                        } else if (i == 1) {
                            buttonParams.leftMargin = 15;
                        }
                    }
                } else if (orientation == ORIENTATION_VERTICAL) {
                    // Each button after the first gets a 30px top margin, so a column of n buttons
                    // has n-1 gaps.
                    if (validBtnCount >= 2 && i > 0) {
                        buttonParams.topMargin = 30;
                    }
                }
                container.addView(button.createView(dialog), buttonParams);
            }
            rootLayout.addView(container);
        }
    }

    protected void addTitle(BaseDialog dialog, LinearLayout rootLayout, Context context) {
        // A TextView is always created, so getTitleView returns a view after any build, but it is
        // only added to the root when a title is present.
        titleView = new TextView(context);
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(16);
            titleView.setTextColor(context.getResources().getColor(R.color.c111111));
            // Hook called after the defaults above and before the layout params are set, so a
            // subclass can override text size, colour or gravity here.
            styleTitle(titleView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 30;
            params.bottomMargin = 30;
            params.leftMargin = 30;
            params.rightMargin = 30;
            titleView.setLayoutParams(params);
            rootLayout.addView(titleView);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    protected void styleTitle(TextView titleView) {

    }

    public TextView getTitleView() {
        return titleView;
    }
}
