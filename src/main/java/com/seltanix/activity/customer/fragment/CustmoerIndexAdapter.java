/*
 * Binds a list of customer records (SingleEntity) to rows of an Android list widget, where each
 * row shows the customer's contact details, attributes, first car and orders. getView inflates a
 * row or reuses a recycled one, caches its child views in a ViewHolder through initView, then
 * calls setUiData to write every field, and setUiData ends by calling setListener to attach click
 * handlers. The handlers open edit or detail screens. When the adapter was built with a
 * CustomerMainActivity, the edit screens are started for a result with request codes 3 to 7 so
 * that activity can tell the replies apart; otherwise they are started with plain startActivity.
 */
package com.seltanix.activity.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.CarInfoActivity;
import com.seltanix.activity.customer.CusLeverActivity;
import com.seltanix.activity.customer.CusStatusActivity;
import com.seltanix.activity.customer.CusXuqiuActivity;
import com.seltanix.activity.customer.CustomerBindCarActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.EditDescActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.guohuproxydetail.GuoHuProxyDetailActivity;
import com.seltanix.activity.order.wzproxydetial.WZProxyDetailActivity;
import com.seltanix.common.bean.CustomCarinfoBean;
import com.seltanix.common.entity.ProxyBean;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.StringUtils;

import java.util.List;

public class CustmoerIndexAdapter extends BaseAdapter {

	public static int FOLLOWREQUEST = 0x1;
	/**
	 * Used for inflating rows, reading resources and launching every screen and intent from the
	 * click handlers.
	 */
	private Context context;
	/**
	 * Held by reference, not copied, and getCount calls size() on it, so it must be non-null by
	 * the time the widget asks for a count.
	 */
	private List<SingleEntity> indexInfo;
	/**
	 * Set only when the constructor's context is a CustomerMainActivity; each edit handler checks
	 * it to choose between startActivityForResult and startActivity.
	 */
	private CustomerMainActivity mainActivity;

