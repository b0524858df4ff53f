/*
 * An Android screen for creating a new customer, or editing an existing one when launched with the
 * extra "edit" equal to "edit". Intent extras either prefill the form for editing or import a name
 * and phone number from the contacts list. Tapping a row opens a sub-screen with
 * startActivityForResult, and onActivityResult writes the returned value back into the matching
 * label or car fields. A new avatar goes camera or gallery → system crop → cache JPEG → upload,
 * and the returned link is kept in head_url. Saving validates name and phone, then posts a
 * CustomerInfoEntity as JSON to the add or edit endpoint, with a flag blocking repeat taps while a
 * request is in flight.
 */
package com.seltanix.activity.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.common.bean.CustomCarinfoBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CustomerInfoEntity;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.json.JSONUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.JudgeDate;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.seltanix.view.widget.wheelview.WheelMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 添加客户
 */
public class AddCustomerActivity extends BaseActivity {

	/**
	 * Request codes for the avatar flow: gallery pick, crop result and camera capture.
	 * onActivityResult also uses the literal codes 1, 2 and 7 for the need, level and car screens,
	 * so these values must stay distinct from those.
	 */
	private static final int PHOTOZOOM = 301;
	private static final int PHOTORESOULT = 30;
	private static final int PHOTOTAKE = 302;
	/**
	 * MIME wildcard so the gallery picker offers any image type.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Progress dialog used only for the avatar upload. It is shown after a crop and dismissed in
	 * every loadPicture callback.
	 */
	private ProgressDialog pd;
	/**
	 * Set only by a successful avatar upload, and copied to custom_image_url on save when
	 * non-empty. editCustom shows an incoming link through a local variable of the same name, so
	 * it does not set this field.
	 */
	private String head_url;

	private RelativeLayout layout_xuqiu; // 需求
	private RelativeLayout layout_lever; // 意向级别
	private EditText edit_customer_name; // 客户姓名
	private EditText edit_customer_tel; // 联系电话
	private RelativeLayout layout_contacts; // 号码簿
	private CircleImageView cus_touxiang; // 头像
	private EditText edit_customer_weixin; // 微信号
	
	private WheelMain wheelMain;
	private LinearLayout rootLayout;
	private RelativeLayout layout_birthday;
	private RelativeLayout layout_car_msg;

	private RadioButton sex_man;
	private RadioButton sex_women;

	private TextView show_name_xuqiu;
	private TextView show_name_chepai; // 车牌显示
	private TextView show_name_birthday;
	private TextView show_name_lever;

	/**
	 * Only the exact string "edit" switches to edit mode. In the car-result branch, only a null
	 * value builds customCarinfos.
	 */
	private String edit;
	/**
	 * Copied into custom_id on save when non-null, and passed to the car screen in edit mode.
	 */
	private String customid;
	/**
	 * The car fields below keep what the car screen last returned, or the edit-mode extras. Each
	 * non-empty value is sent back to the car screen so it can prefill.
	 */
	private String car_prefix;
	private String car_number; // 车牌
	private String chejiahao; // 车架号
	private String fadongji; // 发动机号
	private String car_name; // 车型名称
	private String brand_id; // 车型
	private String year_check_date; // 车年检
	private int yearCheckStatus;	// 是否能申请车年检
	/**
	 * Read with a default of -1 in edit mode, and forwarded only when positive, so 0 and -1 are
	 * never sent.
	 */
	private int custom_carinfo_id; // 新增车的id


	private Integer type;
	private EditText edit_custom_desc;  // 客户描述
	
	/**
	 * Filled only in add mode from the car-screen result, and always holds a single entry. It is
	 * attached to the saved entity only when non-empty.
	 */
	private List<CustomCarinfoBean> customCarinfos; 
	
