/*
 * Binds a list of MainDemand records to rows inflated from item_main_qiugou. getView reuses
 * recycled rows through a ViewHolder kept in the view tag. handleQiugou then fills the user, time,
 * tag, brand, price, age and count fields, and rebinds every click listener to the current item.
 * Praise clicks send a delete or a post through APIRequest, depending on whether demand.praise_id
 * is set. The callbacks change the Demand and Statistics objects held in datas, so a later rebind
 * of that position shows the new praise state; other clicks open screens through NavigationHelper
 * or HisDianpuActivity.
 */
package com.seltanix.module.home.adapter;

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
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.MainDemand;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.home.HisDianpuActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the caller's list by reference and reads it on every call, so a caller that
 * changes it must call notifyDataSetChanged for the rows to follow.
 */
public class MatchQiuGouAdapter extends BaseAdapter {

    private ArrayList<MainDemand> datas;
    /**
     * An Activity is required because it is used to start activities and is handed to
     * NavigationHelper and APIRequestListener.
     */
    private Activity context;
    private UserDao userDao;


    public MatchQiuGouAdapter(ArrayList<MainDemand> datas, Activity context) {
        this.datas = datas;
        this.context = context;
        userDao = new UserDao(context);
    }

    @Override
    public int getCount() {
        // datas must not be null; the row count follows the list's current size.
        return datas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the view lookups happen only when there is no recycled view; a recycled
        // view brings its holder back through getTag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_main_qiugou, null);
            initQiuGouView(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so every field it sets overwrites whatever
        // the previous item left in the row.
        handleQiugou(datas, holder, position, convertView);

        // The listener is replaced on each bind, so a recycled row never opens the item it showed
        // before; getItem(position) is read at click time, not at bind time.
        holder.lly_setmian.setOnClickListener(new View.OnClickListener() {
        	

			@Override
			public void onClick(View v) {
				MainDemand  mainDemand=  (MainDemand) getItem(position);
				NavigationHelper.gotoDemandDetails(context, mainDemand.demand.id,true,false,false);
			}
		});
        FontsManager.changeFonts((ViewGroup) convertView, context);
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot be used to tell rows apart.
        return 0;
    }

    /**
     * Runs once per inflated row; the top section is stored as a plain View and its children are
     * looked up later in handleQiugou.
     */
    private void initQiuGouView(ViewHolder holder, View view) {
    	holder.lly_setmian=   (LinearLayout) view.findViewById(R.id.lly_setmian);
        holder.main_image_qiugou_dianzan = (RadioButton) view.findViewById(R.id.main_image_qiugou_dianzan);
        holder.main_qiugou_top = view.findViewById(R.id.main_qiugou_top);
        holder.main_item_qiugou_xuanshang = (TextView) view.findViewById(R.id.main_item_qiugou_xuanshang);
        holder.main_item_qiugou_quankuan = (TextView) view.findViewById(R.id.main_item_qiugou_quankuan);
        holder.main_item_qiugou_brand = (TextView) view.findViewById(R.id.main_item_qiugou_brand);
        holder.main_item_qiugou_price = (TextView) view.findViewById(R.id.main_item_qiugou_price);
        holder.main_item_qiugou_age = (TextView) view.findViewById(R.id.main_item_qiugou_age);
        holder.main_whos_friend_qiugou = (TextView) view.findViewById(R.id.main_whos_friend_qiugou);
        holder.main_ihave_car = (TextView) view.findViewById(R.id.main_ihave_car);
        holder.main_item_qiugou_help_find = (TextView) view.findViewById(R.id.main_item_qiugou_help_find);
        holder.main_item_qiugou_comments = (TextView) view.findViewById(R.id.main_item_qiugou_comments);
        holder.main_item_qiugou_zan = (TextView) view.findViewById(R.id.main_item_qiugou_zan);
        holder.main_item_qiugou_buchaqian = (TextView) view.findViewById(R.id.main_item_qiugou_buchaqian);
        holder.main_relativeLayout_qiugou_dianzan = (RelativeLayout) view.findViewById(R.id.main_relativeLayout_qiugou_dianzan);
        holder.pinglun_qiugou = (RelativeLayout) view.findViewById(R.id.pinglun_qiugou);
    }

    /**
     * Fills one row from datas.get(position). The click listeners capture the final user, demand,
     * statistics and holder, so later clicks update this item's objects, and the row only while
     * the holder still shows this item.
     */
    private void handleQiugou(ArrayList<MainDemand> datas, final ViewHolder holder, int position, View convertView) {
        // The children of the top section are found with findViewById on every bind rather than
        // being cached in the holder.
        View topView = holder.main_qiugou_top;
        final User user = datas.get(position).user;
        final Demand demand = datas.get(position).demand;
        Demand.Tags tags = demand.tags;
        final Statistics statistics = datas.get(position).statistics;
        // Recording which Demand the row now shows lets the async praise callbacks below check, by
        // reference, whether the row still belongs to them.
        holder.demand = demand;

        ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
        TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
        TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
        TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
        TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);
        
        UILAgent.showImage(user.head_pic, fd_touxiang);
        // Falls back to the phone number when the user has no name.
        fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        che_hang.setText(TextUtils.isEmpty(user.company) ? "" : user.company);
        
        // An empty created_at clears the text, so a recycled row does not keep the previous item's
        // time.
        if (!TextUtils.isEmpty(demand.created_at)) {
            if (StringUtils.isToday(demand.created_at)) {
                fd_cratedat.setText("今天  " + StringUtils.formatHo(demand.created_at));
            } else {
                fd_cratedat.setText(StringUtils.DayMonDate(demand.created_at));
            }
        } else {
            fd_cratedat.setText("");
        }
        // The match count text is still set, but the next line hides the view on every bind.
        fd_match.setText("已找到" + statistics.matches + "个买主");
        
    	fd_match.setVisibility(View.GONE);
    	
        // Each branch sets all three badge visibilities, because a recycled row keeps the
        // visibility it had. For example, XuanShang "200" shows the badge with text 悬赏200元, and
        // null tags hide all three.
        if(tags!=null)
        {
        	if(!TextUtils.isEmpty(demand.tags.BuChaQian)){
        		holder.main_item_qiugou_buchaqian.setVisibility(View.VISIBLE);
        	}else {
        		holder.main_item_qiugou_buchaqian.setVisibility(View.GONE);
        	}
        	if(!TextUtils.isEmpty(demand.tags.QuanKuan)){
        		holder.main_item_qiugou_quankuan.setVisibility(View.VISIBLE);
        	}else{
        		holder.main_item_qiugou_quankuan.setVisibility(View.GONE);
        	}
        	
        	if(TextUtils.isEmpty(demand.tags.XuanShang)){
        		holder.main_item_qiugou_xuanshang.setVisibility(View.GONE);
        	}else {
        		holder.main_item_qiugou_xuanshang.setVisibility(View.VISIBLE);
        		holder.main_item_qiugou_xuanshang.setText("悬赏"+demand.tags.XuanShang+"元");
			}
        }else
        {
        	 holder.main_item_qiugou_buchaqian.setVisibility(View.GONE);
        	 holder.main_item_qiugou_quankuan.setVisibility(View.GONE);
        	 holder.main_item_qiugou_xuanshang.setVisibility(View.GONE);
 		}
        
        
        // With brand_name "A" and no series_name the text is "A " with a trailing space; 不限 is
        // shown only when both are empty.
        if (!TextUtils.isEmpty(demand.brand_name) || !TextUtils.isEmpty(demand.series_name)) {
            holder.main_item_qiugou_brand.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name)
                    + " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
        }else{
        	holder.main_item_qiugou_brand.setText("不限");
        }

        
        // Non-empty price_min and price_max must be decimal integer strings, or Long.valueOf
        // throws NumberFormatException and the bind fails.
        String str_price_min = TextUtils.isEmpty(demand.price_min) ? "" : ""+ StringUtils.yuan2wy(Long.valueOf(demand.price_min));
        String str_price_max = TextUtils.isEmpty(demand.price_max) ? "" : ""+ StringUtils.yuan2wy(Long.valueOf(demand.price_max));

