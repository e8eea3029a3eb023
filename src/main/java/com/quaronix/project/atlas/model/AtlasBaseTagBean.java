package com.quaronix.project.atlas.model;

/**
 * A tag shown in the atlas tag lists: its id, its name and how many projects carry it. The
 * level 2 sub tags, level 3 tags and related tags all share these fields.
 */
public class AtlasBaseTagBean {

    protected int tagId;
    protected String tagName;
    protected int upCount;
    /** Set once the tag's exposure has been reported; not part of the reply. */
    private transient boolean exposed;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getUpCount() {
        return upCount;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setExposed(boolean exposed) {
        this.exposed = exposed;
    }
}