	/**
	 * Set to true just before the add or edit post and cleared in both callbacks. A save tap
	 * during a pending request then shows a toast instead of sending a duplicate.
	 */
	private boolean isAdding;
	private boolean isEditing;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_add_customer);
		setTitleBarView(true, "添加客户", "保存", null);
	}

	@Override
	protected void findViewById() {
		layout_car_msg = (RelativeLayout) findViewById(R.id.layout_car_msg);
		show_name_chepai = (TextView) findViewById(R.id.show_name_chepai);
		edit_customer_name = (EditText) findViewById(R.id.edit_customer_name); // 客户姓名
		edit_customer_tel = (EditText) findViewById(R.id.edit_customer_tel); // 联系电话

		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		FontsManager.changeFonts(rootLayout, this);
		layout_xuqiu = (RelativeLayout) findViewById(R.id.layout_xuqiu);
		layout_lever = (RelativeLayout) findViewById(R.id.layout_lever);
		show_name_xuqiu = (TextView) findViewById(R.id.show_name_xuqiu); // 需求
		show_name_lever = (TextView) findViewById(R.id.show_name_lever); // 意向级别

		sex_man = (RadioButton) findViewById(R.id.sex_man);
		sex_women = (RadioButton) findViewById(R.id.sex_women);

		show_name_birthday = (TextView) findViewById(R.id.show_name_birthday);
		layout_birthday = (RelativeLayout) findViewById(R.id.layout_birthday);
		layout_contacts = (RelativeLayout) findViewById(R.id.layout_contacts);
		
		edit_customer_weixin = (EditText) findViewById(R.id.edit_customer_weixin);
		edit_custom_desc = (EditText) findViewById(R.id.edit_custom_desc);

		cus_touxiang = (CircleImageView) findViewById(R.id.cus_touxiang);

	}

	@Override
	protected void processLogic() {
		// Created before any result can arrive, because the crop branch of onActivityResult shows
		// it.
		pd = new ProgressDialog(this);
		edit = getIntent().getStringExtra("edit");
		customid = getIntent().getStringExtra("customid");
		type = getIntent().getIntExtra("type", 2);

		// Edit mode prefills every field from the extras. Otherwise only the contact-import name
		// and phone are applied.
		if (edit != null && edit.equals("edit")) {
			editCustom(getIntent());
		}else{
			setDataFromCall(getIntent()); // 【号码簿一键导入】
		}
	}
	
	/**
	 * Repeats processLogic for an intent delivered to the running instance. Fields are overwritten
	 * only by non-empty extras, so values already typed survive an intent that lacks them. In edit
	 * mode the car extras are still read from getIntent(), which stays the launching intent
	 * because setIntent is not called here.
	 */
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		edit = intent.getStringExtra("edit");
		customid = intent.getStringExtra("customid");
		type = intent.getIntExtra("type", 2);

		if (edit != null && edit.equals("edit")) {
			editCustom(intent);
		}else{
			setDataFromCall(intent); // 【号码簿一键导入】
		}
	}

	@Override
	protected void setListener() {
		layout_xuqiu.setOnClickListener(this);
		layout_lever.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		layout_contacts.setOnClickListener(this);
		cus_touxiang.setOnClickListener(this);
		layout_car_msg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_contacts:
			Intent intentCall = new Intent(mContext, PhoneMsgActivity.class);
			startActivity(intentCall);
			break;
		case R.id.cus_touxiang:
			showPicPopupWindow();
			break;
		case R.id.layout_xuqiu: // 点击需求
			// Passes the label's current text so the need screen can preselect it. The answer
			// comes back under request code 1.
			Intent intent = new Intent(this, CusXuqiuActivity.class);
			String xqiu = show_name_xuqiu.getText().toString();
			if (!TextUtils.isEmpty(xqiu)) {
				intent.putExtra("xuqiu", xqiu);
			}
			startActivityForResult(intent, 1);
			break;
		case R.id.layout_car_msg: // 车辆信息
			// Only non-empty car values are forwarded. The car screen answers under request code
			// 7.
			Intent intentcar = new Intent(this, CarInfoActivity.class);
			if (!TextUtils.isEmpty(car_prefix)) {
				intentcar.putExtra("car_prefix", car_prefix);
			}
			if (!TextUtils.isEmpty(car_number)) {
				intentcar.putExtra("car_number", car_number);
			}
			if (!TextUtils.isEmpty(chejiahao)) {
				intentcar.putExtra("chejiahao", chejiahao);
			}
			if (!TextUtils.isEmpty(fadongji)) {
				intentcar.putExtra("fadongji", fadongji);
			}
			if (!TextUtils.isEmpty(car_name)) {
				intentcar.putExtra("car_name", car_name);
			}
			if (!TextUtils.isEmpty(brand_id)) {
				intentcar.putExtra("brand_id", brand_id);
			}
			if (custom_carinfo_id > 0) {
				intentcar.putExtra("custom_carinfo_id", custom_carinfo_id);
			}
			
			// Date and status travel together, so the status is forwarded only when a check date
			// exists.
			if(!TextUtils.isEmpty(year_check_date)){
				intentcar.putExtra("year_check_date", year_check_date);
				intentcar.putExtra("yearCheckStatus", yearCheckStatus);
			}
			
			if (edit != null && edit.equals("edit")) {
				intentcar.putExtra("customid", customid);
			} 
			startActivityForResult(intentcar, 7);
			break;
		case R.id.layout_lever: // 点击意向级别
			Intent in = new Intent(this, CusLeverActivity.class);
			String lev = show_name_lever.getText().toString();
			if (!TextUtils.isEmpty(lev)) {
				in.putExtra("lever", lev);
			}
			startActivityForResult(in, 2);
			break;
		case R.id.layout_birthday: // 设置生日
			showBirthday();
			break;
		case R.id.titlebar_right: // 点击保存按钮
			// Name and phone are trimmed. If either is blank, a toast is shown and the case breaks
			// without building or sending anything.
			String name = edit_customer_name.getText().toString().trim();
			String tel = edit_customer_tel.getText().toString().trim();

			if (TextUtils.isEmpty(name)) {
				showToast("请输入客户姓名");
				break;
			}

			if (TextUtils.isEmpty(tel)) {
				showToast("请输入电话号码");
				break;
			}

			// Only non-empty inputs are copied, so every other entity field keeps its default.
			CustomerInfoEntity customerInfo = new CustomerInfoEntity();
			
			if(customCarinfos != null && customCarinfos.size() > 0){
				customerInfo.customCarinfos = customCarinfos;
			}
			
			customerInfo.customer_name = name.trim();
			customerInfo.customer_tel = tel;
			
			// Man maps to 1 and woman to 0. If neither button is checked, custom_sex keeps its
			// default.
			if(sex_man.isChecked()){
				customerInfo.custom_sex = 1;
			}
			
			if(sex_women.isChecked()){
				customerInfo.custom_sex = 0;
			}
			
			String birthday = show_name_birthday.getText().toString();
			// The literal placeholder text counts as no birthday and is not sent.
			if (!TextUtils.isEmpty(birthday) && !birthday.equals("请选择")) {
				customerInfo.custom_birthday = birthday;
			}
			
			String customer_weixin = edit_customer_weixin.getText().toString();
			if (!TextUtils.isEmpty(customer_weixin)) {
				customerInfo.custom_weixin = customer_weixin;
			}
			if (!TextUtils.isEmpty(head_url)) {
				customerInfo.custom_image_url = head_url;
			}
			
			String desc = edit_custom_desc.getText().toString();
			if(!TextUtils.isEmpty(desc)){
				customerInfo.custom_desc = desc;
			}
			
			String lever = show_name_lever.getText().toString();
			if (!TextUtils.isEmpty(lever)) {
				customerInfo.lever = lever;
			}
			
			String xuqiu = show_name_xuqiu.getText().toString();
			if (!TextUtils.isEmpty(xuqiu)) {
				// The label is split on commas into a list. For example "A,B" becomes ["A","B"]
				// and "A,,B" becomes ["A","","B"], while String.split drops trailing empty pieces.
				String[] xq = xuqiu.split(",");
				List<String> xqList = new ArrayList<String>();
				Collections.addAll(xqList, xq);
				customerInfo.xuqiu = xqList;
			}
			if (customid != null) {
				customerInfo.custom_id = customid;
			}
			// The mode picks the endpoint, and each endpoint has its own in-flight flag.
			if (edit != null && edit.equals("edit")) {
				if(!isEditing){
					upLoadDraft(customerInfo);
				}else{
					showToast("正在编辑中...");
				}
			} else {
				if(!isAdding){
					addCustomerInfo(customerInfo); // 添加客户
				}else{
					showToast("正在添加中...");
				}
			}

			
			break;
		default:
			break;
		}
	}

	/**
	 * Any exception thrown while showing the toast is printed and swallowed, so showing a message
	 * never crashes the screen.
	 */
	private void showToast(String msg) {
		try {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 添加客户接口
	private void addCustomerInfo(final CustomerInfoEntity customerInfo) {
		// The blocking dialog is shown before the post and dismissed in both callbacks.
		UIUtils.showDialog(this, null, true);
		String data = JSONUtils.toJson(customerInfo);
		isAdding = true;
		APIRequest.post(data, APIURL.URL_POST_ADD_CUSTOMER,
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						isAdding = false;
						UIUtils.dismissDialog();
						// A null result counts as a failure: the screen stays open with the form
						// intact.
						if (result != null) {
							showToast("添加成功");
							// The caller receives result code 0, the value of
							// Activity.RESULT_CANCELED, and then the screen closes.
							setResult(0);
							finish();
						} else {
							showToast("添加失败");
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						isAdding = false;
						UIUtils.dismissDialog();
						showToast(msg);
					}
				});
	}

	// 编辑客户接口
	private void upLoadDraft(final CustomerInfoEntity customerInfo) {
		
		UIUtils.showDialog(this, null, true);
		
		String data = JSONUtils.toJson(customerInfo);

		isEditing = true;
		
		// Unlike add, success here does not check the result for null. Any success callback closes
		// the screen.
		APIRequest.post(data, APIURL.EDITCUSTOMT, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {	
				isEditing = false;
				UIUtils.dismissDialog();
				showToast("编辑成功");
				setResult(0);
				finish();
			}
			
			@Override
			public void onGetDataFailed(String msg, int code) {
				isEditing = false;
				UIUtils.dismissDialog();
				showToast(msg);
			}
		});
	}

	// 从号码簿传过来直接导入
	public void setDataFromCall(Intent intent) {
		// Fields are set only for non-empty extras, so an intent without them leaves the form
		// unchanged.
		String name = intent.getStringExtra("name");
		String tel = intent.getStringExtra("tel");

		if (!TextUtils.isEmpty(name)) {
			edit_customer_name.setText(name);
		}

		if (!TextUtils.isEmpty(tel)) {
			edit_customer_tel.setText(tel);
		}
	}

	/**
	 * 编辑客户信息回显
	 */
	public void editCustom(Intent intent) {
		// titleBarMiddleTV comes from BaseActivity. It replaces the title set in loadViewLayout.
		titleBarMiddleTV.setText("编辑客户");
		String name = intent.getStringExtra("customer_name");
		String tel = intent.getStringExtra("customer_tel");
		String lever = intent.getStringExtra("lever");
		String xuqiu = intent.getStringExtra("xuqiu");
		String head_url = intent.getStringExtra("head_url");
		// The default -1 matches neither branch at the end, so no sex button is checked.
		int sex = intent.getIntExtra("sex", -1);
		String birthday = intent.getStringExtra("birthday");
		String weixin = intent.getStringExtra("weixin");
		String desc = intent.getStringExtra("custom_desc");
		
		car_prefix = getIntent().getStringExtra("car_prefix");
		car_number = getIntent().getStringExtra("car_number");
		chejiahao = getIntent().getStringExtra("chejiahao");
		fadongji = getIntent().getStringExtra("fadongji");
		car_name = getIntent().getStringExtra("car_name");
		brand_id = getIntent().getStringExtra("brand_id");
		year_check_date = getIntent().getStringExtra("year_check_date");
		custom_carinfo_id = getIntent().getIntExtra("custom_carinfo_id", -1);
		// The status is forwarded to the car screen only together with year_check_date.
		yearCheckStatus = getIntent().getIntExtra("yearCheckStatus", 0);

		// The plate label is set only when both parts exist. For example, prefix P and number 123
		// show "P123".
		if (!TextUtils.isEmpty(car_prefix) && !TextUtils.isEmpty(car_number)) {
			show_name_chepai.setText(car_prefix + car_number);
		}

		if (!TextUtils.isEmpty(name)) {
			edit_customer_name.setText(name);
		}

		if (!TextUtils.isEmpty(tel)) {
			edit_customer_tel.setText(tel);
		}

		if (!TextUtils.isEmpty(lever)) {
			show_name_lever.setText(lever);
		}

		if (!TextUtils.isEmpty(xuqiu)) {
			show_name_xuqiu.setText(xuqiu);
		}

		if (!TextUtils.isEmpty(head_url)) {
			// The image is shown from the local link only. head_url stays unset unless a new
			// avatar is uploaded.
			UILAgent.showImage(head_url, cus_touxiang);
		}

		if (!TextUtils.isEmpty(birthday)) {
			show_name_birthday.setText(birthday);
		}
		
		if (!TextUtils.isEmpty(weixin)) {
			edit_customer_weixin.setText(weixin);
		}
		
		if(!TextUtils.isEmpty(desc)){
			edit_custom_desc.setText(desc);
		}
		
		if(sex == 0){
			sex_women.setChecked(true);
		}else if(sex == 1){
			sex_man.setChecked(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is checked only for the camera branch. A null data in cases 1 and 2 throws
		// inside the try and is only logged.
		switch (requestCode) {
		case 1:
			try {
				String xuqiu = data.getStringExtra("xuqiu");
				show_name_xuqiu.setText(xuqiu);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				String lever = data.getStringExtra("lever");
				show_name_lever.setText(lever);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 7:
			if (data == null) {
				return;
			} else {
				car_prefix = data.getStringExtra("car_prefix");
				car_number = data.getStringExtra("car_number");
				chejiahao = data.getStringExtra("chejiahao");
				fadongji = data.getStringExtra("fadongji");
				car_name = data.getStringExtra("car_name");
				brand_id = data.getStringExtra("brand_id");
				
				// The plate label is rebuilt from the two returned parts.
				show_name_chepai.setText(car_prefix + car_number);
				
				// Add mode replaces the list on every return, so only the most recently returned
				// car is saved.
				if (edit == null) {
					customCarinfos = new ArrayList<CustomCarinfoBean>();
					CustomCarinfoBean cusBean = new CustomCarinfoBean();
					
					cusBean.car_number = car_number;
					cusBean.car_prefix = car_prefix;
					cusBean.chejiahao = chejiahao;
					cusBean.fadongji = fadongji;
					
					if(!TextUtils.isEmpty(car_name)){
						cusBean.car_name = car_name;
					}
					
					if(!TextUtils.isEmpty(brand_id)){
						cusBean.brand_id = brand_id;
					}
					
					customCarinfos.add(cusBean);
				}				
			}
			break;

		case PHOTOTAKE:
			if (resultCode == RESULT_OK) {
				// The camera wrote the full image to this path, which selectPicFromCamera passed
				// as EXTRA_OUTPUT. The crop then starts on that file.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/touxiang.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case PHOTOZOOM:
			// With no data intent, for example when nothing was picked, no crop is started.
			if (data == null) {
				return;
			}
			startPhotoZoom(data.getData());
			break;
		case PHOTORESOULT:
			if (data == null) {
				return;
			}
			// The crop returns the bitmap inline under "data" because startPhotoZoom set
			// return-data to true.
			Bundle extras = data.getExtras();
			if (extras != null) {
				extras.getParcelable("data");
				Bitmap photo = (Bitmap) extras.getParcelable("data");
				cus_touxiang.setImageBitmap(photo);

				// 裁剪后的头像先写入缓存文件再上传
				SimpleDateFormat t = new SimpleDateFormat("MMddhhmmss");
				Date dt = new Date();
				// The name uses month, day, 12-hour hour, minute and second, so a new name is made
				// each second within the cache directory.
				String picN = "cy" + t.format(dt) + ".jpg";
				File temp = new File(getCacheDir(), picN);
				// Deleting first gives an empty file. A createNewFile failure is only logged,
				// because FileOutputStream creates the file anyway.
				if (temp.exists()) {
					temp.delete();
				}
				try {
					temp.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				try {
					// A missing bitmap shows a toast and returns before the dialog or the upload.
					if (photo != null) {
						FileOutputStream out = new FileOutputStream(temp);
						try {
							// JPEG at quality 100. The finally block closes the stream even if
							// compress throws.
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
						} finally {
							out.close();
						}
					} else {
						Toast.makeText(getApplicationContext(), "获取相片失败，请重试",
								Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				pd.setMessage("正在上传头像");
				// The back key can cancel the dialog, but touching outside cannot. The upload
				// callbacks dismiss it.
				pd.setCancelable(true);// 设置进度条是否可以按退回键取消
				pd.setCanceledOnTouchOutside(false);
				pd.show();

				String picPath = temp.getAbsolutePath();
				// The upload reads the absolute cache path written above.
				loadPicture(picPath);

			}
			break;
		}
	}

	/**
	 * 设置客户生日dialog
	 */
	private void showBirthday() {

		// A new picker view and WheelMain are built on every call. wheelMain is kept in a field so
		// the confirm listener can read the chosen date.
		View timepickerview1 = LayoutInflater.from(this).inflate(R.layout.timepicker, null);
		FontsManager.changeFonts((ViewGroup) timepickerview1, this);
		ScreenInfo screenInfo1 = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview1);
		wheelMain.screenheight = screenInfo1.getHeight();

		Calendar calendar = Calendar.getInstance();
		DateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so month 3
		// becomes "3". When JudgeDate accepts the string, it is parsed back so calendar1 holds
		// today at midnight; otherwise calendar1 keeps the current time.
		String time1 = calendar.get(Calendar.YEAR) + "-"
				+ (calendar.get(Calendar.MONTH) + 1) + "-"
				+ calendar.get(Calendar.DATE);

		Calendar calendar1 = Calendar.getInstance();

		if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
			try {
				calendar1
						.setTime(dateformat.parse(time1));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		int year1 = calendar1.get(Calendar.YEAR);
		int month1 = calendar1.get(Calendar.MONTH);
		int day1 = calendar1.get(Calendar.DATE);
		// The year wheel is hidden and the day wheel shown. The picker starts at today's date.
		wheelMain.setShowYear(false);
		wheelMain.setShowDay(true);

		wheelMain.initDateTimePicker(year1, month1, day1);

		final MyAlertDialog dialog = new MyAlertDialog(this)
				.builder().setTitle("请选择客户生日").setView(timepickerview1)
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker text becomes the birthday label. Save sends it unless it is still the
				// placeholder.
				show_name_birthday.setText(wheelMain.getAddCarTime());
				dialog.setDismiss();
			}
		});
		dialog.show();
	}

	// 照片上传对话框
	private void showPicPopupWindow() {
		ActionSheet
				.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从相册选择")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// The indexes follow the order given to setOtherButtonTitles: 0 is camera,
						// 1 is gallery.
						if (index == 0) {
							selectPicFromCamera();
						} else if (index == 1) {
							selectPicFromLocal();
						}
					}

					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
						if (actionSheet != null) {
							actionSheet.dismiss();
						}
					}
				}).show();
	}

	// 拍照获取图片
	public void selectPicFromCamera() {
		// The camera opens only when external storage is reported present and mounted. Otherwise a
		// toast is shown.
		if(CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
			Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
			// With EXTRA_OUTPUT, the image is read from the file rather than the result intent.
			// The PHOTOTAKE branch uses the same path.
			intent2.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "touxiang.jpg")));
			startActivityForResult(intent2, PHOTOTAKE);
			
		}else{
			Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 从相册选择照片
	public void selectPicFromLocal() {
		// The pick result comes back under PHOTOZOOM, and its URI goes straight to the crop.
		Intent intent1 = new Intent(Intent.ACTION_PICK, null);
		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent1, PHOTOZOOM);
	}

	// 调用系统裁图
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop for a 1:1 area scaled to 150×150, returned as a bitmap in the
		// result extras. That result is handled under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
		
	}

	// 上传头像
	private void loadPicture(String picPath) {
		APIRequest.postImage(picPath, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				// A null parse shows the server-error string. Otherwise the returned link becomes
				// head_url and the avatar is reloaded from it. The progress dialog is dismissed on
				// every path.
				UploadHeaderResult upload = result
						.getObj(UploadHeaderResult.class);
				if (upload == null) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					UIUtils.showToast(getApplicationContext(), getResources()
							.getString(R.string.toast_serverror));
				} else {
					head_url = upload.image_link;
					UILAgent.showImage(head_url, cus_touxiang);
					showBaseToast("头像上传成功");
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				UIUtils.showToast(getApplicationContext(), msg);
			}
		});
	}

}
