/*
 * Lists the user's maintenance-record reports. processLogic creates the message dialog and
 * requests the list; a non-empty result is posted to mHandler as message 1, which creates or
 * refreshes the adapter. An empty or missing result shows a toast and the no-data text instead.
 * The list carries a header at position 0 that dials a number, so item clicks subtract one to
 * index the adapter. A report with orderStatus 2 opens its result_description link in a web view,
 * and any other status shows a one-button dialog.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.webview.BaoyangWebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.BaoYangEntity;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BaoYangListActivity extends BaseActivity {

   private static final String TAG = BaoYangListActivity.class.getSimpleName();
   /**
    * Holds the list last delivered through mHandler; the adapter keeps its own reference to the
    * same list.
    */
   private ArrayList<BaoYangEntity> baoYangList = null;
   private ListView list_baoyang;

   private TextView text_no_data;
   private View mDefualtView;
   private ImageView iv_default_pic;
   private TextView tv_default_two;
   private Button btn_query;
   private MyDialog myDialog;
   private BaoYangAdapter mAdapter = null;
   private LinearLayout rootLayout;

   /**
    * Message 1 carries an ArrayList of BaoYangEntity in obj. The first such message creates and
    * attaches the adapter, and later ones swap its list. Returning false also lets the Handler's
    * own handleMessage run.
    */
   private Handler mHandler = new Handler(new Handler.Callback() {

      @Override
      public boolean handleMessage(Message msg) {

         switch (msg.what) {

            case 1:
               baoYangList = (ArrayList<BaoYangEntity>) msg.obj;
               if (mAdapter == null) {

                  mAdapter = new BaoYangAdapter(BaoYangListActivity.this, baoYangList);
                  list_baoyang.setAdapter(mAdapter);
               } else {
                  mAdapter.setDataList(baoYangList);
               }
               mAdapter.notifyDataSetChanged();
               break;
            default:
               break;
         }
         return false;
      }
   });

   @Override
   protected void loadViewLayout() {
      setContentView(R.layout.activity_baoyang_list);
      setTitleBarView(false, "我的报告", null, null);
   }

   @Override
   protected void findViewById() {
      mDefualtView = findViewById(R.id.default_list);
      iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
      tv_default_two = (TextView) findViewById(R.id.tv_default_two);
      btn_query = (Button) findViewById(R.id.btn_query);
      iv_default_pic.setBackgroundResource(R.drawable.default_avatar);

      btn_query.setOnClickListener(this);
      btn_query.setBackgroundResource(R.drawable.bt_custom_default);
      tv_default_two.setText(R.string.default_custom);

      list_baoyang = (ListView) findViewById(R.id.list_baoyang);
      rootLayout = (LinearLayout) findViewById(R.id.rootLayout);

      text_no_data = (TextView) findViewById(R.id.text_no_data);

      LinearLayout header = (LinearLayout)View.inflate(BaoYangListActivity.this, R.layout.baoyang_list_header, null);
      // Passing false marks the header as not selectable, so taps on it are not delivered as list
      // items. The header's own click listener below handles them instead.
      list_baoyang.addHeaderView(header, null, false);
      header.setOnClickListener(BaoYangListActivity.this);

      FontsManager.changeFonts(rootLayout, this);
   }

   @Override
   public void onClick(View v) {
      super.onClick(v);
      switch (v.getId()) {
     case R.id.baoyang_list_header:
        // The header's click arrives here and is matched by its layout id.
        NavigationHelper.makecall(BaoYangListActivity.this, "000000000000");
        break;
     default:
        break;
  }
   }

   @Override
   protected void processLogic() {
      // The dialog is created before the data request, so showInfo always has one to reuse.
      myDialog = new MyDialog(this);
      initData();
   }

   @Override
   protected void setListener() {
      setOnListItemListener();
   }

   public void startIntent(Intent intent) {
      startActivity(intent);
   }

   private void initData() {

      UIUtils.showDialog(this, "正在加载", true);
      APIRequest.get(APIURL.URL_GET_BY_LIST_URL, new APIRequestListener(this) {

         @Override
         public void onSuccess(APIResult result) {

            UIUtils.dismissDialog();
            if (result != null) {
               // The TypeToken keeps the generic ArrayList element type, so the parser can build
               // BaoYangEntity objects.
               ArrayList<BaoYangEntity> trans_datas = result.getArray(new TypeToken<ArrayList<BaoYangEntity>>() {});

               if (trans_datas != null) {
                  if (trans_datas.size() > 0) {
                     Message msg = mHandler.obtainMessage(1);
                     msg.obj = trans_datas;
                     mHandler.sendMessage(msg);
                  } else {
                     // An empty list and a missing list are treated the same way: a toast plus the
                     // no-data text.
                     showToast(getResources().getString(R.string.toast_nomore_data));
                     text_no_data.setVisibility(View.VISIBLE);
                  }

               } else {
                  showToast(getResources().getString(R.string.toast_nomore_data));
                  text_no_data.setVisibility(View.VISIBLE);
               }
            }
         }

         @Override
         public void onGetDataFailed(String msg, int code) {
            UIUtils.dismissDialog();
            // On failure the server's message is shown as a toast, and the no-data text stays
            // hidden.
            showToast(msg);
         }
      });
   }

   private void showToast(String msg) {
      Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
   }

   private void setOnListItemListener(){
      list_baoyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

            Object obj = null;
            try{
               // Subtracts one because the header occupies position 0. A null adapter or an
               // out-of-range index throws, which is logged before returning.
               obj = mAdapter.getItem(pos - 1);
               if(obj == null){return;}
               if(!(obj instanceof BaoYangEntity)){return;}
            }catch (Exception e) {
               LogUtil.e(TAG, e.getMessage());
               return;
            }

            try{
               BaoYangEntity baoYang = (BaoYangEntity)obj;
               toSeeReport(baoYang);
            }catch (Exception e) {
            }
         }
      });
   }

   /**
    * 进入报告查看
    * @param baoYang
    */
   private void toSeeReport(BaoYangEntity baoYang) {

      if(baoYang != null) {
         // Status 2 means the report is viewable, and result_description is passed to the web view
         // as the link.
         if(baoYang.orderStatus == 2){
            Intent intent = new Intent(this, BaoyangWebViewActivity.class);
            intent.putExtra("link", baoYang.result_description);
            startActivity(intent);
         }else{
            showInfo(baoYang);
         }
      }
   }

   /**
    * 维保类型的信息弹框
    *
    * @param baoYang
    */
   private void showInfo(BaoYangEntity baoYang) {

      // Skips the dialog when the activity is finishing, so nothing is shown over a closing
      // screen.
      if (!isFinishing()) {
         myDialog.toShow();
         myDialog.setTitleVisible(View.GONE);
         String msg = baoYang.stautsStr;
         // The message depends on the status. Status 1 shows a fixed please-wait text, status 5
         // shows result_description, and any other status shows stautsStr.
         if (baoYang.orderStatus == 1) {
            msg = "订单生成中，请稍候";
         } else if (baoYang.orderStatus == 5) {
            msg = baoYang.result_description;
         }
         myDialog.setMessage(msg);
         myDialog.showRightBtn();
         // With outside taps disabled, the right button is the only way to close the dialog.
         myDialog.setCanceledOnTouchOutside(false);
         myDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
               myDialog.dismiss();
            }

         });
      }
   }

   /**
    * Caches a row's views in its tag, so a recycled row skips the findViewById lookups.
    */
   static class ViewHolder {// holder优化
      TextView text_by_mark;
      TextView text_by_date;
      TextView text_by_brand;
      TextView text_by_vin;
      TextView text_by_status;
      LinearLayout rootLayout;
   }

   class BaoYangAdapter extends BaseAdapter {

      Context mContext;
      /**
       * This field is separate from the activity's field of the same name. setDataList only swaps
       * the reference, so callers must notify afterwards, as the handler does.
       */
      private ArrayList<BaoYangEntity> baoYangList = null;

      public BaoYangAdapter(Context context, ArrayList<BaoYangEntity> baoYangList) {
         mContext = context;
         this.baoYangList = baoYangList;
      }

      public void setDataList(ArrayList<BaoYangEntity> baoYangList) {
         this.baoYangList = baoYangList;
      }

      @Override
      public int getCount() {

         return baoYangList.size();
      }

      @Override
      public Object getItem(int position) {
         return baoYangList.get(position);
      }

      @Override
      public long getItemId(int position) {
         // Ids are never used, because item clicks look entries up by position.
         return 0;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {

         ViewHolder holder = null;
         // Inflates and applies fonts only for a new row; a recycled row reuses its holder.
         if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_baoyang_info, null);
            holder = new ViewHolder();
            holder.text_by_mark = (TextView) convertView.findViewById(R.id.text_by_mark);
            holder.text_by_date = (TextView) convertView.findViewById(R.id.text_by_date);
            holder.text_by_brand = (TextView) convertView.findViewById(R.id.text_by_brand);
            holder.text_by_vin = (TextView) convertView.findViewById(R.id.text_by_vin);
            holder.text_by_status = (TextView) convertView.findViewById(R.id.text_by_status);
            holder.rootLayout = (LinearLayout)convertView.findViewById(R.id.rootLayout);
            FontsManager.changeFonts(holder.rootLayout, mContext);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
         }
         // The mark text shows created_atstr, an empty car_brand is shown as "--", and the vin
         // text shows img_url in upper case.
         holder.text_by_mark.setText(baoYangList.get(position).created_atstr);
         String car_brand = baoYangList.get(position).car_brand;
         if (TextUtils.isEmpty(car_brand)) {
            car_brand = "--";
         }

         holder.text_by_brand.setText(car_brand);
         holder.text_by_vin.setText(baoYangList.get(position).img_url.toUpperCase());
         holder.text_by_status.setText(baoYangList.get(position).stautsStr);
         return convertView;
      }

   }
}
