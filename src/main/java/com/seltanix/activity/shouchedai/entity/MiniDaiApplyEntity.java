/*
 * Carries a small-loan application, covering amount, period, estimated price, partner, contract
 * and image references, between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in the same field order, because a Parcel has no field names and is read
 * back strictly in sequence. The image map is flattened as a count followed by key/value pairs and
 * rebuilt into a new HashMap on the reading side. CREATOR is the entry point Android uses to
 * rebuild instances.
 */
package com.seltanix.activity.shouchedai.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields are public and mutable; the all-argument constructor stores the given map as is rather
 * than copying it.
 */
public class MiniDaiApplyEntity implements Parcelable {

    public long loan_amount;
    public String loan_period;
    public String origins_id;

    public String car_contract_path;

    public long estimate_price;
    public int partner_user_id;
    public String supplement_car_image;

    /**
     * Keyed by an integer slot; must be non-null before writeToParcel, which calls size() on it
     * without a check.
     */
    public Map<Integer, String> car_image_json;

    public MiniDaiApplyEntity(long loan_amount, String loan_period, String origins_id, String car_contract_path,
                              long estimate_price, int partner_user_id, String supplement_car_image,
                              Map<Integer, String> car_image_json) {
        this.loan_amount = loan_amount;
        this.loan_period = loan_period;
        this.origins_id = origins_id;
        this.car_contract_path = car_contract_path;
        this.estimate_price = estimate_price;
        this.partner_user_id = partner_user_id;
        this.supplement_car_image = supplement_car_image;
        this.car_image_json = car_image_json;
    }

    /**
     * Returns 0 because no field is a file descriptor needing special parcel handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.loan_amount);
        dest.writeString(this.loan_period);
        dest.writeString(this.origins_id);
        dest.writeString(this.car_contract_path);
        dest.writeLong(this.estimate_price);
        dest.writeInt(this.partner_user_id);
        dest.writeString(this.supplement_car_image);
        // The size is written first so the reading constructor knows how many key/value pairs
        // follow; for a map of 3 images, the parcel gets 3 and then 3 pairs.
        dest.writeInt(this.car_image_json.size());
        for (Map.Entry<Integer, String> entry : car_image_json.entrySet()) {
            // writeValue stores a type tag before the Integer, which is why the reader uses
            // readValue plus a cast instead of readInt.
            dest.writeValue(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Leaves every field at its default, so car_image_json is null until assigned.
     */
    public MiniDaiApplyEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: two strings after the first long, then the
     * second long, the int, one string, then the map.
     */
    protected MiniDaiApplyEntity(Parcel in) {
        this.loan_amount = in.readLong();
        this.loan_period = in.readString();
        this.origins_id = in.readString();
        this.car_contract_path = in.readString();
        this.estimate_price = in.readLong();
        this.partner_user_id = in.readInt();
        this.supplement_car_image = in.readString();
        int car_image_jsonSize = in.readInt();
        // Sized to the pair count; HashMap does not keep the order the pairs were written in, but
        // lookups by key are unaffected.
        this.car_image_json = new HashMap<Integer, String>(car_image_jsonSize);
        for (int i = 0; i < car_image_jsonSize; i++) {
            Integer key = (Integer) in.readValue(Integer.class.getClassLoader());
            String value = in.readString();
            this.car_image_json.put(key, value);
        }
    }

    /**
     * Android looks up this public static field by name to recreate the object; createFromParcel
     * delegates to the protected constructor.
     */
    public static final Creator<MiniDaiApplyEntity> CREATOR = new Creator<MiniDaiApplyEntity>() {
        @Override
        public MiniDaiApplyEntity createFromParcel(Parcel source) {
            return new MiniDaiApplyEntity(source);
        }

        @Override
        public MiniDaiApplyEntity[] newArray(int size) {
            return new MiniDaiApplyEntity[size];
        }
    };
}
