/*
 * Holds a province id and name that Gson reads from the keys shown. writeToParcel flattens them,
 * id then name, and the Parcel constructor reads them back in that order when Android calls
 * CREATOR. The shape matches City field for field.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A province, from location/provinces and from the eligibility check. Parcelable so a list of
 * them can travel in an Intent.
 */
public class Province implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    /**
     * Leaves the id at 0 and the name null until the setters fill them.
     */
    public Province() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected Province(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /**
     * newArray lets Android rebuild a typed Province array, which a list passed in an Intent
     * needs.
     */
    public static final Creator<Province> CREATOR = new Creator<Province>() {
        @Override
        public Province createFromParcel(Parcel source) {
            return new Province(source);
        }

        @Override
        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
}
