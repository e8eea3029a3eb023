/*
 * A title bar built in code as a RelativeLayout: back at the left, title centred, and on the right
 * an image button and a text button. Both right-hand buttons stay hidden until setMoreImgAction or
 * setMoreTextAction gives them a listener, and nothing hides them again. Back finishes the hosting
 * activity. The text button is laid out left of the image button, and alignWithParent keeps it at
 * the right edge while the image is gone.
 */
package com.quaronix.im.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.im.R;

/**
 * The IM screens' title bar: back (closes the screen), title, and a "more" image and text on the
 * right that show once given an action.
 */
public class TemplateTitle extends RelativeLayout {

    private final TextView titleText;
    private final ImageView moreImg;
    private final TextView moreText;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // each control is a 48dp touch target
        int finger = (int) (48 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setId(R.id.im_title_back);
        back.setText(R.string.im_title_back);
        back.setGravity(Gravity.CENTER);
        back.setMinWidth(finger);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an Activity the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);

        titleText = new TextView(context);
        titleText.setId(R.id.im_title_text);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        moreImg = new ImageView(context);
        moreImg.setId(R.id.im_title_more_img);
        moreImg.setImageResource(R.drawable.im_title_more);
        moreImg.setContentDescription(context.getString(R.string.im_title_more));
        moreImg.setScaleType(ImageView.ScaleType.CENTER);
        moreImg.setVisibility(GONE);
        // The image is exactly one touch target wide and fills the bar's height.
        LayoutParams imgParams = new LayoutParams(finger, LayoutParams.MATCH_PARENT);
        imgParams.addRule(ALIGN_PARENT_RIGHT);
        addView(moreImg, imgParams);

        moreText = new TextView(context);
        moreText.setId(R.id.im_title_more_text);
        moreText.setText(R.string.im_title_more);
        moreText.setGravity(Gravity.CENTER);
        moreText.setMinWidth(finger);
        moreText.setVisibility(GONE);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // LEFT_OF resolves through the id set on moreImg above, so that id must stay set.
        textParams.addRule(LEFT_OF, R.id.im_title_more_img);
        textParams.alignWithParent = true; // at the right edge while the image is gone
        addView(moreText, textParams);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setMoreImgAction(OnClickListener listener) {
        // Calling this again only replaces the listener. The image then stays visible.
        moreImg.setVisibility(VISIBLE);
        moreImg.setOnClickListener(listener);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreText.setVisibility(VISIBLE);
        moreText.setOnClickListener(listener);
    }
}
