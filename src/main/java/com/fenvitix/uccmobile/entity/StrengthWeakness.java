/*
 * Serializable record that Gson fills from JSON by the SerializedName keys. It holds three int ids
 * and two text fields, each editable through a setter.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StrengthWeakness implements Serializable{
    /**
     * An absent integer key leaves its field at 0, the Java default.
     */
    @SerializedName("id_data")
    int idData;

    @SerializedName("id_karakter")
    int idKarakter;

    @SerializedName("id_member")
    int idMember;

    /**
     * Both text fields keep the raw JSON strings and are null when their key is missing.
     */
    @SerializedName("kelebihan")
    String kelebihan;

    @SerializedName("kekurangan")
    String kekurangan;

    public int getIdData() {
        return idData;
    }

    public void setIdData(int idData) {
        this.idData = idData;
    }

    public int getIdKarakter() {
        return idKarakter;
    }

    public void setIdKarakter(int idKarakter) {
        this.idKarakter = idKarakter;
    }

    public int getIdMember() {
        return idMember;
    }

    public void setIdMember(int idMember) {
        this.idMember = idMember;
    }

    public String getKelebihan() {
        return kelebihan;
    }

    public void setKelebihan(String kelebihan) {
        this.kelebihan = kelebihan;
    }

    public String getKekurangan() {
        return kekurangan;
    }

    public void setKekurangan(String kekurangan) {
        this.kekurangan = kekurangan;
    }
}
