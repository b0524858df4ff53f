/*
 * Binds one customer's contact and profile entity into a recycled list row. getView inflates the
 * row layout once and caches its child views in a ViewHolder through initView. setConverView then
 * fills those views from a SingleEntity. Each optional field (level, needs, remark, weixin, sex,
 * birthday) switches both its row container and its divider line between visible and gone, so an
 * empty field leaves no gap. The phone field stays visible; only its SMS and call buttons are
 * wired or cleared.
 */
package com.seltanix.activity.customer.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.utils.MessageHelp;

import java.util.List;

public class CustmoerInfoAdapter extends BaseAdapter {

    /**
     * Held by reference and read directly by getCount, getItem and getView, so a null list throws
     * NullPointerException on the first count or lookup.
     */
    private List<SingleEntity> indexInfo;
    private Context context;

    public CustmoerInfoAdapter(Context context, List<SingleEntity> indexInfo){
        this.context = context;
        this.indexInfo = indexInfo;
    }
    /**
     * Replaces the backing list reference and does nothing else; the new contents appear the next
     * time the host view asks this adapter for its count and rows.
     */
    public void setData(List<SingleEntity> indexInfo){
        this.indexInfo = indexInfo;
    }

    @Override
    public int getCount() {
        return indexInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return indexInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular customer and can point elsewhere after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once into a new holder stored in the view's tag. A recycled row
        // reuses that holder, which avoids repeating the findViewById calls on every scroll.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_customer_info, null);
            convertView.setTag(viewHolder);
            initView(convertView, viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SingleEntity info = indexInfo.get(0);

        // A null entity skips binding entirely, so a recycled row keeps whatever text and
        // visibility its previous bind left behind.
        if (info != null) {
            setConverView(info, viewHolder);
        }
        return convertView;
    }

    /**
     * Every id looked up here must exist in fragment_customer_info; a missing one leaves a null
     * holder field, and setConverView then throws when it touches that view.
     */
    private void initView(View convertView, ViewHolder viewHolder) {
        viewHolder.tv_customer_tel_three = (TextView) convertView.findViewById(R.id.tv_customer_tel_three);
        viewHolder.iv_customer_zixun_three = (ImageView) convertView.findViewById(R.id.iv_customer_zixun_three);
        viewHolder.iv_customer_tel_three = (ImageView) convertView.findViewById(R.id.iv_customer_tel_three);
        viewHolder.tv_customer_level_three = (TextView) convertView.findViewById(R.id.tv_customer_level_three);
        viewHolder.tv_customer_label_content = (TextView) convertView.findViewById(R.id.tv_customer_label_content);
        viewHolder.tv_customer_beizhu_content = (TextView) convertView.findViewById(R.id.tv_customer_beizhu_content);
        viewHolder.tv_customer_weixin_content = (TextView) convertView.findViewById(R.id.tv_customer_weixin_content);
        viewHolder.tv_customer_sex_content = (TextView) convertView.findViewById(R.id.tv_customer_sex_content);
        viewHolder.tv_customer_birthday_content = (TextView) convertView.findViewById(R.id.tv_customer_birthday_content);

        viewHolder.rly_lever = (RelativeLayout) convertView.findViewById(R.id.rly_lever);
        viewHolder.rly_xuqiu = (RelativeLayout) convertView.findViewById(R.id.rly_xuqiu);
        viewHolder.rly_remakr = (RelativeLayout) convertView.findViewById(R.id.rly_remakr);
        viewHolder.rly_weixin = (RelativeLayout) convertView.findViewById(R.id.rly_weixin);
        viewHolder.rly_sex = (RelativeLayout) convertView.findViewById(R.id.rly_sex);
        viewHolder.rly_birthday = (RelativeLayout) convertView.findViewById(R.id.rly_birthday);

        viewHolder.line_lever = convertView.findViewById(R.id.line_lever);
        viewHolder.line_xuqiu = convertView.findViewById(R.id.line_xuqiu);
        viewHolder.line_remark = convertView.findViewById(R.id.line_remark);
        viewHolder.line_weixin = convertView.findViewById(R.id.line_weixin);
        viewHolder.line_sex = convertView.findViewById(R.id.line_sex);
        viewHolder.line_birthday = convertView.findViewById(R.id.line_birthday);
    }

    /**
     * Each section sets state in both of its branches (text or listener, and visibility). A
     * recycled row carries the previous customer's values, and only this full overwrite prevents
     * them from showing through.
     */
    public void setConverView(final SingleEntity info, ViewHolder viewHolder) {
        // 显示客户电话
        if (!TextUtils.isEmpty(info.customer_tel)) {
            viewHolder.tv_customer_tel_three.setText(info.customer_tel);
            // The listener captures the final info reference and sends a fixed SMS body to that
            // customer's number through MessageHelp.
            viewHolder.iv_customer_zixun_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = "你好,你的车有买主了!";
                    if (info != null) {
                        if (info.customer_tel != null) {
                            MessageHelp.sendSmsWithBody(context, info.customer_tel, content);
                        }
                    }
                }
            });
            // Dials the captured customer's number through NavigationHelper when the call icon is
            // tapped.
            viewHolder.iv_customer_tel_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打电话
                    if (info != null) {
                        if (info.customer_tel != null) {
                            NavigationHelper.makecall(context, info.customer_tel);
                        }
                    }
                }
            });
        } else {
            // Clearing the text and detaching both listeners matters for recycled rows; without
            // this, the buttons would still message or call the number of whichever customer the
            // row showed before.
            viewHolder.tv_customer_tel_three.setText("");
            viewHolder.iv_customer_zixun_three.setOnClickListener(null);
            viewHolder.iv_customer_tel_three.setOnClickListener(null);
        }
        // 客户等级
        if (!TextUtils.isEmpty(info.lever)) {
            viewHolder.rly_lever.setVisibility(View.VISIBLE);
            viewHolder.line_lever.setVisibility(View.VISIBLE);
            String lever = info.lever;
            // The suffix is added only when the character appears nowhere in the value. For
            // example, "A" becomes "A级", while "A级" is left unchanged.
            if (!lever.contains("级")) {
                lever += "级";
            }
            viewHolder.tv_customer_level_three.setText(lever);
        } else {
            viewHolder.rly_lever.setVisibility(View.GONE);
            viewHolder.line_lever.setVisibility(View.GONE);
        }
        // 客户需求
        if (info.xuqiu_new != null && info.xuqiu_new.size() > 0) {
            viewHolder.rly_xuqiu.setVisibility(View.VISIBLE);
            viewHolder.line_xuqiu.setVisibility(View.VISIBLE);
            // List.toString renders elements as "[a, b]", and removing the brackets leaves "a, b".
            // For example, a two-element list of "SUV" and "MPV" displays as "SUV, MPV". Any
            // bracket characters inside an element are removed as well.
            String xuqiu = info.xuqiu_new.toString().replace("[", "").replace("]", "");
            viewHolder.tv_customer_label_content.setText(xuqiu);
        } else {
            viewHolder.rly_xuqiu.setVisibility(View.GONE);
            viewHolder.line_xuqiu.setVisibility(View.GONE);
        }
        // 客户备注
        if (!TextUtils.isEmpty(info.custom_desc)) {
            viewHolder.rly_remakr.setVisibility(View.VISIBLE);
            viewHolder.line_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_customer_beizhu_content.setText(info.custom_desc);
        } else {
            viewHolder.rly_remakr.setVisibility(View.GONE);
            viewHolder.line_remark.setVisibility(View.GONE);
        }
        // 客户微信
        if (!TextUtils.isEmpty(info.custom_weixin)) {
            viewHolder.rly_weixin.setVisibility(View.VISIBLE);
            viewHolder.line_weixin.setVisibility(View.VISIBLE);
            viewHolder.tv_customer_weixin_content.setText(info.custom_weixin);
        } else {
            viewHolder.rly_weixin.setVisibility(View.GONE);
            viewHolder.line_weixin.setVisibility(View.GONE);
        }
        // 客户性别
        if (info.custom_sex != null) {
            viewHolder.rly_sex.setVisibility(View.VISIBLE);
            viewHolder.line_sex.setVisibility(View.VISIBLE);
            if (info.custom_sex == 0) {
                viewHolder.tv_customer_sex_content.setText("女");
            } else if (info.custom_sex == 1) {
                viewHolder.tv_customer_sex_content.setText("男");
            }
        } else {
            viewHolder.rly_sex.setVisibility(View.GONE);
            viewHolder.line_sex.setVisibility(View.GONE);
        }
        // 客户生日
        if (!TextUtils.isEmpty(info.custom_birthday)) {
            viewHolder.rly_birthday.setVisibility(View.VISIBLE);
            viewHolder.line_birthday.setVisibility(View.VISIBLE);
            viewHolder.tv_customer_birthday_content.setText(info.custom_birthday);
        } else {
            viewHolder.rly_birthday.setVisibility(View.GONE);
            viewHolder.line_birthday.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one inflated row's child views and is stored as that row's tag. The outer adapter
     * reads even the private fields directly, which Java allows because the class is nested.
     */
    static class ViewHolder {
        public TextView tv_customer_tel_three;
        public ImageView iv_customer_zixun_three;
        public ImageView iv_customer_tel_three;
        public TextView tv_customer_level_three;
        public TextView tv_customer_label_content;
        public TextView tv_customer_beizhu_content;
        public TextView tv_customer_weixin_content;
        public TextView tv_customer_sex_content;
        public TextView tv_customer_birthday_content;

        private RelativeLayout rly_lever;
        private RelativeLayout rly_xuqiu;
        private RelativeLayout rly_remakr;
        private RelativeLayout rly_weixin;
        private RelativeLayout rly_sex;
        private RelativeLayout rly_birthday;

        private View line_lever;
        private View line_xuqiu;
        private View line_remark;
        private View line_weixin;
        private View line_sex;
        private View line_birthday;
    }
}
