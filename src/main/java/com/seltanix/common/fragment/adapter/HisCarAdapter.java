/*
 * Adapts a seller's storefront list so it shows either their cars for sale or their buy requests.
 * When the request list is empty every row is a car from the origins list; otherwise every row is
 * a request and the cars are ignored. getView inflates or reuses a row, fills a shared ViewHolder,
 * then handleCar or handlerQiugou binds text, tags, images and click handlers for that row. Like
 * toggles, deletes and popups call the network API and, on success, change the shared entity
 * objects and count fields in place before refreshing the labels or the list. Whether the list
 * owner is viewing (isSelf) decides which statistics and action controls are visible.
 */
package com.seltanix.common.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.common.widget.WeiDianOptionPopupWindow;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.home.GalleryUrlActivity;
import com.seltanix.module.home.MatchQiuGouAcitvity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.adapter.CarListAdapter;
import com.seltanix.module.match.MatchCarActivity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter whose mode (cars or buy requests) is chosen per call from the current size of
 * demands, so getCount, getItem and getView always agree on the same source list.
 */
public class HisCarAdapter extends BaseAdapter {
	/**
	 * Car-count label; delete writes origins_total into it and into last_hiscar_count together, so
	 * both always show the same number.
	 */
	private TextView hiscar_count;
	private TextView last_hiscar_count;
	/**
	 * Buy-request count label, kept in step with last_hisdp_qiugou_count by deleteQiugou.
	 */
	private TextView hisdp_qiugou_count;
	private TextView last_hisdp_qiugou_count;
	/**
	 * Car rows shown only while demands is empty; delete removes entries from this same list
	 * object, so the caller's list changes too.
	 */
	private List<Origins> Onsaleorigins;
	/**
	 * Holds the popup that is open now, so each popup's click listener can dismiss it before
	 * acting on the choice.
	 */
	private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
	private Activity context;
	/**
	 * Storefront owner whose chat details are passed on when the viewer starts a chat about a car
	 * or a request.
	 */
	private User user;
	/**
	 * True when the viewer owns this storefront: owner rows show statistics and match links, other
	 * viewers see the option bar instead.
	 */
	private boolean isSelf;
	/**
	 * Buy requests; a non-empty list switches the whole adapter into request mode.
	 */
	private ArrayList<OneQiuGou> demands;
	/**
	 * Anchor view for the option popups, which are shown at its bottom centre.
	 */
	private LinearLayout hisdianpuactivity;
	/**
	 * Supplies the screen width used to size the single car image and the thumbnail strip.
	 */
	private ScreenInfo screenInfo;
	/**
	 * Running car total shown in the count labels; lowered by one after each successful car
	 * delete.
	 */
	private int origins_total;
	/**
	 * Running request total shown in the request count labels; lowered by one after each
	 * successful request delete.
	 */
	private int qiugou_total;

	/**
	 * total1 seeds origins_total and total2 seeds qiugou_total; the four count labels are stored
	 * only so delete handlers can rewrite them.
	 */
	public HisCarAdapter(User user, TextView hiscar_count, TextView last_hiscar_count, TextView hisdp_qiugou_count,
			TextView last_hisdp_qiugou_count, int total1, int total2, LinearLayout hisdianpuactivity,
			List<Origins> Onsaleorigins, ArrayList<OneQiuGou> demands, Activity context, boolean isSelf,
			ScreenInfo screenInfo) {
		this.screenInfo = screenInfo;
		this.Onsaleorigins = Onsaleorigins;
		this.user = user;
		this.context = context;
		this.demands = demands;
		this.isSelf = isSelf;
		this.hisdianpuactivity = hisdianpuactivity;
		this.hiscar_count = hiscar_count;
		this.last_hiscar_count = last_hiscar_count;
		this.hisdp_qiugou_count = hisdp_qiugou_count;
		this.last_hisdp_qiugou_count = last_hisdp_qiugou_count;
		this.origins_total = total1;
		this.qiugou_total = total2;
	}

	/**
	 * Returns the same type for every position: 0 in car mode and 1 in request mode, so recycled
	 * rows are only handed back to a row of the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		if (demands.size() == 0) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}

	/**
	 * Two layouts exist, the car row and the request row, matching the two values getItemViewType
	 * can return.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Inflates the car row when isCar is true, else the request row; position is not used.
	 */
	public View createViewByType(boolean isCar, int position) {
		return isCar ? View.inflate(context, R.layout.item_hisweidian_mycar, null) : View.inflate(context,
				R.layout.item_his_weidian_myqiugou, null);
	}

