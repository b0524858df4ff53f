/*
 * Backs an AdapterView list of commission orders: getView inflates or reuses a row, initView
 * caches its child views in a ViewHolder once, and initData fills them from one
 * CommissionOrderItemEntity. The entity's status picks which bottom buttons show and an action
 * code, which setBottomBtnClick turns into right and left click listeners. Those handlers either
 * open payment, appraisal or complaint screens through intents, or show the single shared MyDialog
 * and, on confirm, call CommissionHelper and report the result through EventBus and the host
 * activity. The host must be an Activity, and the dialog handlers and type 2 rows also need it to
 * be a CommissionOrderActivity.
 */
package com.seltanix.activity.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.order.CommissionHelper;
import com.seltanix.activity.order.CommissionOrderActivity;
import com.seltanix.activity.order.CommissionOrderAppraiseActivity;
import com.seltanix.activity.order.ComplaintYearCheakActivity;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 委托单列表适配器
 */
public class CommissionOrderAdapter extends BaseAdapter {

    /**
     * Backing list read by position in getCount, getItem and getView; onClickDeleteOrder removes
     * from this same object, so its removals also change the list the caller passed in.
     */
    private List<CommissionOrderItemEntity> mCommissionOrderEntities;
    private Context mContext;
    /**
     * The context cast to Activity; cancel, cancelInPay and makeSureOrder hand this to
     * CommissionHelper, while cancelInBufei passes mCommissionOrderActivity instead.
     */
    private Activity from;
    /**
     * One dialog shared by every row; each action resets its message and replaces its sure
     * listener, so only the action that opened it last runs on confirm.
     */
    private MyDialog mMydialog;
    /**
     * Set only when the context is a CommissionOrderActivity, otherwise null; the dialog flows,
     * progress calls, intents and the type 2 count text all go through it.
     */
    private CommissionOrderActivity mCommissionOrderActivity;

    public CommissionOrderAdapter(List<CommissionOrderItemEntity> infolist, Context context) {
        mCommissionOrderEntities = infolist;
        mContext = context;
        // Throws ClassCastException when the context is not an Activity, so an adapter can only be
        // built from an Activity.
        from = ((Activity) context);
        if (context instanceof CommissionOrderActivity) {
            mCommissionOrderActivity = (CommissionOrderActivity) context;
        }
        mMydialog = new MyDialog(context);
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to call
     * it for the rows to redraw.
     */
    public void initData(List<CommissionOrderItemEntity> infolist) {
        mCommissionOrderEntities = infolist;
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
        // Positions double as ids, so an id follows the slot, not the order, when entries are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        // Only a newly inflated row runs initView; a recycled row gets its ViewHolder back from
        // the tag, so the binding below has to set every view state it depends on.
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflated with a null parent, so the layout_* attributes on the item layout's root
            // are not resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_commission_order, null);
            convertView.setTag(viewholder);

            initView(convertView, viewholder);
        } else {
            viewholder = (CommissionOrderAdapter.ViewHolder) convertView.getTag();
        }

        // Null entries skip binding entirely.
        if (mCommissionOrderEntities.get(position) != null) {
            initData(mCommissionOrderEntities.get(position), viewholder);
        }

        return convertView;
    }

    /**
     * Looks each child view up once per inflated row and stores it in the holder, so later binds
     * of a recycled row skip findViewById.
     */
    private void initView(View convertView, ViewHolder viewholder) {
        viewholder.tv_serve_type = (TextView) convertView.findViewById(R.id.tv_serve_type);
        viewholder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
        viewholder.tv_order_stauts = (TextView) convertView.findViewById(R.id.tv_order_stauts);
        viewholder.tv_car_prefix = (TextView) convertView.findViewById(R.id.tv_car_prefix);
        viewholder.tv_car_pay = (TextView) convertView.findViewById(R.id.tv_car_pay);
        viewholder.tv_right_btn = (TextView) convertView.findViewById(R.id.tv_right_btn);
        viewholder.tv_left_btn = (TextView) convertView.findViewById(R.id.tv_left_btn);
        viewholder.inc_bottom_order = convertView.findViewById(R.id.inc_bottom_order);
        viewholder.iv_brand_image = (ImageView) convertView.findViewById(R.id.iv_brand_image);
        viewholder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
        viewholder.tv_wz_count = (TextView) convertView.findViewById(R.id.tv_wz_count);
    }

