/*
 * Shows a no-results prompt whose icon and texts depend on the bound item's type: "nofind"
 * suggests removing some conditions, and "nofocus" suggests setting a focus range. The action
 * button routes the same way for every type. It calls RouteHelper.navigateByUserStatus with
 * "whereFrom", "star", the "/main/starfield" route and FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;

public class NoResultViewHolder extends BaseProjectViewHolder<DataProject> {

    ImageView iconView;
    TextView messageText;
    Button actionButton;
    TextView splitLine;

    public NoResultViewHolder(View itemView, Context context) {
        super(itemView, context);
        iconView = (ImageView) itemView.findViewById(R.id.modify_img);
        messageText = (TextView) itemView.findViewById(R.id.modify_txt);
        actionButton = (Button) itemView.findViewById(R.id.modify_btn);
        splitLine = (TextView) itemView.findViewById(R.id.tv_item_split);
    }

    @Override
    public void bind(DataProject data, int currentType) {
        if (data != null) {
            // Other types keep the icon, texts and split-line visibility left by the layout or a
            // previous bind.
            if ("nofind".equals(data.getType())) {
                iconView.setImageResource(R.mipmap.modify_option_icon);
                messageText.setText("没有找到符合的项目，我们会尽快丰富项目\n您也可以尝试去掉一些限制条件");
                actionButton.setText("前往修改");
                splitLine.setVisibility(View.GONE);
            } else if ("nofocus".equals(data.getType())) {
                iconView.setImageResource(R.mipmap.add_option_icon);
                messageText.setText("设置关注范围，及时捕捉关注范围内的最新项目");
                actionButton.setText("添加关注范围");
                splitLine.setVisibility(View.GONE);
            }
            // The listener is attached even when the type matches neither case.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteHelper.navigateByUserStatus("whereFrom", "star", "/main/starfield", Intent.FLAG_ACTIVITY_CLEAR_TOP, context);
                }
            });
        }
    }
}
