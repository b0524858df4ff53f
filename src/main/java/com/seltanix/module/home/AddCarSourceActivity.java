/*
 * Runs the form for publishing a new car listing, re-publishing someone else's, or editing your
 * own, chosen by the OperationType extra. When a resourceId extra is present, initCarData fetches
 * the listing, fills the fields and downloads its pictures through loadImage; each download
 * reaches the handler, which saves it as a JPEG and appends the path to Bimp.imagePaths. Camera
 * shots and picker choices also land in Bimp.imagePaths; MyAdapter.loading1 decodes pending paths
 * on a worker thread, and once all are decoded the IMAGE case uploads each through loadPicture
 * into the static imagees and thumbs maps. submit checks the upload count against the path count,
 * then sends AddCar as JSON. The Bimp lists, Bimp.max and iseditPic are shared statics, cleared on
 * success or on a confirmed exit.
 */
package com.seltanix.module.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.app.ThreadManager;
import com.seltanix.common.bean.AddCar;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.BackImage;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.Province;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.fragment.WeiDianFragment;
import com.seltanix.common.utils.ClickUtils;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.DateUtils;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageCompressUtils;
import com.seltanix.common.utils.ImageLoaderUtils;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.common.widget.MyAlertDialog;
import com.seltanix.common.widget.MyDialog;
import com.seltanix.common.widget.MyScrollView;
import com.seltanix.common.widget.wheelview.JudgeDate;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.common.widget.wheelview.WheelMain;
import com.seltanix.module.carsource.CityListActivity;
import com.seltanix.module.carsource.ModelListActivity;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.module.communicate.widget.SelectPicPopupWindow;
import com.seltanix.module.home.pics.Bimp;
import com.seltanix.module.home.pics.FileUtils;
import com.seltanix.module.home.pics.PhotoActivity;
import com.seltanix.module.home.pics.TestPicActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.http.ImageFromHttp;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "ShowToast", "ResourceAsColor", "SimpleDateFormat", "ClickableViewAccessibility" }) 
	public class AddCarSourceActivity extends Activity implements OnClickListener {
	protected static final int UPLOADSUCCESS = 400;
	protected static final int LOADERACB = 201;
	// The handler switches on these codes: loading1 posts IMAGE after each decode and after its
	// final check, and loadImage's download tasks post DOWN_LOAD_IMAGE with the Bitmap, possibly
	// null, in msg.obj.
	protected static final int IMAGE = 600;
	protected static final int UPLOADFAILED = 602;
	protected static final int DOWN_LOAD_IMAGE = 603;
	private MyDialog myDialog;
	// Keys are picture indexes as decimal strings ("0", "1", ...), written by loadPicture. submit
	// reads keys 0 to size-1 in order, and compares the map's size with Bimp.imagePaths.size() to
	// decide whether uploads are finished.
	public static Map<String,String> imagees; // 图片url
	private Dialog mdialog;
	// Maps the index string to the local file path of each upload that failed. submit retries
	// every entry and then clears the map.
	private Map<String, String> failedImagees;
	DatePicker dp = null;
	private Calendar calendar = null;
	// Request codes for the model and city pickers. onClick passes the literals 0 and 5, so these
	// values must stay equal to them.
	private static final int MODEL = 0;
	private static final int CITY = 5;
	private View inc_home_regist;
	private View inc_home_model;
	private View inc_home_city;
	private CheckBox anjie;
	public File cameraFile;
	private CheckBox quanbao;
	private CheckBox zhunxinche;
	private EditText addcar_des;
	private EditText inc_home_price;
	EditText addcar_xuanshang_money;
	private EditText inc_home_miles;
	// These city tables are filled by initCityDatas. Names are keyed by province name and ids by
	// province id, with matching positions in each array pair.
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private Map<String, String[]> mCitiId = new HashMap<String, String[]>();
	private String[] mProvinceId;
	private String[] mProvinceDatas;
	private String pProviceId;
	private String pCityName;
	private String pProviceName;
	private String pCityId;
	public int max;
	private ImageView back;
	private AddCar addCar;
	private AddCar.Tags tags;
	private String addCarJson;
	private Gson gSon;
	// isToasted makes the upload-success toast appear once per activity instance. isImageLoaded
	// stops the IMAGE case from starting a second round of uploads until something resets it to
	// false.
	boolean isToasted = false;
	boolean isFailedToasted = false;
	boolean uploaded = false;
	boolean isImageLoaded = false;
	private int imagecount = 0;
	private static String requestURL = APIURL.UPLOAD_IMAGE_URL;
	private RelativeLayout addcarsourceactivity;
	private BackImage backImage;
	ProgressDialog pd;
	private TextView carsource_title;
	private HorizontalListView horizontalListView;
	private MyScrollView my_scrollview;
	protected static final int UPLOAD_FILE_DONE = 7;
	protected static final int TO_UPLOAD_FILE = 6;
	// Set true after a camera photo is added. It gates submit's upload check and the reload in the
	// DOWN_LOAD_IMAGE case, and is cleared on success or on a confirmed exit.
	public static boolean iseditPic = false;
	public static final int TO_SELECT_PHOTO = 8;
	protected OperationType operationType = OperationType.PUBLISH;
	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> imagePaths = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();

	private String carId;
	private ProgressDialog progressDialog;
	// These lists are sent as AddCar's images and thumbs. In edit mode they start as the server's
	// links, and submit rebuilds them from the maps only when the maps are non-empty.
	public static List<String> newImagees;
	public static List<String> newThumbs;
	public static Map<String, String> thumbs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The static collections are recreated on every creation, so links from an earlier visit
		// never reach this form. tags is an inner instance of this addCar.
		ImageLoaderUtils.clearDiskCache();
		imagees = new HashMap<String, String>();
		failedImagees = new HashMap<String, String>();
		thumbs = new HashMap<String, String>();
		newImagees = new ArrayList<String>();
		newThumbs = new ArrayList<String>();
		addCar = new AddCar();
		tags = addCar.new Tags();
		// requestWindowFeature has to come before setContentView, or the window feature request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_carsource);

		back = (ImageView) findViewById(R.id.tv_addcar_back);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
		carsource_title = (TextView) findViewById(R.id.carsource_title);
		my_scrollview = (MyScrollView) findViewById(R.id.my_scrollview);
		my_scrollview.smoothScrollTo(0, 0);
		myDialog = new MyDialog(AddCarSourceActivity.this);

		// The adapter must exist before onResume runs, because onResume calls notifyDataSetChanged
		// on it.
		adapter = new MyAdapter(AddCarSourceActivity.this);
		horizontalListView.setAdapter(adapter);
		horizontalListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The strip has one more cell than there are bitmaps, and that last cell is the
				// add tile. With 3 bitmaps, position 3 opens the camera/album popup, while
				// positions 0 to 2 open PhotoActivity with the index in "ID".
				if (arg2 == Bimp.bmp.size()) {
					showPicPopupWindow();
				} else {
					Intent intent = new Intent(AddCarSourceActivity.this, PhotoActivity.class);
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});

		// initView looks up inc_home_city, and setdefaultcity reads it, so this order is required.
		initView();
		setdefaultcity();

		// 如果有SD卡 则储存在SD卡
		if (CommonUtils.isExitsSdcard()) {
			// photoPath stays null without an SD card. selectPicFromCamera checks the card again
			// before it uses the path.
			photoPath = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/seltanix/addcar/";
		}
		progressDialog = new ProgressDialog(this);
		addcar_des = (EditText) findViewById(R.id.addcar_des);
		initCityDatas();

		// 限制价格输入
		InputEditUtils.inputPrice(inc_home_price);
		// 限制里程输入
		InputEditUtils.inputPrice(inc_home_miles);
		
		String id = getIntent().getStringExtra("resourceId");
		// A missing extra defaults to PUBLISH. A resourceId is needed for EDIT, since EDIT's PUT
		// URL uses the carId loaded by initCarData.
		int typeCode = getIntent().getIntExtra(OperationType.key, OperationType.PUBLISH.getCode());
		operationType = OperationType.code2Type(typeCode);
		
		if (id != null) {
			System.out.println("id不为空");
			initCarData(id);
		}
	}

	// Fetches the listing detail and copies it into addCar and the form fields. The pictures are
	// also handed to the adapter and to loadImage, which downloads them to local files so they can
	// be decoded and uploaded again.
	private void initCarData(String id) {
		APIRequest.get(APIURL.CarDetail + id, new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				final Origins carDetail = result.getObj(Origins.class);
				if (carDetail != null) {
					// 获取车源信息
					Origin data = carDetail.origin;
					Statistics statistics = carDetail.statistics;
					// 图片列表
					newImagees = carDetail.origin.images;
					newThumbs = carDetail.origin.thumbs;
					adapter.setImagess(newImagees);
					// loadImage trims this same list object to 9 entries in place.
					// addCar.setImages below therefore receives the trimmed list.
					loadImage(newImagees);
					addCar.setCity_id(data.city_id + "");
					carId = data.id;
					addCar.setPhone(carDetail.user.tel);
					addCar.setImages(newImagees);
					addCar.setThumbs(newThumbs);
					// The int cast drops any fractional part, so a mileage of 12345.6 is stored as
					// "12345". Price gets the same treatment below.
					addCar.setMiles(((int) (Double.valueOf(data.miles) * 1.0)) + "");
					addCar.setModel_id(data.model_id + "");

					// A re-publish records the source listing as its parent and is still sent as a
					// new listing. Only the title text changes between re-publish and edit.
					if (OperationType.RE_PUBLISH == operationType) {
						addCar.setParent_origin_id(data.id);
						carsource_title.setText("车源代卖");
					} else if (OperationType.EDIT == operationType) {
						carsource_title.setText("车源编辑");
					}

					addCar.setPrice(((int) (Double.valueOf(data.price) * 1.0)) + "");
					addCar.setSeries_id(data.series_id);
					// 车型
					TextView tv_model = (TextView) inc_home_model.findViewById(R.id.tv_model);
					addCar.setModel_id(data.model_id + "");
					addCar.setSeries_id(data.series_id + "");
					addCar.setBrand_id(data.brand_id + "");
					// With no model name, the label falls back to brand and series.
					if (TextUtils.isEmpty(data.model_name)) {
						tv_model.setText(data.brand_name + " " + data.series_name);
					} else {
						tv_model.setText(data.model_name);
					}
					TextView content = (TextView) inc_home_city.findViewById(R.id.tv_city);
					content.setText(DbDataUtil.getCityName(data.city_id));
					inc_home_price.setText(StringUtils.yuan2wy(data.price) + "");
					inc_home_price.setSelection(inc_home_price.getText().toString().length());
					TextView tv_spsj = (TextView) inc_home_regist.findViewById(R.id.tv_spsj);
					tv_spsj.setText(data.regist_date);
					inc_home_miles.setText(StringUtils.mi2gl(data.miles) + "");
					addcar_des.setText(data.descriptions);

					// A tag counts as set when its text is non-empty, and is then stored as "1".
					// setChecked also fires the checkbox listeners from initView, which write the
					// same "1".
					if (data.tags != null) {
						if (!TextUtils.isEmpty(data.tags.XuanShang)) {
							
							addcar_xuanshang_money.setText(data.tags.XuanShang);
						}
						if (!TextUtils.isEmpty(data.tags.KeAnJie)) {
							anjie.setChecked(true);
							tags.setKeAnJie("1");
						}
						if (!TextUtils.isEmpty(data.tags.QuanBao)) {
							tags.setQuanBao("1");
							quanbao.setChecked(true);
						}

						if (!TextUtils.isEmpty(data.tags.ZhunXinChe)) {
							tags.setZhunXinChe("1");
							zhunxinche.setChecked(true);
						}
						addCar.setTags(tags);
					}
					addCar.setRegist_date(data.regist_date);
					
				} else {
					Toast.makeText(getApplicationContext(), "加载数据失败,请联系开发人员", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(getApplicationContext(), "加载数据失败:" + msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onResume() {
		System.out.println("onResume Bimp.imagePaths.size()=" + Bimp.imagePaths.size());
		adapter.notifyDataSetChanged();
		// The counts differ when photos were added or removed while another screen was in front,
		// for example 2 uploaded links against 3 selected paths. Every link collection is then
		// cleared and isImageLoaded is reset, so loading1 decodes what is pending, posts IMAGE,
		// and all paths are uploaded again.
		if (imagees.size() != Bimp.imagePaths.size()) {
			isImageLoaded = false;
			newImagees.clear();
			newThumbs.clear();
			imagees.clear();
			thumbs.clear();
			System.out.println("执行了loading1方法");
			adapter.loading1();
		}
		super.onResume();
		MobclickAgent.onPageStart("AddCarSourceActivity");
		MobclickAgent.onResume(this);
	}

	// Reads the last chosen city from the "cityMsg" preferences. If either name is missing, a
	// fixed default label is shown. The city id is stored only when both province id and city id
	// are present; otherwise addCar has no city until one is picked.
	public void setdefaultcity() {
		SharedPreferences preferences;
		preferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
		pProviceId = preferences.getString("province_id", null); // 初始化省份
		pCityName = preferences.getString("savaCityName", null); // 初始化城市
		pProviceName = preferences.getString("saveProName", null);
		pCityId = preferences.getString("city_id", null);
		TextView content = (TextView) inc_home_city.findViewById(R.id.tv_city);
		if (pProviceName == null || pCityName == null) {
			content.setText("深圳");
		} else {
			content.setText(pCityName);
		}
		if (pProviceId != null && pCityId != null) {
			addCar.setCity_id(pCityId);
		}
	}

	private void initView() {
		// This single progress dialog is reused by submit, loadPicture and loadImage, which change
		// its title and message.
		pd = new ProgressDialog(AddCarSourceActivity.this);
		pd.setTitle("添加车源");
		pd.setMessage("正在添加车源，请稍候");
		pd.setCanceledOnTouchOutside(false);

		// Confirming resets the shared Bimp state and iseditPic, so the next visit starts with an
		// empty strip. onBackPressed does the same.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.show();
				myDialog.setMessage("确定要放弃此次编辑吗?");
				myDialog.showTwoBtn();
				// 确定
				myDialog.OnSure(new MyDialog.DialogSureListener() {
					@Override
					public void OnSureClick(View v) {
						myDialog.dismiss();
						Bimp.bmp.clear();
						Bimp.imagePaths.clear();
						AddCarSourceActivity.iseditPic = false;
						Bimp.max = 0;
						AddCarSourceActivity.this.finish();
					}
				});
			}
		});

		addcarsourceactivity = (RelativeLayout) findViewById(R.id.addcarsourceactivity);
		FontsManager.changeFonts(addcarsourceactivity, this);
		
			
		anjie = (CheckBox) findViewById(R.id.anjie);
		quanbao = (CheckBox) findViewById(R.id.quanbao);
		zhunxinche = (CheckBox) findViewById(R.id.zhunxinche);
		
		// 可按揭
		anjie.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tags.setKeAnJie(isChecked ? "1" : null);
			}
		});
		// 全保车
		quanbao.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tags.setQuanBao(isChecked ? "1" : null);
			}
		});
		// 准新车
		zhunxinche.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tags.setZhunXinChe(isChecked ? "1" : null);
			}
		});

		addcar_xuanshang_money = (EditText) findViewById(R.id.addcar_xuanshang_money);
		addcar_xuanshang_money.addTextChangedListener(new TextWatcher (){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A non-empty reward field turns red. A lone "0" is cleared, and that setText runs
				// this watcher again with empty text, which restores the normal colour. Typing "0"
				// leaves the field empty, while "10" is kept.
				if(s.length() > 0){
					addcar_xuanshang_money.setBackgroundColor(Color.RED);
				}else{
					addcar_xuanshang_money.setBackgroundColor(getResources().getColor(R.color.xuanshang));
				}
				String text = s.toString();
				if(s.toString().length() == 1 && text.equals("0")){
					addcar_xuanshang_money.setText("");			
				}
				
			}
			
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}	
				
		});
		
		// The ids registered here are the ones onClick switches on.
		inc_home_regist = findViewById(R.id.inc_car_regist);
		inc_home_regist.setOnClickListener(this);
		inc_home_model = findViewById(R.id.inc_home_model);
		inc_home_model.setOnClickListener(this);
		inc_home_price = (EditText) findViewById(R.id.inc_home_price);
		inc_home_miles = (EditText) findViewById(R.id.inc_home_miles);
		inc_home_city = findViewById(R.id.inc_home_city);
		inc_home_city.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The camera writes into cameraFile through EXTRA_OUTPUT, so this branch does not depend
		// on data. The path is added only while fewer than 9 are selected, matching the 9-picture
		// cap in getView and loadImage. onResume then sees the count mismatch and starts decoding
		// and uploading.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CAMERA) {
			LogUtil.d("能获取到数据啊", "确实获取到了照片的！我们的" + photoPath + photoName);
			if (cameraFile != null && cameraFile.exists() && Bimp.imagePaths.size() < 9 && resultCode == RESULT_OK) {
				System.out.println("camera picture: " + photoPath + photoName);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
				setPicByPath(cameraFile.getAbsolutePath());
				Bimp.imagePaths.add(cameraFile.getAbsolutePath());
				iseditPic=true;
				System.out.println("cameraFile.getAbsolutePath()==" + cameraFile.getAbsolutePath());
			} else {
				System.out.println("cameraFile为空");
			}
		}

		// data is null after a cancelled picker and usually after the camera, so the switch below
		// only handles the model and city results.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case MODEL: // 车型
			String brands_name = data.getStringExtra("brandsName");
			String brands_id = data.getStringExtra("brandsId");
			String series_name = data.getStringExtra("seriesName");
			String series_id = data.getStringExtra("seriesId");
			String models_name = data.getStringExtra("modelsName");
			String models_id = data.getStringExtra("modelsId");

			TextView tv_model = (TextView) inc_home_model.findViewById(R.id.tv_model);
			addCar.setBrand_id(brands_id);
			addCar.setSeries_id(series_id);
			addCar.setModel_id(models_id);

			String showcar = brands_name + " " + series_name + " " + models_name;
			tv_model.setText(showcar);
			tv_model.setTextColor(getResources().getColor(R.color.heise));

			break;
		case CITY: // 城市
			String city = data.getStringExtra("city");
			String city_id = data.getStringExtra("cityId");
			// The city is accepted only when both name and id are present. Otherwise addCar keeps
			// its previous city id.
			if (TextUtils.isEmpty(city) || TextUtils.isEmpty(city_id)) {
				Toast.makeText(getApplicationContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();
				break;
			}

			TextView content = (TextView) inc_home_city.findViewById(R.id.tv_city);
			content.setText(city);
			content.setTextColor(getResources().getColor(R.color.heise));
			addCar.setCity_id(city_id);
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Calendar calendar = Calendar.getInstance();
		getSDKVersionNumber();
		switch (v.getId()) {
		case R.id.inc_home_model:
			intent.setClass(AddCarSourceActivity.this, ModelListActivity.class);

			startActivityForResult(intent, 0);
			break;

		case R.id.inc_home_city:
			intent.setClass(AddCarSourceActivity.this, CityListActivity.class);
			startActivityForResult(intent, 5);
			break;

		case R.id.inc_car_regist:
			/*********** 上牌日期 ****************************/

			LayoutInflater inflater1 = LayoutInflater.from(this);
			View timepickerview1 = inflater1.inflate(R.layout.timepicker, null);
			FontsManager.changeFonts((ViewGroup) timepickerview1,this );
			ScreenInfo screenInfo1 = new ScreenInfo(this);
			wheelMain = new WheelMain(timepickerview1);
			wheelMain.screenheight = screenInfo1.getHeight();
			// Today's date is built without zero padding and parsed with dateFormat. If JudgeDate
			// rejects it, calendar1 keeps the current time, so the wheel opens on today either
			// way.
			String time1 = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
			Calendar calendar1 = Calendar.getInstance();
			if (JudgeDate.isDate(time1, "yyyy-MM-dd")) {
				try {
					calendar1.setTime(dateFormat.parse(time1));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}

			int year1 = calendar1.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and is passed to the wheel as it is.
			int month1 = calendar1.get(Calendar.MONTH);
			int day1 = calendar1.get(Calendar.DAY_OF_MONTH);

			wheelMain.initDateTimePicker(year1, month1, day1);
			final MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("请选择上牌日期").setView(timepickerview1);
			dialog.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			dialog.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView) inc_home_regist.findViewById(R.id.tv_spsj);
					DecimalFormat df = new DecimalFormat("00");
					// DecimalFormat("00") turns 3 into "03", so currDate is the current year
					// joined to "-03". If compare_date rejects the picked time, the label is
					// cleared but addCar keeps its earlier registration date.
					String currDate = calendar.get(Calendar.YEAR) + "-" + df.format(3);
					String yourDate = wheelMain.getFormatTime();
					boolean correct = DateUtils.compare_date(yourDate, currDate);
					if (!correct) {
						tv.setText("");
						Toast.makeText(getApplicationContext(), "选择的时间有误,请重选", Toast.LENGTH_SHORT).show();
					} else {
						// The accepted date is shown and stored in getAddCarTime's format.
						// getFormatTime is used only for the comparison above.
						tv.setText(wheelMain.getAddCarTime());
						addCar.setRegist_date(wheelMain.getAddCarTime());
					}
				}
			});
			dialog.show();
			/** ********** 上牌日期结束 ********************** */
			break;

		default:
			break;
		}
	}

	/**
	 * 显示拍照，本地选择图片菜单
	 */
	private void showPicPopupWindow() {
		// The popup's buttons are routed through itemsOnClick, which dismisses the popup before it
		// starts the camera or album.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation(findViewById(R.id.addcarsourceactivity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 选择图片控件的事件监听，点击事件在此处
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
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

	};
	private SelectPicPopupWindow menuWindow;
	// Must differ from MODEL and CITY, because onActivityResult tells the results apart by request
	// code.
	private static final int REQUEST_CODE_CAMERA = 502;
	// 拍照时被保存图片的名字
	private String photoName;
	// 拍照时被保存图片的保存路径

	private String photoPath;
	WheelMain wheelMain;
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	private MyAdapter myAdapter;
	private MyAdapter adapter;
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {	
			switch (msg.what) {

			case IMAGE:
				adapter.notifyDataSetChanged();
				// Uploads start only when every path is decoded and no upload round has started
				// yet. Each upload reads SDPATH plus the path's base name with ".JPEG", so
				// "/a/b/123.jpg" uploads SDPATH + "123.JPEG", the base name that loading1 passes
				// to FileUtils.saveBitmap. Every path needs a "." after its last "/" for these
				// substrings.
				if (!isImageLoaded && Bimp.max == Bimp.imagePaths.size()) {
					for (int i = 0; i < Bimp.imagePaths.size(); i++) {
						System.out.println("uploading image "+i);
						
						loadPicture(i, FileUtils.SDPATH+Bimp.imagePaths.get(i).substring(Bimp.imagePaths.get(i).lastIndexOf("/") + 1, Bimp.imagePaths.get(i).lastIndexOf(".")) + ".JPEG");
						isImageLoaded=true;
					}
				}
				
				break;

			case UPLOADFAILED:
				Toast.makeText(AddCarSourceActivity.this, "访问网络失败，请检查网络设置", Toast.LENGTH_LONG).show();
				break;
			// Each downloaded bitmap is shown, then saved under a timestamp name. saveFile appends
			// that file to Bimp.imagePaths, so uploads can later work from it.
			case DOWN_LOAD_IMAGE:
				Bitmap bm = (Bitmap) msg.obj;
				if (bm != null) {
					// Under Bimp's lock, so a loading run never finds the saved path before it is counted.
					synchronized (Bimp.class) {
						String name = String.valueOf(System.currentTimeMillis())+".JPEG";
						int savedCount = Bimp.imagePaths.size();
						try {
							saveFile(bm, name);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (Bimp.imagePaths.size() > savedCount) {
							Bimp.bmp.add(bm);
							Bimp.max += 1;
						}
					}
				}
				// A save adds one path and one bitmap together, so the counts match after every
				// successful download. Reattaching the adapter redraws the strip.
				if (Bimp.imagePaths.size() == Bimp.bmp.size()) {
					horizontalListView.setAdapter(adapter);
					if (pd != null&&pd.isShowing()) {
						pd.dismiss();
					}
				}
				// In edit mode a decode run starts. If Bimp.max already equals the path count, it
				// just posts IMAGE, which may start the uploads.
				if (adapter != null&&iseditPic) {
					adapter.loading1();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 车源提交
	 *
	 * @param v
	 */
	public void submit(View v) {
		// Presses that come too fast after the previous one are ignored.
		if (!ClickUtils.isFastDoubleClick()) {
			// 当点击发布的时候，检验一下图片的上传情况
			if (iseditPic && (imagees.size() != Bimp.imagePaths.size())) {
				// 已上传的图片少于已选的图片
				if (imagees.size() < Bimp.imagePaths.size()) {
					Toast.makeText(getApplicationContext(), "图片未上传完成,5秒后重试!", Toast.LENGTH_LONG).show();

					// Only recorded failures are retried here, each under its original index, and
					// the user has to press again afterwards. With 3 paths, 2 links and index 2
					// failed, only index 2 is uploaded again.
					Iterator<Map.Entry<String, String>> iter = failedImagees.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry<String, String> entry = iter.next();
						String key = entry.getKey();
						String val = entry.getValue();
						loadPicture(Integer.valueOf(key), val);
					}
					failedImagees.clear();
					return;
				}
				Toast.makeText(getApplicationContext(), "图片未上传完成,5秒后重试", Toast.LENGTH_LONG).show();
				// More links than paths means pictures were removed. Everything is cleared and
				// uploaded again in the new order.
				isImageLoaded = false;
				imagees.clear();
				thumbs.clear();
				System.out.println("执行了loading1方法");
				adapter.loading1();
			} else {
				if (!CommonUtils.isNetWorkConnected(AddCarSourceActivity.this)) {
					myDialog.show();
					myDialog.setMessage("网络异常,是否重试");
					myDialog.showTwoBtn();

					// 确定
					myDialog.OnSure(new MyDialog.DialogSureListener() {
						@Override
						public void OnSureClick(View v) {
							myDialog.dismiss();
							submit(v);
						}
					});
					return;
				}

				if (imagees.size() > 0) {
					// The link under key "0", the first picture in the strip, becomes the cover.
					addCar.setCover_image(imagees.get("0"));
				}
				String price = inc_home_price.getText().toString().trim();
				String miles = inc_home_miles.getText().toString().trim();
				String xuanshang = addcar_xuanshang_money.getText().toString().trim();
				
				if(!TextUtils.isEmpty(miles)){
					// Mileage is typed in units of ten thousand and truncated after scaling, so
					// "3.5" becomes "35000". Blank input sends an empty string.
					addCar.setMiles(((int)(Double.valueOf(miles) * 10000)) + "");
				}else {
					addCar.setMiles("");
				}
				addCar.setPhone(AuthManager.instance.getUserInfo().tel);
				
				// 把imagees的值都储存到另外的列表里(暂时)
				if (imagees.size() != 0) {
					newImagees.clear();
					newThumbs.clear();
					for (int i = 0; i < imagees.size(); i++) {
						newImagees.add(imagees.get(i + ""));
					}
					for (int i = 0; i < thumbs.size(); i++) {
						newThumbs.add(thumbs.get(i + ""));
					}
				}
				addCar.setImages(newImagees);
				addCar.setThumbs(newThumbs);
				// The reward is always set, as an empty string when blank, so unlike the checkbox
				// tags it is never left out of the JSON.
				tags.setXuanShang(xuanshang);
				addCar.setTags(tags);
				// 车源描述：
				String descriptions = addcar_des.getText().toString();
				

				if (!TextUtils.isEmpty(price)) {
					// Price uses the same ten-thousand scaling as mileage, so "12.5" is sent as
					// "125000".
					addCar.setPrice(((int) (Double.valueOf(price) * 10000)) + "");
				} else {
					addCar.setPrice("");
				}

				addCar.setDescriptions(descriptions);

				gSon = new Gson();
				addCarJson = gSon.toJson(this.addCar);
				System.out.println("添加车源的json" + addCarJson);

				pd.setMessage("正在发布车源..");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				
				String url;

				// RE_PUBLISH falls through and is posted as a new listing. EDIT sends a PUT to the
				// URL built from carId.
				switch (operationType) {
				case RE_PUBLISH:
					// 代卖属于添加请求
				case PUBLISH:
					url = getAddCarUrl();
					APIRequest.post(addCarJson,url, new APIRequestListener(AddCarSourceActivity.this) {
						@Override
						public void onSuccess(APIResult result) {
							// On success the shared Bimp state and imagees are reset and
							// FileUtils' directory is deleted before the activity closes, so
							// nothing carries over to the next form.
							iseditPic = false;
							WeiDianFragment.operate = 1;
							if (pd != null) {
								pd.dismiss();
							}
							Bimp.bmp.clear();
							Bimp.imagePaths.clear();
							Bimp.max = 0;
							imagees.clear();
							FileUtils.deleteDir();
							System.out.println("发布成功");
							Toast.makeText(AddCarSourceActivity.this, "发布车源成功", Toast.LENGTH_LONG).show();
							AddCarSourceActivity.this.finish();
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (pd != null) {
								pd.dismiss();
							}
							Toast.makeText(AddCarSourceActivity.this, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
						}
					});
					break;
				case EDIT:
					// This flag is set before the request is sent, whatever its result.
					NewCarDetailActivity.opp =1;
					url = APIURL.EditCar + carId;
					APIRequest.put(addCarJson, url, new APIRequestListener(AddCarSourceActivity.this) {
						@Override
						public void onSuccess(APIResult result) {
							WeiDianFragment.operate = 1;
							iseditPic = false;
							if (pd != null) {
								pd.dismiss();
							}
							Bimp.bmp.clear();
							Bimp.imagePaths.clear();
							Bimp.max = 0;
							imagees.clear();
							FileUtils.deleteDir();
							System.out.println("编辑成功");
							Toast.makeText(AddCarSourceActivity.this, "发布车源成功", Toast.LENGTH_LONG).show();
							AddCarSourceActivity.this.finish();
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (pd != null) {
								pd.dismiss();
							}
							// Unlike a publish failure, an edit failure also deletes FileUtils'
							// directory.
							FileUtils.deleteDir();
							Toast.makeText(AddCarSourceActivity.this, "发布车源失败:" + msg, Toast.LENGTH_LONG).show();
						}
					});
					break;
				default:
					break;
				}
				System.out.println(this.addCar.toString());
			}
		}
	}

	// New listings and re-publishes share this single endpoint.
	private String getAddCarUrl() {
		return APIURL.AddCar;
	}

	/**
	 * 从本地选择图片
	 */
	public void selectPicFromLocal() {
		// The album screen is not started for a result. Its picks are noticed in onResume by
		// comparing imagees with Bimp.imagePaths.
		Intent intent=new Intent(AddCarSourceActivity.this, TestPicActivity.class);
		intent.putExtra("addcar", "fromAddcar");
		startActivity(intent);
	}

	/**
	 * 选择照相
	 */
	public void selectPicFromCamera() {
		// A millisecond timestamp names the photo. cameraFile keeps the target so onActivityResult
		// can check that the file exists and add its path.
		photoName = System.currentTimeMillis() + ".jpg";
		System.out.println("photoName=======" + photoName);
		// 判断SD卡是否有效
		if (CommonUtils.isExitsSdcard() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PackageManager pm = getPackageManager();

			if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				Toast.makeText(getApplicationContext(), "相机不可用，不能拍照", Toast.LENGTH_SHORT).show();
			} else {
				System.out.println("car执行来了");
				cameraFile = new File(photoPath, photoName);
				if (cameraFile != null) {
					System.out.println("奇怪了  不为空");
				} else {
					System.out.println("好吧  你也为空个");
				}
				// The directory is created first, because the camera app writes straight into it.
				cameraFile.getParentFile().mkdirs();

				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
						REQUEST_CODE_CAMERA);

			}

		} else {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		}
	}

	// inSampleSize 10 asks for roughly one tenth of each dimension, to keep memory use low. An
	// OutOfMemoryError during decoding or compressing is caught and printed.
	private void setPicByPath(String picturePath) {
		// 通知更新媒体
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 10;
		options.inPreferQualityOverSpeed = false;
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(picturePath, options);
			ImageCompressUtils.compressImage(bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传图片到服务器
	 *
	 * @param i 图片序号
	 * @param picturePath 图片路径
	 */
	private void loadPicture(final int i, final String picturePath) {
		APIRequest.postImage(picturePath, new APIRequestListener(AddCarSourceActivity.this) {
			@Override
			public void onSuccess(APIResult result) {
				backImage = result.getObj(BackImage.class);
				if (pd != null&&pd.isShowing()) {
					pd.dismiss();
				}
				System.out.println("");
				imagees.put(i + "", backImage.image_link);
				thumbs.put(i + "", backImage.thumb_link);
				if (!isToasted) {
					if (imagees.size() == Bimp.imagePaths.size()) {
						Toast.makeText(AddCarSourceActivity.this, "上传图片成功", Toast.LENGTH_SHORT).show();
						isToasted = true;
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				if (pd != null&&pd.isShowing()) {
					pd.dismiss();
				}
				System.out.println("上传图片失败============="+ msg);
				failedImagees.put(i+"", picturePath);
			}

		});

	}

	// A province with no cities still gets zero-length arrays, so every province has an entry in
	// both maps.
	private void initCityDatas() {
		List<Province> provinceList = DbDataUtil.getProvice();
		mProvinceDatas = new String[provinceList.size()];
		mProvinceId = new String[provinceList.size()];
		for (int i = 0; i < provinceList.size(); i++) {
			String province = provinceList.get(i).getName();
			String provinceID = provinceList.get(i).getId();
			mProvinceId[i] = provinceID;
			mProvinceDatas[i] = province;
			List<City> cityList = DbDataUtil.getCity(provinceID);

			String[] mCitiesDatas = new String[cityList.size()];
			String[] mCitiesId = new String[cityList.size()];

			if (cityList.size() != 0) {
				for (int j = 0; j < cityList.size(); j++) {
					String city = cityList.get(j).getName();
					String cityID = cityList.get(j).getId();
					mCitiesDatas[j] = city;
					mCitiesId[j] = cityID;
				}
			}
			mCitisDatasMap.put(province, mCitiesDatas);
			mCitiId.put(provinceID, mCitiesId);
		}
	}

	// 确定返回事件
	@Override
	public void onBackPressed() {
		// super is not called, so Back leaves only after the dialog is confirmed.
		myDialog.show();
		myDialog.setMessage("确定要放弃此次编辑吗?");
		myDialog.showTwoBtn();
		// 确定
		myDialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				iseditPic = false;
				myDialog.dismiss();
				Bimp.bmp.clear();
				Bimp.imagePaths.clear();
				Bimp.max = 0;
				AddCarSourceActivity.this.finish();
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private DatePicker findDatePicker(ViewGroup group) {
		// Depth-first search of the view tree. It returns the first DatePicker found, or null if
		// there is none or group is null.
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}

	class CustomerDatePickerDialog extends DatePickerDialog {

		public CustomerDatePickerDialog(Context context, final OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);

		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// The month is shown as the DatePicker reports it, which is zero-based.
			mdialog.setTitle(year + "年" + month + "月");
		}
	}

	public static int getSDKVersionNumber() {
		int sdkVersion;

		try {
			// Reads the SDK level from the string constant and returns 0 if it is not a number.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

			sdkVersion = 0;
		}
		return sdkVersion;
	}

	// Feeds the picture strip from Bimp.bmp and adds one trailing add-picture tile. loading1 fills
	// Bimp.bmp from Bimp.imagePaths.
	@SuppressLint("HandlerLeak")
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;
		private List<String> imagess;
		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		public List<String> getImagess() {
			return imagess;
		}
		public void setImagess(List<String> imagess) {
			this.imagess = imagess;
		}
		public boolean isShape() {
			return shape;
		}
		public void setShape(boolean shape) {
			this.shape = shape;
		}
	

		/**
		 * Same as calling loading1.
		 */
		public void update1() {
			loading1();
		}
		
       
		public int getCount() {
			return (Bimp.bmp.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}
       

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println("测试下表="+position);
			ViewHolder holder;
			// New cells are fixed at 100dp square with a right margin. Recycled cells reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.width = CommonUtil.dip2px(getApplicationContext(), 100);
				lp.height = CommonUtil.dip2px(getApplicationContext(), 100);
				lp.setMargins(0, 0, 10, 0);
				holder.image.setLayoutParams(lp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.image.setVisibility(View.VISIBLE);
			if (position == Bimp.bmp.size()) {
				try {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				} catch (OutOfMemoryError e) {

					e.printStackTrace();
				}

			} else {

				holder.image.setImageBitmap(Bimp.bmp.get(position));

			}
			// Position 9 exists only when 9 bitmaps are shown, so the add tile is hidden once the
			// 9-picture limit is reached.
			if(position == 9){
				holder.image.setVisibility(View.GONE);
			}
			return convertView;
		}
		public class ViewHolder {
			public ImageView image;
			

		}
		public void showProgressBar(ProgressBar progressBar) {
			progressBar.setVisibility(View.VISIBLE);
			
		}
		public void dissMissProgressBar(ProgressBar progressBar) {
			progressBar.setVisibility(View.GONE);
			
		}
		public void loading1() {
			// A new thread is started on each call. It posts IMAGE after every decode, so the
			// strip fills in one picture at a time.
			new Thread(new Runnable() {
				public void run() {
					// One run at a time, so no path is decoded twice or paired with another's bitmap.
					synchronized (Bimp.class) {
						while (true) {
							// Bimp.max is the index of the next path in Bimp.imagePaths still to decode. The
							// loop ends once every selected path has a bitmap in Bimp.bmp, and it
							// posts one final IMAGE message so the handler can start the uploads.
							if (Bimp.max == Bimp.imagePaths.size()) {
								Message message = new Message();
								message.what = IMAGE;
								handler.sendMessage(message);
								break;
							} else {
								try {
									if(Bimp.imagePaths.size() != 0){
										System.out.println("Bimp.max=="+Bimp.max);
										// This reads the path at Bimp.max, so Bimp.max must never
										// exceed Bimp.imagePaths.size(). The DOWN_LOAD_IMAGE handler adds to
										// Bimp.imagePaths and Bimp.max in step to keep that true.
										String path = Bimp.imagePaths.get(Bimp.max);
										System.out.println(path);
									
										Bitmap bm = Bimp.revitionImageSize(path);
										if(bm != null){
											Bimp.bmp.add(bm);
											// The base name without folder or extension, for
											// example "IMG_1" from "/a/b/IMG_1.jpg". The IMAGE
											// case rebuilds the upload path from it.
											String newStr = path.substring(path
													.lastIndexOf("/") + 1, path.lastIndexOf("."));
											FileUtils.saveBitmap(bm, "" + newStr);
											Bimp.max += 1;
											Message message = new Message();
											message.what = IMAGE;
											handler.sendMessage(message);
											continue;
										}else {
											// 后台线程不能直接弹出Toast
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(getApplicationContext(), "图片为空,请重新选择", Toast.LENGTH_SHORT).show();
												}
											});
										}
									}
								
								} catch (IOException e) {
									// Bimp.max is not advanced here, so the thread stops on the
									// same path instead of retrying it.
									e.printStackTrace();
									return;
								}
								// Also reached when Bimp.imagePaths is empty but Bimp.max is not zero. The
								// thread exits without posting IMAGE.
								return;
							}
						}
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Deletes FileUtils' directory each time the activity is destroyed. pd is dropped without
		// being dismissed.
		FileUtils.deleteDir();
		if (pd != null) {
			pd = null;

		}
		
		super.onDestroy();
	}
	 protected void onPause() {
	    super.onPause();
	    // Pairs with the analytics start calls in onResume.
	    MobclickAgent.onPageEnd("AddCarSourceActivity");
	    MobclickAgent.onPause(this);
	  }
	private void loadImage(List<String> thumbList) {


		// pd is reused when idle. Otherwise, including when an upload dialog is showing, a new
		// dialog replaces it.
		if(pd != null&&!pd.isShowing()){
			pd.setTitle("加载图片");
			pd.setMessage("正在加载图片..");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}else {
			pd = new ProgressDialog(AddCarSourceActivity.this);
			pd.setTitle("加载图片");
			pd.setMessage("正在加载图片..");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}
		// 最多保留9张图片
		if(thumbList.size()>9){
			// Trimming changes the caller's list in place, so the caller keeps only the first 9
			// links.
			while (thumbList.size() > 9) {
				thumbList.remove(thumbList.size() - 1);
			}
		}
			for (final String path : thumbList) {
				// Each link downloads on the long pool. Completion order decides save order, so
				// the local picture order may differ from the server's.
				ThreadManager.getLongPool().execute(new Runnable() {
					
					@Override
					public void run() {
						// 多线程下载
						Bitmap bitmap = ImageFromHttp.downloadBitmap(path);
			
						Message msg = Message.obtain();
						msg.what = DOWN_LOAD_IMAGE;
						msg.obj = bitmap;
						handler.sendMessage(msg);
					}
				});

			}

	}
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// Writes a JPEG at quality 80 into FileUtils.SDPATH. The path is appended to
		// Bimp.imagePaths only after the stream is written and closed, and the handler depends on
		// that when it compares counts.
		if(CommonUtils.isExitsSdcard()&&Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			File dirFile = new File(FileUtils.SDPATH);
			if (!dirFile.exists()) {
				// mkdir creates only the last folder, so SDPATH's parent must already exist.
				dirFile.mkdir();
			}
			BufferedOutputStream bos = null;
			try {
				File myCaptureFile = new File(FileUtils.SDPATH + fileName);
				bos = new BufferedOutputStream(
						new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				Bimp.imagePaths.add(FileUtils.SDPATH + fileName);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else {
			// Without usable storage the downloaded pictures cannot be kept, so the user is told
			// and the activity finishes.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "SD卡不存在或不可以用，车源图片无法加载。。。", Toast.LENGTH_SHORT).show();
				}
			});
			finish();
		}
	
	}
}
