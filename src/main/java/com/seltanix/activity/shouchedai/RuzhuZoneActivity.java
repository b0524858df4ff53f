/*
 * Shows a form prefilled from the launching intent and the logged-in user, records the two
 * radio-group choices as int codes, and on the submit button builds a RuzhuZoneEntity, turns it
 * into JSON and posts it to APIURL.RUZHUCHUANGKE. loadViewLayout sets the layout, binds the views,
 * installs the radio listeners and only then fills the form, so the default checks in getMessage
 * already pass through the listeners. A reply whose message is "success" returns RESULT_OK and
 * closes the screen; any other reply or a failed request only shows a toast and leaves the form
 * open.
 */
package com.seltanix.activity.shouchedai;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.RuzhuZoneEntity;
import com.seltanix.common.utils.JsonParser;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;

public class RuzhuZoneActivity extends BaseMVPActivity {

    @Bind(R.id.ruzhuzone_name_tv)
    TextView mRuzhuzoneNameTv;
    @Bind(R.id.ruzhuzone_tel_tv)
    EditText mRuzhuzoneTelTv;
    @Bind(R.id.ruzhuzone_idcard_tv)
    TextView mRuzhuzoneIdcardTv;
    @Bind(R.id.ruzhuzone_male_radio)
    RadioButton mRuzhuzoneMaleRadio;
    @Bind(R.id.ruzhuzone_female_radio)
    RadioButton mRuzhuzoneFemaleRadio;
    @Bind(R.id.ruzhuzone_sex_radiogroup)
    RadioGroup mRuzhuzoneSexRadiogroup;
    @Bind(R.id.ruzhuzone_marryed_radio)
    RadioButton mRuzhuzoneMarryedRadio;
    @Bind(R.id.ruzhuzone_unmarryed_radio)
    RadioButton mRuzhuzoneUnmarryedRadio;
    @Bind(R.id.ruzhuzone_marry_radiogroup)
    RadioGroup mRuzhuzoneMarryRadiogroup;
    @Bind(R.id.ruzhuzone_invitecode_tv)
    EditText mRuzhuzoneInvitecodeTv;
    @Bind(R.id.ruzhuzone_shuoming_tv)
    TextView mRuzhuzoneShuomingTv;
    @Bind(R.id.ruzhuzone_sq_btn)
    Button mRuzhuzoneSqBtn;
    @Bind(R.id.ruzhuzone_minzu_spinner)
    Spinner mRuzhuzoneMinzuSpinner;
    /**
     * name and idCard are stored from the intent and sent as stored; the TextViews showing them
     * are never read back.
     */
    private String name;
    private String phoneNum;
    private ArrayAdapter<String> adapter;
    private String[] minzuArray;
    /**
     * 1 unless the female radio is checked, then 0.
     */
    private int sex;
    /**
     * 1 when the married radio is checked, otherwise 0.
     */
    private int marriageState;
    private String idCard;
    /**
     * Set once in getMessage and sent unchanged on submit.
     */
    private String nation;

    @Override
    protected void loadViewLayout() {

        setContentView(R.layout.activity_ruzhu_zone);

        // Must follow setContentView, since binding looks the views up in the content just set.
        ButterKnife.bind(this);

        setTitleBarView(false, "入驻创客空间", null, null);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        mRuzhuzoneShuomingTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRuzhuzoneShuomingTv.getPaint().setAntiAlias(true);

        // Listeners go on before getMessage so that its check() calls already update sex and
        // marriageState.
        initListener();
        getMessage();//完成数据的填充

    }


    /**
     * 监听
     */
    private void initListener() {

        //单选按钮组监听
        mRuzhuzoneSexRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 when the group is cleared, counts as 1.
                if (checkedId == mRuzhuzoneFemaleRadio.getId()) {
                    sex = 0;
                } else {
                    sex = 1;
                }
            }
        });

        //婚否radiogroup监听
        mRuzhuzoneMarryRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including -1 for a cleared group, gives 0.
                if (checkedId == mRuzhuzoneMarryedRadio.getId()) {
                    marriageState = 1;
                } else {
                    marriageState = 0;
                }
            }
        });

    }

    /**
     * 接受从上个界面穿过来的数据
     */
    public void getMessage() {
        Intent intent = getIntent();
        // A missing extra yields null, which is shown in the field and later sent in the entity as
        // is.
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("id_cardno");
        nation = "汉";
        // The tel field starts with this value from the logged-in user. The number sent on submit
        // is read back from the field.
        phoneNum = AuthManager.instance.getUserInfo().tel;
        // Checking male fires the sex listener, which already sets 1; the next line repeats that
        // value directly.
        mRuzhuzoneSexRadiogroup.check(R.id.ruzhuzone_male_radio);
        sex = 1;
        mRuzhuzoneNameTv.setText(name);
        mRuzhuzoneTelTv.setText(phoneNum);
        mRuzhuzoneIdcardTv.setText(idCard);
        mRuzhuzoneMarryRadiogroup.check(R.id.ruzhuzone_marryed_radio);
        marriageState = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.ruzhuzone_shuoming_tv, R.id.ruzhuzone_sq_btn})
    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch then acts only on the two ids bound
        // to this method.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ruzhuzone_shuoming_tv://入驻说明

                Intent intent = new Intent(this, RuzhuExplainActivity.class);
                startActivity(intent);

                break;
            case R.id.ruzhuzone_sq_btn://申请入驻按钮

                RuzhuZoneEntity ruzhuZoneEntity = new RuzhuZoneEntity();

                ruzhuZoneEntity.name = name;
                ruzhuZoneEntity.id_cardno = idCard;
                // The tel field is read and trimmed at submit time, so any edit the user made
                // replaces the prefilled number.
                phoneNum = mRuzhuzoneTelTv.getText().toString().trim();
                ruzhuZoneEntity.tel = phoneNum;
                ruzhuZoneEntity.sex = sex;
                ruzhuZoneEntity.nation = nation;
                // Trimmed like the phone number; an empty field sends an empty string.
                ruzhuZoneEntity.invitation_code = mRuzhuzoneInvitecodeTv.getText().toString().trim();
                ruzhuZoneEntity.marriage_state = marriageState;


                //参数打印
                Log.i("zex", sex + "");
                Log.i("marriageState", marriageState + "");

                // The serialized entity is the request body passed to APIRequest.post.
                String data = JsonParser.object2Json(ruzhuZoneEntity);

                APIRequest.post(data, APIURL.RUZHUCHUANGKE, new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        //成功
                        if (result.message.equals("success")) {
                            Toast.makeText(RuzhuZoneActivity.this, "申请入驻成功", Toast.LENGTH_SHORT).show();
                            // The result is set before finish so the calling screen receives
                            // RESULT_OK.
                            RuzhuZoneActivity.this.setResult(RESULT_OK);
                            RuzhuZoneActivity.this.finish();
                        } else {//失败
                            Toast.makeText(RuzhuZoneActivity.this, "申请失败，请检查信息是否正确", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        // The failure message and code are not shown; every failure produces the
                        // same network toast.
                        Toast.makeText(RuzhuZoneActivity.this, "请检测网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });


                break;
        }
    }
}
