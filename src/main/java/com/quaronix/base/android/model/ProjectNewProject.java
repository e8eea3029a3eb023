/*
 * Extends the project item with three extra JSON fields and Android Parcel support, so instances
 * can be passed between Android components. writeToParcel writes 27 values and the protected
 * constructor reads them back in the same order; CREATOR calls that constructor. Only the listed
 * fields cross the Parcel, so every other field comes back with its initializer value or the
 * type's default.
 */
package com.quaronix.base.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProjectNewProject extends ProjectInfo implements Parcelable {

    @SerializedName("canApplyMeeting")
    private int canApplyMeeting;
    @SerializedName("status2")
    private String status2;
    @SerializedName("frontendTags")
    private List<?> frontendTags;

    public ProjectNewProject() {
    }


    /**
     * Reads in exactly the order writeToParcel wrote, since a Parcel carries no field names; a
     * change on one side only shifts every later value. Unread fields keep their defaults, for
     * example isOnline is -1 so isOnline() returns true, and linkUrl stays null.
     */
    protected ProjectNewProject(Parcel in) {
        title = in.readString();
        logoUrl = in.readString();
        abs = in.readString();
        financingRound = in.readString();
        financingScale = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        hideDetail = in.readByte() != 0;
        visibleType = in.readString();
        visibleText = in.readString();
        projectId = in.readString();
        viewedCount = in.readInt();
        meetingCount = in.readInt();
        isElite = in.readInt();
        isTop = in.readInt();
        isNew = in.readInt();
        isRecommend = in.readInt();
        isSpecial = in.readInt();
        meetingStatus = in.readString();
        liked = in.readInt();
        likedCount = in.readInt();
        location = in.readString();
        viewed = in.readInt();
        status2 = in.readString();
        fundText = in.readString();
        brandCount = in.readInt();
        lastMeetingDate = in.readString();
        orderText = in.readString();
        canApplyMeeting = in.readInt();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances; newArray supplies typed
     * arrays.
     */
    public static final Creator<ProjectNewProject> CREATOR = new Creator<ProjectNewProject>() {
        @Override
        public ProjectNewProject createFromParcel(Parcel in) {
            return new ProjectNewProject(in);
        }

        @Override
        public ProjectNewProject[] newArray(int size) {
            return new ProjectNewProject[size];
        }
    };

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }


    public int getCanApplyMeeting() {
        return canApplyMeeting;
    }

    public void setCanApplyMeeting(int canApplyMeeting) {
        this.canApplyMeeting = canApplyMeeting;
    }

    public List<?> getFrontendTags() {
        return frontendTags;
    }

    public void setFrontendTags(List<?> frontendTags) {
        this.frontendTags = frontendTags;
    }


    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with the Parcel constructor. Null strings survive, since writeString
        // accepts null and readString returns it.
        parcel.writeString(title);
        parcel.writeString(logoUrl);
        parcel.writeString(abs);
        parcel.writeString(financingRound);
        parcel.writeString(financingScale);
        parcel.writeByte((byte) (hideDetail ? 1 : 0));
        parcel.writeString(visibleType);
        parcel.writeString(visibleText);
        parcel.writeString(projectId);
        parcel.writeInt(viewedCount);
        parcel.writeInt(meetingCount);
        parcel.writeInt(isElite);
        parcel.writeInt(isTop);
        parcel.writeInt(isNew);
        parcel.writeInt(isRecommend);
        parcel.writeInt(isSpecial);
        parcel.writeString(meetingStatus);
        parcel.writeInt(liked);
        parcel.writeInt(likedCount);
        parcel.writeString(location);
        parcel.writeInt(viewed);
        parcel.writeString(status2);
        parcel.writeString(fundText);
        parcel.writeInt(brandCount);
        parcel.writeString(lastMeetingDate);
        parcel.writeString(orderText);
        parcel.writeInt(canApplyMeeting);
    }
}
