/*
 * Holds one user's profile as a plain data object that Gson can fill from JSON and that Java
 * serialization can write, with each @SerializedName giving the JSON key for its field. Nested
 * sub-objects such as verification states, tab settings, privileges, investment cases, preference
 * choices and follow counts are inner classes of the same shape. Most accessors simply read or
 * write one field. A few add logic: some turn an int flag into a boolean, some list getters stand
 * in an empty list for null, and addCaseInfo builds a CaseInfo and appends it to the cases list.
 * There is no shared state beyond the fields, apart from static status codes meant for comparison
 * with userStatus.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户的信息
 */
public class UserInfo implements Serializable {
    /**
     * Status codes to compare with getUserStatus(); being static, they belong to the class, so
     * neither Gson nor Java serialization reads or writes them with an instance. The Javadoc on
     * userStatus lists 0, 10, -1 and 1, while these constants also define -2 and 3.
     */
    public static int STATUS_NOT_REVIEW = 0;//未提交审核
    public static int STATUS_REVIEWING = 10;//待审核
    public static int STATUS_PASS_REVIEWED = -1;//审核未通过
    public static int STATUS_REVIEWED = 1;//已审核通过
    public static int STATUS_CLOSURE = -2;//账户封禁
    public static int STATUS_VALIDATION=3;
    /**
     * When a key is absent from the JSON, Gson leaves the field at its Java default (0 for int,
     * false for boolean, null for objects), so the plain getters below can return null and callers
     * must check.
     */
    @Expose
    @SerializedName("type")
    private int type;
    /**
     * Read through getPreferSector(), which returns an empty list in place of null.
     */
    @Expose
    @SerializedName("preferSector")
    private List<String> preferSector;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    /**
     * Public as well as wrapped by getUserSig/setUserSig, so direct field access and the accessors
     * read and write the same value.
     */
    @Expose
    @SerializedName("userSig")
    public String userSig;
    @Expose
    @SerializedName("baseVerify")
    private BaseVerify baseVerify;
    @Expose
    @SerializedName("meetingVerify")
    private MeetingVerify meetingVerify;

    public MeetingVerify getMeetingVerify() {
        return meetingVerify;
    }

    public void setMeetingVerify(MeetingVerify meetingVerify) {
        this.meetingVerify = meetingVerify;
    }

    public BaseVerify getBaseVerify() {
        return baseVerify;
    }

    public void setBaseVerify(BaseVerify baseVerify) {
        this.baseVerify = baseVerify;
    }

    public EmailVerify getEmailVerify() {
        return emailVerify;
    }

    public void setEmailVerify(EmailVerify emailVerify) {
        this.emailVerify = emailVerify;
    }

    @Expose
    @SerializedName("emailVerify")
    private EmailVerify emailVerify;
    @Expose
    @SerializedName("accountLevel")
    private int accountLevel;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * Filled from a JSON boolean, unlike the int-coded flags further down that need a getter to
     * become booleans.
     */
    @Expose
    @SerializedName("ccVip")
    private boolean ccVip;

    public int getAccountLevel() {
        return accountLevel;
    }

