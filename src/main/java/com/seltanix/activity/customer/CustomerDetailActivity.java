/*
 * Shows one customer's record and acts as a hub for editing it. The customer id comes from the
 * launching intent, and initData reloads the customer from the server on every resume. The
 * returned SingleEntity fills the header, the follow-up list, a seller-side car block, a
 * buyer-side demand block and three tag rows. mCustomerDetail is the shared state: only initData's
 * success callback sets it, and the click handlers read it, doing nothing or sending fewer extras
 * until it has loaded. Tag editors and the delete screen report back through onActivityResult.
 */
package com.seltanix.activity.customer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.widget.SelectPicPopupWindow;
import com.seltanix.activity.customer.callogadapter.FollowUpAdapter;
import com.seltanix.activity.home.AddCarSourceActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.schedule.CalendarViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.FollowUp;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.utils.MessageHelp;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

/**
 * 客户详情
 *
 */
public class CustomerDetailActivity extends BaseActivity {

    private TextView mTv_customer_name;// 姓名
    private TextView mTv_customer_tel;// 电话
    private ImageView mIv_customer_zixun;// 发短信
    private ImageView mIv_customer_tel;// 打电话
    private TextView mTv_customer_remaks;// 描述
    /**
     * Anchor for the edit/delete popup; the popup is shown at the bottom centre of this view.
     */
    private RelativeLayout mLly_customer_detail;
    /**
     * Recreated on every tap of the edit icon and kept in a field so the item listener can dismiss
     * the popup it belongs to.
     */
    private  SelectPicPopupWindow menuWindow;
    /**
     * Car source block, shown for sellers who have an origin_id or are drafts; tapping it opens
     * the car or the add-car screen.
     */
    private View mInc_cum_body;
    /**
     * Prompt to add a car source, shown only for sellers with no origin_id who are not drafts.
     */
    private View mInc_cum_add;
    /**
     * Request code for the follow-up screen. onActivityResult has no case for it, so a new
     * follow-up shows up through the reload in onResume.
     */
    public static int FOLLOWREQUEST = 0x1;
    /**
     * Null until the first successful load, then replaced by each reload. Every click handler
     * checks it for null before reading it.
     */
    private SingleEntity mCustomerDetail;// 客户详情
    /**
     * Id sent to the server; a "customid" string extra overrides the id of the serialized entity.
     */
    private String singleId;//客户id
    private TextView mTv_customer_add;// 添加跟进
    // 车源图片
    private ImageView mCar_cover_img;
    // 品牌
    private TextView mTv_newseach_brandname;
    // 价格
    private TextView mTv_newseach_price;
    // 公里
    private TextView mTv_newseach_miles;
    // 上牌时间
    private TextView mTv_newseach_registime;
    // 城市
    private TextView mTv_newseach_city;
    /**
     * setUiData only ever makes this visible, when type is 2.
     */
    private ImageView mIv_qiangdan_type;

    private View mInc_cum_add_qiugou;// 去添加求购
    /**
     * Wrapper of the whole demand section; visible only when isBuyer is 1.
     */
    private RelativeLayout bg_gray_qiugou;
    private View mInc_qiugou_body;// 求购布局主体
    /**
     * Wrapper of the whole car source section; visible only when isSeller is 1.
     */
    private RelativeLayout bg_gray_add;
    private TextView mItem_qiugou_brand;//品牌
    private TextView mItem_qiugou_price;//价格
    private TextView mItem_qiugou_age;//车龄
    private TextView mItem_qiugou_mile;//颜色
    private TextView item_qiugou_emission_name;
    private TextView mShengyiquan_remarks;//描述
    /**
     * Scrolled back to the top after each fill of the follow-up list.
     */
    private ScrollView scrollView;
    /**
     * Shown inside the car block only when origin_id is empty, which in that branch means a draft;
     * tapping it opens AddCarSourceActivity.
     */
    private TextView mTv_car_part;

