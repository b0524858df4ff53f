/*
 * Binds a list of MainOrigin car listings into the rows of a "my cars" list and wires each row's
 * buttons to actions on that listing. getView inflates or reuses a row and looks up its views into
 * a ViewHolder. setCarMsg then fills in the seller, car details and price, and chooses the row's
 * buttons from the tab index showIndex and the listing's origin.status. Deleting, marking as sold,
 * top-refresh and sync are server requests whose success handlers change the objects in datas in
 * place and then call notifyDataSetChanged. A single MyDialog instance serves every confirm and
 * tip dialog, so each caller sets its message, buttons and listeners again before showing it.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.cusloan.CustomerLoanIndexActivity;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.activity.home.MatchQiuGouAcitvity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.carmgr.MineCarMgrFragment;
import com.seltanix.activity.wallet.PosShouKuanMdActivity;
import com.seltanix.activity.weizhangcheck.WeiZhangSearchActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.CertifitionManagerEntity;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.OriginToProxy;
import com.seltanix.common.entity.SyscEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CarManagerPopupWindows;
import com.seltanix.view.widget.CheWuProxyPopupWindow;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.MyDialog.DialogEditListener;
import com.seltanix.view.widget.MyDialog.DialogSureListener;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over MainOrigin items; the list passed in is held by reference, so removals
 * and status changes made here show in the caller's list too.
 */
public class MineCarStatusAdapter extends BaseAdapter {

	private final static String TAG = "MineCarStatusAdapter";
	/**
	 * The backing list; delete removes from it directly, and getCount, getItem and the sync
	 * callbacks index into it.
	 */
	private List<MainOrigin> datas;
	/**
	 * Kept as an Activity rather than a Context because the code needs runOnUiThread, isFinishing
	 * and startActivityForResult.
	 */
	private Activity context;
	/**
	 * The one dialog every prompt shares; each use resets its message, button names and listeners
	 * before showing it.
	 */
	private MyDialog myDialog;
	private CarManagerPopupWindows carManagerPopu;
	private CheWuProxyPopupWindow cheWuProxyPopupWindow;
	private Gson gson;
	/**
	 * The holder of the row inflated most recently (set only when a new view is inflated);
	 * setIndex passes it to optionsForIndex.
	 */
	ViewHolder myHolder;
	private View mRll_carstatus;
	/**
	 * Only set by the six-argument constructor; row clicks on tv_ope_1 and on the "manage" button
	 * call into it.
	 */
	private MineCarMgrFragment mineCarMgrFragment;
	/**
	 * When true, rows hide their bottom operation bar and may show the match section header.
	 */
	private boolean isMacth = false;
	/**
	 * The tab this list shows; the code's own comments mark 0 as on sale, 1 as waiting to be
	 * listed and 4 as sold. It selects which buttons and labels a row gets.
	 */
	private int showIndex;
	/**
	 * Certification state filled in asynchronously by getRenzhengInfo; it stays null until a
	 * response arrives and decides whether a top-refresh tap shows the tip dialog.
	 */
	private CertifitionManagerEntity mCerManager;

	/**
	 * Full constructor: also takes the owning fragment and the tab index that setCarMsg uses to
	 * choose buttons.
	 */
	public MineCarStatusAdapter(MineCarMgrFragment mineCarMgrFragment,
								List<MainOrigin> datas, Activity context,
								View mRll_carstatus, boolean isMacth, int showIndex) {

		this.mineCarMgrFragment = mineCarMgrFragment;
		this.datas = datas;
		this.context = context;
		this.myDialog = new MyDialog(context);
		this.gson = new Gson();
		this.mRll_carstatus = mRll_carstatus;
		this.isMacth = isMacth;
		this.showIndex = showIndex;
	}

	/**
	 * Shorter constructor: mineCarMgrFragment stays null and showIndex keeps its default of 0, so
	 * rows are laid out as on-sale rows.
	 */
	public MineCarStatusAdapter(List<MainOrigin> datas, Activity context,

								View mRll_carstatus, boolean isMacth) {
		this.datas = datas;
		this.context = context;
		this.myDialog = new MyDialog(context);
		this.gson = new Gson();
		this.mRll_carstatus = mRll_carstatus;
		this.isMacth = isMacth;
	}

