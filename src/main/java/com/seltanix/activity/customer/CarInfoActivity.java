/*
 * Shows and edits one customer's car: plate, engine number, frame number, annual-check date, model
 * and violation counts. processLogic reads the values from Intent extras, and refreshUIData copies
 * them into the views and records old_* baselines. Text watchers and picker results compare new
 * input with those baselines and call setTitleView, which sets hasChange and shows a save button.
 * Saving goes through setCarInfoData, which validates and builds a CustomCarinfoBean. It is then
 * either POSTed by bindCarInfo when single_id is set, or handed straight back to the caller as a
 * result Intent. Back navigation with hasChange set opens a save-or-discard dialog instead of
 * leaving.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.carsource.QiuGouModelListActivity;
import com.seltanix.activity.weizhangcheck.ProvinceForShort;
import com.seltanix.activity.weizhangcheck.WeiZhangListActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.CustomCarinfoBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 车辆信息
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Holds only the first character of car_prefix; the second character is shown at the front of
	 * edit_car_number.
	 */
	private TextView text_city_short;
	private EditText edit_car_number;
	private EditText edit_car_engine;
	private EditText edit_car_frame;
	private TextView text_check_date;
	private TextView text_check_date_des;
	private TextView text_daiban;
	private TextView text_car_model;
	private TextView text_yearcheck_refresh;
	private ImageView image_into;
	private ImageView image_yearcheck_refresh;
	private RelativeLayout layout_car_model;
	private TextView text_weizhang_query;
	private TextView text_weizahng;
	private ImageView image_into2;
	private TextView text_set_self_deal;
	private TextView text_weizhang_untreated;
	private TextView text_weizhang_has_deal;
	private TextView text_weizhang_txt;
	private TextView text_weizhang_txt1;
	private TextView text_weizhang_txt2;
	
	/**
	 * Rebuilt on every showCheckDate call; the dialog's confirm button reads the selected date
	 * from it.
	 */
	private WheelMain wheelMain;
	private String year_check_date;
	private String car_number;
	/**
	 * Two characters: the province short character plus the plate's letter. car_number holds the
	 * rest, so a prefix "京A" with number "12345" is the full plate.
	 */
	private String car_prefix;
	private String fadongji;
	private String chejiahao;
	private String single_id;
	/**
	 * When true and a record id exists, processLogic fetches the full record from the server to
	 * replace the values passed in through the extras.
	 */
	private boolean ispush;
	
	private String brand_id;
	private String car_name;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the city picker
	 * from the model picker.
	 */
	public static final int CITYRESULT = 0;
	public static final int MODEL = 1;
	
	/**
	 * Defaults to -1 when the extra is absent. Only a positive value enables the server refresh,
	 * the violation panel and the year-check refresh.
	 */
	private int custom_carinfo_id;
	/**
	 * In refreshUIData, 2 adds the expired label, and both 1 and 2 show the annual-check service
	 * button.
	 */
	private int yearCheckStatus;
	/**
	 * Either this flag or violation_red_mark equal to 1 lowers the shared custom_red_counts by one
	 * when refreshCarinfo succeeds.
	 */
	private int hasNewYearCheck;
	private int violation_red_mark;
	private int violationTotalCounts;//未处理违章数
	private int violationSelfCounts;//已处理违章数
	
	private String customer_tel;
	private String customer_name;
	
	/**
	 * Baselines the watchers compare edits against. The model baseline starts as the same
	 * placeholder that setCarInfoData refuses to save as a car name.
	 */
	private String old_car_name = "请选择";
	private String old_car_num = "";
	private String old_fdj = "";
	private String old_cjh = "";
	/**
	 * Set only by setTitleView and never cleared, so a later edit back to the original value still
	 * counts as a change.
	 */
	private boolean hasChange;
	/**
	 * Created on first use by showUpdateDialog and reused afterwards.
	 */
	private MyDialog myDialog;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_cus_car_info);
		setTitleBarView(false, "车辆信息", null, null);
	}

	@Override
	protected void findViewById() {
		text_city_short = (TextView) findViewById(R.id.text_city_short);
		edit_car_number = (EditText) findViewById(R.id.edit_car_number);
		edit_car_engine = (EditText) findViewById(R.id.edit_car_engine);
		edit_car_frame = (EditText) findViewById(R.id.edit_car_frame);
		text_check_date = (TextView) findViewById(R.id.text_check_date);
		text_check_date_des = (TextView) findViewById(R.id.text_check_date_des);
		text_daiban = (TextView) findViewById(R.id.text_daiban);
		text_car_model = (TextView) findViewById(R.id.text_car_model);
		image_into = (ImageView) findViewById(R.id.image_into);
		layout_car_model = (RelativeLayout) findViewById(R.id.layout_car_model);
		text_yearcheck_refresh = (TextView) findViewById(R.id.text_yearcheck_refresh);
		image_yearcheck_refresh = (ImageView) findViewById(R.id.image_yearcheck_refresh);
		
		text_set_self_deal = (TextView) findViewById(R.id.text_set_self_deal);
		text_weizhang_untreated = (TextView) findViewById(R.id.text_weizhang_untreated);
		text_weizhang_has_deal = (TextView) findViewById(R.id.text_weizhang_has_deal);
		text_weizhang_txt = (TextView) findViewById(R.id.text_weizhang_txt);
		text_weizhang_txt1 = (TextView) findViewById(R.id.text_weizhang_txt1);
		text_weizhang_txt2 = (TextView) findViewById(R.id.text_weizhang_txt2);
		text_weizahng = (TextView) findViewById(R.id.text_weizahng);
		text_weizhang_query = (TextView) findViewById(R.id.text_weizhang_query);
		image_into2 = (ImageView) findViewById(R.id.image_into2);
		
		// A TransformationMethod only changes how the text is displayed, not the stored text. That
		// is why setCarInfoData still uppercases the values itself.
		InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
		edit_car_number.setTransformationMethod(inputLowerToUpper);
		edit_car_engine.setTransformationMethod(inputLowerToUpper);
		edit_car_frame.setTransformationMethod(inputLowerToUpper);
	}
	
	@Override
	protected void processLogic() {
		single_id = getIntent().getStringExtra("customid");
		car_prefix = getIntent().getStringExtra("car_prefix");
		car_number = getIntent().getStringExtra("car_number");
		chejiahao = getIntent().getStringExtra("chejiahao");
		fadongji = getIntent().getStringExtra("fadongji");
		customer_tel = getIntent().getStringExtra("customer_tel");
		customer_name = getIntent().getStringExtra("customer_name");
		// -1 marks a car with no saved record; the counts and status default to 0, which hides the
		// violation numbers and the year-check labels.
		custom_carinfo_id = getIntent().getIntExtra("custom_carinfo_id", -1);
		yearCheckStatus = getIntent().getIntExtra("yearCheckStatus", 0);
		hasNewYearCheck = getIntent().getIntExtra("hasNewYearCheck", 0);
		year_check_date = getIntent().getStringExtra("year_check_date");
		car_name = getIntent().getStringExtra("car_name");
		brand_id = getIntent().getStringExtra("brand_id");
		ispush = getIntent().getBooleanExtra("ispush", false);
		violation_red_mark = getIntent().getIntExtra("violation_red_mark", 0);
		violationTotalCounts = getIntent().getIntExtra("violationTotalCounts", 0);
		violationSelfCounts = getIntent().getIntExtra("violationSelfCounts", 0);
		
		// Runs before the watchers are attached, so filling the fields from the extras does not
		// count as a user change.
		refreshUIData();
		if(custom_carinfo_id > 0) {
			refreshCarinfo(custom_carinfo_id);
		} else {
			// Without a saved record there is nothing on the server to refresh the annual-check
			// date for.
			text_yearcheck_refresh.setVisibility(View.GONE);
			image_yearcheck_refresh.setVisibility(View.GONE);
		}
		
		edit_car_number.addTextChangedListener(mTextWatcher);
		edit_car_engine.addTextChangedListener(mTextWatcher2);
		edit_car_frame.addTextChangedListener(mTextWatcher3);
		
		if(ispush && custom_carinfo_id > 0) {
			// Passes true so a progress dialog covers the fetch; the response goes through
			// setUiData and refreshUIData again.
			getCarInfo(custom_carinfo_id, true);
		}
	}

	@Override
	protected void setListener() {
		text_city_short.setOnClickListener(this);
		image_into.setOnClickListener(this);
		text_check_date.setOnClickListener(this);
		text_daiban.setOnClickListener(this);
		layout_car_model.setOnClickListener(this);
		text_set_self_deal.setOnClickListener(this);
		image_into2.setOnClickListener(this);
		text_weizahng.setOnClickListener(this);
		text_weizhang_query.setOnClickListener(this);
		text_yearcheck_refresh.setOnClickListener(this);
		image_yearcheck_refresh.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Unsaved edits get the same save-or-discard dialog as the title bar back button.
		if(hasChange) {
			showUpdateDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Marks the form as modified and switches the title bar to show the right-hand save button,
	 * which onClick handles as titlebar_right.
	 */
	private void setTitleView() {
		hasChange = true;
		setTitleBarView(true, "车辆信息", "保存", null);
	}
	
	private void refreshUIData() {
		// The length check repeats what isEmpty already guarantees; only the first character goes
		// to the province view.
		if(!TextUtils.isEmpty(car_prefix) && car_prefix.length() > 0) {
			text_city_short.setText(car_prefix.subSequence(0, 1));
		}
		// Rebuilds the editable plate from the prefix's second character plus the number, e.g.
		// "京A" and "12345" give "A12345". The trimmed text becomes the baseline that
		// carNumberChange compares with.
		if(!TextUtils.isEmpty(car_prefix) && car_prefix.length() > 1 && !TextUtils.isEmpty(car_number)) {
			edit_car_number.setText(car_prefix.subSequence(1, 2) + car_number);
			old_car_num = edit_car_number.getText().toString().trim();
		}
		if(!TextUtils.isEmpty(fadongji)) {
			edit_car_engine.setText(fadongji);
			old_fdj = fadongji;
		}
		if(!TextUtils.isEmpty(chejiahao)) {
			edit_car_frame.setText(chejiahao);
			old_cjh = chejiahao;
		}
		if(!TextUtils.isEmpty(year_check_date)) {
			text_check_date.setText(year_check_date);
			text_check_date.setTextColor(getResources().getColor(R.color.black));
		}
		if(!TextUtils.isEmpty(car_name)) {
			text_car_model.setText(car_name);
			old_car_name = car_name;
		}
		// Status 2 alone adds the expired label, while 1 or 2 both show the annual-check button;
		// other values change neither view.
		if(yearCheckStatus == 2) {
			text_check_date_des.setText("（已过期）");
		}
		if(yearCheckStatus == 1 || yearCheckStatus == 2) {
			text_daiban.setVisibility(View.VISIBLE);
		}
		
		showWeiZhangInfo();
	}
	
	/**
	 * 根据违章数显示控件
	 */
	private void showWeiZhangInfo() {
		// Hides every violation view first, so each call starts from a blank state whatever the
		// counts were before.
		text_weizhang_query.setVisibility(View.GONE);
		text_weizahng.setVisibility(View.GONE);
		text_set_self_deal.setVisibility(View.GONE);
		text_weizhang_untreated.setVisibility(View.GONE);
		text_weizhang_has_deal.setVisibility(View.GONE);
		text_weizhang_txt.setVisibility(View.GONE);
		text_weizhang_txt1.setVisibility(View.GONE);
		text_weizhang_txt2.setVisibility(View.GONE);
		
		// Without a saved record the whole violation area stays hidden.
		if(custom_carinfo_id > 0) {
			if(violationTotalCounts <= 0) {
				// The query link appears only when prefix, number, frame and engine are all
				// present; otherwise the text asks for complete car details.
				if(!TextUtils.isEmpty(car_prefix) && !TextUtils.isEmpty(car_number) && !TextUtils.isEmpty(chejiahao) && !TextUtils.isEmpty(fadongji)) {
					text_weizhang_query.setVisibility(View.VISIBLE);
					text_weizhang_txt.setVisibility(View.VISIBLE);
					text_weizahng.setVisibility(View.GONE);
					text_set_self_deal.setVisibility(View.GONE);
					text_weizhang_txt.setText("暂无未处理违章");
				} else {
					text_weizhang_txt.setVisibility(View.VISIBLE);
					text_weizhang_txt.setText("车辆信息未输入完整");
				}
			} else {
				text_weizhang_query.setVisibility(View.GONE);
				text_weizahng.setVisibility(View.VISIBLE);
				text_weizhang_untreated.setVisibility(View.VISIBLE);
				text_weizhang_txt.setVisibility(View.VISIBLE);
				text_weizhang_txt.setText("条违章未处理");
				if(violationSelfCounts <= 0) {
					text_weizhang_has_deal.setVisibility(View.GONE);
					text_weizhang_txt1.setVisibility(View.GONE);
					text_weizhang_txt2.setVisibility(View.GONE);
				} else {
					text_weizhang_has_deal.setVisibility(View.VISIBLE);
					text_weizhang_txt1.setVisibility(View.VISIBLE);
					text_weizhang_txt2.setVisibility(View.VISIBLE);
				}
				// For total 3 and self 1, both numbers show and the mark-as-handled link appears
				// because 3 > 1. For total 3 and self 3 the link stays hidden.
				text_weizhang_untreated.setText(""+violationTotalCounts);
				text_weizhang_has_deal.setText(""+violationSelfCounts);
				if(violationTotalCounts > violationSelfCounts) {
					text_set_self_deal.setVisibility(View.VISIBLE);
				} else {
					text_set_self_deal.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;	
		switch (v.getId()) {		
		// Matches onBackPressed: with unsaved changes ask first, otherwise let the base class
		// handle back.
		case R.id.titlebar_back:
			if(hasChange) {
				showUpdateDialog();
			} else {
				super.onClick(v);
			}
			break;
		case R.id.titlebar_right:
			// A null bean means validation failed and a toast has already been shown, so nothing
			// else happens.
			CustomCarinfoBean carinfo = setCarInfoData();
			if(carinfo != null) {
				// With a customer id the bean is POSTed and the screen closes in the success
				// callback. Without one the data goes straight back to the caller.
				if(!TextUtils.isEmpty(single_id)) {
					bindCarInfo(carinfo);
				} else {
					setResult(RESULT_OK, getDataRetrun());
					finish();
				}
			}
			break;
		case R.id.layout_car_model:
			intent = new Intent(this, QiuGouModelListActivity.class);
			startActivityForResult(intent, MODEL);
			break;
		case R.id.text_city_short:
			intent = new Intent(this, CityListActivity.class);
			// Passed to the city picker as "no"; the picker's handling of it is not visible here.
			intent.putExtra("showquanguo", "no");
			startActivityForResult(intent, CITYRESULT);
			break;
		case R.id.image_into:
		case R.id.text_check_date:
			showCheckDate();
			break;
		case R.id.image_yearcheck_refresh:
		case R.id.text_yearcheck_refresh:
			if(custom_carinfo_id > 0) {
				refreshYearCheckDate(custom_carinfo_id);
			}
			break;
		case R.id.text_daiban:	
			intent = new Intent(this, BanLiYearCheckActivity.class);
			// The plate extras are added only when both parts are known, so the next screen may
			// get neither.
			if(!TextUtils.isEmpty(car_prefix) && !TextUtils.isEmpty(car_number)) {
				intent.putExtra("car_prefix", car_prefix);
				intent.putExtra("car_number", car_number);
			}
			intent.putExtra("single_id", single_id);
			intent.putExtra("customer_tel", customer_tel);
			intent.putExtra("customer_name", customer_name);
			intent.putExtra("custom_carinfo_id", custom_carinfo_id);
			startActivity(intent);
			break;
		case R.id.text_set_self_deal:
		case R.id.image_into2:
			setViolationMark(custom_carinfo_id);
			break;
		case R.id.text_weizahng:
		case R.id.text_weizhang_query:
			// Stays -1 when single_id is empty or not a whole number, since the parse error is
			// swallowed.
			int customerID = -1;
			try {
				if(!TextUtils.isEmpty(single_id)) {
					customerID = Integer.parseInt(single_id);
				}
			} catch(Exception e) {}
			intent = new Intent(this, WeiZhangListActivity.class);
			intent.putExtra("car_prefix", car_prefix);
			intent.putExtra("car_number", car_number);
			intent.putExtra("fadongji", fadongji);
			intent.putExtra("chejiahao", chejiahao);
			intent.putExtra("customerID", customerID);
			intent.putExtra("custom_tel", customer_tel);
			intent.putExtra("custom_name", customer_name);
			intent.putExtra("custom_carinfo_id", custom_carinfo_id);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; any returned Intent is processed.
		if (requestCode == CITYRESULT) {
			if (data != null) {
				String city = data.getStringExtra("city");
				data.getStringExtra("cityId");
				String provinceId = data.getStringExtra("provinceId");
				try {
					// These three regions are rejected with a toast before the province lookup.
					if(city.equals("台湾") || city.equals("香港") || city.equals("澳门")) {
						showBaseToast("暂不支持该地区查询!");
					} else {
						// provinceId is treated as 1-based, so "1" selects provinceShort[0].
						// Values above the array length are skipped. A null city or non-numeric id
						// throws and is caught below, leaving the view as it was.
						int proId = Integer.parseInt(provinceId);
						if(proId <= ProvinceForShort.provinceShort.length) {
							String pShort = ProvinceForShort.provinceShort[proId - 1];
							
							String old_short = text_city_short.getText().toString();
							text_city_short.setText(pShort);
							text_city_short.setVisibility(View.VISIBLE);
							
							// Counts as a change only when a previous short existed and differs
							// from the new one.
							if(!TextUtils.isEmpty(old_short) && !TextUtils.isEmpty(pShort) && !old_short.equals(pShort)) {
								setTitleView();
							}
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == MODEL) {
			if (data != null) {
				String brands_name = data.getStringExtra("brandsName");
				brand_id = data.getStringExtra("brandsId");
				String series_name = data.getStringExtra("seriesName");
				data.getStringExtra("seriesId");
				data.getStringExtra("seriesIdOld");
				// The displayed model is "brand series" joined by one space, and that string is
				// compared with the baseline car name.
				String showcar = brands_name + " " + series_name;
				text_car_model.setTextColor(getResources().getColor(R.color.heise));
				text_car_model.setText(showcar);
				
				if(!showcar.equals(old_car_name)) {
					setTitleView();
				}
			}
		}
	}
	
	private void showCheckDate() {
		View timepickerview1 = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		FontsManager.changeFonts((ViewGroup) timepickerview1, this);
		ScreenInfo screenInfo1 = new ScreenInfo(CarInfoActivity.this);
		wheelMain = new WheelMain(timepickerview1);
		wheelMain.screenheight = screenInfo1.getHeight();
		Calendar calendar = Calendar.getInstance();
		DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar.MONTH is zero-based, hence the +1. The string is not zero-padded, and it is
		// parsed back only to seed calendar1, which already holds the current time if parsing
		// fails.
		String time = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
		
		Calendar calendar1 = Calendar.getInstance();
		if (JudgeDate.isDate(time, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateformat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// month stays zero-based here, as initDateTimePicker receives it straight from Calendar.
		int year = calendar1.get(Calendar.YEAR);
		int month = calendar1.get(Calendar.MONTH);
		int day = calendar1.get(Calendar.DAY_OF_MONTH);
		wheelMain.setShowYear(true);
		wheelMain.setShowDay(true);
		wheelMain.initDateTimePicker(year, month, day);
		final MyAlertDialog dialog = new MyAlertDialog(CarInfoActivity.this).builder().setTitle("请选择年审日期")
				.setView(timepickerview1)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turns the picker's year/month/day text into dash-separated form by replacing the
				// year and month characters with dashes and dropping the day character.
				String date_str = wheelMain.getAddCarTime().replace("年", "-")
						.replace("月", "-").replace("日", "");
				text_check_date.setText(date_str);
				image_into.setVisibility(View.GONE);
				dialog.setDismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Returns null after a toast when validation fails. On success it also overwrites the
	 * car_prefix, car_number and car_name fields that getDataRetrun later reads.
	 */
	private CustomCarinfoBean setCarInfoData() {
		CustomCarinfoBean carinfo = null;
		String number = edit_car_number.getText().toString().trim();
		// A plate must have at least 6 characters; engine and frame numbers may be empty, but when
		// given they need at least 6.
		if(TextUtils.isEmpty(number) || number.length() < 6) {
			showBaseToast("请输入正确的车牌号!");
		} else {
			// These locals shadow the fadongji and chejiahao fields, so the fields keep their old
			// values after a save.
			String fadongji = edit_car_engine.getText().toString().trim();
			String chejiahao = edit_car_frame.getText().toString().trim();
			if(!TextUtils.isEmpty(fadongji) && fadongji.length() < 6) {
				showBaseToast("请输入后6位发动机号!");
			} else {
				if(!TextUtils.isEmpty(chejiahao) && chejiahao.length() < 6) {
					showBaseToast("请输入后6位车架号!");
				} else {
					carinfo = new CustomCarinfoBean();
					car_name = text_car_model.getText().toString().trim();
					if(!TextUtils.isEmpty(chejiahao)) {
						chejiahao = chejiahao.toUpperCase();
					}
					if(!TextUtils.isEmpty(fadongji)) {
						fadongji = fadongji.toUpperCase();
					}
					// Splits the typed plate into the prefix and number fields. With province "京"
					// and input "a12345" it gives car_prefix "京A" and car_number "12345".
					if(!TextUtils.isEmpty(number) && number.length() > 1) {
						number = number.toUpperCase();
						
						car_prefix = text_city_short.getText().toString() + number.substring(0, 1);
						car_number = number.substring(1);
					}
					carinfo.car_prefix = car_prefix;
					carinfo.car_number = car_number;
					carinfo.chejiahao = chejiahao;
					carinfo.fadongji = fadongji;
					carinfo.single_id = single_id;
					// The placeholder text is not sent as a model name.
					if(!TextUtils.isEmpty(car_name) && !car_name.equals("请选择")) {
						carinfo.car_name = car_name;
					}
					if(!TextUtils.isEmpty(brand_id)) {
						carinfo.brand_id = brand_id;
					}
					// A positive id makes the request update that record; otherwise no id is set
					// on the bean.
					if(custom_carinfo_id > 0) {
						carinfo.id = custom_carinfo_id;
					}
				}
			}
		}
		return carinfo;
	}
	
	private void refreshCarinfo(int carinfoId) {
		// The response body is ignored; success only lowers the shared red-mark counter once for
		// each flag that is 1, and failure is silent.
		APIRequest.get(APIURL.getFreshCarInfo(carinfoId), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				if(hasNewYearCheck == 1) {
					AppServerConstant.getInstance().custom_red_counts = AppServerConstant.getInstance().custom_red_counts - 1;
				}
				if(violation_red_mark == 1) {
					AppServerConstant.getInstance().custom_red_counts = AppServerConstant.getInstance().custom_red_counts - 1;
				}
			}
			
			@Override
			public void onGetDataFailed(String msg, int failCode) {
				
			}
		});
	}
	
	/**
	 * The dialog is dismissed in both callbacks even when showDialog was false.
	 */
	private void getCarInfo(int custom_carinfo_id, final boolean showDialog) {
		if(showDialog) {
			UIUtils.showDialog(this, null, true);
		}
		APIRequest.get(APIURL.getCarinfoDetail(custom_carinfo_id), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				if(result != null) {
					CustomCarinfoBean carinfo = result.getObj(CustomCarinfoBean.class);
					if(carinfo != null) {
						setUiData(carinfo);
					}
				}
			}
			
			@Override
			public void onGetDataFailed(String msg, int failCode) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}
	
	private void refreshYearCheckDate(int custom_carinfo_id) {
		UIUtils.showDialog(this, null, true);
		APIRequest.get(APIURL.getRefreshYearCheckDate(custom_carinfo_id), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				showBaseToast("刷新成功");
			}
			
			@Override
			public void onGetDataFailed(String msg, int failCode) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}
	
	private void setViolationMark(int custom_carinfo_id) {
		UIUtils.showDialog(this, null, true);
		APIRequest.get(APIURL.getViolationMark(custom_carinfo_id), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				showBaseToast("设置成功");
				// Setting the handled count equal to the total makes showWeiZhangInfo hide the
				// mark-as-handled link, since total > self no longer holds.
				violationSelfCounts = violationTotalCounts;
				showWeiZhangInfo();
			}
			
			@Override
			public void onGetDataFailed(String msg, int failCode) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}
	
	/**
	 * 绑定车辆
	 */
	private void bindCarInfo(CustomCarinfoBean carinfo) {
		UIUtils.showDialog(this, null, true);
		// The whole bean is serialized to JSON as the POST body.
		String data = JSONUtils.toJson(carinfo);
		
		APIRequest.post(data, APIURL.URL_POST_BIND_CARINFO, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UIUtils.dismissDialog();
				showBaseToast("车辆信息保存成功!");
				// The caller gets the same result Intent as the unsaved path, built from the
				// fields setCarInfoData just set.
				setResult(RESULT_OK, getDataRetrun());
				finish();
			}
			
			@Override
			public void onGetDataFailed(String msg, int failCode) {
				UIUtils.dismissDialog();
				showBaseToast(msg);
			}
		});
	}
	
	private void setUiData(CustomCarinfoBean carinfo) {
		// Replaces the current values with the server's record. It sets the baselines before
		// refreshUIData calls setText, so the watchers already attached see matching text and do
		// not flag a change.
		single_id = carinfo.single_id;
		car_prefix = carinfo.car_prefix;
		car_number = carinfo.car_number;
		chejiahao = carinfo.chejiahao;
		fadongji = carinfo.fadongji;
		custom_carinfo_id = carinfo.id;
		yearCheckStatus = carinfo.yearCheckStatus;
		year_check_date = carinfo.year_check_date;
		car_name = carinfo.car_name;
		brand_id = carinfo.brand_id;
		customer_name = carinfo.customerName;
		customer_tel = carinfo.customerTel;
		// The plate baseline is updated only for a prefix of exactly two characters; otherwise the
		// earlier baseline stays.
		if(!TextUtils.isEmpty(car_prefix) && car_prefix.length() == 2 && !TextUtils.isEmpty(car_number)) {
			old_car_num = car_prefix.subSequence(1, 2) + car_number;
		}
		// Null becomes "" so the equals calls in the watchers never run on null.
		old_fdj = fadongji == null ? "" : fadongji;
		old_cjh = chejiahao == null ? "" : chejiahao;
		violationTotalCounts = carinfo.violationTotalCounts;
		violationSelfCounts = carinfo.violationSelfCounts;
		
		refreshUIData();
	}
	
	private Intent getDataRetrun() {
		// Engine and frame are read again from the views, trimmed but not uppercased. Prefix,
		// number and name come from the fields, so setCarInfoData must run first, as both callers
		// do.
		String fadongji = edit_car_engine.getText().toString().trim();
		String chejiahao = edit_car_frame.getText().toString().trim();
		Intent data = new Intent();
		data.putExtra("car_prefix", car_prefix);
		data.putExtra("car_number", car_number);
		data.putExtra("fadongji", fadongji);
		data.putExtra("chejiahao", chejiahao);
		data.putExtra("car_name", car_name);
		data.putExtra("brand_id", brand_id);
		return data;
	}
	
	private void showUpdateDialog() {
		if(myDialog == null) {
			myDialog = new MyDialog(this);
		}
		myDialog.show();
		myDialog.setMessage("车辆信息有修改，需要保存吗？");
		myDialog.setButtonName("取消", "确定");
		myDialog.showTwoBtn();
		// This listener closes the screen without saving; the other runs the same save path as the
		// title bar button.
		myDialog.onEdit(new MyDialog.DialogEditListener() {
			@Override
			public void onEitdClick(View v) {
				myDialog.dismiss();
				finish();
			}
		});
		myDialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				myDialog.dismiss();
				// When validation fails the dialog is already dismissed and the screen stays open
				// showing the toast.
				CustomCarinfoBean carinfo = setCarInfoData();
				if(carinfo != null) {
					if(!TextUtils.isEmpty(single_id)) {
						bindCarInfo(carinfo);
					} else {
						setResult(RESULT_OK, getDataRetrun());
						finish();
					}
				}
			}
		});
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString();
			// Empty text is skipped, so clearing a field on its own never marks a change.
			if (!TextUtils.isEmpty(str)) {
				carNumberChange(str);
			}
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	private void carNumberChange(String str) {
		// Compares the whole typed plate, including its leading letter, with the baseline from
		// refreshUIData or setUiData.
		if(!old_car_num.equals(str)) {
			setTitleView();
		}
	}
	
	private TextWatcher mTextWatcher2 = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString();
			if (!TextUtils.isEmpty(str)) {
				fadongjiChange(str);
			} 
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	private void fadongjiChange(String str) {
		// old_fdj is "" until a value is loaded, so any non-empty engine number counts as a
		// change.
		if(!old_fdj.equals(str)) {
			setTitleView();
		}
	}
	
	private TextWatcher mTextWatcher3 = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString();
			if (!TextUtils.isEmpty(str)) {
				chejiahaoChange(str);
			} 
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	private void chejiahaoChange(String str) {
		// Works like the engine number check, using the frame number baseline.
		if(!old_cjh.equals(str)) {
			setTitleView();
		}
	}
	
}
