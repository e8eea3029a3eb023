/*
 * Holds one statistics record: a type and subtype, an optional object id, three integer and three
 * string slots, client details such as platform, version, timezone and local time, a duration kept
 * as text, and device and user ids. The full constructor sets every field from its arguments, and
 * isValid checks the record and returns the first problem it finds. The integer and Long slots are
 * boxed, so null means not set, while verified is a primitive int that defaults to 0.
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One statistics record (a greenDAO entity: DetectorInfoDao / NoVerifyDetectorInfoDao). The
 * exposed fields are what the stats upload sends; id and verified stay local.
 */
public class DetectorInfo implements Serializable {

    /** Result of isValid(): records that are not SUCCESS are not uploaded. */
    public enum DetectorType {
        /**
         * The constants follow the order of the checks in isValid, and a record with several
         * faults reports only the first one met. For example, an empty type together with a
         * negative objectId gives ERROR_TYPE.
         */
        SUCCESS, ERROR_TYPE, ERROR_DURATION, ERROR_OBJECT_ID
    }

    private Long id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("subtype")
    private String subtype;
    @Expose
    @SerializedName("objectId")
    private Long objectId;
    @Expose
    @SerializedName("intValue1")
    private Integer intValue1;
    @Expose
    @SerializedName("intValue2")
    private Integer intValue2;
    @Expose
    @SerializedName("intValue3")
    private Integer intValue3;
    @Expose
    @SerializedName("strValue1")
    private String strValue1;
    @Expose
    @SerializedName("strValue2")
    private String strValue2;
    @Expose
    @SerializedName("strValue3")
    private String strValue3;
    @Expose
    @SerializedName("platform")
    private String platform;
    @Expose
    @SerializedName("version")
    private String version;
    /**
     * duration is text, not a number. isValid parses it, so "12" or " 12 " passes, while "1.5" or
     * "abc" is rejected.
     */
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    @Expose
    @SerializedName("localTime")
    private String localTime;
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("localId")
    private String localId;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * verified is a primitive int, so it is 0 unless it is set through the constructor or setter.
     */
    private int verified;

    /**
     * Leaves every boxed field null and verified at 0, so the record is filled through the
     * setters.
     */
    public DetectorInfo() {
    }

    /**
     * Takes every field in declaration order, id first and verified last. The arguments are stored
     * as passed, with no checks, so isValid has to be called to test them.
     */
    public DetectorInfo(Long id, String type, String subtype, Long objectId, Integer intValue1, Integer intValue2,
                        Integer intValue3, String strValue1, String strValue2, String strValue3, String platform,
                        String version, String duration, String timezone, String localTime, String udid,
                        String localId, String userId, int verified) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.objectId = objectId;
        this.intValue1 = intValue1;
        this.intValue2 = intValue2;
        this.intValue3 = intValue3;
        this.strValue1 = strValue1;
        this.strValue2 = strValue2;
        this.strValue3 = strValue3;
        this.platform = platform;
        this.version = version;
        this.duration = duration;
        this.timezone = timezone;
        this.localTime = localTime;
        this.udid = udid;
        this.localId = localId;
        this.userId = userId;
        this.verified = verified;
    }

    /**
     * A record needs a type; a duration, when set, must be a whole number of 0 or more; an object
     * id, when set, must not be negative.
     */
    public DetectorType isValid() {
        // TextUtils.isEmpty counts both null and "" as missing, so either one gives ERROR_TYPE. A
        // type made only of spaces is not empty and passes.
        if (TextUtils.isEmpty(type)) {
            return DetectorType.ERROR_TYPE;
        }
        // A null or empty duration is allowed and skips parsing entirely.
        if (!TextUtils.isEmpty(duration)) {
            try {
                // The trim lets surrounding spaces through: " 30 " parses to 30 and passes, "-5"
                // parses to -5 and fails, and "0" passes.
                if (Long.parseLong(duration.trim()) < 0) {
                    return DetectorType.ERROR_DURATION;
                }
            } catch (NumberFormatException e) {
                return DetectorType.ERROR_DURATION;
            }
        }
        // A null objectId is allowed and only a negative value fails, so 0 passes.
        if (objectId != null && objectId < 0) {
            return DetectorType.ERROR_OBJECT_ID;
        }
        return DetectorType.SUCCESS;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Integer getIntValue1() {
        return intValue1;
    }

    public void setIntValue1(Integer intValue1) {
        this.intValue1 = intValue1;
    }

    public Integer getIntValue2() {
        return intValue2;
    }

    public void setIntValue2(Integer intValue2) {
        this.intValue2 = intValue2;
    }

    public Integer getIntValue3() {
        return intValue3;
    }

    public void setIntValue3(Integer intValue3) {
        this.intValue3 = intValue3;
    }

    public String getStrValue1() {
        return strValue1;
    }

    public void setStrValue1(String strValue1) {
        this.strValue1 = strValue1;
    }

    public String getStrValue2() {
        return strValue2;
    }

    public void setStrValue2(String strValue2) {
        this.strValue2 = strValue2;
    }

    public String getStrValue3() {
        return strValue3;
    }

    public void setStrValue3(String strValue3) {
        this.strValue3 = strValue3;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
