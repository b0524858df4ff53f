/*
 * Shows one car listing, loaded by the id in the launching intent, and offers the actions around
 * it: paging through photos, contacting the poster, reselling, booking, taking payment, marking it
 * sold, editing, deleting and sharing. loadViewLayout sets the content view, which the lookups in
 * findViewById need. processLogic reads the id and starts initData. On success, setData fills the
 * views, setBottom picks which bottom actions show and setOnBottomClick wires them, all closing
 * over the fetched CarDetail. onResume reloads each time, so the listeners and photo adapter are
 * rebuilt per load. Result code 1024 tells the caller the listing changed.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.NewSeachCarActivity;
import com.seltanix.activity.certification.LookCarActivity;
import com.seltanix.activity.communicate.activity.VoiceCallActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.fragment.SearchCarFragment;
import com.seltanix.activity.fragment.WeiDianFragment;
import com.seltanix.activity.home.adapter.CarDetailPicAdapter;
import com.seltanix.activity.order.BuyCarOrderActivity;
import com.seltanix.activity.wallet.PosShouKuanMdActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.CarDetail;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

/**
 * 车源详情页
 */
public class CarDetailActivity extends BaseActivity {
	/**
	 * Lets other code reach the live page; onDestroy clears it only while it still points at this
	 * page, so a newer page's reference survives.
	 */
	public static CarDetailActivity instance;

	/**
	 * Replaced on each successful load; the listeners set in setListener and shoukuanListener read
	 * it at click time, so they always see the newest response.
	 */
	private CarDetail carDetail;
	/**
	 * Set in setData by comparing user_tel with the poster's tel; it picks the bottom bar, the
	 * store page opened from the header and the resell and edit rules.
	 */
	private boolean mIsSelf = false;  //true:自己发布的车源
	/**
	 * Taken from the "id" extra in processLogic and appended to every request URL for this
	 * listing.
	 */
	private String car_id;
	/**
	 * Chosen from the channel id after each load and read only by setFavVisible.
	 */
	private IsFav isFav;
	private LinearLayout mItem_car_detail_tel, mItem_car_detail_zixun;
	private View mDetail_his, mDetail_xiugai;
	private String favDataId;
	private RelativeLayout mCardetail, rly_renzhen;
	/**
	 * Built lazily on the first showPopupWindow call and reused afterwards.
	 */
	private PopupWindow popWindow;
	/**
	 * Created once in showPopupWindowShare and reused on later shares.
	 */
	private PopupWindow popWindowShare;
	private View view;
	private ImageView mIv_addfriend_ed, mIv_addfriend, rll_daimai, iv_piche, iv_shiming;
	private ImageView wwHead, mIv_dispatchable;
	private TextView mTv_cardetails_brand, mTv_cardetails_descibe, mTv_daimai,
			mTv_callwho, mTv_UserName, wwName, mTv_detail_price, mTv_detail_city, mTv_detail_mile, mTv_detail_regist, mTv_detail_biansuxiang,
			mTv_detail_guobiao, mTv_detail_color;
	private View mLly_ycroot;
	private ImageView mIv_UserPic;
	private TextView mCheckyuanche;
	private AutoScrollViewPager mCarPicViewPager;
	private TextView mTv_count, tv_shrot_detail;
	/**
	 * Total shown after the slash in the photo counter, kept for the page listener.
	 */
	private int mImageCount;
	private CarDetailPicAdapter mCarDetailPicAdapter;
	private ImageView mCar_cover_yishou;
	private LinearLayout lly_high_image, lly_credit, lly_head;
	private TextView item_car_detail_pipei, item_car_detail_edit;
	/**
	 * Raw match count from the last load that had statistics; the string "0" makes the match
	 * button show a toast instead of navigating.
	 */
	private String mPipeiCount;
	private MyDialog myDialog;
	private RelativeLayout rly_shoudingjin, rly_shouchekuan;
	private TextView tv_shoudingjin, tv_shouchekuan, tv_myshop_seach, tv_myshop_into, tv_manyi, tv_shiming, tv_danbao;
	private WeiDianOptionPopupWindow callPopupWindow, weiDianOptionPopupWindow;
	/**
	 * Poster's user id from setData, 0 until a load with a poster has run; shareWX puts it in the
	 * share link.
	 */
	private int sou_user_id;
	private View inc_wwhead, inc_cjjhead;
	private SharedUtils wxSharedUtils;
	/**
	 * Becomes true once the sold request succeeds, so back navigation reports result 1024.
	 */
	private boolean isSetSold = false;
	/**
	 * One share service shared by every SharedUtils built here and by startShared.
	 */
	final UMSocialService wxController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Mirrors whether the latest load had status 2 and is handed to the edit options popup.
	 */
	private boolean isYishou=false;
	
	/**
	 * Starts at 1; onActivityResult sets it to 1024, which together with isSetSold decides whether
	 * leaving returns 1024.
	 */
	private int isEditCode =1;

