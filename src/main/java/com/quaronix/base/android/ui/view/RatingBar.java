/*
 * Builds a horizontal row of starCount item views, each with an image and optional top or bottom
 * title, all configured from XML attributes in the constructor. The items are created once and
 * never re-created, so later setters only affect later restyling. Whether the bar runs in default
 * or feedback mode depends on the simple class name of the host Activity. In default mode, a click
 * fills every star up to the tapped one through setStar. In feedback mode, only the tapped face is
 * highlighted and the previous one, held in selectedView, is reset. Each accepted click stores a
 * 1-based rating and passes it to the listener.
 */
package com.quaronix.base.android.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;
import com.quaronix.base.android.utils.CommonUtils;

/**
 * 自定义ratingbar
 *
 */
public class RatingBar extends LinearLayout {

    /**
     * Star style: tapping fills every star up to the tapped one.
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * Face style: each position shows its own face icon, and only the tapped one is highlighted.
     */
    public static final int MODE_FEEDBACK = 1;

    private float starImageSize = 0;
    private int starCount = 5;
    private Drawable starFillDrawable, starEmptyDrawable;
    private boolean clickable;
    private OnRatingChangeListener listener;
    private int starMargin = 20, starMarginRight, starMarginLeft, defaultMargin = 10;
    private CharSequence[] titles;
    /**
     * Feedback mode only; null until the first accepted click, then the item last highlighted.
     */
    private View selectedView = null;
    /**
     * 1-based index of the last clicked item; stays 0 until a click is accepted.
     */
    private int ratingCount = 0;
    /**
     * A value of 1 puts titles in the bottom text view; any other value uses the top one.
     */
    private int titleLocation = 0;
    private int feedbackMode; //判断是不是反馈页面

    @SuppressLint("ResourceType")
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

        // getDimension returns pixels, so the fallback of 20 is 20 px, not 20 dp.
        starImageSize = ta.getDimension(R.styleable.RatingBar_starImageSize, 20);
        starCount = ta.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = ta.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillDrawable = ta.getDrawable(R.styleable.RatingBar_starFill);
        titles = ta.getTextArray(R.styleable.RatingBar_titles);
        clickable = ta.getBoolean(R.styleable.RatingBar_android_clickable, false);
        starMargin = ta.getInt(R.styleable.RatingBar_starMargin, 20);
        // Left and right margins fall back to 10 dp converted to pixels.
        starMarginRight = ta.getInt(R.styleable.RatingBar_starMarginRight, CommonUtils.dpToPx(context, defaultMargin));
        starMarginLeft = ta.getInt(R.styleable.RatingBar_starMarginLeft, CommonUtils.dpToPx(context, defaultMargin));
        titleLocation = ta.getInt(R.styleable.RatingBar_titleShowLocation, 1);
        ta.recycle();