	public CustmoerIndexAdapter(Context context, List<SingleEntity> indexInfo) {
		this.context = context;
		this.indexInfo = indexInfo;
		if (context instanceof CustomerMainActivity) {
			mainActivity = (CustomerMainActivity) context;
		}
	}
	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so the caller must ask the
	 * widget to redraw after changing the list.
	 */
	public void setData(List<SingleEntity> indexInfo) {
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

	/**
	 * The position doubles as the id, so ids follow list order and change when items are inserted
	 * or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On first use the row is inflated and its holder is filled; the holder is stored as the
		// view's tag so later reuse skips every findViewById lookup.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout_ attributes on the XML root are not
			// applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_customer_index, null);
			convertView.setTag(viewHolder);
			initView(convertView, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SingleEntity oneSingeEntity = indexInfo.get(position);
		// Each bind rewrites the row's fields, because a recycled view still carries the previous
		// customer's values.
		setUiData(oneSingeEntity, viewHolder);

		return convertView;
	}

	/**
	 * Looks up each child view once per inflated row; setUiData and setListener dereference these
	 * fields, so this must run before either of them on a new row.
	 */
	public void initView(View view, ViewHolder viewHolder) {

		viewHolder.layout_cus_bingdcar = (RelativeLayout) view.findViewById(R.id.layout_cus_bingdcar);// 绑定车按钮
		viewHolder.layout_cus_bingdqiugou = (RelativeLayout) view.findViewById(R.id.layout_cus_bingdqiugou);// 绑定求购按钮
		viewHolder.mTv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);// 客户姓名
		viewHolder.mTv_customer_tel = (TextView) view.findViewById(R.id.tv_customer_tel);// 客户号码
		viewHolder.mIv_customer_zixun = (ImageView) view.findViewById(R.id.iv_customer_zixun);// 跟进
		viewHolder.mIv_customer_tel = (ImageView) view.findViewById(R.id.iv_customer_tel);// 拨打电话
		viewHolder.mTv_customer_remaks = (TextView) view.findViewById(R.id.tv_customer_remaks);// 备注信息
		viewHolder.mLly_customer_detail = (RelativeLayout) view.findViewById(R.id.lly_customer_detail);// 详细资料
		viewHolder.tv_bindcar = (TextView) view.findViewById(R.id.tv_bindcar);// 绑定车按钮
		viewHolder.tv_bindqiugou = (TextView) view.findViewById(R.id.tv_bindqiugou);// 绑定求购按钮
		viewHolder.layout_cus_xuqiu = (RelativeLayout) view.findViewById(R.id.layout_cus_xuqiu);// 客户需求
		viewHolder.layout_cus_lever = (RelativeLayout) view.findViewById(R.id.layout_cus_lever);// 客户级别
		viewHolder.layout_cus_status = (RelativeLayout) view.findViewById(R.id.layout_cus_status);// 客户状态
		viewHolder.show_name_xuqiu = (TextView) view.findViewById(R.id.show_name_xuqiu);// 显示客户需求
		viewHolder.show_name_lever = (TextView) view.findViewById(R.id.show_name_lever);// 显示客户级别
		viewHolder.show_name_status = (TextView) view.findViewById(R.id.show_name_status);// 显示客户状态
		// 车牌信息
		viewHolder.layout_cus_chepai = (RelativeLayout) view.findViewById(R.id.layout_cus_chepai);
		viewHolder.tv_chepai_number = (TextView) view.findViewById(R.id.tv_chepai_number);// 车牌号
		viewHolder.tv_chepai_info = (TextView) view.findViewById(R.id.tv_chepai_info);// 车牌信息
		viewHolder.image_red_dian = (ImageView) view.findViewById(R.id.image_red_dian);// 年检红点提示
		viewHolder.tv_weizhang_label = (TextView) view.findViewById(R.id.tv_weizhang_label);// 违章标签
		// Saves the label's background and text colors as the layout defines them, so setUiData
		// can restore them after a reused row was switched to the grey style.
		viewHolder.weizhang_label_bg = viewHolder.tv_weizhang_label.getBackground();
		viewHolder.weizhang_label_color = viewHolder.tv_weizhang_label.getTextColors();
		viewHolder.image_red_dian2 = (ImageView) view.findViewById(R.id.image_red_dian2);// 违章标签红点

		// 订单信息
		viewHolder.tv_cus_order_count = (TextView) view.findViewById(R.id.tv_cus_order_count);// 订单数
		viewHolder.layout_cus_order = (LinearLayout) view.findViewById(R.id.layout_cus_order);// 订单列表
		viewHolder.layout_cus_order_show = (RelativeLayout) view.findViewById(R.id.layout_cus_order_show);// 显示订单信息
		viewHolder.image_cus_order_show = (ImageView) view.findViewById(R.id.image_cus_order_show);// 显示订单列表图标

	}

