/*
 * Lets the user rate a commission order with two star bars and free text, then posts the rating to
 * the server. The base-class hooks set the layout, bind the views, copy the intent extras into
 * fields and attach the click listener. The click handler builds an entity from those fields and
 * the widgets and passes it to the network call. On success an order event is posted on the
 * default EventBus and the screen closes; on failure the server message is shown and the user can
 * tap again.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.event.OrderActionEvent;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderAppraiseEntity;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import de.greenrobot.event.EventBus;

public class CommissionOrderAppraiseActivity extends BaseActivity {

    private RatingBar ratting_sudu, ratting_taidu;
    private EditText edit_content;
    private Button sure;
    private TextView tv_order_no;
    /**
     * -1 means the "proxy_id" extra was absent; it matches the default passed to getIntExtra.
     */
    private int proxy_id = -1;
    private String order_no;
    private int orderType;

    @Override
    protected void findViewById() {
        ratting_sudu = (RatingBar) findViewById(R.id.ratting_sudu);
        ratting_taidu = (RatingBar) findViewById(R.id.ratting_taidu);
        edit_content = (EditText) findViewById(R.id.edit_yijian_content);
        sure = (Button) findViewById(R.id.sure);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_commission_order_appraise);
    }

    @Override
    protected void processLogic() {
        proxy_id = getIntent().getIntExtra("proxy_id", -1);
        // The toast only warns and the screen stays open; the same -1 check in onClick is what
        // blocks submission.
        if (proxy_id == -1) {
            showBaseToast("订单id异常");
        }
        order_no = getIntent().getStringExtra("order_no");
        orderType = getIntent().getIntExtra("orderType", -1);
        // Types 1, 2 and 3 each get their own title; any other value, including -1 when the extra
        // is missing, falls to the generic title.
        if (orderType == 1) {
            setTitleBarView(false, "年审订单评价", null, null);
        } else if (orderType == 2) {
            setTitleBarView(false, "违章订单评价", null, null);
        } else if (orderType == 3) {
            setTitleBarView(false, "过户订单评价", null, null);
        } else {
            setTitleBarView(false, "代办订单评价", null, null);
        }
        tv_order_no.setText(order_no);
    }

    @Override
    protected void setListener() {
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure:
                if (proxy_id == -1) {
                    showBaseToast("订单id异常");
                } else {
                    String content = edit_content.getText().toString();
                    CommissionOrderAppraiseEntity appraise = new CommissionOrderAppraiseEntity();
                    appraise.proxy_id = proxy_id;
                    appraise.order_no = order_no;
                    appraise.content = content;
                    // getRating returns a float and the cast truncates it, so 3.5 stars is sent as
                    // 3 and a half star becomes 0.
                    appraise.star_sudu = (int) ratting_sudu.getRating();
                    appraise.star_taidu = (int) ratting_taidu.getRating();
                    // Both ratings must be at least one whole star before anything is sent;
                    // otherwise a prompt is shown and no request is made.
                    if (appraise.star_sudu <= 0 || appraise.star_taidu <= 0) {
                        showBaseToast("请对本次服务做出评价哦");
                    } else {
                        submitPinjia(appraise);
                    }
                }
                break;
        }
    }

    public void submitPinjia(CommissionOrderAppraiseEntity appraise) {
        if (appraise != null) {
            // The dialog is dismissed in both callbacks, so every response path clears it.
            UIUtils.showDialog(this, null, true);
            String data = JSONUtils.toJson(appraise);
            APIRequest.post(data, APIURL.APPRAISE_COMMISSION_ORDER, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    UIUtils.dismissDialog();
                    showBaseToast("评价提交成功！");
                    // Posted before finish so screens subscribed to OrderActionEvent learn of the
                    // appraisal and can refresh.
                    EventBus.getDefault().post(new OrderActionEvent(OrderActionEvent.OrderAction.APPRAISE));
                    finish();
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    UIUtils.dismissDialog();
                    showBaseToast(msg);
                }
            });
        }
    }
}
