package com.seltanix.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltanix.common.entity.Origin;

/**
 * Shows the tag labels of a car source; each label is visible only when its tag is set.
 */
public class HandleTag {

    public static void handleCarTag(TextView xuanshang, TextView zhunxinche, TextView quanbao, Origin origin) {
        Origin.Tags tags = origin == null ? null : origin.tags;
        if (tags != null && !TextUtils.isEmpty(tags.XuanShang)) {
            xuanshang.setText("悬赏" + tags.XuanShang + "元");
            xuanshang.setVisibility(View.VISIBLE);
        } else {
            xuanshang.setVisibility(View.GONE);
        }
        zhunxinche.setVisibility(tags != null && !TextUtils.isEmpty(tags.ZhunXinChe) ? View.VISIBLE : View.GONE);
        quanbao.setVisibility(tags != null && !TextUtils.isEmpty(tags.QuanBao) ? View.VISIBLE : View.GONE);
    }
}
