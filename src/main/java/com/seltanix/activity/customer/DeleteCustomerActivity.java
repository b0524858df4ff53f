/*
 * Asks for a reason and optional detail before deleting one customer. A MyRadioGroup of six reason
 * buttons keeps delete_reason equal to the label of the checked button, starting from the first
 * button's label. The commit button opens a two-button confirmation dialog, and confirming sends a
 * GET request built from the customer id, the reason and the text in feedback_des. On success the
 * screen returns result code 101 and closes; on failure the same dialog instance or a toast shows
 * the server message.
 */
package com.seltanix.activity.customer;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.MyRadioGroup;
import com.seltanix.view.widget.MyDialog;

public class DeleteCustomerActivity extends BaseActivity {
    /**
     * Holds the label text of the checked radio button, not its id; this text is what is sent to
     * the server.
     */
    private String delete_reason;//删除原因
    private String delete_reason_detail;//附加原因
    /**
     * Taken from the "customid" intent extra; when it is empty, confirming the dialog sends no
     * request and shows no message.
     */
    private String customerId;
    private LinearLayout lly_rootlayout;
    private MyRadioGroup mrg_delete;
    private RadioButton rb_reason_nophone;
    private RadioButton rb_reason_carfalse;
    private RadioButton rb_reason_badservice;
    private RadioButton rb_reason_pricefalse;
    private RadioButton rb_reason_alreay_cancel;
    private RadioButton rb_reason_other;
    private EditText feedback_des;
    private Button btn_commit_complain;
    /**
     * One dialog shared by the confirmation and the failure message; each use sets its message,
     * buttons and sure-listener again after calling show.
     */
    private MyDialog myDialog;
    @Override
    protected void findViewById() {
        mrg_delete= (MyRadioGroup) findViewById(R.id.mrg_delete);
        rb_reason_nophone= (RadioButton) findViewById(R.id.rb_reason_nophone);
        rb_reason_carfalse= (RadioButton) findViewById(R.id.rb_reason_carfalse);
        rb_reason_badservice= (RadioButton) findViewById(R.id.rb_reason_badservice);
        rb_reason_pricefalse= (RadioButton) findViewById(R.id.rb_reason_pricefalse);
        rb_reason_alreay_cancel= (RadioButton) findViewById(R.id.rb_reason_alreay_cancel);
        rb_reason_other= (RadioButton) findViewById(R.id.rb_reason_other);
        feedback_des= (EditText) findViewById(R.id.feedback_des);
        btn_commit_complain= (Button) findViewById(R.id.btn_commit_delete);
        lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);
        // Applies the app's fonts to every view under the root layout; this and all lookups above
        // need the content view set in loadViewLayout to be in place already.
        FontsManager.changeFonts(lly_rootlayout,mContext);
        myDialog=new MyDialog(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_delete_customer);
        setTitleBarView(false,"删除客户",null,null);
    }

    @Override
    protected void processLogic() {
        // Preselects the first reason so delete_reason is set even if the user never touches the
        // group; the empty check in showDeleteDialog therefore only trips if that label text is
        // empty.
        delete_reason=rb_reason_nophone.getText().toString();
        customerId=getIntent().getStringExtra("customid");
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener, and onClick routes the commit button by its
        // id.
        btn_commit_complain.setOnClickListener(this);
        setRadioButtonChange();
    }

    @Override
    public void onClick(View v) {
        // Every click reaches the base class first, before the commit button is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_commit_delete:
                showDeleteDialog();
                break;
        }
    }
    private void showDeleteDialog(){
        if(TextUtils.isEmpty(delete_reason)){
            showBaseToast("请选择删除原因");
        }else {
            myDialog.show();
            myDialog.setMessage(AppApplication.applicationContext.getResources().getString(R.string.delete_custom_hint));
            myDialog.showTwoBtn();
            // The request is made only after the user taps the sure button; the dialog is
            // dismissed first so the same instance can show a failure message from that request.
            myDialog.OnSure(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View view) {
                    myDialog.dismiss();
                        deleteCustomer();
                }
            });
        }
    }
    private void deleteCustomer(){
        if(!TextUtils.isEmpty(customerId)) {
            // Reason and detail go into the GET URL. delete_reason_detail is read from the
            // feedback field.
            delete_reason_detail = feedback_des.getText().toString();
            String url = APIURL.getDeleteCustom(customerId, delete_reason, delete_reason_detail);
            // This progress dialog is closed in both callbacks, on success and on failure.
            showProgressDialog("马上好了...");
            APIRequest.get(url, new APIRequestListener(this) {
                @Override
                public void onSuccess(APIResult result) {
                    closeProgressDialog();
                    showBaseToast("删除成功");
                        // Result code 101 is what the calling screen receives; the screen finishes
                        // right after.
                        setResult(101);
                        finish();
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    closeProgressDialog();
                    // Code 125 gets its message in the shared dialog with a single sure button
                    // that only dismisses it; any other code shows the message as a toast.
                    if(code==125){
                        myDialog.show();
                        myDialog.setMessage(msg);
                        myDialog.setSureName("确定");
                        myDialog.showRightBtn();
                        myDialog.OnSure(new MyDialog.DialogSureListener() {
                            @Override
                            public void OnSureClick(View view) {
                                myDialog.dismiss();
                            }
                        });
                    }else {
                        showBaseToast(msg);
                    }
                }
            });
        }
    }
    /**
     * Matches the checked id against each of the six buttons in turn and copies that button's
     * label into delete_reason; an id matching none of them leaves the previous reason in place.
     */
    public void setRadioButtonChange() {
        mrg_delete.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                if (rb_reason_nophone.getId() == checkedId) {
                    delete_reason = rb_reason_nophone.getText().toString();
                } else if(rb_reason_carfalse.getId() == checkedId){
                    delete_reason = rb_reason_carfalse.getText().toString();
                }else if(rb_reason_badservice.getId() == checkedId){
                    delete_reason =rb_reason_badservice.getText().toString();
                }else if(rb_reason_pricefalse.getId() == checkedId){
                    delete_reason = rb_reason_pricefalse.getText().toString();
                }else if(rb_reason_alreay_cancel.getId() == checkedId){
                    delete_reason = rb_reason_alreay_cancel.getText().toString();
                }else if(rb_reason_other.getId() == checkedId){
                    delete_reason = rb_reason_other.getText().toString();
                }
            }
        });
    }
}
