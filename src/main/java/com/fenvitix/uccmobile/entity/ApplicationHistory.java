/*
 * Read-only record that Gson fills from JSON by the SerializedName keys. Only getters are exposed,
 * so its values come only from deserialization or reflection.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

public class ApplicationHistory {
    @SerializedName("id_offer")
    int idOffer;
    @SerializedName("offer_name")
    String offerName;
    @SerializedName("offer_company")
    String offerCompany;
    @SerializedName("offer_company_logo")
    String offerCompanyLogo;
    @SerializedName("date_apply")
    String dateApply;
    /**
     * Kept as the raw int from the "status" key, and this class maps none of its values to
     * meanings.
     */
    @SerializedName("status")
    int status;
    /**
     * Exposed through isCancelable, following the JavaBean naming for boolean getters.
     */
    @SerializedName("cancelable")
    boolean cancelable;

    public int getIdOffer() {
        return idOffer;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferCompany() {
        return offerCompany;
    }

    public String getOfferCompanyLogo() {
        return offerCompanyLogo;
    }

    public String getDateApply() {
        return dateApply;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
