/*
 * Lists system notices from one C2C instant-messaging conversation, oldest at the top, and marks
 * the conversation read on entry. onCreate resolves the conversation from the identify extra,
 * marks it read and requests the first page through loadMessages. Each page callback passes the
 * raw batch to addSystemMessages, which keeps only custom messages whose review info has type
 * system_message, prepends them to messageList and records the batch's last message as the anchor.
 * The scroll listener from initEvents asks for the next page when scrolling stops with the first
 * row in view. The loading flag keeps one request in flight at a time.
 */
package com.quaronix.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.quaronix.base.android.etherui.head.CommonHeadView;
import com.quaronix.commonlib.base.EtherBaseListActivity;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.im.R;
import com.quaronix.im.model.ChatMessage;
import com.quaronix.im.model.CommentPayReviewInfo;
import com.quaronix.im.model.CustomMessage;
import com.quaronix.im.model.MessageFactory;
import com.quaronix.im.presenter.ChatPresenter;
import com.quaronix.im.review.ReviewResultAdapter;
import com.quaronix.im.utils.TimeUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:系统消息列表页
 */


public class SystemInfoActivity extends EtherBaseListActivity {

    /**
     * 消息聊天的具体对象，c2c/group
     */
    private TIMConversationType conversationType = TIMConversationType.C2C;
    CommonHeadView headView;
    /**
     * 获取后台数据的关键参数
     */
    private String conversationId;
    /**
     * Rows in display order; each batch is inserted at the front.
     */
    private List<ListItemModel> messageList = new ArrayList<>();
    private TIMConversation conversation;
    /**
     * True while a getMessage request is pending; set before each call and cleared in both
     * callbacks.
     */
    private boolean loading;
    /**
     * Updated on every scroll and read when scrolling stops.
     */
    private int firstVisiblePosition;
    /**
     * Null until the first non-empty batch arrives, so the first request has no anchor.
     */
    private TIMMessage lastAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The conversation type stays C2C; only the identify extra is read here.
        conversationId = getIntent().getStringExtra("identify");
        conversation = TIMManager.getInstance().getConversation(conversationType, conversationId);

        markAsRead();
        // Set before the first request so an early idle scroll cannot start a second one.
        loading = true;
        loadMessages();
    }

    private void requestDailyNewList() {
        // Resets the presenter to page 0 and requests the daily list endpoint with an empty
        // parameter map; without a presenter nothing happens.
        if (presenter != null) {
            presenter.setStartPage(0);
            HashMap params = new HashMap();
            presenter.requestData("s/project/dailyNewList", params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.system_info_layout;
    }

    @Override
    public void initEvents() {
        headView = (CommonHeadView) findViewById(R.id.common_header_title);
        headView.setLeftImgVisible(true);
        headView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_systemInfo);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when idle, with the top row visible and no request pending; the
                // flag is raised before the call so repeated idle events do not start duplicates.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0 && !loading) {
                    loading = true;
                    loadMessages();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            }
        });
    }

    @Override
    public void initViews() {
        if (null != adapter) {
            // Rows of type CommentPayReviewInfo are drawn by ReviewResultAdapter.
            adapter.register(CommentPayReviewInfo.class, new ReviewResultAdapter(this));
        }
    }

    @Override
    public void initData() {
        if (presenter != null) {
            // This type key must match the type string that addSystemMessages filters on.
            presenter.registerModel("system_message", CommentPayReviewInfo.class);
        }
    }


    private void addSystemMessages(List<TIMMessage> data) {
        // A null or empty batch changes nothing: list, anchor and adapter stay as they were.
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                ChatMessage message = MessageFactory.create(data.get(i));
                if (message instanceof CustomMessage) {
                    if (((CustomMessage) message).getReviewInfo() == null) {
                        continue;
                    }
                    if ("system_message".equals(((CustomMessage) message).getReviewInfo().getType())) {
                        CommentPayReviewInfo item = ((CustomMessage) message).getReviewInfo();
                        item.setTime(TimeUtil.formatTime(data.get(i).timestamp()));
                        // Inserting each kept item at index 0 reverses the batch, so kept items A,
                        // B, C end up as C, B, A above the rows already shown.
                        messageList.add(0, item);
                    }
                }
            }
            // The oldest raw message in a batch becomes the anchor for the next page request.
            lastAnchor = data.get(data.size() - 1);
            // The whole list is passed again and redrawn in full.
            adapter.setItems(messageList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts this screen; onCreate reads back the identify extra.
     */
    public static void launch(Context c, String identify, TIMConversationType type) {
        Intent starter = new Intent(c, SystemInfoActivity.class);
        starter.putExtra("identify", identify);
        starter.putExtra("type", type);
        c.startActivity(starter);
    }

    private void loadMessages() {
        TIMConversationExt conversationExt = new TIMConversationExt(conversation);
        // With no anchor yet, the request starts from the newest end of the conversation.
        // Pages are 20 raw messages. Fewer rows can appear because non-system messages are
        // dropped.
        conversationExt.getMessage(20, lastAnchor, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // Clearing the flag on error lets a later idle scroll retry with the same anchor.
                loading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> msgList) {
                handleMessages(msgList);
            }

            private void handleMessages(List<TIMMessage> msgList) {
                // The flag is cleared before the batch is processed.
                loading = false;
                addSystemMessages(msgList);
            }
        });
    }

    public void markAsRead() {
        // Outcomes are only logged; loading the list does not wait for or depend on them.
        new TIMConversationExt(conversation).setReadMessage(null, new TIMCallBack() {//设置当前会话所有消息已读
            @Override
            public void onError(int code, String s) {
                Log.e(ChatPresenter.class.getSimpleName(), "setReadMessage failed, code: " + code + "|desc: " + s);
            }

            @Override
            public void onSuccess() {
                Log.e(ChatPresenter.class.getSimpleName(), "setReadMessage succ");
            }
        });
    }
}
