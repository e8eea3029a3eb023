/*
 * Binds the list entry that leads to the "may miss" projects column. Binding records one exposure
 * statistic per data item. A tap records a click statistic and opens the general column screen,
 * passing a title and a request path in a Bundle. Both statistics carry the hosting BaseActivity's
 * statisticId, or 0 when the context is not a BaseActivity.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;

/**
 * 可能会错过的入口
 */


public class MayMissViewHolder extends BaseProjectViewHolder<DataProject> {

    private RelativeLayout missContainer;

    public MayMissViewHolder(View v, Context context) {
        super(v, context);

        missContainer = (RelativeLayout) v.findViewById(R.id.project_cl_miss);

        // The listener is set once in the constructor and reads nothing from the bound
        // DataProject, so every tap opens the same column with the same request path.
        missContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int activityStatisticId = 0;
                if (MayMissViewHolder.this.context instanceof BaseActivity) {
                    activityStatisticId = ((BaseActivity) MayMissViewHolder.this.context).statisticId;
                }
                StatisticReporter.getInstance(MayMissViewHolder.this.context).addActionStatEvent("可能会错过入口的点击", "click", "", activityStatisticId);

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_TITLE", "你可能错过的项目");
                bundle.putString("request_url", "s/project/mayMissProjects");
                RouteHelper.navigateWithBundle(bundle, "/projectlist/generalcolumn", context);
            }
        });
    }

    @Override
    public void bind(DataProject data, int position) {

        int activityStatisticId = 0;
        if (context instanceof BaseActivity) {
            activityStatisticId = ((BaseActivity)context).statisticId;
        }

        // The exposed flag is kept on the data item, not on the holder, so a recycled holder that
        // binds an already reported item sends nothing again.
        if (!data.isExpose()) {
            StatisticReporter.getInstance(context).addActionStatEvent("可能会错过的入口", "expose", "", activityStatisticId);
            data.setExpose(true);
        }


    }
}