    /**
     * Created on the first fill and reused later, so reloads swap the data instead of resetting
     * the ListView adapter.
     */
    private FollowUpAdapter mFollowUpAdapter;
    /**
     * Passed as the second argument of APIURL.getCustom; this class never changes it from 0.
     */
    private int editable = 0;
    /**
     * The text of these three labels is sent to the tag editor screens and overwritten with their
     * results.
     */
    private TextView show_name_xuqiu;
    private TextView show_name_lever;
    private TextView show_name_status;
    /**
     * Made visible in findViewById; setOnMoreClick makes it open the edit/delete popup.
     */
    private ImageView iv_cumstomedit;
    private ImageView iv_custom_type;
    private RelativeLayout layout_cus_xuqiu;// 客户需要
    private RelativeLayout layout_cus_lever;// 客户级别
    private RelativeLayout layout_cus_status;// 客户状态
    private TextView tv_add_schedule; // 加入日程
    /**
     * Entity passed under "resouce"; only its custom_id is used, as the fallback id.
     */
    private SingleEntity mCustomerDetail_intent;
    
    /**
     * The Callback only receives plain Messages and returns false. This class only posts
     * Runnables, which run without it, so the handler serves just to defer the scroll in
     * setFollowListView.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Needs the content view set in loadViewLayout to exist, or every lookup returns null. Only
     * some views get the activity as click listener here; setListener and setOnViewClick register
     * the rest, and onClick dispatches on view id.
     */
    @Override
    protected void findViewById() {
        iv_custom_type = (ImageView) findViewById(R.id.iv_custom_type);
        iv_cumstomedit = (ImageView) findViewById(R.id.iv_cumstomedit);
        iv_cumstomedit.setVisibility(View.VISIBLE);
        mTv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        mTv_customer_tel = (TextView) findViewById(R.id.tv_customer_tel);
        mIv_customer_zixun = (ImageView) findViewById(R.id.iv_customer_zixun);
        mIv_customer_tel = (ImageView) findViewById(R.id.iv_customer_tel);
        mTv_customer_remaks = (TextView) findViewById(R.id.tv_customer_remaks);
        mLly_customer_detail = (RelativeLayout) findViewById(R.id.lly_customer_detail);
        mInc_cum_body =  findViewById(R.id.inc_cum_body);
        mInc_cum_add = findViewById(R.id.inc_cum_add);
        mInc_cum_add_qiugou = findViewById(R.id.inc_cum_add_qiugou);
        mInc_qiugou_body = findViewById(R.id.inc_qiugou_body);
        mIv_qiangdan_type = (ImageView) findViewById(R.id.iv_qiangdan_type);
        mCar_cover_img = (ImageView) findViewById(R.id.car_cover_img);
        mTv_newseach_brandname = (TextView) findViewById(R.id.tv_newseach_brandname);
        mTv_newseach_price = (TextView) findViewById(R.id.tv_newseach_price);
        mTv_newseach_miles = (TextView) findViewById(R.id.tv_newseach_miles);
        mTv_newseach_registime = (TextView) findViewById(R.id.tv_newseach_registime);
        mTv_newseach_city = (TextView) findViewById(R.id.tv_newseach_city);
        mTv_car_part  =  (TextView) findViewById(R.id.tv_car_part);
        mTv_customer_add = (TextView) findViewById(R.id.tv_customer_add);
        mLv_custmoer_jilu = (ListView) findViewById(R.id.lv_custmoer_jilu);
        mItem_qiugou_brand = (TextView) findViewById(R.id.item_qiugou_brand);
        mItem_qiugou_price = (TextView) findViewById(R.id.item_qiugou_price);
        mItem_qiugou_age = (TextView) findViewById(R.id.item_qiugou_age);
        mItem_qiugou_mile = (TextView) findViewById(R.id.item_qiugou_mile);
        mShengyiquan_remarks = (TextView) findViewById(R.id.shengyiquan_remarks);
        item_qiugou_emission_name = (TextView) findViewById(R.id.item_qiugou_emission_name);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_cus_xuqiu =  (RelativeLayout) findViewById(R.id.layout_cus_xuqiu);// 客户需要
        layout_cus_lever =  (RelativeLayout) findViewById(R.id.layout_cus_lever);// 客户级别
        layout_cus_status =  (RelativeLayout) findViewById(R.id.layout_cus_status);// 客户状态
        bg_gray_qiugou =  (RelativeLayout) findViewById(R.id.bg_gray_qiugou);
        bg_gray_add = (RelativeLayout) findViewById(R.id.bg_gray_add);
        show_name_xuqiu =  (TextView) findViewById(R.id.show_name_xuqiu);
        show_name_lever =(TextView) findViewById(R.id.show_name_lever);
        show_name_status = (TextView) findViewById(R.id.show_name_status);
        tv_add_schedule = (TextView) findViewById(R.id.tv_add_schedule);
        mInc_cum_add.setOnClickListener(this);
        mInc_cum_add_qiugou.setOnClickListener(this);
        mTv_car_part.setOnClickListener(this);
        layout_cus_xuqiu.setOnClickListener(this);
        layout_cus_lever.setOnClickListener(this);
        layout_cus_status.setOnClickListener(this);
        tv_add_schedule.setOnClickListener(this);
    }
    
