/*
 * Shows the buyer's car orders in a list and gives each row buttons that match the order's state.
 * getView reuses or inflates a row and passes it to setData, which fills in the car, price and
 * status text. setData then checks buyer_status, and in one branch seller_status, to pick one
 * set-up method; that method relabels the left and right buttons and attaches their click
 * handlers. The handlers send order-status requests, withdraw refund or claim applications, open
 * the pay, balance, claim or review screens with request code 2, or send a chat reminder to the
 * seller. Several casts assume the Context passed in is an Activity, and most handlers assume it
 * is a BuyCarOrderActivity.
 */
package com.seltanix.activity.order.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.seltanix.common.entity.OrderOrigin;
import com.seltanix.common.entity.Origin;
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

public class BuyCarOrderAdapter extends BaseAdapter {

    /**
     * Must be an Activity: showBaseToast, changeStatus and setApplyRefund cast it, and several
     * handlers cast it to BuyCarOrderActivity.
     */
    private Context context;
    /**
     * Backing list for the rows; changeStatus removes entries from it directly after a successful
     * delete.
     */
    private List<BuyCarEntity> mBuyCarEntities;
    /**
     * A single bean shared by every withdrawal; setApplyRefund overwrites all five fields before
     * serialising it.
     */
    private RefundApplyBean mRefundApplyBean;

    /**
     * Scratch fields written just before the balance or review screen opens; they keep the last
     * row's values afterwards.
     */
    private String car_name;
    private String car_price;
    private String origin_id;
    private String sou_user_id;

    /**
     * One dialog shared by changeStatus, sendText and setApplyRefund; each call resets its message
     * and sure-listener before use.
     */
    private MyDialog myDialog;
    /**
     * Cancel reasons shown in creatDialog; the chosen string itself is sent as the reason in the
     * request.
     */
    private String[] items = new String[]{"不想买了", "车辆与卖家描述不符", "车辆无法过户","车辆已售","其他"};
    /**
     * This holds the index into items picked in the cancel dialog. It is reset to -1 each time the
     * dialog opens, so pressing 完成 without choosing sends nothing and asks for a reason.
     */
    private int isCheaked;

    /**
     * Creates the shared dialog with the same context, so the context must be able to host a
     * dialog.
     */
    public BuyCarOrderAdapter(List<BuyCarEntity> buyCarEntities,
                              Context context) {
        this.mBuyCarEntities = buyCarEntities;
        this.context = context;
        myDialog = new MyDialog(context);
        mRefundApplyBean = new RefundApplyBean();
    }

