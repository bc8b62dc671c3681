/*
 * Binds the reply's "data" array to an ArrayList of Organization; the field is null when the reply
 * omits that key.
 */
package com.fenvitix.uccmobile.connection.responses;

import com.fenvitix.uccmobile.entity.Organization;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrganizationResponse extends UCCResponse {

    @SerializedName("data") ArrayList<Organization> organizationList;

    public ArrayList<Organization> getOrganizationList() {
        return organizationList;
    }
}
