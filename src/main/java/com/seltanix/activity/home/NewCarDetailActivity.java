/*
 * Shows one car listing, identified by the "id" intent extra, above a pull-to-refresh list of its
 * comments; the listing details live in a header view added to that list. Each detail request (the
 * first load, pull-down, onResume and after marking the car sold) parses a CarDetail. That result
 * then goes through handleBottom, initTitleData and initCommentData, which compare the signed-in
 * phone number with the owner's to choose between owner controls and a contact bar. Shared fields
 * (carDetail, user, origin, is_self_car, isFav, reviews, plus pos, detail_Reviews and
 * isCreateComment for replies) are read later by click handlers. Posting a comment, liking and
 * favoriting update counters and lists locally instead of reloading.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.favorites.FavActivity;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.activity.home.adapter.CommentAdapter;
import com.seltanix.application.AppApplication;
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
import com.seltanix.common.utils.HandleTag;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SharedUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.ui.TextHuanHang;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.Praise.MyPraiseTextView;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single car listing, built on the BaseActivity hooks; views must be found in
 * findViewById before processLogic and setListener touch them.
 */
public class NewCarDetailActivity extends BaseActivity {

	private static final String TAG = NewCarDetailActivity.class.getSimpleName();

	/**
	 * Set to the live screen in findViewById and cleared in onDestroy, so other code can reach the
	 * current detail page while it exists.
	 */
	public static NewCarDetailActivity instance;
	/**
	 * Set by handleBottom; the scroll, header-tap and post-comment handlers read it to decide
	 * which bottom bar to restore once the comment box closes.
	 */
	private boolean is_self_car = false;// 是否是自己的车
	/**
	 * Gson JSON of the last comment sent, rebuilt on every send.
	 */
	private String comment_json;
	private String car_id;
	private CommentAdapter commentAdapter;
	/**
	 * Blocks a second send while a comment request is in flight; both callbacks reset it.
	 */
	private boolean isCommentClicked = false;
	/**
	 * Guards only the add-like request against double taps; removing a like is not guarded.
	 */
	private boolean isPraising = false;
	/**
	 * ListView position of the tapped comment, reused as the insertion index in reviews for the
	 * reply. With the one header added here, tapping the first comment gives position 1, getItem
	 * returns reviews[0], and the reply lands at index 1, right below it.
	 */
	private int pos;
	private EditText commentMessage;
	private PullToRefreshListView comment_pulllist;
	private View rl_reader_toolbar_bottom,detail_xiugai;
	private FrameLayout detail_bottom_fram;
	private CarDetail carDetail;
	private Origin origin;
	private User user;
	public static int opp = 0;
	private Detail_Reviews detail_Reviews;

	private RelativeLayout daimai_chezhu;	private RelativeLayout newc_cardetail_root;
	private RelativeLayout car_detail_pinglun_shouye;// 评论
	private RelativeLayout car_detail_relativelayout_dianzan;// 点赞布局
	private RelativeLayout car_detail_forward_shouye;// 转发布局

	private RelativeLayout rlly_tag, re_car_des;

	private ImageView base_shared; 
	private TextView daimai_chezhu_tv,// 代买车主tv
			sendComment,// 发布评论
			car_detail_car_comments,// 评论
			cardetail_car_zan,
			car_detail_whos_friend,// 所在城市
			fri_name, fd_match, che_hang, fd_cratedat, is_daimai, xuanshang, zhunxinche, quanbao, keanjie,
			brand, price,
			car_age, cardetail_miles, cardetail_des,
			car_detail_access, // 浏览量
			tv_brand, tv_redprice, item_car_detail_daimai,
			item_car_detail_pipei, item_car_detail_edit, // 匹配，编辑。
			mTv_callwho;
	private ImageView car_detail_yishixiao,car_detail_ycyishixiao;
	private TextHuanHang tv;
	private RadioButton car_detail_image_dianzan;
	private ImageView fd_touxiang, car_only_one;
	private HorizontalListView car_horizontalListView;
	private CarListAdapter carListAdapter;
	private MyPraiseTextView myPraiseTextView;
	private View titleview;
	private List<String> showData;
	private ViewGroup container = null;
	private LayoutInflater inflater;
	RelativeLayout mRly_cardetail;
	/**
	 * True when the next send is a reply to detail_Reviews; the comment button and an isComment
	 * launch set it false for a top-level comment.
	 */
	private boolean isCreateComment = true;
	/**
	 * Intent flag; when true, the comment box opens after each load and the contact bar for
	 * others' cars stays hidden.
	 */
	private boolean isComment = false;
	/**
	 * Favorite state from the last load or favorite action; setFavVisible turns it into icon
	 * visibility.
	 */
	private IsFav isFav;
	/**
	 * Favorite id returned by the add-favorite call; on cancel it takes priority over
	 * carDetail.favoritesId, which may be stale after a local add.
	 */
	private String favDataId;
	private TextView tv_fav;
	private LinearLayout praise_container;
	private View main_car_top;


	@Override
	protected void loadViewLayout() {

		// The layout must be set before any lookup in findViewById.
		setContentView(R.layout.activity_new_car_detail);

		setTitleBarView(false, "车源详情", "", null);
		base_shared = (ImageView) findViewById(R.id.base_shared);
		// Share icon starts visible; initTitleData later shows it only for status 1.
		base_shared.setVisibility(View.VISIBLE); // 车源分享
	}