	@Override
	protected void findViewById() {
		// The static instance is set here, when the views are bound, and cleared on destroy.
		instance = this;
		inc_cjjhead = findViewById(R.id.inc_cjjhead);
		inc_wwhead = findViewById(R.id.inc_wwhead);
		// The two header includes reuse the same child ids, so each name and avatar view is looked
		// up inside its own include rather than on the whole page.
		wwName = (TextView) inc_wwhead.findViewById(R.id.tv_common_name);
		wwHead = (ImageView) inc_wwhead.findViewById(R.id.fd_touxiang);
		tv_shrot_detail = (TextView) findViewById(R.id.tv_shrot_detail);
		lly_high_image = (LinearLayout) findViewById(R.id.lly_high_image);
		tv_myshop_seach = (TextView) findViewById(R.id.tv_myshop_seach);
		tv_myshop_into = (TextView) findViewById(R.id.tv_myshop_into);
		lly_credit = (LinearLayout) findViewById(R.id.lly_credit);
		tv_manyi = (TextView) findViewById(R.id.tv_manyi);
		lly_head = (LinearLayout) findViewById(R.id.lly_head);
		tv_shiming = (TextView) findViewById(R.id.tv_shiming);
		tv_danbao = (TextView) findViewById(R.id.tv_danbao);
		rly_renzhen = (RelativeLayout) findViewById(R.id.rly_renzhen);
		tv_shoudingjin = (TextView) findViewById(R.id.tv_shoudingjin);
		tv_shouchekuan = (TextView) findViewById(R.id.tv_shouchekuan);
		rly_shoudingjin = (RelativeLayout) findViewById(R.id.rly_shoudingjin);
		rly_shouchekuan = (RelativeLayout) findViewById(R.id.rly_shouchekuan);
		rll_daimai = (ImageView) findViewById(R.id.rll_daimai);
		iv_piche = (ImageView) findViewById(R.id.iv_piche_detail);
		iv_shiming = (ImageView) findViewById(R.id.iv_shiming_detail);
		mIv_dispatchable = (ImageView) findViewById(R.id.iv_dispatchable);
		mCarPicViewPager = (AutoScrollViewPager) findViewById(R.id.top_cars_viewpager);
		mLly_ycroot = findViewById(R.id.inc_daimai);
		mCheckyuanche = (TextView) findViewById(R.id.tv_carparent);
		mTv_cardetails_brand = (TextView) findViewById(R.id.tv_cardetails_brand);
		mCardetail = (RelativeLayout) findViewById(R.id.cardetail);
		mTv_detail_price = (TextView) findViewById(R.id.tv_detail_price);
		mTv_detail_city = (TextView) findViewById(R.id.tv_detail_city);
		mTv_detail_mile = (TextView) findViewById(R.id.tv_detail_mile);
		mTv_detail_regist = (TextView) findViewById(R.id.tv_detail_regist);
		mTv_detail_biansuxiang = (TextView) findViewById(R.id.tv_detail_biansuxiang);
		mTv_detail_guobiao = (TextView) findViewById(R.id.tv_detail_guobiao);
		mTv_detail_color = (TextView) findViewById(R.id.tv_detail_color);
		mTv_cardetails_descibe = (TextView) findViewById(R.id.tv_cardetails_descibe);
		mTv_UserName = (TextView) inc_cjjhead.findViewById(R.id.tv_common_name);
		mIv_UserPic = (ImageView) inc_cjjhead.findViewById(R.id.fd_touxiang);
		mTv_count = (TextView) findViewById(R.id.tv_count);
		mDetail_his = findViewById(R.id.detail_his);
		mDetail_xiugai = findViewById(R.id.detail_xiugai);
		mTv_callwho = (TextView) findViewById(R.id.tv_callwho);
		item_car_detail_pipei = (TextView) findViewById(R.id.item_car_detail_pipei);
		item_car_detail_edit = (TextView) findViewById(R.id.item_car_detail_edit);
		mTv_daimai = (TextView) findViewById(R.id.tv_daimai);
		mItem_car_detail_tel = (LinearLayout) findViewById(R.id.item_car_detail_tel);
		mItem_car_detail_zixun = (LinearLayout) findViewById(R.id.item_car_detail_zixun);
		mIv_addfriend_ed = (ImageView) findViewById(R.id.iv_addfriend_ed_daimai);
		mIv_addfriend = (ImageView) findViewById(R.id.iv_addfriend_daimai);
		// The two resell icons get fixed images here; setBottom later only switches which one is
		// visible.
		mIv_addfriend.setImageResource(R.drawable.btn_daimail_normal);
		mIv_addfriend_ed.setImageResource(R.drawable.btn_yidaimai_hover);
		// No other code in this class makes the certification row visible again.
		rly_renzhen.setVisibility(View.GONE);

		mCar_cover_yishou = (ImageView) findViewById(R.id.car_cover_yishou);

	}

	@Override
	protected void loadViewLayout() {
		// Must run before the lookups in findViewById, because they resolve against this layout.
		setContentView(R.layout.activity_cardetails);
		setTitleBarView(false, "车源详情", "", null);

		myDialog = new MyDialog(mContext);
		base_shared = (ImageView) findViewById(R.id.base_shared);
		base_shared.setVisibility(View.VISIBLE);
		// This listener only lasts until setOnBottomClick replaces it with the share action after
		// a load; until then a tap reaches onClick, whose default branch ignores it.
		base_shared.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// Read before initData, which builds the request URL from it.
		car_id = getIntent().getStringExtra("id");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// One params object is given to both avatars, so either header shows a 40dp square head
		// with a 15dp left margin.
		lp.width = CommonUtil.dip2px(mContext, 40);
		lp.height = CommonUtil.dip2px(mContext, 40);
		lp.setMargins(CommonUtil.dip2px(mContext, 15), 0, 0, 0);
		mIv_UserPic.setLayoutParams(lp);
		wwHead.setLayoutParams(lp);
		initData();//network operation
	}

