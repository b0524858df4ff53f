/*
 * Shows a shop page for the user whose phone number comes in the "his_tel" extra, or the viewer's
 * own shop when "isSelf" is set. It has a profile header, two tabs (car listings and purchase
 * demands) and a paged pull-to-refresh list. processLogic starts initWeiDianData, which loads the
 * profile, the totals and the first page of cars. Tab taps, pulls and returning child screens then
 * call loadMoreCar or initQiuGouData with an offset. These loaders keep offset/qiugou_offset, the
 * two totals and the two item lists, and one HisCarAdapter holds both lists by reference. Around
 * the list sit chat, call, add-friend and share actions, and a static instance points at the live
 * activity between findViewById and onDestroy.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.appraise.UserAppraiseActivity;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.communicate.activity.VoiceCallActivity;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.fragment.adapter.HisCarAdapter;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.constants.DuanXin;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshBase.OnRefreshListener;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.SharedPopupWindow;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看他人店铺
 */
public class HisDianpuActivity extends BaseActivity {

	/**
	 * Values for currentType; switchTabtList compares against them to tell a real tab change from
	 * a repeat tap.
	 */
	public static final int TYPE_TAB_1 = 1; // 车源
	public static final int TYPE_TBA_2 = 2; // 求购

	/**
	 * Each tab label exists twice: the plain fields come from the floating tab in the activity
	 * layout, the last_ fields from the titleTab copy inside the list header, and every update
	 * writes both.
	 */
	private TextView hiscar_count; // 车源
	private TextView hisdp_qiugou_count; // 急需求购
	private TextView last_hiscar_count; // 车源
	private TextView last_hisdp_qiugou_count; // 急需求购
	private TextView his_access_count; // 浏览量

	private TextView tv_appraise;
	private TextView tv_shiming;
	private TextView tv_danbao;

	private TextView hisdp_name;
	private TextView his_chehang;
	private ImageView his_touxiang;
	private RelativeLayout rll_title;
	private PullToRefreshListView listView;
	/**
	 * Recomputed from titleView on every scroll event, so it is 0 until the header has been laid
	 * out.
	 */
	private int headerHeight = 0;
	private ImageView back;
	private TextView shared;

	private LinearLayout bottom;
	private LinearLayout nof_sms;
	private LinearLayout nof_add_friend;
	private LinearLayout nof_call;
	private ImageView iv_hisaddfriend;
	private TextView tv_hisdp_add;

	private ImageView cheyuanLine; // 车源tab下横线
	private ImageView qiugouLine; // 求购tab下横线

	private LinearLayout titleFloatTab; // listview 悬浮的tab
	private LinearLayout titleTab; // listview 正常显示的tab
	private ImageView cheyuanTabLine; // 悬浮车源tab下横线
	private ImageView qiugouTabLine; // 悬浮求购tab下横线

	private LinearLayout isf_bottom;
	private LinearLayout isF_tel;
	private LinearLayout isf_sms;
	private SharedPopupWindow sharedPopupWindow;
	private LinearLayout hisdianpuactivity;

	private HisCarAdapter adMyadapter;
	private LinearLayout titleView;
	/**
	 * Shared by reference with adapMyadapter; cleared when cars reload from offset 0 and also when
	 * demands reload from offset 0.
	 */
	private List<Origins> Onsaleorigins;
	private List<Origins> downorgins;
	private TextView dianpu_more;
	private TextView tv_seach_shop;
	private LinearLayout lly_rooymyshop;

	OneQiuGou detail;
	/**
	 * Server totals from statistics; compared with the offsets to decide whether a pull-up may
	 * load another page.
	 */
	int origins_total = 0;
	int qiugou_total = 0;

	/**
	 * Each offset counts the items already loaded for its tab and is sent as the start of the next
	 * page.
	 */
	private int offset = 0; // 车源分页偏移量
	private int qiugou_offset = 0; // 求购分页偏移量
	/**
	 * Chooses which loader pull-down, pull-up and onActivityResult call; set inside
	 * switchTabtList.
	 */
	private boolean isTab1Cilicked = true; // 是否是车源
	private int currentType = TYPE_TAB_1;