	/**
	 * Binds one row; the source list is chosen from demands.size() here and must match the choice
	 * made in getCount for the same pass.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// Only a RelativeLayout convertView is reused, and its tag must hold the ViewHolder set at
		// the end of this method.
		if (convertView != null && convertView instanceof RelativeLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			// A fresh view gets a new holder whose shared statistic views are looked up at once;
			// the layout-specific lookups follow inside each branch.
			view = createViewByType(demands.size() == 0, position);
			holder = new ViewHolder();
			initStatictsView(holder, view);
		}
			// Request mode is decided again here rather than from the row type, so a reused view
			// must already have the layout for the current mode.
			if (demands.size() == 0) {
				final Origins carInfo = Onsaleorigins.get(position);
				final Origin origin = carInfo.origin;
				final Statistics statistics = carInfo.statistics;
				final String id = carInfo.origin.id;
				// Lookups run only for freshly inflated views; a reused view keeps the holder
				// already filled from its tag.
				if (view != convertView) {
					initCarView(holder, view);
				}
				// Owners see the statistics panel and no option bar; other viewers see the
				// reverse.
				if (isSelf) {
					holder.my_weidian_statitcs.setVisibility(View.VISIBLE);
					holder.hisweidian_option.setVisibility(View.GONE);
				} else {
					holder.my_weidian_statitcs.setVisibility(View.GONE);
					holder.hisweidian_option.setVisibility(View.VISIBLE);
				}
				handleCar(carInfo, holder, position, view, statistics);
			} else {
				final Demand demand = demands.get(position).demand;
				final Statistics qiugoustatistics = demands.get(position).statistics;
				if (view != convertView) {
					initQiuGouView(holder, view);
				}
				if (isSelf) {
					holder.his_weidian_qiugou_statitcs.setVisibility(View.VISIBLE);
					holder.item_hisweidian_qiugou_option.setVisibility(View.GONE);
				} else {
					holder.his_weidian_qiugou_statitcs.setVisibility(View.GONE);
					holder.item_hisweidian_qiugou_option.setVisibility(View.VISIBLE);
				}
				handlerQiugou(holder, demand, qiugoustatistics, position);
			}
			// Fonts are changed once per inflated view; reused views already carry them.
			if (view != convertView) {
				FontsManager.changeFonts((ViewGroup) view, context);
			}
			// The holder is stored on every call so the next reuse of this view finds it.
			view.setTag(holder);
		return view;
	}

	/**
	 * Looks up the statistic and option views used by both row layouts; handlerQiugou also reads
	 * mycar_options from here, so it relies on that id existing in the request layout.
	 */
	private void initStatictsView(ViewHolder holder, View view) {
		holder.daimai = (TextView) view.findViewById(R.id.daimai);
		holder.mycar_comments = (TextView) view.findViewById(R.id.mycar_comments);
		holder.weidian_mycar_zan = (TextView) view.findViewById(R.id.weidian_mycar_zan);
		holder.mycar_options = (TextView) view.findViewById(R.id.mycar_options);
		holder.maizhu = (TextView) view.findViewById(R.id.maizhu);
	}

