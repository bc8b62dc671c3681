/*
 * Record that Gson fills from JSON by the SerializedName keys. Because it is Serializable, it can
 * also be passed whole through Java serialization, for example as an Intent extra. Every field is
 * a String, including the ids and aktif, so callers must parse them before comparing them as
 * numbers or flags.
 */
package com.fenvitix.uccmobile.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Organization implements Serializable {

    /**
     * The ids here are Strings, unlike the int ids in Recommendation, Skills and StrengthWeakness.
     * For example, "7" and "07" are different values here.
     */
    @SerializedName("id_data")
    String idData;

    @SerializedName("id_org")
    String idOrg;

    @SerializedName("id_member")
    String idMember;

    /**
     * The Java name and the JSON key differ. Gson follows the annotation value "nama_org", so
     * renaming the field is harmless, but editing the annotation breaks the mapping.
     */
    @SerializedName("nama_org")
    String namaOrganisasi;

    @SerializedName("posisi")
    String posisi;

    @SerializedName("deskripsi")
    String deskripsi;

    /**
     * Both date fields keep the raw JSON strings, and no parsing or ordering check is made here.
     * An absent "tgl_keluar" key leaves tanggalKeluar null.
     */
    @SerializedName("tgl_masuk")
    String tanggalMasuk;

    @SerializedName("tgl_keluar")
    String tanggalKeluar;

    /**
     * aktif is stored as a String. A JSON boolean or number sent under this key must reach Gson in
     * a form it can read into a String.
     */
    @SerializedName("aktif")
    String aktif;

    public String getIdData() {
        return idData;
    }

    public void setIdData(String idData) {
        this.idData = idData;
    }

    public String getIdOrg() {
        return idOrg;
    }

    public void setIdOrg(String idOrg) {
        this.idOrg = idOrg;
    }

    public String getIdMember() {
        return idMember;
    }

    public void setIdMember(String idMember) {
        this.idMember = idMember;
    }

    public String getNamaOrganisasi() {
        return namaOrganisasi;
    }

    public void setNamaOrganisasi(String namaOrganisasi) {
        this.namaOrganisasi = namaOrganisasi;
    }

    public String getPosisi() {
        return posisi;
    }

    public void setPosisi(String posisi) {
        this.posisi = posisi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getTanggalMasuk() {
        return tanggalMasuk;
    }

    public void setTanggalMasuk(String tanggalMasuk) {
        this.tanggalMasuk = tanggalMasuk;
    }

    public String getTanggalKeluar() {
        return tanggalKeluar;
    }

    public void setTanggalKeluar(String tanggalKeluar) {
        this.tanggalKeluar = tanggalKeluar;
    }

    public String getAktif() {
        return aktif;
    }

    public void setAktif(String aktif) {
        this.aktif = aktif;
    }
}
