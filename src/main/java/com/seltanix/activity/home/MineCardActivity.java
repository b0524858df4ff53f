/*
 * Shows and edits the signed-in user's business card. loadViewLayout binds the views, labels four
 * setting rows, hooks up four template check boxes and fills the rows from AuthManager's UserInfo.
 * Tapping a row starts an edit or map screen for a result, and onActivityResult switches on the
 * request code to write the returned text back into the matching row. The returned text only
 * updates views; nothing here writes it to UserInfo. The template check boxes share one listener
 * that keeps lastCheckCb and selectedIndex as a single-choice selection, and ButterKnife binding
 * is undone in onDestroy.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.systemset.ModifyNameActivity;
import com.seltanix.activity.systemset.MyCheHangActivity;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;

/**
 * Function: 我的名片
 *
 */
public class MineCardActivity extends BaseMVPActivity {

    /**
     * 修改姓名、车行信息、微信号、
     */
    static final int MODIFT_CHEHANG = 24;
    /**
     * Request codes for startActivityForResult, which onActivityResult switches on. They must stay
     * distinct, since a duplicate case label would not compile. The MODIFY_NAME case sits right
     * above MODIFT_CHEHANG and falls into it.
     */
    static final int MODIFY_NAME = 0;

    /**
     * Each row is a setting item holding a tv_set1 label and a tv_setcontent value, found by child
     * id below. All bound fields are null before bind and after unbind.
     */
    @Bind(R.id.mine_card_chehang_name)
    View mine_card_chehang_name;
    @Bind(R.id.mine_card_user_name)
    View mine_card_user_name;
    @Bind(R.id.mine_card_user_tel)
    View mine_card_user_tel;
    @Bind(R.id.mine_card_user_weixin)
    View mine_card_user_weixin;

    /**
     * Card template layouts; each must contain mingpian_setting_iv and mingpian_setting_cb, which
     * addCbListener wires up.
     */
    @Bind(R.id.mingpian_normal_1_layout)
    View mingpian_normal_1_layout;
    @Bind(R.id.mingpian_normal_2_layout)
    View mingpian_normal_2_layout;
    @Bind(R.id.mingpian_vip_1_layout)
    View mingpian_vip_1_layout;
    @Bind(R.id.mingpian_vip_2_layout)
    View mingpian_vip_2_layout;

    @Bind(R.id.mine_card_vip_power_tip)
    TextView mine_card_vip_power_tip;
    @Bind(R.id.mine_card_sure_btn)
    Button sureBtn;

    @Bind(R.id.mine_card_chehang_address_edit)
    EditText mine_card_chehang_address_edit;
    @Bind(R.id.mine_card_chehang_address_iv)
    View mine_card_chehang_address_iv;
    @Bind(R.id.mine_card_shoujian_address_edit)
    EditText mine_card_shoujian_address_edit;
    @Bind(R.id.mine_card_shoujian_address_iv)
    View mine_card_shoujian_address_iv;

    /**
     * lastCheckCb is the box clicked last and is kept even after it is unchecked. selectedIndex is
     * 1 to 4 for the chosen template, -1 after the chosen box is unchecked, and 0 until any box is
     * clicked.
     */
    CheckBox lastCheckCb;
    int selectedIndex;

    /**
     * 车行地址
     */
    public static final int CHEHANG_ADDRESS = 302;
    /**
     * 收件地址
     */
    public static final int SHOUJIAN_ADDRESS = 303;

    /**
     * Filled during bind and set into each template's image view, so all four show the same
     * picture.
     */
    @BindDrawable(R.drawable.dianzhao_tip_3)
    Drawable dianzhao_vip1;


