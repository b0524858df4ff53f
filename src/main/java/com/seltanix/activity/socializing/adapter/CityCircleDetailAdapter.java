/*
 * Lists a circle's members in the shared sliding list with deletion fixed off, so rows never show
 * the delete button and never slide open.
 */
package com.seltanix.activity.socializing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.activity.socializing.bean.UserInfo;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 城市圈成员：头像、名字和手机号
 */
public class CityCircleDetailAdapter extends SlidingAdapter<UserInfo> {

    public CityCircleDetailAdapter(Context context, List<UserInfo> list) {
        super(context, list, false);
    }

    @Override
    protected void bind(UserInfo item, ImageView image, TextView title, TextView subtitle) {
        UILAgent.showImage(item.head_pic, image);
        // Falls back to userNameOrTel when name is null or empty, since TextUtils.isEmpty treats
        // both alike.
        title.setText(TextUtils.isEmpty(item.name) ? item.userNameOrTel : item.name);
        subtitle.setText(item.tel);
    }
}
