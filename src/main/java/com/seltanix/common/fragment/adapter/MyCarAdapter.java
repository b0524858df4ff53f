/*
 * Backs a list that shows either the user's on-sale car sources or their purchase demands, never
 * both at once: the item count, item lookup, view type and inflated layout all switch on whether
 * the demand list is empty. getView reuses a recycled row and its ViewHolder or inflates the
 * matching layout, looks up all child views again, then fills a car card through handleCar or a
 * demand card through handleQiugou, each with the shared forwarding, comment and praise counters.
 * The options button on each card opens a popup whose edit action goes to an edit page and whose
 * delete action calls the server. On success the delete callback drops the entry, lowers the
 * matching total, rewrites two header labels and refreshes the list. The two lists and the two
 * totals are shared state, changed by the setters and the delete callbacks.
 */
package com.seltanix.common.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.ImageLoaderUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyCarAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, show toasts, start activities, open popups and build the API
     * listeners.
     */
    private Activity context;
    /**
     * Car sources, shown only while demands is empty; a successful car delete removes from this
     * list.
     */
    private ArrayList<Origins> Onsaleorigins;
    /**
     * Demand entries; whether this list is empty decides which of the two lists the whole adapter
     * shows.
     */
    private ArrayList<OneQiuGou> demands;
    //popup窗口选项
    private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
    /**
     * Anchor view on which both options popups are shown.
     */
    private FrameLayout weidianfragment;
    private DisplayImageOptions options;
    private ScreenInfo screenInfo;

    /**
     * Starting totals from the constructor or setTotal; each successful delete lowers the matching
     * one by one and writes it into its header labels.
     */
    private int origins_total;
    private int qiugou_total;
    /**
     * Header labels outside the list; each total is written into two labels so they always show
     * the same number after a delete.
     */
    private TextView carTv;
    private TextView carFloatTv;
    private TextView qiugouTv;
    private TextView qiugouFloatTv;

    /**
     * Passing a non-empty list switches the adapter to demand mode. Neither setter calls
     * notifyDataSetChanged, so the caller has to.
     */
    public void setDemands(ArrayList<OneQiuGou> demands) {
        this.demands = demands;
    }

    public void setOrigins(ArrayList<Origins> onsaleorigins) {
        Onsaleorigins = onsaleorigins;
    }

    /**
     * Both lists must be non-null: getCount, getItem and getView call demands.size() on every
     * call, and car mode reads Onsaleorigins.
     */
    public MyCarAdapter(ArrayList<Origins> onsaleorigins, TextView carTv, TextView carFloatTv, TextView qiugouTv, TextView qiugouFloatTv, int origins_total, int qiugou_total, FrameLayout weidianfragment, ArrayList<OneQiuGou> demands, Activity context, ScreenInfo screenInfo) {
        this.screenInfo = screenInfo;
        this.carTv = carTv;
        this.carFloatTv = carFloatTv;
        this.qiugouTv = qiugouTv;
        this.qiugouFloatTv = qiugouFloatTv;
        this.origins_total = origins_total;
        this.qiugou_total = qiugou_total;
        Onsaleorigins = onsaleorigins;
        this.context = context;
        options = ImageLoaderUtils.getOptions(R.drawable.default_avatar, R.drawable.default_avatar);
        this.weidianfragment = weidianfragment;
        this.demands = demands;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for car rows and 1 for demand rows; every row in the list has the same type
        // because the test does not depend on position.
        int type = 0;
        if (demands.size() == 0) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        // Two types, so ListView keeps separate recycle pools for the car and the demand layouts.
        count = 2;
        return count;
    }

    /**
     * isCar selects the car card layout, otherwise the demand card layout; the view is inflated
     * with no parent.
     */
    public View createViewByType(boolean isCar, int position) {
        View view = null;
        if (isCar == true) {
            view = View.inflate(context, R.layout.item_weidian_mycar, null);
        } else {
            view = View.inflate(context, R.layout.item_weidian_myqiugou, null);
        }
        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // ListView only passes back a recycled view of the type getItemViewType reported, so the
        // stored holder belongs to the same layout as the row being bound.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // An empty demand list means car mode, the same test getCount uses.
            view = createViewByType((demands.size() == 0), position);
            holder = new ViewHolder();
            view.setTag(holder);
        }

        /**
         * 这部分是车和求购汇总的统计部分
         */
        initStatictsView(holder, view);

        // Same test as getCount and getItem, so position indexes the list whose size getCount
        // returned.
        if (demands.size() == 0) {
            // 筛选的车源,是上架
            Origins carInfo = Onsaleorigins.get(position);
            final Origin origin = carInfo.origin;
            final Statistics statistics = carInfo.statistics;
            final String id = carInfo.origin.id;

            // Runs on recycled rows as well, looking up views and setting layout params again; it
            // must come before handleCar, which reads the holder fields it fills.
            initCarView(holder, view);

            handleCar(origin, holder, position, view, statistics);

        } else {
            final Demand demand = demands.get(position).demand;
            final Statistics qiugoustatistics = demands.get(position).statistics;

            initQiuGouView(holder, view);
            handleQiugou(holder, demand, qiugoustatistics, position);
        }

        // Applied on every bind, recycled rows included.
        FontsManager.changeFonts((ViewGroup) view, context);

        return view;
    }

    /**
     * These four view ids are looked up in both layouts, so both card types fill the same counter
     * and options fields.
     */
    private void initStatictsView(ViewHolder holder, View view) {
        holder.daimai = (TextView) view.findViewById(R.id.daimai);
        holder.mycar_comments = (TextView) view.findViewById(R.id.mycar_comments);
        holder.weidian_mycar_zan = (TextView) view.findViewById(R.id.weidian_mycar_zan);
        holder.mycar_options = (TextView) view.findViewById(R.id.mycar_options);
    }

    /**
     * Fills a demand card from one entry and wires its options button and its two match buttons.
     */
    private void handleQiugou(ViewHolder holder, Demand demand, Statistics qiugoustatistics, int position) {
        holder.mycar_options.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMyQiuGouOptionsPopup(position);
            }
        });

        // 求购
        final Demand demands = demand;
        // An absent bound becomes an empty string so the price label below can pick its case by
        // emptiness alone.
        String min = null;
        String max = null;
        if (TextUtils
                .isEmpty(demand.price_min)) {
            min = "";
        } else {
            // A non-empty price_min or price_max has to be a numeric string, since Long.valueOf
            // parses it before conversion by yuan2wy.
            min = StringUtils.yuan2wy(Long.valueOf(demand.price_min)) + "";
        }
        if (TextUtils
                .isEmpty(demand.price_max)) {
            max = "";
        } else {
            max = StringUtils
                    .yuan2wy(Long.valueOf(demand.price_max)) + "";
        }
        final String elseConditiongg = demand.remarks;
        final Statistics statistics = qiugoustatistics;
        String matches = statistics.matches;
        // Each tag is shown or hidden explicitly because a recycled row keeps the visibility of
        // the last entry bound to it; null tags hide all three.
        if (demand.tags != null) {
            if (!TextUtils.isEmpty(demands.tags.BuChaQian)) {
                holder.item_qiugou_buchaqian.setVisibility(View.VISIBLE);
            } else {
                holder.item_qiugou_buchaqian.setVisibility(View.GONE);
            }
            if (!TextUtils
                    .isEmpty(demands.tags.QuanKuan)) {
                holder.item_qiugou_quankuan.setVisibility(View.VISIBLE);
            } else {
                holder.item_qiugou_quankuan.setVisibility(View.GONE);
            }
            if (!TextUtils
                    .isEmpty(demands.tags.XuanShang)) {
                // The tag value goes into the text as is, so a XuanShang of "200" reads "悬赏200元".
                holder.item_qiugou_xuanshang.setText("悬赏"
                        + demands.tags.XuanShang
                        + "元");
                holder.item_qiugou_xuanshang.setVisibility(View.VISIBLE);
            } else {
                holder.item_qiugou_xuanshang.setVisibility(View.GONE);
            }

        } else {
            holder.item_qiugou_buchaqian.setVisibility(View.GONE);
            holder.item_qiugou_quankuan.setVisibility(View.GONE);
            holder.item_qiugou_xuanshang.setVisibility(View.GONE);
        }
        // With both names empty the card shows "不限"; otherwise each missing part becomes an empty
        // string, so a brand alone still ends with the separating space.
        if (TextUtils
                .isEmpty(demand.brand_name)
                && TextUtils
                .isEmpty(demand.series_name)) {
            holder.item_qiugou_brand.setText("不限");
        } else {
            holder.item_qiugou_brand
                    .setText((TextUtils
                            .isEmpty(demand.brand_name) ? ""
                            : demand.brand_name)
                            + " "
                            + (TextUtils
                            .isEmpty(demand.series_name) ? ""
                            : demand.series_name));
        }

        // The four branches cover every empty/non-empty combination of the converted bounds: only
        // max "10" gives "10万以下", both give "min-max万元", only min gives "min万以上", neither gives
        // "不限".
        if (TextUtils.isEmpty(min)
                && !TextUtils.isEmpty(max)) {
            holder.item_qiugou_price.setText(max
                    + "万" + "以下");
        } else if (!TextUtils.isEmpty(min)
                && !TextUtils.isEmpty(max)) {
            holder.item_qiugou_price.setText(min + "-"
                    + max + "万元");
        } else if (!TextUtils.isEmpty(min)
                && TextUtils.isEmpty(max)) {
            holder.item_qiugou_price.setText(min
                    + "万以上");
        } else if (TextUtils.isEmpty(min)
                && TextUtils.isEmpty(max)) {
            holder.item_qiugou_price.setText("不限");
        }

        // Same four cases as the price, but with the raw age strings and no conversion: min "3"
        // and no max gives "3年以上".
        if (TextUtils
                .isEmpty(demand.age_min)
                && !TextUtils
                .isEmpty(demand.age_max)) {
            holder.item_qiugou_age
                    .setText(demand.age_max
                            + "年以下");
        } else if (!TextUtils
                .isEmpty(demand.age_min)
                && TextUtils
                .isEmpty(demand.age_max)) {
            holder.item_qiugou_age
                    .setText(demand.age_min
                            + "年以上");
        } else if (!TextUtils
                .isEmpty(demand.age_min)
                && !TextUtils
                .isEmpty(demand.age_max)) {
            holder.item_qiugou_age
                    .setText(demand.age_min
                            + "-"
                            + demand.age_max
                            + "年");
        } else if (TextUtils
                .isEmpty(demand.age_min)
                && TextUtils
                .isEmpty(demand.age_max)) {
            holder.item_qiugou_age
                    .setText("不限");
        }

        // The short button shows the bare match count, while item_qiugou_match below shows it as
        // "匹配 N辆车".
        holder.maizhu.setText("匹配 "
                + statistics.matches);

        holder.item_qiugou_match
                .setText("匹配 "
                        + statistics.matches
                        + "辆车");

        // This button and item_qiugou_match get the same handler, so tapping either behaves the
        // same way.
        holder.maizhu
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,
                                "maizhu");

                        // statistics.matches is parsed as an integer at click time; zero shows a
                        // toast, anything else opens MatchCarActivity with this demand's id under
                        // "demandId".
                        if (Integer
                                .valueOf(statistics.matches) == 0) {
                            Toast.makeText(
                                    context,
                                    "没有匹配的车辆",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Intent intent = new Intent(
                                    context,
                                    MatchCarActivity.class);
                            intent.putExtra(
                                    "demandId",
                                    demands.id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                });

        // Duplicate of the maizhu handler above.
        holder.item_qiugou_match
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,
                                "maizhu");

                        if (Integer
                                .valueOf(statistics.matches) == 0) {
                            Toast.makeText(
                                    context,
                                    "没有匹配的车辆",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Intent intent = new Intent(
                                    context,
                                    MatchCarActivity.class);
                            intent.putExtra(
                                    "demandId",
                                    demands.id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                });

        // A missing city leaves the label empty rather than keeping text from a recycled row.
        holder.my_weidian_qiugou_city
                .setText(TextUtils
                        .isEmpty(demands.city_name) ? ""
                        : demands.city_name);

        // Same forwarding, comment and praise counter format as the car card.
        holder.daimai.setText(String.valueOf(statistics.proxy) + " 转发");
        holder.mycar_comments.setText(String.valueOf(statistics.review) + " 评论");
        holder.weidian_mycar_zan.setText(String.valueOf(statistics.praise) + " 点赞");

        // The update time string is shown without any formatting.
        String time = demand.updated_at;
        holder.item_qiugou_created_at
                .setText(time);
    }


    /**
     * Looks up the demand card views into the holder; called on every bind, so the holder never
     * keeps car card references for a demand row.
     */
    private void initQiuGouView(ViewHolder holder, View view) {
        holder.maizhu = (TextView) view
                .findViewById(R.id.maizhu);
        holder.my_weidian_qiugou_city = (TextView) view
                .findViewById(R.id.my_weidian_qiugou_city);

        holder.item_qiugou_xuanshang = (TextView) view
                .findViewById(R.id.item_qiugou_xuanshang);
        holder.item_qiugou_buchaqian = (TextView) view
                .findViewById(R.id.item_qiugou_buchaqian);
        holder.item_qiugou_quankuan = (TextView) view
                .findViewById(R.id.item_qiugou_quankuan);
        holder.item_qiugou_brand = (TextView) view
                .findViewById(R.id.item_qiugou_brand);
        holder.item_qiugou_price = (TextView) view
                .findViewById(R.id.item_qiugou_price);
        holder.item_qiugou_age = (TextView) view
                .findViewById(R.id.item_qiugou_age);
        holder.item_qiugou_match = (TextView) view
                .findViewById(R.id.item_qiugou_match);
        holder.qiugou_statitcs = view
                .findViewById(R.id.qiugou_statitcs);
        // 消耗点击事件
        holder.qiugou_statitcs
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        holder.item_qiugou_created_at = (TextView) view
                .findViewById(R.id.item_qiugou_created_at);
    }

    /**
     * Fills a car card: tags, expired marker, images, labels, match button and counters, and wires
     * the options button and image taps.
     */
    private void handleCar(final Origin origin, ViewHolder holder, int position, View view, final Statistics statistics) {
        // 上架，默认
        setTags(origin, holder, true);

        // Only status 2 shows the yishixiao image; any other status hides it.
        holder.yishixiao.setVisibility(origin.status == 2 ? View.VISIBLE : View.GONE);

        holder.mycar_options.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showMyCarOptionsPopup(position);
            }
        });

        // A single thumbnail gets one large image sized from screen width with integer division: a
        // 1080 px width gives 617 px wide and 462 px high.
        if (origin.thumbs.size() == 1) {
            holder.car_only_one.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_only_one.getLayoutParams();
            parms.height = screenInfo.getWidth() * 3 / 7;
            parms.width = screenInfo.getWidth() * 4 / 7;
            holder.car_only_one.setLayoutParams(parms);

            holder.car_horizontalListView.setVisibility(View.GONE);

            // The gallery receives the full images array, not the thumbnails, and opens at index
            // 0.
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
        } else {
            // Zero or several thumbnails use the horizontal list; a new CarListAdapter is built on
            // every bind from the thumbnail array.
            holder.car_only_one.setVisibility(View.GONE);
            holder.car_horizontalListView.setVisibility(View.VISIBLE);

            String[] thumbs = new String[origin.thumbs.size()];
            origin.thumbs.toArray(thumbs);
            final String[] imagees = new String[origin.images.size()];
            origin.images.toArray(imagees);

            CarListAdapter adapter = new CarListAdapter(context, thumbs, screenInfo);
            holder.car_horizontalListView.setAdapter(adapter);

            // The inner position parameter is the tapped thumbnail's index, and the gallery opens
            // at that index in the full images array.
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

        // The is_daimai label is shown only when the entry has a parent_origin_id.
        if (TextUtils.isEmpty(origin.parent_origin_id)) {
            holder.is_daimai.setVisibility(View.GONE);
        } else {
            holder.is_daimai.setVisibility(View.VISIBLE);
        }

        String time = origin.updated_at;
        holder.settime.setText(time);

        // The registration date is shown through formatDate_Year rather than as the raw string.
        holder.age.setText(StringUtils.formatDate_Year(origin.regist_date));

        String showName = null;
        // The model name wins when present; otherwise brand and series are joined with a space,
        // each missing part becoming an empty string.
        if (TextUtils.isEmpty(origin.model_name)) {
            showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " " + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
        } else {
            showName = origin.model_name;
        }

        holder.my_weidian_car_city.setText(TextUtils.isEmpty(origin.city_name) ? "" : origin.city_name);

        final String id = origin.id;
        holder.brand.setText(showName);

        // The price is converted by yuan2wy and labelled "万元".
        String origin_price = StringUtils.yuan2wy(origin.price) + "";
        holder.price.setText(origin_price + "万元");

        holder.maizhu.setText("匹配 "
                + statistics.matches);
        holder.maizhu
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context,
                                "maizhu");

                        // Zero matches shows a toast; otherwise MatchQiuGouAcitvity opens with
                        // this car's id under "originId", with the same new-task flag as the
                        // demand card.
                        if (Integer
                                .valueOf(statistics.matches) == 0) {
                            Toast.makeText(context,
                                    "没有匹配的急求",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Intent intent = new Intent(
                                    context,
                                    MatchQiuGouAcitvity.class);
                            intent.putExtra(
                                    "originId",
                                    id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                });

        holder.daimai.setText(String.valueOf(statistics.proxy) + " 转发");
        holder.weidian_mycar_zan.setText(String.valueOf(statistics.praise) + " 点赞");
        holder.mycar_comments.setText(String.valueOf(statistics.review) + " 评论");
    }

    /**
     * Each of the four car tags is shown or hidden explicitly so recycled rows do not keep earlier
     * tags; null tags hide them all.
     */
    private void setTags(final Origin origin, ViewHolder holder, boolean isOnsale) {
        if (origin.tags != null) {
            if (!TextUtils.isEmpty(origin.tags.XuanShang)) {
                holder.xuanshang.setText("悬赏"
                        + origin.tags.XuanShang
                        + "元");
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
            holder.keanjie.setVisibility(View.GONE);
            holder.quanbao.setVisibility(View.GONE);
            holder.zhunxinche.setVisibility(View.GONE);
            holder.xuanshang.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the new totals; the header labels are not rewritten and the list is not
     * refreshed, so the labels show the new values only after the next delete.
     */
    public void setTotal(int origins_total2, int qiugou_total2) {
        this.origins_total = origins_total2;
        this.qiugou_total = qiugou_total2;
    }

    @Override
    public int getCount() {
        // Demand count when there are demands, otherwise car count; the empty-demand test is the
        // same one every other method uses.
        return demands.size() == 0 ? Onsaleorigins.size() : demands.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns an Origins in car mode and a OneQiuGou in demand mode; the popup methods cast
        // the result to the type their mode needs.
        return demands.size() == 0 ? Onsaleorigins.get(position) : demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across deletions.
        return position;
    }

    /**
     * The cast to Origins is valid because only car rows wire their options button to this method.
     */
    private void showMyCarOptionsPopup(int pos) {
        final int position = pos;
        Origins origins = (Origins) getItem(position);
        final String id = origins.origin.id;
        System.out.println("进入到弹出对话框方法");
        // A new popup is built per tap and stored in the field before it is shown; the listener
        // reads the field at click time to dismiss it first, then acts by button id.
        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, true, new OnClickListener() {

            @Override
            public void onClick(View v) {
                weiDianOptionPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_edit:
                        editCar(id);
                        break;

                    case R.id.btn_delete:
                        delete(position);
                        break;
                }
            }
        });
        // Shown at the bottom centre of the anchor view with no offset.
        weiDianOptionPopupWindow.showAtLocation(weidianfragment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The entry is looked up by position when the user taps delete, and its id is appended to the
     * car delete URL.
     */
    protected void delete(int position) {
        Origins origins = (Origins) getItem(position);
        final Origins origins2 = origins;
        APIRequest.delete(APIURL.DeleteCar + origins.origin.id, new APIRequestListener(context) {

            @Override
            public void onSuccess(APIResult result) {
                // Removal is by object, so the entry that was deleted on the server is the one
                // dropped even if positions have shifted.
                Onsaleorigins.remove(origins2);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

                // For example a total of 5 becomes 4 and both labels read "我的车源 4".
                origins_total -= 1;
                carTv.setText("我的车源 " + origins_total);
                carFloatTv.setText("我的车源 " + origins_total);
                // Refreshes the list so getCount and the rows follow the shorter list.
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the shared operate page in edit mode for a car source with this id.
     */
    protected void editCar(String id) {
        NavigationHelper.gotoOperatePage(context,
                id, OperationType.EDIT, ResourceType.ORIGIN);

    }

    /**
     * Looks up the car card views into the holder and fixes the thumbnail strip height.
     */
    private void initCarView(ViewHolder holder, View view) {
        holder.yishixiao = (ImageView) view.findViewById(R.id.yishixiao);
        holder.car_only_one = (ImageView) view.findViewById(R.id.car_only_one);
        holder.car_statitcs = view.findViewById(R.id.car_statitcs);
        // 消耗点击事件
        holder.car_statitcs
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
        holder.my_weidian_car_city = (TextView) view
                .findViewById(R.id.my_weidian_car_city);
        holder.is_daimai = (TextView) view
                .findViewById(R.id.is_daimai);

        holder.settime = (TextView) view
                .findViewById(R.id.mycar_ad_time);
        holder.car_tags = (LinearLayout) view
                .findViewById(R.id.car_tags);
        holder.age = (TextView) view
                .findViewById(R.id.car_age);
        holder.xuanshang = (TextView) view
                .findViewById(R.id.xuanshang);
        holder.keanjie = (TextView) view
                .findViewById(R.id.keanjie);
        holder.quanbao = (TextView) view
                .findViewById(R.id.quanbao);
        holder.zhunxinche = (TextView) view
                .findViewById(R.id.zhunxinche);
        holder.brand = (TextView) view
                .findViewById(R.id.brand);
        holder.price = (TextView) view
                .findViewById(R.id.price);
        holder.maizhu = (TextView) view
                .findViewById(R.id.maizhu);
        holder.car_horizontalListView = (HorizontalListView) view.findViewById(R.id.car_horizontalListView);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.car_horizontalListView.getLayoutParams();
        // The strip is one third of the screen width less 50 px: a 1080 px width gives (1080 - 50)
        // / 3 = 343 px.
        parms.height = (screenInfo.getWidth() - 50) / 3;
        holder.car_horizontalListView.setLayoutParams(parms);
    }

    /**
     * 我的求购列表操作的弹出框
     *
     * @param position
     */
    protected void showMyQiuGouOptionsPopup(int position) {
        // Works like the car popup, but passes false to the popup and routes edit and delete to
        // the demand actions.
        final int position2 = position;
        OneQiuGou oneQiuGou = (OneQiuGou) getItem(position);
        final String id = oneQiuGou.demand.id;
        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, false, new OnClickListener() {

            @Override
            public void onClick(View v) {
                weiDianOptionPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_edit:
                        editQiuGou(id);
                        break;

                    case R.id.btn_delete:
                        deleteQiugou(position2);
                        break;
                }
            }
        });
        weiDianOptionPopupWindow.showAtLocation(weidianfragment, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 删除求购
     *
     * @param position2
     */
    protected void deleteQiugou(int position2) {
        final int position = position2;
        // Reads the demand list directly by the position captured when the popup opened.
        final OneQiuGou oneQiuGou = demands.get(position);
        final String id = oneQiuGou.demand.id;//demand id
        // 删除求购
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                // Removal is by object, not by index, so the entry deleted on the server is the
                // one dropped, even if positions shifted meanwhile.
                demands.remove(oneQiuGou);
                notifyDataSetChanged();
                // The demand total drops by one and both demand labels read "我的急求 N" with the new
                // value.
                qiugou_total -= 1;
                qiugouFloatTv.setText("我的急求 " + qiugou_total);
                qiugouTv.setText("我的急求 " + qiugou_total);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 编辑求购==》跳转到编辑求购界面
     *
     * @param id
     */
    protected void editQiuGou(String id) {
        // Opens the shared operate page in edit mode for a demand with this id.
        NavigationHelper.gotoOperatePage(context,
                id, OperationType.EDIT, ResourceType.DEMAND);
    }

    /**
     * Holds child view references for one row; only the group matching the inflated layout is
     * filled, while the last four fields are filled for both card types.
     */
    static class ViewHolder {
        /**
         * 车卡
         */
        ImageView yishixiao;
        ImageView car_only_one;
        LinearLayout car_tags;
        TextView age;
        TextView xuanshang;
        TextView keanjie;
        TextView quanbao;
        TextView zhunxinche;
        TextView brand;
        TextView price;
        TextView maizhu;
        View car_statitcs;
        TextView my_weidian_car_city;
        TextView is_daimai;
        TextView settime;
        HorizontalListView car_horizontalListView;
        /**
         * 求购卡
         */
        TextView item_qiugou_xuanshang;
        TextView item_qiugou_buchaqian;
        TextView item_qiugou_quankuan;
        TextView item_qiugou_brand;
        TextView item_qiugou_price;
        TextView item_qiugou_age;
        TextView item_qiugou_created_at;
        TextView item_qiugou_match;//匹配多少车子
        View qiugou_statitcs;
        TextView my_weidian_qiugou_city;
        /**
         * 操作部分
         */
        TextView daimai;
        TextView mycar_comments;
        TextView weidian_mycar_zan;
        TextView mycar_options;

    }

}