    /**
     * setContentView must come before ButterKnife.bind, and bind before init and initDatas,
     * because those dereference bound fields and dianzhao_vip1.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mine_card);
        ButterKnife.bind(this);
        setTitleBarView(false, "我的名片", null, null);
        init();
        initDatas();
    }

    /**
     * Fills the row values from the current UserInfo. With no user, every row keeps its layout
     * defaults. Example: with name "" and tel set, the name row shows the tel. An empty wx_id
     * leaves the WeChat row unchanged.
     */
    private void initDatas() {
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        if (userInfo != null) {
            //姓名，如果name字段为空，显示tel
            TextView userNameTv = (TextView) mine_card_user_name.findViewById(R.id.tv_setcontent);
            if(TextUtils.isEmpty(userInfo.name)) {
                userNameTv.setText(userInfo.tel);
            } else {
                userNameTv.setText(userInfo.name);
            }

            //电话
            TextView userTel = (TextView) mine_card_user_tel.findViewById(R.id.tv_setcontent);
            userTel.setText(userInfo.tel);

            //微信
            TextView weixin = (TextView) mine_card_user_weixin.findViewById(R.id.tv_setcontent);
            if(!TextUtils.isEmpty(userInfo.wx_id)) {
                weixin.setText(userInfo.wx_id);
            }

            //车行名称
            TextView chehangNameTv = (TextView) mine_card_chehang_name.findViewById(R.id.tv_setcontent);
            // An empty company shows a grey hint with a visible cursor; a set company clears the
            // hint and hides the cursor.
            if (StringUtils.isMyEmpty(userInfo.company)) {
                chehangNameTv.setHint("未设置车行信息");
                chehangNameTv.setHintTextColor(getResources().getColor(R.color.dark_grey));
                chehangNameTv.setCursorVisible(true);
                chehangNameTv.setText(null);
            } else {
                chehangNameTv.setHint("");
                chehangNameTv.setCursorVisible(false);
                chehangNameTv.setText(userInfo.company);
            }

            //车行地址
            if (StringUtils.isMyEmpty(userInfo.address)) {
                mine_card_chehang_address_edit.setHintTextColor(getResources().getColor(R.color.dark_grey));
                mine_card_chehang_address_edit.setText(null);
            } else {
                mine_card_chehang_address_edit.setText(userInfo.address);
                Editable editable= mine_card_chehang_address_edit.getText();
                //设置输入的光标保持在最后输入字符的后一位
                Selection.setSelection(editable,  mine_card_chehang_address_edit.length());
            }

            //收件地址
            mine_card_shoujian_address_edit.setHintTextColor(getResources().getColor(R.color.dark_grey));
        }
    }

    public void init() {
        //初始化名片列表
        initItems();
        //点睛模板
        initMingPian();
        initVipPowerTips();
    }

    private void initVipPowerTips() {
        // The underline flag is added to the paint's existing flags.
        mine_card_vip_power_tip.getPaint().setFlags(mine_card_vip_power_tip.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Tags 1 to 4 identify the templates in cbClickListener, and the same numbers become
     * selectedIndex.
     */
    private void initMingPian() {
        addCbListener(mingpian_normal_1_layout, 1);
        addCbListener(mingpian_normal_2_layout, 2);
        addCbListener(mingpian_vip_1_layout, 3);
        addCbListener(mingpian_vip_2_layout, 4);
    }

    private void addCbListener(View mingpian_layout, int tag) {
        // Both child ids must exist in every template layout; otherwise findViewById returns null
        // and the next call throws.
        ImageView imageView = (ImageView) mingpian_layout.findViewById(R.id.mingpian_setting_iv);
        imageView.setImageDrawable(dianzhao_vip1);
        CheckBox checkBox = (CheckBox) mingpian_layout.findViewById(R.id.mingpian_setting_cb);
        checkBox.setTag(tag);
        checkBox.setOnClickListener(cbClickListener);
    }

    private void initItems() {
        ((TextView) mine_card_user_name.findViewById(R.id.tv_set1)).setText("姓名");
        ((TextView) mine_card_user_tel.findViewById(R.id.tv_set1)).setText("电话");
        ((TextView) mine_card_chehang_name.findViewById(R.id.tv_set1)).setText("车行名");
        ((TextView) mine_card_user_weixin.findViewById(R.id.tv_set1)).setText("微信号");
    }

    /**
     * 名片选择监听
     */
    private View.OnClickListener cbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in addCbListener, so a view without a tag would fail the
            // unboxing. Tags outside 1 to 4 match no case and change nothing.
            int tag = (Integer) v.getTag();
            CheckBox checkBox = (CheckBox) v;
            switch (tag) {
                case 1:
                    onClickCheckBox(checkBox, 1);
                    break;
                case 2:
                    onClickCheckBox(checkBox, 2);
                    break;
                case 3:
                    onClickCheckBox(checkBox, 3);
                    break;
                case 4:
                    onClickCheckBox(checkBox, 4);
                    break;
            }
        }
    };

