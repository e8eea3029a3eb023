/*
 * Describes an offline project as a list row: it extends ListItemModel so it fits the shared list
 * model, and its fields are filled from the JSON keys named by @SerializedName. The accessors only
 * read or write fields and compute nothing. Because it is Serializable, writing it also needs the
 * FrontCategoryInfo elements in frontendCategories to be serializable at run time.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A project that is offline.
 */
public class OffLineProjectInfo extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("projectId")
    private String projectId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;
    /**
     * founderName has a getter and no setter, so outside this class only parsing fills it.
     */
    @Expose
    @SerializedName("founderName")
    private String founderName;
    @Expose
    @SerializedName("agentName")
    private String agentName;
    @Expose
    @SerializedName("contact")
    private String contact;
    /**
     * This is the raw JSON int, and this class gives its values no meaning; a missing key leaves
     * it at 0.
     */
    @Expose
    @SerializedName("isService")
    private int isService;
    @Expose
    @SerializedName("frontendCategories")
    private List<FrontCategoryInfo> frontendCategories;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getFounderName() {
        return founderName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object;
     * it is null when the JSON had no such key.
     */
    public List<FrontCategoryInfo> getFrontendCategories() {
        return frontendCategories;
    }

    public void setFrontendCategories(List<FrontCategoryInfo> frontendCategories) {
        this.frontendCategories = frontendCategories;
    }
}
