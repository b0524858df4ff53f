/*
 * Shows a list of ProxyDealabout records as rows with a status icon, connecting lines, title,
 * contact, time and either a text description or an image. getView inflates or reuses a row and
 * passes the item to the private setData, which sets every view's content and visibility. Items of
 * type -1 treat their description as an image path and show it in a one-cell grid. Tapping that
 * image opens ShowProxyOrderBigImageActivity, and a long press opens an action sheet that shares
 * it to WeChat or QQ through the Umeng share API or saves it locally. The FragmentActivity given
 * to the constructor starts those screens, supplies the fragment manager for the sheet and backs
 * every share action.
 */
package com.seltanix.activity.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.order.ShowProxyOrderBigImageActivity;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.entity.ProxyDealabout;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SavePic;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CommissionContentAdapter extends BaseAdapter {
	private static final String TAG = "CommissionContentAdapter";
	/**
	 * The list reference is stored as given by the constructor or setData. getCount and getItem
	 * read it with no null check, so it must be non-null before the list view asks for its count.
	 */
	private List<ProxyDealabout> mYearCheckDealAbout = null;

	private FragmentActivity activity;

	/**
	 * 普通构造方法
	 */
	public CommissionContentAdapter(FragmentActivity activity,List<ProxyDealabout> yearCheckDealAbout) {
		mYearCheckDealAbout = yearCheckDealAbout;
		this.activity = activity;
	}

	/**
	 * Only swaps the reference; the caller must still call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<ProxyDealabout> yearCheckDealAbout) {
		mYearCheckDealAbout = yearCheckDealAbout;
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
		ViewHolder viewHolder = null;
		// With no recycled row, the layout is inflated and its child views are cached in a
		// ViewHolder tag. A recycled row reuses that holder, so findViewById runs once per row
		// view.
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

		// A null entry is skipped, so a recycled row keeps whatever content the earlier item bound
		// to it.
		if (mYearCheckDealAbout.get(position) != null) {
			setData(viewHolder, mYearCheckDealAbout.get(position), position);
		}

		return convertView;
	}

	/**
	 * Rows are recycled, so each branch below sets visibility explicitly in both directions rather
	 * than relying on the inflated defaults.
	 */
	private void setData(ViewHolder viewHolder, ProxyDealabout yearCheak, int position) {
		// The first row has no line above it and uses the oder_now icon with no padding. Every
		// other row shows the upper line and the order_pass icon, shifted right by 2 px.
		if (position == 0) {
			viewHolder.above_line.setVisibility(View.GONE);
			viewHolder.circle_red.setImageResource(R.drawable.oder_now);
			viewHolder.circle_red.setPadding(0, 0, 0, 0);
		} else {
			viewHolder.above_line.setVisibility(View.VISIBLE);
			viewHolder.circle_red.setImageResource(R.drawable.order_pass);
			viewHolder.circle_red.setPadding(2, 0, 0, 0);
		}

		// The lower line is hidden only on the last row of a list with more than one row. With 3
		// items, position 2 hides it; with 1 item, position 0 keeps it visible.
		if (mYearCheckDealAbout != null && position == (mYearCheckDealAbout.size() - 1) && position != 0) {
			viewHolder.hor_line.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.hor_line.setVisibility(View.VISIBLE);
		}

		// Any exception while parsing the title as HTML hides the title instead of failing the
		// row.
		try {
			viewHolder.tv_title.setText(Html.fromHtml(yearCheak.getTitle()));
			viewHolder.tv_title.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e("error", "title解析失败");
			viewHolder.tv_title.setVisibility(View.GONE);
		}

		// 设置联系人电话
		if (TextUtils.isEmpty(yearCheak.getName())) {
			viewHolder.tv_contact.setVisibility(View.GONE);
		} else {
			try {
				viewHolder.tv_contact.setVisibility(View.VISIBLE);
				viewHolder.tv_contact.setText(Html.fromHtml(yearCheak.getName() + "  " + yearCheak.getTel()));
			} catch (Exception e) {
				viewHolder.tv_contact.setVisibility(View.GONE);
				Log.e("error", "联系人解析失败");
			}
		}

		// 设置时间
		try {
			// A missing, zero or negative time hides the field. An exception here is only logged,
			// leaving tv_time as it was.
			if (yearCheak.getTime() != null && yearCheak.getTime() > 0) {
				viewHolder.tv_time.setText(StringUtils.DateFormatNoweek(yearCheak.getTime()) + "");
				viewHolder.tv_time.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tv_time.setText("");
				viewHolder.tv_time.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e("error", "时间解析失败");
		}

		// 设置描述
		if (yearCheak != null && yearCheak.getType() == -1) {
			showGridView(viewHolder, yearCheak);
			viewHolder.tv_desc.setVisibility(View.GONE);
		} else {
			viewHolder.mDetail_gridview.setVisibility(View.GONE);
			if (TextUtils.isEmpty(yearCheak.getDesc())) {
				viewHolder.tv_desc.setVisibility(View.GONE);
			} else {
				try {
					viewHolder.tv_desc.setText(Html.fromHtml(yearCheak.getDesc()));
					viewHolder.tv_desc.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					Log.e("error", "描述解析失败");
					viewHolder.tv_desc.setVisibility(View.GONE);
				}
			}
		}
	}

	private void showGridView(final ViewHolder viewHolder, ProxyDealabout yearCheak) {
		try {
			// An empty description hides the grid, so no image cell is shown.
			if (!TextUtils.isEmpty(yearCheak.getDesc())) {
				viewHolder.mDetail_gridview.setVisibility(View.VISIBLE);
				viewHolder.mDetail_gridview.setHorizontalSpacing(8);
				// The list holds exactly one entry, the description string. The click handlers
				// index into it by grid position, which can only be 0.
				final List imgs = new ArrayList();
				imgs.add(yearCheak.getDesc());
				viewHolder.mDetail_gridview.setAdapter(new GridAdapter(viewHolder.tv_title.getContext(), imgs));


				viewHolder.mDetail_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Passes the image path to the large-image screen under the "imgPath"
						// extra.
						Intent intent = new Intent(activity, ShowProxyOrderBigImageActivity.class);
						final String imgPath = (String) imgs.get(position);
						intent.putExtra("imgPath", imgPath);
						activity.startActivity(intent);
					}
				});


				// Returning true consumes the long press, so the item click handler does not also
				// open the large image.
				viewHolder.mDetail_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
						final String imgPath = (String) imgs.get(position);
						ActionSheet.createBuilder(viewHolder.tv_title.getContext(),
								activity.getSupportFragmentManager())
								.setCancelButtonTitle("取消")
								.setOtherButtonTitles("发送给微信好友","发送给QQ好友","保存本地")
								.setCancelableOnTouchOutside(true)
								.setListener(new ActionSheet.ActionSheetListener() {
									@Override
									public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
										if (actionSheet != null) {
											actionSheet.dismiss();
										}
									}
									@Override
									public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                        // The sheet's button indexes follow the order of the
                                        // titles above: 0 shares to WeChat, 1 shares to QQ and 2
                                        // downloads the image to local storage through SavePic.
                                        if(index == 0){
											shareTOWXOrQQ(true,imgPath);
										}else if(index == 1){
											shareTOWXOrQQ(false,imgPath);
										}else if(index == 2){
											SavePic savePic = new SavePic(activity);
											savePic.setmDownloadPicPath(imgPath);
											savePic.savePic();
										}
									}
								}).show();
						return true;
					}
				});

			} else {
				viewHolder.mDetail_gridview.setVisibility(View.GONE);
			}
		}catch (Exception e){
			LogUtil.e(TAG,e.getMessage());
		}
	}

	/**
	 * Builds a share with the fixed title "过户回执单" and empty content, passing the image both as a
	 * URL and as a UMImage. The flag picks WEIXIN when true and QQ when false, and results are
	 * reported to umShareListener.
	 */
	public void shareTOWXOrQQ(boolean isShareWX,String imgUrl){
		String content = "";
		String title = "过户回执单";
		ShareBean shareBean = new ShareBean(title, content, imgUrl, new UMImage(activity, imgUrl), umShareListener);
		if(isShareWX){
			shareBean.share_media = SHARE_MEDIA.WEIXIN;
		}else{
			shareBean.share_media = SHARE_MEDIA.QQ;
		}
		shareBean.buildAndDoShare(new ShareAction(activity)) ;
	}

	/**
	 * Grid adapter for the image cells; each cell loads its string from the list as an image URL.
	 */
	private class GridAdapter extends BaseAdapter {
		Context context;
		List imgs;

		public GridAdapter(Context context, List imgs) {
			this.context = context;
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			// A null list yields zero cells instead of an exception.
			return imgs == null ? 0 : imgs.size();
		}

		@Override
		public Object getItem(int i) {
			return imgs == null ? null : imgs.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			// A new ImageView is built on every call and the recycled view is ignored, which is
			// acceptable because the grid holds a single cell.
			final ImageView imageView = new ImageView(context);
			// The cell is a 138 dp square, converted to pixels for the current screen density.
			int firstpixel = CommonUtil.dip2px(context, 138);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(firstpixel, firstpixel);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(18, 18, 18, 18);
			String url = (String) imgs.get(i);
			// The image is loaded into the view by UILAgent from the item's URL.
			UILAgent.showCarImage(url, imageView);
			return imageView;
		}
	}

	/**
	 * Caches one row's child views so recycled rows skip the view lookups.
	 */
	class ViewHolder {
		public View above_line;// 上面的线
		public TextView tv_title;
		public TextView tv_desc;
		public TextView tv_contact;
		public TextView tv_time;
		public ImageView circle_red;
		public View hor_line;
		public GridView mDetail_gridview;
	}

	/**
	 * Callbacks only log the platform on success and the error message on failure; a cancel does
	 * nothing.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if(t!=null){
				Log.d("throw","throw:"+t.getMessage());
			}
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};
}
