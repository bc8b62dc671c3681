/*
 * Holds an employer's id, name, logo URL and last update, plus two optional nested parts, all
 * filled by Gson from the keys shown. writeToParcel flattens everything, nested parts included,
 * and the protected Parcel constructor reads it back in the same order when Android calls CREATOR.
 * A nested part that was null when written comes back null, because only a zero presence byte is
 * written in its place.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Employer as listed by the "employers" call. Parcelable so it can travel to the search result
 * detail screen; the nested industry and vacancy counts are written inline.
 */
public class Company implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("logo_url")
    String logoUrl;

    @SerializedName("industry")
    Industry industry;

    @SerializedName("vacancy_count")
    VacanciesStat vacancyCount;

    @SerializedName("last_update")
    String lastUpdate;

    /**
     * Leaves the ints at 0 and the strings and both nested parts null.
     */
    public Company() {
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

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Industry getIndustry() {
        return industry;
    }

    public void setIndustry(Industry industry) {
        this.industry = industry;
    }

    public VacanciesStat getVacancyCount() {
        return vacancyCount;
    }

    public void setVacancyCount(VacanciesStat vacancyCount) {
        this.vacancyCount = vacancyCount;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * The employer's field of business.
     */
    public static class Industry {
        @SerializedName("id")
        int id;

        @SerializedName("label")
        String label;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Numbers of the employer's open and closed vacancies.
     */
    public static class VacanciesStat {
        @SerializedName("open")
        int open;

        @SerializedName("closed")
        int closed;

        public int getOpen() {
            return open;
        }

        public void setOpen(int open) {
            this.open = open;
        }

        public int getClosed() {
            return closed;
        }

        public void setClosed(int closed) {
            this.closed = closed;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in the same order by Company(Parcel). A flag byte before each nested object
        // tells whether it was present.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.logoUrl);
        // lastUpdate comes before the nested parts, and the reader expects a string in exactly
        // this position. Moving a write here without moving its read shifts every later value.
        dest.writeString(this.lastUpdate);
        // For example, a null industry writes byte 0 and nothing else, so the reader goes straight
        // on to the vacancy-count byte. A non-null industry writes 1, then its id and its label.
        dest.writeByte((byte) (this.industry != null ? 1 : 0));
        if (this.industry != null) {
            // The nested fields are written directly, because Industry and VacanciesStat are not
            // Parcelable themselves. A field added to either class must be added both here and in
            // the matching read block.
            dest.writeInt(this.industry.id);
            dest.writeString(this.industry.label);
        }
        dest.writeByte((byte) (this.vacancyCount != null ? 1 : 0));
        if (this.vacancyCount != null) {
            dest.writeInt(this.vacancyCount.open);
            dest.writeInt(this.vacancyCount.closed);
        }
    }

    protected Company(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.logoUrl = in.readString();
        this.lastUpdate = in.readString();
        // Any non-zero byte means the part is present. A fresh object is made and its fields are
        // set directly, which the outer class can do with its nested classes.
        if (in.readByte() != 0) {
            this.industry = new Industry();
            this.industry.id = in.readInt();
            this.industry.label = in.readString();
        }
        if (in.readByte() != 0) {
            this.vacancyCount = new VacanciesStat();
            this.vacancyCount.open = in.readInt();
            this.vacancyCount.closed = in.readInt();
        }
    }

    /**
     * Android calls this to rebuild a Company from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