    public void setAccountLevel(int accountLevel) {
        this.accountLevel = accountLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns false when the key was missing, because that is the boolean default.
     */
    public boolean isCcVip() {
        return ccVip;
    }

    public void setCcVip(boolean ccVip) {
        this.ccVip = ccVip;
    }

    public String getAccountText() {
        return accountText;
    }

    public void setAccountText(String accountText) {
        this.accountText = accountText;
    }

    @Expose
    @SerializedName("accountText")
    private String accountText;
    @Expose
    @SerializedName("tabInfo")
    private TabInfo tabInfo;

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Expose
    @SerializedName("investorLevel")
    private String investorLevel;

    public String getInvestorLevel() {
        return investorLevel;
    }

    public void setInvestorLevel(String investorLevel) {
        this.investorLevel = investorLevel;
    }

    public int getPrivileges() {
        return privileges;
    }

    public void setPrivileges(int privileges) {
        this.privileges = privileges;
    }

    /**
     * JSON key "privileges" holds a single int; it is a separate key from "privilege", the list of
     * Privilege objects below.
     */
    @Expose
    @SerializedName("privileges")
    private int privileges;
    @Expose
    @SerializedName("messageTab")
    private MessageTab messageTab;

    public MessageTab getMessageTab() {
        return messageTab;
    }

    public void setMessageTab(MessageTab messageTab) {
        this.messageTab = messageTab;
    }

    public PreferInfo getPreferInfo() {
        return preferInfo;
    }

    public void setPreferInfo(PreferInfo preferInfo) {
        this.preferInfo = preferInfo;
    }

    @Expose
    @SerializedName("preferInfo")
    private PreferInfo preferInfo;

    public FocusInfo getFocusInfo() {
        return focusInfo;
    }

    public void setFocusInfo(FocusInfo focusInfo) {
        this.focusInfo = focusInfo;
    }

    @Expose
    @SerializedName("focusInfo")
    private FocusInfo focusInfo;

    public VendorTab getVendorTab() {
        return vendorTab;
    }

    public void setVendorTab(VendorTab vendorTab) {
        this.vendorTab = vendorTab;
    }

    @Expose
    @SerializedName("vendorTab")
    private VendorTab vendorTab;


    /**
     * Returned raw as an int; no getter here turns it into a boolean the way isShowColdCall does
     * for its flag.
     */
    @Expose
    @SerializedName("canUseWind")
    private int canUseWind;

    public int getCanUseWind() {
        return canUseWind;
    }

    public void setCanUseWind(int canUseWind) {
        this.canUseWind = canUseWind;
    }

    @Expose
    @SerializedName("rssLabels")
    private String rssLabels;

    public String getRssLabels() {
        return rssLabels;
    }

    public void setRssLabels(String rssLabels) {
        this.rssLabels = rssLabels;
    }

    /**
     * Has a setter only; Gson still reads and writes the "field" key by reflection, whether or not
     * an accessor exists.
     */
    @Expose
    @SerializedName("field")
    private String field;

    public void setField(String field) {
        this.field = field;
    }

    @Expose
    @SerializedName("pushSetting")
    private int pushSetting;

    public int getPushSetting() {
        return pushSetting;
    }

    public void setPushSetting(int pushSetting) {
        this.pushSetting = pushSetting;
    }

    @Expose
    @SerializedName("position")
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Expose
    @SerializedName("phone")
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Null after parsing if the JSON has no "cases" key; addCaseInfo creates the list on first
     * use.
     */
    @Expose
    @SerializedName("cases")
    private List<CaseInfo> cases;

    /**
     * Returns the live list, or null, with no empty-list substitute, unlike getPreferSector and
     * getSubscribeInfo.
     */
    public List<CaseInfo> getCases() {
        return cases;
    }

    public void setCases(List<CaseInfo> cases) {
        this.cases = cases;
    }

    @Expose
    @SerializedName("range")
    private List<String> range;

    public List<String> getRange() {
        return range;
    }

    public void setRange(List<String> range) {
        this.range = range;
    }

    @Expose
    @SerializedName("labels")
    private String labels;

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    @Expose
    @SerializedName("agentUserId")
    private String agentUserId;

    public String getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("weixin")
    private String weixin;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * When preferSector is null this returns a new empty list on every call without storing it, so
     * adding to the result leaves the object unchanged. For example, getPreferSector().add("x")
     * followed by getPreferSector() still gives an empty list. Call setPreferSector to keep a
     * value.
     */
    public List<String> getPreferSector() {
        if (preferSector == null) {
            return new ArrayList<>();
        }
        return preferSector;
    }

    public void setPreferSector(List<String> preferSector) {
        this.preferSector = preferSector;
    }

    @Expose
    @SerializedName("email")
    private String email;

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    @Expose
    @SerializedName("verified")
    private int verified;

    public List<Privilege> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<Privilege> privilege) {
        this.privilege = privilege;
    }

    /**
     * JSON key "privilege" is a list of Privilege entries, each with its own type, name and expiry
     * text.
     */
    @Expose
    @SerializedName("privilege")
    private List<Privilege> privilege;

    @Expose
    @SerializedName("company")
    private String company;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Expose
    @SerializedName("agentUserName")
    private String agentUserName;

    public String getAgentUserName() {
        return agentUserName;
    }

    public void setAgentUserName(String agentUserName) {
        this.agentUserName = agentUserName;
    }

    @Expose
    @SerializedName("preferCity")
    private List<String> preferCity;

    /**
     * Behaves like getPreferSector: a null field yields a fresh, unstored empty list, so changes
     * made to it are not kept.
     */
    public List<String> getPreferCity() {
        if (preferCity == null) {
            return new ArrayList<>();
        }
        return preferCity;
    }

    public void setPreferCity(List<String> preferCity) {
        this.preferCity = preferCity;
    }

