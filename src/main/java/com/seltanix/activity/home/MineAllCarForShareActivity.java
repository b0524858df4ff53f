/*
 * Shows the signed-in user's car sources in a paged pull-to-refresh list and shares them as text
 * plus images. Each page from initData is appended to mShowOrigin, and selectedMap gets one false
 * entry per new position; the adapter holds that same map. When type is "mutilShare", taps toggle
 * selections (at most 9), and the share button gathers the selected cover images and shortens the
 * shop link. Otherwise a tap shortens one car's detail link. Both paths build a text, show it in a
 * dialog, and on its confirm button download the images and pass them to ShareToWeixinZone.share.
 */
package com.seltanix.activity.home;

import android.app.ProgressDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.adapter.MutilShareCarAdapter;
import com.seltanix.common.bean.ShortUrlBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppConstant;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.utils.DownLoadCarImagesUtil;
import com.seltanix.common.utils.FileUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.ShareToWeixinZone;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialogLeftGravity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的车源列表
 */
public class MineAllCarForShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of items loaded so far, sent as the paging start in initData. It is reset to 0 only
     * by pull-down, and each non-empty page adds its size.
     */
    private int offset = 0;

    private PullToRefreshListView mPl_mine_carstatusListView;
    /**
     * Holds only the most recently loaded page, not the whole list. doMutilImageShare reads the
     * viewing address from its first item.
     */
    private ArrayList<MainOrigin> mMain_datas;
    private MutilShareCarAdapter mMineAllCarAdapter;
    private View mDefualtView;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private Button mutilShareBtn;

    /**
     * Accumulated list behind the adapter; an item's index here is its key in selectedMap.
     */
    private ArrayList<MainOrigin> mShowOrigin = new ArrayList<MainOrigin>();
    /**
     * Maps list position to selected state. The adapter gets this same instance, so a change shows
     * after notifyDataSetChanged. Keys are created by initSelectedMap before the items they
     * describe are appended.
     */
    private HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    /**
     * Read from the launching intent; the value "mutilShare" turns item taps into selection
     * toggles instead of a single-car share.
     */
    private String type;
    /**
     * Count of true entries in selectedMap, kept between 0 and 9 by the click handler and reset
     * with the map on a first-page load.
     */
    private int selectedCount = 0;

    @Override
    protected void findViewById() {
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        findViewById(R.id.btn_query).setVisibility(View.GONE);
        iv_default_pic.setBackgroundResource(R.drawable.no_car_bg);
        tv_default_two.setText(getResources().getString(R.string.default_addcar_txt));

        mPl_mine_carstatusListView = (PullToRefreshListView) findViewById(R.id.pl_mine_carstatus);

        mutilShareBtn = (Button) findViewById(R.id.share_btn);
        mutilShareBtn.setOnClickListener(this);

        // The click handler in setListener compares this value on every tap.
        type = getIntent().getStringExtra("type");

        setTitleBarView(false, "车源列表", null, null);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mutilshare_car);
    }

    @Override
    protected void setListener() {
        setPullrefreshlistener();

        mPl_mine_carstatusListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The click position is used directly both as the adapter index and as the
                // selectedMap key.
                final MainOrigin mainOrigin = (MainOrigin) mMineAllCarAdapter.getItem(position);
                final Origin origin = mainOrigin.origin;
                if(type.equals("mutilShare")) {
                    // Unboxing works because initSelectedMap stores false for every loaded
                    // position.
                    boolean isSelected = selectedMap.get(position);
                    if (isSelected) {
                        selectedCount--;
                    } else {
                        // The cap applies only when selecting; deselecting is always allowed. For
                        // example, with 9 selected, tapping a tenth car shows the toast and leaves
                        // the map and count unchanged.
                        if (selectedCount == 9) {
                            showBaseToast("最多选择9张图片");
                            return;
                        }
                        selectedCount++;
                    }

                    // Flip the flag, then refresh so the adapter redraws selection marks from the
                    // shared map.
                    selectedMap.put(position, !isSelected);
                    mMineAllCarAdapter.notifyDataSetChanged();
                }
                else {
                    // Single-car mode: build this car's detail URL and shorten it before the share
                    // dialog opens.
                    getShortUrl(origin, AppConstant.getSharedCarSourceUrl(0, origin, false));
                }

            }

        });
    }

    @Override
    protected void processLogic() {
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_btn:
                preDoMutilShare();
                break;


        }
    }

    /**
     * Collects the cover_image of each selected position from mShowOrigin. Order follows the
     * HashMap's iteration, not necessarily list order. Then it shortens the shop URL built from
     * the user's tel.
     */
    private void preDoMutilShare() {
        if(selectedCount <= 0) {
            showBaseToast("请选择要分享的车辆");
            return;
        }

        ArrayList<String> images = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
            int key = entry.getKey();
            boolean selected = entry.getValue();
            if(selected) {
                MainOrigin mainOrigin = mShowOrigin.get(key);
                images.add(mainOrigin.origin.cover_image);
            }
        }

        getShortShortUrl(images, AppConstant.getSharedWeiDianUrl(0, AuthManager.instance.getUserInfo().tel));
    }

    /**
     * Posts the converted URL with type 1 to the short-link API. If the result is null or the
     * short URL is empty, only the progress dialog closes. On a request failure it falls back to
     * the converted long URL, so the share still proceeds.
     */
    public void getShortShortUrl(final ArrayList<String> images, String targetUrl) {
        showProgressDialog(null);
        final String longUrl = convertUrl(targetUrl);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("longUrl", longUrl);
        jsonObject.addProperty("type", 1);
        APIRequest.post(new Gson().toJson(jsonObject), APIURL.getshortUrl, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                if (result != null) {
                    ShortUrlBean shortUrlBean = result.getObj(ShortUrlBean.class);

                    if (shortUrlBean != null && !TextUtils.isEmpty(shortUrlBean.shortUrl)) {
                        doMutilImageShare(images, shortUrlBean.shortUrl);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();

                LogUtil.e("获取短链失败", msg);
                doMutilImageShare(images, longUrl);
            }
        });
    }

    /**
     * Builds the shop text: company name, or the user's name when company is empty, then the shop
     * link, a fixed guarantee line and the tel. The viewing address is added only if the last
     * loaded page is non-empty and its first item has one. The dialog's confirm button dismisses
     * it and starts the image share with exactly the text shown.
     */
    private void doMutilImageShare(final List<String> images, String shopShortUrl) {
        StringBuilder shareSB = new StringBuilder();
        String shopName = "";
        if(!TextUtils.isEmpty(AuthManager.instance.getUserInfo().company)) {
            shopName = AuthManager.instance.getUserInfo().company;
        }
        else{
            shopName = AuthManager.instance.getUserInfo().name;
        }
        shareSB.append("\n【诚信车商】").append(shopName);


        shareSB.append("\n【网店地址】").append(shopShortUrl);
        shareSB.append("\n【保障承诺】").append("无泡水、无火烧、无事故");
        shareSB.append("\n【联系方式】").append(AuthManager.instance.getUserInfo().tel);
        if(mMain_datas.size() > 0 && !TextUtils.isEmpty(mMain_datas.get(0).user.address)) {
            shareSB.append("\n【看车地址】").append(mMain_datas.get(0).user.address);
        }

        final MyDialogLeftGravity myDialog = new MyDialogLeftGravity(this);
        myDialog.show();
        myDialog.setTitle("车辆描述");
        myDialog.showRightBtn();
        myDialog.setSureName("复制");
        myDialog.setMessage(shareSB.toString());

        // Captured by the listener so the shared text is the same string shown in the dialog.
        final String finalShareContent = shareSB.toString();
        myDialog.OnSure(new MyDialogLeftGravity.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                onMutilImageShare(images, finalShareContent);
            }
        });
    }

    private String convertUrl(String url) {
        if(!TextUtils.isEmpty(url)) {
            return url.replace("https", "http").replace(":8080", "");
        }

        return url;
    }

    /**
     * Same flow as getShortShortUrl but without the type property. On a request failure it passes
     * null, so doOneImageShare rebuilds the unconverted detail URL itself.
     */
    public void getShortUrl(final Origin origin, String targetUrl) {
        showProgressDialog(null);
        String longUrl = convertUrl(targetUrl);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("longUrl", longUrl);
        APIRequest.post(new Gson().toJson(jsonObject), APIURL.getshortUrl, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();

                if (result != null) {
                    ShortUrlBean shortUrlBean = result.getObj(ShortUrlBean.class);

                    if (shortUrlBean != null && !TextUtils.isEmpty(shortUrlBean.shortUrl)) {
                        doOneImageShare(origin, shortUrlBean.shortUrl);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();

                LogUtil.e("获取短链失败", msg);
                doOneImageShare(origin, null);
            }
        });
    }

    /**
     * The display name falls back to brand plus series when model_name is empty. With brand "X"
     * and no series, this gives "X " with a trailing space. Date, mileage and price are formatted
     * by StringUtils helpers with the units shown, and phone appears only when non-empty. A null
     * targetUrl means the raw detail URL is used without convertUrl.
     */
    public void doOneImageShare(final Origin origin, String targetUrl) {
        String modelName;
        StringBuilder shareSB = new StringBuilder();
        String showName;
        if (TextUtils.isEmpty(origin.model_name)) {
            showName = (TextUtils.isEmpty(origin.brand_name) ? "" : origin.brand_name) + " "
                    + (TextUtils.isEmpty(origin.series_name) ? "" : origin.series_name);
        } else {
            showName = origin.model_name;
        }
        modelName = "【车辆型号】" + showName;
        shareSB.append(modelName);
        String registerTime = "\n【上牌时间】" + StringUtils.formatDate_Year(origin.regist_date);
        shareSB.append(registerTime);

        String miles = "\n【行驶里程】" + StringUtils.mi2gl(origin.miles) + "万公里";
        shareSB.append(miles);
        String price = "\n【车辆价格】" + StringUtils.yuan2wy(origin.price) + "万元";
        shareSB.append(price);
        if (!TextUtils.isEmpty(origin.phone)) {
            shareSB.append("\n【联系方式】" + origin.phone);
        }
        if(targetUrl == null) {
            shareSB.append("\n【车辆详情】" + AppConstant.getSharedCarSourceUrl(0, origin, false));
        } else {
            shareSB.append("\n【车辆详情】" + targetUrl);
        }

        final MyDialogLeftGravity myDialog = new MyDialogLeftGravity(this);
        myDialog.show();
        myDialog.setTitle("车辆描述");
        myDialog.showRightBtn();
        myDialog.setSureName("复制");
        myDialog.setMessage(shareSB.toString());

        final String finalShareContent = shareSB.toString();
        myDialog.OnSure(new MyDialogLeftGravity.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                myDialog.dismiss();
                // Passes all of the car's images; onMutilImageShare reads back at most 9 after
                // downloading.
                onMutilImageShare(origin.images, finalShareContent);
            }
        });
    }


    /**
     * Keys start at the current mShowOrigin size, so this must run before the new page is
     * appended. For example, with 10 items shown and a page of 5, keys 10 to 14 are set to false.
     */
    public void initSelectedMap(int size){
        for(int i = 0; i < size; i++){
            selectedMap.put(mShowOrigin.size() + i, false);
        }
    }

    /**
     * 从网络获取数据
     */
    public void initData() {
        // Uses the current offset, so the same call serves both refresh (offset 0) and load-more.
        String url = APIURL.getTypeUrl(1, offset, "");
        UIUtils.showDialog(this, "正在加载", true);
        APIRequest.get(url, new APIRequestListener(this) {

            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    // Offset 0 means a first load or a pull-down: old items, selections and the
                    // count are dropped so keys restart at 0 together with the list.
                    if (offset == 0) {
                        mShowOrigin.clear();
                        selectedMap.clear();
                        selectedCount = 0;
                    }
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {};
                    mMain_datas = result.getArray(main_data_Token);
                    if (mMain_datas != null) {
                        if (mMain_datas.size() > 0) {
                            // Runs before addAll, because initSelectedMap derives keys from the
                            // list's size before the append.
                            initSelectedMap(mMain_datas.size());

                            offset += mMain_datas.size();
                            mShowOrigin.addAll(mMain_datas);
                            // With fewer than 5 items in total, the list is marked as having no
                            // more data.
                            if (mShowOrigin.size() < 5) {
                                mPl_mine_carstatusListView.setHasMoreData(false);
                            }

                            // The adapter is created once around the shared list and map; later
                            // pages only reset its data and notify.
                            if (mMineAllCarAdapter == null) {
                                mMineAllCarAdapter = new MutilShareCarAdapter(MineAllCarForShareActivity.this, mShowOrigin, type, selectedMap);
                                mPl_mine_carstatusListView.getRefreshableView().setAdapter(mMineAllCarAdapter);
                                mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                            } else {
                                if (mMineAllCarAdapter != null) {
                                    mMineAllCarAdapter.setData(mShowOrigin);
                                    mMineAllCarAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // On an empty page, the empty view is shown if nothing has been
                            // loaded; otherwise a "no more data" toast appears.
                            if (mMineAllCarAdapter != null) {
                                mMineAllCarAdapter.notifyDataSetChanged();
                            }
                            if (mShowOrigin != null && mShowOrigin.size() <= 0) {
                                mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                            } else {
                                Toast.makeText(MineAllCarForShareActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Both indicators are completed because either a pull-down or a pull-up may
                    // have started this load.
                    mPl_mine_carstatusListView.onPullDownRefreshComplete();
                    mPl_mine_carstatusListView.onPullUpRefreshComplete();
                }
            }

            public void onGetDataFailed(String msg, int errorCode) {
                UIUtils.dismissDialog();
                Toast.makeText(MineAllCarForShareActivity.this, msg, Toast.LENGTH_SHORT).show();

                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * 下拉刷新，上拉加载
     */
    public void setPullrefreshlistener() {
        // 设置可以上拉加载
        mPl_mine_carstatusListView.setPullLoadEnabled(true);
        // 设置不可以滚到底部离开加载
        mPl_mine_carstatusListView.setScrollLoadEnabled(false);
        // 下拉刷新，上拉加载的监听
        mPl_mine_carstatusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            // Resetting the offset makes initData replace the list and clear selections.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("MineAllCar", mPl_mine_carstatusListView);
                offset = 0;
                initData();

            }

            // The offset is kept, so the next page is appended. The indicators are completed right
            // away, before the response arrives.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Does nothing when the image list is empty. Otherwise it downloads every URL into the icon
     * directory, and on finish reads back at most 9 local images and shares them with the text.
     * For example, 12 URLs are all downloaded but only 9 are shared.
     */
    public void onMutilImageShare(final List<String> images, final String content) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("图片处理中，请稍后……");

        if (images.size() > 0) {
            progressDialog.show();
            // The progress dialog is dismissed in both callbacks, so it closes whether the
            // download finishes or fails.
            new DownLoadCarImagesUtil(FileUtils.getIconDir(), images, new DownLoadCarImagesUtil.DownloadStateListener() {
                @Override
                public void onFinish() {
                    int size = images.size();
                    String iconDir = FileUtils.getIconDir();
                    if (size >= 9) {
                        size = 9;
                    }

                    ArrayList<Uri> localImages = FileUtils.getShareCarLocalImages(iconDir, size);

                    ShareToWeixinZone.share(MineAllCarForShareActivity.this, content, localImages);

                    progressDialog.dismiss();
                }

                @Override
                public void onFailed() {
                    progressDialog.dismiss();
                    Toast.makeText(MineAllCarForShareActivity.this, "图片处理失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }).startDownload();
        }
    }
}
