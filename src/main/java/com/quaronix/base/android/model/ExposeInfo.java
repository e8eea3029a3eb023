/*
 * Plain mutable holder that pairs an int realIndex with a boolean expose flag and has no JSON
 * mapping.
 */
package com.quaronix.base.android.model;

/**
 * 拓展实体
 */

public class ExposeInfo {
    public int realIndex;
    public boolean expose;

    public int getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public boolean isExpose() {
        return expose;
    }

    public void setExpose(boolean expose) {
        this.expose = expose;
    }
}
