/*
 * Screen where the user types feedback and submits it. Tapping submit trims the input and rejects
 * empty text with a toast. Otherwise the text is sent through a GET request whose URL
 * APIURL.getFeedback builds from the remarks. A successful response closes the screen.
 */
package com.seltanix.activity.home.carmgr;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class FeedBackActivity extends BaseActivity {


    @Bind(R.id.et_input_remark)
    EditText mEtInputRemark;
    @Bind(R.id.remark_submit_btn)
    Button mRemarkSubmitBtn;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mine_remark);
        setTitleBarView(false, "意见反馈", null, null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.remark_submit_btn)
    public void onClick() {

        // Because of the trim, whitespace-only input counts as empty and is rejected.
        String remarks = mEtInputRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remarks))
            showBaseToast("反馈内容不能为空不能为空！");
        else
            confirmFeedBack(remarks);
    }

    private void confirmFeedBack(String remarks) {
        APIRequest.get(APIURL.getFeedback(remarks), new APIRequestListener(FeedBackActivity.this) {
            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure the screen stays open with the typed text intact, so the user can
                // submit again.
                showBaseToast(msg);
            }

            @Override
            public void onSuccess(APIResult result) {
                // finish runs for any successful response, but the success toast appears only when
                // result.code is 0.
                if (result.code == 0) {
                    showBaseToast("提交成功");
                }
                finish();
            }
        });
    }
}
