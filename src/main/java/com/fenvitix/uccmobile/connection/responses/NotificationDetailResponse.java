/*
 * Binds a single Notification from the reply's "data" object; NotificationResponse covers the list
 * form.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Notification;
import com.google.gson.annotations.SerializedName;

public class NotificationDetailResponse extends UCCResponse {
    @SerializedName("data") Notification notification;

    public Notification getNotification() {
        return notification;
    }
}
