/*
 * Shows one car listing, fetched by the "id" intent extra, with its owner, tags, photos, praises
 * and comments, and lets the viewer praise it, comment or reply, contact the owner or manage their
 * own listing. The content view is set in loadViewLayout, views are bound in findViewById, and
 * processLogic and setListener then attach listeners and start the first fetch. Each fetch,
 * whether first, on resume or on pull-down, hands the CarDetail to handleBottom, initTitleData and
 * initCommentData in that order. Shared fields such as carDetail, user, origin and reviews hold
 * the last loaded data. The flags isCreateComment, pos and detail_Reviews carry the chosen reply
 * target from a list tap to the send button.
 */
package com.seltanix.module.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.app.AppApplication;
import com.seltanix.common.bean.Comment;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.CarDetail;
import com.seltanix.common.entity.Detail_Reviews;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Praises;
import com.seltanix.common.entity.Proxied_user;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.common.widget.Praise.MyPraiseTextView;
import com.seltanix.common.widget.WeiDianOptionPopupWindow;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.module.home.adapter.CarListAdapter;
import com.seltanix.module.home.adapter.CommentAdapter;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshBase.OnRefreshListener;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCarDetailActivity extends BaseActivity {

	/**
	 * Assigned in findViewById and cleared in onDestroy only while it still refers to the instance
	 * being destroyed.
	 */
	public static NewCarDetailActivity instance;

	private CommentAdapter commentAdapter;
	/**
	 * Replaced by the server's list on every load. Local comments and replies are inserted into it
	 * so the adapter shows them without a reload.
	 */
	private ArrayList<Detail_Reviews> reviews;
	/**
	 * The review the user last tapped. It supplies the reply target's id, name, tel and resource
	 * id when isCreateComment is true.
	 */
	private Detail_Reviews detail_Reviews;
	private CarDetail carDetail;
	private User user;
	private Origin origin;

	private EditText commentMessage;
	PullToRefreshListView comment_pulllist;
	private TextView sendComment;

	TextView car_age;

	public static int opp = 0;
	private View titleview;
	private TextView car_detail_access;
	private TextView fri_name;
	private TextView fd_match;
	private TextView fd_review;
	private TextView che_hang;
	private TextView fd_cratedat;
	TextView is_daimai;
	TextView xuanshang;
	TextView zhunxinche;
	TextView quanbao;
	TextView keanjie;
	TextView brand;
	TextView price;
	RelativeLayout car_detail_pinglun_shouye;
	TextView item_car_detail_daimai;
	private TextView item_car_detail_pipei;
	private TextView item_car_detail_edit;
	RelativeLayout re_car_miles;
	RelativeLayout re_car_des;
	TextView cardetail_miles;
	TextView cardetail_des;
	TextView cardetail_car_zan;

	LinearLayout praise_container;
	private ImageView fd_touxiang;
	private TextView car_detail_car_comments;
	HorizontalListView car_horizontalListView;

	/**
	 * Becomes true in handleBottom when the logged-in user's tel equals the owner's tel. It keeps
	 * the contact bar hidden, blocks re-publishing and sends the avatar tap to the user's own
	 * store.
	 */
	private boolean is_self_car = false;
	/**
	 * The list position of the tapped review, header included. It is also used as the insertion
	 * index for the local copy of a reply.
	 */
	private int pos;

	TextView car_detail_whos_friend;

	private FrameLayout detail_bottom_fram;
	private RadioButton car_detail_image_dianzan;
	private boolean hasPraise = true;
	private boolean isSelfPraise = false;
	/**
	 * Set while a comment POST is in flight so repeated taps on send are ignored until the request
	 * succeeds or fails.
	 */
	private boolean isCommentClicked = false;
	/**
	 * Set while a praise POST is in flight so a second tap cannot post a duplicate praise.
	 */
	private boolean isPraising = false;
	RelativeLayout car_detail_relativelayout_dianzan;
	/**
	 * true means the next comment is a reply to detail_Reviews; false means a top-level comment on
	 * the car. Tapping a review sets it to true; the comment button and the isComment start path
	 * set it to false.
	 */
	private boolean isCreateComment = true;
	/**
	 * Read from the "isComment" intent extra. When true, the comment input opens as soon as data
	 * loads and the contact bar stays hidden.
	 */
	private boolean isComment = false;
	private LinearLayout newc_cardetail_root;
	private LinearLayout hiscar_detail_option;
	private RelativeLayout daimai_chezhu;
	private TextView daimai_chezhu_tv;
	ImageView car_detail_yishixiao;

	private ImageView car_only_one;

	private MyPraiseTextView myPraiseTextView;
	LinearLayout bottom;
	LinearLayout nof_call;
	LinearLayout nof_sms;
	LinearLayout nof_add_friend;
	LinearLayout isF_tel;
	LinearLayout isf_sms;
	LinearLayout isf_bottom;

	private View rl_reader_toolbar_bottom;

	private ImageView base_shared;
	private String car_id;
	private WeiDianOptionPopupWindow weiDianOptionPopupWindow;

	private String comment_json;

	/**
	 * Needs the content view from loadViewLayout already set, because the bare findViewById calls
	 * search that layout.
	 */
	@Override
	protected void findViewById() {
		// The static reference is overwritten by each new instance, so it points at the most
		// recently created one until that one is destroyed.
		instance = this;

		hiscar_detail_option = (LinearLayout) findViewById(R.id.hiscar_detail_option);
		newc_cardetail_root = (LinearLayout) findViewById(R.id.newc_cardetail_root);
		detail_bottom_fram = (FrameLayout) findViewById(R.id.detail_bottom_fram);
		comment_pulllist = (PullToRefreshListView) findViewById(R.id.comment_pulllist);
		sendComment = (TextView) findViewById(R.id.contents_acticity_comments_counts);
		// The header is inflated without a parent and added before any adapter is set, since older
		// ListView versions reject addHeaderView after setAdapter.
		titleview = View.inflate(getApplicationContext(), R.layout.car_detail_titleview, null);
		initTitleView(titleview);
		initBottomView();
		comment_pulllist.getRefreshableView().addHeaderView(titleview);

		// Kept for the share button, which passes it to NavigationHelper.gotoShareCar.
		sharedUtils = new SharedUtils(this, mController);
		rl_reader_toolbar_bottom = findViewById(R.id.rl_reader_toolbar_bottom);
		car_detail_image_dianzan = (RadioButton) findViewById(R.id.car_detail_image_dianzan);
		cardetail_car_zan = (TextView) findViewById(R.id.cardetail_car_zan);
		isComment = getIntent().getBooleanExtra("isComment", false);
	}

	/**
	 * Sets the layout and title bar. The share icon starts visible; it is hidden later for the
	 * owner's listing when its status is 2.
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_new_car_detail);

		setTitleBarView(false, "车源详情", "", null);
		base_shared = (ImageView) findViewById(R.id.base_shared);
		base_shared.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows a loading dialog that the first fetch's callbacks close. It also wires the list's
	 * scroll and item listeners before requesting the detail.
	 */
	@Override
	protected void processLogic() {
		showProgressDialog("马上好了...");
		reviews = new ArrayList<>();
		car_id = getIntent().getStringExtra("id");
		comment_pulllist.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll closes the comment input: the input bar and keyboard are hidden, and
				// the contact bar returns unless the car is the viewer's own.
				rl_reader_toolbar_bottom.setVisibility(View.GONE);
				detail_bottom_fram.setVisibility(is_self_car ? View.GONE : View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		comment_pulllist.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the title header, so only real review rows start a reply. Because
				// position counts the header, with the title view as the only header, tapping
				// position 3 reads reviews index 2.
				if (comment_pulllist.getRefreshableView().getHeaderViewsCount() > 0 && position != 0) {
					comment_pulllist.getRefreshableView().setSelection(position);
					isCreateComment = true;
					pos = position;
					// parent.getAdapter() is the header-aware wrapper, so the raw position maps to
					// the right review.
					detail_Reviews = (Detail_Reviews) parent.getAdapter().getItem(position);
					showEditCommnet();
					commentMessage.setHint("回复" + detail_Reviews.user_name);
					System.out.println("position" + position);
				}
			}
		});
		// The first load. On success it opens the comment input if isComment is set, then fills
		// the bottom bar, the header and the comment list from the same CarDetail.
		APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				carDetail = (CarDetail) result.getObj(CarDetail.class);
				if (carDetail != null) {
					if (isComment) {
						commentMessage.setHint("评论");
						showEditCommnet();
						isCreateComment = false;
					}
					handleBottom(carDetail);
					initTitleData(carDetail);
					initCommentData(carDetail);
				} else
					Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Chooses which bottom bar shows. If the owner or either tel is missing it returns early and
	 * leaves the layout's default visibility and is_self_car unchanged.
	 */
	protected void handleBottom(CarDetail detail) {
		User car_user = detail.user;
		if (car_user == null || TextUtils.isEmpty(user_tel) || TextUtils.isEmpty(car_user.tel))
			return;
		// Matching tels mean the viewer owns the listing, so the whole contact frame is hidden.
		if (user_tel.equals(car_user.tel)) {
			detail_bottom_fram.setVisibility(View.GONE);
			is_self_car = true;
		} else {
			detail_bottom_fram.setVisibility(isComment ? View.GONE : View.VISIBLE);
			// Friends get the chat/call bar, everyone else the add-friend bar
			if (AppApplication.getInstance().getContactListTel(false).get(car_user.tel) == null) {
				bottom.setVisibility(View.VISIBLE);
				isf_bottom.setVisibility(View.GONE);
			} else {
				isf_bottom.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Builds a new adapter on every load over the server's review list. The owner's tel is passed
	 * along with it, and the cast requires the list to be an ArrayList.
	 */
	protected void initCommentData(CarDetail carDetail) {
		reviews = (ArrayList<Detail_Reviews>) carDetail.reviews;
		commentAdapter = new CommentAdapter(mContext, reviews, carDetail.user.tel);
		comment_pulllist.getRefreshableView().setAdapter(commentAdapter);
	}

	/**
	 * Fills every header view from one CarDetail. The owner sees the expired badge when status is
	 * 2, the match count and the edit menu; other viewers get these three hidden.
	 */
	protected void initTitleData(final CarDetail carDetail) {
		user = carDetail.user;
		origin = carDetail.origin;
		final Statistics statistics = carDetail.statistics;
		final Proxied_user proxied_user = carDetail.proxied_user;
		car_detail_access.setText("浏览量：" + origin.access);
		fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);

		if (user_tel.equals(user.tel)) {
			car_detail_yishixiao.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE);
			base_shared.setVisibility(origin.status == 2 ? View.GONE : View.VISIBLE);
			item_car_detail_pipei.setText("匹配 " + statistics.matches);
			item_car_detail_pipei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// matches is compared as the string "0", so a zero count shows a toast instead
					// of opening the matched-demands page.
					if ("0".equals(statistics.matches)) {
						Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
					} else {
						NavigationHelper.gotoMatchedDemandsPage(NewCarDetailActivity.this, car_id);
					}
				}
			});
			item_car_detail_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showMyCarOptionsPopup();
				}
			});
		} else {
			car_detail_yishixiao.setVisibility(View.GONE);
			item_car_detail_pipei.setVisibility(View.GONE);
			item_car_detail_edit.setVisibility(View.GONE);
		}
		fd_match.setVisibility(View.GONE);
		che_hang.setText(TextUtils.isEmpty(user.company) ? "" : "/ " + user.company);
		// The highlight color applies only when updated_at is non-empty.
		if (!TextUtils.isEmpty(origin.updated_at)) {
			fd_cratedat.setTextColor(getResources().getColor(R.color.review_name));
			fd_cratedat.setText(origin.updated_at);
		}

		fd_cratedat.setText(origin.updated_at);
		UILAgent.showImage(user.head_pic, fd_touxiang);
		// A non-empty praise_id marks the viewer's own praise. The praise button's click handler
		// later uses that id to delete it.
		car_detail_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
		isSelfPraise = !TextUtils.isEmpty(origin.praise_id);
		car_detail_car_comments.setText(statistics.review + "");
		cardetail_car_zan.setText(statistics.praise + "");
		car_detail_whos_friend.setTextColor(getResources().getColor(R.color.review_name));
		// A proxied_user marks the listing as posted on someone else's behalf. The label shows
		// that person's name, or their tel if no name, and opens their store, or the viewer's own
		// store if the tels match.
		if (proxied_user != null) {
			daimai_chezhu.setVisibility(View.VISIBLE);
			System.out.println("proxied_user.user_name" + proxied_user.name);
			System.out.println("车源carid" + car_id);
			daimai_chezhu_tv.setText("#" + (TextUtils.isEmpty(proxied_user.name) ? proxied_user.tel : proxied_user.name) + "的车源#");

			daimai_chezhu_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (user_tel.equals(proxied_user.tel)) {
						NavigationHelper.gotoMyStore(mContext, user_tel);
					} else {
						NavigationHelper.gotoHisStore(mContext, proxied_user.tel);
					}
				}
			});
			is_daimai.setVisibility(View.VISIBLE);
		} else
			is_daimai.setVisibility(View.GONE);
		car_detail_whos_friend.setText(TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name + " ");
		// Each of the four tag badges shows only when its tag field is non-empty. A null tags
		// object hides all four.
		if (origin.tags != null) {
			if (!TextUtils.isEmpty(origin.tags.XuanShang)) {
				xuanshang.setText("悬赏" + origin.tags.XuanShang + "元");
				xuanshang.setVisibility(View.VISIBLE);
			} else {
				xuanshang.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(origin.tags.KeAnJie)) {
				keanjie.setVisibility(View.VISIBLE);
			} else {
				keanjie.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(origin.tags.QuanBao)) {
				quanbao.setVisibility(View.VISIBLE);
			} else {
				quanbao.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(origin.tags.ZhunXinChe)) {
				zhunxinche.setVisibility(View.VISIBLE);
			} else {
				zhunxinche.setVisibility(View.GONE);
			}
		} else {
			xuanshang.setVisibility(View.GONE);
			keanjie.setVisibility(View.GONE);
			quanbao.setVisibility(View.GONE);
			zhunxinche.setVisibility(View.GONE);
		}
		String showName = "";
		// Prefers model_name. Otherwise it joins brand and series with a space, so brand "X" and
		// series "Y" give "X Y", and both empty give a single space.
		if (TextUtils.isEmpty(origin.model_name)) {
			showName = new StringBuilder(TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name).append(" ")
					.append(TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name).toString();
		} else
			showName = origin.model_name;
		brand.setText(showName);

		// The price goes through StringUtils.yuan2wy and the unit suffix is appended. Registration
		// date and mileage are formatted by StringUtils in the same way.
		price.setText(StringUtils.yuan2wy(origin.price) + "万元");

		car_age.setText(StringUtils.formatDate_Year(origin.regist_date));
		cardetail_miles.setText(TextUtils.isEmpty(origin.miles + "") ? "" : StringUtils.mi2gl(origin.miles) + "万公里");
		cardetail_des.setText(TextUtils.isEmpty(origin.descriptions) ? "他什么都没说" : origin.descriptions);
		car_detail_whos_friend.setText(TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name);

		// A single thumbnail is shown large at 4/7 by 3/7 of the screen width. On a
		// 1080-pixel-wide screen that is 617 by 462. Tapping it opens the gallery at index 0 over
		// the full-size images.
		if (origin.thumbs.size() == 1) {
			car_only_one.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams parms = (LayoutParams) car_only_one.getLayoutParams();
			parms.height = screenInfo.getWidth() * 3 / 7;
			parms.width = screenInfo.getWidth() * 4 / 7;
			car_only_one.setLayoutParams(parms);
			car_horizontalListView.setVisibility(View.GONE);
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			car_only_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, GalleryUrlActivity.class);
					intent.putExtra("ID", 0);
					intent.putExtra("imageUrls", imagees);
					startActivity(intent);
				}
			});
			UILAgent.showCarImage(origin.thumbs.get(0), car_only_one);
		} else {
			// With several thumbnails the horizontal strip is used instead. The tapped position
			// becomes the gallery's start index into the full-size images, so thumbs and images
			// are expected in the same order.
			String[] thumbs = new String[origin.thumbs.size()];
			origin.thumbs.toArray(thumbs);
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			car_only_one.setVisibility(View.GONE);
			car_horizontalListView.setVisibility(View.VISIBLE);
			CarListAdapter adapter = new CarListAdapter(mContext, thumbs, screenInfo);
			car_horizontalListView.setAdapter(adapter);

			car_horizontalListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mContext, GalleryUrlActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("imageUrls", imagees);
					startActivity(intent);
				}
			});

		}

		// An empty or null praise list hides the praise strip. Otherwise the strip is shown and
		// given the praises.
		if (carDetail.praises == null || carDetail.praises.size() == 0) {
			praise_container.setVisibility(View.GONE);
			hasPraise = false;
		} else {
			hasPraise = true;
			praise_container.setVisibility(View.VISIBLE);
			if (myPraiseTextView != null) {
				myPraiseTextView.setData(carDetail.praises);
			}
		}
	}

	/**
	 * Attaches click handlers to views bound in findViewById and initTitleView, so it needs those
	 * to have run first.
	 */
	@Override
	protected void setListener() {

		comment_pulllist.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down repeats the full load and also ends the refresh animation. It feeds
				// the new praises to the praise view and redraws it.
				APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(NewCarDetailActivity.this) {
					@Override
					public void onSuccess(APIResult result) {
						comment_pulllist.onPullDownRefreshComplete();

						closeProgressDialog();
						carDetail = (CarDetail) result.getObj(CarDetail.class);
						if (carDetail != null) {
							if (isComment) {
								commentMessage.setHint("评论");
								showEditCommnet();
								isCreateComment = false;
							}
							handleBottom(carDetail);
							initTitleData(carDetail);
							initCommentData(carDetail);
							if (myPraiseTextView != null) {
								myPraiseTextView.setData(carDetail.praises);
								myPraiseTextView.reflesh();
							}
						} else
							Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						comment_pulllist.onPullDownRefreshComplete();
						closeProgressDialog();
						Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				});

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		// Acts only if a detail has already been loaded. initTitleData applies the same status-2
		// rule once data arrives.
		if (origin != null && origin.status == 2) {
			base_shared.setVisibility(View.GONE);
		}

		base_shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carDetail != null) {
					MobclickAgent.onEvent(NewCarDetailActivity.this, "base_shared");
					NavigationHelper.gotoShareCar(mController, mContext, carDetail.origin, sharedUtils, newc_cardetail_root, false);
				}
			}

		});

		// Tapping the header closes the comment input the same way a scroll does.
		titleview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				rl_reader_toolbar_bottom.setVisibility(View.GONE);
				detail_bottom_fram.setVisibility(is_self_car ? View.GONE : View.VISIBLE);
			}
		});

		item_car_detail_daimai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "item_main_daimai");
				// The viewer's own listing cannot be re-published; other listings open the operate
				// page in RE_PUBLISH mode.
				if (is_self_car) {
					Toast.makeText(mContext, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
				} else {
					NavigationHelper.gotoOperatePage(NewCarDetailActivity.this, car_id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
				}
			}
		});

		// The chat and call handlers act on the owner loaded last and do nothing until a detail or
		// owner has been loaded.
		isf_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carDetail != null) {
					NavigationHelper.gotoChatWithCarOrigins(NewCarDetailActivity.this, user.chat_name, user.name, user.tel, user.head_pic, carDetail.origin, false);
				}
			}
		});

		isF_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					NavigationHelper.makecall(NewCarDetailActivity.this, user.tel);
				}
			}
		});

		nof_add_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					// Passes both bottom bars to addFri along with the owner's tel.
					addFri(user.tel, isf_bottom, bottom);
				}
			}
		});

		nof_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carDetail != null) {
					NavigationHelper.gotoChatWithCarOrigins(NewCarDetailActivity.this, user.chat_name, user.name, user.tel, user.head_pic, carDetail.origin, false);
				}
			}
		});

		nof_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					NavigationHelper.makecall(NewCarDetailActivity.this, user.tel);
				}
			}
		});

		fd_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (is_self_car) {
					NavigationHelper.gotoMyStore(NewCarDetailActivity.this, user.tel);
				} else {
					NavigationHelper.gotoHisStore(NewCarDetailActivity.this, user.tel);
				}
			}
		});

		// Toggles the viewer's praise. An existing praise_id sends a DELETE; otherwise a POST
		// creates a praise. Counts and the strip are updated locally rather than reloaded.
		car_detail_relativelayout_dianzan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carDetail != null) {
					final Origin origin = carDetail.origin;
					final Statistics statistics = carDetail.statistics;
					if (!TextUtils.isEmpty(origin.praise_id)) {
						System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
						APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(NewCarDetailActivity.this) {
							@Override
							public void onSuccess(APIResult result) {

								// Clearing praise_id makes the next tap take the POST branch. The
								// shown count drops by one, for example from 5 to 4.
								origin.setPraise_id(null);
								statistics.setPraise(statistics.praise - 1);
								cardetail_car_zan.setText(statistics.praise + "");
								car_detail_image_dianzan.setChecked(false);
								if (myPraiseTextView != null) {
									myPraiseTextView.subOneDianzan(user_tel);
									if (carDetail.praises == null || carDetail.praises.size() == 0) {
										praise_container.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								// A failed delete turns the button back on, since the praise still
								// exists on the server.
								car_detail_image_dianzan.setChecked(true);
							}
						});

					} else {
						if (isPraising) {
							return;
						}
						isPraising = true;
						JSONObject param = new JSONObject();
						try {
							// The request body names the listing by origin.id with
							// resource_category 1.
							param.put("resource_id", origin.id);
							param.put("resource_category", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(NewCarDetailActivity.this) {
							@Override
							public void onSuccess(APIResult result) {
								isPraising = false;

								if (praise_container != null) {
									// The response data is the new praise's id. Storing it in
									// praise_id lets the next tap delete it, and the count rises
									// by one, for example from 4 to 5.
									String data = (String) result.data;
									origin.setPraise_id(data);
									car_detail_image_dianzan.setChecked(true);
									statistics.setPraise(statistics.praise + 1);
									cardetail_car_zan.setText(statistics.praise + "");

									final Praises praises = new Praises();
									praises.setId(data);
									praises.setResource_category("1");
									praises.setResource_id(car_id);

									// The local praise entry uses the viewer's name, or their tel
									// when the name is empty, so the strip can list them at once.
									if (user != null) {
										praises.setUser_name(TextUtils.isEmpty(user_name) ? user_tel : user_name);
										praises.setTel(user_tel);
									}
									if (myPraiseTextView != null) {
										myPraiseTextView.addOneDianzan(praises);
										praise_container.setVisibility(View.VISIBLE);
									}
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								isPraising = false;

								car_detail_image_dianzan.setChecked(false);
							}
						});
					}
				}
			}
		});

		// The comment button starts a top-level comment, so isCreateComment is cleared after the
		// input opens.
		car_detail_pinglun_shouye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				commentMessage.setHint("评论");
				showEditCommnet();
				isCreateComment = false;
			}
		});

		// Builds a Comment from the trimmed input, serializes it with Gson and POSTs it.
		// isCommentClicked blocks resubmission until the request ends.
		sendComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!isCommentClicked) {
					isCommentClicked = true;
					final String content = commentMessage.getText().toString().trim();

					Comment comnet = new Comment();
					comnet.setContent(content);
					// A reply carries the tapped review's id; a top-level comment sends an empty
					// reply_to.
					comnet.setReply_to(isCreateComment ? detail_Reviews.id : "");
					comnet.setResource_category("1");
					comnet.setResource_id(car_id);
					Gson gson = new Gson();
					comment_json = gson.toJson(comnet);
					System.out.println("发表评论的json" + comment_json.toString());

					APIRequest.post(comment_json, APIURL.ReviewUrl, new APIRequestListener(NewCarDetailActivity.this) {
						@Override
						public void onSuccess(APIResult result) {
							isCommentClicked = false;
							// On success the review count rises by one. A local Detail_Reviews is
							// built from the returned id and the viewer's tel and name, so the
							// list updates without refetching.
							Statistics statistics = carDetail.statistics;
							String id = (String) result.data.toString();
							statistics.setReview(statistics.review + 1);
							car_detail_car_comments.setText(statistics.review + "");
							Detail_Reviews detail_re = new Detail_Reviews();
							detail_re.setContent(content);
							detail_re.setId(id);
							// Locally, a top-level comment is recorded with reply_to "0" and the
							// car id as its resource.
							detail_re.setReply_to(isCreateComment ? detail_Reviews.id : "0");
							detail_re.setReply_user_name(isCreateComment ? detail_Reviews.user_name : "");
							detail_re.setResouce_id(isCreateComment ? detail_Reviews.resource_id : car_id);
							detail_re.setResource_category(1);
							detail_re.setReply_user_tel(isCreateComment ? detail_Reviews.tel : "");
							detail_re.setTel(user_tel);
							detail_re.setUser_name(TextUtils.isEmpty(user_name) ? user_tel : user_name);
							// A reply is inserted at pos. With the title as the only header,
							// tapping position 3 (reviews index 2) puts the reply at index 3,
							// directly under the review it answers; a top-level comment is
							// appended.
							if (isCreateComment)
								reviews.add(pos, detail_re);
							else
								reviews.add(detail_re);
							commentAdapter.notifyDataSetChanged();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							commentMessage.clearFocus();
							// After a successful send the input is emptied, the keyboard hidden
							// and the contact bar restored, as it is after a scroll.
							commentMessage.setText(null);
							rl_reader_toolbar_bottom.setVisibility(View.GONE);
							detail_bottom_fram.setVisibility(is_self_car ? View.GONE : View.VISIBLE);

						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							isCommentClicked = false;
							Toast.makeText(getApplicationContext(), "评论失败" + msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	/**
	 * Binds the header's views and applies the app fonts. The photo strip is sized to (screen
	 * width minus 50) divided by 3, for example 343 on a 1080-pixel-wide screen.
	 */
	private void initTitleView(View conver) {
		FontsManager.changeFonts((ViewGroup) conver, getApplication());
		car_detail_yishixiao = (ImageView) conver.findViewById(R.id.car_detail_yishixiao);
		myPraiseTextView = (MyPraiseTextView) conver.findViewById(R.id.mytitle);
		FontsManager.changeTextViewFonts(myPraiseTextView, getApplicationContext());
		car_only_one = (ImageView) conver.findViewById(R.id.car_only_one);
		item_car_detail_pipei = (TextView) conver.findViewById(R.id.item_car_detail_pipei);
		item_car_detail_edit = (TextView) conver.findViewById(R.id.item_car_detail_edit);
		daimai_chezhu_tv = (TextView) conver.findViewById(R.id.daimai_chezhu_tv);
		daimai_chezhu = (RelativeLayout) conver.findViewById(R.id.daimai_chezhu);
		car_detail_car_comments = (TextView) conver.findViewById(R.id.car_detail_car_comments);
		car_detail_access = (TextView) conver.findViewById(R.id.car_detail_access);
		fri_name = (TextView) conver.findViewById(R.id.fri_name);
		fd_match = (TextView) conver.findViewById(R.id.fd_match);
		fd_review = (TextView) conver.findViewById(R.id.fd_review);
		che_hang = (TextView) conver.findViewById(R.id.che_hang);
		fd_cratedat = (TextView) conver.findViewById(R.id.fd_cratedat);
		is_daimai = (TextView) conver.findViewById(R.id.is_daimai);
		xuanshang = (TextView) conver.findViewById(R.id.xuanshang);
		zhunxinche = (TextView) conver.findViewById(R.id.zhunxinche);
		quanbao = (TextView) conver.findViewById(R.id.quanbao);
		keanjie = (TextView) conver.findViewById(R.id.keanjie);
		brand = (TextView) conver.findViewById(R.id.brand);
		price = (TextView) conver.findViewById(R.id.price);
		car_age = (TextView) conver.findViewById(R.id.car_age);
		car_detail_whos_friend = (TextView) conver.findViewById(R.id.car_detail_whos_friend);
		item_car_detail_daimai = (TextView) conver.findViewById(R.id.item_car_detail_daimai);
		car_detail_pinglun_shouye = (RelativeLayout) conver.findViewById(R.id.car_detail_pinglun_shouye);
		car_detail_relativelayout_dianzan = (RelativeLayout) conver.findViewById(R.id.car_detail_relativelayout_dianzan);
		cardetail_miles = (TextView) conver.findViewById(R.id.cardetail_miles);
		cardetail_des = (TextView) conver.findViewById(R.id.cardetail_des);
		re_car_miles = (RelativeLayout) conver.findViewById(R.id.re_car_miles);
		re_car_des = (RelativeLayout) conver.findViewById(R.id.re_car_des);
		// Mileage and description rows are always shown. Empty values are replaced by text in
		// initTitleData.
		re_car_miles.setVisibility(View.VISIBLE);
		re_car_des.setVisibility(View.VISIBLE);
		praise_container = (LinearLayout) conver.findViewById(R.id.praise_container);
		fd_touxiang = (ImageView) conver.findViewById(R.id.fd_touxiang);

		car_horizontalListView = (HorizontalListView) conver.findViewById(R.id.car_horizontalListView);
		LinearLayout.LayoutParams parms = (LayoutParams) car_horizontalListView.getLayoutParams();
		parms.height = (screenInfo.getWidth() - 50) / 3;
		car_horizontalListView.setLayoutParams(parms);
	}

	/**
	 * These views live in the activity layout, not the header, and are bound there: the comment
	 * input and the two contact bars that handleBottom switches between.
	 */
	private void initBottomView() {
		commentMessage = (EditText) findViewById(R.id.contents_acticity_comment_text);
		isf_bottom = (LinearLayout) findViewById(R.id.isf_bottom);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		nof_call = (LinearLayout) findViewById(R.id.nof_call);
		nof_sms = (LinearLayout) findViewById(R.id.nof_sms);
		nof_add_friend = (LinearLayout) findViewById(R.id.nof_add_friend);
		isF_tel = (LinearLayout) findViewById(R.id.isF_tel);
		isf_sms = (LinearLayout) findViewById(R.id.isf_sms);

	}

	/**
	 * This swaps the contact bar for the comment input and requests focus. showSoftInput opens
	 * the keyboard, or leaves it open if it already is.
	 */
	private void showEditCommnet() {
		commentMessage.setFocusable(true);
		commentMessage.requestFocus();
		commentMessage.setFocusableInTouchMode(true);
		rl_reader_toolbar_bottom.setVisibility(View.VISIBLE);
		detail_bottom_fram.setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentMessage, 0);
	}

	/**
	 * Refetches on every resume, so data changed on the edit, match or chat pages shows up on
	 * return. This path does not reopen the comment input.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The analytics page timing started here is ended by onPageEnd under the same name in
		// onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);

		APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(NewCarDetailActivity.this) {
			@Override
			public void onSuccess(APIResult result) {
				closeProgressDialog();
				carDetail = (CarDetail) result.getObj(CarDetail.class);
				if (carDetail != null) {
					handleBottom(carDetail);
					initTitleData(carDetail);
					initCommentData(carDetail);
				} else
					Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				closeProgressDialog();
				Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if a newer instance has not replaced it, so destroying
		// an older screen leaves the current one reachable.
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Offers the owner's edit and delete actions. The popup dismisses itself first, then
	 * dispatches on the clicked button's id; any other id does nothing.
	 */
	private void showMyCarOptionsPopup() {
		System.out.println("进入到弹出对话框方法");
		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(mContext, true, new OnClickListener() {
			@Override
			public void onClick(View v) {
				weiDianOptionPopupWindow.dismiss();

				switch (v.getId()) {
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

		weiDianOptionPopupWindow.showAtLocation(newc_cardetail_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Deletion is delegated with the car id and the ORIGIN resource type.
	 */
	protected void delete() {
		NavigationHelper.delete(this, car_id, ResourceType.ORIGIN);
	}

	/**
	 * Opens the shared operate page in EDIT mode for this car.
	 */
	protected void editCar() {
		NavigationHelper.gotoOperatePage(this, car_id, OperationType.EDIT, ResourceType.ORIGIN);
	}
}
