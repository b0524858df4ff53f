/*
 * Shows the signed-in user's profile (avatar, name, intro, city, company, address, email, WeChat
 * id, QR code) and lets each field be edited. Most rows start an editor screen with
 * startActivityForResult, and onActivityResult reads the returned value and compares it with the
 * cached copy. It then fills the shared ms request object with only the changed field and calls
 * modify(). modify() posts ms as JSON, stores the returned user info in AuthManager, and reruns
 * setData() so every row is redrawn. The avatar path runs through an action sheet, the camera or
 * gallery, the system crop screen, a cache file and an image upload, and the uploaded link is then
 * saved through modify().
 */
package com.seltanix.activity.systemset;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.baoyz.actionsheet.ActionSheet.ActionSheetListener;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CityListActivity;
import com.seltanix.activity.communicate.utils.CommonUtils;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.common.bean.MySet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Profile settings screen; it also handles clicks for the avatar, the phone-import row and the
 * map-address row through its own onClick.
 */
public class MySetActivty extends BaseMVPActivity implements OnClickListener {

	public static final String SER_KEY = "com.cjj.mysetactivity";
	static final int GETMSG = 15;
	// 个人资料
	static final int MODIFY_NAME = 0;
	static final int MODIFT_INDIV = 1; // 个人简介
	static final int SETCITY = 5;
	static final int MODIFT_ADDRESS = 20;
	/**
	 * One request code shared by the company, email and WeChat editors; the "type" extra in the
	 * result (ch_type, em_type, wx_type) tells the three apart.
	 */
	static final int MODIFT_CHEHANG = 24; // 车行名称
	protected static final int UPLOADSUCCESS = 3;
	protected static final int SHORTPHOTO = 104;
	protected static final int SAVESUCCESS = 115;
	protected static final int SAVEFAILED = 6; // 保存失败

	/**
	 * Request code for both the address editor and the map screen, so both results land in the
	 * same USED_ADDRESS case.
	 */
	public static final int USED_ADDRESS = 302; // 常用地址
	/**
	 * Request code for the gallery pick; its result URI is passed straight to the crop screen.
	 */
	private static final int PHOTOZOOM = 301;
	private ImageView selfBack;
	private TextView tv;
	// 选择名称
	private String[] setName = new String[] { "名称", "简介", "地区", "我的车行名称", "我的车行地址", "我的名片",
			"手机号码导入" };
	/**
	 * Request body reused across edits; each edit path sets its own field and nulls the others, or
	 * replaces ms with a fresh instance, so that only the edited field is sent.
	 */
	private MySet ms;
	/**
	 * One row view per entry of setName, filled by index in initView() and read by fixed positions
	 * everywhere else.
	 */
	private View[] settingRows;
	/**
	 * name through wx_id cache the values from the stored user info in setData(); the result
	 * handlers compare against them to detect an unchanged edit.
	 */
	private String name;
	private String phone;
	private String city;
	private String chehang;
	private String address;
	private String remarks; // 简介
	private String email;
	private String wx_id;
	private LinearLayout mysetFont;
	private CircleImageView touxiang;
	// 常用地址的新控件添加
	private EditText edt_company;
	private LinearLayout set_show_photo;
	private RelativeLayout update_touxiang;
	private ImageView iv_set_qrcode;

	private TextView tv_set_email;
	private TextView tv_set_wx;
	private TextView tv_set_remark_content;
	private TextView tv_set_address_content;// 常用地址的内容
	private RelativeLayout rll_email;
	private RelativeLayout rll_wx;
	private RelativeLayout rll_remark ;
	private RelativeLayout rll_mylocation_address;

	// 个人性息
	protected static final int CHE_HANG = 303;
	protected static final int CITY = 304;
	/**
	 * Progress dialog shown only during the avatar upload; it is dismissed in the upload callbacks
	 * and again in onDestroy.
	 */
	private ProgressDialog pd;
	/**
	 * These ids must line up one-to-one with setName. settingRows[i] is looked up by index, and later code
	 * relies on the positions: 0 name, 1 intro, 2 city, 3 company, 4 address, 5 QR code, 6 phone
	 * import.
	 */
	private int[] id = { R.id.inc_username, R.id.inc_individual,
			R.id.inc_city, R.id.inc_chehang, R.id.inc_used_address,
			R.id.inc_mycode, R.id.inc_morephone };

