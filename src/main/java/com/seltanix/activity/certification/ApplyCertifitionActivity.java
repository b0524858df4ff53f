/*
 * Collects a name and an ID-card number from two input fields, checks that neither is blank, and
 * posts them as JSON to the identify endpoint. The submit button's listener calls
 * setMakeSureApply, which first copies the fields into the shared CertifitionEntity through
 * setData and then validates it. The name is checked before the ID number, so only the first
 * missing field is reported. A response code of 0 opens RealCertificationActivity and closes this
 * screen; any other code shows a dialog with the server message.
 */
package com.seltanix.activity.certification;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CertifitionEntity;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: ApplyCertifitionActivity
 * @Description: 实名认证申请
 */
public class ApplyCertifitionActivity extends BaseActivity {

    private EditText mEdt_cardname;

    private EditText mEdt_dktel;

    private Button text_add_apply; // 提交按钮
    /**
     * 个人实体类
     */
    private CertifitionEntity mCertifitionEntity;

    private MyDialog myDialog;

    @Override
    protected void findViewById() {

        mEdt_cardname = (EditText) findViewById(R.id.edt_cardname);
        mEdt_dktel = (EditText) findViewById(R.id.edt_dktel);
        text_add_apply = (Button) findViewById(R.id.text_add_apply);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_certification_apply);
        setTitleBarView(false,"实名认证",null,null);
    }

    @Override
    protected void processLogic() {
        mCertifitionEntity = new CertifitionEntity();
        myDialog = new MyDialog(mContext);
        // The type is set once here, and setData only overwrites name and ID number, so every
        // submission carries type 1. The click handler relies on this entity having been created.
        mCertifitionEntity.setType(1);
    }

    @Override
    protected void setListener() {

        text_add_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "home_510_authClick");
                setMakeSureApply();

            }
        });

    }

    public void setMakeSureApply() {
        setData();
        // The raw and trimmed values are both tested: the first test covers null before trim() is
        // called, and the second treats whitespace-only input such as "   " as empty.
        if (TextUtils.isEmpty(mCertifitionEntity.getName())
                || TextUtils.isEmpty(mCertifitionEntity.getName().trim())) {
            showBaseToast("请填写姓名");
        } else if (TextUtils.isEmpty(mCertifitionEntity.getId_cardno())
                || TextUtils.isEmpty(mCertifitionEntity.getId_cardno().trim())) {
            showBaseToast("请填写身份证");
        } else {

            String url = APIURL.IDENTIFY;
            // The entity is serialized only after setData, so the JSON reflects what the fields
            // contain at the moment of the tap.
            String parma = JsonParser.object2Json(mCertifitionEntity);
            showProgressDialog("马上好了...");

            APIRequest.post(parma, url, new APIRequestListener(this) {

                @Override
                public void onSuccess(APIResult result) {
                    closeProgressDialog();
                    // A null result only closes the progress dialog; the user gets no message.
                    if (result != null) {
                        if (result.code == 0) {
                            Toast.makeText(mContext, "认证成功", Toast.LENGTH_SHORT)
                                    .show();
                            IntentTo(RealCertificationActivity.class);
                            finish();
                        } else {
                            // The dialog instance is reused across failures; its sure-listener is
                            // replaced on each failure and only dismisses. When the server message
                            // is empty, a default failure text is shown.
                            myDialog.show();
                            myDialog.setRightBtnStr("确定");
                            myDialog.showRightBtn();
                            myDialog.setMessage(TextUtils
                                    .isEmpty(result.message) ? "认证失败"
                                    : result.message);
                            myDialog.OnSure(new MyDialog.DialogSureListener() {

                                @Override
                                public void OnSureClick(View v) {
                                    myDialog.dismiss();

                                }
                            });

                        }

                    }
                }

                @Override
                public void onGetDataFailed(String errorStr, int code) {
                    // Request-level failures show the error string as a short toast and keep the
                    // user on this screen so they can retry.
                    closeProgressDialog();
                    Toast.makeText(mContext, errorStr, Toast.LENGTH_SHORT)
                            .show();
                }
            });

        }
    }

    /**
     * 从输入框获取id_cardno,name
     */
    public void setData() {
        // mEdt_dktel supplies the ID-card number, which setData stores with setId_cardno.
        String name = mEdt_cardname.getText().toString();
        String id_cardnoStr = mEdt_dktel.getText().toString();
        mCertifitionEntity.setName(name);
        mCertifitionEntity.setId_cardno(id_cardnoStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Result code 200 is set when the screen is destroyed, on both success and failure paths.
        setResult(200);
    }
}
