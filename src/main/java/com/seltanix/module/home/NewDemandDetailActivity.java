/*
 * Shows one demand (急求) detail screen: the record named by the intent's "id" extra is fetched and
 * drawn into a list header, and its reviews fill a pull-to-refresh list below it. The detail is
 * loaded on first open, on pull-down refresh, and on resume when opp is 1; all three paths fetch
 * the same URL and run handleBottom, initTitleData and initCommentData. Those three calls fill
 * demand_Detail, demand_user, his_tel, is_self_demand and the adapter, which the click listeners
 * read later. Praise and comment requests, on success, update the cached counters and the visible
 * list in place instead of reloading. The bottom area switches between an action bar and a
 * comment-input toolbar: showEditCommnet opens the input, and scrolling, tapping the header or a
 * successful send closes it.
 */
package com.seltanix.module.home;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Demand_Detail;
import com.seltanix.common.entity.Detail_Reviews;
import com.seltanix.common.entity.Praises;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.Praise.MyPraiseTextView;
import com.seltanix.common.widget.WeiDianOptionPopupWindow;
import com.seltanix.common.widget.imagecachev2.UILAgent;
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

/**
 * 急求详情页
 *
 */
public class NewDemandDetailActivity extends BaseActivity {
	/**
	 * Created again on every successful load, wrapping whatever list reviews points to at that
	 * moment.
	 */
	private CommentAdapter commentAdapter;
	private TextView sendComment, fri_name, fd_match, fd_review, che_hang,
			fd_cratedat, demand_detail_xuanshang, demand_detail_buchaqian,
			demand_detail_quankuan;
	private EditText commentMessage;
	/**
	 * his_tel is the publisher's tel, copied from each loaded detail; it stays null until a load
	 * succeeds, so the avatar click does nothing before then.
	 */
	private String comment_json, his_tel, demand_id;
	private Detail_Reviews detail_Reviews;
	private User demand_user;
	/**
	 * Starts empty and is replaced by the server list on each load; a successful send adds local
	 * entries to it until the next reload.
	 */
	private ArrayList<Detail_Reviews> reviews;
	/**
	 * Guards the send button so a second tap is ignored while a comment post is pending; both
	 * callbacks clear it.
	 */
	private boolean isCommentClicked = false;
	/**
	 * List position of the last tapped review, header included; it is used as the insertion index
	 * when a reply succeeds.
	 */
	private int pos;
	/**
	 * is_self_demand is set when the logged-in user published this demand and decides whether the
	 * action bar reappears. isCreateComment true means the next send is a reply to detail_Reviews;
	 * false means a top-level comment.
	 */
	private boolean is_self_demand = false, isCreateComment = true;

	
	private View titleview;// listview头
	private ImageView fd_touxiang;
	TextView item_demand_detail_pipei, item_demand_detail_edit,
			demand_detail_des, demand_detail_comments, demand_detail_price,
			demand_detail_qiugou_brand, demand_detail_qiugou_age,
			demand_detail_whos_friend_qiugou, demand_detail_zan,
			demand_detail_access;
	RadioButton demand_detail_pinglun_re_dianzan; // 点赞状态
	PullToRefreshListView comment_pulllist; // 评论列表
	RelativeLayout demand_detail_pinglun;
	TextView demand_detail_qiugou_help_find;

	private Demand_Detail demand_Detail;
	private MyPraiseTextView myPraiseTextView;
	LinearLayout demand_praise_container;
	/**
	 * Tracks whether the loaded detail had any praises; it is set in initTitleData.
	 */
	private boolean hasPraise;
	private boolean isSelfPraise;
	/**
	 * True while a praise-add request is in flight, so repeated taps don't post duplicates.
	 */
	private boolean isPraising = false;
	View demand_detail_bottom_fram; // 底部布局
	LinearLayout nof_call, nof_sms, nof_add_friend, isF_tel, isf_sms,
			isf_bottom, bottom;
	
	/**
	 * Static flag read in onResume: a value of 1 triggers one reload and is then reset to 0.
	 */
	public static int opp = 0;
	public static NewDemandDetailActivity instance;
	View demand_rl_reader_toolbar_bottom;
	/**
	 * Read from the "isComment" intent extra; when true, the comment input opens as soon as the
	 * detail loads and the action bar starts hidden.
	 */
	private boolean isComment; // 是否进去评论
	private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
	LinearLayout demand_detail_root;
	RelativeLayout main_relativeLayout_qiugou_dianzan;

