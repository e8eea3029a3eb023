/*
 * Holds one project entry of a list, filled from JSON by Gson: each @SerializedName key lands in
 * the field below it, sometimes under a different Java name. Most members are plain accessors over
 * those fields, and many fields are also public, so direct field writes and setters change the
 * same state. A few getters add logic: the list getters create and keep an empty list instead of
 * returning null, isOnline() reads a -1 default as online, and equals/hashCode key the entry on
 * projectId so it can be matched against ProjectModel or ProjectInfo objects. The nested classes
 * are small serializable holders of JSON-mapped strings.
 */
package com.quaronix.project.projectlist.model;

import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.VendorInfo;
import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectModel extends ListItemModel implements Serializable {

    /**
     * Gson leaves int fields like this one at 0 when the key is missing from the JSON, so a 0 here
     * cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("canApplyMeeting")
    private int canApplyMeeting;

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    /**
     * Declared after its accessors; neither Java nor Gson depends on member order, so the mapping
     * is unaffected.
     */
    @Expose
    @SerializedName("status2")
    private String status2;

    public int getCanApplyMeeting() {
        return canApplyMeeting;
    }

    public void setCanApplyMeeting(int canApplyMeeting) {
        this.canApplyMeeting = canApplyMeeting;
    }

    /**
     * With a wildcard element type Gson has no concrete class to build, so the elements are
     * whatever it produces for untyped JSON values, and callers must check types before casting.
     */
    @Expose
    @SerializedName("frontendTags")
    private List<?> frontendTags;

    public List<?> getFrontendTags() {
        return frontendTags;
    }

    public void setFrontendTags(List<?> frontendTags) {
        this.frontendTags = frontendTags;
    }

    @Expose
    @SerializedName("vendorInfo")
    private VendorInfo vendorInfo;

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    /**
     * Public and also wrapped by a getter and setter; both routes read and write this same field.
     */
    @Expose
    @SerializedName("linkUrl")
    public String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * These display strings stay null when their keys are absent, so callers must handle null
     * before showing them.
     */
    @Expose
    @SerializedName("redTitle")
    public String redTitle;
    @Expose
    @SerializedName("redAbstract")
    public String redAbstract;
    @Expose
    @SerializedName("buttonText")
    public String buttonText;
    @Expose
    @SerializedName("agentText")
    public String agentText;

    public String getRedTitle() {
        return redTitle;
    }

    public void setRedTitle(String redTitle) {
        this.redTitle = redTitle;
    }

    public String getRedAbstract() {
        return redAbstract;
    }

    public void setRedAbstract(String redAbstract) {
        this.redAbstract = redAbstract;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getAgentText() {
        return agentText;
    }

    public void setAgentText(String agentText) {
        this.agentText = agentText;
    }





    /**
     * hwRatio is kept as the raw JSON string; nothing here converts it to a number, so any caller
     * that needs a ratio must parse it and cope with null or bad text.
     */
    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("hwRatio")
    private String hwRatio;
    @Expose
    @SerializedName("isService")
    private int isService;
    @Expose
    @SerializedName("contact")
    private String contact;
    @Expose
    @SerializedName("agentPhone")
    private String agentPhone;
    @Expose
    @SerializedName("visibleType")
    public String visibleType;
    @Expose
    @SerializedName("orderText")
    public String orderText;
    @Expose
    @SerializedName("isFocus")
    private int isFocus;
    /**
     * Mapped like every other int flag: an absent key leaves 0.
     */
    @Expose
    @SerializedName("unExposeCnt")
    private int unExposeCnt;
    @Expose
    @SerializedName("visibleText")
    public String visibleText;



    /**
     * Identity key of the entry: hashCode and equals below use only this value.
     */
    @Expose
    @SerializedName("projectId")
    public String projectId;
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * "abstract" is a reserved word in Java, so the JSON key is mapped to the field abs.
     */
    @Expose
    @SerializedName("abstract")
    public String abs;
    @Expose
    @SerializedName("viewed")
    public int viewed;
    @Expose
    @SerializedName("financingScale")
    public String financingScale;
    @Expose
    @SerializedName("logoUrl")
    public String logoUrl;

    @Expose
    @SerializedName("likedCount")
    public int likedCount;
    @Expose
    @SerializedName("meetingStatus")
    public String meetingStatus;
    @Expose
    @SerializedName("lastMeetingDate")
    public String lastMeetingDate;
    @Expose
    @SerializedName("liked")
    public int liked;



    @Expose
    @SerializedName("coInvestInfo")
    private String coInvestInfo;
    @Expose
    @SerializedName("intro")
    private String intro;
    @Expose
    @SerializedName("recText")
    public String recText;
    @Expose
    @SerializedName("endorseText")
    private String endorseText;
    @Expose
    @SerializedName("endorseAvatar")
    private String endorseAvatar;
    /**
     * A direct read of this public field can give null, while getHighlights() never does.
     */
    @Expose
    @SerializedName("highlights")
    public List<String> highlights;
    /**
     * Filled from its own JSON key; nothing here keeps it in step with the size of brandInfo.
     */
    @Expose
    @SerializedName("brandCount")
    public int brandCount;
    @Expose
    @SerializedName("brandInfo")
    public List<BrandInfo> brandInfo;
    @Expose
    @SerializedName("hideDetail")
    public boolean hideDetail;
    /**
     * Typed as ProjectInfo's nested EditorInfo, a different class from the EditorInfo nested in
     * this file; the same holds for oneForOneInfo.
     */
    @Expose
    @SerializedName("editorInfo")
    private ProjectInfo.EditorInfo editorInfo;
    @Expose
    @SerializedName("oneForOneInfo")
    private ProjectInfo.OneForOneInfo oneForOneInfo;

    /**
     * Public, so a direct read can see null; getFrontendCategories() replaces null with a stored
     * empty list.
     */
    @Expose
    @SerializedName("frontendCategories")
    public List<FrontCategoryInfo> frontendCategories;
    @Expose
    @SerializedName("viewedCount")
    public int viewedCount;
    @Expose
    @SerializedName("meetingCount")
    public int meetingCount;
    /**
     * These int flags are copied as sent; a missing key leaves 0.
     */
    @Expose
    @SerializedName("isRecommend")
    public int isRecommend;
    @Expose
    @SerializedName("isNew")
    public int isNew;
    @Expose
    @SerializedName("isHot")
    public int isHot;
    @Expose
    @SerializedName("isElite")
    public int isElite;
    @Expose
    @SerializedName("isTop")
    public int isTop;

    /**
     * The JSON key isExclusive is stored under the Java name isSpecial, and
     * getIsSpecial/setIsSpecial use that name.
     */
    @Expose
    @SerializedName("isExclusive")
    public int isSpecial;
    /**
     * The -1 start value only survives when Gson builds the object through its no-argument
     * constructor and the key is absent; any value in the JSON overwrites it.
     */
    @Expose
    @SerializedName("isOnline")
    public int isOnline = -1;// 不存在时，排除这个标签；
    @Expose
    @SerializedName("linkmanName")
    private String linkmanName;
    @Expose
    @SerializedName("linkmanPhone")
    private String linkmanPhone;
    /**
     * The JSON key "type" is stored under the Java name ceilType.
     */
    @Expose
    @SerializedName("type")
    public String ceilType;
    @Expose
    @SerializedName("flowId")
    private String flowId;
    @Expose
    @SerializedName("financingRound")
    public String financingRound;
    @Expose
    @SerializedName("location")
    public String location;
    /**
     * The JSON key rssLabels fills this list with ProjectInfo.RssInfo elements, not the RssInfo
     * class nested at the end of this file.
     */
    @Expose
    @SerializedName("rssLabels")
    private List<ProjectInfo.RssInfo> rssInfos;
    @Expose
    @SerializedName("fundText")
    public String fundText;

    /**
     * Treats both "not sent" and 1 as online: -1 gives true, 1 gives true, while 0 or any other
     * number gives false.
     */
    public boolean isOnline(){
        return isOnline == -1 || isOnline == 1;
    }

    /**
     * Plain static ints, not final, meant as the values stored in isShowSplitLine; the default 0
     * of that field equals SHOW_SPLIT_LINE.
     */
    public static int SHOW_SPLIT_LINE = 0;
    public static int UNSHOW_SPLIT_LINE = 1;
    private int isShowSplitLine = 0;

    /**
     * Creates an empty list on first call when the field is null and stores it, so later calls
     * return the same list and items a caller adds stay in the model. Setting null again makes the
     * next call create a fresh empty list.
     */
    public List<FrontCategoryInfo> getFrontendCategories() {
        if (frontendCategories == null) {
            frontendCategories = new ArrayList<>();
        }
        return frontendCategories;
    }

    public void setFrontendCategories(List<FrontCategoryInfo> frontendCategories) {
        this.frontendCategories = frontendCategories;
    }

    public String getFundText() {
        return fundText;
    }

    public void setFundText(String fundText) {
        this.fundText = fundText;
    }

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

    public String getAbs() {
        return abs;
    }

    public void setAbs(String abs) {
        this.abs = abs;
    }

    public int getViewed() {
        return viewed;
    }

    public void setViewed(int viewed) {
        this.viewed = viewed;
    }

    public String getFinancingScale() {
        return financingScale;
    }

    public void setFinancingScale(String financingScale) {
        this.financingScale = financingScale;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    public boolean isHideDetail() {
        return hideDetail;
    }

    public void setHideDetail(boolean hideDetail) {
        this.hideDetail = hideDetail;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(String meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    public String getLastMeetingDate() {
        return lastMeetingDate;
    }

    public void setLastMeetingDate(String lastMeetingDate) {
        this.lastMeetingDate = lastMeetingDate;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public String getFinancingRound() {
        return financingRound;
    }

    public void setFinancingRound(String financingRound) {
        this.financingRound = financingRound;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }

    public int getMeetingCount() {
        return meetingCount;
    }

    public void setMeetingCount(int meetingCount) {
        this.meetingCount = meetingCount;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsElite() {
        return isElite;
    }

    public void setIsElite(int isElite) {
        this.isElite = isElite;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(int isSpecial) {
        this.isSpecial = isSpecial;
    }

    /**
     * Returns the raw stored value, including -1 for "not sent"; use isOnline() for the
     * online/offline decision.
     */
    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public void setLinkmanPhone(String linkmanPhone) {
        this.linkmanPhone = linkmanPhone;
    }

    public String getCeilType() {
        return ceilType;
    }

    public void setCeilType(String ceilType) {
        this.ceilType = ceilType;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHwRatio() {
        return hwRatio;
    }

    public void setHwRatio(String hwRatio) {
        this.hwRatio = hwRatio;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAgentPhone() {
        return agentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public String getVisibleType() {
        return visibleType;
    }

    public void setVisibleType(String visibleType) {
        this.visibleType = visibleType;
    }

    public String getOrderText() {
        return orderText;
    }

    public void setOrderText(String orderText) {
        this.orderText = orderText;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getUnExposeCnt() {
        return unExposeCnt;
    }

    public void setUnExposeCnt(int unExposeCnt) {
        this.unExposeCnt = unExposeCnt;
    }

    public String getVisibleText() {
        return visibleText;
    }

    public void setVisibleText(String visibleText) {
        this.visibleText = visibleText;
    }

    public String getEndorseAvatar() {
        return endorseAvatar;
    }

    public void setEndorseAvatar(String endorseAvatar) {
        this.endorseAvatar = endorseAvatar;
    }

    public String getEndorseText() {
        return endorseText;
    }

    public void setEndorseText(String endorseText) {
        this.endorseText = endorseText;
    }

    public String getRecText() {
        return recText;
    }

    public void setRecText(String recText) {
        this.recText = recText;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCoInvestInfo() {
        return coInvestInfo;
    }

    public void setCoInvestInfo(String coInvestInfo) {
        this.coInvestInfo = coInvestInfo;
    }

    public int getBrandCount() {
        return brandCount;
    }

    public void setBrandCount(int brandCount) {
        this.brandCount = brandCount;
    }

    /**
     * Unlike the other list getters, this one returns null when the JSON had no brandInfo.
     */
    public List<BrandInfo> getBrandInfo() {
        return brandInfo;
    }

    public void setBrandInfo(List<BrandInfo> brandInfo) {
        this.brandInfo = brandInfo;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public ProjectInfo.EditorInfo getEditorInfo() {
        return editorInfo;
    }

    public void setEditorInfo(ProjectInfo.EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
    }

    public ProjectInfo.OneForOneInfo getOneForOneInfo() {
        return oneForOneInfo;
    }

    public void setOneForOneInfo(ProjectInfo.OneForOneInfo oneForOneInfo) {
        this.oneForOneInfo = oneForOneInfo;
    }

    public int getIsShowSplitLine() {
        return isShowSplitLine;
    }

    /**
     * Stores any int without checking it against SHOW_SPLIT_LINE or UNSHOW_SPLIT_LINE.
     */
    public void setIsShowSplitLine(int IsShowSplitLine) {
        this.isShowSplitLine = IsShowSplitLine;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ProjectModel, and Java
     * serialization of it also writes that enclosing object.
     */
    public class EditorInfo implements Serializable {
        @Expose
        @SerializedName("userId")
        private String userId;
        @Expose
        @SerializedName("name")
        private String name;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Non-static inner holder with the same string-field pattern as EditorInfo; like it,
     * serializing an instance also writes the enclosing ProjectModel.
     */
    public class OneForOneInfo implements Serializable {
        @Expose
        @SerializedName("agentId")
        private String agentId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("vendorName")
        private String vendorName;
        @Expose
        @SerializedName("note")
        private String note;
        @Expose
        @SerializedName("intro")
        private String intro;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

    }

    /**
     * Same lazy pattern as getFrontendCategories(): never returns null, and the empty list it
     * creates is kept in the field.
     */
    public List<String> getHighlights() {
        if (highlights == null) {
            highlights = new ArrayList<>();
        }
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    /**
     * Never returns null: a missing rssLabels key yields an empty list that is stored and reused
     * on later calls.
     */
    public List<ProjectInfo.RssInfo> getRssInfos() {
        if (rssInfos == null) {
            rssInfos = new ArrayList<>();
        }
        return rssInfos;
    }

    public void setRssInfos(List<ProjectInfo.RssInfo> rssInfos) {
        this.rssInfos = rssInfos;
    }

    /**
     * Uses only projectId, so it agrees with equals for two ProjectModels; a null id hashes to 0,
     * e.g. every model without an id lands in the same bucket.
     */
    @Override
    public int hashCode() {
        return projectId == null ? 0 : projectId.hashCode();
    }

    /**
     * Equality means same projectId, whether the argument is a ProjectModel or a ProjectInfo.
     * Preconditions: this model's projectId must be non-null, and the argument must be non-null
     * and one of those two types.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ProjectModel) {
            return this.projectId.equals(((ProjectModel) o).projectId);
        }
        // Any argument that is not a ProjectModel is cast to ProjectInfo here; a different type
        // throws ClassCastException, and a null argument passes the cast but fails on the field
        // access below.
        ProjectInfo projectInfo = (ProjectInfo) o;
        if (this.projectId.equals(projectInfo.projectId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Non-static inner holder for one subscription label; the JSON key rssLabel fills name and
     * rssType fills type.
     */
    public class RssInfo implements Serializable {
        @Expose
        @SerializedName("rssLabel")
        private String name;

        /**
         * Replaces a null type with "" and stores it, so this getter never returns null and later
         * calls skip the check.
         */
        public String getType() {
            if (type == null) {
                type = "";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Expose
        @SerializedName("rssType")
        private String type;

        /**
         * Same null-to-empty rule as getType(): a missing rssLabel becomes "" on first read and
         * stays "".
         */
        public String getName() {
            if (name == null) {
                name = "";
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
