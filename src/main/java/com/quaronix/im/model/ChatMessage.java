/*
 * Wraps one instant message for display in a chat list, with subclasses supplying the
 * type-specific content binding, summary and selection behaviour. bindView prepares the shared
 * parts of a row: time label, system hint, which side's panel is visible, avatar, sender label and
 * bubble background. It then returns the bubble container for the subclass to fill. The showTime
 * flag comes from updateTimeVisibility with the preceding message, and the hint comes from
 * setHint, so both should be set before bindView runs. Status, revoke and removal helpers read or
 * act on the same wrapped message.
 */
package com.quaronix.im.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.im.R;
import com.quaronix.im.adapter.ChatAdapter.ChatViewHolder;
import com.quaronix.im.utils.TimeUtil;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ChatMessage {

    protected final String TAG = "Message";
    /**
     * Package-private so subclasses in this package can assign it; every method here dereferences
     * it.
     */
    TIMMessage message;
    /**
     * Written only by updateTimeVisibility; bindView uses it to show or hide the timestamp label.
     */
    private boolean showTime;
    private String hint;


    public TIMMessage getMessage() {
        return message;
    }

    public abstract void bind(ChatViewHolder viewHolder, final Context mContext);

    public abstract String getSummary();

    public abstract void onSelected();

    /**
     * Returns the right-hand bubble for the user's own messages and the left-hand one otherwise,
     * and the caller adds content to it. API 16 is required for View.setBackground.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public RelativeLayout bindView(ChatViewHolder holder, final Context context) {
        holder.rightDesc.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.rightDesc.setText(TimeUtil.formatTime(message.timestamp()));
        showHint(holder);
        // Tags the sender view with this message so the asynchronous profile callback below can
        // tell whether the recycled row now shows a different message.
        holder.sender.setTag(message);
        RelativeLayout currentMsg;
        if (message.isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            holder.rightAvatar.setImageURI(Uri.parse(AppContext.getApplicationLike().getUserInfo().getAvatar()));
            holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("friendId", AppContext.getApplicationLike().getUserInfo().getUserId());
                    bundle.putString("name", AppContext.getApplicationLike().getUserInfo().getName());
                    bundle.putBoolean("isSelf", true);
                    RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", context);
                }
            });
            // A fresh wrapper is built only to test the content type: image messages get no bubble
            // background, and all others get the outgoing bubble drawable.
            ChatMessage chatMsg = MessageFactory.create(message);
            if (chatMsg instanceof ImageMessage) {
                holder.rightMessage.setBackground(null);
            } else {
                holder.rightMessage.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.bg_chat_me));
            }
            currentMsg = holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            currentMsg = holder.leftMessage;
            // In group chats the sender's profile is fetched asynchronously to fill in the name
            // label and avatar.
            if (message.getConversation().getType() == TIMConversationType.Group) {
                holder.sender.setVisibility(View.VISIBLE);
                try {
                    ArrayList<String> users = new ArrayList<>();
                    users.add(message.getSender());
                    if (users.size() > 0) {
                        // On error nothing is updated, so the label and avatar keep whatever the
                        // row showed before.
                        TIMFriendshipManager.getInstance().getUsersProfile(users, new TIMValueCallBack() {
                            @Override
                            public void onError(int i, String s) {
                            }

                            @Override
                            public void onSuccess(Object o) {
                                List<TIMUserProfile> res = (List<TIMUserProfile>) o;
                                updateProfile(res);
                            }

                            public void updateProfile(List<TIMUserProfile> res) {
                                // Drops the result if the row has been rebound to another message
                                // in the meantime, so a late reply cannot overwrite it.
                                if (holder.sender.getTag() != message) {
                                    return;
                                }
                                // Only one user was requested, so the first profile is the
                                // sender's.
                                TIMUserProfile profile = res.get(0);
                                //获取自定义字段
                                HashMap<String, byte[]> customInfo = (HashMap<String, byte[]>) profile.getCustomInfo();
                                // The company is appended only when the company field exists;
                                // otherwise only the nickname shows.
                                byte[] companyValue = customInfo.get("Tag_Profile_Custom_Company");
                                if (companyValue != null) {
                                    // Decodes with the platform default charset, which is UTF-8 on
                                    // Android.
                                    String company = new String(companyValue);
                                    holder.sender.setText(profile.getNickName() + " " + company);
                                } else {
                                    holder.sender.setText(profile.getNickName());
                                }
                                holder.leftAvatar.setImageURI(Uri.parse(profile.getFaceUrl()));
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (message.getConversation().getType() == TIMConversationType.C2C) {
                holder.sender.setVisibility(View.GONE);
                holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("friendId", message.getSender());
                        // Falls back to an empty name when the message carries no sender profile.
                        bundle.putString("name", message.getSenderProfile() == null ? "" : message.getSenderProfile().getNickName());
                        bundle.putBoolean("isSelf", false);
                        RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", context);
                    }
                });
                // Looks up the avatar in the contact cache by profile identifier first, then by
                // sender id. If neither lookup finds a contact, the avatar is left unchanged.
                if (message.getSenderProfile() != null && !TextUtils.isEmpty(message.getSenderProfile().getIdentifier()) &&
                        ContactCache.getInstance().findByIdentifier(message.getSenderProfile().getIdentifier()) != null) {
                    holder.leftAvatar.setImageURI(Uri.parse(ContactCache.getInstance()
                            .findByIdentifier(message.getSenderProfile().getIdentifier()).getFaceUrl()));
                } else if (!TextUtils.isEmpty(message.getSender()) &&
                        ContactCache.getInstance().findBySender(message.getSender()) != null) {
                    holder.leftAvatar.setImageURI(Uri.parse(ContactCache.getInstance()
                            .findBySender(message.getSender()).getFaceUrl()));

                }
            }
            // Same content-type test as for the user's own messages, using the incoming bubble
            // drawable.
            ChatMessage chatMsg = MessageFactory.create(message);
            if (chatMsg instanceof ImageMessage) {
                holder.leftMessage.setBackground(null);
            } else {
                holder.leftMessage.setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.bg_chat_not_me));
            }
        }

        return currentMsg;
    }

    /**
     * Only the three send states change the indicators, and any other status leaves them as they
     * were. A failed send also hides the left panel.
     */
    public void updateStatus(ChatViewHolder holder) {
        switch (message.status()) {
            case Sending:
                holder.sendError.setVisibility(View.GONE);
                holder.sending.setVisibility(View.VISIBLE);
                break;
            case SendSucc:
                holder.sendError.setVisibility(View.GONE);
                holder.sending.setVisibility(View.GONE);
                break;
            case SendFail:
                holder.sendError.setVisibility(View.VISIBLE);
                holder.sending.setVisibility(View.GONE);
                holder.leftPanel.setVisibility(View.GONE);
                break;
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * Returns null unless the message was revoked. For a revoked message from sender "amy", it
     * returns "amy" followed by the fixed revoke notice.
     */
    String getRevokeText() {
        String revokeText = null;
        if (message.status() == TIMMessageStatus.HasRevoked) {
            revokeText = getSender() + "撤回了一条消息";
        }
        return revokeText;
    }

    public void removeMessage() {
        // Deletes the message through the SDK's message extension; the wrapper itself keeps its
        // reference.
        new TIMMessageExt(message).remove();
    }

    public boolean shouldShowTime() {
        return showTime;
    }

    /**
     * A message shows its time when it has no predecessor, or when its timestamp is more than 300
     * seconds after the previous one. For example, 1000 and 1301 differ by 301, so the time shows;
     * 1000 and 1300 differ by exactly 300, so it does not.
     */
    public void updateTimeVisibility(TIMMessage prev) {
        if (prev == null) {
            showTime = true;
        } else {
            showTime = message.timestamp() - prev.timestamp() > 5 * 60;
        }
    }

    public boolean isSendFailed() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void clearViews(ChatViewHolder holder, Context mContext) {
        // bindView is called here for the bubble it returns. That bubble's child views and click
        // listener are cleared so the subclass can bind fresh content.
        bindView(holder, mContext).removeAllViews();
        bindView(holder, mContext).setOnClickListener(null);
    }

    /**
     * When the message is revoked, both panels are hidden and the summary takes the time label's
     * place. The return value tells the caller whether this happened.
     */
    boolean handleRevoked(ChatViewHolder holder) {
        boolean isRevoked = false;
        if (message.status() == TIMMessageStatus.HasRevoked) {
            isRevoked = true;
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.rightDesc.setVisibility(View.VISIBLE);
            holder.rightDesc.setText(getSummary());
        }
        return isRevoked;
    }

    public String getSender() {
        // A null sender becomes an empty string, so getRevokeText never prints "null".
        return message.getSender() == null ? "" : message.getSender();
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    private void showHint(ChatViewHolder holder) {
        // The system hint row is shown only for a non-null, non-empty hint and is hidden
        // otherwise, which also clears any hint left from a recycled row.
        if (hint != null && !hint.equals("")){
            holder.systemMessage.setVisibility(View.VISIBLE);
            holder.systemMessage.setText(hint);
        } else {
            holder.systemMessage.setVisibility(View.GONE);
        }
    }

}
