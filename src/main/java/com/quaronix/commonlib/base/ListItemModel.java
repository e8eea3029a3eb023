/*
 * Holds one list row: modelType groups rows for per-type numbering, modelData carries an untyped
 * payload, and expose is a plain flag.
 */
package com.quaronix.commonlib.base;

public class ListItemModel {

    public String modelType = "";

    public Object modelData = null;

    /**
     * Per-type position set by the list base classes; the activity numbers it from 1.
     */
    public int realIndex;

    public boolean expose;

    public void updateData(String id) {

    }

    public void setModelType(String type) {
        modelType = type;
    }

    public Object getModelData() {
        return modelData;
    }

    public void setModelData(Object modelData) {
        this.modelData = modelData;
    }

    public String getModelType() {
        return this.modelType;
    }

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
