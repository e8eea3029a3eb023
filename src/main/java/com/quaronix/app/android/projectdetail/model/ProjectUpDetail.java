/*
 * Holds the project detail payload that Gson fills from JSON by reflection, and lets it travel
 * through Java serialization. The outer object gathers the project's parts: a recommendation
 * block, competitors, news, team members, an associated-company block, product groups, financing
 * rounds and a source type code. Each part is a nested class whose @SerializedName annotations fix
 * the JSON key for every field. Callers read the parsed values through plain getters, which return
 * the stored objects directly. Three getters (project name, outId and source news URL) turn a null
 * string into an empty one and store it back into the field.
 */
package com.quaronix.app.android.projectdetail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Neither this class nor any nested class declares a serialVersionUID, so Java serialization
 * computes one from each class's shape. Adding, removing or retyping a field changes that value,
 * and copies written before the change can then no longer be read back.
 */
public class ProjectUpDetail implements Serializable {

    /**
     * Read from the key upEditorRec as a full UpBasicInfo, not as the smaller UpEditorRec class
     * below. The JSON under this key is therefore matched against UpBasicInfo's keys, such as
     * projectName, recText and updateTime.
     */
    @Expose
    @SerializedName("upEditorRec")
    private UpBasicInfo upEditorRec;
    private List<UpBasicInfo> upCompetitors;
    private List<UpNews> upNews;
    /**
     * Stays null when the response has no upTeamInfo key. An empty JSON array instead gives an
     * empty list, so callers need to handle both cases.
     */
    @Expose
    @SerializedName("upTeamInfo")
    private List<UpTeamInfo> upTeamInfo;

    private UpFriendBasicInfo upFriendBasicInfo;

    @Expose
    @SerializedName("projectId")
    private String projectId;

    /**
     * The key says product, but the element type is UpProjectInfo. Each element is one group
     * holding a type, a text and a list of product entries.
     */
    @Expose
    @SerializedName("upProductInfo")
    private List<UpProjectInfo> upProductInfo;

    @Expose
    @SerializedName("upFinanceHistory")
    private List<UpFinanceHistory> upFinanceHistory;

    /**
     * A primitive int, so a response that lacks this key leaves 0. That is the same value an
     * explicit 0 gives, and callers cannot tell the two apart.
     */
    @Expose
    @SerializedName("upSourceType")
    private int upSourceType;

    /**
     * Like every list getter here, returns the stored list itself rather than a copy. A caller
     * that adds or removes entries changes this object, and the result is null when the key was
     * missing.
     */
    public List<UpTeamInfo> getUpTeamInfo() {
        return upTeamInfo;
    }

    public void setUpTeamInfo(List<UpTeamInfo> upTeamInfo) {
        this.upTeamInfo = upTeamInfo;
    }

    public UpBasicInfo getUpEditorRec() {
        return upEditorRec;
    }

    public void setUpEditorRec(UpBasicInfo upEditorRec) {
        this.upEditorRec = upEditorRec;
    }

    public List<UpBasicInfo> getUpCompetitors() {
        return upCompetitors;
    }

    public void setUpCompetitors(List<UpBasicInfo> upCompetitors) {
        this.upCompetitors = upCompetitors;
    }

    public List<UpNews> getUpNews() {
        return upNews;
    }

    public void setUpNews(List<UpNews> upNews) {
        this.upNews = upNews;
    }

    public UpFriendBasicInfo getUpFriendBasicInfo() {
        return upFriendBasicInfo;
    }

