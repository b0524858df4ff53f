/*
 * Runs a package-purchase screen that fetches package info on every resume, shows the server
 * warning and the coupon count, and fills a grid with one cell per package. Tapping a cell opens
 * the payment screen with that package's total price and coupon count under request code 2049. A
 * result code of 1022 for that request triggers a new fetch. The price text and the coupon views
 * open BaoYangActivity with useQuan false or true. The datas list from the latest response is
 * shared by the grid adapter, its click handler and initFlags, so it must be replaced before
 * setData rebuilds the adapter.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BaoYangInfo;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoYangIndexActivity extends BaseMVPActivity{

   private static final String TAG = BaoYangIndexActivity.class.getSimpleName();

   @Bind(R.id.by_index_yuanjia_tv)
   TextView byIndexYuanjiaTv;
   @Bind(R.id.by_index_count_tv)
   TextView byIndexCountTv;
   @Bind(R.id.baoyan_gridview)
   GridView baoyangGridview;
   @Bind(R.id.by_index_count_rl)
   RelativeLayout by_index_count_rl;
   @Bind(R.id.baoyang_not_suport_tv)
   TextView mBaoyangNotSuportTv;

   /**
    * Holds the last parsed response and stays null until the first successful fetch, which is why
    * onClick checks it before reading couponNum.
    */
   private BaoYangInfo baoYangInfo;

   /**
    * Holds the rows for SimpleAdapter, keyed by "price" and "times". convertData empties and
    * refills it, and the adapter keeps a reference to this same list.
    */
   private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
   private SimpleAdapter simpleAdapter;
   /**
    * Gets replaced by the response's list on each success, so it can become null when the response
    * carries no list.
    */
   private List<BaoYangInfo.ListBean> datas = new ArrayList<BaoYangInfo.ListBean>();


   @Override
   protected void loadViewLayout() {
      setContentView(R.layout.activity_baoyang_index);
      setTitleBarView(true, "维保记录查询", "报告", null);
      // Binding has to follow setContentView because ButterKnife looks the ids up in the inflated
      // layout.
      ButterKnife.bind(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // 获取套餐的信息
      getData();
   }

   // 获取套餐的信息
   public void getData() {

      LogUtil.e(TAG, "getData……");
      // Both callbacks close this dialog, so it never outlives the request.
      showProgressDialog(null);
      APIRequest.get(APIURL.BAOYANG_INDEX, new APIRequestListener(this) {
         @Override
         public void onSuccess(APIResult result) {
            closeProgressDialog();
            if (result != null) {
               baoYangInfo = result.getObj(BaoYangInfo.class);
               Log.e(TAG, "onSuccess: baoYangInfo = " + baoYangInfo.toString());
               mBaoyangNotSuportTv.setText(baoYangInfo.warning);
               // 设置优惠劵信息
               setDiscontData();
               if (datas != null) {
                  // Empties the previous list object before the field is pointed at the new
                  // response list.
                  datas.clear();
               }
               datas = baoYangInfo.list;
               // With an empty or missing list, the grid's rows are emptied.
               if ((datas != null) && (datas.size() > 0)) {
                  setData();
               } else {
                  data_list.clear();
                  // The adapter is still null if setData has never run, for example when the first
                  // response already had no packages.
                  if (simpleAdapter != null) { simpleAdapter.notifyDataSetChanged(); }
               }
            }
         }

         @Override
         public void onGetDataFailed(String msg, int code) {
            closeProgressDialog();
         }
      });
   }


   // 转换数据
   public void convertData() {
      // Rebuilds the rows from datas. For example, unit_price 50, total_price 450 and counts 10
      // give "50元/次" and "450元购10张券".
      data_list.clear();
      if((datas != null) && (datas.size() > 0)) {
         for(int i =0; i<datas.size(); i++) {
            BaoYangInfo.ListBean itemEntity = datas.get(i);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("price", itemEntity.unit_price + "元/次");
            Log.e(TAG, "convertData: price = "+itemEntity.unit_price + "元/次");
            map.put("times", itemEntity.total_price + "元购" + itemEntity.counts + "张券");
            data_list.add(map);
         }
      }
   }

   // 设置套餐的数据
   public synchronized void setData() {

      // Returns without touching the grid when there is nothing to show; getData handles emptying
      // in that case.
      if((datas == null) || (datas.size() == 0)) {return;}

      convertData();

      String[] from = { "price", "times"};
      int[] to = { R.id.baoyang_price_tv, R.id.baoyang_times_tv};
      // A new adapter is built on each call. SimpleAdapter takes its item count from data_list,
      // while the overridden getView reads the text from datas by position. The two agree because
      // convertData creates one row per entry of datas.
      simpleAdapter = new SimpleAdapter(this, data_list, R.layout.baoyang_gridview_item, from, to) {

         @Override
         public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a fresh cell on every call and ignores convertView, so no cell is ever
            // reused.
            View view = View.inflate(BaoYangIndexActivity.this.mContext, R.layout.baoyang_gridview_item, null);
            TextView priceTv = (TextView) view.findViewById(R.id.baoyang_price_tv);
            TextView timesTv = (TextView)view.findViewById(R.id.baoyang_times_tv);
            ImageView xianshiFlag = (ImageView)view.findViewById(R.id.baoyang_xianshi_tip_iv);

            BaoYangInfo.ListBean itemEntity = datas.get(position);
            priceTv.setText(itemEntity.unit_price + "元/次");
            timesTv.setText(itemEntity.total_price + "元购" + itemEntity.counts + "张券");

            // Only is_seckill equal to 1 shows the flash-sale mark; every other value hides it.
            if(itemEntity.is_seckill == 1) {
               xianshiFlag.setVisibility(View.VISIBLE);
            }else{
               xianshiFlag.setVisibility(View.GONE);
            }

            return view;
         }
         
      };

      baoyangGridview.setAdapter(simpleAdapter);
      baoyangGridview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try{

               // The grid has no header, so position indexes datas directly.
               if((datas == null) || (datas.size() == 0)) {return;}

               BaoYangInfo.ListBean baoYangItemEntity = datas.get(position);
               // Passes the package's total_price as the amount to pay and counts as the number of
               // coupons bought.
               onClickBuyTaocang(baoYangItemEntity.total_price, baoYangItemEntity.counts);

            }catch (Exception e) {
            }
         }
      });
   }


   // 刷新列表的秒杀标记
   public void initFlags() {
      try{
         if((datas == null) || (datas.size() == 0)){return;}

         for(int i =0; i< datas.size(); i++) {

            BaoYangInfo.ListBean itemEntity = datas.get(i);
            // getChildAt counts only the cells currently laid out, so index i matches item i only
            // while the grid shows its first item at the top. Any exception, such as a null child,
            // is logged and ends the loop.
            ImageView xianshiFlag = (ImageView) baoyangGridview.getChildAt(i).findViewById(R.id.baoyang_xianshi_tip_iv);
            if(itemEntity.is_seckill == 1) {
               xianshiFlag.setVisibility(View.VISIBLE);
            }else{
               xianshiFlag.setVisibility(View.GONE);
            }
         }

      }catch (Exception e) {
         LogUtil.e(TAG, e.getMessage());
      }
   }

   // 显示优惠劵的信息
   public void setDiscontData() {

      String countStr = getResources().getString(R.string.baoyang_quan_count);
      // Starts from the app-wide discount count and uses couponNum instead when the response
      // supplies one. For example, couponNum 3 is formatted as "3张" into the resource string.
      int count = AppServerConstant.getInstance().discontNum;

      if(baoYangInfo.couponNum != null){
         count = baoYangInfo.couponNum;
      }

      String countformat = String.format(countStr, count+"张");
      // The formatted text goes through Html.fromHtml, so markup in the string resource is
      // rendered.
      byIndexCountTv.setText(Html.fromHtml(countformat));
   }



   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Unbinding after super.onDestroy nulls the bound view fields.
      ButterKnife.unbind(this);
   }

   @Override
   @OnClick({ R.id.by_index_yuanjia_tv, R.id.by_index_count_rl, R.id.by_index_count_tv} )
   public void onClick(View view) {
      super.onClick(view);
      switch (view.getId()) {
         // The title bar's right button opens the report list screen.
         case R.id.titlebar_right:
            Intent toBaogaoIntent = new Intent(mContext, BaoYangListActivity.class);
            startActivity(toBaogaoIntent);
            break;
         case R.id.by_index_yuanjia_tv:

            Intent intent = new Intent(this, BaoYangActivity.class);
            intent.putExtra("useQuan", false); // 不使用优惠劵进入
            // couponNum is passed on as "count". It is null when no response has arrived yet.
            intent.putExtra("count", baoYangInfo != null ? baoYangInfo.couponNum : null);
            startActivity(intent);
            break;
         // The coupon count text and its surrounding layout lead to the same place, entering with
         // coupons.
         case R.id.by_index_count_tv:
         case R.id.by_index_count_rl:
            Intent quanIntent = new Intent(this, BaoYangActivity.class);
            quanIntent.putExtra("useQuan", true); // 使用优惠劵进入
            quanIntent.putExtra("count", baoYangInfo != null ? baoYangInfo.couponNum : null);
            startActivity(quanIntent);
            break;
         default:
            break;
      }
   }

   // 用户点击购买套餐
   public void onClickBuyTaocang(int money, int count) {
      String subjectStr = "4S查询优惠券";
      Intent intent = new Intent(this, PayMiddleActivity.class);
      intent.putExtra("payAmount", money);
      intent.putExtra("count", count);
      // Payment type 25 and request code 2049 tie this purchase to the refresh in
      // onActivityResult.
      intent.putExtra("payType", 25);
      intent.putExtra("subject", subjectStr);
      startActivityForResult(intent, 2049);
      this.count = count;
   }

   /**
    * Written only by onClickBuyTaocang and holds the coupon count of the last package sent to
    * payment.
    */
   public int count;

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // 获取套餐的信息
      if(requestCode == 2049 && resultCode == 1022) {
         getData();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ButterKnife.bind(this);
   }


}
