/*
 * Adapter for a list that shows one of two data sets at a time: car entries from Onsaleorigins or
 * demand entries from demands, chosen by isCarPage. When the chosen list is empty, getCount
 * reports one row, and getView fills it with a placeholder message and, for isSelf, an add button.
 * getView inflates the layout for the current mode through createViewByType, looks up views into a
 * ViewHolder with initCarView, initQiuGouView or initDefalut, then binds data with handleCar or
 * handlerQiugou. The delete methods call the API and, on success, remove the entry from the list
 * shared with the caller, lower the matching total and rewrite the count labels the host passed
 * in. setpageChange and setOnsaleorigins only store state, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.seltanix.activity.fragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.AddCarSourceActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.CarListAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的车源adapter
 */

public class HisCarAdapter extends BaseAdapter {
    /**
     * Read only by clearCarAdapterList, which trims it down to its last four entries.
     */
    private ArrayList<CarListAdapter> carAdapterList = new ArrayList<CarListAdapter>();
    /**
     * Owner whose avatar and name head each row; when null, handlerQiugou takes them from
     * AuthManager's logged-in user info, and handleCar leaves the header views untouched.
     */
    private User user;
    private WeiDianOptionPopupWindow weiDianOptionPopupWindow;
    /**
     * Kept as an Activity rather than a plain Context because the placeholder buttons call
     * startActivityForResult.
     */
    private Activity context;
    /**
     * Held by reference, not copied, so delete removes the entry from the caller's list as well.
     */
    private List<Origins> Onsaleorigins;
    /**
     * Same list object the caller passed; deleteQiugou removes from it directly.
     */
    private ArrayList<OneQiuGou> demands;
    /**
     * Selects first-person placeholder text and decides whether the placeholder's add button is
     * shown.
     */
    private boolean isSelf;
    /**
     * Anchor view for the option popup opened by showMyQiuGouOptionsPopup.
     */
    private LinearLayout hisdianpuactivity;
    /**
     * Each pair is given identical text after a successful delete, so both labels stay in step.
     */
    private TextView hiscar_count, last_hiscar_count, hisdp_qiugou_count, last_hisdp_qiugou_count;
    /**
     * Start from the values the caller passes, not from the list sizes, and each drops by one per
     * successful delete.
     */
    private int origins_total, qiugou_total;
    private boolean isCarPage;//判断选中的车源页面还是求购页面
    /**
     * Only stores references; the rows are built later, when the list first asks for views.
     */
    public HisCarAdapter(User user, TextView hiscar_count, TextView last_hiscar_count,
                         TextView hisdp_qiugou_count, TextView last_hisdp_qiugou_count, int origins_total, int qiugou_total, LinearLayout hisdianpuactivity, List<Origins> onsaleorigins, ArrayList<OneQiuGou> demands, Activity context, boolean isSelf, boolean isCarPage) {
        this.isCarPage = isCarPage;
        this.Onsaleorigins = onsaleorigins;
        this.user = user;
        this.context = context;
        this.demands = demands;
        this.isSelf = isSelf;
        this.hisdianpuactivity = hisdianpuactivity;
        this.hiscar_count = hiscar_count;
        this.last_hiscar_count = last_hiscar_count;
        this.hisdp_qiugou_count = hisdp_qiugou_count;
        this.last_hisdp_qiugou_count = last_hisdp_qiugou_count;
        this.origins_total = origins_total;
        this.qiugou_total = qiugou_total;
    }

