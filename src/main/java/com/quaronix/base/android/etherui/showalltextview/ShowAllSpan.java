/*
 * A clickable span that paints its text in one color with no underline and passes clicks to an
 * optional listener. ShowAllTextView puts it on the last two characters of its "...全文" suffix.
 */
package com.quaronix.base.android.etherui.showalltextview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The "全文" link at the end of a shortened text.
 */
public class ShowAllSpan extends ClickableSpan {

    public interface OnAllSpanClickListener {
        void onAllSpanClick(View widget);
    }

    private final int color;
    private final OnAllSpanClickListener listener;

    public ShowAllSpan(int color, OnAllSpanClickListener listener) {
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // With a null listener the link does nothing when tapped.
        if (listener != null) {
            listener.onAllSpanClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link color and underline for this span only.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
