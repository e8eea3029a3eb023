/*
 * Binds a row that links to a recommendation module such as hot picks, editor recommendations or
 * today's selection. bind stores the DataProject's RecommendModuleInfo in a field, then sets the
 * type icon, title and summary text. The click listener is attached once in the constructor and
 * reads that field when tapped, so a tap always opens the module bound last. It routes to the
 * general column screen with the module, its URL, title and prefecture id in a bundle.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.RecommendModuleInfo;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;

public class RecommendViewHolder extends BaseProjectViewHolder<DataProject> {

    private Context holderContext;
    private ImageView enterIcon;
    private ImageView recTypeIcon;
    private TextView typeTitle;
    private RelativeLayout recTypeLayout;
    private TextView recAbstract;
    private RecommendModuleInfo recommendModuleInfo;

    public RecommendViewHolder(View itemView, Context context) {
        super(itemView, context);
        holderContext = context;
        recTypeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_rec_type);
        recTypeIcon = (ImageView) itemView.findViewById(R.id.img_rec_type);
        typeTitle = (TextView) itemView.findViewById(R.id.tv_type_title);
        recAbstract = (TextView) itemView.findViewById(R.id.tv_rec_abs);
        enterIcon = (ImageView) itemView.findViewById(R.id.img_rec_type_enter);
        recTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first bind the field is null and a tap does nothing.
                if (recommendModuleInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recommend", recommendModuleInfo);
                    // The URL and title go into the bundle only when they are non-empty. brand_id
                    // is always added from the prefecture id.
                    if (!TextUtils.isEmpty(recommendModuleInfo.getUrl())) {
                        bundle.putSerializable("request_url", recommendModuleInfo.getUrl());
                    }
                    if (!TextUtils.isEmpty(recommendModuleInfo.getTitle())) {
                        bundle.putSerializable("BUNDLE_KEY_TITLE", recommendModuleInfo.getTitle());
                    }
                    bundle.putSerializable("brand_id", recommendModuleInfo.getPrefectureId());
                    RouteHelper.navigateWithBundle(bundle, "/projectlist/generalcolumn", holderContext);
                }
            }
        });
    }

    @Override
    public void bind(DataProject dataProject, int position) {
        applyProject(dataProject);
    }

    private void applyProject(DataProject dataProject) {

        recommendModuleInfo = dataProject.getRecommendModuleInfo();

        // Only the three known type constants choose an icon. An empty or unknown type leaves the
        // icon as it is.
        if (!TextUtils.isEmpty(recommendModuleInfo.getType())) {
            if (RecommendModuleInfo.REC_PROJECT_TYPE_HOT_SELECTED.equals(recommendModuleInfo.getType())) {
                recTypeIcon.setImageResource(R.drawable.icon_hot_selected);
            } else if (RecommendModuleInfo.REC_PROJECT_TYPE_EDITOR_REC.equals(recommendModuleInfo.getType())) {
                recTypeIcon.setImageResource(R.drawable.icon_editor_rec);
            } else if (RecommendModuleInfo.REC_PROJECT_TYPE_TODAY_SELECTED.equals(recommendModuleInfo.getType())) {
                recTypeIcon.setImageResource(R.drawable.icon_today_topic);
            }
        }
        if (!TextUtils.isEmpty(recommendModuleInfo.getTitle())) {
            typeTitle.setText(recommendModuleInfo.getTitle());
        }
        if (!TextUtils.isEmpty(recommendModuleInfo.getRecText())) {
            recAbstract.setText(recommendModuleInfo.getRecText());
        }
    }
}
