/*
 * Binds a server reply's "data" array to a list of Achievement, while status and message come from
 * the UCCResponse base class.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Achievement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievementResponse extends UCCResponse {

    @SerializedName("data") List<Achievement> achievements;

    public List<Achievement> getAchievements() {
        return achievements;
    }
}
