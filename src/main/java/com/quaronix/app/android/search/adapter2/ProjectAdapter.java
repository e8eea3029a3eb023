/*
 * Binds the search results row that invites the user to submit a request. It shows the item's
 * title and button text and opens SubmitCcActivity when the button is tapped. Before opening it,
 * the tap records a CC_ENTRANCE statistic with subtype "SEARCH" and the fragment's current
 * keyword.
 */
package com.quaronix.app.android.search.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.SubmitCcActivity;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class ProjectAdapter extends ItemViewBinder {

    private ProjectResultsFragment fragment;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items routed here must be ProjectInfo, or the cast throws ClassCastException.
        bindProject((ProjectViewHolder) holder, (ProjectInfo) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ProjectAdapter(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    protected ProjectViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View projectItemView = inflater.inflate(R.layout.search_result_cc_item, parent, false);
        return new ProjectViewHolder(projectItemView);
    }

    protected void bindProject(@NonNull final ProjectViewHolder holder, @NonNull final ProjectInfo projectInfo) {
        // An empty title or button text leaves the view with whatever text it already shows.
        if (!TextUtils.isEmpty(projectInfo.getTitle())) {
            holder.ccTip.setText(projectInfo.getTitle());
        }
        if (!TextUtils.isEmpty(projectInfo.getButtonText())) {
            holder.ccButton.setText(projectInfo.getButtonText());
        }
        holder.ccButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is read at click time, so the statistic reflects the fragment's
                // search term when tapped, not when bound.
                DetectorInfoManager detectorInfoManager = DetectorInfoManager.getInstance(fragment.getActivity());
                DetectorInfo detectorInfo = detectorInfoManager.createWithSubtype("CC_ENTRANCE", "SEARCH");
                detectorInfo.setStrValue1(fragment.getKeyWord());
                DetectorInfoManager.getInstance(fragment.getActivity()).saveSafely(detectorInfo);
                // The activity opens after the statistic is saved, using the fragment's Activity,
                // which must be attached.
                RouteHelper.startActivity(fragment.getActivity(), SubmitCcActivity.class);
            }
        });
    }

    static class ProjectViewHolder extends RecyclerView.ViewHolder {

        private Button ccButton;
        private TextView ccTip;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            ccButton = (Button) itemView.findViewById(R.id.cc_btn);
            ccTip = (TextView) itemView.findViewById(R.id.cc_tip);
        }
    }

}
