/*
 * Android screen that gathers a plate number, engine number, frame number and query city, checks
 * them, and opens WeiZhangListActivity with them as extras. The form can be pre-filled from three
 * sources: the OriginToProxy parcelable in the launching intent, a customer picked in
 * WeiZhangCustomerListActivity, or any result that comes back with result code 1000. The default
 * city comes from the "cityMsg" shared preferences, and the province short form is looked up in
 * ProvinceForShort.provinceShort by the 1-based province id. Up to three history chips reopen
 * earlier queries. onResume fills chips 1 and 2 from the local CarCheakDao, and initData fills
 * them from the server in reverse order.
 */
package com.seltanix.activity.weizhangcheck;

import android.app.Activity;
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
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.weizhangcheck.db.CarCheakDao;
import com.seltanix.activity.weizhangcheck.domain.CarCheak;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.OriginToProxy;
import com.seltanix.common.entity.WeiZhangHistoryEntity;
import com.seltanix.common.entity.WeiZhangHistoryInfo;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.SelectProviceDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class WeiZhangSearchActivity extends BaseActivity {

	/**
	 * Backend city id sent as the "cityId" extra. It starts at a built-in default and is replaced
	 * by the saved city or by a CITYRESULT result.
	 */
	private String cityId = "323";	// 城市id

	private LinearLayout rootLayout;
	private Button btn_sure;		// 确定按钮
	private TextView text_city;		// 查询的城市
	private TextView tv_name;		// 车主名字
	private TextView text_city_short;	// 所在省份简称
	private EditText edit_car_number;	// 查询的车牌号
	private EditText edit_car_engine;	// 查询的发动机号
	private EditText edit_car_frame;	// 查询的车架号
	private RelativeLayout layout_city;	// 城市布局
	private RelativeLayout layout_history;
	private View inc_line;
	private TextView text_history_1;
	private TextView text_history_2;
	private TextView text_history_3;
	private CircleImageView text_custom_headpic;	// 选择编辑客户图像
	private TextView tv_name_head;					// 选择编辑客户名字

	public static final int CITYRESULT = 0;
	public static final int CUSTOMER_MSG = 1;
	private SelectProviceDialog selectProviceDialog;

	@Override
	protected void loadViewLayout() {
		// The title bar's right button ("历史") has id titlebar_right, which onClick handles by
		// opening WeiZhangHistoryActivity.
		setContentView(R.layout.activity_weizhang);
		setTitleBarView(true,"违章查询","历史",null);
	}

	@Override
	protected void findViewById() {
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		layout_history = (RelativeLayout) findViewById(R.id.layout_history);
		inc_line = findViewById(R.id.inc_line);
		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		text_city = (TextView) findViewById(R.id.text_city);
		tv_name = (TextView) findViewById(R.id.tv_name);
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
		// The saved city is applied first, so a launch intent can then fill in the plate fields
		// without undoing the city.
		setdefaultcity();
		processData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before processData, because processData reads getIntent() rather
		// than its parameter; without it a re-delivered intent would re-apply the old data.
		setIntent(intent);
		processData(intent);
	}

	public void processData(Intent intent){
		OriginToProxy originToProxy = getIntent().getParcelableExtra("orign_to_proxy");

		if (originToProxy != null) {

			// 车牌号
			if(!TextUtils.isEmpty(originToProxy.car_prefix) && !TextUtils.isEmpty(originToProxy.car_number)){
				// Only a two-character prefix is split. For example, prefix "京A" with number
				// "12345" puts "京" in the province view and "A12345" in the plate box. Prefixes of
				// any other length leave both views unchanged.
				if(originToProxy.car_prefix.length() == 2) {
					text_city_short.setText(originToProxy.car_prefix.substring(0, 1));    //省份简写放进去 取第一位
					edit_car_number.setText(originToProxy.car_prefix.substring(1, 2) + originToProxy.car_number); // 取第二位
				}
			}

			// 发动机号
			if(!TextUtils.isEmpty(originToProxy.fadongji)){
				edit_car_engine.setText(originToProxy.fadongji);
			}

			// 车架号
			if(!TextUtils.isEmpty(originToProxy.chejiahao)){
				edit_car_frame.setText(originToProxy.chejiahao);
			}

			// isEdit is only updated when the parcelable is present; otherwise it keeps its
			// previous value.
			isEdit = intent.getBooleanExtra("fromedit", false);
			if(isEdit){

			}
		}
	}

	/**
	 * Forwarded to the list activity as the "isEdit" extra. It is set from the "fromedit" extra of
	 * the launch intent or of a code-1000 result.
	 */
	private boolean isEdit = false;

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


		// A transformation method changes only how the text is displayed, so getText still returns
		// the typed case; that is why the extras are upper-cased with toUpperCase when the query
		// is built.
		InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
		edit_car_number.setTransformationMethod(inputLowerToUpper);
		edit_car_engine.setTransformationMethod(inputLowerToUpper);
		edit_car_frame.setTransformationMethod(inputLowerToUpper);
	}

	@Override
	public void onClick(View v) {
		// The base class's handler runs first and is given every click, including the title bar
		// buttons.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.text_custom_headpic:
			case R.id.tv_name_head:
				Intent intent4 = new Intent(mContext, WeiZhangCustomerListActivity.class);
				startActivityForResult(intent4, CUSTOMER_MSG);
				break;
			case R.id.titlebar_right:
				Intent intent = new Intent(this, WeiZhangHistoryActivity.class);
				startIntent(intent);

				break;
			case R.id.btn_sure:
				String city = text_city.getText().toString();	// 查询的城市名字
				// Checks run in a fixed order: city, unsupported region, plate, engine, frame.
				// Only the first failure is reported as a toast.
				if(TextUtils.isEmpty(city) || city.equals("请选择查询城市")){
					showToast("请选择城市");
					return;
				}

				if(city.equals("台湾") || city.equals("香港") || city.equals("澳门")){
					showToast("暂不支持该地区查询!");
					return;
				}

				String carNumber = edit_car_number.getText().toString();	// 车牌号
				String carEngine = edit_car_engine.getText().toString();	// 发动机号
				String carFrame = edit_car_frame.getText().toString();		// 车架号
				// A minimum length of 2 keeps at least one character after the first letter is
				// stripped, so substring(1) below never yields an empty plate.
				if (TextUtils.isEmpty(carNumber)||carNumber.length()<2) {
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

				// The province short form plus the first typed character make the prefix. For
				// example, "沪" with input "B12345" gives prefix "沪B" and number "12345".
				String car_prefix = text_city_short.getText().toString() + carNumber.substring(0,1);	// 车牌号前缀

				carNumber = carNumber.substring(1);	// 车牌号 除去前缀外的字符

				// 如果是新加的查询
				{
					// Brings back the history row and its divider, which the code-1000 result
					// branch hides.
					if(layout_history.getVisibility() == View.GONE){
						layout_history.setVisibility(View.VISIBLE);
					}
					if(inc_line.getVisibility() == View.GONE){
						inc_line.setVisibility(View.VISIBLE);
					}
				}


				Intent intent1 = new Intent(this,WeiZhangListActivity.class);
				intent1.putExtra("car_prefix",car_prefix.toUpperCase());	// 车牌号前缀
				intent1.putExtra("car_number",carNumber.toUpperCase());		// 车牌号 除去前缀外的字符
				intent1.putExtra("fadongji",carEngine.toUpperCase());		// 发动机号
				intent1.putExtra("chejiahao",carFrame.toUpperCase());		// 车架号
				intent1.putExtra("customerID", customerID);		// 客户的id
				intent1.putExtra("custom_name", customer_name);		// 客户名字
				intent1.putExtra("custom_tel", customer_tel);		// 客户的电话
				intent1.putExtra("city",city);			// 查询的城市
				intent1.putExtra("isEdit",isEdit);		// 是否编辑查询
				intent1.putExtra("cityId",cityId);		// 查询城市的id 对应后台
				// Request code 2 is used only for the list activity. What comes back is handled by
				// the result-code-1000 check in onActivityResult, not by a requestCode branch.
				startActivityForResult(intent1, 2);
				break;
			case R.id.layout_city:	// 查询选择城市布局
			case R.id.text_city_short:

				// The dialog is created once, on first click, and reused afterwards with show().
				// Its callback writes the chosen province into text_city_short.
				if(selectProviceDialog == null){
					selectProviceDialog = UIUtils.showSelectProviceDialog(this, new SelectProviceDialog.SelectProviceInterface() {
						@Override
						public void OnSelectProvice(String provice) {
							text_city_short.setText(provice);
						}
					});
				}else{
					selectProviceDialog.show();
				}
				break;
			case R.id.text_history_1:
				// Each chip opens a query only after its entity field has been filled by
				// loadLocalData or initData; otherwise the tap does nothing.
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
			default:
				break;
		}
	}

	/**启动activity*/
	public void startIntent(Intent intent){
		startActivity(intent);
	}

	private void showToast(String msg){
		Toast.makeText(WeiZhangSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
	}

	private String customer_name, customer_tel;
	/**
	 * Stays 0 until a customer is picked, and becomes -1 when the customer result carries no "id".
	 */
	private int customerID;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The region check runs before any field changes, so an unsupported city leaves the
		// previous cityId and city name in place.
		if(requestCode == CITYRESULT) {
			if (data == null) return;
			String city = data.getStringExtra("city");
			String city_id = data.getStringExtra("cityId");
			String provinceId = data.getStringExtra("provinceId");

			// Any exception here, such as a null city or a non-numeric province id, is caught and
			// printed. Fields set before the failing step stay as they were set.
			try {
				if (city.equals("台湾") || city.equals("香港") || city.equals("澳门")) {
					showToast("暂不支持该地区查询!");
					return;
				}
				cityId = city_id;
				text_city.setText(city);
				text_city_short.setText("");
				int proId = Integer.parseInt(provinceId);
				// Province ids are 1-based, so "3" reads provinceShort[2]. If the id is above the
				// array length, the province view stays cleared.
				if (proId <= ProvinceForShort.provinceShort.length) {
					String pShort = ProvinceForShort.provinceShort[proId - 1];
					text_city_short.setText(pShort);
					text_city_short.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestCode == CUSTOMER_MSG){
			if (data == null) return;
			String headpic = data.getStringExtra("headpic");
			String name = data.getStringExtra("name");
			customer_tel = data.getStringExtra("tel");
			customerID = data.getIntExtra("id", -1);
			customer_name= name;
			// Avatar choice: a headpic shows the image. Otherwise a non-empty short name from
			// getShortNameChinese shows as text. Otherwise the default drawable is shown.
			if (headpic != null) {
				text_custom_headpic.setVisibility(View.VISIBLE);
				tv_name_head.setVisibility(View.GONE);
				UILAgent.showImage(headpic, text_custom_headpic);
			} else if (!TextUtils.isEmpty(name)) {
				String headTouxiang = StringUtils.getShortNameChinese(name);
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

			String car_number = data.getStringExtra("carNo");
			String fadongji = data.getStringExtra("fadongji");
			String chejiahao = data.getStringExtra("chejiahao");
			// 车牌号
			if(!TextUtils.isEmpty(car_number) && car_number.length() > 2){
				text_city_short.setText(car_number.substring(0,1));	//省份简写放进去 取第一位
				edit_car_number.setText(car_number.substring(1));
			}

			// 发动机号
			if(!TextUtils.isEmpty(fadongji)){
				edit_car_engine.setText(fadongji);
			}

			// 车架号
			if(!TextUtils.isEmpty(chejiahao)){
				edit_car_frame.setText(chejiahao);
			}

			if (!TextUtils.isEmpty(name)) {
				tv_name.setText(name);
			}

		}

		// This check is independent of requestCode and runs after either branch above. Code 1000
		// with data refills the form as processData does and hides the history row until the next
		// query.
		if (resultCode == 1000 && data != null) {
			String car_prefix = data.getStringExtra("car_prefix");
			String car_number = data.getStringExtra("car_number");
			String fadongji = data.getStringExtra("fadongji");
			String chejiahao = data.getStringExtra("chejiahao");
			if (!TextUtils.isEmpty(car_prefix) && !TextUtils.isEmpty(car_number)) {
				text_city_short.setText(car_prefix.substring(0, 1));    //省份简写放进去 取第一位
				// Same split as processData: "京A" with "12345" gives "京" and "A12345". The prefix
				// must be at least two characters long.
				edit_car_number.setText(car_prefix.substring(1, 2) + car_number); // 取第二位
			}
			if (!TextUtils.isEmpty(fadongji)) {
				edit_car_engine.setText(fadongji);
			}

			// 车架号
			if (!TextUtils.isEmpty(chejiahao)) {
				edit_car_frame.setText(chejiahao);
			}

			isEdit = data.getBooleanExtra("fromedit", false);
			layout_history.setVisibility(View.GONE);
			inc_line.setVisibility(View.GONE);
		}
	}

	// 读取保存的城市设为默认城市
	public void setdefaultcity(){
		// Reads through the application context, so it does not depend on this activity's own
		// preferences.
		SharedPreferences preferences=AppApplication.applicationContext.getSharedPreferences("cityMsg", Activity.MODE_PRIVATE);
		preferences.getString("province_id",null);
		String pCityName = preferences.getString("savaCityName", "");
		String provinceId = preferences.getString("province_id","");
		String mCityId = preferences.getString("city_id", "");
		// The default city is applied only when all three stored values are non-empty; otherwise
		// the built-in cityId and the layout's city text remain.
		if(!TextUtils.isEmpty(pCityName) && !TextUtils.isEmpty(provinceId) && !TextUtils.isEmpty(mCityId)){
			cityId = mCityId;
			text_city.setText(pCityName);
			text_city_short.setText("");
			// Same 1-based lookup as the city result: "1" reads provinceShort[0].
			int proId = Integer.parseInt(provinceId);
			if(proId <= ProvinceForShort.provinceShort.length){
				String pShort = ProvinceForShort.provinceShort[proId - 1];
				text_city_short.setText(pShort);
				text_city_short.setVisibility(View.VISIBLE);
			}
		}
	}


	/**
	 * Entities behind history chips 1 to 3, passed to toWeiZhang when a chip is tapped.
	 * loadLocalData and initData both write them; the last one to run wins.
	 */
	private WeiZhangHistoryEntity mwzInfo_1;
	private WeiZhangHistoryEntity mwzInfo_2;
	private WeiZhangHistoryEntity mwzInfo_3;

	private CarCheakDao carCheakDao;

	/**
	 * Called from onResume, so it runs on first display and every time the screen returns. It maps
	 * local record 0 to chip 1 and record 1 to chip 2, and ignores any later records. An empty or
	 * null list leaves the chips unchanged.
	 */
	private void loadLocalData(){
		carCheakDao = new CarCheakDao(mContext);
		List<CarCheak> allCar = carCheakDao.getCarCheakList();
		if(allCar != null && allCar.size() > 0){
			CarCheak carcheck = allCar.get(0);
			if(carcheck != null){
				// Chip 3 is hidden whenever the first local record exists, so local data shows at
				// most two chips.
				text_history_3.setVisibility(View.GONE);

				text_history_1.setVisibility(View.VISIBLE);
				// Chip text is the prefix and number joined by a bullet, for example "京A•12345".
				text_history_1.setText(carcheck.getCar_prefix() + "\u2022" + carcheck.getCar_number());
				text_history_1.setTextColor(getResources().getColor(R.color.qiugou_orange));
				text_history_1.setBackgroundResource(R.drawable.qiugou_orange_shape);
				text_history_1.setEnabled(true);

				// The local record is copied field by field into a history entity so that
				// toWeiZhang can read local and server history the same way.
				mwzInfo_1 = new WeiZhangHistoryEntity();
				mwzInfo_1.car_prefix = carcheck.getCar_prefix();
				mwzInfo_1.car_number = carcheck.getCar_number();
				mwzInfo_1.fadongji = carcheck.fadongji;
				mwzInfo_1.chejiahao = carcheck.chejiahao;
				mwzInfo_1.custom_id = carcheck.custom_id;
				mwzInfo_1.custom_name = carcheck.getCustom_name();
				mwzInfo_1.custom_tel = carcheck.custom_tel;
				mwzInfo_1.city_name = carcheck.city_name;
				mwzInfo_1.city = carcheck.city;
			}else{
				text_history_1.setVisibility(View.GONE);
			}

			if(allCar.size() > 1){
				CarCheak carcheck1 = allCar.get(1);
				if(carcheck1 != null){
					text_history_2.setVisibility(View.VISIBLE);
					text_history_2.setText(carcheck1.getCar_prefix() + "\u2022" + carcheck1.getCar_number());
					text_history_2.setTextColor(getResources().getColor(R.color.qiugou_orange));
					text_history_2.setBackgroundResource(R.drawable.qiugou_orange_shape);
					text_history_2.setEnabled(true);

					mwzInfo_2 = new WeiZhangHistoryEntity();
					mwzInfo_2.car_prefix = carcheck1.getCar_prefix();
					mwzInfo_2.car_number = carcheck1.getCar_number();
					mwzInfo_2.fadongji = carcheck1.fadongji;
					mwzInfo_2.chejiahao = carcheck1.chejiahao;
					mwzInfo_2.custom_id = carcheck1.custom_id;
					mwzInfo_2.custom_name = carcheck1.getCustom_name();
					mwzInfo_2.custom_tel = carcheck1.custom_tel;
					mwzInfo_2.city_name = carcheck1.city_name;
					mwzInfo_2.city = carcheck1.city;
				}else{
					text_history_2.setVisibility(View.GONE);
				}
			}
		}
	}

	private void initData() {
		// The progress dialog is closed in both callbacks, so it does not remain after success or
		// failure.
		showProgressDialog("马上好了");
		APIRequest.get(APIURL.WEIZHANG_HISTORY, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				if (result != null) {
					WeiZhangHistoryInfo customer_datas = result.getObj(WeiZhangHistoryInfo.class);
					// Server history is laid out in reverse: entry 0 goes to chip 3, entry 1 to
					// chip 2, and entry 2 to chip 1. With two entries, for example, chip 1 is
					// hidden.
					if(customer_datas!=null&&customer_datas.history!=null&&customer_datas.history.size()>0){

						int size = customer_datas.history.size();
						mwzInfo_3 = customer_datas.history.get(0);
						text_history_3.setText(mwzInfo_3.car_prefix+"\u2022"+mwzInfo_3.car_number);
						text_history_3.setTextColor(getResources().getColor(R.color.qiugou_orange));
						text_history_3.setBackgroundResource(R.drawable.qiugou_orange_shape);
						text_history_3.setEnabled(true);

						if(size>1 && customer_datas.history.get(1) != null){
							mwzInfo_2 = customer_datas.history.get(1);
							text_history_2.setVisibility(View.VISIBLE);
							text_history_2.setText(mwzInfo_2.car_prefix+"\u2022"+mwzInfo_2.car_number);
							text_history_2.setTextColor(getResources().getColor(R.color.qiugou_orange));
							text_history_2.setBackgroundResource(R.drawable.qiugou_orange_shape);
							text_history_2.setEnabled(true);
						}else {
							text_history_2.setVisibility(View.GONE);
						}

						if(size>2 && customer_datas.history.get(2) != null){
							mwzInfo_1 = customer_datas.history.get(2);
							text_history_1.setVisibility(View.VISIBLE);
							text_history_1.setText(mwzInfo_1.car_prefix+"\u2022"+mwzInfo_1.car_number);
							text_history_1.setTextColor(getResources().getColor(R.color.qiugou_orange));
							text_history_1.setBackgroundResource(R.drawable.qiugou_orange_shape);
							text_history_1.setEnabled(true);
						}else{
							text_history_1.setVisibility(View.GONE);
						}
					}else {
						text_history_2.setVisibility(View.GONE);
						text_history_1.setVisibility(View.GONE);
						text_history_3.setText("");
						text_history_3.setBackgroundColor(getResources().getColor(R.color.transparent));
						text_history_3.setEnabled(false);
					}
				}
			}

			@Override
			public void onGetDataFailed(final String msg, final int code) {
				closeProgressDialog();
				// The toast is posted with runOnUiThread so the failure message is shown on the
				// main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						showToast(msg);
					}
				});
			}

		});
	}

	/**
	 * Replays a saved query with its stored values as they are, without upper-casing or the isEdit
	 * extra. It uses the same request code 2 as a new query.
	 */
	private void toWeiZhang(WeiZhangHistoryEntity info) {
		Intent intent1 = new Intent(this,WeiZhangListActivity.class);
		intent1.putExtra("car_prefix",info.car_prefix);
		intent1.putExtra("car_number",info.car_number);
		intent1.putExtra("fadongji",info.fadongji);
		intent1.putExtra("chejiahao",info.chejiahao);
		intent1.putExtra("city",info.city_name);
		intent1.putExtra("cityId",info.city);
		intent1.putExtra("customerID", info.custom_id);
		intent1.putExtra("custom_name",info.custom_name);
		intent1.putExtra("custom_tel",info.custom_tel);
		startActivityForResult(intent1, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the local history chips after WeiZhangListActivity or the
		// history screen returns.
		loadLocalData();
	}
}
