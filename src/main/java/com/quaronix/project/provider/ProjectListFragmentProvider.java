/*
 * Registers with ARouter at /project/projectlistfragment. It answers whether a given name refers
 * to NewFilterProjectListFragment by comparing the name with that class's simple name. init does
 * nothing.
 */
package com.quaronix.project.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.commonlib.arouter.IProjectListFragmentService;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

@Route(path = "/project/projectlistfragment")
public class ProjectListFragmentProvider implements IProjectListFragmentService {

    @Override
    public boolean canOpenProjectList(String name) {
        Class<NewFilterProjectListFragment> clazz = NewFilterProjectListFragment.class;
        // The match is case-sensitive, and a null name returns false rather than throwing.
        return clazz.getSimpleName().equals(name);
    }

    @Override
    public void init(Context context) {

    }
}
