/*
 * Shows the refund negotiation screen for one order. It loads the order's refund records from the
 * server, lists them, and decides which of three bottom buttons appear and what they do from
 * orderStatus, isBuyer and isBuyerSee. Data comes in through the intent extras into initData,
 * whose response goes to setUiData, which wires the buttons directly or through the setBottomUi
 * helpers. Button actions send a throttled chat reminder (sendText), cancel an application
 * (setApplyRefund), agree or refuse (setClickRefund), delete the order (changeStatus) or open
 * RefundApplyActivity to edit. Every confirmation reuses one MyDialog, and result code 1024 tells
 * the caller to refresh.
 */
package com.seltanix.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.adapter.ConsultRefundAdapter;
import com.seltanix.common.bean.RefundApplyBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.HandleRefundEntity;
import com.seltanix.common.entity.RefundUserMessage;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.MyDialog.DialogSureListener;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 协商退款页面
 *
 */
public class ConsultRefundActivity extends BaseActivity {

	/**
	 * The three bottom action buttons are reused across reloads, and setUiData sets their text,
	 * visibility and click listeners. A view whose listener is not reassigned keeps the one from
	 * the previous load.
	 */
	private TextView tv_refuse1, tv_refuse2, tv_refuse3;
	private ListView lv_refund_reason;
	private ConsultRefundAdapter mAdapter;
	private LinearLayout lly_rootlayout;
	/**
	 * One dialog is shared by every confirmation. Each use calls OnSure again, which replaces the
	 * sure listener, so only the action that opened it last runs on confirm.
	 */
	private MyDialog myDialog;
	/**
	 * This is the request body for cancel calls. isBuyer is set once in processLogic, and
	 * setApplyRefund overwrites the other fields on every call.
	 */
	private RefundApplyBean mRefundApplyBean;
	private String orderNo;
	/**
	 * fromIsbuyer comes from the intent and selects the buyer or seller detail URL, the delete
	 * URL, the reminder wording and the isBuyer query value.
	 */
	private int isBuyer, fromIsbuyer;
	/**
	 * The value starts from the intent extra and becomes true after an agree or refuse succeeds.
	 * When it is true, leaving through back sets result 1024.
	 */
	private boolean isreflesh;

	@Override
	protected void findViewById() {
		tv_refuse1 = (TextView) findViewById(R.id.tv_refuse1);

		tv_refuse2 = (TextView) findViewById(R.id.tv_refuse2);

		tv_refuse3 = (TextView) findViewById(R.id.tv_refuse3);

		lv_refund_reason = (ListView) findViewById(R.id.lv_refund_reason);

		lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);

