/*
 * Form for posting a quota for rent (type 0) or asking to rent one (any other type); the type
 * comes from an intent extra. On start it fills in the contact details from the logged-in user's
 * info. It fills in the address from a saved preference, from the user's info or from a Baidu
 * location lookup. Clicks pass through onClick to a rent-term picker, a map address picker, a
 * customer picker or publish. Publish copies the form into one lazily created QuotaPublishEntity,
 * validates it, posts it as JSON, and on success opens QuotaMatchActivity and finishes. Picker
 * results come back through onActivityResult, keyed by USED_ADDRESS or CUSTOMER_MSG, and are
 * written into that same entity.
 */
package com.seltanix.activity.zhibiaobank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.systemset.SetAddressBaiduMapActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangCustomerListActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.LocationUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import java.util.Arrays;

public class QuotaPublishActivity extends BaseMVPActivity {
	private static final String TAG = QuotaPublishActivity.class.getSimpleName();

	@Bind(R.id.quota_publish_name)
	ClearEditText mQuotaPublishName;
	@Bind(R.id.quota_publish_tel)
	ClearEditText mQuotaPublishTel;
	@Bind(R.id.quota_publish_renttime)
	TextView mQuotaPublishRenttime;
	@Bind(R.id.price_tip)
	TextView mPriceTip;
	@Bind(R.id.quota_publish_price)
	TextView mQuotaPublishPrice;
	@Bind(R.id.quota_address_edit)
	ClearEditText mQuotaAddressEdit;
	@Bind(R.id.quota_publish_remark)
	EditText mQuotaPublishRemark;
	@Bind(R.id.text_txt_custom_headpic)
	TextView cusname_tip;
	@Bind(R.id.text_custom_headpic)
	CircleImageView text_custom_headpic;
	@Bind(R.id.tv_name_head)
	TextView tv_name_head;
	@Bind(R.id.tv_name)
	TextView tv_name;

	// 0-发布指标，1-求租
	private int type;

	/**
	 * Loaded in loadViewLayout. onClickRentTime indexes into it, so the rent-term dialog relies on
	 * that load having happened first.
	 */
	private String[] rentTimeArray;
	/**
	 * Access this through getEntity, which creates it on demand. doSubmit reads the field
	 * directly, but only after onClickPublish has already created it through getEntity.
	 */
	private QuotaPublishEntity quotaPublishEntity;

	/**
	 * Request code for the map address picker. It differs from CUSTOMER_MSG (303), so
	 * onActivityResult can tell the two results apart.
	 */
	private static final int USED_ADDRESS = 302;
	/**
	 * Last known address, set by initAddress and by the map picker result. Publishing reads the
	 * address from the edit text, not from this field.
	 */
	private String address;

	/**
	 * Preferences file from which initAddress reads the "lastAddress" key.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * The order matters: the layout and the bindings must exist before initAddress and
	 * initViewWithType touch views, and type must be read before initViewWithType picks the title.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_quota_publish);
		ButterKnife.bind(this);
		type = getIntent().getIntExtra("type", 0);

		rentTimeArray = getResources().getStringArray(R.array.quota_rent_time);
		initAddress();
		initViewWithType();
	}

	/**
	 * Any type other than 0 gets the request title and price label. The name falls back to the
	 * phone number when the name is empty. The phone field is left blank when the user has no
	 * phone number.
	 */
	public void initViewWithType() {
		if (type == 0) {
			setTitleBarView(false, "发布指标", null, null);
			mPriceTip.setText("价格(元/月)");
		} else {
			setTitleBarView(false, "求租指标", null, null);
			mPriceTip.setText("期望价格(元/月)");
		}
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		if (userInfo != null) {
			if(!TextUtils.isEmpty(userInfo.name)){
				mQuotaPublishName.setText(userInfo.name);
			}else {
				mQuotaPublishName.setText(userInfo.tel);
			}
			if(!TextUtils.isEmpty(userInfo.tel)){
				mQuotaPublishTel.setText(userInfo.tel);
			}
		}

	}

