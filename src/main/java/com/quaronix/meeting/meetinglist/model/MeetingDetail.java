/*
 * Models a meeting's detail as a location, a list of members with name and role, and one group.
 * The group carries code, owner, remark, title, subtitle and its own list of item rows, and each
 * row holds label, value, unit, type and note as text. All classes are plain mutable holders:
 * setters store the given reference, so lists are shared with whoever passed them in. Every field
 * is null until set.
 */
package com.quaronix.meeting.meetinglist.model;

import java.util.List;

/**
 * 会议详情
 */

public class MeetingDetail {
    /**
     * A detail has a single group, not a list of them; the rows live in that group's items list.
     */
    private MeetingGroup group;
    private List<MeetingMember> members;
    private String location;

    public MeetingGroup getGroup() {
        return group;
    }

    public void setGroup(MeetingGroup group) {
        this.group = group;
    }

    public List<MeetingMember> getMembers() {
        return members;
    }

    public void setMembers(List<MeetingMember> members) {
        this.members = members;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Static nested, so members can be created without an enclosing MeetingDetail instance.
     */
    public static class MeetingMember {
        private String name;
        private String role;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    public static class MeetingGroup {
        private String code;
        private String owner;
        private String remark;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /**
         * title and subtitle are declared after their accessors. Java resolves fields across the
         * whole class body, so the getters above reach them whatever the declaration order.
         */
        private String title;
        private String subtitle;
        private List<MeetingGroupItem> items;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<MeetingGroupItem> getItems() {
            return items;
        }

        public void setItems(List<MeetingGroupItem> items) {
            this.items = items;
        }

        /**
         * Each row keeps value as a String with unit stored apart from it, so numbers and their
         * units stay as text with no parsing here.
         */
        public static class MeetingGroupItem {
            private String label;
            private String value;
            private String unit;
            private String type;
            private String note;
            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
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

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }
        }

    }
}
