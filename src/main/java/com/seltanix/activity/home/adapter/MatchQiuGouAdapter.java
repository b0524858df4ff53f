/*
 * Binds a list of MainDemand records (user, demand and statistics) to rows built from
 * item_main_qiugou. getView inflates or recycles a row, initQiuGouView looks up its child views
 * once into a ViewHolder, and handleQiugou fills the texts and attaches click listeners on every
 * bind. Liking or unliking sends a delete or post request. On success it changes the shared Demand
 * and Statistics objects, so the new state survives later rebinds. The holder's demand field lets
 * those async callbacks check that the row still shows the same demand before they touch its
 * views.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.MainDemand;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchQiuGouAdapter extends BaseAdapter{
	
	/**
	 * Held by reference, so getCount and getItem read the caller's list directly rather than a
	 * copy made here.
	 */
	private ArrayList<MainDemand> datas;
	private Activity context;
	private UserDao userDao;


	public MatchQiuGouAdapter(ArrayList<MainDemand> datas,
			Activity context) {
		super();
		this.datas = datas;
		this.context = context;
		userDao = new UserDao(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so only then is the layout
		// inflated and the view lookups done. Recycled rows get their holder back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_main_qiugou, null);
			
			// 求购
			initQiuGouView(holder, convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 求购
		handleQiugou(datas,holder,position,convertView);
		
		// 变化默认字体
		FontsManager.changeFonts((ViewGroup)convertView,context);
		
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	// 初始化求购view
	private void initQiuGouView(ViewHolder holder,View convertView){
		
		holder.lly_setmian = (LinearLayout) convertView.findViewById(R.id.lly_setmian);
		holder.main_image_qiugou_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_qiugou_dianzan);
		holder.main_qiugou_top = convertView.findViewById(R.id.main_qiugou_top);
		holder.main_item_qiugou_brand = (TextView) convertView.findViewById(R.id.main_item_qiugou_brand);
		holder.main_item_qiugou_price = (TextView) convertView.findViewById(R.id.main_item_qiugou_price);
		holder.main_item_qiugou_age = (TextView) convertView.findViewById(R.id.main_item_qiugou_age);
		holder.main_item_qiugou_city = (TextView) convertView.findViewById(R.id.fd_city);
		holder.main_whos_friend_qiugou = (TextView) convertView.findViewById(R.id.main_whos_friend_qiugou);
		holder.main_ihave_car = (TextView) convertView.findViewById(R.id.main_ihave_car);
		
		holder.main_item_qiugou_help_find = (TextView) convertView.findViewById(R.id.main_item_qiugou_help_find);
		holder.main_item_qiugou_comments = (TextView) convertView.findViewById(R.id.main_item_qiugou_comments);
		holder.main_item_qiugou_zan = (TextView) convertView.findViewById(R.id.main_item_qiugou_zan);
		holder.main_relativeLayout_qiugou_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativeLayout_qiugou_dianzan);
		holder.pinglun_qiugou = (RelativeLayout) convertView.findViewById(R.id.pinglun_qiugou);
		holder.pinglun_zixun = (RelativeLayout) convertView.findViewById(R.id.pinglun_zixun);
		
        holder.shengyiquan_remarks =(TextView) convertView.findViewById(R.id.shengyiquan_remarks);
	}
	
	// 处理求购数据
	private void handleQiugou(final ArrayList<MainDemand> datas,final ViewHolder holder,int position,View convertView){
		
		// The top block's children are not cached in the holder and are looked up again on each
		// bind.
		final View topView = holder.main_qiugou_top;
		final User user = datas.get(position).user;
		final Demand demand = datas.get(position).demand;
		Demand.Tags tags = demand.tags;
		final Statistics statistics = datas.get(position).statistics;
		
		// 用户数据
		final ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
		final TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
		final TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
		final TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
		final TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);
		
		// 用户头像
		UILAgent.showImage(user.head_pic, fd_touxiang);
		
		// 名字
		fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
		
		// 车行
		che_hang.setText(TextUtils.isEmpty(user.company) ? "" : " / " + user.company);
		
		// 时间
		if(!TextUtils.isEmpty(demand.created_at)){
			if(StringUtils.isToday(demand.created_at)){
				fd_cratedat.setText("今天"+"  "+StringUtils.formatHo(demand.created_at));
			} else {
				fd_cratedat.setText(StringUtils.DayMonDate(demand.created_at));
			}
		} else {
			fd_cratedat.setText("");
		}
		
		// 已找到买主数（不显示）
		fd_match.setText("已找到"+statistics.matches+"个买主");
		fd_match.setVisibility(View.GONE);
		// 品牌系列
		if(TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)){
			holder.main_item_qiugou_brand.setText("不限");
		} else {
			holder.main_item_qiugou_brand.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name)+" "+ (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
		}
		
		// 价格
		String price_min = "";
		String price_max = "";
		if(!TextUtils.isEmpty(demand.price_min)){
			price_min += StringUtils.yuan2wy(Long.valueOf(demand.price_min));
		}
		if(!TextUtils.isEmpty(demand.price_max)){
			price_max += StringUtils.yuan2wy(Long.valueOf(demand.price_max));
		}
		if(TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)){
			holder.main_item_qiugou_price.setText(price_max + "万以下");
		} else if(!TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)){
			holder.main_item_qiugou_price.setText(price_min + "-" + price_max + "万元");
		} else if(!TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)){
			holder.main_item_qiugou_price.setText(price_min + "万以上");
		} else if(TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)){
			holder.main_item_qiugou_price.setText("不限");
		}
		
		// 年限
		if(TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)){
			holder.main_item_qiugou_age.setText(demand.age_max + "年以下");
		} else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)){
			holder.main_item_qiugou_age.setText(demand.age_min + "年以上");
		} else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)){
			holder.main_item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年");
		} else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)){
			holder.main_item_qiugou_age.setText("不限");
		}
		
		// 城市
		if(TextUtils.isEmpty(demand.city_name)){
			holder.main_item_qiugou_city.setText(" 全国");
		} else {
			holder.main_item_qiugou_city.setText(" " + demand.city_name);
		}
		
		// who's 朋友圈
		holder.main_whos_friend_qiugou.setText((TextUtils.isEmpty(demand.city_name)?"":demand.city_name)+" "+(TextUtils.isEmpty(user.maimai_tag)?"":user.maimai_tag));
		holder.main_item_qiugou_help_find.setText("转发");
		holder.main_item_qiugou_comments.setText(""+statistics.review);
		holder.main_item_qiugou_zan.setText(""+statistics.praise);
		// A non-empty praise_id means the current user has already liked this demand, so it drives
		// the checked state.
		holder.main_image_qiugou_dianzan.setChecked(TextUtils.isEmpty(demand.praise_id) ? false : true);
		// Records which demand this row now shows. Async callbacks compare against it because the
		// row may be recycled for another position before a response arrives.
		holder.demand = demand;
		
        // 点击头像
		fd_touxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The phone number is what opens the user's store page, so without it only a toast
				// is shown.
				if(!TextUtils.isEmpty(user.tel)){
					Intent intent = new Intent();
                	intent.setClass(context, HisDianpuActivity2.class);
                	intent.putExtra("his_tel", user.tel);

                	context.startActivity(intent);
				} else {
					Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// 点击评论.咨询(聊天)
		holder.pinglun_zixun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigationHelper.startChatWithDemand(context,user.chat_name,user.name,user.tel,user.head_pic,demand);
			}
		});
		
		// Hiding the remarks when they are empty keeps a recycled row from showing the previous
		// item's remarks.
		if(!TextUtils.isEmpty(demand.remarks)){
			holder.shengyiquan_remarks.setVisibility(View.VISIBLE);
			holder.shengyiquan_remarks.setText(demand.remarks);
		} else {
			holder.shengyiquan_remarks.setVisibility(View.GONE);
		}
		
		// 点击转发
		holder.main_item_qiugou_help_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到重发页面
				NavigationHelper.gotoOperatePage(context,demand.id,OperationType.RE_PUBLISH,ResourceType.DEMAND);
			}
		});
		
		// 点赞按钮
		holder.main_image_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An existing praise_id means this click unlikes: it sends a delete to the URL
				// built from that id. Otherwise it likes by posting the demand id.
				if(!TextUtils.isEmpty(demand.praise_id)){
					
					APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context){

						@Override
						public void onSuccess(APIResult result) {
							// 刷新数据，刷新界面
							Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
							// Updates the model as well as the views, so a later rebind shows the
							// unliked state and count. For example, praise 5 becomes 4.
							demand.setPraise_id(null);
							statistics.setPraise(statistics.praise-1);
							// Skips the view update if the row has since been rebound to a
							// different demand. The model change above still applies.
							if (holder.demand == demand) {
								holder.main_item_qiugou_zan.setText(""+statistics.praise);
								holder.main_image_qiugou_dianzan.setChecked(false);
							}
						}

						@Override
						public void onGetDataFailed(String errorString, int statusCode) {
							// The like is unchanged on failure, so the button is put back to
							// checked.
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(true);
						}
					});
					
				} else {
					
					JSONObject params = new JSONObject();
			    	try {
						params.put("resource_id", demand.id);
						params.put("resource_category", 2);
					} catch (JSONException e) {
						// A JSONException is only logged, and the request is still sent with
						// whatever fields were put.
						e.printStackTrace();
					} 
			    	
					APIRequest.post(params.toString(), APIURL.DianZan, new APIRequestListener(context){

						@Override
						public void onSuccess(APIResult result) {
							// The returned data becomes the praise_id that a later unlike uses to
							// build its delete URL.
							String praise_id = result.data;
							demand.setPraise_id(praise_id);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							statistics.setPraise(statistics.praise+1);
							if (holder.demand == demand) {
								holder.main_image_qiugou_dianzan.setChecked(true);
								holder.main_item_qiugou_zan.setText(""+statistics.praise);
							}
						}

						@Override
						public void onGetDataFailed(String errorString, int statusCode) {
							// On failure there is no like, so the button is reset to unchecked.
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(false);
						}
					});
				}
				
			}
		});
		
        // 赞区域点击
		holder.main_relativeLayout_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Repeats the button's like/unlike logic for the surrounding area. Both work on
				// the same Demand and Statistics, so either one can undo a like made by the other.
				if(!TextUtils.isEmpty(demand.praise_id)){
					
					APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context){

						@Override
						public void onSuccess(APIResult result) {
							// 刷新数据，刷新界面
							Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
							demand.setPraise_id(null);
							statistics.setPraise(statistics.praise-1);
							if (holder.demand == demand) {
								holder.main_item_qiugou_zan.setText(""+statistics.praise);
								holder.main_image_qiugou_dianzan.setChecked(false);
							}
						}

						@Override
						public void onGetDataFailed(String errorString, int statusCode) {
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(true);
						}
					});
					
				} else {
					
					JSONObject params = new JSONObject();
			    	try {
						params.put("resource_id", demand.id);
						params.put("resource_category", 2);
					} catch (JSONException e) {
						e.printStackTrace();
					} 
			    	
					APIRequest.post(params.toString(), APIURL.DianZan, new APIRequestListener(context){

						@Override
						public void onSuccess(APIResult result) {
							String praise_id = result.data;
							demand.setPraise_id(praise_id);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							statistics.setPraise(statistics.praise+1);
							if (holder.demand == demand) {
								holder.main_image_qiugou_dianzan.setChecked(true);
								holder.main_item_qiugou_zan.setText(""+statistics.praise);
							}
						}

						@Override
						public void onGetDataFailed(String errorString, int statusCode) {
							if (holder.demand == demand)
								holder.main_image_qiugou_dianzan.setChecked(false);
						}
					});
				}
				
			}
		});
		
        // 评论区域点击
		holder.pinglun_qiugou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 进入求购详情
				NavigationHelper.gotoDemandDetails(context, demand.id, false, false, true);
			}
		});
		
	}
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		
		// 求购
	    View main_qiugou_top;
        TextView main_item_qiugou_brand;//求购品牌
        TextView main_item_qiugou_price;//求购价格
        TextView main_item_qiugou_age;//求购车龄
        TextView main_item_qiugou_city;//求购城市
        TextView main_whos_friend_qiugou;
        TextView main_ihave_car;
        TextView main_item_qiugou_help_find;
        TextView main_item_qiugou_comments;
        TextView main_item_qiugou_zan;
        RadioButton main_image_qiugou_dianzan;
        RelativeLayout main_relativeLayout_qiugou_dianzan;
        RelativeLayout pinglun_qiugou; 
        RelativeLayout pinglun_zixun; 
        TextView shengyiquan_remarks;//备注
        LinearLayout lly_setmian;
        /**
         * The demand currently bound to this row, checked by the like callbacks.
         */
        Demand demand;
	}
	
}