	@OnClick({ R.id.quota_publish_renttime, R.id.quota_address_iv,
			R.id.quota_publish_publish_btn, R.id.tv_name,R.id.text_custom_headpic })
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the switch then handles only the ids listed in
		// the annotation.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_name:
		case R.id.text_custom_headpic:
			Intent intent = new Intent(this, WeiZhangCustomerListActivity.class);
			// The chosen customer comes back through onActivityResult under CUSTOMER_MSG.
			startActivityForResult(intent, CUSTOMER_MSG);
			break;
		case R.id.quota_publish_renttime:
			onClickRentTime();
			break;
		case R.id.quota_address_iv:
			Intent intent1 = new Intent(this, SetAddressBaiduMapActivity.class);
			String chehang = mQuotaAddressEdit.getText().toString();
			// The current text goes to the map screen only when it has non-blank content; for
			// example, "  " is not sent.
			if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
				intent1.putExtra("chehang", chehang);
			}
			startActivityForResult(intent1, USED_ADDRESS);
			break;
		case R.id.quota_publish_publish_btn:
			onClickPublish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order, and only the first failing check shows its message. For
	 * example, a 10-digit phone shows the phone prompt even if the rent term is also missing. The
	 * price check also catches text that could not be parsed, because onClickPublish stores 0 in
	 * that case.
	 */
	public boolean checkInput() {
		boolean result = false;
		if (TextUtils.isEmpty(getEntity().name)) {
			showBaseToast("请输入联系人");
		} else if (TextUtils.isEmpty(getEntity().tel) || (!TextUtils.isEmpty(getEntity().tel) && getEntity().tel.length() != 11)) {
			showBaseToast("请输入正确的电话");
		} else if (TextUtils.isEmpty(getEntity().tenancy)) {
			showBaseToast("请选择租期");
		} else if (getEntity().rentPrice <= 0) {
			showBaseToast("请输入价格");
		} else if (TextUtils.isEmpty(getEntity().address)) {
			showBaseToast("请输入位置");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Only the text fields are read here. The rent term was already stored by the rent-term
	 * dialog, and the customer fields by onActivityResult, so both survive into the submit.
	 */
	public void onClickPublish() {
		getEntity().name = mQuotaPublishName.getText()
				.toString().trim();
		getEntity().tel = mQuotaPublishTel.getText()
				.toString().trim();
		try {
			// A failed parse, such as "12.5", an empty field or a number beyond int range, leaves
			// 0. checkInput then rejects that with the price prompt.
			getEntity().rentPrice = Integer.parseInt(mQuotaPublishPrice
					.getText().toString().trim());
		} catch (Exception e) {
			getEntity().rentPrice = 0;
			LogUtil.e(TAG, e.getMessage());
		}
		getEntity().address = mQuotaAddressEdit.getText()
				.toString().trim();
		getEntity().remark = mQuotaPublishRemark.getText()
				.toString().trim();
		// type is stored as the string "0" or "1", the form QuotaPublishEntity.getStatusStr
		// compares against.
		getEntity().type = "" + type;
		if (checkInput()) {
			doSubmit();
		}
	}

	public void doSubmit() {
		String data = new Gson().toJson(quotaPublishEntity);
		// The progress dialog is closed in both callbacks, so it never stays up after a reply.
		showProgressDialog(null);
		APIRequest.post(data, APIURL.QUOTA_PUBLICSH,
				new APIRequestListener(QuotaPublishActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						closeProgressDialog();
						// The match screen gets the price, rent term and numeric type. finish
						// removes this form, so Back does not return to a form that has already
						// been submitted.
						Intent intent = new Intent(QuotaPublishActivity.this, QuotaMatchActivity.class);
						intent.putExtra("rentPrice", getEntity().rentPrice);
						intent.putExtra("tenancy", getEntity().tenancy);
						intent.putExtra("type", type);
						startActivity(intent);
						finish();
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						closeProgressDialog();
						showBaseToast(msg);
					}
				});
	}

	/**
	 * Every form write and every picker result shares this one instance, which is why values set
	 * before publish end up in the submitted JSON.
	 */
	public QuotaPublishEntity getEntity() {
		if (quotaPublishEntity == null) {
			quotaPublishEntity = new QuotaPublishEntity();
		}
		return quotaPublishEntity;
	}

	private void onClickRentTime() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String oldMonth = mQuotaPublishRenttime.getText().toString();
		// indexOf gives -1 when the current text is not in the array, as with the initial empty
		// label, so the dialog opens with nothing preselected.
		int index = Arrays.asList(rentTimeArray).indexOf(oldMonth);
		builder.setSingleChoiceItems(rentTimeArray, index,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getEntity().tenancy = rentTimeArray[which];
						mQuotaPublishRenttime.setText(getEntity().tenancy);
						dialog.dismiss();
					}
				});
		builder.setTitle("请选择租期");
		builder.show();
	}

	/**
	 * The address comes from the first available source: the saved "lastAddress" preference, then
	 * the user's info (shown with a trailing space), then a location lookup. Each time, the cursor
	 * is placed at the end of the text.
	 */
	private void initAddress () {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		address = settings.getString("lastAddress", "");
		if (!TextUtils.isEmpty(address)) {
			mQuotaAddressEdit.setText(address);
			Editable etext = mQuotaAddressEdit.getText();
			Selection.setSelection(etext, etext.length());
		} else {
			try {
				// Any exception here, such as getUserInfo() returning null, falls through to the
				// location lookup.
				if (!TextUtils.isEmpty(AuthManager.instance.getUserInfo().address)) {
					address = AuthManager.instance.getUserInfo().address;
					mQuotaAddressEdit.setText(address + " ");
					Editable etext = mQuotaAddressEdit.getText();
					Selection.setSelection(etext, etext.length());
					return;
				}
			} catch (Exception e) {
			}

			if (TextUtils.isEmpty(address)) {
				LogUtil.e("proxy" , "无法获取位置信息，开始重新定位");
				LocationUtils.getAddress(this, new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation bdLocation) {
						// The listener does not touch views directly; the toast and the text
						// update are posted to the UI thread.
						if (bdLocation == null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, "自动定位失败，请手动定位", Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							String addr = bdLocation.getAddrStr();
							if (!TextUtils.isEmpty(addr) && addr.contains("中国")) {
								// Drops everything up to and including the country name. For
								// example, "中国北京市朝阳区" becomes "北京市朝阳区".
								addr = addr.substring(addr.indexOf("中国") + "中国".length());
							}

							final String addrFinal = addr;
							if (!TextUtils.isEmpty(addr)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										address = addrFinal;
										// Guards against the field having been cleared before the
										// location result arrives.
										if(QuotaPublishActivity.this.mQuotaAddressEdit!=null){
											QuotaPublishActivity.this.mQuotaAddressEdit.setText(address);
										}
									}
								});
							} else {
								LogUtil.e("proxy" , "重新定位失败");
							}
						}
					}
				});
			} else {
				LogUtil.e("proxy" , "address=" + address);
			}
		}
	}

	public static final int CUSTOMER_MSG = 303;

	/**
	 * 设置客户头像
	 *
	 * @param cus_headpic
	 * @param cus_name
	 */
	private void setmCustomerInfo(String cus_headpic, String cus_name) {
		// The avatar is chosen in this order: the picture URL, then the initials derived from the
		// name, then the default drawable. The name label changes only when a non-empty name is
		// given.
		if (!TextUtils.isEmpty(cus_headpic)) {
			text_custom_headpic.setVisibility(View.VISIBLE);
			tv_name_head.setVisibility(View.GONE);
			UILAgent.showImage(cus_headpic, text_custom_headpic);
		} else {
			if (!TextUtils.isEmpty(cus_name)) {
				String headTouxiang = StringUtils.getShortNameChinese(cus_name);
				if (!TextUtils.isEmpty(headTouxiang)) {
					text_custom_headpic.setVisibility(View.GONE);
					tv_name_head.setVisibility(View.VISIBLE);
					tv_name_head.setText(headTouxiang);
				} else {
					text_custom_headpic.setVisibility(View.VISIBLE);
					tv_name_head.setVisibility(View.GONE);
					text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
				}
			} else {
				text_custom_headpic.setVisibility(View.VISIBLE);
				tv_name_head.setVisibility(View.GONE);
				text_custom_headpic.setImageResource(R.drawable.cus_def_touxiang);
			}
		}
		if(!TextUtils.isEmpty(cus_name)){
			tv_name.setText(cus_name);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CUSTOMER_MSG:
				if (data != null) {
					String cus_headpic = data.getStringExtra("headpic");
					String cus_name = data.getStringExtra("name");
					// The id defaults to -1, so only a positive id replaces the customer in the
					// entity. The avatar and name views are updated in either case.
					int id = data.getIntExtra("id",-1);
					if(id>0){
						getEntity().cusId=id;
						getEntity().cusName=cus_name;
						getEntity().cusUrl=cus_headpic;
					}
					setmCustomerInfo(cus_headpic, cus_name);
				}
				break;

			case USED_ADDRESS:
				if (data != null) {
					address = data.getStringExtra("used_address");
					// The chosen address goes into both the entity and the edit text.
					// onClickPublish later overwrites the entity's address from the edit text, so
					// the text is what gets submitted.
					getEntity().address = address;
					mQuotaAddressEdit.setText("" + address);
					Editable etext = mQuotaAddressEdit.getText();
					Selection.setSelection(etext, etext.length());
				}

				break;

			default:
				break;
		}
	}
}
