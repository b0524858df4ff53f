/*
 * Lets a manager change a loan applicant's total borrowing limit. The applicant's id, name, phone,
 * limits and partner id arrive as Intent extras; amounts are handled in fen and shown in yuan by
 * dividing by 100. Confirming runs a fixed chain: non-empty check, confirmation dialog,
 * leading-zero check, payment-password check, password dialog, MD5 hashing, a Gson JSON POST, and
 * on success a UI refresh, an EventBus UserAppend post and finish.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.shouchedai.entity.UserAppend;
import com.seltanix.activity.wallet.SetPayPassActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class AdjustEduActivity extends BaseMVPActivity {


    @Bind(R.id.apply_title)
    TextView applyTitle;
    @Bind(R.id.apply_person_tv)
    TextView applyPersonTv;
    @Bind(R.id.apply_people_container)
    RelativeLayout applyPeopleContainer;
    @Bind(R.id.apply_edu_tv)
    TextView applyEduTv;
    @Bind(R.id.apply_edu_container)
    RelativeLayout applyEduContainer;
    @Bind(R.id.rest_edu_tv)
    TextView restEduTv;
    @Bind(R.id.rest_edu_container)
    RelativeLayout restEduContainer;
    @Bind(R.id.adjust_edu_edit)
    EditText adjustEduEdit;
    @Bind(R.id.edu_bottom_cancel)
    TextView eduBottomCancel;
    @Bind(R.id.edu_bottom_sure)
    TextView eduBottomSure;
    @Bind(R.id.adjust_bottom_operate)
    LinearLayout adjustBottomOperate;

    private String name;
    private String tel;
    /**
     * Live copy of the input, updated on every text change; stays null until the user first types.
     */
    private String edu;
    private int used_amount;
    private int total_amount;
    private int parterId;
    private Dialog mDialog;
    private GridPasswordView mGpv_normal;
    /**
     * MD5 digest of the entered payment password; the request carries this, not the typed text.
     */
    private String PayPwd;
    /**
     * Snapshot of the input taken when the confirmation dialog is accepted; doSomeEnding reads
     * this, while toAdjustEdu reads edu.
     */
    private String inputEdu;
    /**
     * Kept as a field so the dialog's own listeners can dismiss it.
     */
    private MyDialog dialog;
    private int loanUserId;

    @Override
    protected void loadViewLayout() {
        // The layout must be set before ButterKnife.bind, which finds views in it, and init must
        // run after bind because it writes to bound views.
        setContentView(R.layout.activity_adjust_apply_edu);
        super.setTitleBarView(false, "调整申请人可借额度", null, null);
        ButterKnife.bind(this);

        init();
        initListener();

    }

    private void init() {
        // Missing extras give 0 for ints and null for strings, and a null name or tel is shown as
        // the text "null" by the concatenation below.
        loanUserId = getIntent().getIntExtra("loanUserId", 0);
        name = getIntent().getStringExtra("name");
        tel = getIntent().getStringExtra("tel");
        total_amount = getIntent().getIntExtra("total_amount", 0);
        used_amount = getIntent().getIntExtra("used_amount", 0);
        parterId = getIntent().getIntExtra("parterId", 0);

        applyPersonTv.setText(name + "\t" + tel);
        // Integer division drops the fen part: a total_amount of 123456 shows as 1234, and with
        // used_amount 120050 the remaining limit is 3406 / 100 = 34.
        applyEduTv.setText(StringUtils.getMoneyType(total_amount / 100));
        restEduTv.setText(StringUtils.getMoneyType((total_amount - used_amount) / 100));
    }

    private void initListener() {
        adjustEduEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                edu = adjustEduEdit.getText().toString();
            }
        });
    }

    @OnClick({R.id.edu_bottom_cancel, R.id.edu_bottom_sure})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Cancel only closes the screen; nothing is sent.
            case R.id.edu_bottom_cancel:
                finish();
                break;
            case R.id.edu_bottom_sure:
                // Catches both the never-typed case, where edu is null, and text that was typed
                // and then cleared.
                if (TextUtils.isEmpty(edu)) {
                    Toast.makeText(this, "您还没有输入额度", Toast.LENGTH_SHORT).show();
                    return;
                }
                showAdjustDialog();
                break;
        }
    }

    /**
     * 展示是否调整的dialog
     */
    private void showAdjustDialog() {
        String msgresource = getResources().getString(R.string.adjust_edu_msg);
        // The resource string is used as a format with two arguments, a prefix naming the
        // applicant and the entered limit, and the result is rendered as HTML on the next lines.
        String msg = String.format(msgresource, "你确定把借款人" + name + "(" + tel + ")的借款额度\n调整为", edu);

        dialog = new MyDialog(this);
        dialog.toShow();
        dialog.setTitleVisible(View.GONE);//隐藏
        dialog.setButtonName("取消", "确定");
        dialog.setMessage(Html.fromHtml(msg));
        dialog.showTwoBtn();

        dialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // Rejects multi-digit input starting with 0, such as "05", while a lone "0"
                // passes; the dialog stays open and the cursor moves before the last character.
                if (edu.length() > 1 && edu.startsWith("0")) {
                    adjustEduEdit.setSelection(edu.length() - 1);
                    Toast.makeText(AdjustEduActivity.this, "您的输入有误", Toast.LENGTH_SHORT).show();
                } else {
                    inputEdu = adjustEduEdit.getText().toString();
                    toShwoPwd();
                    // The dialog is dismissed only on the accepted path, after the password flow
                    // has started.
                    dialog.dismiss();
                }
            }
        });

        dialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                // The other dialog button only dismisses; no request is made.
                dialog.dismiss();
            }
        });
    }

    private void toShwoPwd() {
        UserInfo user = AuthManager.instance.getUserInfo();
        if (user != null) {
            // A value of 0 means no payment password is set, so the user is sent to set one and
            // the adjustment stops; it is not resumed afterwards.
            if (user.hasChargePassword == 0) {
                Intent intent = new Intent(this, SetPayPassActivity.class);
                startActivity(intent);
            } else {
                showPayMentDialog();
            }
        } else {
            // With no logged-in user the flow goes to the splash screen instead of continuing.
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    private void showPayMentDialog() {
        // Local dialog, separate from the confirmation dialog field, so the two listeners below
        // dismiss only this one.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//设置为有灰色
        LinearLayout view = (LinearLayout) View
                .inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);
        Button success = (Button) view.findViewById(R.id.success);
        TextView payMoneyText = (TextView) view.findViewById(R.id.paymoney);
        // The amount line of the shared password layout is hidden because nothing is being paid.
        payMoneyText.setVisibility(View.GONE);
        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mGpv_normal.getPassWord();
                // Fewer than six characters is rejected, so "12345" shows the toast and the dialog
                // stays open.
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    UIUtils.showToast(AdjustEduActivity.this, "请输入6位密码");
                    return;
                }
                dialog.dismiss();
                // The password is trimmed before hashing, so surrounding spaces do not change the
                // digest.
                PayPwd = MD5.getMD5Str(pwd.trim());
                toAdjustEdu();
            }
        });
        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A 10dp corner radius is converted to pixels for the white rounded background.
        float radius = CommonUtil.dip2px(mContext, 10);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));

        dialog.show();
    }

    private void toAdjustEdu() {
        AdjustEduEntity adjustEduEntity = new AdjustEduEntity();
        adjustEduEntity.loanUserId = loanUserId;
        // The input is in yuan and the server expects fen: "2500" becomes 250000.
        adjustEduEntity.amount = (Long.parseLong(edu)) * 100;//调整后的额度，单位：分
        adjustEduEntity.password = PayPwd;
        // With no parterId extra the field stays at its default 0.
        if (parterId != 0) {
            adjustEduEntity.partnerId = parterId;
        }

        String jsonStr = new Gson().toJson(adjustEduEntity);

        APIRequest.post(jsonStr, APIURL.ADJUST_EDU, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // Only code 0 counts as success; any other code shows a generic error and leaves
                // the screen open.
                if (0 == result.code) {
                    Toast.makeText(AdjustEduActivity.this, "调整额度成功", Toast.LENGTH_SHORT).show();
                    doSomeEnding();
                } else {
                    Toast.makeText(AdjustEduActivity.this, "出现未知的错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Transport or server failures show the listener's message as is.
                Toast.makeText(AdjustEduActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void doSomeEnding() {
        UserAppend append = null;
        try {
            // Recomputes remaining from the new total: an input of 5000 with used_amount 120050
            // gives (500000 − 120050) / 100 = 3799.
            adjustEduEdit.setText(StringUtils.getMoneyType(Integer.parseInt(inputEdu)));
            applyEduTv.setText(edu);
            restEduTv.setText(StringUtils.getMoneyType((Integer.parseInt(inputEdu) * 100 - used_amount) / 100));
            append = new UserAppend();
            // Only total_amount is filled, in yuan, so subscribers see 0 or null in the other
            // fields.
            append.total_amount = Integer.parseInt(inputEdu);
        } catch (NumberFormatException e) {
            // If parsing fails, append stays null and no event is posted, but the screen still
            // finishes.
            e.printStackTrace();
        }
        if (append != null) {
            EventBus.getDefault().post(append);
        }
        // The screen closes whether or not the event was posted.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