	/**
	 * Every lookup here depends on the content view set in loadViewLayout already being in place;
	 * otherwise findViewById returns null.
	 */
	@Override
	protected void findViewById() {
		// Static reference to the most recently created instance. It is overwritten on each
		// creation and cleared in onDestroy.
		instance = this;
		demand_detail_root = (LinearLayout) findViewById(R.id.demand_detail_root); //最外层的布局
		initBottomView();

		// liseview头
		titleview = View.inflate(getApplicationContext(),
				R.layout.demand_title_view, null);
		// Must run after titleview is assigned, because initTitleView reads both its parameter and
		// the titleview field, and they are the same view only from this point on.
		initTitleView(titleview);

		comment_pulllist = (PullToRefreshListView) this
				.findViewById(R.id.comment_demand_pulllist);

		setTitleBarView(false, "急求详情", null, null);
		// The header scrolls with the comments and takes list position 0, which the item-click
		// listener skips.
		comment_pulllist.getRefreshableView().addHeaderView(titleview);
		isComment = getIntent().getBooleanExtra("isComment", false);
	}

	private void initBottomView() {
		sendComment = (TextView) this
				.findViewById(R.id.contents_acticity_comments_counts); // 评论按钮
		commentMessage = (EditText) this
				.findViewById(R.id.contents_acticity_comment_text); // 评论框
		demand_detail_bottom_fram = this
				.findViewById(R.id.demand_detail_bottom_fram);
		demand_rl_reader_toolbar_bottom = this
				.findViewById(R.id.demand_rl_reader_toolbar_bottom);
		isf_bottom = (LinearLayout) findViewById(R.id.isf_bottom);// 好友底部栏
		bottom = (LinearLayout) findViewById(R.id.bottom);// 底部添加好友留言

		nof_call = (LinearLayout) findViewById(R.id.nof_call);// 电话
		nof_sms = (LinearLayout) findViewById(R.id.nof_sms);// 留言
		nof_add_friend = (LinearLayout) findViewById(R.id.nof_add_friend);// 添加好友
		isF_tel = (LinearLayout) findViewById(R.id.isF_tel);// 好友电话
		isf_sms = (LinearLayout) findViewById(R.id.isf_sms);// 好友留言
	}

