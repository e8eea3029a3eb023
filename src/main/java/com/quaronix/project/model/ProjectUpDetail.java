/*
 * Holds a project's detail data as parsed from JSON: Gson's @SerializedName binds each JSON key to
 * a field, and @Expose marks the fields Gson handles when it is built to honor that annotation.
 * The top-level object owns lists of product-info groups, financing history, team members, news
 * and competitors, plus one editor-recommendation record and one friend record; UpBasicInfo in
 * turn nests footer items, founders and its own financing list. Most nested types are non-static
 * inner classes implementing Serializable, so each holds a hidden reference to an enclosing
 * ProjectUpDetail that Java serialization writes along with it. UpJobs and UpMap are static, and
 * UpMap travels through Android Parcels with a field order its constructor must mirror. Besides
 * UpMap's parcel code, the only logic sits in getters that turn a null string into "" or an int
 * flag into a boolean; every other accessor stores or returns a field as is.
 */
package com.quaronix.project.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情
 */
public class ProjectUpDetail implements Serializable {


    /**
     * 项目ID
     */
    @Expose
    @SerializedName(value = "projectId")
    private String projectId;

    /**
     * 产品信息模型
     */
    public class UpProjectInfo implements Serializable {

        /**
         * One element of UpProjectInfo's "data" list, carrying a product name and two link
         * strings. It is nested two levels deep, so an instance refers to an UpProjectInfo, which
         * in turn refers to a ProjectUpDetail.
         */
        public class ProjectInfoItem implements Serializable{

            /**
             * 产品名称
             */
            @Expose
            @SerializedName(value = "productName")
            private String productName;

            /**
             * 产品链接
             */
            @Expose
            @SerializedName(value = "productLink")
            private String productLink;

            /**
             * 动态链接
             */
            @Expose
            @SerializedName(value = "trendLink")
            private String trendLink;

            /**
             * Like every plain getter here, this returns the field unchanged, so it gives null
             * when the JSON had no "productName" key; callers must handle null themselves.
             */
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


        // text
        @Expose
        @SerializedName(value = "detailText")
        private String detailText;

        // link
        @Expose
        @SerializedName(value = "detailType")
        private String detailType;

        /**
         * The element list of this product-info group. When the JSON lacks "data" the field stays
         * null rather than becoming an empty list, so loops over getData() need a null check
         * first.
         */
        @Expose
        @SerializedName(value = "data")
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

        /**
         * Returns the stored list object itself, so adding or removing entries through the result
         * changes this model directly.
         */
        public List<ProjectInfoItem> getData() {
            return data;
        }

        /**
         * Keeps the caller's list reference without copying it, so later changes the caller makes
         * to that list show up here.
         */
        public void setData(List<ProjectInfoItem> data) {
            this.data = data;
        }
    }



    /**
     * 产品信息list
     */
    @Expose
    @SerializedName(value = "upProductInfo")
    private List<UpProjectInfo> upProductInfo;


    /**
     * 融资历史list
     */
    @Expose
    @SerializedName(value = "upFinanceHistory")
    private List<UpFinanceHistory> upFinanceHistory;

    /**
     * 融资历史model
     */

    public class UpFinanceHistory implements Serializable {

        /**
         * 投资stage
         */
        @Expose
        @SerializedName(value = "stage")
        private String stage;


        /**
         * 投资时间
         */
        @Expose
        @SerializedName(value = "friendFundingTime")
        private String friendFundingTime;

        /**
         * 投资金额
         */
        @Expose
        @SerializedName(value = "rawInvestment")
        private String rawInvestment;

        /**
         * 投资机构
         */
        @Expose
        @SerializedName(value = "investors")
        private String investors;

        /**
         * 源新闻名称
         */
        @Expose
        @SerializedName(value = "sourceNewsName")
        private String sourceNewsName;

        /**
         * 源新闻url
         */
        @Expose
        @SerializedName(value = "sourceNewsUrl")
        private String sourceNewsUrl;

        /**
         * All financing fields are kept as the raw strings from the JSON; nothing here parses the
         * stage, the time or the amount, so any formatting or arithmetic falls to the caller.
         */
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
         * Replaces a missing URL with "" and writes that back into the field, so the getter never
         * returns null. Example: JSON without "sourceNewsUrl" leaves the field null; the first
         * call stores "" and returns it, and any later serialization of this object then carries
         * "" instead of null.
         */
        public String getSourceNewsUrl() {
            if (sourceNewsUrl == null) {
                sourceNewsUrl = "";
            }
            return sourceNewsUrl;
        }

