/*
 * Collects a free-text address and returns it to the caller. The name comes from the "name" extra
 * and the phone from the signed-in user. The "update" extra switches the title and hint to edit
 * mode. Confirming sends the text back under "address" with ADDRESSCODE as the result code, which
 * Freeze_indentity matches in onActivityResult.
 */
package com.seltanix.activity.certification;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;

public class LookCarAddress extends BaseActivity {
    private TextView edt_cardname;
    private TextView edt_cardtel;
    private EditText detail_lookcar;
    private Button btn_sure;
    private LinearLayout lly_rootlayout;
    private String name;
    private boolean isUpdate = false;// 是否更新地址
    /**
     * Used both as the caller's request code and as the result code set in onClick.
     */
    public static final int ADDRESSCODE = 1024;

    @Override
    protected void findViewById() {
        edt_cardtel = (TextView) findViewById(R.id.edt_cardtel);
        edt_cardname = (TextView) findViewById(R.id.edt_cardname);
        detail_lookcar = (EditText) findViewById(R.id.detail_lookcar);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        lly_rootlayout = (LinearLayout) findViewById(R.id.lly_rootlayout);
        FontsManager.changeFonts(lly_rootlayout, mContext);
        name = getIntent().getStringExtra("name");
        edt_cardname.setText(name);
        UserInfo user = AuthManager.instance.getUserInfo();
        // Without a signed-in user the phone label keeps its layout text.
        if (user != null) {
            edt_cardtel.setText(user.tel);
        }
        // The extra is read both here and in loadViewLayout, so the title and the hint do not
        // depend on which hook runs first.
        isUpdate = getIntent().getBooleanExtra("update", false);
        if (isUpdate) {
            detail_lookcar.setHint("输入您要修改的地址");
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lookcaraddress);
        isUpdate = getIntent().getBooleanExtra("update", false);
        if (isUpdate) {
            setTitleBarView(false, "修改地址", null, null);
        } else {
            setTitleBarView(false, "看车地址", null, null);
        }
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        btn_sure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                // The text is returned as it is, even when empty.
                String address = detail_lookcar.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(ADDRESSCODE, intent);
                finish();
                break;
        }
    }
}
