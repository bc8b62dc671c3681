package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Events;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventsResponse extends UCCResponse {

    /**
     * Events from the "data" array; null when the key is absent.
     */
    @SerializedName("data") List<Events> eventsList;

    public List<Events> getEventsList() {
        return eventsList;
    }
}
