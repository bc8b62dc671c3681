/*
 * Holds a city id and name that Gson fills from the JSON keys shown, and flattens both into a
 * Parcel so a city can pass between components. writeToParcel and the Parcel constructor must use
 * the same order, id then name. Android rebuilds instances through CREATOR.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A city of a province, from location/cities. Parcelable like Province.
 */
public class City implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    /**
     * Leaves the id at 0 and the name null until the setters fill them.
     */
    public City() {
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
        // Must stay in the order that City(Parcel) reads.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected City(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
