/*
 * One entry of a mixed search result list, tagged by a type string. Gson fills type and the
 * project, offline project, agent and web view objects from JSON. The other six fields have no
 * annotations and are set by code through their setters. equals and hashCode key entries on the
 * project id. The Parcelable methods move type and five of the code-set fields in one fixed order.
 */
package com.quaronix.base.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.base.android.model.SearchFriendBean.SearchFriend;

import java.io.Serializable;
import java.util.List;

public class SearchResultInfo extends ExposeInfo implements Parcelable, Serializable {


    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("projectInfo")
    private ProjectInfo projectInfo;
    /**
     * The JSON key is all lower case ("offlineprojectInfo") while the field is camel case; only
     * the key has to match what is sent.
     */
    @Expose
    @SerializedName("offlineprojectInfo")
    private OffLineProjectInfo offLineProjectInfo;
    /**
     * Agent data arrives under "agentInfo" but is stored and exposed as ConsultantInfo.
     */
    @Expose
    @SerializedName("agentInfo")
    private ConsultantInfo consultantInfo;
    @Expose
    @SerializedName("webViewInfo")
    private WebViewInfo webViewInfo;

    /**
     * These six fields carry no Gson annotations and are filled through their setters.
     */
    private SearchFieldType fieldType;
    private SearchResultMap map;
    private SearchFindMore findMore;
    private SearchFriend friend;
    private List<SearchCollectionItem> collection;
    private SearchNewProject newProjectInfo;


    public SearchResultInfo() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public OffLineProjectInfo getOffLineProjectInfo() {
        return offLineProjectInfo;
    }

    public void setOffLineProjectInfo(OffLineProjectInfo offLineProjectInfo) {
        this.offLineProjectInfo = offLineProjectInfo;
    }

    public WebViewInfo getWebViewInfo() {
        return webViewInfo;
    }

    public void setWebViewInfo(WebViewInfo webViewInfo) {
        this.webViewInfo = webViewInfo;
    }

    public ConsultantInfo getConsultantInfo() {
        return consultantInfo;
    }

    public void setConsultantInfo(ConsultantInfo consultantInfo) {
        this.consultantInfo = consultantInfo;
    }


    public SearchFieldType getFieldType() {
        return fieldType;
    }

    public void setFieldType(SearchFieldType fieldType) {
        this.fieldType = fieldType;
    }

    public SearchResultMap getMap() {
        return map;
    }

    public void setMap(SearchResultMap map) {
        this.map = map;
    }

    public SearchFindMore getFindMore() {
        return findMore;
    }

    public void setFindMore(SearchFindMore findMore) {
        this.findMore = findMore;
    }

    public SearchFriend getFriend() {
        return friend;
    }

    public void setFriend(SearchFriend friend) {
        this.friend = friend;
    }

    public List<SearchCollectionItem> getCollection() {
        return collection;
    }

    public void setCollection(List<SearchCollectionItem> collection) {
        this.collection = collection;
    }

    public SearchNewProject getNewProjectInfo() {
        return newProjectInfo;
    }

    public void setNewProjectInfo(SearchNewProject newProjectInfo) {
        this.newProjectInfo = newProjectInfo;
    }

    /**
     * Two entries are equal only when all of these hold: the argument's type is "project", both
     * entries hold a projectInfo, and the argument's project id is non-empty and equal to this
     * one's. This entry's own type is not examined. Example: two "project" entries with id "42"
     * are equal, while a pair with an empty or missing id is not.
     */
    @Override
    public boolean equals(Object obj) {
        SearchResultInfo info = (SearchResultInfo) obj;
        return ("project").equals(info.getType()) && info.getProjectInfo() != null && getProjectInfo() != null && !TextUtils.isEmpty(info.getProjectInfo().getProjectId()) && info.getProjectInfo().getProjectId().equals(getProjectInfo().getProjectId());

    }

    /**
     * Uses the hash of the project id when one is present, and the identity hash otherwise.
     * Entries that are equal under equals always share a hash, since equality needs the same
     * non-empty id on both. Entries without an id hash like distinct objects.
     */
    @Override
    public int hashCode() {
        if (getProjectInfo() != null && !TextUtils.isEmpty(getProjectInfo().getProjectId())) {
            return getProjectInfo().getProjectId().hashCode();
        }
        return System.identityHashCode(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only type and the five parcelable or serializable fields are written. projectInfo, offLineProjectInfo,
     * consultantInfo, webViewInfo and collection come back null after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeParcelable(this.fieldType, flags);
        dest.writeSerializable(this.map);
        dest.writeParcelable(this.findMore, flags);
        dest.writeParcelable(this.friend, flags);
        dest.writeSerializable(this.newProjectInfo);
    }

    protected SearchResultInfo(Parcel in) {
        this.type = in.readString();
        // Passes each type's class loader so Android can find the app's Creator; the framework
        // loader does not know these classes.
        this.fieldType = in.readParcelable(SearchFieldType.class.getClassLoader());
        // map and newProjectInfo go through Java serialization, so they come back as new copies,
        // not the instances that were written.
        this.map = (SearchResultMap) in.readSerializable();
        this.findMore = in.readParcelable(SearchFindMore.class.getClassLoader());
        this.friend = in.readParcelable(SearchFriend.class.getClassLoader());
        this.newProjectInfo = (SearchNewProject) in.readSerializable();
    }

    public static final Creator<SearchResultInfo> CREATOR = new Creator<SearchResultInfo>() {
        @Override
        public SearchResultInfo createFromParcel(Parcel source) {
            return new SearchResultInfo(source);
        }

        @Override
        public SearchResultInfo[] newArray(int size) {
            return new SearchResultInfo[size];
        }
    };
}
