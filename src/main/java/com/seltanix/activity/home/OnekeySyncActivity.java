/*
 * Edits a reserved name and two sync-channel checkboxes, coded 5 and 15. The "type" extra selects
 * the mode. With type 1, the initial values come from the user info in AuthManager, and confirming
 * posts them to the server and updates that user info. With any other type, they come from intent
 * extras, and confirming returns them to the caller with no network call. In both modes the
 * confirm button first requires a name of 2 to 5 characters.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 一键同步个人信息页面
 */
public class OnekeySyncActivity extends BaseActivity{

    private LinearLayout rootLayout;

    private EditText edit_sync_name;
    private CheckBox car_sync_58;
    private CheckBox sync_car_factory;
    /**
     * The initial channel state. In type 1 it is compared with the checkboxes to skip a request
     * when nothing changed.
     */
    boolean isSync58;
    boolean isSyncFactory;
    private String real_name;

    private int type;

    @Override
    protected void findViewById() {
        rootLayout = (LinearLayout)findViewById(R.id.rootLayout);
        edit_sync_name = (EditText)findViewById(R.id.edit_sync_name);
        car_sync_58 = (CheckBox)findViewById(R.id.car_sync_58);
        sync_car_factory = (CheckBox)findViewById(R.id.sync_car_factory);
        // A missing "type" extra reads as 0, which selects the return-to-caller mode.
        type = getIntent().getIntExtra("type",0);
        if (type == 1){
            UserInfo userInfo = AuthManager.instance.getUserInfo();
            if (userInfo != null) {
                real_name = userInfo.real_name;
            }
            // 有同步渠道信息
            if (userInfo != null && userInfo.sync_list != null && userInfo.sync_list.size() > 0) {
                // Each entry of 5 sets isSync58 and each entry of 15 sets isSyncFactory. Other
                // codes are ignored, and duplicates set the same flag again.
                for(int i = 0; i < userInfo.sync_list.size();i++){
                    int sync = userInfo.sync_list.get(i);
                    if (sync == 5){
                        isSync58 = true;
                    }
                    if (sync == 15){
                        isSyncFactory = true;
                    }
                }
            }
        }else{
            real_name = getIntent().getStringExtra("name");
            // In caller mode, both channels default to checked when the extras are absent.
            isSync58 = getIntent().getBooleanExtra("isSync58",true);
            isSyncFactory = getIntent().getBooleanExtra("isSyncFactory",true);
        }
        if(!TextUtils.isEmpty(real_name)){
            edit_sync_name.setText(real_name);
        }
        car_sync_58.setChecked(isSync58);
        sync_car_factory.setChecked(isSyncFactory);
        FontsManager.changeFonts(rootLayout, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_onekey_sync);
        // The title bar's right button is the confirm action, handled as titlebar_right in
        // onClick.
        setTitleBarView(true,getString(R.string.text_bind_account),getString(R.string.makesure),null);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_back:
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
                break;
            case R.id.titlebar_right:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                String name = edit_sync_name.getText().toString();
                // The length counts characters. Example: "ab" passes, while "" or "abcdef" show
                // the toast and stay on the page.
                if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 5){
                    showBaseToast("预留姓名只能在2-5位之间!");
                }else{
                    boolean ischeck58 = car_sync_58.isChecked();
                    boolean ischeckFactory = sync_car_factory.isChecked();
                    if (type == 1) {
                        // If the name and both checkboxes match the loaded values, the page
                        // finishes without a request. A user whose stored real_name is empty
                        // always posts.
                        if (!TextUtils.isEmpty(real_name) && name.equals(real_name) && (isSync58 == ischeck58) && (isSyncFactory == ischeckFactory)) {
                            finish();
                        }else{
                            setSyncInfo(name, ischeck58, ischeckFactory);
                        }
                    }else{
                        Intent data = new Intent();
                        if (!TextUtils.isEmpty(name)) {
                            data.putExtra("name", name);
                        }
                        // The caller receives the name plus both booleans. The name is always
                        // present here because validation has already required 2 to 5 characters.
                        data.putExtra("isSync58", ischeck58);
                        data.putExtra("isSyncFactory", ischeckFactory);
                        // The caller must read the extras without checking for RESULT_OK.
                        setResult(RESULT_CANCELED,data);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * 设置同步渠道
     */
    private void setSyncInfo(final String name, final boolean ischeck58, final boolean ischeckFactory){
        // Builds the request body from the current choices. The success callback later stores the
        // same choices in the local user info.
        SyncInfo syncInfo = new SyncInfo();
        syncInfo.real_name = name;
        // When neither box is checked, sync_list stays null. Gson leaves out null fields by
        // default, so the JSON then carries only real_name. Example: both boxes checked adds the
        // list [5, 15].
        if (ischeck58 || ischeckFactory) {
            ArrayList<Integer> sync_channel_list = new ArrayList<>();
            if (ischeck58) {
                sync_channel_list.add(5);
            }
            if (ischeckFactory) {
                sync_channel_list.add(15);
            }
            syncInfo.sync_list = sync_channel_list;
        }
        Gson gson = new Gson();
        String json = gson.toJson(syncInfo);

        APIRequest.post(json, APIURL.URL_POST_SET_SYNCINFO, new APIRequestListener(OnekeySyncActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                // Updates the cached user info so a later type 1 visit starts from the saved
                // state. No channel is stored as null, which the startup loop treats as no
                // channels.
                UserInfo userInfo = AuthManager.instance.getUserInfo();
                if (userInfo != null) {
                    userInfo.real_name = name;
                    if (!ischeck58 && !ischeckFactory) {
                        userInfo.sync_list = null;
                    }else {
                        ArrayList<Integer> sync_channel_list = new ArrayList<>();
                        if (ischeck58) {
                            sync_channel_list.add(5);
                        }
                        if (ischeckFactory) {
                            sync_channel_list.add(15);
                        }
                        userInfo.sync_list = sync_channel_list;
                    }
                }
                UIUtils.showToast(OnekeySyncActivity.this, "同步信息设置成功!");
                // The page closes only on success. On failure it stays open with the server
                // message so the user can retry.
                OnekeySyncActivity.this.finish();
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                UIUtils.showToast(OnekeySyncActivity.this, msg);
            }
        });
    }

    /**
     * Gson turns these field names into the JSON keys, so they must match what the server expects.
     */
    private class SyncInfo {
        public String real_name;
        public ArrayList<Integer> sync_list;
    }
}