	ArrayList<OneQiuGou> qiugou_demands;
	public static HisDianpuActivity instance;
	private View inc_hisdianpu_link; //呼叫布局
	private View hisdp_bottom;
	private boolean isSelf = false; // 是否是查看自己的店铺
	private String tel;
	private User user;
	private MyDialog mDialog;
	/**
	 * Passed to the adapter and read by setCount to decide which counter text to rewrite; each
	 * caller sets it just before starting a loader.
	 */
	private boolean isCarPage = true;
	private WeiDianOptionPopupWindow callPopupWindow;
	boolean flag = false;
	@Override
	protected void findViewById() {
		// Published for other screens through the static field; cleared again in onDestroy.
		instance = this;
		rll_title = (RelativeLayout) findViewById(R.id.rll_title);
		rll_title.setVisibility(View.INVISIBLE);
		inc_hisdianpu_link = findViewById(R.id.inc_hisdianpu_link);
		hisdp_bottom = findViewById(R.id.hisdp_bottom);
		hisdianpuactivity = (LinearLayout) findViewById(R.id.hisdianpuactivity);

		FontsManager.changeFonts(hisdianpuactivity, getApplicationContext());
		// Decides the "我的"/"TA的" label prefixes and whether the contact bars are shown at all.
		isSelf = getIntent().getBooleanExtra("isSelf", false);
		sharedUtils = new SharedUtils(this, mController);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent and later added as the first list header in listViewAddHeader;
		// measure(0, 0) measures it with unspecified size.
		titleView = (LinearLayout) mInflater.inflate(R.layout.weidian_top_new, null);
		titleView.measure(0, 0);
		titleView.setBackgroundColor(getResources().getColor(R.color.home_red));
		dianpu_more = (TextView) titleView.findViewById(R.id.dianpu_more);
		lly_rooymyshop = (LinearLayout) titleView.findViewById(R.id.lly_rooymyshop);
		tv_shiming = (TextView) titleView.findViewById(R.id.tv_shiming);
		tv_danbao = (TextView) titleView.findViewById(R.id.tv_danbao);
		tv_appraise = (TextView) titleView.findViewById(R.id.tv_appraise);
		tv_appraise.setOnClickListener(this);
		tv_seach_shop = (TextView) findViewById(R.id.tv_seach_shop);

		titleFloatTab = (LinearLayout) findViewById(R.id.weidian_tab);

		// Second copy of the tab row, placed inside the list as a header; kept invisible until a
		// load succeeds so an empty screen shows no tabs.
		titleTab = (LinearLayout) mInflater.inflate(R.layout.weidian_tab, null);
		titleTab.setVisibility(View.INVISIBLE);

		// The same view ids are looked up in two scopes: titleTab gives the in-list underline, the
		// activity layout gives the floating tab's underline.
		cheyuanLine = (ImageView) titleTab.findViewById(R.id.cheyuan_line);
		cheyuanTabLine = (ImageView) findViewById(R.id.cheyuan_line);
		qiugouTabLine = (ImageView) findViewById(R.id.qiugou_line);
		qiugouLine = (ImageView) titleTab.findViewById(R.id.qiugou_line);
		qiugou_demands = new ArrayList<OneQiuGou>();
		Onsaleorigins = new ArrayList<Origins>();
		downorgins = new ArrayList<Origins>();
		back = (ImageView) findViewById(R.id.weidian_top_back);
		back.setVisibility(View.VISIBLE);
		shared = (TextView) findViewById(R.id.mydianpu_shared);
		shared.setVisibility(View.VISIBLE);

		hiscar_count = (TextView) findViewById(R.id.my_car_source_count);
		last_hiscar_count = (TextView) titleTab.findViewById(R.id.my_car_source_count);

		hisdp_qiugou_count = (TextView) findViewById(R.id.my_qiugou_count);
		last_hisdp_qiugou_count = (TextView) titleTab.findViewById(R.id.my_qiugou_count);

		listView = (PullToRefreshListView) findViewById(R.id.his_car_frag_lv);
		qiugou_demands = new ArrayList<OneQiuGou>();

		his_touxiang = (ImageView) titleView.findViewById(R.id.weidian_touxiang);

		isf_bottom = (LinearLayout) findViewById(R.id.isf_bottom);
		isF_tel = (LinearLayout) isf_bottom.findViewById(R.id.isF_tel);
		isf_sms = (LinearLayout) isf_bottom.findViewById(R.id.isf_sms);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		nof_add_friend = (LinearLayout) bottom.findViewById(R.id.nof_add_friend);
		nof_call = (LinearLayout) bottom.findViewById(R.id.nof_call);
		nof_sms = (LinearLayout) bottom.findViewById(R.id.nof_sms);

		iv_hisaddfriend = (ImageView) bottom.findViewById(R.id.iv_hisaddfriend);
		tv_hisdp_add = (TextView) bottom.findViewById(R.id.tv_hisdp_add);

		nof_add_friend.setVisibility(View.VISIBLE);

		hisdp_name = (TextView) titleView.findViewById(R.id.dianpu_name);
		his_chehang = (TextView) titleView.findViewById(R.id.dianpu_company);
		rll_title.setBackgroundColor(getResources().getColor(R.color.home_red));
		// Key for every request, for the friend check, for calling and for the share URLs; when
		// empty, processLogic loads nothing.
		tel = getIntent().getStringExtra("his_tel");

		his_access_count = (TextView) titleView.findViewById(R.id.access_count);

		if (isSelf) {
			isf_bottom.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
		} else {
			// A null lookup in the contact map keyed by phone number means not yet a friend, so
			// the add button and the call bar stay usable; a hit disables the add button and hides
			// the call bar.
			if (AppApplication.getInstance().getContactListTel(false).get(tel) == null) {
				iv_hisaddfriend.setBackgroundResource(R.drawable.his_dp_addfriend_);
				tv_hisdp_add.setText("加好友");
				tv_hisdp_add.setTextColor(getResources().getColor(R.color.heise));
				nof_add_friend.setBackgroundColor(getResources().getColor(R.color.touming_white));
				inc_hisdianpu_link.setVisibility(View.VISIBLE);
			} else {
				iv_hisaddfriend.setBackgroundResource(R.drawable.his_dp_alreayfriend);
				tv_hisdp_add.setText("已是好友");
				tv_hisdp_add.setTextColor(getResources().getColor(R.color.white));
				nof_add_friend.setEnabled(false);
				inc_hisdianpu_link.setVisibility(View.GONE);
				nof_add_friend.setBackgroundColor(getResources().getColor(R.color.btn_white_pressed));
			}
		}

		// currentType starts as TYPE_TAB_1, so the car labels start selected.
		updateTabSelectState(); // 默认选中第一个tab
	}
	@Override
	protected void onResume() {
		// Applies the friend state again on each resume so the bar matches the contact list after
		// returning from other screens.
		if (isSelf) {
			isf_bottom.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);

		} else {
			if (AppApplication.getInstance().getContactListTel(false).get(tel) == null) {
				iv_hisaddfriend.setBackgroundResource(R.drawable.his_dp_addfriend_);
				tv_hisdp_add.setText("加好友");
				inc_hisdianpu_link.setVisibility(View.VISIBLE);
				tv_hisdp_add.setTextColor(getResources().getColor(R.color.heise));
				nof_add_friend.setBackgroundColor(getResources().getColor(R.color.touming_white));
			} else {
				nof_add_friend.setEnabled(false);
				iv_hisaddfriend.setBackgroundResource(R.drawable.his_dp_alreayfriend);
				tv_hisdp_add.setText("已是好友");
				tv_hisdp_add.setTextColor(getResources().getColor(R.color.white));
				inc_hisdianpu_link.setVisibility(View.GONE);
				nof_add_friend.setBackgroundColor(getResources().getColor(R.color.btn_white_pressed));
			}

		}

