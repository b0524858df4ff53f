/*
 * Record for one quota listing. The publish screen fills it and sends it as a JSON body, and it is
 * also Parcelable so it can be passed between Android components. getStatusStr turns the type and
 * status codes into a display label. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order with the same types. count is not among them, so a copy rebuilt from a
 * parcel has count 0.
 */
package com.seltanix.activity.zhibiaobank;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotaPublishEntity implements Parcelable {
    public long id;//	租赁指标id
    public String name;//	出租人姓名
    public String tel;//	出租人电话
    public long userId;//	用户id
    public String code;//	指标号
    public String tenancy;//	租期
    /**
     * Stored as a long, although the publish screen parses the price as an int.
     */
    public long rentPrice;//	租金/月
    public String address;//	地址
    public String createTime;//	创建时间
    public String type;//	类型(1-需要,0-发布)
    public String status;//	当前状态 0-已关闭  1-候租中 2-已承租 3-已完成
    public String remark;//	备注
    public String updateTime;//	更新时间
    public long cusId;//	客户id
    public String cusName;//	客户姓名
    public String cusUrl;//	客户头像地址
    public String chatName;//	环信账号
    public String hxName;//	环信账号
    public String hxTel;//	环信电话
    public String headPic;//	头像地址
    public int countMatch;//	指标配对数
    public String deadLine;//	截止时间
    public String rentName;//	租用方
    public String rentTel;//	租用方电话
    public int deadDate;//	截止天数
    public String tradeTime;//	成交时间
    public int count;

    /**
     * Public no-argument constructor, used by the publish screen's getEntity.
     */
    public QuotaPublishEntity() {
    }

    /**
     * The labels for status 1 and 2 depend on the type. For example, type "1" with status "2"
     * gives "已租到", while type "0" with status "2" gives "已出租". Any other type or status, including
     * null, gives the unknown label, because each comparison calls equals on a constant.
     */
    public String getStatusStr() {
        if ("0".equals(type)) {
            return ("0".equals(status) ? "已关闭" : ("1".equals(status) ? "待租中" : ("2".equals(status) ? "已出租" : ("3".equals(status) ? "已完成" : "未知状态"))));
        } else if ("1".equals(type)) {
            return ("0".equals(status) ? "已关闭" : ("1".equals(status) ? "求租中" : ("2".equals(status) ? "已租到" : ("3".equals(status) ? "已完成" : "未知状态"))));
        } else {
            return "未知状态";
        }
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so this is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must stay in step with the Parcel constructor: a new field has to be
        // written and read at the same position, with matching long, int or String calls.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeLong(this.userId);
        dest.writeString(this.code);
        dest.writeString(this.tenancy);
        dest.writeLong(this.rentPrice);
        dest.writeString(this.address);
        dest.writeString(this.createTime);
        dest.writeString(this.type);
        dest.writeString(this.status);
        dest.writeString(this.remark);
        dest.writeString(this.updateTime);
        dest.writeLong(this.cusId);
        dest.writeString(this.cusName);
        dest.writeString(this.cusUrl);
        dest.writeString(this.chatName);
        dest.writeString(this.hxName);
        dest.writeString(this.hxTel);
        dest.writeString(this.headPic);
        dest.writeInt(this.countMatch);
        dest.writeString(this.deadLine);
        dest.writeString(this.rentName);
        dest.writeString(this.rentTel);
        dest.writeInt(this.deadDate);
        dest.writeString(this.tradeTime);
    }

    protected QuotaPublishEntity(Parcel in) {
        // Values are read in exactly the order writeToParcel wrote them; a mismatch would shift
        // every later field.
        this.id = in.readLong();
        this.name = in.readString();
        this.tel = in.readString();
        this.userId = in.readLong();
        this.code = in.readString();
        this.tenancy = in.readString();
        this.rentPrice = in.readLong();
        this.address = in.readString();
        this.createTime = in.readString();
        this.type = in.readString();
        this.status = in.readString();
        this.remark = in.readString();
        this.updateTime = in.readString();
        this.cusId = in.readLong();
        this.cusName = in.readString();
        this.cusUrl = in.readString();
        this.chatName = in.readString();
        this.hxName = in.readString();
        this.hxTel = in.readString();
        this.headPic = in.readString();
        this.countMatch = in.readInt();
        this.deadLine = in.readString();
        this.rentName = in.readString();
        this.rentTel = in.readString();
        this.deadDate = in.readInt();
        this.tradeTime = in.readString();
    }

    /**
     * The Parcelable contract requires CREATOR; Android uses it to rebuild single objects and
     * arrays from a parcel.
     */
    public static final Creator<QuotaPublishEntity> CREATOR = new Creator<QuotaPublishEntity>() {
        public QuotaPublishEntity createFromParcel(Parcel source) {
            return new QuotaPublishEntity(source);
        }

        public QuotaPublishEntity[] newArray(int size) {
            return new QuotaPublishEntity[size];
        }
    };
}
