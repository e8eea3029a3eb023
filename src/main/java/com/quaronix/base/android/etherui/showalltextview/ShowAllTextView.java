/*
 * Keeps the full text in myText and shows it. After the next layout pass it cuts the text to
 * maxShowLines lines and appends "...全文", with a ShowAllSpan on the last two characters. The cut
 * runs through post because getLayout is null until the view has been laid out.
 * setOnAllSpanClickListener also installs LinkMovementMethod, which makes the span react to taps.
 * The listener must be set before setMyText, because each span takes the listener at the moment it
 * is built.
 */
package com.quaronix.base.android.etherui.showalltextview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows at most maxShowLines lines of its text; a longer text is cut and ends with a "全文" link
 * that calls the OnAllSpanClickListener.
 */
public class ShowAllTextView extends TextView {

    private static final String SHOW_ALL = "...全文";

    /**
     * With the default, the text is never shortened.
     */
    private int maxShowLines = Integer.MAX_VALUE;
    /**
     * The source text is kept so that each shortening cuts from the full text, not from text that
     * was already shortened.
     */
    private CharSequence myText = "";
    private ShowAllSpan.OnAllSpanClickListener onAllSpanClickListener;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxShowLines(int maxShowLines) {
        this.maxShowLines = maxShowLines;
    }

    public void setOnAllSpanClickListener(ShowAllSpan.OnAllSpanClickListener listener) {
        this.onAllSpanClickListener = listener;
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setMyText(CharSequence text) {
        this.myText = text;
        setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                shorten();
            }
        });
    }

    private void shorten() {
        Layout layout = getLayout();
        // With no layout yet, or when the text fits, the full text stays.
        if (layout == null || layout.getLineCount() <= maxShowLines) {
            return;
        }
        // Takes the end of the last allowed line and steps back by the suffix's five characters,
        // so the suffix lands on that line. If line maxShowLines ends at 120, the kept text is
        // 0..115. Math.max gives 0 when there are fewer characters than the suffix.
        int end = Math.max(0, layout.getLineEnd(maxShowLines - 1) - SHOW_ALL.length());
        SpannableStringBuilder shortened = new SpannableStringBuilder(myText.subSequence(0, end));
        int start = shortened.length();
        shortened.append(SHOW_ALL);
        // start + 3 skips the three dots, so only "全文" is a link.
        shortened.setSpan(new ShowAllSpan(0xFF2A7BE4, onAllSpanClickListener), start + 3, shortened.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the shown text changes; myText still holds the full text.
        setText(shortened);
    }
}
