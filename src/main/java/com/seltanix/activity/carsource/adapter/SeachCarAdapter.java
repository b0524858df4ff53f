/*
 * Fills search-result rows with a seller's avatar and name plus a car listing's picture, title,
 * mileage, registration year, city, update time and prices. getView caches a ViewHolder on each
 * row, and setCarMsg binds one MainOrigin into it. Tapping the avatar opens the current user's own
 * store when the seller's tel matches the logged-in user, or the seller's store otherwise. The
 * batch price is shown in full or in another format depending on dealer identification and on
 * whether the listing is the viewer's own.
 */
package com.seltanix.activity.carsource.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import java.util.List;

public class SeachCarAdapter extends BaseAdapter {

    private List<MainOrigin> datas;
    private Context context;

    public SeachCarAdapter(List<MainOrigin> data, Context context) {
        this.datas = data;
        this.context = context;

    }


    /**
     * This does not notify the list, so call refresh afterwards to redraw.
     */
    public void setDatas(List<MainOrigin> datas) {
        this.datas = datas;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is stored on the row with setTag. Its fields are still looked up again below
        // on each bind.
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_seach_car, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 头像
        holder.mHeadPic = (ImageView) convertView.findViewById(R.id.fd_touxiang);
        holder.mCarPic = (ImageView) convertView.findViewById(R.id.car_img_iv);

        holder.mCar_cover_yishou = (ImageView) convertView.findViewById(R.id.car_img_cover_yishou_iv);
        // 品牌名字
        holder.mBrandName = (TextView) convertView.findViewById(R.id.brandname_tv);

        // 里程数
        holder.mMiles = (TextView) convertView.findViewById(R.id.miles_tv);

        // 上牌
        holder.mRegist = (TextView) convertView.findViewById(R.id.register_time_tv);

        // 所在地
        holder.mCity = (TextView) convertView.findViewById(R.id.city_tv);

        // 批发价
        holder.mBatchPrice = (TextView) convertView.findViewById(R.id.batch_price_tv);

        // 挂牌价
        holder.mPrice = (TextView) convertView.findViewById(R.id.origin_price_tv);

        // 时间
        holder.mUpdateTime = (TextView) convertView.findViewById(R.id.tv_common_time);

        // 昵称
        holder.mName = (TextView) convertView.findViewById(R.id.tv_common_name);

        holder.mUserFlagView = convertView.findViewById(R.id.user_flag_ll);

        MainOrigin data = datas.get(position);
        setCarMsg(holder, data);

        FontsManager.changeFonts((ViewGroup) convertView, context);

        return convertView;
    }

    public void setCarMsg(ViewHolder holder, final MainOrigin data) {

        final Origin origin = data.origin;
        final User user = data.user;

        GlideUtil.showCircleHeadImg(context, user.head_pic, holder.mHeadPic, 5.0f);
        // An empty name falls back to the phone number.
        holder.mName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);


        holder.mHeadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored when the seller has no tel. Opening another seller's store
                // casts context to Activity, so the adapter needs an Activity context.
                if (user.tel != null) {
                    if (user.tel.equals(AuthManager.instance.getUserInfo().tel)) {
                        NavigationHelper.gotoMyStore(context, data.user.tel);
                    } else {
                        Activity act = (Activity) context;
                        NavigationHelper.gotoHisStore(act, data.user.tel, false);
                    }
                }
            }
        });

        // Built only for its work on the flag view; the instance is not kept.
        new UserFlagViewMgr(holder.mUserFlagView, data.user);

        if (origin != null) {
            // Status 2 shows the mCar_cover_yishou overlay. Any other status hides it, which also
            // resets recycled rows.
            holder.mCar_cover_yishou.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE);
            holder.mCity.setText(TextUtils.isEmpty(origin.city_name) ? "全国 | " : origin.city_name + " | ");

            // The model name is preferred. Without it, the title is brand + " " + series, with
            // blanks for missing parts, so only a brand "X" gives "X ".
            String showName = TextUtils.isEmpty(origin.model_name) ? ((TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name)
                    + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name)) : origin.model_name;
            holder.mBrandName.setText(showName);
            holder.mMiles.setText(TextUtils.isEmpty(origin.miles + "") ? "未知 | " : StringUtils.mi2gl(origin.miles) + "万公里 | ");
            holder.mRegist.setText(StringUtils.formatDate_Year(origin.regist_date));
            holder.mUpdateTime.setText(origin.updated_at);

            // A batch price shows only when it is nonzero and the listing has dispatchable 1.
            // Identified dealers and the listing's own seller see the exact yuan2wy value, while
            // others see getBatchPriceFormat.
            if (origin.batch_price != 0 && origin.dispatchable == 1) {
                if (CommonUtil.isChehangIdentify() == true) {
                    holder.mBatchPrice.setText("批发:" + StringUtils.yuan2wy(origin.batch_price) + "万");
                } else {
                    if (user == null) {
                        holder.mBatchPrice.setText("批发:" + StringUtils.getBatchPriceFormat(origin.batch_price) + "万");
                    } else if (user.tel != null && user.tel.equals(AuthManager.instance.getUserInfo().tel)) {
                        holder.mBatchPrice.setText("批发:" + StringUtils.yuan2wy(origin.batch_price) + "万");
                    } else {
                        holder.mBatchPrice.setText("批发:" + StringUtils.getBatchPriceFormat(origin.batch_price) + "万");
                    }
                }
                holder.mBatchPrice.setVisibility(View.VISIBLE);
                holder.mPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
                holder.mPrice.setVisibility(View.VISIBLE);
                //添加中划线
                holder.mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // Without a batch price, the listing price moves into the batch field and the
                // struck-through field is hidden.
                holder.mBatchPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
                holder.mBatchPrice.setVisibility(View.VISIBLE);
                holder.mPrice.setVisibility(View.GONE);
            }
        }
        // The picture comes from the cover image, then the first listed image. With neither, it is
        // cleared so a recycled row does not keep an old picture.
        if (origin != null && !TextUtils.isEmpty(origin.cover_image)) {
            GlideUtil.showCarImage(context, origin.cover_image, holder.mCarPic);
        } else if (origin != null && origin.images != null && origin.images.size() > 0) {
            GlideUtil.showCarImage(context, origin.images.get(0), holder.mCarPic);
        } else {
            holder.mCarPic.setImageDrawable(null);
        }
    }

}