    /**
     * Shows the loading dialog once; initData's callbacks dismiss it. Later reloads from onResume
     * show no dialog, but they still call dismissDialog.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_customer_detail);
        setTitleBarView(false, "客户详情", null, null);
        myDialog = new MyDialog(mContext);
        UIUtils.showDialog(mContext, "马上好了...", true);
    }

    /**
     * Precondition: the launching intent must carry extras, since getExtras() is dereferenced
     * directly. A missing "resouce" entry just leaves the entity null. If neither source gives an
     * id, singleId stays null and initData requests with it.
     */
    @Override
    protected void processLogic() {
    	
    	mCustomerDetail_intent = (SingleEntity) getIntent().getExtras().getSerializable("resouce");
    	if(mCustomerDetail_intent!=null){
    		singleId = mCustomerDetail_intent.custom_id;
    	}
    	String custom = getIntent().getStringExtra("customid");
    	if(custom!=null){
    		singleId =custom;
    	}
    }
    /**
     * Last integer status returned by the status editor (request code 5); it defaults to 0 when
     * the extra is missing.
     */
    int custom_status;

    /**
     * Completes the click wiring begun in findViewById; the popup listener goes on the edit icon
     * in setOnMoreClick.
     */
    @Override
    protected void setListener() {
       setOnViewClick();
       setOnMoreClick();
       mInc_cum_body.setOnClickListener(this);
       mInc_qiugou_body.setOnClickListener(this);
    }
    
