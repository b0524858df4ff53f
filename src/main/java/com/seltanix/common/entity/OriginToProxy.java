/*
 * Holds seven String fields copied from an Origin and moves them between components as a
 * Parcelable. The Origin constructor copies the values at construction time, so reassigning the
 * Origin's fields later does not change this object. The Parcel constructor and writeToParcel keep
 * one field order.
 */
package com.seltanix.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 办理代办的车源 (plate, engine and frame numbers), handed between screens as a Parcelable.
 */
public class OriginToProxy implements Parcelable {

    public String id;
    public String car_prefix;
    public String car_number;
    public String brand_name;
    public String series_name;
    public String fadongji;
    public String chejiahao;

    /**
     * The empty constructor is for callers that set the fields themselves; until then all fields
     * stay null.
     */
    public OriginToProxy() {
    }

    /**
     * Dereferences origin at once, so passing null throws NullPointerException.
     */
    public OriginToProxy(Origin origin) {
        this.id = origin.id;
        this.car_prefix = origin.car_prefix;
        this.car_number = origin.car_number;
        this.brand_name = origin.brand_name;
        this.series_name = origin.series_name;
        this.fadongji = origin.fadongji;
        this.chejiahao = origin.chejiahao;
    }

    /**
     * Makes seven readString calls in the same order as the writes. All fields are Strings, so a
     * swapped order would not fail but would quietly put values in the wrong fields.
     */
    protected OriginToProxy(Parcel in) {
        this.id = in.readString();
        this.car_prefix = in.readString();
        this.car_number = in.readString();
        this.brand_name = in.readString();
        this.series_name = in.readString();
        this.fadongji = in.readString();
        this.chejiahao = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.car_prefix);
        dest.writeString(this.car_number);
        dest.writeString(this.brand_name);
        dest.writeString(this.series_name);
        dest.writeString(this.fadongji);
        dest.writeString(this.chejiahao);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<OriginToProxy> CREATOR = new Parcelable.Creator<OriginToProxy>() {
        public OriginToProxy createFromParcel(Parcel source) {
            return new OriginToProxy(source);
        }

        public OriginToProxy[] newArray(int size) {
            return new OriginToProxy[size];
        }
    };
}
