/*
 * Shows one term's students in the shared sliding list with deletion fixed off.
 */
package com.seltanix.activity.socializing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.activity.socializing.bean.StudentInfo;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 黑马营一期的学员：头像、姓名、手机号和成绩
 */
public class HeimaDetailAdapter extends SlidingAdapter<StudentInfo> {

    public HeimaDetailAdapter(Context context, List<StudentInfo> list) {
        super(context, list, false);
    }

    @Override
    protected void bind(StudentInfo item, ImageView image, TextView title, TextView subtitle) {
        UILAgent.showImage(item.headSrc, image);
        title.setText(item.name);
        // Mobile "123" and score 90 give "123  成绩: 90" with two spaces; a null field prints as
        // "null".
        subtitle.setText(item.mobile + "  成绩: " + item.score);
    }
}
