package com.quaronix.project.atlas.model;

import java.util.List;

/**
 * The level 2 tag of an atlas map ("level2Tag" item) with its sub tags.
 */
public class AtlasTagLevel2Bean {

    private int tagId;
    private String tagName;
    private int upCount;
    private List<SubTagsBean> subTags;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getUpCount() {
        return upCount;
    }

    public List<SubTagsBean> getSubTags() {
        return subTags;
    }

    public static class SubTagsBean extends AtlasBaseTagBean {
    }
}
