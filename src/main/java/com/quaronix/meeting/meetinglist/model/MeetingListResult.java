/*
 * Holds a list response as a total count plus one section. The section has a key, label, detail,
 * status and remark, and a records list of name/value/unit text rows. The classes only store what
 * their setters receive, so total is never checked against the number of records. Unlike
 * MeetingItem, these fields carry no Gson annotations, so any Gson mapping would go by the field
 * names themselves.
 */
package com.quaronix.meeting.meetinglist.model;

import java.util.List;

/**
 * 会议列表结果
 */

public class MeetingListResult {
    /**
     * An int that defaults to 0 until set.
     */
    private int total;
    /**
     * data is a single MeetingSection, not a list; the rows sit in its records list.
     */
    private MeetingSection data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MeetingSection getData() {
        return data;
    }

    public void setData(MeetingSection data) {
        this.data = data;
    }

    public static class MeetingSection {
        private String key;
        private String label;
        private String detail;
        private String status;
        private String remark;
        private List<MeetingSectionItem> records;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<MeetingSectionItem> getRecords() {
            return records;
        }

        public void setRecords(List<MeetingSectionItem> records) {
            this.records = records;
        }

        /**
         * Static nested row type; value stays a String, with unit stored beside it.
         */
        public static class MeetingSectionItem {
            private String name;
            private String value;
            private String unit;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

        }

    }
}
