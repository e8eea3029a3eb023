/*
 * Shows a block of text cut to a set number of lines with a toggle row below it, and animates the
 * view's height between the cut and full text when the text or the row is tapped. setText marks
 * the view for remeasuring. The next onMeasure measures the text at full length and records its
 * height; if the text has more lines than the limit, it shows the bottom row and, when collapsed,
 * measures again at the limit and caches that height. onClick flips the state and runs
 * ExpandAnimation, with touches held back until it ends; setTextAndExpandState keeps each list
 * position's state in a shared SparseBooleanArray.
 */
package com.quaronix.base.android.etherui.expandabletv;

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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * 可展开收起的文本控件
 */
public class ExpandableNoRightDrawableTextView extends LinearLayout implements View.OnClickListener {
    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private static final String TAG = ExpandableNoRightDrawableTextView.class.getSimpleName();

    /**
     * The default number of lines
     */
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 5;

    /**
     * The default animation duration
     */
    private static final int DEFAULT_ANIM_DURATION = 300;

    /**
     * The default alpha value when the animation starts
     */
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    protected TextView contentView;
    protected TextView toggleView;

    protected LinearLayout bottomLayout;
    protected TextView updateTimeView;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    private int maxCollapsedLines;
    private int animDuration;
    private float animAlphaStart;
    /**
     * True from a click until the animation ends; onInterceptTouchEvent uses it to keep touches
     * from the children during that time.
     */
    private boolean animating;
    /**
     * True means the text is cut to the line limit; this same value is what gets stored per
     * position in expandStates.
     */
    private boolean collapsed = true;

    /**
     * When a TextView is View.GONE, measurement is not valid.
     * So, used cached value.
     */
    private int collapsedHeight;
    /**
     * Height of the whole text plus its compound padding, measured with no line limit, used to
     * compute the expand target.
     */
    private int fullHeight;
    /**
     * Height of everything in this view other than contentView, taken after layout;
     * ExpandAnimation subtracts it so the text's max height follows the view's animated height.
     */
    private int foldOffset;

    private OnExpandStateChangeListener expandStateListener;
    /**
     * Per-position collapsed flags from setTextAndExpandState; stays null when only setText is
     * used, and then clicks record nothing.
     */
    private SparseBooleanArray expandStates;

    private Context context;
    private int position;
    /**
     * Set by setText so that the next onMeasure does the full pass, and cleared there so later
     * layouts keep the line setup that pass left.
     */
    private boolean needsRemeasure;

    public ExpandableNoRightDrawableTextView(Context context) {
        this(context, null);
    }

