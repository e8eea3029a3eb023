/*
 * Builds one square ImageView for each of the first nine pictures and loads its thumbnail through
 * a loader shared by all instances. It measures and lays the views out in rows of three, or as a
 * single larger cell when there is only one.
 */
package com.quaronix.base.android.etherui.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaronix.base.android.etherui.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Up to nine pictures: one alone is shown larger, more go in rows of three. A click on a picture
 * goes to the adapter.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    /**
     * Puts a picture's URL into an ImageView.
     */
    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);
    }

    /**
     * Static, so a single loader serves every grid; while it is null, views are added without
     * pictures.
     */
    private static ImageLoader imageLoader;

    private final int spacing;
    private List<ImageInfo> imageInfos;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap of 3 dp between cells, in pixels.
        spacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setAdapter(final NineGridViewClickAdapter adapter) {
        removeAllViews();
        // The adapter's full list is kept; past nine, only the first nine get views, but clicks
        // still receive the whole list.
        imageInfos = adapter.getImageInfo();
        int count = Math.min(imageInfos.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes the index of the picture tapped together with the whole
                    // list.
                    adapter.onImageItemClick(getContext(), NineGridView.this, index, imageInfos);
                }
            });
            addView(imageView);
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, imageInfos.get(i).thumbnailUrl);
            }
        }
        // The number of cells may have changed, so the view asks to be measured again.
        requestLayout();
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            // A single picture takes two thirds of the inner width.
            return width * 2 / 3;
        }
        // Three columns share the width minus two gaps: a width of 306 with spacing 3 gives (306 -
        // 6) / 3 = 100.
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int size = cellSize(width);
        // Rounds up, so 4 pictures take 2 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows plus the gaps between them: 2 rows of 100 with spacing 3 gives 203.
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * spacing;
        // Width is taken from the spec size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cell size is worked out again from the width actually assigned.
        int size = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / COLUMNS;
            int column = i % COLUMNS;
            // Column and row each step by one cell plus one gap.
            int left = getPaddingLeft() + column * (size + spacing);
            int top = getPaddingTop() + row * (size + spacing);
            getChildAt(i).layout(left, top, left + size, top + size);
        }
    }
}
