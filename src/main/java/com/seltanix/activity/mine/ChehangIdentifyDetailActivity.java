/*
 * Shows one dealership identity record from the intent extra "info" and lets the user change its
 * city and street address. initData copies the record's city into working fields, and setData
 * fills the views by record type, then attaches the click listeners. The city picker and the map
 * screen return their choices through onActivityResult, which updates the working city and the
 * address field. Pressing the confirm button posts the record id with the current city id and
 * address text to the server.
 */
package com.seltanix.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.cusloan.cusloannew.PreviewOneImage;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.DealershipIdentity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChehangIdentifyDetailActivity extends BaseMVPActivity {

    private static final String TAG = ChehangIdentifyDetailActivity.class.getSimpleName();

    private DealershipIdentity data;
	/**
	 * Working copies of the record's city: they start from the record and are replaced by the city
	 * picker's result, and pCityId is what postAddress sends.
	 */
	private String pCityId, pCityName;

    @Bind(R.id.identify_name_tip)
    TextView mIdentifyNameTip;
    @Bind(R.id.identify_name_tv)
    TextView mIdentifyNameTv;
    @Bind(R.id.identify_address_tip)
    TextView mIdentifyAddressTip;
    @Bind(R.id.chehang_identify_address_edit)
    EditText mIdentifyAddressTv;
    @Bind(R.id.identify_title_tip)
    TextView mIdentifyTitleTip;
    @Bind(R.id.identify_title_tv)
    TextView mIdentifyTitleTv;
    @Bind(R.id.identify_title_rl)
    RelativeLayout mIdentifyTitleRl;
    @Bind(R.id.identify_pic_iv)
    ImageView mIdentifyPicIv;
    @Bind(R.id.identify_des_tip)
    TextView mIdentifyDesTip;
    @Bind(R.id.identify_desc_tv)
    TextView mIdentifyDescTv;
    @Bind(R.id.city_name_tv)
    TextView mCityNameTv;
    @Bind(R.id.btn_sure)
    TextView mBtnSure;
	@Bind(R.id.chehang_identify_address_iv)
	ImageView mAddressIv;
	@Bind(R.id.iv_renzheng) ImageView mIvRenzheng;
	@Bind(R.id.rl_location) RelativeLayout mRlLocation;


    /**
     * initData must run before setData, which reads the record and the city fields that initData
     * sets.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_chehang_identify_detail);
        ButterKnife.bind(this);
        setTitleBarView(false, "认证详情", null, null);
        initData();
        setData();
    }

    private void setDefaultCity(){
        SharedPreferences sp=AppApplication.applicationContext.getSharedPreferences("cityMsg", MODE_PRIVATE);
        // 获取城市id
        pCityId=sp.getString("city_id",null);
        pCityName=sp.getString("savaCityName",null);
        mCityNameTv.setText(pCityName);
    }

    /**
     * The city fields are only filled when a record exists; with no record they stay null.
     */
    public void initData() {
        data = this.getIntent().getParcelableExtra("info");
		if (data != null) {
			pCityId = data.cityId;
			pCityName = data.cityName;
		}
        Log.e(TAG, "setData: pCityName = " + pCityName);
    }

    /**
     * With no record only a toast is shown and no click listeners are attached, so onClick never
     * runs for these views and can safely read data.
     */
    public void setData() {
        if (data == null) {
            showBaseToast("数据为空");
        } else {
            mCityNameTv.setText(pCityName);
            mIdentifyNameTv.setText(data.name);
            mIdentifyAddressTv.setText(data.addr);
            // Type "0" hides the title row and shows the businessLicence image; any other type,
            // including null, shows the title row and the vCard image.
            if ("0".equals(data.type)) {
                mIdentifyTitleRl.setVisibility(View.GONE);
                mIdentifyDesTip.setText("车行介绍");
                mIdentifyDescTv.setText(data.description);
                // 车行营业执照
                GlideUtil.showCarImage(this, data.businessLicence, mIdentifyPicIv);
            } else {
                mIdentifyTitleRl.setVisibility(View.VISIBLE);
                mIdentifyTitleTv.setText(data.title);
                mIdentifyDesTip.setText("个人介绍");
                mIdentifyDescTv.setText(data.description);
                // 个人名片
                GlideUtil.showCarImage(this, data.vCard, mIdentifyPicIv);
            }

			// The badge shows only for type "1" or "2"; type "0", null or any other value hides
			// it.
			if ("1".equals(data.type) || "2".equals(data.type)) {
				mIvRenzheng.setVisibility(View.VISIBLE);
			}else{
				mIvRenzheng.setVisibility(View.GONE);
			}

            // All four listeners are this activity, so every click goes to onClick, which tells
            // the views apart by id.
            mIdentifyPicIv.setOnClickListener(this);
            mBtnSure.setOnClickListener(this);
			mAddressIv.setOnClickListener(this);
			mRlLocation.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                postAddress();
                break;

			case R.id.rl_location:
				Intent intent = new Intent();
				intent.putExtra("showquanguo", "全国");
				intent.setClass(this, CityListActivity.class);
				startActivityForResult(intent, CITY);
				break;

			case R.id.chehang_identify_address_iv:
				Intent intent1 = new Intent(this, SetAddressBaiduMapActivity.class);
				// The user's saved address is passed to the map screen only when it is not blank;
				// a value of just spaces is left out.
				String chehang = AuthManager.instance.getUserInfo().address;
				if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())){
					intent1.putExtra("chehang", chehang); // 车行地址
				}
				startActivityForResult(intent1, USED_ADDRESS);
				break;

            case R.id.identify_pic_iv:
                Intent intent2 = new Intent(this, PreviewOneImage.class);
                // Picks the same image as setData by the same type rule, so the preview matches
                // what is on screen.
                if ("0".equals(data.type)) {
                    intent2.putExtra("imgPath", data.businessLicence);
                } else {
                    intent2.putExtra("imgPath", data.vCard);
                }
                startActivity(intent2);
                break;
        }
    }

    /**
     * Sends the record id, the current pCityId (the picked city if the user chose one, otherwise
     * the record's own) and the trimmed address text. A JSONException only prints a stack trace,
     * and the request is still posted with whatever fields were put before it.
     */
    private void postAddress() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", data.id);
            obj.put("cityId", pCityId);
            obj.put("addr", mIdentifyAddressTv.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "changePhoneNum: obj.toString() = " + obj.toString());
        APIRequest.post(obj.toString(), APIURL.POST_CHANGE_ADDR, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // A success callback with any code other than 0 shows nothing.
                if (result.code == 0) {
                    ChehangIdentifyDetailActivity.this.showBaseToast("修改成功");
                }
            }

            @Override
            public void onGetDataFailed(String message, int code) {
                ChehangIdentifyDetailActivity.this.showBaseToast(message);
            }

        });
    }


	/**
	 * The two request codes must differ so onActivityResult can tell the map screen's result from
	 * the city picker's.
	 */
	public static final int USED_ADDRESS = 0x012E;

	private static final int CITY = 0x05;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CITY:
				if (data != null) {
					String city = data.getStringExtra("city");
					String city_id = data.getStringExtra("cityId");
					// A result needs a non-empty city name and a non-null city id; if either is
					// missing, the toast asks the user to pick again and the current city is kept.
					if (TextUtils.isEmpty(city) || city_id == null) {
						Toast.makeText(getApplicationContext(), "城市信息获取失败，请重选",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the working fields and the label change here; the server gets the new
					// city when the confirm button is pressed.
					pCityId = city_id;
					pCityName = city;
					mCityNameTv.setText(city);
					Log.e(TAG, "onActivityResult: city_id = " + city_id);
				}
				break;

			case USED_ADDRESS:
				// An empty or missing "used_address" leaves the address field as it was.
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("used_address"))) {
					String address = data.getStringExtra("used_address");
					mIdentifyAddressTv.setText(address);
				}
				break;

			default:
				break;
		}
	}
}