	/**
	 * Binds one buy-request row: like toggling, tag badges, brand, price and age ranges, counts,
	 * and the actions for the owner and other viewers.
	 */
	private void handlerQiugou(final ViewHolder holder, final Demand demand, final Statistics statistics,
			final int position) {
		// The options control opens the edit/delete popup for this request's position.
		holder.mycar_options.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showMyQiuGouOptionsPopup(position);
			}
		});
		// Opening comments logs the analytics event first, then goes to the request details
		// screen.
		holder.his_item_qiugou_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "pinglun_qiugou");
				NavigationHelper.gotoDemandDetails(context, demand.id, true, false, true);
			}
		});
		// A non-empty praise_id means the viewer has already liked this request, so the button
		// starts checked.
		holder.image_qiugou_dianzan.setChecked(TextUtils.isEmpty(demand.praise_id) ? false : true);
		// Tapping the surrounding row area and tapping the button itself run the same like/unlike
		// logic.
		holder.relativielayout_image_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already liked: send DELETE for the stored praise id. For example, with praise 3
				// a successful unlike clears praise_id, sets praise to 2 and unchecks the button.
				if (!TextUtils.isEmpty(demand.praise_id)) {
					System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
					APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {
							// Both the entity and the shared Statistics object are changed, so the
							// row keeps the new state when it is bound again.
							demand.setPraise_id(null);
							statistics.setPraise(statistics.praise - 1);
							holder.his_item_qiugou_zan.setText(statistics.praise + "");
							holder.image_qiugou_dianzan.setChecked(false);
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							// On failure the button is set back to checked, matching the praise_id
							// that is still stored.
							holder.image_qiugou_dianzan.setChecked(true);

						}

					});
				} else {
					// Not liked yet: POST the request id with resource_category 2; the car
					// handlers send 1 for the same endpoint.
					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", demand.id);
						param.put("resource_category", 2);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {
							// The server's reply data is the new praise id, stored so the next tap
							// sends an unlike.
							String data = (String) result.data;
							demand.setPraise_id(data);
							holder.image_qiugou_dianzan.setChecked(true);
							statistics.setPraise(statistics.praise + 1);
							holder.his_item_qiugou_zan.setText(statistics.praise + "");

						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							// On failure the button is set back to unchecked, since no praise id
							// was stored.
							holder.image_qiugou_dianzan.setChecked(false);
						}
					});
				}
			}
		});

		// Same toggle as the row area above, bound to the button so either tap works.
		holder.image_qiugou_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(demand.praise_id)) {
					System.out.println(APIURL.getDelete_DianZan(demand.praise_id));
					APIRequest.delete(APIURL.getDelete_DianZan(demand.praise_id), new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {
							demand.setPraise_id(null);
							statistics.setPraise(statistics.praise - 1);
							holder.his_item_qiugou_zan.setText(statistics.praise + "");
							holder.image_qiugou_dianzan.setChecked(false);
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							holder.image_qiugou_dianzan.setChecked(true);

						}

					});
				} else {
					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", demand.id);
						param.put("resource_category", 2);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {
							String data = (String) result.data;
							demand.setPraise_id(data);
							holder.image_qiugou_dianzan.setChecked(true);
							statistics.setPraise(statistics.praise + 1);
							holder.his_item_qiugou_zan.setText(statistics.praise + "");

						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							holder.image_qiugou_dianzan.setChecked(false);
						}
					});
				}
			}
		});

		// Prices are parsed with Long.valueOf, so a non-empty price_min or price_max must be a
		// decimal integer or a NumberFormatException is thrown; empty values stay as empty
		// strings.
		String price_min = TextUtils.isEmpty(demand.price_min) ? "" : StringUtils.yuan2wy(Long
				.valueOf(demand.price_min).longValue())
				+ "";
		String price_max = TextUtils.isEmpty(demand.price_max) ? "" : StringUtils.yuan2wy(Long
				.valueOf(demand.price_max).longValue())
				+ "";
		// Each badge is shown only when its tag value is non-empty; with no tags object at all
		// every badge is hidden.
		if (demand.tags != null) {
			if (!TextUtils.isEmpty(demand.tags.BuChaQian)) {
				holder.his_item_qiugou_buchaqian.setVisibility(View.VISIBLE);
			} else {
				holder.his_item_qiugou_buchaqian.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(demand.tags.QuanKuan)) {
				holder.his_item_qiugou_quankuan.setVisibility(View.VISIBLE);
			} else {
				holder.his_item_qiugou_quankuan.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(demand.tags.XuanShang)) {
				holder.his_item_qiugou_xuanshang.setVisibility(View.GONE);
			} else {
				holder.his_item_qiugou_xuanshang.setText("悬赏" + demand.tags.XuanShang + "元");
				holder.his_item_qiugou_xuanshang.setVisibility(View.VISIBLE);
			}
		} else {
			holder.his_item_qiugou_xuanshang.setVisibility(View.GONE);
			holder.his_item_qiugou_quankuan.setVisibility(View.GONE);
			holder.his_item_qiugou_buchaqian.setVisibility(View.GONE);
			holder.his_item_qiugou_xuanshang.setVisibility(View.GONE);
		}

		// Falls back to the "any brand" text only when both brand and series are empty; otherwise
		// brand and series are joined by a space, even if one of them is empty.
		String showName = "不限品牌";
		if (!TextUtils.isEmpty(demand.brand_name) || !TextUtils.isEmpty(demand.series_name)) {
			String brand = TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name;
			String series = TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name;
			showName = brand + " " + series;
		}
		holder.his_item_qiugou_brand.setText(showName);
		// The four branches cover every pair of empty/non-empty limits: only max gives "max万以下",
		// both give "min-max万元", only min gives "min万以上", neither gives "不限".
		if (TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {
			holder.his_item_qiugou_price.setText(price_max + "万" + "以下");
		} else if (!TextUtils.isEmpty(price_min) && !TextUtils.isEmpty(price_max)) {
			holder.his_item_qiugou_price.setText(price_min + "-" + price_max + "万元");
		} else if (!TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) {
			holder.his_item_qiugou_price.setText(price_min + "万以上");
		} else if (TextUtils.isEmpty(price_min) && TextUtils.isEmpty(price_max)) {
			holder.his_item_qiugou_price.setText("不限");
		}
		// The age text follows the same four cases as price, using the raw age strings with year
		// units.
		if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
			holder.his_item_qiugou_age.setText(demand.age_max + "年以下");
		} else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
			holder.his_item_qiugou_age.setText(demand.age_min + "年以上");
		} else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
			holder.his_item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年");
		} else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
			holder.his_item_qiugou_age.setText("不限");
		}

		holder.his_weidian_qiugou_city.setText(TextUtils.isEmpty(demand.city_name) ? "" : demand.city_name);
		// Match, comments and like counts come from this row's Statistics object, which the like
		// handlers also update.
		holder.his_item_qiugou_match.setText("匹配 " + statistics.matches + "辆车");
		holder.his_item_qiugou_help_find.setText("转发");
		holder.his_item_qiugou_comments.setText("评论 " + statistics.review);
		holder.his_item_qiugou_zan.setText(statistics.praise + "");
		String time = demand.updated_at;

		// Only the owner gets a clickable match count that opens MatchCarActivity with the request
		// id; other viewers have the label hidden.
		if (isSelf) {

			holder.his_item_qiugou_match.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With zero matches a toast is shown and no screen opens.
					if (Integer.valueOf(statistics.matches) == 0) {
						Toast.makeText(context, "没有匹配的车源", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context, MatchCarActivity.class);
						intent.putExtra("demandId", demand.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				}
			});

		} else {
			holder.his_item_qiugou_match.setVisibility(View.GONE);
		}
		holder.his_item_qiugou_created_at.setText(time);
		// Forwarding re-publishes this request through the Demand overload of daimai.
		holder.his_item_qiugou_help_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				daimai(demands.get(position).demand);
			}
		});
		// Starts a chat with the storefront owner about this request, passing the owner's chat
		// name, name, phone and picture.
		holder.ihave_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationHelper.startChatWithDemand(context, user.chat_name, user.name, user.tel, user.head_pic,
						demand);
			}
		});

	}

	/**
	 * Looks up the request-only views; runs only for freshly inflated request rows.
	 */
	private void initQiuGouView(ViewHolder holder, View view) {
		holder.his_weidian_qiugou_city = (TextView) view.findViewById(R.id.his_weidian_qiugou_city);
		holder.his_weidian_qiugou_statitcs = (View) view.findViewById(R.id.his_weidian_qiugou_statitcs);
		holder.item_hisweidian_qiugou_option = (LinearLayout) view.findViewById(R.id.item_hisweidian_qiugou_option);
		holder.his_item_qiugou_xuanshang = (TextView) view.findViewById(R.id.his_item_qiugou_xuanshang);
		holder.his_item_qiugou_buchaqian = (TextView) view.findViewById(R.id.his_item_qiugou_buchaqian);
		holder.his_item_qiugou_quankuan = (TextView) view.findViewById(R.id.his_item_qiugou_quankuan);
		holder.his_item_qiugou_brand = (TextView) view.findViewById(R.id.his_item_qiugou_brand);
		holder.his_item_qiugou_price = (TextView) view.findViewById(R.id.his_item_qiugou_price);
		holder.his_item_qiugou_age = (TextView) view.findViewById(R.id.his_item_qiugou_age);
		holder.his_item_qiugou_match = (TextView) view.findViewById(R.id.his_item_qiugou_match);
		holder.his_item_qiugou_help_find = (TextView) view.findViewById(R.id.his_item_qiugou_help_find);
		holder.his_item_qiugou_comments = (TextView) view.findViewById(R.id.his_item_qiugou_comments);
		holder.his_item_qiugou_zan = (TextView) view.findViewById(R.id.his_item_qiugou_zan);
		holder.his_item_qiugou_created_at = (TextView) view.findViewById(R.id.his_item_qiugou_created_at);
		holder.ihave_car = (TextView) view.findViewById(R.id.ihave_car);

		holder.image_qiugou_dianzan = (RadioButton) view.findViewById(R.id.image_qiugou_dianzan);
		holder.relativielayout_image_qiugou_dianzan = (RelativeLayout) view
				.findViewById(R.id.relativielayout_image_qiugou_dianzan);
	}

	/**
	 * Binds one car row: owner-only status and statistics, the chat, forward and like actions, the
	 * image area, tags, name, price and city.
	 */
	private void handleCar(final Origins carInfo, final ViewHolder holder, final int position, View view,
			final Statistics statistics) {
		if (isSelf) {
			// The status badge is shown only for the owner and only when origin status is 2.
			holder.his_yishixiao.setVisibility(carInfo.origin.status == 2 ? View.VISIBLE : View.GONE);
			holder.daimai.setText(statistics.proxy + " 转发");
			holder.weidian_mycar_zan.setText(statistics.praise + " 点赞");
			holder.maizhu.setText("匹配 " + statistics.matches);
			holder.mycar_comments.setText(statistics.review + " 评论");
			// The owner's match count opens MatchQiuGouAcitvity with this car's id, or shows a
			// toast when there are no matches.
			holder.maizhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Integer.valueOf(statistics.matches) == 0) {
						Toast.makeText(context, "没有匹配的急求", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context, MatchQiuGouAcitvity.class);
						intent.putExtra("originId", carInfo.origin.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				}
			});
			// Only the owner gets the edit/delete popup for this car.
			holder.mycar_options.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMyCarOptionsPopup(position);
				}
			});
		} else {
			holder.his_yishixiao.setVisibility(View.GONE);
		}

		// Opening comments logs the analytics event, then goes to the car details screen.
		holder.item_comments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "item_comments");
				NavigationHelper.gotoCarDetails(context, carInfo.origin.id, true, false, true, true);
			}
		});

		// Chatting about the car needs the storefront owner; with a null user only a toast is
		// shown.
		holder.item_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name, user.tel,
							user.head_pic, Onsaleorigins.get(position).origin, false);
				} else {
					Toast.makeText(context, "改用户不存在", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Forwarding re-publishes this car through the Origins overload of daimai.
		holder.item_daimai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				daimai(Onsaleorigins.get(position));
			}
		});
		// Same like/unlike flow as the request rows, but on carInfo.origin and carInfo.statistics
		// with resource_category 1.
		holder.hiscar_relativelayout_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already liked: DELETE the stored praise id; success clears it, lowers the count
				// by one and unchecks the button.
				if (!TextUtils.isEmpty(carInfo.origin.praise_id)) {
					System.out.println(APIURL.getDelete_DianZan(carInfo.origin.praise_id));
					APIRequest.delete(APIURL.getDelete_DianZan(carInfo.origin.praise_id), new APIRequestListener(
							context) {

						@Override
						public void onSuccess(APIResult result) {
							carInfo.origin.setPraise_id(null);
							carInfo.statistics.setPraise(carInfo.statistics.praise - 1);
							holder.hiscar_zan.setText(carInfo.statistics.praise + "");
							holder.image_dianzan.setChecked(false);
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							holder.image_dianzan.setChecked(true);

						}

					});
				} else {
					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", carInfo.origin.id);
						// Category 1 marks the liked resource as a car; the request rows send 2.
						param.put("resource_category", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {
							// The returned data becomes the new praise id, so the next tap
							// unlikes.
							String data = (String) result.data;
							carInfo.origin.setPraise_id(data);
							holder.image_dianzan.setChecked(true);
							carInfo.statistics.setPraise(carInfo.statistics.praise + 1);
							holder.hiscar_zan.setText(carInfo.statistics.praise + "");

						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							// A failed like sets the button back to unchecked.
							holder.image_dianzan.setChecked(false);
						}
					});
				}
			}
		});

		// The button runs the same toggle as the row area above.
		holder.image_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(carInfo.origin.praise_id)) {
					System.out.println(APIURL.getDelete_DianZan(carInfo.origin.praise_id));
					APIRequest.delete(APIURL.getDelete_DianZan(carInfo.origin.praise_id), new APIRequestListener(
							context) {

						@Override
						public void onSuccess(APIResult result) {
							carInfo.origin.setPraise_id(null);
							carInfo.statistics.setPraise(carInfo.statistics.praise - 1);
							holder.hiscar_zan.setText(carInfo.statistics.praise + "");
							holder.image_dianzan.setChecked(false);
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							holder.image_dianzan.setChecked(true);

						}

					});
				} else {
					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", carInfo.origin.id);
						param.put("resource_category", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {
							String data = (String) result.data;
							carInfo.origin.setPraise_id(data);
							holder.image_dianzan.setChecked(true);
							carInfo.statistics.setPraise(carInfo.statistics.praise + 1);
							holder.hiscar_zan.setText(carInfo.statistics.praise + "");

						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							holder.image_dianzan.setChecked(false);
						}
					});
				}
			}
		});
		// Exactly one thumbnail shows a single large image; any other count, including zero, uses
		// the horizontal thumbnail strip.
		if (carInfo.origin.thumbs.size() == 1) {
			holder.car_only_one.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one
					.getLayoutParams();
			// The single image is sized to a 4:3 box from the screen width: a width of 700 gives
			// 400 by 300.
			parms.height = screenInfo.getWidth() * 3 / 7;
			parms.width = screenInfo.getWidth() * 4 / 7;
			holder.car_only_one.setLayoutParams(parms);
			holder.car_horizontalListView.setVisibility(View.GONE);
			// The gallery gets the full-size images list and starts at index 0.
			final String[] imagees = new String[carInfo.origin.images.size()];
			carInfo.origin.images.toArray(imagees);
			holder.car_only_one.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
					intent.putExtra("ID", 0);
					intent.putExtra("imageUrls", imagees);
					context.startActivity(intent);
				}
			});
			UILAgent.showCarImage(carInfo.origin.thumbs.get(0), holder.car_only_one);
		} else {
			holder.car_only_one.setVisibility(View.GONE);
			holder.car_horizontalListView.setVisibility(View.VISIBLE);
			final String[] thumbs = new String[carInfo.origin.thumbs.size()];
			carInfo.origin.thumbs.toArray(thumbs);
			final String[] imagees = new String[carInfo.origin.images.size()];
			carInfo.origin.images.toArray(imagees);
			// A new CarListAdapter is built on every bind, so the strip always shows this car's
			// thumbs.
			CarListAdapter adapter = new CarListAdapter(HisCarAdapter.this.context, thumbs, screenInfo);
			holder.car_horizontalListView.setAdapter(adapter);
			// The tapped thumbnail position is used as the start index into images, so the thumbs
			// and images lists are expected to line up.
			holder.car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("imageUrls", imagees);
					context.startActivity(intent);
				}
			});
		}

		String time = carInfo.origin.updated_at;

		holder.hiscar_ad_time.setText(time);
		// The age text is formatted from regist_date by StringUtils.formatDate_Year.
		holder.age.setText(StringUtils.formatDate_Year(carInfo.origin.regist_date));
		// Each tag badge is shown only when its value is non-empty; the reward badge also shows
		// the amount, and with no tags object all four are hidden.
		if (carInfo.origin.tags != null) {
			if (TextUtils.isEmpty(carInfo.origin.tags.XuanShang)) {
				holder.xuanshang.setVisibility(View.GONE);
			} else {
				holder.xuanshang.setText("悬赏" + carInfo.origin.tags.XuanShang + "元");
				holder.xuanshang.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(carInfo.origin.tags.KeAnJie)) {
				holder.keanjie.setVisibility(View.VISIBLE);
			} else {
				holder.keanjie.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(carInfo.origin.tags.QuanBao)) {
				holder.quanbao.setVisibility(View.VISIBLE);
			} else {
				holder.quanbao.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(carInfo.origin.tags.ZhunXinChe)) {
				holder.zhunxinche.setVisibility(View.VISIBLE);
			} else {
				holder.zhunxinche.setVisibility(View.GONE);
			}
		} else {
			holder.keanjie.setVisibility(View.GONE);
			holder.quanbao.setVisibility(View.GONE);
			holder.zhunxinche.setVisibility(View.GONE);
			holder.xuanshang.setVisibility(View.GONE);
		}
		// A non-empty model_name is shown as is; otherwise brand and series are joined by a space.
		String showName;
		if (TextUtils.isEmpty(carInfo.origin.model_name)) {
			String brand = TextUtils.isEmpty(carInfo.origin.brand_name) ? "" : carInfo.origin.brand_name;
			String series = TextUtils.isEmpty(carInfo.origin.series_name) ? "" : carInfo.origin.series_name;
			showName = brand + " " + series;
		} else {
			showName = carInfo.origin.model_name;
		}
		holder.brand.setText(showName);
		// The price is converted by StringUtils.yuan2wy and shown with the 万元 unit.
		holder.price.setText(StringUtils.yuan2wy(carInfo.origin.price) + "万元");
		holder.his_maizhu.setText(statistics.matches + "个买主");

		if (isSelf) {
			// The forwarded marker is shown to the owner only when the car has a parent origin id.
			if (TextUtils.isEmpty(carInfo.origin.parent_origin_id)) {
				holder.is_daimai.setVisibility(View.GONE);
			} else {
				holder.is_daimai.setVisibility(View.VISIBLE);
			}
			// The buyer count opens the same matching screen as the maizhu label above.
			holder.his_maizhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Integer.valueOf(statistics.matches) == 0) {
						Toast.makeText(context, "没有匹配的急求", Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(context, MatchQiuGouAcitvity.class);
						intent.putExtra("originId", carInfo.origin.id);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				}
			});
		} else {
			// Other viewers see neither the forwarded marker nor the buyer count.
			holder.is_daimai.setVisibility(View.GONE);
			holder.his_maizhu.setVisibility(View.GONE);
		}
		// Counts are written on every bind so a reused row never shows another car's numbers.
		holder.item_daimai.setText("转发" + statistics.proxy);
		holder.hiscar_zan.setText(statistics.praise + "");
		holder.item_comments.setText("评论" + statistics.review);
		holder.his_weidian_car_city.setText(TextUtils.isEmpty(carInfo.origin.city_name) ? "" : carInfo.origin.city_name);
		// The checked state is set from praise_id every time, so a recycled row matches the car it
		// now shows.
		holder.image_dianzan.setChecked(TextUtils.isEmpty(carInfo.origin.praise_id) ? false : true);
	}

	/**
	 * Looks up the car-only views and sets the thumbnail strip height; runs only for freshly
	 * inflated car rows.
	 */
	private void initCarView(ViewHolder holder, View view) {

		holder.his_yishixiao = (ImageView) view.findViewById(R.id.his_yishixiao);
		holder.car_only_one = (ImageView) view.findViewById(R.id.car_only_one);
		holder.car_horizontalListView = (HorizontalListView) view.findViewById(R.id.car_horizontalListView);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView
				.getLayoutParams();
		// The strip height is a third of the screen width minus 50: a width of 1080 gives 1030 / 3
		// = 343 after integer division.
		parms.height = (screenInfo.getWidth() - 50) / 3;
		holder.car_horizontalListView.setLayoutParams(parms);
		holder.hisweidian_option = (LinearLayout) view.findViewById(R.id.hisweidian_option);
		holder.image_dianzan = (RadioButton) view.findViewById(R.id.image_dianzan);
		holder.my_weidian_statitcs = (View) view.findViewById(R.id.my_weidian_statitcs);
		holder.hiscar_ad_time = (TextView) view.findViewById(R.id.hiscar_ad_time);
		holder.age = (TextView) view.findViewById(R.id.car_age);
		holder.xuanshang = (TextView) view.findViewById(R.id.xuanshang);
		holder.keanjie = (TextView) view.findViewById(R.id.keanjie);
		holder.quanbao = (TextView) view.findViewById(R.id.quanbao);
		holder.zhunxinche = (TextView) view.findViewById(R.id.zhunxinche);
		holder.brand = (TextView) view.findViewById(R.id.brand);
		holder.price = (TextView) view.findViewById(R.id.price);
		holder.his_maizhu = (TextView) view.findViewById(R.id.his_maizhu);
		holder.hiscar_zan = (TextView) view.findViewById(R.id.hiscar_zan);
		holder.is_daimai = (TextView) view.findViewById(R.id.is_daimai);
		holder.car_tags = (LinearLayout) view.findViewById(R.id.car_tags);
		holder.hiscar_relativelayout_zan = (RelativeLayout) view.findViewById(R.id.hiscar_relativelayout_zan);
		holder.his_weidian_car_city = (TextView) view.findViewById(R.id.his_weidian_car_city);
		holder.item_comments = (TextView) view.findViewById(R.id.item_comments);
		holder.item_daimai = (TextView) view.findViewById(R.id.item_daimai);
		holder.item_buy = (TextView) view.findViewById(R.id.item_buy);
	}

	/**
	 * Opens the operate page to re-publish this car as an origin resource.
	 */
	protected void daimai(Origins carInfo) {
		NavigationHelper.gotoOperatePage(context, carInfo.origin.id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
	}

	/**
	 * Holds the views of both layouts; a holder only has the group for the layout it was built
	 * from, and the other group stays null.
	 */
	static class ViewHolder {
		RadioButton image_dianzan;
		View my_weidian_statitcs;
		TextView his_weidian_car_city;
		ImageView his_yishixiao;
		ImageView car_only_one;
		TextView hiscar_ad_time;
		TextView age;
		TextView xuanshang;
		TextView keanjie;
		TextView quanbao;
		TextView zhunxinche;
		TextView brand;
		TextView price;
		TextView his_maizhu;
		TextView hiscar_zan;
		TextView is_daimai;
		LinearLayout car_tags;
		HorizontalListView car_horizontalListView;
		LinearLayout hisweidian_option;
		TextView item_comments;
		TextView item_daimai;
		TextView item_buy;
		TextView ihave_car;

		RadioButton image_qiugou_dianzan;
		View his_weidian_qiugou_statitcs;
		LinearLayout item_hisweidian_qiugou_option;
		TextView his_weidian_qiugou_city;
		TextView his_item_qiugou_xuanshang;
		TextView his_item_qiugou_buchaqian;
		TextView his_item_qiugou_quankuan;
		TextView his_item_qiugou_brand;
		TextView his_item_qiugou_price;
		TextView his_item_qiugou_age;
		TextView his_item_qiugou_match;
		TextView his_item_qiugou_help_find;
		TextView his_item_qiugou_comments;
		TextView his_item_qiugou_zan;
		TextView his_item_qiugou_created_at;
		TextView daimai;
		TextView mycar_options;
		RelativeLayout relativielayout_image_qiugou_dianzan;
		RelativeLayout hiscar_relativelayout_zan;
		TextView maizhu;
		TextView mycar_comments;
		TextView weidian_mycar_zan;

	}

	/**
	 * Counts requests when there are any, otherwise cars, matching the mode used by getView.
	 */
	@Override
	public int getCount() {
		return demands.size() == 0 ? Onsaleorigins.size() : demands.size();
	}

	/**
	 * Returns an Origins in car mode or a OneQiuGou in request mode; callers cast based on that
	 * mode.
	 */
	@Override
	public Object getItem(int position) {
		return demands.size() == 0 ? Onsaleorigins.get(position) : demands.get(position);
	}

	/**
	 * The id is the position itself, so ids are not stable across deletes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Opens the operate page to re-publish this request as a demand resource.
	 */
	protected void daimai(Demand demand) {
		NavigationHelper.gotoOperatePage(context, demand.id, OperationType.RE_PUBLISH, ResourceType.DEMAND);
	}

	/**
	 * Shows the edit/delete popup for the car at pos; the cast to Origins holds only in car mode.
	 */
	private void showMyCarOptionsPopup(final int pos) {
		Origins origins = (Origins) getItem(pos);
		final String id = origins.origin.id;
		System.out.println("进入到弹出对话框方法");
		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is dismissed first, then edit or delete runs; any other view id only
				// dismisses it.
				weiDianOptionPopupWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_edit:
					editCar(id);
					break;
				case R.id.btn_delete:
					delete(pos);
					break;
				default:
					break;
				}
			}
		});

		// The popup is placed at the bottom centre of the anchor layout with no offset.
		weiDianOptionPopupWindow.showAtLocation(this.hisdianpuactivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Opens the operate page in edit mode for the car id.
	 */
	protected void editCar(String id) {
		NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.ORIGIN);
	}

	/**
	 * Deletes the demand at this index on the server. On success it removes that demand
	 * locally, lowers qiugou_total and writes the new total to both demand count labels.
	 */
	protected void deleteQiugou(final int position) {
		final OneQiuGou oneQiuGou = demands.get(position);
		final String id = oneQiuGou.demand.id;
		APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(context) {
			@Override
			public void onSuccess(APIResult result) {
				// The request is removed by the object captured before the call, not by index; for
				// example, with a total of 5 both labels then read "我的急求 4".
				demands.remove(oneQiuGou);
				HisCarAdapter.this.notifyDataSetChanged();
				qiugou_total = qiugou_total - 1;
				hisdp_qiugou_count.setText("我的急求 " + qiugou_total);
				last_hisdp_qiugou_count.setText("我的急求 " + qiugou_total);
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Opens the operate page in edit mode for the request id.
	 */
	protected void editQiuGou(String id) {
		NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.DEMAND);
	}

	/**
	 * Deletes the car at this position by appending its id to the delete URL; the cast assumes car
	 * mode.
	 */
	protected void delete(final int position) {
		final Origins origins = (Origins) getItem(position);
		APIRequest.delete(APIURL.DeleteCar + origins.origin.id, new APIRequestListener(context) {
			@Override
			public void onSuccess(APIResult result) {
				// On success the captured object is removed, origins_total drops by one, both car
				// labels are rewritten and the list is refreshed.
				Onsaleorigins.remove(origins);
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				origins_total = origins_total - 1;
				hiscar_count.setText("我的车源 " + origins_total);
				last_hiscar_count.setText("我的车源 " + origins_total);
				HisCarAdapter.this.notifyDataSetChanged();
			}

			@Override
			public void onGetDataFailed(String msg, int code) {
				Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Shows the edit/delete popup for the request at this position; the cast to OneQiuGou holds
	 * only in request mode.
	 */
	protected void showMyQiuGouOptionsPopup(final int position) {

		final OneQiuGou oneQiuGou = (OneQiuGou) getItem(position);
		final String id = oneQiuGou.demand.id;

		weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, false, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dismisses first, then edits, or deletes through deleteQiugou with the captured
				// position.
				weiDianOptionPopupWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_edit:
					editQiuGou(id);
					break;
				case R.id.btn_delete:
					deleteQiugou(position);
					break;
				default:
					break;
				}
			}
		});

		weiDianOptionPopupWindow.showAtLocation(this.hisdianpuactivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
