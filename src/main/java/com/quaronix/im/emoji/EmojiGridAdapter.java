/*
 * Backs one page of an emoji grid. The page starts at emoji index firstIndex and shows up to 28
 * cells. getCount sizes the page from EmoticonUtils.getMaxIndex, getItemId maps a cell to its
 * absolute emoji index, and getView shows either a delete icon or the emoji drawable for that
 * index.
 */
package com.quaronix.im.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaronix.im.R;

/**
 * Emoji表情显示GridView适配器
 *
 */

public class EmojiGridAdapter extends BaseAdapter {

    private Context context;
    private int firstIndex;

    public EmojiGridAdapter(Context ctx, int first) {
        this.context = ctx;
        this.firstIndex = first;
    }

    @Override
    public int getCount() {

        // 单页最多28个：27个表情+1个删除
        return Math.min(EmoticonUtils.getMaxIndex() - firstIndex + 1, 28);
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute emoji index, not the page position; for example, position 3 on a
        // page starting at 27 gives 30.
        return firstIndex + position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        contentView = LayoutInflater.from(context).inflate(
                R.layout.nim_emoji_item, null);

        ImageView iv_emoji = (ImageView) contentView
                .findViewById(R.id.imgEmoji);

        int maxIndex = EmoticonUtils.getMaxIndex();
        int index = firstIndex + position;
        // 最后一个或者只剩一个时添加删除按钮
        if (position == 27 || index == maxIndex) {
            // 删除按钮
            iv_emoji.setBackgroundResource(R.drawable.nim_emoji_del);
        } else if (index < maxIndex) {
            Drawable dra = EmoticonUtils.getEmojiDrawable(context, index);
            iv_emoji.setBackgroundDrawable(dra);
        }

        return contentView;
    }
}