    /**
     * 冷拨是否显示
     */
    @Expose
    @SerializedName("isShowColdCall")
    private int isShowColdCall;

    /**
     * True only when the stored int is exactly 1. For example, 1 gives true, while 0, 2 or a
     * missing key (which leaves 0) give false.
     */
    public boolean isShowColdCall() {
        return isShowColdCall == 1;
    }

    /**
     * Takes the raw int rather than a boolean, so callers must pass 1 to make isShowColdCall()
     * return true.
     */
    public void setIsShowColdCall(int isShowColdCall) {
        this.isShowColdCall = isShowColdCall;
    }

    /**
     * 是否显示偏好设置页面
     */
    @Expose
    @SerializedName("fieldPreference")
    private int fieldPreference;

    /**
     * Same rule as isShowColdCall: only a value of exactly 1 counts as shown. The raw value stays
     * available through getFieldPreference().
     */
    public boolean isShowPreferencePage() {
        return fieldPreference == 1;
    }

    public int getFieldPreference() {
        return fieldPreference;
    }

    public void setFieldPreference(int fieldPreference) {
        this.fieldPreference = fieldPreference;
    }

    /**
     * The JSON key is "subscribe" although the field is named subscribeInfo; renaming the field
     * does not change the wire format, but changing the annotation does.
     */
    @Expose
    @SerializedName("subscribe")
    private List<String> subscribeInfo;

    /**
     * Unlike getPreferSector, this stores the empty list it creates. After the first call the
     * field is no longer null, so later serialization writes an empty "subscribe" array instead of
     * leaving the key out, and items added to the returned list are kept.
     */
    public List<String> getSubscribeInfo() {
        if (subscribeInfo == null) {
            subscribeInfo = new ArrayList<>();
        }
        return subscribeInfo;
    }

    public void setSubscribeInfo(List<String> subscribeInfo) {
        this.subscribeInfo = subscribeInfo;
    }

    /**
     * 最新版本信息
     */
    @Expose
    @SerializedName("lastVersion")
    private String lastVersion;

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    /**
     * 是否显示营业执照
     */
    @Expose
    @SerializedName("showLicense")
    private int showLicense;

    /**
     * Returns true only for 1, so any other number, including a missing key, hides the license.
     * The URL is held separately in licenseUrl.
     */
    public boolean isShowLicense() {
        return showLicense == 1;
    }

    public void setShowLicense(int showLicense) {
        this.showLicense = showLicense;
    }

    @Expose
    @SerializedName("licenseUrl")
    private String licenseUrl;

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Kept as received, as text; nothing in this class parses it as a number.
     */
    @Expose
    @SerializedName("profilePercent")
    private String profilePercent;

    public String getProfilePercent() {
        return profilePercent;
    }

    public void setProfilePercent(String profilePercent) {
        this.profilePercent = profilePercent;
    }

