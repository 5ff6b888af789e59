package com.garvivia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the news reply; Gson fills it from the JSON keys "subject" and "summary".
 */
public class NewsItem {

    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("summary")
    @Expose
    private String summary;

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }
}
