/*
 * Holds the car fields listed below and parcels them: ids, the image, names, mileage, registration
 * date, city, dispatchable, the batch and plain prices, and identify_lever. The Parcel constructor
 * and writeToParcel walk all fourteen fields in one order. CREATOR is how Android rebuilds the
 * object from a Parcel.
 */
package com.seltanix.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贷款选中的车源, handed between screens as a Parcelable.
 */
public class OriginToDaiKuan implements Parcelable {

    public String id;
    public String model_id;
    public String car_image;
    public String model_name;
    public String brand_name;
    public String series_name;
    public int miles;
    public String regist_date;
    public String city_name;
    public String city_id;
    public int dispatchable;
    public int batch_price;
    public int identify_lever;
    public int price;

    /**
     * Leaves every field at its default, null or 0, for the caller to fill.
     */
    public OriginToDaiKuan() {
    }

    /**
     * Reads Strings and ints in the exact sequence writeToParcel emits them. For example, miles is
     * the seventh value and an int, so moving it or reading it with readString would shift every
     * later field.
     */
    protected OriginToDaiKuan(Parcel in) {
        this.id = in.readString();
        this.model_id = in.readString();
        this.car_image = in.readString();
        this.model_name = in.readString();
        this.brand_name = in.readString();
        this.series_name = in.readString();
        this.miles = in.readInt();
        this.regist_date = in.readString();
        this.city_name = in.readString();
        this.city_id = in.readString();
        this.dispatchable = in.readInt();
        this.batch_price = in.readInt();
        this.identify_lever = in.readInt();
        this.price = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.model_id);
        dest.writeString(this.car_image);
        dest.writeString(this.model_name);
        dest.writeString(this.brand_name);
        dest.writeString(this.series_name);
        dest.writeInt(this.miles);
        dest.writeString(this.regist_date);
        dest.writeString(this.city_name);
        dest.writeString(this.city_id);
        dest.writeInt(this.dispatchable);
        dest.writeInt(this.batch_price);
        dest.writeInt(this.identify_lever);
        dest.writeInt(this.price);
    }

    /**
     * Android looks up this static field by name to unparcel this type; newArray builds typed
     * arrays.
     */
    public static final Parcelable.Creator<OriginToDaiKuan> CREATOR = new Parcelable.Creator<OriginToDaiKuan>() {
        public OriginToDaiKuan createFromParcel(Parcel source) {
            return new OriginToDaiKuan(source);
        }

        public OriginToDaiKuan[] newArray(int size) {
            return new OriginToDaiKuan[size];
        }
    };
}