    /**
     * 点击选择
     */
    private void onClickCheckBox(CheckBox checkBox, int index) {
        // A CheckBox toggles itself before its click listener runs, so isChecked() already holds
        // the new state. Clicking a different box unchecks the previous one. Clicking the same box
        // again sets the index to it when checked, or -1 when unchecked.
        if(lastCheckCb == null) {
            // Example: clicking box 1 and then box 3 sets selectedIndex to 1, then 3, and unchecks
            // box 1. Clicking box 3 again unchecks it and gives -1, and one more click re-checks
            // it and gives 3.
            lastCheckCb = checkBox;
            selectedIndex = index;
        } else if(lastCheckCb != checkBox) {
            selectedIndex = index;
            lastCheckCb.setChecked(false);
            lastCheckCb = checkBox;
        } else {
            selectedIndex = checkBox.isChecked() ? index : -1;
        }
    }

    @OnClick({R.id.mine_card_chehang_name, R.id.mine_card_user_name, R.id.mine_card_user_tel, R.id.mine_card_user_weixin,
                    R.id.mine_card_vip_power_tip, R.id.mine_card_sure_btn, R.id.mine_card_chehang_address_iv, R.id.mine_card_shoujian_address_iv})
    @Override
    public void onClick(View v) {
        // Each branch that starts a screen reads userInfo fetched here. When it is null the extras
        // are null, and the two address branches leave their extra out.
        super.onClick(v);
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        switch (v.getId()) {
            case R.id.mine_card_vip_power_tip:
                Toast.makeText(mContext, "功能开发中^_^", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mine_card_sure_btn:
                Toast.makeText(mContext, "功能开发中^_^", Toast.LENGTH_SHORT).show();
                break;
            case R.id.mine_card_user_name:
                //修改姓名
                Intent monifyNameIntent = new Intent();
                monifyNameIntent.setClass(this, ModifyNameActivity.class);
                monifyNameIntent.putExtra("name", userInfo != null ? userInfo.name : null);
                startActivityForResult(monifyNameIntent, MODIFY_NAME);
                break;
            case R.id.mine_card_user_tel:
                //修改电话
                Intent modifytelIntent = new Intent();
                // Tel, company name and WeChat all open the same screen. The "type" extra tells it
                // which field to edit, and the result comes back under the shared MODIFT_CHEHANG
                // code.
                modifytelIntent.setClass(this, MyCheHangActivity.class);
                modifytelIntent.putExtra("che", userInfo != null ? userInfo.tel : null);
                modifytelIntent.putExtra("type", "tel_type");
                startActivityForResult(modifytelIntent, MODIFT_CHEHANG);
                break;
            case R.id.mine_card_chehang_name:
                // 修改车行名
                Intent modifyChehangnameIntent = new Intent();
                modifyChehangnameIntent.setClass(this, MyCheHangActivity.class);
                modifyChehangnameIntent.putExtra("che", userInfo != null ? userInfo.company : null);
                modifyChehangnameIntent.putExtra("type", "ch_type");
                startActivityForResult(modifyChehangnameIntent, MODIFT_CHEHANG);
                break;
            case R.id.mine_card_user_weixin:
                // 修改微信号
                Intent modifyWeiXinIntent = new Intent();
                modifyWeiXinIntent.setClass(this, MyCheHangActivity.class);
                modifyWeiXinIntent.putExtra("che", userInfo != null ? userInfo.wx_id : null);
                modifyWeiXinIntent.putExtra("type", "wx_type");
                startActivityForResult(modifyWeiXinIntent, MODIFT_CHEHANG);
                break;
            case R.id.mine_card_chehang_address_iv:
                // 修改车行地址
                Intent chehangAddress = new Intent(this, SetAddressBaiduMapActivity.class);
                String chehang = userInfo != null ? userInfo.address : null;
                // Only an address with non-whitespace text is passed, so a blank address opens the
                // map with no preset.
                if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
                    chehangAddress.putExtra("chehang", chehang);
                }
                startActivityForResult(chehangAddress, CHEHANG_ADDRESS);
                break;
            case R.id.mine_card_shoujian_address_iv:
                // 修改收件地址
                Intent shoujianAddressIntent = new Intent(this, SetAddressBaiduMapActivity.class);
                String shoujianAddress = userInfo != null ? userInfo.address : null;
                if (!TextUtils.isEmpty(shoujianAddress) && !TextUtils.isEmpty(shoujianAddress.trim())) {
                    shoujianAddressIntent.putExtra("chehang", shoujianAddress);
                }
                startActivityForResult(shoujianAddressIntent, SHOUJIAN_ADDRESS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A name result is applied whenever data carries a non-empty name, with no resultCode
        // check, and control then falls into the next case.
        switch (requestCode) {
            case MODIFY_NAME:
                //个人姓名修改后
                if(data != null) {
                    if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
                        String name = data.getStringExtra("name");
                        TextView textView = (TextView) mine_card_user_name.findViewById(R.id.tv_setcontent);
                        textView.setText(name);
                    }
                }
                // 继续执行下面的处理
            case MODIFT_CHEHANG:
                //电话、车行名、微信修改后
                if (data != null && resultCode == RESULT_OK) {
                    String info = data.getStringExtra("chehang");
                    String modifyType = data.getStringExtra("type");
                    if (!TextUtils.isEmpty(info)) {
                        if(modifyType.equals("ch_type")) {
                            TextView chehangNameTv = (TextView) mine_card_chehang_name.findViewById(R.id.tv_setcontent);
                            chehangNameTv.setText(info);
                        } else if(modifyType.equals("wx_type")) {
                            TextView weixinTv = (TextView) mine_card_user_weixin.findViewById(R.id.tv_setcontent);
                            weixinTv.setText(info);
                        } else if(modifyType.equals("tel_type")) {
                            TextView telTv = (TextView) mine_card_user_tel.findViewById(R.id.tv_setcontent);
                            telTv.setText(info);
                        }
                    }
                }
                break;
            case CHEHANG_ADDRESS:
                // 修改车行地址后
                if (data != null) {
                    // Both address results read "used_address" and ignore resultCode; an empty or
                    // missing value leaves the box as it was.
                    String chehangAddress = data.getStringExtra("used_address");
                    if (!TextUtils.isEmpty(chehangAddress)) {
                        mine_card_chehang_address_edit.setText(chehangAddress);
                    }
                }
                break;
            case SHOUJIAN_ADDRESS:
                // 修改收件地址后
                if (data != null) {
                    String shoujianAddress = data.getStringExtra("used_address");
                    if (!TextUtils.isEmpty(shoujianAddress)) {
                        mine_card_shoujian_address_edit.setText(shoujianAddress);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields after the base class teardown, so nothing may touch them
        // once onDestroy has returned.
        ButterKnife.unbind(this);
    }
}