		super.onResume();
		// Page and session tracking for the analytics SDK, paired with the calls in onPause.
		MobclickAgent.onPageStart("HisDianpuActivity");
		MobclickAgent.onResume(this);
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_hisdianpu);
	}

	@Override
	protected void processLogic() {
		mDialog = new MyDialog(mContext);
		// Shows the last pull time stored under the "cheyuan" key; onPullDownToRefresh refreshes
		// it under the same key.
		StringUtils.showLastPullTime("cheyuan", listView);
		if (!isSelf) {
			hisdp_bottom.setVisibility(View.VISIBLE);
		}
		// With no phone number there is nothing to load; the title bar and in-list tabs stay
		// invisible.
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(getApplicationContext(), "该微店不存在", Toast.LENGTH_SHORT).show();
		} else {
			initWeiDianData();
		}
		listView.setMyhomeBg();
	}

	/**
	 * Loads the shop's main data (user, statistics and first page of cars). It resets both lists
	 * and builds a new adapter on each success, so it acts as a full reload.
	 */
	private void initWeiDianData() {
		showProgressDialog("马上好了");
		APIRequest.get(APIURL.getHisWeiDianMainUrl(tel), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				Onsaleorigins.clear();
				qiugou_demands.clear();
				WeiDian weiDian = result.getObj(WeiDian.class);
				// The title bar and the in-list tabs are revealed only once a response arrives;
				// onScroll also waits for rll_title to be visible before showing the floating tab.
				if (rll_title.getVisibility() == View.INVISIBLE) {
					rll_title.setVisibility(View.VISIBLE);
				}
				if (titleTab.getVisibility() == View.INVISIBLE) {
					titleTab.setVisibility(View.VISIBLE);
				}
				if (weiDian != null) {
					user = weiDian.user;
					initUserData(user);
					// statistics is read without a null check, so a non-null WeiDian is expected
					// to carry it.
					origins_total = weiDian.statistics.origins;
					qiugou_total = weiDian.statistics.demands;
					if (isSelf) {
						hiscar_count.setText("我的车源" + origins_total);
						last_hiscar_count.setText("我的车源" + origins_total);
						hisdp_qiugou_count.setText("我的急求" + qiugou_total);
						last_hisdp_qiugou_count.setText("我的急求" + qiugou_total);
					} else {
						hiscar_count.setText("TA的车源" + origins_total);
						last_hiscar_count.setText("TA的车源" + origins_total);
						hisdp_qiugou_count.setText("TA的急求" + qiugou_total);
						last_hisdp_qiugou_count.setText("TA的急求" + qiugou_total);

					}
					tv_appraise.setText("收到评价" + weiDian.statistics.appraises + "条  >");
					his_access_count.setText(weiDian.statistics.access + "");
					// The first page size becomes the next car offset; for example 10 returned out
					// of 23 total gives offset 10 and setHasMoreData(true).
					offset = weiDian.origins.size();
					his_access_count.setText("浏览量:" + weiDian.statistics.access);
					if (downorgins != null) {
						downorgins.clear();
					}
					Onsaleorigins.addAll(weiDian.origins);
					listView.setHasMoreData(offset < origins_total);
					// The adapter receives the label views and both lists by reference, so later
					// clear/addAll calls in the loaders show up after notifyDataSetChanged.
					adMyadapter = new HisCarAdapter(user, hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count,
							origins_total, qiugou_total, hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf,isCarPage);
					listView.getRefreshableView().setAdapter(adMyadapter);

				} else {
					Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				}
				// Both refresh states are closed whichever gesture started the load.
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.load_data_failure) + msg, Toast.LENGTH_SHORT).show();
				// A failed main load closes the screen; the two complete calls after finish()
				// still run in this callback.
				finish();
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});
	}
	/**
	 * Builds a new SharedUtils on every call so each share starts from fresh content. The text is
	 * name + "的店铺，", then remarks + "，" when remarks is non-empty, then the shared string
	 * resource. The title resource depends on isSelf.
	 */
	protected void setSharedContent(User dianpuUser) {
		if (sharedUtils != null) {
			sharedUtils = null;
		}
		sharedUtils = new SharedUtils(this, mController);
		String content = dianpuUser.name + "的店铺，";
		if (!TextUtils.isEmpty(dianpuUser.remarks)) {
			content += dianpuUser.remarks + "，";
		}
		content += getString(R.string.share_dianpu_content);

		String title = null;
		if (isSelf) {
			title = getString(R.string.share_dianpu_title_my);
		} else {
			title = getString(R.string.share_dianpu_title_other);
		}

		sharedUtils.setContent(dianpuUser.head_pic, title, content, false);
	}
	/**
	 * Reads head_pic from the user field and everything else from the parameter; initWeiDianData
	 * assigns the same object to both. An empty name falls back to the phone number. Company is
	 * trimmed only for the emptiness test; the untrimmed value is what gets shown.
	 */
	private void initUserData(User userInfo) {
		UILAgent.showImage(user.head_pic, his_touxiang);
		hisdp_name.setText(TextUtils.isEmpty(userInfo.name) ? tel : userInfo.name);
		String chehang = userInfo.company;
		if (chehang != null) {
			chehang = chehang.trim();
		}
		if (TextUtils.isEmpty(chehang)) {
			his_chehang.setText("用户未设置车行信息");
		} else {
			his_chehang.setText(userInfo.company);
		}
		String add = userInfo.address;
		if (add != null) {
			add = add.trim();
		}
		// Badge rule: level 0 hides both badges, level 1 shows only tv_shiming in orange, and any
		// other value shows both in orange.
		if (userInfo.identify_lever == 0) {
			tv_shiming.setVisibility(View.INVISIBLE);
			tv_danbao.setVisibility(View.INVISIBLE);
			tv_shiming.setBackgroundResource(R.drawable.hisdianpu_gray_shape);
			tv_danbao.setBackgroundResource(R.drawable.hisdianpu_gray_shape);
		} else if (userInfo.identify_lever == 1) {
			tv_shiming.setVisibility(View.VISIBLE);
			tv_danbao.setVisibility(View.INVISIBLE);
			tv_shiming.setBackgroundResource(R.drawable.hisdianpu_org_shape);
			tv_danbao.setBackgroundResource(R.drawable.hisdianpu_gray_shape);
		} else {
			tv_shiming.setVisibility(View.VISIBLE);
			tv_danbao.setVisibility(View.VISIBLE);
			tv_shiming.setBackgroundResource(R.drawable.hisdianpu_org_shape);
			tv_danbao.setBackgroundResource(R.drawable.hisdianpu_org_shape);
		}
	}

	@Override
	protected void setListener() {
		// Header views are added here; ListView on older platform versions refuses addHeaderView
		// after setAdapter, so this must run before a load result sets the adapter.
		initListView();
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		shared.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap also sends the shareDianPu request, even when showSharedPopupWindow
				// returns early because the user has not loaded yet.
				MobclickAgent.onEvent(HisDianpuActivity.this, "mydianpu_shared");
				showSharedPopupWindow();
				shareDianPu();
			}
		});
		nof_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					// Any chat screen still referenced by ChatActivity.instance is finished before
					// the chat with this shop's user is opened.
					if (ChatActivity.instance != null) {
						ChatActivity.instance.finish();
					}
					NavigationHelper.gotoChatWithOthers(HisDianpuActivity.this, user.chat_name, user.name, user.head_pic, user.tel);
				} else {
					Toast.makeText(getApplicationContext(), "用户信息获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

		nof_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				makeCall();
			}
		});

		nof_add_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is sent until the confirm button is pressed; addFri then posts the
				// request.
				mDialog.show();
				mDialog.setMessage("是否申请添加为好友");
				mDialog.setButtonName("取消", "申请添加");
				mDialog.showTwoBtn();
				mDialog.OnSure(new MyDialog.DialogSureListener() {
					@Override
					public void OnSureClick(View view) {
						mDialog.dismiss();
						// 申请添加好友
						addFri();
					}
				});
			}
		});

		isF_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				makeCall();
			}
		});

		isf_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					NavigationHelper.gotoChatWithOthers(HisDianpuActivity.this, user.chat_name, user.name, user.head_pic, user.tel);
				} else {
					Toast.makeText(getApplicationContext(), "用户信息获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Both copies of each tab label route to switchTabtList, so the floating and in-list tabs
		// behave the same.
		hiscar_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTabtList(true);
			}
		});

		last_hiscar_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTabtList(true);
			}
		});
		last_hisdp_qiugou_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTabtList(false);
			}
		});
		hisdp_qiugou_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switchTabtList(false);
			}
		});
		his_touxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the avatar in GalleryUrlActivity as a one-element URL array; user must
				// already be set by a successful load.
				if (!TextUtils.isEmpty(user.head_pic)) {
					String[] imagess = new String[] { user.head_pic };
					Intent intent = new Intent(HisDianpuActivity.this, GalleryUrlActivity.class);
					intent.putExtra("imageUrls", imagess);
					startActivity(intent);

				} else {
					Toast.makeText(getApplicationContext(), "头像地址为空", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition counts the two header views, so positions line up with adapter
				// items only after them. Headers return nothing of the two checked types, so taps
				// on them do nothing.
				Object obj = listView.getRefreshableView().getItemAtPosition(position);
				if (obj != null && obj instanceof OneQiuGou) {
					OneQiuGou qiugou = (OneQiuGou) obj;
					//跳到求购详情页
					NavigationHelper.gotoDemandDetails(HisDianpuActivity.this, qiugou.demand.id,true,false,false);
				} else if (obj != null && obj instanceof Origins) {
					Origins carInfo = (Origins) obj;
					//跳到车源详情页面
					NavigationHelper.gotoCarDetails(HisDianpuActivity.this,carInfo.origin.id,true,false,true,false);
				}
			}
		});

		listView.getRefreshableView().setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Drives the floating tab and the title-bar fade from the header's scroll
				// position.
				View headerView = titleView;
				headerHeight = headerView.getHeight();
				// 控制悬浮Tab显示并且随Listview滚动
				if (firstVisibleItem >= 1) {
					titleFloatTab.setVisibility(View.VISIBLE);
				} else {
					if (headerView != null) {
						int scrollY = -headerView.getTop();
						// Example: a 600 px header and 48dp = 144 px at density 3. The floating
						// tab appears once the header top has moved up by at least 456 px, because
						// 600 - 456 = 144.
						if (headerHeight - scrollY <= CommonUtil.dip2px(mContext, 48) && rll_title.getVisibility() == View.VISIBLE) {
							// 显示Tab
							titleFloatTab.setVisibility(View.VISIBLE);
						} else {
							// 隐藏Tab
							titleFloatTab.setVisibility(View.GONE);
						}
					}
				}
				if (firstVisibleItem == 0) {
					if (headerView != null) {
						int scrollY = -headerView.getTop();
						if (scrollY <= headerHeight && scrollY >= 0) {
							// Fades the title bar in as the header scrolls away; scrollY 300 of
							// 600 gives alpha 0.5, or 127. With headerHeight 0 only scrollY 0
							// passes the range test, and the NaN ratio casts to alpha 0.
							float alpha = (float) scrollY / (float) headerHeight;
							rll_title.getBackground().setAlpha((int) (alpha * 255));
							rll_title.invalidate();
						}
					}
				} else if (firstVisibleItem > 0) {
					// Once the header row has left the screen the bar is fully opaque.
					rll_title.getBackground().setAlpha(255);
				} else {
					rll_title.getBackground().setAlpha(0);
				}

			}
		});
		// Handled in onClick, which needs the loaded user id.
		tv_seach_shop.setOnClickListener(this);
		dianpu_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HisMoreMessageActivity.class);
				// user must be loaded before this tap; its tel is passed to the more-info screen.
				intent.putExtra("tel", user.tel);
				startActivity(intent);
			}
		});

	}
	/**
	 * Posts {"tel": tel} to the add-contact endpoint. The listener gets a null context and toasts
	 * are posted with runOnUiThread. Success only shows a toast; the button state changes when
	 * onResume finds the number in the contact list.
	 */
	protected void addFri() {
		JSONObject param = new JSONObject();
		try {
			param.put("tel", tel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showProgressDialog("正在添加好友");
		APIRequest.post(param.toString(), APIURL.AddContact, new APIRequestListener(null) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				NewAddFriend addFriendResult = result.getObj(NewAddFriend.class);
				// A toast appears only when the response parses into NewAddFriend; otherwise the
				// call ends silently.
				if (addFriendResult != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HisDianpuActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
			@Override
			public void onGetDataFailed(final String msg, int code) {
				runOnUiThread(new Runnable() {
					public void run() {
						closeProgressDialog();
						Toast.makeText(HisDianpuActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});

			}
		});

	}
	/**
	 * Pops up a two-option sheet. btn_edit starts a voice call through the chat SDK when it is
	 * connected and user is loaded; btn_delete dials the shop's phone number. The sheet is
	 * dismissed before either action.
	 */
	protected void makeCall() {
		callPopupWindow = new WeiDianOptionPopupWindow(HisDianpuActivity.this, null, false, new View.OnClickListener() {
			public void onClick(View v) {
				callPopupWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_edit:
					String st = getResources().getString(R.string.not_connect_to_server);
					// Without a chat-server connection only a toast appears. If user is still null
					// the voice option does nothing.
					if (!EMChatManager.getInstance().isConnected()) {
						Toast.makeText(HisDianpuActivity.this, st, Toast.LENGTH_SHORT).show();
					} else if (user != null) {
						if (ChatActivity.instance != null) {
							ChatActivity.instance.finish();
						}
						startActivity(new Intent(HisDianpuActivity.this, VoiceCallActivity.class).putExtra("username", user.chat_name)
								.putExtra("isComingCall", false).putExtra("cjjName", user.name).putExtra("head_pic", user.head_pic));

					}
					break;
				case R.id.btn_delete: // 拨打电话
					NavigationHelper.makecall(HisDianpuActivity.this, tel);
					break;
				}

			}
		});

		callPopupWindow.showAtLocation(hisdianpuactivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Pull-down reloads the active tab from offset 0. Pull-up continues from the tab's offset
	 * while it is below the total; for example offset 20 and total 23 loads from 20. At 23 of 23
	 * it only closes the refresh states and shows a no-more-data toast.
	 */
	private void initListView() {
		listViewAddHeader();

		listView.setPullLoadEnabled(true);
		listView.setScrollLoadEnabled(true);

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isTab1Cilicked) {
					isCarPage = true;
					loadMoreCar(0);
				} else {
					isCarPage = false;
					initQiuGouData(0);
				}
				StringUtils.showLastPullTime("cheyuan", listView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isTab1Cilicked) { // 加载完毕就不会再调用加载方法
					if (offset < origins_total) {
						isCarPage = true;
						loadMoreCar(offset);
					} else {
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
						Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
					}

				} else {
					if (qiugou_offset < qiugou_total) {
						isCarPage = false;
						initQiuGouData(qiugou_offset);
					} else {
						listView.onPullDownRefreshComplete();
						listView.onPullUpRefreshComplete();
						Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	private void listViewAddHeader() {
		// add header
		lly_rooymyshop.setPadding(0, CommonUtil.dip2px(mContext, 48), 0, 0);
		listView.getRefreshableView().addHeaderView(titleView);
		listView.getRefreshableView().addHeaderView(titleTab);
	}

	/**
	 * 加载更多车源
	 * @param pageOffset
	 */
	protected void loadMoreCar(final int pageOffset) {
		showProgressDialog("马上好了...");
		APIRequest.get(getWeiDianMoreUrl(pageOffset), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				if (rll_title.getVisibility() == View.INVISIBLE) {
					rll_title.setVisibility(View.VISIBLE);
				}
				if (titleTab.getVisibility() == View.INVISIBLE) {
					titleTab.setVisibility(View.VISIBLE);
				}
				// Only a fresh load from 0 replaces the list; other pages append to it.
				if (pageOffset == 0) {
					offset = 0;
					Onsaleorigins.clear(); // 先清空
				} 
				qiugou_demands.clear();
				closeProgressDialog();
				WeiDian weiDian = result.getObj(WeiDian.class);
				// The refresh states are closed only inside this branch, when both weiDian and its
				// origins are present.
				if (weiDian != null && weiDian.origins != null) {
					List<Origins> origins = weiDian.origins;
					origins_total = weiDian.statistics.origins;
					if (origins == null || origins.size() == 0) {
						Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();

					} else {
						offset += origins.size();
						Onsaleorigins.addAll(origins);
						// This test uses the accumulated list size, so a shop with 3 cars in total
						// turns off more-data after its first page.
						if (Onsaleorigins.size() < 5) {
							listView.setHasMoreData(false);
						}
					}
					setCount();
					// The adapter is built once. After that, setOnsaleorigins hands it the current
					// lists, totals and isCarPage before the redraw.
					if (adMyadapter == null) {
						adMyadapter = new HisCarAdapter(user,hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count, origins_total,
								qiugou_total, hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf,isCarPage);
						listView.getRefreshableView().setAdapter(adMyadapter);
					} else if (adMyadapter != null) { // 新的数据进来了，要调用adapter的更新方法
						adMyadapter.setOnsaleorigins(user,hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count, origins_total,
								qiugou_total, hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf,isCarPage);
						adMyadapter.notifyDataSetChanged();

					}
					listView.onPullDownRefreshComplete();
					listView.onPullUpRefreshComplete();
				}
			}
			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});
	}

	/**
	 * 加载更多车源的URL（下拉刷新或上拉加载更多）
	 * 
	 * @return
	 */
	private String getWeiDianMoreUrl(int pageOffset) {
		return APIURL.getHisCarUrlNew(tel, pageOffset);
	}

	// 加载更多急需求购
	private void initQiuGouData(final int pageOffset) {
		showProgressDialog("马上好了");
		APIRequest.get(getQiuGouUrl(tel, pageOffset), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				if (rll_title.getVisibility() == View.INVISIBLE) {
					rll_title.setVisibility(View.VISIBLE);
				}
				if (titleTab.getVisibility() == View.INVISIBLE) {
					titleTab.setVisibility(View.VISIBLE);
				}
				if (pageOffset == 0) {
					qiugou_offset = 0;
					qiugou_demands.clear();
					Onsaleorigins.clear(); // 先清空
				} 
				downorgins.clear();
				closeProgressDialog();
				WeiDian weiDian = result.getObj(WeiDian.class);
				if (weiDian != null && weiDian.demands != null) {
					qiugou_total = weiDian.statistics.demands;
					List<OneQiuGou> demands = weiDian.demands;
					if (demands != null) {
						qiugou_demands.addAll(demands);
						qiugou_offset += demands.size();
						// Builds the adapter only if no earlier load has made one; the same
						// instance is reused afterwards.
						if (adMyadapter == null) {
							adMyadapter = new HisCarAdapter(user, hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count, origins_total,
									qiugou_total, hisdianpuactivity, Onsaleorigins, qiugou_demands, HisDianpuActivity.this, isSelf, isCarPage);
							listView.getRefreshableView().setAdapter(adMyadapter);
						}
						if (demands.size() == 0) {
							// adMyadapter exists here; it is built above when no load has made it.
							adMyadapter.setpageChange(false);
							adMyadapter.notifyDataSetChanged();
							Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();
						} else {
							// Unlike the car loader, this tests the page size, not the total: a
							// page of fewer than 5 demands turns off more-data.
							if (demands.size() < 5) {
								listView.setHasMoreData(false);
							}
							adMyadapter.setpageChange(false);
							adMyadapter.notifyDataSetChanged();

						}
						// isCarPage was set false by the caller, so only the demand counters are
						// rewritten.
						setCount();
					} else {
						Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.toast_nomore_data), Toast.LENGTH_SHORT).show();

					}
				}
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(HisDianpuActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				listView.onPullDownRefreshComplete();
				listView.onPullUpRefreshComplete();
			}
		});

	}

	// 急需求购的URL
	private String getQiuGouUrl(String userName, int pageOffset) {
		// The offset is appended as text to the URL from APIURL, so offset 20 adds "20" to its
		// end. The userName parameter receives the phone number.
		return APIURL.getHisQiuGouLieBiaoURlNew(userName) + pageOffset;

	}

	/**
	 * 设置好友头像显示
	 */
	@Override
	protected void setUserHearder(String username, ChatUser user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
			String pinyin = PinyinHelper.getShortPinyin(username.substring(0, 1));
			char header = pinyin.toUpperCase(Locale.CHINESE).charAt(0);

			if (header < 'A' || header > 'Z') {
				header = '#';
			}
			user.setHeader(String.valueOf(header));
		} else {
			user.setHeader("#");
		}
	}

	/********************** 底部微店分享Dialog **/
	/**
	 * 弹出微店分享弹框
	 */
	private void showSharedPopupWindow() {
		if (user == null || TextUtils.isEmpty(tel)) {
			return;
		}
		sharedPopupWindow = new SharedPopupWindow(this, hisdianpuactivity, false, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				setSharedContent(user);
				switch (position) {
				case 0:
					// 微信
					sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(2, tel));
					startShared(SHARE_MEDIA.WEIXIN);
					break;
				case 1:
					// 朋友圈
					sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(1, tel));
					startShared(SHARE_MEDIA.WEIXIN_CIRCLE);
					break;
				case 2:
					// QQ
					sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(3, tel));
					startShared(SHARE_MEDIA.QQ);
					break;
				case 3:
					// QQ空间
					sharedUtils.setTargetUrl(AppConstant.getSharedWeiDianUrl(4, tel));
					startShared(SHARE_MEDIA.QZONE);
					break;
				case 4:
					// 应用内好友
					sharedToCJJFriend();
					break;
				case 5:
					// 短信
					sharedUtils.setDuanxinContent(DuanXin.getWeiDianContent(5, tel));
					startShared(SHARE_MEDIA.SMS);
					break;
				}
				sharedPopupWindow.dismiss();
			}
		});
		sharedPopupWindow.showAtLocation(hisdianpuactivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Shares straight to the chosen platform through the social controller; the listener is empty,
	 * so success or failure is not reported.
	 */
	protected void startShared(SHARE_MEDIA shareMedia) {
		mController.directShare(this, shareMedia, new SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			}
		});
	}

	// 分享到应用内联系人
	protected void sharedToCJJFriend() {
		// An empty chat_name for the signed-in account leads to the login screen. Otherwise the
		// shop user is passed serialized, with a flag telling the contact list it came from shop
		// sharing.
		if (TextUtils.isEmpty(AuthManager.instance.getUserInfo().chat_name)) {
			Intent intent = new Intent(this, CheLoginActivity.class);
			startActivity(intent);
		} else if (user != null) {
			Intent intent = new Intent(this, ContactListActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("isFromShareDianPu", true);
			bundle.putSerializable("com.seltanix.dianpu", user);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(this, "用户信息获取失败，请稍候", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 切换悬浮Tab与ListView里面的Tab
	 * 
	 */
	private void switchTabtList(boolean isOnsale) {
		// Both offsets restart when the tab changes, since the new tab reloads from 0.
		if (isOnsale != (currentType == TYPE_TAB_1)) {
			offset = 0; // 重置为0
			qiugou_offset = 0;
		}
		// Set before the early returns so pull gestures follow the tab that was tapped, even on a
		// repeat tap.
		isTab1Cilicked = false;
		if (isOnsale) {
			isTab1Cilicked = true;
			qiugou_offset = 0;

			if (currentType == TYPE_TAB_1) { // 已在车源tab
				return;
			} else {
				offset = 0; // 重置为0
				currentType = TYPE_TAB_1;
			}
			// The load starts before the restyle below, but its result arrives asynchronously, so
			// the order makes no visible difference.
			isCarPage = true;
			loadMoreCar(0);
			last_hiscar_count.setTextColor(getResources().getColor(R.color.tabcolor));
			last_hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.shengyiquan));
			hiscar_count.setTextColor(getResources().getColor(R.color.tabcolor));
			hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.shengyiquan));
			cheyuanLine.setVisibility(View.VISIBLE);
			cheyuanTabLine.setVisibility(View.VISIBLE);
			qiugouTabLine.setVisibility(View.GONE);
			qiugouLine.setVisibility(View.GONE);
		} else { // 切换到求购
			last_hiscar_count.setTextColor(getResources().getColor(R.color.shengyiquan));
			last_hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.tabcolor));
			hiscar_count.setTextColor(getResources().getColor(R.color.shengyiquan));
			hisdp_qiugou_count.setTextColor(getResources().getColor(R.color.tabcolor));
			cheyuanLine.setVisibility(View.GONE);
			cheyuanTabLine.setVisibility(View.GONE);
			qiugouTabLine.setVisibility(View.VISIBLE);
			qiugouLine.setVisibility(View.VISIBLE);

			if (currentType == TYPE_TBA_2) {
				offset = 0;
				
				return;
			} else {
				qiugou_offset = 0;
				currentType = TYPE_TBA_2;
			}
			isCarPage = false;
			initQiuGouData(0);
		}
		// Reached only on a real tab change, because a repeat tap returns earlier.
		updateTabSelectState();
	}

	/**
	 * Marks the same tab selected in both copies according to currentType.
	 */
	private void updateTabSelectState() {
		boolean isCyTab = currentType == TYPE_TAB_1 ? true : false;
		hiscar_count.setSelected(isCyTab);
		last_hiscar_count.setSelected(isCyTab);
		hisdp_qiugou_count.setSelected(!isCyTab);
		last_hisdp_qiugou_count.setSelected(!isCyTab);
	}

	/**
	 * Top of the first visible list child relative to the list, or 0 when the list has no
	 * children.
	 */
	private int getOffsetY() {
		View itemView = listView.getRefreshableView().getChildAt(0);
		return itemView!=null?itemView.getTop():0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HisDianpuActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onClick(View v) {
		// The base class handles its own view ids before this switch runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_seach_shop:
			// The search screen needs the user id, so it opens only after the shop data has
			// loaded.
			if (user == null) {
				Toast.makeText(getApplicationContext(), "用户信息获取失败", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(HisDianpuActivity.this, SeachMyShopCarActivity.class);
			intent.putExtra("userId", user.id);
			startActivity(intent);
			break;
		case R.id.tv_appraise:
			// Opens even before the shop data has loaded, in which case no tel extra is attached.
			Intent intent3 = new Intent(HisDianpuActivity.this, UserAppraiseActivity.class);
			if (user != null) {
				intent3.putExtra("tel", user.tel);
			}
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 每次点击分享，执行此接口
	 */
	private void shareDianPu(){
		int userId = 0;
		if(user != null){ 
			userId = user.id;
		}
		APIRequest.get(APIURL.getShareDianPu(userId + ""), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
			}
			@Override
			public void onGetDataFailed(String msg, int code) {
			}
			
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A plain back from a child screen also reloads the active tab from the start.
		if (resultCode == 1024 || resultCode == RESULT_CANCELED) { // 刷新当前tab的数据
			if (isTab1Cilicked) {
				isCarPage = true;
				loadMoreCar(0);
			}else{
				isCarPage = false;
				initQiuGouData(0);
			}
		}
	}
	
	/**
	 * Rewrites only the counter of the page named by isCarPage, in both tab copies, with the
	 * prefix chosen by isSelf. Example: isSelf false, isCarPage true, origins_total 23 gives
	 * "TA的车源23".
	 */
	public void setCount(){
		if(isSelf){
			if (isCarPage) {
				hiscar_count.setText("我的车源" + origins_total);
				last_hiscar_count.setText("我的车源" + origins_total);
			} else {
				hisdp_qiugou_count.setText("我的急求" + qiugou_total);
				last_hisdp_qiugou_count.setText("我的急求" + qiugou_total);
			}

		}else{
			if(isCarPage){
				hiscar_count.setText("TA的车源"+origins_total);
				last_hiscar_count.setText("TA的车源"+origins_total);
			}else{
				hisdp_qiugou_count.setText("TA的急求"+qiugou_total);
				last_hisdp_qiugou_count.setText("TA的急求"+qiugou_total);
			}
		}
	}
}
