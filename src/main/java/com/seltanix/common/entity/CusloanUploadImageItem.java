/*
 * Holds a picture's local file path with its full-size and thumbnail links, and parcels these
 * three Strings so the item can travel between screens.
 */
package com.seltanix.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An uploaded picture's links; PreviewOneImage hands a replacement back as the "replaceItem" extra.
 */
public class CusloanUploadImageItem implements Parcelable {

    public String filePath;
    public String image_link;
    public String thumb_link;

    /**
     * The no-argument constructor leaves all three fields null until they are assigned.
     */
    public CusloanUploadImageItem() {
    }

    /**
     * Reads the three Strings in the order writeToParcel writes them; a null that was written
     * comes back as null.
     */
    protected CusloanUploadImageItem(Parcel in) {
        this.filePath = in.readString();
        this.image_link = in.readString();
        this.thumb_link = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(this.filePath);
        dest.writeString(this.image_link);
        dest.writeString(this.thumb_link);
    }

    /**
     * Android uses this creator to rebuild items from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<CusloanUploadImageItem> CREATOR = new Parcelable.Creator<CusloanUploadImageItem>() {
        public CusloanUploadImageItem createFromParcel(Parcel source) {
            return new CusloanUploadImageItem(source);
        }

        public CusloanUploadImageItem[] newArray(int size) {
            return new CusloanUploadImageItem[size];
        }
    };
}
