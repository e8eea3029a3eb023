/*
 * Feeds a grid from the column info's flow list, inflating a tile view or reusing one for each
 * position and filling it from the matching entry. For each tile the dot list is scanned for a
 * badge. The constructor keeps both lists without copying them, so later changes to them are seen
 * the next time getView runs.
 */
package com.quaronix.project.projectlist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.etherui.imageloader.EtherImageLoader;
import com.quaronix.base.android.model.ColumnGridInfo;
import com.quaronix.base.android.model.ColumnInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.project.R;

import java.util.List;

/**
 * The entrance tiles of the investor home: one tile per entry of the column info's flow, with its
 * logo, name, the source label when needSource is "1", and the prefecture dot whose type is
 * "PREFECTURE_" plus the tile id (as ColumnViewHolder's grid does in the list pages).
 */
public class ColumnGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ColumnGridInfo> columnInfos;
    private final List<DotInfo> dotInfos;

    public ColumnGridAdapter(Context context, ColumnInfo columnInfo, List<DotInfo> dotInfos) {
        this.context = context;
        // A null flow is allowed: getCount then reports 0, so no tile is ever requested.
        this.columnInfos = columnInfo.getFlow();
        this.dotInfos = dotInfos;
    }

    @Override
    public int getCount() {
        return columnInfos == null ? 0 : columnInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return columnInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled tiles keep the state of their last bind, which is why typeText and tipText get
        // a visibility on every path below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.column_item_layout_fa, parent, false);
        }
        ColumnGridInfo info = columnInfos.get(position);
        TextView typeText = (TextView) convertView.findViewById(R.id.type_txt);
        TextView nameText = (TextView) convertView.findViewById(R.id.name_txt);
        TextView tipText = (TextView) convertView.findViewById(R.id.tip_txt);
        ImageView iconImage = (ImageView) convertView.findViewById(R.id.icon_img);

        EtherImageLoader.Builder.with(context)
                .setUrl(info.getLogo())
                .setPlaceholder(R.mipmap.failure_image)
                .build(EtherImageLoader.ImageLoaderMode.GLIDE).display(iconImage);
        nameText.setText(info.getName());
        if (info.getData() != null && "1".equals(info.getData().getNeedSource())) {
            typeText.setVisibility(View.VISIBLE);
        } else {
            typeText.setVisibility(View.GONE);
        }

        // Hidden first so a reused tile does not keep an earlier position's dot; only a match
        // below shows it again.
        tipText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.getId()) || dotInfos == null) {
            return convertView;
        }
        for (DotInfo dotInfo : dotInfos) {
            // For example, a tile with id 12 matches only a dot whose type is PREFECTURE_12 and
            // whose value is not empty; the first such dot is used and the loop stops.
            if (("PREFECTURE_" + info.getId()).equals(dotInfo.getType()) && !TextUtils.isEmpty(dotInfo.getValue())) {
                tipText.setText(dotInfo.getValue());
                tipText.setVisibility(View.VISIBLE);
                break;
            }
        }
        return convertView;
    }
}
