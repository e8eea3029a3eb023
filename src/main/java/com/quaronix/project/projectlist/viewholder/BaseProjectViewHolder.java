/*
 * Abstract base for list-row holders that subclasses fill through bind(data, position). The
 * constructor clears the row's horizontal offset, keeps the view and context, and looks up a
 * DetectorInfoManager instance for subclasses. The listener, position and tag are handed in from
 * outside after construction through setters. A Handler on the main looper passes every message it
 * receives to onMessage, which does nothing unless a subclass overrides it.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.utils.DetectorInfoManager;

public abstract class BaseProjectViewHolder<T> {
    protected View itemView;
    protected Context context;
    protected DetectorInfoManager appManager;


    protected ItemClickListener adapter;

    public BaseProjectViewHolder(View itemView, Context context) {
        // Clears any sideways translation already on the view, so the row starts at its normal
        // offset.
        itemView.setTranslationX(0);
        this.itemView = itemView;
        this.context = context;
        appManager = DetectorInfoManager.getInstance(context);
    }

    protected final String adExposeEvent = "EVENT_AD_EXPOSE";
    protected final String deleteProjectEvent = "EVENT_DELETE_PROJECT";

    protected final String subscribeRssFieldEvent = "EVENT_SUBSCRIBE_RSS_FIELD";

    protected final String rssCheckMoreEvent = "EVENT_RSS_CHECK_MORE";

    protected final String removeReminderEvent = "EVENT_REMOVE_REMINDER";

    protected final float scale = 1.0f;


    public abstract void bind(T data, int position);


    /**
     * Stays -1 until setPosition is called; bind receives its own position argument separately.
     */
    protected int position = -1;

    public void setAdapter(ItemClickListener listener) {
        adapter = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private String tag = "";

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Bound to the main looper, so onMessage runs on the UI thread whichever thread sends the
     * message.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessage(msg);
        }
    };

    protected void onMessage(Message msg) {
    }
}
