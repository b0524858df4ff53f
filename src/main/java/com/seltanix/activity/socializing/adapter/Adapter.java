/*
 * Fills each row of the shared sliding list with a course item's picture, title and creation time,
 * shown as given; clicks, sliding and deletion all come from SlidingAdapter.
 */
package com.seltanix.activity.socializing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.activity.socializing.bean.CourseInfo;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 精品课程、精彩瞬间列表：图片、标题和发布时间；管理员可侧滑删除
 */
public class Adapter extends SlidingAdapter<CourseInfo> {

    public Adapter(Context context, List<CourseInfo> list, boolean isManager) {
        // isManager becomes canDelete, so only managers get the swipe-out delete button.
        super(context, list, isManager);
    }

    @Override
    protected void bind(CourseInfo item, ImageView image, TextView title, TextView subtitle) {
        UILAgent.showImage(item.imageSrc, image);
        title.setText(item.title);
        subtitle.setText(item.createTime);
    }
}
