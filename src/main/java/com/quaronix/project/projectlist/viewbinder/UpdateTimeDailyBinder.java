/*
 * Multitype list binder for a row showing an update time and a count. onCreateViewHolder inflates
 * the row and caches its two TextViews, and onBindViewHolder copies the model's values into them.
 */
package com.quaronix.project.projectlist.viewbinder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.model.UpdateTimeDailyModel;

public class UpdateTimeDailyBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Expects UpdateTimeDailyModel items; any other type throws ClassCastException.
        bindUpdateTime((UpdateTimeDailyViewHolder) holder, (UpdateTimeDailyModel) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createUpdateTimeHolder(inflater, parent);
    }

    protected UpdateTimeDailyViewHolder createUpdateTimeHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        return new UpdateTimeDailyViewHolder(inflater.inflate(R.layout.project_item_update_time_daily, parent, false));
    }

    protected void bindUpdateTime(UpdateTimeDailyViewHolder holder, UpdateTimeDailyModel model) {
        holder.countText.setText(model.getCount());
        holder.timeText.setText(model.getUpdateTime());
    }


    static class UpdateTimeDailyViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView countText;

        public UpdateTimeDailyViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once per holder, so each bind only sets text.
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
