/*
 * Binds the reply's "data" array to a list of Notification, while status and message come from
 * UCCResponse.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Notification;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResponse extends UCCResponse {

    @SerializedName("data") List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
