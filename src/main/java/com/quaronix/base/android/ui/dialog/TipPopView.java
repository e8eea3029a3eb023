/*
 * A compound view that inflates tip_popwindow and shows a tip text, a background and a cancel
 * button. Construction mirrors ServicePopView: the attribute constructor reads tip_text and
 * background_drawable before inflating. initView wires the cancel button to the listener field.
 * Later setters change the text, its color, fixed orange highlights, custom colored ranges, the
 * background and the cancel button's visibility.
 */
package com.quaronix.base.android.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class TipPopView extends LinearLayout {
    private Button cancelButton;
    private Context context;
    private CharSequence tipText;
    private Drawable background;
    private TextView tipTextView;
    private RelativeLayout layout;
    private View rootView;
    public TipPopView(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }
    public TipPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initAttributes(context,attrs);
    }
    public TipPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read and recycled first, but they can be applied only after initView has
        // created tipTextView and layout.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipPopView);
        tipText=a.getText(R.styleable.TipPopView_tip_text);
        background=a.getDrawable(R.styleable.TipPopView_background_drawable);
        a.recycle();
        initView(context);
        if (tipText != null && !tipText.equals("")) {
            tipTextView.setText(tipText);
        }
        if (background!=null) {
            layout.setBackgroundDrawable(background);
        }

    }

    /**
     * Inflated with no parent, so the root's layout_ attributes are dropped.
     */
    private void initView(Context context) {
        rootView= LayoutInflater.from(context).inflate(R.layout.tip_popwindow,null);
        layout=(RelativeLayout)rootView.findViewById(R.id.relativelayout);
        cancelButton=(Button)rootView.findViewById(R.id.cancel_button);
        tipTextView= (TextView) rootView.findViewById(R.id.tip_txt);
        // The click reads cancelListener at the moment it happens, so a listener set after
        // construction still receives it. The button does not hide this view itself.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener!=null) {
                    cancelListener.onCancel();
                }
            }
        });
        addView(rootView);
    }

    /**
     * Null until setOnTipPopCancelListener runs; while it is null, cancel taps do nothing.
     */
    private OnTipPopCancelListener cancelListener;

    public void setOnTipPopCancelListener(OnTipPopCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
    public interface OnTipPopCancelListener {
        void onCancel();
    }
    public void setTip_text(CharSequence tip_text) {
        // tip_text must not be null, and an empty value leaves the current text unchanged.
        if (!tip_text.equals("")) {
            tipTextView.setText(tip_text);
        }
    }

    public void setCancelButtonVisisble(int visisble) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        cancelButton.setVisibility(visisble);
    }

    public void setTip_textColor(int color) {
        tipTextView.setTextColor(color);
    }

    public void setTip_RichText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableStringBuilder richText = new SpannableStringBuilder(text);
        // Highlights fixed ranges: indices 1-2, 5-8, and two characters counted back from the end.
        // For a 20-character text the last range is 13-14. The text needs at least 9 characters,
        // or setSpan throws.
        richText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 1, 3
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        richText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 5, 9
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        richText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), text.length() - 7, text.length() - 5
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipTextView.setText(richText);
    }


    public void setBackground_drawable(Drawable background_drawable){
        if (background_drawable!=null) {
            layout.setBackgroundDrawable(background_drawable);
        }
    }

    public void setSingleLine(boolean isSingleLine){
        tipTextView.setSingleLine(isSingleLine);
    }

    public void setColorSpan(String wholeStr, int colorVal, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(wholeStr)) {
            return;
        }
        int wholeSize = wholeStr.length() - 1;
        // Both indices must be valid character positions with start before end. For hello they lie
        // in 0..4, so (1, 4) colors ell, while (0, 5) throws.
        if (startIndex < 0 || startIndex > wholeSize || endIndex < 0 || endIndex > wholeSize || startIndex >= endIndex) {
            throw new IndexOutOfBoundsException();
        }
        Spannable WordtoSpan = new SpannableString(wholeStr);
        ForegroundColorSpan span = new ForegroundColorSpan(colorVal);
        WordtoSpan.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(WordtoSpan);
    }

}
