package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One foreign language of the CV. bahasa and kemampuan are the positions of the language and the
 * skill level in their spinners. The list names an entry by id_bahasa; edit and delete requests
 * carry that id as id_bahasa_asing.
 */
public class Language implements Parcelable {

    @SerializedName("id_bahasa")
    int idBahasa;

    @SerializedName("id_bahasa_asing")
    int idBahasaAsing;

    @SerializedName("bahasa")
    int bahasa;

    @SerializedName("kemampuan")
    int kemampuan;

    public Language() {
    }

    public int getIdBahasa() {
        return idBahasa;
    }

    public void setIdBahasaAsing(int idBahasaAsing) {
        this.idBahasaAsing = idBahasaAsing;
    }

    public int getBahasa() {
        return bahasa;
    }

    public void setBahasa(int bahasa) {
        this.bahasa = bahasa;
    }

    public int getKemampuan() {
        return kemampuan;
    }

    public void setKemampuan(int kemampuan) {
        this.kemampuan = kemampuan;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as Language(Parcel).
        dest.writeInt(this.idBahasa);
        dest.writeInt(this.idBahasaAsing);
        dest.writeInt(this.bahasa);
        dest.writeInt(this.kemampuan);
    }

    protected Language(Parcel in) {
        this.idBahasa = in.readInt();
        this.idBahasaAsing = in.readInt();
        this.bahasa = in.readInt();
        this.kemampuan = in.readInt();
    }

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel source) {
            return new Language(source);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
}
