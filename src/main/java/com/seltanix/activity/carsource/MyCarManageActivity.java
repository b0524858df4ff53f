/*
 * Shows the user's published car listings or demand requests, or the newest ones from everyone, in
 * two tabbed pull-to-refresh lists on one screen. The intent extras "type" and "status" choose the
 * data set and the starting tab. On start the visible tab is filled from a file cache of the first
 * page when one exists, and otherwise from the server. Later pages are fetched by offset and
 * appended to lists that the adapters share. A first-page response is written back to the cache,
 * and an empty response writes an empty string to it. The other tab loads only the first time it
 * is selected.
 */
package com.seltanix.activity.carsource;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.AddQiuGouActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.home.adapter.MineCarStatusAdapter;
import com.seltanix.activity.home.adapter.MyQiugouAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MyCarManageActivity extends BaseActivity {
    private RadioGroup mRg_carstatus;
    private RadioButton mRb_car_source_count;
    private RadioButton mRb_qiugou_count;
    private ImageView mCheyuan_line;
    private ImageView mQiugou_line;
    private PullToRefreshListView mPl_home_mycar;
    private PullToRefreshListView mPl_home_myqiugou;
    private TextView tv_default_two;
    private TextView tv_default_two_qiugou;
    /**
     * Empty-state view for the car list. It is attached as the ListView's empty view only once a
     * load or cache read finds no rows.
     */
    private View mDefualtView;
    private View mDefualtView_qiugou;
    private MyQiugouAdapter mMyQiugouAdapter;
    /**
     * Handed to both adapters when they are built; this class does nothing else with it.
     */
    private RelativeLayout mLly_manager_car;
    private int type; // 0 : 我的发布; 1: 最新发布
    /**
     * Number of car rows already held. It is sent as the paging offset, and zero means the next
     * load replaces the list instead of appending to it.
     */
    private int offset = 0;
    /**
     * Same role as offset, but for the demand list. The two counters move independently.
     */
    private int qiugouOffset = 0;
    /**
     * Backing list that is passed by reference into mCarStatusAdapter, so clearing or adding here
     * followed by notifyDataSetChanged is how the car list changes.
     */
    private ArrayList<MainOrigin> mShowOrigin = new ArrayList<MainOrigin>();
    /**
     * Backing list for mMyQiugouAdapter; setQiuGouData also hands it back to the adapter through
     * setDemand before notifying.
     */
    private ArrayList<OneQiuGou> mShowDemands = new ArrayList<OneQiuGou>();
    private MineCarStatusAdapter mCarStatusAdapter;
    /**
     * True while the car tab has not been loaded yet. processLogic sets it when the screen opens
     * on the demand tab, and the first switch to the car tab clears it and fetches.
     */
    private boolean isCarClick = false;
    /**
     * Mirror of isCarClick for the demand tab.
     */
    private boolean isQiugouClick = false;
    private ImageView operationBtn;
    private ImageView iv_default_pic_qiugou;
    private ImageView iv_default_pic;

    /**
     * findViewById and processLogic both branch on type, so they rely on this having run first. A
     * missing extra gives 0.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mycarmanager);
        type = getIntent().getIntExtra("type", 0);
    }

    /**
     * Both empty-state views come from the same layout. Each has its query button hidden and its
     * own placeholder image, and its second text line is filled in later by tab and type.
     */
    @Override
    protected void findViewById() {
        mDefualtView_qiugou = findViewById(R.id.default_list_qiugou);
        iv_default_pic_qiugou = (ImageView) mDefualtView_qiugou.findViewById(R.id.iv_default_pic);
        tv_default_two_qiugou = (TextView) mDefualtView_qiugou.findViewById(R.id.tv_default_two);
        mDefualtView_qiugou.findViewById(R.id.btn_query).setVisibility(View.GONE);
        iv_default_pic_qiugou.setBackgroundResource(R.drawable.no_qiugou_bg);
        
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) mDefualtView.findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) mDefualtView.findViewById(R.id.tv_default_two);
        mDefualtView.findViewById(R.id.btn_query).setVisibility(View.GONE);
        iv_default_pic.setBackgroundResource(R.drawable.no_car_bg);
        
        mLly_manager_car = (RelativeLayout) findViewById(R.id.lly_manager_car);
        mRb_car_source_count = (RadioButton) findViewById(R.id.rb_car_source_count);
        mRb_qiugou_count = (RadioButton) findViewById(R.id.rb_qiugou_count);
        mCheyuan_line = (ImageView) findViewById(R.id.cheyuan_line);
        mQiugou_line = (ImageView) findViewById(R.id.qiugou_line);
        mRg_carstatus = (RadioGroup) findViewById(R.id.rg_carstatus);
        mPl_home_mycar = (PullToRefreshListView) findViewById(R.id.pl_home_mycar);
        mPl_home_myqiugou = (PullToRefreshListView) findViewById(R.id.pl_home_myqiugou);
        // For type 1 the tab labels and title switch to the newest-listings wording. Otherwise
        // only the title is set, and the labels keep their layout text.
        if (type == 1) {// 最新发布
            mRb_car_source_count.setText("最新车源");
            mRb_qiugou_count.setText("最新急求");
            setTitleBarView(false, "最新发布", null, null);
        } else {
            setTitleBarView(false, "已发布", null, null);
        }
        operationBtn = (ImageView) findViewById(R.id.car_manager_btn);
    }

    /**
     * Sets up the tab named by the "status" extra, where "car" means the car tab and anything else
     * means the demand tab. It then loads that tab, preferring the cached first page.
     */
    @Override
    protected void processLogic() {

        if (getIntent().getStringExtra("status").equals("car")) {
            mCheyuan_line.setVisibility(View.VISIBLE);
            mQiugou_line.setVisibility(View.INVISIBLE);
            mRb_car_source_count.setChecked(true);
            mRb_qiugou_count.setChecked(false);
            mPl_home_mycar.setVisibility(View.VISIBLE);
            mPl_home_myqiugou.setVisibility(View.GONE);
            if (type == 0) {
                tv_default_two.setText(getResources().getString(R.string.default_addcar_txt));
            } else {
                tv_default_two.setText("暂无新的车源");
            }
        } else {
            mCheyuan_line.setVisibility(View.INVISIBLE);
            mQiugou_line.setVisibility(View.VISIBLE);
            mRb_car_source_count.setChecked(false);
            mRb_qiugou_count.setChecked(true);
            mPl_home_mycar.setVisibility(View.GONE);
            mPl_home_myqiugou.setVisibility(View.VISIBLE);

            if (type == 0) {
                tv_default_two_qiugou.setText(getResources().getString(R.string.default_addqiugou_txt));
            } else {
                tv_default_two_qiugou.setText("暂无新的急求");
            }
        }

        // The tab being loaded now has its click flag cleared, and the other tab's flag is set so
        // that its first selection triggers a network load.
        if (mRb_car_source_count != null && mRb_car_source_count.isChecked()) {
            isCarClick = false;
            isQiugouClick = true;
            
            String carSourceStr = null;
            // Each type has its own cache key, so the user's own listings and the newest listings
            // never overwrite each other.
            if (type == 0) {
                carSourceStr = SPUtils.instance.getFileCacheSPUtils().read("mine_carsource", null);
            } else if (type == 1) {
                carSourceStr = SPUtils.instance.getFileCacheSPUtils().read("home_new_carsource", null);
            }
            
            // An empty or whitespace-only cache, which initCarData writes after an empty first
            // page, is treated like no cache and goes to the server.
            if (carSourceStr != null && !"".equals(carSourceStr.trim())) {
                
                TypeToken<ArrayList<MainOrigin>> carSource_Token = new TypeToken<ArrayList<MainOrigin>>(){};
                ArrayList<MainOrigin> carSourceList = new Gson().fromJson(carSourceStr, carSource_Token.getType());
                if (carSourceList != null && carSourceList.size() > 0) {
                    // setCarSource advances offset by the cached row count. For example, 10 cached
                    // rows make the next pull-up request start at offset 10.
                    setCarSource(carSourceList);
                }else {
                    initCarData();
                }
                
            }else {
                initCarData();
            }
            
        } else if (mRb_qiugou_count != null && mRb_qiugou_count.isChecked()) {
            isQiugouClick = false;
            isCarClick = true;
            
            String qiugouStr = null;
            // Same cache-first logic as the car branch, but with the demand keys and qiugouOffset.
            if (type == 0) {
                qiugouStr = SPUtils.instance.getFileCacheSPUtils().read("mine_qiugou", null);
            } else if (type == 1) {
                qiugouStr = SPUtils.instance.getFileCacheSPUtils().read("home_new_qiugou", null);
            }
                
            if (qiugouStr != null && !"".equals(qiugouStr.trim())) {
                
                TypeToken<ArrayList<OneQiuGou>> qiugou_Token = new TypeToken<ArrayList<OneQiuGou>>(){};
                ArrayList<OneQiuGou> qiuGouList = new Gson().fromJson(qiugouStr, qiugou_Token.getType());
                if (qiuGouList != null && qiuGouList.size() > 0) {
                    setQiuGouData(qiuGouList);
                }else {
                    
                    initQiugouData();
                }
                
            }else {
                initQiugouData();
            }
        }
    }

    /**
     * The add button is routed to this activity's onClick.
     */
    @Override
    protected void setListener() {
        tabSetListener();
        setPullViewListener();
        operationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the add button is handled here.
        super.onClick(v);
        if(v.getId() ==R.id.car_manager_btn){
            // The add screen depends on which tab is checked: the car source form for the car tab,
            // the demand form otherwise.
            if (mRb_car_source_count.isChecked()) {
                IntentTo(AddCarSourceActivity2.class);
            } else {
                IntentTo(AddQiuGouActivity.class);
            }
        }
    }

    /**
     * Swaps line indicators and list visibility for the chosen tab and hides the other tab's empty
     * view. It loads data only on the tab's first selection.
     */
    public void tabSetListener() {
        mRg_carstatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == mRb_car_source_count.getId()) {
                    mCheyuan_line.setVisibility(View.VISIBLE);
                    mQiugou_line.setVisibility(View.INVISIBLE);
                    mPl_home_mycar.setVisibility(View.VISIBLE);
                    mPl_home_myqiugou.setVisibility(View.GONE);
                    tv_default_two.setText(type == 0 ? getResources().getString(R.string.default_addcar_txt) : "暂无新的车源");
                    // The other tab's empty view can still be showing, because the two empty views
                    // sit in the same layout, so it is hidden here.
                    if (mDefualtView_qiugou.getVisibility() == View.VISIBLE) {
                        mDefualtView_qiugou.setVisibility(View.GONE);
                    }
                    // On the first visit the list is fetched from the server at the current
                    // offset, which is 0 if nothing was loaded. Later visits only reattach the
                    // empty view, and the list shows it only while it has no rows.
                    if (isCarClick) {
                        isCarClick = false;
                        initCarData();
                    } else {
                        mPl_home_mycar.getRefreshableView().setEmptyView(mDefualtView);
                    }
                } else if (checkedId == mRb_qiugou_count.getId()) {
                    mCheyuan_line.setVisibility(View.INVISIBLE);
                    mQiugou_line.setVisibility(View.VISIBLE);
                    mPl_home_mycar.setVisibility(View.GONE);
                    mPl_home_myqiugou.setVisibility(View.VISIBLE);
                    if (mDefualtView.getVisibility() == View.VISIBLE) {
                        mDefualtView.setVisibility(View.GONE);
                    }
                    tv_default_two_qiugou.setText(type == 0 ? getResources().getString(R.string.default_addqiugou_txt) : "暂无新的急求");
                    if (isQiugouClick == true) {
                        isQiugouClick = false;
                        initQiugouData();
                    } else {
                        mPl_home_myqiugou.getRefreshableView().setEmptyView(mDefualtView_qiugou);
                    }
                }
            }
        });
    }

    /**
     * 获取车源
     */
    public void initCarData() {
        // Type 1 pages through the newest listings, and any other type pages through the user's
        // own cars. Both use the shared offset.
        String url;
        if (type == 1) {
            url = APIURL.getNewOrigins(offset);
        } else {
            url = APIURL.getMyCarListUrl(offset);
        }
        APIRequest.get(url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // A null result leaves the pull indicators running, because the completion calls
                // sit inside this check.
                if (result != null) {
                    // Offset 0 means a first page or a pull-down reset. The old rows are dropped
                    // before the new ones are appended. The adapter holds this same list and is
                    // told of the clear.
                    if (offset == 0) {
                        mShowOrigin.clear();
                        if (mCarStatusAdapter != null) {
                            mCarStatusAdapter.notifyDataSetChanged();
                        }
                    }
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>(){};
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null && main_datas.size() > 0) {
                        // Only the first page is cached, as raw result.data, so a later screen
                        // open restores exactly one page.
                        if (offset==0) {
                            if (type == 0) {
                                SPUtils.instance.getFileCacheSPUtils().save("mine_carsource", result.data);
                            }else if ( type == 1) {
                                SPUtils.instance.getFileCacheSPUtils().save("home_new_carsource", result.data);
                            }
                        }
                        setCarSource(main_datas);
                    } else {
                        
                        // An empty first page overwrites the cache with an empty string. The next
                        // open then skips the cache and asks the server.
                        if (offset==0) {
                            if (type ==0) {
                                SPUtils.instance.getFileCacheSPUtils().save("mine_carsource", "");
                            }else if (type ==1 ) {
                                SPUtils.instance.getFileCacheSPUtils().save("home_new_carsource", "");
                            }
                        }
                        // Passing null lets setCarSource choose between the "no more data" toast
                        // and the empty view.
                        setCarSource(null);
                    }
                    // Both indicators are stopped because the same call serves both pull-down and
                    // pull-up.
                    mPl_home_mycar.onPullDownRefreshComplete();
                    mPl_home_mycar.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {

                // The server's message is shown as is. The list is left unchanged.
                Toast.makeText(MyCarManageActivity.this, msg, Toast.LENGTH_SHORT).show();

                mPl_home_mycar.onPullDownRefreshComplete();
                mPl_home_mycar.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 缓存后和网络数据后对准备显示的车源集合数据处理<br>
     * 缓存时不存offset了，只存的第一页绑数据
     * @param main_datas 车源集合
     */
    private void setCarSource(ArrayList<MainOrigin> main_datas) {
        // Appends a page and advances offset by its size, whether the page came from the cache or
        // the network.
        if (main_datas != null && main_datas.size() > 0) {
            offset += main_datas.size();
            mShowOrigin.addAll(main_datas);
            mPl_home_mycar.setHasMoreData(true);
            // Fewer than 5 rows in total disables pull-up loading. For example, a first page of 4
            // gives offset 4 and no more pages, while 5 or more keeps pull-up loading on.
            if (mShowOrigin.size() < 5) {
                mPl_home_mycar.setHasMoreData(false);
            }
            // The adapter is built once, on the first non-empty page. isMacth is true only for
            // type 1, and later pages just notify the shared list.
            if (mCarStatusAdapter == null) {
                boolean isMacth = false;
                if (type == 1) {
                    isMacth = true;
                }
                mCarStatusAdapter = new MineCarStatusAdapter(mShowOrigin, this, mLly_manager_car, isMacth);
                mPl_home_mycar.getRefreshableView().setAdapter(mCarStatusAdapter);
            } else {
                mCarStatusAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty page only gives feedback while the car tab is checked. With rows already
            // shown it toasts that there is no more data, and with none it attaches the empty
            // view.
            if (mRb_car_source_count.isChecked()) {
                if (mShowOrigin.size() > 0) {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    mPl_home_mycar.getRefreshableView().setEmptyView(mDefualtView);
                }
            }
        }
    }

    /**
     * 获取急求
     * 
     */
    public void initQiugouData() {
        // The user's phone number is read on every call but is used only by the own-demands URL
        // for type 0.
        String tel = AuthManager.instance.getUserInfo().tel;
        String url;
        if (type == 1) {
            url = APIURL.getNewQiuGou(qiugouOffset);
        } else {
            url = APIURL.getDemandListUrl(tel, qiugouOffset);
        }
        APIRequest.get(url, new APIRequestListener(MyCarManageActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    // A zero offset means first page or pull-down. Old demands are dropped and the
                    // adapter is notified before new rows arrive.
                    if (qiugouOffset == 0) {
                        mShowDemands.clear();
                        if (mMyQiugouAdapter != null) {
                            mMyQiugouAdapter.notifyDataSetChanged();
                        }
                    }
                    TypeToken<ArrayList<OneQiuGou>> qiugouToken = new TypeToken<ArrayList<OneQiuGou>>(){};
                    ArrayList<OneQiuGou> demands = result.getArray(qiugouToken);
                    if (demands != null && demands.size() > 0) {
                        // Cache handling matches initCarData: the first page is stored as raw
                        // JSON, and an empty first page stores an empty string.
                        if (qiugouOffset==0) {
                            if (type==0) {
                                SPUtils.instance.getFileCacheSPUtils().save("mine_qiugou", result.data);
                            }else if ( type ==1) {
                                SPUtils.instance.getFileCacheSPUtils().save("home_new_qiugou", result.data);
                            }
                        }
                        setQiuGouData(demands);
                    } else {
                        if (qiugouOffset==0) {
                            if ( type ==0) {
                                SPUtils.instance.getFileCacheSPUtils().save("mine_qiugou", "");
                            }else if ( type ==1) {
                                SPUtils.instance.getFileCacheSPUtils().save("home_new_qiugou", "");
                            }
                        }
                        setQiuGouData(null);
                    }
                    mPl_home_myqiugou.onPullDownRefreshComplete();
                    mPl_home_myqiugou.onPullUpRefreshComplete();
                }

            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Unlike the car request, this shows a fixed failure string instead of the server
                // message.
                Toast.makeText(MyCarManageActivity.this,
                        MyCarManageActivity.this.getResources().getString(R.string.load_data_failure),
                        Toast.LENGTH_SHORT).show();
                mPl_home_myqiugou.onPullDownRefreshComplete();
                mPl_home_myqiugou.onPullUpRefreshComplete();
            }
        });
    }
    
    private void setQiuGouData(ArrayList<OneQiuGou> demands){
        
        // Appends demands and advances qiugouOffset, following the same flow as setCarSource.
        if (demands != null && demands.size() > 0) {
            qiugouOffset += demands.size();
            mShowDemands.addAll(demands);
            mPl_home_myqiugou.setHasMoreData(true);
            // The cutoff here is 3 or fewer rows in total. For example, 3 demands stop pull-up,
            // and 4 keep it enabled.
            if (mShowDemands.size() <= 3) {
                mPl_home_myqiugou.setHasMoreData(false);
            }
            if (mMyQiugouAdapter == null) {
                boolean isMacth = false;
                if (type == 1) { // 最新发布
                    isMacth = true;
                }
                mMyQiugouAdapter = new MyQiugouAdapter(mShowDemands, MyCarManageActivity.this, mLly_manager_car,
                        isMacth);
                mPl_home_myqiugou.getRefreshableView().setAdapter(mMyQiugouAdapter);
            } else {
                // The shared list is handed back to the adapter before notifying, so the adapter
                // sees the current rows.
                mMyQiugouAdapter.setDemand(mShowDemands);
                mMyQiugouAdapter.notifyDataSetChanged();
            }
        } else {
            // Empty-page feedback is given only while the demand tab is checked: a toast if rows
            // exist, otherwise the empty view.
            if (mRb_qiugou_count.isChecked()) {
                if (mShowDemands.size() > 0) {
                    Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                } else {
                    mPl_home_myqiugou.getRefreshableView().setEmptyView(mDefualtView_qiugou);
                }
            }
        }
    }

    /**
     * Both lists load more only by pulling up, not by scrolling to the end. Pull-down resets the
     * matching offset to 0 so the next response replaces the list.
     */
    public void setPullViewListener() {
        mPl_home_mycar.setPullLoadEnabled(true);
        mPl_home_mycar.setScrollLoadEnabled(false);
        mPl_home_mycar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("yifabu", mPl_home_mycar);
                // Resetting offset before the request makes onSuccess clear the old rows and
                // recache the first page.
                offset = 0;
                initCarData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current offset, so the server returns rows after those already
                // shown.
                initCarData();
            }
        });
        mPl_home_mycar.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is resolved through the adapter, and the detail screen opens
                // with that listing's origin id.
                MainOrigin mainOrigin = (MainOrigin) mCarStatusAdapter.getItem(position);
                NavigationHelper.gotoCarDetails(MyCarManageActivity.this, mainOrigin.origin.id,false,false,true,false);
            }
        });
        mPl_home_myqiugou.setPullLoadEnabled(true);
        mPl_home_myqiugou.setScrollLoadEnabled(false);
        // This call is made when the listener is set up, under the car list's key. Pull-down then
        // refreshes it under its own key.
        StringUtils.showLastPullTime("yifabu", mPl_home_myqiugou);
        mPl_home_myqiugou.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is reset before the fetch so that the response replaces the demand
                // list.
                qiugouOffset = 0;
                initQiugouData();
                StringUtils.showLastPullTime("myqiugou", mPl_home_myqiugou);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initQiugouData();
            }
        });
        mPl_home_myqiugou.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Tapping a demand row has no effect.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 0 reloads demands from the first page. Code 1024 fetches cars at the
        // current offset without resetting it, so the rows returned are appended after those
        // already shown.
        if (resultCode == 0) {
            qiugouOffset = 0;
            initQiugouData();
        } else if (resultCode == 1024) {
            initCarData();

        }
    }
}