    public ExpandableNoRightDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(11)
    public ExpandableNoRightDrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // Only the vertical stacking of text and bottom row is supported; initAttributes sets it,
        // and the animation changes height only.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when the text fits, because onMeasure leaves the toggle hidden in that
        // case.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        updateToggleText();
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }
        animating = true;

        Animation animation;
        if (collapsed) {
            // Collapsing targets the height cached in onMeasure. Expanding grows the view by the
            // text's missing height: with the view at 300px, the text at 200px and its full height
            // at 500px, the target is 300 + 500 - 200 = 600px.
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullHeight - contentView.getHeight());
        }
        // Keeps the last frame until onAnimationEnd clears it; the height itself stays in the
        // layout params written by the final frame.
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
                if (expandStateListener != null) {
                    expandStateListener.onExpandStateChanged(contentView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Stops any animation still running so that two height animations never overlap.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, children, which carry the click listeners, receive no touches, so a
        // second toggle cannot start mid-animation.
        return animating;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up only here, after inflation, so this view is used from XML
        // whose children carry the ids used in findViews.
        findViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Setup with optimistic case
        // i.e. Everything fits. No toggle visible.
        if (!needsRemeasure || getVisibility() == GONE) {
            // Without a pending setText, or while hidden, the normal measure keeps whatever line
            // limit and toggle state the last full pass left.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        needsRemeasure = false;
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the text fits in collapsed mode, we are done.
        if (contentView.getLineCount() <= maxCollapsedLines) {
            // When the text fits, the bottom row is hidden, and fullHeight and collapsedHeight
            // keep their previous values.
            bottomLayout.setVisibility(GONE);
            return;
        } else {
            bottomLayout.setVisibility(VISIBLE);
        }

        // Saves the text height to layout later.
        fullHeight = getTextHeight(contentView);

        // Doesn't fit in collapsed mode. Collapse text view as needed. Show
        // button.
        if (collapsed) {
            // Only the collapsed state cuts the lines; an expanded view keeps the unlimited
            // setting from above.
            contentView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setVisibility(VISIBLE);
        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (collapsed) {
            // Posted because the final heights exist only after layout; until it runs, foldOffset
            // holds its earlier value, 0 at first.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    foldOffset = getHeight() - contentView.getHeight();
                }
            });
            // Gets the cached collapsed height - This also contains padding
            collapsedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    public void setText(@Nullable CharSequence text) {
        needsRemeasure = true;
        if (getLayoutParams() != null) {
            // Drops any fixed height left by ExpandAnimation so the view can size to the new text.
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        contentView.setText(text);
        // Empty or null text hides the whole view; needsRemeasure stays set, so the full pass runs
        // once the view is visible again.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextAndExpandState(@Nullable CharSequence text, @NonNull SparseBooleanArray expandState, int position) {
        this.expandStates = expandState;
        this.position = position;
        // Positions with no entry default to true, which is stored in collapsed, so new rows start
        // cut to the line limit.
        boolean expanded = expandState.get(position, true);

        clearAnimation();
        collapsed = expanded;
        updateToggleText();
        setText(text);
        // Requires layout params to be present, that is, the view must already belong to a parent.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public void setmTvUpdateTime(String updateTime) {
        // Guarded because findViewById leaves this null when the layout has no tv_update_time
        // child.
        if (this.updateTimeView != null) {
            this.updateTimeView.setText(updateTime);
        }
    }

    @Nullable
    public CharSequence getText() {
        // Returns an empty string before inflation has found the content view.
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // With null attrs, as from the one-argument constructor, every value below falls back to
        // its default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        maxCollapsedLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        animAlphaStart = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);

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

        // default visibility is gone
        setVisibility(GONE);
    }

    private void findViews() {
        contentView = (TextView) findViewById(R.id.expandable_text);
        contentView.setOnClickListener(this);

        toggleView = (TextView) findViewById(R.id.expand_collapse);
        // Sets the first label from collapsed, which starts true.
        updateToggleText();

        bottomLayout = (LinearLayout) findViewById(R.id.rl_bootom);
        bottomLayout.setOnClickListener(this);
        updateTimeView = (TextView) findViewById(R.id.tv_update_time);
    }

    private void updateToggleText() {
        if (collapsed) {
            // -1 means no drawable, so only the label changes: 展开 (expand) while collapsed, 收起
            // (collapse) while expanded.
            setToggleText(-1, "展开");
        } else {
            setToggleText(-1, "收起");
        }
    }

    private void setToggleText(int res, String text) {
        if (res != -1) {
            Drawable drawable = getDrawableCompat(context, res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            toggleView.setCompoundDrawables(null, null, drawable, null);
            toggleView.setCompoundDrawablePadding(10);
        }
        toggleView.setText(text);
    }

    private static boolean isHoneycombOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(11)
    private static void setViewAlpha(View view, float alpha) {
        if (isHoneycombOrLater()) {
            view.setAlpha(alpha);
        } else {
            // Before Honeycomb there is no setAlpha, so a zero-length AlphaAnimation that keeps
            // its end state is used instead.
            AlphaAnimation anim = new AlphaAnimation(alpha, alpha);
            anim.setDuration(0);
            anim.setFillAfter(true);
            view.startAnimation(anim);
        }
    }

    @TargetApi(21)
    private static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int resId) {
        Resources res = context.getResources();
        if (isLollipopOrLater()) {
            // The theme-aware overload exists from Lollipop; older versions use the one-argument
            // call.
            return res.getDrawable(resId, context.getTheme());
        }

        return res.getDrawable(resId);
    }

    private static int getTextHeight(@NonNull TextView textView) {
        Layout layout = textView.getLayout();
        // getLineTop at index lineCount gives the bottom of the last line, the full text height;
        // the text layout must exist, so this runs only after a measure.
        int lineBottom = layout.getLineTop(textView.getLineCount());
        int extras = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

        return lineBottom + extras;
    }

    class ExpandAnimation extends Animation {
        private final View targetView;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear blend of the start and end heights: from 300 to 600 at interpolatedTime 0.5
            // gives 450.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            //gradually reveal the text view along with the animation.
            contentView.setMaxHeight(newHeight - foldOffset);
            // Fades from animAlphaStart up to 1, so with 0.7 at time 0.5 the alpha is 0.85;
            // skipped when the start is already 1.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                setViewAlpha(contentView, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            }
            // Used to get the animation smooth.
            targetView.getLayoutParams().height = newHeight;
            // Each frame writes the height into the layout params and requests layout, which
            // leaves the final height in place after the animation.
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation system that this animation resizes the view.
            return true;
        }
    }
}
