package com.quaronix.app.android.bean;

/**
 * One row of the investor "my" tab: its modelType picks the row's view binder, modelData carries
 * what that binder shows (e.g. the web entrances), itemImg and itemTxt the icon and title of a
 * common row.
 */
public class SettingItem {
    public String modelType;
    public Object modelData;
    private int itemImg;
    private String itemTxt;

    public int getItemImg() {
        return itemImg;
    }

    public void setItemImg(int itemImg) {
        this.itemImg = itemImg;
    }

    public String getItemTxt() {
        return itemTxt;
    }

    public void setItemTxt(String itemTxt) {
        this.itemTxt = itemTxt;
    }
}