        /**
         * Accepts null as given; the next getSourceNewsUrl() call turns it back into "".
         */
        public void setSourceNewsUrl(String sourceNewsUrl) {
            this.sourceNewsUrl = sourceNewsUrl;
        }
    }


    /**
     * 团队信息list
     */
    @Expose
    @SerializedName(value = "upTeamInfo")
    private List<UpTeamInfo> upTeamInfo;

    /**
     * 团队信息model
     */
    public class UpTeamInfo implements Serializable {

        /**
         * 成员名字
         */
        @Expose
        @SerializedName(value = "name")
        private String name;


        /**
         * 头像
         */
        @Expose
        @SerializedName(value = "photo")
        private String photo;

        /**
         * 职位
         */
        @Expose
        @SerializedName(value = "position")
        private String position;

        /**
         * 描述
         */
        @Expose
        @SerializedName(value = "summary")
        private String summary;


        /**
         * These accessors return raw strings from the JSON. The same UpTeamInfo type fills both
         * the top-level "upTeamInfo" list and TeamDetailInfo's "teaminfo" list, so a change to it
         * affects both payloads.
         */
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
     * 相关新闻list
     */
    private List<UpNews> upNews;

    /**
     * 相关新闻model
     */
    public class UpNews implements Serializable {

        /**
         * 所属朋友的类型
         */
        @Expose
        @SerializedName(value = "friendUpType")
        private int friendUpType;

        /**
         * 所属朋友的ID
         */
        @Expose
        @SerializedName(value = "friendUpId")
        private String friendUpId;

        /**
         * 新闻ID
         */
        @Expose
        @SerializedName(value = "friendNewsId")
        private String friendNewsId;

        /**
         * 新闻标题
         */
        @Expose
        @SerializedName(value = "title")
        private String title;

        /**
         * 链接
         */
        @Expose
        @SerializedName(value = "link")
        private String link;

        /**
         * 图标
         */
        @Expose
        @SerializedName(value = "logo")
        private String logo;

        /**
         * 发表时间
         */
        @Expose
        @SerializedName(value = "publishTime")
        private String publishTime;

        /**
         * 来源
         */
        @Expose
        @SerializedName(value = "source")
        private String source;


        /**
         * An int field defaults to 0 when "friendUpType" is absent, so a missing key cannot be
         * told apart from an explicit 0.
         */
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


    /**
     * 竞品列表
     */
    private List<UpBasicInfo> upCompetitors;

    /**
     * The largest record in the model: it fills the single "upEditorRec" object and every entry of
     * the competitor list. It mixes display text, int status codes, boolean flags and three nested
     * lists (footer items, founders, financing rounds), each of which stays null when its key is
     * missing.
     */
    public class UpBasicInfo implements Serializable {

        /**
         * 公司名字
         */
        @Expose
        @SerializedName(value = "companyName")
        private String companyName;

        /**
         * 产品宣言
         */
        @Expose
        @SerializedName(value = "recText")
        private String recText;

        /**
         * 所在城市
         */
        @Expose
        @SerializedName(value = "cityName")
        private String cityName;

        /**
         * 产品类型
         */
        @Expose
        @SerializedName(value = "upCatgyParentName")
        private String upCatgyParentName;

        /**
         * Sits next to upCatgyParentName and is read from its own JSON key; nothing here links the
         * two values.
         */
        @Expose
        @SerializedName(value = "upCatgyName")
        private String upCatgyName;

        /**
         * 图标链接
         */
        @Expose
        @SerializedName(value = "logoLink")
        private String logoLink;

        /**
         * 项目简介
         */
        @Expose
        @SerializedName(value = "abstract")
        private String abstractInfo;

        /**
         * footer
         */
        @Expose
        @SerializedName(value = "footer")
        private List<FootItem> footItems;

        /**
         * 成立时间
         */
        @Expose
        @SerializedName(value = "foundDate")
        private String foundDate;

        /**
         * 相关公众号
         */
        @Expose
        @SerializedName(value = "wxPub")
        private String wxPub;

        /**
         * 相关网址
         */
        @Expose
        @SerializedName(value = "homepage")
        private String homepage;

