/*
 * Binds the workbench row of the settings list, which has two entries: collected items and
 * history. Each tap opens the workbench with "TYPE_COLLECT" or "TYPE_HISTORY". It then logs a
 * detector record of type "WORKBENCH_CLICK", with subtype "ATTENTION" or "HISTORY", through
 * trackClick. Listeners are reassigned on each bind, so a recycled holder never keeps the handlers
 * from an earlier bind. The bound SettingItem is not read.
 */
package com.quaronix.app.android.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaronix.app.android.R;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class ProjectViewBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ProjectViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent) {
        return new ProjectViewHolder(
                inflater.inflate(R.layout.my_setting_project_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                    @NonNull Object settingItem) {
        bindContent((ProjectViewHolder) holder, (SettingItem) settingItem);
    }

    /**
     * 真正的数据和view结合的地方
     */
    protected void bindContent(@NonNull final ProjectViewHolder holder,
                               @NonNull final SettingItem item) {

        // Set on every bind, so a recycled holder always shows this icon.
        holder.workbenchIcon.setImageResource(R.mipmap.icon_workbench);
        // collectLayout and historyLayout are separate tap targets; the row itself gets no
        // listener.
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation comes first, and the tracking record is handed to executeBlock
                // afterwards.
                ActivityNavigator.startWorkBench(holder.itemView.getContext(), "TYPE_COLLECT");
                trackClick(holder.itemView.getContext(), "WORKBENCH_CLICK","ATTENTION");
            }
        });
        holder.historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startWorkBench(holder.itemView.getContext(), "TYPE_HISTORY");
                trackClick(holder.itemView.getContext(), "WORKBENCH_CLICK","HISTORY");
            }
        });
    }
    
    /**
     * Wraps the logging in a Runnable passed to AppContext's executeBlock. The manager is looked
     * up inside run, using the context captured from the tapped view.
     */
    private void trackClick(final Context context,final String type,final String subType){
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfoManager detectorUtil = DetectorInfoManager.getInstance(context);
                DetectorInfo info= detectorUtil.createWithSubtype(type,subType);
                // A null record from createWithSubtype is skipped. Otherwise the record gets
                // duration "1" before saveSafely.
                if(info!=null){
                    info.setDuration("1");
                    detectorUtil.saveSafely(info);
                }
            }
        });
    }

    /**
     * Finds the row's views once per inflated layout; bindContent attaches listeners to the two
     * entry layouts.
     */
    static class ProjectViewHolder extends RecyclerView.ViewHolder {
    
        LinearLayout collectLayout;
        LinearLayout historyLayout;
        LinearLayout itemLayout;
        ImageView workbenchIcon;
        public ProjectViewHolder(View itemView) {
            super(itemView);
            workbenchIcon = (ImageView) itemView.findViewById(R.id.img_workbench);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.projectCollect);
            historyLayout = (LinearLayout) itemView.findViewById(R.id.projectHistory);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.projectItemLayout);
        }
    }
}
