/*
 * Lets the user agree to or refuse a refund on one order. processLogic reads "order_no" from the
 * intent and, if it is present, loads the order detail behind a progress dialog. The first entry
 * of the detail's data list fills the text views and stores the refund id and the other party's
 * chat details. Each of the two buttons opens the shared confirm dialog, whose confirm button
 * calls setClickRefund with status 2 (agree) or 3 (refuse). After a successful submit the screen
 * sets result 1024 and finishes; a refusal also opens ConsultRefundActivity for the same order.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.HandleRefundEntity;
import com.seltanix.common.entity.RefundUserMessage;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;

/**
 * 处理退款
 * 
 */
public class HandleRefundActivity extends BaseActivity {

	private TextView tv_buyer_name, tv_refundtype, tv_refundmoney, tv_refundreason, tv_refundno, tv_refundtime,
			tv_makesure_refund, tv_refuse_refund;
	private EditText edt_reason;
	private ImageView iv_chatbuyer;
	private RelativeLayout rll_rootlayout;
	private MyDialog myDialog;
	/**
	 * id is set by setUiData. hxname, chatCjjName, cjjHeadPic and cjjTel are filled only when the
	 * refund record has a user, so the chat button does nothing until such a record has loaded.
	 */
	private String order_no, id, hxname, chatCjjName, cjjHeadPic, cjjTel;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// Chats only when a chat name is known. The customer-service chat name opens the
			// service chat with a fixed label and the service phone; any other name opens a
			// general chat with that person's picture and phone.
			case R.id.iv_chatbuyer:
				if (!TextUtils.isEmpty(hxname)) {
					if (hxname.equals(AppSettings.KEFU_CHAT_NAME)) {
						NavigationHelper.gotoChatWithKefu(this, hxname, chatCjjName, "chexiaomi", AppSettings.KEFU_TEL);
					} else {
						NavigationHelper.gotoChatWithOthers(this, hxname, chatCjjName, cjjHeadPic, cjjTel);
					}
				}
				break;
			case R.id.tv_refuse_refund:
				// Both buttons reuse the one MyDialog made in processLogic and register a fresh
				// sure listener on each tap.
				myDialog.show();
				myDialog.showTwoBtn();
				myDialog.setMessage("是否拒绝退款?");
				myDialog.OnSure(new MyDialog.DialogSureListener() {

					@Override
					public void OnSureClick(View v) {
						// Status 3 submits the refusal with isBuyer 0, that is, not as the buyer.
						setClickRefund(3, 0);
						myDialog.dismiss();
					}
				});
				break;
			case R.id.tv_makesure_refund:
				myDialog.show();
				myDialog.showTwoBtn();
				myDialog.setMessage("是否同意退款?");
				myDialog.OnSure(new MyDialog.DialogSureListener() {

					@Override
					public void OnSureClick(View v) {
						// Status 2 submits the agreement, also with isBuyer 0.
						setClickRefund(2, 0);
						myDialog.dismiss();
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	protected void findViewById() {
		tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
		iv_chatbuyer = (ImageView) findViewById(R.id.iv_chatbuyer);
		tv_refundtype = (TextView) findViewById(R.id.tv_refundtype);
		tv_refundmoney = (TextView) findViewById(R.id.tv_refundmoney);
		tv_refundreason = (TextView) findViewById(R.id.tv_refundreason);
		tv_refundno = (TextView) findViewById(R.id.tv_refundno);
		tv_refundtime = (TextView) findViewById(R.id.tv_refundtime);
		edt_reason = (EditText) findViewById(R.id.edt_reason);
		tv_makesure_refund = (TextView) findViewById(R.id.tv_makesure_refund);
		tv_refuse_refund = (TextView) findViewById(R.id.tv_refuse_refund);
		rll_rootlayout = (RelativeLayout) findViewById(R.id.rll_rootlayout);
		// Fonts are changed on the root layout after all views are found, so the whole tree inside
		// it is covered.
		FontsManager.changeFonts(rll_rootlayout, mContext);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_handlerefund);
		setTitleBarView(false, "处理退款", null, null);
	}

	@Override
	protected void processLogic() {
		myDialog = new MyDialog(mContext);
		order_no = getIntent().getStringExtra("order_no");
		// Without an order number no request is made and the views keep their layout defaults.
		if (!TextUtils.isEmpty(order_no)) {
			initData(order_no);
		}
	}

	@Override
	protected void setListener() {
		iv_chatbuyer.setOnClickListener(this);
		tv_makesure_refund.setOnClickListener(this);
		tv_refuse_refund.setOnClickListener(this);
	}

	/**
	 * get 数据
	 */
	public void initData(String order_no) {
		// The progress dialog is dismissed in both callbacks, so it closes on success and on
		// failure.
		UIUtils.showDialog(mContext, "马上好了...", true);
		APIRequest.get(APIURL.getOrderDetailUrl(order_no, 0), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				if (result != null) {
					HandleRefundEntity mOrderDetail = result.getObj(HandleRefundEntity.class);
					// A missing or empty data list is treated as a changed order: the user is told
					// to reopen the details, and result 1024 is returned so the caller can
					// refresh.
					if (mOrderDetail != null && mOrderDetail.data != null && mOrderDetail.data.size() != 0) {
						// orderStatus 3 hides the refuse button and 12 shows it. Any other status
						// leaves its visibility as the layout set it.
						if (mOrderDetail.orderStatus == 3) {
							tv_refuse_refund.setVisibility(View.GONE);
						} else if (mOrderDetail.orderStatus == 12) {
							tv_refuse_refund.setVisibility(View.VISIBLE);
						}
						setUiData(mOrderDetail.data.get(0));
					} else {
						showBaseToast("您的订单信息有改变,请重新点击进入详情");
						setResult(1024);
						finish();
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}

	public void setUiData(RefundUserMessage mOrderDetail) {
		// amount is in hundredths, and float division gives the display value: 12550 becomes
		// "125.5元" and 100 becomes "1.0元".
		tv_refundmoney.setText(mOrderDetail.amount / 100.0f + "元");
		tv_refundreason.setText(mOrderDetail.reason);
		tv_refundno.setText(mOrderDetail.order_no);
		tv_refundtime.setText(mOrderDetail.created_at_str);
		User user = mOrderDetail.user;
		id = mOrderDetail.id;
		if (user != null) {
			tv_buyer_name.setText(user.name);
			hxname = user.chat_name;
			// The chat title falls back to the phone number when the user's name is empty.
			chatCjjName = TextUtils.isEmpty(user.name) ? user.tel : user.name;
			cjjHeadPic = user.head_pic;
			cjjTel = user.tel;
		}
	}

	/**
	 * 提交退款处理：status 为处理方式，isBuyer（0否，1是）
	 */
	public void setClickRefund(final int status, int isBuyer) {
		// The remark is whatever the user typed and may be empty; it is sent as is.
		String remark = edt_reason.getText().toString();
		// The isBuyer query parameter rides inside the status argument: status 3 with isBuyer 0
		// passes "3&isBuyer=0".
		APIRequest.get(APIURL.getRefundDeal(id + "", status + "&isBuyer=" + isBuyer, remark), new APIRequestListener(
				this) {
			@Override
			public void onSuccess(APIResult result) {
				if (result != null) {
					// Only a refusal continues in ConsultRefundActivity, which receives the order
					// number as "orderNo"; an agreement just shows a toast.
					if (status == 3) {
						Intent intent = new Intent();
						intent.putExtra("orderNo", order_no);
						intent.setClass(mContext, ConsultRefundActivity.class);
						startActivityForResult(intent, 2);
					} else {
						showBaseToast("申请成功");
					}
					// Result 1024 tells the caller the order changed, on either path.
					setResult(1024);
					finish();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				showBaseToast(msg);
			}
		});
	}
}
