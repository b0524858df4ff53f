/*
 * Holds one app version record and lets it travel between Android components as a Parcelable, for
 * example as the "versionModel" intent extra. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order and with the same types. CREATOR rebuilds instances through
 * that constructor.
 */
package com.seltanix.update;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionModel implements Parcelable {//版本对象

    public int id;
    public int device_type;
    public int context;
    public String version;
    public String link;
    public int status;
    public String remarks;
    public String created_at;
    public int force_update;//是否强制更新：0不强制更新，1强制更新
    public int version_code;
    /**
     * Written and read as a long, unlike the int fields around it.
     */
    public long pk_size;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is three ints, two strings, an int, two strings, two ints and a long. The
        // Parcel constructor reads in this exact order, so adding or moving a field means changing
        // both places.
        dest.writeInt(this.id);
        dest.writeInt(this.device_type);
        dest.writeInt(this.context);
        dest.writeString(this.version);
        dest.writeString(this.link);
        dest.writeInt(this.status);
        dest.writeString(this.remarks);
        dest.writeString(this.created_at);
        dest.writeInt(this.force_update);
        dest.writeInt(this.version_code);
        dest.writeLong(this.pk_size);
    }

    /**
     * Leaves every string null and every number 0, so force_update 0 means no forced update.
     */
    public VersionModel() {
    }

    protected VersionModel(Parcel in) {
        this.id = in.readInt();
        this.device_type = in.readInt();
        this.context = in.readInt();
        this.version = in.readString();
        this.link = in.readString();
        this.status = in.readInt();
        this.remarks = in.readString();
        this.created_at = in.readString();
        this.force_update = in.readInt();
        this.version_code = in.readInt();
        this.pk_size = in.readLong();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, for example in
     * getParcelableExtra.
     */
    public static final Parcelable.Creator<VersionModel> CREATOR = new Parcelable.Creator<VersionModel>() {
        @Override
        public VersionModel createFromParcel(Parcel source) {
            return new VersionModel(source);
        }

        @Override
        public VersionModel[] newArray(int size) {
            // Returns an array of the given size whose entries are all null.
            return new VersionModel[size];
        }
    };
}
