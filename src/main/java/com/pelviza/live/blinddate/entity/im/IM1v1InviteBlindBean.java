/*
 * Carries a 1v1 call invite as thirteen string fields and passes it between Android components as
 * a Parcelable. The class has no setters. Gson fills the fields by name through reflection, and
 * each getter turns a null field into an empty string. Parceling also goes through Gson:
 * writeToParcel stores the whole object as one JSON string, and CREATOR parses that string into a
 * new instance, so the two must stay paired.
 */
package com.pelviza.live.blinddate.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 1v1 通话邀请 (IM 401), as the callee gets it: the call's room and RTC token, the caller (owner*),
 * the side that pays (consumerUserId), the price per minute, the video settings, and whether the
 * callee passed the real-name check ("1").
 */
public class IM1v1InviteBlindBean implements Parcelable {
    /**
     * Every value is a string, even the sizes, the bitrate and the price, so callers parse any
     * numbers themselves.
     */
    private String roomName = "";
    private String roomToken = "";
    private String ownerUserId = "";
    private String ownerNickName = "";
    private String ownerAvatarUrl = "";
    private String ownerSex = "";
    private String ownerAge = "";
    private String consumerUserId = "";
    private String oneToOnePrice = "";
    private String videoWidth = "";
    private String videoHeight = "";
    private String videoBitrate = "";
    private String hasCertification = "";

    /**
     * Gson sets a field to null when the JSON value is null, which overrides the initializer. That
     * is why each getter maps null back to an empty string.
     */
    public String getRoomName() {
        return roomName == null ? "" : roomName;
    }

    public String getRoomToken() {
        return roomToken == null ? "" : roomToken;
    }

    public String getOwnerUserId() {
        return ownerUserId == null ? "" : ownerUserId;
    }

    public String getOwnerNickName() {
        return ownerNickName == null ? "" : ownerNickName;
    }

    public String getOwnerAvatarUrl() {
        return ownerAvatarUrl == null ? "" : ownerAvatarUrl;
    }

    public String getOwnerSex() {
        return ownerSex == null ? "" : ownerSex;
    }

    public String getOwnerAge() {
        return ownerAge == null ? "" : ownerAge;
    }

    public String getConsumerUserId() {
        return consumerUserId == null ? "" : consumerUserId;
    }

    public String getOneToOnePrice() {
        return oneToOnePrice == null ? "" : oneToOnePrice;
    }

    public String getVideoWidth() {
        return videoWidth == null ? "" : videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight == null ? "" : videoHeight;
    }

    public String getVideoBitrate() {
        return videoBitrate == null ? "" : videoBitrate;
    }

    public String getHasCertification() {
        return hasCertification == null ? "" : hasCertification;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored. The parcel holds only this one JSON string, so there is no per-field
        // write order that reading must match.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IM1v1InviteBlindBean> CREATOR = new Creator<IM1v1InviteBlindBean>() {
        @Override
        public IM1v1InviteBlindBean createFromParcel(Parcel source) {
            // Gson builds the object through the implicit no-arg constructor, so keys missing from
            // the JSON keep their empty-string initializers.
            return new Gson().fromJson(source.readString(), IM1v1InviteBlindBean.class);
        }

        @Override
        public IM1v1InviteBlindBean[] newArray(int size) {
            return new IM1v1InviteBlindBean[size];
        }
    };
}
