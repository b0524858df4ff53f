/*
 * Shows the user's personal page: counts of the user's cars by status, profile details,
 * verification badges, a wallet unread marker, and entry rows that open other screens. Views are
 * looked up through the host activity once onActivityCreated runs, and then filled from
 * AuthManager's cached UserInfo and from two network requests. Each onResume refreshes the profile
 * and car counts, fetches the wallet and, if needed, the bank card. The wallet result goes through
 * mHandler, which stores it in MyWallet and writes identify_lever and hasChargePassword back into
 * the cached UserInfo. Clicks are dispatched by view id, and the share button opens a popup whose
 * row position picks the platform.
 */
package com.seltanix.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.favorites.FavActivity;
import com.seltanix.activity.home.AnalyzeDataActivity;
import com.seltanix.activity.home.ContactListActivity;
import com.seltanix.activity.home.MineCarStatusActivity;
import com.seltanix.activity.home.MyQiugouActivity;
import com.seltanix.activity.home.OnekeySyncActivity;
import com.seltanix.activity.home.SeachMyShopCarActivity;
import com.seltanix.activity.home.SystemSettingActivity;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.order.OrderListManagerActivity;
import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.activity.systemset.AddmoreTelActivity;
import com.seltanix.activity.systemset.MySetActivty;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.bean.MyBankCard;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.BankCardEntity;
import com.seltanix.common.entity.MineCarEntity;
import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 个人信息
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Root of the page; SharedPopupWindow is built with it when the share popup opens.
	 */
	private LinearLayout mLly_mine; // 根布局	
	private ImageView mHeader_center;
	private TextView mTv_mine_setting, mTv_mine_username, mTv_mine_company;
	private TextView mTv_zaishou_count, mTv_shenhe_count, mTv_yishou_count,
			mTv_daimai_count, mTv_shenhezhong_count;
	private RelativeLayout mRly_home_invite_gx, mRly_home_invite_qiugou;
	private RelativeLayout mRll_mine_zaishou;
	private RelativeLayout mRll_mine_shenheshibai;
	private RelativeLayout mRll_mine_daimai;
	private RelativeLayout mRll_mine_shenhezhong;
	private RelativeLayout mRll_mine_yishou;
	private RelativeLayout layout_my_order; // 我的订单
	private RelativeLayout layout_my_wallet; // 我的钱包
	private RelativeLayout rly_home_invite_tel, rly_home_invite_sync,
			rly_home_schedule, rly_home_analyze_data;
	private TextView mStoreaccess; // 浏览量

	private ImageView mTv_zaishou_remard;// 在售车辆有推荐时显示
	private ImageView iv_unread_record;
	/**
	 * Phone number captured when the share popup is built and read later by the popup's click
	 * listener to build share URLs; it stays "" if no UserInfo was cached at that time.
	 */
	private String tel = "";
	/**
	 * The same service instance is passed to every SharedUtils and used by startShared for
	 * directShare.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private SharedPopupWindow sharedPopupWindow;
	/**
	 * Created on the first share to in-app contacts and overwritten field by field on each later
	 * one.
	 */
	private User user;
	private SharedUtils sharedUtils;

	private ImageView image_mine_icon;
	
	private TextView tv_seach_shop;
	private TextView tv_shiming;
	private TextView tv_danbao;
	private View inc_mysetting;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_mine, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setUsrData();
		setCarData();
	}

	/**
	 * Every lookup goes through the activity's view tree, so each id must be unique across the
	 * whole activity layout and already attached. An id that is not found leaves its field null,
	 * and the setOnClickListener calls below would then throw.
	 */
	public void initView() {
		inc_mysetting=getActivity().findViewById(R.id.inc_mysetting);
		tv_seach_shop=(TextView)getActivity().findViewById(R.id.tv_seach_shop);
		tv_shiming=(TextView)getActivity().findViewById(R.id.tv_shiming);
		tv_danbao=(TextView)getActivity().findViewById(R.id.tv_danbao);
		
		mTv_mine_setting = (TextView) getActivity().findViewById(
				R.id.tv_mine_setting);
		mHeader_center = (ImageView) getActivity().findViewById(
				R.id.header_center);
		image_mine_icon=(ImageView)getActivity().findViewById(R.id.image_mine_icon);
		image_mine_icon.setVisibility(View.VISIBLE);
		
		mTv_mine_username = (TextView) getActivity().findViewById(
				R.id.tv_mine_username);
		mLly_mine = (LinearLayout) getActivity().findViewById(R.id.lly_mine);
		mTv_mine_company = (TextView) getActivity().findViewById(
				R.id.tv_mine_company);
		mTv_zaishou_count = (TextView) getActivity().findViewById(
				R.id.tv_zaishou_count);
		mTv_shenhe_count = (TextView) getActivity().findViewById(
				R.id.tv_shenhe_count);
		mTv_daimai_count = (TextView) getActivity().findViewById(
				R.id.tv_daimai_count);
		mTv_yishou_count = (TextView) getActivity().findViewById(
				R.id.tv_yishou_count);
		mTv_shenhezhong_count = (TextView) getActivity().findViewById(
				R.id.tv_shenhezhong_count);
		mStoreaccess = (TextView) getActivity().findViewById(R.id.storeaccess);

		mTv_zaishou_remard = (ImageView) getActivity().findViewById(
				R.id.tv_zaishou_remard);
		iv_unread_record = (ImageView) getActivity().findViewById(
				R.id.iv_unread_record);

		mRly_home_invite_qiugou = (RelativeLayout) getActivity().findViewById(
				R.id.rly_home_invite_qiugou);
		mRly_home_invite_gx = (RelativeLayout) getActivity().findViewById(
				R.id.rly_home_invite_gx);
		mRll_mine_zaishou = (RelativeLayout) getActivity().findViewById(
				R.id.rll_mine_zaishou);
		mRll_mine_shenheshibai = (RelativeLayout) getActivity().findViewById(
				R.id.rll_mine_shenheshibai);
		mRll_mine_daimai = (RelativeLayout) getActivity().findViewById(
				R.id.rll_mine_daimai);
		mRll_mine_yishou = (RelativeLayout) getActivity().findViewById(
				R.id.rll_mine_yishou);
		mRll_mine_shenhezhong = (RelativeLayout) getActivity().findViewById(
				R.id.rll_mine_shenhezhong);

		layout_my_order = (RelativeLayout) getActivity().findViewById(
				R.id.layout_my_order);
		layout_my_wallet = (RelativeLayout) getActivity().findViewById(
				R.id.layout_my_wallet);

		rly_home_schedule = (RelativeLayout) getActivity().findViewById(
				R.id.rly_home_schedule);
		rly_home_invite_tel = (RelativeLayout) getActivity().findViewById(
				R.id.rly_home_invite_tel);
		rly_home_invite_sync = (RelativeLayout) getActivity().findViewById(
				R.id.rly_home_invite_sync);
		rly_home_analyze_data = (RelativeLayout) getActivity().findViewById(R.id.rly_home_analyze_data);

		inc_mysetting.setOnClickListener(this);
		mTv_mine_setting.setOnClickListener(this);
		mRll_mine_zaishou.setOnClickListener(this);
		mRll_mine_shenheshibai.setOnClickListener(this);
		mRll_mine_daimai.setOnClickListener(this);
		mRll_mine_yishou.setOnClickListener(this);
		mRll_mine_shenhezhong.setOnClickListener(this);

		layout_my_order.setOnClickListener(this);
		layout_my_wallet.setOnClickListener(this);

		rly_home_invite_tel.setOnClickListener(this);
		rly_home_invite_sync.setOnClickListener(this);
		rly_home_schedule.setOnClickListener(this);

		mHeader_center.setOnClickListener(this);
		mRly_home_invite_qiugou.setOnClickListener(this);
		rly_home_analyze_data.setOnClickListener(this);
		mRly_home_invite_gx.setOnClickListener(this);
		
		tv_seach_shop.setOnClickListener(this);
		tv_shiming.setOnClickListener(this);
		tv_danbao.setOnClickListener(this);
	}

	/**
	 * Does nothing when no UserInfo is cached. Otherwise the username falls back to the phone
	 * number when name is empty, and the company falls back to a "not set" placeholder when empty.
	 */
	public void setUsrData() {
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		if (userInfo != null) {
			// The avatar is only loaded when head_pic is non-null, so an earlier image stays in
			// place if the field is missing.
			String headpic = userInfo.head_pic;
			if (headpic != null) {
				UILAgent.showImage(headpic, mHeader_center);
			}
			mTv_mine_username.setText(TextUtils.isEmpty(userInfo.name) ? userInfo.tel
					: userInfo.name);
			mTv_mine_company.setText(TextUtils.isEmpty(userInfo.company) ? "未设置"
					: userInfo.company);
			
			// Badge colours by identify_lever: 0 gives both gray, 1 gives the real-name badge
			// orange and the guarantee badge gray. Any other value, such as 2 or -1, falls into
			// the else branch and turns both orange.
			if(userInfo.identify_lever == 0){
				tv_shiming.setBackgroundResource(R.drawable.hisdianpu_gray_shape);
				tv_danbao.setBackgroundResource(R.drawable.hisdianpu_gray_shape);
			}else if(userInfo.identify_lever == 1){
				tv_shiming.setBackgroundResource(R.drawable.hisdianpu_org_shape);
				tv_danbao.setBackgroundResource(R.drawable.hisdianpu_gray_shape);
			}else{
				tv_shiming.setBackgroundResource(R.drawable.hisdianpu_org_shape);
				tv_danbao.setBackgroundResource(R.drawable.hisdianpu_org_shape);
			}
		}
	}

	/**
	 * Sends a GET to APIURL.MINE. On success, each count is shown through string concatenation, so
	 * 0 shows as "0", and the view count gets a label prefix. Nothing is updated when the parsed
	 * entity is null.
	 */
	public void setCarData() {
		APIRequest.get(APIURL.MINE, new APIRequestListener(getActivity()) {

			@Override
			public void onSuccess(APIResult result) {
				MineCarEntity mineCar = result
						.getObj(MineCarEntity.class);
				if (mineCar != null) {
					mTv_zaishou_count.setText(mineCar.onlineCount + "");
					mTv_shenhe_count.setText(mineCar.auditFailCount + "");
					mTv_daimai_count.setText(mineCar.proxyOriginCount + "");
					mTv_yishou_count.setText(mineCar.offlineCount + "");
					mTv_shenhezhong_count.setText(mineCar.auditCount + "");
					mStoreaccess.setText("浏览量:" + mineCar.storeAccess);

					// The recommendation marker on the on-sale row shows only when originMatch is
					// positive; 0 or negative hides it.
					if (mineCar.originMatch > 0) {
						mTv_zaishou_remard.setVisibility(View.VISIBLE);
					} else {
						mTv_zaishou_remard.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				// Uses the application context, so the toast does not need this fragment's
				// activity.
				Toast.makeText(AppApplication.applicationContext, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		setCarData();
		setUsrData();
		getCjjBalance();		
		MyWallet.getInstance().getVirtualAmount();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setCarData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_seach_shop:
			UserInfo users = AuthManager.instance.getUserInfo();
			Intent intent = new Intent(getActivity(),
					SeachMyShopCarActivity.class);
			// The extra is sent as an int, so the stored id string must parse as a decimal integer
			// or parseInt throws.
			intent.putExtra("userId",
					Integer.parseInt(users.id));
			startActivity(intent);
			break;
		// Both badges open the same certification screen.
		case R.id.tv_shiming:
		case R.id.tv_danbao:
			Intent intent1 = new Intent(getActivity(),
					CertifitionManagerActivity.class);
			startActivity(intent1);
			break;
		case R.id.rly_home_invite_fav:
			MobclickAgent.onEvent(getActivity(), "my_invite_fav");
			Intent myfav = new Intent();
			myfav.setClass(getActivity(), FavActivity.class);
			getActivity().startActivity(myfav);
			break;
		// The avatar and the settings include both open MySetActivty; only this path records an
		// event.
		case R.id.header_center:
			MobclickAgent.onEvent(getActivity(), "my_dian_setting");
			Intent docSetIntent = new Intent();
			docSetIntent.setClass(getActivity(), MySetActivty.class);
			getActivity().startActivity(docSetIntent);
			break;
		case R.id.layout_my_wallet:
			MobclickAgent.onEvent(getActivity(), "my_wallet");
			Intent walletIntent = new Intent();
			walletIntent.setClass(getActivity(), MyWalletActivity.class);
			getActivity().startActivity(walletIntent);
			break;
		case R.id.layout_my_order:
			Intent orderIntent = new Intent();
			orderIntent.setClass(getActivity(), OrderListManagerActivity.class);
			getActivity().startActivity(orderIntent);
			MobclickAgent.onEvent(getActivity(), "my_order");
			break;
		case R.id.rly_home_invite_qiugou:
			MobclickAgent.onEvent(getActivity(), "my_invite_qiugou");
			Intent morequiugouIntent = new Intent();
			morequiugouIntent.setClass(getActivity(), MyQiugouActivity.class);
			getActivity().startActivity(morequiugouIntent);
			break;

		case R.id.rly_home_invite_tel:
			MobclickAgent.onEvent(getActivity(), "my_tel_manage");
			Intent morePhoneIntent = new Intent(getActivity(),
					AddmoreTelActivity.class);
			startActivity(morePhoneIntent);
			break;

		case R.id.rly_home_schedule:
			MobclickAgent.onEvent(getActivity(), "my_scheedule_manage");
			Intent scaduleIntent = new Intent(getActivity(),
					CalendarViewActivity.class);
			// The "first" flag is always true when the calendar is opened from here.
			scaduleIntent.putExtra("first", true);
			startActivity(scaduleIntent);
			break;

		case R.id.rly_home_invite_sync:
			MobclickAgent.onEvent(getActivity(), "my_sync_manage");
			Intent synsIntent = new Intent(getActivity(),
					OnekeySyncActivity.class);
			// type is always 1. name and isSync are added only when a user is cached, so the
			// extras are absent otherwise. isSync is true only for a non-empty sync_list.
			synsIntent.putExtra("type", 1);
			UserInfo user = AuthManager.instance.getUserInfo();
			if (user != null) {
				synsIntent.putExtra("name", user.real_name);
				if (user.sync_list != null && user.sync_list.size() > 0) {
					synsIntent.putExtra("isSync", true);
				} else {
					synsIntent.putExtra("isSync", false);
				}
			}
			startActivity(synsIntent);
			break;
		case R.id.rly_home_analyze_data:
			Intent analyzeIntent = new Intent(getActivity(),
					AnalyzeDataActivity.class);
			startActivity(analyzeIntent);
			break;
		case R.id.rly_home_invite_gx:
			MobclickAgent.onEvent(getActivity(), "my_setting");
			Intent morenewsetIntent = new Intent();
			morenewsetIntent.setClass(getActivity(), SystemSettingActivity.class);
			getActivity().startActivity(morenewsetIntent);
			break;
		case R.id.tv_mine_setting:
			MobclickAgent.onEvent(getActivity(), "mydianpu_shared");
			// The popup is built first, then a separate share-store request is sent; neither waits
			// for the other.
			showSharedPopupWindow();
			shareDianPu();
			break;
		case R.id.inc_mysetting:
			Intent optionsIntent = new Intent();
			optionsIntent.setClass(getActivity(), MySetActivty.class);
			getActivity().startActivity(optionsIntent);
			break;
		// Status codes passed on: 1 on sale, 2 sold, 3 in review, 4 review failed, 5 sold on
		// behalf.
		case R.id.rll_mine_zaishou:
			MobclickAgent.onEvent(getActivity(), "my_zaishou");
			gotoShowStatus(1, "在售车");
			break;
		case R.id.rll_mine_daimai:
			MobclickAgent.onEvent(getActivity(), "my_daimai");
			gotoShowStatus(5, "代卖车辆");
			break;
		case R.id.rll_mine_shenhezhong:
			MobclickAgent.onEvent(getActivity(), "my_shenhezhong");
			gotoShowStatus(3, "审核中");
			break;
		case R.id.rll_mine_shenheshibai:
			MobclickAgent.onEvent(getActivity(), "my_shenheshibai");
			gotoShowStatus(4, "审核失败");
			break;
		case R.id.rll_mine_yishou:
			MobclickAgent.onEvent(getActivity(), "my_yishou");
			gotoShowStatus(2, "已售车");
			break;
		default:
			break;
		}
	}

	/**
	 * Started through the activity's startActivityForResult with request code 1, so the result
	 * goes to the host activity's onActivityResult, not to this fragment.
	 */
	public void gotoShowStatus(int type, String name) {
		Intent gotoShowStatus = new Intent(getActivity(),
				MineCarStatusActivity.class);
		gotoShowStatus.putExtra("name", name);
		gotoShowStatus.putExtra("type", type);
		getActivity().startActivityForResult(gotoShowStatus, 1);
	}

	/**
	 * 分享店铺
	 */
	private void showSharedPopupWindow() {
		// A new SharedUtils is built on every open so the share content reflects the current
		// UserInfo.
		if (sharedUtils != null) {
			sharedUtils = null;
		}
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		sharedUtils = new SharedUtils(getActivity(), mController);
		if (userInfo != null) {
			tel = userInfo.tel;
			// Content is name + "的店铺，", then remarks + "，" if remarks is non-empty, then the
			// shared text resource. For example, name "N" and remarks "R" give "N的店铺，R，" followed
			// by the resource text.
			String content = userInfo.name + "的店铺，";
			if (!TextUtils.isEmpty(userInfo.remarks)) {
				content += userInfo.remarks + "，";
			}
			content += getString(R.string.share_dianpu_content);
			String title = getString(R.string.share_dianpu_title_my);
			sharedUtils.setWeiXinFriTitle(title);
			sharedUtils.setContent(userInfo.head_pic, title, content, false);
		}
		// Shown at the bottom centre of the activity_home view, which must exist in the host
		// activity.
		sharedPopupWindow = new SharedPopupWindow(getActivity(), mLly_mine,
				false, new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Row position picks the target: 0 WeChat, 1 WeChat moments, 2 QQ, 3
						// QZone, 4 in-app contacts, 5 SMS. Each platform branch sets its own URL
						// or SMS text from tel before sharing, because the content differs per
						// target.
						switch (position) {
						case 0:
							sharedUtils.setTargetUrl(AppConstant
									.getSharedWeiDianUrl(2, tel));
							startShared(SHARE_MEDIA.WEIXIN);
							break;
						case 1:
							sharedUtils.setTargetUrl(AppConstant
									.getSharedWeiDianUrl(1, tel));
							startShared(SHARE_MEDIA.WEIXIN_CIRCLE);
							break;
						case 2:
							sharedUtils.setTargetUrl(AppConstant
									.getSharedWeiDianUrl(3, tel));
							startShared(SHARE_MEDIA.QQ);
							break;
						case 3:
							sharedUtils.setTargetUrl(AppConstant
									.getSharedWeiDianUrl(4, tel));
							startShared(SHARE_MEDIA.QZONE);
							break;
						case 4:
							sharedToCJJFriend();
							break;
						case 5:
							sharedUtils.setDuanxinContent(DuanXin
									.getWeiDianContent(5, tel));
							startShared(SHARE_MEDIA.SMS);
							break;

						default:
							break;
						}
						// Dismissed for every position, including unknown ones and the in-app
						// contact path.
						sharedPopupWindow.dismiss();
					}
				});
		sharedPopupWindow.showAtLocation(
				(View) getActivity().findViewById(R.id.activity_home),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Shares straight to the given platform through mController. A toast appears only for
	 * ST_CODE_SUCCESSED; any other status code passes silently, and onStart does nothing.
	 */
	protected void startShared(SHARE_MEDIA media) {
		mController.directShare(getActivity(), media,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == StatusCode.ST_CODE_SUCCESSED) {
							Toast.makeText(getActivity(), "分享完成", Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
	}

	/**
	 * A missing UserInfo or an empty chat_name sends the user to the login screen instead.
	 * Otherwise the profile fields are copied into the reused User, with city_id turned into a
	 * string. The User travels as a Serializable under "com.seltanix.dianpu", together with the
	 * isFromShareDianPu flag, to the contact list.
	 */
	protected void sharedToCJJFriend() {
		if (AuthManager.instance.getUserInfo() == null
				|| TextUtils.isEmpty(AuthManager.instance.getUserInfo().chat_name)) {
			Intent intent = new Intent(getActivity(), CheLoginActivity.class);
			startActivity(intent);
			return;
		}
		UserInfo userInfo = AuthManager.instance.getUserInfo();
		if (userInfo != null) {
			if (user == null) {
				user = new User();
			}
			user.chat_name = userInfo.chat_name;
			user.head_pic = userInfo.head_pic;
			user.name = userInfo.name;
			user.tel = userInfo.tel;
			user.remarks = userInfo.remarks;
			user.company = userInfo.company;
			user.city_id = userInfo.city_id + "";

			if (user != null) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ContactListActivity.class);

				Bundle bundle = new Bundle();
				intent.putExtra("isFromShareDianPu", true);
				bundle.putSerializable("com.seltanix.dianpu", user);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "用户信息获取失败，请稍候", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 获取钱包信息，没有银行卡信息时再拉取银行卡信息
	 */
	private void getCjjBalance() {
		// The wallet request is asynchronous; its parsed entity is posted to mHandler with what =
		// 3, and a null result sends nothing.
		APIRequest.get(APIURL.URL_GET_MY_WALLET,
				new APIRequestListener(getActivity()) {
					@Override
					public void onSuccess(APIResult result) {
						if (result != null) {
							MyWalletEntity entity = result
									.getObj(MyWalletEntity.class);

							// Posting through mHandler runs the wallet update on the looper of the
							// thread that created this fragment.
							Message msg = mHandler.obtainMessage(3);
							msg.obj = entity;
							mHandler.sendMessage(msg);
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
					}
				});
		// Called right after the wallet request is issued, not after its reply, so the two
		// requests run side by side.
		initBankCardData();
		
	}

	/**
	 * Skipped while the activity is finishing. The card request is sent only when MyBankCard has
	 * no instance or an empty card_no, so a cached card is not fetched again. A successful reply
	 * with a null entity clears the stored card, and failures change nothing.
	 */
	private void initBankCardData() {
		if (getActivity().isFinishing())
			return;
		if (MyBankCard.getInstance() == null
				|| TextUtils.isEmpty(MyBankCard.getInstance().card_no)) {
			APIRequest.get(APIURL.URL_GET_DAIKUAN_CARD_INFO,
					new APIRequestListener(getActivity()) {
						@Override
						public void onSuccess(APIResult result) {
							if (result != null) {
								BankCardEntity entity = result
										.getObj(BankCardEntity.class);
								if (entity != null) {
									MyBankCard.getInstance().setBankCardInfo(
											entity.bank_name, entity.card_img,
											entity.card_no, entity.owner_name,
											entity.owner_tel, entity.type,
											entity.uid);
								} else {
									MyBankCard.getInstance()
											.clearBankCardInfo();
								}
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
						}
					});
		}
	}

	/**
	 * Handles only what = 3. Returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				MyWalletEntity entity = (MyWalletEntity) msg.obj;
				if (entity != null) {
					MyWallet.getInstance().setWalletData(entity);
					UserInfo authUserInfo = AuthManager.instance
							.getUserInfo();
					if (authUserInfo != null) {
						// Writes the server's verification level and password flag into the cached
						// UserInfo, which the next setUsrData reads for the badge colours.
						authUserInfo.identify_lever = entity.identify_lever;
						authUserInfo.hasChargePassword = entity.hasChargePassword;

					}
					// The unread marker shows only when hasNewTranRecord equals 1; any other value
					// hides it.
					if(MyWallet.getInstance().hasNewTranRecord == 1){
						iv_unread_record.setVisibility(View.VISIBLE);
					} else {
						iv_unread_record.setVisibility(View.GONE);
					}
				}
				break;
			}
			return false;
		}
	});
	
	/**
	 * Sends a GET with the cached user's id, or with "" when no user is cached; both the success
	 * and failure callbacks ignore the reply.
	 */
	private void shareDianPu() {
		if (getActivity().isFinishing())
			return;
		UserInfo user = AuthManager.instance.getUserInfo();
		String userId = "";
		if (user != null) {
			userId = user.id;
		}
		APIRequest.get(APIURL.getShareDianPu(userId),
				new APIRequestListener(getActivity()) {
					@Override
					public void onSuccess(APIResult result) {

					}

					@Override
					public void onGetDataFailed(String msg, int code) {
					}
				});
	}
}