    /**
     * Replaces every field just as the constructor does but does not call notifyDataSetChanged, so
     * the caller must refresh the list itself.
     */
    public void setOnsaleorigins(User user, TextView hiscar_count, TextView last_hiscar_count,
                                 TextView hisdp_qiugou_count, TextView last_hisdp_qiugou_count, int origins_total, int qiugou_total, LinearLayout hisdianpuactivity, List<Origins> onsaleorigins, ArrayList<OneQiuGou> demands, Activity context, boolean isSelf, boolean isCarPage) {
        this.isCarPage = isCarPage;
        this.Onsaleorigins = onsaleorigins;
        this.user = user;
        this.context = context;
        this.demands = demands;
        this.isSelf = isSelf;
        this.hisdianpuactivity = hisdianpuactivity;
        this.hiscar_count = hiscar_count;
        this.last_hiscar_count = last_hiscar_count;
        this.hisdp_qiugou_count = hisdp_qiugou_count;
        this.last_hisdp_qiugou_count = last_hisdp_qiugou_count;
        this.origins_total = origins_total;
        this.qiugou_total = qiugou_total;
    }

    /**
     * Changes the mode only; getCount, getItemViewType and getView all read this flag, so the list
     * has to be notified before it shows the other data set.
     */
    public void setpageChange(boolean isCarPage){
        this.isCarPage = isCarPage;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode and whether the list is empty, never on position, so
        // all rows share one type; the four branches cover every case, so -1 is never returned and
        // the result stays within the four types declared below.
        int type = -1;
        if (isCarPage && Onsaleorigins.size() > 0) {
            type = 0;//车源
        } else if (!isCarPage && demands.size() > 0) {
            type = 1;//求购
        } else if (isCarPage && Onsaleorigins.size() == 0) {
            type = 2;//车源默认布局
        } else if (!isCarPage && demands.size() == 0) {
            type = 3;//求购默认布局
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Picks the same layout that getItemViewType implies, so a recycled convertView handed back by
     * the list already has the layout for the current type; both empty cases share
     * activity_common_default.
     */
    public View createViewByType() {
        View v = null;
        if (isCarPage) {
            if (Onsaleorigins.size() != 0) {
                v = View.inflate(context, R.layout.activity_seach_car, null);
            } else {
                v = View.inflate(context, R.layout.activity_common_default, null);
            }
        } else {
            if (demands.size() != 0) {
                v = View.inflate(context, R.layout.activity_qiugou_item, null);
            } else {
                v = View.inflate(context, R.layout.activity_common_default, null);
            }
        }
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view carries its holder in the tag; a new view gets an empty holder that the
        // init methods below fill in.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = createViewByType();
            holder = new ViewHolder();
            convertView.setTag(holder);
        }
        if (isCarPage) {//车源
            if (Onsaleorigins.size() > 0) {
                Origins carInfo = Onsaleorigins.get(position);
                // Runs on every call, not only when the view is created, so a recycled view always
                // has its holder fields looked up again from its own layout.
                initCarView(holder, convertView);
                handleCar(carInfo, holder, position, convertView);
            } else {
                // Only reached with position 0, because getCount returns 1 when the list is empty.
                String text = "他暂时还没有车源信息";
                if (isSelf)
                    text = "您暂时还没有车源,请添加车源";
                initDefalut(holder, convertView, text, true);
            }
        } else {//求购
            if (demands.size() > 0) {
                // Each OneQiuGou wraps a Demand, and only that inner demand is bound here.
                Demand demand = demands.get(position).demand;
                initQiuGouView(holder, convertView);
                handlerQiugou(holder, demand, position);
            } else {
                String text = "他暂时还没有求购信息";
                if (isSelf)
                    text = "您暂时还没有求购,请添加求购";
                initDefalut(holder, convertView, text, false);
            }
        }
        return convertView;
    }

    private void handlerQiugou(ViewHolder holder, final Demand demand, final int position) {
        // Without a shop user, the logged-in user's picture and name are shown; the name falls
        // back to the phone number when empty.
        if (user == null) {
            UserInfo info = AuthManager.instance.getUserInfo();
            UILAgent.showImage(info.head_pic, holder.fd_touxiang);
            holder.tv_common_name.setText(TextUtils.isEmpty(info.name) ? info.tel : info.name);
        } else {
            UILAgent.showImage(user.head_pic, holder.fd_touxiang);
            holder.tv_common_name.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
        }

        // Non-empty price strings go through Long.valueOf, which throws NumberFormatException on
        // non-numeric text, and then through StringUtils.yuan2wy; empty strings stay empty and
        // select the open-ended labels below.
        String min_price_str = "";
        String max_price_str = "";
        if (TextUtils.isEmpty(demand.price_min)) {
            min_price_str = "";
        } else {
            min_price_str = StringUtils.yuan2wy(Long.valueOf(demand.price_min)) + "";
        }
        if (TextUtils.isEmpty(demand.price_max)) {
            max_price_str = "";
        } else {
            max_price_str = StringUtils.yuan2wy(Long.valueOf(demand.price_max)) + "";
        }


        String brand_name = "";
        // With neither brand nor series the row reads "不限品牌"; otherwise the two are joined by a
        // space with a missing part left blank, so brand "A" with no series gives "A ".
        if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)) {
            brand_name = "不限品牌";
        } else {
            brand_name = (TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name);
        }
        holder.item_qiugou_brand.setText(brand_name);

