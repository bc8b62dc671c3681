/*
 * Serializable record that Gson fills from JSON by the SerializedName keys. It holds three int ids
 * and four free-text fields, each with a getter and setter. Being Serializable lets the whole
 * object travel through Java serialization.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Skills implements Serializable{

    /**
     * If an integer key is absent from the JSON, its field stays 0, so a 0 id cannot be told apart
     * from a missing one.
     */
    @SerializedName("id_data")
    int idData;

    @SerializedName("id_keahlian")
    int idKeahlian;

    @SerializedName("id_member")
    int idMember;

    /**
     * The four text fields keep whatever string the JSON holds. Nothing here splits, trims or
     * checks them, and a missing key leaves the field null.
     */
    @SerializedName("teknis")
    String teknis;

    @SerializedName("non_teknis")
    String nonTeknis;

    @SerializedName("komputer")
    String komputer;

    @SerializedName("lainnya")
    String lainnya;


    public int getIdData() {
        return idData;
    }

    public void setIdData(int idData) {
        this.idData = idData;
    }

    public int getIdKeahlian() {
        return idKeahlian;
    }

    public void setIdKeahlian(int idKeahlian) {
        this.idKeahlian = idKeahlian;
    }

    public int getIdMember() {
        return idMember;
    }

    public void setIdMember(int idMember) {
        this.idMember = idMember;
    }

    public String getTeknis() {
        return teknis;
    }

    public void setTeknis(String teknis) {
        this.teknis = teknis;
    }

    public String getNonTeknis() {
        return nonTeknis;
    }

    public void setNonTeknis(String nonTeknis) {
        this.nonTeknis = nonTeknis;
    }

    public String getKomputer() {
        return komputer;
    }

    public void setKomputer(String komputer) {
        this.komputer = komputer;
    }

    public String getLainnya() {
        return lainnya;
    }

    public void setLainnya(String lainnya) {
        this.lainnya = lainnya;
    }
}
