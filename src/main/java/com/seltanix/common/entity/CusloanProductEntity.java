/*
 * Carries one loan product and lets it travel between Android components as a Parcelable. The
 * Parcel constructor reads and writeToParcel writes the nine fields in one fixed order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.seltanix.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 贷款产品. Amounts in 元; annual_rate and down_payment are fractions as text (e.g. "0.3").
 */
public class CusloanProductEntity implements Parcelable {

    public int id;
    public String name;
    public String introduction;
    public String annual_rate;
    public String down_payment;
    public int deadline;
    public int deadline_lowest;
    public long amount_total_min;
    public long amount_total_max;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: an int, four Strings, two
     * ints, then two longs. A new field must go at the same position in both methods, or every
     * later value is read from the wrong place.
     */
    protected CusloanProductEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.introduction = in.readString();
        this.annual_rate = in.readString();
        this.down_payment = in.readString();
        this.deadline = in.readInt();
        this.deadline_lowest = in.readInt();
        this.amount_total_min = in.readLong();
        this.amount_total_max = in.readLong();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.introduction);
        dest.writeString(this.annual_rate);
        dest.writeString(this.down_payment);
        dest.writeInt(this.deadline);
        dest.writeInt(this.deadline_lowest);
        dest.writeLong(this.amount_total_min);
        dest.writeLong(this.amount_total_max);
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray builds typed arrays
     * of the requested size.
     */
    public static final Parcelable.Creator<CusloanProductEntity> CREATOR = new Parcelable.Creator<CusloanProductEntity>() {
        public CusloanProductEntity createFromParcel(Parcel source) {
            return new CusloanProductEntity(source);
        }

        public CusloanProductEntity[] newArray(int size) {
            return new CusloanProductEntity[size];
        }
    };
}
