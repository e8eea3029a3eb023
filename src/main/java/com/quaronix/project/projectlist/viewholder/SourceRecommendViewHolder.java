/*
 * Binds a recommendation card from the project's source-recommend info. It fills a title, up to
 * three summary lines and a button that opens the info's link in a web page route. Each summary
 * line is shown as plain text or, when its key value is present, highlighted through SpanUtils.
 * Empty fields leave the existing view content untouched rather than clearing it.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.SourceRecommendInfo;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.project.R;

public class SourceRecommendViewHolder extends BaseProjectViewHolder<DataProject> {
    private TextView titleText;
    private TextView recommendCountText;
    private TextView fieldCountText;
    private TextView activityCountText;

    private Button directButton;

    public SourceRecommendViewHolder(View itemView, Context context) {
        super(itemView, context);

        titleText = (TextView) itemView.findViewById(R.id.title_txt);
        recommendCountText = (TextView) itemView.findViewById(R.id.recommend_project_number_txt);
        fieldCountText = (TextView) itemView.findViewById(R.id.field_project_number_txt);
        activityCountText = (TextView) itemView.findViewById(R.id.activity_number_txt);
        directButton = (Button) itemView.findViewById(R.id.direct_project_button);
    }

    @Override
    public void bind(final DataProject project, int position) {
        final SourceRecommendInfo info = project.getSourceRecommendInfo();
        // Without recommend info the row is not rebound, so its views keep whatever a previous
        // bind set.
        if(info == null) {
            return;
        }
        if(!TextUtils.isEmpty(info.getTitle())) {
            titleText.setText(info.getTitle());
        }

        //手动拼接4句话
        if(!TextUtils.isEmpty(info.getContent())) {
            // With no update count to highlight, the content is shown as is. Otherwise the count
            // is highlighted within the content, and the content falls back to plain text if
            // highlighting returns null.
            if(TextUtils.isEmpty(info.getUpdateProjectNum())) {
                recommendCountText.setText(info.getContent());
            } else {
                SpannableString highlightedText = SpanUtils.highlight(context, info.getContent(), info.getUpdateProjectNum(), null);
                if(highlightedText != null) {
                    recommendCountText.setText(highlightedText);
                } else {
                    recommendCountText.setText(info.getContent());
                }
            }
        }

        if(!TextUtils.isEmpty(info.getFieldContent())) {
            if(TextUtils.isEmpty(info.getFieldName())) {
                fieldCountText.setText(info.getFieldContent());
            } else {
                // Same pattern as above, except the field name is the key and the field project
                // number is passed as the extra highlight value.
                SpannableString highlightedText = SpanUtils.highlight(context, info.getFieldContent(), info.getFieldName(), info.getFieldProjectNum());
                if(highlightedText != null) {
                    fieldCountText.setText(highlightedText);
                } else {
                    fieldCountText.setText(info.getFieldContent());
                }
            }
        }

        if(!TextUtils.isEmpty(info.getActiveContent())) {
            // The activity line is hidden entirely when there is no last-active value, rather than
            // being shown unhighlighted.
            if(TextUtils.isEmpty(info.getLastActive())){
                activityCountText.setVisibility(View.GONE);
            }else{
                activityCountText.setVisibility(View.VISIBLE);
                SpannableString highlightedText = SpanUtils.highlight(context, info.getActiveContent(), info.getLastActive(), info.getActivityNum());
                if(highlightedText != null) {
                    activityCountText.setText(highlightedText);
                } else {
                    activityCountText.setText(info.getActiveContent());
                }
            }
        }

        if(!TextUtils.isEmpty(info.getButton())) {
            directButton.setText(info.getButton());
        }
        
        // The listener reads the link and search flag from the info captured at this bind, and
        // routes to the web page with both values in the bundle.
        directButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_WEB_URL", info.getLink());
                bundle.putString("NEED_SEARCH", info.getNeedSearch());
                RouteHelper.navigateWithBundle(bundle, "/main/webiewforjs", context);
            }
        });
    }
}
