/*
 * Shows ChatMessage items in a list, inflating one layout resource for every row. The row's child
 * views are cached in a ChatViewHolder stored as the view's tag. Each message fills the holder
 * itself through bind, and the adapter passes it every view without deciding the layout.
 */
package com.quaronix.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.im.R;
import com.quaronix.im.model.ChatMessage;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<ChatMessage> {

    private final String TAG = "ChatAdapter";
    /**
     * holder and currentView are shared fields, not per-row state. Each getView call reassigns
     * both before use, so they only hold the row being built.
     */
    private ChatViewHolder holder;
    private View currentView;
    private int layoutResource;

    public ChatAdapter(Context context, int resource, List<ChatMessage> items) {
        super(context, resource, items);
        this.layoutResource = resource;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is assumed to carry the ChatViewHolder tag set when it was inflated
        // below. A view from another layout would fail this cast.
        if (convertView != null) {
            currentView = convertView;
            holder = (ChatViewHolder) currentView.getTag();
        } else {
            // Inflating with a null parent means the root's layout_* attributes are not applied
            // from a parent.
            this.currentView = LayoutInflater.from(getContext()).inflate(this.layoutResource, null);
            holder = new ChatViewHolder();
            holder.leftMessage = (RelativeLayout) currentView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) currentView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) currentView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) currentView.findViewById(R.id.rightPanel);
            holder.leftAvatar = (SimpleDraweeView) currentView.findViewById(R.id.leftAvatar);
            holder.rightAvatar = (SimpleDraweeView) currentView.findViewById(R.id.rightAvatar);
            holder.sending = (ProgressBar) currentView.findViewById(R.id.sending);
            holder.sendError = (ImageView) currentView.findViewById(R.id.sendError);
            holder.sender = (TextView) currentView.findViewById(R.id.sender);
            holder.rightDesc = (TextView) currentView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) currentView.findViewById(R.id.systemMessage);
            currentView.setTag(holder);
        }
        // If the position is past the end, the row is returned without binding and still shows
        // whatever it held before.
        if (position < this.getCount()) {
            ChatMessage message = this.getItem(position);
            message.bind(holder, getContext());
        }
        return currentView;
    }

    public class ChatViewHolder {
        public RelativeLayout leftMessage;// 左边消息布局
        public RelativeLayout rightMessage;// 右边消息布局
        public SimpleDraweeView leftAvatar;
        public SimpleDraweeView rightAvatar;

        public RelativeLayout leftPanel;// 左边消息面板
        public RelativeLayout rightPanel;// 右边消息面板
        public ProgressBar sending;// 进度条
        public ImageView sendError;// 发送失败标志
        public TextView sender;// 发送者
        public TextView rightDesc;
        public TextView systemMessage;// 系统消息
    }

}
