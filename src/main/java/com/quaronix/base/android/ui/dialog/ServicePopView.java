/*
 * A compound view that inflates service_popwindow and shows a tip text over a replaceable
 * background. The one-argument constructor only inflates. The attribute constructor first reads
 * tip_text and background_drawable from the TipPopView styleable, then inflates and applies them.
 * Setters then change the text as plain, HTML-colored or partly colored content.
 */
package com.quaronix.base.android.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class ServicePopView extends LinearLayout {
  private Context context;
  private CharSequence tipText;
  private Drawable background;
  private TextView tipTextView;
  private RelativeLayout layout;
  private View rootView;
  public ServicePopView(Context context) {
    super(context);
    this.context=context;
    initView(context);

  }

  public ServicePopView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context=context;
    initAttributes(context,attrs);
  }

  public ServicePopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context=context;
  }
  private void initAttributes(Context context, AttributeSet attrs) {
    // Attributes are read and recycled before initView, then applied once tipTextView and layout
    // exist.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TipPopView);
    tipText=a.getText(R.styleable.TipPopView_tip_text);
    background=a.getDrawable(R.styleable.TipPopView_background_drawable);
    a.recycle();
    initView(context);
    // An absent or empty attribute keeps the layout's own text.
    if (tipText != null && !tipText.equals("")) {
      tipTextView.setText(tipText);
    }
    if (background!=null) {
      layout.setBackgroundDrawable(background);
    }

  }

  private void initView(Context context) {
    // Inflated with no parent, so layout_ attributes on the layout's root are ignored; it is then
    // added as a child of this view.
    rootView= LayoutInflater.from(context).inflate(R.layout.service_popwindow,null);
    layout=(RelativeLayout)rootView.findViewById(R.id.relativelayout);
    tipTextView= (TextView) rootView.findViewById(R.id.tv_tip_txt);
    addView(rootView);
  }

  public void setTipTextHtml(String tipText) {
    // tipText must not be null, and an empty string leaves the current text unchanged. The value
    // is placed between two fixed phrases, and each of the three parts gets its own font color.
    if (!tipText.equals("")) {
      String text = "<font color = \"#FFFFFF\">对接创始团队任务有 </font><font color = \"#FFCE2D\">" + tipText + "</font><font color = \"#FFFFFF\"> 项已完成</font>";
      tipTextView.setText(Html.fromHtml(text));
    }
  }

  public void setTipText(String tipText) {
    if (!tipText.equals("")) {
      tipTextView.setText(tipText);
    }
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
    // wholeSize is the last valid index. For a 10-character string it is 9, so both indices must
    // lie in 0..9 with start before end, or IndexOutOfBoundsException is thrown.
    int wholeSize = wholeStr.length() - 1;
    if (startIndex < 0 || startIndex > wholeSize || endIndex < 0 || endIndex > wholeSize || startIndex >= endIndex) {
      throw new IndexOutOfBoundsException();
    }
    Spannable WordtoSpan = new SpannableString(wholeStr);
    ForegroundColorSpan span = new ForegroundColorSpan(colorVal);
    WordtoSpan.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tipTextView.setText(WordtoSpan);
  }

}