	/**
	 * When the entity is null nothing is written and no listeners are set, so the row keeps
	 * whatever it showed before.
	 */
	public void setUiData(SingleEntity mCustomerDetail, final ViewHolder viewHolder) {
		if (mCustomerDetail != null) {
			viewHolder.mTv_customer_name.setText(mCustomerDetail.customer_name);
			viewHolder.mTv_customer_tel.setText(mCustomerDetail.customer_tel);
			// 备注
			viewHolder.mTv_customer_remaks.setText(TextUtils.isEmpty(mCustomerDetail.custom_desc) ? "暂无描述"
					: mCustomerDetail.custom_desc);
			// 客户需求
			if (mCustomerDetail.xuqiu_new != null && mCustomerDetail.xuqiu_new.size() > 0) {
				// List.toString yields a form such as "[a, b]"; stripping the brackets leaves "a,
				// b". Any bracket inside an item is removed as well, because replace acts on every
				// occurrence.
				String xuqiu = mCustomerDetail.xuqiu_new.toString().replace("[", "").replace("]", "");
				viewHolder.show_name_xuqiu.setText(xuqiu);
			} else {
				viewHolder.show_name_xuqiu.setText("未设置");
			}
			// 客户级别
			if (!TextUtils.isEmpty(mCustomerDetail.lever)) {
				String lever = mCustomerDetail.lever;
				// Appends the suffix only when the value lacks it. For example, "A" becomes "A级",
				// while "A级" stays as it is.
				if (!lever.contains("级")) {
					lever += "级";
				}
				viewHolder.show_name_lever.setText(lever);
			} else {
				viewHolder.show_name_lever.setText("未设置");
			}
			// 客户状态
			if (mCustomerDetail.custom_status > 0) {
				String str = "";
				if (mCustomerDetail.custom_status == 1) {
					str = "潜在客户";
				} else if (mCustomerDetail.custom_status == 2) {
					str = "跟进客户";
				} else if (mCustomerDetail.custom_status == 3) {
					str = "成交客户";
				} else if (mCustomerDetail.custom_status == 4) {
					str = "流失客户";
				}
				viewHolder.show_name_status.setText(str);
			} else {
				viewHolder.show_name_status.setText("未设置");
			}
			// 绑定车
			int unFinish = mCustomerDetail.related_num_2;
			// With related_num_1 = 5 and related_num_2 = 2 the text is "5(2未完成)"; with
			// related_num_2 = 0 it is just "5".
			viewHolder.tv_bindcar.setText(mCustomerDetail.related_num_1 + (unFinish == 0 ? "" : "(" + unFinish + "未完成)"));
			// 绑定求购
			viewHolder.tv_bindqiugou.setText(mCustomerDetail.related_num_3 + "");
			// 车牌信息

			if (mCustomerDetail.customCarinfos != null && mCustomerDetail.customCarinfos.size() > 0) {
				// Only the first car of the list is shown in the row.
				CustomCarinfoBean carInfo = mCustomerDetail.customCarinfos.get(0);
				String carNum = carInfo.car_prefix + carInfo.car_number;
				if (!TextUtils.isEmpty(carNum)) {
					viewHolder.tv_chepai_number.setText(carNum.toUpperCase());
				}

				viewHolder.image_red_dian.setVisibility(View.GONE);
				// 年检状态为 1 或 2 时显示车牌信息
				if (carInfo.yearCheckStatus == 1 || carInfo.yearCheckStatus == 2) {
					viewHolder.tv_chepai_info.setVisibility(View.VISIBLE);
					if (carInfo.hasNewYearCheck == 1) {
						viewHolder.image_red_dian.setVisibility(View.VISIBLE);
					}else{
						viewHolder.image_red_dian.setVisibility(View.GONE);
					}
				}else{
					viewHolder.tv_chepai_info.setVisibility(View.GONE);
					viewHolder.image_red_dian.setVisibility(View.GONE);
				}
				
				// The label and its red dot are shown only when violation_label is 1; otherwise
				// both are hidden.
				if (carInfo.violation_label == 1) {
					
					viewHolder.tv_weizhang_label.setVisibility(View.VISIBLE);
					if(carInfo.violation_red_mark==1){
						viewHolder.image_red_dian2.setVisibility(View.VISIBLE);
					}else{
						viewHolder.image_red_dian2.setVisibility(View.GONE);
					}
					// For example, total 3 and self 3 gives the grey style, while total 5 and self
					// 3 restores the saved original style. The else branch matters because a
					// reused row may still be grey.
					if(carInfo.violationTotalCounts <= carInfo.violationSelfCounts){
						viewHolder.tv_weizhang_label.setBackgroundResource(R.drawable.qiugou_huise_shape);
						viewHolder.tv_weizhang_label.setTextColor(context.getResources().getColor(R.color.shengyiquan));
					} else {
						viewHolder.tv_weizhang_label.setBackgroundDrawable(viewHolder.weizhang_label_bg);
						viewHolder.tv_weizhang_label.setTextColor(viewHolder.weizhang_label_color);
					}
				} else {
					viewHolder.tv_weizhang_label.setVisibility(View.GONE);
					viewHolder.image_red_dian2.setVisibility(View.GONE);
				}
			} else {
				// With no car every car-related view is cleared or hidden, so a reused row shows
				// nothing left over from a customer who had one.
				viewHolder.tv_chepai_number.setText("");
				viewHolder.tv_chepai_info.setVisibility(View.GONE);
				viewHolder.image_red_dian.setVisibility(View.GONE);
				viewHolder.tv_weizhang_label.setVisibility(View.GONE);
				viewHolder.image_red_dian2.setVisibility(View.GONE);
			}
			// 订单信息
			viewHolder.layout_cus_order.removeAllViews();
			
			// The order container was emptied just above, so a reused row does not pile up
			// sub-rows from earlier binds; the count shows the list size.
			if (mCustomerDetail.proxyList != null && mCustomerDetail.proxyList.size() > 0) {
				
				viewHolder.tv_cus_order_count.setText(mCustomerDetail.proxyList.size() + "");
				for (ProxyBean proxy : mCustomerDetail.proxyList) {
					// A fresh sub-row is inflated for each order on every bind, and none of them
					// are recycled.
					View v = LayoutInflater.from(context).inflate(R.layout.item_cus_index_oder, null);
					TextView tv_server_type = (TextView) v.findViewById(R.id.tv_server_type);
					TextView tv_order_time = (TextView) v.findViewById(R.id.tv_order_time);
					TextView tv_order_stauts = (TextView) v.findViewById(R.id.tv_order_stauts);

					// Types 1 to 3 each set a label and a background shape; any other type keeps
					// the layout's defaults for that sub-row.
					if (proxy.type == 1) {
						tv_server_type.setText("年审");
						tv_server_type.setBackgroundResource(R.drawable.new_friend_green_shape);
					} else if (proxy.type == 2) {
						tv_server_type.setText("违章");
						tv_server_type.setBackgroundResource(R.drawable.new_friend_red_shape);
					} else if (proxy.type == 3) {
						tv_server_type.setText("过户");
						tv_server_type.setBackgroundResource(R.drawable.new_friend_blue_shape);
					}
					tv_order_time.setText(StringUtils.getTimeStr(proxy.created_at));
					tv_order_stauts.setText(StringUtils.getTimeStr(proxy.statusStr));
					// Each sub-row gets its own click handler that captures this order's id and
					// type.
					setOrderListener(v, proxy.id, proxy.type);
					viewHolder.layout_cus_order.addView(v);
				}
			}else{
				viewHolder.tv_cus_order_count.setText("0");
			}

			// Listeners are set again on every bind so their closures refer to the entity now
			// shown, not to the one a reused row held before.
			setListener(mCustomerDetail, viewHolder);
		}
	}

