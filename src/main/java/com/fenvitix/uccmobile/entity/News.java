package com.fenvitix.uccmobile.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One news item of a news page. Gson also reads it from the "data" JSON of a news push message,
 * and Parcelable carries it to the detail screen.
 */
public class News implements Parcelable {

    @SerializedName("title")
    String title;

    @SerializedName("summary")
    String summary;

    /**
     * The article body as HTML.
     */
    @SerializedName("content")
    String content;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("author")
    String author;

    /**
     * Publication time in seconds since 1970 (Unix time); Formatter.getReadableDate shows it.
     */
    @SerializedName("timestamp")
    long timestamp;

    public News() {
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAuthor() {
        return author;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as News(Parcel).
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.author);
        dest.writeLong(this.timestamp);
    }

    protected News(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.author = in.readString();
        this.timestamp = in.readLong();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
