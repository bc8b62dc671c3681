/*
 * Binds the reply's "data" array to PositionCategory entries; the getter returns them as-is, and
 * the field is null when the reply lacks that key.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.PositionCategory;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PositionCategoryResponse extends UCCResponse {

    @SerializedName("data") List<PositionCategory> positionCategoryList;

    public List<PositionCategory> getPositionCategoryList() {
        return positionCategoryList;
    }
}
