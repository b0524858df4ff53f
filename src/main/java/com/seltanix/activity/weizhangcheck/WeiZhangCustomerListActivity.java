/*
 * Screen that loads the user's customers from the WEIZHANG_CUSTOMER endpoint, filters them locally
 * as the user types, and returns the tapped customer to the caller. loadViewLayout reads the
 * "from" extra and inflates the layout. findViewById binds the views and picks the title from that
 * value, so loadViewLayout must run first. Each onResume clears the search box and fetches the
 * full list again. The response is cached in mWeiZhangCustomerEntities, which fuzzySearch filters
 * before handing it to updateAdapterView. Tapping a row packs the customer's fields into an
 * Intent, sets result code CUSTOMER_MSG and finishes.
 */
package com.seltanix.activity.weizhangcheck;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.weizhangcheck.adapter.WeiZhangCustomerListAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.WeiZhangCustomerEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangCustomerListActivity extends BaseActivity {

    private ListView list_customer_info;
    /**
     * Mode read from the "from" extra; it defaults to 1 when absent, and 1 shows the search box.
     */
    public int from;
    /**
     * Result code sent back with the selected customer; callers must check for this value rather
     * than RESULT_OK.
     */
    public static final int CUSTOMER_MSG = 1;

    private WeiZhangCustomerListAdapter adapter;
    private Button btn_query;
    private EditText et_search_text;

    private List<WeiZhangCustomerEntity> mWeiZhangCustomerEntities;
    /**
     * Empty-state layout that holds the image, hint text and btn_query, shown when the list has no
     * rows.
     */
    private View mDefualtView;
    private ImageView iv_default_pic;
    private TextView tv_default_two;

    @Override
    protected void findViewById() {
        list_customer_info = (ListView) findViewById(R.id.list_customer_info);

        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        btn_query = (Button) findViewById(R.id.btn_query);

        iv_default_pic.setBackgroundResource(R.drawable.custom_default);

        btn_query.setOnClickListener(this);
        btn_query.setBackgroundResource(R.drawable.bt_custom_default);
        tv_default_two.setText(R.string.default_custom_search);

        et_search_text = (EditText) findViewById(R.id.et_search_text);
        et_search_text.addTextChangedListener(mTextWatcher);
        // With from == 1 the search box is forced visible; otherwise its visibility stays as the
        // layout defines it.
        if (from == 1) {
            this.setTitleBarView(false, "选择车主", null, null);
            et_search_text.setVisibility(View.VISIBLE);
        } else {
            this.setTitleBarView(false, "关联车主", null, null);
        }

        // A TransformationMethod changes only how text is drawn, so fuzzySearch still receives the
        // text as typed, which is why it compares in lower case.
        InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
        et_search_text.setTransformationMethod(inputLowerToUpper);
    }

    @Override
    protected void loadViewLayout() {

        from = getIntent().getIntExtra("from", 1);
        setContentView(R.layout.activity_weizhang_customer);
        base_shared = (ImageView) findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
        base_shared.setPadding(CommonUtil.dip2px(mContext,10),3,CommonUtil.dip2px(mContext,10),3);
        base_shared.setImageResource(R.drawable.add_bankcard_bg);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        onitemClick();
        base_shared.setOnClickListener(this);
    }

    /**
     * Type 1 adds the key as a queryInfo parameter for a server-side search without a dialog. Any
     * other type, as onResume's 0, fetches the unfiltered list behind a progress dialog.
     */
    private void initData(int type,String key) {

        String url = APIURL.WEIZHANG_CUSTOMER;
        if (type == 1 ){

            if (!TextUtils.isEmpty(key)) {
                url += "?queryInfo=" + key;
            }
        }else{
            showProgressDialog("马上好了...");
        }
        APIRequest.get(url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult apiResult) {
                closeProgressDialog();
                // A null result leaves the cached list and the view as they were.
                if (apiResult != null) {
                    TypeToken<ArrayList<WeiZhangCustomerEntity>> type = new TypeToken<ArrayList<WeiZhangCustomerEntity>>() {
                    };
                    ArrayList<WeiZhangCustomerEntity> main_datas = apiResult.getArray(type);

                    // The fetched list replaces the cache that fuzzySearch filters, so later
                    // filtering works on the latest data.
                    mWeiZhangCustomerEntities = main_datas;
                    updateAdapterView(main_datas);
                }
            }

            @Override
            public void onGetDataFailed(String strMsg, int resultCode) {
                closeProgressDialog();
                showBaseToast(strMsg);
            }
        });
    }

    /**
     * 模糊查询
     * @param key
     */
    private void fuzzySearch(String key){
        // Nothing happens until data has loaded, so text typed before the first response filters
        // nothing.
        if (mWeiZhangCustomerEntities != null && mWeiZhangCustomerEntities.size() != 0){
            List<WeiZhangCustomerEntity> wList;
            if (!TextUtils.isEmpty(key)) {
                wList = new ArrayList<>();
                for (WeiZhangCustomerEntity wz : mWeiZhangCustomerEntities) {
                    // Name and plate are matched case-insensitively and phone as typed. The
                    // else-if chain adds a customer once even if several fields match. E.g. key
                    // "ab" matches carNo "XAB123", since both become lower case.
                    if (!TextUtils.isEmpty(wz.name) && wz.name.toLowerCase().contains(key.toLowerCase())) {
                        wList.add(wz);
                    } else if (!TextUtils.isEmpty(wz.tel) && wz.tel.contains(key)) {
                        wList.add(wz);
                    } else if (!TextUtils.isEmpty(wz.carNo) && wz.carNo.toLowerCase().contains(key.toLowerCase())) {
                        wList.add(wz);
                    }
                }
            }else{
                // An empty key restores the whole cached list, which also happens when onResume
                // clears the box.
                wList = mWeiZhangCustomerEntities;
            }
            updateAdapterView(wList);
        }
    }

    private void updateAdapterView(List<WeiZhangCustomerEntity> main_datas) {
        // The adapter is created once, on the first non-empty list, and receives the from mode.
        // Later lists reuse it.
        if (main_datas != null && main_datas.size() > 0) {
            if (adapter == null) {
                adapter = new WeiZhangCustomerListAdapter(main_datas, mContext);
                adapter.setFrom(from);
                list_customer_info.setAdapter(adapter);
            } else {
                // The adapter is attached again because an earlier empty list may have detached it
                // with setAdapter(null).
                list_customer_info.setAdapter(adapter);
                adapter.setData(main_datas);
                adapter.notifyDataSetChanged();
            }
        }else{
            // A null or empty list detaches the adapter so the empty view shows. The adapter keeps
            // its old rows until the next non-empty list.
            list_customer_info.setAdapter(null);
            list_customer_info.setEmptyView(mDefualtView);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // Both the empty-view button and the title-bar add button fall through to open
            // AddCustomerActivity. Returning here then reloads the list through onResume.
            case R.id.btn_query:
            case R.id.base_shared: {
                    Intent intent = new Intent(this, AddCustomerActivity.class);
                    startActivity(intent);
            }
            break;
        }
    }

    private void onitemClick() {
        list_customer_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current data, so the position refers to the filtered
                // rows shown, not the full cache.
                WeiZhangCustomerEntity wzInfo = (WeiZhangCustomerEntity) adapter.getItem(position);

                Intent data = new Intent();
                data.putExtra("headpic", wzInfo.custom_image_url);
                data.putExtra("id", wzInfo.id);
                data.putExtra("name", wzInfo.name);
                data.putExtra("tel", wzInfo.tel);
                data.putExtra("carNo", wzInfo.carNo);
                data.putExtra("custom_carinfo_id", wzInfo.custom_carinfo_id);
                data.putExtra("fadongji", wzInfo.fadongji);
                data.putExtra("chejiahao", wzInfo.chejiahao);

                setResult(CUSTOMER_MSG, data);
                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the text triggers onTextChanged, so the cached list is shown unfiltered while
        // the fresh fetch is in flight.
        et_search_text.setText("");
        initData(0,null);
    }


    /**
     * 监听输入框输入的内容
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence str, int start, int before, int count) {
            // Every keystroke re-filters the cached list locally; no request is sent.
            String s = str.toString();
            fuzzySearch(s);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
