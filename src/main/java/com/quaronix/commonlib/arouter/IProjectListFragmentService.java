/*
 * ARouter provider contract that answers whether a URL opens the project list.
 */
package com.quaronix.commonlib.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IProjectListFragmentService extends IProvider {
    boolean canOpenProjectList(String url);
}