	/**
	 * Only swaps the list reference; the view does not redraw until refresh or
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<MainOrigin> datas) {
		this.datas = datas;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires datas to be non-null; an empty list gives zero rows.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row view is inflated only when there is no recycled view to reuse. Each inflation
		// also starts a certification request and makes this holder the one setIndex uses.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_minecarstatus,
					null);
			holder = new ViewHolder();
			getRenzhengInfo();
			myHolder = holder;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// The views are looked up on every call, recycled rows included, so the holder always
		// points at this convertView's children.
		holder.iv_ope_2 = (ImageView) convertView.findViewById(R.id.iv_ope_2);
		holder.mHeadPic = (ImageView) convertView.findViewById(R.id.fd_touxiang);
		holder.mCar_cover_yishou = (ImageView) convertView.findViewById(R.id.car_cover_yishou);
		holder.mCarPic = (ImageView) convertView.findViewById(R.id.car_cover_img);
		holder.mBrandName = (TextView) convertView.findViewById(R.id.tv_newseach_brandname);
		holder.mMiles = (TextView) convertView.findViewById(R.id.tv_newseach_miles);
		holder.mRegist = (TextView) convertView.findViewById(R.id.tv_newseach_registime);
		holder.mCity = (TextView) convertView.findViewById(R.id.tv_newseach_city);
		holder.mPrice = (TextView) convertView.findViewById(R.id.tv_newseach_price);
		holder.mBatchPrice = (TextView) convertView.findViewById(R.id.tv_newseach_batch_price);
		holder.mTiem = (TextView) convertView.findViewById(R.id.tv_common_time);
		holder.mName = (TextView) convertView.findViewById(R.id.tv_common_name);
		holder.mFoot = convertView.findViewById(R.id.bottom_operation_layout);
		holder.tv_ope_1 = (TextView) convertView.findViewById(R.id.tv_ope_1);
		holder.tv_ope_2 = (TextView) convertView.findViewById(R.id.tv_ope_2);
		holder.tv_ope_3 =  (TextView) convertView.findViewById(R.id.tv_ope_3);
		holder.tv_ope_4 = (TextView) convertView.findViewById(R.id.tv_ope_4);
		holder.rl_ope_2 =  (RelativeLayout) convertView.findViewById(R.id.rl_ope_2);
		holder.inc_head = (RelativeLayout)convertView.findViewById(R.id.inc_head);
		holder.rl_ron = (RelativeLayout)convertView.findViewById(R.id.rl_ron);
		holder.tv_ron_money = (TextView)convertView.findViewById(R.id.tv_ron_money);
		holder.tv_online_day = (TextView)convertView.findViewById(R.id.tv_online_day);
		holder.tv_totop = (TextView)convertView.findViewById(R.id.tv_totop);
		holder.tv_common_time = (TextView)convertView.findViewById(R.id.tv_common_time);
		holder.userFlagView = convertView.findViewById(R.id.user_flag_ll);
		holder.mFoot.setVisibility(View.VISIBLE);
		holder.match_title_top=convertView.findViewById(R.id.item_match);
		holder.car_state=convertView.findViewById(R.id.car_state);
		// car_state and the header include are hidden on every row whatever the data.
		holder.car_state.setVisibility(View.GONE);
		holder.inc_head.setVisibility(View.GONE);

		MainOrigin data = datas.get(position);

		// Match mode hides the footer; the other branch shows it again because a recycled row may
		// have had it hidden.
		if (isMacth) {
			holder.mFoot.setVisibility(View.GONE);
		} else {
			holder.mFoot.setVisibility(View.VISIBLE);
		}

		setCarMsg(holder, data, position);

		return convertView;
	}

	/**
	 * Fills one row from a listing. It first sets the top-refresh button, then the seller head and
	 * name, then car details and price, then resets every operation button and turns on the ones
	 * that fit the tab and origin.status.
	 */
	public void setCarMsg(final ViewHolder holder, final MainOrigin datass, final int position) {

		final MainOrigin data = datass;
		final Origin origin = data.origin;
		final User user = data.user;
		// The row's remaining top-refresh count is copied into the holder, so the click handler
		// reads this row's value. With 0 the button gets the grey style, otherwise the highlighted
		// one.
		holder.myTimes = datass.origin.top_count;
		if(data.origin.top_count == 0){
			holder. tv_totop.setBackgroundResource(R.drawable.maijia_bg);
			holder. tv_totop.setTextColor(Color.parseColor("#333333"));
		}else {
			holder. tv_totop.setBackgroundResource(R.drawable.shape_totop);
			holder. tv_totop.setTextColor(Color.parseColor("#ffffff"));
		}


		holder.tv_totop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "onClick: holder.myTimes = " + holder.myTimes);
				// The tip dialog opens when person_identity is missing or its status is 0, or no top count is left.
				// Otherwise the request goes out; before the identity has been read, the server decides.
				if(mCerManager != null && (mCerManager.person_identity == null || mCerManager.person_identity.status == 0)||holder.myTimes == 0){
					showTipDialog();
				}else{
					// Both branches make the same toTop call; otherShiMing is only evaluated when
					// mCerManager is set.
					if(mCerManager != null && otherShiMing()){
						toTop(holder,holder. myTimes,origin.id);
					}else {
						toTop(holder,holder. myTimes,origin.id);
					}

				}
			}
		});
		// The logged-in user's avatar and name are applied first. The listing's own user
		// overwrites them below only when that user has a head_pic.
		final UserInfo userInfo = AuthManager.instance.getUserInfo();
		if (userInfo != null) {
			// 头像
			GlideUtil.showCircleHeadImg(context, userInfo.head_pic, holder.mHeadPic,10);
			// 名称
			holder.mName.setText((TextUtils.isEmpty(userInfo.name)) ? userInfo.tel : userInfo.name);
			holder.mHeadPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationHelper.gotoMyStore(context, userInfo.tel);
				}
			});
		}

		// When user.head_pic is null the row keeps the logged-in user's avatar, name and store
		// link.
		if (user != null) {
			if(user.head_pic != null){
				// 头像
				GlideUtil.showCircleHeadImg(context, user.head_pic, holder.mHeadPic,10);
				// 名称
				holder.mName.setText((TextUtils.isEmpty(user.name)) ? user.tel : user.name);

				new UserFlagViewMgr(holder.userFlagView, user);
				holder.mHeadPic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(user.tel != null){
							// Tapping the avatar opens the user's own store when the listing's tel
							// matches the logged-in user's tel, and the other seller's store
							// otherwise.
							if(user.tel.equals(AuthManager.instance.getUserInfo().tel)){
								NavigationHelper.gotoMyStore(context, user.tel);
							}else{
								NavigationHelper.gotoHisStore(context, user.tel, false);
							}
						}else{
							NavigationHelper.gotoMyStore(context, userInfo!=null? userInfo.tel:null);
						}

					}
				});
			}
		}

		if (origin != null) {

			// An empty city name falls back to the nationwide label; both forms end with the " | "
			// separator.
			holder.mCity.setText(TextUtils.isEmpty(origin.city_name) ? "全国 | " : origin.city_name + " | ");
			// 车辆型号
			String showName = "";
			// The title prefers model_name; otherwise it joins brand and series with a space. For
			// example brand "A" with an empty series gives "A ".
			if (TextUtils.isEmpty(origin.model_name)) {
				showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " "
						+ (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
			} else {
				showName = origin.model_name;
			}
			holder.mBrandName.setText(showName);
			// 行驶里程
			holder.mMiles.setText(TextUtils.isEmpty("" + origin.miles) ? "未知 | " : StringUtils.mi2gl(origin.miles) + "万公里 | ");
			// 上牌时间
			holder.mRegist.setText(StringUtils.formatDate_Year(origin.regist_date));

			// In match mode the section header marks where scope "2" rows begin. Row 0 shows it if
			// its scope is "2"; a later row shows it only if the row before has a null scope.
			// Example: scopes [null, null, "2", "2"] put the header on index 2 only.
			if (isMacth) {
				if(position != 0){
					if (origin.scope != null && origin.scope.equals("2")&&datas.get(position-1).origin.scope==null)
						holder.match_title_top.setVisibility(View.VISIBLE);
					else
						holder.match_title_top.setVisibility(View.GONE);
				}else{
					if (origin.scope != null && origin.scope.equals("2"))
						holder.match_title_top.setVisibility(View.VISIBLE);
					else
						holder.match_title_top.setVisibility(View.GONE);
				}
			}

			// mPrice is hidden first because a recycled row may have shown it; only the wholesale
			// branch turns it back on.
			holder.mPrice.setVisibility(View.GONE);
			// The retail price alone is shown unless the listing has a nonzero batch_price and
			// dispatchable is 1.
			if (origin.batch_price == 0 || origin.dispatchable != 1) {
				holder.mBatchPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万");
			} else {
				// On the waiting tab, users for whom CommonUtil.isChehangIdentify is false see the
				// batch price through getBatchPriceFormat instead of the plain yuan2wy conversion.
				if (showIndex == 1 && !CommonUtil.isChehangIdentify()) {
					holder.mBatchPrice.setText("批发:" + StringUtils.getBatchPriceFormat(origin.batch_price) + "万");
				} else {
					holder.mBatchPrice.setText("批发:" + StringUtils.yuan2wy(origin.batch_price) + "万");
				}

				// With a wholesale price shown, the retail price sits beside it struck through.
				holder.mPrice.setVisibility(View.VISIBLE);
				holder.mPrice.setText(StringUtils.yuan2wy(origin.price) + "万");
				holder.mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			}
			// Only the first image is loaded, and only when the list has at least one entry.
			if (origin.images != null && origin.images.size() != 0) {
				GlideUtil.showCarImage(context, origin.images.get(0), holder.mCarPic);
			}
		}

		// Every operation view is reset to its default here, because recycled rows carry state
		// from whatever listing they showed before.
		holder.mCar_cover_yishou.setVisibility(View.GONE);
		holder.rl_ope_2.setVisibility(View.GONE);
		holder.iv_ope_2.setVisibility(View.GONE);
		holder.tv_ope_1.setVisibility(View.VISIBLE);
		holder.tv_ope_2.setVisibility(View.GONE);
		holder.tv_ope_3.setVisibility(View.GONE);
		holder.tv_ope_4.setVisibility(View.GONE);
		// The first operation button opens the fragment's agency-services menu; the tab branches
		// below may hide it.
		holder.tv_ope_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mineCarMgrFragment.showDaiBan();
			}
		});

		// 在售tab
		if (showIndex == 0) {
			holder.tv_ope_1.setVisibility(View.GONE);
			holder.tv_ope_3.setVisibility(View.GONE);
			holder.rl_ron.setVisibility(View.VISIBLE);
			holder.tv_totop.setVisibility(View.VISIBLE);
			holder.tv_online_day.setVisibility(View.VISIBLE);

			// The estimate uses evluation_price_max when it is positive, otherwise 70% of
			// batch_price, otherwise 70% of price. For example batch_price 100000 gives 70000
			// before yuan2wyZ converts it.
			if(origin.evluation_price_max > 0){

				holder.tv_ron_money.setText("约" + StringUtils.yuan2wyZ(origin.evluation_price_max) + "万");

			}else if(origin.batch_price > 0){

				holder.tv_ron_money.setText("约" + StringUtils.yuan2wyZ(origin.batch_price*7/10) + "万");

			}else{
				holder.tv_ron_money.setText("约" + StringUtils.yuan2wyZ(origin.price*7/10) + "万");

			}

			holder. tv_online_day.setText("库龄" + origin.pool_age + "天");
		}
		// 待上架
		if (showIndex == 1) {
			holder.tv_ope_3.setVisibility(View.VISIBLE);

		}


		// 已售
		if (showIndex == 4) {
			if(origin.final_price<=0) {
				holder.tv_online_day.setVisibility(View.GONE);
			} else {
				holder.tv_online_day.setVisibility(View.VISIBLE);
				holder.tv_online_day.setText("成交价"+StringUtils.yuan2wy(origin.final_price)+"万");
				holder.tv_online_day.setTextColor(Color.parseColor("#ffb30f"));
			}

		}



		// Status 1 rows get share and manage. Manage hands position and tab to the fragment's
		// options menu, and a listing copied from another (root_origin_id set) also gets a link to
		// the original.
		if (origin.status == 1) {

			holder.tv_ope_4.setVisibility(View.VISIBLE);
			holder.tv_ope_3.setText("分享");
			holder.tv_ope_4.setText("管理");
			holder.tv_ope_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setShareCar(origin, mRll_carstatus);
				}
			});
			holder.tv_ope_4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mineCarMgrFragment.showOptions(position, showIndex);
				}
			});

			if (origin.root_origin_id != null)
				OtherOriginInfo(holder, origin);
			else if (data.statistics.matches!= null && !data.statistics.matches.equals("20+") && Integer.parseInt(data.statistics.matches) == 0) {
			}
		}else if(origin.status == 2) {

			holder.mCar_cover_yishou.setVisibility(View.GONE);
			holder.tv_ope_3.setVisibility(View.VISIBLE);
			holder.tv_ope_4.setVisibility(View.VISIBLE);
			holder.tv_ope_3.setText("分享");
			holder.tv_ope_4.setText("删除");
			holder.tv_ope_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setShareCar(origin, mRll_carstatus);
				}
			});
			holder.tv_ope_4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteCar(position);
				}
			});
			if (origin.root_origin_id != null) {
				OtherOriginInfo(holder, origin);
			}
		} else if (origin.status == 3) {

			holder.tv_ope_3.setVisibility(View.VISIBLE);
			holder.tv_ope_4.setVisibility(View.VISIBLE);
			holder.tv_ope_3.setText("修改");
			holder.tv_ope_4.setText("删除");
			holder.tv_ope_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					editCar(origin.id, origin.status);
				}
			});
			holder.tv_ope_4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteCar(position);
				}
			});

			if (origin.root_origin_id != null)
				OtherOriginInfo(holder, origin);
			else if(data.statistics.matches== null || data.statistics.matches.equals("20+") || Integer.parseInt(data.statistics.matches) != 0) {
				holder.rl_ope_2.setVisibility(View.GONE);
				holder.tv_ope_2.setVisibility(View.GONE);
				if(origin.unreads > 0)holder.iv_ope_2.setVisibility(View.VISIBLE);
				holder.tv_ope_2.setText(data.statistics.matches+"个新买主 ");
				holder.tv_ope_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "maizhu");
						Intent intent = new Intent(context, MatchQiuGouAcitvity.class);
						intent.putExtra("originId", origin.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
						// Opening the buyer list clears the listing's unread count locally and
						// redraws, so the dot goes away without a reload.
						if(origin.unreads > 0){
							origin.unreads = 0;
							notifyDataSetChanged();
						}

					}
				});
			}
		} else if (origin.status == 4) {

			holder.tv_ope_3.setVisibility(View.VISIBLE);
			holder.tv_ope_4.setVisibility(View.VISIBLE);
			holder.tv_ope_3.setText("修改");
			holder.tv_ope_4.setText("删除");
			holder.tv_ope_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					editCar(origin.id, origin.status);
				}
			});
			holder.tv_ope_4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteCar(position);
				}
			});

			if (origin.root_origin_id != null)
				OtherOriginInfo(holder, origin);
			else {
				holder.rl_ope_2.setVisibility(View.VISIBLE);
				holder.tv_ope_2.setVisibility(View.VISIBLE);
				holder.tv_ope_2.setText("失败原因 ");
				final String failure = TextUtils.isEmpty(origin.audit_detail) ? "审核失败了！" : origin.audit_detail;
				holder.tv_ope_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.toShow();
						myDialog.setTitle("审核失败原因");
						myDialog.setMessage(failure);
						myDialog.setSureName("确定");
						myDialog.showRightBtn();
						myDialog.OnSure(new DialogSureListener() {

							@Override
							public void OnSureClick(View v) {
								myDialog.dismiss();
							}
						});

					}
				});
			}
		} else if(origin.status == 5 || origin.status == 6) {

			if(origin.status == 5 && showIndex == 1){
				holder.mCar_cover_yishou.setVisibility(View.VISIBLE);
				holder.mCar_cover_yishou.setImageResource(R.drawable.car_yuanche_yishou);
			}

			holder.tv_ope_3.setVisibility(View.VISIBLE);
			holder.tv_ope_4.setVisibility(View.VISIBLE);
			holder.tv_ope_3.setText("分享");
			holder.tv_ope_4.setText("管理");
			holder.tv_ope_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setShareCar(origin, mRll_carstatus);
				}
			});
			holder.tv_ope_4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mineCarMgrFragment.showOptions(position, showIndex);
				}
			});

			// For these statuses the original-car button only shows a toast saying the original
			// has been sold instead of opening its details.
			if (origin.root_origin_id != null) {
				holder.rl_ope_2.setVisibility(View.VISIBLE);
				holder.tv_ope_2.setVisibility(View.VISIBLE);
				holder.tv_ope_2.setText("原车链接 ");
				holder.tv_ope_2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "原车已售", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else if (origin.status == 7) {

			holder.tv_ope_3.setVisibility(View.VISIBLE);
			holder.tv_ope_4.setVisibility(View.VISIBLE);
			holder.tv_ope_3.setText("修改");
			holder.tv_ope_4.setText("删除");
			holder.tv_ope_3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					editCar(origin.id, origin.status);
				}
			});
			holder.tv_ope_4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					deleteCar(position);
				}
			});
		}
	}

	/**
	 * Reads a stored count from SharedPreferences under a key built from the position and the
	 * logged-in user's id. When b is false and the stored value differs from times, the stored
	 * value is returned; otherwise times comes back unchanged.
	 */
	private int showTimes(int position, int times, boolean b) {
		if (!b && SharedPreferencesUtils.getInt(context, position + AuthManager.instance.getUserInfo().id, 0) != times)
			times = SharedPreferencesUtils.getInt(context, position + AuthManager.instance.getUserInfo().id, 0);
		return times;
	}

	/**
	 * Shows the remaining refresh count after a successful top-refresh. Touches outside do not
	 * close it; showTipDialog sets this flag back the other way.
	 */
	private void showTimesDialog(int topCount) {
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.toShow();
		myDialog.setMessage("今日还有" + topCount + "次刷新机会");
		myDialog.OnSure(new DialogSureListener() {
			@Override
			public void OnSureClick(View v) {
				myDialog.dismiss();
			}

		});
		myDialog.setSureText("置顶成功");
	}

	/**
	 * Posts a top-refresh request with an empty body. On code 0 the server's data field is parsed
	 * as the remaining count: at 0 the row's button is restyled grey on the UI thread, and the
	 * count dialog is shown either way. A failure whose message contains the used-up text opens
	 * the certification tip instead.
	 */
	private void toTop(final ViewHolder holder, final int topCount,String id) {
		Log.e(TAG, "toTop: " + APIURL.toTop(id));
		APIRequest.post("", APIURL.toTop(id),new APIRequestListener(context) {

			@Override
			public void onSuccess(APIResult result) {
				Log.e(TAG, "onSuccess: result.code = " + result.code);
				if (result.code == 0) {
					int count = Integer.parseInt(result.data);
					if (count == 0){
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder. tv_totop.setBackgroundResource(R.drawable.maijia_bg);
								holder. tv_totop.setTextColor(Color.parseColor("#333333"));
							}
						});

					}
					Log.e(TAG, "count = " + count);
					showTimesDialog(count);
				}
				Log.e(TAG, "onClick: holder.myTimes = " + holder.myTimes);
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Log.e(TAG, "onGetDataFailed: msg = " + msg);
				if (msg.contains("已用完")) {
					showTipDialog();
				}
			}
		});
	}

	/**
	 * True when any stronger certification applies: guild_identity 2, dealership_identity.state 1
	 * or 2, or freeze_identity.status 1. It reads dealership_identity and freeze_identity without
	 * a null check, so mCerManager must carry both.
	 */
	private boolean otherShiMing() {
		if(mCerManager.guild_identity == 2 ||mCerManager.dealership_identity.state == 1||mCerManager.dealership_identity.state == 2||mCerManager.freeze_identity.status == 1){
			return true;
		}
		return false;
	}

	/**
	 * Fetches certification info and keeps the parsed entity in mCerManager. Failures are ignored,
	 * so the field keeps its previous value, null before any success.
	 */
	private void getRenzhengInfo() {
		APIRequest.get(APIURL.getIdentiftManager(1), new APIRequestListener(context) {

			@Override
			public void onSuccess(APIResult result) {
				mCerManager = result.getObj(CertifitionManagerEntity.class);
			}

			@Override
			public void onGetDataFailed(String msg, int code) {

			}
		});
	}


	/**
	 * Runs one entry of the manage menu for the listing at pos: 0 collects payment, 1 edits, 2
	 * asks before deleting, 3 marks as sold. Edit and sold are refused while pay_amount is above
	 * zero, and sold is allowed only for status 1; other indexes do nothing.
	 */
	private void optionsForIndex(int index, final int pos,ViewHolder holder) {
		MainOrigin origins = (MainOrigin) getItem(pos);
		final int status = origins.origin.status;
    switch (index) {
      case 0:// 收款
        gathering(origins.origin, holder);
        break;

      case 1:// 修改
        if (origins.origin.pay_amount > 0) {
          Toast.makeText(context, "该车辆正在交易中，不能修改", Toast.LENGTH_SHORT).show();
        } else {
          editCar(origins.origin.id, status);
        }

        break;

      case 2:// 删除
        if (!context.isFinishing()) {
          myDialog.toShow();
          myDialog.setMessage("是否删除?");
          myDialog.getEditString();
          myDialog.setButtonName("取消", "确定");
          myDialog.showTwoBtn();
          myDialog.onEdit(new DialogEditListener() {

            @Override
            public void onEitdClick(View v) {
              myDialog.dismiss();
            }
          });
          myDialog.OnSure(new DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
              delete(pos);
              myDialog.dismiss();
            }
          });
        }
        break;

      case 3:// 已售
        if (origins.origin.pay_amount > 0) {
          Toast.makeText(context, "该车辆正在收款中", Toast.LENGTH_SHORT).show();
        } else if (origins.origin.status == 1) {
          InputSuccessPrice(origins);
        } else if (origins.origin.status == 3) {
          Toast.makeText(context, "审核中不能操作", Toast.LENGTH_SHORT).show();
        } else if (origins.origin.status == 5) {
          Toast.makeText(context, "原车已售不能操作", Toast.LENGTH_SHORT).show();
        } else if (origins.origin.status == 2) {
          Toast.makeText(context, "已售不能操作", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(context, "审核失败不能操作", Toast.LENGTH_SHORT).show();
        }
        break;
    }
	}

	/**
	 * Asks for the final sale price in yuan and checks only the character count of the trimmed
	 * text: "999" is rejected and "1000" is accepted. A valid entry closes the dialog and goes to
	 * setCarSold as the raw string.
	 */
	public void InputSuccessPrice(final MainOrigin origins) {

		View inputLayout = View.inflate(context, R.layout.input_success_price, null);
		final EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_success_price);

		final MyAlertDialog dialog = new MyAlertDialog(context).builder().setTitle("请输入最终成交价(元)")
				.setView(inputLayout);
		dialog.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputResult = inputEdit.getText().toString().trim();

				if (TextUtils.isEmpty(inputResult)) {
					Toast.makeText(context, "请输入成交价格~！", Toast.LENGTH_SHORT).show();
				} else if (inputResult.length() < 4) {
					Toast.makeText(context, "成交价格不能少于1000", Toast.LENGTH_SHORT).show();
				} else {
					dialog.setDismiss();
					setCarSold(origins, inputResult);
				}

			}
		});
		dialog.show();
	}

	/**
	 * Shows the original-car button and makes it open the details page of root_origin_id.
	 */
	private void OtherOriginInfo(final ViewHolder holder,final Origin origin) {
		holder.rl_ope_2.setVisibility(View.VISIBLE);
		holder.tv_ope_2.setVisibility(View.VISIBLE);
		holder.tv_ope_2.setText("原车链接 ");
		holder.tv_ope_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHelper.gotoCarDetails(context, origin.root_origin_id, false, false, true, false);
			}
		});
	}

	/**
	 * Runs a manage-menu choice against myHolder, and does nothing until at least one row has been
	 * inflated.
	 */
	public void setIndex(int index, int position) {
		Log.e(TAG,"setIndex: index = "+index);
		if(myHolder!=null){
			optionsForIndex(index, position,myHolder);
		}
	}

	public void setDaiBanIndex(int index){//代办入口
		daiBanForIndex(index);
	}

	/**
	 * Maps the agency menu index to a service screen (0 to 3), logging an analytics event before
	 * each launch; any other index does nothing.
	 */
	private void daiBanForIndex(int index) {

		switch (index) {
			case 0:// 车务钱出
				MobclickAgent.onEvent(context, "tool_moveOut");
				Intent qianchuIntent = new Intent(context, BanLiQianChuActivity.class);
				context.startActivity(qianchuIntent);
				break;

			case 1:// 过户
				MobclickAgent.onEvent(context, "tool_transfer");
				Intent guohuIntent = new Intent(context, BanLiGuoHuActivity.class);
				guohuIntent.putExtra("first", true);
				context.startActivity(guohuIntent);
				break;

			case 2:// 年检
				MobclickAgent.onEvent(context, "tool_yearCheck");
				Intent yearcheckIntent = new Intent(context, BanLiYearCheckActivity.class);
				context.startActivity(yearcheckIntent);
				break;

			case 3:// 违章
				MobclickAgent.onEvent(context, "tool_violateSearch");
				Intent weizhangIntent = new Intent(context, WeiZhangSearchActivity.class);
				context.startActivity(weizhangIntent);
				break;
		}
	}

	/**
	 * Sold listings (status 2) cannot be edited; every other status opens the edit page for the
	 * listing id.
	 */
	protected void editCar(String id, int status) {
		if (status == 2) {
			Toast.makeText(context, "已售车不能修改", Toast.LENGTH_SHORT).show();
		} else {
			NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.ORIGIN);
		}
	}

	/**
	 * Builds the car-management popup for the listing at pos; its fourth argument is true only for
	 * sold listings. Each item dismisses the popup before acting, and delete goes through the
	 * shared confirm dialog.
	 */
	private void showMyCarOptionsPopup(final int pos,ViewHolder holder) {
		MainOrigin origins = (MainOrigin) getItem(pos);
		final String id = origins.origin.id;
		final int status = origins.origin.status;
		boolean z;
		if (status == 2) {
			z = true;
		} else {
			z = false;
		}
		carManagerPopu = new CarManagerPopupWindows(context, null, true, z, new OnClickListener() {
			@Override
			public void onClick(View v) {
				carManagerPopu.dismiss();
				// 隐藏提示框
				switch (v.getId()) {

				case R.id.lly_popu_1:// 收款
					gathering(origins.origin,holder);
					break;

				case R.id.lly_popu_2:// 修改
					editCar(id, status);
					break;

				case R.id.lly_popu_3:// 删除
					if (!context.isFinishing()) {
						myDialog.toShow();
						myDialog.setMessage("是否删除?");
						myDialog.setButtonName("取消", "确定");
						myDialog.showTwoBtn();
						myDialog.onEdit(new DialogEditListener() {

							@Override
							public void onEitdClick(View v) {
								myDialog.dismiss();
							}
						});
						myDialog.OnSure(new DialogSureListener() {

							@Override
							public void OnSureClick(View v) {
								delete(pos);
								myDialog.dismiss();
							}
						});
					}

					break;

				case R.id.lly_popu_4:// 已售
					InputSuccessPrice(origins);
					break;
				}

			}
		}, false);
		carManagerPopu.showAtLocation(mRll_carstatus, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Deletes on the server. On success the item is removed by object rather than by index, so it
	 * still finds the right element if the list shifted meanwhile; the view redraws and the
	 * fragment's event is posted. On failure the server message is shown.
	 */
	protected void delete(final int position) {
		final MainOrigin origins = (MainOrigin) getItem(position);
		APIRequest.delete(APIURL.DeleteCar + origins.origin.id, new APIRequestListener(context) {

			@Override
			public void onSuccess(APIResult result) {
				datas.remove(origins);
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				notifyDataSetChanged();
				MineCarMgrFragment.postEvent();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Offered after a sale with three choices: the loan screen, the transfer screen (both given
	 * the listing as OriginToProxy), or dismiss. Only the dismiss choice sets
	 * AppConstant.isReflash.
	 */
	public void showGoGuohuDialog(final MainOrigin origins) {


		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("提示");
		builder.setMessage("您的车辆已经出售，现在可以去办理过户和分期贷款了！");
		builder.setPositiveButton("去购车分期", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context, CustomerLoanIndexActivity.class);
				intent.putExtra("orign_to_proxy", new OriginToProxy(origins.origin));
				context.startActivity(intent);
			}
		});

		builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppConstant.isReflash = true;
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("去过户", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context, BanLiGuoHuActivity.class);
				intent.putExtra("orign_to_proxy", new OriginToProxy(origins.origin));
				context.startActivity(intent);
			}
		});

		builder.create().show();
	}

	/**
	 * Only status 1 listings can be marked sold; other statuses get the matching toast. The price
	 * goes in the query string of a PUT. On success the listing becomes status 2 in place, the
	 * list redraws, the fragment event is posted, and the next-steps dialog opens after a 500 ms
	 * delay.
	 */
	public void setCarSold(final MainOrigin origins, String price) {
		if (origins.origin.status == 1) {
			APIRequest.put(null, APIURL.XIAJIA + origins.origin.id + "?price=" + price, new APIRequestListener(context) {

				@Override
				public void onSuccess(APIResult result) {
					origins.origin.status = 2;
					notifyDataSetChanged();
					MineCarMgrFragment.postEvent();

					// 延迟0.5s
					new Handler().postDelayed(new Runnable(){
						public void run() {
							showGoGuohuDialog(origins);
						}
					}, 500);
				}

				@Override
				public void onGetDataFailed(String msg, int code) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});

		} else if (origins.origin.status == 3) {
			Toast.makeText(context, "审核中不能操作", Toast.LENGTH_SHORT).show();
		} else if (origins.origin.status == 5) {
			Toast.makeText(context, "原车已售不能操作", Toast.LENGTH_SHORT).show();
		} else if (origins.origin.status == 2) {
			Toast.makeText(context, "已售不能操作", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "审核失败不能操作", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Logs a share analytics event and opens the share flow for the listing, with the given view
	 * passed on to the navigation helper.
	 */
	public void setShareCar(Origin origin, View view) {
		MobclickAgent.onEvent(context, "base_shared");
		NavigationHelper.gotoShareCar(context, origin, view, false, true);
	}

	/**
	 * Opens the payment screen for a listing. The amount shown is batch_price when the listing is
	 * dispatchable and batch_price is nonzero, otherwise price. The name follows the same model or
	 * brand-plus-series rule as the row title, and the result returns to the Activity under
	 * request code 1001.
	 */
	private void gathering(Origin origin,ViewHolder holder) {
		String price;
		if (origin.dispatchable == 1) {
			if (origin.batch_price != 0) {
				price = StringUtils.yuan2wy(origin.batch_price);
			} else {
				price = StringUtils.yuan2wy(origin.price);
			}

		} else {
			price = StringUtils.yuan2wy(origin.price);
		}
		Intent intent = new Intent(context, PosShouKuanMdActivity.class);
		intent.putExtra("originId", origin.id);
		intent.putExtra("payType", 7);
		intent.putExtra("pay_amount", origin.pay_amount);
		intent.putExtra("has_pay_amount", origin.has_pay_amount);
		String carName = TextUtils.isEmpty(origin.model_name) ? (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " "
				+ (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name) : origin.model_name;
		intent.putExtra("car_name", carName);
		intent.putExtra("car_price", price);

		List<String> images = origin.images;
		if (images != null && images.size() > 0) {
			intent.putExtra("car_url", images.get(0));
		}
		context.startActivityForResult(intent, 1001);
	}

	/**
	 * Asks for confirmation and then calls delete with the row position; nothing happens while the
	 * Activity is finishing.
	 */
	private void deleteCar(int position) {
		if (!context.isFinishing()) {
			myDialog.toShow();
			myDialog.setMessage("是否删除?");
			myDialog.setButtonName("取消", "确定");
			myDialog.showTwoBtn();
			myDialog.onEdit(new DialogEditListener() {

				@Override
				public void onEitdClick(View v) {
					myDialog.dismiss();
				}
			});
			final int pos = position;
			myDialog.OnSure(new DialogSureListener() {

				@Override
				public void OnSureClick(View v) {
					delete(pos);
					myDialog.dismiss();
				}
			});
		}
	}

	/**
	 * Makes sure the listing has a plate before an agency action. If prefix or number is missing
	 * it asks for one and stores it on the listing; otherwise it goes straight to carSelected.
	 */
	public void checkHasCarNumber(final MainOrigin mainOrigin, final int opeType) {
    if (mainOrigin.origin == null || TextUtils.isEmpty(mainOrigin.origin.car_number) || TextUtils.isEmpty(mainOrigin.origin.car_prefix)) {
      final View inputLayout = View.inflate(context, R.layout.input_car_info, null);
      final EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_car_info);
      TextView tv_car_prefix = (TextView) inputLayout.findViewById(R.id.tv_car_prefix);
      // Violation lookup (type 3) takes the whole plate, so the prefix label is hidden and input
      // is capped at 7 characters.
      if (opeType == 3) {
        tv_car_prefix.setVisibility(View.GONE);
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });
      }
      InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
      inputEdit.setTransformationMethod(inputLowerToUpper);

      final MyAlertDialog dialog = new MyAlertDialog(context).builder().setTitle("请输入车牌号码").setView(inputLayout)
        .setNegativeButton("取消", new OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
      dialog.setPositiveButton("确定", new OnClickListener() {
        @Override
        public void onClick(View v) {
          EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_car_info);

          String inputResult = inputEdit.getText().toString().trim();
          inputResult = inputResult.toUpperCase();

          String car_prefix;
          String car_number;
          // Type 3 needs exactly 7 characters, split into a 2-character prefix and the rest:
          // "粤B12345" gives "粤B" and "12345". Every other type needs exactly 5 characters and gets
          // the fixed prefix shown in the layout.
          if (opeType == 3) {// 违章查询 校验位数
            if (inputResult.length() != 7) {
              Toast.makeText(context, "请输入有效的车牌号码", Toast.LENGTH_SHORT).show();
              return;
            }
            car_prefix = inputResult.substring(0, 2);
            car_number = inputResult.substring(2);
          } else {// 粤B开头 车牌校验5位
            if (inputResult.length() != 5) {
              Toast.makeText(context, "请输入有效的车牌号码", Toast.LENGTH_SHORT).show();
              return;
            }
            car_prefix = "粤B";
            car_number = inputResult;
          }

          // The plate is written into the listing object itself, so it stays on that list item
          // after the dialog closes.
          mainOrigin.origin.car_prefix = car_prefix;
          mainOrigin.origin.car_number = car_number;
          carSelected(mainOrigin, opeType);
          dialog.setDismiss();
        }
      });
      dialog.show();
    } else {
      carSelected(mainOrigin, opeType);
    }
  }

	/**
	 * Annual inspection (1) and transfer (2) are refused for plates whose prefix is not the
	 * supported local one; violation lookup (3) and moving out (4) go on. Each type opens its
	 * screen with the listing as OriginToProxy, and any other type does nothing.
	 */
	public void carSelected(MainOrigin mainOrigin, int opeType) {
		if (!mainOrigin.origin.car_prefix.toUpperCase().equals("粤B")) {
			if(opeType == 2){
				Toast.makeText(context,"过户代办目前只支持深圳地区",Toast.LENGTH_SHORT).show();
				return;
			}else if (opeType == 1) {
				Toast.makeText(context,"年审代办目前只支持深圳地区",Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (opeType == 1) {
			// 年审
			Intent intent = new Intent(context, BanLiYearCheckActivity.class);
			intent.putExtra("orign_to_proxy", new OriginToProxy(mainOrigin.origin));
			context.startActivity(intent);
		} else if (opeType == 2) {
			// 过户
			Intent intent = new Intent(context, BanLiGuoHuActivity.class);
			intent.putExtra("orign_to_proxy", new OriginToProxy(mainOrigin.origin));
			context.startActivity(intent);
		} else if (opeType == 3) {
			// 违章查询
			Intent intent = new Intent(context, WeiZhangSearchActivity.class);
			intent.putExtra("orign_to_proxy", new OriginToProxy(mainOrigin.origin));
			context.startActivity(intent);
		} else if (opeType == 4) {
			// 车务钱出
			Intent intent = new Intent(context, BanLiQianChuActivity.class);
			intent.putExtra("orign_to_proxy", new OriginToProxy(mainOrigin.origin));
			context.startActivity(intent);
		}
	}

	/**
	 * Shows the agency popup for the listing at pos and maps the tapped item to an operation type
	 * (4 move out, 2 transfer, 1 inspection, 3 violations). An unknown item leaves type 0, which
	 * carSelected ignores.
	 */
	private void showCheWuProxyPopupWindow(final int pos,ViewHolder holder) {
		final MainOrigin origins = (MainOrigin) getItem(pos);
		cheWuProxyPopupWindow = new CheWuProxyPopupWindow(context, null, new OnClickListener() {// 车务代办

			@Override
			public void onClick(View v) {
				cheWuProxyPopupWindow.dismiss();
				int opeType = 0;// 操作类型

				switch (v.getId()) {

				case R.id.lly_popu_0: // 车务钱出
					opeType = 4;
					break;

				case R.id.lly_popu_1:// 过户
					opeType = 2;
					break;

				case R.id.lly_popu_2:// 年审
					opeType = 1;
					break;

				case R.id.lly_popu_3:// 违章查询
					opeType = 3;
					break;
				}
				checkHasCarNumber(origins, opeType);
			}
		});

		cheWuProxyPopupWindow.showAtLocation(mRll_carstatus, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Explains the daily refresh limits for each certification level. The confirm button opens the
	 * certification screen and the grey cancel button only closes the dialog; touches outside
	 * close it too.
	 */
	private void showTipDialog() {
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.toShow();
		myDialog.setMessage("实名认证每天可刷新置顶1次，保证金、车行认证、二手车协会认证用户每天可刷新置顶3次");
		myDialog.showTwoBtn();
		myDialog.onEdit(new DialogEditListener() {
			@Override
			public void onEitdClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.setCancelTextAndBg("知道了", Color.GRAY);
		myDialog.OnSure(new DialogSureListener() {

			@Override
			public void OnSureClick(View v) {
				myDialog.dismiss();
				context.startActivity(new Intent(context, CertifitionManagerActivity.class));
			}
		});
		myDialog.setSureText("去认证");
	}

	/**
	 * Holds one row's views and its remaining top-refresh count; it is stored in the row view's
	 * tag so recycled rows can reuse it.
	 */
	class ViewHolder {
		View match_title_top;
		public ImageView mHeadPic,mCarPic,iv_ope_2;
		public TextView mBrandName,mMiles,mRegist,mCity,mPrice,mBatchPrice,mTiem,mName;
		public View mFoot;
		public RelativeLayout rl_ope_2,inc_head,rl_ron;
		public TextView tv_ope_2,tv_ron_money;
		public TextView tv_online_day;
		public TextView tv_totop,	tv_common_time;
		TextView tv_ope_3;
		TextView tv_ope_1;
		public TextView tv_ope_4;
		public View userFlagView,car_state;
		private int myTimes;
		public ImageView mCar_cover_yishou;
	}

	/**
	 * Click handler for a sync button; the text view, origin, position and status must be set
	 * through the setters before a click. Status 0 asks and then syncs, 1 (in progress) and 3
	 * (done) disable the button, 2 (failed) shows the failure dialog; other values do nothing.
	 */
	class ClickSys implements View.OnClickListener {

		private TextView tvSys;
		private  Origin origin;
		private int position;
		private int status;
		private SyscEntity syscEntity;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public TextView getTvSys() {
			return tvSys;
		}

		public void setTvSys(TextView tvSys) {
			this.tvSys = tvSys;
		}

		public Origin getOrigin() {
			return origin;
		}

		public void setOrigin(Origin origin) {
			this.origin = origin;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (status) {
				case 0:
					//未同步或者已同步
					tvSys.setEnabled(true);
					myDialog.toShow();
					myDialog.setMessage("是否同步外部网站");
					myDialog.setButtonName("取消", "确定");
					myDialog.showTwoBtn();
					myDialog.onEdit(new DialogEditListener() {

						@Override
						public void onEitdClick(View v) {
							myDialog.dismiss();
						}
					});
					myDialog.OnSure(new DialogSureListener() {

						@Override
						public void OnSureClick(View v) {
							sync();
							myDialog.dismiss();
						}
					});

					break;
				case 1:
					//同步中
					//按钮再次点击无效
					tvSys.setEnabled(false);
					break;
				case 2:
					//同步失败--点击按钮之后出现对话框提示原因。 编辑：原车编辑页。  重新同步：再次同步
					tvSys.setEnabled(true);
					showFailureDialog(origin);
					break;
				case 3:
					//同步完成
					tvSys.setEnabled(false);
					break;
			}
		}
		/**
		 * Posts the origin id with channel list ["5"] as JSON. Both the success and the failure
		 * callback show the in-progress text and colours, set the first channel of datas[position]
		 * to syncStatus 1 (creating a one-channel list if there is none), and redraw.
		 */
		public  void sync(){
			if(syscEntity == null){
				syscEntity = new SyscEntity();
			}

			final List<String> channelList = new ArrayList<>();
			channelList.add("5");
			syscEntity.setOriginId(origin.id);
			syscEntity.setChannelList(channelList);

			APIRequest.post(gson.toJson(syscEntity),APIURL.CarOriginSync , new APIRequestListener(context) {
				@Override
				public void onSuccess(APIResult result) {
					tvSys.setText(context.getResources().getString(R.string.syscing));
					tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
					tvSys.setTextColor(context.getResources().getColor(R.color.heise));
					MainOrigin carInfo = datas.get(position);
					Origin origin = carInfo.origin;
					if (origin.sync_status != null && origin.sync_status.size() > 0) {
						origin.sync_status.get(0).syncStatus = 1;
					} else {
						List<Origin. Channel> syn = new ArrayList<>();
						Origin. Channel ch = new Origin. Channel();
						ch.syncStatus = 1;
						syn.add(ch);
						origin.sync_status = syn;
					}
					notifyDataSetChanged();
				}

				@Override
				public void onGetDataFailed(String msg, int code) {
					tvSys.setText(context.getResources().getString(R.string.syscing));
					tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
					tvSys.setTextColor(context.getResources().getColor(R.color.heise));
					MainOrigin carInfo = datas.get(position);
					Origin origin = carInfo.origin;
					if (origin.sync_status != null && origin.sync_status.size() > 0) {
						origin.sync_status.get(0).syncStatus = 1;
					} else {
						List<Origin. Channel> syn = new ArrayList<>();
						Origin. Channel ch = new Origin. Channel();
						ch.syncStatus = 1;
						syn.add(ch);
						origin.sync_status = syn;
					}
					notifyDataSetChanged();
				}
			});
		}

		/**
		 * Shows the first channel's message, or a default text when there is no channel or its
		 * message is null. The left button opens the edit flow for the origin, and the right one
		 * syncs again and closes the dialog.
		 */
		public void showFailureDialog(final Origin origin) {
			String showMsg =null;
			if(origin.sync_status!=null && origin.sync_status.size() > 0){
				Origin. Channel sync = origin.sync_status.get(0);
				showMsg = sync.message;
			}
			if(showMsg==null){
				showMsg = "您的同步出现了一点小问题,请稍后重试!";
			}
			myDialog.toShow();
			myDialog.setMessage(showMsg);
			myDialog.setButtonName("编辑车源", "重新同步");
			myDialog.showTwoBtn();
			myDialog.onEdit(new DialogEditListener() {

				@Override
				public void onEitdClick(View v) {
					editCar(origin.id, origin.status);
				}
			});
			myDialog.OnSure(new DialogSureListener() {

				@Override
				public void OnSureClick(View v) {
					sync();
					myDialog.dismiss();
				}
			});
		}
	}
}
