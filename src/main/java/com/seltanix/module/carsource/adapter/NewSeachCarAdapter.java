/*
 * Binds a list of MainOrigin rows into one of two layouts, chosen by each row's scope. Scope 1
 * rows use item_main_add_car, which holds a poster header, photos, tags, a name, a price and
 * action buttons. Scope 2 rows use recommand_car, which holds a cover image, a name, a price,
 * mileage and a channel. getView inflates through createViewByType, keeps a ViewHolder as the
 * row's tag, and on every call looks the views up again and rebinds them. The praise controls post
 * or delete through APIRequest, update the shared Origin and Statistics objects first, and touch
 * the row only if it still shows the same car.
 */
package com.seltanix.module.carsource.adapter;

import android.annotation.SuppressLint;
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
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Statistics;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.widget.HorizontalListView;
import com.seltanix.common.widget.imagecachev2.UILAgent;
import com.seltanix.common.widget.wheelview.ScreenInfo;
import com.seltanix.module.home.GalleryUrlActivity;
import com.seltanix.module.home.HisDianpuActivity;
import com.seltanix.module.home.NavigationHelper;
import com.seltanix.module.home.adapter.CarListAdapter;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSeachCarAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes a caller makes to this list appear after refresh(); getCount,
     * getItem and getView all index into it.
     */
    private ArrayList<MainOrigin> datas;
    private Activity context;
    /**
     * Supplies the screen width used to size the single-photo view and the height of the photo
     * strip.
     */
    private ScreenInfo screenInfo;

    /**
     * Scope values returned by MainOrigin.getScope(); they choose both the layout and the binding
     * path, and getItemViewType maps them to view types 0 and 1.
     */
    private final static int BEHAVIOR_TYPE_CJJ_CAR = 1;
    private final static int BEHAVIOR_TYPE_OTHER_CAR = 2;

    public NewSeachCarAdapter(ArrayList<MainOrigin> datas, Activity context, ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
        this.datas = datas;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The scope read here drives both inflation and binding, so it must agree with
        // getItemViewType for a recycled convertView to have the matching layout.
        MainOrigin mainOrigin = datas.get(position);
        int scope = mainOrigin.getScope();
        final User user = datas.get(position).user;
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            // The list recycles a convertView only among rows with the same getItemViewType, so
            // this holder belongs to the same layout.
            holder = (ViewHolder) view.getTag();
        } else {
            view = createViewByType(scope, position);
            holder = new ViewHolder();
            view.setTag(holder);
        }
        if (scope == BEHAVIOR_TYPE_CJJ_CAR) {
            // initCarView runs on every bind, not only after inflation, so the holder fields are
            // refreshed and the strip height is reset each time.
            initCarView(holder, view);
            handleCar(mainOrigin, user, holder, position, view);
        } else if (scope == BEHAVIOR_TYPE_OTHER_CAR) {
            initRecommandCarView(holder, view);
            handleRecommandCar(mainOrigin, holder, position, view);
        }
        // Fonts are applied after binding so the whole row tree, including the text just set, is
        // covered.
        FontsManager.changeFonts((ViewGroup) view, context);
        return view;
    }

    @SuppressLint("NewApi")
    private void handleRecommandCar(MainOrigin mainOrigin, ViewHolder holder, int position, View view) {

        final Origin carInfo = mainOrigin.origin;
        // Clearing the drawable when there is no cover stops a recycled row from keeping the
        // previous car's picture.
        if (!TextUtils.isEmpty(carInfo.cover_image)) {
            UILAgent.showCarImage(carInfo.cover_image, holder.iv_img);
        } else {
            holder.iv_img.setImageDrawable(null);
        }

        String showCarName = "";
        // Without a model name, brand and series are joined with no separator: brand "X" and
        // series "Y" give "XY", and both empty give an empty name.
        if (TextUtils.isEmpty(carInfo.model_name)) {
            showCarName += TextUtils.isEmpty(carInfo.brand_name) ? "" : carInfo.brand_name;
            showCarName += TextUtils.isEmpty(carInfo.series_name) ? "" : carInfo.series_name;
        } else {
            showCarName += carInfo.model_name;
        }

        holder.tv_che_name.setText(showCarName);

        // The yuan2wy result is concatenated as a Java double, so a whole value shows with a
        // trailing ".0", for example 12.0 becomes "￥12.0万元".
        double price = StringUtils.yuan2wy(carInfo.price);
        holder.tv_price.setTextColor(context.getResources().getColor(R.color.red));
        holder.tv_price.setText("￥" + price + "万元");

        // Mileage is converted by StringUtils.mi2gl, then a slash and the raw registration date
        // are appended.
        holder.tv_des.setText(StringUtils.mi2gl(carInfo.miles) + "万公里/" + carInfo.regist_date);
        holder.channel_name.setText(carInfo.channel_name);

        holder.settime.setText(carInfo.updated_at);
    }

    /**
     * Looks up the views of the recommand_car layout; getView calls it on every bind of a scope 2
     * row.
     */
    private void initRecommandCarView(ViewHolder holder, View view) {
        holder.recommand_car_tv = (TextView) view.findViewById(R.id.recommand_car_tv);
        holder.iv_img = (ImageView) view.findViewById(R.id.car_cover_img);
        holder.tv_che_name = (TextView) view.findViewById(R.id.tv_che_name);
        holder.tv_price = (TextView) view.findViewById(R.id.main_tv_price);
        holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
        holder.channel_name = (TextView) view.findViewById(R.id.channel_name);
        holder.settime = (TextView) view.findViewById(R.id.settime);
        holder.rll_mycar = (RelativeLayout) view.findViewById(R.id.rll_mycar);
        holder.rll_remand = (RelativeLayout) view.findViewById(R.id.rll_remand);
    }


    /**
     * Only notifies the list; callers must change datas before calling it for new rows to appear.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * One holder class serves both layouts; for each row only the fields of its own layout are
     * assigned, and the other layout's fields stay null.
     */
    static class ViewHolder {
        View main_car_top;
        View main_car_content;
        LinearLayout car_tags;

        RelativeLayout rll_car_whos_friend;//谁的圈子

        TextView car_whos_friend;// 谁的圈子
        TextView age;
        TextView brand;
        TextView price;
        TextView maizhu;

        TextView xuanshang;
        TextView keanjie;
        TextView quanbao;
        TextView zhunxinche;
        TextView daimai;

        HorizontalListView car_horizontalListView;
        ImageView car_only_one;

        RadioButton main_image_dianzan;

        TextView item_main_buy;
        TextView item_main_daimai;

        TextView main_car_comments;
        TextView main_car_zan;

        RelativeLayout pinglun_shouye;
        RelativeLayout main_relativelayout_dianzan;

        TextView recommand_car_tv;
        ImageView iv_img;
        TextView tv_che_name;
        TextView tv_price;
        TextView tv_des;
        TextView channel_name;
        TextView settime;

        RelativeLayout rll_mycar;
        RelativeLayout rll_remand;

        TextView mycar_comments;
        TextView mycar_zan;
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
        // Uses the position as the id, so ids are not stable when items are inserted or removed.
        return position;
    }


    /**
     * Maps scope 1 to type 0 and scope 2 to type 1; any other scope gives -1, the value of
     * AdapterView.ITEM_VIEW_TYPE_IGNORE.
     */
    @Override
    public int getItemViewType(int position) {
        int behavior_type = datas.get(position).getScope();
        int tag = -1;
        switch (behavior_type) {
            case BEHAVIOR_TYPE_CJJ_CAR:
                tag = 0;
                break;
            case BEHAVIOR_TYPE_OTHER_CAR:
                tag = 1;
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * Inflates with a null parent, so the root's XML layout params are not resolved against the
     * list during inflation.
     */
    public View createViewByType(int type, int position) {

        View view = null;
        switch (type) {
            case BEHAVIOR_TYPE_CJJ_CAR:
                view = View.inflate(context, R.layout.item_main_add_car, null);
                break;
            case BEHAVIOR_TYPE_OTHER_CAR:
                view = View.inflate(context, R.layout.recommand_car, null);
                break;

            default:
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types, 0 and 1, that getItemViewType returns for the known scopes.
        return 2;
    }


    /**
     * Fills a scope 1 row: header, photos, tags, name and price, then attaches the click handlers,
     * which capture this row's origin, statistics, user and holder.
     */
    private void handleCar(final MainOrigin mainOrigin, final User user, ViewHolder holder, final int position, View convertView) {

        final View topView = holder.main_car_top;

        final Origin origin = mainOrigin.origin;

        Origin.Tags tags = origin.tags;

        // The logged-in user's tel must be non-null, since equals is called on it; isSelf blocks
        // buying and re-publishing your own car and is passed to the shop page.
        String myTel = AuthManager.instance.getUserInfo().tel;
        final boolean isSelf = myTel.equals(user.tel);
        Statistics statistics = mainOrigin.statistics;

        // The header views are found through main_car_top on each bind instead of being cached in
        // the holder.
        ImageView fd_touxiang = (ImageView) topView.findViewById(R.id.fd_touxiang);
        TextView fri_name = (TextView) topView.findViewById(R.id.fri_name);
        TextView che_hang = (TextView) topView.findViewById(R.id.che_hang);
        TextView fd_cratedat = (TextView) topView.findViewById(R.id.fd_cratedat);
        TextView fd_match = (TextView) topView.findViewById(R.id.fd_match);

        UILAgent.showImage(user.head_pic, fd_touxiang);
        fri_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        che_hang.setText(TextUtils.isEmpty(user.company) ? "" : "/ " + user.company);

        // The checked state follows whether praise_id is set; the tag records which origin this
        // button shows, so the async callbacks below can detect reuse.
        holder.main_image_dianzan.setChecked(!TextUtils.isEmpty(origin.praise_id));
        holder.main_image_dianzan.setTag(origin);

        if (!TextUtils.isEmpty(origin.updated_at)) {
            fd_cratedat.setText(origin.updated_at);
        } else {
            fd_cratedat.setText("");
        }

        // The match label is hidden on every bind.
        fd_match.setVisibility(View.INVISIBLE);

        String friend = TextUtils.isEmpty(user.maimai_tag) ? "" : user.maimai_tag;
        // City and tag are joined by a space, so when both are empty the text is a single space.
        holder.car_whos_friend.setText((TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name) + " " + friend);

        holder.main_car_comments.setText(statistics.review + "");
        holder.main_car_zan.setText(statistics.praise + "");

        // With exactly one thumbnail, a single image is sized to 4/7 by 3/7 of the screen width,
        // for example 617 by 462 on a 1080-pixel screen, and the strip is hidden.
        if (origin.thumbs.size() == 1) {
            holder.car_only_one.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one.getLayoutParams();
            parms.height = (screenInfo.getWidth()) * 3 / 7;
            parms.width = (screenInfo.getWidth()) * 4 / 7;
            holder.car_only_one.setLayoutParams(parms);
            holder.car_horizontalListView.setVisibility(View.GONE);
            // The gallery receives the full images list, while thumbs are only displayed; tapping
            // the single image opens the gallery at index 0.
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
            // With zero or several thumbnails, the strip is shown and given a new CarListAdapter
            // built from the thumbs on every bind.
            holder.car_only_one.setVisibility(View.GONE);
            holder.car_horizontalListView.setVisibility(View.VISIBLE);

            String[] thumbs = new String[origin.thumbs.size()];

            origin.thumbs.toArray(thumbs);

            final String[] imagees = new String[origin.images.size()];

            origin.images.toArray(imagees);

            CarListAdapter adapter = new CarListAdapter(context, thumbs, screenInfo);

            holder.car_horizontalListView.setAdapter(adapter);
            holder.car_horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    Intent intent = new Intent(context, GalleryUrlActivity.class);
                    // The tapped thumbnail's index becomes the gallery's starting index into the
                    // images array.
                    intent.putExtra("ID", position);
                    intent.putExtra("imageUrls", imagees);
                    context.startActivity(intent);
                }
            });
        }

        holder.age.setText(StringUtils.formatDate_Year(origin.regist_date));
        // The daimai label is hidden on every bind, whatever the data.
        holder.daimai.setVisibility(View.GONE);

        // With tags present, each label shows only when its field is non-empty; XuanShang also
        // puts its value into the label text.
        if (tags != null) {
            holder.car_tags.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(origin.tags.XuanShang)) {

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
            // Without tags, the tag row appears only for an origin with a parent_origin_id, and
            // then with all four labels hidden.
            if (TextUtils.isEmpty(origin.parent_origin_id)) {
                holder.car_tags.setVisibility(View.GONE);
            } else {
                holder.car_tags.setVisibility(View.VISIBLE);
                holder.keanjie.setVisibility(View.GONE);
                holder.quanbao.setVisibility(View.GONE);
                holder.zhunxinche.setVisibility(View.GONE);
                holder.xuanshang.setVisibility(View.GONE);
            }
        }

        // Here brand and series are joined with a space, so "X" and "Y" give "X Y", and both empty
        // give a single space.
        String showName = "";
        if (TextUtils.isEmpty(origin.model_name)) {

            showName += TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name;
            showName += " ";
            showName += TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name;
        } else {
            showName += origin.model_name;
        }
        holder.brand.setText(showName);
        holder.price.setText(StringUtils.yuan2wy(origin.price) + "万元");
        // Opens the poster's shop only when the poster has a tel; a live HisDianpuActivity reached
        // through its static instance is finished first, so only one stays open.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(user.tel)) {

                    if (HisDianpuActivity.instance != null) {
                        HisDianpuActivity.instance.finish();
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, HisDianpuActivity.class);
                    intent.putExtra("isSelf", isSelf);
                    intent.putExtra("his_tel", user.tel);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "该用户还未拥有店铺", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Buying opens a chat carrying this origin, or shows a toast when the car is your own.
        holder.item_main_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    Toast.makeText(context, "亲，这是你自己的车", Toast.LENGTH_SHORT).show();
                } else {
                    if (user != null) {
                        NavigationHelper.gotoChatWithCarOrigins(context, user.chat_name, user.name,
                                user.tel, user.head_pic,
                                origin, false);

                    }
                }
            }
        });

        holder.item_main_daimai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelf) {
                    Toast.makeText(context, "亲，这是你自己的车", Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the operation page to re-publish this origin, as a RE_PUBLISH
                    // operation on an ORIGIN resource.
                    NavigationHelper.gotoOperatePage(context, origin.id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
                }
            }
        });

        // Toggles praise: a set praise_id sends a DELETE for that id, otherwise a POST creates
        // one; the callbacks update the model before the view.
        holder.main_image_dianzan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(origin.praise_id)) {

                    System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
                    APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
                        @Override
                        public void onSuccess(APIResult result) {
                            // The model is changed whether or not the row was recycled, so a later
                            // bind shows the new state and count.
                            origin.setPraise_id(null);
                            statistics.setPraise((statistics.praise - 1));
                            // If the row now shows a different origin, its views are left alone.
                            if (holder.main_image_dianzan.getTag() != origin) {
                                return;
                            }
                            holder.main_car_zan.setText(statistics.praise + "");
                            holder.main_image_dianzan.setChecked(false);
                        }

                        @Override
                        public void onGetDataFailed(String msg, int errorcode) {
                            // On failure the button is set back to checked, matching the praise_id
                            // that is still present.
                            if (holder.main_image_dianzan.getTag() == origin) {
                                holder.main_image_dianzan.setChecked(true);
                            }
                        }
                    });
                } else {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", origin.id);
                        // The POST body names the resource by origin id with category 1.
                        param.put("resource_category", 1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

                        @Override
                        public void onSuccess(APIResult result) {
                            String data = result.data;
                            // The returned data is kept as praise_id, and the next tap uses it to
                            // build the delete URL.
                            origin.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise((statistics.praise + 1));
                            if (holder.main_image_dianzan.getTag() != origin) {
                                return;
                            }
                            holder.main_image_dianzan.setChecked(true);
                            holder.main_car_zan.setText(statistics.praise + "");

                        }

                        @Override
                        public void onGetDataFailed(String msg, int errorcode) {
                            // On failure the button is set back to unchecked, because no praise_id
                            // was stored.
                            if (holder.main_image_dianzan.getTag() == origin) {
                                holder.main_image_dianzan.setChecked(false);
                            }
                        }
                    });
                }
            }
        });

        // 点赞
        holder.main_relativelayout_dianzan.setOnClickListener(new View.OnClickListener() {

            // Runs the same praise toggle as the button above, but also shows a toast when the
            // delete succeeds.
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(origin.praise_id)) {

                    System.out.println(APIURL.getDelete_DianZan(origin.praise_id));
                    APIRequest.delete(APIURL.getDelete_DianZan(origin.praise_id), new APIRequestListener(context) {
                        @Override
                        public void onSuccess(APIResult result) {
                            Toast.makeText(context, "取消点赞成功", Toast.LENGTH_SHORT).show();

                            origin.setPraise_id(null);
                            statistics.setPraise((statistics.praise - 1));
                            if (holder.main_image_dianzan.getTag() != origin) {
                                return;
                            }
                            holder.main_car_zan.setText(statistics.praise + "");
                            holder.main_image_dianzan.setChecked(false);

                        }

                        @Override
                        public void onGetDataFailed(String msg, int errorcode) {
                            if (holder.main_image_dianzan.getTag() == origin) {
                                holder.main_image_dianzan.setChecked(true);
                            }
                        }
                    });
                } else {
                    JSONObject param = new JSONObject();
                    try {
                        param.put("resource_id", origin.id);
                        param.put("resource_category", 1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                    APIRequest.post(param.toString(), APIURL.DianZan, new APIRequestListener(context) {

                        @Override
                        public void onSuccess(APIResult result) {
                            String data = result.data;
                            origin.setPraise_id(data);
                            Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                            statistics.setPraise((statistics.praise + 1));
                            if (holder.main_image_dianzan.getTag() != origin) {
                                return;
                            }
                            holder.main_image_dianzan.setChecked(true);
                            holder.main_car_zan.setText(statistics.praise + "");

                        }

                        @Override
                        public void onGetDataFailed(String msg, int errorcode) {
                            if (holder.main_image_dianzan.getTag() == origin) {
                                holder.main_image_dianzan.setChecked(false);
                            }
                        }
                    });
                }
            }
        });

        // 评论
        holder.pinglun_shouye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the details page for this car's id with four flags fixed for the comment
                // entry.
                NavigationHelper.gotoCarDetails(context, mainOrigin.origin.id, false, false, true, true);
            }
        });

    }

    /**
     * Caches the scope 1 layout's views in the holder and sets the strip height to (width - 50) /
     * 3, for example 343 on a 1080-pixel screen.
     */
    private void initCarView(ViewHolder holder, View convertView) {
        holder.car_only_one = (ImageView) convertView.findViewById(R.id.car_only_one);
        holder.car_horizontalListView = (HorizontalListView) convertView.findViewById(R.id.car_horizontalListView);

        // The cast requires the strip's parent in item_main_add_car to be a LinearLayout.
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
        parms.height = (screenInfo.getWidth() - 50) / 3;
        holder.car_horizontalListView.setLayoutParams(parms);

        holder.main_relativelayout_dianzan = (RelativeLayout) convertView.findViewById(R.id.main_relativelayout_dianzan);
        holder.pinglun_shouye = (RelativeLayout) convertView.findViewById(R.id.pinglun_shouye);

        holder.main_car_top = convertView.findViewById(R.id.main_car_top);
        holder.main_car_content = convertView.findViewById(R.id.main_car_content);
        holder.car_whos_friend = (TextView) convertView.findViewById(R.id.car_whos_friend);
        holder.rll_car_whos_friend = (RelativeLayout) convertView.findViewById(R.id.rll_car_whos_friend);

        holder.item_main_buy = (TextView) convertView.findViewById(R.id.item_main_buy);
        holder.item_main_daimai = (TextView) convertView.findViewById(R.id.item_main_daimai);

        holder.main_car_comments = (TextView) convertView.findViewById(R.id.main_car_comments);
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

    }
}