    /**
     * 数据Dialog
     */
    private MyDialog myDialog;
    
    
    /**
     * 设置ui界面
     * @param mCustomerDetail
     */
    public void setUiData(SingleEntity mCustomerDetail){
    	if(mCustomerDetail != null){
    		// type is unboxed, so it must not be null here or this throws.
    		if(mCustomerDetail.type.intValue()==2){
    			mIv_qiangdan_type.setVisibility(View.VISIBLE);
    		}
    		// Runs before the other sections, so the list and its scroll-to-top are queued even if
    		// a later line throws.
    		setFollowListView(mCustomerDetail.followUps);
		    mTv_customer_name.setText(mCustomerDetail.customer_name);
		    mTv_customer_tel.setText(mCustomerDetail.customer_tel);
		    mTv_customer_remaks.setText(TextUtils.isEmpty(mCustomerDetail.custom_desc) ? "暂无描述" : mCustomerDetail.custom_desc);
		    mInc_cum_add.setVisibility(View.GONE);
		    mInc_cum_add_qiugou.setVisibility(View.GONE);
    		// Buyer branch: an existing demand_id shows the demand summary; otherwise it shows the
    		// prompt to add one.
    		if(mCustomerDetail.isBuyer == 1){
    			if(!TextUtils.isEmpty(mCustomerDetail.demand_id)){
    				mInc_qiugou_body.setVisibility(View.VISIBLE);
        		    mInc_cum_add_qiugou.setVisibility(View.GONE);
        		    // setQiugouData reads the field mCustomerDetail, not this method's parameter.
        		    // On the initData path both are the same object.
        		    setQiugouData();//设置求购布局的数据
    			}else{
    				mInc_qiugou_body.setVisibility(View.GONE);
        		    mInc_cum_add_qiugou.setVisibility(View.VISIBLE);
    			}
        	bg_gray_qiugou.setVisibility(View.VISIBLE);
    		}else{
    			mInc_qiugou_body.setVisibility(View.GONE);
    			bg_gray_qiugou.setVisibility(View.GONE);
    		}
    		if(mCustomerDetail.isSeller == 1){
    			// A seller with no linked car and no draft gets the add prompt; any other seller
    			// gets the car block.
    			if(TextUtils.isEmpty(mCustomerDetail.origin_id) && mCustomerDetail.isDraft !=1){
    				mInc_cum_body.setVisibility(View.GONE);
    				mInc_cum_add.setVisibility(View.VISIBLE);
    				
    			}else{
    				if(TextUtils.isEmpty(mCustomerDetail.origin_id)){
    					mTv_car_part.setVisibility(View.VISIBLE);
    				}else{
    					mTv_car_part.setVisibility(View.GONE);
    				}
    				mInc_cum_body.setVisibility(View.VISIBLE);
    				mInc_cum_add.setVisibility(View.GONE);
    				
    				// Only the first image is used as the cover; a null or empty list leaves the
    				// image view as it was.
    				if(mCustomerDetail.images!=null && !mCustomerDetail.images.isEmpty() && mCustomerDetail.images.get(0) != null){
    				String pic = mCustomerDetail.images.get(0);
    				UILAgent.showCarImage(pic, mCar_cover_img);
    				}
    				mTv_newseach_brandname.setText(mCustomerDetail.model_name);
    				if(mCustomerDetail.price!=null){
    				// price is unboxed to int, converted by StringUtils.yuan2wy and wrapped with a
    				// currency sign and unit. A null price shows the unknown text.
    				mTv_newseach_price.setText("￥"+StringUtils.yuan2wy(mCustomerDetail.price.intValue())+"万元");
    				}else{
    					mTv_newseach_price.setText("未知");
    				}
    				if(mCustomerDetail.regist_date !=null){
    				// A null regist_date leaves the previous text in place.
    				mTv_newseach_registime.setText(StringUtils.formatDate_Year(mCustomerDetail.regist_date));
    				}
    				mTv_newseach_miles.setText(TextUtils.isEmpty(mCustomerDetail.miles+"")?"未知/":(StringUtils.mi2gl(mCustomerDetail.miles)+"万公里"+"/"));
    			}
    			bg_gray_add.setVisibility(View.VISIBLE);
    		}else{
    			mInc_cum_body.setVisibility(View.GONE);
    			bg_gray_add.setVisibility(View.GONE);
    		}
    		
    		/*-------------------------------------客户需求标签，客户级别，客户状态-----------------------------------------------*/
    		if(mCustomerDetail.xuqiu != null && mCustomerDetail.xuqiu.size()>0){
    			// Turns the List's toString into a comma list. For example, ["A","B"] gives "[A,
    			// B]" and then "A, B". A bracket inside an element would be stripped as well.
    			String xuqiu = mCustomerDetail.xuqiu.toString().replace("[", "").replace("]", "");
    			show_name_xuqiu.setText(xuqiu);
    		}
    		if(!TextUtils.isEmpty(mCustomerDetail.lever)){
    			show_name_lever.setText(mCustomerDetail.lever);
    		}
    		// Maps codes 1 to 4 to fixed labels. A code above 4 sets an empty label, and 0 or
    		// below leaves the label unchanged.
    		if(mCustomerDetail.custom_status > 0){
    			String str = "";
				if(mCustomerDetail.custom_status ==1){
					str = "潜在客户";
					
				}else if(mCustomerDetail.custom_status ==2){
	    			str = "跟进客户";
	    			
				}else if(mCustomerDetail.custom_status ==3){
	    			str = "成交客户";
	    			
				}else if(mCustomerDetail.custom_status ==4){
	    			str = "流失客户";
				}
				show_name_status.setText(str);
    		}
    	}
    }
    