        /**
         * 会议反馈相关的页面使用反馈的样式
         */
        Activity activity = null;
        // The cast throws when the context is not an Activity; the exception is caught, activity
        // stays null, and default mode follows.
        try {
            activity = (Activity) (context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The match is by simple class name only, so any activity with one of these names gets the
        // feedback style.
        if (activity != null
                && ("FounderMeetingFeedbackActivity".equals(activity.getClass().getSimpleName())
                || "FounderMeetingFeedbackListActivity".equals(activity.getClass().getSimpleName()))) {
            feedbackMode = MODE_FEEDBACK;
        } else {
            feedbackMode = MODE_DEFAULT;
        }

        // Created View for each stars
        for (int i = 0; i < starCount; i++) {
            View view = createItemView(context, i, feedbackMode);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at click time, so setmClickable takes effect on items that
                    // already exist.
                    if (clickable) {
                        // Child indices are 0-based, so tapping the third item gives a rating of
                        // 3.
                        ratingCount = indexOfChild(v) + 1;
                        if (feedbackMode == MODE_FEEDBACK) {
                            // Tapping the face that is already selected returns before the
                            // listener, so it is not told about the same value twice.
                            if (v == selectedView) {
                                return;
                            }
                            // On the first click selectedView is null, and resetStarStyle ignores
                            // it.
                            resetStarStyle(selectedView);
                            setFocusExtra(v);
                            selectedView = v;
                        } else {
                            // Example with 5 stars: tapping index 2 calls setStar(3), which fills
                            // items 0 to 2 and empties items 3 and 4.
                            setStar(indexOfChild(v) + 1);
                        }
                        if (listener != null)
                            listener.onRatingChanged(indexOfChild(v) + 1);
                    }
                }
            });
            addView(view);
        }

    }

    /**
     * Add listener for RatingBar
     *
     * @param listener Listener
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Set star is clickable
     *
     * @param clickable Clickable
     */
    public void setmClickable(boolean clickable) {
        // Takes effect on the next click because the click handler reads the field each time.
        this.clickable = clickable;
    }

    /**
     * Set star fill drawable
     *
     * @param starFillDrawable Star fill drawable
     */
    public void setStarFillDrawable(Drawable starFillDrawable) {
        // Used by setStarFilled, so existing items change only on the next setStar call.
        this.starFillDrawable = starFillDrawable;
    }

    /**
     * Set star empty drawable
     *
     * @param starEmptyDrawable Star empty drawable
     */
    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        // Used at creation for default-mode items and afterwards by setStarEmpty.
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * set star image size
     *
     * @param starImageSize star Imagepx size
     */
    public void setStarImageSize(float starImageSize) {
        // Read only by createItemView during construction, so it does not resize items that
        // already exist.
        this.starImageSize = starImageSize;
    }

    /**
     * Create view for each star
     *
     * @param context Context
     * @param position The position of view
     * @param mode MODE_DEFAULT or MODE_FEEDBACK
     * @return A view for star
     */
    private View createItemView(Context context, int position, int mode) {
        // Inflated against this layout without attaching, so the parent's layout params apply; the
        // constructor adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_rating_item, this, false);
        TextView txtRatingTitle = (TextView) view.findViewById(R.id.txtRatingTitle);
        TextView txtRatingTitleBottom = (TextView) view.findViewById(R.id.txtRatingTitleBottom);
        ImageView imgRatingBar = (ImageView) view.findViewById(R.id.imgRatingBar);
        // When titles is shorter than starCount, the extra items hide both title views.
        if(titles != null && position < titles.length) {
            if (titleLocation == 1) {
                txtRatingTitleBottom.setVisibility(VISIBLE);
                txtRatingTitle.setVisibility(GONE);
                txtRatingTitleBottom.setText(titles[position]);
                txtRatingTitleBottom.setTextColor(getResources().getColor(R.color.c8A8A8A));
            } else {
                txtRatingTitleBottom.setVisibility(GONE);
                txtRatingTitle.setVisibility(VISIBLE);
                txtRatingTitle.setText(titles[position]);
                txtRatingTitle.setTextColor(getResources().getColor(R.color.c8A8A8A));
            }
        }else{
            txtRatingTitle.setVisibility(GONE);
            txtRatingTitleBottom.setVisibility(GONE);
        }
        // The image is a square of the rounded size; for example, 20.6 px becomes 21 px.
        LayoutParams lp = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        imgRatingBar.setLayoutParams(lp);
        Drawable starDrawable = null;
        // Default mode starts every item empty; feedback mode starts with the unselected face for
        // positions 0 to 4.
        if (mode == MODE_DEFAULT) {
            starDrawable = starEmptyDrawable;
            imgRatingBar.setImageDrawable(starDrawable);
        } else {
            switch (position) {
                case 0:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_angry_n);
                    break;
                case 1:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_sad_n);
                    break;
                case 2:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_neutral_n);
                    break;
                case 3:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_smiley_n);
                    break;
                case 4:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_happy_n);
                    break;
                // Positions from 5 upward get a null drawable, so their image stays blank.
                default:
                    break;
            }
            imgRatingBar.setImageDrawable(starDrawable);
        }

        return view;
    }

    /**
     * Set star filled to rating bar
     *
     * @param starNumber Star rating
     */
    public void setStar(int starNumber) {
        // Clamps the input to 0..starCount; for example, 7 with 5 stars becomes 5, and -1 empties
        // every item.
        if (starNumber > starCount)
            starNumber = starCount;
        if (starNumber < 0)
            starNumber = 0;
        for (int i = 0; i < starNumber; i++) {
            // Only the last filled item gets the dark title color; the earlier filled ones keep
            // the normal title color.
            setStarFilled(getChildAt(i), i == (starNumber-1));
        }
        // Empties the items from the end back down to starNumber; ratingCount is not changed by
        // this method.
        for (int i = starCount - 1; i >= starNumber; i--) {
            setStarEmpty(getChildAt(i));
        }
    }

    /**
     * 反馈样式下显示选中的图标和标题颜色
     * @param view Item view
     */
    public void setFocusExtra(View view) {
        // Swaps in the selected face and darkens the top title; which face is chosen depends on
        // the view's index among the children.
        if (view != null) {
            TextView txtRatingTitle = (TextView) view.findViewById(R.id.txtRatingTitle);
            ImageView imgRatingBar = (ImageView) view.findViewById(R.id.imgRatingBar);
            Drawable starDrawable = null;
            // A view that is not a child gives -1, which falls to default and sets a null
            // drawable.
            switch (indexOfChild(view)) {
                case 0:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_angry_s);
                    break;
                case 1:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_sad_s);
                    break;
                case 2:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_neutral_s);
                    break;
                case 3:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_smiley_s);
                    break;
                case 4:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_happy_s);
                    break;
                default:
                    break;
            }
            imgRatingBar.setImageDrawable(starDrawable);
            txtRatingTitle.setTextColor(getResources().getColor(R.color.text_black));
        }
    }

    /**
     * Undoes setFocusExtra for one item by restoring the unselected face and the normal title
     * color; null is ignored.
     */
    public void resetStarStyle(View view) {
        if (view != null) {
            TextView txtRatingTitle = (TextView) view.findViewById(R.id.txtRatingTitle);
            ImageView imgRatingBar = (ImageView) view.findViewById(R.id.imgRatingBar);
            Drawable starDrawable = null;
            switch (indexOfChild(view)) {
                case 0:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_angry_n);
                    break;
                case 1:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_sad_n);
                    break;
                case 2:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_neutral_n);
                    break;
                case 3:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_smiley_n);
                    break;
                case 4:
                    starDrawable = getResources().getDrawable(R.mipmap.tzr_hyfk_icon_happy_n);
                    break;
                default:
                    break;
            }
            imgRatingBar.setImageDrawable(starDrawable);
            txtRatingTitle.setTextColor(getResources().getColor(R.color.project_meeting_color));
        }
    }

    /**
     * 同时设置图片和颜色
     * Set star filled to a view
     *
     * @param view Star view
     */
    public void setStarFilled(View view, boolean isLast) {
        // The image always becomes starFillDrawable; isLast only chooses the title color.
        if (view != null) {
            TextView txtRatingTitle = (TextView) view.findViewById(R.id.txtRatingTitle);
            ImageView imgRatingBar = (ImageView) view.findViewById(R.id.imgRatingBar);
            imgRatingBar.setImageDrawable(starFillDrawable);
            if (isLast) {
                txtRatingTitle.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                txtRatingTitle.setTextColor(getResources().getColor(R.color.project_meeting_color));
            }
        }
    }

    /**
     * Set star empty to a view
     *
     * @param view Star view
     */
    public void setStarEmpty(View view) {
        // Restores the empty image and the normal title color for one item.
        if (view != null) {
            TextView txtRatingTitle = (TextView) view.findViewById(R.id.txtRatingTitle);
            ImageView imgRatingBar = (ImageView) view.findViewById(R.id.imgRatingBar);
            imgRatingBar.setImageDrawable(starEmptyDrawable);
            txtRatingTitle.setTextColor(getResources().getColor(R.color.project_meeting_color));
        }
    }

    /**
     * Declare interface for rating change
     */
    public interface OnRatingChangeListener {
        /**
         * Receives the same 1-based value that getRatingCount returns after a click.
         */
        public void onRatingChanged(int ratingCount);
    }

    /**
     * Reflects clicks only, never setStar; returns 0 before the first accepted click.
     */
    public int getRatingCount() {
        return ratingCount;
    }
}
