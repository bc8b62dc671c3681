/*
 * Holds one merchant promo that Gson fills from the JSON keys shown, exposing getters only. It
 * implements Serializable rather than Parcelable, so Java serialization writes its fields with no
 * hand-written read and write order to keep in step. Each field is an int or a String, so all of
 * them serialize directly.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One merchant promo. The list and the detail call both fill it; it travels between screens as a
 * Serializable extra. Dates are "yyyy-MM-dd" strings, parsed by the screens that show them.
 */
public class Merchants implements Serializable {

    @SerializedName("id_merchant")
    int idMerchant;

    @SerializedName("id_promo")
    int idPromo;

    @SerializedName("name")
    String name;

    @SerializedName("address")
    String address;

    @SerializedName("contact")
    String contact;

    @SerializedName("email")
    String email;

    @SerializedName("website")
    String website;

    @SerializedName("logo_url")
    String logoUrl;

    @SerializedName("banner_img")
    String bannerImg;

    @SerializedName("promo_desc")
    String promoDesc;

    @SerializedName("date_registered")
    String dateRegistered;

    @SerializedName("date_expired")
    String dateExpired;

    /**
     * The class has no setters; values come only from Gson parsing or from deserializing the
     * extra.
     */
    public int getIdMerchant() {
        return idMerchant;
    }

    public int getIdPromo() {
        return idPromo;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getPromoDesc() {
        return promoDesc;
    }

    public String getDateRegistered() {
        return dateRegistered;
    }

    public String getDateExpired() {
        return dateExpired;
    }
}
