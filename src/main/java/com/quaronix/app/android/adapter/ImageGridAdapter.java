/*
 * Feeds a grid of image strings loaded with Glide, followed by one extra cell that shows the
 * add-image icon.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaronix.app.android.R;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;
    private LayoutInflater inflater;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One cell per image plus the add cell, but when that total passes nine only the images
        // are counted, so the add cell disappears: 3 images give 4 cells, 8 give 9, 9 give 9, and
        // a null list gives just the add cell.
        int count = images == null ? 1 : images.size() + 1;
        return count > 9 ? images.size() : count;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_item, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.pic_iv);
        // Positions at or beyond the image count fall through to the add cell; the placeholder
        // shows until Glide finishes loading the string.
        if (images != null && position < images.size()) {
            String item = images.get(position);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.bg_img_loading);
            Glide.with(context)
                    .load(item)
                    .apply(options)
                    .into(imageView);
        } else {
            // the trailing cell is the "add image" button
            imageView.setImageResource(R.mipmap.add_img);
        }
        return view;
    }
}
