/*
 * Holds one news or lead item about a project. Gson fills it from JSON by matching keys to field
 * names, and it is passed between Android components as a Parcelable. The no-arg constructor
 * leaves every field at its Java default, and Gson then sets the fields directly, so each JSON key
 * must equal its field name, except the one renamed to abstractX. writeToParcel and the protected
 * Parcel constructor walk every field in the same fixed order, and CREATOR hands incoming Parcels
 * to that constructor, so those two methods together define the binary layout. toString prints
 * every field for logging.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plain mutable holder with no validation: setters accept null for any reference field, and
 * getters return whatever was last stored or parsed.
 */
public class AtlasNewsBean implements Parcelable {
    private String projectName;//项目名称
    private String stage;//轮次
    private String cityName;//城市名称
    private String upCatgyParentName;//上级类目
    private String upCatgyName;//类目名称
    /**
     * abstract is a reserved word in Java, so the field cannot use that name; this annotation maps
     * the JSON key "abstract" onto abstractX, while the parcel and toString still use abstractX.
     */
    @SerializedName("abstract")
    private String abstractX;
    private String shortAbstract;//摘要
    private String outId;//跳转id
    private String timeFlag;//info时间
    private String logoLink;//图片url
    private String foundDate;//成立时间
    private String fundingStatus;//融资阶段
    /**
     * Kept as an int rather than a boolean and passed through unchanged; nothing in this class
     * gives meaning to its values.
     */
    private int favorStatus;//收藏状态
    private boolean showQr;//是否显示二维码
    private boolean bpIsExist;
    private int qrType;//二维码类型
    private boolean isQrOverLimit;
    private int onlineYouxuanId;//优选跳转id
    private boolean couldGotoYouxuan;//是否跳转已有优选
    private int leadsId;
    private String leadsType;
    private String leadsTime;
    private String leadsTitle;
    private String leadsUrl;
    private boolean leadsDisplay;
    private int financing;
    private String recommend;//推荐语
    private String urlId;
    private int urlType;
    private String leadsFinancingTime;
    private int type;//新消息类型
    private String investment;
    private String currency;
    private String investors;//投资人
    private String fromSrc;//新闻来源方
    private String finishTime;//创建时间
    /**
     * May be null when the JSON has no tags key. The parcel round trip keeps null and an empty
     * list distinct.
     */
    private List<String> tags;

