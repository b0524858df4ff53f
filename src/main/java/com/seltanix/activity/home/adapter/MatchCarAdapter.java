/*
 * Renders each MainOrigin entry as a car-listing card with three parts: a header showing the
 * poster's avatar, name, company and post time; a body showing photos, model name, price, mileage
 * and tags; and a footer with comment, praise and contact actions. getView reuses inflated rows
 * through a ViewHolder and rebinds every view and listener on each call. It branches on
 * origin.scope: entries whose scope is "2" get a phone-call contact action and a praise toggle
 * that changes only the row's widgets. All other entries open the poster's shop, start a chat, and
 * send praise or unpraise requests through APIRequest. Praise callbacks write the new praise_id
 * and count back into the shared Origin and Statistics objects, so the values survive row
 * recycling.
 */
package com.seltanix.activity.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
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

public class MatchCarAdapter extends BaseAdapter {

	/**
	 * Backing list held by reference, not copied; getCount and getItem read it directly.
	 */
	private ArrayList<MainOrigin> datas;
	/**
	 * Activity used to inflate rows, start screens, show toasts and build request listeners.
	 */
	private Activity context;
	/**
	 * May be null; in that case the photo views keep the sizes from their layout.
	 */
	private ScreenInfo screenInfo;
   /**
    * Thumbnail adapters created by getView for multi-photo rows; clearCarAdapterList trims this
    * list so only the newest four remain.
    */
   private ArrayList<CarListAdapter> carAdapterList = new ArrayList<CarListAdapter>();


