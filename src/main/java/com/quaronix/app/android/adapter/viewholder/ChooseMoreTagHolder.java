/*
 * Row with a "choose more tags" icon that does all its wiring in the constructor. A tap first
 * saves a tracking event through DetectorInfoManager and then starts ChooseMoreTagActivity with
 * the context passed in. Nothing is bound per item.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.ChooseMoreTagActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;

public class ChooseMoreTagHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ImageView moreTagIcon;

    public ChooseMoreTagHolder(final Context context, View itemView) {
        super(itemView);
        this.context = context;
        moreTagIcon = (ImageView) itemView.findViewById(R.id.app_img_choose_more_tag);
        moreTagIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportSelectMoreTag();
                ChooseMoreTagActivity.start(context);

            }
        });
    }

    /**
     * Builds a tracking record with category SUBS_MANAGE_ACTION and subtype SELECT_MORE and stores
     * it through saveSafely on the same manager instance.
     */
    private void reportSelectMoreTag() {
        DetectorInfo detectorInfo = DetectorInfoManager.getInstance(context).createWithSubtype("SUBS_MANAGE_ACTION", "SELECT_MORE");
        DetectorInfoManager.getInstance(context).saveSafely(detectorInfo);
    }
}