    /**
     * Required so that Gson and callers using setters can create empty beans: references start as
     * null, ints as 0 and booleans as false.
     */
    public AtlasNewsBean() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a swapped, added or dropped line shifts every later value. For example, swapping
     * the favorStatus and qrType reads would silently exchange two ints, and putting a string read
     * where an int was written misreads all following bytes. The constructor is protected, so it
     * is reachable only through CREATOR, this package or subclasses.
     */
    protected AtlasNewsBean(Parcel in) {
        projectName = in.readString();
        stage = in.readString();
        cityName = in.readString();
        upCatgyParentName = in.readString();
        upCatgyName = in.readString();
        abstractX = in.readString();
        shortAbstract = in.readString();
        outId = in.readString();
        timeFlag = in.readString();
        logoLink = in.readString();
        foundDate = in.readString();
        fundingStatus = in.readString();
        favorStatus = in.readInt();
        // Booleans travel as one byte, written as 1 or 0; the != 0 test turns that back into a
        // boolean. For example, showQr true is written as 1, and 1 != 0 gives true again.
        showQr = in.readByte() != 0;
        bpIsExist = in.readByte() != 0;
        qrType = in.readInt();
        isQrOverLimit = in.readByte() != 0;
        onlineYouxuanId = in.readInt();
        couldGotoYouxuan = in.readByte() != 0;
        leadsId = in.readInt();
        leadsType = in.readString();
        leadsTime = in.readString();
        leadsTitle = in.readString();
        leadsUrl = in.readString();
        leadsDisplay = in.readByte() != 0;
        financing = in.readInt();
        recommend = in.readString();
        urlId = in.readString();
        urlType = in.readInt();
        leadsFinancingTime = in.readString();
        type = in.readInt();
        investment = in.readString();
        currency = in.readString();
        investors = in.readString();
        fromSrc = in.readString();
        finishTime = in.readString();
        // Read last because it is written last. A list written as null comes back as null, and an
        // empty list comes back as an empty ArrayList.
        tags = in.createStringArrayList();
    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding the bean from a
     * Parcel. newArray supplies correctly typed arrays when a Parcel holds an array of these
     * beans.
     */
    public static final Creator<AtlasNewsBean> CREATOR = new Creator<AtlasNewsBean>() {
        @Override
        public AtlasNewsBean createFromParcel(Parcel in) {
            // Delegates all reading to the protected constructor, so the field order lives in just
            // that constructor and writeToParcel.
            return new AtlasNewsBean(in);
        }

        @Override
        public AtlasNewsBean[] newArray(int size) {
            return new AtlasNewsBean[size];
        }
    };

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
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

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getShortAbstract() {
        return shortAbstract;
    }

    public void setShortAbstract(String shortAbstract) {
        this.shortAbstract = shortAbstract;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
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

    public int getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(int favorStatus) {
        this.favorStatus = favorStatus;
    }

    public boolean isShowQr() {
        return showQr;
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
    }

    public boolean isBpIsExist() {
        return bpIsExist;
    }

    public void setBpIsExist(boolean bpIsExist) {
        this.bpIsExist = bpIsExist;
    }

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public boolean isIsQrOverLimit() {
        return isQrOverLimit;
    }

    public void setIsQrOverLimit(boolean isQrOverLimit) {
        this.isQrOverLimit = isQrOverLimit;
    }

    public int getOnlineYouxuanId() {
        return onlineYouxuanId;
    }

    public void setOnlineYouxuanId(int onlineYouxuanId) {
        this.onlineYouxuanId = onlineYouxuanId;
    }

    public boolean isCouldGotoYouxuan() {
        return couldGotoYouxuan;
    }

    public void setCouldGotoYouxuan(boolean couldGotoYouxuan) {
        this.couldGotoYouxuan = couldGotoYouxuan;
    }

    public int getLeadsId() {
        return leadsId;
    }

    public void setLeadsId(int leadsId) {
        this.leadsId = leadsId;
    }

    public String getLeadsType() {
        return leadsType;
    }

    public void setLeadsType(String leadsType) {
        this.leadsType = leadsType;
    }

    public String getLeadsTime() {
        return leadsTime;
    }

    public void setLeadsTime(String leadsTime) {
        this.leadsTime = leadsTime;
    }

    public String getLeadsTitle() {
        return leadsTitle;
    }

    public void setLeadsTitle(String leadsTitle) {
        this.leadsTitle = leadsTitle;
    }

    public String getLeadsUrl() {
        return leadsUrl;
    }

    public void setLeadsUrl(String leadsUrl) {
        this.leadsUrl = leadsUrl;
    }

    public boolean isLeadsDisplay() {
        return leadsDisplay;
    }

    public void setLeadsDisplay(boolean leadsDisplay) {
        this.leadsDisplay = leadsDisplay;
    }

    public int getFinancing() {
        return financing;
    }

    public void setFinancing(int financing) {
        this.financing = financing;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getUrlId() {
        return urlId;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getLeadsFinancingTime() {
        return leadsFinancingTime;
    }

    public void setLeadsFinancingTime(String leadsFinancingTime) {
        this.leadsFinancingTime = leadsFinancingTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInvestment() {
        return investment;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInvestors() {
        return investors;
    }

    public void setInvestors(String investors) {
        this.investors = investors;
    }

    public String getFromSrc() {
        return fromSrc;
    }

    public void setFromSrc(String fromSrc) {
        this.fromSrc = fromSrc;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it also changes this
     * bean. setTags likewise keeps the caller's reference.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * 0 declares that none of the parceled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectName);
        dest.writeString(stage);
        dest.writeString(cityName);
        dest.writeString(upCatgyParentName);
        dest.writeString(upCatgyName);
        dest.writeString(abstractX);
        dest.writeString(shortAbstract);
        dest.writeString(outId);
        dest.writeString(timeFlag);
        dest.writeString(logoLink);
        dest.writeString(foundDate);
        dest.writeString(fundingStatus);
        dest.writeInt(favorStatus);
        // true is written as byte 1 and false as byte 0, which the constructor decodes with != 0.
        dest.writeByte((byte) (showQr ? 1 : 0));
        dest.writeByte((byte) (bpIsExist ? 1 : 0));
        dest.writeInt(qrType);
        dest.writeByte((byte) (isQrOverLimit ? 1 : 0));
        dest.writeInt(onlineYouxuanId);
        dest.writeByte((byte) (couldGotoYouxuan ? 1 : 0));
        dest.writeInt(leadsId);
        dest.writeString(leadsType);
        dest.writeString(leadsTime);
        dest.writeString(leadsTitle);
        dest.writeString(leadsUrl);
        dest.writeByte((byte) (leadsDisplay ? 1 : 0));
        dest.writeInt(financing);
        dest.writeString(recommend);
        dest.writeString(urlId);
        dest.writeInt(urlType);
        dest.writeString(leadsFinancingTime);
        dest.writeInt(type);
        dest.writeString(investment);
        dest.writeString(currency);
        dest.writeString(investors);
        dest.writeString(fromSrc);
        dest.writeString(finishTime);
        // writeStringList stores the element count and then each string; a null list gets its own
        // marker, so it reads back as null rather than as empty.
        dest.writeStringList(tags);
    }

    @Override
    public String toString() {
        // Most string fields are wrapped in single quotes, but timeFlag and recommend are printed
        // bare. A null field appears as the text null, for example projectName='null'.
        return "AtlasNewsBean{" +
                "projectName='" + projectName + '\'' +
                ", stage='" + stage + '\'' +
                ", cityName='" + cityName + '\'' +
                ", upCatgyParentName='" + upCatgyParentName + '\'' +
                ", upCatgyName='" + upCatgyName + '\'' +
                ", abstractX='" + abstractX + '\'' +
                ", shortAbstract='" + shortAbstract + '\'' +
                ", outId='" + outId + '\'' +
                ", timeFlag=" + timeFlag +
                ", logoLink='" + logoLink + '\'' +
                ", foundDate='" + foundDate + '\'' +
                ", fundingStatus='" + fundingStatus + '\'' +
                ", favorStatus=" + favorStatus +
                ", showQr=" + showQr +
                ", bpIsExist=" + bpIsExist +
                ", qrType=" + qrType +
                ", isQrOverLimit=" + isQrOverLimit +
                ", onlineYouxuanId=" + onlineYouxuanId +
                ", couldGotoYouxuan=" + couldGotoYouxuan +
                ", leadsId=" + leadsId +
                ", leadsType='" + leadsType + '\'' +
                ", leadsTime='" + leadsTime + '\'' +
                ", leadsTitle='" + leadsTitle + '\'' +
                ", leadsUrl='" + leadsUrl + '\'' +
                ", leadsDisplay=" + leadsDisplay +
                ", financing=" + financing +
                ", recommend=" + recommend +
                ", urlId='" + urlId + '\'' +
                ", urlType=" + urlType +
                ", leadsFinancingTime='" + leadsFinancingTime + '\'' +
                ", type=" + type +
                ", investment='" + investment + '\'' +
                ", currency='" + currency + '\'' +
                ", investors='" + investors + '\'' +
                ", fromSrc='" + fromSrc + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", tags=" + tags +
                '}';
    }

}
