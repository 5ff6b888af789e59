/*
 * Holds one member's record in two forms. Gson maps the JSON keys onto the fields, and the
 * Parcelable code writes them to a Parcel and reads them back in one fixed order, so the record
 * can travel inside a Login between screens. Three fields are primitives and are written with
 * typed calls; all the others are Strings written with writeValue. Only the contact and address
 * fields have setters. The rest change only through Gson or the Parcel constructor.
 */
package com.garvivia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The member's record as the portal sends it in the login reply and takes it in Mobile/UpdateMember;
 * Gson maps each field to the JSON key of its name. The attachment fields and photo hold the names
 * of the member's stored files, null or empty when none is stored.
 */
public class Member implements Parcelable {

    /**
     * A primitive, so a reply without "id" leaves 0 rather than null. In the Parcel it takes a raw
     * writeLong slot with no null tag.
     */
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("emiratesId")
    @Expose
    private String emiratesId;
    /**
     * Held as text and never parsed here. ScreenUtils.getDOBValue would show "2000-01-31" as
     * "31/01/2000" and return any other text unchanged.
     */
    @SerializedName("dateOfBirth")
    @Expose
    private String dateOfBirth;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("residentialAddress")
    @Expose
    private String residentialAddress;
    @SerializedName("floorNumber")
    @Expose
    private String floorNumber;
    @SerializedName("poBox")
    @Expose
    private String poBox;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("emirate")
    @Expose
    private String emirate;
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("building")
    @Expose
    private String building;
    /**
     * Another primitive long, so it is 0 when the key is missing, and it too is written with
     * writeLong.
     */
    @SerializedName("membershipNumber")
    @Expose
    private long membershipNumber;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The double here and the int after it become 0.0 and 0 when the reply lacks them. Their
     * Parcel slots use writeDouble and writeInt.
     */
    @SerializedName("shareValue")
    @Expose
    private double shareValue;
    @SerializedName("numberOfShares")
    @Expose
    private int numberOfShares;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A String, so whatever text the portal sends is kept as is. Nothing in this class reads it as
     * true or false.
     */
    @SerializedName("approved")
    @Expose
    private String approved;
    /**
     * From here to photo every field is a file name. writeValue keeps null apart from "", so
     * "nothing stored" reads back the same after a Parcel round trip.
     */
    @SerializedName("membershipCertificate")
    @Expose
    private String membershipCertificate;
    @SerializedName("familyBook")
    @Expose
    private String familyBook;
    @SerializedName("emiratesIdAttachment")
    @Expose
    private String emiratesIdAttachment;
    @SerializedName("passportAttachment")
    @Expose
    private String passportAttachment;
    @SerializedName("photo")
    @Expose
    private String photo;

    /**
     * Reads the fields in the order that writeToParcel writes them.
     */
    protected Member(Parcel in) {
        // id comes first as a raw long. Reading any slot with the wrong call, or out of order,
        // shifts every field after it.
        id = in.readLong();
        // Each String slot is read with readValue, which returns null where null was written.
        name = (String) in.readValue(String.class.getClassLoader());
        emiratesId = (String) in.readValue(String.class.getClassLoader());
        dateOfBirth = (String) in.readValue(String.class.getClassLoader());
        gender = (String) in.readValue(String.class.getClassLoader());
        mobileNumber = (String) in.readValue(String.class.getClassLoader());
        city = (String) in.readValue(String.class.getClassLoader());
        residentialAddress = (String) in.readValue(String.class.getClassLoader());
        floorNumber = (String) in.readValue(String.class.getClassLoader());
        poBox = (String) in.readValue(String.class.getClassLoader());
        email = (String) in.readValue(String.class.getClassLoader());
        emirate = (String) in.readValue(String.class.getClassLoader());
        area = (String) in.readValue(String.class.getClassLoader());
        building = (String) in.readValue(String.class.getClassLoader());
        // membershipNumber sits between building and type, the same place writeToParcel gives it.
        membershipNumber = in.readLong();
        type = (String) in.readValue(String.class.getClassLoader());
        // The double comes before the int here, matching the write order.
        shareValue = in.readDouble();
        numberOfShares = in.readInt();
        status = (String) in.readValue(String.class.getClassLoader());
        approved = (String) in.readValue(String.class.getClassLoader());
        membershipCertificate = (String) in.readValue(String.class.getClassLoader());
        familyBook = (String) in.readValue(String.class.getClassLoader());
        emiratesIdAttachment = (String) in.readValue(String.class.getClassLoader());
        passportAttachment = (String) in.readValue(String.class.getClassLoader());
        photo = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild a Member, for example when Login's
     * constructor calls readValue on a member slot.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new Member[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmiratesId() {
        return emiratesId;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * Setters exist only for the contact and address fields. A change affects this object alone
     * until the record is sent again.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getResidentialAddress() {
        return residentialAddress;
    }

    public void setResidentialAddress(String residentialAddress) {
        this.residentialAddress = residentialAddress;
    }

    public String getFloorNumber() {
        return floorNumber;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public String getPoBox() {
        return poBox;
    }

    public void setPoBox(String poBox) {
        this.poBox = poBox;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmirate() {
        return emirate;
    }

    public void setEmirate(String emirate) {
        this.emirate = emirate;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public long getMembershipNumber() {
        return membershipNumber;
    }

    public String getType() {
        return type;
    }

    public double getShareValue() {
        return shareValue;
    }

    public int getNumberOfShares() {
        return numberOfShares;
    }

    public String getStatus() {
        return status;
    }

    public String getApproved() {
        return approved;
    }

    public String getMembershipCertificate() {
        return membershipCertificate;
    }

    public String getFamilyBook() {
        return familyBook;
    }

    public String getEmiratesIdAttachment() {
        return emiratesIdAttachment;
    }

    public String getPassportAttachment() {
        return passportAttachment;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * 0, because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values. The Parcel constructor must read the same count in the same order, so a
     * new field needs a matching line in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three primitives use typed writes. Every String goes through writeValue, whose type
        // tag lets a null read back as null.
        dest.writeLong(id);
        dest.writeValue(name);
        dest.writeValue(emiratesId);
        dest.writeValue(dateOfBirth);
        dest.writeValue(gender);
        dest.writeValue(mobileNumber);
        dest.writeValue(city);
        dest.writeValue(residentialAddress);
        dest.writeValue(floorNumber);
        dest.writeValue(poBox);
        dest.writeValue(email);
        dest.writeValue(emirate);
        dest.writeValue(area);
        dest.writeValue(building);
        dest.writeLong(membershipNumber);
        dest.writeValue(type);
        dest.writeDouble(shareValue);
        dest.writeInt(numberOfShares);
        dest.writeValue(status);
        dest.writeValue(approved);
        dest.writeValue(membershipCertificate);
        dest.writeValue(familyBook);
        dest.writeValue(emiratesIdAttachment);
        dest.writeValue(passportAttachment);
        dest.writeValue(photo);
    }
}
