/*
 * Binds a list of MainOrigin entries, each holding a user, a car origin and its statistics, into
 * rows inflated from item_main_add_car. getView reuses a ViewHolder stored in the row's tag, fills
 * the seller header and the car block (image strip, tags, name, price), then attaches click
 * handlers for the shop, chat, likes and details screens. A like is keyed by origin.praise_id: a
 * non-empty id means the item is liked, so a tap sends a DELETE, and otherwise it sends a POST.
 * Each callback updates the shared Origin and Statistics objects first and then touches the row
 * only if the holder still shows that origin.
 */
package com.seltanix.module.home.adapter;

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
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.communicate.db.UserDao;
import com.seltanix.module.home.AddCarSourceActivity;
import com.seltanix.module.home.GalleryUrlActivity;
import com.seltanix.module.home.HisDianpuActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能匹配列表
 */
public class MatchCarAdapter extends BaseAdapter {

	/**
	 * Held by reference, so getCount, getItem and getView all read whatever the caller's list
	 * currently contains.
	 */
	private ArrayList<MainOrigin> datas;
	private Activity context;

	/**
	 * Its width sets the height of the image strip and is also passed on to each CarListAdapter.
	 */
	private ScreenInfo screenInfo;

	private UserDao userDao;

	public MatchCarAdapter(ArrayList<MainOrigin> datas, Activity context, ScreenInfo screenInfo) {

		this.datas = datas;
		this.context = context;
		this.screenInfo = screenInfo;
		userDao = new UserDao(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row: inflate it, cache the view lookups in a new holder
		// and store the holder as the tag. A recycled row gets its holder back from the tag
		// instead.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_main_add_car, null);

			holder.main_car_top = convertView.findViewById(R.id.main_car_top);
			holder.main_car_content = convertView.findViewById(R.id.main_car_content);
			holder.car_whos_friend = (TextView) convertView.findViewById(R.id.car_whos_friend);
			holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
			holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);
			holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
			holder.main_car_zan = (TextView) convertView.findViewById(R.id.main_car_zan);
			holder.main_image_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_dianzan);
			holder.car_tags = (LinearLayout) convertView.findViewById(R.id.car_tags);
			holder.main_relativelayout_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativelayout_dianzan);
			holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		View topView = holder.main_car_top;// 顶部的用户信息部分
		View main_car_content = holder.main_car_content;// 车源信息部分
		// All three objects come from the same entry; origin.tags and origin.images are read from
		// it without further checks.
		final User user = datas.get(position).user;
		final Origin origin = datas.get(position).origin;
		final Origin.Tags tags = origin.tags;
		final Statistics statistics = datas.get(position).statistics;

		// These header views are looked up on every bind rather than cached in the holder.
		ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
		TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
		TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
		TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
		TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);

		UILAgent.showImage(user.head_pic, fd_touxiang);
		// Falls back to the phone number when the display name is empty.
		fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
		che_hang.setText(TextUtils.isEmpty(user.company) ? "" : user.company);

		// The checked state is derived only from praise_id, so a recycled row is reset to the
		// state of the entry now bound.
		holder.main_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));

		// Same-day timestamps show "今天" plus the formatHo result; other days use DayMonDate; a
		// missing timestamp clears any text left from a recycled row.
		if (!TextUtils.isEmpty(origin.created_at)) {

			if (StringUtils.isToday(origin.created_at))
				fd_cratedat.setText("今天  " + StringUtils.formatHo(origin.created_at));
			else
				fd_cratedat.setText(StringUtils.DayMonDate(origin.created_at));

		} else {
			fd_cratedat.setText("");
		}

		// The text is filled in, but the view is then hidden on every bind.
		fd_match.setText("已找到" + statistics.matches + "个买主");
		fd_match.setVisibility(View.GONE);

		// City and tag are joined by one space, so when both are empty the text is just " ".
		holder.car_whos_friend.setText((TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name) + " "
				+ (TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag));
		holder.main_car_comments.setText(statistics.review + "");
		holder.main_car_zan.setText(statistics.praise + "");

		// *************车源信息相关
		TextView age = (TextView) holder.main_car_content.findViewById(R.id.car_age);
		final TextView xuanshang = (TextView) holder.main_car_content.findViewById(R.id.xuanshang);
		final TextView keanjie = (TextView) holder.main_car_content.findViewById(R.id.keanjie);
		final TextView quanbao = (TextView) holder.main_car_content.findViewById(R.id.quanbao);
		final TextView zhunxinche = (TextView) holder.main_car_content.findViewById(R.id.zhunxinche);
		TextView brand = (TextView) holder.main_car_content.findViewById(R.id.brand);
		TextView price = (TextView) holder.main_car_content.findViewById(R.id.price);
		TextView maizhu = (TextView) holder.main_car_content.findViewById(R.id.maizhu);
		TextView daimai = (TextView) holder.main_car_content.findViewById(R.id.is_daimai);
		final TextView mycarComments = (TextView) holder.main_car_content.findViewById(R.id.mycar_comments);
		final TextView mainCarZan = (TextView) holder.main_car_content.findViewById(R.id.main_car_zan);

		final HorizontalListView car_horizontalListView = (HorizontalListView) holder.main_car_content.findViewById(R.id.car_horizontalListView);
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) car_horizontalListView.getLayoutParams();
		// Square-ish thumbnails, three across: on a 1080-pixel-wide screen, (1080 - 50) / 3 = 343
		// in integer division.
		parms.height = (screenInfo.getWidth() - 50) / 3;

		car_horizontalListView.setLayoutParams(parms);

		// The same array feeds the strip's adapter and the gallery intent, so the tapped index
		// lines up with the URL list.
		final String[] imagees = new String[origin.images.size()];// 车图片
		origin.images.toArray(imagees);
		CarListAdapter adapter = new CarListAdapter(context, imagees, screenInfo);
		car_horizontalListView.setAdapter(adapter);

		car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// This position shadows the row position; it is the index of the tapped image and is
			// sent as "ID".
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, GalleryUrlActivity.class);
				intent.putExtra("ID", position);
				intent.putExtra("imageUrls", imagees);
				context.startActivity(intent);
			}
		});

		// A non-empty parent_origin_id marks a resale (代卖) origin, which shows the resale label.
		if (TextUtils.isEmpty(origin.parent_origin_id))// 不是代卖
			daimai.setVisibility(View.GONE);
		else
			daimai.setVisibility(View.VISIBLE);// 是代卖车源

		age.setText(StringUtils.formatDate_Year(origin.regist_date));// 车辆年份

		// 车源标签
		if (origin.tags != null) {
			holder.car_tags.setVisibility(View.VISIBLE);
			// Each tag view is shown only when its tag value is non-empty; only XuanShang puts its
			// value into the text.
			if (!TextUtils.isEmpty(origin.tags.XuanShang)) {
				xuanshang.setVisibility(View.VISIBLE);
				xuanshang.setText("悬赏" + origin.tags.XuanShang + "元");
			} else {
				xuanshang.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(origin.tags.KeAnJie)) {
				keanjie.setVisibility(View.VISIBLE);
			} else {
				keanjie.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(origin.tags.QuanBao)) {
				quanbao.setVisibility(View.VISIBLE);
			} else {
				quanbao.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(origin.tags.ZhunXinChe)) {
				zhunxinche.setVisibility(View.VISIBLE);
			} else {
				zhunxinche.setVisibility(View.GONE);
			}
		} else {
			// With no tags, a plain origin hides the whole tag row. A resale origin hides the four
			// tag views but leaves the row's visibility as the last bind set it.
			if (TextUtils.isEmpty(origin.parent_origin_id)) {
				holder.car_tags.setVisibility(View.GONE);
			} else {
				keanjie.setVisibility(View.GONE);
				quanbao.setVisibility(View.GONE);
				zhunxinche.setVisibility(View.GONE);
				xuanshang.setVisibility(View.GONE);
			}
		}

		String showName = "";
		// model_name wins when present; otherwise brand and series are joined, e.g. brand "A" with
		// no series gives "A ".
		if (TextUtils.isEmpty(origin.model_name)) {
			showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
		} else {
			showName = origin.model_name;
		}
		brand.setText(showName);

		// Shows the StringUtils.yuan2wy result followed by the 万元 unit.
		price.setText(StringUtils.yuan2wy(origin.price) + "万元");

		// 跳转到个人店铺
		topView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A shop needs the seller's phone number. Any HisDianpuActivity instance held in
				// its static field is finished before a new one starts.
				if (!TextUtils.isEmpty(user.tel)) {
					if (HisDianpuActivity.instance != null) {
						HisDianpuActivity.instance.finish();
					}
					Intent intent = new Intent();
					intent.setClass(context, HisDianpuActivity.class);

					intent.putExtra("his_tel", user.tel);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.item_main_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					// Opens a chat with the seller, passing this origin along, with the last flag
					// false.
					NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name, user.tel, user.head_pic, origin, false);
				}
			}
		});

		holder.item_main_daimai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// holder.origin records which origin this row currently shows. The async like callbacks
		// compare it with their captured origin by identity, so a row recycled for another item
		// while the request was in flight is not overwritten.
		final ViewHolder viewHolder = holder;
		holder.origin = origin;
		holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Already liked: DELETE by praise_id. On success the id is cleared and the count
				// drops by one, so the next tap posts a new like.
				if (!TextUtils.isEmpty(origin.praise_id)) {
					System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
					APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
						@Override
						public void onSuccess(APIResult result) {
							Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
							origin.setPraise_id(null);
							statistics.setPraise(statistics.praise - 1);
							if (viewHolder.origin == origin) {
								viewHolder.main_car_zan.setText(statistics.praise + "");
								viewHolder.main_image_dianzan.setChecked(false);
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (viewHolder.origin == origin)
								viewHolder.main_image_dianzan.setChecked(true);
						}
					});
				} else {
					// Not liked: POST the origin id with resource_category 1. A JSONException is
					// only printed, and the request is still sent with whatever was put.
					JSONObject param = new JSONObject();
					try {
						param.put("resource_id", origin.id);
						param.put("resource_category", 1);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

						@Override
						public void onSuccess(APIResult result) {

							// The returned data becomes the new praise_id, which a later tap uses
							// to build the delete URL.
							String data = result.data;
							origin.setPraise_id(data);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();

							// The shared Statistics count changes even when the row has moved on,
							// so a later bind of this item shows the new total.
							statistics.setPraise(statistics.praise + 1);
							if (viewHolder.origin == origin) {
								viewHolder.main_image_dianzan.setChecked(true);
								viewHolder.main_car_zan.setText(statistics.praise + "");
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							if (viewHolder.origin == origin)
								viewHolder.main_image_dianzan.setChecked(false);
						}
					});

				}

			}
		});

		holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment area opens the details screen with its own flag set, which differs
				// from the one the content block uses.
				NavigationHelper.gotoCarDetails(context, origin.id, false, false, true, true);// 车源详情
			}
		});

		// This repeats the container's toggle logic for direct taps on the button; any change to
		// one handler has to be made to the other.
		holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(origin.praise_id)) {
					System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
					APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
						@Override
						public void onSuccess(APIResult result) {
							Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
							origin.setPraise_id(null);
							statistics.setPraise(statistics.praise - 1);
							if (viewHolder.origin == origin) {
								viewHolder.main_car_zan.setText(statistics.praise + "");
								viewHolder.main_image_dianzan.setChecked(false);
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							// The button's own click has already flipped its checked state, so
							// failure restores it to liked.
							if (viewHolder.origin == origin)
								viewHolder.main_image_dianzan.setChecked(true);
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
						public void onSuccess(APIResult result) {

							String data = result.data;
							origin.setPraise_id(data);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();

							statistics.setPraise(statistics.praise + 1);
							if (viewHolder.origin == origin) {
								viewHolder.main_image_dianzan.setChecked(true);
								viewHolder.main_car_zan.setText(statistics.praise + "");
							}
						}

						@Override
						public void onGetDataFailed(String msg, int code) {
							// The failed like restores the unchecked state that the click flipped.
							if (viewHolder.origin == origin)
								viewHolder.main_image_dianzan.setChecked(false);
						}
					});

				}
			}
		});

		holder.main_car_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is read again by the captured row position when the click happens, not
				// taken from the captured origin.
				MainOrigin mainOrigin = (MainOrigin) getItem(position);
				if (mainOrigin != null)
					NavigationHelper.gotoCarDetails(context, mainOrigin.origin.id, true, false, true, false);
			}
		});

		// Fonts are applied to the whole row tree on every bind, including recycled rows.
		FontsManager.changeFonts((ViewGroup) convertView, context);

		return convertView;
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
		// The position doubles as the id, so ids follow list order rather than identifying items.
		return position;
	}

	/**
	 * Caches the row's child views. origin is the binding marker compared by the like callbacks.
	 */
	static class ViewHolder {
		View main_car_top;
		View main_car_content;
		TextView car_whos_friend;
		TextView item_main_buy;
		TextView item_main_daimai;
		TextView main_car_comments;
		TextView main_car_zan;
		RadioButton main_image_dianzan;
		HorizontalListView car_horizontalListView;
		LinearLayout car_tags;
		RelativeLayout main_relativelayout_dianzan;
		RelativeLayout pinglun_shouye;
		Origin origin;

	}

	/**
	 * Opens the add-car screen in resale mode for the given origin id. FLAG_ACTIVITY_NEW_TASK
	 * starts it in a new task.
	 */
	protected void daimai(Origins carInfo) {
		Intent daimaiIntent = new Intent(context, AddCarSourceActivity.class);
		daimaiIntent.putExtra("daimai", "daimai");
		daimaiIntent.putExtra("car_id", carInfo.origin.id);// 该车源ID
		daimaiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(daimaiIntent);
	}

}
