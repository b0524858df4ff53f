/*
 * Binds a list of NewBuyCarEntity orders to list rows and holds the button wiring for the buyer's
 * order actions. getView reuses rows through the ViewHolder tag, and ViewHolder.setData fills in
 * the name, model, deposit, price and status text and loads the cover image. Most button helpers
 * take a ViewHolder and a BuyCarEntity and set the left and right buttons' labels and click
 * handlers. Those handlers start another activity, send a request through APIRequest or send a
 * chat message through EMChatManager, often behind the shared MyDialog confirm dialog. Many
 * handlers cast the context to Activity or BuyCarOrderActivity, so the adapter expects to be built
 * with such an activity.
 */
package com.seltanix.activity.order.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.appraise.AddAppraiseActivity;
import com.seltanix.activity.order.BuyCarOrderActivity;
import com.seltanix.activity.order.MakeSureWK;
import com.seltanix.activity.order.RefundApplyActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.RefundApplyBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BuyCarEntity;
import com.seltanix.common.entity.NewBuyCarEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.JsonParser;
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

/**
 * 订单的adapter
 * 
 */
public class BuyCarOrderAdapter2 extends BaseAdapter {

	/**
	 * Backing list for getCount, getItem and getView; changeStatus removes entries from it after a
	 * successful request.
	 */
	private List<NewBuyCarEntity> mBuyCarEntities;

	/**
	 * Cast to Activity by showBaseToast, changeStatus and setApplyRefund, and to
	 * BuyCarOrderActivity by several click handlers.
	 */
	private Context context;
	/**
	 * One dialog, built in the constructor and reused by changeStatus, sendText and
	 * setApplyRefund; each of these installs a new sure listener before the user taps it.
	 */
	private MyDialog myDialog;
	/**
	 * These four fields are scratch values, overwritten just before MakeSureWK or
	 * AddAppraiseActivity is started and copied into that intent's extras.
	 */
	private String car_name;
	private String car_price;
	private String origin_id;
	private String sou_user_id;
	/**
	 * A single bean reused for every refund withdrawal; setApplyRefund overwrites its fields and
	 * serialises it each time.
	 */
	private RefundApplyBean mRefundApplyBean;
	/**
	 * Shown as the single-choice reasons in creatDialog; the text of the chosen entry is placed
	 * into the cancel request URL.
	 */
	private String [] items={"不想买了","车辆与卖家描述不符","车辆无法过户","车辆已售","其他"};
	// 判断弹出的dialog中哪个原因被选中
	private int isCheaked;

