/*
 * ARouter provider contract that decides whether advertising may be shown for a context.
 */
package com.quaronix.commonlib.arouter;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAdvertiseProjectService extends IProvider {
    boolean canShowAdvertise(Context context);
}
