/*
 * Lets the user build a want-to-buy car request (brand and series, city, price range, vehicle age,
 * reward amount, payment tags and remarks), then publishes it with POST or updates an existing one
 * with PUT. Every picker writes into the shared AddQiuGou object aqg as the choice is made.
 * Pickers are separate activities started for a result (brand, city) or bottom popups over this
 * screen (price, age). When the intent carries a resourceId, setEditData fetches the stored
 * request and pre-fills both the widgets and aqg. On submit, addQiugou counts the filled
 * conditions with judgeCount, serializes aqg with Gson and picks the HTTP verb from operationType.
 */
package com.seltanix.module.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.bean.AddQiuGou;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.entity.CarColor;
import com.seltanix.common.entity.City;
import com.seltanix.common.entity.GetCityOnline;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.entity.Province;
import com.seltanix.common.entity.QiuGouDetail;
import com.seltanix.common.entity.User;
import com.seltanix.common.fragment.WeiDianFragment;
import com.seltanix.common.utils.DbDataUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.FilterPopupWindow;
import com.seltanix.common.widget.MyDialog;
import com.seltanix.module.carsource.CityListActivity;
import com.seltanix.module.carsource.QiuGouModelListActivity;
import com.seltanix.module.carsource.adapter.PriceAdapter;
import com.seltanix.module.communicate.utils.CommonUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddQiuGouActivity extends Activity implements OnClickListener {
	private PopupWindow popWindowPrice;
	private PopupWindow popupWindowPrice;
	private FilterPopupWindow filterPopupWindow;
	private PopupWindow popWindowAge;
	private View priceView;
	private ListView priceList;
	private View morePrice;
	private View ageView;
	private ListView ageList;
	private TextView backToPrice;
	private TextView startSeach;
	private EditText minPrice;
	private PriceAdapter priceAdapter;
	private PriceAdapter ageAdapter;
	private EditText maxPrice;
	private List<String> colors = new ArrayList<String>();
	private String[] items;
	private RelativeLayout qiugou_brand;
	private RelativeLayout qiugou_age;
	private RelativeLayout qiugou_price;
	private RelativeLayout qiugou_location;
	private LinearLayout activity_add_qiugou;
	private Gson gSon;
	/**
	 * Request body being assembled; pickers, setdefaultcity and setEditData set its fields
	 * directly, and addQiugou serializes it whole with Gson.
	 */
	private AddQiuGou aqg;

	private ImageView qiuggou_back;
	private CheckBox buchaqian;
	private CheckBox fuquankuan;

	private EditText xuanshang_money;
	/**
	 * Inner-class instance bound to aqg; the checkbox listeners write into it, and addQiugou
	 * attaches it to aqg just before serializing.
	 */
	private AddQiuGou.Tags tags;

	private String aqgb;
	
	private MyDialog myDialog;
	private ProgressDialog pd;
	private String qiugouJson;
	protected static final int CAR_SUCCESS = 101;
	private CarColor colorObj;
	protected static final int CITYCODE = 201;
	private static final int CITY = 5;// 查找所有城市编号
	/**
	 * Province name mapped to that province's city names, filled by initDatas.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Province id mapped to that province's city ids; onActivityResult searches it to recover the
	 * province of a picked city.
	 */
	private Map<String, String[]> mCitiId = new HashMap<String, String[]>();
	private String[] mProvinceDatas;
	private String[] mProvinceId;
	private String mCurrentCityName;
	private String mCurrentcityId;
	private String mCurrentProviceId;
	private String mCurrentProviceName;
	/**
	 * Accumulator written by judgeCount; addQiugou sets it back to 0 after every check, otherwise
	 * repeated taps would keep adding to the earlier count.
	 */
	private int qiugouCount = 0;
	protected static final int LOADERACB = 202;
	private TextView qiugou_finish;
	private EditText qiugou_more_des;
	private final static int MODEL = 0;// 点击汽车的标识
	private final static int AGE = 203;// 选择车龄的标识
	private static String nextUrl;// 下一个
	
	/** 定位获取的城市地区 */
	private String pProviceId,pProviceName,pCityId,pCityName;
	private OperationType  operationType;//发布类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// A missing extra falls back to the PUBLISH code, so a plain launch creates a new request.
		int type = getIntent().getIntExtra(OperationType.key,OperationType.PUBLISH.getCode());
		operationType = OperationType.code2Type(type);
		// aqg and tags must exist before initView and setdefaultcity, because setdefaultcity
		// writes to aqg and the checkbox listeners write to tags.
		aqg = new AddQiuGou();
		tags = aqg.new Tags();
		// initView inflates the layout and must run before setdefaultcity, which looks up
		// qiugou_location.
		initView();
		
		setdefaultcity();
		
		myDialog = new MyDialog(this);

		TextView tView = (TextView) qiugou_location.findViewById(R.id.status);

		// Province and city maps are built synchronously from the local database, before any city
		// result can come back to onActivityResult.
		initDatas();
		// Runs last so fetched values overwrite the default city chosen by setdefaultcity.
		setEditData();
	}
	
	/** 修改时 设置值 */
	private void setEditData(){
		String resourceId = getIntent().getStringExtra("resourceId");
		// An empty or missing resourceId means a new request, so nothing is fetched.
		if(!TextUtils.isEmpty(resourceId)){
			
			APIRequest.get(APIURL.QiuGouDetail + resourceId, new APIRequestListener(this) {

				@Override
				public void onSuccess(APIResult result) {
					// 获取急求详情数据
					QiuGouDetail qiuGouDetail = (QiuGouDetail) result.getObj(QiuGouDetail.class);
					
					QiuGouDetail.Demand demand = qiuGouDetail.demand;
					User user = qiuGouDetail.user;
					
					// For a re-publish the old demand id is kept as the parent; the request itself
					// is still POSTed as new in addQiugou.
					if (operationType == OperationType.RE_PUBLISH) {
						aqg.setParent_demand_id(demand.id);
					}
					
					// 车系
					String content = "";
					// When a part is missing it is replaced by an empty string but the separating
					// space stays, so brand "A" with no series shows "A ".
					if (!TextUtils.isEmpty(demand.brand_name) && !TextUtils.isEmpty(demand.series_name)) {
						content = demand.brand_name + " " + demand.series_name;
					} else {
						content = (TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " "
								+ (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name);
					}
					
					setContent(qiugou_brand, content);
					aqg.setBrand(demand.brand);
					aqg.setSeries(demand.series);
					
					// 城市
					if(!TextUtils.isEmpty(demand.city)){
						setContent(qiugou_location, DbDataUtil.getCityName(demand.city));
						aqg.setCity(demand.city);
					}
					// 车价
					
					String strPrice_min="";
					String strPrice_max="";
					if(TextUtils.isEmpty(demand.price_min)){
						strPrice_min="";
					}else{
						// Stored prices are in yuan and are converted back to the 万 unit for
						// display; aqg keeps the raw yuan strings.
						strPrice_min= StringUtils.yuan2wy(Long.valueOf(demand.price_min))+"";
					}
					if(TextUtils.isEmpty(demand.price_max)){
						strPrice_max="";
					}else{
						strPrice_max= StringUtils.yuan2wy(Long.valueOf(demand.price_max))+"";
					}
					// The four branches mirror the price picker: max only is "below", both is a
					// range, min only is "above", neither is "unlimited".
					if(TextUtils.isEmpty(strPrice_min) && !TextUtils.isEmpty(strPrice_max)){//最大
						aqg.setPrice_max(demand.price_max+"");
						setContent(qiugou_price,strPrice_max+"万"+"以下");
					}else if(!TextUtils.isEmpty(strPrice_min) && !TextUtils.isEmpty(strPrice_max)){//区间
						aqg.setPrice_max(demand.price_max+"");
						aqg.setPrice_min(demand.price_min+"");
						setContent(qiugou_price, strPrice_min+"-"+strPrice_max+"万元");
					}else if(!TextUtils.isEmpty(strPrice_min) && TextUtils.isEmpty(strPrice_max)){//最小
						aqg.setPrice_min(demand.price_min+"");
						setContent(qiugou_price, strPrice_min+"万以上");
					}else if(TextUtils.isEmpty(strPrice_min) && TextUtils.isEmpty(strPrice_max)){//不限
						setContent(qiugou_price, strPrice_min+"不限");
					}
					
					// 车龄
					
					if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
						// Same four-way split as price: a single bound becomes "below" or "above",
						// both bounds a range, neither "unlimited"; aqg is set only for the bounds
						// that are present.
						aqg.setAge_max(demand.age_max);
						setContent(qiugou_age, demand.age_max + "年以下");
					} else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
						aqg.setAge_min(demand.age_min);
						setContent(qiugou_age, demand.age_min + "年以上");
					} else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
						aqg.setAge_max(demand.age_max);
						aqg.setAge_min(demand.age_min);
						setContent(qiugou_age,demand.age_min+"-"+demand.age_max+"年");
					}else if(TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)){
						setContent(qiugou_age,"不限");
					}
					
					// 悬赏金额:quanKuan，buchaqian
					if(demand.tags!=null){
						// setChecked fires the checkbox listeners from initView when the state
						// changes, which keeps the field tags in step; the field tags are what
						// addQiugou finally attaches to aqg.
						xuanshang_money.setText(demand.tags.XuanShang);
						fuquankuan.setChecked(demand.tags.QuanKuan == 1?true:false);
						buchaqian.setChecked(demand.tags.BuChaQian == 1?true:false);
						
						// This local Tags shadows the field and is attached to aqg now, but
						// addQiugou later replaces it with the field tags.
						AddQiuGou.Tags tags = aqg.new Tags();
						tags.setBuChaQian(demand.tags.BuChaQian+"");
						tags.setQuanKuan(demand.tags.QuanKuan+"");
						aqg.setTags(tags);
					}
					//描述
					qiugou_more_des.setText(demand.remarks);
					aqg.setRemarks(demand.remarks);
					
				}

				@Override
				public void onGetDataFailed(String ErrorMsg, int errorCode) {
					Toast.makeText(getApplicationContext(), "加载急求数据失败:"+ErrorMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	private void initView() {
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_addqiugou);
		
		activity_add_qiugou = (LinearLayout) this.findViewById(R.id.activity_add_qiugou);
		FontsManager.changeFonts(activity_add_qiugou, this);

		xuanshang_money = (EditText) findViewById(R.id.xuanshang_money);
		// Highlights the reward field while it holds text and keeps it from starting with a lone
		// zero.
		xuanshang_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.length() > 0){
                    xuanshang_money.setBackgroundColor(Color.RED);
                }else{
                    xuanshang_money.setBackgroundColor(getResources().getColor(R.color.xuanshang));
                }

				String string = s.toString();
				// Clearing the field re-enters this watcher with empty text, which puts back the
				// default background; typing "0" therefore leaves an empty field with the normal
				// colour.
				if (s.toString().length() == 1 && string.equals("0")) {
					xuanshang_money.setText("");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		fuquankuan = (CheckBox) findViewById(R.id.fuquankuan);
		buchaqian = (CheckBox) findViewById(R.id.buchaqian);

		buchaqian.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking stores null rather than "0", so Gson leaves the tag out of the JSON.
				tags.setBuChaQian(isChecked == true ? "1" : null);
			}
		});

		fuquankuan.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				tags.setQuanKuan(isChecked == true ? "1" : null);
			}
		});
		/* 完成 */
		qiugou_finish = (TextView) this.findViewById(R.id.qiugou_finish);
		qiugou_finish.setOnClickListener(this);
		qiuggou_back = (ImageView) this.findViewById(R.id.qiuggou_back);
		qiuggou_back.setOnClickListener(this);
		// The coordinates are only logged here; setDefaultCity is the method that would turn them
		// into a city.
		Intent intent = getIntent();
		double latitude = intent.getDoubleExtra("latitude", 0);
		double longitude = intent.getDoubleExtra("longitude", 0);
		LogUtil.d("经度纬度", latitude + "", longitude + "");
		qiugou_price = (RelativeLayout) this.findViewById(R.id.qiugou_price);
		qiugou_price.setOnClickListener(this);
		qiugou_more_des = (EditText) this.findViewById(R.id.qiugou_more_des);
		qiugou_brand = (RelativeLayout) this.findViewById(R.id.qiugou_brand);
		qiugou_age = (RelativeLayout) this.findViewById(R.id.qiugou_age);
		qiugou_age.setOnClickListener(this);
		qiugou_location = (RelativeLayout) this.findViewById(R.id.qiugou_location);
		qiugou_brand.setOnClickListener(this);
		qiugou_location.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a result returns null data; the stored selection is then left as
		// it was, and super is not called either.
		if (data != null) {
			switch (requestCode) {
			// MODEL (0) is the request code used when starting QiuGouModelListActivity in onClick.
			case MODEL:
				TextView content = null;
				String brandsName = data.getStringExtra("brandsName");
				String brandsId = data.getStringExtra("brandsId");
				String seriesName = data.getStringExtra("seriesName");
				String seriesId = data.getStringExtra("seriesId");
				// The chosen ids go to aqg and the names to the row label; a null name would show
				// as "null" in the text.
				content = (TextView) qiugou_brand.findViewById(R.id.status);
				// 设置数据
				aqg.setBrand(brandsId);
				aqg.setSeries(seriesId);
				String showcar = brandsName + " " + seriesName;
				content.setTextColor(this.getResources().getColor(R.color.heise));
				content.setText(showcar);
				break;
			/* 选择处理城市地区 */
			case CITY:
				String city = data.getStringExtra("city");
				String cityId = data.getStringExtra("cityId");
				// Both the name and the id are required; with either missing a toast asks the user
				// to choose again and aqg keeps its previous city.
				if(TextUtils.isEmpty(city) || TextUtils.isEmpty(cityId)){
					Toast.makeText(getApplicationContext(), "城市信息获取失败，请重选", Toast.LENGTH_SHORT).show();  
					break;
				}
				
				TextView tView = (TextView) qiugou_location.findViewById(R.id.status);
				tView.setTextColor(this.getResources().getColor(R.color.heise));
				tView.setText(city);
				aqg.setCity(cityId);
				// Scans every province's city ids; if the id is not found, provinceId stays null
				// and the province is cleared in aqg.
				String provinceId = null;
				for (Map.Entry<String, String[]> entry : mCitiId.entrySet()) {
					for (String id : entry.getValue()) {
						if (cityId.equals(id)) {
							provinceId = entry.getKey();
						}
					}
				}
				aqg.setProvince(provinceId);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Appends i unless it is zero, e.g. ("A", 3) gives "A3" and ("A", 0) gives "A".
	 */
	public String setString(String string,int i){
		if(i!=0){
			string=string+i;
		}
		return string;
	}

	/** 请求成功设置控件值 */
	private void setContent(View view, String string) {
		// Every picker row is expected to contain a TextView with id status; the text is switched
		// to the filled-in colour.
		TextView tView = (TextView) view.findViewById(R.id.status);
		tView.setText(string);
		tView.setTextColor(getResources().getColor(R.color.heise));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Calendar calendar = Calendar.getInstance();
		// back_tv and seach_tv belong to the custom price panel inside the price popup; setPrice
		// registers this activity as their click listener.
		switch (v.getId()) {
		case R.id.qiuggou_back:
			// Leaves only after the user confirms; onBackPressed shows the same kind of dialog.
			myDialog.show();
			myDialog.setMessage("是否要退出编辑");
			myDialog.showTwoBtn();
			myDialog.OnSure(new MyDialog.DialogSureListener() {
				@Override
				public void OnSureClick(View v) {
					myDialog.dismiss();
					finish();
				}
			});
			break;
		case R.id.qiugou_brand:
			intent.setClass(this, QiuGouModelListActivity.class);
			startActivityForResult(intent, MODEL);
			break;
		case R.id.qiugou_price:
			View viewPrice = showPopupWindowPrice(activity_add_qiugou, R.layout.price_list);
			setPrice(viewPrice);
			break;
		case R.id.qiugou_age:
			View viewAge = showPopupWindowAge(activity_add_qiugou, R.layout.price_list);
			setAge(viewAge);
			break;
		case R.id.qiugou_location:
			intent.setClass(this, CityListActivity.class);
			startActivityForResult(intent, CITY);
			break;
		case R.id.qiugou_finish:
			addQiugou();
			break;
		// 最大最小里面的返回标题
		case R.id.back_tv:
			priceList.setVisibility(View.VISIBLE);
			morePrice.setVisibility(View.GONE);
			break;
		// 最大最小里面的搜索标题
		case R.id.seach_tv:

			// Inputs are in 万; "0" counts as no bound, so 0 to 5 is saved as "below 5万".
			String pri_min = minPrice.getText().toString().trim();
			String pri_max = maxPrice.getText().toString().trim();
			if("0".equals(pri_min)){
				pri_min="";
			}
			if("0".equals(pri_max)){
				pri_max="";
			}

			TextView content = (TextView) qiugou_price.findViewById(R.id.status);
			if (TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
				// Converted to whole yuan by multiplying by 10000 and truncating, e.g. "1.5"
				// becomes "15000"; the bound that was left empty is cleared so an earlier choice
				// cannot linger.
				aqg.setPrice_max((int) (Double.valueOf(pri_max) * 10000) + "");
				aqg.setPrice_min(null);
				content.setText(pri_max + "万" + "以下");
			} else if (!TextUtils.isEmpty(pri_min) && !TextUtils.isEmpty(pri_max)) {
				// A minimum above the maximum is rejected: the toast is shown and the method
				// returns with the popup still open and aqg unchanged.
				if((int) (Double.valueOf(pri_min) * 10000) > (int) (Double.valueOf(pri_max) * 10000)) {
					Toast.makeText(getApplicationContext(), "数据不合法", Toast.LENGTH_SHORT).show();
					return;
				}
				aqg.setPrice_min((int) (Double.valueOf(pri_min) * 10000) + "");
				aqg.setPrice_max((int) (Double.valueOf(pri_max) * 10000) + "");
				content.setText(pri_min + "-" + pri_max + "万元");
			} else if (!TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
				aqg.setPrice_min((int) (Double.valueOf(pri_min) * 10000) + "");
				aqg.setPrice_max(null);
				content.setText(pri_min + "万以上");
			} else if (TextUtils.isEmpty(pri_min) && TextUtils.isEmpty(pri_max)) {
				aqg.setPrice_min(null);
				aqg.setPrice_max(null);
				content.setText("不限");
			}

			// Dismissing triggers the listener from showPopupWindowPrice, which switches the popup
			// back to the preset list for its next opening.
			if (popWindowPrice != null) {
				popWindowPrice.dismiss();
			}
			break;
		}
	}

	public void setAge(View view) {
		// Lookup, click handler and adapter are set up only once, while ageList is still null;
		// later openings reuse the same inflated view.
		if (ageList == null) {
			ageList = (ListView) view.findViewById(R.id.price_list);
			onClickAge();
			setAgeAdapter();
		}
	}

	public void setAgeAdapter() {
		List<NewAge> listAge = StrPriceAge.getAgeList();
		// Generic lists are invariant, so the cast goes through Object to hand the list to the
		// shared PriceAdapter.
		List<Object> obj = (List<Object>) (Object) listAge;
		ageAdapter = new PriceAdapter(this, obj);
		ageList.setAdapter(ageAdapter);
	}

	public void onClickAge() {
		ageList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewAge age = (NewAge) ageAdapter.getItem(position);
				TextView content = (TextView) qiugou_age.findViewById(R.id.status);
				content.setText(age.getStrAge());
				content.setTextColor(getResources().getColor(R.color.heise));
				// Both bounds are overwritten from the chosen entry, so a one-sided entry replaces
				// any earlier range.
				aqg.setAge_max(age.getAgeMax());
				aqg.setAge_min(age.getAgeMin());
				if (popWindowAge != null) {
					popWindowAge.dismiss();
				}

			}
		});
	}

	
	/** 暂不用 */
	private void showPricePopupWindow(List<NewPrice> priceList) {
		// Price picker built on FilterPopupWindow; index 11 switches it to its custom range view
		// instead of applying a preset.
		filterPopupWindow = new FilterPopupWindow(getApplicationContext(), priceList, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NewPrice price = (NewPrice) filterPopupWindow.getPriceAdapter().getItem(position);
				// 最大最小价格点击的 position 是最后一个位置
				if (position == 11) {
					filterPopupWindow.setClickMore();
				} else {
					TextView content = (TextView) qiugou_age.findViewById(R.id.status);
					content.setText(price.getStrPrivce());
					content.setTextColor(getResources().getColor(R.color.heise));
					aqg.setPrice_max(price.getPrivceMax());
					aqg.setPrice_min(price.getPrivcemin());
					if (filterPopupWindow != null) {
						filterPopupWindow.dismiss();
					}
				}

			}
		});
		filterPopupWindow.showAtLocation(activity_add_qiugou, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 发布求购 */
	private void addQiugou() {
		// When offline, confirming the dialog calls this method again, so the check repeats until
		// the network is back or the user cancels.
		if (!CommonUtils.isNetWorkConnected(this)) {
			myDialog.show();// 显示dialog
			myDialog.setMessage("网络异常,是否重试");
			myDialog.showTwoBtn();
			myDialog.OnSure(new MyDialog.DialogSureListener() {
				@Override
				public void OnSureClick(View v) {
					myDialog.dismiss();
					addQiugou();// 重试
				}
			});
		} else {
			// Remarks and the trimmed reward amount are read at submit time instead of being
			// tracked as the user types.
			String addqiugou = qiugou_more_des.getText().toString();
			String jine = xuanshang_money.getText().toString().trim();
			tags.setXuanShang(jine);
			/* 填写的 */
			System.out.println("求购要求" + addqiugou);
			aqg.setRemarks(addqiugou);
			aqg.setTags(tags);
			// judgeCount adds to qiugouCount; for example brand + city + age gives 3 and passes,
			// but brand + city + "below 5万" gives 2, because price counts only when both bounds
			// are set.
			judgeCount();
			if (qiugouCount < 3) {
				Toast.makeText(getApplicationContext(), "至少3个急求条件", Toast.LENGTH_SHORT).show();
				qiugouCount = 0;
			} else if (aqg.getCity() == null) {
				Toast.makeText(getApplicationContext(), "请您填写城市信息！", Toast.LENGTH_SHORT).show();
				qiugouCount = 0;
			} else {
				// Non-cancelable by outside touch so the form cannot be used while the request is
				// running; the callbacks and onDestroy dismiss it.
				pd = new ProgressDialog(this);
				pd.setMessage("正在发布，请稍候");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
				gSon = new Gson();
				// Null fields of aqg are left out by Gson's default settings, so unset bounds and
				// tags are not sent.
				qiugouJson = gSon.toJson(aqg);
				System.out.println("发布求购的json" + qiugouJson);
				
				final String resourceId = getIntent().getStringExtra("resourceId");
				
				// RE_PUBLISH falls through to PUBLISH, so both create a new request with POST;
				// EDIT sends a PUT to the URL built from resourceId.
				switch (operationType) {
				case RE_PUBLISH:
				case PUBLISH://发布
					APIRequest.post(qiugouJson, APIURL.AddQiuGouURl, new APIRequestListener(AddQiuGouActivity.this) {
						
						public void onSuccess(APIResult result) {
							
							//刷新店铺
							WeiDianFragment.operate = 2;
							
							// The dialog may already be gone, for example after onDestroy, so it
							// is dismissed only while showing.
							if (pd != null && pd.isShowing()) {
								
								pd.dismiss();
							}
							Toast.makeText(getApplicationContext(), "发布急求成功", Toast.LENGTH_SHORT).show();
							finish();
						}

						public void onGetDataFailed(String ErrorMsg, int errorCode) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							Toast.makeText(getApplicationContext(), ErrorMsg, Toast.LENGTH_SHORT).show();
						}
					});
					break;
				case EDIT://编辑
						// Success also sets the static flag read by NewDemandDetailActivity, so
						// the detail screen reloads the edited request.
						APIRequest.put(qiugouJson, APIURL.getEditQiuGouURl(resourceId), new APIRequestListener(AddQiuGouActivity.this) {
						
						public void onSuccess(APIResult result) {
							//刷新详情
 							NewDemandDetailActivity.opp = 1;
							//刷新店铺
							WeiDianFragment.operate = 2;
							
							if (pd != null && pd.isShowing()) {
								// The response data is kept in aqgb only while the progress dialog
								// is still showing.
								aqgb = (String) result.data;
							}
							pd.dismiss();
							Toast.makeText(getApplicationContext(), "更改急求信息成功", Toast.LENGTH_SHORT).show();
							finish();
							
						}

						public void onGetDataFailed(String ErrorMsg, int errorCode) {
							if (pd != null && pd.isShowing()) {
								
								pd.dismiss();
							}
							Toast.makeText(getApplicationContext(), ErrorMsg, Toast.LENGTH_SHORT).show();
						}
					});
					break;
				}
				// Reset after a submission is sent so the next tap counts the conditions again
				// from zero.
				qiugouCount = 0;
			}
		}
	}

	/** 定位城市地区 设置默认城市 */
	public void setDefaultCity(String latitude, String longitude) {

		// Reverse-geocodes the coordinates through a web service that returns JSON; the result is
		// parsed into GetCityOnline.
		final String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&location=" + latitude + "," + longitude
				+ "&output=json";
		// The HTTP load runs on a worker thread, and the result goes to handler because views may
		// only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GetCityOnline cityOnline = (GetCityOnline) LoaderDataUtil.loaderBaseCarData(url, GetCityOnline.class);
				Message message = Message.obtain();
				message.what = CITYCODE;
				message.obj = cityOnline;
				// A failed load sends null, which the handler reports with a toast.
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case CITYCODE:
				GetCityOnline cityOnline = (GetCityOnline) msg.obj;

				// A null result means the geocoding load failed; the current city is kept.
				if (cityOnline == null) {
					Toast.makeText(getApplicationContext(), "访问服务器失败", Toast.LENGTH_SHORT).show();
					return;
				}

				// The service's city code is matched against the local database; the city name
				// goes into the row's location view and the city id into aqg.
				City city = DbDataUtil.getOneCity(cityOnline.result.cityCode + "");// 根据code查询城市信息

				TextView tView = (TextView) qiugou_location.findViewById(R.id.location);
				LogUtil.d("city", "city===="+city);
				tView.setText(city.getName() + "");
				aqg.setCity(city.getId());

				break;

			}
		}

	};

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
		super.onDestroy();
	}

	/** 查找数据库城市信息 并转成一个map集合 */
	private void initDatas() {
		// Builds parallel arrays of province names and ids, and for every province its city names
		// and ids, from the local database.
		List<Province> proviceList = DbDataUtil.getProvice();// 取出数据库城市信息
		mProvinceDatas = new String[proviceList.size()];
		mProvinceId = new String[proviceList.size()];
		for (int i = 0; i < proviceList.size(); i++) {
			String mProvinceName = proviceList.get(i).getName();
			String mProvinceCode = proviceList.get(i).getId();
			mProvinceId[i] = mProvinceCode;
			mProvinceDatas[i] = mProvinceName;
			List<City> citiesList = DbDataUtil.getCity(mProvinceCode);
			String[] mCitiesDatas = new String[citiesList.size()];
			String[] mCitiesId = new String[citiesList.size()];
			// A province without cities still gets empty arrays in both maps, so later lookups
			// find an entry instead of null.
			if (citiesList.size() == 0) {
			} else {
				for (int j = 0; j < citiesList.size(); j++) {
					String mCityName = citiesList.get(j).getName();
					String mCityCode = citiesList.get(j).getId();
					mCitiesDatas[j] = mCityName;
					mCitiesId[j] = mCityCode;
				}
			}
			mCitisDatasMap.put(mProvinceName, mCitiesDatas);
			mCitiId.put(mProvinceCode, mCitiesId);
		}

	}
	
	/**设置默认城市  */
	public void setdefaultcity(){
		
		// Reads the city saved in the "cityMsg" preferences; any key may be missing, in which case
		// it is null.
		SharedPreferences sharedPreferences = AppApplication.applicationContext.getSharedPreferences("cityMsg", Context.MODE_PRIVATE);
		pProviceId =sharedPreferences.getString("province_id", null);
		pCityName = sharedPreferences.getString("savaCityName", null);
		pProviceName= sharedPreferences.getString("saveProName",null);
		pCityId = sharedPreferences.getString("city_id", null);
		
		TextView tView = (TextView) qiugou_location.findViewById(R.id.status);
		// The label needs both names; without them it shows the nationwide text and leaves aqg
		// without a city, so the submit check asks for one.
		if(pProviceName!= null && pCityName != null ){
			tView.setText(pCityName);
			aqg.setProvince(pProviceId);
			aqg.setCity(pCityId);
		}else{
			tView.setText("全国");
		}
		
		// Ids are applied whenever both exist, even if the names were missing and the label shows
		// the nationwide text.
		if(pProviceId != null  && pCityId!= null){
			aqg.setProvince(pProviceId);
			aqg.setCity(pCityId);
		}
	}
	
	
	/** 填充最里面的listview */
	public View showPopupWindowPrice(View view, int resource) {
		LayoutInflater inflaterDl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The popup and its view are created on first use and reused afterwards, so the list
		// widgets set up in setPrice persist.
		if (popWindowPrice == null || priceView == null) {
			priceView = inflaterDl.inflate(resource, null);
			// -1 is MATCH_PARENT for width and height, so the popup covers the screen and the
			// semi-transparent background dims the form.
			popWindowPrice = new PopupWindow(priceView, -1, -1);
		}
		popWindowPrice.setFocusable(true);
		popWindowPrice.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// Android versions.
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		popWindowPrice.setBackgroundDrawable(dw);
		popWindowPrice.setAnimationStyle(R.style.AnimBottom);
		popWindowPrice.showAtLocation(activity_add_qiugou, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Restores the preset list whenever the popup closes, including after the custom range
		// panel was shown.
		popWindowPrice.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (priceList != null && morePrice != null) {

					priceList.setVisibility(View.VISIBLE);
					morePrice.setVisibility(View.GONE);
				}
			}
		});
		return priceView;
	}

	public View showPopupWindowAge(View view, int resource) {
		LayoutInflater inflaterDl = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Same lazy create-and-reuse pattern as the price popup, without a dismiss listener,
		// because the age popup has no second panel.
		if (popWindowAge == null || ageView == null) {
			ageView = inflaterDl.inflate(resource, null);
			popWindowAge = new PopupWindow(ageView, -1, -1);
		}
		popWindowAge.setFocusable(true);
		popWindowAge.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xa0000000);
		popWindowAge.setBackgroundDrawable(dw);
		popWindowAge.setAnimationStyle(R.style.AnimBottom);
		popWindowAge.showAtLocation(activity_add_qiugou, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return ageView;
	}

	public void setPrice(View view) {
		// The views are looked up only while their fields are still null, since the popup view is
		// reused across openings.
		if (priceList == null) {
			priceList = (ListView) view.findViewById(R.id.price_list);
		}
		if (morePrice == null) {
			morePrice = view.findViewById(R.id.inc_moreprice);
		}
		if (morePrice != null) {
			if (minPrice == null) {
				minPrice = (EditText) morePrice.findViewById(R.id.minprice);
			}
			// For ".5" the first branch sets "0.5", but str still holds ".5", so the second branch
			// then clears the field; input starting with "00" is cleared as well.
			minPrice.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String str = s.toString();
					int len = s.toString().length();
					if (str.startsWith(".")) {
						String s1 = "0"+s;
						minPrice.setText(s1);
					}
					
					if(str.startsWith(".") || str.startsWith("00")){
						minPrice.setText("");
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			// InputEditUtils adds its own price-input handling on top of the watcher above.
			InputEditUtils.inputPrice(minPrice);
			
			if (maxPrice == null) {
				maxPrice = (EditText) morePrice.findViewById(R.id.maxprice);
			}
			// Unlike minPrice, no "0" is put in front: input starting with "." or "00" is simply
			// cleared.
			maxPrice.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String str = s.toString();
					int len = s.toString().length();
					if(str.startsWith(".") || str.startsWith("00")){
						maxPrice.setText("");
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			InputEditUtils.inputPrice(maxPrice);
			
			if (backToPrice == null) {
				backToPrice = (TextView) morePrice.findViewById(R.id.back_tv);
			}
			// Both buttons route to onClick here, where back_tv returns to the list and seach_tv
			// applies the typed range.
			backToPrice.setOnClickListener(this);
			if (startSeach == null) {
				startSeach = (TextView) morePrice.findViewById(R.id.seach_tv);
			}
			startSeach.setText("确定");
			startSeach.setOnClickListener(this);
		}
		// The click handler and adapter are set again on every opening, so a new PriceAdapter
		// replaces the previous one.
		onClickPrice();
		setPriceAapter();
	}

	public void setPriceAapter() {
		List<NewPrice> listPrice = StrPriceAge.getPriceList();
		// Same cast through Object as setAgeAdapter, so PriceAdapter can take the price list.
		List<Object> obj = (List<Object>) (Object) listPrice;
		priceAdapter = new PriceAdapter(this, obj);
		priceList.setAdapter(priceAdapter);
	}

	public void onClickPrice() {
		// A preset sets both bounds and closes the popup; the item at index 11 keeps the popup
		// open and swaps the list for the custom min/max panel.
		priceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				NewPrice price = (NewPrice) priceAdapter.getItem(position);
				// 最大最小价格点击的 position 是最后一个位置
				if (position == 11) {
					priceList.setVisibility(View.GONE);
					morePrice.setVisibility(View.VISIBLE);
				} else {
					TextView content = (TextView) qiugou_price.findViewById(R.id.status);
					content.setText(price.getStrPrivce());
					content.setTextColor(getResources().getColor(R.color.heise));
					aqg.setPrice_max(price.getPrivceMax());
					aqg.setPrice_min(price.getPrivcemin());
					if (popWindowPrice != null) {
						popWindowPrice.dismiss();
					}
				}

			}
		});
	}

	// 统计已填写的急求条件数
	public void judgeCount() {

		// One age bound is enough to count the age condition, but the price condition below needs
		// both bounds, so a one-sided price range does not count.
		if (aqg.getAge_max() != null || aqg.getAge_min() != null) {

			qiugouCount++;
			System.out.println("qiugoucount" + aqg.getAge_max() + aqg.getAge_min());

		}
		if (aqg.getBrand() != null) {
			qiugouCount++;
			System.out.println("qiugoucount" + aqg.getBrand());
		}
		if (aqg.getCity() != null) {
			qiugouCount++;
			System.out.println("qiugoucount" + aqg.getCity());
		}
		if (aqg.getPrice_max() != null && aqg.getPrice_min() != null) {
			qiugouCount++;
			System.out.println("qiugoucount" + aqg.getPrice_max() + aqg.getPrice_min());
		}
	}
	
	@Override
	public void onBackPressed() {
		// Overrides the default back behaviour: the screen closes only after the user confirms in
		// the dialog.
		myDialog.show();
		myDialog.setMessage("确定要放弃此次编辑吗?");
		myDialog.showTwoBtn();
		myDialog.OnSure(new MyDialog.DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				myDialog.dismiss();
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page name and session timing are reported to the analytics agent; onPause ends the page
		// with the same name so the two calls stay paired.
		MobclickAgent.onPageStart("AddQiuGouActivity"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddQiuGouActivity");
		MobclickAgent.onPause(this);
	}
}
