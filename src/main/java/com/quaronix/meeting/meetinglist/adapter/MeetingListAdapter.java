/*
 * Groups meetings by day for a PinnedHeaderListView. getHeaderState compares an item's start day
 * with the next item's day to choose the header state. updateHeader writes that item's date label
 * into the pinned header view.
 */
package com.quaronix.meeting.meetinglist.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.adapter.holder.ViewHolderCreator;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 按日期分组显示的会议列表Adapter
 */
public class MeetingListAdapter extends ListDataAdapter<MeetingInfo> {


    public MeetingListAdapter(ViewHolderCreator<MeetingInfo> callback) {
        super(callback);
    }

    @Override
    public int getHeaderState(int position) {
        if (position < 0) {
            // Negative positions get state 0.
            return 0;
        } else {
            List<MeetingInfo> list = getData();
            if (list == null || position + 1 >= list.size()) {
                // The last item, or a missing list, gets state 2, the same as a day boundary.
                return 2;
            }
            MeetingInfo itemInfo = getItem(position);
            MeetingInfo nextItemInfo = getItem(position + 1);
            if(itemInfo == null || nextItemInfo == null) {
                return 2;
            }
            // For example, if items 4 and 5 start on the same day, position 4 gives 1; if item 5
            // starts a new day, it gives 2.
            return DateUtils.isSameDay(itemInfo.getStartTime(), nextItemInfo.getStartTime()) ? 1 : 2;
        }
    }

    @Override
    public void updateHeader(View view, int position, int alpha) {
        MeetingInfo itemData = getItem(position);
        if (itemData == null) {
            return;
        }
        String fro = itemData.getStartTime();
        String date = "";
        if(!TextUtils.isEmpty(fro)) {
            // The label is the text before the first space, which is the date part of "yyyy-MM-dd
            // HH:mm".
            String[] array = fro.split(" ");
            if(array != null && array.length >0) {
                date = array[0];
            }
        }
        // When the date parses, today and tomorrow are shown as "今天" and "明天" instead of the date.
        Date time = DateUtils.parseDate(fro, "yyyy-MM-dd");
        if(time != null) {
            if(DateUtils.isToday(time.getTime())) {
                date = "今天";
            } else if(DateUtils.isTomorrow(time.getTime())) {
                date = "明天";
            }
        }
        // The header is made visible on every update.
        view.setVisibility(View.VISIBLE);
        TextView textView = (TextView) view.findViewById(R.id.meetingTitleDate);
        textView.setText(date);
    }


}
