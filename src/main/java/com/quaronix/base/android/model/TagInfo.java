/*
 * Models a tag group parsed from JSON as a three-level tree: a TagInfo holds PieceModel rows, and
 * each row holds CellInfo cells with an id, a name, a flag and a status. The group also carries
 * selectedNum and selected, which its setters write without checking them against the state of the
 * cells. Every level is Serializable, so the whole tree can be written at once.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A tag group and its pieces (rows of cells).
 */
public class TagInfo implements Serializable {
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("selectedNum")
    private int selectedNum;
    @Expose
    @SerializedName("selected")
    private boolean selected;
    /**
     * piece has a getter and no setter, and the getter returns the stored list itself; it is null
     * when the JSON lacks "piece".
     */
    @Expose
    @SerializedName("piece")
    private List<PieceModel> piece;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSelectedNum() {
        return selectedNum;
    }

    public void setSelectedNum(int selectedNum) {
        this.selectedNum = selectedNum;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<PieceModel> getPiece() {
        return piece;
    }

    public static class PieceModel implements Serializable {
        /**
         * Both the field and its JSON key are spelled "lable", unlike the group's "label", so the
         * JSON must use that exact key or the value stays null.
         */
        @Expose
        @SerializedName("lable")
        private String lable;
        /**
         * cell has no setter, and getCell hands back the stored list itself.
         */
        @Expose
        @SerializedName("cell")
        private ArrayList<CellInfo> cell;

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public ArrayList<CellInfo> getCell() {
            return cell;
        }

        public static class CellInfo implements Serializable {
            @Expose
            @SerializedName("id")
            private int id;
            @Expose
            @SerializedName("name")
            private String name;
            @Expose
            @SerializedName("flag")
            private String flag;
            /**
             * An int read as is; a missing "status" leaves it at 0.
             */
            @Expose
            @SerializedName("status")
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
