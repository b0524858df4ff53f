/*
 * Holds the views of one search-result row, cached on the row with setTag and filled by
 * SeachCarAdapter.
 */
package com.seltanix.activity.carsource.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView mHeadPic;
    public ImageView mCarPic;
    public ImageView mCar_cover_yishou;
    public TextView mBrandName;
    public TextView mMiles;
    public TextView mRegist;
    public TextView mCity;
    public TextView mBatchPrice;
    public TextView mPrice;
    public View mUserFlagView;
    public TextView mUpdateTime;
    public TextView mName;
}
