/*
 * Describes one project item read from JSON by Gson: display texts, counts, integer flags, contact
 * and link fields, plus nested vendor, editor, one-for-one agent, brand, subscription-label and
 * category data. Identity rests on projectId alone through equals and hashCode, and
 * ProjectNewProject, which extends this class, inherits that rule. Three list getters create and
 * store an empty list when the field is null, so callers get a non-null list they can add to.
 * isOnline() folds the raw isOnline code into a boolean and treats the -1 default as online.
 * RssInfo, EditorInfo and OneForOneInfo are inner classes bound to an enclosing ProjectInfo.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectInfo extends ListItemModel implements Serializable {
    /**
     * JSON key "type" lands in ceilType, and "abstract" below lands in abs, because abstract is a
     * Java keyword and cannot name a field.
     */
    @Expose
    @SerializedName("type")
    public String ceilType;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("abstract")
    public String abs;
    @Expose
    @SerializedName("logoUrl")
    public String logoUrl;
    /**
     * hideDetail is the only boolean flag; the is* fields below are int codes.
     */
    @Expose
    @SerializedName("hideDetail")
    public boolean hideDetail;
    /**
     * liked and the is* fields hold integer codes, not booleans. isOnline() is the only method
     * here that reads one, and it accepts both -1 and 1 as online.
     */
    @Expose
    @SerializedName("liked")
    public int liked;
    @Expose
    @SerializedName("meetingStatus")
    public String meetingStatus; //预约状态
    @Expose
    @SerializedName("lastMeetingDate")
    public String lastMeetingDate;  //上次约见时间
    @Expose
    @SerializedName("likedCount")
    public int likedCount;
    @Expose
    @SerializedName("financingRound")
    public String financingRound;
    @Expose
    @SerializedName("financingScale")
    public String financingScale;
    @Expose
    @SerializedName("location")
    public String location;
    @Expose
    @SerializedName("viewedCount")
    public int viewedCount;
    @Expose
    @SerializedName("meetingCount")
    public int meetingCount;
    @Expose
    @SerializedName("isHot")
    public int isHot;
    @Expose
    @SerializedName("isElite")
    public int isElite;
    @Expose
    @SerializedName("isNew")
    public int isNew;
    @Expose
    @SerializedName("isRecommend")
    public int isRecommend;
    /**
     * JSON key "isExclusive" maps to isSpecial, so getIsSpecial and setIsSpecial read and write
     * that key.
     */
    @Expose
    @SerializedName("isExclusive")
    public int isSpecial;
    /**
     * Starts at -1, so when an item is built through its no-argument constructor and the JSON has
     * no isOnline key, isOnline() still returns true. An explicit 0 returns false.
     */
    @Expose
    @SerializedName("isOnline")
    public int isOnline = -1;
    @Expose
    @SerializedName("linkUrl")
    public String linkUrl;
    @Expose
    @SerializedName("viewed")
    public int viewed;
    /**
     * projectId is the only field that equals and hashCode read. If the JSON lacks "projectId" it
     * stays null, and such an item equals nothing but itself.
     */
    @Expose
    @SerializedName("projectId")
    public String projectId;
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
    @Expose
    @SerializedName("visibleText")
    public String visibleText;
    @Expose
    @SerializedName("visibleType")
    public String visibleType;
    @Expose
    @SerializedName("focusText")
    public String focusText;
    @Expose
    @SerializedName("endorseText")
    private String endorseText;      //推荐理由
    @Expose
    @SerializedName("endorseAvatar")
    private String endorseAvatar;    //推荐人头像
    @Expose
    @SerializedName("recText")
    public String recText;
    @Expose
    @SerializedName("intro")
    private String intro;
    @Expose
    @SerializedName("coInvestInfo")
    private String coInvestInfo;
    @Expose
    @SerializedName("fundText")
    public String fundText;
    /**
     * brandCount is parsed on its own and is neither derived from nor checked against the size of
     * brandInfo.
     */
    @Expose
    @SerializedName("brandCount")
    public int brandCount;
    /**
     * brandInfo has no null-to-empty getter, so unlike highlights it can be returned as null.
     */
    @Expose
    @SerializedName("brandInfo")
    public List<BrandInfo> brandInfo;
    @Expose
    @SerializedName("vendorInfo")
    private VendorInfo vendorInfo;
    @Expose
    @SerializedName("editorInfo")
    private EditorInfo editorInfo;
    @Expose
    @SerializedName("oneForOneInfo")
    private OneForOneInfo oneForOneInfo;
    @Expose
    @SerializedName("isFocus")
    private int isFocus;
    @Expose
    @SerializedName("orderText")
    public String orderText;
    @Expose
    @SerializedName("isTop")
    public int isTop;
    /**
     * Here unExposeCnt is an int, while OrderFilterArea keeps the same JSON key as a String.
     */
    @Expose
    @SerializedName("unExposeCnt")
    private int unExposeCnt;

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
    @SerializedName("linkmanName")
    private String linkmanName;
    @Expose
    @SerializedName("linkmanPhone")
    private String linkmanPhone;

    @Expose
    @SerializedName("flowId")
    private String flowId;

    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;
    @Expose
    @SerializedName("link")
    private String link;

    public String getFocusText() {
        return focusText;
    }

    public void setFocusText(String focusText) {
        this.focusText = focusText;
    }

    /**
     * Maps the raw code to a boolean: -1 (the default) and 1 give true, while 0 or any other value
     * gives false. getIsOnline returns the raw code where the difference matters.
     */
    public boolean isOnline() {
        return isOnline == -1 || isOnline == 1;
    }

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
        this.vendorInfo = vendorInfo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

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

    /**
     * Declared among the accessors but mapped like the other fields, from JSON key "hwRatio". It
     * is kept as a string, so a numeric ratio must be parsed by the caller.
     */
    @Expose
    @SerializedName("hwRatio")
    private String hwRatio;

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

    public String getFundText() {
        return fundText;
    }

    public void setFundText(String fundText) {
        this.fundText = fundText;
    }

    public int getBrandCount() {
        return brandCount;
    }

    public void setBrandCount(int brandCount) {
        this.brandCount = brandCount;
    }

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

    public EditorInfo getEditorInfo() {
        return editorInfo;
    }

    public void setEditorInfo(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
    }

    public OneForOneInfo getOneForOneInfo() {
        return oneForOneInfo;
    }

    public void setOneForOneInfo(OneForOneInfo oneForOneInfo) {
        this.oneForOneInfo = oneForOneInfo;
    }

    /**
     * JSON key "rssLabels" fills rssInfos. Read it through getRssInfos, which never returns null.
     */
    @Expose
    @SerializedName("rssLabels")
    private List<RssInfo> rssInfos;

    private int isShowSplitLine = 0;

    public int getIsShowSplitLine() {
        return isShowSplitLine;
    }

    public void setIsShowSplitLine(int isShowSplitLine) {
        this.isShowSplitLine = isShowSplitLine;
    }

    /**
     * highlights and frontendCategories are public, so code that reads the fields directly can see
     * null; their getters below never return null.
     */
    @Expose
    @SerializedName("highlights")
    public List<String> highlights;

    @Expose
    @SerializedName("frontendCategories")
    public List<FrontCategoryInfo> frontendCategories;

    /**
     * Two items are equal exactly when they are the same instance or their non-null projectId
     * strings are equal; title, counts and every other field are ignored. List.contains and remove
     * therefore match on projectId alone.
     */
    @Override
    public boolean equals(Object obj) {
        // The same-instance check comes first, so an item with a null projectId still equals
        // itself.
        if (this == obj) {
            return true;
        }
        // instanceof lets subclasses pass, so a ProjectNewProject and a plain ProjectInfo with the
        // same projectId are equal in either direction.
        if (!(obj instanceof ProjectInfo)) {
            return false;
        }
        ProjectInfo objNewInfo = (ProjectInfo) obj;

        // Example: ids "a" and "a" give true; "a" and null give false; null on this side gives
        // false against any other instance, even one whose id is also null.
        return projectId != null && projectId.equals(objNewInfo.projectId);//如果id相同，我们认为他们就是同一个对象
    }

    @Override
    public int hashCode() {
        // Hashes only projectId, in step with equals, and a null id hashes to 0. If projectId
        // changes while the item sits in a HashSet or is a HashMap key, its bucket moves and
        // contains or remove stop finding it.
        return projectId == null ? 0 : projectId.hashCode();
    }

    /**
     * The two values isShowSplitLine takes: 0, which is also its initial value, and 1.
     */
    public static int SHOW_SPLIT_LINE = 0;
    public static int UNSHOW_SPLIT_LINE = 1;

    /**
     * Replaces a null list with a new ArrayList and stores it, so the result is never null and
     * items added to it stay on this object. Passing null to the setter brings the lazy case back.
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
     * Same null-to-empty rule as getHighlights, with the new list stored in the field.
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

    /**
     * Same null-to-empty rule, so callers can iterate labels without a null check.
     */
    public List<RssInfo> getRssInfos() {
        if (rssInfos == null) {
            rssInfos = new ArrayList<>();
        }
        return rssInfos;
    }

    public void setRssInfos(List<RssInfo> rssInfos) {
        this.rssInfos = rssInfos;
    }

    /**
     * An inner class, not static, so each instance holds a reference to an enclosing ProjectInfo,
     * and Java serialization of one also writes that ProjectInfo. JSON keys "rssLabel" and
     * "rssType" fill name and type.
     */
    public class RssInfo implements Serializable {

        @Expose
        @SerializedName("rssLabel")
        private
        String name;
        @Expose
        @SerializedName("rssType")
        private
        String type;

        /**
         * Turns a null type into "" and stores it, so the first read changes the field, and a
         * setType(null) is replaced by "" on the next get.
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

        /**
         * Same null-to-empty rule as getType: callers always receive a string, "" when the label
         * had no name.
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


    /**
     * Inner class holding an editor's userId and name from keys "userId" and "name". Unlike
     * RssInfo, its getters return null when a key is missing.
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
     * Inner class for the one-for-one agent block: agentId, name, avatar, vendorName, note and
     * intro, all plain strings that stay null when missing. Its intro is separate from the
     * enclosing ProjectInfo's own intro field.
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
}
