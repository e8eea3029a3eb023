/*
 * Shows a row of recommended tags from the bound DataProject's field infos in a TagFlowLayout, one
 * inflated chip per tag, styled by that tag's status. The adapter and the click listener share the
 * same labels list, so a tap's position picks both the FieldInfo to send and the chip to restyle.
 * A tap sends a single-subscribe request through FocusTagApi. Only its success callback flips the
 * tag's status between 0 and 1 and restyles the chip at that position.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.etherui.flowtag.FlowLayout;
import com.quaronix.base.android.etherui.flowtag.TagAdapter;
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.project.R;

import java.util.List;

import retrofit2.Response;

/**
 * The "tagRecommend" row of the project lists: a row of recommended tags. Tapping a tag toggles
 * its subscription on the server, then restyles that tag, as TagRecommendItemViewBinder does in
 * the home feed.
 */
public class RssLabelViewHolder extends BaseProjectViewHolder<DataProject> {
    /**
     * Holds one child per label, in list order; subscribeLabel finds a chip by its index here, so
     * child order has to match the labels list.
     */
    private TagFlowLayout labelLayout;

    public RssLabelViewHolder(View itemView, Context context) {
        super(itemView, context);
        labelLayout = (TagFlowLayout) itemView.findViewById(R.id.labelLayout);
    }

    @Override
    public void bind(DataProject data, int position) {
        // Sets full opacity on every bind, replacing whatever alpha the item view already had.
        itemView.setAlpha(1.0f);
        final List<StarFieldInfo.FieldInfo> labels = data.getFieldInfos();
        // With no labels the method returns before touching the layout, so the adapter and click
        // listener from an earlier bind stay in place.
        if (labels == null) {
            return;
        }
        // A new adapter is set on each bind, built over the same list the click listener below
        // reads.
        labelLayout.setAdapter(new TagAdapter<StarFieldInfo.FieldInfo>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, StarFieldInfo.FieldInfo fieldInfo) {
                View view = LayoutInflater.from(context).inflate(R.layout.rss_label_item_layout, parent, false);
                ((TextView) view.findViewById(R.id.label_txt)).setText(fieldInfo.getName());
                // The first look comes from the status the server sent; a status other than 0 or 1
                // leaves the inflated layout's own look.
                styleLabel(view, fieldInfo.getStatus());
                return view;
            }
        });
        labelLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                subscribeLabel(labels.get(position), position);
                return false;
            }
        });
    }

    /**
     * Sends the tag's id and flag with the current user's token; the fixed 1 is passed on
     * unchanged.
     */
    private void subscribeLabel(final StarFieldInfo.FieldInfo fieldInfo, final int position) {
        // The tag changes only after the server call succeeds.
        FocusTagApi.singleSubscribe(fieldInfo.getId(), 1, fieldInfo.getFlag(),
                AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        // Flips 0 to 1 and every other value to 0, so a status of 1 becomes 0, and
                        // so does a status of 2.
                        fieldInfo.setStatus(fieldInfo.getStatus() == 0 ? 1 : 0);
                        // The FieldInfo is updated even if no chip is found; getChildAt returns
                        // null when position is past the last child, and styleLabel ignores null.
                        styleLabel(labelLayout.getChildAt(position), fieldInfo.getStatus());
                    }

                    // A failed call leaves both the status and the chip's look as they were.
                    @Override
                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                    }
                });
    }

    /**
     * Status 0 gives the unfocused look and 1 the focused look.
     */
    private void styleLabel(View view, int status) {
        // Covers the null that getChildAt gives when the chip at that position is gone.
        if (view == null) {
            return;
        }
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
        TextView text = (TextView) view.findViewById(R.id.label_txt);
        ImageView icon = (ImageView) view.findViewById(R.id.label_icon);
        // Icon, text colour and background are switched together, so a chip never mixes the two
        // looks.
        if (status == 0) {
            icon.setImageResource(R.mipmap.unfocused_icon);
            text.setTextColor(context.getResources().getColor(R.color.name_blue));
            layout.setBackgroundResource(R.drawable.un_focused_label_bg);
        } else if (status == 1) {
            icon.setImageResource(R.mipmap.focused_icon);
            text.setTextColor(context.getResources().getColor(R.color.white));
            layout.setBackgroundResource(R.drawable.focused_label_bg);
        }
    }
}
