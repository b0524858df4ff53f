/*
 * Holds the car-search filter state (city, brand, series, price, age, mileage, colour, emission,
 * gearbox, fuzzy text, sort and paging) as public fields that screens set directly, and can be
 * passed between components as a Parcelable. getConditionArrayList turns the set filters into a
 * list of display labels in a fixed order, and removeCondition takes an index into that same list
 * and clears the filter group whose label matches. The list is kept in a field shared by both
 * methods, so removeCondition only gives correct results after getConditionArrayList has been
 * called on the current state. The Parcel constructor and writeToParcel must read and write the
 * fields in the same order.
 */
package com.seltanix.activity.carsearch;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.seltanix.common.utils.LogUtil;

import java.util.ArrayList;

public class SearchConditionsEntity implements Parcelable {

    public boolean isReset = false; // 搜索条件重置
    public boolean dispatchable = false;
    public String pCityId = "";
    public String pCityName = "";
    public String brandName = "";
    public String seriesName = "";
    public String brandId = "";
    public String seriesId = "";
    /**
     * Price bounds are kept as strings; an empty string means that bound is unset, and priceStr is
     * the label shown for the range.
     */
    public String price_min = "";
    public String price_max = "";
    public String age_min = "";
    public String age_max = "";

    /**
     * page, sortway, brand_id, recommand_page and scope are paging and query values, not visible
     * conditions; removeCondition sets them back to these initial values.
     */
    public int page = 0; //页数
    public int sortway = 0; //排序方式
    public int brand_id = 0;
    public int recommand_page = 0; //页数
    public int scope = 1;

    public String color = ""; //颜色
    public String colorName = "";//颜色
    public String emission = ""; //排量
    public String emissionName = ""; //排量
    public String gear = ""; //变速箱
    public String gearName = ""; //变速箱
    public String fuzzyName = ""; //模糊名字

    /**
     * DEF_COM is the empty value that removeCondition writes into each field it clears.
     */
    public static final String DEF_COM = "";
    public static final String DEF_BRAND = "";
    public static final String DEF_SERIES = "";
    public String priceStr = "";
    public String ageStr = "";
    public String sortStr = "";
    public String sortId = "";

    public String mile_min = "";
    public String mile_max = "";

    public String mileStr = "";
    private static final String TAG = SearchConditionsEntity.class.getSimpleName();
    /**
     * Rebuilt by getConditionArrayList and indexed by removeCondition, so a position is only
     * meaningful against the list as it was last built.
     */
    ArrayList<String> conditionArray = new ArrayList<String>();

    /**
     * Rebuilds an entity through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<SearchConditionsEntity> CREATOR = new Parcelable.Creator<SearchConditionsEntity>() {
        @Override
        public SearchConditionsEntity createFromParcel(Parcel source) {
            return new SearchConditionsEntity(source);
        }

        @Override
        public SearchConditionsEntity[] newArray(int size) {
            return new SearchConditionsEntity[size];
        }
    };

    public SearchConditionsEntity() {
    }

    /**
     * 条件重置
     */
    public void resetCondition() {
        // pCityId and pCityName are not touched here, so the chosen city survives a full reset.
        isReset = false;
        dispatchable = false;
        brandName = "";
        seriesName = "";
        brandId = "";
        seriesId = "";
        price_min = "";
        price_max = "";
        age_min = "";
        age_max = "";
        page = 0;
        sortway = 0;
        brand_id = 0;
        recommand_page = 0;
        scope = 1;
        color = "";
        colorName = "";
        emission = "";
        emissionName = "";
        gear = "";
        gearName = "";
        fuzzyName = "";
        priceStr = "";
        ageStr = "";
        sortId = "";
        sortStr = "";
        mile_min = "";
        mile_max = "";
        mileStr = "";
        // A new list object is assigned, so a list returned earlier by getConditionArrayList keeps
        // its old entries.
        conditionArray = new ArrayList<String>();
    }


    /**
     * 条件列表
     *
     * @return
     */
    public ArrayList<String> getConditionArrayList() {
        // The same list object is cleared and refilled, so a reference returned earlier changes
        // too.
        if (null == conditionArray) {
            conditionArray = new ArrayList<String>();
        }
        conditionArray.clear();

        // Brand and series need both an id and a name; a name without an id is not listed.
        if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(brandName)) {
            conditionArray.add(brandName);
        }

        if (!TextUtils.isEmpty(seriesId) && !TextUtils.isEmpty(seriesName)) {
            conditionArray.add(seriesName);
        }

        // A range label is added only if the label is set and at least one bound is set, e.g.
        // priceStr "under 10", price_min "", price_max "10" adds "under 10".
        if (!TextUtils.isEmpty(priceStr) &&
                (!TextUtils.isEmpty(price_min) || !TextUtils.isEmpty(price_max))) {
            conditionArray.add(priceStr);
        }
        if (!TextUtils.isEmpty(ageStr) &&
                (!TextUtils.isEmpty(age_min) || !TextUtils.isEmpty(age_max))) {
            conditionArray.add(ageStr);
        }

        if (!TextUtils.isEmpty(mileStr) &&
                (!TextUtils.isEmpty(mile_min) || !TextUtils.isEmpty(mile_max))) {
            conditionArray.add(mileStr);
        }

