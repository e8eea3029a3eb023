/*
 * Wraps an image chat message, either taken from an existing TIM message or built from a local
 * path as a single image element, and renders it into a chat row. bind clears the row and stops
 * early for a revoked message. Otherwise it loads the picture from the local file when that still
 * exists, or from the first URL in the element's image list, adds it to the bubble, and refreshes
 * the send status.
 */
package com.quaronix.im.model;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaronix.im.adapter.ChatAdapter.ChatViewHolder;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * An image message; a picked image is sent at original size (level 0) or compressed (level 1).
 */
public class ImageMessage extends ChatMessage {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // isOri true maps to level 0 and false maps to level 1.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void bind(ChatViewHolder viewHolder, Context context) {
        clearViews(viewHolder, context);
        if (handleRevoked(viewHolder)) {
            return;
        }
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // The first element is cast to an image element, so a message whose element 0 is of
        // another type throws ClassCastException here.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        String path = elem.getPath();
        // The local copy is preferred. Only when the path is null or the file is gone does it fall
        // back to the first image-list URL, and with neither the view is left empty.
        if (path != null && new File(path).exists()) {
            imageView.setImageURI(Uri.fromFile(new File(path)));
        } else if (elem.getImageList() != null && !elem.getImageList().isEmpty()) {
            imageView.setImageURI(Uri.parse(elem.getImageList().get(0).getUrl()));
        }
        RelativeLayout bubble = bindView(viewHolder, context);
        // 200 and 200 are raw pixels, not dp, so the on-screen size shrinks as screen density
        // rises.
        bubble.addView(imageView, new RelativeLayout.LayoutParams(200, 200));
        updateStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeText();
        // A revoked message shows its revoke text instead of the fixed bracketed label.
        return revoke != null ? revoke : "[图片]";
    }

    @Override
    public void onSelected() {
    }
}
