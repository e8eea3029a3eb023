/*
 * Empty hook methods for view hide, show, refresh, reload, visibility and destroy events, for
 * subclasses to override as needed.
 */
package com.quaronix.base.android;

public class ViewCallbacks {

    public void onHide() {

    }

    public void onShow() {

    }

    public void onRefresh() {

    }

    public void onReload() {

    }

    public void onVisibilityChanged(boolean visibility) {

    }


    public void onDestroy()  {

    }
}
