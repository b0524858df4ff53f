/*
 * Lets the user write a note for one customer and posts it to the server. The current note arrives
 * in the "content" extra and prefills the field, and the customer id arrives in "customid".
 * Tapping the sure button cleans the text and sends a CustomerInfoEntity, with only custom_id and
 * custom_desc set here, as JSON to APIURL.EDITCUSTOMT. Success returns result 0 and closes the
 * screen.
 */
package com.seltanix.activity.customer;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerInfoEntity;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class EditDescActivity extends BaseActivity {
    private EditText addcar_des;
    private Button btn_sure;
    private CustomerInfoEntity customerInfo;
    private String contentStr;
    @Override
    protected void findViewById() {
        addcar_des= (EditText) findViewById(R.id.addcar_des);
        btn_sure= (Button) findViewById(R.id.btn_sure);
        contentStr=getIntent().getStringExtra("content");
        // The placeholder 暂无描述 is skipped so it never shows up as editable note text.
        if(!TextUtils.isEmpty(contentStr)&&!"暂无描述".equals(contentStr)){
            addcar_des.setText(contentStr);
        }

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_cus_desc);
        setTitleBarView(false,"填写备注",null,null);
    }

    @Override
    protected void processLogic() {
        customerInfo = new CustomerInfoEntity();
        String customid=getIntent().getStringExtra("customid");
        // A missing id leaves custom_id unset, yet the note is still posted.
        if(!TextUtils.isEmpty(customid)) {
            customerInfo.custom_id =customid;
        }
    }

    private void upLoadDraft(CustomerInfoEntity customerInfo1) {
        // The blocking dialog is dismissed in both callbacks.
        UIUtils.showDialog(this, null, true);
        String data = JSONUtils.toJson(customerInfo1);
        APIRequest.post(data, APIURL.EDITCUSTOMT, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                showBaseToast("修改成功");
                setResult(0);
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }
    @Override
    protected void setListener() {
       btn_sure.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Trim runs first, then line breaks and tabs become spaces and carriage returns are
               // dropped; for example "a\r\nb" becomes "a b". Text made only of whitespace ends up
               // empty and is rejected with a toast.
               String descResult = addcar_des.getText().toString().trim()
                       .replaceAll("\n", " ").replaceAll("\t", " ")
                       .replaceAll("\r", "");
               if (!TextUtils.isEmpty(descResult)) {
                   customerInfo.custom_desc = descResult;
                   upLoadDraft(customerInfo);
               } else {
                   showBaseToast("备注信息不能为空！");
               }
           }
       });
    }
}