	public MatchCarAdapter(ArrayList<MainOrigin> datas, Activity context, ScreenInfo screenInfo) {
		this.datas = datas;
		this.context = context;
		this.screenInfo = screenInfo;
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
		// The row id is simply the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; its child views are looked
		// up once and cached in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_main_add_car, null);
			holder.main_car_top = convertView.findViewById(R.id.main_car_top);
			holder.main_car_content = convertView.findViewById(R.id.main_car_content);
			holder.car_whos_friend = (TextView) convertView.findViewById(R.id.car_whos_friend);
			holder.match_title_top = convertView.findViewById(R.id.item_match);
			holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
			holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);
			holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
			holder.main_car_zan = (TextView) convertView.findViewById(R.id.main_car_zan);
			holder.main_image_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_dianzan);
			holder.car_tags = (LinearLayout) convertView.findViewById(R.id.car_tags);
			holder.main_relativelayout_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativelayout_dianzan);
			holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);
			holder.cheyuan_zixun = (RelativeLayout) convertView.findViewById(R.id.cheyuan_zixun);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final View topView = holder.main_car_top;
		final User user = datas.get(position).user;
		final Origin origin = datas.get(position).origin;
		// 如果第一条不是微店圈
		if (position != 0) {
			// 如果是微店圈
			if (origin.scope != null && origin.scope.equals("2") && datas.get(position - 1).origin.scope == null) {
				holder.match_title_top.setVisibility(View.VISIBLE);
			} else {
				holder.match_title_top.setVisibility(View.GONE);
			}
		} else {
			// Position 0 has no previous entry to compare with, so it never shows the title.
			holder.match_title_top.setVisibility(View.GONE);
		}
		final Statistics statistics = datas.get(position).statistics;

		// 初始化头部信息
		ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
		TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
		TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
		TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
		TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);
		UILAgent.showImage(user.head_pic, fd_touxiang);
		// Falls back to the phone number when the poster has no name.
		fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
		che_hang.setText(TextUtils.isEmpty(user.company) ? "" : " / " + user.company);
		// The praise button starts checked whenever the entry already carries a praise_id.
		holder.main_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
		// Records which Origin this row currently shows. Async praise callbacks compare against it
		// before touching widgets, because the row may have been recycled for another entry by the
		// time a response arrives.
		holder.origin = origin;
		if (!TextUtils.isEmpty(origin.created_at)) {
			// A post from today shows "今天" followed by a time; older posts use the day-month form.
			if (StringUtils.isToday(origin.created_at)) {
				fd_cratedat.setText("今天" + "  " + StringUtils.formatHo(origin.created_at));
			} else {
				fd_cratedat.setText(StringUtils.DayMonDate(origin.created_at));
			}
		} else {
			fd_cratedat.setText("");
		}
		// The match count text is filled in, then the view is hidden on the next line.
		fd_match.setText("已找到" + statistics.matches + "个买主");
		fd_match.setVisibility(View.GONE);
		holder.car_whos_friend.setText((TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name) + " "
				+ (TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag));

		holder.main_car_comments.setText(statistics.review + "");
		holder.main_car_zan.setText(statistics.praise + "");

		// 车源列表
		TextView age = (TextView) holder.main_car_content.findViewById(R.id.car_age);
		TextView xuanshang = (TextView) holder.main_car_content.findViewById(R.id.xuanshang);
		TextView quanbao = (TextView) holder.main_car_content.findViewById(R.id.quanbao);
		TextView zhunxinche = (TextView) holder.main_car_content.findViewById(R.id.zhunxinche);
		TextView brand = (TextView) holder.main_car_content.findViewById(R.id.brand);
		TextView price = (TextView) holder.main_car_content.findViewById(R.id.price);
		TextView cardetail_city = (TextView) holder.main_car_top.findViewById(R.id.fd_city);
		TextView cardetail_miles = (TextView) holder.main_car_content.findViewById(R.id.cardetail_miles);
		final ImageView car_only_one = (ImageView) holder.main_car_content.findViewById(R.id.car_only_one);
		final TextView daimai = (TextView) holder.main_car_content.findViewById(R.id.is_daimai);
		// True when the logged-in user's phone number equals the poster's; the consult action uses
		// it to refuse chatting about one's own listing.
		final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(user.tel);

		// 初始化车源信息
		if (!TextUtils.isEmpty("" + origin.miles)) {
			cardetail_miles.setText(StringUtils.mi2gl(origin.miles) + "万公里");
		}
		final HorizontalListView car_horizontalListView = (HorizontalListView) holder.main_car_content.findViewById(R.id.car_horizontalListView);
		LinearLayout.LayoutParams lp;
		// With exactly one thumbnail, a single large image is shown at 4:3 of the screen width.
		// For example, width 1080 gives 1080*3/7 = 462 high and 1080*4/7 = 617 wide, after integer
		// truncation.
		if (origin.thumbs != null &&  origin.images!= null && origin.thumbs.size() == 1) {
			car_only_one.setVisibility(View.VISIBLE);
			lp = (LinearLayout.LayoutParams) car_only_one.getLayoutParams();
			if (screenInfo != null) {
				lp.height = screenInfo.getWidth() * 3 / 7;
				lp.width = screenInfo.getWidth() * 4 / 7;
			}
			car_only_one.setLayoutParams(lp);
			car_horizontalListView.setVisibility(View.GONE);
			//初始化大图数据源
			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
			car_only_one.setOnClickListener(new View.OnClickListener() {//点击跳转到查看大图模式
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
					intent.putExtra("ID", 0);
					intent.putExtra("imageUrls", imagees);
					context.startActivity(intent);
				}
			});

			UILAgent.showCarImage(origin.thumbs.get(0), car_only_one);
		} else if (origin.thumbs != null && origin.images != null && origin.thumbs.size() > 1) {
			car_only_one.setVisibility(View.GONE);
			// With two thumbnails, the strip is sized to two square cells. For example, width 1080
			// gives (1080-50)/3 = 343 high and 343*2 = 686 wide, since the division truncates
			// before the multiply.
			if (origin.thumbs.size() == 2) {
				lp = (LinearLayout.LayoutParams) car_horizontalListView.getLayoutParams();
				try {
					if (screenInfo != null) {
						lp.width = (screenInfo.getWidth() - 50) / 3 * 2;
						lp.height = (screenInfo.getWidth() - 50) / 3;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				car_horizontalListView.setLayoutParams(lp);
			}

			car_horizontalListView.setVisibility(View.VISIBLE);
			String[] thumbs = new String[origin.thumbs.size()];
			origin.thumbs.toArray(thumbs);

			final String[] imagees = new String[origin.images.size()];
			origin.images.toArray(imagees);
            // Older thumbnail adapters are trimmed before this bind adds its own, so the list does
            // not grow with every scroll.
            clearCarAdapterList();
			CarListAdapter adapter = new CarListAdapter(context, thumbs, screenInfo);
            carAdapterList.add(adapter);
			car_horizontalListView.setAdapter(adapter);
			// The gallery opens at the tapped thumbnail; this position parameter shadows the row
			// position.
			car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(context, GalleryUrlActivity.class);
					intent.putExtra("ID", position);
					intent.putExtra("imageUrls", imagees);
					context.startActivity(intent);
				}
			});

		} else {
			// With no thumbnails, or with either list null, both image views are hidden.
			car_only_one.setVisibility(View.GONE);
			car_horizontalListView.setVisibility(View.GONE);
		}

		// 代卖车源显示代卖标记
		if (TextUtils.isEmpty(origin.parent_origin_id)) {
			// The resale marker appears only when the entry has a parent_origin_id.
			daimai.setVisibility(View.GONE);
		} else {
			daimai.setVisibility(View.VISIBLE);
		}
		age.setText(StringUtils.formatDate_Year(origin.regist_date));

		HandleTag.handleCarTag(xuanshang, zhunxinche, quanbao, origin);

		final String showName;
		// Prefers the model name; otherwise joins brand and series with a space, which leaves a
		// single space when both are empty.
		if (TextUtils.isEmpty(origin.model_name)) {
			showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " "
					+ (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
		} else
			showName = origin.model_name;
		brand.setText(showName);
		price.setText(StringUtils.yuan2wy(origin.price) + "万元");

		// An empty city shows "全国" in place of a city name.
		if (TextUtils.isEmpty(origin.city_name))
			cardetail_city.setText(" 全国");
		else
			cardetail_city.setText(" " + origin.city_name);

		/*
		 * 处理不同的scope
		 */
		if (origin != null && origin.scope != null && origin.scope.equals("2")) { // 微店圈
			// The avatar listener is cleared so a recycled row does not keep the shop listener set
			// by an earlier bind.
			fd_touxiang.setOnClickListener(null);
			// Calls the entry's contact phone, passing the contact name or an empty string; a
			// toast is shown when there is no number.
			holder.cheyuan_zixun.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String toCallNumber = origin.phone;
					if (TextUtils.isEmpty(toCallNumber)) {
						Toast.makeText(context, "暂无电话号码", Toast.LENGTH_SHORT).show();
					} else {
						String name = TextUtils.isEmpty(origin.contact_name) ? "" : origin.contact_name;
						NavigationHelper.makecallWaiWang(context, toCallNumber, name);
					}
				}
			});
			// A comment tap logs an analytics event and opens the detail page for this entry id.
			holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "pinglun_shouye");
					NavigationHelper.gotoWaiWangDetails(context, origin.id);
				}
			});
			final ViewHolder finalHolder = holder;
			// A one-element array lets the anonymous listeners flip a shared flag. It starts from
			// praise_id, but these toggles change only this row's widgets and leave origin and
			// statistics untouched, so the next bind restores the praise_id-based state.
			final boolean[] praised = {!TextUtils.isEmpty(origin.praise_id)};
			// Each tap flips the flag, showing "1" when set and "赞" when cleared.
			holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (praised[0]) {
						praised[0] = false;
						finalHolder.main_image_dianzan.setChecked(false);
						finalHolder.main_car_zan.setText("赞");
					} else {
						praised[0] = true;
						finalHolder.main_image_dianzan.setChecked(true);
						finalHolder.main_car_zan.setText("1");
					}

				}
			});
			final ViewHolder finalHolder1 = holder;
			// A tap on the surrounding layout decides from the button's checked state rather than
			// the flag, then keeps the flag in step.
			holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (finalHolder1.main_image_dianzan.isChecked()) {
						praised[0] = false;
						finalHolder1.main_image_dianzan.setChecked(false);
						finalHolder1.main_car_zan.setText("赞");
					} else {
						praised[0] = true;
						finalHolder1.main_image_dianzan.setChecked(true);
						finalHolder1.main_car_zan.setText("1");
					}
				}
			});

		} else {
			// The avatar opens the poster's shop by phone number, or shows a toast when the poster
			// has none.
			fd_touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(user.tel)) {
						Intent intent = new Intent();
						intent.setClass(context, HisDianpuActivity2.class);
						intent.putExtra("his_tel", user.tel);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
					}
				}
			});
			final ViewHolder finalHolder2 = holder;
			// If a praise_id exists, a DELETE is sent for it; success clears the id and lowers the
			// count by one. Otherwise a POST is sent, and success stores the returned id and
			// raises the count by one.
			holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(origin.praise_id)) {
						APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
							@Override
							public void onSuccess(APIResult data1) {
								Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
								origin.setPraise_id(null);
								statistics.setPraise(statistics.praise - 1);
								// The widgets are updated only if the row still shows the same
								// Origin. The model objects are always updated, so a later bind
								// shows the new count.
								if (finalHolder2.origin == origin) {
									finalHolder2.main_car_zan.setText(statistics.praise + "");
									finalHolder2.main_image_dianzan.setChecked(false);
								}
							}

							@Override
							public void onGetDataFailed(String msg, int errorcode) {
								// On failure the checked state is set back to match the praise_id,
								// which the request did not change.
								if (finalHolder2.origin == origin)
									finalHolder2.main_image_dianzan.setChecked(true);
							}
						});
					} else {
						// The body names the entry id with resource category 1; a JSONException is
						// only printed, and whatever was added is still sent.
						JSONObject param = new JSONObject();
						try {
							param.put("resource_id", origin.id);
							param.put("resource_category", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
							@Override
							public void onSuccess(APIResult apiResult) {
								String data = apiResult.data;
								origin.setPraise_id(data);
								Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
								statistics.setPraise(statistics.praise + 1);
								if (finalHolder2.origin == origin) {
									finalHolder2.main_image_dianzan.setChecked(true);
									finalHolder2.main_car_zan.setText(statistics.praise + "");
								}
							}

							@Override
							public void onGetDataFailed(String msg, int errorcode) {
								if (finalHolder2.origin == origin)
									finalHolder2.main_image_dianzan.setChecked(false);
							}
						});
					}
				}
			});
			holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A comment tap opens the car detail screen for this entry with the given flag
					// values.
					NavigationHelper.gotoCarDetails(context, origin.id, false, false, true, true);
				}
			});
			final ViewHolder finalHolder3 = holder;
			// The praise button itself runs the same delete-or-post logic as the surrounding
			// layout, with its own holder reference for the recycle check.
			holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(origin.praise_id)) {
						APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
							@Override
							public void onSuccess(APIResult apiResult) {
								Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
								origin.setPraise_id(null);
								statistics.setPraise(statistics.praise - 1);
								if (finalHolder3.origin == origin) {
									finalHolder3.main_car_zan.setText(statistics.praise + "");
									finalHolder3.main_image_dianzan.setChecked(false);
								}
							}

							@Override
							public void onGetDataFailed(String msg, int errorcode) {
								if (finalHolder3.origin == origin)
									finalHolder3.main_image_dianzan.setChecked(true);
							}
						});
					} else {
						JSONObject param = new JSONObject();
						try {
							param.put("resource_id", origin.id);
							param.put("resource_category", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {
							@Override
							public void onSuccess(APIResult apiResult) {
								String data = apiResult.data;
								origin.setPraise_id(data);
								Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
								statistics.setPraise(statistics.praise + 1);
								if (finalHolder3.origin == origin) {
									finalHolder3.main_image_dianzan.setChecked(true);
									finalHolder3.main_car_zan.setText(statistics.praise + "");
								}
							}

							@Override
							public void onGetDataFailed(String msg, int errorcode) {
								if (finalHolder3.origin == origin)
									finalHolder3.main_image_dianzan.setChecked(false);
							}
						});
					}
				}
			});
			// The consult action logs an analytics event, refuses the poster's own listing, and
			// otherwise starts a chat with the poster that carries this entry.
			holder.cheyuan_zixun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(context, "item_main_buy");
					if (isSelf) {
						Toast.makeText(context, "自己的车源不能咨询", Toast.LENGTH_SHORT).show();
					} else {
						if (user != null) {
							NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name, user.tel, user.head_pic, origin,
									false, false);

						}
					}
				}
			});
		}
		// Fonts are reapplied to the whole row on every bind, recycled rows included.
		FontsManager.changeFonts((ViewGroup) convertView, context);/*修改TextView字体*/

		return convertView;
	}

	/**
	 * Child views cached per row at inflation time, plus the Origin currently bound to the row.
	 */
	static class ViewHolder {
		View main_car_top;
		View match_title_top;
		View main_car_content;
		TextView item_main_buy;
		TextView item_main_daimai;
		TextView main_car_comments;
		TextView main_car_zan;
		TextView cardetail_city;
		TextView cardetail_miles;
		TextView car_whos_friend;
		HorizontalListView car_horizontalListView;
		RadioButton main_image_dianzan;
		LinearLayout car_tags;
		RelativeLayout main_relativelayout_dianzan;
		RelativeLayout pinglun_shouye;
		RelativeLayout cheyuan_zixun;
		/**
		 * Written on each bind and read by praise callbacks to detect a recycled row.
		 */
		Origin origin;
	}

	/**
	 * Opens the add-car screen in resale mode for the given entry's id; NEW_TASK is added to the
	 * launch flags.
	 */
	protected void daimai(Origins carInfo) {
		Intent daimaiIntent = new Intent(context, AddCarSourceActivity2.class);
		daimaiIntent.putExtra("daimai", "daimai");
		daimaiIntent.putExtra("car_id", carInfo.origin.id);
		daimaiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(daimaiIntent);

	}
    /**
     * 清除之前的CarListAdapter
     */
    private void clearCarAdapterList() {
        try {
            // Keeps only the newest four adapters. For example, with 7 stored, size is 3, so the
            // three oldest at indexes 0 to 2 are cleared and dropped.
            if (carAdapterList != null && carAdapterList.size() > 4) {
                int size = carAdapterList.size() - 4;
                ArrayList<CarListAdapter> removeAdapterList = new ArrayList<CarListAdapter>();
                for (int i = 0; i < size; i++) {
                    CarListAdapter carAdapter = carAdapterList.get(i);
                    carAdapter.clearView();
                    removeAdapterList.add(carAdapter);
                }
                // Removal runs in a second loop so the first loop's indexes do not shift while it
                // is still reading the list.
                for (CarListAdapter adapter : removeAdapterList) {
                    carAdapterList.remove(adapter);
                    System.gc();
                }
            }
        } catch (Exception e) {
            // Any failure while clearing is printed, and the adapter list is left as it was at
            // that point.
            e.printStackTrace();
        }
    }
}
