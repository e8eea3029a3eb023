/*
 * Fills a settings row with one tappable entry for each WebEntranceInfo in the item's modelData.
 * Each entry shows a title and an optional icon and opens its link through ActivityNavigator.
 * bindWebEntrances clears the container and then, in list order, inflates an item_web_entrance
 * view for each entry that has detail info and appends it.
 */
package com.quaronix.app.android.viewbinder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.model.WebEntranceInfo;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class WebEntranceBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindWebEntrances((WebHolder) holder, (SettingItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected WebHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WebHolder(inflater.inflate(R.layout.my_setting_web_item, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected void bindWebEntrances(@NonNull final WebHolder holder, @NonNull final SettingItem item) {
        if (item == null) {
            return;
        }
        // modelData is cast unchecked. A non-list value fails here with ClassCastException, while
        // a list of another element type fails later, when the loop reads its elements.
        List<WebEntranceInfo> entranceInfos = (List<WebEntranceInfo>) item.modelData;
        // A null or empty list returns before the clear, so the container keeps the entries from
        // its previous bind.
        if (entranceInfos != null && entranceInfos.size() > 0) {
            // Clearing first keeps a rebound or recycled row from stacking a second set of
            // entries.
            holder.container.removeAllViews();
            for (final WebEntranceInfo info : entranceInfos) {
                WebEntranceInfo.EntranceDetailInfo detailInfo = info.getDetailInfo();
                // Entries without detail info are skipped, so the row can show fewer views than
                // the list has items.
                if (detailInfo != null) {
                    String title = detailInfo.getTitle();
                    String iconStr = detailInfo.getIconImg();
                    // Declared final so each entry's click listener captures that entry's own
                    // link.
                    final String link = detailInfo.getLink();
                    View wvEntranceView = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_web_entrance, null ,false);
                    TextView tvTitle = wvEntranceView.findViewById(R.id.setting_text);
                    SimpleDraweeView sdvIcon = wvEntranceView.findViewById(R.id.setting_image);
                    // A missing title becomes an empty string, so a reused layout never shows
                    // leftover text.
                    if (TextUtils.isEmpty(title)) {
                        title = "";
                    }
                    tvTitle.setText(title);
                    // Without an icon string the image view keeps whatever the inflated layout
                    // defines.
                    if (!TextUtils.isEmpty(iconStr)) {
                        Uri uri = Uri.parse(iconStr);
                        sdvIcon.setImageURI(uri);
                    }
                    wvEntranceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityNavigator.startWebViewForJsIfNotEmpty(holder.itemView.getContext(), link);
                        }
                    });
                    holder.container.addView(wvEntranceView);
                }
            }
        }
    }

    static class WebHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public WebHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_web_entrance);

        }
    }
}
