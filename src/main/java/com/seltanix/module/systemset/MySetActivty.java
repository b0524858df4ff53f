/*
 * Shows and edits the signed-in user's profile rows (name, intro, region, address, chehang, QR
 * code) and avatar, and handles logout. setData copies the current values from AuthManager's user
 * info into the rows and gives each editable row an editor activity started for a result.
 * onActivityResult compares the returned value with the cached field, fills the shared MySet ms
 * with that change and calls modify. modify posts ms as JSON, saves the returned UserInfo and
 * calls setData again, so the screen redraws from what the server sent back. An avatar change runs
 * from camera or gallery to a system crop, then a cache file, then loadPicture's upload, whose
 * returned link also goes out through modify.
 */
package com.seltanix.module.systemset;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.bean.MySet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BackImage;
import com.seltanix.common.entity.MySetBack;
import com.seltanix.common.entity.UploadHeaderResult;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.module.carsource.CityListActivity;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.module.communicate.widget.SelectPicPopupWindow;
import com.seltanix.module.home.GalleryUrlActivity;
import com.seltanix.module.home.MainActivity;
import com.seltanix.module.login.LoginActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料设置
 */
public class MySetActivty extends Activity implements OnClickListener {
	/**
	 * Snapshot of the profile values taken in setData. The change handlers compare returned text
	 * with these to skip an upload when nothing changed.
	 */
	private String remarks;
	private String address;
	private String chehang;
	/**
	 * Numeric region id from the user info. setData appends an empty string to it to get the key
	 * for the city-name lookup, so 12 becomes "12".
	 */
	private int city_id;
	private int province_id;
	private String name;
	private String phone;
	private String headPic;
	private TextView tv;
	private LinearLayout set_show_photo;// 点击个人头像标签
	private RelativeLayout update_touxiang;// 头像layout
	private SelectPicPopupWindow menuWindow; // 弹出框
	/**
	 * Request codes that onActivityResult switches on. They must stay distinct from each other and
	 * from the literal 2 used for the camera, or one result would be handled by another row's
	 * branch.
	 */
	static final int MODIFY_NAME = 0;
	static final int MODIFT_INDIV = 1; // 修改个人简介
	static final int MODIFT_CHEHANG = 24; // 修改我的车行
	static final int MODIFT_ADDRESS = 20; // 修改常用地址
	private static final int REQUEST_CODE_CAMERA = 103;// 照相
	private static final int REQUEST_CODE_LOCAL = 102;// 相册
	private static final int MODIFYSUCCESS = 4;
	static final int GETMSG = 15;
	/**
	 * Shown while an avatar uploads. It is dismissed in loadPicture's callbacks, or in onDestroy
	 * if the screen closes first.
	 */
	private ProgressDialog pd;
	private static final String IMAGE_UNSPECIFIED = "image/*";

	private static final int PHOTORESOULT = 30;
	private String headPICPath;
	private String city;
	private String myQrcode;

	private static final String AVATAR_TMP_PATH = "__tmp_avatar.jpg";
	private Bitmap head;// 头像Bitmap
	private static String path = "/mnt/sdcard/seltanix/header/";// sd路径

	/**
	 * Request body reused by every modify call. Most change handlers set the edited field and null
	 * the others. Gson leaves null fields out of the JSON by default, so such a request carries
	 * only the changed field.
	 */
	private MySet ms;
	private MySetBack msb;
	private BackImage backImage;

	private String mCurrentProviceId;
	private String mCurrentcityId;
	private String mCurrentProviceName;
	private String mCurrentCityName;


	// 车行
	protected static final int CHE_HANG = 303;
	protected static final int UPLOADSUCCESS = 3;
	protected static final int SAVEFAILED = 6; // 保存图片失败
	protected static final int SAVESUCCESS = 115;
	public static final int USED_ADDRESS = 302;// 常用地址
	/**
	 * Despite the name, this is the request code for the gallery pick. Its result is passed on to
	 * the crop step.
	 */
	private static final int PHOTOZOOM = 301; // 缩放
	protected static final int SHORTPHOTO = 104;

