/*
 * Lets other modules ask, through the IAdvertiseProjectService route, whether a context is the
 * advertise project list screen; a null context gives false.
 */
package com.quaronix.project.projectlist.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.commonlib.arouter.IAdvertiseProjectService;
import com.quaronix.project.projectlist.activity.AdvertiseProjectListActivity;

@Route(path = "/projectlist/advertiseprovider")
public class AdvertiseProjectProvider implements IAdvertiseProjectService {

    @Override
    public boolean canShowAdvertise(Context context) {
        if (context == null) {
            return false;
        }
        return context instanceof AdvertiseProjectListActivity;
    }

    /**
     * No setup is needed, so this stays empty.
     */
    @Override
    public void init(Context context) {

    }
}
