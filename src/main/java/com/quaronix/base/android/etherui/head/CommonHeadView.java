/*
 * Builds a header bar as a FrameLayout that wraps an inflated layout with a centre title and left
 * and right button groups, each group holding a text and an image. The constructor inflates the
 * layout, keeps references to its parts, applies three styled XML attributes, and then attaches
 * the layout as a child. After that, callers drive each part through setters that change its
 * visibility, text, image or click listener.
 */
package com.quaronix.base.android.etherui.head;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class CommonHeadView extends FrameLayout
{
    private Context context;
    private View rootLayout;
    /**
     * Container of the left text and image; hiding it hides both children whatever their own
     * visibility is.
     */
    private View leftLayout;
    private View rightLayout;
    private TextView titleView;
    private TextView leftTextView;
    private TextView rightTextView;
    private ImageView leftImageView;
    private ImageView rightImageView;

    /**
     * Used from code: with no attributes, the header keeps the defaults from the inflated layout.
     */
    public CommonHeadView(Context context)
    {
        this(context, null);
    }

    public CommonHeadView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommonHeadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflated with a null parent, so the layout attributes on the root element are not
        // applied; addView at the end attaches it with this FrameLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.com_headview, null);

        rootLayout = view.findViewById(R.id.rl_head_layout);
        leftLayout = view.findViewById(R.id.rl_head_common_left_btn_set);
        rightLayout = view.findViewById(R.id.rl_head_common_right_btn_set);

        titleView = (TextView) view.findViewById(R.id.tv_head_common_title);
        leftTextView = (TextView) view.findViewById(R.id.tv_head_common_left_text);
        rightTextView = (TextView) view.findViewById(R.id.tv_head_common_right_text);

        leftImageView = (ImageView) view.findViewById(R.id.iv_head_common_back);
        rightImageView = (ImageView) view.findViewById(R.id.iv_head_common_right_icon);

        // Values come from the XML attrs first and then from the theme style named by
        // defStyleAttr; with null attrs, from the one-argument constructor, only theme defaults
        // can apply.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CommonHeadView, defStyleAttr, 0);

        final int len = typedArray.getIndexCount();

        // getIndexCount covers only attributes that have a value, so unset attributes leave the
        // views as inflated rather than forcing defaults on them.
        for(int i=0; i < len; i++)
        {
            int attr = typedArray.getIndex(i);

            if(attr == R.styleable.CommonHeadView_headBackEnable)
            {
                // The false default is only a fallback; the attribute is present here, so its
                // declared value decides whether the back image shows.
                setLeftImgVisible(typedArray.getBoolean(attr, false));
            }
            else if(attr == R.styleable.CommonHeadView_headBackground)
            {
                // A reference that can't be resolved gives 0, and setBackgroundResource(0) removes
                // the background.
                int resId = typedArray.getResourceId(attr, 0);
                setCommonHeadBg(resId);
            }
            else if(attr == R.styleable.CommonHeadView_headTitle)
            {
                // Besides setting the text, setTitle makes the title visible.
                setTitle(typedArray.getString(attr));
            }
        }

        // The TypedArray is recycled once every attribute has been read; no reads may follow this
        // line.
        typedArray.recycle();

        addView(view);
    }

    public void setCommonHeadBg(int bgResId)
    {
        rootLayout.setBackgroundResource(bgResId);
    }


    public void setTitleTextVisible(boolean visible)
    {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Returns the raw View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean, so
     * callers compare it against those constants.
     */
    public int getTitleTextVisible()
    {
        return titleView.getVisibility();
    }
    /**
     * Shows the title as a side effect, undoing any earlier setTitleTextVisible(false).
     */
    public void setTitle(String text)
    {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }
    public void setTitle(int textResId)
    {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(textResId);
    }

    public void setLeftLayoutVisible(boolean visible)
    {
        leftLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setLeftImgVisible(boolean visible)
    {
        leftImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setLeftTextViewVisible(boolean visible)
    {
        leftTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setLeftTextViewText(String text)
    {
        leftTextView.setText(text);
    }
    public void setLeftTextViewText(int textId)
    {
        leftTextView.setText(textId);
    }
    /**
     * The listener goes on the group container, separate from the image and text listeners below;
     * a child with its own listener takes the tap itself.
     */
    public void setLeftLayoutOnClickListener(OnClickListener listener)
    {
        leftLayout.setOnClickListener(listener);
    }
    public void setLeftImageOnClickListener(OnClickListener listener)
    {
        leftImageView.setOnClickListener(listener);
    }
    public void setLeftTextViewOnClickListener(OnClickListener listener)
    {
        leftTextView.setOnClickListener(listener);
    }
    /**
     * Replaces the drawable of the left (back) image set by the layout.
     */
    public void setRLeftImageSrc(int resId)
    {
        leftImageView.setImageResource(resId);
    }

    /**
     * The right group mirrors the left one: the container, text and image each have their own
     * visibility, text or image, and listener setter.
     */
    public void setRightLayoutVisible(boolean visible)
    {
        rightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setRightImgVisible(boolean visible)
    {
        rightImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setRightTextViewVisible(boolean visible)
    {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    public void setRightTextViewText(String text)
    {
        rightTextView.setText(text);
    }
    public void setRightTextViewText(int textId)
    {
        rightTextView.setText(textId);
    }
    public void setRightLayoutOnClickListener(OnClickListener listener)
    {
        rightLayout.setOnClickListener(listener);
    }
    public void setRightImageOnClickListener(OnClickListener listener)
    {
        rightImageView.setOnClickListener(listener);
    }
    public void setRightTextViewOnClickListener(OnClickListener listener)
    {
        rightTextView.setOnClickListener(listener);
    }
    public void setRightImageSrc(int resId)
    {
        rightImageView.setImageResource(resId);
    }
}