	@Override
	protected void setListener() {
		// These listeners are attached before any data arrives, which is why each reads carDetail
		// only when clicked.
		viewPageChange();  //select listener
		onFavClick();      //暂时空着
		onFavCancel();     //暂时空着
		shoukuanListener();  //收车款
		mCheckyuanche.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the root listing in a new detail page when one is linked; status 5 gets a
				// toast instead, and with no root id the tap does nothing.
				if (carDetail.origin.root_origin_id != null) {
					if(carDetail.origin.status != 5){ //5:源车已售或者已删除
						NavigationHelper.gotoCarDetails(CarDetailActivity.this,
								carDetail.origin.root_origin_id, false, false, true, false);
					}else{
						showBaseToast("原车已售或者已删除");
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001 is both the request code used by shoukuanListener and the result code the payment
		// screen must return for the share popup to open.
		if (requestCode==1001&&resultCode==1001) {
			showPopupWindowShare();
		}
		// A cancelled child result also marks the car as edited
		// and makes back navigation return 1024.
		if(resultCode==1024 || resultCode == RESULT_CANCELED){
			isEditCode=1024;
		}
	}

	/**
	 * Sends the payment screen the origin id, pay type 7, the total and paid amounts, the title
	 * and price text already shown by setData, and the first photo if any. Request code 1001 pairs
	 * with onActivityResult.
	 */
	public void shoukuanListener() {
		rly_shouchekuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarDetailActivity.this, PosShouKuanMdActivity.class);
				intent.putExtra("originId", carDetail.origin.id);
				intent.putExtra("payType", 7);
				intent.putExtra("pay_amount",carDetail.origin.pay_amount);
				intent.putExtra("has_pay_amount",carDetail.origin.has_pay_amount);
				intent.putExtra("car_name",mTv_cardetails_brand.getText());
				intent.putExtra("car_price",mTv_detail_price.getText());
				List<String> images = carDetail.origin.images;
				if(images!=null&&images.size()>0){
					intent.putExtra("car_url",images.get(0));
				}
				startActivityForResult(intent, 1001);
			}
		});
	}

	/**
	 * Each call shows the progress dialog, and both outcomes close it. A null parse leaves the
	 * page open with a load-failure toast, while a request failure shows the message and closes
	 * the page. Called from processLogic, onResume and after a successful sold request.
	 */
	public void initData() {
		showProgressDialog("马上好了...");
		APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				carDetail = result.getObj(CarDetail.class);
				if (carDetail != null) {
					setData(carDetail);

					// Channels 1, 13 and 9 become FAV or FAVCANCEL depending on favoritesId; any
					// other channel, e.g. 10, becomes WAIWANG, for which setFavVisible leaves the
					// share button as it is.
					if (carDetail.origin.channel_id == 1 || carDetail.origin.channel_id == 13 || carDetail.origin.channel_id == 9) {
						if (carDetail.favoritesId != null) {
							isFav = IsFav.FAV;
						} else {
							isFav = IsFav.FAVCANCEL;
						}
					} else {
						isFav = IsFav.WAIWANG;
					}
					setFavVisible();
					if(carDetail.origin.channel_id == 9){
						base_shared.setVisibility(View.VISIBLE);
					}
				}else{
					Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}


	/**
	 * Nothing happens when origin is null. The header, price, photos, specs, poster info and the
	 * bottom bar all come from this one response, and setBottom runs last because it depends on
	 * mIsSelf, which is set here.
	 */
	public void setData(final CarDetail carDetail) {
		final Origin origin = carDetail.origin;
		if (origin != null) {
			if(origin.status==2){ //已售
				isYishou=true;
			}
			else{
				isYishou=false;
			}
			// isWaiwang picks which of the two header includes is shown; the other is hidden so
			// only one poster header appears.
			if (isWaiwang(origin)) {
				inc_wwhead.setVisibility(View.VISIBLE);
				inc_cjjhead.setVisibility(View.GONE);
			} else {
				inc_wwhead.setVisibility(View.GONE);
				inc_cjjhead.setVisibility(View.VISIBLE);
			}
			// For dispatchable listings, a nonzero batch_price is shown in place of price, and
			// price is the fallback when it is 0. Both values go through StringUtils.yuan2wy.
			if (origin.dispatchable == 1) {  //轮盘车源
				mIv_dispatchable.setVisibility(View.VISIBLE);
				if(origin.batch_price != 0){
					mTv_detail_price.setText(""+ StringUtils.yuan2wy(origin.batch_price));
					iv_piche.setVisibility(View.GONE);
				}else{  //如果没有看批价的话就显示车价
					mTv_detail_price.setText(""+ StringUtils.yuan2wy(origin.price));
					iv_piche.setVisibility(View.GONE);
				}
			} else {
				mTv_detail_price.setText(""+ StringUtils.yuan2wy(origin.price));
				mIv_dispatchable.setVisibility(View.GONE);
			}
			if (origin.root_origin_id != null) { //有源车
				mLly_ycroot.setVisibility(View.VISIBLE);
			} else {
				mLly_ycroot.setVisibility(View.GONE);
			}
			final User user = carDetail.user;
			// Everything from here to the end of setData runs only when user_tel and the poster's
			// tel are both present; otherwise the photos, specs, poster info and bottom bar keep
			// what the previous load set.
			if(user_tel!=null && user.tel!=null){
				tv_shiming.setVisibility(View.GONE); //是否显示车颈鉴认证
				tv_danbao.setVisibility(View.GONE); //是否显示诚信包过
				sou_user_id = user.id;			
				if (!TextUtils.isEmpty(origin.emission_name)) { //set title
                    // The subtitle joins the registration year, the mileage with the 万公里 unit and,
                    // when present, the emission name, separated by "|".
                    tv_shrot_detail.setText(StringUtils.formatDate_Year(origin.regist_date) + "|"+ StringUtils.mi2gl(origin.miles) + "万公里|"+ origin.emission_name);
				}else{
					tv_shrot_detail.setText(StringUtils.formatDate_Year(origin.regist_date) + "|"+ StringUtils.mi2gl(origin.miles) + "万公里");
				}
				if (user_tel.equals(user.tel)) { //判断是否是自己发布的车源
					mIsSelf = true;
				} else {
					mIsSelf = false;
				}
				// Level 1 shows only the identity badge, 2 shows both badges and 0 hides both; any
				// other value leaves them as the last load set them.
				if (user.identify_lever ==1) { //就是车颈鉴认证
					iv_shiming.setVisibility(View.VISIBLE);
					iv_piche.setVisibility(View.GONE);
				} else if(user.identify_lever ==0){
					iv_shiming.setVisibility(View.GONE);
					iv_piche.setVisibility(View.GONE);
				} else if(user.identify_lever ==2){ //就是车颈鉴认证
					iv_piche.setVisibility(View.VISIBLE);
					iv_shiming.setVisibility(View.VISIBLE);
				}
				tv_manyi.setText(user.manyidu +"%"); //set manyidu

				//set credit
				for (int i = 0; i < user.xinyong; i++) {
					if (lly_credit.getChildCount() < user.xinyong + 1) {
						ImageView ima = new ImageView(mContext);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ima.setLayoutParams(lp);
						ima.setPadding(CommonUtil.dip2px(mContext, 2), 0, 0, 0);
						ima.setImageResource(R.drawable.credit_icon);
						lly_credit.addView(ima);
					}
				}
				for (int i = 0; origin.images != null && i < origin.images.size(); i++) {
					// The same cap applies to the full-size photo list: each photo is 220dp tall
					// with 15dp side and bottom margins, center-cropped and loaded through
					// UILAgent.
					if (lly_high_image.getChildCount() < origin.images.size() + 1) {
						ImageView ima = new ImageView(mContext);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
						lp.height = CommonUtil.dip2px(mContext, 220);
						lp.setMargins(CommonUtil.dip2px(mContext, 15), 0, CommonUtil.dip2px(mContext, 15), CommonUtil.dip2px(mContext, 15));
						ima.setLayoutParams(lp);
						ima.setScaleType(ImageView.ScaleType.CENTER_CROP);
						UILAgent.showCarImage(origin.images.get(i), ima);
						lly_high_image.addView(ima);
					}
				}

				mCar_cover_yishou.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE); //如果是已售就显示已售封面
				if (origin.images != null) {
					
					List<String> imageUrls = origin.images;
					// The adapter is built on every load so the pager always shows the current
					// image list.
					mCarDetailPicAdapter = new CarDetailPicAdapter(
							imageUrls, this);
					mCarPicViewPager.setAdapter(mCarDetailPicAdapter);
					// The counter restarts at the first page, matching the new adapter, and
					// mImageCount supplies the total for later page changes.
					mTv_count.setText("1/" + origin.images.size());
					mImageCount = origin.images.size();
				}

				String showName;
				// Without a model name, brand and series are joined by a space with missing parts
				// left blank, so brand "A" and no series shows "A ".
				if (TextUtils.isEmpty(origin.model_name)) {
					showName = (TextUtils.isEmpty(origin.brand_name) ? "" :origin.brand_name) + " "
							+ (TextUtils.isEmpty(origin.series_name) ? "" :origin.series_name);
				} else {
					showName = origin.model_name;
				}
				mTv_cardetails_brand.setText(showName);

				// An empty city shows 全国.
				mTv_detail_city.setText(TextUtils.isEmpty(origin.city_name) ? "全国"	: origin.city_name);

				mTv_detail_mile.setText(TextUtils.isEmpty(origin.miles + "") ? ""	: StringUtils.mi2gl(origin.miles) + "万公里");

				mTv_detail_regist.setText(StringUtils.formatDate_Year(origin.regist_date));

				// Missing gearbox, emission and color values fall back to the uknow string
				// resource.
				mTv_detail_biansuxiang.setText(TextUtils.isEmpty(origin.gear_name) ? getResources().getString(R.string.uknow) : origin.gear_name);

				mTv_detail_guobiao.setText(TextUtils.isEmpty(origin.emission_name) ? getResources().getString(R.string.uknow)	: origin.emission_name);

				mTv_detail_color.setText(TextUtils.isEmpty(origin.color_name) ? getResources().getString(R.string.uknow)	: origin.color_name);

				mTv_cardetails_descibe.setText(TextUtils.isEmpty(origin.descriptions) ? "暂无描述" : origin.descriptions);

				// 显示车主信息
				if (isWaiwang(origin)) {
					if (user.head_pic != null) {
						UILAgent.showImage(user.head_pic, wwHead);
					}
					wwName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
				} else {
					if (user.head_pic != null) {
						UILAgent.showImage(user.head_pic, mIv_UserPic);
					}
					mTv_UserName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
				}
				// 查找TA的车
				tv_myshop_seach.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						  Intent intent = new Intent(CarDetailActivity.this,SeachMyShopCarActivity.class);
						  intent.putExtra("userId", user.id);
						  startActivity(intent);
					}
				});
				// 进入TA的微农门
				tv_myshop_into.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (user.tel != null) {
							if (mIsSelf) {
								NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);//是自己就跳转到自己的微农门
							} else {
								NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
							}
						}
					}
				});
				// 进入TA的微农门
				lly_head.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (user.tel != null) {
							if (mIsSelf) {
								NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);
							} else {
								NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
							}
						}
					}
				});
				// 进入TA的微农门
				mIv_UserPic.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (user.tel != null) {
							if (mIsSelf) {
								NavigationHelper.gotoMyStore(CarDetailActivity.this, user.tel);
							} else {
								NavigationHelper.gotoHisStore(CarDetailActivity.this, user.tel, false);
							}
						}
					}
				});

				// 匹配的买主数
				if (!(carDetail == null || carDetail.statistics == null || carDetail.statistics.matches == null)) {
					item_car_detail_pipei.setText("买主 " + carDetail.statistics.matches);
				}
				if (carDetail.statistics != null) {
					mPipeiCount=carDetail.statistics.matches;
				}
				// 设置底部按钮的显示
				setBottom(carDetail, origin);
			}
		}
	}

	/**
	 * Shows the 1-based page over the total; selecting index 2 of 5 photos shows "3/5".
	 */
	public void viewPageChange() {
		mCarPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				mTv_count.setText((arg0 + 1) + "/" + mImageCount);
			}
		});
	}

	/**
	 * mIsSelf switches between the visitor bar and the owner bar. For other users' listings on
	 * channels 1, 10 and 9, has_proxy 1 shows the already-resold icon, 0 shows the resell button,
	 * and status 2 hides both; other channels or values leave the icons untouched.
	 */
	public void setBottom(final CarDetail carDetail, final Origin origin) {
		mDetail_his.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);
		mDetail_xiugai.setVisibility(mIsSelf ? View.VISIBLE : View.GONE);
		if (!mIsSelf) { //不是自己的车源
			if (carDetail.origin != null
					&& (carDetail.origin.channel_id == 1 || carDetail.origin.channel_id == 10 || carDetail.origin.channel_id == 9)) {
				    if(carDetail.has_proxy ==1){
				    	if(carDetail.origin.status ==2){
				    		mIv_addfriend.setVisibility(View.GONE);
				    		mIv_addfriend_ed.setVisibility(View.GONE);
				    	}else{
				    		mIv_addfriend.setVisibility(View.GONE);
				    		mIv_addfriend_ed.setVisibility(View.VISIBLE);
				    	}
					}else if(carDetail.has_proxy ==0){
						if(carDetail.origin.status ==2){
							mIv_addfriend.setVisibility(View.GONE);
							mIv_addfriend_ed.setVisibility(View.GONE);
						}else{
							mIv_addfriend.setVisibility(View.VISIBLE);
							mIv_addfriend_ed.setVisibility(View.GONE);
						}
					}
			}
		}
		// The customer icon appears only on the owner's listing with both a customer name and tel.
		// Tapping it opens the customer page when custom_id is set, or dials customer_tel
		// otherwise.
		if (origin != null	&& !TextUtils.isEmpty(origin.customer_name) && !TextUtils.isEmpty(origin.customer_tel)) {//代卖信息
			if (mIsSelf) {
				rll_daimai.setVisibility(View.VISIBLE);
			} else {
				rll_daimai.setVisibility(View.GONE);
			}
			
			rll_daimai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(origin.custom_id != null){//点击代卖信息进入客户信息页面
						Intent intent = new Intent(mContext, CustomerMainActivity.class);
						intent.putExtra("customid", origin.custom_id);
						startActivity(intent);
					}else{
						NavigationHelper.makecall(CarDetailActivity.this, origin.customer_tel);
					}
				}
			});
		} else {
			rll_daimai.setVisibility(View.GONE);
		}
		// isWaiwang listings hide the booking button and the customer icon. Other listings show
		// booking only when the poster's identify_lever is 2, and a missing user leaves the button
		// as it was.
		if (isWaiwang(origin)) {
			mTv_daimai.setVisibility(View.GONE);
			rll_daimai.setVisibility(View.GONE);
		} else {
			User user = carDetail.user;
			if (user != null) {
				if (user.identify_lever == 2) { 
					mTv_daimai.setVisibility(View.VISIBLE);
				} else {
					mTv_daimai.setVisibility(View.GONE);
				}
			}
		}
		setOnBottomClick(carDetail, origin);
	}

	public void setOnBottomClick(final CarDetail carDetail,
			final Origin origin) {
		// The owner gets a toast, because their own listing can't be resold; anyone else opens the
		// republish page for this id.
		mIv_addfriend.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,	"item_main_daimai");
				if (mIsSelf) {
					Toast.makeText(mContext, "自己的急求或车源不能转发",Toast.LENGTH_SHORT).show();
				} else {
					NavigationHelper.gotoOperatePage(
							CarDetailActivity.this,
							car_id,
							OperationType.RE_PUBLISH,
							ResourceType.ORIGIN);
				}
			}
		});
		item_car_detail_pipei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the exact string "0" blocks the tap, so a null count still opens the
				// matched-demands page.
				if (mPipeiCount != null && "0".equals(mPipeiCount)) {
					Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
				} else {
				    NavigationHelper.gotoMatchedDemandsPage(CarDetailActivity.this, car_id);
				}
			}
		});
		item_car_detail_edit.setOnClickListener(new OnClickListener() { //编辑该原创车源
			@Override
			public void onClick(View v) {
				showMyCarOptionsPopup();
			}
		});
		// For the owner's sold listing both payment rows are hidden. The deposit row is hidden
		// again just below in every case, so only the car-payment row depends on this check.
		if(carDetail.origin.status == 2 && mIsSelf){ //如果是已经售出不需要显示收订金和售车款
			rly_shoudingjin.setVisibility(View.GONE);
			rly_shouchekuan.setVisibility(View.GONE);
		}
		//隐藏收定金，如果已经收取了定金，显示已收定金
		rly_shoudingjin.setVisibility(View.GONE);
		// The owner's deposit row still gets the received text, grey color and disabled state,
		// although it stays hidden.
		if (carDetail.origin.has_order == 1 && mIsSelf) {   //如果收取过定金
			tv_shoudingjin.setText("已收定金");
			rly_shoudingjin.setBackgroundColor(getResources().getColor(R.color.btn_white_pressed));
			rly_shoudingjin.setEnabled(false);
		}
		
		// Sold takes priority over booked and booked over free. A sold listing disables the button
		// with 该车已售, one booked through either field disables it for visitors, and the owner keeps
		// a working button.
		if(carDetail.origin.status == 2){//如果是已售出的就不要判断是否被预定
			mTv_daimai.setEnabled(false);
			mTv_daimai.setBackgroundColor(getResources().getColor(R.color.btn_white_pressed));
			mTv_daimai.setText("该车已售");
		}
		else if (carDetail.origin.hasOrder == 1 || carDetail.origin.has_order == 1) {  //如果已经被别人预定
			if (mIsSelf) { //是自己的
				mTv_daimai.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// hasOrder 2 asks in a dialog whether to open the buyer's order list; any
						// other value opens the viewing page with the origin and user as extras.
						if (carDetail.origin.hasOrder == 2) { //已经去预定购车
							myDialog.show();
							myDialog.setMessage("您已预订该车辆，是否去订单系统处理?");
							myDialog.showTwoBtn();
							myDialog.OnSure(new MyDialog.DialogSureListener() {
								@Override
								public void OnSureClick(View v) {
									IntentTo(BuyCarOrderActivity.class);
									myDialog.dismiss();
								}
							});
						} else {
								Intent intent = new Intent(getApplicationContext(), LookCarActivity.class);
								intent.putExtra("origin", carDetail.origin);
								intent.putExtra("user", carDetail.user);
								startActivity(intent);
						}
					}
				});
			} else {  //不是自己的车源
				mTv_daimai.setEnabled(false);
				mTv_daimai.setBackgroundColor(getResources().getColor(R.color.btn_white_pressed));
				mTv_daimai.setText("车已被预订");
			}
		} else { //车源没有被预定亦也没有被售出
			mTv_daimai.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (carDetail.origin.hasOrder == 2) {
						myDialog.show();
						myDialog.setMessage("您已预订该车辆，是否去订单系统处理?");
						myDialog.showTwoBtn();
						myDialog.OnSure(new MyDialog.DialogSureListener() {
							@Override
							public void OnSureClick(View v) {
								IntentTo(BuyCarOrderActivity.class);
								myDialog.dismiss();
							}
						});
					} else {
						Intent intent = new Intent(getApplicationContext(), LookCarActivity.class);
						intent.putExtra("origin", carDetail.origin);
						intent.putExtra("user", carDetail.user);
						startActivity(intent);
					}
				}
			});
		}

		// Captured once per load and passed to the call popup as its variant flag.
		final boolean isWaiwangCall = isWaiwang(origin);
		mItem_car_detail_tel
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						callPopupWindow = new WeiDianOptionPopupWindow(CarDetailActivity.this, null, isWaiwangCall, new OnClickListener() {
							public void onClick(View v) {
								callPopupWindow.dismiss();
								// In this popup btn_edit starts a voice call, which is allowed
								// only while the chat connection is up, and btn_delete dials
								// origin.phone, or the poster's tel when that is empty.
								switch (v.getId()) {
								case R.id.btn_edit:
									String st1 = getResources().getString(R.string.not_connect_to_server);
									if (!EMChatManager.getInstance().isConnected()) {
										Toast.makeText(CarDetailActivity.this, st1, Toast.LENGTH_SHORT).show();
									} else {
										startActivity(new Intent(CarDetailActivity.this, VoiceCallActivity.class)
												.putExtra("username", carDetail.user.chat_name)
												.putExtra("isComingCall", false)
												.putExtra("cjjName", carDetail.user.name)
												.putExtra("head_pic", carDetail.user.head_pic));
									}
									break;
								case R.id.btn_delete:
									NavigationHelper.makecall(CarDetailActivity.this, TextUtils.isEmpty(origin.phone) ? carDetail.user.tel : origin.phone);
									break;
								
								default:
									break;
								}
							}
						});
						callPopupWindow.showAtLocation(mCardetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
		mItem_car_detail_zixun
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// isWaiwang listings get a prefilled SMS with the title, price and
						// mileage, or a toast when there is no phone; other listings open a chat
						// with the poster that carries this origin.
						if (isWaiwang(origin)) {
							if (!(carDetail == null || carDetail.origin == null)) {
								String phone = carDetail.origin.phone;
								if(TextUtils.isEmpty(phone)) {
									Toast.makeText(mContext, "暂无电话号码", Toast.LENGTH_SHORT).show();
								}else {
									String content;
									if(!(carDetail == null || carDetail.origin == null)) {
										content = "您好，我在“车经纪”上看到您发布的车源【" + carDetail.origin.title + "、" + StringUtils.yuan2wy(carDetail.origin.price) + "万元、"
												+StringUtils.mi2gl(carDetail.origin.miles)+ "万公里】很感兴趣，想和您详细了解一下。";
									} else {
										content = "看到您的车挺好，卖不卖";
									}
									MessageHelp.sendSmsWithBody(CarDetailActivity.this, phone, content);
								}
							}
						} else {
							if (carDetail != null) {
									NavigationHelper.gotoChatWithCarOrigins(CarDetailActivity.this,	carDetail.user.chat_name,
										carDetail.user.name, carDetail.user.tel, carDetail.user.head_pic, carDetail.origin, false, false);
							}
						}
					}
				});
		// Replaces the listener set in loadViewLayout; mCardetail is the anchor for the share UI,
		// and mIsSelf tells the share page whether the viewer owns the listing.
		base_shared.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(CarDetailActivity.this, "base_shared");

        NavigationHelper.gotoShareCar(CarDetailActivity.this, carDetail.origin, mCardetail, false, mIsSelf);
			}
		});
	}
	
	/**
	 * isYishou is passed to the popup. btn_sold, btn_edit and btn_delete lead to setCarSold,
	 * editCar and delete, and the popup dismisses before acting.
	 */
	private void showMyCarOptionsPopup(){
		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(mContext,mCardetail, isYishou, new OnClickListener() {
			public void onClick(View v) {
				weiDianOptionPopupWindow.dismiss();
				switch (v.getId()) {

				case R.id.btn_sold:
					setCarSold();
					break;
					
				case R.id.btn_edit:
					editCar();
					break;
					
				case R.id.btn_delete:
					delete();
					break;
					
				default:
					break;
				}
			}
		});
		weiDianOptionPopupWindow.showAtLocation(item_car_detail_pipei, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * On success, the flag makes back navigation report 1024 and the reload refreshes every
	 * status-driven view; on failure only the server message is shown.
	 */
	public void setCarSold(){//设置车源为已售状态
		
		APIRequest.put(null, APIURL.XIAJIA + car_id,
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						isSetSold = true;
						initData();
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						Toast.makeText(CarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	protected void delete() {// 删除车源
		// These static flags and AppConstant.isReflash mark the lists and pages that show this car
		// for a refresh. The page closes once the request succeeds; a failure only shows its
		// message.
		APIRequest.delete(APIURL.DeleteCar + car_id,
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						SearchCarFragment.opp = 1;
						WeiDianFragment.operate = 1;
						NewSeachCarActivity.opp = 1;
						Toast.makeText(CarDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						AppConstant.isReflash=true;
						setResult(1024);
						finish();
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						Toast.makeText(CarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	protected void editCar() {// 编辑车源
		// Opens the edit page for this id; onResume reloads the listing when the page becomes
		// visible again.
		NavigationHelper.gotoOperatePage(CarDetailActivity.this, car_id, OperationType.EDIT, ResourceType.ORIGIN);
	}

	/**
	 * Returns true when scope is present and not "1", e.g. "2"; a null scope or "1" gives false.
	 */
	public boolean isWaiwang(Origin origin) {
		if (origin.scope != null && !origin.scope.equals("1")) {
			return true;
		} else {
			return false;
		}
	}
	public void onFavClick() {
	}



	@Override
	public void onBackPressed() {
		// A sold mark made here, or a child result of 1024 or cancel, makes the caller receive
		// 1024; otherwise the default result stands.
		if(isSetSold || isEditCode ==1024){
			setResult(1024);
		}
		finish();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		// The title-bar back button follows the same result rule as onBackPressed; other ids,
		// including the share button before its listener is replaced, are ignored.
		switch (v.getId()) {
		case R.id.titlebar_back:
			if(isSetSold || isEditCode ==1024){
				setResult(1024);
			}
			finish();
			break;

		default:
			break;

		}

	}
	public void onFavCancel() {
	}


	/**
	 * Called only after initData has set isFav. Both favorite states show the share button, while
	 * WAIWANG leaves it as is.
	 */
	public void setFavVisible() {
		switch (isFav) {
		case FAV:
			base_shared.setVisibility(View.VISIBLE);
			break;
		case FAVCANCEL:
			base_shared.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * The window and its resell label are built once, so the has_proxy state is read only on the
	 * first call. A touch released above mCardetail's height dismisses it, and every touch is
	 * consumed.
	 */
	private void showPopupWindow(View parent) {
		if (null == popWindow) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.cardetail_tab, null);
			FontsManager.changeFonts((ViewGroup) view, CarDetailActivity.this);
			// 代卖操作
			
			LinearLayout add_car = (LinearLayout) view.findViewById(R.id.lly_cardetail);
			ImageView mIv_cardetail_daimai = (ImageView) view.findViewById(R.id.iv_cardetail_daimai);
			TextView mTv_cardetail_daimai = (TextView) view.findViewById(R.id.tv_cardetail_daimai);

			// With has_proxy 1 the resell entry shows as already resold and is disabled, so its
			// listener never fires.
			if(carDetail.has_proxy ==1){
				mTv_cardetail_daimai.setText("已代卖");
				mIv_cardetail_daimai.setBackgroundResource(R.drawable.btn_daimaied_normal);
				add_car.setEnabled(false);
			}
			add_car.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext,	"item_main_daimai");
					if (mIsSelf) {
						Toast.makeText(mContext, "自己的急求或车源不能转发",Toast.LENGTH_SHORT).show();
					} else {
						NavigationHelper.gotoOperatePage(
								CarDetailActivity.this,
								car_id,
								OperationType.RE_PUBLISH,
								ResourceType.ORIGIN);
					}
				}
			});
			LinearLayout add_qiugou = (LinearLayout) view.findViewById(R.id.lly_lookcar);
			add_qiugou.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popWindow.dismiss();
					Intent intent = new Intent(getApplicationContext(), LookCarActivity.class);
					intent.putExtra("origin", carDetail.origin);
					intent.putExtra("user", carDetail.user);
					startActivity(intent);
				}
			});
			popWindow = new PopupWindow(view,
					ViewGroup.LayoutParams.MATCH_PARENT, mCardetail.getHeight());
		}
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xefffffff);
		popWindow.setAnimationStyle(R.style.AnimPopu);
		popWindow.setBackgroundDrawable(dw);
		popWindow.showAtLocation(mCardetail, 88, 0, 0);

		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mCardetail.getHeight();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						popWindow.dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * A new SharedUtils is bound to the shared wxController on each call, while the popup itself
	 * is reused. Tapping its image shares to WeChat before dismissing.
	 */
	private void showPopupWindowShare() {
		if (wxSharedUtils != null) {
			wxSharedUtils = null;
		}
		wxSharedUtils = new SharedUtils(this, wxController);
		if (null == popWindowShare) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View sView = inflater.inflate(R.layout.wx_share_item, null);
			ImageView image_pos_wx_share = (ImageView) sView.findViewById(R.id.image_pos_wx_share);
			image_pos_wx_share.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					shareWX();
					popWindowShare.dismiss();
				}
			});
			popWindowShare = new PopupWindow(sView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popWindowShare.setFocusable(true);
		popWindowShare.setOutsideTouchable(true);
		popWindowShare.setTouchable(true);
		popWindowShare.setBackgroundDrawable(new BitmapDrawable());
		popWindowShare.showAtLocation(mCardetail, Gravity.CENTER, 0, 0);
	}
	/**
	 * The share link uses the poster's id when it is positive. Otherwise it uses the logged-in
	 * user's id, or "0" with no login, so poster 57 gives "57". Price: a linked root listing uses
	 * price, a dispatchable one uses a nonzero batch_price, and anything else uses price.
	 */
	private void shareWX() {
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		String title = "点击为TA评论吧，为您已成交车源进行评价!";
		String s_user_id = null;
		if (userInfo != null) {
			if (sou_user_id <= 0) {
				s_user_id = userInfo.id;
			} else {
				s_user_id = String.valueOf(sou_user_id);
			}
		} else {
			s_user_id = String.valueOf(sou_user_id);
		}
		String modelName;
		if(TextUtils.isEmpty(carDetail.origin.model_name))
			modelName = (TextUtils.isEmpty(carDetail.origin.brand_name) ? "" : carDetail.origin.brand_name) + " " + (TextUtils.isEmpty(carDetail.origin.series_name) ? "" : carDetail.origin.series_name);
		else modelName = carDetail.origin.model_name;
		String priceShow;
		if(carDetail.origin.root_origin_id != null){  //源车
			priceShow = StringUtils.yuan2wy(carDetail.origin.price);
		}else{  //属于轮盘车源
			if(carDetail.origin.dispatchable == 1){
				if(carDetail.origin.batch_price !=0){  //有批价
					priceShow =  StringUtils.yuan2wy(carDetail.origin.batch_price);
				}else{ //没有批价的话
					priceShow = StringUtils.yuan2wy(carDetail.origin.price);
				}
			}else{
				priceShow = StringUtils.yuan2wy(carDetail.origin.price);
			}
		}
		// The share text is the model name, a line break, then ¥, the price and the 万(最终成交价)
		// suffix.
		String content = modelName+"\n"+"¥"+priceShow+"万(最终成交价)";
		wxSharedUtils.setWeiXinFriTitle(title);
		wxSharedUtils.setContent(carDetail.origin.cover_image, title, content, false);
		wxSharedUtils.setTargetUrl(APIURL.getWXShareUrl(car_id, s_user_id));
		startShared(SHARE_MEDIA.WEIXIN);
	}
	protected void startShared(SHARE_MEDIA platform) {
		wxController.directShare(CarDetailActivity.this, platform,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onComplete(SHARE_MEDIA platform, int stCode,
							SocializeEntity entity) {
						// Only a success code shows a toast; other codes finish silently.
						if (stCode == StatusCode.ST_CODE_SUCCESSED) {
							Toast.makeText(CarDetailActivity.this, "分享完成",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private enum IsFav {
		FAV, FAVCANCEL, WAIWANG;
	}
@Override
protected void onResume() {
	super.onResume();
	// Reloading on every resume brings in changes made on the edit, booking or payment screens and
	// rebuilds the adapter and listeners from the fresh data.
	initData();  //刷新数据状态
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is cancelled here because the page no longer exists to host it.
		if(myDialog!=null){
			myDialog.cancel();
		}
		if (instance == this) {
			instance = null;
		}
	}
}
