/*
 * Displays a shop's own listings as the rows of one list: either the user's car sources or the
 * user's purchase requests, depending on the type carried by the WeiDianBean. getCount,
 * getItemViewType and getView all branch on that type and on whether the chosen list is empty; an
 * empty list yields one placeholder row whose image opens the matching "add" screen. Each filled
 * row carries an options popup, a matches button and, for cars, an image strip and a sync button
 * driven by the inner ClickSys listener. Deletes, marking a car sold and sync results change the
 * in-memory lists, then call notifyDataSetChanged to redraw.
 */
package com.seltanix.activity.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.MatchQiuGouAcitvity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.common.bean.WeiDianBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.SyscEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.HandleTag;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCarAdapter extends BaseAdapter {

	/**
	 * Source of the lists and the type; getCount reads its lists directly, while getView and
	 * getItem read the Onsaleorigins and demands fields copied from it.
	 */
	private WeiDianBean weiDianBean;
	/**
	 * Car tab labels, one in the header and one floating copy; delete rewrites both with the new
	 * origins_total.
	 */
	private TextView carTv,carFloatTv;
	private TextView qiugouTv,qiugouFloatTv;
	/**
	 * Totals shown in the tab labels; each successful delete decrements one of them by one, and
	 * setTotal overwrites both.
	 */
	private int origins_total;
	private int qiugou_total;
	private Activity context;
	private FrameLayout weidianfragment;
	/**
	 * Rebuilt on every options tap and kept in a field so the popup's own click listener can
	 * dismiss it.
	 */
	private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
	/**
	 * A single dialog shared by every confirmation, failure and sync prompt; each use re-sets its
	 * message, buttons and listeners before showing.
	 */
	private MyDialog myDialog;
	private Gson gson;
	private ArrayList<OneQiuGou> demands;
	private ArrayList<Origins> Onsaleorigins;
	/**
	 * 1 selects the car list; any other value is handled as the purchase-request list in
	 * getItemViewType, while getView only binds rows for 1 and 2.
	 */
	private int myType = 1; //我的车源
	private ScreenInfo screenInfo;
	/**
	 * Image-strip adapters created in handleCar, kept so clearCarAdapterList can clear and drop
	 * the oldest ones.
	 */
	private ArrayList<CarListAdapter> carAdapterList = new ArrayList<CarListAdapter>();
	
	/**
	 * Stores the tab labels, totals, popup anchor and screen size, then copies both lists and the
	 * type out of the bean; the Gson and dialog are created once here and reused for every row.
	 */
	public MyCarAdapter(WeiDianBean weiDianBean, TextView carTv,
			TextView carFloatTv, TextView qiugouTv, TextView qiugouFloatTv, int origins_total,
			int qiugou_total, FrameLayout weidianfragment,Activity context, ScreenInfo screenInfo) {
		super();
		this.weiDianBean = weiDianBean;
		this.screenInfo = screenInfo;
		this.carTv = carTv;
		this.carFloatTv = carFloatTv;
		this.qiugouTv = qiugouTv;
		this.qiugouFloatTv = qiugouFloatTv;
		this.origins_total = origins_total;
		this.qiugou_total = qiugou_total;
		Onsaleorigins = this.weiDianBean.getOrigins();
		this.context=context;
		this.weidianfragment = weidianfragment;
		this.demands = weiDianBean.getDemands();
		myType = weiDianBean.getType();
 		gson = new Gson();
		myDialog = new MyDialog(context);
	}

	
	/**
	 * Replaces only the list getView reads; getCount keeps counting the bean's own list.
	 */
	public void setDemands(ArrayList<OneQiuGou> item2) {
		this.demands = item2;
	}


	public void setOrigins(ArrayList<Origins> item1) {
		this.Onsaleorigins = item1;
	}


	/**
	 * Re-reads both lists and the type from the new bean; it does not call notifyDataSetChanged,
	 * so the caller must refresh the list afterwards.
	 */
	public void setWeiDianBean(WeiDianBean weiDianBean) {
		this.weiDianBean = weiDianBean;
		Onsaleorigins = this.weiDianBean.getOrigins();
		demands = weiDianBean.getDemands();
		myType = weiDianBean.getType();
	}
	
	@Override
	public int getItemViewType(int position) {
		// The type follows the layout getView uses, never position, so all rows in one pass share
		// a type. Four types are declared so recycled views of one layout are not handed to
		// another.
		int type = 0;
		if(myType==1){
			type = Onsaleorigins.size()==0?0:1;
		}else{
			type = demands.size()==0?2:3;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	/**
	 * The type argument receives weiDianBean.getType() from getView, not the value of
	 * getItemViewType: 1 picks the car layouts and any other value picks the purchase-request
	 * layouts, each falling back to its empty-state layout when its list is null or empty.
	 */
	public View createViewByType(int type, int position) {
		View v;
		if(type == 1){
			if(Onsaleorigins!=null&&Onsaleorigins.size()!=0){
				v = View.inflate(context, R.layout.item_weidian_mycar, null);
			}else{
				v = View.inflate(context, R.layout.weidian_nocars_bg, null);
			}
		}else{
			if(demands!=null&&demands.size()!=0){
				v = View.inflate(context, R.layout.item_weidian_myqiugou, null);
			}else{
				v = View.inflate(context, R.layout.weidian_nodemand_bg, null);
			}
		}
		return v;
	}
	
	/**
	 * Binds one row: it reuses convertView when given, finds the child views again on every call,
	 * then fills the row by type and list emptiness.
	 */
	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			// A recycled view without a tag gets a fresh holder, so the later lookups always have
			// a holder to write into.
			if(holder==null){
				holder = new ViewHolder();
				view.setTag(holder);
			}
		} else {
			view = createViewByType(weiDianBean.getType(), position);
			holder = new ViewHolder();
			view.setTag(holder);
		}
		
		// Runs for every row type; ids missing from the inflated layout simply leave those holder
		// fields null.
		initStatictsView(holder,view);
		
		// A non-empty car list binds the row at position; getCount matches the list size in this
		// case, so position stays in range.
		if(myType==1&&Onsaleorigins.size()!=0){
			//所有的车
			final Origins carInfo = Onsaleorigins.get(position);
			Origin origin = carInfo.origin;
			Statistics statistics = carInfo.statistics;
			final String id = carInfo.origin.id;//原始车Id
			
			initCarView(holder,view);
			handleCar(origin, holder,position,view,statistics);
		}else if(myType==1&&Onsaleorigins.size()==0){
			// The placeholder branches inflate a new empty-state layout on every call rather than
			// binding convertView, and the returned view is that new one.
			view = createViewByType(myType, position);
			initNoCarView(holder,view);
		}else if(myType==2&&demands.size()!=0){
			//所有的求购
			final Demand demand = demands.get(position).demand;
			Statistics qiugoustatistics = demands.get(position).statistics;
			
			initQiuGouView(holder,view);
			handleQiugou(holder,demand,qiugoustatistics,position);
		}else if(myType==2&&demands.size()==0){
			view = createViewByType(myType, position);
			initNoDemandView(holder,view);
		}
		// Applied to the root after binding so every TextView, including placeholder text, gets
		// the app font.
		FontsManager.changeFonts((ViewGroup) view , context);
		return view;
	}

	/**
	 * Binds the empty purchase-request placeholder: tapping its image starts AddQiuGouActivity.
	 */
	private void initNoDemandView(ViewHolder holder, View view) {
		holder.iv_nodemand = (ImageView) view.findViewById(R.id.iv_nodemand);
		holder.iv_nodemand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AddQiuGouActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Binds the empty car placeholder: tapping its image starts AddCarSourceActivity2.
	 */
	private void initNoCarView(ViewHolder holder, View view) {
		holder.iv_nocar = (ImageView) view.findViewById(R.id.iv_nocar);
		holder.iv_nocar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AddCarSourceActivity2.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Looks up the comment, like, options, sync and failure views shared by the car and purchase
	 * layouts; the null checks make it a no-op without a holder or view.
	 */
	private void initStatictsView(ViewHolder holder, View view) {
		if(holder!=null&&view!=null){
			holder.mycar_comments = (TextView) view.findViewById(R.id.mycar_comments);
			holder.weidian_mycar_zan = (TextView) view.findViewById(R.id.weidian_mycar_zan);
			holder.mycar_options  = (TextView) view.findViewById(R.id.mycar_options);
			holder.item_car_detail_sys  = (TextView) view.findViewById(R.id.item_car_detail_sys);
			holder.item_car_failure  = (TextView) view.findViewById(R.id.item_car_failure);
		}
		
	}

	/**
	 * Fills a purchase-request row from the demand and its statistics; position is captured by the
	 * options listener so the popup acts on this row.
	 */
	private void handleQiugou(ViewHolder holder, final Demand demand, final Statistics statistics, final int position) {
		holder.mycar_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyQiuGouOptionsPopup(position);
            }
        });
		String price_min = "";
		String price_max = "";
		
		// Prices are parsed as Long, so a non-empty value that is not a whole number throws
		// NumberFormatException here; an empty value leaves the string empty and selects a price
		// case below.
		if(!TextUtils.isEmpty(demand.price_min)){
			price_min += StringUtils.yuan2wy(Long.valueOf(demand.price_min));
		}
		if(!TextUtils.isEmpty(demand.price_max)){
			price_max += StringUtils.yuan2wy(Long.valueOf(demand.price_max));
		}
		
	
		String remarks = demand.remarks;
		String matches = statistics.matches;
		
		// When only one of brand and series is set, the missing part becomes an empty string and
		// the space separator stays, for example "Brand " with a trailing space.
		if(TextUtils.isEmpty(demand.brand_name)&&TextUtils.isEmpty(demand.series_name)){
			holder.item_qiugou_brand.setText("不限");
		}else{
			holder.item_qiugou_brand.setText( (TextUtils.isEmpty(demand.brand_name)?"":demand.brand_name)+" " + (TextUtils.isEmpty(demand.series_name)?"":demand.series_name));
		}
		
		// Four cases cover the min/max combinations: only max gives "max万以下", both give
		// "min-max万元", only min gives "min万以上", neither gives "不限".
		if(TextUtils.isEmpty(price_min)&&!TextUtils.isEmpty(price_max)){
			holder.item_qiugou_price.setText(price_max +"万以下");
		}else if(!TextUtils.isEmpty(price_min)&&!TextUtils.isEmpty(price_max)){
			holder.item_qiugou_price.setText(price_min+"-"+price_max +"万元");
		}else if(!TextUtils.isEmpty(price_min)&&TextUtils.isEmpty(price_max)){
			holder.item_qiugou_price.setText(price_min+"万以上");
		}else if(TextUtils.isEmpty(price_min)&&TextUtils.isEmpty(price_max)){
			holder.item_qiugou_price.setText("不限");
		}
		
		// Same four-way choice as price, using the raw age strings with year suffixes.
		if(TextUtils.isEmpty(demand.age_min)&&!TextUtils.isEmpty(demand.age_max)){
			holder.item_qiugou_age.setText(demand.age_max +"年以下");
		}else if(!TextUtils.isEmpty(demand.age_min)&&TextUtils.isEmpty(demand.age_max)){
			holder.item_qiugou_age.setText(demand.age_min+"年以上");
		}else if(!TextUtils.isEmpty(demand.age_min)&&!TextUtils.isEmpty(demand.age_max)){
			holder.item_qiugou_age.setText(demand.age_min+"-"+demand.age_max +"年");
		}else if(TextUtils.isEmpty(demand.age_min)&&TextUtils.isEmpty(demand.age_max)){
			holder.item_qiugou_age.setText("不限");
		}
		
		if(TextUtils.isEmpty(demand.city_name)){
			holder.item_qiugou_city.setText("全国");
		}else{
			holder.item_qiugou_city.setText(demand.city_name);
		}
		
		// The count comes from statistics.matches and the click handler parses it with
		// Integer.valueOf, so it must hold a number; zero shows a toast instead of opening
		// MatchCarActivity.
		holder.maizhu.setText("匹配"+statistics.matches);
		holder.maizhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "maizhu");
				if(Integer.valueOf(statistics.matches)==0){
					Toast.makeText(context, "没有匹配的车辆", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context,MatchCarActivity.class);
		         intent.putExtra("demandId", demand.id);
	                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		         context.startActivity(intent);
			}
		});
		
		// The remarks line is hidden rather than shown empty, so rows without remarks take no
		// space for it.
		if(!TextUtils.isEmpty(demand.remarks)){
			holder.shengyiquan_remarks.setVisibility(View.VISIBLE);
			holder.shengyiquan_remarks.setText(demand.remarks);
		}else{
			holder.shengyiquan_remarks.setVisibility(View.GONE);
		}
		
		holder.mycar_comments.setText(statistics.review+" 评论");
		holder.weidian_mycar_zan.setText(statistics.praise+" 点赞");

		String time = demand.updated_at;
		holder.item_qiugou_created_at.setText(time);
	}

	/**
	 * Looks up the purchase-request views; getView calls it before handleQiugou, which writes into
	 * them.
	 */
	private void initQiuGouView(ViewHolder holder, View view) {
		holder.maizhu = (TextView) view.findViewById(R.id.maizhu);
		holder.item_qiugou_brand = (TextView) view.findViewById(R.id.item_qiugou_brand);
		holder.item_qiugou_price = (TextView) view.findViewById(R.id.item_qiugou_price);
		holder.item_qiugou_age = (TextView) view.findViewById(R.id.item_qiugou_age);
		holder.item_qiugou_city = (TextView) view.findViewById(R.id.item_qiugou_city);
		
		holder.qiugou_statitcs = view.findViewById(R.id.qiugou_statitcs);
		
		holder.shengyiquan_remarks = (TextView) view.findViewById(R.id.shengyiquan_remarks);
		holder.item_qiugou_created_at = (TextView) view.findViewById(R.id.item_qiugou_created_at);
	}

	/**
	 * Fills a car row: tags, sync button, status label and overlays, failure reason, images,
	 * location, name, price, matches and statistics.
	 */
	private void handleCar(final Origin origin, ViewHolder holder,final int position,View view, final Statistics statistics) {
		setTags(origin, holder,true);
		
		// The sync button is shown only for cars with no parent origin and channel_id 1; the
		// status block below hides it again for every status except 1.
		if(origin.parent_origin_id==null&&origin.channel_id==1){
			holder.item_car_detail_sys.setVisibility(View.VISIBLE);
		}else{
			holder.item_car_detail_sys.setVisibility(View.GONE);
		}
		setSysWeb(holder.item_car_detail_sys,origin,position);
		
		// Two separate overlays: one for status 2 and one for status 5; any other status hides
		// both.
		holder.yishixiao.setVisibility(origin.status==2?View.VISIBLE:View.GONE);
        holder.ycyishixiao.setVisibility(origin.status==5?View.VISIBLE:View.GONE);
		
		//在售1,审核3,审核不通过4,已售2
        if(origin.status == 1){
            holder.tv_carstatus.setText("在售");
            if(origin.parent_origin_id==null&&origin.channel_id==1){
                holder.item_car_detail_sys.setVisibility(View.VISIBLE);
			}else{
				holder.item_car_detail_sys.setVisibility(View.GONE);
			}
            holder.item_car_failure.setVisibility(View.GONE);
			holder.tv_carstatus.setBackgroundResource(R.drawable.syq_tagview_shape);
		}else if(origin.status == 3){
            holder.tv_carstatus.setText("审核中");
			holder.item_car_detail_sys.setVisibility(View.GONE);
			holder.item_car_failure.setVisibility(View.GONE);
			holder.tv_carstatus.setBackgroundResource(R.drawable.syq_yellowtagview_shape);
		}else if(origin.status == 4){
            holder.tv_carstatus.setText("审核失败");
			holder.item_car_detail_sys.setVisibility(View.GONE);
			holder.item_car_failure.setVisibility(View.VISIBLE);
			holder.tv_carstatus.setBackgroundResource(R.drawable.syq_redtag_shape);
		}else if(origin.status == 2||origin.status ==5){
            holder.tv_carstatus.setText("已售");
			holder.item_car_detail_sys.setVisibility(View.GONE);
			holder.item_car_failure.setVisibility(View.GONE);
			holder.tv_carstatus.setBackgroundResource(R.drawable.syq_tagview_shape);
		}else{
			holder.item_car_detail_sys.setVisibility(View.GONE);
			holder.item_car_failure.setVisibility(View.GONE);
		}
        // Failure reason for the dialog, with a fixed fallback when the server sent no
        // audit_detail; it is captured by the click listener below.
        final String s;
        if(TextUtils.isEmpty(origin.audit_detail)){
            s = "审核失败了！";
        }else{
        	s = origin.audit_detail;
        }
		// The listener is set on every row, but the failure view is only visible for status 4, so
		// it can only be tapped there.
		holder.item_car_failure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.toShow();
				myDialog.setTitle("审核失败原因");
				myDialog.setMessage(s);
				myDialog.setButtonName("取消", "确定");
				myDialog.showTwoBtn();
				myDialog.OnSure(new MyDialog.DialogSureListener() {
					@Override
					public void OnSureClick(View v) {
						myDialog.dismiss();
					}
				});
			}
		});
		
		holder.mycar_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyCarOptionsPopup(position);
            }
        });
		
		// One thumbnail shows a single image; two or more show the horizontal strip; null or empty
		// thumbs leave both views as they were.
		if(origin.thumbs!=null&&origin.thumbs.size()==1){
			holder.car_only_one.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams)holder.car_only_one.getLayoutParams();
			if(screenInfo!=null){
				// Width 1080 gives height 1080*3/7 = 462 and width 1080*4/7 = 617, a roughly 4:3
				// box.
				parms.height =  screenInfo.getWidth()*3/7;
				parms.width =   screenInfo.getWidth()*4/7;
			}
			holder.car_only_one.setLayoutParams(parms);
			holder.car_horizontalListView.setVisibility(View.GONE);
			// The gallery receives the full-size images list, not thumbs, and starts at index 0.
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			holder.car_only_one.setOnClickListener(new View.OnClickListener() {
          		@Override
          		public void onClick(View v) {
          			Intent intent = new Intent(context,GalleryUrlActivity.class);
						intent.putExtra("ID",0);
						intent.putExtra("imageUrls", imagees);
						context.startActivity(intent);
          		}
			});
			UILAgent.showCarImage(origin.thumbs.get(0),holder.car_only_one);
		}else if(origin.thumbs!=null&&origin.thumbs.size()>1){
			holder.car_only_one.setVisibility(View.GONE);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
			// The strip is sized so each of three slots is a third of the width minus 50: with
			// width 1080, two thumbs give (1030/3)*2 = 343*2 = 686 by 343, and three or more give
			// 1030 by 343.
			if(origin.thumbs.size()==2){
				try {
					if(screenInfo!=null){
						parms.width = (screenInfo.getWidth()-50)/3*2;
						parms.height = (screenInfo.getWidth()-50)/3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.car_horizontalListView.setLayoutParams(parms);
			}else{
				try {
					if(screenInfo!=null){
						parms.width = screenInfo.getWidth()-50;
						parms.height = (screenInfo.getWidth()-50)/3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.car_horizontalListView.setLayoutParams(parms);
			}
			
			holder.car_horizontalListView.setVisibility(View.VISIBLE);
			final String[] thumbs = new String[origin.thumbs.size()];
			origin.thumbs.toArray(thumbs);
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			
			// Runs before adding the new adapter, so after the add the list holds at most five
			// adapters.
			clearCarAdapterList();
			CarListAdapter adapter = new CarListAdapter(context,thumbs,screenInfo);
			carAdapterList.add(adapter);
			holder.car_horizontalListView.setAdapter(adapter);
			
			// The listener's position parameter shadows the row position and is the tapped
			// thumbnail index, which becomes the gallery's starting image.
			holder.car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	
	            	Intent intent = new Intent(context,GalleryUrlActivity.class);
	                intent.putExtra("ID",position);
	                intent.putExtra("imageUrls", imagees);
	                context.startActivity(intent);
	            }
			});
		}
		// The is_daimai label is shown only when parent_origin_id is non-empty, the same field
		// that governs the sync button.
		if(TextUtils.isEmpty(origin.parent_origin_id)){
			holder.is_daimai.setVisibility(View.GONE);
		}else{
			holder.is_daimai.setVisibility(View.VISIBLE);
		}
		
		String time = origin.updated_at;
		
		holder.settime.setText(time);
		holder.age.setText(StringUtils.formatDate_Year(origin.regist_date) + "上牌");
		if(TextUtils.isEmpty(origin.city_name)){
			holder.cardetail_city.setText("全国");
		}else{
			holder.cardetail_city.setText(origin.city_name);
		}
		final String showName ;
		if(TextUtils.isEmpty(origin.model_name)){
			showName = (TextUtils.isEmpty(origin.brand_name)?"":origin.brand_name)+" " + (TextUtils.isEmpty(origin.series_name)?"":origin.series_name);
		}else{
			showName = origin.model_name;
		}
		final String id = origin.id;
		// Concatenating with "" makes the string non-empty for any miles value, so the mileage
		// text is set on every bind.
		if(!TextUtils.isEmpty(""+origin.miles)){
			holder.cardetail_miles.setText(StringUtils.mi2gl(origin.miles) + "万公里");
		}
		holder.brand.setText(showName);
		holder.price.setText(StringUtils.yuan2wy(origin.price) + "万元");
		holder.maizhu.setText("买主 " + statistics.matches);
		// Parses statistics.matches the same way as the purchase rows; a non-zero count opens
		// MatchQiuGouAcitvity for this origin id.
		holder.maizhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "maizhu");
				if(Integer.valueOf(statistics.matches)==0){
					Toast.makeText(context, "没有匹配的急求", Toast.LENGTH_SHORT).show();
					return;
				}
                Intent intent = new Intent(context,MatchQiuGouAcitvity.class);
                intent.putExtra("originId", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
			}
		});
		
		// Both branches hide the description block; the text is still set when present, so only
		// visibility would need to change to show it.
		if(!TextUtils.isEmpty(origin.descriptions)){
			holder.re_car_des.setVisibility(View.GONE);
			holder.cardetail_des.setVisibility(View.GONE);
			holder.cardetail_des.setText(origin.descriptions);
		}else{
			holder.re_car_des.setVisibility(View.GONE);
			holder.cardetail_des.setVisibility(View.GONE);
		}
		
		holder.weidian_mycar_zan.setText(statistics.praise+" 点赞");
		holder.mycar_comments.setText(statistics.review+" 评论");
	}

	/**
	 * isOnsale is unused; tag visibility is decided by HandleTag from the origin alone.
	 */
	private void setTags(Origin origin, ViewHolder holder,boolean isOnsale) {
		HandleTag.handleCarTag(holder.xuanshang, holder.zhunxinche, holder.quanbao,origin);
	}

	public void setTotal(int car_total, int qiugou_total) {
		origins_total = car_total;
		this.qiugou_total = qiugou_total;
	}

	/**
	 * An empty list still counts as one row so the placeholder can be shown; the count follows the
	 * bean's type and lists, not myType.
	 */
	@Override
	public int getCount() {
		if(weiDianBean.getType()==1){
			return weiDianBean.getOrigins().size()==0?1:weiDianBean.getOrigins().size();
		}else{
			return weiDianBean.getDemands().size()==0?1:weiDianBean.getDemands().size();
		}
	}

	/**
	 * Chooses the car list when demands is empty and the purchase list otherwise, returning null
	 * when position is past the chosen list; callers cast the result to Origins or OneQiuGou.
	 */
	@Override
	public Object getItem(int position) {
		if(demands.size()==0&&Onsaleorigins.size()>position){
			if(Onsaleorigins.size()!=0){
				return Onsaleorigins.get(position);
			}
		}else if(demands.size()!=0&&demands.size()>position){
			if(demands.size()!=0){
				return demands.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds view references for both row kinds; getView refills the relevant fields on every bind,
	 * so stale references from another layout are overwritten before use.
	 */
	static class ViewHolder {
		
//		我的车源
		TextView settime;
		TextView age;
		TextView cardetail_city;
		TextView cardetail_miles;
		TextView cardetail_des;
		TextView xuanshang;
		TextView keanjie;
		TextView quanbao;
		TextView zhunxinche;
		TextView brand;
		TextView price;
		TextView maizhu;
		TextView is_daimai;
		View car_statitcs;
		TextView weidian_mycar_zan; //点赞
		TextView mycar_comments;
		TextView tv_carstatus;  // 在售已售审核
		TextView mycar_options; // 更多操作
		TextView item_car_detail_sys; //同步
		TextView item_car_failure; //失败原因
		
		ImageView yishixiao;
		ImageView ycyishixiao;
		ImageView car_only_one;
		RelativeLayout re_car_des;
		HorizontalListView car_horizontalListView;
		
		//我的求购
		TextView item_qiugou_created_at;
		TextView item_qiugou_brand;
		TextView item_qiugou_price;
		TextView item_qiugou_age;
		TextView item_qiugou_city;
		View qiugou_statitcs;
		TextView shengyiquan_remarks;
		
		TextView tv_message;
		TextView tv_nodemand_message;
		
		ImageView iv_nocar;
		ImageView iv_nodemand;
	}
	
	/**
	 * Opens the car options popup anchored at the bottom of weidianfragment; the origin and id are
	 * taken when the popup opens.
	 */
	private void showMyCarOptionsPopup(final int pos) {
        final Origins origins = (Origins) getItem(pos);
        final String id = origins.origin.id;

        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, null, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the chosen action, so edit, delete and sold all
                // run with it closed.
                weiDianOptionPopupWindow.dismiss();

                switch (v.getId()) {
                    case R.id.btn_edit:
                        editCar(id);
                        break;
                    case R.id.btn_delete:
                        // Skipped while the activity finishes, so no dialog is shown on a dying
                        // window.
                        if (!context.isFinishing()) {
                            myDialog.toShow();
                            myDialog.setMessage("是否删除?");
                            myDialog.setButtonName("取消","确定");
                            myDialog.showTwoBtn();
                            myDialog.onEdit(new MyDialog.DialogEditListener() {
                                @Override
                                public void onEitdClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.OnSure(new MyDialog.DialogSureListener() {
                                @Override
                                public void OnSureClick(View v) {
                                    delete(pos);
                                    myDialog.dismiss();
                                }
                            });
                        }
                        break;
                    case R.id.btn_sold:
                        setCarSold(origins);
                        break;
                }
            }
        });

        weiDianOptionPopupWindow.showAtLocation(weidianfragment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Only status 1 sends the request; on success the local origin becomes status 2 and the row
     * redraws with the sold label and overlay. Status 3, 5 and every other value only show a
     * toast.
     */
    public void setCarSold(final Origins origins) {
        // 在售
        if(origins.origin.status == 1){
            APIRequest.put(null, APIURL.XIAJIA + origins.origin.id, new APIRequestListener(context) {
                @Override
                public void onSuccess(APIResult result) {
                    origins.origin.status = 2;
                    notifyDataSetChanged();
                }
                @Override
                public void onGetDataFailed(String msg, int code) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        } else if(origins.origin.status == 3){
            Toast.makeText(context, "审核中不能操作", Toast.LENGTH_SHORT).show();
        } else if(origins.origin.status == 5){
            Toast.makeText(context, "原车已售不能操作", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "审核失败不能操作", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 删除
     */
    protected void delete(final int position) {
        // Deletes the car on the server; on success it removes the same Origins object from the
        // list, lowers the total by one and rewrites both tab labels before redrawing.
        final Origins origins = (Origins) getItem(position);
        APIRequest.delete(APIURL.DeleteCar + origins.origin.id, new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                Onsaleorigins.remove(origins);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                origins_total--;
                carTv.setText("我的车源 " + origins_total);
                carFloatTv.setText("我的车源 " + origins_total);
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 编辑
     */
    protected void editCar(String id) {
        // Opens the shared operate page in edit mode for a car origin.
        NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.ORIGIN);
    }
    
	/***
	 * 初始化车源View
	 * @param holder
	 * @param view
	 */
	private void initCarView(ViewHolder holder,View view) {
		// Looks up every car-row view; must run before handleCar, which writes to these fields
		// without null checks.
		holder.yishixiao = (ImageView) view.findViewById(R.id.yishixiao);
		holder.ycyishixiao = (ImageView) view.findViewById(R.id.ycyishixiao);
		holder.car_only_one = (ImageView) view.findViewById(R.id.car_only_one);
		holder.car_statitcs = view.findViewById(R.id.car_statitcs);
		holder.cardetail_des = (TextView) view.findViewById(R.id.cardetail_des);
		holder.tv_carstatus = (TextView) view.findViewById(R.id.tag);
		holder.re_car_des = (RelativeLayout) view.findViewById(R.id.re_car_des);
		holder.is_daimai = (TextView) view.findViewById(R.id.is_daimai);
		holder.settime = (TextView) view.findViewById(R.id.mycar_ad_time);
		holder.age =(TextView) view.findViewById(R.id.car_age);
		holder.cardetail_city = (TextView) view.findViewById(R.id.cardetail_city);
		holder.cardetail_miles = (TextView) view.findViewById(R.id.cardetail_miles);
		holder.xuanshang = (TextView) view.findViewById(R.id.xuanshang);
		holder.keanjie = (TextView) view.findViewById(R.id.keanjie);
		holder.quanbao = (TextView) view.findViewById(R.id.quanbao);
		holder.zhunxinche = (TextView) view.findViewById(R.id.zhunxinche);
		holder.brand = (TextView) view.findViewById(R.id.brand);
		holder.price = (TextView) view.findViewById(R.id.price);
		holder.maizhu = (TextView) view.findViewById(R.id.maizhu);
		
		holder.car_horizontalListView = (HorizontalListView) view.findViewById(R.id.car_horizontalListView);
		// Sets the strip height to a third of the screen width minus 50, for example (1080-50)/3 =
		// 343; handleCar later resizes it by thumbnail count.
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
			try {
				if(screenInfo!=null){
					parms.height = (screenInfo.getWidth()-50)/3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		holder.car_horizontalListView.setLayoutParams(parms);
	}
	
	/**
	 * 我的求购弹出
	 */
	protected void showMyQiuGouOptionsPopup(final int position) {
	    // getItem must return a OneQiuGou here, which holds when demands is non-empty.
	    OneQiuGou oneQiuGou = (OneQiuGou) getItem(position);
	    final String id = oneQiuGou.demand.id;
	    // Same flow as the car popup but without the sold action; delete confirmation leads to
	    // deleteQiugou.
	    weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, weidianfragment, false, new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	weiDianOptionPopupWindow.dismiss();
	        	switch (v.getId()){
	        	case R.id.btn_edit:
	        		editQiuGou(id);
	        		break;
	        	case R.id.btn_delete:
	        		if(!context.isFinishing()) {
                        myDialog.toShow();
                        myDialog.setMessage("是否删除?");
                        myDialog.setButtonName("取消","确定");
                        myDialog.showTwoBtn();
                        myDialog.onEdit(new MyDialog.DialogEditListener() {
                            @Override
                            public void onEitdClick(View v) {
                                myDialog.dismiss();
                            }
                        });
                        myDialog.OnSure(new MyDialog.DialogSureListener() {
                            @Override
                            public void OnSureClick(View v) {
                                deleteQiugou(position);
                                myDialog.dismiss();
                            }
                        });
	        		}
	        		break;
	        	}
	        }
	    });

	    weiDianOptionPopupWindow.showAtLocation(weidianfragment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

    /**
	 * 删除求购
	 * @param position
	 */
	protected void deleteQiugou(final int position) {
        // The demand is taken by index when the confirmation is accepted; the success callback
        // then removes that object from demands.
        final OneQiuGou oneQiuGou = demands.get(position);
        String id = oneQiuGou.demand.id;
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                // The entry found at the index captured when the popup opened is removed, even
                // if the demand list changed before the response arrived.
                demands.remove(oneQiuGou);
                qiugou_total--;
                qiugouFloatTv.setText("我的急求 " + qiugou_total);
                qiugouTv.setText("我的急求 " + qiugou_total);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
                notifyDataSetChanged();
            }
        });
	}

	/**
	 * 设置同步按钮的状态与点击事件
	 */
	public void setSysWeb(TextView tvSys,Origin origin,final int position){
         // Sets the sync button's look and listener from the origin's channel sync states: 0
         // ready, 1 in progress, 2 failed, 3 done; with no states it shows the ready look.
         ClickSys clickSys;
		int wdSyscStatus;
		List<Origin.Channel> mSysStatus = origin.sync_status;
		if(mSysStatus != null && mSysStatus.size() > 0){
			// Each channel rewrites the same button text, colours and listener, so when
			// sync_status holds several channels the last one decides what is shown and what a
			// click does. An empty list is handled like a missing one below.
			for(int i=0;i<mSysStatus.size();i++){
				Origin.Channel oneChannel = mSysStatus.get(i);
				wdSyscStatus = oneChannel.syncStatus;
				// States 0 and 2 re-enable the button; 1 and 3 leave the enabled flag as it was,
				// and ClickSys disables it on tap.
				if(oneChannel.syncStatus==0){
					tvSys.setText(context.getResources().getString(R.string.sysc));
					tvSys.setEnabled(true);
					tvSys.setBackgroundResource(R.drawable.btn_normal);
					tvSys.setTextColor(context.getResources().getColor(R.color.white));
				}else if(oneChannel.syncStatus==1){
					tvSys.setText(context.getResources().getString(R.string.syscing));
					tvSys.setTextColor(context.getResources().getColor(R.color.heise));
					tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
				}else if(oneChannel.syncStatus==3){
				    tvSys.setText(context.getResources().getString(R.string.sysced));
				    tvSys.setTextColor(context.getResources().getColor(R.color.heise));
				    tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
				}else if(oneChannel.syncStatus==2){
					tvSys.setEnabled(true);
					tvSys.setText(context.getResources().getString(R.string.syscfailure));
					tvSys.setBackgroundResource(R.drawable.btn_pressed);
					tvSys.setTextColor(context.getResources().getColor(R.color.white));
				} 
				// Every channel gets a fresh listener carrying its own status, replacing the
				// previous one on the same button.
				clickSys = new ClickSys();
				clickSys.setPosition(position);
				clickSys.setStatus(wdSyscStatus);
				clickSys.setTvSys(tvSys);
				clickSys.setOrigin(origin);
				tvSys.setOnClickListener(clickSys);
			}
		}else{
			// No sync record is handled as status 0, so tapping offers to start a sync.
			tvSys.setText(context.getResources().getString(R.string.sysc));
			tvSys.setBackgroundResource(R.drawable.btn_normal);
			tvSys.setTextColor(context.getResources().getColor(R.color.white));
			clickSys = new ClickSys();
			clickSys.setPosition(position);
			clickSys.setTvSys(tvSys);
			clickSys.setStatus(0);
			clickSys.setOrigin(origin);
			tvSys.setEnabled(true);
			tvSys.setOnClickListener(clickSys);
		}
	}
	
	/**
	 * 编辑求购
	 */
	protected void editQiuGou(String id) {
	    // Opens the shared operate page in edit mode for a purchase request.
	    NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.DEMAND);
	 }

	/**
	 * Frees the oldest image-strip adapters so only the latest four stay in carAdapterList; errors
	 * are printed and swallowed.
	 */
	private void clearCarAdapterList() {
		try {
			// 只保留最近的4个图片适配器，释放更早的
			if(carAdapterList!=null&&carAdapterList.size()>4){
				// With seven adapters, size is 3: indexes 0, 1 and 2 are cleared, collected, then
				// removed, leaving four.
				int size = carAdapterList.size()-4;
				ArrayList<CarListAdapter> removeAdapterList = new ArrayList<CarListAdapter>();
				for(int i=0;i<size;i++){
					CarListAdapter carAdapter = carAdapterList.get(i);
					carAdapter.clearView();
					removeAdapterList.add(carAdapter);
				}
				// Removal happens in a second loop so the list is not changed while the first loop
				// indexes into it.
				for(CarListAdapter adapter : removeAdapterList){
					carAdapterList.remove(adapter);
					System.gc();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 同步点击处理类
	 */
	class ClickSys implements View.OnClickListener{

		/**
		 * Snapshot of the row at bind time; position indexes Onsaleorigins when a sync result
		 * comes back.
		 */
		private Origin origin;
		private TextView tvSys;
		private SyscEntity syscEntity;
		private int position;
		/**
		 * Sync status chosen when the row was bound; onClick dispatches on it.
		 */
		private int status;
		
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

		/**
		 * Status 0 asks for confirmation and syncs; 2 opens the failure dialog; 1 and 3 disable
		 * the button; other values do nothing.
		 */
		@Override
		public void onClick(View v) {
			switch (status) {
				case 0:
				    tvSys.setEnabled(true);
				    myDialog.toShow();
		            myDialog.setMessage("是否同步58同城");
		            myDialog.setButtonName("取消","确定");
		            myDialog.showTwoBtn();
		            myDialog.onEdit(new MyDialog.DialogEditListener() {
		                @Override
		                public void onEitdClick(View v) {
		                    myDialog.dismiss();
		                }
		            });
		            myDialog.OnSure(new MyDialog.DialogSureListener() {
		                @Override
		                public void OnSureClick(View v) {  
		                    sync();
		                    myDialog.dismiss();
		                }
		            });
					break;
				case 1:
					tvSys.setEnabled(false);
					break;
				case 2:
				    tvSys.setEnabled(true);
			        showFailureDialog(origin);
					break;
	            case 3:
	                tvSys.setEnabled(false);
	                break;
	            default:
	                break;
			}
		}
		
		/**
		 * Posts the origin id and a one-entry channel list as JSON; the entity is created on first
		 * use and reused by later syncs from this listener.
		 */
		public void sync(){
			if(syscEntity == null){
				syscEntity = new SyscEntity();
			}
			List<String> channelList = new ArrayList<String>();
			channelList.add("5");
			syscEntity.setOriginId(origin.id);
			syscEntity.setChannelList(channelList);
            APIRequest.post(gson.toJson(syscEntity),APIURL.CarOriginSync,new APIRequestListener(context) {
                @Override
                public void onSuccess(APIResult result) {
                   tvSys.setText(context.getResources().getString(R.string.syscing));
                   tvSys.setBackgroundColor(context.getResources().getColor(R.color.white));
                   tvSys.setTextColor(context.getResources().getColor(R.color.heise));
                   // The result is written to the origin at the stored position in Onsaleorigins,
                   // which may differ from this.origin if the list changed since binding.
                   Origins carInfo = Onsaleorigins.get(position);
                   final Origin origin = carInfo.origin;
                   // With no channel states a single one is created with status 1; otherwise only
                   // the first channel is set to 1, and the redraw rebinds the button from this
                   // data.
                   if(origin.sync_status==null||origin.sync_status.size()<=0){
                       List<Origin.Channel> syn = new ArrayList<Origin.Channel>();
                       Origin.Channel ch = new Origin.Channel();
                       ch.syncStatus = 1;
                       syn.add(ch);
                       origin.sync_status = syn;
                   }else{
                       origin.sync_status.get(0).syncStatus = 1;
                   }
                   notifyDataSetChanged();
               }
               @Override
               public void onGetDataFailed(String msg, int code) {
                   // The failure path marks the first channel as status 2, so the row shows the
                   // failure look and a click offers another sync.
                   tvSys.setText(context.getResources().getString(R.string.syscfailure));
                   tvSys.setBackgroundResource(R.drawable.btn_pressed);
                   tvSys.setTextColor(context.getResources().getColor(R.color.white));
                   Origins carInfo = Onsaleorigins.get(position);
                   Origin origin = carInfo.origin;
                   if(origin.sync_status==null||origin.sync_status.size()<=0){
                       List<Origin.Channel> syn = new ArrayList<Origin.Channel>();
                       Origin.Channel ch = new Origin.Channel();
                       ch.syncStatus = 2;
                       syn.add(ch);
                       origin.sync_status = syn;
                   }else{
                       origin.sync_status.get(0).syncStatus = 2;
                   }
                   notifyDataSetChanged();
               }
           });
		}
		
		/**
		 * 失败弹框
		 */
		public void showFailureDialog(final Origin origin) {
		    Origin.Channel sync;
		    String showMsg = null;
		    // The message comes from the first channel; a null message falls back to a fixed retry
		    // text.
		    if(origin.sync_status != null){
		        sync = origin.sync_status.get(0);
		        showMsg = sync.message;
		     }
		     if(showMsg == null){
		         showMsg = "您的同步出现了一点小问题,请稍后重试!";
		     }
		     
		     myDialog.toShow();
		     myDialog.setMessage(showMsg);
		     // The left button opens the car editor and the right one retries the sync through
		     // this same listener.
		     myDialog.setButtonName("编辑车源", "重新同步");
		     myDialog.showTwoBtn();
		     myDialog.onEdit(new MyDialog.DialogEditListener() {
		         @Override
		         public void onEitdClick(View v) {
		             // Opens the editor without dismissing the dialog; only the retry path
		             // dismisses it.
		             editCar(origin.id);
		         }
		     });
		     myDialog.OnSure(new MyDialog.DialogSureListener() {
		         @Override
		         public void OnSureClick(View v) {
                        sync();
                        myDialog.dismiss();							                       
                    }
                });
		}

	}
}
