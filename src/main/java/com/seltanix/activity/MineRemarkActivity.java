/*
 * Lets the user edit a personal signature and save it to the server. The BaseActivity hooks set
 * the layout and title bar, and ButterKnife fills the two view fields. A submit tap trims the
 * input, rejects empty text, wraps the rest in a MySet and posts it as JSON to the user-info
 * endpoint. A reply that parses to a UserInfo is stored through AuthManager before the screen
 * closes; any other outcome shows a toast and leaves the screen open.
 */
package com.seltanix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.bean.MySet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.Gson;

public class MineRemarkActivity extends BaseActivity {

    @Bind(R.id.et_input_remark)
    EditText mEtInputRemark;
    @Bind(R.id.remark_submit_btn)
    Button mRemarkSubmitBtn;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_mine_remark);
        setTitleBarView(false, "个性签名", null, null);
    }

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);//注册一个绑定目标class,使所有的 view binding 和 method binding 到 view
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
        // Binding runs again after super.onCreate, assigning the same two fields from the content
        // view that is current at that point.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.remark_submit_btn)
    public void onClick() {
        // Trimming makes whitespace-only input count as empty, e.g. "   " becomes "" and is
        // rejected by the check below.
        String remarks = mEtInputRemark.getText().toString().trim();
        if (TextUtils.isEmpty(remarks)) {
            showBaseToast("个性签名不能为空！");
        } else {
            MySet ms = new MySet();
            ms.setRemarks(remarks);
            modify(ms);
        }
    }

    /**
     * 修改个人信息
     */
    public void modify(MySet ms) {
        // 向服务端发送用户数据
        Gson gson = new Gson();
        String json = gson.toJson(ms);
        // Both callbacks run on the listener created with this activity, so the toasts and finish
        // act on this screen.
        APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // A reply whose payload does not parse into a UserInfo comes back as null; that
                // case shows the generic server-error string and keeps the screen open.
                UserInfo userInfo = result.getObj(UserInfo.class);

                if (userInfo == null) {
                    Toast.makeText(MineRemarkActivity.this.getApplicationContext(), MineRemarkActivity.this.getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                } else {
                    // The stored user is replaced before finish, so screens shown after this one
                    // can read the new signature.
                    AuthManager.instance.saveUserInfo(userInfo);
                    showBaseToast("修改成功");
                    finish();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {

                // On failure the server's message is shown and the input stays in place, so the
                // user can tap submit again.
                showBaseToast(msg);
            }
        });
    }


}
