/*
 * ARouter provider contract for starting a group chat from a source id, type and title, with the
 * result reported through ActionCallback. The overloads add extra text, skip flags, a Bundle or a
 * search-origin flag.
 */
package com.quaronix.commonlib.arouter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMessageGroupService extends IProvider {
    void startGroupChat(String opChatId, int chatType, int menuHashCode, String opChatTitle, Context context, ActionCallback callback);

    void startGroupChat(String fromId, int fromType, int menuHashCode, String title, String ext, boolean noNeedChat, boolean noNeedApply, Context context, Bundle bundle, ActionCallback callback);

    /**
     * The Bundle is declared non-null here and in the isApply overload, but not in the overload
     * before this one.
     */
    void startGroupChat(String fromId, int fromType, int menuHashCode, String title, String ext, boolean noNeedChat, boolean noNeedApply, Context context, @NonNull Bundle bundle, boolean fromSearch, ActionCallback callback);

    void startGroupChat(String fromId, int fromType, int menuHashCode, String title, boolean isApply, Context context, @NonNull Bundle bundle, ActionCallback callback);
}
