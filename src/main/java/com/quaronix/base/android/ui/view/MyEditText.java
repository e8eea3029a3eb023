/*
 * EditText that records every TextWatcher added through it, so clearWatchers can detach them all
 * without the caller keeping references.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class MyEditText extends EditText {

    private ArrayList<TextWatcher> watchers = null;

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context) {
        super(context);
    }

    /**
     * 重写添加函数，同时记录到TextWatcher数组中
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created lazily and set back to null by clearWatchers. Each add appends, so
        // the same watcher added twice is listed twice.
        if (watchers == null) {
            watchers = new ArrayList<TextWatcher>();
        }
        watchers.add(watcher);
        super.addTextChangedListener(watcher);
    }

    /**
     * 重写删除函数，同时从TextWatcher数组中移除
     */
    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (watchers != null) {
            // Only the first matching entry is removed. A watcher that was never recorded is still
            // passed to super.
            int i = watchers.indexOf(watcher);
            if (i >= 0) {
                watchers.remove(i);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * 删除Watchers数组中存储的Watcher
     */
    public void clearWatchers() {
        if (watchers != null) {
            for (TextWatcher watcher : watchers) {
                // Calls super directly because this class's removeTextChangedListener would remove
                // from the list being iterated and throw ConcurrentModificationException.
                super.removeTextChangedListener(watcher);
            }
            watchers.clear();
            watchers = null;
        }
    }

}