    public void setUpFriendBasicInfo(UpFriendBasicInfo upFriendBasicInfo) {
        this.upFriendBasicInfo = upFriendBasicInfo;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<UpProjectInfo> getUpProductInfo() {
        return upProductInfo;
    }

    public void setUpProductInfo(List<UpProjectInfo> upProductInfo) {
        this.upProductInfo = upProductInfo;
    }

    public List<UpFinanceHistory> getUpFinanceHistory() {
        return upFinanceHistory;
    }

    public void setUpFinanceHistory(List<UpFinanceHistory> upFinanceHistory) {
        this.upFinanceHistory = upFinanceHistory;
    }

    public int getUpSourceType() {
        return upSourceType;
    }

    public void setUpSourceType(int upSourceType) {
        this.upSourceType = upSourceType;
    }

    /**
     * A non-static inner class, as are all nested classes here except UpJobs. Each instance holds
     * a hidden reference to an enclosing ProjectUpDetail, so creating one by hand needs the form
     * outer.new UpBasicInfo(). Java serialization writes that enclosing object along with the
     * instance.
     */
    public class UpBasicInfo implements Serializable {
        @Expose
        @SerializedName("projectName")
        private String projectName;
        @Expose
        @SerializedName("companyName")
        private String companyName;
        @Expose
        @SerializedName("wxPub")
        private String wxPub;
        @Expose
        @SerializedName("homepage")
        private String homepage;
        @Expose
        @SerializedName("stage")
        private String stage;
        @Expose
        @SerializedName("recText")
        private String recText;
        @Expose
        @SerializedName("cityName")
        private String cityName;
        @Expose
        @SerializedName("upCatgyParentName")
        private String upCatgyParentName;
        @Expose
        @SerializedName("upCatgyName")
        private String upCatgyName;
        /**
         * abstract is a reserved word in Java, so the value is kept in abstractInfo, and the
         * annotation maps it back to the JSON key. The Java field can be renamed freely as long as
         * the annotation keeps the key abstract.
         */
        @Expose
        @SerializedName("abstract")
        private String abstractInfo;
        @Expose
        @SerializedName("teamInfo")
        private String teamInfo;
        @Expose
        @SerializedName("upComment")
        private String upComment;
        @Expose
        @SerializedName("outId")
        private String outId;
        @Expose
        @SerializedName("shortAbstract")
        private String shortAbstract;
        @Expose
        @SerializedName("bgInfo")
        private String bgInfo;
        /**
         * Each entry maps the keys name, position and summary. A missing key leaves this list
         * null, and the getter does not replace it.
         */
        @Expose
        @SerializedName("upFounderInfos")
        private List<UpFounderInfo> upFounderInfos;
        /**
         * Every int and boolean in this class defaults to 0 or false when its key is absent. This
         * includes ccContactStatus, qrType, meetingStatus, financing, favorStatus, onlineYouxuanId
         * and the flags, so absence looks like an explicit zero or false.
         */
        @Expose
        @SerializedName("ccContactStatus")
        private int ccContactStatus;
        @Expose
        @SerializedName("logoLink")
        private String logoLink;
        @Expose
        @SerializedName("foundDate")
        private String foundDate;
        @Expose
        @SerializedName("fundingStatus")
        private String fundingStatus;
        @Expose
        @SerializedName("fromSrc")
        private String fromSrc;
        @Expose
        @SerializedName("updateTime")
        private String updateTime;
        /**
         * Stored as a float, so a JSON value with a fraction, for example 8.5, is read back as
         * 8.5.
         */
        @Expose
        @SerializedName("score")
        private float score;
        @Expose
        @SerializedName("countDynamics")
        private int countDynamics;

        @Expose
        @SerializedName("dynamicsUrl")
        private String dynamicsUrl;

        @Expose
        @SerializedName("canCcByToday")
        private boolean canCcByToday;

        @Expose
        @SerializedName("qrType")
        private int qrType;

        @Expose
        @SerializedName("meetingStatus")
        private int meetingStatus;
        @Expose
        @SerializedName("couldGotoYouxuan")
        private boolean couldGotoYouxuan;


        /**
         * The JSON key keeps the is prefix while the field drops it, which lets the getter be
         * named isYouxuanSimpleUser(). The key comes from the annotation, not from the field name.
         */
        @Expose
        @SerializedName("isYouxuanSimpleUser")
        private boolean youxuanSimpleUser;

        @Expose
        @SerializedName("financing")
        private int financing;

        @Expose
        @SerializedName("favorStatus")
        private  int favorStatus;

        @Expose
        @SerializedName("onlineYouxuanId")
        private int onlineYouxuanId;

        /**
         * The key footer fills footItems. Each entry is a FootItem with a type, a value and an
         * optional nested data object carrying an action string.
         */
        @Expose
        @SerializedName("footer")
        private List<FootItem> footItems;

        public int getOnlineYouxuanId() {
            return onlineYouxuanId;
        }

        public void setOnlineYouxuanId(int onlineYouxuanId) {
            this.onlineYouxuanId = onlineYouxuanId;
        }

        public List<FootItem> getFootItems() {
            return footItems;
        }

        public void setFootItems(List<FootItem> items) {
            this.footItems = items;
        }

        public int getFavorStatus() {
            return favorStatus;
        }

        public void setFavorStatus(int favorStatus) {
            this.favorStatus = favorStatus;
        }



        public int getFinancing() {
            return financing;
        }

        public void setFinancing(int financing) {
            this.financing = financing;
        }


        public boolean isYouxuanSimpleUser() {
            return youxuanSimpleUser;
        }

        public void setYouxuanSimpleUser(boolean youxuanSimpleUser) {
            this.youxuanSimpleUser = youxuanSimpleUser;
        }

        public boolean isCouldGotoYouxuan() {
            return couldGotoYouxuan;
        }

        public void setCouldGotoYouxuan(boolean couldGotoYouxuan) {
            this.couldGotoYouxuan = couldGotoYouxuan;
        }


        public int getMeetingStatus() {
            return meetingStatus;
        }

        public void setMeetingStatus(int meetingStatus) {
            this.meetingStatus = meetingStatus;
        }

        public int getQrType() {
            return qrType;
        }

        public void setQrType(int qrType) {
            this.qrType = qrType;
        }

        public boolean isCanCcByToday() {
            return canCcByToday;
        }

        public void setCanCcByToday(boolean canCcByToday) {
            this.canCcByToday = canCcByToday;
        }

        /**
         * Writes to the field as well as reading it: a null name becomes the empty string and is
         * stored. For example, JSON without projectName leaves the field null, and the first call
         * returns an empty string and saves it. Calling setProjectName(null) brings back null only
         * until the next call. With Gson's default settings, which skip null fields, serializing
         * after a call writes projectName as an empty string instead of leaving it out.
         */
        public String getProjectName() {
            if(projectName == null){
                projectName = "";
            }
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getWxPub() {
            return wxPub;
        }

        public void setWxPub(String wxPub) {
            this.wxPub = wxPub;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getRecText() {
            return recText;
        }

        public void setRecText(String recText) {
            this.recText = recText;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getUpCatgyParentName() {
            return upCatgyParentName;
        }

        public void setUpCatgyParentName(String upCatgyParentName) {
            this.upCatgyParentName = upCatgyParentName;
        }

        public String getUpCatgyName() {
            return upCatgyName;
        }

        public void setUpCatgyName(String upCatgyName) {
            this.upCatgyName = upCatgyName;
        }

        public String getAbstractInfo() {
            return abstractInfo;
        }

        public void setAbstractInfo(String abstractInfo) {
            this.abstractInfo = abstractInfo;
        }

        public String getTeamInfo() {
            return teamInfo;
        }

        public void setTeamInfo(String teamInfo) {
            this.teamInfo = teamInfo;
        }

        public String getUpComment() {
            return upComment;
        }

        public void setUpComment(String upComment) {
            this.upComment = upComment;
        }

        /**
         * Uses the same null-to-empty replacement as getProjectName, so the result can be compared
         * or concatenated without a null check. After the first call, the stored field holds the
         * empty string rather than null.
         */
        public String getOutId() {
            if(outId == null ) outId = "";
            return outId;
        }

        public void setOutId(String outId) {
            this.outId = outId;
        }

        public String getShortAbstract() {
            return shortAbstract;
        }

        public void setShortAbstract(String shortAbstract) {
            this.shortAbstract = shortAbstract;
        }

        public String getBgInfo() {
            return bgInfo;
        }

        public void setBgInfo(String bgInfo) {
            this.bgInfo = bgInfo;
        }

        public List<UpFounderInfo> getUpFounderInfos() {
            return upFounderInfos;
        }

        public void setUpFounderInfos(List<UpFounderInfo> upFounderInfos) {
            this.upFounderInfos = upFounderInfos;
        }

        public int getCcContactStatus() {
            return ccContactStatus;
        }

        public void setCcContactStatus(int ccContactStatus) {
            this.ccContactStatus = ccContactStatus;
        }

        public String getLogoLink() {
            return logoLink;
        }

        public void setLogoLink(String logoLink) {
            this.logoLink = logoLink;
        }

        public String getFoundDate() {
            return foundDate;
        }

        public void setFoundDate(String foundDate) {
            this.foundDate = foundDate;
        }

        public String getFundingStatus() {
            return fundingStatus;
        }

        public void setFundingStatus(String fundingStatus) {
            this.fundingStatus = fundingStatus;
        }

        public String getFromSrc() {
            return fromSrc;
        }

        public void setFromSrc(String fromSrc) {
            this.fromSrc = fromSrc;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public float getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getCountDynamics() {
            return countDynamics;
        }

        public void setCountDynamics(int countDynamics) {
            this.countDynamics = countDynamics;
        }

        public String getDynamicsUrl() {
            return dynamicsUrl;
        }

        public void setDynamicsUrl(String dynamicsUrl) {
            this.dynamicsUrl = dynamicsUrl;
        }
    }

    /**
     * The JSON keys position and summary are stored in roleInfo and detailInfo. Renaming these
     * fields leaves parsing unchanged, but editing the annotation values breaks it.
     */
    public class UpFounderInfo implements Serializable{
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("position")
        private String roleInfo;
        @Expose
        @SerializedName("summary")
        private String detailInfo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoleInfo() {
            return roleInfo;
        }

        public void setRoleInfo(String roleInfo) {
            this.roleInfo = roleInfo;
        }

        public String getDetailInfo() {
            return detailInfo;
        }

        public void setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
        }
    }

    /**
     * Reads only recText and updateTime, two keys that UpBasicInfo also maps. ProjectUpDetail's
     * upEditorRec field is typed UpBasicInfo rather than this class.
     */
    public class UpEditorRec implements Serializable {
        @Expose
        @SerializedName("recText")
        private String recText;
        @Expose
        @SerializedName("updateTime")
        private String updateTime;

        public String getRecText() {
            return recText;
        }

        public void setRecText(String recText) {
            this.recText = recText;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Element type of UpFriendBasicInfo's tradeEndorsements list. All four fields are strings,
     * including sourceType, so no value is parsed as a number here.
     */
    public class ItemTradeEndorsement implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("publishDate")
        private String publishDate;
        @Expose
        @SerializedName("source")
        private String source;
        @Expose
        @SerializedName("sourceType")
        private String sourceType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPublishDate() {
            return publishDate;
        }

        public void setPublishDate(String publishDate) {
            this.publishDate = publishDate;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }
    }

    /**
     * Element type of the outer upNews list, which Gson matches by field name. friendUpType is a
     * primitive int and reads as 0 when its key is missing, while the ids stay as strings.
     */
    public class UpNews implements Serializable{
        @Expose
        @SerializedName("friendUpType")
        private int friendUpType;
        @Expose
        @SerializedName("friendUpId")
        private String friendUpId;
        @Expose
        @SerializedName("friendNewsId")
        private String friendNewsId;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("link")
        private String link;
        @Expose
        @SerializedName("logo")
        private String logo;
        @Expose
        @SerializedName("publishTime")
        private String publishTime;
        @Expose
        @SerializedName("source")
        private String source;

        public int getFriendUpType() {
            return friendUpType;
        }

        public void setFriendUpType(int friendUpType) {
            this.friendUpType = friendUpType;
        }

        public String getFriendUpId() {
            return friendUpId;
        }

        public void setFriendUpId(String friendUpId) {
            this.friendUpId = friendUpId;
        }

        public String getFriendNewsId() {
            return friendNewsId;
        }

        public void setFriendNewsId(String friendNewsId) {
            this.friendNewsId = friendNewsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    public class UpFriendBasicInfo implements Serializable{
        @Expose
        @SerializedName("companyName")
        private String companyName;
        @Expose
        @SerializedName("friendUpTypeTxt")
        private String friendUpTypeTxt;
        @Expose
        @SerializedName("labelArr")
        private List<String> labelArr;
        @Expose
        @SerializedName("abstract")
        private String abstractInfo;
        @Expose
        @SerializedName("legalPerson")
        private String legalPerson;
        @Expose
        @SerializedName("foundDate")
        private String foundDate;
        @Expose
        @SerializedName("homepage")
        private String homepage;
        /**
         * The JSON key is singular (tradeEndorsement) while the field is plural. Renaming the key
         * breaks parsing even if the field name stays.
         */
        @Expose
        @SerializedName("tradeEndorsement")
        private List<ItemTradeEndorsement> tradeEndorsements;

        @Expose
        @SerializedName("friendUpId")
        private String friendUpId;

        public String getFoundDate() {
            return foundDate;
        }

        public void setFoundDate(String foundDate) {
            this.foundDate = foundDate;
        }

        public List<ItemTradeEndorsement> getTradeEndorsements() {
            return tradeEndorsements;
        }

        public void setTradeEndorsements(List<ItemTradeEndorsement> tradeEndorsements) {
            this.tradeEndorsements = tradeEndorsements;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getFriendUpTypeTxt() {
            return friendUpTypeTxt;
        }

        public void setFriendUpTypeTxt(String friendUpTypeTxt) {
            this.friendUpTypeTxt = friendUpTypeTxt;
        }

        public List<String> getLabelArr() {
            return labelArr;
        }

        public void setLabelArr(List<String> labelArr) {
            this.labelArr = labelArr;
        }

        public String getAbstractInfo() {
            return abstractInfo;
        }

        public void setAbstractInfo(String abstractInfo) {
            this.abstractInfo = abstractInfo;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public String getFriendUpId() {
            return friendUpId;
        }

        public void setFriendUpId(String friendUpId) {
            this.friendUpId = friendUpId;
        }
    }

    /**
     * The only static nested class in this file. Its instances need no enclosing ProjectUpDetail
     * and can be built as new ProjectUpDetail.UpJobs(), so serializing one writes no outer object.
     */
    public static class UpJobs implements Serializable{
        @Expose
        @SerializedName("friendJobId")
        private int friendJobId;
        @Expose
        @SerializedName("friendJobName")
        private String friendJobName;
        @Expose
        @SerializedName("jobBeginTime")
        private String jobBeginTime;
        @Expose
        @SerializedName("jobEndTime")
        private String jobEndTime;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("field")
        private String field;
        @Expose
        @SerializedName("education")
        private String education;

        public int getFriendJobId() {
            return friendJobId;
        }

        public void setFriendJobId(int friendJobId) {
            this.friendJobId = friendJobId;
        }

        public String getFriendJobName() {
            return friendJobName;
        }

        public void setFriendJobName(String friendJobName) {
            this.friendJobName = friendJobName;
        }

        public String getJobBeginTime() {
            return jobBeginTime;
        }

        public void setJobBeginTime(String jobBeginTime) {
            this.jobBeginTime = jobBeginTime;
        }

        public String getJobEndTime() {
            return jobEndTime;
        }

        public void setJobEndTime(String jobEndTime) {
            this.jobEndTime = jobEndTime;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getField() {
            return field;
        }

        public void setField(String field) {
            this.field = field;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }
    }
    /**
     * No field of ProjectUpDetail has this type. Its team list is read from the lower-case key
     * teaminfo, and because Gson matches names exactly, this class does not pick up the outer
     * upTeamInfo key.
     */
    public class TeamDetailInfo implements Serializable{

        @Expose
        @SerializedName("teaminfo")
        private List<UpTeamInfo> upTeamInfo;
        @Expose
        @SerializedName("jobs")
        private List<UpJobs> upJobs;

        public List<UpTeamInfo> getUpTeamInfo() {
            return upTeamInfo;
        }

        public void setUpTeamInfo(List<UpTeamInfo> upTeamInfo) {
            this.upTeamInfo = upTeamInfo;
        }

        public List<UpJobs> getUpJobs() {
            return upJobs;
        }

        public void setUpJobs(List<UpJobs> upJobs) {
            this.upJobs = upJobs;
        }
    }
    /**
     * Maps the same name, position and summary keys as UpFounderInfo, plus photo, but keeps the
     * Java field names equal to the keys.
     */
    public class UpTeamInfo implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("photo")
        private String photo;

        @Expose
        @SerializedName("position")
        private String position;
        @Expose
        @SerializedName("summary")
        private String summary;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }

    /**
     * Element type of the outer upProductInfo list. The data list stays null when its key is
     * absent.
     */
    public class UpProjectInfo implements Serializable{
        @Expose
        @SerializedName("detailType")
        private String detailType;
        @Expose
        @SerializedName("detailText")
        private String detailText;
        @Expose
        @SerializedName("data")
        private List<ProjectInfoItem> data;

        public String getDetailType() {
            return detailType;
        }

        public void setDetailType(String detailType) {
            this.detailType = detailType;
        }

        public String getDetailText() {
            return detailText;
        }

        public void setDetailText(String detailText) {
            this.detailText = detailText;
        }

        public List<ProjectInfoItem> getData() {
            return data;
        }

        public void setData(List<ProjectInfoItem> data) {
            this.data = data;
        }

        /**
         * An inner class nested two levels deep, so an instance needs an UpProjectInfo, which in
         * turn needs a ProjectUpDetail. By hand that is outer.new UpProjectInfo() followed by
         * group.new ProjectInfoItem().
         */
        public class ProjectInfoItem implements Serializable {
            @Expose
            @SerializedName("productName")
            private String productName;
            @Expose
            @SerializedName("productLink")
            private String productLink;
            @Expose
            @SerializedName("trendLink")
            private String trendLink;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductLink() {
                return productLink;
            }

            public void setProductLink(String productLink) {
                this.productLink = productLink;
            }

            public String getTrendLink() {
                return trendLink;
            }

            public void setTrendLink(String trendLink) {
                this.trendLink = trendLink;
            }
        }

    }

    /**
     * All six fields are strings, so stage, funding time and rawInvestment keep whatever text the
     * response sends, and nothing here parses amounts or dates.
     */
    public class UpFinanceHistory implements Serializable{
        @Expose
        @SerializedName("stage")
        private String stage;
        @Expose
        @SerializedName("friendFundingTime")
        private String friendFundingTime;
        @Expose
        @SerializedName("rawInvestment")
        private String rawInvestment;
        @Expose
        @SerializedName("investors")
        private String investors;
        @Expose
        @SerializedName("sourceNewsName")
        private String sourceNewsName;
        @Expose
        @SerializedName("sourceNewsUrl")
        private String sourceNewsUrl;

        public String getStage() {
            return stage;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }

        public String getFriendFundingTime() {
            return friendFundingTime;
        }

        public void setFriendFundingTime(String friendFundingTime) {
            this.friendFundingTime = friendFundingTime;
        }

        public String getRawInvestment() {
            return rawInvestment;
        }

        public void setRawInvestment(String rawInvestment) {
            this.rawInvestment = rawInvestment;
        }

        public String getInvestors() {
            return investors;
        }

        public void setInvestors(String investors) {
            this.investors = investors;
        }

        public String getSourceNewsName() {
            return sourceNewsName;
        }

        public void setSourceNewsName(String sourceNewsName) {
            this.sourceNewsName = sourceNewsName;
        }

        /**
         * Of this class's getters, only this one replaces null: a missing sourceNewsUrl becomes
         * the empty string and is stored. The other five getters can still return null.
         */
        public String getSourceNewsUrl() {
            if(sourceNewsUrl == null) sourceNewsUrl = "";
            return sourceNewsUrl;
        }

        public void setSourceNewsUrl(String sourceNewsUrl) {
            this.sourceNewsUrl = sourceNewsUrl;
        }
    }

    public class FootItem implements Serializable{
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("value")
        private String value;
        /**
         * The key data is read as a nested object. If the response sends it as a string or an
         * array instead, Gson cannot map it to Data and parsing fails.
         */
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Holds only the action string of a FootItem. The class name Data is not qualified, so code
     * outside this file refers to it as ProjectUpDetail.Data.
     */
    public class Data implements Serializable {
        @Expose
        @SerializedName("action")
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