		// Fonts are applied to the whole root layout after every view has been looked up.
		FontsManager.changeFonts(lly_rootlayout, mContext);
	}

	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_consultrefund);
		// The right title button is labelled customer service, and its click is wired in
		// setListener.
		setTitleBarView(true, "协商退款", "客服", null);

	}

	@Override
	protected void processLogic() {
		// 获取订单号
		orderNo = getIntent().getStringExtra("orderNo");
		// 判断是否更新详情
		isreflesh = getIntent().getBooleanExtra("isreflesh", false);
		// When the extra is missing the screen acts for the buyer side (1).
		fromIsbuyer = getIntent().getIntExtra("isBuyer", 1);
		myDialog = new MyDialog(mContext);
		mRefundApplyBean = new RefundApplyBean();
		// Only isBuyer is fixed here, and the other fields of the bean are filled at cancel time.
		mRefundApplyBean.setIsBuyer(fromIsbuyer);

		// Without an order number no detail request is made and the buttons keep their layout
		// defaults.
		if (orderNo != null) {
			initData(orderNo);
		}

	}

	@Override
	protected void setListener() {
		// 客服
		titleBarRightBTN.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Dials the customer service number from AppSettings.
				NavigationHelper.makecall(ConsultRefundActivity.this, AppSettings.KEFU_TEL);
			}
		});
	}

	/**
	 * 设置数据
	 */
	public void initData(final String order_no) {
		// The loading dialog is dismissed in both the success and the failure callback.
		UIUtils.showDialog(mContext, "马上好了...", true);
		// fromIsbuyer is passed so the detail URL targets the buyer or the seller view of the
		// order.
		APIRequest.get(APIURL.getOrderDetailUrl(order_no, fromIsbuyer), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				// A null result only dismisses the loading dialog and leaves the screen as it was.
				if (result != null) {
					
					HandleRefundEntity mOrderDetail = result.getObj(HandleRefundEntity.class);
					
					// Every branch of setUiData reads data.get(0), so empty or missing records end
					// the screen with 1024 so the caller reloads.
					if (mOrderDetail ==null ||mOrderDetail.data == null||mOrderDetail.data.size() == 0) {
						showBaseToast("您的订单信息有改变,请重新点击进入详情");
						setResult(1024);
						finish();
						return;
					}

					// A new adapter is built on each load, so a reload from onResume replaces the
					// whole list.
					setUiData(mOrderDetail);

					mAdapter = new ConsultRefundAdapter(mOrderDetail.data, mContext);
					lv_refund_reason.setAdapter(mAdapter);
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				UIUtils.dismissDialog();
				// On failure the server message is shown and the previous content stays on screen.
				showBaseToast(msg);
			}
		});
	}

	/**
	 * 订单详情界面Ui
	 * 
	 * @param mOrderDetail
	 */
	public void setUiData(final HandleRefundEntity mOrderDetail) {
		// The branches below are tested top to bottom and the first match wins. For example
		// orderStatus 12, isBuyer 1, isBuyerSee 0 fails the first two tests because isBuyerSee is
		// 0 and lands in the agree/refuse branch.
		int orderStatus = mOrderDetail.orderStatus;
		int isBuyerSee = mOrderDetail.isBuyerSee;
		int isBuyer = mOrderDetail.isBuyer;

		// tv_refuse1 receives text and a listener from setBottomUi1 but stays GONE, so only remind
		// and cancel are visible.
		if (orderStatus == 3 && isBuyerSee == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse1.setText("修改申请");
			tv_refuse2.setText("提醒卖家");
			tv_refuse3.setText("撤销申请");
			setBottomUi1(mOrderDetail);
		} else if (orderStatus == 12 && isBuyerSee == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse1.setText("修改申请");
			tv_refuse2.setText("提醒卖家");
			tv_refuse3.setText("撤销申请");
			setBottomUi1(mOrderDetail);
		} else if (orderStatus == 12 && isBuyer == 1 && isBuyerSee == 0) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse2.setText("拒绝退款");
			tv_refuse3.setText("同意退款");
			// The first string is the prompt for agreeing (tv_refuse3) and the second the prompt
			// for refusing (tv_refuse2).
			setBottomUi4("是否同意预约金退款?", "是否拒绝预约金退款?", mOrderDetail);
		} else if (orderStatus == 9 && isBuyer == 0 && isBuyerSee == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse2.setText("拒绝理赔");
			tv_refuse3.setText("同意理赔");
			setBottomUi4("是否同意理赔退款?", "是否拒绝理赔退款?", mOrderDetail);
		} else if (orderStatus == 9 && isBuyer == 1 && isBuyerSee == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse2.setText("提醒卖家");
			tv_refuse3.setText("撤销申请");
			setBottomUi3(mOrderDetail);
		} else if ((orderStatus == 2 || orderStatus == 13) && isBuyerSee == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setText("删除订单");
			// Deletion uses the order number of the first refund record.
			setSuccess(mOrderDetail.data.get(0).order_no);

		} else if (orderStatus == 9 && isBuyer == 0 && isBuyerSee == 0) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse2.setText("撤销申请");
			tv_refuse3.setText("提醒买家");
			setBottomUi7(mOrderDetail);
		} else if (orderStatus == 9 && isBuyer == 1 && isBuyerSee == 0) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.VISIBLE);
			tv_refuse2.setText("拒绝理赔");
			tv_refuse3.setText("同意理赔");
			setBottomUi4("是否同意理赔退款?", "是否拒绝理赔退款?", mOrderDetail);
		} else if ((orderStatus == 2 || orderStatus == 13) && isBuyerSee == 0) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setText("删除订单");
			setSuccess(mOrderDetail.data.get(0).order_no);
		} else if (orderStatus == 15 && isBuyerSee == 1 && isBuyer == 0) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setText("提醒卖家");
			// If the record has no user, the label changes but no new listener is set, so any
			// listener from an earlier load stays attached.
			User user = mOrderDetail.data.get(0).user;

			if (user != null) {
				final String toChatUsername = user.chat_name;
				tv_refuse3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 提醒卖家

						String message = "我已拒绝了你申请的理赔";
						// A non-empty sendMessage from the server replaces the default reminder
						// text.
						if (!TextUtils.isEmpty(mOrderDetail.sendMessage)) {
							message = mOrderDetail.sendMessage;
						}
						// Both status 15 reminder branches use the timer key contime15, so they
						// share one throttle window.
						sendText("contime15", message, toChatUsername,user);
					}
				});
			}

		} else if (orderStatus == 15 && isBuyerSee == 1 && isBuyer == 1) {

			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setText("撤销申请");
			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤销申请
					setApplyRefund(mOrderDetail.data.get(0).id, 3, mOrderDetail.data.get(0).order_no);
				}
			});


		} else if (orderStatus == 15 && isBuyerSee == 0 && isBuyer == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setText("提醒买家");

			User user = mOrderDetail.data.get(0).user;

			if (user != null) {
				final String toChatUsername = user.chat_name;
				tv_refuse3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 提醒买家
						String message = "我已拒绝了你申请的理赔";
						if (!TextUtils.isEmpty(mOrderDetail.sendMessage)) {
							message = mOrderDetail.sendMessage;
						}
						sendText("contime15", message, toChatUsername,user);
					}
				});
			}

		} else if (orderStatus == 15 && isBuyerSee == 0 && isBuyer == 0) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setText("撤销申请");
			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤销申请
					setApplyRefund(mOrderDetail.data.get(0).id, 3, mOrderDetail.data.get(0).order_no);
				}
			});

		} else if (orderStatus == 14) {// 不显示底部
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setVisibility(View.GONE);

		} else if (orderStatus == 16 && isBuyerSee == 1) {
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setVisibility(View.VISIBLE);
			tv_refuse3.setText("撤销申请");
			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤销申请
					setApplyRefund(mOrderDetail.data.get(0).id, 3, mOrderDetail.data.get(0).order_no);
				}
			});

		} else if (orderStatus == 16 && isBuyerSee == 0) {

			// Combinations no branch matches, such as orderStatus 3 with isBuyerSee 0, leave the
			// buttons as the previous load left them.
			tv_refuse1.setVisibility(View.GONE);
			tv_refuse2.setVisibility(View.GONE);
			tv_refuse3.setVisibility(View.GONE);
		}

	}

	// 修改申请 提醒卖家 撤销申请
	public void setBottomUi1(final HandleRefundEntity mOrderDetail) {
		// The method needs at least one record, and a null user means none of the three buttons is
		// rewired.
		User user = mOrderDetail.data.get(0).user;
		if (user != null) {
			final String toChatUsername = user.chat_name;
			tv_refuse1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 修改申请
					modifyApply(mOrderDetail.data.get(0), false, 1);
				}
			});
			tv_refuse2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 提醒卖家

					String message = "请同意我的退款，谢谢";
					if (!TextUtils.isEmpty(mOrderDetail.sendMessage)) {
						message = mOrderDetail.sendMessage;
					}
					// The timer key contime1 throttles this reminder separately from the other
					// keys.
					sendText("contime1", message, toChatUsername,user);

				}
			});

			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤销申请
					setApplyRefund(mOrderDetail.data.get(0).id, 1, mOrderDetail.data.get(0).order_no);
				}
			});
		}
	}

	// 提醒卖家 撤销申请
	public void setBottomUi3(final HandleRefundEntity mOrderDetail) {
		User user = mOrderDetail.data.get(0).user;
		// The first record is captured once so the cancel click sends its id and order number.
		final RefundUserMessage messge = mOrderDetail.data.get(0);
		if (user != null) {
			final String toChatUsername = user.chat_name;
			tv_refuse2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String message = "请同意我的理赔退款，谢谢";
					if (!TextUtils.isEmpty(mOrderDetail.sendMessage)) {
						message = mOrderDetail.sendMessage;
					}
					// Uses the throttle key contime2.
					sendText("contime2", message, toChatUsername,user);
				}
			});

			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤销申请
					setApplyRefund(messge.id, 3, messge.order_no);
				}
			});
		}
	}

	// 提醒买家 撤销申请
	public void setBottomUi7(final HandleRefundEntity mOrderDetail) {
		User user = mOrderDetail.data.get(0).user;
		final RefundUserMessage messge = mOrderDetail.data.get(0);
		if (user != null) {
			final String toChatUsername = user.chat_name;
			// The roles are swapped compared with setBottomUi3: tv_refuse3 reminds and tv_refuse2
			// cancels, matching the labels set in setUiData.
			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 提醒买家

					String message = "请同意我的理赔退款，谢谢";
					if (!TextUtils.isEmpty(mOrderDetail.sendMessage)) {
						message = mOrderDetail.sendMessage;
					}
					// Uses the throttle key contime3.
					sendText("contime3", message, toChatUsername,user);
				}
			});

			tv_refuse2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 撤销申请
					setApplyRefund(messge.id, 3, messge.order_no);
				}
			});
		}
	}

	// 拒绝理赔/同意理赔/拒绝退款/同意退款
	public void setBottomUi4(final String agreeMessage, final String agreeRefund, final HandleRefundEntity mOrderDetail) {
		// Agree and refuse need no chat user, only a non-null first record.
		final RefundUserMessage messge = mOrderDetail.data.get(0);
		if (messge != null) {
			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 同意
					myDialog.show();
					// The dialog is shown first, then switched to two buttons, given its message,
					// and finally given a new sure listener.
					myDialog.showTwoBtn();
					myDialog.setMessage(agreeMessage);
					myDialog.OnSure(new DialogSureListener() {
						@Override
						public void OnSureClick(View v) {
							// Status 2 means agree, and the viewer side comes from fromIsbuyer
							// rather than the entity's isBuyer.
							setClickRefund(messge.id, 2, messge.order_no, fromIsbuyer);
							myDialog.dismiss();
						}
					});
				}
			});

			tv_refuse2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 拒绝
					myDialog.show();
					myDialog.showTwoBtn();
					myDialog.setMessage(agreeRefund);
					myDialog.OnSure(new DialogSureListener() {
						@Override
						public void OnSureClick(View v) {
							// Status 3 means refuse.
							setClickRefund(messge.id, 3, messge.order_no, fromIsbuyer);
							myDialog.dismiss();
						}
					});
				}
			});
		}

	}

	// 撤销申请 发送提醒
	public void setBottomUi6(final HandleRefundEntity mOrderDetail) {
		// The helper wires cancel (type 1) on tv_refuse2 and a reminder on tv_refuse3.
		User user = mOrderDetail.data.get(0).user;
		if (user != null) {
			final String toChatUsername = user.chat_name;
			tv_refuse2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setApplyRefund(mOrderDetail.data.get(0).id, 1, mOrderDetail.data.get(0).order_no);

				}
			});

			tv_refuse3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// With empty content sendText still asks for confirmation, but its length
					// check skips building and sending a message.
					sendText("contime4", "", toChatUsername,user);

				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back:
			// Result 1024 is reported only after a successful agree or refuse, or when the caller
			// asked for it through the extra.
			if (isreflesh) {
				setResult(1024);
			}
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the title-bar back button.
		if (isreflesh) {
			setResult(1024);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen reloads on each resume, so returning from RefundApplyActivity shows the
		// updated records.
		if (!TextUtils.isEmpty(orderNo)) {
			initData(orderNo);
		}
	}

	// 修改申请
	public void modifyApply(RefundUserMessage buyCar, boolean isLipei, int isbuyer) {

		Intent intent = new Intent(this, RefundApplyActivity.class);
		// The amount is divided by 100 as a float, so 12345 becomes 123.45f in the extra.
		intent.putExtra("money", (buyCar.amount / 100.0f));
		intent.putExtra("order_no", buyCar.order_no);
		intent.putExtra("id", buyCar.id);
		// Any value other than 1 is passed on as 0.
		if (isbuyer == 1) {
			intent.putExtra("isBuyer", 1);
		} else {
			intent.putExtra("isBuyer", 0);
		}
		// A claim edit uses type 3, and a plain refund edit uses type 1.
		if (isLipei) { // 是理赔类型
			intent.putExtra("type", 3);
		} else {
			intent.putExtra("type", 1);
		}

		// Request code 2, and the refreshed data comes from onResume on return.
		startActivityForResult(intent, 2);
	}

	// 发送文本
	private void sendText(String timeName, final String content, final String toChatUsername,final User user) {

		// StringUtils.isOneMinute is given the key and the current time in milliseconds. When it
		// returns false the toast is shown and no dialog opens.
		if (!StringUtils.isOneMinute(mContext, timeName, "" + System.currentTimeMillis())) {

			showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");

			return;
		}
		myDialog.show();
		// The prompt names the other party: a buyer reminds the seller and a seller reminds the
		// buyer.
		if (fromIsbuyer == 1) {
			myDialog.setMessage("是否提醒卖家?");
		} else {
			myDialog.setMessage("是否提醒买家?");
		}
		myDialog.showTwoBtn();
		myDialog.OnSure(new DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				// 确认提醒
				if (content.length() > 0) {
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
					// Marks the message with message_type 0.
					message.setAttribute("message_type", 0);

					setUserInfos(message,user);

					TextMessageBody txtBody = new TextMessageBody(content);
					// 设置消息body
					message.addBody(txtBody);
					// 设置接收者
					message.setReceipt(toChatUsername);
					// RESULT_OK is set when the send starts, before its outcome is known, and a
					// later setResult(1024) replaces it.
					setResult(RESULT_OK);
					// The send is asynchronous, and its callbacks only show a success or failure
					// toast.
					EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

						@Override
						public void onSuccess() {

							showBaseToast("提醒成功");

						}

						@Override
						public void onProgress(int progress, String status) {
						}

						@Override
						public void onError(int code, String error) {

							showBaseToast("发送消息失败,请重新提醒");
						}
					});
				}

				myDialog.dismiss();
			}
		});
	}

	/**
	 * Sender attributes come from AuthManager's current user and receiver attributes from the
	 * given user. The f_type and t_type values are both 1.
	 */
	public void setUserInfos(EMMessage message,User user) {
		String t_tel = user.tel;
		String cjjName = user.name;
		String headerPic = user.head_pic;
		// 发送者信息
		message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
		message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
		message.setAttribute("f_type", 1);
		message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);

		// 接受者信息
		if (!TextUtils.isEmpty(t_tel)) {
			// An empty or null phone or name is sent as an empty string.
			message.setAttribute("t_id", t_tel);
		} else {
			message.setAttribute("t_id", "");
		}
		if (!TextUtils.isEmpty(cjjName)) {
			message.setAttribute("t_name", cjjName);
		} else {
			message.setAttribute("t_name", "");
		}

		message.setAttribute("t_type", 1);

		// A null picture is sent as a single space instead.
		if (headerPic != null) {
			message.setAttribute("t_pic", headerPic);
		} else {
			message.setAttribute("t_pic", " ");
		}
	}

	/**
	 * Status is always 4 for a cancel, and type tells which application is cancelled (1 or 3 in
	 * this class).
	 */
	public void setApplyRefund(final String id, final int type, String order_no) {

		// 撤销申请
		mRefundApplyBean.setOrder_no(order_no);
		mRefundApplyBean.setType(type);
		mRefundApplyBean.setStatus(4);
		mRefundApplyBean.setId(id);

		// The body is serialized before the dialog opens, so it holds the values from the moment
		// this method is called.
		final String jsonObject = JsonParser.object2Json(mRefundApplyBean);

		myDialog.show();
		myDialog.setMessage("确定撤销申请么?");
		myDialog.showTwoBtn();
		myDialog.OnSure(new DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				// A successful cancel finishes the screen with 1024 so the caller reloads.
				APIRequest.post(jsonObject, APIURL.REFUNDAPPLY, new APIRequestListener(ConsultRefundActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						showBaseToast("撤销成功");
						setResult(1024);
						finish();
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						showBaseToast(msg);
					}
				});

				// The dialog closes as soon as the request starts, without waiting for the
				// response.
				myDialog.dismiss();
			}
		});

	}

	// 处理退款申请 2同意 3拒绝
	public void setClickRefund(final String id, final int status, final String order_no, int isBuyer) {

		
		
		// The status argument carries an extra query parameter; for example status 2 with isBuyer
		// 1 becomes "2&isBuyer=1".
		APIRequest.get(APIURL.getRefundDeal(id+ "", status + "&isBuyer="+isBuyer, null), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

				// Both outcomes reload the detail and only agree shows a toast, and isreflesh
				// makes leaving report 1024.
				if (result != null) {
					if (status == 3) { // 拒绝申请
						initData(order_no);
					} else {
						showBaseToast("申请成功");
						initData(order_no);
					}
					isreflesh = true;
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				showBaseToast(msg);
			}
		});
	}

	/**
	 * Binds tv_refuse3 to delete, which uses change code 6.
	 */
	private void setSuccess(final String order_no) {
		tv_refuse3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 直接删除
				changeStatus("确认删除订单?删除之后将无法恢复", 6, order_no);
			}
		});
	}

	public void changeStatus(String message, final int change, final String order_no) {

		myDialog.show();
		myDialog.setMessage(message);
		myDialog.showTwoBtn();
		myDialog.OnSure(new DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				// 确认删除
				String url = APIURL.getBuyCarOrderUrl(order_no, change, null);
				// A seller (fromIsbuyer 0) uses the seller order URL, and every other value uses
				// the buyer one.
				if (fromIsbuyer == 0) {
					url = APIURL.getSellCarOrderUrl(order_no, change, null);
				}
				APIRequest.get(url, new APIRequestListener(ConsultRefundActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						if (result != null) {
							// The toast and finish are posted to the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									// Code 5 would keep the screen open silently, and this class
									// only passes 6, which deletes and finishes with 1024.
									if (change != 5) {

										showBaseToast("删除成功");
										setResult(1024);
										finish();
									}

								}
							});
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {

						showBaseToast(msg);
					}
				});

				myDialog.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared dialog is cancelled along with the activity.
		if (myDialog != null) {
			myDialog.cancel();
		}
	}
}