	@Override
	protected void findViewById() {
	
		instance = this;
		newc_cardetail_root = (RelativeLayout) findViewById(R.id.newc_cardetail_root);
		detail_bottom_fram = (FrameLayout) findViewById(R.id.detail_bottom_fram);
		detail_xiugai = findViewById(R.id.detail_xiugai);
		// The owner bar's children are looked up inside detail_xiugai rather than the whole
		// window.
		mRly_cardetail=(RelativeLayout) detail_xiugai.findViewById(R.id.rly_cardetail);
		mTv_callwho=(TextView) detail_xiugai.findViewById(R.id.tv_callwho);
		item_car_detail_pipei = (TextView) detail_xiugai.findViewById(R.id.item_car_detail_pipei);
		item_car_detail_edit = (TextView) detail_xiugai.findViewById(R.id.item_car_detail_edit);

		FontsManager.changeTextViewFonts(item_car_detail_pipei,this);
		FontsManager.changeTextViewFonts(item_car_detail_edit,this);
		FontsManager.changeTextViewFonts(mTv_callwho,this);
		comment_pulllist = (PullToRefreshListView) findViewById(R.id.comment_pulllist);
		sendComment = (TextView) findViewById(R.id.contents_acticity_comments_counts);

		// The header is inflated separately and filled by initTitleView, so the listing scrolls
		// together with the comments.
		titleview = View.inflate(getApplicationContext(), R.layout.car_detail_titleview, null);
		initTitleView(titleview);
		// Must run before setListener, which attaches handlers to the bottom bar views found here.
		initBottomView();
		comment_pulllist.getRefreshableView().addHeaderView(titleview);
		
		sharedUtils = new SharedUtils(this, mController);
		rl_reader_toolbar_bottom = findViewById(R.id.rl_reader_toolbar_bottom);
		car_detail_image_dianzan = (RadioButton) findViewById(R.id.car_detail_image_dianzan);
		cardetail_car_zan = (TextView) findViewById(R.id.cardetail_car_zan);
		// Read once here; later loads reuse this value.
		isComment = getIntent().getBooleanExtra("isComment", false);


		
	}

