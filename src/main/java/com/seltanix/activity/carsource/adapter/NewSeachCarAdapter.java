/*
 * Binds a list of car listings (MainOrigin items) to one row layout, filling seller info, specs,
 * price, thumbnails and like and comment counters. getView reuses a ViewHolder kept in the row's
 * tag and calls initCarView on every bind to resolve the child views again. handleCar then fills
 * those views and attaches click handlers; rows whose scope is neither 1 nor 2 get no content.
 * Multi-thumbnail strips share carAdapterList, which is trimmed before each new strip adapter is
 * added. Like clicks either toggle only on screen (origin scope "2") or call the server, and
 * results are written back into the shared Origin and Statistics objects so later binds show them.
 */
package com.seltanix.activity.carsource.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.HandleTag;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * datas is read directly by position, so callers change that list in place and then call refresh
 * to rebind visible rows.
 */
public class NewSeachCarAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, start the gallery and detail screens, show toasts and build each
     * APIRequestListener.
     */
    private Activity context;
    /**
     * Backing list, held by reference; changes show only after refresh.
     */
    private ArrayList<MainOrigin> datas;

    /**
     * Each CarListAdapter created for a multi-thumbnail strip, oldest first; clearCarAdapterList
     * trims it to four before a new one is appended, so it holds at most five.
     */
    private ArrayList<CarListAdapter> carAdapterList = new ArrayList<CarListAdapter>();
    /**
     * Source of the screen width for image sizing; when null, layout params keep whatever size
     * they already have.
     */
    private ScreenInfo screenInfo;

    public NewSeachCarAdapter(ArrayList<MainOrigin> datas, Activity context, ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
        this.datas = datas;
        this.context = context;
    }

    // Keeps only the four most recent thumbnail adapters and releases the older ones
    private void clearCarAdapterList() {
        try {
            // Example: with six adapters count is 2, so the entries at index 0 and 1 get clearView
            // and are removed, leaving the last four. Entries are collected first and removed
            // after the loop so indices stay valid while reading.
            if (carAdapterList != null && carAdapterList.size() > 4) {
                int count = carAdapterList.size() - 4;
                ArrayList<CarListAdapter> removeAdapterList = new ArrayList<CarListAdapter>();
                for (int i = 0; i < count; i++) {
                    CarListAdapter carAdapter = carAdapterList.get(i);
                    carAdapter.clearView();
                    removeAdapterList.add(carAdapter);
                }

                // Removal is by object and each removal requests a GC; any exception is only
                // logged, leaving the list as far as it got.
                for (CarListAdapter adapter : removeAdapterList) {
                    carAdapterList.remove(adapter);
                    System.gc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds visible rows from the current datas contents.
     */
    public void refresh() {
        this.notifyDataSetChanged();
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
        // The position is used as the id, so ids follow list order rather than the item.
        return position;
    }

    /**
     * Matched against MainOrigin.getScope(); both values produce the same layout and binding.
     */
    private static final int BEHAVIOR_TYPE_CJJ_CAR = 1;
    private static final int BEHAVIOR_TYPE_OTHER_CAR = 2;

    @Override
    public int getItemViewType(int position) {
        // Both handled scopes map to view type 0; any other scope returns -1, which Android's
        // AdapterView treats as a type to ignore, so such rows are never handed back as
        // convertView.
        int type = -1;
        int scope = datas.get(position).getScope();
        switch (scope) {
            case BEHAVIOR_TYPE_CJJ_CAR:
                type = 0;
                break;
            case BEHAVIOR_TYPE_OTHER_CAR:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * Receives the item's scope, not the result of getItemViewType. Both known scopes inflate the
     * same layout; any other value returns null, which getView replaces with an empty
     * LinearLayout. position is not read.
     */
    public View createViewByType(int type, int position) {
        View view = null;
        switch (type) {
            case BEHAVIOR_TYPE_CJJ_CAR:
                view = View.inflate(context, R.layout.item_main_add_car, null);
                break;
            case BEHAVIOR_TYPE_OTHER_CAR:
                view = View.inflate(context, R.layout.item_main_add_car, null);
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // user is replaced with an empty User when missing, so handleCar can read its fields
        // without null checks; those fields are then null and name and tel fallbacks show empty.
        final MainOrigin mainOrigin = datas.get(position);

        int type = mainOrigin.getScope();
        User user = null;
        if (datas.get(position).user != null) {
            user = datas.get(position).user;
        } else {
            user = new User();
        }

        View view = null;
        final ViewHolder holder;

        // A convertView only arrives for type-0 rows, which were created below with a ViewHolder
        // tag, so the cast holds.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = createViewByType(type, position);
            if (view == null) {
                view = new LinearLayout(context);
            }
            holder = new ViewHolder();
            view.setTag(holder);
        }

        // initCarView runs on every bind, not just at creation, so holder fields are looked up
        // again each time. Rows of other scopes skip both steps and stay an empty view.
        if (type == BEHAVIOR_TYPE_CJJ_CAR || type == BEHAVIOR_TYPE_OTHER_CAR) {
            initCarView(holder, view);
            handleCar(mainOrigin, user, holder, position, view);
        }

        // Applies the app font to all child views; the cast needs the row root to be a ViewGroup,
        // as the LinearLayout fallback is.
        FontsManager.changeFonts((ViewGroup) view, context);

        return view;
    }

    /**
     * Fills the views set up by initRecommandCarView: the cover image or a cleared drawable, a
     * display name, red price text, mileage with registration date, channel and update time. Those
     * holder fields must have been looked up first or the calls fail on null.
     */
    @SuppressLint("NewApi")
	private void handleRecommandCar(MainOrigin mainOrigin, ViewHolder holder, int position, View convertView) {
        Origin carInfo = mainOrigin.origin;

        if (!TextUtils.isEmpty(carInfo.cover_image)) {
            UILAgent.showCarImage(carInfo.cover_image, holder.iv_img);
        } else {
            holder.iv_img.setImageDrawable(null);
        }

        // model_name wins, then title; only when both are empty are brand and series joined with
        // no separator, e.g. brand "X" and series "Y" give "XY", and all empty gives "".
        String showCarName = "";
        if (TextUtils.isEmpty(carInfo.model_name) && TextUtils.isEmpty(carInfo.title)) {
            showCarName += TextUtils.isEmpty(carInfo.brand_name) ? "" : carInfo.brand_name;
            showCarName += TextUtils.isEmpty(carInfo.series_name) ? "" : carInfo.series_name;
        } else if (!TextUtils.isEmpty(carInfo.model_name)) {
            showCarName = carInfo.model_name;
        } else if (!TextUtils.isEmpty(carInfo.title)) {
            showCarName = carInfo.title;
        }
        holder.tv_che_name.setText(showCarName);

        // The price is formatted by StringUtils.yuan2wy, then given a currency-sign prefix and a
        // unit suffix.
        String mPrice = StringUtils.yuan2wy(carInfo.price);
        holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
        holder.tv_price.setText("\uffe5" + mPrice + "万元");
        holder.tv_des.setText(StringUtils.mi2gl(carInfo.miles) + "万公里/" + carInfo.regist_date);
        holder.channel_name.setText(carInfo.channel_name);
        holder.settime.setText(carInfo.updated_at);
    }

    /**
     * Looks up the views that handleRecommandCar writes to; any id missing from the row layout
     * leaves its field null.
     */
    private void initRecommandCarView(ViewHolder holder, View convertView) {
        holder.recommand_car_tv = (TextView) convertView.findViewById(R.id.recommand_car_tv);
        holder.iv_img = (ImageView) convertView.findViewById(R.id.car_cover_img);
        holder.tv_che_name = (TextView) convertView.findViewById(R.id.tv_che_name);
        holder.tv_price = (TextView) convertView.findViewById(R.id.main_tv_price);
        holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
        holder.channel_name = (TextView) convertView.findViewById(R.id.channel_name);
        holder.settime = (TextView) convertView.findViewById(R.id.settime);
        holder.rll_mycar = (RelativeLayout) convertView.findViewById(R.id.rll_mycar);
        holder.rll_remand = (RelativeLayout) convertView.findViewById(R.id.rll_remand);
    }

    /**
     * Binds one listing: header from main_car_top, counters, images, specs, then click handlers
     * that depend on origin.scope. Every listener is set again on each bind because rows are
     * recycled and the closures capture this row's origin, statistics and holder.
     */
    private void handleCar(final MainOrigin mainOrigin,
                           final User user, final ViewHolder holder, int position, View convertView) {
        View topView = holder.main_car_top;

        final Origin origin = mainOrigin.origin;
        // A missing user or tel becomes the literal "default", so the equals below gets a non-null
        // argument and isSelf is true only when the logged-in tel equals it. The logged-in user
        // and its tel must be non-null.
        String phone = user != null && user.tel != null ? user.tel : "default";

        final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(phone);
        final Statistics statistics = mainOrigin.statistics;

        // Header views are looked up inside main_car_top on every bind instead of being cached in
        // the holder.
        ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
        TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
        TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
        TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
        TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);

        if (!TextUtils.isEmpty(origin.miles + "")) {
            holder.cardetail_miles.setText(StringUtils.mi2gl(origin.miles) + "万公里");
        }

        // 显示头像及相关数据
        UILAgent.showImage(user.head_pic, fd_touxiang);
        // Shows the name, or the tel when the name is empty; the company gets a " / " prefix, or
        // the line is blank.
        fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        che_hang.setText(TextUtils.isEmpty(user.company) ? "" : " / " + user.company);
        // Checked means the current user has already liked this listing (non-empty praise_id). The
        // tag records which origin this row shows; the async like callbacks compare it to detect
        // that the row was rebound to another item before the response came.
        holder.main_image_dianzan.setChecked(TextUtils.isEmpty(origin.praise_id) ? false : true);
        holder.main_image_dianzan.setTag(origin);

        if (!TextUtils.isEmpty(origin.updated_at)) {
            fd_cratedat.setText(origin.updated_at);
        } else {
            fd_cratedat.setText("");
        }

        fd_match.setVisibility(View.INVISIBLE);

        String friTagString = TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag;
        // City and maimai_tag joined by a space; when both are empty the text is a single space.
        holder.car_whos_friend.setText((TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name) + " " + friTagString);
        // Counters come from statistics, which only the server like callbacks change afterwards.
        holder.main_car_comments.setText(statistics.review + "");
        holder.main_car_zan.setText(statistics.praise + "");

        //设置图片
        //车源车辆缩略图
        holder.car_only_one.setVisibility(View.GONE);
        holder.car_horizontalListView.setVisibility(View.GONE);
        // One thumbnail: a single image sized 4/7 by 3/7 of the screen width, e.g. width 700 gives
        // 400 by 300. A tap opens the gallery at index 0 with the full images list, not thumbs.
        if (origin.thumbs != null && origin.thumbs.size() == 1) {  //当只有一张图片的时候
        	holder.car_only_one.setVisibility(View.VISIBLE);
        	LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one.getLayoutParams();
        	if (screenInfo!=null) {
        		parms.height = screenInfo.getWidth()*3/7;
    			parms.width = screenInfo.getWidth()*4/7;
			}
        	holder.car_only_one.setLayoutParams(parms);
        	holder.car_horizontalListView.setVisibility(View.GONE);
        	// images is copied to an array once so the click handler captures a fixed list;
        	// origin.images must be non-null whenever thumbs exist.
        	final String[] imagees = new String[origin.images.size()];
        	origin.images.toArray(imagees);
        	
        	holder.car_only_one.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("imageUrls", imagees);
                    context.startActivity(intent);
				}
			});
        	
        	 UILAgent.showCarImage(origin.thumbs.get(0), holder.car_only_one);
		}else if (origin.thumbs != null && origin.thumbs.size() > 1) { //多张图片，使用listview
        	holder.car_only_one.setVisibility(View.GONE);
        	LinearLayout.LayoutParams parms = (android.widget.LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
        	// Two thumbnails: the strip is two thirds of (width minus 50) wide and one third high,
        	// e.g. width 1080 gives 1030/3 = 343 by integer division, so 686 by 343.
        	if (origin.thumbs.size() == 2) {//当只有两张图片的时候
    			try {
    				if (screenInfo!=null) {
						parms.width = (screenInfo.getWidth()-50)/3*2;
		    			parms.height = (screenInfo.getWidth()-50)/3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
    			holder.car_horizontalListView.setLayoutParams(parms);
			} else {//多张图片，为三张
		    	try {
    				if (screenInfo!=null) {
		    			parms.width = screenInfo.getWidth()-50;
		    			parms.height = (screenInfo.getWidth()-50)/3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	holder.car_horizontalListView.setLayoutParams(parms);
		    }
        	
		    holder.car_horizontalListView.setVisibility(View.VISIBLE);
        	// thumbs feed the strip while images go to the gallery with the tapped index, so the
        	// two lists are expected to line up by position.
        	String[] thumbs = new String[origin.thumbs.size()];
		    origin.thumbs.toArray(thumbs);

        	final String[] imagees = new String[origin.images.size()];
        	origin.images.toArray(imagees);

        	// Trimming before adding keeps carAdapterList at five entries or fewer.
        	clearCarAdapterList();
            CarListAdapter adapter = new CarListAdapter(context, thumbs, screenInfo);
            carAdapterList.add(adapter);
            holder.car_horizontalListView.setAdapter(adapter);
		    holder.car_horizontalListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GalleryUrlActivity.class);
                intent.putExtra("ID", position);
                intent.putExtra("imageUrls", imagees);
                context.startActivity(intent);
				}
			});
		}
        
        holder.age.setText(StringUtils.formatDate_Year(origin.regist_date));

        // The daimai label is always hidden; tag labels are set by HandleTag.
        holder.daimai.setVisibility(View.GONE);
        setTags(origin, holder, true);

        // model_name wins; otherwise brand + " " + series, e.g. brand "X" with an empty series
        // gives "X ".
        String modelName = "";
        if (TextUtils.isEmpty(origin.model_name)) {
            modelName += TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name;
            modelName += " ";
            modelName += TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;

        } else {
            modelName = origin.model_name;
        }

        holder.brand.setText(modelName);
        holder.price.setText(StringUtils.yuan2wy(origin.price) + "万元");

        // An empty city shows a fixed nationwide label; otherwise the city with a leading space.
        if (TextUtils.isEmpty(origin.city_name)) {
            holder.cardetail_city.setText(" 全国");
        } else {
            holder.cardetail_city.setText(" " + origin.city_name);
        }

        // origin.scope is a String and is separate from MainOrigin's int scope. "2" selects the
        // branch where contact is a phone call and likes change only on screen.
        if (origin != null && origin.scope != null && origin.scope.equals("2")) {

            holder.cheyuan_zixun.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Calls the listing's own phone; an empty phone shows a toast instead, and a
                    // missing contact name is passed as "".
                    String phoneStr = origin.phone;

                    if (TextUtils.isEmpty(phoneStr)) {
                        Toast.makeText(context, "暂无电话号码", Toast.LENGTH_SHORT).show();
                    } else {
                        String contactNameStr = TextUtils.isEmpty(origin.contact_name) ? "" : origin.contact_name;
                        NavigationHelper.makecallWaiWang(context, phoneStr, contactNameStr);
                    }
                }
            });
            // The like label shows fixed text instead of the count. The daimai listener is cleared
            // and the description is hidden because a recycled row may still carry them from the
            // other branch.
            holder.main_car_zan.setText("赞");
            holder.item_main_daimai.setOnClickListener(null);
            holder.re_car_des.setVisibility(View.GONE);
            holder.cardetail_des.setVisibility(View.GONE);
            holder.pinglun_shouye.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	// Logs an analytics event before opening this listing's detail page.
                	MobclickAgent.onEvent(context, "pinglun_shouye");
                    NavigationHelper.gotoWaiWangDetails(context, origin.id);
                }
            });
            // Local toggle only: no request is sent and praise_id and statistics stay unchanged,
            // so the next bind shows the original state. This one decides by the label text "1";
            // the layout listener below decides by checked state.
            holder.main_image_dianzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
               	 if ("1".equals(holder.main_car_zan.getText().toString())) {
                         holder.main_image_dianzan.setChecked(false);
                         holder.main_car_zan.setText("赞");
                              
     					} else {
                            holder.main_image_dianzan.setChecked(true);
                            holder.main_car_zan.setText("1");
     					}
                }

            });
   			// Same on-screen toggle when the surrounding layout is tapped.
   			holder.main_relativelayout_dianzan.setOnClickListener(new OnClickListener() {
   			@Override
   			public void onClick(View v) {
   			  if (holder.main_image_dianzan.isChecked()) {
                     holder.main_image_dianzan.setChecked(false);
                     holder.main_car_zan.setText("赞");
                          
 					} else {
                        holder.main_image_dianzan.setChecked(true);
                        holder.main_car_zan.setText("1");
 					}
   			}
			});
        } else {

            holder.cheyuan_zixun.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Own listings get a toast instead of opening a chat with the seller about
                    // this origin.
                    if (isSelf) {
                        Toast.makeText(context, "亲，这是你自己的车", Toast.LENGTH_SHORT).show();
                    } else {
                        if (user != null) {
                            NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name, user.tel, user.head_pic, origin, false, false);
                        }
                    }
                }
            });

            // Opens the operate page to re-publish this origin as an ORIGIN resource; own listings
            // get a toast instead.
            holder.item_main_daimai.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelf) {
                        Toast.makeText(context, "亲，这是你自己的车", Toast.LENGTH_SHORT).show();
                    } else {
                        NavigationHelper.gotoOperatePage(context, origin.id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
                    }
                }
            });

            // The description row and its text are shown or hidden together.
            if (!TextUtils.isEmpty(origin.descriptions)) {
                holder.re_car_des.setVisibility(View.VISIBLE);
                holder.cardetail_des.setVisibility(View.VISIBLE);
                holder.cardetail_des.setText(origin.descriptions);
            } else {
                holder.re_car_des.setVisibility(View.GONE);
                holder.cardetail_des.setVisibility(View.GONE);
            }

            // Server like: a non-empty praise_id means already liked, so a click sends DELETE for
            // that id; otherwise it POSTs resource_id with resource_category 1. On success origin
            // and statistics are updated even if the row was recycled, but the views change only
            // while the tag still equals origin.
            holder.main_image_dianzan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // praise_id is read at click time, so a like made after this bind is seen.
                    final String praiseId = origin.praise_id;
                    if (!TextUtils.isEmpty(praiseId)) {
                        APIRequest.delete(APIURL.getDelete_DianZan(praiseId), new APIRequestListener(context) {
                            @Override
                            public void onSuccess(APIResult jsonObject) {
                                // Clearing praise_id makes the next click POST a new like; the
                                // count drops by one, e.g. 5 becomes 4.
                                origin.setPraise_id(null);
                                statistics.setPraise(statistics.praise - 1);
                                if (holder.main_image_dianzan.getTag() != origin) {
                                    return;
                                }
                                holder.main_car_zan.setText(statistics.praise + "");
                                holder.main_image_dianzan.setChecked(false);
                            }

                            @Override
                            public void onGetDataFailed(String msg, int errorCode) {
                                // The unlike failed, so the button is checked again to match the
                                // like that still exists.
                                if (holder.main_image_dianzan.getTag() == origin) {
                                    holder.main_image_dianzan.setChecked(true);
                                }
                            }
                        });
                    } else {
                        JSONObject paramDianzan = new JSONObject();
                        try {
                            paramDianzan.put("resource_id", origin.id);
                            paramDianzan.put("resource_category", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        APIRequest.post(paramDianzan.toString(), APIURL.DianZan, new APIRequestListener(context) {
                            @Override
                            public void onSuccess(APIResult jsonObject) {
                                
                                // The returned data becomes praise_id, which a later click uses
                                // for the DELETE.
                                String praiseId = jsonObject.data;
                                origin.setPraise_id(praiseId);
                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                statistics.setPraise(statistics.praise + 1);
                                if (holder.main_image_dianzan.getTag() != origin) {
                                    return;
                                }
                                holder.main_image_dianzan.setChecked(true);
                                holder.main_car_zan.setText(statistics.praise + "");
                            }

                            @Override
                            public void onGetDataFailed(String msg, int errorCode) {
                                // The like failed, so the button is unchecked to match the absence
                                // of a like.
                                if (holder.main_image_dianzan.getTag() == origin) {
                                    holder.main_image_dianzan.setChecked(false);
                                }
                            }
                        });
                    }
                }
            });
   			// Same server flow when the surrounding layout is tapped; it also shows a toast after
   			// a successful unlike. Changes to the like logic must be made in both listeners.
   			holder.main_relativelayout_dianzan.setOnClickListener(new OnClickListener() {
   	   			 @Override
	                public void onClick(View v) {
	                    final String praiseId = origin.praise_id;
	                    if (!TextUtils.isEmpty(praiseId)) {
	                        APIRequest.delete(APIURL.getDelete_DianZan(praiseId), new APIRequestListener(context) {
	                            @Override
	                            public void onSuccess(APIResult jsonObject) {
	                      	              Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
	                                origin.setPraise_id(null);
	                                statistics.setPraise(statistics.praise - 1);
	                                if (holder.main_image_dianzan.getTag() != origin) {
	                                    return;
	                                }
	                                holder.main_car_zan.setText(statistics.praise + "");
	                                holder.main_image_dianzan.setChecked(false);
	                            }

	                            @Override
	                            public void onGetDataFailed(String msg, int errorCode) {
	                                if (holder.main_image_dianzan.getTag() == origin) {
	                                    holder.main_image_dianzan.setChecked(true);
	                                }
	                            }
	                        });
	                    } else {
	                        JSONObject paramDianzan = new JSONObject();
	                        try {
	                            paramDianzan.put("resource_id", origin.id);
	                            paramDianzan.put("resource_category", 1);
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                        }

	                        APIRequest.post(paramDianzan.toString(), APIURL.DianZan, new APIRequestListener(context) {
	                            @Override
	                            public void onSuccess(APIResult jsonObject) {
	                                
	                                String praiseId = jsonObject.data;
	                                origin.setPraise_id(praiseId);
	                                Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
	                                statistics.setPraise(statistics.praise + 1);
	                                if (holder.main_image_dianzan.getTag() != origin) {
	                                    return;
	                                }
	                                holder.main_image_dianzan.setChecked(true);
	                                holder.main_car_zan.setText(statistics.praise + "");
	                            }

	                            @Override
	                            public void onGetDataFailed(String msg, int errorCode) {
	                                if (holder.main_image_dianzan.getTag() == origin) {
	                                    holder.main_image_dianzan.setChecked(false);
	                                }
	                            }
	                        });
	                    }
	                }
			});

            holder.pinglun_shouye.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens this listing's detail page with fixed flags.
                    NavigationHelper.gotoCarDetails(context, mainOrigin.origin.id, false, false,true,true);
                }
            });
        }
    }

    /**
     * Looks up the car row views. The strip height is set to (screen width minus 50)/3 here, e.g.
     * 343 for width 1080, and handleCar may then change its size for two or more thumbnails.
     */
    private void initCarView(ViewHolder holder, View convertView) {
    	holder.car_only_one = (ImageView) convertView.findViewById(R.id.car_only_one);
    	holder.car_horizontalListView = (HorizontalListView) convertView.findViewById(R.id.car_horizontalListView);
    	LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
    	if (screenInfo!=null) {
			parms.height = (screenInfo.getWidth()-50)/3;
		}
    	holder.car_horizontalListView.setLayoutParams(parms);
    	holder.main_relativelayout_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativelayout_dianzan);
        holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);
        holder.main_car_top = convertView.findViewById(R.id.main_car_top);
        holder.main_car_content = convertView.findViewById(R.id.main_car_content);
        holder.car_whos_friend = (TextView) convertView.findViewById(R.id.car_whos_friend);
        holder.rll_car_whos_friend = (RelativeLayout) convertView.findViewById(R.id.rll_car_whos_friend);
        holder.re_car_des = (RelativeLayout) convertView.findViewById(R.id.re_car_des);
        holder.cheyuan_zixun = (RelativeLayout) convertView.findViewById(R.id.cheyuan_zixun);
        holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
        holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);
        holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
        holder.main_car_zan = (TextView) convertView.findViewById(R.id.main_car_zan);
        holder.main_image_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_dianzan);
        holder.car_tags = (LinearLayout) convertView.findViewById(R.id.car_tags);
        holder.cardetail_des = (TextView) convertView.findViewById(R.id.cardetail_des);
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
    }

    /**
     * Passes only the xuanshang, zhunxinche and quanbao views, with origin, to
     * HandleTag.handleCarTag.
     */
    private void setTags(Origin origin, ViewHolder holder, boolean isOnsale) {
        HandleTag.handleCarTag(holder.xuanshang, holder.zhunxinche, holder.quanbao, origin);
    }

    /**
     * Caches one row's child views and is stored as the row's tag. initCarView fills the car
     * fields, and only initRecommandCarView fills rll_mycar, rll_remand, channel_name, settime,
     * iv_img, the tv_ fields and recommand_car_tv.
     */
    static class ViewHolder {
    	public ImageView  car_only_one;
        public HorizontalListView car_horizontalListView;
        public RelativeLayout rll_mycar;
        public RelativeLayout rll_remand;
        public RelativeLayout rll_car_whos_friend;
        public RelativeLayout re_car_des;
        public RelativeLayout cheyuan_zixun;
        public RelativeLayout main_relativelayout_dianzan;
        public RelativeLayout pinglun_shouye;
        public View main_car_top;
        public View main_car_content;
        public TextView car_whos_friend;
        public TextView channel_name;
        public TextView settime;
        public TextView cardetail_city;
        public TextView cardetail_miles;
        public TextView cardetail_des;
        public TextView main_car_comments;
        public TextView main_car_zan;
        public LinearLayout car_tags;
        public TextView age;
        public TextView daimai;
        public TextView xuanshang;
        public TextView keanjie;
        public TextView quanbao;
        public TextView zhunxinche;
        public TextView brand;
        public TextView price;
        public TextView maizhu;
        public TextView item_main_daimai;
        public TextView item_main_buy;
      
        /**
         * Like state for the row; its tag holds the Origin currently bound.
         */
        public RadioButton main_image_dianzan;
        public TextView mycar_comments;
        public TextView mycar_zan;
        public ImageView iv_img;
        public TextView tv_che_name;
        public TextView tv_des;
        public TextView tv_price;
        public TextView recommand_car_tv;

    }
}
