/*
 * Reads a list of ImageInfo and a start index from the launching intent, then shows the pictures
 * in a ViewPager with one full-screen ImageView per page. The adapter builds each page when it is
 * needed and loads its bigImageUrl through EtherImageLoader. Tapping any page closes the activity.
 * A page listener keeps the "n/total" label in step with the pager, and a missing list gives zero
 * pages.
 */
package com.quaronix.base.android.etherui.ninegrid.preview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.R;
import com.quaronix.base.android.etherui.imageloader.EtherImageLoader;
import com.quaronix.base.android.etherui.ninegrid.ImageInfo;

import java.util.List;

/**
 * Shows pictures full screen, one page each, starting at CURRENT_ITEM; a tap closes it.
 */
public class ImagePreviewActivity extends AppCompatActivity {

    /**
     * Extra keys for the picture list and the start index; NineGridViewClickAdapter writes both
     * under these names.
     */
    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;
    private TextView indexView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_image_preview);
        // The cast is unchecked. A missing extra leaves imageInfo null, which imageCount treats as
        // an empty list.
        imageInfo = (List<ImageInfo>) getIntent().getSerializableExtra(IMAGE_INFO);
        // With no index given, the preview opens on the first picture.
        int currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.base_vp_image_preview);
        indexView = (TextView) findViewById(R.id.base_tv_image_index);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for each page and dropped in destroyItem, so pages far
                // from the current one hold no views.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // PagerAdapter expects instantiateItem to attach the page to the container itself
                // before returning it.
                container.addView(imageView);
                // The pager asks only for positions below getCount, so imageInfo is non-null here.
                EtherImageLoader.Builder.with(ImagePreviewActivity.this).setUrl(imageInfo.get(position).bigImageUrl)
                        .buildGlide().display(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // object is the ImageView that instantiateItem returned for this position.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The pager jumps straight to the clicked picture, with no scroll animation.
        viewPager.setCurrentItem(currentItem, false);
        // The label is set directly because the page listener only hears changes, and opening on
        // page 0 is no change.
        showIndex(currentItem);
    }

    private void showIndex(int position) {
        // The label is one-based, so position 2 of 5 pictures reads "3/5".
        indexView.setText((position + 1) + "/" + imageCount());
    }

    private int imageCount() {
        return imageInfo == null ? 0 : imageInfo.size();
    }
}