        // Colour, emission, gearbox and fuzzy text are listed by their display name alone.
        if (!TextUtils.isEmpty(colorName)) {
            conditionArray.add(colorName);
        }

        if (!TextUtils.isEmpty(emissionName)) {
            conditionArray.add(emissionName);
        }
        if (!TextUtils.isEmpty(gearName)) {
            conditionArray.add(gearName);
        }

        if (!TextUtils.isEmpty(fuzzyName)) {
            conditionArray.add(fuzzyName);
        }

        // The sort label is always added last, after every filter label.
        if (!TextUtils.isEmpty(sortId) && !TextUtils.isEmpty(sortStr)) {
            conditionArray.add(sortStr);
        }

        return conditionArray;
    }


    /**
     * Matches by text: the label at the position is compared with each field's current value.
     */
    public void removeCondition(int position) {
        try {
            String condition = conditionArray.get(position);
            // fuzzyName is tested outside the else-if chain, so if its text equals another label,
            // both the fuzzy text and that other group are cleared.
            if (condition.equals(fuzzyName)) {
                fuzzyName = "";
            }

            // Only the first matching group in this order is cleared; sortStr is checked before
            // mileStr.
            if (condition.equals(brandName)) {
                brandName = DEF_COM;
                brandId = DEF_COM;
            } else if (condition.equals(seriesName)) {
                seriesId = DEF_COM;
                seriesName = DEF_COM;
            } else if (condition.equals(priceStr)) {
                price_min = DEF_COM;
                price_max = DEF_COM;
                priceStr = DEF_COM;
            } else if (condition.equals(ageStr)) {
                age_min = DEF_COM;
                age_max = DEF_COM;
                ageStr = DEF_COM;
            } else if (condition.equals(colorName)) {
                color = DEF_COM;
                colorName = DEF_COM;
            } else if (condition.equals(emissionName)) {
                emission = DEF_COM;
                emissionName = DEF_COM;
            } else if (condition.equals(gearName)) {
                gear = DEF_COM;
                gearName = DEF_COM;
            } else if (condition.equals(sortStr)) {
                sortStr = DEF_COM;
                sortId = DEF_COM;
            } else if (condition.equals(mileStr)) {
                mile_max = DEF_COM;
                mile_min = DEF_COM;
                mileStr = DEF_COM;
            }

            // Any change to the filters sends paging and sort back to their start values, so the
            // next search begins at the first page.
            conditionArray.remove(position);
            page = 0; //页数
            sortway = 0; //排序方式
            brand_id = 0;
            recommand_page = 0; //页数
            scope = 1;
            // Removing the last label clears every filter through resetCondition.
            if (null == conditionArray || conditionArray.size() == 0) {
                resetCondition();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }


    /**
     * Reads must follow writeToParcel field for field; pCityName is not in the parcel, so it comes
     * back as its initial empty string.
     */
    protected SearchConditionsEntity(Parcel in) {
        isReset = in.readByte() != 0;
        dispatchable = in.readByte() != 0;
        pCityId = in.readString();
        brandName = in.readString();
        seriesName = in.readString();
        brandId = in.readString();
        seriesId = in.readString();
        price_min = in.readString();
        price_max = in.readString();
        age_min = in.readString();
        age_max = in.readString();
        page = in.readInt();
        sortway = in.readInt();
        brand_id = in.readInt();
        recommand_page = in.readInt();
        scope = in.readInt();
        color = in.readString();
        colorName = in.readString();
        emission = in.readString();
        emissionName = in.readString();
        gear = in.readString();
        gearName = in.readString();
        fuzzyName = in.readString();
        // ageStr comes before priceStr here and in writeToParcel; swapping one side would swap the
        // two labels.
        ageStr = in.readString();
        priceStr = in.readString();
        sortStr = in.readString();
        sortId = in.readString();
        mile_min = in.readString();
        mile_max = in.readString();
        mileStr = in.readString();
        conditionArray = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as one byte each, 1 for true and 0 for false, and read back as "not
        // zero".
        dest.writeByte(isReset ? (byte) 1 : (byte) 0);
        dest.writeByte(dispatchable ? (byte) 1 : (byte) 0);
        dest.writeString(pCityId);
        dest.writeString(brandName);
        dest.writeString(seriesName);
        dest.writeString(brandId);
        dest.writeString(seriesId);
        dest.writeString(price_min);
        dest.writeString(price_max);
        dest.writeString(age_min);
        dest.writeString(age_max);
        dest.writeInt(page);
        dest.writeInt(sortway);
        dest.writeInt(brand_id);
        dest.writeInt(recommand_page);
        dest.writeInt(scope);
        dest.writeString(color);
        dest.writeString(colorName);
        dest.writeString(emission);
        dest.writeString(emissionName);
        dest.writeString(gear);
        dest.writeString(gearName);
        dest.writeString(fuzzyName);
        dest.writeString(ageStr);
        dest.writeString(priceStr);
        dest.writeString(sortStr);
        dest.writeString(sortId);
        dest.writeString(mile_min);
        dest.writeString(mile_max);
        dest.writeString(mileStr);
        dest.writeStringList(conditionArray);
    }

}
