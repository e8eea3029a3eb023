/*
 * Extends ProjectInfo with project fields of its own and makes the whole object Parcelable. The
 * Parcel constructor and writeToParcel flatten the inherited fields (title through orderText,
 * recText and frontendCategories) and this class's own fields into one sequence, so the two
 * methods must list them in matching order. CREATOR rebuilds instances through that constructor.
 * This class has no toString.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaronix.base.android.model.FrontCategoryInfo;
import com.quaronix.base.android.model.ProjectInfo;

import java.util.List;

public class AtlasProjectBean extends ProjectInfo implements Parcelable {
    private String projectName;//项目名称
    private String stage;//轮次
    private String cityName;//城市名称
    private String upCatgyParentName;//上级类目
    private String upCatgyName;//类目名称
    private String shortAbstract;//摘要
    private String outId;//跳转id
    private String timeFlag;//info时间
    private String logoLink;//图片url
    private String foundDate;//成立时间
    private String fundingStatus;//融资阶段
    private int score;//热度
    /**
     * A boolean flag here, whereas AtlasNewsBean keeps a field of the same name as a String.
     */
    private boolean recommend;//是否优质项目
    private int favorStatus;//收藏状态
    private int onlineYouxuanId;//优选跳转id
    private boolean couldGotoYouxuan;//是否跳转已有优选
    private int qrType;//二维码类型
    private List<String> tags;
    /**
     * The last value in the parcel. New fields appended after it on both sides leave the positions
     * of earlier values unchanged.
     */
    private int financing;


    /**
     * Leaves every field at its Java default, which lets Gson or setters fill the bean.
     */
    public AtlasProjectBean() {
    }

    /**
     * Writes straight into the fields inherited from ProjectInfo before reading its own, so those
     * inherited fields must stay accessible from this class. The order here must match
     * writeToParcel value by value.
     */
    protected AtlasProjectBean(Parcel in) {
        title = in.readString();
        logoUrl = in.readString();
        abs = in.readString();
        financingRound = in.readString();
        financingScale = in.readString();
        projectId = in.readString();
        isElite = in.readInt();
        isTop = in.readInt();
        isNew = in.readInt();
        isSpecial = in.readInt();
        location = in.readString();
        fundText = in.readString();
        orderText = in.readString();
        projectName = in.readString();
        stage = in.readString();
        cityName = in.readString();
        upCatgyParentName = in.readString();
        upCatgyName = in.readString();
        shortAbstract = in.readString();
        outId = in.readString();
        timeFlag = in.readString();
        logoLink = in.readString();
        foundDate = in.readString();
        fundingStatus = in.readString();
        // recText is inherited but sits between this class's own fields. It must keep this same
        // position in writeToParcel.
        recText = in.readString();
        score = in.readInt();
        // Decodes the byte that writeToParcel stores as 1 or 0 back into a boolean.
        recommend = in.readByte() != 0;
        favorStatus = in.readInt();
        onlineYouxuanId = in.readInt();
        couldGotoYouxuan = in.readByte() != 0;
        qrType = in.readInt();
        // Rebuilds each element with FrontCategoryInfo.CREATOR, matching writeTypedList on the
        // write side; a list written as null comes back as null.
        frontendCategories = in.createTypedArrayList(FrontCategoryInfo.CREATOR);
        tags = in.createStringArrayList();
        financing = in.readInt();
    }

    /**
     * Looked up by Android under this exact name to turn Parcels back into AtlasProjectBean
     * instances and typed arrays.
     */
    public static final Creator<AtlasProjectBean> CREATOR = new Creator<AtlasProjectBean>() {
        @Override
        public AtlasProjectBean createFromParcel(Parcel in) {
            return new AtlasProjectBean(in);
        }

        @Override
        public AtlasProjectBean[] newArray(int size) {
            return new AtlasProjectBean[size];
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public int getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(int favorStatus) {
        this.favorStatus = favorStatus;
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

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    /**
     * Returns the stored list reference, so outside changes to it affect this bean.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getFinancing() {
        return financing;
    }

    public void setFinancing(int financing) {
        this.financing = financing;
    }

    /**
     * 0 means no file descriptors are among the parceled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(logoUrl);
        dest.writeString(abs);
        dest.writeString(financingRound);
        dest.writeString(financingScale);
        dest.writeString(projectId);
        dest.writeInt(isElite);
        dest.writeInt(isTop);
        dest.writeInt(isNew);
        dest.writeInt(isSpecial);
        dest.writeString(location);
        dest.writeString(fundText);
        dest.writeString(orderText);
        dest.writeString(projectName);
        dest.writeString(stage);
        dest.writeString(cityName);
        dest.writeString(upCatgyParentName);
        dest.writeString(upCatgyName);
        dest.writeString(shortAbstract);
        dest.writeString(outId);
        dest.writeString(timeFlag);
        dest.writeString(logoLink);
        dest.writeString(foundDate);
        dest.writeString(fundingStatus);
        dest.writeString(recText);
        dest.writeInt(score);
        dest.writeByte((byte) (recommend ? 1 : 0));
        dest.writeInt(favorStatus);
        dest.writeInt(onlineYouxuanId);
        dest.writeByte((byte) (couldGotoYouxuan ? 1 : 0));
        dest.writeInt(qrType);
        // writeTypedList writes each element's data without its class name, so the reader has to
        // know the element type, which it does by passing FrontCategoryInfo.CREATOR.
        dest.writeTypedList(frontendCategories);
        dest.writeStringList(tags);
        dest.writeInt(financing);
    }
}
