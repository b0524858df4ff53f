/*
 * Binds each training term into the shared sliding list: picture, term title and a formatted
 * creation time; only managers can slide rows open to delete.
 */
package com.seltanix.activity.socializing.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.activity.socializing.bean.TrainingTerm;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 黑马营各期：图片、期名和开班日期；管理员可侧滑删除
 */
public class HeiMaAdapter extends SlidingAdapter<TrainingTerm> {

    public HeiMaAdapter(Context context, List<TrainingTerm> list, boolean isManager) {
        super(context, list, isManager);
    }

    @Override
    protected void bind(TrainingTerm item, ImageView image, TextView title, TextView subtitle) {
        UILAgent.showImage(item.termSrc, image);
        title.setText(item.termTitle);
        // createTime goes through StringUtils.DateFormatDay before display, unlike Adapter, which
        // shows its time string as it is.
        subtitle.setText(StringUtils.DateFormatDay(item.createTime));
    }
}
