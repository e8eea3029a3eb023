/*
 * Header view for dialogs, inflated from view_dialog_header, that exposes its title, subtitle,
 * button row and divider as public fields. setMode switches between a large plain title and a
 * smaller title with a visible button row. Buttons added with addButton go into that row.
 */
package com.quaronix.base.android.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class DialogTitleView extends FrameLayout {
  public static final int MODE_NORMAL = 0;
  public static final int MODE_BUTTONS = 1;

  public TextView titleView, subtitleView;
  public LinearLayout buttonWell;
  public View dividerView;

  public DialogTitleView(Context context) {
    super(context);
    initView();
  }

  public DialogTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public DialogTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_dialog_header, this);
    titleView = (TextView) findViewById(R.id.title_tv);
    subtitleView = (TextView) findViewById(R.id.subtitle_tv);
    buttonWell = (LinearLayout) findViewById(R.id.button_well);
    dividerView = findViewById(R.id.title_divder);
  }

  public void addButton(View buttonView, OnClickListener listener) {
    buttonView.setOnClickListener(listener);
    buttonWell.addView(buttonView);
  }

  /**
   * Call this before addButton, because MODE_BUTTONS empties the row. Padding comes from
   * global_dialog_padding and is halved in button mode, so 24 px becomes 12 on every side. Any
   * mode other than MODE_BUTTONS behaves as normal mode and does not hide the row.
   */
  public void setMode(int mode) {
    Resources resources = getContext().getResources();
    int padding = (int) resources.getDimension(R.dimen.global_dialog_padding);
    if (mode == MODE_BUTTONS) {
      buttonWell.removeAllViews();
      buttonWell.setVisibility(VISIBLE);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      padding /= 2;
    } else {
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
    }
    titleView.setPadding(padding, padding, padding, padding);
  }
}