	/**
	 * Keeps the caller's list by reference and builds the dialog and refund bean once per adapter.
	 */
	public BuyCarOrderAdapter2(List<NewBuyCarEntity> mBuyCarEntities, Context context) {
		this.mBuyCarEntities = mBuyCarEntities;
		this.context = context;
		myDialog = new MyDialog(context);
		mRefundApplyBean = new RefundApplyBean();
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setData(List<NewBuyCarEntity> mBuyCarEntities) {
		this.mBuyCarEntities = mBuyCarEntities;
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
		// Every row reports id 0, so nothing in the adapter relies on stable ids.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view; otherwise the ViewHolder
		// stored in the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_orderlist_item_head, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final NewBuyCarEntity buyCar = mBuyCarEntities.get(position);

		// Binding goes through ViewHolder.setData, which resets every view it touches so a
		// recycled row shows nothing from its previous order.
		viewHolder.setData(buyCar);

		// The fonts are applied to the whole row on every bind, recycled rows included.
		FontsManager.changeFonts((ViewGroup) convertView, context);
		
		return convertView;
	}
	
	/**
	 * Fills a ViewHolder like ViewHolder.setData but, unlike it, sets the strike-through with
	 * setFlags and leaves the status text unchanged for codes with no case.
	 */
	public void setData(ViewHolder viewHolder , final NewBuyCarEntity buyCar){
		viewHolder.tv_ordername.setText(buyCar.user_name);
		
		String brandName = buyCar.model_name;
		viewHolder.tv_order_brandname.setText(brandName);
		viewHolder.tv_message.setText(buyCar.deposit + "元");
		// A crossed-out price is shown only when both tests pass. For example, price 100,
		// batch_price 80 and dispatchable 1 put "100元" struck through in the price view and
		// "价格:80元" in the status view.
		if (buyCar.batch_price > 0 && buyCar.dispatchable == 1) {
			viewHolder.tv_order_price.setVisibility(View.VISIBLE);
			viewHolder.tv_order_price.setText(buyCar.price + "元");
			viewHolder.tv_order_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.tv_newseach_status.setText("价格:" + buyCar.batch_price + "元");
		} else {
			viewHolder.tv_order_price.setText("价格:" + buyCar.price + "元");
		}
		
		int status = buyCar.status;
		// Codes 11 and 21 share one label, as do 200 and 201.
		switch (status) {
		case 1:
			viewHolder.tv_orderstatus.setText("待确认订单");
			break;
		case 2:
			viewHolder.tv_orderstatus.setText("等待买家付款");
			break;
		case 11:
			viewHolder.tv_orderstatus.setText("交易关闭");
			break;
		case 21:
			viewHolder.tv_orderstatus.setText("交易关闭");
			break;
		case 200:
			viewHolder.tv_orderstatus.setText("交易成功");
			break;
		case 201:
			viewHolder.tv_orderstatus.setText("交易成功");
			break;
		default:
			break;
		}
		UILAgent.showCarImage(buyCar.cover_image, viewHolder.car_cover_img);
	}
	
	/**
	 * 设置订单的共用点击事件
	 * @param viewHolder
	 */
	public void setTuikuan(final String content ,final int type, final ViewHolder viewHolder, final BuyCarEntity buyCar){
		// The left button withdraws a refund application of the given type, and the right button
		// sends content to the seller through sendText, keyed for rate limiting by its own name.
		viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
		viewHolder.tv_cancel_order.setText("撤销申请");
		viewHolder.tv_goto_pay.setText("提醒卖家");
		viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// type is passed through so that setApplyRefund can decide which buyer_status to
				// set after a successful withdrawal.
				setApplyRefund(buyCar , buyCar.id , type , buyCar.orderOrigin.order_no);
			}
        });
		final User user = buyCar.user;
		// With no user, the right button's label is still changed but its listener is left as it
		// was.
		if(user != null){
			final String toChatUsername = user.chat_name;
			viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sendText("bugcaradapter1" , content , toChatUsername , user);
				}
			});
		}
	}
	
	/**
	 * 点击去支付
	 * @param viewHolder
	 */
	public void setBottomClick(final ViewHolder viewHolder , final BuyCarEntity buyCar){
		// The left button opens the cancel-reason dialog and the right button opens the payment
		// screen for this order.
		viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
		viewHolder.tv_cancel_order.setText("取消订单");
		viewHolder.tv_goto_pay.setText("支付");
		viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
		viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.red));
		viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maizhu_bg);
		//取消订单
		viewHolder.tv_cancel_order.setOnClickListener(new  android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				creatDialog(viewHolder, buyCar);
			}
		});
		//去支付
		viewHolder.tv_goto_pay.setOnClickListener(new  android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context , PayMiddleActivity.class);
				// The amount is divided by 100 before it is passed on; an amount of 150000 gives
				// payAmount 1500.
				intent.putExtra("payAmount", buyCar.orderOrigin.amount / 100);
				intent.putExtra("order_no", buyCar.orderOrigin.order_no);
				intent.putExtra("originId", buyCar.originEntity.id);
				intent.putExtra("seller", buyCar.orderOrigin.seller);
				intent.putExtra("isBuyer", 1);
				intent.putExtra("payType", 1);
				intent.putExtra("subject", context.getString(R.string.pay_txt_yuyue));
				BuyCarOrderActivity act = (BuyCarOrderActivity)context;
				if (act instanceof BuyCarOrderActivity) {
					// Request code 2, the same code used when this adapter starts MakeSureWK and
					// RefundApplyActivity.
					act.startActivityForResult(intent, 2);
				} else {
					context.startActivity(intent);
				}
			}
		});
	}
	public void creatDialog(final ViewHolder viewHolder ,final BuyCarEntity buyCar){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Reset on every open, so pressing the positive button before picking a reason sends
		// nothing.
		isCheaked = -1;
		builder.setTitle("请选择取消订单的理由")
	     .setNegativeButton("取消", null)
		 .setPositiveButton("完成", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
                	final BuyCarOrderActivity act= (BuyCarOrderActivity) context;
					// When no reason is picked, the dialog simply closes and no request is made.
					if (isCheaked < 0) {
						return;
					}
					// A GET with the order number, code 17 and the chosen reason text; on success
					// the activity's reflash reloads the list.
					APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no , 17,items[isCheaked]), new APIRequestListener(act) {
						@Override
						public void onSuccess(APIResult result) {
							act.reflash();
						}
						@Override
						public void onGetDataFailed(String message, int errCode) {
							Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
						}
					});
	         }
         });
		 // Passing -1 preselects no item, which matches the reset of isCheaked above.
		 builder.setSingleChoiceItems(items,-1,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
					
					// Kept in a field shared by every dialog this adapter opens, and reset to -1
					// each time one of them opens.
					isCheaked=which;
            }
        });
		 
		builder.show();
	}
	
	/**
	 * 设置订单的共用点击事件
	 * @param viewHolder
	 */
	public void setSellWait(final String message ,  ViewHolder viewHolder, final BuyCarEntity buyCar, boolean isTuikuan){
		// With isTuikuan false the left button is hidden, but it still gets the withdrawal
		// listener below, always with type 1.
		if(isTuikuan){
			viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
			viewHolder.tv_cancel_order.setText("撤销申请");
		}else{
			viewHolder.tv_cancel_order.setVisibility(View.GONE);
		}
		viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Type 1 makes a successful withdrawal set buyer_status back to 1.
				setApplyRefund(buyCar , buyCar.id , 1 , buyCar.orderOrigin.order_no);
			}
        });
		viewHolder.tv_goto_pay.setText("提醒卖家");
		final User user = buyCar.user;
		if(user != null){
			final String toChatUsername = user.chat_name;
			viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sendText("bugcaradapter2" , message , toChatUsername , user);
				}
			});
		}
	}
	
	/**
	 * 买家有条件 设置按钮
	 */
	public void setHasPay11(ViewHolder viewHolder , final BuyCarEntity buyCar){
		// Only the right button is used; it opens RefundApplyActivity with the lipei marker, type
		// 3 and isBuyer 1.
		viewHolder.tv_cancel_order.setVisibility(View.GONE);
		viewHolder.tv_goto_pay.setText("申请理赔");
		viewHolder.tv_goto_pay.setEnabled(true);
		viewHolder.tv_goto_pay.setOnClickListener(new   android.view.View.OnClickListener() {
			public void onClick(View arg0) {
                	Intent intent = new Intent(context, RefundApplyActivity.class);
           		    intent.putExtra("lipei", "lipei");
					intent.putExtra("type", 3);
    				intent.putExtra("isBuyer", 1);
    				intent.putExtra("order_no", buyCar.orderOrigin.order_no);
    				((BuyCarOrderActivity)context).startActivityForResult(intent, 2);
	        }
		});
	}
	/**
	 * 买家有条件 设置按钮
	 */
	public void setHasPay(final ViewHolder viewHolder , final BuyCarEntity buyCar){
		// The left button is hidden yet gets a claim listener, while the right button opens
		// MakeSureWK with the order's car and payment details.
		viewHolder.tv_cancel_order.setVisibility(View.GONE);
		viewHolder.tv_cancel_order.setText("申请理赔");
		viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.red));
		viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maizhu_bg);
		viewHolder.tv_goto_pay.setText("确认尾款");
		viewHolder.tv_goto_pay.setEnabled(true);
		//确定尾款
		viewHolder.tv_goto_pay.setOnClickListener(new   android.view.View.OnClickListener() {

			@SuppressWarnings("deprecation")
            public void onClick(View arg0) {
				
				final BuyCarOrderActivity act= (BuyCarOrderActivity) context;
				if(act != null){
					// car_price is the text on screen, so it already has its label and unit, for
					// example "价格:100元", or "100元" when the price is struck through.
					car_name = viewHolder.tv_order_brandname.getText().toString();
					car_price = viewHolder.tv_order_price.getText().toString();
					origin_id = buyCar.orderOrigin.origin_id;
					sou_user_id = buyCar.orderOrigin.seller;
					Intent intent = new Intent(context, MakeSureWK.class);
					intent.putExtra("car_name", car_name);
					intent.putExtra("car_price", car_price);
					intent.putExtra("origin_id", origin_id);
					intent.putExtra("sou_user_id", sou_user_id);
					intent.putExtra("pay_amount", buyCar.orderOrigin.pay_amount);
					intent.putExtra("order_no", buyCar.orderOrigin.order_no);
					// Only the first image is sent, and only when the list exists and is not
					// empty; otherwise the intent has no car_url extra.
					if(buyCar.originEntity.images != null && buyCar.originEntity.images.size() > 0){
						intent.putExtra("car_url", buyCar.originEntity.images.get(0));
					}
					act.startActivityForResult(intent , 2);
				}
				
	        }
		});
		//申请理赔
		viewHolder.tv_cancel_order.setOnClickListener(new   android.view.View.OnClickListener() {

			@SuppressWarnings("deprecation")
            public void onClick(View arg0) {
				
                	Intent intent = new Intent(context, RefundApplyActivity.class);
           		    intent.putExtra("lipei", "lipei");
					intent.putExtra("type", 3);
    				intent.putExtra("isBuyer", 1);
    				intent.putExtra("order_no", buyCar.orderOrigin.order_no);
    				BuyCarOrderActivity act = (BuyCarOrderActivity)context;
    				if(act != null){
    					act.startActivityForResult(intent, 2);
    				}
	        }
		});
	}
	
	
	
	/**
	 *  修改状态
	 */
	public void changeStatus(String message, final ViewHolder viewHolder ,final int change, final BuyCarEntity buyCar) {
		// Asks for confirmation, then sends a GET with the order number and the change code; on
		// success the entity is removed from the list and the rows are redrawn.
		myDialog.show();
		myDialog.setMessage(message);
		myDialog.showTwoBtn();
		myDialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				final Activity act = (Activity) context;
				APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no, change , null), new APIRequestListener(act){
					@Override
					public void onSuccess(final APIResult result) {
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Run through runOnUiThread so that the list change and
								// notifyDataSetChanged happen on the UI thread.
								mBuyCarEntities.remove(buyCar);
								notifyDataSetChanged();
								showBaseToast("删除成功");
							}
						});
					}
					@Override
					public void onGetDataFailed(String message, int errCode) {
						Toast.makeText(act, message, Toast.LENGTH_SHORT).show();
					}
				});
				// The dialog closes as soon as the request is sent; the outcome shows later as a
				// toast.
				myDialog.dismiss();
			}
		});
	}

	/******************************************** 按钮点击事件 start ********************************************/
	

	private void setNoPay(ViewHolder viewHolder) {

		// INVISIBLE keeps the left button's space in the layout, and the right button is disabled,
		// so this row offers no action.
		viewHolder.tv_cancel_order.setVisibility(View.INVISIBLE);

		viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.red));
		viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maizhu_bg);
		viewHolder.tv_goto_pay.setText("处理中");
		viewHolder.tv_goto_pay.setEnabled(false);

	}

	/**
	 * The right button deletes the order through changeStatus with code 6, after the user
	 * confirms.
	 */
	private void setSuccess(final ViewHolder viewHolder, final BuyCarEntity mBuyCarEntity) {
		viewHolder.tv_cancel_order.setVisibility(View.INVISIBLE);
		viewHolder.tv_goto_pay.setText("删除订单");
		viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.heise));
		viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maijia_bg);
		viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeStatus("确认删除订单?删除之后将无法恢复", viewHolder , 6 ,mBuyCarEntity);
			}
		});

	}

	/**
	 * 添加评价或者查看评价
	 */
	private void setAddAppraise(ViewHolder viewHolder, final BuyCarEntity mBuyCarEntity) {
		// A null entity leaves both buttons untouched. With hasAppraise 1 the label is shown and
		// its listener is cleared, so tapping does nothing.
		if (mBuyCarEntity != null) {
			if (mBuyCarEntity.hasAppraise == 1) {
				viewHolder.tv_cancel_order.setText("已评价");
				viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.tv_cancel_order.setOnClickListener(null);
			} else {
				viewHolder.tv_cancel_order.setText("添加评价");
				viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
				viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
			}
		}
	}

	/**
	 * 去添加评价
	 */
	private void toAddAppraise(final ViewHolder viewHolder, final BuyCarEntity mBuyCarEntity) {

		// Fills the same car extras as the MakeSureWK launch, without the payment fields, and
		// starts the screen with plain startActivity, so no result comes back.
		car_name = viewHolder.tv_order_brandname.getText().toString();
		car_price = viewHolder.tv_order_price.getText().toString();
		origin_id = mBuyCarEntity.orderOrigin.origin_id;
		sou_user_id = mBuyCarEntity.orderOrigin.seller;

		Intent intent = new Intent(context, AddAppraiseActivity.class);
		intent.putExtra("car_name", car_name);
		intent.putExtra("car_price", car_price);
		intent.putExtra("origin_id", origin_id);
		intent.putExtra("sou_user_id", sou_user_id);
		if (mBuyCarEntity.originEntity.images != null && mBuyCarEntity.originEntity.images.size() > 0) {
			intent.putExtra("car_url", mBuyCarEntity.originEntity.images.get(0));
		}
		context.startActivity(intent);
	}

	/**
	 * 发送文本信息
	 */
	private void sendText(String timeName ,final String senderWord, final String inpValue , final User user) {
		// StringUtils.isOneMinute decides, per timeName, whether another reminder is allowed; when
		// it returns false, only the toast appears and no dialog opens.
		if(!StringUtils.isOneMinute(context, timeName, System.currentTimeMillis()+"")){
			showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");
			return;
		}
		myDialog.show();
		myDialog.setMessage("是否提醒卖家?");
		myDialog.showTwoBtn();

		myDialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				// Empty text closes the dialog without sending anything.
				if (senderWord.length() > 0) {
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
					// Attributes are set before the body; setUserInfos adds the sender's and the
					// receiver's identity.
					message.setAttribute("message_type", 0);
					setUserInfos(message, user);
					TextMessageBody txtBody = new TextMessageBody(senderWord);
					// 设置消息body
					message.addBody(txtBody);
					// 设置要发给谁,用户username或者群聊groupid
					message.setReceipt(inpValue);
					// 发送消息
					EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
						// The callbacks use showBaseToast because it posts the toast to the UI
						// thread.
						@Override
						public void onSuccess() {
							showBaseToast("提醒成功");
						}

						@Override
						public void onError(int errorCode, String errorMessage) {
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
	
	/**
	 * 给easemob设置属性的方法
	 * 
	 * @param message
	 *            消息
	 * @param user
	 *            对方的信息
	 */
	public void setUserInfos(EMMessage message, User user) {
		// The f_ attributes describe the logged-in user from AuthManager, and the t_ attributes
		// describe the other user. An empty or null tel or name becomes "", and a null head_pic
		// becomes a single space, while an empty head_pic is sent as it is.
		String t_tel = user.tel;
		String cjjName = user.name;
		String headerPic = user.head_pic;
		
		message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
		message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
		message.setAttribute("f_type", 1);
		message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);

		// t端用户信息
		if (!TextUtils.isEmpty(t_tel)) {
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
		if (headerPic != null) {
			message.setAttribute("t_pic", headerPic);
		} else {
			message.setAttribute("t_pic", " ");
		}

	}

	/**
	 * Usable from background callbacks, because the toast is always posted through runOnUiThread.
	 */
	protected void showBaseToast(final String msg) {
		final Activity act = (Activity) context;
		act.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 撤销申请 回阀
	 */
	public void setApplyRefund(final BuyCarEntity buyCar , final String id , final int type , String order_no){
		// Does nothing when the context is not a BuyCarOrderActivity. The JSON string is captured
		// before the dialog opens, so a later call that overwrites the shared bean does not change
		// what this confirmation posts.
		final Activity act = (Activity) context;
		if(act instanceof BuyCarOrderActivity){
			mRefundApplyBean.setIsBuyer(1);
			mRefundApplyBean.setOrder_no(order_no);
			mRefundApplyBean.setType(type);
			mRefundApplyBean.setStatus(4);
			mRefundApplyBean.setId(id);
			final String jsonObject = JsonParser.object2Json(mRefundApplyBean);
			
			myDialog.show();
			myDialog.setMessage("确定撤销申请么?");
			myDialog.showTwoBtn();
			myDialog.OnSure(new MyDialog.DialogSureListener() {
				@Override
				public void OnSureClick(View v) {
					APIRequest.post(jsonObject, APIURL.REFUNDAPPLY, new APIRequestListener(act) {
						@Override
						public void onSuccess(APIResult result) {
							showBaseToast("撤销成功");
							// Type 1 sets buyer_status to 1 and type 3 sets it to 11; any other
							// type leaves it unchanged before the rows redraw.
							if(type == 1){
								buyCar.orderOrigin.buyer_status = 1;
							}else if(type == 3){
								buyCar.orderOrigin.buyer_status = 11;
							}
							notifyDataSetChanged();
						}

						@Override
						public void onGetDataFailed(String message, int errCode) {
							showBaseToast(message);
						}

					});
					myDialog.dismiss();
				}
			});
			
		}
	}
	

	/******************************************** 按钮点击事件 end ********************************************/

	class ViewHolder {

		/**
		 * Holds the views found once per inflated row, so recycled rows skip findViewById.
		 */
		public ImageView car_cover_img;
		public TextView tv_message;
		public TextView tv_order_brandname;
		public TextView tv_order_price;
		public TextView tv_ordername;
		public TextView tv_orderstatus;
		public TextView tv_role;
		public TextView tv_goto_pay;
		public TextView tv_cancel_order;
		public TextView tv_newseach_status;

		public ViewHolder(View convertView) {
			car_cover_img = (ImageView) convertView.findViewById(R.id.car_cover_img);
			tv_message = (TextView) convertView.findViewById(R.id.tv_message);
			// The field names differ from the ids: tv_order_brandname is bound to
			// tv_newseach_brandname and tv_order_price to tv_newseach_miles.
			tv_order_brandname = (TextView) convertView.findViewById(R.id.tv_newseach_brandname);
			tv_order_price = (TextView) convertView.findViewById(R.id.tv_newseach_miles);

			tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
			tv_orderstatus = (TextView) convertView.findViewById(R.id.tv_orderstatus);
			tv_role = (TextView) convertView.findViewById(R.id.tv_role);
			// tv_goto_pay is the right button and tv_cancel_order is the left one; every button
			// helper refers to them by these fields.
			tv_goto_pay = (TextView) convertView.findViewById(R.id.tv_right_btn);
			tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_left_btn);
			tv_newseach_status = (TextView) convertView.findViewById(R.id.tv_newseach_status);
			// The status label is always visible; rows whose status matches no case show no
			// status text.
			tv_orderstatus.setVisibility(View.VISIBLE);
		}
		/**
		 * Sets the text, visibility and strike-through of every view it touches, in both branches,
		 * so a recycled row carries no state from its earlier order.
		 */
		public void setData(NewBuyCarEntity buyCar){
			tv_ordername.setText(buyCar.user_name);
			String brandName = buyCar.model_name;
			tv_order_brandname.setText(brandName);
			tv_message.setText(buyCar.deposit + "元");
			if (buyCar.batch_price > 0 && buyCar.dispatchable == 1) {
				tv_newseach_status.setVisibility(View.VISIBLE);
				tv_order_price.setText(buyCar.price + "元");
				tv_order_price.setPaintFlags(tv_order_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// For codes 200 and 201 the final price replaces the batch price. For example,
				// price 100, batch_price 80, final_price 75, dispatchable 1 and status 200 show
				// "100元" struck through and "价格:75元".
				if(buyCar.status == 200 || buyCar.status == 201){
					tv_newseach_status.setText("价格:" + buyCar.final_price + "元");
				}else{
					tv_newseach_status.setText("价格:" + buyCar.batch_price + "元");
				}
			} else {
				// Without a batch price the single price view shows the figure. Status 1 with
				// price 100 gives "价格:100元", and status 201 with final_price 90 gives "价格:90元".
				if(buyCar.status == 200 || buyCar.status == 201){
					tv_order_price.setText("价格:" + buyCar.final_price + "元");
				}else{
					tv_order_price.setText("价格:" + buyCar.price + "元");
				}
				tv_newseach_status.setVisibility(View.GONE);
				// Recycled rows may still carry the strike-through from an earlier bound row, so
				// the strike-through flag is cleared whenever no crossed-out price is shown.
				tv_order_price.setPaintFlags(tv_order_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			}
			int status = buyCar.status;
			switch (status) {
			case 1:
				tv_orderstatus.setText("待确认订单");
				break;
			case 2:
				tv_orderstatus.setText("等待买家付款");
				break;
			case 11:
				tv_orderstatus.setText("交易关闭");
				break;
			case 21:
				tv_orderstatus.setText("交易关闭");
				break;
			case 200:
				tv_orderstatus.setText("交易成功");
				break;
			case 201:
				tv_orderstatus.setText("交易成功");
				break;
			default:
				tv_orderstatus.setText("");
				break;
			}
			// The cover image is requested on every bind, so a recycled row gets the current
			// order's image.
			UILAgent.showCarImage(buyCar.cover_image, car_cover_img);
		}
	}
}