	/**
	 * Marks the listing as the user's own when user_tel equals the owner's tel, hiding the contact
	 * bar. If the owner, either phone or user_tel is missing, nothing changes and the bars keep
	 * their previous state.
	 */
	protected void handleBottom(CarDetail carDetail) {
		User user = carDetail.user;
		if(user != null && !TextUtils.isEmpty(user_tel) && !TextUtils.isEmpty(user.tel)){

			if(user_tel.equals(user.tel)){ //如果一样的 则是自己的资源
				detail_bottom_fram.setVisibility(View.GONE);
				is_self_car = true;
			}else{ //否则就是别人的车源	
				is_self_car = false;
				// When the screen was opened to comment, the comment box replaces this bar, so it
				// stays hidden.
				detail_bottom_fram.setVisibility(isComment ? View.GONE : View.VISIBLE);

				// A null lookup means the owner is not in the contact map, so the non-friend bar
				// (with add-friend) is shown; otherwise the friend bar with call and message.
				if(AppApplication.getInstance().getContactListTel(false).get(user.tel) == null){ //好友关系
					bottom.setVisibility(View.VISIBLE);
					isf_bottom.setVisibility(View.GONE);
				}else{
					isf_bottom.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);				
				}
			}
		}
	}

	private ArrayList<Detail_Reviews> reviews;
	/**
	 * Replaces reviews with the server list on every load; the adapter is recreated only when an
	 * owner is present, since it needs the owner's phone.
	 */
	protected void initCommentData(CarDetail carDetail) {

		// The cast requires the parsed list to be an ArrayList, because later sends insert into it
		// by index.
		reviews = (ArrayList<Detail_Reviews>) carDetail.reviews;
		if(carDetail.user != null){
			commentAdapter = new CommentAdapter(mContext, reviews, carDetail.user.tel);
			comment_pulllist.getRefreshableView().setAdapter(commentAdapter);
		}
	}


	/**
	 * Two alternative contact bars and their buttons: bottom and the nof_ views for non-friends,
	 * isf_bottom and the isf_ and isF_ views for friends.
	 */
	LinearLayout bottom, isf_bottom, nof_call, isF_tel,nof_sms, isf_sms,nof_add_friend;
	@SuppressWarnings("deprecation")
	protected void initTitleData(CarDetail carDetail) {
		// The same list is reused and cleared, so repeated loads do not pile up tags.
		if(showData == null){
			showData = new ArrayList<String>();
		}
		showData.clear();
		origin = carDetail.origin;
	
		if (origin != null) {
			// Status 1, 3 and 4 get a text tag; statuses 2 and 5 get the image overlays set
			// further down instead.
			if(origin.status == 1){
				showData.add("在售");
			}else if(origin.status == 3){
				showData.add("审核中");
			}else if(origin.status == 4){
				showData.add("审核失败");
			}

			if(!TextUtils.isEmpty(String.valueOf(origin.miles))){
				showData.add(StringUtils.mi2gl(origin.miles) + "万公里");
			}

			if(!TextUtils.isEmpty(StringUtils.formatDate_Year(origin.regist_date))){
				showData.add(StringUtils.formatDate_Year(origin.regist_date) + "上牌");
			}

			if(!TextUtils.isEmpty(origin.gear_name)){
				showData.add(origin.gear_name);
			}

			if(!TextUtils.isEmpty(origin.color_name)){
				showData.add(origin.color_name);
			}
			if(!TextUtils.isEmpty(origin.emission_name)){
				showData.add(origin.emission_name);
			}
			String dispachableName = "不可批";
			// Any dispatchable value other than 0 or 1 keeps the default label from the line
			// above.
			if(origin.dispatchable == 0){ //0表示不可批，1表示可批
				dispachableName = "不可批";
			}else if(origin.dispatchable == 1){
				dispachableName = "可批";
			}
			showData.add(dispachableName);

			// The wrapping tag view is built on the first load only and refilled with setData
			// afterwards; the width falls back to 1080 when screenInfo is absent.
			if(tv == null && showData.size() != 0){
				int width = 1080;
				if(screenInfo != null){
					width = screenInfo.getWidth();
				}
				tv = new TextHuanHang(AppApplication.applicationContext, inflater, container, showData, width); //自动换行的标签
				tv.setText();
			}else{
				tv.setData(showData);
				tv.setText();
			}

			if(carDetail!=null){
				user=carDetail.user;
			
			}
			// The contact row shows only when both customer name and tel exist. The click reads
			// the field origin when tapped, so after a refresh it dials the newest number.
			if(origin!=null&&origin.customer_name!=null&&origin.customer_tel!=null){
				mRly_cardetail.setVisibility(View.VISIBLE);
				mTv_callwho.setText(origin.customer_name);
				mRly_cardetail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NavigationHelper.makecall(NewCarDetailActivity.this, origin.customer_tel);
					}
				});
			}else{
				mRly_cardetail.setVisibility(View.GONE);
			}
	
			Statistics statistics = carDetail.statistics;
			Proxied_user proxied_user = carDetail.proxied_user;
			car_detail_access.setText("浏览量：" + origin.access);//浏览量

			if(user != null){			
				fri_name.setText( TextUtils.isEmpty(user.name) ? user.tel : user.name);//销售姓名
			}else{
				fri_name.setText("卖家");
			}

			// Owner view: favorite controls and forward are hidden, and the match count and edit
			// actions are shown.
			if(user != null && user_tel.equals(user.tel)){
				detail_xiugai.setVisibility(View.VISIBLE);
				ivFavCancel.setVisibility(View.GONE);	//收藏与取消收藏
				ivFavSure.setVisibility(View.GONE);
				tv_fav.setVisibility(View.GONE);
				item_car_detail_pipei.setVisibility(View.VISIBLE);
				item_car_detail_edit.setVisibility(View.VISIBLE);
				car_detail_yishixiao.setVisibility(origin.status==2?View.VISIBLE:View.GONE);
				car_detail_ycyishixiao.setVisibility(origin.status==5?View.VISIBLE:View.GONE);
				// Sharing stays available only while status is 1, the same rule as in the
				// non-owner branch.
				base_shared.setVisibility(origin.status==1?View.VISIBLE:View.GONE); 
				item_car_detail_pipei.setText("买主 " + statistics.matches);
				car_detail_forward_shouye.setVisibility(View.INVISIBLE);

				item_car_detail_pipei.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// matches is compared as the string "0", so only an exact "0" blocks
						// opening the matches page.
						if("0".equals(statistics.matches)){
							Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
						}else{
							NavigationHelper.gotoMatchedDemandsPage(NewCarDetailActivity.this, car_id);
						}
					}
				});
				item_car_detail_edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						showMyCarOptionsPopup();
					}
				});				
			}else{ //联系状态的栏							
				car_detail_yishixiao.setVisibility(origin.status==2?View.VISIBLE:View.GONE);
				car_detail_ycyishixiao.setVisibility(origin.status==5?View.VISIBLE:View.GONE);
				base_shared.setVisibility(origin.status==1?View.VISIBLE:View.GONE); // 车源分享
				detail_xiugai.setVisibility(View.GONE);
				item_car_detail_pipei.setVisibility(View.GONE);
				item_car_detail_edit.setVisibility(View.GONE);
			}

			fd_match.setVisibility(View.GONE);

			// 更新时间
			if (!TextUtils.isEmpty(origin.updated_at)) {
				fd_cratedat.setTextColor(getResources().getColor(R.color.review_name));
				fd_cratedat.setText(origin.updated_at);
			}		
			fd_cratedat.setText(origin.updated_at);

			if(user != null){
				UILAgent.showImage(user.head_pic, fd_touxiang);
			}

			// A non-empty praise_id means the current user already liked the car; the like handler
			// uses the same test to choose delete or add.
			car_detail_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
			// A zero count shows the label word instead of the number; the like and comment
			// handlers keep the same rule.
			car_detail_car_comments.setText(statistics.review == 0 ? "评论" : statistics.review + "");
			cardetail_car_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");

			car_detail_whos_friend.setText(origin.city_name);

			if(proxied_user != null){ // 代买的
				daimai_chezhu.setVisibility(View.VISIBLE);
				daimai_chezhu_tv.setText(new StringBuilder().append("#").append(TextUtils.isEmpty(proxied_user.name) ? proxied_user.tel : proxied_user.name).append("的车源#").toString());

				daimai_chezhu_tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Tapping the proxy owner's tag opens the user's own store when the tag
						// belongs to the signed-in phone, otherwise that person's store.
						if(user_tel.equals(proxied_user.tel)){

							NavigationHelper.gotoMyStore(mContext, user_tel);

						}else{
							NavigationHelper.gotoHisStore(mContext, proxied_user.tel);
						}

					}
				});	
				is_daimai.setVisibility(View.VISIBLE);
			}else{
				is_daimai.setVisibility(View.GONE);
			}

			HandleTag.handleCarTag(xuanshang, zhunxinche, quanbao, origin);

			String showName;

			// Uses the model name if present, else brand and series joined by a space. For
			// example, brand "X" with no series gives "X ".
			if (TextUtils.isEmpty(origin.model_name)) {
				showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name)  + " " +  (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
			} else {
				showName = origin.model_name;
			}

			brand.setTextSize(14);
			brand.setText(showName);

			String series_name = TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;
			// An empty brand blanks the whole text even if a series exists; otherwise brand and
			// series are joined with no space.
			tv_brand.setText(TextUtils.isEmpty(origin.brand_name)?"":origin.brand_name + series_name);
			tv_redprice.setText(StringUtils.yuan2wy(origin.price) + "万");
			car_age.setText(StringUtils.formatDate_Year(origin.regist_date)); //上牌的时间
			cardetail_miles.setText(TextUtils.isEmpty(origin.miles + "")?"":StringUtils.mi2gl(origin.miles) + "万公里"); //里程
			cardetail_des.setText(TextUtils.isEmpty(origin.descriptions)?"暂无描述":origin.descriptions); //描述
			// With exactly one thumbnail, a single image is shown at 4/7 by 3/7 of the screen
			// width; 1080 gives 617 by 462. Taps open the gallery at index 0 with the full-size
			// images list.
			if(origin.thumbs != null && origin.thumbs.size() == 1){
				car_only_one.setVisibility(View.VISIBLE);
				car_horizontalListView.setVisibility(View.GONE);
				LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) car_only_one.getLayoutParams();//图片的布局
				if (screenInfo != null) {
					parms.height = screenInfo.getWidth() * 3 / 7;
					parms.width = screenInfo.getWidth() * 4 / 7;
				}
				car_only_one.setLayoutParams(parms);
				car_horizontalListView.setVisibility(View.GONE);
				final String[] imagees = new String[origin.images.size()];
				origin.images.toArray(imagees);
				car_only_one.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,GalleryUrlActivity.class);
						intent.putExtra("ID", 0);
						intent.putExtra("imageUrls", imagees);
						startActivity(intent);
					}
				});
				UILAgent.showCarImage(origin.thumbs.get(0), car_only_one);
			}else if(origin.thumbs != null && origin.thumbs.size() > 1){ // 车辆详情图片列表
				car_only_one.setVisibility(View.GONE);
				car_horizontalListView.setVisibility(View.VISIBLE);
				final String[] thumbs = new String[origin.thumbs.size()];
				final String[] imagees = new String[origin.images.size()];
				origin.thumbs.toArray(thumbs);
				origin.images.toArray(imagees);
				carListAdapter = new CarListAdapter(mContext, thumbs, screenInfo);
				car_horizontalListView.setAdapter(carListAdapter);
				car_horizontalListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext,GalleryUrlActivity.class);//查看车的照片
						intent.putExtra("ID", position);
						intent.putExtra("imageUrls", imagees);
						startActivity(intent);
					}
				});
			}

			// The like strip shows only when someone liked the car; it is hidden for a null or
			// empty list.
			if (carDetail.praises != null && carDetail.praises.size() != 0) {
				praise_container.setVisibility(View.VISIBLE);
				if (myPraiseTextView != null) {
					myPraiseTextView.setData(carDetail.praises);
				}
			} else {
				praise_container.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void processLogic() {

		showData = new ArrayList<String>();
		showProgressDialog("马上好了...");
		reviews = new ArrayList<Detail_Reviews>();

		car_id = getIntent().getStringExtra("id");
		
		comment_pulllist.setOnScrollListener(new OnScrollListener() {// 滑动监听
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Any scroll closes the comment box and keyboard and brings back the bar that
				// suits is_self_car.
				rl_reader_toolbar_bottom.setVisibility(View.GONE);
				detail_bottom_fram.setVisibility(is_self_car ? View.GONE : View.VISIBLE);
				detail_xiugai.setVisibility(is_self_car ? View.VISIBLE : View.GONE);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			}
		});
				
		comment_pulllist.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {// 评论列表点击监听
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Position 0 is the header, so only comment rows start a reply; the tapped review
				// and its position are kept for the send handler.
				if (comment_pulllist.getRefreshableView().getHeaderViewsCount() > 0 && position != 0) {
					comment_pulllist.getRefreshableView().setSelection(position);
					isCreateComment = true;
					pos = position;
					detail_Reviews = (Detail_Reviews) parent.getAdapter().getItem(position);
					showEditCommnet();
					commentMessage.setHint("回复" + detail_Reviews.user_name);
				}
			}
		});

		APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {

				NewCarDetailActivity.this.closeProgressDialog();
				// The dialog is closed before parsing, so a null result still dismisses it.
				carDetail = result.getObj(CarDetail.class);

				if (carDetail != null) {

					if (isComment) { //是否要弹出评论如果是则弹出
						commentMessage.setHint("评论");
						showEditCommnet();
						isCreateComment = false;
					}
					// A null favoritesId means not favorited.
					if(carDetail.favoritesId!= null){
						isFav = IsFav.FAV;
						LogUtil.i(TAG, "已经收藏"+carDetail.favoritesId);
					}else{
						isFav = IsFav.FAVCANCEL;
						LogUtil.i(TAG, "没有收藏");
					}
					// handleBottom runs first, and initTitleData sets the user field that the
					// contact, avatar and store handlers later read.
					handleBottom(carDetail);
					initTitleData(carDetail);// 设置数据
					initCommentData(carDetail);//数据
					// Runs after initTitleData, so owner-hidden (GONE) favorite icons stay hidden;
					// setFavVisible only flips between VISIBLE and INVISIBLE.
					setFavVisible();
				} else {

					Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				NewCarDetailActivity.this.closeProgressDialog();
				Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
			}
		});

	}

	// 点击监听
	@Override
	protected void setListener() {

		// Pull-down repeats the detail request. Unlike the other loads, a listing with no owner
		// closes the screen, and the like strip is refreshed explicitly.
		comment_pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				StringUtils.showLastPullTime("cardetail", comment_pulllist);
				APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(NewCarDetailActivity.this) {

					@Override
					public void onSuccess(APIResult result) {
						comment_pulllist.onPullDownRefreshComplete();
						NewCarDetailActivity.this.closeProgressDialog();
						carDetail = result.getObj(CarDetail.class);
						if (carDetail != null) {

							if (isComment) {

								commentMessage.setHint("评论");
								showEditCommnet();
								isCreateComment = false;
							}

							if (carDetail.user == null) {
								Toast.makeText(mContext, "车源用户信息为空", Toast.LENGTH_SHORT).show();
								NewCarDetailActivity.this.finish();
							} else {
								handleBottom(carDetail);
								initTitleData(carDetail);
								initCommentData(carDetail);
								if(myPraiseTextView != null){
									myPraiseTextView.setData(carDetail.praises);
									myPraiseTextView.reflesh();
								}
							}
						}
					}

					@Override
					public void onGetDataFailed(String msg, int code) {
						comment_pulllist.onPullDownRefreshComplete();
						NewCarDetailActivity.this.closeProgressDialog();
						// Failure shows the server message and ends the refresh animation so the
						// list is not left spinning.
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		// Runs once while listeners are set; each load sets share visibility again in
		// initTitleData.
		if (origin != null && origin.status == 2) {

			base_shared.setVisibility(View.GONE);

		}

		base_shared.setOnClickListener(new OnClickListener() {// 点击车源分享

			@Override
			public void onClick(View v) {

				// Ignored until a detail has loaded.
				if (carDetail != null) {
					MobclickAgent.onEvent(NewCarDetailActivity.this, "base_shared");
					NavigationHelper.gotoShareCar(NewCarDetailActivity.this, carDetail.origin, newc_cardetail_root,false, is_self_car);
				}
			}
		});

		// 点击标题区域收起输入框
		titleview.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				rl_reader_toolbar_bottom.setVisibility(View.GONE);
				detail_bottom_fram.setVisibility(is_self_car ? View.GONE : View.VISIBLE);
				detail_xiugai.setVisibility(is_self_car ? View.VISIBLE : View.GONE);
			}
		});

		car_detail_forward_shouye.setOnClickListener(new OnClickListener() {// 转发

			@Override
			public void onClick(View v) {
				
				MobclickAgent.onEvent(mContext, "item_main_daimai");
				// Own listings cannot be forwarded; others open the operate page in republish
				// mode.
				if(is_self_car){
					Toast.makeText(mContext, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
				}else{
					NavigationHelper.gotoOperatePage(NewCarDetailActivity.this, car_id,	OperationType.RE_PUBLISH, ResourceType.ORIGIN);
				}
			}
		});

		isf_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Friend and non-friend message buttons open the same chat, with the owner fields
				// kept in user by initTitleData.
				if (carDetail != null) {
					NavigationHelper.gotoChatWithCarOrigins(
							NewCarDetailActivity.this,
							user.chat_name, 
							user.name, 
							user.tel, 
							user.head_pic, 
							carDetail.origin, false,false);
				}
			}
		});

		isF_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					NavigationHelper.makecall(NewCarDetailActivity.this,user.tel);
				}
			}
		});

		nof_add_friend.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (user != null) {
					// Passes both bars so the add-friend step can swap them.
					addFri(user.tel, isf_bottom, bottom); // 添加好友
				}
			}
		});

		nof_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (carDetail != null) {
					NavigationHelper.gotoChatWithCarOrigins(
							NewCarDetailActivity.this,
							user.chat_name, 
							user.name, 
							user.tel, 
							user.head_pic, 
							carDetail.origin, false,false);
				}
			}
		});

		nof_call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					NavigationHelper.makecall(NewCarDetailActivity.this,user.tel);
				}
			}
		});

		// 车源用户
		fd_touxiang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {//进入他人主页 或我的主页仓库 
				// is_self_car selects the user's own store or the owner's store.
				if (is_self_car) {//可进入我的主页
					NavigationHelper.gotoMyStore(NewCarDetailActivity.this, user.tel);
				} else {//进入他人主页
					NavigationHelper.gotoHisStore(NewCarDetailActivity.this, user.tel);
				}
			}
		});

		// Toggles the user's like. An existing praise_id is deleted by id; otherwise a like is
		// posted. Each success adjusts the local count and the like strip without reloading.
		car_detail_relativelayout_dianzan.setOnClickListener(new OnClickListener() { //点赞事件
			@Override
			public void onClick(View view) {
				if (carDetail != null) {

					final Origin origin = carDetail.origin;
					final Statistics statistics = carDetail.statistics;

					if (!TextUtils.isEmpty(origin.praise_id)) {//点过赞

						APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id),
								new APIRequestListener(NewCarDetailActivity.this) {

							@Override
							public void onSuccess(APIResult result) {
								// Clearing the id makes the next tap add a like again.
								origin.setPraise_id(null);
								statistics.setPraise(statistics.praise - 1);

								cardetail_car_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");
								car_detail_image_dianzan.setChecked(false);
								if(myPraiseTextView != null){
									// The user's entry is removed from the strip by phone, and the
									// strip hides once carDetail.praises is empty.
									myPraiseTextView.subOneDianzan(user_tel);
									if(carDetail.praises == null || carDetail.praises.size() == 0){
										praise_container.setVisibility(View.GONE);
									}
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								// Restores the checked state when the delete fails.
								car_detail_image_dianzan.setChecked(true);
							}
						});
					} else { //添加车源赞
						if (isPraising) {
							return;
						}
						isPraising = true;

						JSONObject param = new JSONObject();
						try {
							// resource_category 1 marks a car listing, as the comment below
							// states.
							param.put("resource_id", origin.id);
							// 资源类型，1为车源
							param.put("resource_category", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						APIRequest.post(param.toString(), APIURL.DianZan,
								new APIRequestListener(NewCarDetailActivity.this) {

							@Override
							public void onSuccess(APIResult result) {
								isPraising = false;
								if(praise_container != null){
									// The returned data is the new like id; storing it lets the
									// next tap delete this like.
									String data = result.data;// 点赞的Id
									origin.setPraise_id(data);
									car_detail_image_dianzan.setChecked(true);
									statistics.setPraise(statistics.praise + 1);
									cardetail_car_zan.setText(statistics.praise == 0 ? "赞" : statistics.praise + "");

									// A local entry is added to the strip so the new like shows at
									// once, named by user_name, or by user_tel when the name is
									// empty.
									Praises praises = new Praises();
									praises.setId(data);
									praises.setResource_category("1");
									praises.setResource_id(car_id);

									if(user != null){
										praises.setUser_name(TextUtils.isEmpty(user_name) ? user_tel : user_name);
										praises.setTel(user_tel);								
									}
									if(myPraiseTextView != null){
										myPraiseTextView.addOneDianzan(praises);
										praise_container.setVisibility(View.VISIBLE);
									}
								}
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								isPraising = false;
								// A failed add unchecks the toggle and frees the guard.
								car_detail_image_dianzan.setChecked(false);
							}
						});
					}
				}
			}
		});


		car_detail_pinglun_shouye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) { //点击了评论
				commentMessage.setHint("评论");
				showEditCommnet();
				isCreateComment = false;
			}
		});

		sendComment.setOnClickListener(new OnClickListener() { //发布评论
			@Override
			public void onClick(final View v) {
				// Taps during a pending send are ignored; the flag is cleared in both callbacks.
				if (!isCommentClicked) {

					isCommentClicked = true;
					final String content = commentMessage.getText().toString().trim();

					Comment comnet = new Comment();
					comnet.setContent(content);
					// Replies send the tapped review's id as reply_to, top-level comments send an
					// empty string.
					comnet.setReply_to(isCreateComment ? detail_Reviews.id : "");
					comnet.setResource_category("1"); // 1就是车源
					comnet.setResource_id(car_id);

					Gson gson = new Gson();
					comment_json = gson.toJson(comnet);

					APIRequest.post(comment_json, APIURL.ReviewUrl, new APIRequestListener(NewCarDetailActivity.this) {

						@Override
						public void onSuccess(APIResult result) {
							isCommentClicked = false;

							// On success the review count rises by one and a local review is built
							// from the sent text and the returned id, so the list updates without
							// a reload.
							Statistics statistics = carDetail.statistics;
							String id = result.data.toString();
							statistics.setReview(statistics.review + 1);
							car_detail_car_comments.setText(statistics.review == 0 ? "评论" : statistics.review + "");
							Detail_Reviews detail_re = new Detail_Reviews();
							detail_re.setContent(content);
							detail_re.setId(id);
							// Locally a top-level comment stores reply_to "0", although the
							// request sent an empty string.
							detail_re.setReply_to(isCreateComment ? detail_Reviews.id : "0");
							detail_re.setReply_user_name(isCreateComment ? detail_Reviews.user_name : "");
							detail_re.setResouce_id(isCreateComment ? detail_Reviews.resource_id : car_id);
							detail_re.setResource_category(1);
							detail_re.setReply_user_tel(isCreateComment ? detail_Reviews.tel : "");
							detail_re.setTel(user_tel);
							detail_re.setUser_name(
									TextUtils.isEmpty(user_name) ? user_tel : user_name);
							// Replies are inserted at pos, just below the tapped review; top-level
							// comments are appended at the end.
							if (isCreateComment) {
								reviews.add(pos, detail_re);
							} else {
								reviews.add(detail_re);
							}

							commentAdapter.notifyDataSetChanged();

							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

							// Clearing the field and hiding the box restores the bar for
							// is_self_car, the same as after a scroll.
							commentMessage.clearFocus();
							commentMessage.setText(null);
							rl_reader_toolbar_bottom.setVisibility(View.GONE);
							detail_bottom_fram.setVisibility(is_self_car ? View.GONE : View.VISIBLE);
							detail_xiugai.setVisibility(is_self_car ? View.VISIBLE : View.GONE);
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							isCommentClicked = false;
							Toast.makeText(NewCarDetailActivity.this.getApplicationContext(), "评论失败" + msg, Toast.LENGTH_SHORT)
							.show();
						}
					});
				}
			}
		});
		// Attach the favorite add and cancel handlers; both need ivFavCancel and ivFavSure from
		// initTitleView.
		onFavClick();
		onFavCancel();

	}

	/**
	 * 初始化titleview
	 * 在这个里代替了findviewbyid
	 */
	private void initTitleView(View v) {
		FontsManager.changeFonts((ViewGroup) v,getApplication());
		car_detail_yishixiao = (ImageView) v.findViewById(R.id.car_detail_yishixiao);
		car_detail_ycyishixiao = (ImageView) v.findViewById(R.id.car_detail_ycyishixiao);
		myPraiseTextView = (MyPraiseTextView) v.findViewById(R.id.mytitle);
		FontsManager.changeTextViewFonts(myPraiseTextView,getApplicationContext()) ;
		car_only_one = (ImageView) v.findViewById(R.id.car_only_one);
		main_car_top = v.findViewById(R.id.main_car_top);
		// The top area is disabled here, yet the activity itself is still registered as its click
		// listener.
		main_car_top.setEnabled(false);
		main_car_top.setOnClickListener(this);
		daimai_chezhu_tv = (TextView) v.findViewById(R.id.daimai_chezhu_tv);
		daimai_chezhu = (RelativeLayout) v.findViewById(R.id.daimai_chezhu);
		car_detail_car_comments = (TextView) v.findViewById(R.id.car_detail_car_comments);//评论
		car_detail_access = (TextView) v.findViewById(R.id.car_detail_access);//浏览量

		fri_name = (TextView) v.findViewById(R.id.fri_name);
		fd_match = (TextView) v.findViewById(R.id.fd_match);
		che_hang = (TextView) v.findViewById(R.id.che_hang);
		fd_cratedat = (TextView) v.findViewById(R.id.fd_cratedat);
		is_daimai = (TextView) v.findViewById(R.id.is_daimai);
		xuanshang = (TextView) v.findViewById(R.id.xuanshang);
		zhunxinche = (TextView) v.findViewById(R.id.zhunxinche);
		quanbao = (TextView) v.findViewById(R.id.quanbao);
		keanjie = (TextView) v.findViewById(R.id.keanjie);
		brand = (TextView) v.findViewById(R.id.brand);
		price = (TextView) v.findViewById(R.id.price);
		rlly_tag = (RelativeLayout) v.findViewById(R.id.rlly_tag);
		rlly_tag.setVisibility(View.GONE);
		price.setVisibility(View.GONE);
		car_age = (TextView) v.findViewById(R.id.car_age);
		car_age.setVisibility(View.GONE);

		car_detail_whos_friend = (TextView) v.findViewById(R.id.fd_city);
		tv_brand = (TextView) v.findViewById(R.id.tv_brand);
		tv_redprice = (TextView) v.findViewById(R.id.tv_redprice);
		item_car_detail_daimai = (TextView) v.findViewById(R.id.item_car_detail_daimai);

		car_detail_pinglun_shouye = (RelativeLayout) v.findViewById(R.id.car_detail_pinglun_shouye);;//评论
		car_detail_relativelayout_dianzan = (RelativeLayout) v.findViewById(R.id.car_detail_relativelayout_dianzan);
		car_detail_forward_shouye = (RelativeLayout) v.findViewById(R.id.car_detail_forward_shouye);
		ivFavCancel = (ImageView) v.findViewById(R.id.iv_favcancel);
		ivFavSure = (ImageView) v.findViewById(R.id.iv_favsure);
		tv_fav = (TextView) v.findViewById(R.id.tv_fav);

		cardetail_miles = (TextView) v.findViewById(R.id.cardetail_miles);
		cardetail_miles.setVisibility(View.GONE);
		cardetail_des = (TextView) v.findViewById(R.id.cardetail_des);
		cardetail_des.setSingleLine(false);
		re_car_des = (RelativeLayout) v.findViewById(R.id.re_car_des);
		re_car_des.setVisibility(View.VISIBLE);

		praise_container = (LinearLayout) v.findViewById(R.id.praise_container);
		fd_touxiang = (ImageView) v.findViewById(R.id.fd_touxiang);
		car_horizontalListView = (HorizontalListView) v.findViewById(R.id.car_horizontalListView);
		container = (ViewGroup) v.findViewById(R.id.container);
		container.setVisibility(View.VISIBLE);
		inflater = getLayoutInflater();

		// The photo list height is a third of the screen width minus 50; 1080 gives 343.
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) car_horizontalListView.getLayoutParams();
		tv_fav.setVisibility(View.VISIBLE);
		FontsManager.changeTextViewFonts(tv_fav,mContext);
		if(screenInfo != null){
			parms.height = (screenInfo.getWidth() - 50) / 3;
		}

		car_horizontalListView.setLayoutParams(parms);
	}

	/**
	 * 重要发送按钮，以及底部布局的findviewbyid的使用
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
	 * Opens the comment box: takes focus, hides both bottom bars and asks the input method to show
	 * the keyboard for the field.
	 */
	private void showEditCommnet() {
		commentMessage.setFocusable(true);
		commentMessage.requestFocus(); // 获取焦点
		commentMessage.setFocusableInTouchMode(true);
		rl_reader_toolbar_bottom.setVisibility(View.VISIBLE);
		detail_bottom_fram.setVisibility(View.GONE);
		detail_xiugai.setVisibility(View.GONE);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput only shows the keyboard, so it stays open if it is already showing.
		imm.showSoftInput(commentMessage, 0);
	}


	/**
	 * Reloads the detail on every resume, so changes made on other screens (edit, sold) appear on
	 * return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewCarDetailActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		initData();

		// The adapter exists only after a load with an owner.
		if(commentAdapter != null){
			commentAdapter.notifyDataSetChanged();
		}

	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NewCarDetailActivity"); // 统计页面结束
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the static reference so it does not outlive this screen.
		instance = null;

		if(carListAdapter != null){
			carListAdapter.clearView();
		}
	}

	private WeiDianOptionPopupWindow weiDianOptionPopupWindow;

	private ImageView ivFavCancel;

	private ImageView ivFavSure;

	/**
	 * Owner options popup; each button first dismisses the popup, then edits, deletes or marks the
	 * car sold.
	 */
	private void showMyCarOptionsPopup() { //自己车的操作
		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(mContext,	newc_cardetail_root, true, new OnClickListener() {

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
				case R.id.btn_sold:
					setCarSold();
					break;
				default:
					break;
				}
			}
		});
		weiDianOptionPopupWindow.showAtLocation(newc_cardetail_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}


	/**
	 * Sends a PUT with no body to the sold endpoint for car_id and reloads on success, so status
	 * overlays and share visibility update.
	 */
	public void setCarSold() {

		APIRequest.put(null, APIURL.XIAJIA + car_id, new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				// 重新刷新
				initData();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(NewCarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Deletion is handed to NavigationHelper with the car id and the listing resource type.
	 */
	protected void delete() {
		NavigationHelper.delete(this, car_id, ResourceType.ORIGIN);
	}

	protected void editCar() { //用户编辑车源
		NavigationHelper.gotoOperatePage(NewCarDetailActivity.this, car_id, OperationType.EDIT, ResourceType.ORIGIN);
	}

	/**
	 * ivFavCancel is the icon shown while not favorited; tapping it adds the favorite. The
	 * returned id is kept for a later cancel, and FavActivity.isFav is set.
	 */
	public void onFavClick() { //添加到收藏
		ivFavCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carDetail != null && carDetail.origin != null) {
					APIRequest.get(APIURL.CreateFav + carDetail.origin.id,new APIRequestListener(NewCarDetailActivity.this) {
						@Override
						public void onSuccess(APIResult result) {

							if(result != null){
								favDataId = result.data;								
							}
							isFav = IsFav.FAV;
							setFavVisible();
							FavActivity.isFav = true;
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							Toast.makeText(NewCarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}


	/**
	 * ivFavSure is the icon shown while favorited; tapping it cancels. The id comes from favDataId
	 * first, then carDetail.favoritesId, and no request is sent when neither is set.
	 */
	public void onFavCancel() {//取消收藏
		ivFavSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (carDetail != null) {
					String id = null;
					if(TextUtils.isEmpty(favDataId) && !TextUtils.isEmpty(carDetail.favoritesId)){
						id = carDetail.favoritesId;
					}else if(!TextUtils.isEmpty(favDataId)){
						id = favDataId;
					}
					if(id != null){									
						APIRequest.get(APIURL.DeleteFav + id ,new APIRequestListener(NewCarDetailActivity.this) {
							@Override
							public void onSuccess(APIResult result) {
								isFav = IsFav.FAVCANCEL;
								setFavVisible();
								// Both add and cancel set FavActivity.isFav to true.
								FavActivity.isFav = true;
							}

							@Override
							public void onGetDataFailed(String msg, int code) {
								Toast.makeText(NewCarDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Favorite state used by setFavVisible: FAV shows ivFavSure, FAVCANCEL shows ivFavCancel.
	 */
	private enum IsFav{
		FAV,FAVCANCEL;
	}

	/**
	 * Swaps the two icons only from their expected state, so an icon already GONE (owner view) is
	 * left untouched.
	 */
	public void setFavVisible() {
		switch (isFav) {
		case FAV: //如果已经收藏了
			if (ivFavSure.getVisibility() == View.INVISIBLE) {
				ivFavSure.setVisibility(View.VISIBLE);
			}
			if (ivFavCancel.getVisibility() == View.VISIBLE) {
				ivFavCancel.setVisibility(View.INVISIBLE);
			}
			break;
		case FAVCANCEL: //如果没有收藏
			if (ivFavSure.getVisibility() == View.VISIBLE) {
				ivFavSure.setVisibility(View.INVISIBLE);
			}
			if(ivFavCancel.getVisibility() == View.INVISIBLE){
				ivFavCancel.setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Same load as the first one minus the comment-box step; the server message is shown on
	 * failure and nothing changes when the parsed detail is null.
	 */
	public void initData() {
		APIRequest.get(APIURL.getNewOriginsDetailUrl(car_id), new APIRequestListener(this) {

			@Override
			public void onSuccess(APIResult result) {
				NewCarDetailActivity.this.closeProgressDialog();
				carDetail = result.getObj(CarDetail.class);
				if (carDetail != null) {
					if (carDetail.favoritesId != null) {
						isFav = IsFav.FAV;
					} else {
						isFav = IsFav.FAVCANCEL;
					}
					handleBottom(carDetail);
					initTitleData(carDetail);
					initCommentData(carDetail);

					setFavVisible();
				}
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				NewCarDetailActivity.this.closeProgressDialog();
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
