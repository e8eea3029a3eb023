/*
 * An ImageSpan that carries a click callback. SpanLinkMovementMethod calls onClick when a touch is
 * released over the span.
 */
package com.quaronix.base.android.ui.view;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击的图片Span
 */
public abstract class ClickableImageSpan extends ImageSpan {
    public ClickableImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public abstract void onClick(View view);
}
