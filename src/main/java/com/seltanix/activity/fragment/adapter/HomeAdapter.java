/*
 * Turns each MainData entry of a home feed into one of several row layouts, chosen by its event's
 * resource_category: car listings (1 or 9), purchase demands (2), friend recommendations (3), an
 * activity banner carousel (8) and a store carousel (10). getView reuses a convert view or
 * inflates one through createViewByType, fills a ViewHolder's widget slots on first use, then
 * binds the entry and wires click handlers that open other screens or send like, unlike and
 * add-contact requests. Both carousel pager adapters and their dot lists are adapter-wide fields
 * shared by every row of that kind, so the host drives them through the start/stop scroll methods
 * and releases them with onDestroy. Like callbacks change the shared model objects first and touch
 * a row's widgets only while its holder still points at the same item.
 */
package com.seltanix.activity.fragment.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.RecommendActivity;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Activitys;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Event;
import com.seltanix.common.entity.MainData;
import com.seltanix.common.entity.MainDemand;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.NewAddFriend;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.Stores;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.HandleTag;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.autoscrollviewpager.HaoDianViewPagerAdapter;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import opensource.jpinyin.PinyinHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdapter extends BaseAdapter {

	/**
	 * Values of Event.resource_category that pick a row kind; categories 9 and 10 are written as
	 * bare literals in getView and createViewByType rather than named here.
	 */
	private static final int BEHAVIOR_TYPE_DEMAND = 2;
	private static final int BEHAVIOR_TYPE_FRIEND = 3;
	private static final int BEHAVIOR_TYPE_CAR = 1;
	private static final int BEHAVIOR_TYPE_ACTIVITY = 8;
	TextView car_whos_friend;

	View main_car_top;
	View main_car_content;
	TextView item_main_buy;// 马上购买
	TextView item_main_daimai;
	TextView main_car_comments;
	TextView main_car_zan;
	RadioButton main_image_dianzan;

	/**
	 * 求购的项
	 */
	RadioButton main_image_qiugou_dianzan;
	View main_qiugou_top;
	TextView main_item_qiugou_brand;
	TextView main_item_qiugou_price;
	TextView main_item_qiugou_age;
	TextView main_whos_friend_qiugou;
	TextView main_ihave_car;
	TextView main_item_qiugou_help_find;
	TextView main_item_qiugou_comments;
	TextView main_item_qiugou_zan;
	TextView main_item_qiugou_buchaqian;
	TextView main_item_qiugou_demand;
	TextView main_item_qiugou_quankuan;
	TextView main_item_qiugou_xuanshang;

	/**
	 * Every CarListAdapter made for a multi-image car row, oldest first; clearCarAdapterList trims
	 * it before each new one is added and clearAllCarAdapterList empties it and sets it to null in
	 * onDestroy.
	 */
	private ArrayList<CarListAdapter> carAdapterList = new ArrayList<CarListAdapter>();

	/**
	 * Indicator dots of the most recently bound activity or store carousel; each bind replaces the
	 * list and hands the new one to the matching pager adapter, so the adapter always holds the
	 * dots of the last bound row.
	 */
	private List<View> dotLists;
	private List<View> dotHDLists;
	/**
	 * One pager adapter per carousel kind, created on the first bind of that kind and reused for
	 * later binds until onDestroy sets it back to null.
	 */
	private ActiveViewPagerAdapter activeViewPagerAdapter;
	private HaoDianViewPagerAdapter mHaoDianViewPagerAdapter;
	/**
	 * Local contact store that the add-friend success path writes the new ChatUser into.
	 */
	private UserDao userDao;
	/**
	 * Position of the last activity row that createViewByType inflated; starts at 3 and changes
	 * only when a new activity view is inflated, not when a recycled one is rebound.
	 */
	public int active_position = 3;

	private ArrayList<MainData> datas;
	private Activity context;
	/**
	 * Progress dialog of the most recent add-friend request; a single field shared by every friend
	 * row, dismissed by either request callback.
	 */
	private ProgressDialog pd;
	private ScreenInfo screenInfo;

	/**
	 * A null screenInfo is replaced by one built from the activity so the image sizing in
	 * handleCar and initCarView has a width to use; datas is kept as the caller's own list object,
	 * so the caller's edits to it show after refresh.
	 */
	public HomeAdapter(ArrayList<MainData> datas, Activity context, ScreenInfo screenInfo) {
		if (screenInfo == null) {
			this.screenInfo = new ScreenInfo(context);
		} else {
			this.screenInfo = screenInfo;
		}
		this.datas = datas;
		this.context = context;
		userDao = new UserDao(context);
	}

	/**
	 * Call after changing the list passed to the constructor so the list view re-runs getView for
	 * visible rows.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertViews, ViewGroup parent) {
		// The entry's event decides the row kind; the other three parts are read up front even
		// though each row kind uses only some of them.
		Event mType = datas.get(position).event;
		List<Activitys> activitys = datas.get(position).activities;
		MainOrigin mainOrigin = datas.get(position).origin;
		User crater= datas.get(position).user;
		View convertView;
		ViewHolder holder;
		// A recycled view keeps its holder in the tag, and the init* methods below skip their
		// findViewById calls when the holder's key slots are already set.
		if (convertViews != null) {
			convertView = convertViews;
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = createViewByType(mType, position);
			holder = new ViewHolder();
			convertView.setTag(holder);

		}

		// Category 9 shares the car layout and binding with category 1.
		if (mType.resource_category == BEHAVIOR_TYPE_CAR || mType.resource_category == 9) {
			initCarView(holder, convertView);
			handleCar(mainOrigin, crater, holder, position, convertView);
		} else if (mType.resource_category == BEHAVIOR_TYPE_DEMAND) {
			initQiuGouView(holder, convertView);
			handleQiugou(datas, holder, position, convertView);
		} else if (mType.resource_category == BEHAVIOR_TYPE_FRIEND) {
			initFriendView(holder, convertView);
			handleFriend(crater, holder, position, convertView);
		} else if (mType.resource_category == BEHAVIOR_TYPE_ACTIVITY) {
			// An activity entry with a null or empty activities list is returned as the inflated
			// layout with no pager or dots bound.
			if (activitys != null && activitys.size() != 0) {
				initActivityView(holder, convertView);
				handleActivity(datas, holder, position, convertView);
			}
		} else if (mType.resource_category == 10) {
			initHaoDianView(holder, convertView);
			handleHaoDian(datas,holder,position);
		}
		// Applied on every call, recycled views included, to the whole row tree.
		FontsManager.changeFonts((ViewGroup) convertView, context);
		return convertView;
	}
	
	/**
	 * Order matters: initDot replaces dotLists first and initViewPager then hands that new list to
	 * the pager adapter, so swapping the two calls would give the adapter the previous row's dots.
	 */
	private void handleActivity(ArrayList<MainData> datas, ViewHolder holder, final int position, View convertView) {
		initDot(holder.dots_ll, datas.get(position).activities.size());
		initViewPager(datas.get(position),holder);
	}
	/**
	 * Dot count is the number of three-store pages, rounded up and clamped to 1..2 to match
	 * initHaoDianViewPager, which keeps at most six stores. For 4 stores: 4%3=1, 4/3=1, so 2 dots;
	 * 7 stores gives 3, clamped to 2; an empty list gives 0, raised to 1; a null list starts at 3
	 * and gives 1.
	 */
	private void handleHaoDian(ArrayList<MainData> datas, ViewHolder holder, final int position) {
		int size = 3;
		if(datas.get(position).stores != null){
			size = datas.get(position).stores.size();
		}
		int pp = size%3;
		size = size/3;
		if(pp>0){
			size++;
		}
		if(size<1){
			size = 1;
		}else if(size>2){
			size = 2;
		}
		initHaoDianDot(holder.dots_haodian, size);
		initHaoDianViewPager(datas.get(position),holder);
	}

	/**
	 * Looks the pager and dot container up only once per holder, when either slot is still empty.
	 */
	private void initActivityView (ViewHolder holder, View convertView) {
		if (holder.top_cars_viewpager == null || holder.dots_ll == null) {
			holder.top_cars_viewpager = (AutoScrollViewPager) convertView.findViewById(R.id.top_cars_viewpager);
			holder.dots_ll = (LinearLayout) convertView.findViewById(R.id.dots_ll);
		}
	}
	
	/**
	 * The same lazy lookup for the store carousel; haodian_viewpager_layout is stored alongside
	 * but the check keys on the pager and dot container only.
	 */
	private void initHaoDianView (ViewHolder holder, View convertView) {
		if (holder.dots_haodian == null || holder.haodian_viewpager == null) {
			holder.haodian_viewpager_layout = (LinearLayout)  convertView.findViewById(R.id.haodian_viewpager_layout);
			holder.haodian_viewpager = (AutoScrollViewPager) convertView.findViewById(R.id.haodian_viewpager);
			holder.dots_haodian = (LinearLayout) convertView.findViewById(R.id.dots_haodian);
		}
	}

	/**
	 * Shows the "already added" label or the add button depending on whether crater.tel is a key
	 * in the application's cached contact map, then fills the card and wires the header tap to the
	 * user's shop, flagged as self when the logged-in user's tel matches.
	 */
	private void handleFriend(final User crater, ViewHolder holder, int poiton, View contentView) {

		if (AppApplication.getInstance().getContactListTel(false).get(crater.tel) != null) {
			holder.alreadadd.setVisibility(View.VISIBLE);
			holder.addonefriend.setVisibility(View.GONE);
		} else {
			holder.alreadadd.setVisibility(View.GONE);
			holder.addonefriend.setVisibility(View.VISIBLE);
		}

		if (crater != null) {

			UILAgent.showImage(crater.head_pic, holder.recom_header);
			// The name falls back to the phone number when empty; the company gets a " / " prefix
			// so it reads as a suffix of the name, and an empty company or tag becomes "" so a
			// recycled view shows no stale text.
			holder.recom_name.setText(TextUtils.isEmpty(crater.name) ? crater.tel : crater.name);
			holder.recom_name.setTextColor(context.getResources().getColor(R.color.red));

			holder.recom_flag.setText(TextUtils.isEmpty(crater.company) ? "" : " / " + crater.company);
			holder.recom_friend.setText(TextUtils.isEmpty(crater.maimai_tag) ? "" : crater.maimai_tag);
			holder.recom_remark.setText("累计在车经纪成交 " + crater.deals + " 笔生意");

			// Without a phone number no add request can be built, so the button's listener is
			// cleared, which also drops any handler left on a recycled view from another row.
			if (TextUtils.isEmpty(crater.tel)) {
				Toast.makeText(context, "这是测试数据，后端没个手机号", Toast.LENGTH_SHORT).show();
				holder.addonefriend.setOnClickListener(null);
			} else {
				addfriend(holder.alreadadd, holder.addonefriend, crater.tel);
			}

		}

		holder.recom_header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startHisDianpuActivity(crater.tel, AuthManager.instance.getUserInfo().tel.equals(crater.tel));
			}
		});
	}

	/**
	 * Builds the {"tel": tel} body once per bind and sets the button's listener; an empty tel
	 * leaves the listener untouched. A tap shows the shared progress dialog and posts to
	 * AddContact; success stores the returned contact locally, flips the row to the "already
	 * added" state and opens RecommendActivity, while failure only shows the server message.
	 */
	private void addfriend(final TextView alreadadd, final ImageView addonefriend, final String tel) {
		final JSONObject param2 = new JSONObject();
		if (!TextUtils.isEmpty(tel)) {
			try {
				param2.put("tel", tel);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addonefriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					pd = ProgressDialog.show(context, "提醒", "正在添加好友...");
					APIRequest.post(param2.toString(), APIURL.AddContact, new APIRequestListener(null) {
						@Override
						public void onSuccess(APIResult result) {
							// The dialog is dismissed before parsing, so a null parse result
							// returns with the dialog closed, no local contact saved and no
							// navigation.
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							final NewAddFriend addFriendResult = result.getObj(NewAddFriend.class);
							if (addFriendResult == null)
								return;
							// The contact and visibility changes run through runOnUiThread, so
							// they do not depend on which thread delivers the callback.
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ChatUser user = new ChatUser();
									user.setUsername(addFriendResult.chat_name);
									user.setTel(addFriendResult.tel);
									// The header is first set to the short pinyin of the name and
									// then reduced by setUserHearder to one letter or "#"; without
									// a name the contact is saved with no chat name or header.
									if (!TextUtils.isEmpty(addFriendResult.name)) {
										user.setChat_name(addFriendResult.name);
										String headers = PinyinHelper.getShortPinyin(addFriendResult.name);
										user.setHeader(headers);
										setUserHearder(headers, user);
									}
									if (addFriendResult.head_pic != null) {
										user.setHeaderPic(addFriendResult.head_pic);
									}
									userDao.saveContact(user);
									// Clearing the application's cached contact list means the
									// next getContactListTel call no longer sees the old cache; v
									// is the tapped add button, hidden in favour of the label.
									AppApplication.getInstance().setContactList(null);
									alreadadd.setVisibility(View.VISIBLE);
									v.setVisibility(View.GONE);
								}
							});
							
							Intent intent = new Intent(context, RecommendActivity.class);
							context.startActivity(intent);
						}

						@Override
						public void onGetDataFailed(final String msg, int code) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							context.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
								}
							});
						}
					});

				}
			});
		}
	}

	/**
	 * Reduces a contact's header to an index letter. The sentinel "item_new_friends" gets an empty
	 * header; a header whose first character is not a digit becomes the upper-cased first letter
	 * of the short pinyin of the first character of username, or "#" if that is outside A to Z; an
	 * empty header or one starting with a digit becomes "#". For example a header "3ab" ends as
	 * "#".
	 */
	private void setUserHearder(String username, ChatUser user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getHeader();
		} else {
			headerName = user.getHeader();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (!TextUtils.isEmpty(headerName) && !Character.isDigit(headerName.charAt(0))) {
			String Pinyin = PinyinHelper.getShortPinyin(username.substring(0, 1));
			// Upper-casing with the Chinese locale before the range test means a lower-case pinyin
			// letter such as 'z' becomes 'Z' and passes the A to Z check.
			String pinyin = Pinyin.toUpperCase(Locale.CHINESE);
			char header = pinyin.charAt(0);
			if (header < 'A' || header > 'Z') {
				header = '#';
			}
			user.setHeader(String.valueOf(header));
		} else {
			user.setHeader("#");
		}
	}

	/**
	 * 处理求购列表
	 * 
	 * @param datas
	 * @param holder
	 * @param position
	 * @param convertView
	 */
	@SuppressWarnings("unused")
	private void handleQiugou(final ArrayList<MainData> datas, final ViewHolder holder, final int position, View convertView) {

		// The top section's widgets are looked up on every bind rather than cached in the holder,
		// since the same ids appear in the car layout's top section.
		View topView = holder.main_qiugou_top;
		final User user = datas.get(position).user;
		final MainDemand mainDemand = datas.get(position).demand;
		final Demand demand = mainDemand.demand;
		Demand.Tags tags = demand.tags;

		final Statistics statistics = mainDemand.statistics;

		// Compares the logged-in user's phone with the poster's; the result blocks chatting about
		// and reposting one's own demand.
		final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(user.tel);

		ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
		TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
		TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
		TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
		TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);

		UILAgent.showImage(user.head_pic, fd_touxiang);
		fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);

		che_hang.setText(TextUtils.isEmpty(user.company) ? "" : " / " + user.company);

		if (!TextUtils.isEmpty(mainDemand.demand.updated_at)) {
			fd_cratedat.setTextColor(context.getResources().getColor(R.color.review_name));
			fd_cratedat.setText(mainDemand.demand.updated_at);
		} else {
			fd_cratedat.setText("");
		}

		// The match label is hidden on every bind, so recycled views never keep it visible.
		fd_match.setVisibility(View.GONE);

		/* 品牌 */
		if (TextUtils.isEmpty(demand.brand_name)) {
			holder.main_item_qiugou_brand.setText("不限品牌");
		} else {
			// Brand and series are joined with a space, so an empty series leaves a trailing
			// space, e.g. brand "B" gives "B ".
			holder.main_item_qiugou_brand
					.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " "
							+ (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
			holder.main_item_qiugou_brand.setVisibility(View.VISIBLE);
		}
		/* 价格 */

		String price_min = "";
		// Prices arrive as strings in yuan and are converted by yuan2wy before the ten-thousand
		// unit label is appended; a present value must be a whole number, since Long.valueOf
		// throws NumberFormatException otherwise.
		String price_max = "";

		if (!TextUtils.isEmpty(demand.price_min)) {
			price_min += StringUtils.yuan2wy((Long.valueOf(demand.price_min)));
		}
		if (!TextUtils.isEmpty(demand.price_max)) {
			price_max += StringUtils.yuan2wy((Long.valueOf(demand.price_max)));
		}

		// Four cases cover every combination: only a maximum gives an "up to" label, both give
		// "min-max", only a minimum gives an "and above" label, and neither gives the
		// no-price-limit label.
		if (TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {
			holder.main_item_qiugou_price.setText(price_max + "万以下");
		} else if (!TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {
			holder.main_item_qiugou_price.setText(price_min + "-" + price_max + "万");
		} else if (!TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) {
			holder.main_item_qiugou_price.setText(price_min + "万以上");
		} else if (TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) {
			holder.main_item_qiugou_price.setText("不限价格");
		}
		/* 城市 */
		if (TextUtils.isEmpty(demand.city_name)) {
			// Both forms begin with a space so the city sits apart from the preceding icon or
			// text; an empty city shows the nationwide label.
			holder.main_item_qiugou_city.setText(" 全国");
		} else {
			holder.main_item_qiugou_city.setText(" " + demand.city_name);
		}
		/* 车龄 */

		if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
			// Age bounds are shown as stored strings, with the same four cases as the price range:
			// only max, only min, both joined by "-", or neither.
			holder.main_item_qiugou_age.setText(demand.age_max + "年以下车龄");
		} else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
			holder.main_item_qiugou_age.setText(demand.age_min + "年以上车龄");
		} else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
			holder.main_item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年车龄");
		} else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
			holder.main_item_qiugou_age.setText("不限车龄");
		}

		/**
		 * 常规信息
		 */

		holder.main_whos_friend_qiugou.setTextColor(context.getResources().getColor(R.color.review_name));
		// City and maimai_tag are joined by two spaces, each replaced by "" when empty, so a
		// demand with neither shows just the two spaces.
		holder.main_whos_friend_qiugou.setText((TextUtils.isEmpty(demand.city_name) ? "" : demand.city_name)
				+ "  " + (TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag));

		holder.main_item_qiugou_help_find.setText("转发");

		// A zero count shows the word label instead of "0"; a count of 3 shows "3".
		holder.main_item_qiugou_comments.setText(statistics.review == 0 ? "评论" : statistics.review + "");
		holder.main_item_qiugou_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");

		// The checked state is derived from whether praise_id is set, and holder.demand records
		// which demand this row now shows so the like callbacks below can tell whether the row has
		// since been rebound to another item.
		holder.main_image_qiugou_dianzan.setChecked(!TextUtils.isEmpty(demand.praise_id));
		holder.demand = demand;

		// 头像点击跳转店铺
		fd_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startHisDianpuActivity(user.tel, isSelf);
			}
		});
		
		// Logs an analytics event, then refuses to chat about one's own demand with a toast,
		// otherwise opens a chat that carries the demand.
		holder.pinglun_zixun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "item_main_buy");
				if (isSelf) {
					Toast.makeText(context, "自己的急求不能咨询", Toast.LENGTH_SHORT).show();
				} else {
					NavigationHelper.startChatWithDemand(context, user.chat_name, user.name, user.tel, user.head_pic,
							demand);
				}
			}
		});

		// Reposting goes through the operate page as a RE_PUBLISH of a DEMAND resource, and is
		// refused for one's own demand.
		holder.main_item_qiugou_help_find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "item_main_daimai");
				if (isSelf) {
					Toast.makeText(context, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
				} else {
					NavigationHelper.gotoOperatePage(context, demand.id, OperationType.RE_PUBLISH, ResourceType.DEMAND);
				}
			}
		});
		// Toggles the like through the server: a set praise_id means liked, so it is sent to the
		// delete endpoint; otherwise a like is posted. The model and count change only on success,
		// and the widgets change only if holder.demand is still this demand. A failure restores
		// the button to its state before the tap. After an unlike from 1 the count reads "0" until
		// the next bind, which shows the word label again.
		holder.main_relativeLayout_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "main_relativelayout_dianzan");
				if (!TextUtils.isEmpty(demand.praise_id)) {
					APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context) {
						@Override
						public void onSuccess(APIResult result) {
							Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
							demand.setPraise_id(null);
							statistics.setPraise(statistics.praise - 1);
							if (holder.demand == demand) {
								holder.main_item_qiugou_zan.setText("" + statistics.praise);
								holder.main_image_qiugou_dianzan.setChecked(false);
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(true);
						}
					});
				} else {

					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", demand.id);
						// 2 is the demand category, the same value as BEHAVIOR_TYPE_DEMAND.
						param.put("resource_category", 2);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
						@SuppressWarnings("unchecked")
						public void onSuccess(APIResult result) {
							// The server's data is stored as the new praise_id,
							// which the next tap sends to delete.
							String data = result.data;
							demand.setPraise_id(data);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							statistics.setPraise(statistics.praise + 1);
							if (holder.demand == demand) {
								holder.main_image_qiugou_dianzan.setChecked(true);
								holder.main_item_qiugou_zan.setText("" + statistics.praise);
							}
						};

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(false);
						}
					});
				}
			}
		});

		// Reads the entry at position when tapped, not the captured demand, so it opens the
		// details of whatever demand holds that position at tap time.
		holder.pinglun_qiugou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "pinglun_qiugou");
				NavigationHelper.gotoDemandDetails(context, datas.get(position).demand.demand.id, false, false, true);
			}
		});
		// Remarks are hidden when empty so a recycled row does not show the previous demand's
		// text.
		if (!TextUtils.isEmpty(datas.get(position).demand.demand.remarks)) {
			holder.shengyiquan_remarks.setVisibility(View.VISIBLE);
			holder.shengyiquan_remarks.setText("要求:" + datas.get(position).demand.demand.remarks);
		} else {
			holder.shengyiquan_remarks.setVisibility(View.GONE);
		}
		
		// Same like toggle as the layout listener above, attached to the radio button itself so a
		// tap on either widget works; this one logs no analytics event.
		holder.main_image_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(demand.praise_id)) {
					APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context) {
						@Override
						public void onSuccess(APIResult result) {
							Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
							demand.setPraise_id(null);
							statistics.setPraise(statistics.praise - 1);
							if (holder.demand == demand) {
								holder.main_item_qiugou_zan.setText("" + statistics.praise);
								holder.main_image_qiugou_dianzan.setChecked(false);
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(true);
						}
					});
				} else {
					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", demand.id);
						param.put("resource_category", 2);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
						@SuppressWarnings("unchecked")
						public void onSuccess(APIResult result) {
							String data = result.data;
							demand.setPraise_id(data);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							statistics.setPraise(statistics.praise + 1);
							if (holder.demand == demand) {
								holder.main_image_qiugou_dianzan.setChecked(true);
								holder.main_item_qiugou_zan.setText("" + statistics.praise);
							}
						};
						@Override
						public void onGetDataFailed(String msg, int code) {
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(false);
						}
					});
				}
			}
		});
		
		
	}

	/**
	 * 处理车源列表
	 * 
	 * @param holder
	 * @param convertView
	 */
	@SuppressWarnings("unused")
	private void handleCar(final MainOrigin mainOrigin, final User user, final ViewHolder holder, int position, View convertView) {
		// Car rows use the same top section ids as demand rows and look them up on each bind.
		View topView = holder.main_car_top;
		final Origin origin = mainOrigin.origin;

		// Used to block chatting about and reposting one's own car listing.
		final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(user.tel);
		final Statistics statistics = mainOrigin.statistics;

		ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
		TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
		TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
		TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
		TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);

		UILAgent.showImage(user.head_pic, fd_touxiang);
		fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);

		che_hang.setText(TextUtils.isEmpty(user.company) ? "" : " / " + user.company);

		// 里程
		if (!TextUtils.isEmpty(origin.miles + "")) {
			// Mileage is converted by mi2gl and shown with the ten-thousand-kilometre unit.
			holder.cardetail_miles.setText(StringUtils.mi2gl(origin.miles) + "万公里");
		}

		if (!TextUtils.isEmpty(origin.updated_at)) {
			fd_cratedat.setText(origin.updated_at);
			fd_cratedat.setTextColor(context.getResources().getColor(R.color.review_name));
		} else {
			fd_cratedat.setText("");
		}

		// As for demands, the checked state comes from praise_id and holder.origin marks the bound
		// listing for the like callbacks.
		holder.main_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
		holder.origin = origin;

		fd_match.setVisibility(View.GONE);

		/* 底部的信息 */

		holder.main_car_comments.setText(statistics.review == 0 ? "评论" : statistics.review + "");
		holder.main_car_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");

		/*** 处理图片 ****/
		if (origin.thumbs != null && origin.images != null && 1 == origin.thumbs.size()) {
			// Exactly one thumbnail (with images present) shows a single image sized from the
			// screen width: 4/7 wide by 3/7 high, so a 1080 px width gives 617 by 462 with integer
			// division. The catch keeps a failing getWidth from aborting the bind, leaving the
			// layout params as they were.
			holder.car_only_one.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one.getLayoutParams();
			try {
				if (screenInfo != null) {
					parms.height = screenInfo.getWidth() * 3 / 7;
					parms.width = screenInfo.getWidth() * 4 / 7;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.car_only_one.setLayoutParams(parms);
			holder.car_horizontalListView.setVisibility(View.GONE);
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			// Tapping opens the gallery at index 0 with the full-size image list, while the row
			// itself shows the thumbnail.
			holder.car_only_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
					intent.putExtra("ID", 0);
					intent.putExtra("imageUrls", imagees);
					context.startActivity(intent);
				}
			});
			UILAgent.showCarImage(origin.thumbs.get(0), holder.car_only_one);
		} else if (origin.thumbs != null && origin.images != null && origin.thumbs.size() > 1) {
			holder.car_only_one.setVisibility(View.GONE);

			android.widget.LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView
					.getLayoutParams();
			// With two thumbnails the strip is two thirds as wide: for 1080 px, (1080-50)/3 = 343,
			// so 686 by 343, dividing before multiplying; three or more fill 1030 by 343.
			if (2 == origin.thumbs.size()) {
				try {
					if (screenInfo != null) {
						parms.width = (screenInfo.getWidth() - 50) / 3 * 2;
						parms.height = (screenInfo.getWidth() - 50) / 3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.car_horizontalListView.setLayoutParams(parms);
			} else {
				try {
					if (screenInfo != null) {
						parms.width = screenInfo.getWidth() - 50;
						parms.height = (screenInfo.getWidth() - 50) / 3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.car_horizontalListView.setLayoutParams(parms);
			}
			holder.car_horizontalListView.setVisibility(View.VISIBLE);
			final String[] imagees2 = new String[origin.thumbs.size()];
			origin.thumbs.toArray(imagees2);
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			
			// Trimming before the add keeps at most five strip adapters alive: with five stored,
			// one is released, leaving four, then the new one makes five.
			clearCarAdapterList();
			CarListAdapter carAdapter = new CarListAdapter(context, imagees2, screenInfo);
			carAdapterList.add(carAdapter);
			
			holder.car_horizontalListView.setAdapter(carAdapter);
			// The tapped thumbnail's index becomes the gallery's starting index into the full-size
			// images.
			holder.car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("imageUrls", imagees);
					context.startActivity(intent);
				}
			});
		} else {
			// No thumbnails, no images, or an empty thumbnail list hides both image widgets.
			holder.car_only_one.setVisibility(View.GONE);
			holder.car_horizontalListView.setVisibility(View.GONE);
		}

		// The resale label is hidden on every bind.
		holder.daimai.setVisibility(View.GONE);

		holder.age.setText(StringUtils.formatDate_Year(origin.regist_date) + "上牌");
		// 处理标签
		HandleTag.handleCarTag(holder.xuanshang, holder.zhunxinche, holder.quanbao, origin);

		// 处理品牌
		String showName = "";
		// Name priority is model_name, then title, then brand and series joined by a space; e.g.
		// empty model and title with brand "B" and no series gives "B ".
		if (TextUtils.isEmpty(origin.model_name) && TextUtils.isEmpty(origin.title)) {
			showName = ((TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils
					.isEmpty(origin.series_name) ? "" : origin.series_name));
		} else {
			if (!TextUtils.isEmpty(origin.model_name)) {
				showName = origin.model_name;
			} else if (!TextUtils.isEmpty(origin.title)) {
				showName = origin.title;
			}
		}
		holder.brand.setText(showName);
		// 处理价格
		holder.price.setText(StringUtils.yuan2wy(origin.price) + "万");

		if (TextUtils.isEmpty(origin.city_name)) {
			holder.cardetail_city.setText(" 全国");
		} else {
			holder.cardetail_city.setText(" " + origin.city_name);
		}

		// Listings with scope "2" get a separate set of handlers: header and repost listeners are
		// cleared so recycled rows drop earlier handlers, consulting dials origin.phone, comments
		// open the scope-specific details page, and the like is local only.
		if (null != origin && null != origin.scope && origin.scope.equals("2")) {
			fd_touxiang.setOnClickListener(null);
			holder.item_main_daimai.setOnClickListener(null);
			holder.cheyuan_zixun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A missing phone shows a toast instead of dialling; a missing contact name is
					// passed as "".
					String phone = origin.phone;
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(context, "暂无电话号码", Toast.LENGTH_SHORT).show();
					} else {
						String contactName = TextUtils.isEmpty(origin.contact_name) ? "" : origin.contact_name;
						NavigationHelper.makecallWaiWang(context, phone, contactName);
					}
				}
			});
			holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "pinglun_shouye");
					NavigationHelper.gotoWaiWangDetails(context, origin.id);
				}
			});
			// A one-element array so both listeners below share one mutable flag for this bind; it
			// starts from the checked state set above and each bind creates a fresh one.
			final boolean[] liked = { holder.main_image_dianzan.isChecked() };
			holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Only the widgets change: the label switches between the word label and "1",
					// and no request is sent and neither origin nor statistics is updated.
					if(liked[0]){
						liked[0] = false;
						holder.main_image_dianzan.setChecked(false);
						holder.main_car_zan.setText("赞");
					}else{
						liked[0] = true;
						holder.main_image_dianzan.setChecked(true);
						holder.main_car_zan.setText("1");
					}
				}
			});
			holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(liked[0]){
						liked[0] = false;
						holder.main_image_dianzan.setChecked(false);
						holder.main_car_zan.setText("赞");
					}else{
						liked[0] = true;
						holder.main_image_dianzan.setChecked(true);
						holder.main_car_zan.setText("1");
					}
				}
			});
		} else {
			// 头像点击跳转店铺
			fd_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					startHisDianpuActivity(user.tel, isSelf);
				}
			});

			// Own listings show a toast; others open a chat carrying the listing, and a null user
			// is skipped.
			holder.cheyuan_zixun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "item_main_buy");
					if (isSelf) {
						Toast.makeText(context, "自己的车源不能咨询", Toast.LENGTH_SHORT).show();
					} else {
						if (user != null) {
							NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name, user.tel,
									user.head_pic, origin, false, false);
						}
					}
				}
			});

			holder.item_main_daimai.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "item_main_daimai");
					if (isSelf) {
						Toast.makeText(context, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
					} else {
						NavigationHelper.gotoOperatePage(context, origin.id, OperationType.RE_PUBLISH,
								ResourceType.ORIGIN);
					}
				}
			});

			// Server-backed like toggle for cars, same pattern as for demands: delete with the
			// stored praise_id or post a new like, update model and count on success, and touch
			// the widgets only if holder.origin is still this listing.
			holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(origin.praise_id)) {
						APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
							@Override
							public void onSuccess(APIResult result) {
								Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
								origin.setPraise_id(null);
								statistics.setPraise(statistics.praise - 1);
								if (holder.origin == origin) {
									holder.main_car_zan.setText("" + statistics.praise);
									holder.main_image_dianzan.setChecked(false);
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								if (holder.origin == origin)
									holder.main_image_dianzan.setChecked(true);
							}
						});
					} else {

						JSONObject param = new JSONObject();
						try {
							param.put("resource_id", origin.id);
							// 1 is the car category, the same value as BEHAVIOR_TYPE_CAR.
							param.put("resource_category", 1);

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
							public void onSuccess(APIResult result) {
								String id = result.data;
								origin.setPraise_id(id);
								Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
								statistics.setPraise(statistics.praise + 1);
								if (holder.origin == origin) {
									holder.main_image_dianzan.setChecked(true);
									holder.main_car_zan.setText("" + statistics.praise);
								}
							};

							@Override
							public void onGetDataFailed(String msg, int code) {
								if (holder.origin == origin)
									holder.main_image_dianzan.setChecked(false);
							}
						});
					}
				}
			});

			// Same toggle attached to the surrounding layout, which also logs an analytics event.
			holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "main_relativelayout_dianzan");
					if (!TextUtils.isEmpty(origin.praise_id)) {
						APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
							@Override
							public void onSuccess(APIResult result) {
								Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
								origin.setPraise_id(null);
								statistics.setPraise(statistics.praise - 1);
								if (holder.origin == origin) {
									holder.main_car_zan.setText("" + statistics.praise);
									holder.main_image_dianzan.setChecked(false);
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								if (holder.origin == origin)
									holder.main_image_dianzan.setChecked(true);
							}
						});
					} else {

						JSONObject param = new JSONObject();
						try {
							param.put("resource_id", origin.id);
							param.put("resource_category", 1);

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
							public void onSuccess(APIResult result) {
								String id = result.data;
								origin.setPraise_id(id);
								Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
								statistics.setPraise(statistics.praise + 1);
								if (holder.origin == origin) {
									holder.main_image_dianzan.setChecked(true);
									holder.main_car_zan.setText("" + statistics.praise);
								}
							};

							@Override
							public void onGetDataFailed(String msg, int code) {
								if (holder.origin == origin)
									holder.main_image_dianzan.setChecked(false);
							}
						});
					}
				}
			});

			holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "pinglun_shouye");
					// Uses mainOrigin captured at bind time, so it opens the listing this row was
					// bound to.
					NavigationHelper.gotoCarDetails(context, mainOrigin.origin.id, false, false, true, true);
				}
			});
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	/**
	 * Maps the four named categories to view types 0 to 3, in range for getViewTypeCount; any
	 * other category, including 9 and 10, yields -1, the framework's ignore type, whose views are
	 * not given back for conversion.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		switch (datas.get(position).event.resource_category) {
		case BEHAVIOR_TYPE_CAR:
			type = 0;
			break;
		case BEHAVIOR_TYPE_DEMAND:
			type = 1;
			break;
		case BEHAVIOR_TYPE_FRIEND:
			type = 2;
			break;
		case BEHAVIOR_TYPE_ACTIVITY:
			type = 3;
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Inflates with a null parent, so layout params come from the code that later sets them rather
	 * than from a parent. Only activity rows update active_position, and unknown categories get
	 * the default layout.
	 */
	public View createViewByType(Event mType, int position) {
		View contentView = null;
		switch (mType.resource_category) {
		case BEHAVIOR_TYPE_CAR:
		case 9:
			contentView = View.inflate(context, R.layout.item_main_add_car, null);
			break;
		case BEHAVIOR_TYPE_DEMAND:
			contentView = View.inflate(context, R.layout.item_main_qiugou, null);
			break;
		case BEHAVIOR_TYPE_FRIEND:
			contentView = View.inflate(context, R.layout.recommended_item, null);
			break;
		case BEHAVIOR_TYPE_ACTIVITY:
			active_position = position;
			contentView = View.inflate(context, R.layout.item_mian_act, null);
			break;
		case 10:
			contentView = View.inflate(context, R.layout.view_pager_main_haodian, null);
			break;

		default:
			contentView = View.inflate(context, R.layout.defaultview, null);
			break;
		}
		return contentView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every non-negative value getItemViewType returns, here 0 to 3.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	private void initFriendView(ViewHolder holder, View convertView) {
		// Lookups run once per holder; the check keys on two of the seven slots, which are always
		// filled together.
		if (holder.alreadadd == null || holder.recom_header == null) {
			holder.alreadadd = (TextView) convertView.findViewById(R.id.alreadadd);
			holder.recom_header = (ImageView) convertView.findViewById(R.id.recom_header);
			holder.addonefriend = (ImageView) convertView.findViewById(R.id.addonefriend);
			holder.recom_name = (TextView) convertView.findViewById(R.id.recom_name);
			holder.recom_flag = (TextView) convertView.findViewById(R.id.recom_flag);
			holder.recom_friend = (TextView) convertView.findViewById(R.id.recom_friend);
			holder.recom_remark = (TextView) convertView.findViewById(R.id.recom_remark);
		}
	}

	private void initQiuGouView(ViewHolder holder, View convertView) {
		if (holder.main_image_qiugou_dianzan == null || holder.main_qiugou_top == null) {

			holder.main_image_qiugou_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_qiugou_dianzan);
			holder.main_qiugou_top = convertView.findViewById(R.id.main_qiugou_top);
			holder.main_item_qiugou_brand = (TextView) convertView.findViewById(R.id.main_item_qiugou_brand);
			holder.main_item_qiugou_price = (TextView) convertView.findViewById(R.id.main_item_qiugou_price);
			// The city widget uses the fd_city id, the same id the car layout's city widget uses.
			holder.main_item_qiugou_city = (TextView) convertView.findViewById(R.id.fd_city);
			holder.main_item_qiugou_age = (TextView) convertView.findViewById(R.id.main_item_qiugou_age);
			holder.main_whos_friend_qiugou = (TextView) convertView.findViewById(R.id.main_whos_friend_qiugou);
			holder.main_ihave_car = (TextView) convertView.findViewById(R.id.main_ihave_car);
			holder.main_item_qiugou_help_find = (TextView) convertView.findViewById(R.id.main_item_qiugou_help_find);
			holder.main_item_qiugou_comments = (TextView) convertView.findViewById(R.id.main_item_qiugou_comments);
			holder.main_item_qiugou_zan = (TextView) convertView.findViewById(R.id.main_item_qiugou_zan);
			holder.shengyiquan_remarks = (TextView) convertView.findViewById(R.id.shengyiquan_remarks);
			holder.main_relativeLayout_qiugou_dianzan = (RelativeLayout) convertView
					.findViewById(R.id.main_relativeLayout_qiugou_dianzan);
			holder.pinglun_qiugou = (RelativeLayout) convertView.findViewById(R.id.pinglun_qiugou);
			holder.pinglun_zixun = (RelativeLayout) convertView.findViewById(R.id.pinglun_zixun);
		}
	}

	private void initCarView(ViewHolder holder, View convertView) {
		// Besides the lookups, sets the strip's default size once per holder: wrap-content width
		// and a height of (screen width - 50) / 3, e.g. 343 for 1080 px; handleCar then overrides
		// the width per row.
		if (holder.car_only_one == null || holder.main_relativelayout_dianzan == null) {
			holder.car_only_one = (ImageView) convertView.findViewById(R.id.car_only_one);

			holder.main_relativelayout_dianzan = (RelativeLayout) convertView
					.findViewById(R.id.main_relativelayout_dianzan);
			holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);
			holder.cheyuan_zixun = (RelativeLayout) convertView.findViewById(R.id.cheyuan_zixun);
			holder.main_car_top = convertView.findViewById(R.id.main_car_top);
			holder.main_car_content = convertView.findViewById(R.id.main_car_content);
			holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
			holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);
			holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
			holder.main_car_zan = (TextView) convertView.findViewById(R.id.main_car_zan);
			holder.main_image_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_dianzan);

			holder.age = (TextView) convertView.findViewById(R.id.car_age);
			holder.xuanshang = (TextView) convertView.findViewById(R.id.xuanshang);
			holder.keanjie = (TextView) convertView.findViewById(R.id.keanjie);
			holder.quanbao = (TextView) convertView.findViewById(R.id.quanbao);
			holder.zhunxinche = (TextView) convertView.findViewById(R.id.zhunxinche);

			holder.brand = (TextView) convertView.findViewById(R.id.brand);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.cardetail_city = (TextView) convertView.findViewById(R.id.fd_city);
			holder.cardetail_miles = (TextView) convertView.findViewById(R.id.cardetail_miles);
			holder.maizhu = (TextView) convertView.findViewById(R.id.maizhu);
			holder.daimai = (TextView) convertView.findViewById(R.id.is_daimai);

			holder.mycar_comments = (TextView) convertView.findViewById(R.id.mycar_comments);
			holder.car_horizontalListView = (HorizontalListView) convertView.findViewById(R.id.car_horizontalListView);
			android.widget.LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView
					.getLayoutParams();
			parms.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			parms.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			try {
				if (screenInfo != null) {
					parms.height = (screenInfo.getWidth() - 50) / 3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.car_horizontalListView.setLayoutParams(parms);

		}
	}

	/**
	 * The first bind builds image and link lists from this entry's activities and creates the
	 * adapter; later binds only pass in the new dots and pager, so the images and links stay those
	 * of the first bound entry until onDestroy clears the adapter. Each bind resets to page 0 and
	 * restarts auto-scroll every 4000 ms.
	 */
	private void initViewPager(MainData datas,ViewHolder holder) {
		if (activeViewPagerAdapter == null) {
			List<String> images = new ArrayList<String>();
			List<String> linkUrlLists = new ArrayList<String>();
			for (int i = 0; i < datas.activities.size(); i++) {
				images.add(datas.activities.get(i).cover_image);
				linkUrlLists.add(datas.activities.get(i).link);
			}
			activeViewPagerAdapter = new ActiveViewPagerAdapter(context, dotLists, images.toArray(new String[datas.activities.size()]),
					holder.top_cars_viewpager);
			activeViewPagerAdapter.setLinkUrlLists(linkUrlLists);
			activeViewPagerAdapter.setImageUrlLists(images);
		} else {
			activeViewPagerAdapter.setDotsLists(dotLists);
			activeViewPagerAdapter.setViewPagerAdapter(holder.top_cars_viewpager);
			activeViewPagerAdapter.notifyDataSetChanged();
		}
		holder.top_cars_viewpager.setAdapter(activeViewPagerAdapter);
		holder.top_cars_viewpager.setInterval(4000);
		holder.top_cars_viewpager.setCurrentItem(0);
		holder.top_cars_viewpager.startAutoScroll();
	}
	
	private void initDot(LinearLayout dots_ll, int size) {
		// Clearing the old list also empties it inside the pager adapter that still holds it,
		// until initViewPager passes the new list.
		if (dotLists != null && dotLists.size() > 0) {
			dotLists.clear();
		}
		dotLists = new ArrayList<View>();
		dots_ll.removeAllViews();
		LinearLayout.LayoutParams params_m;
		for (int i = 0; i < size; i++) {
			// Each dot is 6 dp square with 5 px margins on the left and right; the first dot gets
			// the focused drawable so it matches page 0.
			params_m = new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 6), CommonUtil.dip2px(context, 6));
			View m = new View(context);
			params_m.setMargins(5, 0, 5, 0);
			m.setLayoutParams(params_m);
			if (i == 0)
				m.setBackgroundResource(R.drawable.dot_focus);
			else
				m.setBackgroundResource(R.drawable.dot_normal);
			dotLists.add(m);
			dots_ll.addView(m);
		}
	}
	
	/**
	 * Same dot building as initDot, for the store carousel, feeding dotHDLists.
	 */
	private void initHaoDianDot(LinearLayout dots_ll, int size) {
		if (dotHDLists != null && dotHDLists.size() > 0) {
			dotHDLists.clear();
		}
		dotHDLists = new ArrayList<View>();
		dots_ll.removeAllViews();
		LinearLayout.LayoutParams params_m;
		for (int i = 0; i < size; i++) {
			params_m = new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 6), CommonUtil.dip2px(context, 6));
			View m = new View(context);
			params_m.setMargins(5, 0, 5, 0);
			m.setLayoutParams(params_m);
			if (i == 0)
				m.setBackgroundResource(R.drawable.dot_focus);
			else
				m.setBackgroundResource(R.drawable.dot_normal);
			dotHDLists.add(m);
			dots_ll.addView(m);
		}
	}

	/**
	 * Releases the oldest adapters beyond the newest four: with 7 stored, size is 3, so indices 0
	 * to 2 are cleared and removed. Removal goes through a second list so index shifts during
	 * removal cannot skip items; System.gc is only a hint to the VM, and any exception is printed
	 * and swallowed.
	 */
	private void clearCarAdapterList() {
		try {
			if (carAdapterList != null && carAdapterList.size() > 4) {
				int size = carAdapterList.size() - 4;
				ArrayList<CarListAdapter> removeAdapterList = new ArrayList<CarListAdapter>();
				for (int i = 0; i < size; i++) {
					CarListAdapter carAdapter = carAdapterList.get(i);
					carAdapter.clearView();
					removeAdapterList.add(carAdapter);
				}
				for (CarListAdapter carAdapter : removeAdapterList) {
					carAdapterList.remove(carAdapter);
					System.gc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears every strip adapter's views and then sets the list field to null, so no multi-image
	 * car row may be bound after this runs.
	 */
	private void clearAllCarAdapterList() {
		try {
			if (carAdapterList != null && carAdapterList.size() > 0) {
				int size = carAdapterList.size();
				for (int i = 0; i < size; i++) {
					CarListAdapter carAdapter = carAdapterList.get(i);
					carAdapter.clearView();
				}
				carAdapterList.clear();
				carAdapterList = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearImageViewList() {
	}

	/**
	 * Splits the first six stores into two pages of three, adding a page only if it is non-empty:
	 * 5 stores give pages [0,1,2] and [3,4], 8 stores drop stores 6 and 7, and none give no pages.
	 * Unlike the activity carousel, each bind pushes the fresh page list into the existing
	 * adapter. Auto-scroll restarts from page 0 every 6000 ms.
	 */
	private void initHaoDianViewPager(MainData datas, ViewHolder holder) {

		ArrayList<ArrayList<Stores>> imageUrlList = new ArrayList<ArrayList<Stores>>();
		ArrayList<Stores>  imgList1 = new ArrayList<Stores>();
		ArrayList<Stores>  imgList2 = new ArrayList<Stores>();
		if(datas.stores !=null && datas.stores.size() > 0){
			int size = datas.stores.size();
			for(int i=0;i<size && i <6; i++){
				if(i<3){
					imgList1.add(datas.stores.get(i));
				}else{
					imgList2.add(datas.stores.get(i));
				}
			}
		}
		if(imgList1.size()>0){
			imageUrlList.add(imgList1);
		}
		if(imgList2.size()>0){
			imageUrlList.add(imgList2);
		}
		if (mHaoDianViewPagerAdapter == null) {
			mHaoDianViewPagerAdapter = new HaoDianViewPagerAdapter(context, imageUrlList,
					dotHDLists, holder.haodian_viewpager);
		} else {
			mHaoDianViewPagerAdapter.setDotsLists(dotHDLists);
			mHaoDianViewPagerAdapter.setImageUrlList(imageUrlList);
			mHaoDianViewPagerAdapter.setViewPagerAdapter(holder.haodian_viewpager);
			mHaoDianViewPagerAdapter.notifyDataSetChanged();
		}
		holder.haodian_viewpager.setAdapter(mHaoDianViewPagerAdapter);
		holder.haodian_viewpager.setInterval(6000);
		holder.haodian_viewpager.setCurrentItem(0);
		holder.haodian_viewpager.startAutoScroll();
	}
	
	/**
	 * Scroll control for the store carousel; a no-op before its first bind or after onDestroy.
	 */
	public void startScroll() {
		if (mHaoDianViewPagerAdapter != null) {
			mHaoDianViewPagerAdapter.startScroll();
		}
	}

	public void stopScroll() {
		if (mHaoDianViewPagerAdapter != null) {
			mHaoDianViewPagerAdapter.stopScroll();
		}
	}

	/**
	 * The same control for the activity carousel.
	 */
	public void startActiveScroll() {
		if (activeViewPagerAdapter != null) {
			activeViewPagerAdapter.startScroll();
		}
	}

	public void stopActiveScroll() {
		if (activeViewPagerAdapter != null) {
			activeViewPagerAdapter.stopScroll();
		}
	}
	
	/**
	 * Opens the shop screen for tel, adding the isSelf extra only when true; an empty tel shows a
	 * toast instead of navigating.
	 */
	private void startHisDianpuActivity(String tel,boolean isme) {
		if(!TextUtils.isEmpty(tel)){
			Intent intent = new Intent();
			intent.setClass(context, HisDianpuActivity2.class);
			if(isme){
				intent.putExtra("isSelf", true);
			}
			intent.putExtra("his_tel", tel);
			context.startActivity(intent);
		}else{
			Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Releases both carousel adapters, nulling them so a later bind would build new ones, and
	 * clears every car strip adapter.
	 */
	public void onDestroy() {

		if (activeViewPagerAdapter != null) {
			activeViewPagerAdapter.onDestroy();
			activeViewPagerAdapter = null;
		}
		if (mHaoDianViewPagerAdapter != null) {
			mHaoDianViewPagerAdapter.onDestroy();
			mHaoDianViewPagerAdapter = null;
		}
		clearAllCarAdapterList();
	}

	/**
	 * One per row view, stored as its tag; slots are filled lazily by the init* method for that
	 * row kind, and origin and demand name the model the row currently shows so late network
	 * callbacks can skip rows rebound to another item.
	 */
	static class ViewHolder {
		View main_car_top;
		View main_car_content;
		RelativeLayout cheyuan_zixun;
		TextView item_main_buy;// 马上购买
		TextView item_main_daimai;
		TextView main_car_comments;
		TextView main_car_zan;
		RadioButton main_image_dianzan;

		/**
		 * 求购的项
		 */
		RadioButton main_image_qiugou_dianzan;
		View main_qiugou_top;
		TextView main_item_qiugou_brand;
		TextView main_item_qiugou_price;
		TextView main_item_qiugou_age;
		TextView main_whos_friend_qiugou;
		TextView main_ihave_car;
		TextView main_item_qiugou_help_find;
		TextView main_item_qiugou_comments;
		TextView main_item_qiugou_zan;

		TextView main_item_qiugou_city;// 城市地点
		TextView xuanshang;
		TextView keanjie;
		TextView quanbao;
		TextView zhunxinche;

		TextView age;// 上牌日期
		TextView brand; // 品牌
		TextView price; // 价格
		TextView cardetail_city; // 城市
		TextView cardetail_miles; // 里程
		TextView daimai; // 代卖
		TextView mycar_comments; // 评论
		TextView mycar_zan; // 赞

		HorizontalListView car_horizontalListView; // 自定义的HorizontlListView

		ImageView car_only_one;

		AutoScrollViewPager top_cars_viewpager; // 活动view
		LinearLayout dots_ll;
		
		LinearLayout haodian_viewpager_layout;
		AutoScrollViewPager haodian_viewpager;
		LinearLayout dots_haodian;

		ImageView recom_header;
		TextView recom_name;
		TextView recom_flag;
		TextView recom_friend;
		TextView recom_remark;
		ImageView addonefriend;
		TextView alreadadd;

		TextView maizhu;
		RelativeLayout main_relativeLayout_qiugou_dianzan;
		RelativeLayout main_relativelayout_dianzan;
		RelativeLayout pinglun_qiugou;
		RelativeLayout pinglun_zixun;
		RelativeLayout pinglun_shouye;
		TextView shengyiquan_remarks;
		/**
		 * Set on each car bind and compared by identity in the like callbacks.
		 */
		Origin origin;
		/**
		 * Set on each demand bind and compared by identity in the like callbacks.
		 */
		Demand demand;
	}
}
