/*
 * Renders a two-button filter row whose labels and click payloads hinge on the inherited position
 * field. At 17 the buttons show level labels, and clicks post the strings "level1" or "level2".
 * Otherwise fixed labels are shown, and clicks post firstIndex or secondIndex, which are 0 and 1.
 * Which button is selected exists only as the backgrounds each click sets, and bind leaves them as
 * they are.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.EliteFilterInfo;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.project.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Two filter buttons. A click swaps the selected and unselected backgrounds and passes a
 * ResponseResult with code 26 to EventBus.getDefault().post.
 */
public class EliteFilterViewHolder extends BaseProjectViewHolder<DataProject> {

    Button allButton;
    Button chooseButton;
    private final int firstIndex = 0;
    private final int secondIndex = 1;

    public EliteFilterViewHolder(View itemView, Context context) {
        super(itemView, context);
        chooseButton = (Button) itemView.findViewById(R.id.choose_project_btn);
        allButton = (Button) itemView.findViewById(R.id.all_project_btn);
    }

    @Override
    public void bind(DataProject data, int position) { /*优选筛选*/
        // Forces full opacity on every bind, because a recycled item view keeps whatever alpha it
        // last had.
        itemView.setAlpha(1.0f);
        bindButtons(data);
    }

    private void bindButtons(DataProject data) {
        // Reads the inherited position field, not the bind argument. The listeners below test the
        // same field when clicked, not when bound.
        if(position == 17) {
            allButton.setText("优选前10%的项目");
            chooseButton.setText("优选前20%的项目");
            // The defaults are written first, so a null data, a null EliteFilterInfo or an empty
            // level string keeps the fixed label. For example, an empty level1 with level2 set
            // leaves the first default and replaces only the second.
            if(data != null && data.getEliteFilterInfo() != null){
                EliteFilterInfo eliteFilterInfo = data.getEliteFilterInfo();
                if(!TextUtils.isEmpty(eliteFilterInfo.getLevel1())) {
                    allButton.setText(eliteFilterInfo.getLevel1());
                }
                if(!TextUtils.isEmpty(eliteFilterInfo.getLevel2())) {
                    chooseButton.setText(eliteFilterInfo.getLevel2());
                }
            }
        } else {
            allButton.setText("全部精选项目");
            chooseButton.setText("应用首页筛选");
        }
        // setOnClickListener replaces the earlier listener, so a rebind leaves one listener per
        // button.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allButton.setBackgroundResource(R.drawable.selected_btn_shape);
                chooseButton.setBackgroundResource(R.drawable.unselected_btn_shape);
                if (position == 17) {
                    EventBus.getDefault().post(new ResponseResult(26, "level1"));
                } else {
                EventBus.getDefault().post(new ResponseResult(26, firstIndex));
                }
            }
        });
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allButton.setBackgroundResource(R.drawable.unselected_btn_shape);
                chooseButton.setBackgroundResource(R.drawable.selected_btn_shape);
                if (position == 17) {
                    EventBus.getDefault().post(new ResponseResult(26, "level2"));
                } else {
                EventBus.getDefault().post(new ResponseResult(26, secondIndex));
                }
            }
        });
    }
}