	protected static final int CITY = 304;
	private TextView logout;

	private View[] settingRows;
	private ImageView selfBack;

	private ImageView touxiang;
	private DisplayImageOptions options;

	/**
	 * Row labels. Positions match the id array below, and code elsewhere indexes settingRows by position: 0
	 * name, 1 intro, 2 region, 3 address, 4 chehang, 5 qrcode. Reordering either array changes
	 * which row each handler is attached to.
	 */
	private String[] setName = { "\u540d\u79f0", "\u7b80\u4ecb", "\u5730\u533a", "\u5e38\u7528\u5730\u5740",
			"\u6211\u7684\u8f66\u884c", "\u6211\u7684\u4e8c\u7ef4\u7801" };
	private int[] id = { R.id.inc_username, R.id.inc_individual, R.id.inc_city,
			R.id.inc_used_address, R.id.inc_chehang, R.id.inc_mycode };
	private LinearLayout mysetFont;

	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

	private Map<String, String[]> mCitiId = new HashMap<String, String[]>();

	public static final String SER_KEY = "com.cjj.mysetactivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ms = new MySet();
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_set);
		// settingRows has one slot per row label and must exist before initView fills it. setData runs
		// after initView because it reads settingRows and update_touxiang.
		settingRows = new View[setName.length];
		initView();
		pd = new ProgressDialog(this);
		setData();
		options = ImageLoaderUtils.getOptions(R.drawable.touxiang,
				R.drawable.touxiang);
	}

	public void initView() {
		set_show_photo = (LinearLayout) findViewById(R.id.set_show_photo);
		update_touxiang = (RelativeLayout) findViewById(R.id.update_touxiang);
		logout = (TextView) findViewById(R.id.sys_logout);
		
		mysetFont = (LinearLayout) findViewById(R.id.mysetactivity);
		// Applied to the root layout once, before the rows are labelled.
		FontsManager.changeFonts(mysetFont, this);
		
		logout.setOnClickListener(this);

		// setName and id are walked in parallel, so both must have the same length. The shared tv
		// field is overwritten on each pass and ends up holding row 5's label view.
		for (int i = 0; i < setName.length; i++) {
			settingRows[i] = (View) findViewById(id[i]);
			tv = (TextView) settingRows[i].findViewById(R.id.tv_set1);
			tv.setText(setName[i]);
			System.out.println(setName[i]);
		}
		// The QR code row is wired here only once. The other rows get their listeners in setData,
		// which runs again after every successful modify.
		settingRows[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySetActivty.this, Qrcode.class);
				startActivity(intent);
			}
		});

		selfBack = (ImageView)findViewById(R.id.tv_self_back);
		selfBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onRestart() {
		// Hides the photo block whenever the screen comes back from the stopped state.
		set_show_photo.setVisibility(View.GONE); // 重新进入页面把头像隐藏
		super.onRestart();
	}

	/*
	 * 各修改页面、相机和相册返回时的回调
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Most branches ignore resultCode and act on the presence of extras. Only the camera and
		// chehang branches require RESULT_OK.
		switch (requestCode) {
		case MODIFY_NAME: // 修改名字返回时的回调
			// A result without data, or with an empty name, leaves both the row and the server
			// unchanged.
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("name"))) {
				TextView tvname = (TextView) settingRows[0]
						.findViewById(R.id.tv_setcontent); // 获取到第一行的文本文件
				tvname.setText(data.getStringExtra("name"));
				ms.setName(data.getStringExtra("name"));
				ms.setRemarks(null);
				ms.setCity_id(null);
				ms.setProvince_id(null);
				ms.setHead_pic(null);
				ms.setCompany(null);
				ms.setAddress(null);

				// name may hold the phone number, because setData falls back to it. If no name was
				// ever set and the editor returns that same number, the toast is shown and nothing
				// is uploaded.
				if (!TextUtils.isEmpty(name)) { // 判断是否修改了名字,如果名字还和未修改前一样,就不用上传到数据库中去了
					if (name.equals(data.getStringExtra("name"))) {
						Toast.makeText(getApplicationContext(), "\u60a8\u6ca1\u6709\u505a\u4efb\u4f55\u4fee\u6539",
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
		case MODIFT_INDIV:
			// 修改个人简介
			if (data != null) {
				// An unchanged intro only shows a toast. A new one, or a first one when remarks is
				// null, goes out with every other field nulled.
				if (!TextUtils.isEmpty(data.getStringExtra("indiv"))) { // 设置了简介返回
					if (remarks != null) { // 以前就有简介
						if (remarks.equals(data.getStringExtra("indiv"))) {
							Toast.makeText(getApplicationContext(), "\u60a8\u6ca1\u6709\u505a\u4efb\u4f55\u4fee\u6539",
									Toast.LENGTH_SHORT).show();
						} else {
							ms.setRemarks(data.getStringExtra("indiv"));
							ms.setName(null);
							ms.setCity_id(null);
							ms.setProvince_id(null);
							ms.setHead_pic(null);
							ms.setCompany(null);
							ms.setAddress(null);
							modify();
						}
					} else { // 没有简介
						if (!TextUtils.isEmpty(data.getStringExtra("indiv"))) {
							ms.setRemarks(data.getStringExtra("indiv"));
							ms.setName(null);
							ms.setCity_id(null);
							ms.setProvince_id(null);
							ms.setHead_pic(null);
							ms.setCompany(null);
							ms.setAddress(null);
							modify();
						}
					}

				} else { // 简介为空
					TextView tvname = (TextView) settingRows[1]
							.findViewById(R.id.tv_setcontent);
					tvname.setText(data.getStringExtra("indiv"));
					ms.setRemarks(" ");
					modify();
				}
			}
			break;
		// The camera wrote its picture to the EXTRA_OUTPUT path set in selectPicFromCamera. This
		// path must match it exactly before the file is handed to the crop.
		case 2: // 拍照
			System.out.println("\u62cd\u7167\u6210\u529f");
			if (resultCode == Activity.RESULT_OK) {
				System.out.println("\u62cd\u7167\u6210\u529f");
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/touxiang.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}

			break;
		case USED_ADDRESS: // 常用地址
			if (data != null) {
				if (!TextUtils.isEmpty(data.getStringExtra("used_address"))) { // 获取常用地址后
																				// 判断是否改变
					if (address != null) { // 以前就有地址数据
						if (address.equals(data.getStringExtra("used_address"))) {
							Toast.makeText(getApplicationContext(), "\u60a8\u6ca1\u6709\u505a\u4efb\u4f55\u4fee\u6539",
									Toast.LENGTH_SHORT).show();
						} else {
							ms.setCompany(null);
							ms.setName(null);
							ms.setCity_id(null);
							ms.setProvince_id(null);
							ms.setHead_pic(null);
							ms.setRemarks(null);
							ms.setAddress(data.getStringExtra("used_address"));
							modify();
						}
					} else { // 以前没有数据

						if (!TextUtils.isEmpty(data
								.getStringExtra("used_address"))) {
							ms.setCompany(null);
							ms.setName(null);
							ms.setCity_id(null);
							ms.setProvince_id(null);
							ms.setHead_pic(null);
							ms.setRemarks(null);
							ms.setAddress(data.getStringExtra("used_address"));
							modify();
						}
					}

				} else { // 常用地址为空
					TextView tvname = (TextView) settingRows[3]
							.findViewById(R.id.tv_setcontent);
					tvname.setText(data.getStringExtra("used_address"));
					ms.setAddress(" ");
					modify();
				}
			}

			break;
		// The gallery returns a content Uri in getData, which goes straight to the crop activity.
		case PHOTOZOOM:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		// The crop was started with return-data true, so the cropped bitmap arrives as the "data"
		// extra rather than as a file.
		case PHOTORESOULT: // 裁剪后上传头像

			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					head = extras.getParcelable("data"); // 接住返回的数据
				}
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data"); // 接住返回的数据
					touxiang.setImageBitmap(photo);
					// 保存图片-----缓存一下
					SimpleDateFormat sdf = new SimpleDateFormat("MMddhhmmss");
					java.util.Date dt = new Date();
					String picN = "cy" + sdf.format(dt) + ".jpg";

					File temp = new File(getCacheDir(), picN); // 将要保存图片的路径
					// An existing file with the same name is deleted and recreated, so a crop in
					// the same second replaces the earlier file.
					if (temp.exists())
						temp.delete();
					try {
						temp.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					try {
						// A missing bitmap stops here, after the empty file was created but before
						// the dialog opens or any upload starts.
						if (photo == null) {
							Toast.makeText(getApplicationContext(),
									"\u83b7\u53d6\u76f8\u7247\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
							return;
						}
						FileOutputStream fos = new FileOutputStream(temp);
						photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Back can cancel the dialog, but a touch outside cannot. Cancelling does not
					// stop the upload already started below.
					pd.setMessage("\u6b63\u5728\u4e0a\u4f20\u5934\u50cf");
					pd.setCancelable(true);
					pd.setCanceledOnTouchOutside(false);
					pd.show();
					loadPicture(temp.getAbsolutePath());
				}
			}
			break;
		case CITY:
			if (data != null) {
				String city = data.getStringExtra("city");
				String city_id = data.getStringExtra("cityId");
				// Both the name and the id must come back. Only city_id is sent; the row text set
				// here is later replaced when setData looks the name up again from the id.
				if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(city_id)) { // 获取合作地区和ID
					TextView content2 = (TextView) settingRows[2]
							.findViewById(R.id.tv_setcontent);
					content2.setText(city);
					ms.setCity_id(city_id);
					ms.setCompany(null);
					ms.setName(null);
					ms.setProvince_id(null);
					ms.setHead_pic(null);
					ms.setRemarks(null);
					ms.setAddress(null);
					System.out.println("\u8fd4\u56de\u7684\u57ce\u5e02ID" + city_id + city);
					modify();
				} else {
					Toast.makeText(getApplicationContext(), "\u60a8\u6ca1\u6709\u505a\u4efb\u4f55\u4fee\u6539",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case MODIFT_CHEHANG:
			if (data != null) {
				// Unlike the other editors, a chehang result is ignored unless RESULT_OK. The
				// value travels to the server in the company field of ms.
				if (resultCode == RESULT_OK) {
					if (!TextUtils.isEmpty(data.getStringExtra("chehang"))) { // 修改车行返回时
						if (chehang != null) { // 以前就有车行数据
							if (chehang.equals(data.getStringExtra("chehang"))) {
								Toast.makeText(getApplicationContext(),
										"\u60a8\u6ca1\u6709\u505a\u4efb\u4f55\u4fee\u6539", Toast.LENGTH_SHORT).show();
							} else {
								ms.setCompany(data.getStringExtra("chehang"));
								ms.setName(null);
								ms.setCity_id(null);
								ms.setProvince_id(null);
								ms.setHead_pic(null);
								ms.setRemarks(null);
								ms.setAddress(null);
								modify();
							}
						} else { // 以前没有车行数据
							if (!TextUtils.isEmpty(data
									.getStringExtra("chehang"))) {
								ms.setCompany(data.getStringExtra("chehang"));
								ms.setName(null);
								ms.setCity_id(null);
								ms.setProvince_id(null);
								ms.setHead_pic(null);
								ms.setRemarks(null);
								ms.setAddress(null);
								modify();
							}
						}
					} else { // 车行为空
						TextView tvname = (TextView) settingRows[4]
								.findViewById(R.id.tv_setcontent);
						tvname.setText(data.getStringExtra("chehang"));
						ms.setCompany(" ");
						modify();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// Uri获取路径的方法
	private void getPicByUri(Uri selectedImage) {
		Cursor cursor = getContentResolver().query(selectedImage, null, null,
				null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			if (picturePath == null || picturePath.equals("null")){
				Toast toast = Toast.makeText(this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			setTouxiang(picturePath);
			loadPicture(picturePath);

		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "\u627e\u4e0d\u5230\u56fe\u7247", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			} else {
				setTouxiang(file.getAbsolutePath());
				loadPicture(file.getAbsolutePath());
			}
		}
	}

	/**
	 * 设置头像图片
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
	
	private void loadPicture(String picPath) {
		// Uploads the file at picPath and reads the reply as an UploadHeaderResult. A reply that
		// cannot be parsed shows a toast instead of calling modify.
		APIRequest.postImage(picPath, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

				UploadHeaderResult upload = (UploadHeaderResult) result
						.getObj(UploadHeaderResult.class);

				if (upload == null) {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
					Toast.makeText(getApplicationContext(), "\u8bbf\u95ee\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e",
							Toast.LENGTH_SHORT).show();
				} else {
					// The uploaded image's link is sent through modify as head_pic. The progress
					// dialog closes on either branch or on failure.
					ms.setHead_pic(upload.image_link);
					modify();

					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// Network or server failure closes the dialog and shows the server's message as
				// is.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}

		});

	}

	/**
	 * 保存图片头像
	 * 
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 *             保存头像存在个人中心文件夹下
	 */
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

	public void setData() {

		// setData runs on create and after each successful modify, so the avatar view is only
		// looked up the first time.
		if (touxiang == null) {
			touxiang = (ImageView) findViewById(R.id.im_systemset_touxiang);
		}

		touxiang.setVisibility(View.VISIBLE);
		// The avatar itself opens the full-size viewer through onClick, while the surrounding
		// update_touxiang layout opens the picture chooser.
		touxiang.setOnClickListener(this);

		// Each field is read again from AuthManager, so after modify saves the server's UserInfo
		// these values become the new baseline for the change checks.
		myQrcode = AuthManager.instance.getUserInfo().qrcode;// 我的二维码

		name = AuthManager.instance.getUserInfo().name;
		city_id = AuthManager.instance.getUserInfo().city_id;
		phone = AuthManager.instance.getUserInfo().tel;
		remarks = AuthManager.instance.getUserInfo().remarks;
		chehang = AuthManager.instance.getUserInfo().company;
		address = AuthManager.instance.getUserInfo().address;
		// 通过城市id搜索数据库城市名称
		String cityName = DbDataUtil.getCityName(city_id + "");
		city = cityName;

		if (TextUtils.isEmpty(city)) {
			city = "\u672a\u8bbe\u7f6e";
		}

		// 显示头像
		ImageLoader.getInstance().loadImage(
				AuthManager.instance.getUserInfo().head_pic, options,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						touxiang.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

		// 名称
		TextView tvname = (TextView) settingRows[0].findViewById(R.id.tv_setcontent);
		// With no name set, the phone number is shown and also stored in name, which the
		// MODIFY_NAME check then compares against.
		if (TextUtils.isEmpty(name)) {
			name = phone;
		}
		tvname.setText(name);

		// 点击更换头像的layout
		update_touxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// 显示图片更新窗口
				showPicPopupWindow();
			}

		});

		// A View keeps one click listener, so re-running setData replaces these listeners rather
		// than stacking them.
		settingRows[0].setOnClickListener(new OnClickListener() { // 名称

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, ModifyNameActivity.class);
				intent.putExtra("name", name);
				startActivityForResult(intent, MODIFY_NAME);
			}
		});

		// 选择城市
		settingRows[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择地区
				Intent intent = new Intent(MySetActivty.this,
						CityListActivity.class);
				startActivityForResult(intent, CITY);
			}
		});
		// 简介
		final TextView tvindiv = (TextView) settingRows[1]
				.findViewById(R.id.tv_setcontent);
		LogUtil.d("loginResult.data.remarks", "loginResult.data.remarks=="
				+ "login" + remarks);
		if (StringUtils.isMyEmpty(remarks)) {
			System.out.println("remarks\u4e3a\u7a7a");
			tvindiv.setHint("\u6682\u65e0\u7b80\u4ecb");
			tvindiv.setHintTextColor(getResources().getColor(R.color.dark_grey));
			tvindiv.setText(null);
		} else {
			tvindiv.setHint("");
			tvindiv.setText(remarks);
			System.out.println("remarks\u4e0d\u4e3a\u7a7a" + remarks);
		}
		settingRows[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the row's current text. When the row shows only its hint, the text was
				// set to null, so an empty string is passed.
				String indiv = tvindiv.getText().toString();
				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, ModifyIndiviActivity.class);
				intent.putExtra("indiv", indiv);
				startActivityForResult(intent, MODIFT_INDIV);

			}
		});

		// 常用地址
		final TextView tvAddress = (TextView) settingRows[3]
				.findViewById(R.id.tv_setcontent);
		if (StringUtils.isMyEmpty(address)) {
			tvAddress.setHint("\u672a\u8bbe\u7f6e\u5730\u5740\u4fe1\u606f");
			tvAddress.setHintTextColor(getResources().getColor(R.color.dark_grey));
			tvAddress.setText(null);
		} else {
			tvAddress.setHint("");
			tvAddress.setText(address);
		}
		settingRows[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MySetActivty.this, Used_AddressActivity.class);
				// The editor receives the displayed address, or an empty string when only the hint
				// shows.
				intent.putExtra("address", tvAddress.getText().toString());
				startActivityForResult(intent, USED_ADDRESS);
			}
		});
		// 我的车行
		final TextView tvChehang = (TextView) settingRows[4]
				.findViewById(R.id.tv_setcontent);

		if (StringUtils.isMyEmpty(chehang)) {

			tvChehang.setHint("\u672a\u8bbe\u7f6e\u8f66\u884c\u4fe1\u606f");
			tvChehang.setHintTextColor(getResources().getColor(R.color.dark_grey));
			tvChehang.setText(null);
		} else {
			tvChehang.setHint("");
			tvChehang.setText(chehang);
		}
		settingRows[4].setOnClickListener(new OnClickListener() { // 修改我的车行

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MySetActivty.this,
								MyCheHangActivity.class);
						// The chehang editor reads its starting value under the key "che".
						intent.putExtra("che", tvChehang.getText().toString());
						startActivityForResult(intent, MODIFT_CHEHANG);
					}
				});

		// 我的地区
		TextView tvphone = (TextView) settingRows[2].findViewById(R.id.tv_setcontent);
		if (TextUtils.isEmpty(city)) {
			city = "\u5168\u56fd";
		}
		tvphone.setText(city);

	}

	/**
	 * 从相机获得图片
	 */
	public void selectPicFromCamera() {
		// Storage is checked twice, first through CommonUtils and then through the external
		// storage state. Either failure shows the same toast.
		if (!CommonUtils.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD\u5361\u4e0d\u5b58\u5728\u6216\u4e0d\u53ef\u4ee5\u7528\uff0c\u4e0d\u80fd\u62cd\u7167",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (Environment.getExternalStorageState().equals("mounted")) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
			// The full-size photo is written to this external file, which the request code 2
			// branch reads back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(),
					"touxiang.jpg")));
				
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(getApplicationContext(), "SD\u5361\u4e0d\u5b58\u5728\u6216\u4e0d\u53ef\u4ee5\u7528\uff0c\u4e0d\u80fd\u62cd\u7167",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从本地获得图片
	 */
	public void selectPicFromLocal() {
		// Picks from the external image store. The result comes back under PHOTOZOOM and is
		// forwarded to startPhotoZoom.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, PHOTOZOOM);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.btn_take_picture:
			selectPicFromCamera();
			break;
		case R.id.btn_picture:
			selectPicFromLocal();
			break;
			
		// The viewer receives an array holding only the current avatar URL from AuthManager, not
		// any newly picked local image.
		case R.id.im_systemset_touxiang:
			Intent intent = new Intent(this, GalleryUrlActivity.class);
			String[] head_pics = { AuthManager.instance.getUserInfo().head_pic };
			intent.putExtra("imageUrls", head_pics);
			startActivity(intent);
			break;
		// LoginActivity is started first, then the session is logged out, the main screen is
		// closed through its static instance if one exists, stored preferences are cleared, and
		// this screen finishes.
		case R.id.sys_logout:
			Intent intents = new Intent();
			intents.setClass(this, LoginActivity.class);
			startActivity(intents);

			AuthUtils.logout(this);
			if (MainActivity.instance != null)
				MainActivity.instance.finish();
			SPUtils.instance.clearAll();
			finish();
			break;
		default:
			break;
		}

	}

	// ----------------------弹出头像选择方式---------------------
	private void showPicPopupWindow() {

		// The popup's listener dismisses the window before dispatching, so the chooser is gone by
		// the time the camera or gallery opens.
		menuWindow = new SelectPicPopupWindow(this, new OnClickListener() {
			public void onClick(View v) {
				// 隐藏弹出窗口
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					selectPicFromCamera();
					break;
				case R.id.btn_pick_photo:
					selectPicFromLocal();
					break;
				default:
					break;
				}

			}

		});
		// Shown at the bottom, anchored to the root layout that initView also styles.
		menuWindow.showAtLocation(findViewById(R.id.mysetactivity),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 裁剪头像
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a square 150 by 150 pixel crop. The bitmap is returned
		// in the result intent and read in the PHOTORESOULT branch.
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

	// 通过流获取网络图片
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

	// 保存到sd缓存
	private void setPicToView(Bitmap mBitmap) {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			System.out.println("\u4fee\u6539\u6210\u529f\u540e\u4fdd\u5b58\u5230SD1 \u4e0d\u53ef\u7528");
		} else {
			FileOutputStream out = null;
			File file = new File(path);
			file.mkdirs();
			String fileName = path + "touxiang.jpg"; // 图片名字
			try {
				out = new FileOutputStream(fileName);
				// 保存图片到本地,png为无损压缩格式,jpg为有损压缩格式(可选择压缩比)
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				System.out.println("\u6210\u529f\u4fdd\u5b58\u5230SD");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out == null) {
						Toast.makeText(getApplicationContext(),
								"sd\u5361\u4e0d\u53ef\u7528,\u8bf7\u68c0\u67e5sd\u662f\u5426\u6302\u8f7d", Toast.LENGTH_SHORT)
								.show();
					} else {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 上传MySet对象即提交修改了的信息
	 */
	public void modify() {

		Gson gson = new Gson();
		// Serialized once per call. json is final so the success callback can log the exact body
		// that was sent.
		final String json = gson.toJson(ms);
		APIRequest.post(json, APIURL.SetUserInfo, new APIRequestListener(this) {

			public void onSuccess(APIResult result) {
				UserInfo userInfo = (UserInfo) result.getObj(UserInfo.class);

				if (userInfo == null) {
					Toast.makeText(getApplicationContext(), "\u8bbf\u95ee\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e",
							Toast.LENGTH_SHORT).show();
				} else {
					System.out.println("json" + json + "user" + userInfo.city_id);
					// Saved before setData runs, because setData reads every value back from
					// AuthManager.
					AuthManager.instance.saveUserInfo(userInfo);
					Toast.makeText(getApplicationContext(), "\u4fee\u6539\u6210\u529f",
							Toast.LENGTH_SHORT).show();
					MySetActivty.this.setData();
				}

			}

			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog still showing from an unfinished upload, so it does not outlive the
		// activity's window.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause with the same page name, so each visible
		// period is counted once.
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
