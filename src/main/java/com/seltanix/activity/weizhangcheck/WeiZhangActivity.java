/*
 * Collects a plate, engine number, frame number and query city, checks them, and opens
 * WeiZhangListActivity with them. The city comes from saved preferences at start or from the city
 * picker, and its province short label is looked up in ProvinceForShort by province id. Each
 * onResume reloads the query history from the server and fills up to three shortcut labels;
 * tapping one reopens the list screen with that saved record. A result with code 1000 from a child
 * screen refills the form and hides the history area, while the customer picker sets customerID
 * and the avatar.
 */
package com.seltanix.activity.weizhangcheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.WeiZhangHistoryInfo;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class WeiZhangActivity extends BaseActivity {

	private LinearLayout rootLayout;
	private RelativeLayout layout_city;
	private RelativeLayout layout_history;
	private Button btn_sure;
	private View inc_line;
	private EditText edit_car_number, edit_car_engine, edit_car_frame;
	private TextView text_city_short, text_city;
	private TextView text_history_1, text_history_2, text_history_3;
	public static final int CITYRESULT = 0;
	public static final int CUSTOMER_MSG = 1;
	/**
	 * Sent as the query city id until setdefaultcity or a city-picker result replaces it.
	 */
	private String cityId = "323";
	/**
	 * Null until initData gets history back; a click on a label whose record is still null does
	 * nothing.
	 */
	private WeiZhangHistoryInfo.History mwzInfo_1, mwzInfo_2, mwzInfo_3;
	private CircleImageView text_custom_headpic;
	private TextView tv_name_head;
	/**
	 * Stays 0 until the customer picker returns; a returned Intent without an "id" extra sets it
	 * to -1.
	 */
	private int customerID;
	/**
	 * Set from the "fromedit" extra of a code-1000 result and forwarded only by the manual query,
	 * not by history shortcuts.
	 */
	private boolean isEdit = false;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_weizhang);
		setTitleBarView(true, "违章查询", "查询历史", null);
	}

	@Override
	protected void findViewById() {
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		layout_history = (RelativeLayout) findViewById(R.id.layout_history);
		inc_line = findViewById(R.id.inc_line);
		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		text_city = (TextView) findViewById(R.id.text_city);

		text_city_short = (TextView) findViewById(R.id.text_city_short);
		edit_car_number = (EditText) findViewById(R.id.edit_car_number);
		edit_car_engine = (EditText) findViewById(R.id.edit_car_engine);
		edit_car_frame = (EditText) findViewById(R.id.edit_car_frame);

		text_history_1 = (TextView) findViewById(R.id.text_history_1);
		text_history_2 = (TextView) findViewById(R.id.text_history_2);
		text_history_3 = (TextView) findViewById(R.id.text_history_3);

		text_custom_headpic = (CircleImageView) findViewById(R.id.text_custom_headpic);
		tv_name_head = (TextView) findViewById(R.id.tv_name_head);
	}

	@Override
	protected void processLogic() {

		// setdefaultcity writes to text_city and text_city_short, so those views must already be
		// bound.
		setdefaultcity();
	}

	@Override
	protected void setListener() {
		layout_city.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		text_city_short.setOnClickListener(this);
		text_history_1.setOnClickListener(this);
		text_history_2.setOnClickListener(this);
		text_history_3.setOnClickListener(this);
		text_custom_headpic.setOnClickListener(this);
		tv_name_head.setOnClickListener(this);

		// A transformation method only changes how the text is displayed, so the stored text keeps
		// its case; that is why the values are upper-cased again before being sent.
		InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
		edit_car_number.setTransformationMethod(inputLowerToUpper);
		edit_car_engine.setTransformationMethod(inputLowerToUpper);
		edit_car_frame.setTransformationMethod(inputLowerToUpper);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.titlebar_right: // 查询历史
			Intent intent = new Intent(this, WeiZhangHistoryActivity.class);
			startIntent(intent);
			break;
		case R.id.layout_city:
		case R.id.text_city_short: // 选择城市
			Intent cout_go_cityactivity = new Intent(this, CityListActivity.class);
			cout_go_cityactivity.putExtra("showquanguo", "no");
			startActivityForResult(cout_go_cityactivity, CITYRESULT);
			break;
		case R.id.btn_sure: // 确定查询
			String city = text_city.getText().toString();
			// The picker's placeholder text counts as no city chosen.
			if (TextUtils.isEmpty(city) || city.equals("请选择查询城市")) {
				showToast("请选择城市");
				return;
			}
			if (city.equals("台湾") || city.equals("香港") || city.equals("澳门")) {
				showToast("暂不支持该地区查询!");
				return;
			}
			String carNumber = edit_car_number.getText().toString();
			String carEngine = edit_car_engine.getText().toString();
			String carFrame = edit_car_frame.getText().toString();
			// At least two characters are needed because the first one moves into the prefix below
			// and the rest must not be empty.
			if (TextUtils.isEmpty(carNumber) || carNumber.length() < 2) {
				showToast("请输入车牌号");
				return;
			}
			if (TextUtils.isEmpty(carEngine)) {
				showToast("请输入发动机号");
				return;
			}
			if (TextUtils.isEmpty(carFrame)) {
				showToast("请输入车架号");
				return;
			}
			// The prefix is the province short label plus the first plate character. For example,
			// label "京" and input "a12345" give prefix "京A" and number "12345" after upper-casing.
			String car_prefix = text_city_short.getText().toString() + carNumber.substring(0, 1);
			carNumber = carNumber.substring(1);

			// 判断是否显示查询记录布局
			if (layout_history.getVisibility() == View.GONE) {
				layout_history.setVisibility(View.VISIBLE);
			}
			if (inc_line.getVisibility() == View.GONE) {
				inc_line.setVisibility(View.VISIBLE);
			}

			Intent intent_checklist = new Intent(this, WeiZhangListActivity.class);
			intent_checklist.putExtra("car_prefix", car_prefix.toUpperCase());
			intent_checklist.putExtra("car_number", carNumber.toUpperCase());
			intent_checklist.putExtra("fadongji", carEngine.toUpperCase());
			intent_checklist.putExtra("chejiahao", carFrame.toUpperCase());
			intent_checklist.putExtra("customerID", customerID);
			intent_checklist.putExtra("city", city);
			intent_checklist.putExtra("isEdit", isEdit);
			intent_checklist.putExtra("cityId", cityId);
			// Request code 2 matches neither picker branch in onActivityResult, so only the
			// resultCode 1000 check there applies to it.
			startActivityForResult(intent_checklist, 2);
			break;
		case R.id.text_history_1:
			if (mwzInfo_1 != null) {
				toWeiZhang(mwzInfo_1);
			}
			break;
		case R.id.text_history_2:
			if (mwzInfo_2 != null) {
				toWeiZhang(mwzInfo_2);
			}
			break;
		case R.id.text_history_3:
			if (mwzInfo_3 != null) {
				toWeiZhang(mwzInfo_3);
			}

			break;
		case R.id.text_custom_headpic:
		case R.id.tv_name_head:
			Intent intent_customerlist = new Intent(mContext, WeiZhangCustomerListActivity.class);
			startActivityForResult(intent_customerlist, CUSTOMER_MSG);
			break;
		default:
			break;
		}

	}

	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// City picker result. Any exception inside the try block, such as a missing city extra or
		// a non-numeric province id, is printed and stops the rest of the update.
		if (requestCode == CITYRESULT) {
			if (data == null) {
				return;
			}

			String city = data.getStringExtra("city");
			String city_id = data.getStringExtra("cityId");
			String provinceId = data.getStringExtra("provinceId");
			try {
				if (city.equals("台湾") || city.equals("香港") || city.equals("澳门")) {
					showToast("暂不支持该地区查询!");
					return;
				}

				// The id and name are applied before the province lookup, so they are kept even if
				// the short label cannot be set.
				cityId = city_id;
				text_city.setText(city);
				// Clearing the label first means a province id above the table length leaves it
				// blank rather than showing the previous province.
				text_city_short.setText("");
				int proId = Integer.parseInt(provinceId);
				// Province ids are 1-based: id 1 reads provinceShort[0], and the largest accepted
				// id equals the table length.
				if (proId <= ProvinceForShort.provinceShort.length) {
					String pShort = ProvinceForShort.provinceShort[proId - 1];
					text_city_short.setText(pShort);

					text_city_short.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} // 选择客户信息
		else if (requestCode == CUSTOMER_MSG) {
			if (data == null) {
				return;
			}
			String headpic = data.getStringExtra("headpic");
			String name = data.getStringExtra("name");
			customerID = data.getIntExtra("id", -1);
			if (headpic != null) {
				text_custom_headpic.setVisibility(View.VISIBLE);
				tv_name_head.setVisibility(View.GONE);
				UILAgent.showImage(headpic, text_custom_headpic);
			} else if (!TextUtils.isEmpty(name)) {
				String headTouxiang = name.substring(0, 1);
				headTouxiang = StringUtils.getOnlyChinese(headTouxiang);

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

		// Checked for every request code, so any child screen returning 1000 refills the form.
		if (resultCode == 1000) {
			if (data == null) {
				return;
			}
			String car_prefix = data.getStringExtra("car_prefix");
			String car_number = data.getStringExtra("car_number");
			String fadongji = data.getStringExtra("fadongji");
			String chejiahao = data.getStringExtra("chejiahao");

			if (!TextUtils.isEmpty(car_prefix) && !TextUtils.isEmpty(car_number)) {
				// The two-character prefix is split back: for example, "京A" with "12345" puts "京"
				// in the short label and "A12345" in the plate field. This assumes car_prefix has
				// at least two characters.
				text_city_short.setText(car_prefix.substring(0, 1));
				edit_car_number.setText(car_prefix.substring(1, 2) + car_number);
			}
			if (!TextUtils.isEmpty(fadongji)) {
				edit_car_engine.setText(fadongji);
			}
			if (!TextUtils.isEmpty(chejiahao)) {
				edit_car_frame.setText(chejiahao);
			}

			isEdit = data.getBooleanExtra("fromedit", false);
			// 隐藏查询记录布局
			layout_history.setVisibility(View.GONE);
			inc_line.setVisibility(View.GONE);
		}
	}

	/**
	 * The saved city is applied only when the name, province id and city id are all non-empty in
	 * the "cityMsg" preferences; otherwise the default cityId and the layout's text stay.
	 */
	public void setdefaultcity() {
		SharedPreferences preferences = AppApplication.applicationContext
				.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
		preferences.getString("province_id", null);

		String pCityName = preferences.getString("savaCityName", "");
		String provinceId = preferences.getString("province_id", "");
		String mCityId = preferences.getString("city_id", "");
		if (!TextUtils.isEmpty(pCityName) && !TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(mCityId)) {
			cityId = mCityId;
			text_city.setText(pCityName);
			text_city_short.setText("");
			int proId = Integer.parseInt(provinceId);
			if (proId <= ProvinceForShort.provinceShort.length) {
				String pShort = ProvinceForShort.provinceShort[proId - 1];
				text_city_short.setText(pShort);
				text_city_short.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs on every onResume, so the labels reflect any query made on a child screen. History
	 * entry 0 goes to text_history_3, entry 1 to text_history_2 and entry 2 to text_history_1, and
	 * any further entries are ignored.
	 */
	private void initData() {
		showProgressDialog("马上好了");
		APIRequest.get(APIURL.WEIZHANG_HISTORY, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

				closeProgressDialog();
				// A null result only closes the dialog and leaves the labels as they were.
				if (result != null) {
					WeiZhangHistoryInfo customer_datas = result.getObj(WeiZhangHistoryInfo.class);
					if (customer_datas != null && customer_datas.history != null && customer_datas.history.size() > 0) {
						int size = customer_datas.history.size();
						mwzInfo_3 = customer_datas.history.get(0);
						text_history_3.setText(mwzInfo_3.car_prefix + "•" + mwzInfo_3.car_number);
						// text_history_3 is never hidden. With history it is restyled and enabled,
						// and with an empty list it is blanked and disabled instead.
						text_history_3.setTextColor(getResources().getColor(R.color.qiugou_orange));
						text_history_3.setBackgroundResource(R.drawable.qiugou_orange_shape);
						text_history_3.setEnabled(true);
						// Null entries are skipped even when the list is long enough, and the
						// matching label is hidden.
						if (size > 1 && customer_datas.history.get(1) != null) {
							mwzInfo_2 = customer_datas.history.get(1);
							text_history_2.setVisibility(View.VISIBLE);
							text_history_2.setText(mwzInfo_2.car_prefix + "•" + mwzInfo_2.car_number);
							text_history_2.setTextColor(getResources().getColor(R.color.qiugou_orange));
							text_history_2.setBackgroundResource(R.drawable.qiugou_orange_shape);
							text_history_2.setEnabled(true);
						} else {
							text_history_2.setVisibility(View.GONE);
						}

						if (size > 2 && customer_datas.history.get(2) != null) {
							mwzInfo_1 = customer_datas.history.get(2);
							text_history_1.setVisibility(View.VISIBLE);
							text_history_1.setText(mwzInfo_1.car_prefix + "•" + mwzInfo_1.car_number);
							text_history_1.setTextColor(getResources().getColor(R.color.qiugou_orange));
							text_history_1.setBackgroundResource(R.drawable.qiugou_orange_shape);
							text_history_1.setEnabled(true);

						} else {
							text_history_1.setVisibility(View.GONE);
						}
					} else {

						// With no history the two other labels are hidden and the third becomes an
						// empty, disabled label.
						text_history_2.setVisibility(View.GONE);
						text_history_1.setVisibility(View.GONE);
						text_history_3.setText("");
						text_history_3.setBackgroundColor(getResources().getColor(R.color.transparent));
						text_history_3.setEnabled(false);
					}
				}

			}

			@Override
			public void onGetDataFailed(final String msg, int code) {
				closeProgressDialog();
				// The toast is posted through runOnUiThread, so the failure message is shown on
				// the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						showToast(msg);
					}
				});
			}

		});
	}

	/**
	 * Sends the saved record's fields as stored, without upper-casing them and without customerID
	 * or isEdit. It uses the same request code 2 as the manual query.
	 */
	private void toWeiZhang(WeiZhangHistoryInfo.History info) {
		Intent intent = new Intent(this, WeiZhangListActivity.class);
		intent.putExtra("car_prefix", info.car_prefix);
		intent.putExtra("car_number", info.car_number);
		intent.putExtra("fadongji", info.fadongji);
		intent.putExtra("chejiahao", info.chejiahao);
		intent.putExtra("city", info.city_name);
		intent.putExtra("cityId", info.city);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Placed in onResume so the history is fetched again each time the screen returns to the
		// foreground.
		initData();
	}
}
