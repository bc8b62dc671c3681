/*
 * Holds one work-history entry, filled by Gson from the JSON keys named in its SerializedName
 * annotations and passed between Android components as a Parcelable. Gson writes the fields
 * directly, so the setters and getters serve only app code. writeToParcel and the protected Parcel
 * constructor form a pair: the constructor must read back exactly the sequence of ints and strings
 * that writeToParcel wrote. CREATOR is the entry point Android uses to rebuild instances from a
 * Parcel.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Work implements Parcelable {
    /**
     * Each annotation gives the JSON key Gson matches to the field, so renaming a Java field is
     * harmless but changing the key string breaks parsing of server data.
     */
    @SerializedName("id_pekerjaan")
    int idPekerjaan;

    @SerializedName("id_member")
    int idMember;

    @SerializedName("tgl_masuk")
    String tglMasuk;

    @SerializedName("tgl_keluar")
    String tglKeluar;

    @SerializedName("perusahaan")
    String perusahaan;

    @SerializedName("industri")
    int industri;

    @SerializedName("skala")
    int skala;

    @SerializedName("posisi")
    String posisi;

    @SerializedName("kategori_posisi")
    int kategori_posisi;

    @SerializedName("deskripsi")
    String deskripsi;

    @SerializedName("tipe")
    int tipe;

    @SerializedName("level")
    int level;

    @SerializedName("gaji")
    String gaji;

    @SerializedName("aktif")
    int aktif;

    @SerializedName("industri_deskripsi")
    String industri_deskripsi;

    @SerializedName("kategori_posisi_deskripsi")
    String kategoriPosisiDeskripsi;

    /**
     * The empty constructor gives Gson a no-argument way to create the object before it sets
     * fields; all fields start at 0 or null until filled.
     */
    public Work() {
    }

    public void setIdPekerjaan(int idPekerjaan) {
        this.idPekerjaan = idPekerjaan;
    }

    public void setIdMember(int idMember) {
        this.idMember = idMember;
    }

    public void setTglMasuk(String tglMasuk) {
        this.tglMasuk = tglMasuk;
    }

    public void setTglKeluar(String tglKeluar) {
        this.tglKeluar = tglKeluar;
    }

    public void setPerusahaan(String perusahaan) {
        this.perusahaan = perusahaan;
    }

    public void setIndustri(int industri) {
        this.industri = industri;
    }

    public void setSkala(int skala) {
        this.skala = skala;
    }

    public void setPosisi(String posisi) {
        this.posisi = posisi;
    }

    public void setKategori_posisi(int kategori_posisi) {
        this.kategori_posisi = kategori_posisi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public void setTipe(int tipe) {
        this.tipe = tipe;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGaji(String gaji) {
        this.gaji = gaji;
    }

    public void setAktif(int aktif) {
        this.aktif = aktif;
    }

    public void setIndustri_deskripsi(String industri_deskripsi) {
        this.industri_deskripsi = industri_deskripsi;
    }

    public void setKategoriPosisiDeskripsi(String kategoriPosisiDeskripsi) {
        this.kategoriPosisiDeskripsi = kategoriPosisiDeskripsi;
    }

    public int getIdPekerjaan() {
        return idPekerjaan;
    }

    public int getIdMember() {
        return idMember;
    }

    public String getTglMasuk() {
        return tglMasuk;
    }

    public String getTglKeluar() {
        return tglKeluar;
    }

    public String getPerusahaan() {
        return perusahaan;
    }

    public int getIndustri() {
        return industri;
    }

    public int getSkala() {
        return skala;
    }

    public String getPosisi() {
        return posisi;
    }

    public int getKategori_posisi() {
        return kategori_posisi;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public int getTipe() {
        return tipe;
    }

    public int getLevel() {
        return level;
    }

    public String getGaji() {
        return gaji;
    }

    public int getAktif() {
        return aktif;
    }

    public String getIndustri_deskripsi() {
        return industri_deskripsi;
    }

    public String getKategoriPosisiDeskripsi() {
        return kategoriPosisiDeskripsi;
    }


    /**
     * Returns 0 because the parcel carries only ints and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idPekerjaan);
        dest.writeInt(this.idMember);
        // Parcel.writeString accepts null and readString returns it as null, so unset string
        // fields survive the round trip as null.
        dest.writeString(this.tglMasuk);
        dest.writeString(this.tglKeluar);
        dest.writeString(this.perusahaan);
        dest.writeInt(this.industri);
        dest.writeInt(this.skala);
        dest.writeString(this.posisi);
        dest.writeInt(this.kategori_posisi);
        dest.writeString(this.deskripsi);
        dest.writeInt(this.tipe);
        dest.writeInt(this.level);
        dest.writeString(this.gaji);
        dest.writeInt(this.aktif);
        dest.writeString(this.industri_deskripsi);
        dest.writeString(this.kategoriPosisiDeskripsi);
    }

    /**
     * Android finds this field by its exact name CREATOR, and it must be public static final, or
     * unparceling a Work fails at runtime.
     */
    public static final Parcelable.Creator<Work> CREATOR = new Parcelable.Creator<Work>() {
        @Override
        public Work createFromParcel(Parcel source) {
            return new Work(source);
        }

        @Override
        public Work[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for Parcel to fill.
            return new Work[size];
        }
    };

    /**
     * Reads the fields in the same order and with the same int or string types as writeToParcel;
     * keep the two methods in step.
     */
    protected Work(Parcel in) {
        this.idPekerjaan = in.readInt();
        this.idMember = in.readInt();
        this.tglMasuk = in.readString();
        this.tglKeluar = in.readString();
        this.perusahaan = in.readString();
        this.industri = in.readInt();
        this.skala = in.readInt();
        this.posisi = in.readString();
        this.kategori_posisi = in.readInt();
        this.deskripsi = in.readString();
        this.tipe = in.readInt();
        this.level = in.readInt();
        this.gaji = in.readString();
        this.aktif = in.readInt();
        this.industri_deskripsi = in.readString();
        this.kategoriPosisiDeskripsi = in.readString();
    }
}
