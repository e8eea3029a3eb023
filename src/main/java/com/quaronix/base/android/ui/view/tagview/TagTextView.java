/*
 * A TextView whose background is a StateListDrawable built from styled attributes: an optional
 * active GradientDrawable for the pressed or selected state, then a default GradientDrawable. Both
 * share the stroke width, stroke color and corner radii. When both text colors are set, the view
 * becomes clickable and its text color follows the same state. A drawable attribute, or
 * setTextDrawable, replaces the text with one image span. setSolidColor drops the state list and
 * shows the default drawable alone.
 */
package com.quaronix.base.android.ui.view.tagview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quaronix.base.android.R;

@SuppressLint("AppCompatCustomView")
public class TagTextView extends TextView {
    /**
     * Holds the active entry and the default entry; it only exists after an attribute-based
     * constructor has run.
     */
    private StateListDrawable stateDrawable;
    private GradientDrawable normalDrawable;
    /**
     * Configured only when a pressed solid color is given; otherwise it stays blank and is never
     * added to stateDrawable.
     */
    private GradientDrawable activeDrawable;
    /**
     * Kept as a field so addNormalState and addStateLayer can read it without taking it as a
     * parameter.
     */
    private int strokeWidth;
    /**
     * A non-zero uniform radius overrides all four per-corner radii in applyCornerRadii.
     */
    private int cornerRadius;

