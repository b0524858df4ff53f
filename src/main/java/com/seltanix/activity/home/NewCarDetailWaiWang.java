/*
 * Shows the details of one car listing whose id arrives in the intent extra "id". processLogic
 * fetches a CarDetail, then initTitleData fills the seller header and initCommentData fills the
 * tag row, price, title, description and photos. The fetched object is kept in carDetail, which
 * the call, SMS and share listeners read on click; until the request succeeds they return without
 * doing anything. Photos show either as one enlarged image or as a horizontal thumbnail strip, and
 * both open GalleryUrlActivity with the full-size image list.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CarDetail;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.TextHuanHang;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewCarDetailWaiWang extends BaseActivity {

	private String car_id;
	private CarDetail carDetail;

	private TextView tvName;

	private TextView tvCratedat;
	private TextView tvMatch;

	private TextView tvBrand;
	private ImageView fd_touxiang;

	private TextView tvRemark;

	private LinearLayout waiwangCall;
	private LinearLayout waiwangMsg;

	private TextHuanHang tv;
	private LayoutInflater inflater;
	private TextView city;

	private RelativeLayout rllWaiwang;
	private TextView tv_brand;
	private TextView tv_redprice;

	private ImageView waiwang_car_only_one;
	/**
	 * Thumbnail strip used when a listing has more than one photo; its height is fixed in
	 * initView.
	 */
	HorizontalListView car_horizontalListView;

	private CarListAdapter carListAdapter;

	@Override
	protected void findViewById() {
		initView();
		// The inflater is kept for initCommentData, which passes it to TextHuanHang to build the
		// tag views.
		inflater = this.getLayoutInflater();
	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.waiwang_item);
		setTitleBarView(false, "车源详情", "", null);
		// The share button is found and shown here; its click handler is attached later in
		// setCallLister.
		base_shared = (ImageView) findViewById(R.id.base_shared); // 分享
		base_shared.setVisibility(View.VISIBLE);
	}

	@Override
	protected void processLogic() {
		showData = new ArrayList<String>();

		showProgressDialog("马上好了...");
		Intent intent = getIntent();
		car_id = intent.getStringExtra("id");

		APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id),
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						closeProgressDialog();
						carDetail = result.getObj(CarDetail.class);
						// A response that does not parse into a CarDetail is treated like a failed
						// request and leaves the screen unfilled.
						if (carDetail != null) {
							initTitleData(carDetail);
							initCommentData(carDetail);
						} else {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.load_data_failure),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onGetDataFailed(String errmsg, int errcode) {
						closeProgressDialog();
						Toast.makeText(
								mContext,
								getResources().getString(
										R.string.load_data_failure),
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	protected void setListener() {
		setCallLister();
		setMsgLister();
	}

	public void initView() {

		View view = this.findViewById(R.id.main_car_top);

		tvName = (TextView) view.findViewById(R.id.fri_name);

		tvChehang = (TextView) view.findViewById(R.id.che_hang);
		fd_touxiang = (ImageView) view.findViewById(R.id.fd_touxiang);
		tvChehang.setVisibility(View.GONE);

		tvCratedat = (TextView) view.findViewById(R.id.fd_cratedat);
		tvMatch = (TextView) view.findViewById(R.id.fd_match);
		tvMatch.setVisibility(View.GONE);

		tvBrand = (TextView) this.findViewById(R.id.brand);
		container = (ViewGroup) this.findViewById(R.id.container);
		tvRemark = (TextView) this.findViewById(R.id.car_remak);

		waiwangCall = (LinearLayout) this.findViewById(R.id.waiwang_call);
		waiwangMsg = (LinearLayout) this.findViewById(R.id.waiwang_msg);
		city = (TextView) this.findViewById(R.id.fd_city);

		car_horizontalListView = (HorizontalListView) this
				.findViewById(R.id.waiwang_car_horizontalListView);

		// Sizes the strip so three thumbnails fit across the screen: with a 1080-pixel width the
		// height becomes (1080 - 50) / 3 = 343 pixels; without screenInfo the layout height is
		// kept.
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) car_horizontalListView.getLayoutParams();
		if (screenInfo != null) {
			parms.height = (screenInfo.getWidth() - 50) / 3;
		}
		car_horizontalListView.setLayoutParams(parms);

		rllWaiwang = (RelativeLayout) this.findViewById(R.id.rll_waiwang);
		tv_brand = (TextView) this.findViewById(R.id.tv_brand);
		tv_redprice = (TextView) this.findViewById(R.id.tv_redprice);

		waiwang_car_only_one = (ImageView) this
				.findViewById(R.id.waiwang_car_only_one);
		FontsManager.changeFonts(rllWaiwang, getApplicationContext());

	}

	public void initTitleData(CarDetail carData) {
		// Without origin there is no seller data, so the header keeps its layout defaults.
		if (carData.origin == null) {
			return;
		}
		String name = carData.origin.contact_name;
		String createDate = carData.origin.updated_at;
		tvName.setText(TextUtils.isEmpty(name) ? "卖家" : name); // --来自卖家--
		tvCratedat.setText(createDate); // --最近一次提交日期--

	}

	private boolean isFristTime = true;
	private List<String> showData; // 车源数据
	private ViewGroup container = null;

	/**
	 * Builds the tag list in a fixed order: on sale, mileage in 万公里, registration date plus 上牌,
	 * then gear, colour and emission only when present, so a car with only gear set gets four
	 * tags. The same pass fills city, brand plus series and the price in 万, then the title,
	 * description and photos.
	 */
	public void initCommentData(CarDetail carData) {
		if (showData == null) {
			showData = new ArrayList<String>();
		}
		// Cleared first so a repeated call does not append duplicate tags to the list.
		showData.clear();
		if (carData.origin != null) {
			String price = StringUtils.yuan2wy(carData.origin.price) + "万";
			String showData_time = carData.origin.regist_date;
			String showData_km;
			if (TextUtils.isEmpty(carData.origin.miles + "")) { // 里程
				showData_km = 1 + "公里";
			} else {
				showData_km = StringUtils.mi2gl(carData.origin.miles) + "万公里";
			}
			showData.add("在售");
			showData.add(showData_km);
			showData.add(showData_time + "上牌");
			if (!TextUtils.isEmpty(carData.origin.city_name)) {
				city.setText(carData.origin.city_name);
			}
			if (!TextUtils.isEmpty(carData.origin.gear_name)) {
				showData.add(carData.origin.gear_name);
			}
			if (!TextUtils.isEmpty(carData.origin.color_name)) {
				showData.add(carData.origin.color_name);
			}

			if (!TextUtils.isEmpty(carData.origin.emission_name)) {
				showData.add(carData.origin.emission_name);
			}

			// The tag view is created only once; later calls update showData but do not rebuild
			// tv. 1080 is used as the row width when screenInfo is missing.
			if (tv == null && showData.size() != 0) {
				int wWidth = 1080;
				if (screenInfo != null) {
					wWidth = screenInfo.getWidth();
				}

				tv = new TextHuanHang(AppApplication.applicationContext,
						inflater, container, showData, wWidth);
				tv.setText();
			}

			String series_name;
			if (TextUtils.isEmpty(carData.origin.series_name)) {
				series_name = "";
			} else {
				series_name = carData.origin.series_name;
			}
			// Series is appended only when a brand exists; a listing with a series but no brand
			// shows an empty brand line.
			String rstr = (TextUtils.isEmpty(carData.origin.brand_name) ? "" : (carData.origin.brand_name + series_name));

			tv_brand.setText(rstr);
			tv_redprice.setText(price); // --当前价格--

		}

		// The avatar is set even when origin is missing, before the origin check below.
		UILAgent.showImage(carData.user.head_pic, fd_touxiang); // --头像--
		if (carData.origin == null) {
			return;
		}
		String remark = carData.origin.descriptions;
		tvBrand.setText(TextUtils.isEmpty(carData.origin.title) ? "未填写"
				: carData.origin.title); // --车源标题--
		tvRemark.setText(TextUtils.isEmpty(remark) ? "暂无描述" : remark); // --描述--

		// A single thumbnail is shown enlarged instead of in the strip; a null or empty thumbs
		// list leaves both photo views as laid out.
		if (carData.origin.thumbs != null && carData.origin.thumbs.size() == 1) {
			waiwang_car_only_one.setVisibility(View.VISIBLE);
			car_horizontalListView.setVisibility(View.GONE);

			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) waiwang_car_only_one.getLayoutParams();
			if (screenInfo != null) {
				// Sizes the image 4:3 relative to the screen width, e.g. a width of 1080 gives 617
				// wide by 462 high.
				parms.height = (screenInfo.getWidth() * 3) / 7;
				parms.width = (screenInfo.getWidth() * 4) / 7;
			}
			waiwang_car_only_one.setLayoutParams(parms);

			car_horizontalListView.setVisibility(View.GONE);
			// Full-size image URLs are copied into a final array so the click handler can pass
			// them to the gallery, which opens at index 0.
			final String[] imagees = new String[carData.origin.images.size()];
			carData.origin.images.toArray(imagees);
			waiwang_car_only_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							GalleryUrlActivity.class);
					intent.putExtra("ID", 0);
					intent.putExtra("imageUrls", imagees);
					startActivity(intent);
				}
			});

			UILAgent.showCarImage(carData.origin.thumbs.get(0),
					waiwang_car_only_one);

		} else if (carData.origin.thumbs != null
				&& carData.origin.thumbs.size() > 1) {

			waiwang_car_only_one.setVisibility(View.GONE);
			car_horizontalListView.setVisibility(View.VISIBLE);

			// Thumbnails feed the strip while the full-size images go to the gallery, which opens
			// at the tapped position.
			String thumbs[] = new String[carData.origin.thumbs.size()]; // 缩略图
			carData.origin.thumbs.toArray(thumbs);
			final String imagees[] = new String[carData.origin.images.size()]; // 原图
			carData.origin.images.toArray(imagees);
			// 缩略图
			carListAdapter = new CarListAdapter(mContext, thumbs, screenInfo);
			car_horizontalListView.setAdapter(carListAdapter);
			car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(mContext,
							GalleryUrlActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("imageUrls", imagees);
					startActivity(intent);
				}
			});

		}

	}

	public void setCallLister() {
		waiwangCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before the detail request succeeds are ignored.
				if (carDetail == null || carDetail.origin == null) {
					return;
				}
				String phone = carDetail.origin.phone;
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(mContext, "暂无电话号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					// 拨打电话
					String sellerName = "";
					if (TextUtils.isEmpty(carDetail.origin.contact_name)) {
						sellerName = "";
					} else {
						sellerName = carDetail.origin.contact_name;
					}
					// An empty contact name is passed as an empty string rather than null.
					NavigationHelper.makecallWaiWang(NewCarDetailWaiWang.this,
							phone, sellerName);
				}
			}
		});

		// The share handler is attached here alongside the call handler; it logs a base_shared
		// analytics event, then shares the listing with rllWaiwang as the shared view.
		base_shared.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carDetail == null || carDetail.origin == null) {
					return;
				} else {
					MobclickAgent.onEvent(NewCarDetailWaiWang.this,
							"base_shared");
					NavigationHelper.gotoShareCar(NewCarDetailWaiWang.this,
							carDetail.origin, rllWaiwang, true,
							false);
				}
			}
		});
	}

	public void setMsgLister() {
		waiwangMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carDetail == null || carDetail.origin == null) {
					return;
				}
				String phone = carDetail.origin.phone;
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(mContext, "暂无电话号码", Toast.LENGTH_SHORT)
							.show();
				} else {
					String text = "看到您的车挺好，卖不卖";
					if (carDetail != null && carDetail.origin != null) {
						// By this point carDetail and origin are known to be non-null, so the
						// message always carries the title, the price in 万元 and the mileage in
						// 万公里.
						text = "您好，我在“车经纪”上看到您发布的车源【"
								+ carDetail.origin.title
								+ "、"
								+ StringUtils.yuan2wy(carDetail.origin.price)
								+ "万元、"
								+ StringUtils.mi2gl(carDetail.origin.miles)
								+ "万公里】很感兴趣，想和您详细了解一下。";
					}
					// 发送短信
					MessageHelp.sendSmsWithBody(NewCarDetailWaiWang.this,
							phone, text);
				}
			}
		});
	}

	private TextView tvChehang;

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to the analytics session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Calls clearView on the thumbnail adapter, which exists only if a multi-photo listing was
		// shown.
		if (carListAdapter != null) {
			carListAdapter.clearView();
		}
	}

}
