/*
 * Draws an order's progress steps as a vertical timeline in rows of the item_commission_details
 * layout. The first step gets the current-step icon and no line above, later steps the passed
 * icon, and the last row of a multi-row list drops the line below. Titles and remarks render as
 * HTML and missing values hide their views. A nested grid adapter shows image thumbnails, and a
 * helper shares an image to WeChat or QQ through UMeng with a logging listener.
 */
package com.seltanix.activity.order.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.entity.OrderDetailEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class OrderContentAdapter extends BaseAdapter {

    private static final String TAG = "OrderContentAdapter";

    /**
     * Steps in display order; index 0 is drawn as the current step. Held by reference and read on
     * every bind.
     */
    private List<OrderDetailEntity.ProcessBean> mYearCheckDealAbout;

    private Context mContext;


    public OrderContentAdapter(Context context, List<OrderDetailEntity.ProcessBean> process) {
        this.mYearCheckDealAbout = process;
        mContext = context;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the change
     * to show.
     */
    public void setData(List<OrderDetailEntity.ProcessBean> datas) {
        this.mYearCheckDealAbout = datas;
    }

    @Override
    public int getCount() {
        return mYearCheckDealAbout.size();
    }

    @Override
    public Object getItem(int position) {
        return mYearCheckDealAbout.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commission_details, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
            viewHolder.above_line = convertView.findViewById(R.id.above_line);
            viewHolder.hor_line = convertView.findViewById(R.id.hor_line);
            viewHolder.circle_red = (ImageView) convertView.findViewById(R.id.circle_red);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_contact = (TextView) convertView.findViewById(R.id.tv_contact);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.mDetail_gridview = (GridView) convertView.findViewById(R.id.detail_gridview);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null step is not bound, so a recycled row keeps the content it showed before.
        if (mYearCheckDealAbout.get(position) != null) {
            setData(viewHolder, mYearCheckDealAbout.get(position), position);
        }

        return convertView;
    }

    private void setData(ViewHolder viewHolder, final OrderDetailEntity.ProcessBean yearCheak, int position) {

        // Both branches set the line, icon and padding, so a recycled row never keeps the
        // first-row look. Padding is in pixels: passed steps get 2 px on the left.
        if (position == 0) {
            viewHolder.above_line.setVisibility(View.GONE);
            viewHolder.circle_red.setImageResource(R.drawable.oder_now);
            viewHolder.circle_red.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.above_line.setVisibility(View.VISIBLE);
            viewHolder.circle_red.setImageResource(R.drawable.order_pass);
            viewHolder.circle_red.setPadding(2, 0, 0, 0);
        }

        // Only a last row that is not also the first hides the lower line: with 3 steps row 2
        // hides it, with 1 step row 0 keeps it. INVISIBLE keeps the line's space in the layout.
        if (mYearCheckDealAbout != null && position == mYearCheckDealAbout.size() - 1 && position != 0) {
            viewHolder.hor_line.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.hor_line.setVisibility(View.VISIBLE);
        }

        //设置标题
        try {
            // Any exception while converting or setting the title hides the title view instead of
            // failing the whole row.
            viewHolder.tv_title.setText(Html.fromHtml(yearCheak.title));
            viewHolder.tv_title.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("error", "title解析失败");
            viewHolder.tv_title.setVisibility(View.GONE);
        }

        // 时间
        try {
            // The step time goes into tv_desc and the remark, rendered as HTML, into tv_time; a
            // null value empties and hides its view. The catch below only logs, so a failure
            // leaves the remaining views as they were.
            if (yearCheak.time != null) {
                viewHolder.tv_desc.setText(yearCheak.time);
                viewHolder.tv_desc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_desc.setText("");
                viewHolder.tv_desc.setVisibility(View.GONE);
            }
            if (yearCheak.remark != null) {
                viewHolder.tv_time.setText(Html.fromHtml(yearCheak.remark));
                viewHolder.tv_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_time.setText("");
                viewHolder.tv_time.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("error", "时间解析失败");
        }

    }

    /**
     * 业务凭证 图片GridView Adapter
     */
    private class GridAdapter extends BaseAdapter {
        /**
         * Raw list of image URL strings; getView casts each element to String, and a null list
         * reads as an empty grid.
         */
        Context context;
        List imgs;

        public GridAdapter(Context context, List images) {
            this.context = context;
            imgs = images;
        }

        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return imgs == null ? null : imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new ImageView and ignores convertView. Width and height are both
            // 138 dp converted to pixels, FIT_XY stretches the image to that square, and the 18 px
            // padding sits inside it.
            ImageView imageView = new ImageView(context);
            int screenWidth = CommonUtil.dip2px(context, 138);

            // 固定图片大小
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(screenWidth, screenWidth);
            imageView.setLayoutParams(param);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setPadding(18, 18, 18, 18);

            String img = (String) imgs.get(position);
            UILAgent.showCarImage(img, imageView);
            return imageView;
        }
    }

    class ViewHolder {
        public View above_line;//订单进度列表的上条线
        public View hor_line;//订单进度列表的下条线
        public ImageView circle_red;//订单进度列表的红色圆点
        public TextView tv_title;//订单进度列表的进度信息内容
        public TextView tv_desc;//订单进度列表的进度信息标题的右边灰色描述
        public TextView tv_contact;//订单进度联系买家
        public TextView tv_time;//订单进度的时间
        public GridView mDetail_gridview;//订单凭证展示列表
    }


    /**
     * Shares the image at imgPath with a fixed title and empty message, to WeChat when weixin is
     * true and to QQ otherwise. The ShareAction is built on mContext cast to DealDetailActivity,
     * so the adapter must have been created from that activity for this call to work.
     */
    public void shareTOWXOrQQ(boolean weixin, String imgPath) {
        String title = "过户回执单";
        String message = "";
        UMImage img = new UMImage(mContext, imgPath);
        ShareBean bean = new ShareBean(title, message, imgPath, img, umShareListener);

        if (weixin) {// 微信
            bean.share_media = SHARE_MEDIA.WEIXIN;
        } else {// QQ
            bean.share_media = SHARE_MEDIA.QQ;
        }

        bean.buildAndDoShare(new ShareAction((DealDetailActivity) mContext));
    }

    /**
     * Share callbacks only log: the platform on success and the throwable's message on error;
     * cancel does nothing.
     */
    public UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
