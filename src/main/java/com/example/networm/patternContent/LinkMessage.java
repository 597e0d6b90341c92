/*
 * Carries the result of analysing a shared link, tagged by one of the RESULT_ type codes, and
 * moves it between Android components as a Parcel. writeToParcel and the Parcel constructor handle
 * the fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.example.networm.patternContent;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LinkMessage implements Parcelable {

    /**
     * Starts at 0, which matches none of the RESULT_ constants, until set.
     */
    public int resultType;
    public static final int RESULT_TEXT = 1;
    public static final int RESULT_IMAGE = 2;
    public static final int RESULT_URL = 3;
    public static final int RESULT_MUSIC = 4;
    public static final int RESULT_VEDIO = 5;
    public String title;
    public String imgsrc;
    public Uri imgUri;
    public String vedioUri;
    public String musicUri;
    public String description;
    public String url;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor; moving one
        // field shifts every later read.
        dest.writeInt(this.resultType);
        dest.writeString(this.title);
        dest.writeString(this.imgsrc);
        dest.writeParcelable(this.imgUri, flags);
        dest.writeString(this.vedioUri);
        dest.writeString(this.musicUri);
        dest.writeString(this.description);
        dest.writeString(this.url);
    }

    public LinkMessage() {
    }

    protected LinkMessage(Parcel in) {
        this.resultType = in.readInt();
        this.title = in.readString();
        this.imgsrc = in.readString();
        // Uri's class loader lets the Parcel find Uri's creator when unmarshalling.
        this.imgUri = in.readParcelable(Uri.class.getClassLoader());
        this.vedioUri = in.readString();
        this.musicUri = in.readString();
        this.description = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LinkMessage> CREATOR = new Parcelable.Creator<LinkMessage>() {
        @Override
        public LinkMessage createFromParcel(Parcel source) {
            return new LinkMessage(source);
        }

        @Override
        public LinkMessage[] newArray(int size) {
            // The array holds only nulls until filled.
            return new LinkMessage[size];
        }
    };
}
