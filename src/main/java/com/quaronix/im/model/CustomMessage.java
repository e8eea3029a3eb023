/*
 * Wraps a custom IM message, either parsing an incoming payload into TYPING, REVIEW or INVALID, or
 * building an outgoing message of a given type.
 */
package com.quaronix.im.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quaronix.im.adapter.ChatAdapter.ChatViewHolder;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

/**
 * A custom message: the peer's typing signal ({"userAction":14}) or a system notice (a
 * CommentPayReviewInfo as JSON); anything else is INVALID.
 */
public class CustomMessage extends ChatMessage {

    private static final int TYPE_TYPING = 14;

    private Type type;
    private CommentPayReviewInfo reviewInfo;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // Only the first element is read; a first element that is not a custom element throws
        // ClassCastException here, outside the try.
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        // INVALID is the default, and it stays when the payload is not JSON or matches neither
        // shape.
        type = Type.INVALID;
        try {
            String json = new String(data, "UTF-8");
            JSONObject object = new JSONObject(json);
            // optInt returns -1 when userAction is absent, so only a value of 14 marks typing.
            if (object.optInt("userAction", -1) == TYPE_TYPING) {
                type = Type.TYPING;
            } else {
                reviewInfo = new Gson().fromJson(json, CommentPayReviewInfo.class);
                // A payload that Gson parses but that has no type field keeps reviewInfo set while
                // the type stays INVALID.
                if (reviewInfo != null && reviewInfo.getType() != null) {
                    type = Type.REVIEW;
                }
            }
        } catch (Exception e) {
            // Any parse failure clears reviewInfo, so getSummary returns an empty string.
            reviewInfo = null;
        }
    }

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // Only TYPING gets a payload; for other types the element is added with no data set.
        if (type == Type.TYPING) {
            elem.setData(("{\"userAction\":" + TYPE_TYPING + "}").getBytes());
        }
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    public CommentPayReviewInfo getReviewInfo() {
        return reviewInfo;
    }

    @Override
    public void bind(ChatViewHolder viewHolder, Context context) {
        clearViews(viewHolder, context);
    }

    @Override
    public String getSummary() {
        // Returns an empty string when there is no notice or the notice has no title.
        return reviewInfo != null && reviewInfo.getTitle() != null ? reviewInfo.getTitle() : "";
    }

    @Override
    public void onSelected() {
    }

    public enum Type {
        TYPING,
        REVIEW,
        INVALID
    }
}
