/*
 * Read-only record that Gson fills from the JSON keys on each field. It exposes only getters, so
 * its values come from deserialization and not from caller code.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("id")
    int id;

    /**
     * Maps the JSON "read" boolean. A missing key leaves it false, the Java default.
     */
    @SerializedName("read")
    boolean read;

    @SerializedName("type")
    String type;

    @SerializedName("subject")
    String subject;

    /**
     * Kept as the HTML string delivered in JSON, without rendering or escaping.
     */
    @SerializedName("content_html")
    String contentHtml;

    @SerializedName("date_created")
    String dateCreated;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getContentHtml() {
        return contentHtml;
    }

    public String getDateCreated() {
        return dateCreated;
    }
}