    /**
     * Fills one row: type label and colour, order id, status text, model name, amount, creation
     * time, brand logo and, for type 2, the count line, then chooses the bottom buttons from the
     * status.
     */
    private void initData(CommissionOrderItemEntity commisson, ViewHolder viewholder) {

        viewholder.tv_serve_type.setText(commisson.getTypeStr(commisson.type));
        // Only types 1, 2, 3 and 5 set a background; any other type keeps the background this view
        // already had, which may come from a recycled row.
        if (commisson.type == 1) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_green_shape);
        } else if (commisson.type == 2) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_red_shape);
        } else if (commisson.type == 3) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_blue_shape);
        } else if (commisson.type == 5) {
            viewholder.tv_serve_type.setBackgroundResource(R.drawable.new_friend_juse_shape);
        }
        viewholder.tv_order_id.setText(commisson.order_id);
        viewholder.tv_order_stauts.setText(commisson.statusStr);
        // A missing originEntity shows an empty model name instead of leaving the previous row's
        // text.
        viewholder.tv_car_prefix.setText(commisson.originEntity == null ? "" : commisson.originEntity.model_name);
        // Shown only for a positive amountSum; the division is integral, so the remainder is
        // dropped, e.g. 12345 shows as ¥123.
        if (commisson.amountSum > 0) {
            viewholder.tv_car_pay.setVisibility(View.VISIBLE);
            viewholder.tv_car_pay.setText("¥" + commisson.amountSum / 100);
        } else {
            viewholder.tv_car_pay.setVisibility(View.GONE);
        }
        viewholder.tv_create_time.setText(commisson.created_at);
        // Joins the domain and brand_logo, then String.replace turns every "https" into "http" and
        // removes every ":8080" anywhere in the joined string.
        String url = (APIURL.CJJ_Domain + commisson.brand_logo).replace("https" , "http").replace(":8080" , "");
        GlideUtil.showCarImage(mContext ,url, viewholder.iv_brand_image);
        if (commisson.type == 2) {
            viewholder.tv_wz_count.setVisibility(View.VISIBLE);
            // Reads the format through mCommissionOrderActivity, so type 2 rows need the host to
            // be that activity; the count goes in as a string and the result is parsed as HTML.
            String msgSource = mCommissionOrderActivity.getResources().getString(R.string.wz_proxy_count);
            String msg = String.format(msgSource, "" + commisson.violationCounts);
            viewholder.tv_wz_count.setText(Html.fromHtml(msg));
        } else {
            viewholder.tv_wz_count.setVisibility(View.GONE);
        }
        // Maps the status to a button layout and an action code for setBottomBtnClick: 1 and 101
        // use 1; 4, 15 and 104 use 4; 8 and 106 use 8; 9 and 107 use 9; 10 to 14 and 108 to 110
        // use 10; 102 uses 102; any other status hides the bottom bar.
        switch (commisson.status) {
            case 1:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.GONE);
                CommonUtil.setTextColor(viewholder.tv_right_btn, "取消订单");
                // Rows with only the right button still get a left listener; for codes 1, 8 and 10
                // its switch has no matching case, so a tap does nothing.
                setBottomBtnClick(viewholder, 1, commisson);
                break;
            case 4:

                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(viewholder.tv_left_btn, "取消订单");
                CommonUtil.setTextColor(viewholder.tv_right_btn, "支付");
                setBottomBtnClick(viewholder, 4, commisson);
                break;
            case 8:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.GONE);
                CommonUtil.setTextColor(viewholder.tv_right_btn, "确认");
                setBottomBtnClick(viewholder, 8, commisson);
                break;
            case 9:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(viewholder.tv_left_btn, "评价");
                CommonUtil.setTextColor(viewholder.tv_right_btn, "删除订单");
                setBottomBtnClick(viewholder, 9, commisson);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.GONE);
                CommonUtil.setTextColor(viewholder.tv_right_btn, "删除订单");
                setBottomBtnClick(viewholder, 10, commisson);
                break;
            case 15:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(viewholder.tv_left_btn, "取消订单");
                CommonUtil.setTextColor(viewholder.tv_right_btn, "支付");
                // Status 15 shares code 4; cancelInBufei and onClickBuFei then check the entity's
                // own status, so this row charges amount_third and gets its own cancel text.
                setBottomBtnClick(viewholder, 4, commisson);
                break;
            case 101:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.GONE);
                CommonUtil.setTextColor(viewholder.tv_right_btn, "取消订单");
                setBottomBtnClick(viewholder, 1, commisson);
                break;
            case 102:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(viewholder.tv_left_btn, "取消订单");
                CommonUtil.setTextColor(viewholder.tv_right_btn, "支付");
                setBottomBtnClick(viewholder, 102, commisson);
                break;
            case 104:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(viewholder.tv_left_btn, "取消订单");
                CommonUtil.setTextColor(viewholder.tv_right_btn, "支付");
                // Status 104 also uses code 4, but onClickBuFei and cancelInBufei branch only on
                // statuses 4 and 15, so for types 1, 3 and 5 the row sends payAmount 0 and shows
                // the generic cancel text.
                setBottomBtnClick(viewholder, 4, commisson);
                break;
            case 106:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.GONE);
                CommonUtil.setTextColor(viewholder.tv_right_btn, "确认");
                setBottomBtnClick(viewholder, 8, commisson);
                break;
            case 107:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(viewholder.tv_left_btn, "评价");
                CommonUtil.setTextColor(viewholder.tv_right_btn, "删除订单");
                setBottomBtnClick(viewholder, 9, commisson);
                break;
            case 108:
            case 109:
            case 110:
                viewholder.inc_bottom_order.setVisibility(View.VISIBLE);
                viewholder.tv_right_btn.setVisibility(View.VISIBLE);
                viewholder.tv_left_btn.setVisibility(View.GONE);
                CommonUtil.setTextColor(viewholder.tv_right_btn, "删除订单");
                setBottomBtnClick(viewholder, 10, commisson);
                break;
            default:
                viewholder.inc_bottom_order.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces both listeners on every bind, so a recycled row never acts on the entity it showed
     * before; each listener captures this row's entity and action code.
     */
    private void setBottomBtnClick(final ViewHolder viewholder, final int status, final CommissionOrderItemEntity commisson) {

        viewholder.tv_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 1:
                        cancel(commisson);
                        break;
                    case 4:
                        onClickBuFei(commisson);
                        break;
                    case 8:
                        makeSureOrder(commisson);
                        break;
                    case 9:
                        onClickDeleteOrder(commisson);
                        break;
                    // Codes 9 and 10 both delete; the delete callback later checks the entity's
                    // raw status for 9 or 107.
                    case 10:
                        onClickDeleteOrder(commisson);
                        break;
                    // Code 102 pays through pay with payType 12, not through onClickBuFei.
                    case 102:
                        pay(commisson);
                        break;
                }
            }
        });

        viewholder.tv_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 4:
                        cancelInBufei(commisson);
                        break;
                    case 9:
                        onClickOrderAppraise(commisson);
                        break;
                    case 102:
                        cancelInPay(commisson);
                        break;
                }
            }
        });

    }

    /**
     * Opens the payment screen with payType 12, the order id as a string and amountSum / 100 as an
     * int, e.g. 4999 becomes 49.
     */
    public void pay(CommissionOrderItemEntity commissionOrderEntity) {
        Intent intent;
        intent = new Intent(mCommissionOrderActivity, PayMiddleActivity.class);
        intent.putExtra("payType", 12);
        intent.putExtra("order_id", "" + commissionOrderEntity.order_id);
        int payAmount = commissionOrderEntity.amountSum / 100;
        intent.putExtra("payAmount", payAmount);
        mCommissionOrderActivity.startActivity(intent);
    }

    /**
     * Confirms a cancel for rows with action code 4; the generic text set first is kept unless a
     * branch below overwrites it.
     */
    public void cancelInBufei(final CommissionOrderItemEntity commisson) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否取消订单?");
        // The message depends on type and then on the entity's own status. For types 1, 3 and 5,
        // only statuses 4 and 15 set a specific text here; others keep the generic one.
        if (commisson.type == 1 || commisson.type == 3 || commisson.type == 5) {
            if (commisson.status == 4) {
                // Uses the HTML warning only when amount_door is positive; otherwise the generic
                // text is set again.
                if (commisson.amount_door > 0) {
                    mMydialog.setMessage(Html.fromHtml(mCommissionOrderActivity.getResources().getString(R.string.yearcheck_proxy_bufei_cancel)));
                } else {
                    mMydialog.setMessage("是否取消订单?");
                }
            } else if (commisson.status == 15) {
                if (commisson.transfer_type == 2) {
                    String msgSource = mCommissionOrderActivity.getResources().getString(R.string.yearcheck_proxy_bufei2_cancel_without_amout_door);
                    // The format gets jiance_amount / 100 as a string, e.g. 3000 gives "30";
                    // transfer_type 2 picks this template, and any other value picks one with no
                    // arguments.
                    String msg = String.format(msgSource, "" + (AppServerConstant.getInstance().jiance_amount/100));
                    mMydialog.setMessage(Html.fromHtml(msg));
                } else {
                    String msgSource = mCommissionOrderActivity.getResources().getString(R.string.yearcheck_proxy_bufei2_cancel_without_amout_door_not_jiaji);
                    String msg = String.format(msgSource);
                    mMydialog.setMessage(Html.fromHtml(msg));
                }
            }
        } else if (commisson.type == 2) {
            if (commisson.amount_server > 0) {
                String msgSource = mCommissionOrderActivity.getResources().getString(R.string.wz_proxy_bufei_cancel);
                // Divides amount_server by 100 and then by 10 before formatting, e.g. 5000 gives
                // 50 and then "5".
                String msg = String.format(msgSource, "" + ((commisson.amount_server / 100) / 10));
                mMydialog.setMessage(Html.fromHtml(msg));
            } else {
                mMydialog.setMessage("是否取消订单?");
            }
        }

        mMydialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                // Dismisses the dialog before showing the progress dialog; the callback closes it
                // whether or not the request succeeded.
                mMydialog.dismiss();
                mCommissionOrderActivity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(commisson.id, mCommissionOrderActivity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        mCommissionOrderActivity.closeProgressDialog();
                        // Unlike the other handlers, this one shows no toast; only on success does
                        // it post CANCEL_IN_BUFEI and call the activity's initData.
                        if (isSuccess) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL_IN_BUFEI));
                            mCommissionOrderActivity.initData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the complaint screen with the entity id converted to a string under the key "id".
     */
    public void onClickTouSu(CommissionOrderItemEntity commissionOrderEntity) {
        Intent intent = new Intent(mCommissionOrderActivity, ComplaintYearCheakActivity.class);
        intent.putExtra("id", "" + commissionOrderEntity.id);
        mCommissionOrderActivity.startActivity(intent);
    }

    /**
     * 补费
     */
    public void onClickBuFei(CommissionOrderItemEntity item) {
        // Picks payType and amount by order type: 11 for type 1, 13 for type 2, 15 for types 3 and
        // 5; any other type gets no payType and amount 0.
        Intent intent = new Intent(mCommissionOrderActivity, PayMiddleActivity.class);
        Bundle data = new Bundle();
        data.putString("order_id", "" + item.order_id);
        int amount = 0 ;
        if (item.type == 1) {
            // Status 4 charges amount_second and 15 charges amount_third, each divided by 100 with
            // the remainder dropped, e.g. 8850 gives 88; any other status leaves 0.
            if (item.status == 4){
                amount = item.amount_second / 100;
            } else if (item.status == 15){
                amount = item.amount_third / 100;
            }

            data.putInt("payType", 11);
        } else if (item.type == 2) {
            // Type 2 adds both parts before dividing and ignores status, e.g. 2000 + 5000 gives
            // 70.
            amount = (item.amount_server_second + item.amount_fine_second) / 100;
            data.putInt("payType", 13);
        } else if (item.type == 3 || item.type == 5) {
            if (item.status == 4){
                amount = item.amount_second / 100;
            } else if (item.status == 15){
                amount = item.amount_third / 100;
            }

            data.putInt("payType", 15);
        }
        data.putInt("payAmount", amount);
        // All values travel in one Bundle; pay uses putExtra directly with the same three keys.
        intent.putExtras(data);
        mCommissionOrderActivity.startActivity(intent);
    }

    /**
     * 订单评价点击事件
     */
    private void onClickOrderAppraise(CommissionOrderItemEntity commissionOrderEntity) {
        Intent intent = new Intent(mCommissionOrderActivity, CommissionOrderAppraiseActivity.class);
        // Sends the entity id, order id and type under proxy_id, order_no and orderType;
        // makeSureOrder also calls this after a successful confirmation.
        intent.putExtra("proxy_id", commissionOrderEntity.id);
        intent.putExtra("order_no", commissionOrderEntity.order_id);
        intent.putExtra("orderType", commissionOrderEntity.type);
        mCommissionOrderActivity.startActivity(intent);
    }

    /**
     * Confirms a delete for codes 9 and 10 and, on confirm, asks CommissionHelper to delete by
     * entity id.
     */
    private void onClickDeleteOrder(final CommissionOrderItemEntity commissionOrderEntity) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否删除订单?");

        mMydialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                mCommissionOrderActivity.showProgressDialog("马上好了...");
                CommissionHelper.deleteOrder(commissionOrderEntity.id, mCommissionOrderActivity, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        mCommissionOrderActivity.closeProgressDialog();
                        // The reply message is toasted whether or not the delete succeeded.
                        showToastMsg(msg);
                        // Runs for statuses 9 and 107 before, and apart from, the isSuccess check
                        // below.
                        if (commissionOrderEntity.status == 9 || commissionOrderEntity.status == 107) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.DELETE_NOT_APPRAISE));
                            mCommissionOrderActivity.initData();
                        }
                        // On success, removes this entity from the shared list and redraws. The
                        // list object is the one passed in or set by initData.
                        if (isSuccess) {
                            mCommissionOrderEntities.remove(commissionOrderEntity);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Short toast built on mContext for the message returned by CommissionHelper.
     */
    private void showToastMsg(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Code 1 handler; the dialog adds a second warning line, and on success it posts CANCEL and
     * calls the activity's initData.
     */
    private void cancel(final CommissionOrderItemEntity commisson) {

        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否取消订单?\n每天只能取消一次哦！");

        mMydialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                mCommissionOrderActivity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(commisson.id, from, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        mCommissionOrderActivity.closeProgressDialog();
                        showToastMsg(msg);
                        // On failure only the toast is shown; the event and initData run only on
                        // success.
                        if (isSuccess && mCommissionOrderActivity != null) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL));
                            mCommissionOrderActivity.initData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Code 102 cancel; same flow as cancel but with the plain message and a CANCEL_IN_PAY event.
     */
    private void cancelInPay(final CommissionOrderItemEntity commisson) {

        mMydialog.show();
        mMydialog.showTwoBtn();
        mMydialog.setMessage("是否取消订单?");

        mMydialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                mCommissionOrderActivity.showProgressDialog("马上好了...");
                CommissionHelper.cancleOrder(commisson.id, from, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        mCommissionOrderActivity.closeProgressDialog();
                        showToastMsg(msg);
                        if (isSuccess && mCommissionOrderActivity != null) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.CANCEL_IN_PAY));
                            mCommissionOrderActivity.initData();
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirm handler for code 8; the text depends on type, and for any type other than 1, 2, 3 or
     * 5 msg stays null when passed to setMessage.
     */
    private void makeSureOrder(final CommissionOrderItemEntity commisson) {
        mMydialog.show();
        mMydialog.showTwoBtn();
        String msg = null;
        if (commisson.type == 1) {
            msg = "您确定车辆和年审资料已送回到客户手中?";
        } else if (commisson.type == 2) {
            msg = "您确认订单完成了吗?";
        } else if (commisson.type == 3 || commisson.type == 5) {
            msg = "您确定车辆和资料已送回到客户手中?";
        }
        mMydialog.setMessage(msg);

        mMydialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                mMydialog.dismiss();
                mCommissionOrderActivity.showProgressDialog("马上好了...");

                CommissionHelper.makeSureOrder(commisson.id, from, new CommissionHelper.OnsuccessRequest() {
                    @Override
                    public void isSuccess(boolean isSuccess, String msg) {
                        mCommissionOrderActivity.closeProgressDialog();
                        showToastMsg(msg);
                        // On success it posts MAKESURE and goes straight to the appraisal screen;
                        // unlike the cancel handlers, it does not call initData.
                        if (isSuccess && mCommissionOrderActivity != null) {
                            EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.MAKESURE));
                            onClickOrderAppraise(commisson);
                        }
                    }
                });
            }
        });
    }

    /**
     * Per-row cache of child views, stored as the row's tag and filled once by initView.
     */
    static class ViewHolder {
        public TextView tv_serve_type;
        public TextView tv_order_id;
        public TextView tv_order_stauts;
        public TextView tv_car_prefix;
        public TextView tv_car_pay;
        public TextView tv_right_btn;
        public TextView tv_left_btn;
        public View inc_bottom_order;
        public ImageView iv_brand_image;
        public TextView tv_create_time;
        public TextView tv_wz_count;
    }


}
