/*
 * Shows the signed-in user's favourite cars as a pull-to-refresh list that loads from the server
 * one page at a time, and lets the user delete a favourite with a long press. Each load goes
 * through initMoreData: page 0 clears the shared datas list and the page counter, and every later
 * page is appended. The adapter is built on the first non-empty reply and then only refreshed,
 * because it wraps the same datas list. When the static isFav flag is set, the activity reloads
 * from page 0 the next time it resumes.
 */
package com.seltanix.activity.favorites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.SeachCarAdapter;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class FavActivity extends BaseActivity {

    private SeachCarAdapter favAdapter;
    private PullToRefreshListView favList;
    private View noFav;
    /**
     * Number of non-empty pages received so far, so it is also the index of the next page to ask
     * for.
     */
    private int pageCount = 0;

    /**
     * When true, the next load shows a blocking progress dialog; it is set only for the very first
     * load.
     */
    private boolean showPro = false;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private List<MainOrigin> datas;

    /**
     * Static, so any code can set it to make this screen reload on its next onResume.
     */
    public static boolean isFav = false;
    private MyDialog myDialog;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_fav);
        setTitleBarView(false, "我的收藏", null, null);
    }

    @Override
    protected void findViewById() {
        favList = (PullToRefreshListView) findViewById(R.id.fav_refreshlist);
        noFav = findViewById(R.id.inc_nocar);
        FontsManager.changeFonts((ViewGroup) noFav, mContext);
        myDialog = new MyDialog(mContext);
    }

    @Override
    protected void processLogic() {
        datas = new ArrayList<>();
        showPro = true;
        // The first load asks for page 0.
        initMoreData(0);
    }

    @Override
    protected void setListener() {
        // 设置可以上拉加载
        favList.setPullLoadEnabled(true);
        // 不支持自动上拉刷新功能
        favList.setScrollLoadEnabled(false);
        StringUtils.showLastPullTime("fav", favList);
        favList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("fav", favList);
                initMoreData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, if two pages have arrived, pageCount is 2 and this asks for page 2.
                initMoreData(pageCount);
            }
        });
        onitemClick();
        setDeleteFav();
    }

    public void initMoreData(final int page) {
        // The flag is cleared at once, so pull refreshes never show the dialog.
        if (showPro) {
            showProgressDialog("马上好了...");
            showPro = false;
        }
        // A reload clears the list and refreshes the adapter before the reply arrives, so stale
        // rows are not shown while it waits.
        if (page == 0) {
            pageCount = 0;
            datas.clear();
            if (favAdapter != null) {
                favAdapter.refresh();
            }
        }
        APIRequest.get(APIURL.getFavUrl(page), new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        // The counter only moves forward on a page with items, so an empty reply
                        // lets the same page be asked for again.
                        if (main_datas.size() != 0) {
                            datas.addAll(main_datas);
                            pageCount++;
                            // The adapter is created late because the list view gets it only after
                            // the first page arrives.
                            if (favAdapter == null) {
                                favAdapter = new SeachCarAdapter(datas, FavActivity.this);
                                favList.getRefreshableView().setAdapter(favAdapter);
                            } else {
                                favAdapter.refresh();
                            }
                        } else {
                            // An empty page means the end of the list: the empty view is shown if
                            // nothing was ever loaded, and a "no more data" toast otherwise.
                            favList.setHasMoreData(false);
                            if (datas != null && datas.size() <= 0) {
                                favList.getRefreshableView().setEmptyView(noFav);
                            } else {
                                Toast.makeText(FavActivity.this, getResources().getString(R.string.toast_nomore_data),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(FavActivity.this, getResources().getString(R.string.toast_serverror), Toast.LENGTH_SHORT).show();
                    }
                    // Both indicators are completed because this one callback serves both the
                    // pull-down and the pull-up gesture.
                    favList.onPullDownRefreshComplete();
                    favList.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(FavActivity.this, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                favList.onPullDownRefreshComplete();
                favList.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * list的item的点击事件，进入车源详情
     */
    public void onitemClick() {
        favList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter by the clicked position and is used only if
                // it is a MainOrigin.
                Object obj = favAdapter.getItem(position);
                if (obj != null && obj instanceof MainOrigin) {
                    MainOrigin oneFav = (MainOrigin) obj;
                    NavigationHelper.gotoCarDetails(FavActivity.this, oneFav.origin.id, false, false, true, false);
                }
            }
        });
    }

    public void setDeleteFav() {
        favList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                myDialog.toShow();
                myDialog.setMessage("确定要删除收藏吗?");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {
                    @Override
                    public void OnSureClick(View v) {
                        // The progress dialog opens before the adapter and item are checked.
                        showProgressDialog("正在删除...");
                        if (favAdapter != null) {
                            final Object obj = favAdapter.getItem(position);
                            String url = APIURL.DeleteFav;
                            if (obj != null && obj instanceof MainOrigin) {
                                final MainOrigin oneFav = (MainOrigin) obj;
                                // The delete address is the fixed DeleteFav prefix followed by the
                                // favourite's favoritesId.
                                APIRequest.get(url + oneFav.favoritesId, new APIRequestListener(FavActivity.this) {

                                    @Override
                                    public void onSuccess(APIResult result) {
                                        closeProgressDialog();
                                        // The row is removed by object rather than by position, so
                                        // it stays correct even if the list changed while the
                                        // request was running.
                                        datas.remove(oneFav);
                                        favAdapter.refresh();
                                        // Setting the empty view here makes the placeholder appear
                                        // when the last favourite has been deleted.
                                        favList.getRefreshableView().setEmptyView(noFav);
                                        Toast.makeText(FavActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onGetDataFailed(String msg, int code) {
                                        closeProgressDialog();
                                        Toast.makeText(FavActivity.this, msg, Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                            // The confirm dialog closes as soon as the request has been sent,
                            // without waiting for the reply.
                            myDialog.dismiss();
                        }
                    }
                });
                // Returning true marks the long press as handled, so the normal click does not
                // also open the car details.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only if the adapter exists, because without it the first load has not
        // finished yet; clearing the flag afterwards makes one set trigger a single reload.
        if (favAdapter != null && isFav) {
            datas.clear();
            initMoreData(0);
            favAdapter.refresh();
            isFav = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed and dropped so it cannot stay attached to a destroyed activity.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
    }
}
