/*
 * Carries one record that Gson fills from JSON and that Android passes between screens as a
 * Parcelable. Each field's Java name matches its JSON key, and the annotation pins that mapping
 * even if a field is later renamed. writeToParcel and the Parcel constructor move all 21 fields
 * through the parcel in one fixed order. Because a Parcel stores values by position, editing
 * either method without the other shifts every later field. The setters let callers change any
 * value after deserialization or unparceling.
 */
package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Events implements Parcelable {

    /**
     * Changing the string in any of these SerializedName annotations changes which JSON key fills
     * the field. Renaming the Java field alone does not affect the mapping.
     */
    @SerializedName("id_event")
    int id_event;
    @SerializedName("event_name")
    String event_name;
    @SerializedName("event_desc")
    String event_desc;
    @SerializedName("event_type")
    int event_type;
    /**
     * Date values are kept as the raw strings from JSON. No parsing or time-zone handling happens
     * in this class, so callers must parse them before comparing dates.
     */
    @SerializedName("date_start")
    String date_start;
    @SerializedName("date_end")
    String date_end;
    @SerializedName("label_location")
    String label_location;
    @SerializedName("desc_location")
    String desc_location;
    /**
     * URL and link fields are plain strings with no validation. Either may be null if the key is
     * absent from the JSON.
     */
    @SerializedName("banner_url")
    String banner_url;
    @SerializedName("smallbanner_url")
    String smallbanner_url;
    @SerializedName("info_link")
    String info_link;
    @SerializedName("registration_link")
    String registration_link;
    @SerializedName("formview_file")
    String formview_file;
    @SerializedName("date_closed")
    String date_closed;
    @SerializedName("date_published")
    String date_published;
    /**
     * hits is stored as received and is never incremented here.
     */
    @SerializedName("hits")
    int hits;
    @SerializedName("id_sudoer")
    int id_sudoer;
    @SerializedName("sudoer_name")
    String sudoer_name;
    /**
     * html_desc holds the text as delivered. Any HTML rendering or escaping is left to whoever
     * displays it.
     */
    @SerializedName("html_desc")
    String html_desc;
    @SerializedName("slug")
    String slug;
    /**
     * flags is kept as a raw int. This class assigns no bit meanings to it and does not test it.
     */
    @SerializedName("flags")
    int flags;

    /**
     * A no-argument constructor lets Gson create the object through it before filling fields, and
     * lets callers build an event by hand with the setters.
     */
    public Events() {
    }

    public int getId_event() {
        return id_event;
    }

    public void setId_event(int id_event) {
        this.id_event = id_event;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_desc() {
        return event_desc;
    }

    public void setEvent_desc(String event_desc) {
        this.event_desc = event_desc;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getLabel_location() {
        return label_location;
    }

    public void setLabel_location(String label_location) {
        this.label_location = label_location;
    }

    public String getDesc_location() {
        return desc_location;
    }

    public void setDesc_location(String desc_location) {
        this.desc_location = desc_location;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getSmallbanner_url() {
        return smallbanner_url;
    }

    public void setSmallbanner_url(String smallbanner_url) {
        this.smallbanner_url = smallbanner_url;
    }

    public String getInfo_link() {
        return info_link;
    }

    public void setInfo_link(String info_link) {
        this.info_link = info_link;
    }

    public String getRegistration_link() {
        return registration_link;
    }

    public void setRegistration_link(String registration_link) {
        this.registration_link = registration_link;
    }

    public String getFormview_file() {
        return formview_file;
    }

    public void setFormview_file(String formview_file) {
        this.formview_file = formview_file;
    }

    public String getDate_closed() {
        return date_closed;
    }

    public void setDate_closed(String date_closed) {
        this.date_closed = date_closed;
    }

    public String getDate_published() {
        return date_published;
    }

    public void setDate_published(String date_published) {
        this.date_published = date_published;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getId_sudoer() {
        return id_sudoer;
    }

    public void setId_sudoer(int id_sudoer) {
        this.id_sudoer = id_sudoer;
    }

    public String getSudoer_name() {
        return sudoer_name;
    }

    public void setSudoer_name(String sudoer_name) {
        this.sudoer_name = sudoer_name;
    }

    public String getHtml_desc() {
        return html_desc;
    }

    public void setHtml_desc(String html_desc) {
        this.html_desc = html_desc;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id_event);
        dest.writeString(this.event_name);
        dest.writeString(this.event_desc);
        dest.writeInt(this.event_type);
        dest.writeString(this.date_start);
        dest.writeString(this.date_end);
        dest.writeString(this.label_location);
        dest.writeString(this.desc_location);
        dest.writeString(this.banner_url);
        dest.writeString(this.smallbanner_url);
        dest.writeString(this.info_link);
        dest.writeString(this.registration_link);
        dest.writeString(this.formview_file);
        dest.writeString(this.date_closed);
        dest.writeString(this.date_published);
        dest.writeInt(this.hits);
        dest.writeInt(this.id_sudoer);
        dest.writeString(this.sudoer_name);
        dest.writeString(this.html_desc);
        dest.writeString(this.slug);
        dest.writeInt(this.flags);
    }

    /**
     * Reads the 21 values in the same order writeToParcel wrote them. For example, if hits and
     * id_sudoer were swapped here, the view count would be restored into id_sudoer.
     */
    protected Events(Parcel in) {
        this.id_event = in.readInt();
        this.event_name = in.readString();
        this.event_desc = in.readString();
        this.event_type = in.readInt();
        this.date_start = in.readString();
        this.date_end = in.readString();
        this.label_location = in.readString();
        this.desc_location = in.readString();
        this.banner_url = in.readString();
        this.smallbanner_url = in.readString();
        this.info_link = in.readString();
        this.registration_link = in.readString();
        this.formview_file = in.readString();
        this.date_closed = in.readString();
        this.date_published = in.readString();
        this.hits = in.readInt();
        this.id_sudoer = in.readInt();
        this.sudoer_name = in.readString();
        this.html_desc = in.readString();
        this.slug = in.readString();
        this.flags = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray when it needs a typed
     * array of this class.
     */
    public static final Creator<Events> CREATOR = new Creator<Events>() {
        @Override
        public Events createFromParcel(Parcel source) {
            return new Events(source);
        }

        @Override
        public Events[] newArray(int size) {
            return new Events[size];
        }
    };
}
