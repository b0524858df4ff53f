/*
 * Binds MainOrigin records, each a car listing plus its publishing user, to rows built from
 * item_minecarstatus. getView inflates or reuses a row, then looks up every child view again on
 * each bind before setCarMsg fills it. The row first shows the logged-in user's picture and name,
 * which the listing's user replaces when that user has a head_pic. The car fields follow: model,
 * city, mileage, registration year, price, first image and a sold marker. A section header appears
 * where a scope "2" listing follows one whose scope is null, or on the first row. setData swaps
 * the list, and refresh redraws the rows.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import java.util.List;

public class MineAllCarAdapter extends BaseAdapter{
    
    private List<MainOrigin> datas;
    private Activity context;
    private MyDialog myDialog;
    private Gson gson;
    private View mRll_carstatus;
    
    public MineAllCarAdapter(List<MainOrigin> datas, Activity context,View rll_carstatus) {
        super();
        this.datas = datas;
        this.context = context;
        this.myDialog = new MyDialog(context);
        this.gson = new Gson();
        this.mRll_carstatus = rll_carstatus;
    }
    
    /**
     * Only replaces the reference. Call refresh afterwards so the list redraws with the new data.
     */
    public void setData(List<MainOrigin> datas) {
    	this.datas = datas;
    }
    
    /** 刷新数据 */
    public void refresh() {
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return datas.size();
    }
    
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a newly inflated row gets a new holder, but the lookups below run on every bind,
        // including for recycled rows.
        if (convertView == null) {
            
            convertView = View.inflate(context, R.layout.item_minecarstatus, null);
            
            holder = new ViewHolder();
            convertView.setTag(holder);
            
        } else {
            
            holder = (ViewHolder) convertView.getTag();
        }
        
        // 头像
        holder.mHeadPic = (ImageView)convertView.findViewById(R.id.fd_touxiang);
        holder.mCar_cover_yishou=(ImageView)convertView.findViewById(R.id.car_cover_yishou);
        holder.mCarPic = (ImageView)convertView.findViewById(R.id.car_cover_img);
        
        
      
        holder.mBrandName = (TextView)convertView.findViewById(R.id.tv_newseach_brandname);
        holder.mMiles = (TextView)convertView.findViewById(R.id.tv_newseach_miles);
        holder.mRegist = (TextView)convertView.findViewById(R.id.tv_newseach_registime);
        holder.mCity = (TextView)convertView.findViewById(R.id.tv_newseach_city);
        holder.mPrice = (TextView)convertView.findViewById(R.id.tv_newseach_price);
        holder.mTiem = (TextView)convertView.findViewById(R.id.tv_common_time);
        holder.mName = (TextView)convertView.findViewById(R.id.tv_common_name);
        holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
        // The update-time label is forced visible on every row.
        holder.tv_time.setVisibility(View.VISIBLE);
        holder.mFoot = convertView.findViewById(R.id.bottom_operation_layout);
        holder.tv_common_time=(TextView)convertView.findViewById(R.id.tv_common_time);
        holder.mUserFlagView = convertView.findViewById(R.id.user_flag_ll);

        holder.mFoot.setVisibility(View.VISIBLE);

       //车源匹配item
        holder.match_title_top=convertView.findViewById(R.id.item_match);
        MainOrigin rec = datas.get(position);
       
        // The footer is shown above and then hidden here, so it always ends up GONE.
        holder.mFoot.setVisibility(View.GONE);
        
        setCarMsg(holder, rec, position);
        
        return convertView;
    }
    
    public void setCarMsg(final ViewHolder holder, final MainOrigin item, final int position) {
        final Origin origin = item.origin;
        final User user = item.user;
        final UserInfo userInfo = AuthManager.instance.getUserInfo();
      
        // Fills the row with the logged-in user first, as a default for listings whose user has no
        // head picture.
        if (userInfo != null) {
            // 当前用户头像、名称
            UILAgent.showImage(userInfo.head_pic, holder.mHeadPic);
            holder.mName.setText(TextUtils.isEmpty(userInfo.name) ? userInfo.tel : userInfo.name);
            holder.mHeadPic.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoMyStore(context, userInfo.tel);
                }
            });
        }
        // The publishing user replaces the default only when a head_pic is present. Its click then
        // opens a store page.
        if (user != null && user.head_pic != null) {
            // 发该车源的用户头像、车商名
            UILAgent.showImage(user.head_pic, holder.mHeadPic);
            holder.mName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
             // Builds the user flag area for this user. The manager object is not kept by the
             // adapter.
             new UserFlagViewMgr(holder.mUserFlagView,user);
            holder.mHeadPic.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	// The logged-in user's info is read again at click time. A matching phone
                	// opens the user's own store and any other phone opens that user's store. A
                	// null phone falls back to the logged-in user's phone, or null when no one is
                	// logged in.
                	if(user.tel != null){
                		if(user.tel.equals(AuthManager.instance.getUserInfo().tel)){
                			NavigationHelper.gotoMyStore(context,user.tel);
                		}else{
                			NavigationHelper.gotoHisStore(context,user.tel,false);
                		}
                	}else{
                		NavigationHelper.gotoMyStore(context,userInfo != null ? userInfo.tel:null);
                	}
                }
            });
            
        }
        if (origin != null) {

            holder.mCity.setText(TextUtils.isEmpty(origin.city_name)?"全国":origin.city_name);
            String mymodel = origin.model_name;
            // The model name is preferred. Without it, brand and series are joined by a space,
            // with missing parts left blank.
            if (TextUtils.isEmpty(origin.model_name)) {
                mymodel = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " "
                        + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
            } else {
                mymodel = origin.model_name;
            }
            holder.mBrandName.setText(mymodel);

            holder.mMiles.setText(TextUtils.isEmpty(origin.miles + "") ? "未知/"
                    : StringUtils.mi2gl(origin.miles) + "万公里/");
            holder.mRegist.setText(StringUtils.formatDate_Year(origin.regist_date));
            holder.tv_time.setText(origin.updated_at);
            // Shows the header on the first scope "2" row that comes after a null-scope row, or on
            // row 0 when that row has scope "2". For example, scopes [null, null, "2", "2"] give a
            // header only on index 2.
            if (position == 0) {
                if (origin.scope != null && origin.scope.equals("2")) {
                    holder.match_title_top.setVisibility(View.VISIBLE);
                } else {
                    holder.match_title_top.setVisibility(View.GONE);
                }
            } else {
                if (origin.scope != null && origin.scope.equals("2")&&datas.get(position-1).origin.scope==null) {
                    holder.match_title_top.setVisibility(View.VISIBLE);
                } else {
                    holder.match_title_top.setVisibility(View.GONE);
                }
            }
            // A dispatchable listing (value 1) with a non-zero batch_price shows the batch price.
            // All other cases, including a batch_price of 0, show the normal price.
            if(origin.dispatchable==1){
                if (origin.batch_price!=0) {
                    holder.mPrice.setText("￥" + StringUtils.yuan2wy(origin.batch_price) + "万");
                }else{
                    holder.mPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万");
                }
                
            }else{
                holder.mPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万");
            }
            
            
            // Shows only the first image, and only when the image list is present and non-empty.
            if (origin.images != null) {
                if (origin.images.size() != 0) {
                    UILAgent.showCarImage(origin.images.get(0), holder.mCarPic);
                }
            }
            
            holder.tv_time.setText(origin.updated_at);
        
            // 已售标记
            if (origin.status == 2) {
                holder.mCar_cover_yishou.setVisibility(View.VISIBLE);
            } else {
                holder.mCar_cover_yishou.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Non-static inner class holding the views looked up in getView.
     */
    class ViewHolder {
        View match_title_top;
        public TextView mBrandName;// 品牌
        public TextView mPrice;// 价格
        public TextView mRegist;// 上牌时间
        public TextView mMiles;// 公里数
        public TextView mCity;// 位置
        public ImageView mHeadPic;// 头像
        public TextView mName;// 名称
        public ImageView mCarPic;// 车照片
        public View mFoot;
        public ImageView mCar_cover_yishou;
        public View mUserFlagView;
        public TextView mTiem;
        public TextView tv_time;
        public TextView tv_common_time;
    }
    
}
