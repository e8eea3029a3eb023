/*
 * Binds the "unbrowsed projects" entry row. A click opens the general column list using the
 * request URL, request data and prefecture id from the project's last-view info, and the row's
 * text comes from the same info when it is present.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;

public class UnscanViewHolder extends BaseProjectViewHolder<DataProject> {
    TextView unscanText;
    ImageView scanMoreImage;
    View rootView;
    Context holderContext;

    public UnscanViewHolder(View itemView, Context context) {
        super(itemView, context);
        unscanText = (TextView) itemView.findViewById(R.id.unscan_txt);
        scanMoreImage = (ImageView) itemView.findViewById(R.id.scan_more_img);
        rootView = itemView;
        holderContext = context;
    }

    @Override
    public void bind(final DataProject project, final int position) {

        // The listener reads the last-view info when the click happens, not at bind time. The
        // request data is passed as its toString form, and -1 is given to the status-based
        // navigation.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("request_url", project.getLastViewInfo().getmRequestUrl());
                bundle.putString("BUNDLE_KEY_TITLE","未浏览项目");
                bundle.putString("BUNDLE_KEY_REQUEST_DATA", project.getLastViewInfo().getmRequestData().toString());
                bundle.putInt("brand_id", project.getLastViewInfo().getmPrefectureId());
                RouteHelper.navigateByUserStatus(bundle, "/projectlist/generalcolumn", -1, context);
            }
        });
        // When there is no last-view info or its text is empty, the text view is not cleared, so a
        // recycled row keeps its earlier text.
        if(null == project.getLastViewInfo() || TextUtils.isEmpty(project.getLastViewInfo().getText())){
        }else{
            unscanText.setText(project.getLastViewInfo().getText());
        }
    }
}