	private static final int REQUEST_CODE_LOCAL = 102;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request code for the crop screen started by startPhotoZoom().
	 */
	private static final int PHOTORESOULT = 30;

	private String headPICPath;

	/**
	 * Creates a new empty ms, inflates the layout and sizes settingRows before initView() fills
	 * it.
	 */
	@Override
	protected void loadViewLayout() {
		ms = new MySet();
		setContentView(R.layout.activity_my_set);
		// settingRows holds one view per entry in setName, so setName and id must have the same length.
		settingRows = new View[setName.length];
		initView();
		pd = new ProgressDialog(this);
		// setData() uses settingRows and the views found in initView(), so it has to run after initView().
		setData();
	}

	/**
	 * Finds the views, labels every row from setName, and wires the rows whose clicks do not
	 * depend on user data; data-dependent listeners are set in setData().
	 */
	public void initView() {
		edt_company = (EditText) findViewById(R.id.edt_company);
		rll_mylocation_address = (RelativeLayout) findViewById(R.id.rll_mylocation_address); //我的位置地址
		
		tv_set_remark_content = (TextView) findViewById(R.id.tv_set_remark_content );
		tv_set_address_content = (TextView) findViewById(R.id.tv_set_address_content);
		rll_email = (RelativeLayout) findViewById(R.id.rll_email);
		rll_wx = (RelativeLayout) findViewById(R.id.rll_wx);
		tv_set_email = (TextView) findViewById(R.id.tv_set_email);
		tv_set_wx = (TextView) findViewById(R.id.tv_set_wx);

		set_show_photo = (LinearLayout) findViewById(R.id.set_show_photo);
		update_touxiang = (RelativeLayout) findViewById(R.id.update_touxiang);
		mysetFont = (LinearLayout) findViewById(R.id.mysetactivity);
		rll_remark =(RelativeLayout) findViewById(R.id.rll_remarks);
		rll_remark.setOnClickListener(this);

		// Each row layout contains a tv_set1 label; the shared tv field is just reused as a
		// scratch reference for each one.
		for (int i = 0; i < setName.length; i++) {
			settingRows[i] = findViewById(id[i]);
			tv = (TextView) settingRows[i].findViewById(R.id.tv_set1);
			tv.setText(setName[i]);
		}
		// settingRows[5] is the "my card" row, which shows the QR code image.
		iv_set_qrcode = (ImageView) settingRows[5].findViewById(R.id.iv_set_qrcode);
		iv_set_qrcode.setVisibility(View.VISIBLE);
		// The QR code image is loaded only when user info is stored; otherwise the image view
		// stays visible but empty.
		if (AuthManager.instance.getUserInfo() != null) {
			UILAgent.showImage(AuthManager.instance.getUserInfo().qrcode,
					iv_set_qrcode);
		}

		// The card row opens the QR code screen without expecting a result.
		settingRows[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySetActivty.this, Qrcode.class);
				startActivity(intent);
			}
		});

		// Handled by the inc_morephone case in onClick().
		settingRows[6].setOnClickListener(this); // 获取导入手机号码

		rll_mylocation_address.setOnClickListener(this);

		selfBack = (ImageView) findViewById(R.id.tv_self_back);
		selfBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Hides the photo panel whenever the activity comes back to the foreground, for example after
	 * the camera or crop screen returns.
	 */
	@Override
	protected void onRestart() {
		set_show_photo.setVisibility(View.GONE);
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Each case handles one request code; cases that reach modify() send ms to the server and
		// refresh the screen on success.
		switch (requestCode) {
		case MODIFY_NAME:
			// Only a non-empty returned name is applied; a missing extra or empty string leaves
			// both the row and the server unchanged.
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("name"))) {
				TextView tvname = (TextView) settingRows[0]
						.findViewById(R.id.tv_setcontent);
				tvname.setText(data.getStringExtra("name"));
				ms.setName(data.getStringExtra("name"));

				// 只提交名称，其他字段置空
				ms.setRemarks(null);
				ms.setCity_id(null);
				ms.setProvince_id(null);
				ms.setHead_pic(null);
				ms.setCompany(null);
				ms.setAddress(null);
				ms.setEmail(null);
				ms.setWx_id(null);

				// The cached name may be the phone number, because setData() falls back to it; in
				// that case the new name is compared with the phone.
				if (!TextUtils.isEmpty(name)) {
					if (name.equals(data.getStringExtra("name"))) {
						Toast.makeText(getApplicationContext(), "您没有做任何修改",
								Toast.LENGTH_SHORT).show();
					} else {
						modify();
					}
				} else {
					if (!TextUtils.isEmpty(data.getStringExtra("name"))) {
						modify();
					}
				}

			}
			break;
		// A non-empty intro is sent whether or not a previous intro was cached; only an identical
		// value is rejected with a toast.
		case MODIFT_INDIV:
			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("indiv"))) {
					if (remarks != null) {
						if (remarks.equals(data.getStringExtra("indiv"))) {
							Toast.makeText(getApplicationContext(), "您没有做任何修改",
									Toast.LENGTH_SHORT).show();
							break;
						}
						ms.setRemarks(data.getStringExtra("indiv"));

						ms.setName(null);
						ms.setCity_id(null);
						ms.setProvince_id(null);
						ms.setHead_pic(null);
						ms.setCompany(null);
						ms.setAddress(null);
						ms.setEmail(null);
						ms.setWx_id(null);
						modify();
					} else {
						if (!TextUtils.isEmpty(data.getStringExtra("indiv"))) {
							ms.setRemarks(data.getStringExtra("indiv"));

							ms.setName(null);
							ms.setCity_id(null);
							ms.setProvince_id(null);
							ms.setHead_pic(null);
							ms.setCompany(null);
							ms.setAddress(null);
							ms.setEmail(null);
							ms.setWx_id(null);
							modify();
						}
					}

				} else {

					TextView view = (TextView) settingRows[1]
							.findViewById(R.id.tv_setcontent);
					// An empty result means the intro was cleared: ms is replaced with a fresh
					// object whose remarks is a single space, so the server gets a blank value
					// instead of an omitted field.
					tv_set_remark_content.setText(data
							.getStringExtra("indiv"));
					ms = new MySet();
					ms.setRemarks(" ");
					modify();

				}

			}
			break;
		// 拍照
		case 2:
			// The photo was written to touxiang.jpg on external storage through EXTRA_OUTPUT in
			// selectPicFromCamera(), and both paths must stay the same.
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/touxiang.jpg");
				// The cropped image comes back under PHOTORESOULT.
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		// Results are applied only when the editor returned RESULT_OK with data.
		case MODIFT_CHEHANG:
			if (data != null) {

				if (RESULT_OK == resultCode) {
					// A non-empty value goes to setChehang, setEmail or setWx according to "type",
					// and each of those does its own no-change check.
					if (!TextUtils.isEmpty(data.getStringExtra("chehang"))) {
						String type = data.getStringExtra("type");
						if (type.equals("ch_type")) { // 车的类型
							setChehang(data);
						} else if (type.equals("em_type")) { // email的类型
							setEmail(data);
						} else if (type.equals("wx_type")) { // 微信的类型
							setWx(data);
						}
					} else {
						// An empty value clears the field: a fresh ms carries a single space in
						// the matching field (company, email or WeChat id), and the row text is
						// set to the empty value.
						ms = new MySet();
						String type = data.getStringExtra("type");
						if (type.equals("ch_type")) {

							TextView tvname = (TextView) settingRows[3]
									.findViewById(R.id.tv_setcontent);
							tvname.setText(data.getStringExtra("chehang"));
							ms.setCompany(" ");
							modify();
						} else if (type.equals("em_type")) { // email的类型
							tv_set_email.setText(data.getStringExtra("chehang"));
							ms.setEmail(" ");
							modify();
						} else if (type.equals("wx_type")) { // 微信的类型
							tv_set_wx.setText(data.getStringExtra("chehang"));
							ms.setWx_id(" ");
							modify();
						}

					}
				}

			}
			break;
		// 得到裁剪好的图片
		case PHOTORESOULT:
			// The crop intent asked for return-data, so the cropped bitmap comes back in the
			// "data" extra rather than as a file.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = data.getExtras().getParcelable("data");// 获取用户选择的要上传的照片
					if (extras != null) {
						bitmap = (Bitmap) extras.getParcelable("data");
						touxiang.setImageBitmap(bitmap);
						// The name is built from month, day, 12-hour hour, minute and second, so
						// two crops in the same second give the same name; the existing file is
						// deleted and recreated before writing.
						SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
						final Date dt = new Date();
						// 获取当前时间进行转换
						String picN = "cy" + sdf.format(dt) + ".jpg";

						// 判断文件是否存在
						File temp = new File(getCacheDir(), picN);
						if (temp.exists()) {
							temp.delete(); // 如果文件存在则删除
						}
						try {
							temp.createNewFile();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						try {
							// 判断图片是否为空
							if (bitmap == null) {
								Toast.makeText(getApplicationContext(),
										"获取相片失败，请重试", Toast.LENGTH_SHORT).show();
								// This break leaves the whole switch, so a null bitmap shows a
								// toast and nothing is uploaded.
								break;
							}
							FileOutputStream out = new FileOutputStream(temp);
							try {
								// The bitmap is written as JPEG at quality 100 into the cache
								// file, and the stream is closed even if compress throws.
								bitmap.compress(CompressFormat.JPEG, 100, out);
							} finally {
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

						// The dialog stays up until loadPicture's success or failure callback
						// dismisses it; the user can also cancel it with back.
						pd.setMessage("正在上传头像");
						pd.setCancelable(true);
						pd.setCanceledOnTouchOutside(false);
						pd.show();

						// 上传图片
						loadPicture(temp.getAbsolutePath());

					}
				}
			}
			break;
		// 从相册中取到url
		case PHOTOZOOM:
			// The gallery's content URI is handed to the crop screen; its result returns under
			// PHOTORESOULT.
			if (data != null) {

				startPhotoZoom(data.getData());
			}
			break;

		// 设置常用地址
		case USED_ADDRESS:
			// Handles results from both Used_AddressActivity and the map screen, and sends the
			// current company text along with the address.
			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("used_address"))) {
					// This local chehang holds the edit box text and shadows the cached field; it
					// is sent as the company only if it has non-space characters.
					String chehang = edt_company.getText().toString();
					
					if (address != null) {
						if (address.equals(data.getStringExtra("used_address"))) {
							Toast.makeText(getApplicationContext(), "您没有做任何修改",
									Toast.LENGTH_SHORT).show();
							break;
						}
						
						if (!TextUtils.isEmpty(chehang)
								&& !TextUtils.isEmpty(chehang.trim())) {
							ms.setCompany(chehang);
						} else {
							ms.setCompany(null);
						}
						ms.setName(null);
						ms.setCity_id(null);
						ms.setProvince_id(null);
						ms.setHead_pic(null);
						ms.setRemarks(null);
						ms.setEmail(null);
						ms.setWx_id(null);
						ms.setAddress(data.getStringExtra("used_address"));
						modify();
					} else {
						if (!TextUtils.isEmpty(data
								.getStringExtra("used_address"))) {
							if (!TextUtils.isEmpty(chehang)
									&& !TextUtils.isEmpty(chehang.trim())) {
								ms.setCompany(chehang);
							} else {
								ms.setCompany(null);
							}
							ms.setName(null);
							ms.setCity_id(null);
							ms.setProvince_id(null);
							ms.setHead_pic(null);
							ms.setRemarks(null);
							ms.setEmail(null);
							ms.setWx_id(null);
							ms.setAddress(data.getStringExtra("used_address"));
							modify();
						}
					}
				} else {
					// An empty address clears the content text and sends a fresh ms whose address
					// is a single space.
					tv_set_address_content.setText(data
							.getStringExtra("used_address"));
					ms = new MySet();
					ms.setAddress(" ");
					modify();
				}
			}
			break;

		// Both the city name and its id must be returned; only city_id is sent, and province_id
		// stays null.
		case CITY:
			if (data != null) {
				String city = data.getStringExtra("city");
				String city_id = data.getStringExtra("cityId");
				if (TextUtils.isEmpty(city) || TextUtils.isEmpty(city_id)) {
					Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT)
							.show();
				} else {
					TextView content = (TextView) settingRows[2]
							.findViewById(R.id.tv_setcontent);
					content.setText(city);

					ms.setCity_id(city_id);
					ms.setCompany(null);
					ms.setName(null);
					ms.setProvince_id(null);
					ms.setHead_pic(null);
					ms.setRemarks(null);
					ms.setAddress(null);
					ms.setEmail(null);
					ms.setWx_id(null);
					modify();
				}

			}
			break;

		default:
			break;

		}

	}

	/**
	 * The editor returns the email in the "chehang" extra, the key shared by all three types; an
	 * unchanged non-empty value is rejected, otherwise only the email is sent.
	 */
	public void setEmail(Intent data) {
		String tvemail = data.getStringExtra("chehang");
		if (!TextUtils.isEmpty(email)) {
			if (email.equals(tvemail)) {
				Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		ms.setCompany(null);
		ms.setName(null);
		ms.setCity_id(null);
		ms.setProvince_id(null);
		ms.setHead_pic(null);
		ms.setRemarks(null);
		ms.setAddress(null);
		ms.setEmail(tvemail);
		ms.setWx_id(null);
		modify();
	}

	/**
	 * Same flow as setEmail but for the WeChat id: the value arrives in "chehang", an unchanged
	 * value is rejected, and only wx_id is sent.
	 */
	public void setWx(Intent data) {
		String tvwx = data.getStringExtra("chehang");
		if (!TextUtils.isEmpty(wx_id)) {
			if (wx_id.equals(tvwx)) {
				Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		ms.setCompany(null);
		ms.setName(null);
		ms.setCity_id(null);
		ms.setProvince_id(null);
		ms.setHead_pic(null);
		ms.setRemarks(null);
		ms.setAddress(null);
		ms.setEmail(null);
		ms.setWx_id(tvwx);
		modify();
	}

	// 设置车行名称
	public void setChehang(Intent data) {
		String tvcheang = data.getStringExtra("chehang");
		if (!TextUtils.isEmpty(chehang)) {
			if (chehang.equals(tvcheang)) {
				Toast.makeText(getApplicationContext(), "您没有做任何修改", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		ms.setCompany(tvcheang);
		ms.setName(null);
		ms.setCity_id(null);
		ms.setProvince_id(null);
		ms.setHead_pic(null);
		ms.setRemarks(null);
		ms.setAddress(null);
		ms.setEmail(null);
		ms.setWx_id(null);
		modify();
	}

	/**
	 * 将图片设置为头像
	 * 
	 * @param picturePath
	 */
	private void setTouxiang(String picturePath) {

		try {
			touxiang.setImageBitmap(BitmapFactory.decodeFile(picturePath));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传头像
	 */
	private void loadPicture(String headPic) {

		APIRequest.postImage(headPic, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				UploadHeaderResult upload = result
						.getObj(UploadHeaderResult.class);
				if (upload == null) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					UIUtils.showToast(getApplicationContext(), getResources()
							.getString(R.string.toast_serverror));
				} else {
					// 保存头像到用户信息中
					ms = new MySet();
					ms.setHead_pic((upload).image_link);
					modify();
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}

			}

			@Override
			public void onGetDataFailed(String message, int code) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				UIUtils.showToast(getApplicationContext(), message);
			}
		});

	}

	public void saveFile(Bitmap bm, String fileName) throws IOException {
		File dirFile = new File(headPICPath);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(headPICPath + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * Fills the cached fields and every row from AuthManager's stored user info, and sets the
	 * data-dependent click listeners. It runs at load and after each successful modify(), so the
	 * listeners are simply replaced each time.
	 */
	public void setData() {

		// The avatar view is looked up only on the first call; later refreshes reuse it.
		if (touxiang == null) {
			touxiang = (CircleImageView) findViewById(R.id.im_systemset_touxiang);
		}

		touxiang.setVisibility(View.VISIBLE);
		touxiang.setOnClickListener(this);

		// Each read calls getUserInfo() directly, so a user must be stored before this method
		// runs.
		name = AuthManager.instance.getUserInfo().name;
		phone = AuthManager.instance.getUserInfo().tel;
		remarks = AuthManager.instance.getUserInfo().remarks;
		chehang = AuthManager.instance.getUserInfo().company;
		address = AuthManager.instance.getUserInfo().address;

		email = AuthManager.instance.getUserInfo().email;
		wx_id = AuthManager.instance.getUserInfo().wx_id;

		// The numeric city_id is turned into a string key for the city name lookup; when no name
		// is found the text falls back to a "not set" label.
		city = DbDataUtil
				.getCityName(""
						+ AuthManager.instance.getUserInfo().city_id);
		if (TextUtils.isEmpty(city))
			city = "未设置";

		UILAgent.showImage(AuthManager.instance.getUserInfo().head_pic,
				touxiang);

		TextView tvname = (TextView) settingRows[0].findViewById(R.id.tv_setcontent);
		// With no name stored, the phone number is both shown and cached, and it is also what
		// ModifyNameActivity receives as the current name.
		if (TextUtils.isEmpty(name)) {
			name = phone;
		}
		tvname.setText(name);

		update_touxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPicPopupWindow();
			}
		});

		// Passes the cached name to the editor; its result is handled in the MODIFY_NAME case.
		settingRows[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, ModifyNameActivity.class);
				// 传入当前名称
				intent.putExtra("name", name);
				startActivityForResult(intent, MODIFY_NAME);

			}
		});

		// The city list's result comes back under CITY with "city" and "cityId" extras.
		settingRows[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MySetActivty.this, CityListActivity.class);
				startActivityForResult(intent, CITY);


			}
		});

		// 简介
		LogUtil.d("loginResult.data.remarks", "loginResult.data.remarks==login"
				+ remarks);
		// When isMyEmpty reports the intro empty, a grey hint is shown and the text is cleared, so
		// the intro editor receives an empty string instead of the hint.
		if (StringUtils.isMyEmpty(remarks)) {
			tv_set_remark_content.setHint("暂无简介");
			tv_set_remark_content
					.setHintTextColor(getResources().getColor(R.color.dark_grey));
			tv_set_remark_content.setText(null);
		} else {
			tv_set_remark_content.setHint("");
			tv_set_remark_content.setText(remarks);
		}
		// Tapping the intro text and tapping row 1 both open the intro editor with the current
		// text.
		tv_set_remark_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String indiv = tv_set_remark_content.getText().toString();

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, ModifyIndiviActivity.class);
				intent.putExtra("indiv", indiv);
				startActivityForResult(intent, MODIFT_INDIV);

			}
		});

		// 简介
		settingRows[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String indiv = tv_set_remark_content.getText().toString();

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, ModifyIndiviActivity.class);
				intent.putExtra("indiv", indiv);
				startActivityForResult(intent, MODIFT_INDIV);

			}
		});

		// 判断邮箱是不是为空
		if (StringUtils.isMyEmpty(email)) {
			tv_set_email.setHint("未设置邮箱信息");
			tv_set_email.setHintTextColor(getResources().getColor(R.color.dark_grey));
			tv_set_email.setText(null);
		} else {
			tv_set_email.setHint("");
			tv_set_email.setText(email);
		}

		// 判断微信是不是为空
		if (StringUtils.isMyEmpty(wx_id)) {
			tv_set_wx.setHint("未设置微信信息");
			tv_set_wx.setHintTextColor(getResources().getColor(R.color.dark_grey));
			tv_set_wx.setText(null);
		} else {
			tv_set_wx.setHint("");
			tv_set_wx.setText(wx_id);
		}

		// 判断地址是不是为空
		if (StringUtils.isMyEmpty(address)) {
			tv_set_address_content.setHint("未设置地址信息");
			tv_set_address_content.setHintTextColor(getResources()
					.getColor(R.color.dark_grey));
			tv_set_address_content.setText(null);

		} else {
			tv_set_address_content.setHint("");
			tv_set_address_content.setText(address);
		}

		// 常用地址
		settingRows[4].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, Used_AddressActivity.class);
				intent.putExtra("address", tv_set_address_content.getText()
						.toString());
				startActivityForResult(intent, USED_ADDRESS);

			}
		});

		// 车行名称
		final TextView tvChehang = (TextView) settingRows[3]
				.findViewById(R.id.tv_setcontent);
		if (StringUtils.isMyEmpty(chehang)) {
			tvChehang.setHint("未设置车行信息");
			edt_company.setHintTextColor(getResources().getColor(R.color.dark_grey));
			edt_company.setCursorVisible(true);
			edt_company.setText(null);
		} else {
			tvChehang.setHint("");
			edt_company.setCursorVisible(false);
			edt_company.setText(chehang);
		}

		edt_company.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					edt_company.setCursorVisible(true);
				} else {
					edt_company.setCursorVisible(false);
				}

			}
		});

		// 点击车行
		settingRows[3].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, MyCheHangActivity.class);
				intent.putExtra("che", edt_company.getText().toString());
				intent.putExtra("type", "ch_type");
				startActivityForResult(intent, MODIFT_CHEHANG);

			}
		});

		// 点击Email
		rll_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, MyCheHangActivity.class);
				intent.putExtra("type", "em_type");
				intent.putExtra("che", tv_set_email.getText().toString());
				startActivityForResult(intent, MODIFT_CHEHANG);

			}
		});

		// 点击微信
		rll_wx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, MyCheHangActivity.class);
				intent.putExtra("che", tv_set_wx.getText().toString());
				intent.putExtra("type", "wx_type");
				startActivityForResult(intent, MODIFT_CHEHANG);

			}
		});

		// Row 2's content shows the city text worked out above; the check before it only replaces
		// an empty value.
		TextView tvphone = (TextView) settingRows[2].findViewById(R.id.tv_setcontent);
		if (TextUtils.isEmpty(city))
			city = "全国";
		tvphone.setText(city);

	}

	/**
	 * 拍照获取图片 操作
	 */
	public void selectPicFromCamera() {
		// 判断内存卡是否可用
		if (CommonUtils.isExitsSdcard()
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

			// The camera writes its photo to touxiang.jpg on external storage, and request code 2
			// brings control back to the crop step; this runs only when external storage reports
			// mounted.
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), "touxiang.jpg")));
			startActivityForResult(intent2, 2);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，不能拍照",
					Toast.LENGTH_SHORT).show();
			return;
		}

	}

	/**
	 * 从图库中选择 操作
	 */
	// 设置头像--从本地取图片
	public void selectPicFromLocal() {
		// Opens the gallery for any image type; the result returns under PHOTOZOOM.
		Intent intent1 = new Intent(Intent.ACTION_PICK, null);
		intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent1, PHOTOZOOM);

	}

	/**
	 * Shared click handler for views registered with this activity as their listener, chosen by
	 * view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_take_picture: // 打开相机拍照按钮的点击事假
			selectPicFromCamera();
			break;
		case R.id.btn_picture: // 从相册选取头像按钮的点击事件
			selectPicFromLocal();
			break;
		// Opens the gallery viewer with a one-element array holding the stored avatar URL.
		case R.id.im_systemset_touxiang: // 查看头像大图
			Intent intent1 = new Intent(this, GalleryUrlActivity.class);
			String[]  head_pics = new String[1];
			head_pics[0] = AuthManager.instance.getUserInfo().head_pic;
			intent1.putExtra("imageUrls", head_pics);
			startActivity(intent1);

			break;

		case R.id.inc_morephone: // 手机号码
			Intent intent = new Intent(this, AddmoreTelActivity.class);
			startActivity(intent);

			break;

		// The map screen reuses USED_ADDRESS, so its result goes through the same address handler;
		// the company text is passed only if it has non-space characters.
		case R.id.rll_mylocation_address: // 我的位置地址
			Intent mapIntent = new Intent(this, SetAddressBaiduMapActivity.class);

			String chehang = edt_company.getText().toString();
			if (!TextUtils.isEmpty(chehang) && !TextUtils.isEmpty(chehang.trim())) {
				mapIntent.putExtra("chehang", chehang);
			}

			startActivityForResult(mapIntent, USED_ADDRESS);

			break;

		}
	}

	/**
	 * 弹框选择拍照
	 */
	private void showPicPopupWindow() {
		// Action sheet with two buttons: index 0 starts the camera flow, index 1 the gallery flow;
		// cancel does nothing.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从相册选择")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheetListener() {

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {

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

	// 裁剪图片
	public void startPhotoZoom(Uri uri) {

		// Asks the system crop screen for a 1:1 square cropped to 150 by 150 pixels and returned
		// inline as a bitmap, which is small enough to travel in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// 剪裁框的比例为1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 剪裁后显示的图片大小
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 通过图片路径获取isr
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == 200) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 修改后上传到服务器
	 */
	public void modify() {

		// Gson omits null fields by default, so the JSON holds only the fields this edit set; a
		// single-space value is still sent and clears that field.
		Gson gson = new Gson();
		String json = gson.toJson(ms);
		APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				UserInfo userInfo = result.getObj(UserInfo.class);

				if (userInfo == null) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.toast_serverror),
							Toast.LENGTH_SHORT).show();

				} else {
					// The returned user info becomes the stored copy, and setData() then rebuilds
					// the cached fields and rows from it, so later no-change checks compare with
					// the new values.
					AuthManager.instance.saveUserInfo(userInfo);
					Toast.makeText(getApplicationContext(), "修改成功",
							Toast.LENGTH_SHORT).show();
					setData();
				}

			}

			@Override
			public void onGetDataFailed(String message, int code) {
				Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Dismisses the upload dialog if it is still showing when the activity is destroyed, so its
	 * window is not left attached to a finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * Page-start and resume analytics calls, paired with the page-end and pause calls in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MySetActivty");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MySetActivty");
		MobclickAgent.onPause(this);
	}

}