        /**
         * 融资状态
         */
        @Expose
        @SerializedName(value = "fundingStatus")
        private String fundingStatus;

        /**
         * 融资阶段
         */
        @Expose
        @SerializedName(value = "stage")
        private String stage;

        /**
         * 源
         */
        @Expose
        @SerializedName(value = "fromSrc")
        private String fromSrc;

        /**
         * 更新时间
         */
        @Expose
        @SerializedName(value = "updateTime")
        private String updateTime;

        /**
         * A separate key from "abstract" (abstractInfo); the two are stored independently and
         * neither is derived from the other.
         */
        @Expose
        @SerializedName(value = "shortAbstract")
        private String shortAbstract;

        @Expose
        @SerializedName(value = "bgInfo")
        private String bgInfo;

        /**
         * Founder entries whose JSON keys "position" and "summary" land in UpFounderInfo's
         * roleInfo and detailInfo fields.
         */
        @Expose
        @SerializedName(value = "upFounderInfos")
        private List<UpFounderInfo> upFounderInfos;
        /**
         * 团队信息
         */
        @Expose
        @SerializedName(value = "teamInfo")
        private String teamInfo;

        /**
         * 点评信息
         */
        @Expose
        @SerializedName(value = "upComment")
        private String upComment;

        /**
         * oparation 分数
         */
        @Expose
        @SerializedName(value = "score")
        private float score;

        /**
         * Read through getProjectName(), which replaces null with "" and stores that result.
         */
        @Expose
        @SerializedName(value = "projectName")
        private String projectName;

        /**
         * Read through getOutId(), which replaces null with "" in the same way as
         * getProjectName().
         */
        @Expose
        @SerializedName(value = "outId")
        private String outId;


        /**
         * 动态条数
         */
        @Expose
        @SerializedName(value = "countDynamics")
        private int countDynamics;

        /**
         * 动态链接
         */
        @Expose
        @SerializedName(value = "dynamicsUrl")
        private String dynamicsUrl;


        /**
         * An int id that defaults to 0 when the JSON omits it.
         */
        @Expose
        @SerializedName(value = "ccId")
        private int ccId;

        /**
         * Declared above its field; Java lets members appear in any order, so this returns
         * favorStatus exactly as Gson set it, or 0 when the key was absent.
         */
        public int getFavorStatus() {
            return favorStatus;
        }

        public void setFavorStatus(int favorStatus) {
            this.favorStatus = favorStatus;
        }

        /**
         * 收藏状态状态收藏与否
         */
        @Expose
        @SerializedName(value = "favorStatus")
        private int favorStatus;

        /**
         * 会面状态
         */
        @Expose
        @SerializedName(value = "meetingStatus")
        private int meetingStatus;

        /**
         * 推荐联系状态
         */
        @Expose
        @SerializedName(value = "ccContactStatus")
        private int ccContactStatus;

        /**
         * 推进阶段
         */
        @Expose
        @SerializedName(value = "financing")
        private int financing;

        /**
         * 是否显示财务报告
         */
        @Expose
        @SerializedName(value = "isShowFinancialReport")
        private int isShowFinancialReport;

        /**
         * 简版用户标记
         */
        @Expose
        @SerializedName(value = "isYouxuanSimpleUser")
        private boolean isYouxuanSimpleUser;

        /**
         * 是否可跳转到优选界面
         */
        @Expose
        @SerializedName(value = "couldGotoYouxuan")
        private boolean couldGotoYouxuan;

        /**
         * 当日是否可以快速推荐
         */
        @Expose
        @SerializedName(value = "canCcByToday")
        private boolean canCcByToday;

        /**
         * 群ID
         */
        @Expose
        @SerializedName(value = "onlineYouxuanId")
        private int onlineYouxuanId;

        /**
         * 快速推荐
         */
        @Expose
        @SerializedName(value = "quickCc")
        private boolean quickCc;

        /**
         * qrType
         */
        @Expose
        @SerializedName(value = "qrType")
        private int qrType;


        /**
         * 融资列表
         */
        @Expose
        @SerializedName(value = "funding")
        private List<UpFinanceHistory> upFinanceHistories;

        public boolean isQuickCc() {
            return quickCc;
        }

        public void setQuickCc(boolean quickCc) {
            this.quickCc = quickCc;
        }

        /**
         * Turns the stored int into a boolean by comparing with zero: 0 gives false, and any other
         * value, for example 1, 2 or -1, gives true.
         */
        public boolean getIsShowFinancialReport() {
            return isShowFinancialReport != 0;
        }