	private void initTitleView(View titleview2) {
		// Fonts are applied to the whole header tree before the individual views are looked up.
		FontsManager.changeFonts((ViewGroup) titleview2, getApplication());
		
		myPraiseTextView = (MyPraiseTextView) titleview2.findViewById(R.id.mytitle);   //点赞列表
		FontsManager.changeTextViewFonts(myPraiseTextView, getApplicationContext());
		item_demand_detail_pipei = (TextView) 
				titleview.findViewById(R.id.item_demand_detail_pipei); //匹配车源信息按钮
		item_demand_detail_edit = (TextView) 
				titleview.findViewById(R.id.item_demand_detail_edit); //急求编辑按钮
		
		demand_detail_access = (TextView) titleview
				.findViewById(R.id.demand_detail_access); //浏览量
		demand_detail_pinglun_re_dianzan = (RadioButton) titleview
				.findViewById(R.id.demand_detail_pinglun_re_dianzan); //点赞按钮
		demand_detail_zan = (TextView) titleview
				.findViewById(R.id.demand_detail_zan); //点赞数字
		demand_detail_comments = (TextView) titleview
				.findViewById(R.id.demand_detail_comments); //评论数字
		
		fri_name = (TextView) titleview.findViewById(R.id.fri_name); //头像右边的名字
		fd_match = (TextView) titleview.findViewById(R.id.fd_match);
		fd_review = (TextView) titleview.findViewById(R.id.fd_review);
		che_hang = (TextView) titleview.findViewById(R.id.che_hang); //公司或者车行的名字
		fd_cratedat = (TextView) titleview.findViewById(R.id.fd_cratedat); //发布的时间
		
		demand_detail_xuanshang = (TextView) titleview
				.findViewById(R.id.demand_detail_xuanshang); //悬赏金额
		demand_detail_buchaqian = (TextView) titleview
				.findViewById(R.id.demand_detail_buchaqian); //部差
		demand_detail_quankuan = (TextView) titleview
				.findViewById(R.id.demand_detail_quankuan); //全款
		
		
		demand_detail_qiugou_brand = (TextView) titleview
				.findViewById(R.id.demand_detail_qiugou_brand); //哪款车型，这里是品牌车型系列
		demand_detail_price = (TextView) titleview
				.findViewById(R.id.demand_detail_price); //价格区间
		demand_detail_qiugou_age = (TextView) 
				titleview.findViewById(R.id.demand_detail_qiugou_age); //车龄区间
		demand_detail_des = (TextView) titleview
				.findViewById(R.id.demand_detail_des); //急求描述
		
		demand_detail_whos_friend_qiugou = (TextView) titleview
				.findViewById(R.id.demand_detail_whos_friend_qiugou); //发布者所在城市
		demand_detail_qiugou_help_find = (TextView) titleview
				.findViewById(R.id.demand_detail_qiugou_help_find); //转发急求

		demand_detail_pinglun = (RelativeLayout) //评论按钮
				titleview.findViewById(R.id.demand_detail_pinglun);
		main_relativeLayout_qiugou_dianzan = (RelativeLayout)titleview.findViewById(R.id.main_relativeLayout_qiugou_dianzan); //点赞按钮
		
		fd_touxiang = (ImageView) titleview.findViewById(R.id.fd_touxiang); //头像
		demand_praise_container = (LinearLayout) titleview.findViewById(R.id.demand_praise_container); //点赞列表容器
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_new_demand_detail);
	}

	@Override
	protected void processLogic() {
		reviews = new ArrayList<Detail_Reviews>();
		// Closed by either callback of the initial request below.
		showProgressDialog("马上好了...");
		demand_id = getIntent().getStringExtra("id");
		// 监听滑动隐藏软键盘
		comment_pulllist.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state collapses the comment input and brings back the
				// action bar, unless this is the user's own demand, which never shows it.
				demand_rl_reader_toolbar_bottom.setVisibility(View.GONE);
				demand_detail_bottom_fram.setVisibility(is_self_demand ? View.GONE
						: View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// 点击之前评论的人
		comment_pulllist.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position 0 is the header view, so only positions 1 and up are review
						// rows.
						if (comment_pulllist.getRefreshableView().getHeaderViewsCount() > 0) {
							if (position != 0) {
								isCreateComment = true;
								pos = position;
								// parent.getAdapter() is the header-aware wrapper ListView
								// creates, so getItem(position) already accounts for the header
								// offset and returns the tapped review.
								detail_Reviews = (Detail_Reviews) parent
										.getAdapter().getItem(position);
								showEditCommnet();
								commentMessage.setHint("回复"
										+ detail_Reviews.user_name);
							}
						}
					}
				});

		// First load. On success the progress dialog closes and the bottom bar, header and comment
		// list are filled from the returned Demand_Detail; a null parse or a failure shows a
		// toast.
		APIRequest.get(APIURL.getNewDemandDetailUrl(demand_id),
				new APIRequestListener(this) {
					@Override
					public void onSuccess(APIResult result) {
						closeProgressDialog();
						demand_Detail = (Demand_Detail) result.getObj(Demand_Detail.class);
						if (demand_Detail != null) {
							// Opened from a comment shortcut: show the input at once and mark the
							// next send as a top-level comment.
							if(isComment){
								showEditCommnet();
								isCreateComment = false;
							}
							his_tel = demand_Detail.user.tel;
							handleBottom(demand_Detail);
							initTitleData(demand_Detail);
							initCommentData(demand_Detail);
						} else {
							Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						closeProgressDialog();
						Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void initCommentData(Demand_Detail demand_Detail) {
		// The cast needs the parsed reviews to be an ArrayList at runtime; the adapter is then
		// rebuilt around this new list, so earlier local additions are dropped.
		reviews = (ArrayList<Detail_Reviews>) demand_Detail.reviews; // 填充reviews（评论）数据
		commentAdapter = new CommentAdapter(mContext, reviews,
				demand_Detail.user.tel); // 初始化自定义适配器，传入评论的值
		comment_pulllist.getRefreshableView().setAdapter(commentAdapter);
	}

	protected void initTitleData(Demand_Detail demand_Detail) {
		Demand demand = demand_Detail.demand;
		demand_user = demand_Detail.user;
		Demand.Tags tags = demand_Detail.demand.tags;
		final Statistics statistics = demand_Detail.statistics;

		UILAgent.showImage(demand_user.head_pic, fd_touxiang); // 发布者头像
		// The inherited user_tel is compared with the publisher's tel, so user_tel must be
		// non-null here. Only the publisher gets working match and edit buttons; everyone else has
		// them hidden.
		if (user_tel.equals(demand_user.tel)) { // 判断是否是自己，若是自己则显示匹配和编辑按钮
			item_demand_detail_pipei.setText("匹配  " + statistics.matches);
			item_demand_detail_edit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showMyQiuGouOptionsPopup();
				}
			});
			item_demand_detail_pipei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// matches is compared as the string "0", so only that exact value shows the
					// no-match toast.
					if ("0".equals(statistics.matches)) {
						Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
					} else {
						NavigationHelper.gotoMatchedCarPage(NewDemandDetailActivity.this, demand_id);
					}
				}
			});
		} else {
			item_demand_detail_pipei.setVisibility(View.GONE);
			item_demand_detail_edit.setVisibility(View.GONE);
		}
		fd_match.setVisibility(View.GONE); //匹配
		// An empty access value is shown as 0.
		demand_detail_access.setText("浏览量："
				+ (TextUtils.isEmpty(demand.access) ? "0" : demand.access)); //浏览量
		fri_name.setText(TextUtils.isEmpty(demand_user.name) ? demand_user.tel //车友头像右边的名字
				: demand_user.name);
		
		che_hang.setText(TextUtils.isEmpty(demand_user.company) ? "" // 车友头像右边的公司名
				: "/ " + demand_user.company);
		
		// praise_id 不为空表示本人已点赞
		if (!TextUtils.isEmpty(demand.praise_id)) {
			isSelfPraise = true;
		} else {
			isSelfPraise = false;
		}

		if (!TextUtils.isEmpty(demand.updated_at)) {
			fd_cratedat.setText(demand.updated_at);
		}
		
		demand_detail_pinglun_re_dianzan.setChecked(TextUtils.isEmpty(demand.praise_id)?false:true);
		if (tags != null) {
			// Any non-empty tag value shows its label, whatever the text; only an empty or null
			// value hides it.
			if (!TextUtils.isEmpty(demand.tags.BuChaQian)) { // "是" 为否则不显示
				demand_detail_buchaqian.setVisibility(View.VISIBLE); // 部差
			} else {
				demand_detail_buchaqian.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(demand.tags.QuanKuan)) { // "是" 为否则不显示
				demand_detail_quankuan.setVisibility(View.VISIBLE); // 全款
			} else {
				demand_detail_quankuan.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(demand.tags.XuanShang)) { // "是" 为否则不显示
				demand_detail_xuanshang.setVisibility(View.GONE); // 悬赏
			} else {
				// For example, XuanShang "500" shows as "悬赏500元".
				demand_detail_xuanshang.setText("悬赏" + demand.tags.XuanShang + "元");
				demand_detail_xuanshang.setVisibility(View.VISIBLE);
			}
		} else {
			demand_detail_buchaqian.setVisibility(View.GONE);
			demand_detail_quankuan.setVisibility(View.GONE);
			demand_detail_xuanshang.setVisibility(View.GONE);
		}

		//只显示品牌和车系，“不限”的在这个if else中已经处理了
		if (TextUtils.isEmpty(demand.brand_name)
				&& TextUtils.isEmpty(demand.series_name)) {
			demand_detail_qiugou_brand.setText("不限");
		} else {
			demand_detail_qiugou_brand.setText((TextUtils
					.isEmpty(demand.brand_name) ? "" : demand.brand_name)
					+ " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
		}

		// A non-empty price must be a numeric string, because Long.valueOf throws
		// NumberFormatException otherwise; an empty price becomes "" and counts as unbounded.
		String priceMin = (TextUtils.isEmpty(demand.price_min) ? "" : ""
				+ StringUtils.yuan2wy(Long.valueOf(demand.price_min))); // 价格区间1
		String priceMax = (TextUtils.isEmpty(demand.price_max) ? "" : ""
				+ StringUtils.yuan2wy(Long.valueOf(demand.price_max))); // 价格区间2

		// The four branches cover every empty/non-empty pair: empty min with max X gives "X万以下",
		// min Y with max X gives "Y-X万元", min Y alone gives "Y万以上", and both empty gives "不限".
		if (TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
			demand_detail_price.setText(priceMax + "万" + "以下");
		} else if (!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)) {
			demand_detail_price.setText(priceMin + "-" + priceMax + "万元");
		} else if (!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
			demand_detail_price.setText(priceMin + "万以上");
		} else if (TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)) {
			demand_detail_price.setText("不限");
		}

		// 年龄
		if (TextUtils.isEmpty(demand.age_min)
				&& !TextUtils.isEmpty(demand.age_max)) {
			demand_detail_qiugou_age.setText(demand.age_max + "年以下");
		} else if (!TextUtils.isEmpty(demand.age_min)
				&& TextUtils.isEmpty(demand.age_max)) {
			demand_detail_qiugou_age.setText(demand.age_min + "年以上");
		} else if (!TextUtils.isEmpty(demand.age_min)
				&& !TextUtils.isEmpty(demand.age_max)) {
			demand_detail_qiugou_age.setText(demand.age_min + "-"
					+ demand.age_max + "年");
		} else if (TextUtils.isEmpty(demand.age_min)
				&& TextUtils.isEmpty(demand.age_max)) {
			demand_detail_qiugou_age.setText("不限");
		}

		demand_detail_des
				.setText(TextUtils.isEmpty(demand.remarks) ? "他什么都没说"
						: demand.remarks); // 急求描述
		demand_detail_whos_friend_qiugou
				.setText(TextUtils.isEmpty(demand.city_name) ? "" : demand.city_name); // 城市
		// Counters come from statistics and are later adjusted locally by the praise and comment
		// handlers.
		demand_detail_comments.setText(statistics.review + ""); // 评论数
		demand_detail_zan.setText(statistics.praise + ""); // 赞数
		
		/**
		 * 点赞列表
		 */
		if (demand_Detail.praises == null || demand_Detail.praises.size() == 0) {
			// 隐藏点赞荣耀
			demand_praise_container.setVisibility(View.GONE);
			// Here demand_Detail is the parameter, which shadows the field of the same name.
			hasPraise = false;
		} else {
			hasPraise = true;
			demand_praise_container.setVisibility(View.VISIBLE);
			if (myPraiseTextView != null) {
				myPraiseTextView.setData(demand_Detail.praises);
			}
		}
	}

	/**
	 * For the publisher's own demand the whole action bar is hidden and is_self_demand is set.
	 * Others see it unless the screen was opened for commenting.
	 */
	protected void handleBottom(Demand_Detail demand_Detail) { // 底部隐藏走起
		User car_user = demand_Detail.user;
		if (user_tel.equals(car_user.tel)) {
			demand_detail_bottom_fram.setVisibility(View.GONE);
			is_self_demand = true;
		} else {
			// 不是本人进来，显示评论收藏等按钮
			demand_detail_bottom_fram.setVisibility(isComment ? View.GONE : View.VISIBLE);
			// 判断是否是好友
			if (AppApplication.getInstance().getContactListTel(false).get(car_user.tel) == null) {// 不是好友关系
				// A null lookup in the contact map keyed by tel means the publisher is not a
				// friend, so the add-friend/message bar is shown instead of the friend bar.
				bottom.setVisibility(View.VISIBLE);
				isf_bottom.setVisibility(View.GONE);
			} else {
				isf_bottom.setVisibility(View.VISIBLE);
				bottom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setListener() {

		// Pull-down repeats the first-load success path without the isComment handling, and must
		// call onPullDownRefreshComplete in both callbacks or the refresh indicator stays visible.
		comment_pulllist
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						APIRequest.get(
								APIURL.getNewDemandDetailUrl(demand_id),
								new APIRequestListener(NewDemandDetailActivity.this) {
									@Override
									public void onSuccess(APIResult result) {
										comment_pulllist.onPullDownRefreshComplete();
										closeProgressDialog();
										demand_Detail = (Demand_Detail) result.getObj(Demand_Detail.class);
										if (demand_Detail != null) {
											his_tel = demand_Detail.user.tel;
											handleBottom(demand_Detail);
											initTitleData(demand_Detail);
											initCommentData(demand_Detail);
											
											// After initTitleData, the praise list is set again
											// and reflesh is called so the praise widget redraws
											// with the refreshed data.
											if(myPraiseTextView!=null&&demand_Detail.praises!=null&&demand_Detail.praises.size()>0){
												if(demand_praise_container!=null) demand_praise_container.setVisibility(View.VISIBLE);
												
												myPraiseTextView.setData(demand_Detail.praises);
												myPraiseTextView.reflesh();
											}
										} else {
											Toast.makeText(mContext, "加载数据失败",
													Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onGetDataFailed(String msg,
											int code) {
										comment_pulllist.onPullDownRefreshComplete();
										closeProgressDialog();
										Toast.makeText(mContext, "加载数据失败",
												Toast.LENGTH_SHORT).show();
									}
								});
					}

					// Pull-up does nothing; the whole review list arrives with each detail load.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		
		// 处理 点赞
		main_relativeLayout_qiugou_dianzan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Taps before the first load succeeds are ignored.
				if (demand_Detail != null) {
					final Demand demand = demand_Detail.demand;
					final Statistics statistics = demand_Detail.statistics;
					// An empty praise_id selects the add path; otherwise the existing praise is
					// deleted using its id.
					if (TextUtils.isEmpty(demand.praise_id)) { //点赞是否存值，若存值则表示已赞
						if (isPraising) {
							return;
						}
						isPraising = true;
						JSONObject jsonObject1 = new JSONObject(); //创建一个Json对象
						try {
							// The body carries the demand's own id and the category value 2, which
							// is also used for comments in this class.
							jsonObject1.put("resource_id", demand.id); // 急求id
							jsonObject1.put("resource_category", 2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						APIRequest.post(jsonObject1.toString(), APIURL.DianZan,
								new APIRequestListener(NewDemandDetailActivity.this) {
							@Override
							public void onSuccess(APIResult result) {
								isPraising = false;
								// result.data is the new praise's id. Storing it in praise_id
								// sends the next tap down the delete path, and the button and
								// count are updated locally rather than reloaded.
								if (demand_praise_container != null) {
									String data = result.data;
									demand.setPraise_id(data);
									demand_detail_pinglun_re_dianzan.setChecked(true); //改变状态
									statistics.setPraise(statistics.praise + 1); //赞数+1
									demand_detail_zan
											.setText(statistics.praise + ""); //重新设置文本
									
									// A local praise entry mirrors the server one so the praise
									// list shows the user immediately, named by user_name or by
									// tel when the name is empty.
									Praises praises = new Praises();
									praises.setId(data);
									praises.setResource_category("2");
									praises.setResource_id(demand_id);
									if (demand_user != null) {
										praises.setUser_name(TextUtils.isEmpty(user_name) ? user_tel : user_name);
										praises.setTel(user_tel);
									}

									if(myPraiseTextView != null){
										myPraiseTextView.addOneDianzan(praises);
										demand_praise_container.setVisibility(View.VISIBLE);
									}
								}
							}

							@Override
							public void onGetDataFailed(
									String msg, int code) {
								// On failure the flag is cleared so the user can retry, and the
								// button is unchecked.
								isPraising = false;
								demand_detail_pinglun_re_dianzan.setChecked(false);
							}
						});
					} else {
						System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
						// The delete has no in-flight guard; on success praise_id is cleared so
						// the next tap adds again, and the count goes down by one.
						APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id),
								new APIRequestListener(NewDemandDetailActivity.this) {
									@Override
									public void onSuccess(APIResult result) {
										demand.setPraise_id(null); //删除点赞的id
										statistics.setPraise(statistics.praise - 1); //赞数-1
										demand_detail_zan.setText(statistics.praise+ ""); //重新 设置赞数字段
										demand_detail_pinglun_re_dianzan.setChecked(false); //置为未赞状态
										
										if(myPraiseTextView != null){
											myPraiseTextView.subOneDianzan(user_tel);
											// Container visibility follows the praises list held
											// in the cached detail after the widget has removed
											// the user's entry.
											if (demand_Detail.praises == null || demand_Detail.praises.size() == 0) {
												// 隐藏点赞荣耀
												demand_praise_container.setVisibility(View.GONE);
											} else {
												demand_praise_container.setVisibility(View.VISIBLE);
											}
										}
									}
			
									@Override
									public void onGetDataFailed(
											String msg, int code) {
										// A failed delete puts the button back to checked,
										// matching the unchanged server state.
										demand_detail_pinglun_re_dianzan.setChecked(true); //取消点赞失败则还原状态
									}
								});
					}
					
				}
			}
		});
		
		
		
		
		// 处理 评论
		demand_detail_pinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening the input from the comment button makes the next send a top-level
				// comment.
				showEditCommnet();
				isCreateComment = false;
			}
		});
		// 点击发送按钮，评论
		sendComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The flag is set before the post and cleared in both callbacks, so there is at
				// most one pending send.
				if (!isCommentClicked) {
					isCommentClicked = true;
					final String content = commentMessage.getText().toString().trim(); // 评论内容
					Comment comnet = new Comment();
					comnet.setContent(content);
					// When isCreateComment is true this reads detail_Reviews, which the item click
					// set just before turning the flag on; an empty reply_to creates a top-level
					// comment.
					comnet.setReply_to(isCreateComment ? detail_Reviews.id : ""); // 不传默认直接创建
					comnet.setResource_category("2");
					comnet.setResource_id(demand_id);
					Gson gson = new Gson();
					comment_json = gson.toJson(comnet);

					APIRequest.post(comment_json, APIURL.ReviewUrl,
							new APIRequestListener(NewDemandDetailActivity.this) {
								@Override
								public void onSuccess(APIResult result) {
									isCommentClicked = false;
									// On success the review count goes up by one and a local
									// Detail_Reviews built from the sent content and the returned
									// id is added, so no reload is needed.
									final Statistics statistics = demand_Detail.statistics;

									String id = result.data.toString();
									statistics.setReview(statistics.review + 1);
									demand_detail_comments.setText(statistics.review+"");

									Detail_Reviews detail_re = new Detail_Reviews();
									detail_re.setContent(content);
									detail_re.setId(id);
									// The local copy uses "0" for a top-level reply_to, while the
									// request sent "".
									detail_re.setReply_to(isCreateComment ? detail_Reviews.id : "0"); // 不传默认直接创建
									detail_re.setReply_user_name(isCreateComment ? detail_Reviews.user_name : ""); // 回复谁的名字
									detail_re.setResouce_id(isCreateComment ? detail_Reviews.resource_id : demand_id);
									detail_re.setReply_user_tel(isCreateComment ? detail_Reviews.tel : ""); // 回复谁的tel
									detail_re.setResource_category(1);
									detail_re.setTel(user_tel);
									detail_re.setUser_name(TextUtils.isEmpty(user_name) ? user_tel : user_name);
									// A reply goes right below the review it answers: tapping list
									// position 3 (reviews[2], because the header takes position 0)
									// inserts at index 3. Top-level comments are appended at the
									// end.
									if (isCreateComment) {
										reviews.add(pos, detail_re);
									} else {
										reviews.add(detail_re);
									}
									commentAdapter.notifyDataSetChanged();

									// Afterwards the keyboard is hidden, the input is cleared, and
									// the bar returns to the action bar state used by the scroll
									// handler.
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									commentMessage.clearFocus();
									commentMessage.setText(null);

									demand_rl_reader_toolbar_bottom.setVisibility(View.GONE);
									demand_detail_bottom_fram
											.setVisibility(is_self_demand ? View.GONE
													: View.VISIBLE);
								}

								@Override
								public void onGetDataFailed(String msg, int code) {
									isCommentClicked = false;
									Toast.makeText(getApplicationContext(), "评论失败"+msg, Toast.LENGTH_SHORT).show();
								}
							});
				}

			}
		});

		fd_touxiang.setOnClickListener(new OnClickListener() { // 店铺
					@Override
					public void onClick(View v) {
						// Opens the user's own store for their own demand, otherwise the
						// publisher's store.
						if (his_tel != null) {
							if (is_self_demand) {
								NavigationHelper.gotoMyStore(NewDemandDetailActivity.this, his_tel);
							} else {
								NavigationHelper.gotoHisStore(NewDemandDetailActivity.this, his_tel, false);
							}
						}
					}
				});

		demand_detail_qiugou_help_find
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The user's own demand cannot be reposted; everyone else goes to the
						// operate page in repost mode.
						if (is_self_demand) {
							Toast.makeText(mContext, "自己的急求或车源不能转发",
									Toast.LENGTH_SHORT).show();
						} else {

							NavigationHelper.gotoOperatePage(NewDemandDetailActivity.this, demand_id, OperationType.RE_PUBLISH,
									ResourceType.DEMAND);
						}
					}
				});

		// 顶部可以点击点评
		demand_detail_pinglun.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEditCommnet();
				isCreateComment = false;
			}
		});

		// 是好友的短信
		isf_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到聊天界面
				if (demand_Detail != null) {
					// demand_user is assigned together with demand_Detail in initTitleData, so the
					// non-null check also guards the demand_user fields used here.
					NavigationHelper.startChatWithDemand(mContext, demand_user.chat_name,
							demand_user.name, demand_user.tel, demand_user.head_pic,
							demand_Detail.demand);
				}
			}
		});

		isF_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (demand_user != null) {
					NavigationHelper.makecall(NewDemandDetailActivity.this, demand_user.tel);
				}
			}
		});

		nof_add_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (demand_user != null) {
					// Both bottom bars are passed along with the publisher's tel.
					addFri(demand_user.tel, isf_bottom, bottom);
				}
			}
		});

		nof_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到聊天界面
				if (demand_Detail != null) {
					NavigationHelper.startChatWithDemand(mContext, demand_user.chat_name,
							demand_user.name, demand_user.tel, demand_user.head_pic,
							demand_Detail.demand);
				}
			}
		});

		nof_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (demand_user != null) {
					NavigationHelper.makecall(NewDemandDetailActivity.this, demand_user.tel);
				}
			}
		});
		// Tapping the header closes the keyboard and input toolbar, the same way scrolling does.
		titleview.setOnClickListener(new OnClickListener() { // 点击空白处隐藏底部栏
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				demand_rl_reader_toolbar_bottom.setVisibility(View.GONE);
				demand_detail_bottom_fram.setVisibility(is_self_demand ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * Shows the input toolbar in place of the action bar and forces the soft keyboard open; focus
	 * is requested first so the keyboard attaches to the comment box.
	 */
	private void showEditCommnet() { // 显示底部栏
		commentMessage.requestFocus();
		commentMessage.setFocusableInTouchMode(true);
		demand_rl_reader_toolbar_bottom.setVisibility(View.VISIBLE);
		demand_detail_bottom_fram.setVisibility(View.GONE);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(commentMessage, InputMethodManager.SHOW_FORCED); // 强制开启软键盘
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);

		// Reloads once through the same success path as the first load, then clears opp so later
		// resumes don't fetch again.
		if (opp == 1) {
			opp = 0;
			APIRequest.get(APIURL.getNewDemandDetailUrl(demand_id),
					new APIRequestListener(this) {
						@Override
						public void onSuccess(APIResult result) {
							closeProgressDialog();
							demand_Detail = (Demand_Detail) result
									.getObj(Demand_Detail.class);
							if (demand_Detail != null) {
								his_tel = demand_Detail.user.tel;
								handleBottom(demand_Detail);
								initTitleData(demand_Detail);
								initCommentData(demand_Detail);
							} else {
								Toast.makeText(mContext, "加载数据失败",
										Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							closeProgressDialog();
							Toast.makeText(mContext, "加载数据失败", Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the static reference still points here, so a newer instance that has
		// already replaced it is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
	
	/**
	 * Only reachable from the edit button, which is wired only for the publisher; the popup
	 * dismisses itself before running the chosen edit or delete action.
	 */
	protected void showMyQiuGouOptionsPopup() { 
		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(this, false,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						weiDianOptionPopupWindow.dismiss();
						switch (v.getId()) {
						case R.id.btn_edit:
							editQiuGou();
							break;
						case R.id.btn_delete:
							deleteQiugou();
							break;
						default:
							break;
						}
					}
				});
		weiDianOptionPopupWindow.showAtLocation(demand_detail_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	// 删除我的求购
	protected void deleteQiugou() {
		// Passes this demand's id with the demand resource type to the shared delete helper.
		NavigationHelper.delete(this, demand_id, ResourceType.DEMAND);
	}

	// 编辑我的求购
	protected void editQiuGou() {
		// Opens the operate page in edit mode for this demand.
		NavigationHelper.gotoOperatePage(this, demand_id, OperationType.EDIT, ResourceType.DEMAND);
	}

}
