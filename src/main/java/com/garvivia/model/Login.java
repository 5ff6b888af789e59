/*
 * Carries the login reply between screens. Gson fills token and member from the JSON, and the
 * Parcelable code writes the three fields and reads them back in the same order, so a Login can
 * travel in an Intent extra. The Parcelable code is what later screens read the session token and
 * member from.
 */
package com.garvivia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The login reply: the session token and the member; Gson fills it from the JSON keys "token" and
 * "member". profileBase64 holds the member's photo once it is fetched.
 */
public class Login implements Parcelable {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("member")
    @Expose
    private Member member;
    @SerializedName("profileBase64")
    @Expose
    private String profileBase64;

    /**
     * Must read in writeToParcel's order: token, member, then profileBase64. readValue gives back
     * null wherever null was written.
     */
    protected Login(Parcel in) {
        token = (String) in.readValue(String.class.getClassLoader());
        member = (Member) in.readValue(Member.class.getClassLoader());
        profileBase64 = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<Login> CREATOR = new Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel in) {
            return new Login(in);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };

    public String getToken() {
        return token;
    }

    public Member getMember() {
        return member;
    }

    public String getProfileBase64() {
        return profileBase64;
    }

    /**
     * The only setter. Every other field changes only through Gson or a Parcel.
     */
    public void setProfileBase64(String profileBase64) {
        this.profileBase64 = profileBase64;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(token);
        // writeValue stores member through Member's own writeToParcel, so its 25 slots follow
        // here. The constructor's readValue restores it with Member.CREATOR.
        dest.writeValue(member);
        dest.writeValue(profileBase64);
    }
}