        /**
         * Stores the raw int rather than a boolean. For example, setIsShowFinancialReport(5)
         * followed by getIsShowFinancialReport() yields true.
         */
        public void setIsShowFinancialReport(int isShowFinancialReport) {
            this.isShowFinancialReport = isShowFinancialReport;
        }

        public int getOnlineYouxuanId() {
            return onlineYouxuanId;
        }

        public void setOnlineYouxuanId(int onlineYouxuanId) {
            this.onlineYouxuanId = onlineYouxuanId;
        }

        /**
         * Filled from the JSON key "funding", not "upFinanceHistory", yet it holds the same
         * UpFinanceHistory element type as the top-level financing list.
         */
        public List<UpFinanceHistory> getUpFinanceHistories() {
            return upFinanceHistories;
        }

        public void setUpFinanceHistories(List<UpFinanceHistory> upFinanceHistories) {
            this.upFinanceHistories = upFinanceHistories;
        }

        public List<FootItem> getFootItems() {
            return footItems;
        }

        public void setFootItems(List<FootItem> footItems) {
            this.footItems = footItems;
        }

        public int getFinancing() {
            return financing;
        }

        public void setFinancing(int financing) {
            this.financing = financing;
        }

        public boolean isYouxuanSimpleUser() {
            return isYouxuanSimpleUser;
        }