	/**
	 * Opens an order detail screen chosen by type, passing the order id under the key "id".
	 */
	private void setOrderListener(View v, final int proxyId, final int type) {
		if (v != null) {
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = null;
					if (type == 1) {
						intent = new Intent(context, GuoHuProxyDetailActivity.class);
					} else if (type == 2) {
						intent = new Intent(context, WZProxyDetailActivity.class);
					} else if (type == 3) {
						intent = new Intent(context, GuoHuProxyDetailActivity.class);
					}
					// An id of zero or less, or a type outside 1 to 3, makes the click do nothing.
					if (intent != null && proxyId > 0) {
						intent.putExtra("id", proxyId);
						context.startActivity(intent);
					}
				}
			});
		}

	}

	/**
	 * Cached child views of one row, plus the violation label's original style, kept for as long
	 * as the row view is reused.
	 */
	static class ViewHolder {
		private ImageView image_red_dian2;
		/**
		 * Filled in initView from the layout and reapplied in setUiData when the label leaves the
		 * grey style.
		 */
		private Drawable weizhang_label_bg;
		private ColorStateList weizhang_label_color;
		public ImageView mIv_customer_zixun;
		public ImageView mIv_customer_tel;
		public RelativeLayout mLly_customer_detail;
		private RelativeLayout layout_cus_bingdcar; // 绑定车按钮
		private RelativeLayout layout_cus_bingdqiugou; // 绑定求购按钮

		private ImageView image_red_dian;

		private TextView tv_chepai_info;
		private TextView tv_chepai_number;
		private TextView tv_weizhang_label;
		// 绑定订单个数
		private TextView tv_bindcar;
		private TextView tv_bindqiugou;
		public TextView mTv_customer_name;
		public TextView mTv_customer_tel;
		public TextView mTv_customer_remaks;
		// 显示名称
		public TextView show_name_xuqiu;
		public TextView show_name_lever;
		public TextView show_name_status;

		// 订单列表
		private LinearLayout layout_cus_order;
		// 订单个数
		private TextView tv_cus_order_count;
		// 显示订单列表
		private RelativeLayout layout_cus_order_show;
		// 订单显示图标
		private ImageView image_cus_order_show;

		public RelativeLayout layout_cus_xuqiu;
		public RelativeLayout layout_cus_lever;
		public RelativeLayout layout_cus_status;// 客户状态

		private RelativeLayout layout_cus_chepai;
	}

	/**
	 * Handlers capture this bind's entity and holder. Edit screens receive "isEdit" and the text
	 * currently shown, and return results through the main activity when one is present.
	 */
	private void setListener(final SingleEntity mCustomerDetail, final ViewHolder viewHolder) {
		
		viewHolder.layout_cus_bingdcar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the name, phone number and id, and is always started with plain
				// startActivity, so no result comes back to this screen.
				Intent intent = new Intent(context, CustomerBindCarActivity.class);
				intent.putExtra("customer_name", mCustomerDetail.customer_name);
				intent.putExtra("customer_tel", mCustomerDetail.customer_tel);
				intent.putExtra("customId",mCustomerDetail.custom_id);
				context.startActivity(intent);
			}
		});

		viewHolder.layout_cus_bingdqiugou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		viewHolder.layout_cus_xuqiu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CusXuqiuActivity.class);
				intent.putExtra("isEdit", true);
				// Sends the displayed text, which is the placeholder when nothing is set, not the
				// raw list.
				intent.putExtra("xuqiu", viewHolder.show_name_xuqiu.getText().toString());
				if (mCustomerDetail != null) {
					intent.putExtra("custom_id", mCustomerDetail.custom_id);
				}
				// Request code 3 lets the main activity know the reply comes from this screen; the
				// lever and status screens use 4 and 5.
				if(mainActivity==null){
					context.startActivity(intent);
				}else{
					mainActivity.startActivityForResult(intent, 3);
				}
				 
			}
		});
		viewHolder.layout_cus_lever.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CusLeverActivity.class);
				intent.putExtra("isEdit", true);
				// The text sent already carries the suffix that setUiData may have appended.
				intent.putExtra("lever", viewHolder.show_name_lever.getText().toString());
				if (mCustomerDetail != null) {
					intent.putExtra("custom_id", mCustomerDetail.custom_id);
				}
				if(mainActivity==null){
					context.startActivity(intent);
				}else{
					mainActivity.startActivityForResult(intent, 4);
				}
				
			}
		});
		viewHolder.layout_cus_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CusStatusActivity.class);
				intent.putExtra("isEdit", true);
				// Sends the label text, not the numeric code, so an unknown code sends an empty
				// string.
				intent.putExtra("status", viewHolder.show_name_status.getText().toString());
				if (mCustomerDetail != null) {
					intent.putExtra("custom_id", mCustomerDetail.custom_id);
				}
				if(mainActivity==null){
					context.startActivity(intent);
				}else{
					mainActivity.startActivityForResult(intent, 5);
				}
				 
			}
		});
		
		viewHolder.mIv_customer_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dialing is handed to NavigationHelper.makecall and happens only when a phone
				// number is present.
				if (mCustomerDetail != null && mCustomerDetail.customer_tel != null) {
					NavigationHelper.makecall(context, mCustomerDetail.customer_tel);
				}
			}
		});

		viewHolder.mIv_customer_zixun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fixed message body is prefilled and handed to MessageHelp.sendSmsWithBody with
				// the customer's number as the recipient.
				String content = "你好,你的车有买主了!";
				if (mCustomerDetail != null && mCustomerDetail.customer_tel != null) {
					MessageHelp.sendSmsWithBody(context, mCustomerDetail.customer_tel, content);
				}
			}
		});

		viewHolder.mTv_customer_remaks.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen reads the id under "customid", not the "custom_id" key the edit
				// screens use; its reply comes back with request code 6.
				Intent intent = new Intent(context, EditDescActivity.class);
				if (mCustomerDetail != null) {
					intent.putExtra("customid", mCustomerDetail.custom_id);
					intent.putExtra("content", mCustomerDetail.custom_desc);
				}
				
				if(mainActivity==null){
					context.startActivity(intent);
				}else{
					mainActivity.startActivityForResult(intent, 6);
				}
			}
		});

		viewHolder.layout_cus_chepai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CarInfoActivity.class);
				if (mCustomerDetail != null) {
					//客户id
					intent.putExtra("customid", mCustomerDetail.custom_id);
					intent.putExtra("customer_tel", mCustomerDetail.customer_tel);
					intent.putExtra("customer_name", mCustomerDetail.customer_name);

					// Car extras are added only when at least one car exists, and they are taken
					// from the first car, the same one shown in the row.
					if (mCustomerDetail.customCarinfos != null && mCustomerDetail.customCarinfos.size() > 0) {
						CustomCarinfoBean carinfo = mCustomerDetail.customCarinfos.get(0);
						intent.putExtra("car_prefix", carinfo.car_prefix);
						intent.putExtra("car_number", carinfo.car_number);
						intent.putExtra("chejiahao", carinfo.chejiahao);
						intent.putExtra("fadongji", carinfo.fadongji);
						
						intent.putExtra("customid", carinfo.single_id);
						intent.putExtra("custom_carinfo_id", carinfo.id);
						intent.putExtra("year_check_date", carinfo.year_check_date);
						intent.putExtra("car_name", carinfo.car_name);
						intent.putExtra("brand_id", carinfo.brand_id);
						
						intent.putExtra("yearCheckStatus", carinfo.yearCheckStatus);
						intent.putExtra("hasNewYearCheck", carinfo.hasNewYearCheck);


						// The violation counts and red mark are passed along with the year-check
						// flags, so the car screen starts with the same state the row used.
						intent.putExtra("violationTotalCounts", carinfo.violationTotalCounts);
						intent.putExtra("violationSelfCounts", carinfo.violationSelfCounts);
						intent.putExtra("violation_red_mark", carinfo.violation_red_mark);

					}
				}
				if(mainActivity==null){
					context.startActivity(intent);
				}else{
					// Request code 7 marks replies from the car info screen.
					mainActivity.startActivityForResult(intent, 7);
				}
				
			}
		});

		viewHolder.layout_cus_order_show.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping does nothing when the customer has no orders; otherwise the list and
				// arrow icon flip together, arrow_up while the list is shown and arrow_down while
				// it is hidden.
				if (mCustomerDetail != null && mCustomerDetail.proxyList != null
						&& mCustomerDetail.proxyList.size() > 0) {
					if (viewHolder.layout_cus_order.getVisibility() == View.VISIBLE) {
						// GONE hides the order list and frees the space it takes in the row.
						viewHolder.layout_cus_order.setVisibility(View.GONE);
						viewHolder.image_cus_order_show.setBackgroundResource(R.drawable.arrow_down);
					} else {
						viewHolder.layout_cus_order.setVisibility(View.VISIBLE);
						viewHolder.image_cus_order_show.setBackgroundResource(R.drawable.arrow_up);
					}
				}

			}
		});
	}
}
