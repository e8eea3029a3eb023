/*
 * Sets a spacer view's height to the bound item's pavedHeight, used directly as
 * LayoutParams.height in pixels. Null data, or a height of zero or less, skips the update, so the
 * spacer keeps its layout height or the one from an earlier bind.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.project.R;

public class PavedViewHolder extends BaseProjectViewHolder<DataProject> {

    private View fullPavedView;
    private View rootView;

    public PavedViewHolder(View itemView, Context context) {
        super(itemView, context);
        fullPavedView = itemView.findViewById(R.id.full_paved_view);
        rootView = itemView;
    }

    @Override
    public void bind(DataProject data, int position) {
        if (data != null && data.getPavedHeight() > 0) {
            ViewGroup.LayoutParams  layoutParams = fullPavedView.getLayoutParams();
            layoutParams.height = data.getPavedHeight();
            fullPavedView.setLayoutParams(layoutParams);
        }
    }
}
