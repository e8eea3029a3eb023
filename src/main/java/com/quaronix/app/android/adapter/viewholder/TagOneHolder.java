/*
 * Shows one first-level tag: bindTag writes its label, sets the container's selected state from
 * the TagInfo, and shows how many items are chosen under it. A null TagInfo or an empty label
 * leaves the recycled views' previous content.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.TagInfo;

/**
 * Description: 第一层tag
 */
public class TagOneHolder extends RecyclerView.ViewHolder {
    private RelativeLayout container;
    private TextView labelView;
    private TextView numView;
    private ImageView checkImage;
    private Context context;
    private TagInfo tagInfo;


    public TagOneHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        container = (RelativeLayout) itemView.findViewById(R.id.rl_tag_one_item);
        checkImage = (ImageView) itemView.findViewById(R.id.img_choose);
        labelView = (TextView) itemView.findViewById(R.id.tv_tag_one);
        numView = (TextView) itemView.findViewById(R.id.tv_tag_choose_num);
    }

    public void bindTag(TagInfo tagInfo){
        this.tagInfo = tagInfo;
        if(this.tagInfo != null){
            if(!TextUtils.isEmpty(this.tagInfo.getLabel())){
                labelView.setText(this.tagInfo.getLabel());
            }
            if(this.tagInfo.isSelected() == true){
                container.setSelected(true);
            }else{
                container.setSelected(false);
            }
            // A count of 0 hides the number; any other value, e.g. 3, is shown as "3".
            if(tagInfo.getSelectedNum() == 0){
                numView.setVisibility(View.GONE);
            }else{
                numView.setVisibility(View.VISIBLE);
                numView.setText(tagInfo.getSelectedNum()+"");
            }
        }

    }
}
