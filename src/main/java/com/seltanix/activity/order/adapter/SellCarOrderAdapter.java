/*
 * Binds a list of BuyCarEntity orders to list rows for the seller side: each row gets the buyer's
 * name under a fixed buyer label, the car's model or brand, its listed price, the order amount, a
 * status string and the first car image. The same list, Context and one shared MyDialog also serve
 * two actions. One is a refund request that toasts and redraws the list. The other is a throttled,
 * confirmed chat reminder sent through EMChatManager. The Context must be an Activity for the
 * refund path, which casts it.
 */
package com.seltanix.activity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BuyCarEntity;
import com.seltanix.common.entity.OrderOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.List;

public class SellCarOrderAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; every row reads it by position, so it must not be null once
	 * the list view asks for a count.
	 */
	private List<BuyCarEntity> mBuyCarEntities;
	private Context context;
	private MyDialog myDialog;

	public SellCarOrderAdapter(List<BuyCarEntity> buyCarEntities, Context context) {
		mBuyCarEntities = buyCarEntities;
		this.context = context;
		// One dialog per adapter, reused by every reminder rather than built per prompt.
		myDialog = new MyDialog(context);
	}

	public void setData(List<BuyCarEntity> buyCarEntities) {
		// Swaps the list only; callers must call notifyDataSetChanged afterwards or the list view
		// keeps drawing with stale counts.
		mBuyCarEntities = buyCarEntities;
	}

	@Override
	public int getCount() {
		return mBuyCarEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mBuyCarEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows inflate the row layout and keep their holder as the view tag; recycled rows
		// fetch that holder back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_orderlist_item_head, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The child views are looked up again on every call, recycled or not, so the holder always
		// points into the current convertView.
		viewHolder.car_cover_img = (ImageView) convertView.findViewById(R.id.car_cover_img);
		viewHolder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
		viewHolder.tv_order_brandname = (TextView) convertView.findViewById(R.id.tv_newseach_brandname);
		viewHolder.tv_order_price = (TextView) convertView.findViewById(R.id.tv_newseach_miles);
		viewHolder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
		viewHolder.tv_orderstatus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
		viewHolder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
		viewHolder.tv_orderstatus.setVisibility(View.VISIBLE);
		BuyCarEntity buyCar = mBuyCarEntities.get(position);
		// Resolves to the two-argument setData overload, which fills the row, not the
		// list-replacing one.
		setData(viewHolder,buyCar);
		// Runs after the texts are filled, on the whole row as a ViewGroup.
		FontsManager.changeFonts((ViewGroup) convertView,context);
		return convertView;
	}

	/**
	 * Fills one row. A null entity leaves the recycled views untouched; car, price, amount, status
	 * and image are set only when both originEntity and orderOrigin are present.
	 */
	public void setData(ViewHolder viewHolder,BuyCarEntity buyCar) {
		if (buyCar != null) {
			User user = buyCar.user;
			viewHolder.tv_role.setText("买家");
			if (user != null) {
				viewHolder.tv_ordername.setText(user.name);
			}
			Origin origin = buyCar.originEntity;
			OrderOrigin orderOrigin = buyCar.orderOrigin;
			if (origin != null && orderOrigin != null) {
				// Model name wins; TextUtils.isEmpty also treats a null model name as empty, so
				// brand_name is shown instead.
				viewHolder.tv_order_brandname
						.setText(TextUtils.isEmpty(origin.model_name) ? origin.brand_name
								: origin.model_name);
				viewHolder.tv_order_price.setText("价格:￥"
						+ StringUtils.yuan2wy(origin.price) + "万元");
				// amount is divided by 100.0, so it is read as hundredths of a yuan: 150050
				// becomes 1500.5 before StringUtils.yuan formats it.
				viewHolder.tv_message.setText("￥"+StringUtils.yuan(orderOrigin.amount / 100.0));
				viewHolder.tv_orderstatus.setText(buyCar.status_str1);
				// Only the first image is shown. With a null or empty list the placeholder shows.
				if (origin.images != null && origin.images.size() != 0) {
					UILAgent.showCarImage(origin.images.get(0),
							viewHolder.car_cover_img);
				} else {
					UILAgent.showCarImage(null, viewHolder.car_cover_img);
				}
			}
			if (orderOrigin != null && (buyCar.orderOrigin.seller_status == 0
					|| buyCar.orderOrigin.seller_status == 1
					|| buyCar.orderOrigin.seller_status == 3
					|| buyCar.orderOrigin.seller_status == 5
					|| buyCar.orderOrigin.seller_status == 2
					|| buyCar.orderOrigin.seller_status == 4
					|| buyCar.orderOrigin.seller_status == 7
					|| buyCar.orderOrigin.seller_status == 12
					|| buyCar.orderOrigin.seller_status == 9
					|| buyCar.orderOrigin.seller_status == 15
					|| buyCar.orderOrigin.seller_status == 14
					|| buyCar.orderOrigin.seller_status == 13
					|| buyCar.orderOrigin.seller_status == 17
					|| buyCar.orderOrigin.seller_status != 16)) {
			}
			
		}
	}

	/**
	 * Sends the refund request for this order. The URL is built from the order id and a query
	 * fragment, so isBuyer 1 yields "2&isBuyer=1". context is cast to Activity, so a non-Activity
	 * context throws ClassCastException here.
	 */
	public void setClickRefund(ViewHolder viewHolder, BuyCarEntity buyCar,
			final int isBuyer) {
		final Activity act = (Activity) context;
		String id = buyCar.id;
		APIRequest.get(APIURL.getRefundDeal(id,
				2 + "&" + "isBuyer" + "=" + isBuyer, null),
				new APIRequestListener(act) {
					@Override
					public void onSuccess(APIResult result) {
						// Results are posted to the UI thread because toasts and
						// notifyDataSetChanged touch views. The list itself is not changed, so
						// rows only redraw from existing data.
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showBaseToast("退款成功");
								notifyDataSetChanged();
							}
						});
					}

					@Override
					public void onGetDataFailed(final String msg, int code) {
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The failure message from the request is shown as given.
								showBaseToast(msg);
							}
						});
					}
				});
	}

	/**
	 * Caches one row's child views; stored as the row's tag.
	 */
	class ViewHolder {
		public ImageView car_cover_img; // 车子封面
		public TextView tv_order_price;
		public TextView tv_orderstatus;
		public TextView tv_order_brandname;
		public TextView tv_message;
		public TextView tv_ordername;
		public TextView tv_role;
	}

	public void showBaseToast(String msg) {
		try {
			// Any exception from building or showing the toast is swallowed, so a failed toast
			// never interrupts the caller.
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reminds the buyer by chat. StringUtils.isOneMinute decides, from the timeName key and the
	 * current time in milliseconds, whether enough time has passed; if not, only a retry toast
	 * shows. Otherwise a two-button dialog asks for confirmation, and the message is sent only
	 * from the sure button.
	 */
	private void sendText(String timeName,final String content, final String toChatUsername, final User user) {
		boolean oneMinute = StringUtils.isOneMinute(context, timeName, System.currentTimeMillis() + "");
		if (!oneMinute) {
			showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");
		} else {
			myDialog.show();
			myDialog.setMessage("是否提醒买家?");
			myDialog.showTwoBtn();
			myDialog.OnSure(new MyDialog.DialogSureListener() {
				@Override
				public void OnSureClick(View v) {
					// An empty content sends nothing, yet the dialog is still dismissed below.
					if (content.length() > 0) {
						EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
						message.setAttribute("message_type", 0);
						// Sender and recipient attributes go on before the body and receipt; a
						// null user throws inside setUserInfos.
						setUserInfos(message,user);
						TextMessageBody txtBody = new TextMessageBody(content);
						message.addBody(txtBody);
						message.setReceipt(toChatUsername);
						// The send callbacks only toast; progress reports are ignored.
						EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

							@Override
							public void onSuccess() {
								showBaseToast("提醒成功");
							}

							@Override
							public void onError(int code, String error) {
								showBaseToast("发送消息失败,请重新提醒");
							}

							@Override
							public void onProgress(int progress, String status) {
							}
						});
					}
					myDialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Tags the message with sender fields from AuthManager's logged-in user and recipient fields
	 * from user, which must not be null. Empty or null tel and name become "", while a null
	 * head_pic becomes a single space; both types are fixed at 1.
	 */
	public void setUserInfos(EMMessage message,User user) {
		String t_tel = user.tel;
		String cjjName = user.name;
		String headerPic = user.head_pic;
		message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
		message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
		message.setAttribute("f_type", 1);
		message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);
		if (!TextUtils.isEmpty(t_tel))
			message.setAttribute("t_id", t_tel);
		else 
			message.setAttribute("t_id", "");
		
		if (!TextUtils.isEmpty(cjjName))
			message.setAttribute("t_name", cjjName);
		else 
			message.setAttribute("t_name", "");
		message.setAttribute("t_type", 1);
		if (headerPic != null) 
			message.setAttribute("t_pic", headerPic);
		else 
			message.setAttribute("t_pic", " ");
	}
	
}
