/*
 * Holds one order-filter block read from JSON by Gson: count texts, a toast, info and filter
 * labels, the OrderFilterInfo options under the JSON key "orderList", and an integer filterCount.
 * Two indices, selectedIndex and subSelectedIndex, sit alongside the parsed data and change only
 * through their setters.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderFilterArea extends ListItemModel implements Serializable {
    /**
     * totalCnt and unExposeCnt are held as strings, not numbers, so callers must parse them before
     * any arithmetic.
     */
    @Expose
    @SerializedName("totalCnt")
    private String totalCnt;
    @Expose
    @SerializedName("unExposeCnt")
    private String unExposeCnt;
    @Expose
    @SerializedName("focusFieldDesc")
    private String focusFieldDesc;
    @Expose
    @SerializedName("toast")
    private String toast;
    @Expose
    @SerializedName("info")
    private String info;
    @Expose
    @SerializedName("filterText")
    private String filterText;
    /**
     * The JSON key is "orderList" while the field and its accessors say orderFilterList; renaming
     * the key breaks the mapping, and the field stays null when the key is absent.
     */
    @Expose
    @SerializedName("orderList")
    private List<OrderFilterInfo> orderFilterList;
    @Expose
    @SerializedName("filterCount")
    private int filterCount;
    private int selectedIndex;
    private int subSelectedIndex;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getSubSelectedIndex() {
        return subSelectedIndex;
    }

    public void setSubSelectedIndex(int subSelectedIndex) {
        this.subSelectedIndex = subSelectedIndex;
    }

    public String getFilterText() {
        return filterText;
    }

    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public String getUnExposeCnt() {
        return unExposeCnt;
    }

    public void setUnExposeCnt(String unExposeCnt) {
        this.unExposeCnt = unExposeCnt;
    }

    public String getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(String totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getFocusFieldDesc() {
        return focusFieldDesc;
    }

    public void setFocusFieldDesc(String focusFieldDesc) {
        this.focusFieldDesc = focusFieldDesc;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Returns the stored list itself, which may be null, so changes to it are changes to this
     * item.
     */
    public List<OrderFilterInfo> getOrderFilterList() {
        return orderFilterList;
    }

    public void setOrderFilterList(List<OrderFilterInfo> orderFilterList) {
        this.orderFilterList = orderFilterList;
    }

    public int getFilterCount() {
        return filterCount;
    }

    public void setFilterCount(int filterCount) {
        this.filterCount = filterCount;
    }
}