        // The four branches cover every mix of empty and present bounds; if yuan2wy gives 5 and
        // 10, the label is "5-10万元", with only the max it is "10万以下", and with only the min
        // "5万以上".
        if (TextUtils.isEmpty(min_price_str) && !TextUtils.isEmpty(max_price_str)) {
            holder.item_qiugou_price.setText(max_price_str + "万" + "以下");
        } else if (!TextUtils.isEmpty(min_price_str) && !TextUtils.isEmpty(max_price_str)) {
            holder.item_qiugou_price.setText(min_price_str+"-" + max_price_str + "万元");
        } else if (!TextUtils.isEmpty(min_price_str) && TextUtils.isEmpty(max_price_str)) {
            holder.item_qiugou_price.setText(min_price_str + "万以上");
        } else if (TextUtils.isEmpty(min_price_str) && TextUtils.isEmpty(max_price_str) ) {
            holder.item_qiugou_price.setText("不限");
        }

        // Ages are used as raw strings with no conversion: min "1" and max "3" give "1-3年内", and
        // only max "3" gives "3年以下".
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_max + "年以下");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            holder.item_qiugou_age.setText(demand.age_min + "-" + demand.age_max + "年内");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max) ) {
            holder.item_qiugou_age.setText("不限车龄");
        }
        // item_qiugou_mile shows color_name; visibility is set in both branches because a recycled
        // row may still be hidden from an earlier item.
        if (TextUtils.isEmpty(demand.color_name)) {
            holder.item_qiugou_mile.setVisibility(View.GONE);
        } else {
            holder.item_qiugou_mile.setVisibility(View.VISIBLE);
            holder.item_qiugou_mile.setText(demand.color_name);
        }
        if (TextUtils.isEmpty(demand.emission_name)) {
            holder.item_qiugou_emission_name.setVisibility(View.GONE);
        } else {
            holder.item_qiugou_emission_name.setVisibility(View.VISIBLE);
            holder.item_qiugou_emission_name.setText(demand.emission_name);
        }
        // updated_at is shown exactly as received, with no formatting.
        String time = demand.updated_at;
        holder.tv_common_time.setText(time);
        // Remarks get the "要求:" prefix and the view is hidden when they are empty.
        if (!TextUtils.isEmpty(demand.remarks)) {
            holder.shengyiquan_remarks.setVisibility(View.VISIBLE);
            holder.shengyiquan_remarks.setText("要求:" + demand.remarks);
        } else {
            holder.shengyiquan_remarks.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views of activity_qiugou_item; fd_touxiang, tv_common_name and tv_common_time
     * use ids the car layout also has.
     */
    private void initQiuGouView(ViewHolder holder, View v) {
        holder.item_qiugou_brand = (TextView) v.findViewById(R.id.item_qiugou_brand);
        holder.item_qiugou_price = (TextView) v.findViewById(R.id.item_qiugou_price);
        holder.item_qiugou_age = (TextView) v.findViewById(R.id.item_qiugou_age);
        holder.shengyiquan_remarks = (TextView) v.findViewById(R.id.shengyiquan_remarks);
        holder.fd_touxiang = (ImageView) v.findViewById(R.id.fd_touxiang);
        holder.tv_common_name = (TextView) v.findViewById(R.id.tv_common_name);
        holder.tv_common_time = (TextView) v.findViewById(R.id.tv_common_time);
        holder.item_qiugou_mile = (TextView) v.findViewById(R.id.item_qiugou_mile);
        holder.item_qiugou_emission_name = (TextView) v.findViewById(R.id.item_qiugou_emission_name);
    }

    private void handleCar(final Origins carInfo, ViewHolder holder, final int position, View v) {
        // The header is bound only when both user and head_pic are non-null. identify_lever 1 or 2
        // shows iv_shiming, 0 hides it, and any other value leaves it as it was; iv_baozheng shows
        // only for level 2.
        if (user != null) {
            if (user.head_pic != null) {
                if (user.identify_lever == 1 || user.identify_lever == 2) {
                    holder.iv_shiming.setVisibility(View.VISIBLE);
                } else if (user.identify_lever == 0) {
                    holder.iv_shiming.setVisibility(View.GONE);
                }
                if (user.identify_lever == 2) {
                    holder.iv_baozheng.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_baozheng.setVisibility(View.GONE);
                }
                UILAgent.showImage(user.head_pic, holder.mHeadPic);
                holder.mName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);// 用户名称：用户真实姓名，若用户没有真实姓名则显示手机号
            }
        }
        // The first image is the cover. With no images the placeholder shows.
        if (carInfo.origin.images != null && carInfo.origin.images.size() > 0) {
            UILAgent.showCarImage(carInfo.origin.images.get(0), holder.mCarPic);
        } else {
            UILAgent.showCarImage(null, holder.mCarPic);
        }
        String time = carInfo.origin.updated_at;// 发源时间：源的实际发出时间
        String regit = carInfo.origin.regist_date;// 上牌时间

        // The registration date goes through StringUtils.formatDate_Year, while updated_at above
        // is shown raw.
        holder.mRegist.setText(StringUtils.formatDate_Year(regit));
        holder.mTiem.setText(time);
        String brand_name = "";
        // A non-empty model_name takes priority; otherwise brand and series are joined by a space,
        // as in the demand rows.
        if (TextUtils.isEmpty(carInfo.origin.model_name)) {
            brand_name = (TextUtils.isEmpty(carInfo.origin.brand_name) ? "" : carInfo.origin.brand_name) + " " + (TextUtils.isEmpty(carInfo.origin.series_name) ? "" : carInfo.origin.series_name);//车源名称；品牌加系列
        } else {
            brand_name = carInfo.origin.model_name;
        }
        holder.mBrandName.setText(brand_name);

        String miles = carInfo.origin.miles + "";// 里程：车子表征的公里数
        if (!TextUtils.isEmpty(miles)) {
            // Mileage is converted by StringUtils.mi2gl and ends with "万公里/" so that the city text
            // can follow it.
            holder.mMiles.setText(StringUtils.mi2gl(carInfo.origin.miles) + "万公里/");
        }
        // 源城市：车源所在城市位置
        if (TextUtils.isEmpty(carInfo.origin.city_name)) {
            // An empty city shows "全国".
            holder.mCity.setText("全国");
        } else {
            holder.mCity.setText(carInfo.origin.city_name);
        }
        // 价格：优先显示批发价
        if(carInfo.origin.batch_price != 0){
            holder.mPrice.setText(StringUtils.yuan2wy(carInfo.origin.batch_price) + "万");
            // iv_piche marks that the price shown is batch_price; it is toggled in both branches
            // so a recycled row does not keep the badge. A batch_price of 0 selects the regular
            // price.
            holder.iv_piche.setVisibility(View.VISIBLE);
        }else{
            holder.mPrice.setText(StringUtils.yuan2wy(carInfo.origin.price) + "万");
            holder.iv_piche.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views of activity_seach_car, including the verification badges and the iv_piche
     * batch-price badge used by handleCar.
     */
    private void initCarView(ViewHolder holder, View v) {
        holder.mHeadPic = (ImageView) v.findViewById(R.id.fd_touxiang);
        holder.mCarPic = (ImageView) v.findViewById(R.id.car_cover_img);
        holder.mBrandName = (TextView) v.findViewById(R.id.tv_newseach_brandname);
        holder.mMiles = (TextView) v.findViewById(R.id.tv_newseach_miles);
        holder.mRegist = (TextView) v.findViewById(R.id.tv_newseach_registime);
        holder.mCity = (TextView) v.findViewById(R.id.tv_newseach_city);
        holder.mPrice = (TextView) v.findViewById(R.id.tv_newseach_price);
        holder.mTiem = (TextView) v.findViewById(R.id.tv_common_time);
        holder.mName = (TextView) v.findViewById(R.id.tv_common_name);
        holder.iv_piche = (ImageView) v.findViewById(R.id.iv_piche);
        holder.iv_shiming = (ImageView) v.findViewById(R.id.iv_shiming);
        holder.iv_baozheng = (ImageView) v.findViewById(R.id.iv_baozheng);
    }

    /**
     * isCar selects both the placeholder image and the button drawable. The button is shown only
     * for isSelf and starts AddCarSourceActivity or AddQiuGouActivity, both with request code 2,
     * so the host's onActivityResult gets the same code from either.
     */
    private void initDefalut(ViewHolder holder, View v, String text, boolean isCar) {
        holder.btn_query = (Button) v.findViewById(R.id.btn_query);
        holder.tv_default_two = (TextView) v.findViewById(R.id.tv_default_two);
        holder.tv_default_two.setText(text);
        holder.iv_default_pic = (ImageView) v.findViewById(R.id.iv_default_pic);
        if (isCar)
            holder.iv_default_pic.setBackgroundResource(R.drawable.car_default_bg);
        else
            holder.iv_default_pic.setBackgroundResource(R.drawable.car_default_qiugou);
        if (isSelf) {
            holder.btn_query.setVisibility(View.VISIBLE);
            if (isCar) {
                holder.btn_query.setBackgroundResource(R.drawable.default_addcar);
                holder.btn_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddCarSourceActivity.class);
                        context.startActivityForResult(intent, 2);
                    }
                });
            } else {
                holder.btn_query.setBackgroundResource(R.drawable.default_addqiugou);
                holder.btn_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddQiuGouActivity.class);
                        context.startActivityForResult(intent, 2);
                    }
                });
            }
        } else {
            holder.btn_query.setVisibility(View.GONE);
        }
        // A no-op click listener makes the placeholder row clickable, so taps on it are consumed
        // here rather than passed to the list's item click handling.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * One holder class serves all three layouts; only the fields for the layout being bound are
     * filled, and the rest stay null or keep values from earlier lookups.
     */
    static class ViewHolder {
        public TextView mCity, mPrice, mBrandName, mMiles, mRegist, mTiem, mName;
        public ImageView mHeadPic, mCarPic, iv_piche, iv_shiming, iv_baozheng;
        public Button btn_query;
        public ImageView iv_default_pic;
        public TextView tv_default_two;
        TextView item_qiugou_brand, item_qiugou_price, item_qiugou_age;
        ImageView fd_touxiang;
        TextView tv_common_name;
        TextView tv_common_time;
        TextView shengyiquan_remarks, maizhu;
        TextView item_qiugou_emission_name;
        TextView item_qiugou_mile;

    }

    @Override
    public int getCount() {
        // Never below 1, so the placeholder row exists when the list is empty: 0 cars gives 1 row,
        // 3 cars gives 3.
        int count = 1;
        if (isCarPage) {
            if (Onsaleorigins.size() != 0)
                count = Onsaleorigins.size();
        } else {
            if (demands.size() != 0)
                count = demands.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the placeholder row and an Origins or a OneQiuGou depending on the
        // mode.
        Object obj = null;
        if (isCarPage) {
            if (Onsaleorigins.size() != 0)
                obj = Onsaleorigins.get(position);
        } else {
            if (demands.size() != 0)
                obj = demands.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when an entry is removed.
        return position;
    }


    /**
     * Opens the shared operate page in edit mode for an Origins id.
     */
    protected void editCar(String orgId) {
        NavigationHelper.gotoOperatePage(context, orgId, OperationType.EDIT, ResourceType.ORIGIN);
    }

    protected void delete(final int position) {
        // Expects car mode with a non-empty list, since getItem returns an Origins only then.
        // Removal happens by object reference after the server succeeds, so the entry captured
        // here is the one removed.
        final Origins origins = (Origins) getItem(position);
        APIRequest.delete(APIURL.DeleteCar + origins.origin.id, new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                Onsaleorigins.remove(origins);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                // With origins_total 5, a delete sets it to 4 and both labels read "我的车源 4".
                origins_total = origins_total - 1;
                hiscar_count.setText("我的车源 " + origins_total);
                last_hiscar_count.setText("我的车源 " + origins_total);
                notifyDataSetChanged();
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 求购相关操作 开始

    protected void showMyQiuGouOptionsPopup(final int position) {
        // The entry's id and position are captured when the popup opens; a tap dismisses the popup
        // first and then sends btn_edit to editQiuGou and btn_delete to deleteQiugou, while any
        // other view id does nothing.
        final OneQiuGou oneQiuGou = (OneQiuGou) getItem(position);
        final String id = oneQiuGou.demand.id;
        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(context, hisdianpuactivity, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        // Shown at the bottom center of the window, positioned through hisdianpuactivity.
        weiDianOptionPopupWindow.showAtLocation(hisdianpuactivity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    protected void editQiuGou(String id) {
        // Same operate page as editCar, with the resource type set to demand.
        NavigationHelper.gotoOperatePage(context, id, OperationType.EDIT, ResourceType.DEMAND);
    }

    /**
     * Removes the entry found at the position captured when the menu opened, then lowers the
     * total and updates both count labels.
     */
    protected void deleteQiugou(final int position) {
        final OneQiuGou oneQiuGou = demands.get(position);
        String id = oneQiuGou.demand.id;
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(context) {
            @Override
            public void onSuccess(APIResult result) {
                // With qiugou_total 3, a delete leaves 2 and both labels read "我的急求 2".
                demands.remove(oneQiuGou);
                notifyDataSetChanged();
                qiugou_total = qiugou_total - 1;
                hisdp_qiugou_count.setText("我的急求 " + qiugou_total);
                last_hisdp_qiugou_count.setText("我的急求 " + qiugou_total);
                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGetDataFailed(String msg, int errCode) {
                Toast.makeText(context, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
            }

        });

    }

    // 求购相关操作 结束

    private void clearCarAdapterList() {
        try {
            // Keeps only the last four adapters. With six entries, size is 2, so entries 0 and 1
            // get clearView and are removed. They are collected first and removed afterwards so
            // that the indices stay valid while looping, and any exception is printed and
            // swallowed.
            if (carAdapterList != null && carAdapterList.size() > 4) {
                int size = carAdapterList.size() - 4;

                ArrayList<CarListAdapter> removeAdapterList = new ArrayList<CarListAdapter>();
                for (int i = 0; i < size; i++) {
                    CarListAdapter carAdapter = carAdapterList.get(i);
                    carAdapter.clearView();
                    removeAdapterList.add(carAdapter);
                }

                for (CarListAdapter adapter : removeAdapterList) {
                    carAdapterList.remove(adapter);
                    System.gc();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void daimai(Origins carInfo) {
        // Opens the operate page in RE_PUBLISH mode for an Origins id.
        NavigationHelper.gotoOperatePage(context, carInfo.origin.id, OperationType.RE_PUBLISH, ResourceType.ORIGIN);
    }

    protected void daimai(Demand demand) {
        // Overload for a Demand, opening the same page with the demand resource type.
        NavigationHelper.gotoOperatePage(context, demand.id, OperationType.RE_PUBLISH, ResourceType.DEMAND);
    }
}
