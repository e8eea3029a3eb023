/*
 * Renders Conversation items as rows showing name, avatar, last-message preview, time and an
 * unread badge. Recycled rows are reused through a ConversationViewHolder kept in the view tag.
 * The avatar falls back to a generated placeholder from the name's first character, a draft
 * preview gets a red prefix, and the badge changes its background and caps its text above 99.
 */
package com.quaronix.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.im.R;
import com.quaronix.im.model.Conversation;
import com.quaronix.im.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ConversationAdapter extends ArrayAdapter<Conversation> {

    private ConversationViewHolder holder;
    private View currentView;
    private Context context;
    private int layoutResource;

    public ConversationAdapter(Context context, int resource, List<Conversation> list) {
        super(context, resource, list);
        this.context = context;
        layoutResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row's tag must be the holder set on inflation below. Otherwise the cast
        // fails.
        if (convertView != null) {
            currentView = convertView;
            holder = (ConversationViewHolder) currentView.getTag();
        } else {
            currentView = LayoutInflater.from(getContext()).inflate(this.layoutResource, null);
            holder = new ConversationViewHolder();
            holder.name = (TextView) currentView.findViewById(R.id.name);
            holder.avatar = (SimpleDraweeView) currentView.findViewById(R.id.img_user_header);
            holder.lastMessage = (TextView) currentView.findViewById(R.id.last_message);
            holder.messageTime = (TextView) currentView.findViewById(R.id.message_time);
            holder.unreadCount = (TextView) currentView.findViewById(R.id.unread_num);
            currentView.setTag(holder);
        }
        Conversation conversation = this.getItem(position);
        holder.name.setText(conversation.getName());
        // The URL wins when it is non-empty. With no URL and no name, the avatar is left
        // untouched, so a recycled row keeps its previous image.
        if (!TextUtils.isEmpty(conversation.getAvatarUrl())) {
            holder.avatar.setImageURI(Uri.parse(conversation.getAvatarUrl()));
        } else if (!TextUtils.isEmpty(conversation.getName())) {
            holder.avatar.setImageDrawable(CommonUtils.createPlaceholderAvatar(context, conversation.getName().charAt(0) + ""));
        }

        // getLastMessage must not be null here, since toString is called on it. The prefix "[草稿]"
        // is four characters long, so the span over 0..4 colours exactly the prefix.
        if(conversation.getLastMessage().toString().startsWith("[草稿]")){// 显示草稿，红色展示
            SpannableStringBuilder ssb = conversation.getLastMessage();
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF5858"));
            // SPAN_EXCLUSIVE_INCLUSIVE means text later inserted at index 4 would also take the
            // red colour.
            ssb.setSpan(redSpan,0,4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.lastMessage.setText(ssb);
        }else{
            holder.lastMessage.setText(conversation.getLastMessage());
        }

        holder.messageTime.setText(TimeUtil.formatTime(conversation.getLastMessageTime()));
        long unreadCount = conversation.getUnreadNum();
        // INVISIBLE keeps the badge's space, so row layout does not shift. For example, 5 gives
        // point1 and "5", 42 gives point2 and "42", and 150 gives point2 and the time_more string.
        if (unreadCount <= 0) {
            holder.unreadCount.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadCount.setVisibility(View.VISIBLE);
            String unreadMsgStr = String.valueOf(unreadCount);
            if (unreadCount < 10) {
                holder.unreadCount.setBackgroundResource(R.drawable.point1);
            } else {
                holder.unreadCount.setBackgroundResource(R.drawable.point2);
                if (unreadCount > 99) {
                    unreadMsgStr = getContext().getResources().getString(R.string.time_more);
                }
            }
            holder.unreadCount.setText(unreadMsgStr);
        }
        return currentView;
    }

    public class ConversationViewHolder {
        public TextView name;
        public SimpleDraweeView avatar;
        public TextView lastMessage;
        public TextView messageTime;
        public TextView unreadCount;
    }

}
