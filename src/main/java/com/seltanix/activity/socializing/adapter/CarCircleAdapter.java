/*
 * Binds city circle entries into the shared sliding list, building both text lines from values on
 * the item rather than showing stored text.
 */
package com.seltanix.activity.socializing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.activity.socializing.bean.CourseInfo;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 二手车城市圈列表：城市图片、城市名和成员数；管理员可侧滑删除
 */
public class CarCircleAdapter extends SlidingAdapter<CourseInfo> {

    /**
     * Takes isManager before the list, unlike the other adapters; the flag becomes canDelete.
     */
    public CarCircleAdapter(Context context, boolean isManager, List<CourseInfo> list) {
        super(context, list, isManager);
    }

    @Override
    protected void bind(CourseInfo item, ImageView image, TextView title, TextView subtitle) {
        UILAgent.showImage(item.imageSrc, image);
        // cityId is turned into a string for the lookup, so a cityId of 10 asks for the name of
        // "10", and 二手车圈 is appended to the result.
        title.setText(DbDataUtil.getCityName(item.cityId + "") + "二手车圈");
        // A userCount of 12 shows as 12位成员.
        subtitle.setText(item.userCount + "位成员");
    }
}
