/*
 * Lets the user pick one of their own on-sale car listings and hand it back to the screen that
 * opened this one. Pages are requested from the my-car list endpoint using a running offset, and
 * only entries with status 1 are kept in Onsaleorigins, the list the adapter displays. Pulling
 * down reloads from the start; pulling up fetches the next page. Tapping an entry packs its fields
 * into one '#'-joined string, returns it as the "carInfo" extra with RESULT_OK, and closes the
 * screen.
 */
package com.seltanix.module.communicate.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Origins;
import com.seltanix.module.home.BaseActivity;
import com.seltanix.module.home.adapter.SendCarAdapter;
import com.seltanix.module.home.ui.PullToRefreshBase;
import com.seltanix.module.home.ui.PullToRefreshListView;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SendCarActivty extends BaseActivity {
    private PullToRefreshListView lv_myCarSRC;
    private List<Origins> origins;
    private ProgressDialog pd;
    /**
     * Counts every item received so far, not just the on-sale ones, so the next page starts after
     * all of them.
     */
    private int offset = 0;
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<Origins> Onsaleorigins;
    private SendCarAdapter adMyadapter;

    @Override
    protected void findViewById() {
        lv_myCarSRC = (PullToRefreshListView) findViewById(R.id.lv_myCarSRC);
        // Pull-up paging is enabled, but automatic loading on scroll is turned off.
        lv_myCarSRC.setPullLoadEnabled(true);
        lv_myCarSRC.setScrollLoadEnabled(false);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.chat_sendcar);
        setTitleBarView(false, "我的车源","", null);
    }

    @Override
    protected void processLogic() {
        origins = new ArrayList<>();
        Onsaleorigins = new ArrayList<>();
        initData(0);
    }

    /**
     * 分页请求车源列表，offset 为 0 时从头重新加载
     */
    private void initData(int offset) {
        pd= new ProgressDialog(this);
        pd.setMessage("正在加载");
        pd.show();
        // A reset clears the shown list before the request is sent, so the old entries are gone
        // even if the request then fails.
        if (offset == 0) {
            this.offset = 0;
            Onsaleorigins.clear();
        }
        // The offset is appended directly to the end of the URL.
        APIRequest.get(APIURL.getMyCarListUrl() + offset, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                TypeToken<ArrayList<Origins>> originToken = new TypeToken<ArrayList<Origins>>() {
                };
                List<Origins> origins = result.getArray(originToken);
                if (origins != null && origins.size() != 0) {//有数据
                    //更新新数据的量
                    SendCarActivty.this.offset += origins.size() ;
                    //筛选出在售车源
                    for (int i = 0; i < origins.size(); i++) {
                        if (origins.get(i).origin.status == 1) {//在售车源
                            if (Onsaleorigins != null)
                                Onsaleorigins.add(origins.get(i));
                        }
                    }
                } else {
                    // An empty or null page still falls through to the adapter update and the
                    // refresh-complete calls below.
                    Toast.makeText(SendCarActivty.this, "没有更多的数据了", Toast.LENGTH_SHORT).show();
                }
                // Only the first successful response creates the adapter. Later responses just
                // notify it, since it already shares Onsaleorigins.
                if (adMyadapter != null)
                    adMyadapter.notifyDataSetChanged();
                else {
                    adMyadapter = new SendCarAdapter(SendCarActivty.this, Onsaleorigins);
                    lv_myCarSRC.getRefreshableView().setAdapter(adMyadapter);
                }
                // Both completions are called because either gesture may have started this
                // request.
                lv_myCarSRC.onPullDownRefreshComplete();
                lv_myCarSRC.onPullUpRefreshComplete();
            }

            @Override
            public void onGetDataFailed(String msg, int errorType) {
                if (pd != null && pd.isShowing())
                    pd.dismiss();
                Toast.makeText(SendCarActivty.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                lv_myCarSRC.onPullDownRefreshComplete();
                lv_myCarSRC.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void setListener() {
        lv_myCarSRC.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData(0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // If no items have been received yet, offset is still 0, so a pull-up acts as a
                // full reload.
                initData(offset);
            }
        });
        lv_myCarSRC.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object=lv_myCarSRC.getRefreshableView().getItemAtPosition(position);
                // Skips positions that do not map to an Origins entry.
                if (object!=null&&object instanceof Origins){
                    Origins carInfo = (Origins) object;
                    Intent it=new Intent();
                    // The field order is cover image, then model name (or brand name when the
                    // model is empty), price, miles, registration date and id, joined with '#'.
                    // The receiver depends on this order.
                    it.putExtra("carInfo",carInfo.origin.cover_image+"#"+(TextUtils.isEmpty(carInfo.origin.model_name)?carInfo.origin.brand_name:carInfo.origin.model_name)+
                            "#"+carInfo.origin.price+"#"+carInfo.origin.miles+"#"+carInfo.origin.regist_date+"#"+carInfo.origin.id);
                    setResult(RESULT_OK,it);
                    finish();
                }
            }
        });
    }
}
