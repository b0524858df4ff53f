/*
 * Gathers an annual-inspection complaint for the order given by the "id" intent extra and posts it
 * to APIURL.PROXY_COMPLAIN. A radio group picks one of six reason labels into delete_reason, and
 * the text field must hold at least 10 characters. complainProxy fills a lazily created
 * ComplainEntity with content, reason and id, then sends it as JSON behind a progress dialog. A
 * successful post closes the screen, while a failed one shows the server's message and leaves the
 * input for another attempt.
 */
package com.seltanix.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.ComplainEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.MyRadioGroup;

public class ComplaintYearCheakActivity extends BaseActivity {
    private MyRadioGroup mrg_delete;
    private RadioButton rb_reason_nophone, rb_reason_carfalse, rb_reason_badservice, rb_reason_pricefalse, rb_reason_alreay_cancel,
            rb_reason_other;
    private EditText feedback_des;
    private Button btn_commit_complain;

    private LinearLayout lly_rootlayout;
    /**
     * The reason is stored as the button's label text, which is exactly what the server receives;
     * the detail is read fresh on each submit.
     */
    private String delete_reason, delete_reason_detail;
    /**
     * Comes from the intent, with -1 standing for a missing extra; only positive values lead to a
     * request.
     */
    private Integer proxy_id;
    /**
     * Kept between submits, so a second attempt reuses the object and just replaces its fields.
     */
    private ComplainEntity mComplainEntity;


    @Override
    protected void findViewById() {
        mrg_delete = (MyRadioGroup) findViewById(R.id.mrg_delete);
        rb_reason_nophone = (RadioButton) findViewById(R.id.rb_reason_nophone);
        rb_reason_carfalse = (RadioButton) findViewById(R.id.rb_reason_carfalse);
        rb_reason_badservice = (RadioButton) findViewById(R.id.rb_reason_badservice);
        rb_reason_pricefalse = (RadioButton) findViewById(R.id.rb_reason_pricefalse);
        rb_reason_alreay_cancel = (RadioButton) findViewById(R.id.rb_reason_alreay_cancel);
        rb_reason_other = (RadioButton) findViewById(R.id.rb_reason_other);

        feedback_des = (EditText) findViewById(R.id.feedback_des);
        btn_commit_complain = (Button) findViewById(R.id.btn_commit_delete);
        lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);

        // Walks the views under the root layout to change their fonts, which requires
        // lly_rootlayout to be found first.
        FontsManager.changeFonts(lly_rootlayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_complain_yearcheck);
        setTitleBarView(false, "年审问题投诉", null, null);
    }

    @Override
    protected void processLogic() {
        // The default reason equals the first option's label, covering a submit with no selection
        // change. It reads a view, so findViewById must run before this.
        delete_reason = rb_reason_nophone.getText().toString();

        proxy_id = getIntent().getIntExtra("id", -1);
    }

    @Override
    protected void setListener() {
        btn_commit_complain.setOnClickListener(this);
        setRadioButtonChange();
    }

    @Override
    public void onClick(View v) {
        // After the base class handles the click, only the commit button id triggers a submission.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_commit_delete:       //提交年检投诉
                complainProxy();
                break;
            default:
                break;
        }
    }

    /**
     * 设置RadioButton的选中监听事件
     */
    public void setRadioButtonChange() {
        mrg_delete.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (rb_reason_nophone.getId() == checkedId) {
                    delete_reason = rb_reason_nophone.getText().toString();
                } else if (rb_reason_carfalse.getId() == checkedId) {
                    delete_reason = rb_reason_carfalse.getText().toString();
                } else if (rb_reason_badservice.getId() == checkedId) {
                    delete_reason = rb_reason_badservice.getText().toString();
                } else if (rb_reason_pricefalse.getId() == checkedId) {
                    delete_reason = rb_reason_pricefalse.getText().toString();
                } else if (rb_reason_alreay_cancel.getId() == checkedId) {
                    delete_reason = rb_reason_alreay_cancel.getText().toString();
                } else if (rb_reason_other.getId() == checkedId) {
                    delete_reason = rb_reason_other.getText().toString();
                }
            }
        });
    }

    public void complainProxy() {
        delete_reason_detail = feedback_des.getText().toString();
        // The length check uses the raw string, whitespace included. For example, 9 characters
        // fails with a toast, and 10 characters passes.
        if (delete_reason_detail.length() < 10) {
            showBaseToast("请输入最少10个字符");
            return;
        }

        if (mComplainEntity == null) {
            mComplainEntity = new ComplainEntity();
        }

        // Without a valid positive id, nothing is sent and no feedback is shown.
        if (proxy_id > 0) {
            mComplainEntity.setContent(delete_reason_detail);
            mComplainEntity.setReason(delete_reason);
            mComplainEntity.setProxy_id(proxy_id);

            // The JSON body carries content, reason and proxy_id from the entity.
            String data = JsonParser.object2Json(mComplainEntity);
            String url = APIURL.PROXY_COMPLAIN;
            // Shown before the request, and closed again in both the success and the failure
            // callback.
            showProgressDialog("马上好了...");
            APIRequest.post(data, url, new APIRequestListener(ComplaintYearCheakActivity.this) {

                @Override
                public void onSuccess(APIResult result) {
                    closeProgressDialog();
                    showBaseToast("投诉成功");
                    // Finishing here returns the user to the previous screen once the complaint is
                    // accepted.
                    finish();
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    closeProgressDialog();
                    showBaseToast(msg);
                }
            });
        }

    }
}