    /**
     * Only swaps the list reference; the shown code leaves redrawing to whoever calls
     * notifyDataSetChanged.
     */
    public void setData(List<BuyCarEntity> buyCarEntities) {
        this.mBuyCarEntities = buyCarEntities;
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
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Holds the row's views. getView looks them all up again on every bind, so a recycled holder
     * always points at the current row's widgets.
     */
    class ViewHolder {
        public TextView tv_order_brandname;
        public TextView tv_role;
        public TextView tv_ordername;
        public TextView tv_order_price;
        public TextView tv_message;
        public ImageView car_cover_img;
        public TextView tv_orderstatus;
        public TextView tv_goto_pay;
        public TextView tv_cancel_order;
    }

    /**
     * Reuses the recycled row and its tagged holder when there is one; otherwise it inflates a new
     * row and tags it. Either way, the row is then bound to entry i.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.activity_orderlist_item_head, null);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.car_cover_img = (ImageView) view.findViewById(R.id.car_cover_img);
        viewHolder.tv_message = (TextView) view.findViewById(R.id.tv_message);

        viewHolder.tv_order_brandname = (TextView) view.findViewById(R.id.tv_newseach_brandname);
        viewHolder.tv_order_price = (TextView) view.findViewById(R.id.tv_newseach_miles);

        viewHolder.tv_ordername = (TextView) view.findViewById(R.id.tv_ordername);
        viewHolder.tv_orderstatus = (TextView) view.findViewById(R.id.tv_orderstatus);
        viewHolder.tv_role = (TextView) view.findViewById(R.id.tv_role);
        viewHolder.tv_goto_pay = (TextView) view.findViewById(R.id.tv_right_btn);
        viewHolder.tv_cancel_order = (TextView) view.findViewById(R.id.tv_left_btn);
        // Status text is forced visible on every bind, because the row layout is shared with other
        // lists.
        viewHolder.tv_orderstatus.setVisibility(View.VISIBLE);

        final BuyCarEntity buyCar = mBuyCarEntities.get(i);

        // This setData overload binds one entity, unlike the list-swapping setData above.
        setData(viewHolder, buyCar);
        // Fonts are applied again to the whole row tree on each bind, including recycled rows.
        FontsManager.changeFonts((ViewGroup) view, context);
        return view;
    }

    /**
     * 填充数据
     *
     * @param viewHolder
     * @param buyCar
     */
    public void setData(ViewHolder viewHolder, BuyCarEntity buyCar) {
        // A null entity leaves the row exactly as recycled.
        if (buyCar != null) {
            User user = buyCar.user;
            viewHolder.tv_role.setText("卖家");

            if (user != null) viewHolder.tv_ordername.setText(user.name);

            Origin orign = buyCar.originEntity;
            OrderOrigin orderOrigin = buyCar.orderOrigin;
            String brandName = "";
            // brandName stays "" unless the car and the order are both present; an empty brandName
            // then appears inside the reminder sentences below.
            if (orign != null && orderOrigin != null) {
                brandName = buyCar.originEntity.model_name;
                if (TextUtils.isEmpty(brandName))
                    brandName = buyCar.originEntity.brand_name;
                viewHolder.tv_order_brandname.setText(TextUtils.isEmpty(orign.model_name) ? orign.brand_name : orign.model_name);
                viewHolder.tv_order_price.setText("价格:￥" + StringUtils.yuan2wy(orign.price) + "万元");
                // amount is divided by 100 as a double, e.g. 250000 becomes 2500.0, before
                // formatting.
                viewHolder.tv_message.setText("￥" + StringUtils.yuanStr((orderOrigin.amount) / 100d));
                viewHolder.tv_orderstatus.setText(buyCar.status_str1);
                // Rows whose car has no images pass null to the loader, which still clears the old
                // picture of a recycled row.
                if (orign.images != null && orign.images.size() != 0)
                    UILAgent.showCarImage(orign.images.get(0), viewHolder.car_cover_img);
                else
                    UILAgent.showCarImage(null, viewHolder.car_cover_img);
            }

            String pingjia = "";
            if (!TextUtils.isEmpty(buyCar.sendMessage)) {
                pingjia = buyCar.sendMessage;
            }

            // A row with no orderOrigin gets only the seller label and name; no button is set up
            // here.
            if (orderOrigin == null) return;
            // A row recycled from 处理中 comes back with its right button disabled.
            viewHolder.tv_goto_pay.setEnabled(true);
            // 提醒内容：有自定义消息时优先使用
            if (buyCar.orderOrigin.buyer_status == 1) {
                // The default text names the car through brandName; a non-empty sendMessage
                // replaces it entirely.
                String content = "你好，我已预约你的车辆" + brandName + "，请及时确认并支付担保金，谢谢";
                if (!TextUtils.isEmpty(pingjia)) {
                    content = pingjia;
                }
                setSellWait(content, viewHolder, buyCar, false);
            } else if (buyCar.orderOrigin.buyer_status == 3) {
                String content = "你好，我申请了你的" + brandName + "，看车预约金退款，请及时跟进，谢谢";
                if (!TextUtils.isEmpty(pingjia)) {
                    content = pingjia;
                }
                // Type 1 here and in the status-12 branch is the code sent when withdrawing; type
                // 3 is used for the claim branch.
                setTuikuan(content, 1, viewHolder, buyCar);
            } else if (buyCar.orderOrigin.buyer_status == 9
                    && buyCar.isBuyerApply == 1) {
                String content = "你好，我申请理赔你的车辆" + brandName + "，请及时确认同意，谢谢";
                if (!TextUtils.isEmpty(pingjia)) {
                    content = pingjia;
                }
                setTuikuan(content, 3, viewHolder, buyCar);
            } else if (buyCar.orderOrigin.buyer_status == 12) {
                String content = "你好，我申请了你的" + brandName + "，看车预约金退款，请及时跟进，谢谢";
                if (!TextUtils.isEmpty(pingjia)) {
                    content = pingjia;
                }
                setTuikuan(content, 1, viewHolder, buyCar);
            } else if (buyCar.orderOrigin.buyer_status == 0) {
                // Branch order matters: seller_status 7 is tested only after these buyer statuses.
                // For example, buyer_status 1 with seller_status 7 still reaches setSellWait.
                setBottomClick(viewHolder, buyCar);
            } else if (buyCar.orderOrigin.seller_status == 7) {
                setHasPay(viewHolder, buyCar);
            } else if (buyCar.orderOrigin.buyer_status == 11) {
                setHasPay11(viewHolder, buyCar);
            } else if (buyCar.orderOrigin.buyer_status == 5) {
                // setSuccess sets up the delete button first; setAddAppraise then reuses the
                // hidden left button as the review button.
                setSuccess(viewHolder, buyCar);
                setAddAppraise(viewHolder, buyCar);
            } else if (buyCar.orderOrigin.buyer_status == 2 || buyCar.orderOrigin.buyer_status == 13
                    || buyCar.orderOrigin.buyer_status == 17) {
                setSuccess(viewHolder, buyCar);
            } else {
                // Any unmatched combination ends up in the disabled 处理中 state.
                setNoPay(viewHolder);
            }
        }
    }

    /**
     * Left button withdraws the pending application with the given type; right button reminds the
     * seller in chat.
     */
    public void setTuikuan(final String content, final int type, final ViewHolder viewHolder, final BuyCarEntity buyCar) {
        viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
        viewHolder.tv_cancel_order.setText("撤销申请");
        viewHolder.tv_goto_pay.setText("提醒卖家");
        viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setApplyRefund(buyCar, buyCar.id, type, buyCar.orderOrigin.order_no);
            }
        });
        // With no user the right button's text changes, but it keeps whatever listener the
        // recycled row had.
        final User user = buyCar.user;
        if (user != null) {
            final String toChatUsername = user.chat_name;
            viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendText("bugcaradapter1", content, toChatUsername, user);
                }
            });
        }
    }

    /**
     * 底部点击
     */
    public void setBottomClick(final ViewHolder viewHolder, final BuyCarEntity buyCar) {
        // Unpaid order: the left button cancels through the reason dialog; the right button opens
        // the payment screen.
        viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
        viewHolder.tv_cancel_order.setText("取消订单");
        viewHolder.tv_goto_pay.setText("支付");
        viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
        viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.red));
        viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maizhu_bg);

        viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatDialog(viewHolder, buyCar);
            }
        });

        viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayMiddleActivity.class);
                // Passes yuan, not the raw amount; 50000 becomes 500.0.
                intent.putExtra("payAmount", buyCar.orderOrigin.amount / 100d);// 元
                intent.putExtra("order_no", buyCar.orderOrigin.order_no);
                intent.putExtra("originId", buyCar.originEntity.id);
                intent.putExtra("seller", buyCar.orderOrigin.seller);
                intent.putExtra("isBuyer", 1);
                intent.putExtra("payType", 1);
                intent.putExtra("subject", context.getString(R.string.pay_txt_yuyue));
                // The result comes back to BuyCarOrderActivity under request code 2.
                BuyCarOrderActivity act = (BuyCarOrderActivity) context;
                if (act instanceof BuyCarOrderActivity)
                    act.startActivityForResult(intent, 2);
                else
                    context.startActivity(intent);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param viewHolder
     * @param buyCar
     */
    public void creatDialog(final ViewHolder viewHolder, final BuyCarEntity buyCar) {
        // Cleared on each opening so a choice from an earlier dialog can't be reused.
        isCheaked = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择取消订单的理由")
                .setNegativeButton("取消", null).setPositiveButton("完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                final BuyCarOrderActivity act = (BuyCarOrderActivity) context;
                // The toast is shown after the positive button has already closed the dialog, so
                // the user must reopen it to choose a reason.
                if (isCheaked < 0) {
                    showBaseToast("请选择取消订单的理由");
                    return;
                }
                // Status code 17 with the chosen reason text; on success the activity's reflash
                // reloads the list, so no row is edited locally.
                APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no, 17, items[isCheaked]), new APIRequestListener(act) {
                    @Override
                    public void onSuccess(APIResult result) {
                        act.reflash();
                    }

                    @Override
                    public void onGetDataFailed(String msg, int errorCode) {
                        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // No item is preselected; each tap only records the index, and nothing is sent until 完成.
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                isCheaked = i;
            }
        });
        builder.show();

    }

    /**
     * With isTuikuan false, the left button is hidden but still gets a type-1 withdrawal listener.
     */
    public void setSellWait(final String message, final ViewHolder viewHolder, final BuyCarEntity buyCar, boolean isTuikuan) {
        if (isTuikuan) {
            viewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
            viewHolder.tv_cancel_order.setText("撤销申请");
        } else {
            viewHolder.tv_cancel_order.setVisibility(View.GONE);
        }
        viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setApplyRefund(buyCar, buyCar.id, 1, buyCar.orderOrigin.order_no);
            }
        });
        // Reminders from this path are throttled under their own key, bugcaradapter2, apart from
        // setTuikuan's key.
        viewHolder.tv_goto_pay.setText("提醒卖家");
        final User user = buyCar.user;
        if (user != null) {
            final String toChatUsername = user.chat_name;

            viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendText("bugcaradapter2", message, toChatUsername, user);
                }
            });
        }

    }

    /**
     * Claim-ready state: only the right button shows, and it opens the claim form with type 3 as
     * the buyer.
     */
    public void setHasPay11(final ViewHolder viewHolder, final BuyCarEntity buyCar) {
        viewHolder.tv_cancel_order.setVisibility(View.GONE);
        viewHolder.tv_goto_pay.setText("申请理赔");
        viewHolder.tv_goto_pay.setEnabled(true);
        viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundApplyActivity.class);
                intent.putExtra("lipei", "lipei");
                intent.putExtra("type", 3);
                intent.putExtra("isBuyer", 1);
                intent.putExtra("order_no", buyCar.orderOrigin.order_no);
                ((BuyCarOrderActivity) context).startActivityForResult(intent, 2);
            }
        });
    }

    /**
     * Balance-confirm state. The left button is hidden yet still set up to open the claim form;
     * the right button opens MakeSureWK.
     */
    public void setHasPay(final ViewHolder viewHolder, final BuyCarEntity buyCar) {
        viewHolder.tv_cancel_order.setVisibility(View.GONE);
        viewHolder.tv_cancel_order.setText("申请理赔");
        viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.red));
        viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maizhu_bg);
        viewHolder.tv_goto_pay.setText("确认尾款");
        viewHolder.tv_goto_pay.setEnabled(true);
        viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BuyCarOrderActivity act = (BuyCarOrderActivity) context;
                if (act != null) {
                    // Name and price are read back from the row's TextViews, so car_price carries
                    // the displayed "价格:￥…万元" text, not a raw number.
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
                    // The cover URL extra is added only when the car has at least one image; the
                    // receiver may get no car_url.
                    if (buyCar.originEntity.images != null && buyCar.originEntity.images.size() > 0) {
                        intent.putExtra("car_url", buyCar.originEntity.images.get(0));
                    }
                    act.startActivityForResult(intent, 2);
                }
            }
        });

        viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RefundApplyActivity.class);
                intent.putExtra("lipei", "lipei");
                intent.putExtra("type", 3);
                intent.putExtra("isBuyer", 1);
                intent.putExtra("order_no", buyCar.orderOrigin.order_no);
                BuyCarOrderActivity act = (BuyCarOrderActivity) context;
                if (act != null) {
                    act.startActivityForResult(intent, 2);
                }
            }
        });
    }


    /**
     * Asks for confirmation and then sends the status code change for this order. On success the
     * entity is removed from the list locally instead of the list being reloaded.
     */
    public void changeStatus(final String message, final ViewHolder viewHolder, final int change, final BuyCarEntity buyCar) {
        myDialog.show();
        myDialog.setMessage(message);
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                final Activity act = (Activity) context;
                // Passes a null reason, unlike the cancel request in creatDialog.
                APIRequest.get(APIURL.getBuyCarOrderUrl(buyCar.orderOrigin.order_no,
                        change, null), new APIRequestListener(act) {
                    @Override
                    public void onSuccess(APIResult result) {
                        // The list change and redraw run on the UI thread because the adapter's
                        // data must only change there.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBuyCarEntities.remove(buyCar);
                                notifyDataSetChanged();
                                showBaseToast("删除成功");
                            }
                        });
                    }

                    @Override
                    public void onGetDataFailed(String msg, int errorCode) {
                        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // Dismisses as soon as the request is issued, without waiting for the reply.
                myDialog.dismiss();
            }
        });
    }

    /**
     * The left button is INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void setNoPay(ViewHolder viewHolder) {
        viewHolder.tv_cancel_order.setVisibility(View.INVISIBLE);
        viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.red));
        viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maizhu_bg);
        viewHolder.tv_goto_pay.setText("处理中");
        // The button is disabled but its text and listener stay. setData re-enables it before
        // binding a row in another state.
        viewHolder.tv_goto_pay.setEnabled(false);
    }

    /**
     * Finished order: the right button deletes the order through changeStatus with code 6.
     */
    private void setSuccess(final ViewHolder viewHolder, final BuyCarEntity mBuyCarEntity) {
        viewHolder.tv_cancel_order.setVisibility(View.INVISIBLE);
        viewHolder.tv_goto_pay.setText("删除订单");
        viewHolder.tv_goto_pay.setTextColor(context.getResources().getColor(R.color.heise));
        viewHolder.tv_goto_pay.setBackgroundResource(R.drawable.maijia_bg);
        viewHolder.tv_goto_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus("确认删除订单?删除之后将无法恢复", viewHolder, 6, mBuyCarEntity);
            }
        });
    }

    /**
     * When hasAppraise is 1, the listener is cleared so 已评价 does nothing if tapped; any other
     * value offers the review screen.
     */
    private void setAddAppraise(final ViewHolder viewHolder, final BuyCarEntity mBuyCarEntity) {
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
                    public void onClick(View v) {
                        toAddAppraise(viewHolder, mBuyCarEntity);
                    }
                });
            }
        }
    }

    /**
     * Like the balance screen, this reads name and price from the row's current text and opens
     * AddAppraiseActivity with a plain startActivity, so no result comes back.
     */
    private void toAddAppraise(ViewHolder viewHolder, BuyCarEntity mBuyCarEntity) {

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
     * Reminds the seller over chat. timeName keys the once-a-minute check, so the two reminder
     * paths are throttled separately.
     */
    private void sendText(final String timeName, final String content, final String toChatUsername, final User user) {
        // Receives the current time in milliseconds as a string; when it returns false, the
        // reminder is refused with a toast.
        if (!StringUtils.isOneMinute(
                context,
                timeName,
                System.currentTimeMillis()
                        + "")) {
            showBaseToast("您的提醒太频繁,一分钟后再试,谢谢");
        } else {
            myDialog.show();
            myDialog.setMessage("是否提醒卖家?");
            myDialog.showTwoBtn();
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    // Empty content sends nothing, but the dialog is still dismissed below.
                    if (content.length() > 0) {
                        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                        // message_type 0 is set on every reminder before the sender and receiver
                        // attributes are added.
                        message.setAttribute("message_type", 0);
                        // 设置用户个人信息

                        setUserInfos(message, user);
                        TextMessageBody txtBody = new TextMessageBody(content);
                        // 设置消息body
                        message.addBody(txtBody);
                        // 设置接收人
                        message.setReceipt(toChatUsername);
                        // 发送消息
                        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                showBaseToast("提醒成功");
                            }

                            @Override
                            public void onError(int i, String s) {
                                showBaseToast("发送消息失败,请重新提醒");
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }
                        });
                    }
                    // Dismisses right after sendMessage is called; success and error are reported
                    // later through showBaseToast.
                    myDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sender fields f_* come from the logged-in user in AuthManager; receiver fields t_* come from
     * the seller on the order.
     */
    public void setUserInfos(EMMessage message, User user) {
        String t_tel = user.tel;
        String cjjName = user.name;
        String headerPic = user.head_pic;

        message.setAttribute("f_id", AuthManager.instance.getUserInfo().tel);
        message.setAttribute("f_name", AuthManager.instance.getUserInfo().getShowName());
        message.setAttribute("f_type", 1);
        message.setAttribute("f_pic", AuthManager.instance.getUserInfo().head_pic);

        // An empty or null tel or name becomes "". A null head_pic becomes a single space, while
        // an empty head_pic is passed through unchanged.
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
     * Goes through runOnUiThread, so chat and network callbacks can call it from any thread.
     */
    protected void showBaseToast(final String msg) {
        final Activity act = (Activity) context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Withdraws a refund or claim application by posting the shared bean with status 4. Nothing
     * happens unless the context is a BuyCarOrderActivity.
     */
    public void setApplyRefund(final BuyCarEntity buyCar, final String id, final int type, final String order_no) {
        Activity act = (Activity) context;
        if (act instanceof BuyCarOrderActivity) {
            mRefundApplyBean.setIsBuyer(1);
            mRefundApplyBean.setOrder_no(order_no);
            mRefundApplyBean.setType(type);
            mRefundApplyBean.setStatus(4);
            mRefundApplyBean.setId(id);
            // Serialised before the dialog opens, so the JSON holds this call's values even if
            // another withdrawal later refills the bean.
            final String jsonObject = JsonParser.object2Json(mRefundApplyBean);
            myDialog.show();
            myDialog.setMessage("确定撤销申请么?");
            myDialog.showTwoBtn();
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View v) {
                    APIRequest.post(jsonObject
                            , APIURL.REFUNDAPPLY, new APIRequestListener((BuyCarOrderActivity) context) {
                                @Override
                                public void onSuccess(APIResult apiResult) {
                                    showBaseToast("撤销成功");
                                    // Rolls the row back locally without reloading. For example,
                                    // withdrawing from status 3 (type 1) returns to status 1 and
                                    // the reminder buttons; type 3 returns to status 11 and the
                                    // claim button.
                                    if (type == 1) {
                                        buyCar.orderOrigin.buyer_status = 1;
                                    } else if (type == 3) {
                                        buyCar.orderOrigin.buyer_status = 11;
                                    }
                                    // Rebinds every visible row through setData with the updated
                                    // status.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onGetDataFailed(String msg, int errorCode) {
                                    showBaseToast(msg);
                                }
                            });
                    // Dismissed as soon as the post is issued; the result arrives later as a
                    // toast.
                    myDialog.dismiss();
                }
            });
        }
    }


}