        // The four branches cover every empty and non-empty pairing, so the price text is always
        // reset. For example, an empty minimum with a set maximum gives the converted maximum
        // followed by 万以下.
        if (TextUtils.isEmpty(str_price_min) && !TextUtils.isEmpty(str_price_max)) {
            holder.main_item_qiugou_price.setText( str_price_max + "万" + "以下");
        } else if (!TextUtils.isEmpty(str_price_min) && !TextUtils.isEmpty(str_price_max)) {
            holder.main_item_qiugou_price.setText(str_price_min + "-" + str_price_max + "万元");
        } else if (!TextUtils.isEmpty(str_price_min) && TextUtils.isEmpty(str_price_max)) {
            holder.main_item_qiugou_price.setText(str_price_min + "万以上");
        } else if (TextUtils.isEmpty(str_price_min) && TextUtils.isEmpty(str_price_max)) {
            holder.main_item_qiugou_price.setText("不限");
        }

        // Age bounds are shown as given, without conversion: age_min "3" with an empty age_max
        // gives 3年以上, and "1" and "5" give 1-5年.
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText(demand.age_max + "年以下");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.main_item_qiugou_age.setText("不限");
        }

        // When both the city and the tag are empty, the text is a single space.
        holder.main_whos_friend_qiugou.setText((TextUtils.isEmpty(demand.city_name) ? "" : demand.city_name)
                + " " + (TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag));

        holder.main_item_qiugou_help_find.setText("转发");
        holder.main_item_qiugou_comments.setText(statistics.review + "");
        holder.main_item_qiugou_zan.setText(statistics.praise + "");
       
        // The button is checked exactly when praise_id is non-empty; that id is what the delete
        // request needs to undo the praise.
        holder.main_image_qiugou_dianzan.setChecked(!(TextUtils.isEmpty(demand.praise_id)));
        
        topView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Without a phone number there is nothing to pass as his_tel, so a toast is shown
				 // instead of opening the page.
				 if(!TextUtils.isEmpty(user.tel)){
	                    // A HisDianpuActivity still referenced by its static instance is finished
	                    // before the new one is started.
	                    if (HisDianpuActivity.instance != null) {
	                        HisDianpuActivity.instance.finish();
	                    }
	                    Intent intent = new Intent();
	                    intent.setClass(context, HisDianpuActivity.class);
	                    intent.putExtra("his_tel", user.tel);
	                    context.startActivity(intent);
	                }else{
	                     Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
	                }
			}
		});
        
       holder.main_ihave_car.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
		        // The demand object is passed along with the user's chat fields, so the chat opens
		        // tied to this item.
		        NavigationHelper.startChatWithDemand(context, user.chat_name, user.name, user.tel, user.head_pic, demand);
			}
		});
       
       holder.main_item_qiugou_help_find.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				// Opens the operate page for this demand with OperationType.RE_PUBLISH and
				// ResourceType.DEMAND.
				NavigationHelper.gotoOperatePage(context, demand.id, OperationType.RE_PUBLISH ,ResourceType.DEMAND);

			}
		});
       
       // Acts as a toggle: whether the click removes or adds a praise depends on praise_id at
       // click time, not on the button's checked state.
       holder.main_image_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
    	     @Override
             public void onClick(View v) {
                 // A set praise_id means this user already praised the item, so the click deletes
                 // that praise.
                 if (!TextUtils.isEmpty(demand.praise_id)) {
                     //delete
                     System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
                     APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context) {
                         @Override
                         public void onSuccess(APIResult result) {
                             Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                             // Clearing praise_id makes the next click take the add branch; the
                             // count is lowered on the shared Statistics object, so a later rebind
                             // shows it too.
                             demand.setPraise_id(null);
                             statistics.setPraise(statistics.praise - 1);
                             // The row's views are touched only when the holder still shows this
                             // demand; otherwise only the data objects change.
                             if (holder.demand == demand) {
                                 holder.main_item_qiugou_zan.setText(statistics.praise + "");
                                 holder.main_image_qiugou_dianzan.setChecked(false);
                             }
                         }

                         @Override
                         public void onGetDataFailed(String msg, int errCode) {
                             // On failure the praise still exists, so the button is set back to
                             // checked to match praise_id.
                             if (holder.demand == demand) {
                                 holder.main_image_qiugou_dianzan.setChecked(true);
                             }
                         }
                     });
                 } else {
                     // The body names the resource by demand.id with resource_category 2; a
                     // JSONException is only printed, and the post still goes out.
                     JSONObject json = new JSONObject();
                     try {
                         json.put("resource_id", demand.id);//求购id
                         json.put("resource_category", 2);
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     //add
                     APIRequest.post(json.toString(), APIURL.DianZan, new APIRequestListener(context) {
                         @Override
                         public void onSuccess(APIResult result) {
                             // The returned data is stored as praise_id so a later click can
                             // delete this praise.
                             String praise_id = result.data;
                             demand.setPraise_id(praise_id);

                             Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                             // With praise 5, a successful add stores 6 and, if the row still
                             // shows this demand, displays "6".
                             statistics.setPraise(statistics.praise + 1);
                             if (holder.demand == demand) {
                                 holder.main_image_qiugou_dianzan.setChecked(true);
                                 holder.main_item_qiugou_zan.setText(statistics.praise + "");
                             }
                         }

                         @Override
                         public void onGetDataFailed(String msg, int errCode) {
                             // On failure no praise was recorded, so the button is set back to
                             // unchecked.
                             if (holder.demand == demand) {
                                 holder.main_image_qiugou_dianzan.setChecked(false);
                             }
                         }
                     });
                 }
             }
		});
       
       // Runs the same add or delete logic as the button itself for the surrounding layout, so a
       // change to either listener has to be made in both.
       holder.main_relativeLayout_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
    	     @Override
             public void onClick(View v) {
                 if (!TextUtils.isEmpty(demand.praise_id)) {
                     //delete
                     System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
                     APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context) {
                         @Override
                         public void onSuccess(APIResult result) {
                             Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                             demand.setPraise_id(null);
                             statistics.setPraise(statistics.praise - 1);
                             if (holder.demand == demand) {
                                 holder.main_item_qiugou_zan.setText(statistics.praise + "");
                                 holder.main_image_qiugou_dianzan.setChecked(false);
                             }
                         }

                         @Override
                         public void onGetDataFailed(String msg, int errCode) {
                             if (holder.demand == demand) {
                                 holder.main_image_qiugou_dianzan.setChecked(true);
                             }
                         }
                     });
                 } else {
                     JSONObject json = new JSONObject();
                     try {
                         json.put("resource_id", demand.id);//求购id
                         json.put("resource_category", 2);
                     } catch (JSONException e) {
                         e.printStackTrace();
                     }
                     //add
                     APIRequest.post(json.toString(), APIURL.DianZan, new APIRequestListener(context) {
                         @Override
                         public void onSuccess(APIResult result) {
                             String praise_id = result.data;
                             demand.setPraise_id(praise_id);

                             Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                             statistics.setPraise(statistics.praise + 1);
                             if (holder.demand == demand) {
                                 holder.main_image_qiugou_dianzan.setChecked(true);
                                 holder.main_item_qiugou_zan.setText(statistics.praise + "");
                             }
                         }

                         @Override
                         public void onGetDataFailed(String msg, int errCode) {
                             if (holder.demand == demand) {
                                 holder.main_image_qiugou_dianzan.setChecked(false);
                             }
                         }
                     });
                 }
             }
		});
       
       holder.pinglun_qiugou.setOnClickListener( new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				 // Opens the same details page as the row click, but with the last flag set
				 // instead of the first.
				 NavigationHelper.gotoDemandDetails(context, demand.id, false, false, true);
			}
		});
    }
    
    

    /**
     * Holds the row's views so lookups happen once per inflated view, plus the Demand the row
     * currently shows.
     */
    static class ViewHolder {
        TextView main_ihave_car;
        TextView main_item_qiugou_xuanshang;
        TextView main_item_qiugou_quankuan;
        TextView main_item_qiugou_buchaqian;
        TextView main_item_qiugou_brand;
        TextView main_item_qiugou_price;
        TextView main_item_qiugou_age;
        TextView main_whos_friend_qiugou;
        TextView main_item_qiugou_help_find;
        TextView main_item_qiugou_comments;
        TextView main_item_qiugou_zan;
        RadioButton main_image_qiugou_dianzan;
        RelativeLayout pinglun_qiugou;
        RelativeLayout main_relativeLayout_qiugou_dianzan;
        View main_qiugou_top;
        LinearLayout    lly_setmian;//进入求购界面
        /**
         * Set on every bind and compared by reference in the praise callbacks; it is the only link
         * from a recycled row back to its current item.
         */
        Demand demand;
    }
}
