/*
 * Android Parcelable holder for a dealership's certification record, with a state-to-label mapping
 * and paired write and read routines so the object can travel inside a Parcel. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must handle the fifteen fields in the
 * same order and with the same types. CREATOR is the hook the platform calls to rebuild instances
 * and arrays.
 */
package com.seltanix.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DealershipIdentity implements Parcelable {
    public String id;
    public String name;
    public String type;
    public String userId;
    public String addr;
    public String businessLicence;
    public String title;
    public String vCard;
    public String description;
    public String desc;
    public String created_at;
    public String update_at;
    public int state;
    public String cityId;
    public String cityName;

    /**
     * Maps the numeric state to a Chinese label in pairs: 21 or 22 means certification failed, 11
     * or 12 means under review, and 1 or 2 means certified. Any other value falls through to the
     * not-certified default, including the int default 0. For example, state 12 fails the first
     * test and returns the under-review label.
     */
    public String getStateStr() {
        String stateStr = "未认证";
        if (state == 21 || state == 22) {
            stateStr = "认证失败";
        } else if (state == 11 || state == 12) {
            stateStr = "审核中";
        } else if (state == 1 || state == 2) {
            stateStr = "已认证";
        }
        return stateStr;
    }

    @Override
    public int describeContents() {
        // Zero signals that no file descriptors are flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.userId);
        dest.writeString(this.addr);
        dest.writeString(this.businessLicence);
        dest.writeString(this.title);
        dest.writeString(this.vCard);
        dest.writeString(this.description);
        dest.writeString(this.desc);
        dest.writeString(this.created_at);
        dest.writeString(this.update_at);
        // state is the only int and is written between update_at and cityId, so the constructor
        // must read it at that same position.
        dest.writeInt(this.state);
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
    }

    public DealershipIdentity() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value.
     */
    protected DealershipIdentity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.userId = in.readString();
        this.addr = in.readString();
        this.businessLicence = in.readString();
        this.title = in.readString();
        this.vCard = in.readString();
        this.description = in.readString();
        this.desc = in.readString();
        this.created_at = in.readString();
        this.update_at = in.readString();
        this.state = in.readInt();
        this.cityId = in.readString();
        this.cityName = in.readString();
    }

    public static final Parcelable.Creator<DealershipIdentity> CREATOR = new Parcelable.Creator<DealershipIdentity>() {
        public DealershipIdentity createFromParcel(Parcel source) {
            return new DealershipIdentity(source);
        }

        public DealershipIdentity[] newArray(int size) {
            return new DealershipIdentity[size];
        }
    };
}
