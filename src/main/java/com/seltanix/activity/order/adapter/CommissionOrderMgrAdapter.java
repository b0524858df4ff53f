/*
 * Binds a list of commission order entities to rows of the item_proxy_mgr layout. getView inflates
 * a row once, initView caches its child views in a ViewHolder kept as the view's tag, and
 * initData(entity, holder) then fills those views from the entity at that position. Because rows
 * are recycled, initData resets backgrounds and visibility on every bind. The constructor requires
 * an Activity context, and type 2 rows also need it to be a ProxyMgrActivity.
 */
package com.seltanix.activity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.order.order_mgr.ProxyMgrActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class CommissionOrderMgrAdapter extends BaseAdapter {


    private List<CommissionOrderItemEntity> mCommissionOrderEntities;
    private Context mContext;
    private MyDialog mMydialog;
    /**
     * Non-null only when the constructing context is a ProxyMgrActivity; initData dereferences it
     * for type 2 rows to read the count format string.
     */
    private ProxyMgrActivity mCommissionOrderMgrActivity;

    public CommissionOrderMgrAdapter(List<CommissionOrderItemEntity> list, Context context) {
        mCommissionOrderEntities = list;
        mContext = context;
        // The cast throws ClassCastException for any context that is not an Activity, so the
        // adapter must be built from an Activity.
        from = (Activity) context;
        if (context instanceof ProxyMgrActivity) {
            mCommissionOrderMgrActivity = (ProxyMgrActivity) context;
        }
        mMydialog = new MyDialog(context);
    }

    /**
     * Swaps the backing list reference only; it does not call notifyDataSetChanged, so the caller
     * has to do that for the list view to redraw.
     */
    public void initData(List<CommissionOrderItemEntity> list) {
        mCommissionOrderEntities = list;
    }

    @Override
    public int getCount() {
        return mCommissionOrderEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommissionOrderEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row gets a fresh holder whose views are looked up once in initView; a recycled row
        // takes its holder back from the tag, so findViewById is not repeated.
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_proxy_mgr, null);
            convertView.setTag(viewholder);
            initView(convertView, viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        final CommissionOrderItemEntity commisson = mCommissionOrderEntities.get(position);

        // A null entry skips binding, so a recycled row would still show whatever order it last
        // displayed.
        if (commisson != null) {
            initData(commisson, viewholder);
        }

        return convertView;
    }

    private void initView(View convertView, ViewHolder viewholder) {
        viewholder.tv_serve_type = (TextView) convertView.findViewById(R.id.tv_serve_type);
        viewholder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
        viewholder.tv_order_stauts = (TextView) convertView.findViewById(R.id.tv_order_stauts);

        viewholder.tv_car_prefix = (TextView) convertView.findViewById(R.id.tv_car_prefix);
        viewholder.tv_car_pay = (TextView) convertView.findViewById(R.id.tv_car_pay);
        viewholder.iv_brand_image = (ImageView) convertView.findViewById(R.id.iv_brand_image);

        viewholder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);

        viewholder.tv_wz_count = (TextView) convertView.findViewById(R.id.tv_wz_count);
    }

    private void initData(final CommissionOrderItemEntity commisson, ViewHolder viewholder) {
        viewholder.tv_serve_type.setText(commisson.getTypeStr(commisson.type));
        // Only types 1, 2, 3 and 5 set a coloured background; any other type has its background
        // cleared.
        if (commisson.type == 1) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_green_shape);
        } else if (commisson.type == 2) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_red_shape);
        } else if (commisson.type == 3) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_blue_shape);
        } else if (commisson.type == 5) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_juse_shape);
        } else {
            // Clearing matters because rows are recycled: without it a row of another type would
            // keep the colour of the row it last showed.
            viewholder.tv_serve_type.setBackgroundResource(0);
        }

        viewholder.tv_order_id.setText(commisson.order_id);
        viewholder.tv_order_stauts.setText(commisson.statusStr);

        // A missing originEntity gives empty text rather than leaving the previous row's model
        // name in place.
        viewholder.tv_car_prefix.setText(commisson.originEntity == null ? "" : commisson.originEntity.model_name);
        viewholder.tv_car_pay.setVisibility(View.GONE);

        viewholder.tv_create_time.setText(commisson.created_at);

        // The logo URL is the fixed domain constant followed by the entity's brand_logo path.
        UILAgent.showCarImage(APIURL.CJJ_Domain + commisson.brand_logo, viewholder.iv_brand_image);

        // Only type 2 rows show the violation count; every other type hides the view, so a
        // recycled row cannot show a stale count.
        if (commisson.type == 2) {
            viewholder.tv_wz_count.setVisibility(View.VISIBLE);
            String formatStr = mCommissionOrderMgrActivity.getResources().getString(R.string.wz_proxy_count);
            // The count becomes a string, is substituted into the wz_proxy_count resource, and the
            // result goes through Html.fromHtml so markup in that resource renders; a count of 3
            // fills the placeholder with "3".
            String countStr = String.format(formatStr, "" + commisson.violationCounts);
            viewholder.tv_wz_count.setText(Html.fromHtml(countStr));
        } else {
            viewholder.tv_wz_count.setVisibility(View.GONE);
        }
    }


    static class ViewHolder {
        public TextView tv_serve_type;
        public TextView tv_order_stauts;
        public ImageView iv_brand_image;
        public TextView tv_car_prefix;
        public TextView tv_car_pay;
        public TextView tv_order_id;
        public TextView tv_create_time;
        public TextView tv_wz_count;
    }

    private Activity from;


}
