/*
 * Shows the traffic-violation query history for up to five cars, read either from local tables or
 * from the server. processLogic loads the cached cars from CarCheakDao and calls initData when
 * none are cached or when any of the first five has a check time other than today's formatted
 * date. Otherwise it builds each row from the cached car and its detail records in
 * CarCheakDetailsDao. A server result is shown through the inner adapter and then written back to
 * both tables with today's check time, so the next visit can use the cache. The title bar's right
 * action confirms, clears the history on the server, then empties both tables; tapping a row opens
 * WeiZhangListActivity.
 */
package com.seltanix.activity.weizhangcheck;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.weizhangcheck.db.CarCheakDao;
import com.seltanix.activity.weizhangcheck.db.CarCheakDetailsDao;
import com.seltanix.activity.weizhangcheck.domain.CarCheak;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.WeiZhangAllMsgEntity;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.CircleImageView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章查询历史 界面
 */
public class WeiZhangHistoryActivity extends BaseActivity {

    private ListView list_weizhang;
    private WeiZhangInfoAdapter mAdapter = null;
    /**
     * List shown by the adapter and read by the row click handler; both paths replace this
     * reference, so a click position always indexes the list currently on screen.
     */
    private ArrayList<WeiZhangAllMsgEntity> mwAllMsgEntityList;
    private LinearLayout layout_no_data;
    private Button btn_query;
    private CarCheakDao carCheakDao;
    private CarCheakDetailsDao carCheakDetailDao;
    /**
     * Number of cars to request from the server, equal to the cached car count capped at five; it
     * is 0 when nothing is cached, and processLogic must set it before initData runs.
     */
    private int limit = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_weizhang_history);
        setTitleBarView(true, "查询历史", "清空", null);
    }

    @Override
    protected void findViewById() {
        list_weizhang = (ListView) findViewById(R.id.list_weizhang);
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        btn_query = (Button) findViewById(R.id.btn_query);

    }

    @Override
    protected void processLogic() {
        // Both DAOs are created here, before either load path, because the server callback and the
        // clear action write through them.
        carCheakDetailDao = new CarCheakDetailsDao(mContext);
        carCheakDao = new CarCheakDao(mContext);
        ArrayList<WeiZhangAllMsgEntity> locationWeiZhangMsg = new ArrayList<>();
        // Stored check times are written with the same StringUtils.DateFormatYear call, so a plain
        // string equality tells whether a car was checked today.
        String nowTime = StringUtils.DateFormatYear(System.currentTimeMillis());
        List<CarCheak> allCar = carCheakDao.getCarCheakList();
        boolean isNeedCheak = false;
        // Only the first five cars are examined, and one stale car is enough to refetch all of
        // them; for example, with three cached cars where the second was checked on an earlier
        // day, isNeedCheak becomes true and initData runs with limit 3.
        for(int i=0;i<(allCar.size()>5 ? 5:allCar.size());i++){  //判断哪些车辆需要重新查询
            if(!allCar.get(i).getCheak_time().equals(nowTime)){
                isNeedCheak = true;
                break;
            }
        }
        // For example, eight cached cars give a limit of 5, and none give 0, which also forces the
        // server path.
        limit = allCar.size()>5 ? 5:allCar.size();
        if (isNeedCheak||limit==0){
            initData();
            return;
        }
        // Cache path: every car checked today is turned into a row entity, with its detail records
        // looked up by car number.
        for (int i = 0; i < (allCar.size()>5 ? 5:allCar.size()); i++) {
            WeiZhangAllMsgEntity mWZ = new WeiZhangAllMsgEntity();
            mWZ.car_number = allCar.get(i).getCar_number();
            mWZ.car_prefix = allCar.get(i).getCar_prefix();
            mWZ.custom_name = allCar.get(i).getCustom_name();
            mWZ.custom_image_url = allCar.get(i).getCustom_image_url();
            mWZ.records = carCheakDetailDao.getCarCheakDetails(allCar.get(i).getCar_number());
            mWZ.fadongji = allCar.get(i).fadongji;
            mWZ.chejiahao = allCar.get(i).chejiahao;
            mWZ.custom_id = allCar.get(i).custom_id;
            mWZ.custom_tel = allCar.get(i).custom_tel;
            mWZ.city_name = allCar.get(i).city_name;
            mWZ.city = allCar.get(i).city;
            //累计扣分统计
            int koufen_count = 0;
            int fakuan_count = 0;
            // Totals come from the cached records; for example, two records with degree 3 and 6
            // and count 200 and 100 give degree_all 9, count_all 300 and weizhang_count 2.
            for (int j = 0; j < mWZ.records.size(); j++) {
                koufen_count += mWZ.records.get(j).degree;
                fakuan_count += mWZ.records.get(j).count;
            }
            mWZ.count_all = fakuan_count;
            mWZ.degree_all = koufen_count;
            mWZ.weizhang_count = mWZ.records.size();//总违章条数
            // The check time already has the display format, matching the created_at values that
            // the server path formats.
            mWZ.created_at = allCar.get(i).getCheak_time();
            locationWeiZhangMsg.add(mWZ);
        }
        mwAllMsgEntityList = locationWeiZhangMsg;
        if (mwAllMsgEntityList != null) {
            if (mwAllMsgEntityList.size() != 0) {
                // The adapter is created once; later loads swap its list with setData, and
                // notifyDataSetChanged then redraws the rows.
                if (mAdapter == null) {
                    mAdapter = new WeiZhangInfoAdapter(WeiZhangHistoryActivity.this, mwAllMsgEntityList);
                    list_weizhang.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(mwAllMsgEntityList);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                list_weizhang.setVisibility(View.GONE);
                layout_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            list_weizhang.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        btn_query.setOnClickListener(this);
        list_weizhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter was given, so the row tapped is the
                // one opened.
                toWeiZhang(mwAllMsgEntityList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The click goes to BaseActivity first; the switch then handles the title bar's right
        // action and the query button, which closes this screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_right:
                clearHistory();
                break;
            case R.id.btn_query:
                finish();
                break;
        }
    }

    private MyDialog myDialog;
    /**
     * The dialog is created once and reused, and the confirm listener is set again on every call;
     * confirming runs toClearHistory and then dismisses the dialog.
     */
    private void clearHistory() {
        if (myDialog == null) {
            myDialog = new MyDialog(WeiZhangHistoryActivity.this);
        }
        myDialog.toShow();
        myDialog.setMessage("确定要清空查询历史吗?");
        myDialog.showTwoBtn();
        myDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                toClearHistory();
                myDialog.dismiss();
            }
        });
        myDialog.toShow();
    }

    /**
     * Local tables are emptied only after the server request succeeds with a non-null result; on
     * failure the cached data and visible list stay and the message is shown. On success the list
     * is hidden rather than emptied, and the empty-state layout is shown.
     */
    private void toClearHistory() {
        UIUtils.showDialog(this, "正在清空", false);
        APIRequest.get(APIURL.URL_GET_CLEAR_HISTORY, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    showToast("清空成功");
                    list_weizhang.setVisibility(View.GONE);
                    layout_no_data.setVisibility(View.VISIBLE);
                    carCheakDao.clearAllTable();
                    carCheakDetailDao.clearAllTable();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Note the key mapping: city_name goes under "city" and city goes under "cityId".
     */
    private void toWeiZhang(WeiZhangAllMsgEntity info) {
        Intent intent = new Intent(this, WeiZhangListActivity.class);
        intent.putExtra("car_prefix", info.car_prefix);
        intent.putExtra("car_number", info.car_number);
        intent.putExtra("fadongji", info.fadongji);
        intent.putExtra("chejiahao", info.chejiahao);
        intent.putExtra("city", info.city_name);
        intent.putExtra("cityId", info.city);
        intent.putExtra("customerID", info.custom_id);
        intent.putExtra("custom_name", info.custom_name);
        intent.putExtra("custom_tel", info.custom_tel);
        startActivity(intent);
    }

    /**
     * Server path: asks for limit cars, normalises created_at, shows the rows, then caches the
     * first five so the next visit can skip the network when all are fresh.
     */
    private void initData() {
        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.getURL_GET_WEIZHANG_HISTORY_NEW(limit), new APIRequestListener(WeiZhangHistoryActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    final TypeToken<ArrayList<WeiZhangAllMsgEntity>> main_data_Token = new TypeToken<ArrayList<WeiZhangAllMsgEntity>>() {
                    };
                    ArrayList<WeiZhangAllMsgEntity> customer_datas = result.getArray(main_data_Token);
                    if (customer_datas != null) {
                        if (customer_datas.size() != 0) {
                            for (WeiZhangAllMsgEntity data : customer_datas) {
                                // created_at arrives as a millisecond timestamp string and is
                                // turned into the display format; if parsing throws, the raw value
                                // is kept. An empty value is replaced by the current time.
                                if (!TextUtils.isEmpty(data.created_at)) {
                                    try {
                                        data.created_at = StringUtils.DateFormatYear(Long.parseLong(data.created_at));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    data.created_at = StringUtils.DateFormatYear(System.currentTimeMillis());
                                }
                            }
                            WeiZhangHistoryActivity.this.mwAllMsgEntityList = customer_datas;
                            if (WeiZhangHistoryActivity.this.mAdapter == null) {
                                WeiZhangHistoryActivity.this.mAdapter = new WeiZhangInfoAdapter(WeiZhangHistoryActivity.this, mwAllMsgEntityList);
                                WeiZhangHistoryActivity.this.list_weizhang.setAdapter(mAdapter);
                            } else {
                                WeiZhangHistoryActivity.this.mAdapter.setData(mwAllMsgEntityList);
                            }
                            WeiZhangHistoryActivity.this.mAdapter.notifyDataSetChanged();
                            // The list is displayed before being persisted, so a failure while
                            // saving does not affect what is on screen.
                            for(int i=0;i<(customer_datas.size()>5 ? 5:customer_datas.size());i++) {
                                if (customer_datas.get(i).records != null && customer_datas.get(i).records.size() > 0) {
                                    for (int j = 0; j < customer_datas.get(i).records.size(); j++) {
                                        // Each record is stamped with its car's number because
                                        // processLogic fetches cached details by car number.
                                        customer_datas.get(i).records.get(j).car_number = customer_datas.get(i).car_number;
                                    }
                                    carCheakDetailDao.saveCarCheakDetailsList(customer_datas.get(i).records);

                                }
                                // Today's formatted date becomes the check time, which is what
                                // makes the freshness test in processLogic pass on the next visit.
                                String cheak_time = StringUtils.DateFormatYear(System.currentTimeMillis());
                                CarCheak car = new CarCheak();
                                car.setCar_prefix(customer_datas.get(i).car_prefix);
                                car.setCar_number(customer_datas.get(i).car_number);
                                car.setCheak_time(cheak_time);
                                car.setCustom_image_url(customer_datas.get(i).custom_image_url);
                                car.setCustom_name(customer_datas.get(i).custom_name);
                                car.fadongji = customer_datas.get(i).fadongji;
                                car.chejiahao = customer_datas.get(i).chejiahao;
                                car.custom_id = customer_datas.get(i).custom_id;
                                car.custom_tel = customer_datas.get(i).custom_tel;
                                car.city_name = customer_datas.get(i).city_name;
                                car.city = customer_datas.get(i).city;
                                carCheakDao.saveCarCheak(car);
                            }
                        } else {
                            WeiZhangHistoryActivity.this.list_weizhang.setVisibility(View.GONE);
                            WeiZhangHistoryActivity.this.layout_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        WeiZhangHistoryActivity.this.list_weizhang.setVisibility(View.GONE);
                        WeiZhangHistoryActivity.this.layout_no_data.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onGetDataFailed(final String msg, int code) {
                closeProgressDialog();
                // The toast is posted through runOnUiThread, while the progress dialog is closed
                // directly.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(msg);
                    }
                });
            }

        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds a reference to the caller's list rather than a copy; setData only replaces that
     * reference, so callers must call notifyDataSetChanged afterwards.
     */
    class WeiZhangInfoAdapter extends BaseAdapter {
        private ArrayList<WeiZhangAllMsgEntity> allMsgEntityList;
        private Context mContext;

        public WeiZhangInfoAdapter(Context context, ArrayList<WeiZhangAllMsgEntity> mwAllMsgEntityList) {
            this.mContext = context;
            this.allMsgEntityList = mwAllMsgEntityList;
        }

        public void setData(ArrayList<WeiZhangAllMsgEntity> mwAllMsgEntityList) {
            this.allMsgEntityList = mwAllMsgEntityList;
        }

        @Override
        public int getCount() {
            return allMsgEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return allMsgEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler relies on position, not id.
            return 0;
        }

        /**
         * Rows are recycled: a new view is inflated only when convertView is null, and its child
         * lookups are cached in a ViewHolder stored as the view's tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_new_weizhang_history2, null);
                holder = new ViewHolder();
                holder.text_car_id = (TextView) convertView.findViewById(R.id.text_car_id);
                holder.tv_name_head = (TextView) convertView.findViewById(R.id.tv_name_head);
                holder.tv_weizhang_num = (TextView) convertView.findViewById(R.id.tv_weizhang_num);
                holder.tv_koufen_num = (TextView) convertView.findViewById(R.id.tv_koufen_num);
                holder.tv_fakuan_num = (TextView) convertView.findViewById(R.id.tv_fakuan_num);
                holder.cus_touxiang = (CircleImageView) convertView.findViewById(R.id.cus_touxiang);
                holder.text_cus_name = (TextView) convertView.findViewById(R.id.text_cus_name);
                holder.text_wz_time = (TextView) convertView.findViewById(R.id.text_wz_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The plate is shown as prefix and number joined by "•".
            holder.text_car_id.setText(
                    allMsgEntityList.get(position).car_prefix + "•" + allMsgEntityList.get(position).car_number);
            holder.tv_weizhang_num.setText(allMsgEntityList.get(position).weizhang_count + "");
            holder.tv_koufen_num.setText(allMsgEntityList.get(position).degree_all + "");
            holder.tv_fakuan_num.setText(allMsgEntityList.get(position).count_all + "");

            String name = allMsgEntityList.get(position).custom_name;
            String custom_image_url = allMsgEntityList.get(position).custom_image_url;
            holder.text_cus_name.setText(name);
            holder.text_wz_time.setText(allMsgEntityList.get(position).created_at);

            // Each avatar branch sets both the image and the initial's visibility, because a
            // recycled row may still show the other one from its previous item.
            if (!TextUtils.isEmpty(custom_image_url)) {
                holder.cus_touxiang.setVisibility(View.VISIBLE);
                holder.tv_name_head.setVisibility(View.GONE);

                UILAgent.showImage(custom_image_url, holder.cus_touxiang);
            } else {
                // 没图片 取名字的第一个字.
                if (!TextUtils.isEmpty(name)) {
                    // Only the name's first character is passed to StringUtils.getOnlyChinese; if
                    // that yields an empty string, the default avatar is used instead of an
                    // initial.
                    String headTouxiang = StringUtils.getOnlyChinese(name.substring(0, 1));
                    if (!TextUtils.isEmpty(headTouxiang)) {
                        holder.cus_touxiang.setVisibility(View.GONE);
                        holder.tv_name_head.setVisibility(View.VISIBLE);
                        holder.tv_name_head.setText(headTouxiang);
                    } else {
                        holder.cus_touxiang.setVisibility(View.VISIBLE);
                        holder.tv_name_head.setVisibility(View.GONE);
                        // Clearing the drawable removes any image a recycled row loaded earlier,
                        // so only the default background shows.
                        holder.cus_touxiang.setImageDrawable(null);
                        holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
                    }
                } else {
                    holder.cus_touxiang.setVisibility(View.VISIBLE);
                    holder.tv_name_head.setVisibility(View.GONE);
                    holder.cus_touxiang.setImageDrawable(null);
                    holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
                }
            }

            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView does not search the row again on each reuse.
     */
    static class ViewHolder {
        TextView text_car_id;
        TextView tv_name_head;
        TextView tv_weizhang_num;
        TextView tv_fakuan_num;
        TextView tv_koufen_num;
        CircleImageView cus_touxiang;
        TextView text_cus_name;
        TextView text_wz_time;
    }
}
