/*
 * Gson maps the detail reply's project object onto these fields, each bound to the JSON key in its
 * @SerializedName. Nested static classes hold the object and list members: company details, links,
 * team, meetings, privileges, endorsement and recommendations. Three more fields are filled
 * through setters after parsing, and liked and likedCount can also be changed that way; every
 * other value is read-only once parsed. The whole tree implements Serializable, so Java
 * serialization works only if the referenced base model types are serializable too.
 */
package com.quaronix.project.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.VendorInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情: the "project" object of the detail reply. projectInfo, projectInfos (similar projects)
 * and projectUpDetail are not in that object; the screens and ProjectDetailModel set them.
 */
public class ProjectInfoDetail implements Serializable {

    /**
     * When a key is missing from the reply, its field keeps the Java default: null for strings,
     * objects and lists, 0 for ints and false for booleans. No field here has an initializer to
     * fall back on.
     */
    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "abs")
    private String abs;

    /**
     * logo and logoUrl are separate keys that are parsed independently; nothing here derives one
     * from the other.
     */
    @Expose
    @SerializedName(value = "logo")
    private String logo;

    @Expose
    @SerializedName(value = "logoUrl")
    private String logoUrl;

    @Expose
    @SerializedName(value = "city")
    private String city;

    /**
     * financingRound and financingScale are text, so round names and amounts with units arrive
     * exactly as sent.
     */
    @Expose
    @SerializedName(value = "financingRound")
    private String financingRound;

    @Expose
    @SerializedName(value = "financingScale")
    private String financingScale;

    @Expose
    @SerializedName(value = "coInvestInfo")
    private String coInvestInfo;

    /**
     * Gson reads the element type from the generic field declaration, so each element is built as
     * a FrontCategoryInfo rather than a map.
     */
    @Expose
    @SerializedName(value = "frontendCategories")
    private List<FrontCategoryInfo> frontendCategories;

    /**
     * investHighLights and operationData are each kept as one string, exactly as sent.
     */
    @Expose
    @SerializedName(value = "investHighLights")
    private String investHighLights;

    @Expose
    @SerializedName(value = "operationData")
    private String operationData;

    /**
     * The is-flags are ints rather than booleans, so Gson expects numeric JSON values for them; a
     * JSON true or false makes parsing fail, and a missing flag reads as 0.
     */
    @Expose
    @SerializedName(value = "isHot")
    private int isHot;

    @Expose
    @SerializedName(value = "isNew")
    private int isNew;

    @Expose
    @SerializedName(value = "isService")
    private int isService;

    @Expose
    @SerializedName(value = "isElite")
    private int isElite;

    @Expose
    @SerializedName(value = "isSpecial")
    private int isSpecial;

    @Expose
    @SerializedName(value = "isTop")
    private int isTop;

    @Expose
    @SerializedName(value = "isOwn")
    private int isOwn;

    @Expose
    @SerializedName(value = "liked")
    private int liked;

    @Expose
    @SerializedName(value = "likedCount")
    private int likedCount;

    @Expose
    @SerializedName(value = "attach")
    private String attach;

    /**
     * attachSize is an int, so the reply must send a whole number within int range; a fractional
     * or larger value makes Gson fail the parse.
     */
    @Expose
    @SerializedName(value = "attachSize")
    private int attachSize;

    @Expose
    @SerializedName(value = "attachUpdateTime")
    private String attachUpdateTime;

    /**
     * An empty JSON array gives an empty list and a missing key gives null, so callers must handle
     * both cases.
     */
    @Expose
    @SerializedName(value = "availableCity")
    private List<String> availableCity;

    @Expose
    @SerializedName(value = "conferenceCall")
    private String conferenceCall;

    /**
     * hasMeetingInfo, meeting and meetings are three independent keys. Gson does not check that
     * they agree, so one can be set while another is missing.
     */
    @Expose
    @SerializedName(value = "hasMeetingInfo")
    private int hasMeetingInfo;

    @Expose
    @SerializedName(value = "meeting")
    private MeetingInfo meeting;

    @Expose
    @SerializedName(value = "meetings")
    private List<MeetingInfo> meetings;

    /**
     * The consultant name, phone and WeChat id are flat strings on the project object, separate
     * from the agentInfo list below; nothing keeps the two in step.
     */
    @Expose
    @SerializedName(value = "consultantName")
    private String consultantName;

    @Expose
    @SerializedName(value = "consultantPhoneNumber")
    private String consultantPhoneNumber;

    @Expose
    @SerializedName(value = "consultantWeChat")
    private String consultantWeChat;

    @Expose
    @SerializedName(value = "visibleType")
    private String visibleType;

    @Expose
    @SerializedName(value = "visibleText")
    private String visibleText;

    /**
     * visible and hideDetail are booleans, so the reply must send JSON booleans for them; a
     * missing key reads as false.
     */
    @Expose
    @SerializedName(value = "visible")
    private boolean visible;

    @Expose
    @SerializedName(value = "hideDetail")
    private boolean hideDetail;

    @Expose
    @SerializedName(value = "hideReason")
    private String hideReason;

    /**
     * When its key is missing, watermarkText is null rather than an empty string, and so is
     * hideReason.
     */
    @Expose
    @SerializedName(value = "watermarkText")
    private String watermarkText;

    /**
     * onlineStatus and exposeScope are kept as sent; nothing here maps them to named states.
     */
    @Expose
    @SerializedName(value = "onlineStatus")
    private int onlineStatus;

    @Expose
    @SerializedName(value = "exposeScope")
    private String exposeScope;

    /**
     * companyDetails, links, teamInfo, endorseInfo, recInfo and privilegeDataList use the nested
     * classes declared below; vendorInfo, agentInfo and brandInfos use types declared outside this
     * file.
     */
    @Expose
    @SerializedName(value = "companyDetails")
    private List<CompanyDetail> companyDetails;

    @Expose
    @SerializedName(value = "links")
    private List<LinkInfo> links;

    @Expose
    @SerializedName(value = "teamInfo")
    private List<TeamInfo> teamInfo;

    @Expose
    @SerializedName(value = "vendorInfo")
    private VendorInfo vendorInfo;

    /**
     * The entries are ConsultantDetailInfo objects. Because getAgentInfo returns this same list,
     * changing an entry's isFocused in place is seen through this object.
     */
    @Expose
    @SerializedName(value = "agentInfo")
    private List<ConsultantDetailInfo> agentInfo;

    @Expose
    @SerializedName(value = "brandInfos")
    private List<BrandInfo> brandInfos;

    @Expose
    @SerializedName(value = "endorseInfo")
    private EndorseInfo endorseInfo;

    @Expose
    @SerializedName(value = "recInfo")
    private List<RecInfo> recInfo;

    @Expose
    @SerializedName(value = "privilegeDataList")
    private List<PrivilegeData> privilegeDataList;

    private ProjectInfo projectInfo;

    private List<ProjectInfo> projectInfos;

    private ProjectUpDetail projectUpDetail;

    public String getTitle() {
        return title;
    }

    public String getAbs() {
        return abs;
    }

    public String getLogo() {
        return logo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCity() {
        return city;
    }

    public String getFinancingRound() {
        return financingRound;
    }

    public String getFinancingScale() {
        return financingScale;
    }

    public String getCoInvestInfo() {
        return coInvestInfo;
    }

    /**
     * Returns the parsed list itself, not a copy, so a change one caller makes is seen by every
     * other holder of this object.
     */
    public List<FrontCategoryInfo> getFrontendCategories() {
        return frontendCategories;
    }

    public String getInvestHighLights() {
        return investHighLights;
    }

    public String getOperationData() {
        return operationData;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsService() {
        return isService;
    }

    public int getIsElite() {
        return isElite;
    }

    public int getIsSpecial() {
        return isSpecial;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsOwn() {
        return isOwn;
    }

    public int getLiked() {
        return liked;
    }

    /**
     * Changes only the value held in memory; a later parse of a new reply overwrites it.
     */
    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLikedCount() {
        return likedCount;
    }

    /**
     * Nothing ties likedCount to liked, so a caller that changes one must update the other itself.
     */
    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public String getAttach() {
        return attach;
    }

    public int getAttachSize() {
        return attachSize;
    }

    public String getAttachUpdateTime() {
        return attachUpdateTime;
    }

    public List<String> getAvailableCity() {
        return availableCity;
    }

    public String getConferenceCall() {
        return conferenceCall;
    }

    public int getHasMeetingInfo() {
        return hasMeetingInfo;
    }

    public MeetingInfo getMeeting() {
        return meeting;
    }

    public List<MeetingInfo> getMeetings() {
        return meetings;
    }

    public String getConsultantName() {
        return consultantName;
    }

    public String getConsultantPhoneNumber() {
        return consultantPhoneNumber;
    }

    public String getConsultantWeChat() {
        return consultantWeChat;
    }

    public String getVisibleType() {
        return visibleType;
    }

    public String getVisibleText() {
        return visibleText;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHideDetail() {
        return hideDetail;
    }

    public String getHideReason() {
        return hideReason;
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public String getExposeScope() {
        return exposeScope;
    }

    public List<CompanyDetail> getCompanyDetails() {
        return companyDetails;
    }

    public List<LinkInfo> getLinks() {
        return links;
    }

    public List<TeamInfo> getTeamInfo() {
        return teamInfo;
    }

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    public List<ConsultantDetailInfo> getAgentInfo() {
        return agentInfo;
    }

    public List<BrandInfo> getBrandInfos() {
        return brandInfos;
    }

    public EndorseInfo getEndorseInfo() {
        return endorseInfo;
    }

    public List<RecInfo> getRecInfo() {
        return recInfo;
    }

    public List<PrivilegeData> getPrivilegeDataList() {
        return privilegeDataList;
    }

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    /**
     * Stores the reference as given; passing null clears it.
     */
    public void setProjectInfo(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
    }

    public List<ProjectInfo> getProjectInfos() {
        return projectInfos;
    }

    /**
     * Keeps the caller's list without copying it, so later edits to that list show up here as
     * well.
     */
    public void setProjectInfos(List<ProjectInfo> projectInfos) {
        this.projectInfos = projectInfos;
    }

    public ProjectUpDetail getProjectUpDetail() {
        return projectUpDetail;
    }

    public void setProjectUpDetail(ProjectUpDetail projectUpDetail) {
        this.projectUpDetail = projectUpDetail;
    }

    /**
     * Holds the title and content of one company detail block; each is null when its key is
     * missing.
     */
    public static class CompanyDetail implements Serializable {

        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "content")
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * Holds one named link whose type is the raw string from the reply; no value is checked or
     * mapped here.
     */
    public static class LinkInfo implements Serializable {

        @Expose
        @SerializedName(value = "name")
        private String name;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "url")
        private String url;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Holds one team member. infoId is a String, so a numeric id and a text id parse the same way.
     */
    public static class TeamInfo implements Serializable {

        @Expose
        @SerializedName(value = "infoId")
        private String infoId;

        @Expose
        @SerializedName(value = "name")
        private String name;

        @Expose
        @SerializedName(value = "photo")
        private String photo;

        @Expose
        @SerializedName(value = "position")
        private String position;

        @Expose
        @SerializedName(value = "info")
        private String info;

        public String getInfoId() {
            return infoId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPosition() {
            return position;
        }

        public String getInfo() {
            return info;
        }
    }

    /**
     * Holds one meeting. status, type and startTime are raw strings, so parsing the time or
     * checking the status has to happen outside this class.
     */
    public static class MeetingInfo implements Serializable {

        @Expose
        @SerializedName(value = "meetingId")
        private String meetingId;

        @Expose
        @SerializedName(value = "investorId")
        private String investorId;

        @Expose
        @SerializedName(value = "investorName")
        private String investorName;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "status")
        private String status;

        @Expose
        @SerializedName(value = "startTime")
        private String startTime;

        @Expose
        @SerializedName(value = "location")
        private String location;

        @Expose
        @SerializedName(value = "feedbackUrl")
        private String feedbackUrl;

        public String getMeetingId() {
            return meetingId;
        }

        public String getInvestorId() {
            return investorId;
        }

        public String getInvestorName() {
            return investorName;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getLocation() {
            return location;
        }

        public String getFeedbackUrl() {
            return feedbackUrl;
        }
    }

    /**
     * Holds a type and value pair plus a logType; all three are strings taken exactly as sent.
     */
    public static class PrivilegeData implements Serializable {

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "value")
        private String value;

        @Expose
        @SerializedName(value = "logType")
        private String logType;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getLogType() {
            return logType;
        }
    }

    /**
     * The endorsement comes from a JSON object rather than a list, so getEndorseInfo returns null
     * when the reply leaves it out.
     */
    public static class EndorseInfo implements Serializable {

        @Expose
        @SerializedName(value = "agentId")
        private String agentId;

        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "position")
        private String position;

        @Expose
        @SerializedName(value = "avatar")
        private String avatar;

        @Expose
        @SerializedName(value = "comment")
        private String comment;

        public String getAgentId() {
            return agentId;
        }

        public String getTitle() {
            return title;
        }

        public String getPosition() {
            return position;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * Holds one recommendation. objectId is a String, so the reply may send it as a number or as
     * text; type is kept raw.
     */
    public static class RecInfo implements Serializable {

        @Expose
        @SerializedName(value = "objectId")
        private String objectId;

        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "avatar")
        private String avatar;

        @Expose
        @SerializedName(value = "intro")
        private String intro;

        @Expose
        @SerializedName(value = "note")
        private String note;

        public String getObjectId() {
            return objectId;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntro() {
            return intro;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * Groups contacts under one title. The list key is datas, and Gson builds each element as a
     * Contact from the generic type.
     */
    public static class ContactInfo implements Serializable {

        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "datas")
        private List<Contact> datas;

        public String getTitle() {
            return title;
        }

        public List<Contact> getDatas() {
            return datas;
        }
    }

    /**
     * Holds one contact line; its phone, weixin and vendor fields are strings taken as sent, and
     * each is null when its key is missing.
     */
    public static class Contact implements Serializable {

        @Expose
        @SerializedName(value = "name")
        private String name;

        @Expose
        @SerializedName(value = "position")
        private String position;

        @Expose
        @SerializedName(value = "phone")
        private String phone;

        @Expose
        @SerializedName(value = "weixin")
        private String weixin;

        @Expose
        @SerializedName(value = "vendorName")
        private String vendorName;

        @Expose
        @SerializedName(value = "vendorUrl")
        private String vendorUrl;

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getPhone() {
            return phone;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getVendorName() {
            return vendorName;
        }

        public String getVendorUrl() {
            return vendorUrl;
        }
    }
}
