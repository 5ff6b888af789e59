/*
 * Holds a file name and its base64 text, set through constructors or setters. Gson maps the two
 * fields by the serialized names fileName and base64. Parcelable lets an instance pass between
 * Android components. writeToParcel writes fileName then base64, and the Parcel constructor reads
 * them back in that same order.
 */
package com.garvivia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetFile implements Parcelable {

    @SerializedName("fileName")
    @Expose
    private String fileName;
    @SerializedName("base64")
    @Expose
    private String base64;

    protected GetFile(Parcel in) {
        // Reads must mirror writeToParcel exactly, fileName first then base64; changing the order
        // on one side only would swap the two values on restore.
        fileName = (String) in.readValue(String.class.getClassLoader());
        base64 = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android's Parcel looks up this static CREATOR field to rebuild instances; newArray only
     * allocates an array whose slots start as null.
     */
    public static final Creator<GetFile> CREATOR = new Creator<GetFile>() {
        @Override
        public GetFile createFromParcel(Parcel in) {
            return new GetFile(in);
        }

        @Override
        public GetFile[] newArray(int size) {
            return new GetFile[size];
        }
    };

    /**
     * No args constructor for use in serialization
     *
     */
    public GetFile() {
    }

    /**
     *
     * @param base64
     * @param fileName
     */
    public GetFile(String fileName, String base64) {
        this.fileName = fileName;
        this.base64 = base64;
    }

    /**
     *
     * @return
     * The fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     *
     * @param fileName
     * The fileName
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     *
     * @return
     * The base64
     */
    public String getBase64() {
        return base64;
    }

    /**
     *
     * @param base64
     * The base64
     */
    public void setBase64(String base64) {
        this.base64 = base64;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(fileName);
        dest.writeValue(base64);
    }
}
