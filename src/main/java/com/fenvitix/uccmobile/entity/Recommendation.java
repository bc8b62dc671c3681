/*
 * Serializable record that Gson fills from JSON by the SerializedName keys, with a setter for
 * every field so callers can edit it. Being Serializable lets it travel whole through Java
 * serialization.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recommendation implements Serializable{

    @SerializedName("id_data")
    int idData;

    /**
     * The field name differs from its key, "id_rek". Gson matches on the annotation value, not on
     * the Java name.
     */
    @SerializedName("id_rek")
    int idRekomendasi;

    /**
     * Missing integer keys leave these ids at 0, the Java default, rather than null.
     */
    @SerializedName("id_member")
    int idMember;

    @SerializedName("nama_rek")
    String namaRekomendasi;

    @SerializedName("posisi")
    String posisi;

    /**
     * Kept as a String, so leading zeros and signs such as "+" survive. An int would turn "0812"
     * into 812.
     */
    @SerializedName("no_tlp")
    String noTelp;

    @SerializedName("alamat")
    String alamat;

    public int getIdData() {
        return idData;
    }

    public void setIdData(int idData) {
        this.idData = idData;
    }

    public int getIdRekomendasi() {
        return idRekomendasi;
    }

    public void setIdRekomendasi(int idRekomendasi) {
        this.idRekomendasi = idRekomendasi;
    }

    public int getIdMember() {
        return idMember;
    }

    public void setIdMember(int idMember) {
        this.idMember = idMember;
    }

    public String getNamaRekomendasi() {
        return namaRekomendasi;
    }

    public void setNamaRekomendasi(String namaRekomendasi) {
        this.namaRekomendasi = namaRekomendasi;
    }

    public String getPosisi() {
        return posisi;
    }

    public void setPosisi(String posisi) {
        this.posisi = posisi;
    }

    public String getNoTelp() {
        return noTelp;
    }

    public void setNoTelp(String noTelp) {
        this.noTelp = noTelp;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }
}