    /**
     * Reads no attributes, so stateDrawable, normalDrawable and activeDrawable stay null here.
     */
    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagTextView);
        // A color left unset defaults to transparent, the same value as an explicit transparent
        // color, so the two cannot be told apart.
        int strokeColor = a.getColor(R.styleable.TagTextView_tagStrokeColor, Color.TRANSPARENT);
        cornerRadius = a.getDimensionPixelSize(R.styleable.TagTextView_tagRadius, 0);
        int cornerLeftTopRadius = a.getDimensionPixelSize(R.styleable.TagTextView_tagLeftTopRadius, 0);
        int cornerLeftBottomRadius = a.getDimensionPixelSize(R.styleable.TagTextView_tagLeftBottomRadius, 0);
        int cornerRightTopRadius = a.getDimensionPixelSize(R.styleable.TagTextView_tagRightTopRadius, 0);
        int cornerRightBottomRadius = a.getDimensionPixelSize(R.styleable.TagTextView_tagRightBottomRadius, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.TagTextView_tagStrokeWidth, 0);

        int normalTagColor = a.getColor(R.styleable.TagTextView_tagNormaltagColor, Color.TRANSPARENT);
        int selectedTagColor = a.getColor(R.styleable.TagTextView_tagSelectedtagColor, Color.TRANSPARENT);
        int normalSolidColor = a.getColor(R.styleable.TagTextView_tagNormalSolidColor, Color.TRANSPARENT);
        int pressSolidColor = a.getColor(R.styleable.TagTextView_tagPressedSolidColor, Color.TRANSPARENT);
        // Decides whether the active background and text color respond to state_selected, or to
        // state_pressed.
        boolean selected = a.getBoolean(R.styleable.TagTextView_tagIsSelected, false);
        Drawable tagDrawable = a.getDrawable(R.styleable.TagTextView_tagDrawable);
        // Must come after every read from the array, because a recycled TypedArray cannot be read
        // again.
        a.recycle();
        stateDrawable = new StateListDrawable();
        normalDrawable = new GradientDrawable();
        activeDrawable = new GradientDrawable();
        // The active entry must go in first: StateListDrawable picks the first entry whose states
        // match, and the default entry's empty state set matches every state.
        addStateLayer(cornerLeftTopRadius, cornerLeftBottomRadius, cornerRightBottomRadius, cornerRightTopRadius, strokeColor, pressSolidColor, selected);
        addNormalState(cornerLeftTopRadius, cornerLeftBottomRadius, cornerRightBottomRadius, cornerRightTopRadius, strokeColor, normalSolidColor);
        setBackgroundDrawable(stateDrawable);

        if (tagDrawable != null) {
            BitmapDrawable drawable = (BitmapDrawable) tagDrawable;
            ImageSpan imageSpan = new ImageSpan(getContext(), drawable.getBitmap());
            // The span covers all six characters, so they draw as one image, and setText replaces
            // any text given in XML.
            String placeholder = "[icon]";
            SpannableString spannableString = new SpannableString(placeholder);
            spannableString.setSpan(imageSpan, 0, placeholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
        // Clickable only when both colors are non-transparent; for example, a normal color of
        // opaque black with no selected color leaves the view unclickable and keeps its text
        // color.
        if (normalTagColor == Color.TRANSPARENT || selectedTagColor == Color.TRANSPARENT) {
            setClickable(false);
        } else {
            setClickable(true);
            ColorStateList colorStateList;
            // ColorStateList also returns the first matching spec, so the empty set goes last as
            // the fallback. In selected mode only state_selected switches the color; otherwise
            // both selected and pressed use selectedTagColor.
            if (selected) {
                // The single-element rows allocated here are replaced by the literal arrays on the
                // next lines.
                int[][] states = new int[2][1];
                states[0] = new int[]{android.R.attr.state_selected};
                states[1] = new int[]{};
                int[] colors = new int[]{
                        selectedTagColor,
                        normalTagColor
                };
                colorStateList = new ColorStateList(states, colors);
            } else {
                int[][] states = new int[3][1];
                states[0] = new int[]{android.R.attr.state_selected};
                states[1] = new int[]{android.R.attr.state_pressed};
                states[2] = new int[]{};
                int[] colors = new int[]{
                        selectedTagColor,
                        selectedTagColor,
                        normalTagColor
                };
                colorStateList = new ColorStateList(states, colors);
            }
            setTextColor(colorStateList);
        }
    }

    /**
     * Registers the fallback entry, wrapped in a one-layer LayerDrawable, under an empty state set
     * that matches any state.
     */
    private void addNormalState(int cornerLeftTopRadius, int cornerLeftBottomRadius, int cornerRightBottomRadius, int cornerRightTopRadius, int strokeColor, int solideColor) {
        normalDrawable.setColor(solideColor);
        normalDrawable.setStroke(strokeWidth, strokeColor);
        applyCornerRadii(normalDrawable, cornerLeftTopRadius, cornerLeftBottomRadius, cornerRightBottomRadius, cornerRightTopRadius);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{normalDrawable});
        int[] state = new int[]{};
        stateDrawable.addState(state, layerDrawable);
    }

    /**
     * Adds the active entry under state_selected when isSelected is true, otherwise under
     * state_pressed. A transparent solid color adds nothing, so the background never changes with
     * state.
     */
    private void addStateLayer(int cornerLeftTopRadius, int cornerLeftBottomRadius, int cornerRightBottomRadius, int cornerRightTopRadius, int strokeColor, int solideColor, boolean isSelected) {
        if (solideColor == Color.TRANSPARENT) {
            return;
        }
        activeDrawable.setColor(solideColor);
        activeDrawable.setStroke(strokeWidth, strokeColor);
        applyCornerRadii(activeDrawable, cornerLeftTopRadius, cornerLeftBottomRadius, cornerRightBottomRadius, cornerRightTopRadius);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{activeDrawable});
        if (isSelected) {
            int[] state = new int[]{android.R.attr.state_selected};
            stateDrawable.addState(state, layerDrawable);
        } else {
            int[] state = new int[]{android.R.attr.state_pressed};
            stateDrawable.addState(state, layerDrawable);
        }
    }

    /**
     * GradientDrawable expects x and y radii for top-left, top-right, bottom-right, bottom-left.
     * For example, a left-top radius of 8 with the others 0 gives {8,8,0,0,0,0,0,0}. When every
     * radius is 0, no call is made and the corners stay square.
     */
    private void applyCornerRadii(GradientDrawable drawable, int cornerLeftTopRadius, int cornerLeftBottomRadius, int cornerRightBottomRadius, int cornerRightTopRadius) {
        if (cornerRadius != 0) {
            drawable.setCornerRadius(cornerRadius);
        } else {
            if (cornerLeftTopRadius != 0 || cornerLeftBottomRadius != 0 || cornerRightTopRadius != 0 || cornerRightBottomRadius != 0) {
                drawable.setCornerRadii(new float[]{cornerLeftTopRadius, cornerLeftTopRadius, cornerRightTopRadius,
                        cornerRightTopRadius, cornerRightBottomRadius, cornerRightBottomRadius, cornerLeftBottomRadius,
                        cornerLeftBottomRadius
                });
            }
        }
    }

    /**
     * An id of 0 is ignored. Otherwise the text is replaced by the resource's bitmap, just as the
     * tagDrawable attribute does.
     */
    public void setTextDrawable(int emojiId) {
        if (emojiId != 0) {
            BitmapDrawable mIcon = (BitmapDrawable) getResources().getDrawable(emojiId);
            ImageSpan imageSpan = new ImageSpan(getContext(), mIcon.getBitmap());
            String placeholder = "[icon]";
            SpannableString spannableString = new SpannableString(placeholder);
            spannableString.setSpan(imageSpan, 0, placeholder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(spannableString);
        }
    }

    /**
     * This replaces the state list with the normal drawable alone, so pressed and selected
     * backgrounds no longer show. Without an attribute-based constructor a plain normalDrawable
     * is created first.
     */
    public void setSolidColor(int color) {
        if (normalDrawable == null) {
            normalDrawable = new GradientDrawable();
        }
        // Only the fill changes, so any stroke and corner radii set from attributes stay on this
        // drawable.
        normalDrawable.setColor(color);
        setBackgroundDrawable(normalDrawable);
    }
}