        public void setYouxuanSimpleUser(boolean youxuanSimpleUser) {
            isYouxuanSimpleUser = youxuanSimpleUser;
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
         * Never returns null: a missing project name becomes "" and is written back into the
         * field, so the object itself changes on the first read.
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
         * Same null-to-"" pattern as getProjectName(): the first read of a missing id stores "" in
         * the field, and later reads return that stored value.
         */
        public String getOutId() {
            if(outId == null){
                outId = "";
            }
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

        public int getCcId() {
            return ccId;
        }

        public void setCcId(int ccId) {
            this.ccId = ccId;
        }
    }


    /**
     * 底部条目
     */
    public class FootItem implements Serializable{

        /**
         * Both the type and value of a footer entry are free strings; nothing here restricts which
         * values may appear.
         */
        @Expose
        @SerializedName(value = "type")
        private String type;

        @Expose
        @SerializedName(value = "value")
        private String value;

        /**
         * Nested object under the "data" key; stays null when the footer entry has no such object.
         */
        @Expose
        @SerializedName(value = "data")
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
     * A wrapper around a single "action" string. In the shown code it is referenced only as
     * FootItem's data field.
     */
    public class Data implements Serializable {

        @Expose
        @SerializedName(value = "action")
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }




    /**
     * 创始人信息
     */
    public class UpFounderInfo implements Serializable {

        /**
         * 名字
         */
        @Expose
        @SerializedName(value = "name")
        private String name;

        /**
         * 职位
         */
        @Expose
        @SerializedName(value = "position")
        private String roleInfo;


        /**
         * 描述
         */
        @Expose
        @SerializedName(value = "summary")
        private String detailInfo;


        /**
         * Founder fields come from JSON keys that differ from their Java names, so a search for
         * "roleInfo" in a payload finds nothing.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the value parsed from the JSON key "position".
         */
        public String getRoleInfo() {
            return roleInfo;
        }

        public void setRoleInfo(String roleInfo) {
            this.roleInfo = roleInfo;
        }

        /**
         * Returns the value parsed from the JSON key "summary".
         */
        public String getDetailInfo() {
            return detailInfo;
        }

        public void setDetailInfo(String detailInfo) {
            this.detailInfo = detailInfo;
        }

    }


    /**
     * friend详情
     */

    public class UpFriendBasicInfo implements Serializable {

        /**
         * 朋友ID
         */
        @Expose
        @SerializedName(value = "friendUpId")
        private String friendUpId;


        /**
         * 朋友类型
         */
        @Expose
        @SerializedName(value = "friendUpTypeTxt")
        private String friendUpTypeTxt;

        /**
         * 公司名字
         */
        @Expose
        @SerializedName(value = "companyName")
        private String companyName;

        /**
         * 法人
         */
        @Expose
        @SerializedName(value = "legalPerson")
        private String legalPerson;


        /**
         * 地址链接
         */
        @Expose
        @SerializedName(value = "homepage")
        private String homepage;


        /**
         * 标签列表
         */
        @Expose
        @SerializedName(value = "labelArr")
        private List<String> labelArr;

        /**
         * 简介
         */
        @Expose
        @SerializedName(value = "abstract")
        private String abstractInfo;


        /**
         * 相关交易背书
         */
        @Expose
        @SerializedName(value = "tradeEndorsement")
        private List<ItemTradeEndorsement> tradeEndorsements;


        /**
         * 成立日期
         */

        @Expose
        @SerializedName(value = "foundDate")
        private String foundDate;


        /**
         * Friend record fields hold raw strings and lists exactly as parsed; the founding date is
         * not converted to a date type.
         */
        public String getFoundDate() {
            return foundDate;
        }

        public void setFoundDate(String foundDate) {
            this.foundDate = foundDate;
        }

        /**
         * Filled from the singular JSON key "tradeEndorsement"; returns the stored list itself, or
         * null if the key was missing.
         */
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

        /**
         * Returns the live label list, so callers that edit it also change this record.
         */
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
     * One entry of UpFriendBasicInfo's endorsement list, with title, date, source and a source
     * type, all kept as strings. sourceType is declared after the getters, which Gson and Java
     * both accept.
     */
    public class ItemTradeEndorsement implements Serializable {

        /**
         * 交易背书标题
         */
        @Expose
        @SerializedName(value = "title")
        private String title;

        /**
         * 交易时间
         */
        @Expose
        @SerializedName(value = "publishDate")
        private String publishDate;

        /**
         * 发布来源
         */
        @Expose
        @SerializedName(value = "source")
        private String source;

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

        /**
         * 交易背书类型
         */
        @Expose
        @SerializedName(value = "sourceType")
        private String sourceType;


        /**
         * Returns the raw "sourceType" string; nothing here checks it against a fixed set of
         * values.
         */
        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

    }

    /**
     * 团队及招聘详情信息
     */

    public class TeamDetailInfo implements Serializable {

        /**
         * 团队信息
         */
        @Expose
        @SerializedName(value = "teaminfo")
        private List<UpTeamInfo> upTeamInfo;

        /**
         * 招聘职责信息
         */
        @Expose
        @SerializedName(value = "jobs")
        private List<UpJobs> upJobs;

        /**
         * TeamDetailInfo reads the lowercase key "teaminfo", unlike the top-level "upTeamInfo"
         * key, and ProjectUpDetail has no field of this type, so it is filled from a separate
         * payload.
         */
        public List<UpTeamInfo> getUpTeamInfo() {
            return upTeamInfo;
        }

        public void setUpTeamInfo(List<UpTeamInfo> upTeamInfo) {
            this.upTeamInfo = upTeamInfo;
        }

        /**
         * Returns the live jobs list, or null when "jobs" was absent.
         */
        public List<UpJobs> getUpJobs() {
            return upJobs;
        }

        public void setUpJobs(List<UpJobs> upJobs) {
            this.upJobs = upJobs;
        }
    }


    /**
     * Declared static, so unlike the inner classes it carries no reference to a ProjectUpDetail
     * and can be created on its own.
     */
    public static class UpJobs implements Serializable{

        /**
         * 招聘职位Id
         */
        @Expose
        @SerializedName(value = "friendJobId")
        private int friendJobId;

        /**
         * 招聘职位名称
         */
        @Expose
        @SerializedName(value = "friendJobName")
        private String friendJobName;

        /**
         * 招聘开始时间
         */
        @Expose
        @SerializedName(value = "jobBeginTime")
        private String jobBeginTime;

        /**
         * 招聘结束时间
         */
        @Expose
        @SerializedName(value = "jobEndTime")
        private String jobEndTime;

        /**
         * 开放城市
         */
        @Expose
        @SerializedName(value = "city")
        private String city;

        /**
         * 领域
         */
        @Expose
        @SerializedName(value = "field")
        private String field;

        /**
         * 教育水平
         */
        @Expose
        @SerializedName(value = "education")
        private String education;

        /**
         * Job id is an int; a missing "friendJobId" leaves it at 0.
         */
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
     * 小编推荐点评
     */
    @Expose
    @SerializedName(value = "upEditorRec")
    private UpBasicInfo upEditorRec;



    private UpFriendBasicInfo upFriendBasicInfo;


    public List<UpTeamInfo> getUpTeamInfo() {
        return upTeamInfo;
    }

    public void setUpTeamInfo(List<UpTeamInfo> upTeamInfo) {
        this.upTeamInfo = upTeamInfo;
    }

    /**
     * The editor-recommendation record reuses UpBasicInfo, so every accessor and null-to-"" getter
     * of that type applies to it too.
     */
    public UpBasicInfo getUpEditorRec() {
        return upEditorRec;
    }

    public void setUpEditorRec(UpBasicInfo upEditorRec) {
        this.upEditorRec = upEditorRec;
    }

    /**
     * Each competitor is a full UpBasicInfo; the list is returned as stored and may be null.
     */
    public List<UpBasicInfo> getUpCompetitors() {
        return upCompetitors;
    }

    public void setUpCompetitors(List<UpBasicInfo> upCompetitors) {
        this.upCompetitors = upCompetitors;
    }

    /**
     * Returns the stored news list, or null if it was never filled.
     */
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

    /**
     * Returns the project id string exactly as parsed.
     */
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



    /**
     * 来源类型
     */
    @Expose
    @SerializedName(value = "upSourceType")
    private int upSourceType;

    /**
     * An int source type that defaults to 0 when "upSourceType" is absent.
     */
    public int getUpSourceType() {
        return upSourceType;
    }

    public void setUpSourceType(int upSourceType) {
        this.upSourceType = upSourceType;
    }

    /**
     * 标签集合
     */
    public static class UpMap implements Parcelable{

        /**
         * Android locates a Parcelable's static field named CREATOR to rebuild instances, so it
         * must stay public, static and under this exact name. createFromParcel passes the Parcel
         * to the constructor, which is the only one the class declares.
         */
        public static final Creator<UpMap> CREATOR = new Creator<UpMap>() {
            @Override
            public UpMap createFromParcel(Parcel in) {
                return new UpMap(in);
            }

            @Override
            public UpMap[] newArray(int size) {
                // Allocates an array of the requested size whose slots all start as null; the
                // caller fills them.
                return new UpMap[size];
            }
        };

        /**
         * tagId
         */
        private int tagId;

        /**
         * tag name
         */
        private String tagName;

        /**
         * 标签等级
         */
        private int level;

        /**
         * count
         */
        private int upCount;

        /**
         * count desc
         */
        private String upCountDesc;

        /**
         * 是否是行业标签
         */
        private boolean isIndustryTag;

        /**
         * Declared above its field; the getter and setter read and write cateOrder directly.
         */
        public int getCateOrder() {
            return cateOrder;
        }

        public void setCateOrder(int cateOrder) {
            this.cateOrder = cateOrder;
        }

        /**
         * 排序标记
         */
        private int cateOrder;

        /**
         * Reads values in exactly the order writeToParcel writes them: int, string, int, int,
         * string, byte, int. Moving, adding or removing a step on only one side shifts every later
         * read onto the wrong value.
         */
        protected UpMap(Parcel in) {
            tagId = in.readInt();
            tagName = in.readString();
            level = in.readInt();
            upCount = in.readInt();
            upCountDesc = in.readString();
            // Any nonzero byte becomes true, matching the 1-or-0 byte written for isIndustryTag.
            isIndustryTag = in.readByte() != 0;
            cateOrder = in.readInt();
        }

        @Override
        public int describeContents() {
            // 0 means the parceled data contains no file descriptors needing special handling.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the contract that the Parcel constructor mirrors, so both
            // lists must change together.
            dest.writeInt(tagId);
            dest.writeString(tagName);
            dest.writeInt(level);
            dest.writeInt(upCount);
            dest.writeString(upCountDesc);
            // The boolean travels as a single byte, 1 for true and 0 for false, and the
            // constructor decodes it by testing for nonzero.
            dest.writeByte((byte) (isIndustryTag ? 1 : 0));
            dest.writeInt(cateOrder);
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getUpCount() {
            return upCount;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }

        public String getUpCountDesc() {
            return upCountDesc;
        }

        public void setUpCountDesc(String upCountDesc) {
            this.upCountDesc = upCountDesc;
        }

        /**
         * Returns the flag restored from the parcel byte, or set through setIsIndustryTag.
         */
        public boolean isIsIndustryTag() {
            return isIndustryTag;
        }

        public void setIsIndustryTag(boolean isIndustryTag) {
            this.isIndustryTag = isIndustryTag;
        }


    }
}