    @Expose
    @SerializedName("personInfo")
    private String personInfo;

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    @Expose
    @SerializedName("companyInfo")
    private String companyInfo;

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }

    @Expose
    @SerializedName("city")
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * A text field of its own; nothing in this class ties it to the int flag behind
     * isShowColdCall().
     */
    @Expose
    @SerializedName("showColdCallDesc")
    private String showColdCallDesc;

    public String getShowColdCallDesc() {
        return showColdCallDesc;
    }

    public void setShowColdCallDesc(String showColdCallDesc) {
        this.showColdCallDesc = showColdCallDesc;
    }

    /**
     * 0：未提交审核
     * 10：待审核
     * -1：审核未通过
     * 1：已审核通过
     */
    @Expose
    @SerializedName("userStatus")
    private int userStatus;


    /**
     * Returns the raw code; compare it with the STATUS_ constants, for example STATUS_REVIEWING
     * (10) or STATUS_CLOSURE (-2).
     */
    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * A String under key "meetingCounts", distinct from MeetingVerify's int "meetingCount".
     */
    @Expose
    @SerializedName("meetingCounts")
    private String meetingCounts;

    public String getMeetingCounts() {
        return meetingCounts;
    }

    public void setMeetingCounts(String meetingCounts) {
        this.meetingCounts = meetingCounts;
    }

    /**
     * As a field of a Serializable class, this token is included whenever a UserInfo is written
     * with Java serialization or serialized to JSON.
     */
    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Expose
    @SerializedName("pkey")
    private String pkey;

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    /**
     * 项目ID
     */
    @Expose
    @SerializedName("projectId")
    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /**
     * 是否绑定微信号
     */
    @Expose
    @SerializedName("isBind")
    private boolean isBind;

    /**
     * The JSON key and field are both "isBind", but the accessors are named
     * setIsBindWeChat/isBindWeChat. Renaming them does not affect the JSON mapping, which comes
     * from the annotation.
     */
    public void setIsBindWeChat(boolean isBind) {
        this.isBind = isBind;
    }

    public boolean isBindWeChat() {
        return isBind;
    }

    /**
     * 添加一条案例
     *
     * @param projectName
     * @param time
     * @param round
     * @param fund
     * @param caseId
     */
    public void addCaseInfo(String projectName, String time, String round, String fund, String caseId) {
        // Creates the CaseInfo from inside this instance, so the new inner object is bound to this
        // UserInfo as its enclosing instance. Parameters are copied one to one, with caseId stored
        // under the JSON key "caseId".
        CaseInfo caseInfo = new CaseInfo();
        caseInfo.setCaseID(caseId);
        caseInfo.setFund(fund);
        caseInfo.setProjectName(projectName);
        caseInfo.setRound(round);
        caseInfo.setTime(time);
        // Lazy creation covers a parsed object with no "cases" key, where the list is null.
        if (cases == null) {
            cases = new ArrayList<>();
        }
        // Appends without checking for an existing caseId, so adding the same case twice leaves
        // two entries.
        cases.add(caseInfo);
    }

    /**
     * 案例
     */
    public class CaseInfo implements Serializable {
        /**
         * Field caseID maps to JSON key "caseId"; the difference in case matters only to the Java
         * name, not to the wire format.
         */
        @Expose
        @SerializedName("caseId")
        private String caseID;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }


        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getFund() {
            return fund;
        }

        public void setFund(String fund) {
            this.fund = fund;
        }

        /**
         * Field projectName maps to JSON key "project", so a JSON "projectName" key would not fill
         * it.
         */
        @Expose
        @SerializedName("project")
        private String projectName;

        @Expose
        @SerializedName("time")
        private String time;

        @Expose
        @SerializedName("round")
        private String round;

        @Expose
        @SerializedName("fund")
        private String fund;

        public String getCaseID() {
            return caseID;
        }

        public void setCaseID(String caseID) {
            this.caseID = caseID;
        }
    }

    /**
     * A non-static inner class, like every nested type here, so each instance keeps a reference to
     * its enclosing UserInfo, and Java serialization of a TabInfo also writes that UserInfo.
     */
    public class TabInfo implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("linkUrl")
        private String linkUrl;
        /**
         * Field iconUrl is filled from JSON key "icon".
         */
        @Expose
        @SerializedName("icon")
        private String iconUrl;

        @Expose
        @SerializedName("cornerUrl")
        private String cornerUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getCornerUrl() {
            return cornerUrl;
        }

        public void setCornerUrl(String cornerUrl) {
            this.cornerUrl = cornerUrl;
        }

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        /**
         * Raw int under key "open"; no helper here turns it into a boolean, and the open/close
         * constants are declared inside MessageTab, not here.
         */
        @Expose
        @SerializedName("open")
        private int open;
    }

    /**
     * Uses the same "title", "linkUrl" and "icon" keys as TabInfo but has "tabName" and no
     * "cornerUrl" or "open".
     */
    public class VendorTab implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("linkUrl")
        private String linkUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        @Expose
        @SerializedName("icon")
        private String iconUrl;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        @Expose
        @SerializedName("tabName")
        private String tabName;

    }

    /**
     * 特权
     */
    public class Privilege implements Serializable {
        /**
         * Kept as unparsed text, so any date comparison has to be done by the caller.
         */
        @Expose
        @SerializedName("expireTime")
        private String expireTime;
        /**
         * A String here, while UserInfo's own "type" key is read as an int; the two are separate
         * keys on different objects.
         */
        @Expose
        @SerializedName("type")
        private String type;

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Expose
        @SerializedName("name")
        private String name;
    }

    /**
     * 邮箱验证信息
     */
    public class EmailVerify implements Serializable {
        /**
         * Its "status" is a String, unlike UserInfo.userStatus, which is an int compared with the
         * STATUS_ constants.
         */
        @Expose
        @SerializedName("position")
        private String position;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        @Expose
        @SerializedName("companyEmail")
        private String companyEmail;

        public String getCompanyEmail() {
            return companyEmail;
        }

        public void setCompanyEmail(String companyEmail) {
            this.companyEmail = companyEmail;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Expose
        @SerializedName("name")
        private String name;

        public int getFundId() {
            return fundId;
        }

        public void setFundId(int fundId) {
            this.fundId = fundId;
        }

        /**
         * Read as an int, so a missing key gives 0, and a JSON value that is not a number will
         * fail to parse.
         */
        @Expose
        @SerializedName("fundId")
        private int fundId;

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        @Expose
        @SerializedName("fundName")
        private String fundName;
        @Expose
        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTimeText() {
            return timeText;
        }

        public void setTimeText(String timeText) {
            this.timeText = timeText;
        }

        @Expose
        @SerializedName("timeText")
        private String timeText;
    }

    /**
     * 基本认证信息
     */
    public class BaseVerify implements Serializable {
        /**
         * Holds only a status string under key "status".
         */
        @Expose
        @SerializedName("status")
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * 会议认证信息
     */

    public class MeetingVerify implements Serializable {

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Expose
        @SerializedName("title")
        private String title;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Expose
        @SerializedName("status")
        private String status;

        /**
         * An int under key "meetingCount", distinct from UserInfo's String "meetingCounts".
         */
        public int getMeetingCount() {
            return meetingCount;
        }

        public void setMeetingCount(int meetingCount) {
            this.meetingCount = meetingCount;
        }

        @Expose
        @SerializedName("meetingCount")
        private int meetingCount;
    }

    /**
     * 消息页不同投资人展示不同的页面
     */
    public class MessageTab implements Serializable {

        /**
         * Values to compare with getOpen(): 1 for open, 0 for closed. As static final compile-time
         * constants they are allowed inside this non-static inner class.
         */
        public static final int MESSAGETAB_STATUS_OPEN = 1;
        public static final int MESSAGETAB_STATUS_CLOSE = 0;

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Expose
        @SerializedName("tabName")
        private String tabName;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        @Expose
        @SerializedName("title")
        private String title;

        /**
         * A missing key leaves 0, which equals MESSAGETAB_STATUS_CLOSE.
         */
        @Expose
        @SerializedName("open")
        private int open;

    }

    public class FocusInfo implements Serializable {

        /**
         * Holds two separate counts under distinct keys, "focusNum" and "focusedNum".
         */
        public int getFocusNum() {
            return focusNum;
        }

        public void setFocusNum(int focusNum) {
            this.focusNum = focusNum;
        }

        public int getFocusedNum() {
            return focusedNum;
        }

        public void setFocusedNum(int focusedNum) {
            this.focusedNum = focusedNum;
        }

        @Expose
        @SerializedName("focusNum")
        private int focusNum;

        @Expose
        @SerializedName("focusedNum")
        private int focusedNum;

    }

    /**
     * 确定主营领域 地区 阶段 的模型
     */
    public class PreferInfo implements Serializable {
        //领域
        public String[] getField() {
            // Returns the stored array itself, not a copy, so changing an element changes this
            // object. It is null if the JSON had no "field" key.
            return field;
        }

        public void setField(String[] field) {
            this.field = field;
        }

        //地区
        public String[] getCity() {
            return city;
        }

        public void setCity(String[] city) {
            this.city = city;
        }

        //轮次
        public String[] getRound() {
            return round;
        }

        public void setRound(String[] round) {
            this.round = round;
        }

        public String getMainCurrency() {
            return mainCurrency;
        }

        public void setMainCurrency(String mainCurrency) {
            this.mainCurrency = mainCurrency;
        }

        public String getScaleLower() {
            return scaleLower;
        }

        public void setScaleLower(String scaleLower) {
            this.scaleLower = scaleLower;
        }

        public String getScaleUpper() {
            return scaleUpper;
        }

        public void setScaleUpper(String scaleUpper) {
            this.scaleUpper = scaleUpper;
        }

        /**
         * The C-style declaration String field[] has the same type as String[]; Gson fills it from
         * a JSON array of strings.
         */
        @Expose
        @SerializedName("field")
        private String field[];

        @Expose
        @SerializedName("city")
        private String city[];

        @Expose
        @SerializedName("round")
        private String round[];

        @Expose
        @SerializedName("mainCurrency")
        private String mainCurrency;

        /**
         * Both bounds are kept as strings; nothing here parses them or compares lower with upper.
         */
        @Expose
        @SerializedName("scaleLower")
        private String scaleLower;

        @Expose
        @SerializedName("scaleUpper")
        private String scaleUpper;


    }
}
