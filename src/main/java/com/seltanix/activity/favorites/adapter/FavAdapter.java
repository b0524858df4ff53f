/*
 * Binds a list of NewFavorites entries to list rows. Each row shows the posting user's header, the
 * car's images, tag badges, name and price, plus buy, repost, praise and comment controls. getView
 * reuses or inflates a row, initCarView fills its ViewHolder with child views and sizes the image
 * strip, and handleCar copies the entry's data into those views and installs the click handlers.
 * Praise taps call the API to add or delete a praise, then update the Origin and Statistics
 * objects held inside the entry. A callback touches the row only while the holder still shows that
 * same entry.
 */
package com.seltanix.activity.favorites.adapter;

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
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.home.GalleryUrlActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.NewFavorites;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.HorizontalListView;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.seltanix.view.widget.wheelview.ScreenInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavAdapter extends BaseAdapter {

    /**
     * The list passed in by the caller, held by reference. getCount and getItem read it directly,
     * so changes to it appear once refresh is called.
     */
    private List<NewFavorites> favs;

    private Activity context;

    /**
     * Screen dimensions used to size the thumbnail strip and the single-image view. It is created
     * once per adapter in the constructor.
     */
    private ScreenInfo screenInfo;

    public FavAdapter(Activity context, List<NewFavorites> favs) {
        this.context = context;
        this.favs = favs;
        this.screenInfo = new ScreenInfo(context);
    }

    /**
     * Only notifies observers; call it after changing the list given to the constructor so the
     * rows are rebuilt.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return favs.size();
    }

    @Override
    public Object getItem(int position) {
        return favs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are addressed by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NewFavorites fav = favs.get(position);
        ViewHolder holder;

        // A recycled row already carries its ViewHolder as its tag, so only new rows are inflated
        // and tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.item_main_add_car, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        }
        // initCarView must run before handleCar, because handleCar reads the views stored in the
        // holder. It runs again for recycled rows, repeating the lookups.
        initCarView(holder, convertView);
        handleCar(fav, holder, position, convertView);
        // Applied after the content is set so it reaches every text view in the row.
        FontsManager.changeFonts((ViewGroup) convertView, context);
        return convertView;
    }

    private void initCarView(final ViewHolder holder, View convertView) {
        holder.car_only_one = (ImageView) convertView.findViewById(R.id.car_only_one);
        holder.main_relativelayout_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativelayout_dianzan);
        holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);
        holder.main_car_top = convertView.findViewById(R.id.main_car_top);
        holder.main_car_content = convertView.findViewById(R.id.main_car_content);
        holder.car_whos_friend = (TextView) convertView.findViewById(R.id.car_whos_friend);
        holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
        holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);
        holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
        holder.fd_city = (TextView) convertView.findViewById(R.id.fd_city);
        holder.main_car_zan = (TextView) convertView.findViewById(R.id.main_car_zan);
        holder.main_image_dianzan = (RadioButton) convertView.findViewById(R.id.main_image_dianzan);
        holder.car_tags = (LinearLayout) convertView.findViewById(R.id.car_tags);
        holder.age = (TextView) convertView.findViewById(R.id.car_age);
        holder.xuanshang = (TextView) convertView.findViewById(R.id.xuanshang);
        holder.keanjie = (TextView) convertView.findViewById(R.id.keanjie);
        holder.quanbao = (TextView) convertView.findViewById(R.id.quanbao);
        holder.zhunxinche = (TextView) convertView.findViewById(R.id.zhunxinche);
        holder.brand = (TextView) convertView.findViewById(R.id.brand);
        holder.price = (TextView) convertView.findViewById(R.id.price);
        holder.maizhu = (TextView) convertView.findViewById(R.id.maizhu);
        holder.daimai = (TextView) convertView.findViewById(R.id.is_daimai);
        holder.mycar_comments = (TextView) convertView.findViewById(R.id.mycar_comments);
        holder.car_horizontalListView = (HorizontalListView) convertView.findViewById(R.id.car_horizontalListView);
        // The cast requires the strip's parent in the row layout to be a LinearLayout; any other
        // parent would throw ClassCastException here.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
        parms.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (screenInfo != null) {
            // Three thumbnails share the width minus a 50 px margin, so a 1080 px screen gives
            // (1080 - 50) / 3 = 343 px, using integer division.
            parms.height = (screenInfo.getWidth() - 50) / 3;
        }
        holder.car_horizontalListView.setLayoutParams(parms);
    }

    /**
     * Fills one row from an entry and installs every click handler. The handlers capture origin,
     * statistics and the holder, so they keep acting on this entry even after the row is recycled.
     */
    private void handleCar(final NewFavorites mainOrigin, final ViewHolder holder, int position, View convertView) {
        View topView = holder.main_car_top;

        final Origin origin = mainOrigin.origin;
        final Origin.Tags tags = origin.tags;

        // equals is called on the logged-in user's tel, so that value must be non-null. The result
        // drives the self-checks in the avatar, buy and repost handlers.
        final boolean isSelf = AuthManager.instance.getUserInfo().tel.equals(mainOrigin.user.tel);

        final Statistics statistics = mainOrigin.statistics;

        ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
        TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
        TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
        TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
        TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);
        TextView fd_city = (TextView) topView.findViewById(R.id.fd_city);

        // A missing city falls back to a fixed nationwide label.
        if (mainOrigin.origin.city_name != null) {
            fd_city.setText(" " + mainOrigin.origin.city_name);
        } else {
            fd_city.setText(" 全国");
        }
        UILAgent.showImage(mainOrigin.user.head_pic, fd_touxiang);
        // An empty display name falls back to the phone number. An empty company leaves the suffix
        // blank instead of a dangling separator.
        fri_name.setText(TextUtils.isEmpty(mainOrigin.user.name) ? mainOrigin.user.tel : mainOrigin.user.name);
        che_hang.setText(TextUtils.isEmpty(mainOrigin.user.company) ? "" : (" / " + mainOrigin.user.company));

        // A non-empty praise_id means the current user has already praised this car. The praise
        // handlers below branch on the same field.
        holder.main_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
        // Records which entry this holder now shows. Network callbacks compare against it, because
        // by the time a response arrives the recycled row may show another entry.
        holder.boundFav = mainOrigin;

        if (!TextUtils.isEmpty(origin.updated_at)) {
            fd_cratedat.setText(origin.updated_at);
            fd_cratedat.setTextColor(context.getResources().getColor(R.color.review_name));
        } else {
            fd_cratedat.setText("");
        }

        fd_match.setVisibility(View.GONE);
        holder.car_whos_friend.setTextColor(context.getResources().getColor(R.color.review_name));

        holder.car_whos_friend.setText((TextUtils.isEmpty(origin.city_name) ? "" : (origin.city_name + " ")) + (TextUtils.isEmpty(mainOrigin.user.maimai_tag) ? "" : mainOrigin.user.maimai_tag));

        // Zero counts show a text label instead of the number 0.
        holder.main_car_comments.setText(statistics.review == 0 ? "评论" : (statistics.review + ""));
        holder.main_car_zan.setText(statistics.praise == 0 ? "赞" : (statistics.praise + ""));

        // With a 1080 px screen the single image becomes 1080*4/7 = 617 px wide and 1080*3/7 = 462
        // px tall. Multiplying before dividing keeps the integer results close.
        if (origin.thumbs.size() == 1) {
            holder.car_only_one.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one.getLayoutParams();
            if (screenInfo != null) {
                parms.height = (screenInfo.getWidth() * 3 / 7);
                parms.width = (screenInfo.getWidth() * 4 / 7);
            }
            holder.car_only_one.setLayoutParams(parms);
            holder.car_horizontalListView.setVisibility(View.GONE);
            // The full-size image list goes to the gallery, while the view itself loads only the
            // first thumbnail. A tap always opens the gallery at index 0.
            final String[] imagees = new String[origin.images.size()];
            origin.images.toArray(imagees);
            holder.car_only_one.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GalleryUrlActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("imageUrls", imagees);
                    context.startActivity(intent);
                }
            });

            UILAgent.showCarImage(origin.thumbs.get(0), holder.car_only_one);
        } else {
            // Lists with zero or two or more thumbnails take this branch; with zero the strip gets
            // an empty adapter.
            holder.car_only_one.setVisibility(View.GONE);
            holder.car_horizontalListView.setVisibility(View.VISIBLE);

            final String[] thumbs = new String[origin.thumbs.size()];
            origin.thumbs.toArray(thumbs);

            final String[] imagees = new String[origin.images.size()];
            origin.images.toArray(imagees);

            // A new strip adapter is created on every bind, so a recycled row never keeps the
            // previous entry's thumbnails.
            CarListAdapter adapter = new CarListAdapter(context, thumbs, screenInfo);
            holder.car_horizontalListView.setAdapter(adapter);
            holder.car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, GalleryUrlActivity.class);
                    // The tapped thumbnail's position is used as the start index into the
                    // full-size images, which relies on thumbs and images being in the same order.
                    intent.putExtra("ID", position);
                    intent.putExtra("imageUrls", imagees);
                    context.startActivity(intent);
                }
            });
        }

        // Both views are hidden on every bind, whatever the entry holds.
        holder.daimai.setVisibility(View.GONE);
        holder.car_tags.setVisibility(View.GONE);
        holder.age.setText(StringUtils.formatDate_Year(origin.regist_date));

        // Every branch sets each badge to visible or gone explicitly, because a recycled row may
        // still show badges from its previous entry.
        if (tags != null) {
            if (!TextUtils.isEmpty(origin.tags.XuanShang)) {
                // The reward badge embeds the XuanShang value between fixed prefix and unit text;
                // the other three badges only toggle visibility.
                holder.xuanshang.setText("悬赏" + origin.tags.XuanShang + "元");
                holder.xuanshang.setVisibility(View.VISIBLE);
            } else {
                holder.xuanshang.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(origin.tags.KeAnJie)) {
                holder.keanjie.setVisibility(View.VISIBLE);
            } else {
                holder.keanjie.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(origin.tags.QuanBao)) {
                holder.quanbao.setVisibility(View.VISIBLE);
            } else {
                holder.quanbao.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(origin.tags.ZhunXinChe)) {
                holder.zhunxinche.setVisibility(View.VISIBLE);
            } else {
                holder.zhunxinche.setVisibility(View.GONE);
            }
        } else {
            holder.xuanshang.setVisibility(View.GONE);
            holder.keanjie.setVisibility(View.GONE);
            holder.quanbao.setVisibility(View.GONE);
            holder.zhunxinche.setVisibility(View.GONE);
        }

        String showName;
        // Uses model_name when present, otherwise brand and series joined by a space. If all three
        // are empty the text is a single space.
        if (TextUtils.isEmpty(origin.model_name))
            showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
        else
            showName = origin.model_name;

        holder.brand.setText(showName);
        // The price passes through yuan2wy and is shown with a ten-thousand-yuan unit suffix.
        holder.price.setText(StringUtils.yuan2wy(origin.price) + "万元");

        // Consumes clicks on the header so they do nothing
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Opens the poster's shop page keyed by phone number. The isSelf extra is added only when
        // true, so the target sees it as absent for other users.
        fd_touxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(mainOrigin.user.tel)) {
                    Intent intent = new Intent();
                    intent.setClass(context, HisDianpuActivity2.class);
                    if (isSelf) intent.putExtra("isSelf", true);
                    intent.putExtra("his_tel", mainOrigin.user.tel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Logs an analytics event first. Own cars are refused with a toast; otherwise a chat opens
        // with the poster, carrying this origin.
        holder.item_main_buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "item_main_buy");
                if (isSelf) {
                    Toast.makeText(context, "自己的车源不能咨询", Toast.LENGTH_SHORT).show();
                } else if (mainOrigin.user != null) {
                    NavigationHelper.gotoChatWithCarOrigins(context, mainOrigin.user.chat_name, mainOrigin.user.name,
                            mainOrigin.user.tel, mainOrigin.user.head_pic, origin, false, false);
                }
            }
        });

        // Logs an event, refuses reposting one's own item, and otherwise opens the operate page in
        // RE_PUBLISH mode for this origin.
        holder.item_main_daimai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "item_main_daimai");
                if (isSelf) {
                    Toast.makeText(context, "自己的急求或车源不能转发", Toast.LENGTH_SHORT).show();
                } else {
                    NavigationHelper.gotoOperatePage(context, origin.id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
                }
            }
        });

        // Toggles the praise. If praise_id is set, a delete is sent; otherwise a post creates one.
        // Success updates origin and statistics, which live inside the entry in favs, so later
        // binds show the new state. Failure resets the button to the state it had before the tap.
        holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(origin.praise_id)) {
                    APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {

                        @Override
                        public void onSuccess(APIResult result) {
                            Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            // Clearing praise_id makes the next tap take the add branch.
                            origin.setPraise_id(null);
                            // The count is changed locally rather than reloaded; for example, 5
                            // praises become 4 here.
                            statistics.setPraise(statistics.praise - 1);
                            // Skips the view update when the holder has been rebound to another
                            // entry. The data change above still applies to this entry.
                            if (holder.boundFav == mainOrigin) {
                                holder.main_car_zan.setText("" + statistics.praise);
                                holder.main_image_dianzan.setChecked(false);
                            }
                        }

                        @Override
                        public void onGetDataFailed(String message, int code) {
                            if (holder.boundFav == mainOrigin)
                                holder.main_image_dianzan.setChecked(true);
                        }
                    });
                } else {
                    // The request body carries the origin id and a fixed category value of 1.
                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", origin.id);
                        param.put("resource_category", 1);
                    } catch (JSONException e) {
                        // If put fails, the trace is printed and the request is still sent with
                        // whatever fields were added.
                        e.printStackTrace();
                    }
                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

                        @Override
                        public void onSuccess(APIResult result) {
                            // The returned data becomes praise_id, which a later tap passes to the
                            // delete URL.
                            String data = result.data;
                            origin.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise(statistics.praise + 1);
                            if (holder.boundFav == mainOrigin) {
                                holder.main_image_dianzan.setChecked(true);
                                holder.main_car_zan.setText("" + statistics.praise);
                            }
                        }

                        @Override
                        public void onGetDataFailed(String message, int code) {
                            if (holder.boundFav == mainOrigin)
                                holder.main_image_dianzan.setChecked(false);
                        }
                    });
                }
            }
        });

        // The surrounding praise area runs the same add/delete logic as the button, plus an
        // analytics event. Both read and write the same praise_id and count, so either control
        // toggles the same state.
        holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "main_relativelayout_dianzan");
                if (!TextUtils.isEmpty(origin.praise_id)) {
                    APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {

                        @Override
                        public void onSuccess(APIResult result) {
                            Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();
                            origin.setPraise_id(null);
                            // Decrement mirrors the button handler; both paths must change the
                            // count the same way to stay in step.
                            statistics.setPraise(statistics.praise - 1);
                            if (holder.boundFav == mainOrigin) {
                                holder.main_car_zan.setText("" + statistics.praise);
                                holder.main_image_dianzan.setChecked(false);
                            }
                        }

                        @Override
                        public void onGetDataFailed(String message, int code) {
                            if (holder.boundFav == mainOrigin)
                                holder.main_image_dianzan.setChecked(true);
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
                            // Storing the new id here lets either control delete this praise on
                            // its next tap.
                            origin.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise(statistics.praise + 1);
                            if (holder.boundFav == mainOrigin) {
                                holder.main_image_dianzan.setChecked(true);
                                holder.main_car_zan.setText("" + statistics.praise);
                            }
                        }

                        @Override
                        public void onGetDataFailed(String message, int code) {
                            if (holder.boundFav == mainOrigin)
                                holder.main_image_dianzan.setChecked(false);
                        }
                    });
                }
            }
        });

        // The comment area logs an event and opens the car's detail page with fixed flag values.
        holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context, "pinglun_shouye");
                // Reads the id through mainOrigin.origin, the same object captured as origin
                // above.
                NavigationHelper.gotoCarDetails(context, mainOrigin.origin.id, false, false, true, true);
            }
        });

    }

    /**
     * One holder per inflated row, stored as the row's tag. Its view fields are looked up again on
     * every getView call.
     */
    class ViewHolder {
        /**
         * 当只有一张车源图片时
         */
        ImageView car_only_one;
        // 赞
        RelativeLayout main_relativelayout_dianzan;
        /**
         * Comment area; its click opens the car details.
         */
        RelativeLayout pinglun_shouye;

        TextView car_whos_friend;
        TextView item_main_buy;
        TextView item_main_daimai;
        TextView main_car_comments;        // 首页评论按钮
        TextView fd_city;
        // 首页赞按钮
        TextView main_car_zan;
        /**
         * Praise toggle whose checked state mirrors whether praise_id is set.
         */
        RadioButton main_image_dianzan;
        TextView age;
        TextView xuanshang;
        TextView keanjie;
        TextView quanbao;
        TextView zhunxinche;
        TextView brand;
        TextView price;
        TextView mycar_zan;
        TextView maizhu;
        TextView daimai;
        TextView mycar_comments;
        LinearLayout car_tags;

        /**
         * Horizontal thumbnail strip used when the entry does not have exactly one thumbnail; its
         * height is set in initCarView.
         */
        HorizontalListView car_horizontalListView;

        /**
         * The entry most recently bound to this holder, compared by reference in the praise
         * callbacks.
         */
        NewFavorites boundFav;

        /**
         * Header area holding avatar, name, company, time and city; its own click listener does
         * nothing.
         */
        View main_car_top;
        View main_car_content;
    }

}