    /**
     * 填充求购布局数据
     */
    public void setQiugouData(){
    		// Precondition: price_min and price_max are empty or parse as long. Long.valueOf
    		// throws NumberFormatException on other text, and nothing here catches it.
    		String priceMin;
        	String priceMax;
	    	if(TextUtils.isEmpty(mCustomerDetail.price_min)){
	    		priceMin = "";
	    	}else{
	    		priceMin = StringUtils.yuan2wy(Long.valueOf(mCustomerDetail.price_min).longValue())+"";
	    	}
	    	if(TextUtils.isEmpty(mCustomerDetail.price_max)){
	    		priceMax = "";
	    	}else{
	    		priceMax = StringUtils.yuan2wy(Long.valueOf(mCustomerDetail.price_max).longValue())+"";
	    	}
	       // 品牌系列
	        if((TextUtils.isEmpty(mCustomerDetail.brand_name_demand))&&
	        		(TextUtils.isEmpty(mCustomerDetail.series_name_demand))){
	        	 mItem_qiugou_brand.setText("不限车型");
	        }else{
	        	mItem_qiugou_brand.setText((TextUtils.isEmpty(mCustomerDetail.brand_name_demand)?"":mCustomerDetail.brand_name_demand)+" "+
	        			(TextUtils.isEmpty(mCustomerDetail.series_name_demand)?"":mCustomerDetail.series_name_demand));
	        }
	         // 价格	
	        if(TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)){
	        	 mItem_qiugou_price.setText(priceMax + "万" +"以下");
	        }else if(!TextUtils.isEmpty(priceMin) && !TextUtils.isEmpty(priceMax)){
	        	 mItem_qiugou_price.setText(priceMin+"-"+priceMax+"万元");
	        }else if(!TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)){
	        	 mItem_qiugou_price.setText(priceMin + "万" +"以上");
	        }else if(TextUtils.isEmpty(priceMin) && TextUtils.isEmpty(priceMax)){
	        	mItem_qiugou_price.setText("不限价格");
	        }
	        // 车龄
	        if(TextUtils.isEmpty(mCustomerDetail.age_min) && !TextUtils.isEmpty(mCustomerDetail.age_max)){
	        	mItem_qiugou_age.setText(mCustomerDetail.age_max+"年以下");
	        }else if(!(TextUtils.isEmpty(mCustomerDetail.age_min)) && TextUtils.isEmpty(mCustomerDetail.age_max)){
	        	mItem_qiugou_age.setText(mCustomerDetail.age_min+"年以上");
	        }else if(!(TextUtils.isEmpty(mCustomerDetail.age_min)) && !TextUtils.isEmpty(mCustomerDetail.age_max)){
	        	mItem_qiugou_age.setText(mCustomerDetail.age_min+"-"+mCustomerDetail.age_max+"年内");
	        }else if(TextUtils.isEmpty(mCustomerDetail.age_min)&&TextUtils.isEmpty(mCustomerDetail.age_max)){
	        	mItem_qiugou_age.setText("不限车龄");
	        }
	        
	        // 颜色
	        if(TextUtils.isEmpty(mCustomerDetail.color_name_demand)){
	        	mItem_qiugou_mile.setVisibility(View.GONE);
	        }else{
	        	mItem_qiugou_mile.setVisibility(View.VISIBLE);
	        	 mItem_qiugou_mile.setText(mCustomerDetail.color_name_demand);
	        }
	        if(TextUtils.isEmpty(mCustomerDetail.emission_name_demand)){
	        	item_qiugou_emission_name.setVisibility(View.GONE);
	        }else{
	        	item_qiugou_emission_name.setVisibility(View.VISIBLE);
	        	item_qiugou_emission_name.setText(mCustomerDetail.emission_name_demand);
	        }
	          // 描述
	        if(!TextUtils.isEmpty(mCustomerDetail.remarks)){
	     	   mShengyiquan_remarks.setText("要求:"+mCustomerDetail.remarks);
	        }else{
	     		  mShengyiquan_remarks.setText("暂无要求");
	     	   }
    }
    
    /**
     * 跟进记录列表
     */
    private ListView mLv_custmoer_jilu;
    
    
    /**
     * view的点击事件
     */
    public void setOnViewClick(){
    	 mIv_customer_tel.setOnClickListener(this);
    	 mIv_customer_zixun.setOnClickListener(this);
    	 mTv_customer_add.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        
            // The part label and the add prompt both open AddCarSourceActivity with the customer's
            // name, phone, id and descriptions.
            case R.id.tv_car_part: // 去添加车源
            case R.id.inc_cum_add:// 去添加车源
            	if(mCustomerDetail != null){
            		Intent intent = new Intent();
            		String customId = mCustomerDetail.custom_id;
            	    String customer_name = mCustomerDetail.customer_name;
            	    String customer_tel = mCustomerDetail.customer_tel;
            	    intent.putExtra("customer_name", customer_name);
            	    intent.putExtra("customer_tel", customer_tel);
            	    intent.putExtra("customId", customId);
            	    intent.putExtra("descriptions", mCustomerDetail.descriptions);
            	    intent.setClass(this, AddCarSourceActivity.class);
            	    startActivity(intent);
            	}
            	break;
            case R.id.tv_customer_add:// 点击添加跟进
            	// Needs a non-empty custom_id. The follow-up screen gets it as "single_id".
            	if(mCustomerDetail != null && !TextUtils.isEmpty(mCustomerDetail.custom_id)){
            		Intent intent = new Intent();
            		intent.setClass(this, FollowUpActivity.class);
            		intent.putExtra("single_id", mCustomerDetail.custom_id);
            		startActivityForResult(intent, FOLLOWREQUEST);
            	}
            	break;
            case R.id.iv_customer_zixun: // 发短信
            	String content = "你好,你的车有买主了!";
            	// Opens an SMS to the customer with a fixed greeting text; does nothing without a
            	// phone number.
            	if(mCustomerDetail != null && mCustomerDetail.customer_tel != null){
            		MessageHelp.sendSmsWithBody(this, mCustomerDetail.customer_tel, content);
            	}
            	break;
            case R.id.iv_customer_tel: // 打电话
            	if(mCustomerDetail != null && mCustomerDetail.customer_tel != null){
            		NavigationHelper.makecall(this, mCustomerDetail.customer_tel);
            	}
                break;
            case R.id.layout_cus_xuqiu:// 客户需求
            	// Request codes 3, 5 and 4 for needs, status and level must match the cases in
            	// onActivityResult, which write the results back to these labels.
            	Intent intent = new Intent(this, CusXuqiuActivity.class);
            	intent.putExtra("isEdit", true);
            	intent.putExtra("xuqiu", show_name_xuqiu.getText().toString());
            	if(mCustomerDetail !=null){
            		intent.putExtra("custom_id", mCustomerDetail.custom_id);
            	}
            	startActivityForResult(intent, 3);
            	 break;
            case R.id.layout_cus_status:// 客户状态
            	Intent intent2 = new Intent(this, CusStatusActivity.class);
            	intent2.putExtra("isEdit", true);
            	intent2.putExtra("status", show_name_status.getText().toString());
            	if(mCustomerDetail !=null){
            		intent2.putExtra("custom_id", mCustomerDetail.custom_id);
            	}
            	startActivityForResult(intent2, 5);
            	 break;
            case R.id.layout_cus_lever:// 客户级别
            	Intent intent3 = new Intent(this, CusLeverActivity.class);
            	intent3.putExtra("isEdit", true);
            	intent3.putExtra("lever", show_name_lever.getText().toString());
            	if(mCustomerDetail !=null){
            		intent3.putExtra("custom_id", mCustomerDetail.custom_id);
            	}
            	startActivityForResult(intent3, 4);
            	 break;
            case R.id.inc_qiugou_body:// 求购信息布局
            	// Opens the demand only when one is linked; the two false flags and the true flag
            	// are passed through to NavigationHelper unchanged.
            	if(mCustomerDetail != null && !TextUtils.isEmpty(mCustomerDetail.demand_id)){
            		NavigationHelper.gotoDemandDetails(this, mCustomerDetail.demand_id, true, false, false);
	    		}
            	break;
            case R.id.inc_cum_add_qiugou://去发布求购信息
            	if(mCustomerDetail != null){
            		Intent qiugouIn = new Intent();
            		String customId = mCustomerDetail.custom_id;
            	    String customer_name = mCustomerDetail.customer_name;
            	    String customer_tel = mCustomerDetail.customer_tel;
            	    qiugouIn.putExtra("customer_name", customer_name);
            	    qiugouIn.putExtra("customer_tel", customer_tel);
            	    qiugouIn.putExtra("customId", customId);
            	    // Unlike the car source path, the demand screen gets remarks under the
            	    // "descriptions" key.
            	    qiugouIn.putExtra("descriptions", mCustomerDetail.remarks);
            	    qiugouIn.setClass(this, AddQiuGouActivity.class);
            	    startActivity(qiugouIn);
            	}
            	
            	break;
            case R.id.inc_cum_body:// 车源信息布局
            	// A linked car opens its details. Without one, tapping acts like the add-car
            	// prompt and sends the same extras.
            	if(mCustomerDetail != null && !TextUtils.isEmpty(mCustomerDetail.origin_id)){
            		NavigationHelper.gotoCarDetails(this, mCustomerDetail.origin_id, false, false, true,false);
	    		}else if(mCustomerDetail != null && TextUtils.isEmpty(mCustomerDetail.origin_id)){
		    		Intent tempIntent = new Intent();
		    		String customId = mCustomerDetail.custom_id;
		    	    String customer_name = mCustomerDetail.customer_name;
		    	    String customer_tel = mCustomerDetail.customer_tel;
		    	    tempIntent.putExtra("customer_name", customer_name);
		    	    tempIntent.putExtra("customer_tel", customer_tel);
		    	    tempIntent.putExtra("customId", customId);
		    	    tempIntent.putExtra("descriptions", mCustomerDetail.descriptions);
		    	    tempIntent.setClass(this, AddCarSourceActivity.class);
		    	    startActivity(tempIntent);
	    		}
            	break;
            case R.id.tv_add_schedule: // 加入日程
            	// Opens the calendar with no customer data attached.
            	Intent intentrecord = new Intent(CustomerDetailActivity.this, CalendarViewActivity.class);
            	startActivity(intentrecord);
            	break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */
    public void initData() {
        APIRequest.get(APIURL.getCustom(singleId,editable,0), new APIRequestListener(CustomerDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
            	UIUtils.dismissDialog();
            	mCustomerDetail = result.getObj(SingleEntity.class);
            	setUiData(mCustomerDetail);
            }
            
            @Override
            public void onGetDataFailed(final String msg, final int code) {
            	UIUtils.dismissDialog();
                // The failure toast goes through runOnUiThread so it is shown on the main thread
                // whichever thread the listener calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    

    
    /**
     * 填充跟进记录列表
     * @param followUps
     */
    public void setFollowListView(final List<FollowUp> followUps){
    	if (mFollowUpAdapter == null) {
    		mFollowUpAdapter = new  FollowUpAdapter(followUps, mContext);
    		mLv_custmoer_jilu.setAdapter(mFollowUpAdapter);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	mFollowUpAdapter.setFollowUp(followUps);
                	mFollowUpAdapter.notifyDataSetChanged();
                }
            });
        }
    	// The scroll is posted rather than run inline, so it happens in a later main-thread turn
    	// after the list update has been applied.
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The delete screen (request 0x2) returning 0x400 closes this screen; any other result
        // from it falls through to default.
        if(resultCode == 0x400 && requestCode == 0x2){// 删除客户界面
        	finish();
        }
        switch (requestCode) {
		case 3:// 客户需要
				try {
					String xuqiu = data.getStringExtra("xuqiu");
					show_name_xuqiu.setText(xuqiu);
				} catch (Exception e) {
					e.printStackTrace();
				}
			break;
		case 4:// 客户级别
			try {
				String lever = data.getStringExtra("lever");
				show_name_lever.setText(lever);
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		case 5:// 客户状态
			try {
				String custom_status_str = data.getStringExtra("custom_status_str");
				// Only the status result carries an integer; it is stored in custom_status next to
				// its label text.
				custom_status = data.getIntExtra("custom_status", 0);
				show_name_status.setText(custom_status_str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		    break;

		default:
			break;
		}
    }
    /**
     * 弹出框
     */
    public void setOnMoreClick(){
    	iv_cumstomedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 menuWindow = new  SelectPicPopupWindow(CustomerDetailActivity.this, mLly_customer_detail,"编辑客户","删除客户", new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						menuWindow.dismiss();
						switch (v.getId()) {
						case R.id.btn_take_photo:
						if(mCustomerDetail != null){
							 Intent intent  =  new Intent(mContext, AddCustomerActivity.class);
							 intent.putExtra("edit","edit");
							 intent.putExtra("customer_name", mCustomerDetail.customer_name);
							 intent.putExtra("customer_tel", mCustomerDetail.customer_tel);
							 intent.putExtra("customid", mCustomerDetail.custom_id);
							 intent.putExtra("type", mCustomerDetail.need);
							 // level and needs are sent only when present. Needs are flattened the
							 // same way as in setUiData, giving "A, B" for ["A","B"].
							 if(!TextUtils.isEmpty(mCustomerDetail.lever)){
								 intent.putExtra("lever", mCustomerDetail.lever);
							 }
							 List<String> xqList = mCustomerDetail.xuqiu;
							 if(xqList != null && xqList.size()>0){
								String xuqiu = xqList.toString().replace("[", "").replace("]", "");
								intent.putExtra("xuqiu", xuqiu);
							 }
							 startActivity(intent);
							 }
						break;
						case R.id.btn_pick_photo:
						if(mCustomerDetail != null){
							Intent delete  =  new Intent(mContext, DeleteCustomerActivity.class);
							delete.putExtra("customid", mCustomerDetail.custom_id);
							startActivityForResult(delete, 0x2);
							}
						
						break;
						default:
							break;
						}
						
					}
				});
					menuWindow.showAtLocation(mLly_customer_detail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			});
    }
    
    /**
     * Short toast with the given text, using the base context.
     */
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        // Reloading here keeps the screen current after any child screen, such as adding a car,
        // demand or follow-up, returns.
        super.onResume();
        initData();
    }
}
