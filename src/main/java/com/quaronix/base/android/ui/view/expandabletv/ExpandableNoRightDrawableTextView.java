package com.quaronix.base.android.ui.view.expandabletv;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * Expandable Text View
 */
public class ExpandableNoRightDrawableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Expects children with ids expandable_text, expand_collapse and rl_bootom. bindViews casts
     * them and fails if any is missing or of another type. tv_update_time is optional.
     */
    private static final String TAG = ExpandableNoRightDrawableTextView.class.getSimpleName();

    /** The TextView to expand/collapse */
    protected TextView contentView;
    protected TextView toggleView;

    private Context context;

    protected LinearLayout bottomLayout;

    protected TextView updateTimeView;

    /** The maximum number of lines to show in Collapsed mode, other text will be hidden */
    private int maxCollapsedLines;

    /** The height of the content in Collapsed mode */
    private int collapsedHeight;

    /** The margin between the TextView's bottom and this view's bottom */
    private int hiddenHeightOffset;

    /** The text height. */
    private int textHeight;

    /** The duration of the expand/collapse animation **/
    private int animDuration;

    /** The alpha of the text at the beginning of the animation */
    private float animAlphaStart;

    /** true if the TextView has been collapsed or has not been expanded yet **/
    private boolean collapsed = true;

    /** true if the text changed and the view has to be measured again **/
    private boolean needsRemeasure = false;

    /** The indicator to show the TextView is collapsed or expanded  */
    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    /** Listener for callback */
    private OnExpandStateChangeListener expandListener;

    /** SparseBooleanArray for remembering collapsed state by position */
    private SparseBooleanArray expandStates;

    /** Key under which the collapsed status is saved */
    private int position;

    /** Target view is during animation, ignore any touch event */
    private boolean animating;

    public ExpandableNoRightDrawableTextView(Context context) {
        this(context, null);
    }

    public ExpandableNoRightDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableNoRightDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            // Horizontal is rejected whenever it is set, including from XML, so children always
            // stack vertically.
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // When the text fits, the toggle is GONE, so clicks on the content or the bottom bar do
        // nothing.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        // State flips before the animation starts, so the label and the saved state already show
        // the target state.
        collapsed = !collapsed;
        updateToggleText();
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        animating = true;
        Animation animation;
        if (collapsed) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            // Expanded target is the current height plus the text hidden by the line limit. For
            // example, 200 + 400 - 150 gives 450.
            animation = new ExpandAnimation(this, getHeight(),
                getHeight() + textHeight - contentView.getHeight());
        }
        // Keeps the last frame until onAnimationEnd clears it. The height set in the layout params
        // remains after that.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(contentView, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (expandListener != null) {
                    // The listener gets "expanded", which is the inverse of collapsed.
                    expandListener.onExpandStateChanged(contentView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Drops any animation still attached before starting the new one.
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * While animating, this layout takes every touch, so children cannot toggle again
     * mid-animation.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // intercept all touch events while animating
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no change, measure and return
        if (!needsRemeasure || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needsRemeasure = false;

        // Setup with optimistic case
        // i.e. Everything fits. No button and no animation
        toggleView.setVisibility(View.GONE);
        // Clears the line limit so that getLineCount reports the real number of lines.
        contentView.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, with 5 collapsed lines and 4 lines of text, the toggle and bottom bar stay
        // hidden and the full text shows.
        if (contentView.getLineCount() <= maxCollapsedLines) {
            bottomLayout.setVisibility(View.GONE);
            // There is no new info ... no need to reset
            // Let the optimistic case stand
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);

        // Doesn't fit in collapsed mode. Collapse text view as needed.
        textHeight = getTextViewHeight(contentView);

        // When expanded, a text change keeps the full text visible.
        if (collapsed) {
            contentView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setVisibility(View.VISIBLE);

        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // Gets the margin between the TextView's bottom and the ViewGroup's bottom
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    hiddenHeightOffset = getHeight() - contentView.getHeight();
                }
            });
            // Saves the collapsed height of this ViewGroup
            collapsedHeight = getMeasuredHeight();
        }
    }

    /**
     * Register a callback to be invoked when the expand/collapse animation has finished.
     *
     * @param listener The callback that will be invoked.
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandListener = listener;
    }

    /**
     * Sets the TextView to show
     */
    public void setText(@Nullable CharSequence text) {
        // Set before changing text so the next measure recalculates. contentView must already be
        // bound by inflation. Null or empty text hides the whole view.
        needsRemeasure = true;
        contentView.setMaxHeight(Integer.MAX_VALUE);
        if (getLayoutParams() != null) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        contentView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    public void setmTvUpdateTime(String time){
        if(updateTimeView != null){
            updateTimeView.setText(time);
        }
    }

    /**
     * Get the TextView text
     */
    @Nullable
    public CharSequence getText() {
        // Returns an empty string before the child views are bound.
        return contentView == null ? "" : contentView.getText();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context=context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults: 5 collapsed lines, 300 ms animation, starting alpha 0.7.
        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 5);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        animAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), R.drawable.icon_recommand_expand);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), R.drawable.icon_recommand_close);
        }

        typedArray.recycle();

        // enforces vertical orientation
        setOrientation(LinearLayout.VERTICAL);
        // hidden until text is set
        setVisibility(View.GONE);
    }

    private void bindViews() {
        contentView = (TextView)findViewById(R.id.expandable_text);
        contentView.setOnClickListener(this);

        toggleView = (TextView)findViewById(R.id.expand_collapse);
        updateToggleText();

        bottomLayout=(LinearLayout)findViewById(R.id.rl_bootom);
        bottomLayout.setOnClickListener(this);

        updateTimeView=(TextView)findViewById(R.id.tv_update_time);

    }

    private void updateToggleText() {
        if (collapsed) {
            toggleView.setText("展开");
        } else {
            toggleView.setText("收起");
        }
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(11)
    private static void setViewAlpha(View v, float alpha) {
        // Before Honeycomb, alpha is emulated with a zero-length AlphaAnimation that holds its end
        // state.
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(@NonNull Context context,
                                              @DrawableRes int id) {
        final Resources resources = context.getResources();
        if (isLollipopOrLater()) {
            return resources.getDrawable(id, context.getTheme());
        } else {
            return resources.getDrawable(id);
        }
    }

    /**
     * Animation that expands or collapses this view.
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation: start 100, end 300 and time 0.5 give 200. contentView's max
            // height is that value minus hiddenHeightOffset.
            int newHeight = (int)(startHeight + (endHeight - startHeight) * interpolatedTime);
            int maxHeight = newHeight - hiddenHeightOffset;
            contentView.setMaxHeight(maxHeight);

            // Alpha ramps from animAlphaStart up to 1. The step is skipped when the start is
            // exactly 1.
            if (Float.compare(animAlphaStart, 1.0f) != 0)
                setViewAlpha(contentView, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));

            // The height is written straight into the layout params, so it persists after the
            // animation ends.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * Callback invoked when the expand/collapse animation has finished.
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private static int getTextViewHeight(@NonNull TextView textView) {
        final Layout layout = textView.getLayout();
        // The top of line index lineCount is the bottom of the last line, which is the full text
        // height. The TextView must already be laid out, or getLayout is null.
        final int textHeight = layout.getLineTop(textView.getLineCount());
        final int paddingTop = textView.getCompoundPaddingTop();
        final int paddingBottom = textView.getCompoundPaddingBottom();
        return textHeight + paddingTop + paddingBottom;
    }
}
