/*
 * Shows one purchase request fetched from the server and, depending on whether the logged-in user
 * posted it, offers either contact actions or management actions. loadViewLayout inflates and
 * binds the views and reads the request id from the intent. onResume then calls initData, whose
 * callback stores the response in demand_Detail, passes it to setData to fill the text views, and
 * feeds its viewer list to UserAdapter. The click handlers, the share button and the menu actions
 * all read demand_Detail, so they act on the last loaded response. Refresh reloads through
 * initData, while delete and complete close the screen on success.
 */
package com.seltanix.activity.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.actionsheet.ActionSheet;
import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.dianpu.UserFlagViewMgr;
import com.seltanix.activity.home.MatchCarActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.systemset.HisMoreMessageActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Demand_Detail;
import com.seltanix.common.entity.ShareEntity;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.UserList;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.GlideUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 求购详情界面
 */
public class QiuGouDetailActivity extends BaseMVPActivity {

    public static final String TAG = QiuGouDetailActivity.class.getSimpleName();

    /**
     * The fields below are filled by the binder during ButterKnife.bind and cleared by its unbind.
     * They are package-private so the binder can write them directly.
     */
    @Bind(R.id.user_flag_ll)
    LinearLayout mUserFlagLl;
    @Bind(R.id.tv_common_name)
    TextView mTvCommonName;
    @Bind(R.id.car_detail_company_tv)
    TextView mCarDetailCompanyTv;
    @Bind(R.id.cardetail_onsales_tv)
    TextView mCardetailOnsalesTv;
    @Bind(R.id.fd_touxiang)
    ImageView mFdTouxiang;
    @Bind(R.id.qiugou_detail_brand_tv)
    TextView mQiugouDetailBrandTv;
    @Bind(R.id.qiugou_detail_time_tv)
    TextView mQiugouDetailTimeTv;
    @Bind(R.id.qiugou_detail_remain_time_tv)
    TextView mQiugouDetailRemainTimeTv;
    @Bind(R.id.qiugou_detail_year_tv)
    TextView mQiugouDetailYearTv;           //车龄
    @Bind(R.id.qiugou_detail_city_tv)
    TextView mQiugouDetailCityTv;            //上牌地
    @Bind(R.id.qiugou_detail_peizhi_tv)
    TextView mQiugouDetailPeizhiTv;           //配置
    @Bind(R.id.qiugou_detail_guobiao_tv)
    TextView mQiugouDetailGuobiaoTv;           //国标
    @Bind(R.id.qiugou_detail_km_tv)
    TextView mQiugouDetailKmTv;           //公里数
    @Bind(R.id.qiugou_detail_pl_tv)
    TextView mQiugouDetailPlTv;               //排量
    @Bind(R.id.qiugou_detail_color_tv)
    TextView mQiugouDetailColorTv;             //颜色
    @Bind(R.id.qiugou_detail_tianchuang_tv)
    TextView mQiugouDetailTianchuangTv;            //天窗
    @Bind(R.id.qiugou_detail_price_tv)
    TextView mQiugouDetailPriceTv;           //裸车价
    @Bind(R.id.qiugou_detail_desc_tv)
    TextView mQiugouDetailDescTv;              //备注
    @Bind(R.id.bottom_ll)
    AutoLinearLayout mBottomLl;
    @Bind(R.id.my_bottom_ll)
    AutoLinearLayout mMyBottomLl;
    @Bind(R.id.qiugou_ll)
    AutoLinearLayout mQiuGouLl;
    @Bind(R.id.user_see_ll)
    AutoLinearLayout mUserSeeLl;
    @Bind(R.id.qiugou_detail_phone_tv)
    TextView mQiugouDetailPhoneTv;
    @Bind(R.id.qiugou_detail_msg_tv)
    TextView mQiugouDetailMsgTv;
    @Bind(R.id.qiugou_detail_mrg_tv)
    TextView mQiugouDetailMrgTv;
    @Bind(R.id.qiugou_detail_match_tv)
    TextView mQiugouDetailMatchTv;        //查看匹配
    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;      //担保
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;        //实名
    @Bind(R.id.jiqiu_status_iv)
    ImageView mJiqiuStatusIv;       //已完成
    @Bind(R.id.user_lv)
    ListView mUserLv;

    /**
     * Taken from the intent extra demandId and used to build both the detail URL and the share
     * link.
     */
    private String demandId;

    /**
     * Created on the first load that has viewers and kept afterwards, so later loads only replace
     * its list.
     */
    private UserAdapter mUserAdapter;
    private boolean isSelf;

    /**
     * setContentView must come before ButterKnife.bind, because bind looks views up in the content
     * view and throws on any missing required id.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_qiugou_detail);
        setTitleBarView(false, "求购详情", null, null);
        ButterKnife.bind(this);
        demandId = getIntent().getStringExtra("demandId");
        isSelf = getIntent().getBooleanExtra("isSelf", false);
        Log.e(TAG, "loadViewLayout: demandId = " + demandId);
        Log.e(TAG, "loadViewLayout: isSelf = " + isSelf);
        // base_shared is shown here and given its listener in setLisent. The share text it builds
        // is read from the views, so it reflects real data only after the first load.
        base_shared = (ImageView) findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
        setLisent();
    }

    private void setLisent() {
        //看咨询详情
        mUserLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes demand_Detail.userList directly. This works because the adapter
                // holds that same list object passed in by initData, so rows and entries line up.
                // When the list is empty the adapter gets its own empty list and there are no rows
                // to click.
                Intent goMoreIntent = new Intent(QiuGouDetailActivity.this, HisMoreMessageActivity.class);
                goMoreIntent.putExtra("tel", demand_Detail.userList.get(position).tel);
                startActivity(goMoreIntent);
            }
        });

        base_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareEntity shareEntity = new ShareEntity();
                // The title and content copy whatever the brand, age, price and emission views
                // currently show. Before the first load, those views still hold the layout's
                // initial text.
                shareEntity.title = "有条"+mQiugouDetailBrandTv.getText() + "急求线索，速度联络，十万火急！";
                shareEntity.content = "【车龄】" + mQiugouDetailYearTv.getText() + "\n【价格】" + mQiugouDetailPriceTv.getText() + "\n【国标】" + mQiugouDetailGuobiaoTv.getText();
                // The link is the H5 constant with the raw demandId appended.
                shareEntity.url = APIURL.H5_QIUGOU_DETAIL + demandId;

                NavigationHelper.gotoShareQiuGou(QiuGouDetailActivity.this, mQiuGouLl, shareEntity);
            }
        });
    }

    private void initData() {
        // The dialog is closed in both callbacks. A null result in onSuccess closes it and shows
        // nothing else.
        showProgressDialog("马上好了..");
        // Called from onResume and after a successful refresh, so each return to the screen
        // refetches and redraws it.
        APIRequest.get(APIURL.getJiQiuDetailUrl(demandId), new APIRequestListener(QiuGouDetailActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    // Stored in the field before setData runs, so the clicks, the menu and the
                    // share button all see this response.
                    demand_Detail = result.getObj(Demand_Detail.class);
                    if (demand_Detail != null) {
                        setData(demand_Detail);

                        // An empty or missing userList clears the rows of an existing adapter
                        // and recomputes the list height.
                        if (demand_Detail.userList != null && demand_Detail.userList.size() > 0) {
                            if (mUserAdapter == null) {
                                mUserAdapter = new UserAdapter(demand_Detail.userList);
                                mUserLv.setAdapter(mUserAdapter);
                            } else {
                                mUserAdapter.setData(demand_Detail.userList);
                            }
                            // notifyDataSetChanged is needed even on the reuse path, because the
                            // adapter's setData only swaps its reference. The height pass then
                            // measures the new row count.
                            mUserAdapter.notifyDataSetChanged();
                            QiuGouDetailActivity.setListViewHeightBasedOnChildren(mUserLv);
                        } else if (mUserAdapter != null) {
                            mUserAdapter.setData(new ArrayList<UserList>());
                            mUserAdapter.notifyDataSetChanged();
                            QiuGouDetailActivity.setListViewHeightBasedOnChildren(mUserLv);
                        }

                    } else {
                        // A response that parses to null is treated as a load failure and shows
                        // the same toast as a network error.
                        Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 重新测算listView高度的方法
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Sizes the list to show every row at once instead of scrolling, by summing the measured
        // row heights, the dividers between rows and a fixed 70 px. A null list or a list without
        // an adapter is left as it is.
        if (listView == null) return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) return;

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing a null convertView inflates a fresh row each time, so every row is built
            // once more just to be measured. measure(0, 0) passes UNSPECIFIED in both directions,
            // which lets the row report its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 100 px with a 2 px divider give 300 + 2*2 + 70 = 374 px. With no
        // rows the result is 70 px minus one divider.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 70;
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Reads the user and the demand from the response. One own-post test, comparing the poster's
     * tel with the logged-in user's tel, drives both the time row and the bottom bars.
     */
    private void setData(Demand_Detail demand_Detail) {
        User user = demand_Detail.user;
        Demand demand = demand_Detail.demand;
        if (user != null && user.tel.equals(AuthManager.instance.getUserInfo().tel)) {   //自己的帖子显示求购时间
            mQiugouDetailTimeTv.setVisibility(View.VISIBLE);
        } else {
            mQiugouDetailTimeTv.setVisibility(View.GONE);
        }

        // Status 2 and status 3 each show their own stamp image, and any other value hides the
        // stamp, so a reload that changes status updates it.
        if (demand.status == 2) {        //求购完成
            mJiqiuStatusIv.setVisibility(View.VISIBLE);
            mJiqiuStatusIv.setImageResource(R.drawable.finished_qiugou);
        } else if (demand.status == 3) { //求购到期
            mJiqiuStatusIv.setVisibility(View.VISIBLE);
            mJiqiuStatusIv.setImageResource(R.drawable.qiugou_date_out);
        } else {
            mJiqiuStatusIv.setVisibility(View.GONE);
        }

        if (user != null) {
            if (user.tel.equals(AuthManager.instance.getUserInfo().tel)) {     //自己的帖子显示管理栏
                // For an own post, the contact bar is hidden and the management bar and viewer
                // list are shown; for someone else's post it is the reverse. When user is null,
                // none of these views change and they keep the layout's visibility.
                mBottomLl.setVisibility(View.GONE);
                mMyBottomLl.setVisibility(View.VISIBLE);
                mUserSeeLl.setVisibility(View.VISIBLE);
            } else {
                mBottomLl.setVisibility(View.VISIBLE);
                mMyBottomLl.setVisibility(View.GONE);
                mUserSeeLl.setVisibility(View.GONE);

            }
            // The instance is not kept; any effect on mUserFlagLl comes from its constructor.
            new UserFlagViewMgr(mUserFlagLl, user);
            GlideUtil.showCircleHeadImg(this, user.head_pic, mFdTouxiang, 10);       //头像
            // An empty name falls back to the phone number.
            mTvCommonName.setText(TextUtils.isEmpty(user.name) ? user.tel : user.name);
            mCarDetailCompanyTv.setText(TextUtils.isEmpty(user.company) ? "暂无车行信息" : user.company);      //车行
            // originsOnSell is concatenated as it is, so for example 5 gives 5辆车在售.
            mCardetailOnsalesTv.setText(user.originsOnSell + "辆车在售");
        }
        // When both parts are empty, the no-limit text is shown. Otherwise the two are joined with
        // one space and a missing part becomes empty, so brand A with no series gives "A ".
        if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)) {
            mQiugouDetailBrandTv.setText("不限车型");
        } else {
            mQiugouDetailBrandTv.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " " + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));  //车型
        }
        // Set for every post, though the view is visible only on the poster's own.
        mQiugouDetailTimeTv.setText(demand.updated_at);         //求购时间
        if (!TextUtils.isEmpty(demand.secondLeft)) {
            //剩余时间
        }
        // The four branches cover every empty/non-empty pair. For example, min empty and max 3
        // gives 3年内; min 2 and max empty gives 2年以上; min 2 and max 3 gives 2-3年.
        if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {    //车龄
            mQiugouDetailYearTv.setText(demand.age_max + "年内");
        } else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            mQiugouDetailYearTv.setText(demand.age_min + "年以上");
        } else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max)) {
            mQiugouDetailYearTv.setText(demand.age_min + "-" + demand.age_max + "年");
        } else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max)) {
            mQiugouDetailYearTv.setText("不限");
        }
        mQiugouDetailCityTv.setText(TextUtils.isEmpty(demand.city_name) ? "全国" : demand.city_name);               // 上牌地
        mQiugouDetailGuobiaoTv.setText(TextUtils.isEmpty(demand.emission_arr) ? "不限" : demand.emission_arr);        // 国标
        String minStr = "";
        String maxStr = "";
        // Non-empty mileage bounds must be numeric text, since Long.valueOf throws
        // NumberFormatException otherwise. The branch below is chosen on the converted strings,
        // not on the raw fields.
        if (!TextUtils.isEmpty(demand.miles_min)) {
            minStr = minStr + StringUtils.yuan2wyZ(Long.valueOf(demand.miles_min));
        }
        if (!TextUtils.isEmpty(demand.miles_max)) {
            maxStr = maxStr + StringUtils.yuan2wyZ(Long.valueOf(demand.miles_max));
        }
        // Follows the same four-way pattern as car age: only a max gives <max>万公里以内, only a min
        // gives <min>万公里以上, and both give <min>-<max>万公里.
        if (TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
            mQiugouDetailKmTv.setText(maxStr + "万公里以内");
        } else if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
            mQiugouDetailKmTv.setText(minStr + "-" + maxStr + "万公里");
        } else if (!TextUtils.isEmpty(minStr) && TextUtils.isEmpty(maxStr)) {
            mQiugouDetailKmTv.setText(minStr + "万公里以上");
        } else if (TextUtils.isEmpty(minStr) && TextUtils.isEmpty(maxStr)) {
            mQiugouDetailKmTv.setText("不限");
        }
        // A displacement of zero means unset. So min 0 with max M gives M以下, and two positive
        // values give min-max.
        if (demand.displacement_min == 0 && demand.displacement_max > 0) {
            mQiugouDetailPlTv.setText(demand.displacement_max + "以下");
        } else if (demand.displacement_min > 0 && demand.displacement_max > 0) {
            mQiugouDetailPlTv.setText(demand.displacement_min + "-" + demand.displacement_max);
        } else if (demand.displacement_min > 0 && demand.displacement_max == 0) {
            mQiugouDetailPlTv.setText(demand.displacement_min + "以上");
        } else if (demand.displacement_min == 0 && demand.displacement_max == 0) {
            mQiugouDetailPlTv.setText("不限");
        }         // 排量
        mQiugouDetailPeizhiTv.setText(TextUtils.isEmpty(demand.gear_arr) ? "不限" : demand.gear_arr);                // 配置
        mQiugouDetailColorTv.setText(TextUtils.isEmpty(demand.color_arr) ? "不限" : demand.color_arr);                    // 颜色

        // isdormer selects an entry of tianchuang_items, and values above 2 are clamped to the
        // last entry, so 5 shows 无天窗.
        mQiugouDetailTianchuangTv.setText(tianchuang_items[demand.isdormer > 2 ? 2 : demand.isdormer]);

        String pricemin = "";
        String pricemax = "";
        // Prices follow the same numeric-text rule as mileage and the same four-way branching,
        // with the 万以下, 万元 and 万以上 suffixes.
        if (!TextUtils.isEmpty(demand.price_min)) {
            pricemin = pricemin + StringUtils.yuan2wy(Long.valueOf(demand.price_min));
        }
        if (!TextUtils.isEmpty(demand.price_max)) {
            pricemax = pricemax + StringUtils.yuan2wy(Long.valueOf(demand.price_max));
        }
        if (TextUtils.isEmpty(pricemin) && !TextUtils.isEmpty(pricemax)) {
            mQiugouDetailPriceTv.setText(pricemax + "万以下");
        } else if (!TextUtils.isEmpty(pricemin) && !TextUtils.isEmpty(pricemax)) {
            mQiugouDetailPriceTv.setText(pricemin + "-" + pricemax + "万元");
        } else if (!TextUtils.isEmpty(pricemin) && TextUtils.isEmpty(pricemax)) {
            mQiugouDetailPriceTv.setText(pricemin + "万以上");
        } else if (TextUtils.isEmpty(pricemin) && TextUtils.isEmpty(pricemax)) {
            mQiugouDetailPriceTv.setText("不限");
        }            // 裸车价

        mQiugouDetailDescTv.setText(demand.remarks);            // 备注

        // matches is also the value seeMatch checks before opening the match list.
        mQiugouDetailMatchTv.setText(demand.matches + "个新匹配");

    }

    private String secondToString(long totalSeconds) {   //参数为秒

        long days = totalSeconds / (60 * 60 * 24);
        long hours = (totalSeconds % (60 * 60 * 24)) / (60 * 60);
        long minutes = (totalSeconds % (60 * 60)) / 60;
        long seconds = (totalSeconds % 60) / 1;

        return "还剩 " + days + " 天 " + hours + " 小时 " + minutes + " 分 ";
    }

    /**
     * Indexes 0, 1 and 2 line up with the isdormer values read in setData.
     */
    private String[] tianchuang_items = {"不要求", "有天窗", "无天窗"};

    @OnClick({R.id.qiugou_detail_phone_tv, R.id.qiugou_detail_msg_tv, R.id.qiugou_detail_mrg_tv, R.id.qiugou_detail_match_tv})
    public void onViewClicked(View view) {
        // One handler serves all four bound buttons, and the phone, message and match cases each
        // read demand_Detail, so they act on the last loaded response.
        switch (view.getId()) {
            case R.id.qiugou_detail_phone_tv:
                // Without loaded data, or without a demand or user, the tap does nothing; an empty
                // tel also skips the call.
                if (demand_Detail != null) {
                    if (demand_Detail.demand == null) {
                        return;
                    }
                    if (demand_Detail.user == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(demand_Detail.user.tel)) {
                        NavigationHelper.makecall(this, demand_Detail.user.tel);
                    }
                }
                break;
            case R.id.qiugou_detail_msg_tv:
                // Only the user must be present here. The chat name, name, picture and tel are
                // passed along as they are.
                if (demand_Detail != null) {
                    if (demand_Detail.user == null) {
                        return;
                    }
                    NavigationHelper.gotoChatWithOthers(QiuGouDetailActivity.this, demand_Detail.user.chat_name, demand_Detail.user.name,
                            demand_Detail.user.head_pic, demand_Detail.user.tel);
                }
                break;
            case R.id.qiugou_detail_mrg_tv:
                // Passes the current response to the menu, whose edit, delete and complete actions
                // read its demand id.
                showMyQiuGouOptionsPopup(demand_Detail);
                break;
            case R.id.qiugou_detail_match_tv:
                seeMatch(demand_Detail);
                break;
        }
    }

    /**
     * 查看匹配
     */
    public void seeMatch(final Demand_Detail oneQiuGou) {
        // The analytics event is sent on every tap, whether or not there are matches.
        MobclickAgent.onEvent(this, "maizhu");
        // Zero matches only shows a toast. Otherwise MatchCarActivity receives the demand id under
        // the key demandId.
        if (oneQiuGou.demand.matches == 0) {
            Toast.makeText(this, "没有匹配的车辆", Toast.LENGTH_SHORT).show();
        } else {
            final Intent intent = new Intent(this, MatchCarActivity.class);
            intent.putExtra("demandId", oneQiuGou.demand.id);
            startActivity(intent);
        }

    }

    protected void showMyQiuGouOptionsPopup(final Demand_Detail oneQiuGou) {
        // The button indexes follow the order of setOtherButtonTitles: 0 refresh, 1 edit, 2
        // delete, 3 complete.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("刷新", "修改", "删除", "完成")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        if (actionSheet != null) {
                            actionSheet.dismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            doRefresh(oneQiuGou);
                        } else if (index == 1) {
                            editDemand(oneQiuGou.demand.id);
                        } else if (index == 2) {
                            // Deletion waits for confirmation: the dialog's first button only
                            // dismisses it, while the second dismisses it and then calls
                            // delDemand.
                            final MyDialog myDialog = new MyDialog(QiuGouDetailActivity.this);
                            myDialog.toShow();
                            myDialog.setMessage("是否删除?");
                            myDialog.setButtonName("取消", "确定");
                            myDialog.showTwoBtn();
                            myDialog.onEdit(new MyDialog.DialogEditListener() {     //取消
                                @Override
                                public void onEitdClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.OnSure(new MyDialog.DialogSureListener() {     //确定
                                @Override
                                public void OnSureClick(View v) {
                                    myDialog.dismiss();
                                    delDemand(oneQiuGou.demand.id);
                                }
                            });
                        } else if (index == 3) {
                            finishDemand(oneQiuGou.demand.id);
                        }
                    }
                }).show();
    }

    private void doRefresh(final Demand_Detail oneQiuGou) {
        // Sends a PUT with no body to the online endpoint with the id appended. On success, the
        // screen reloads through initData so it shows what the server now returns.
        APIRequest.put(null, APIURL.ONLINE_QIUGOU + oneQiuGou.demand.id, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                showBaseToast("刷新成功！");
                initData();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // The failure toast is skipped once the activity is finishing.
                if (!isFinishing()) {
                    Toast.makeText(QiuGouDetailActivity.this, "操作失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void editDemand(final String id) {
        // Opens the shared edit page; when the user comes back, onResume reloads this screen.
        NavigationHelper.gotoOperatePage(this, id, OperationType.EDIT, ResourceType.DEMAND);
    }

    /**
     * 删除求购
     */
    public void delDemand(final String id) {
        // On success the screen closes, because the request it shows is gone. On failure, the
        // server's message is appended to the prefix.
        APIRequest.delete(APIURL.getDeleteQiuGouUrl(id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                Toast.makeText(QiuGouDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(QiuGouDetailActivity.this, "删除失败:" + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 完成求购
     */
    public void finishDemand(final String id) {
        // Success closes the screen without a message. Failure shows the server message unless the
        // activity is finishing.
        APIRequest.put(null, APIURL.OFFLINE_QIUGOU + id, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                finish();
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (!isFinishing()) {
                    Toast.makeText(QiuGouDetailActivity.this, "操作失败:" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Loading here rather than once in loadViewLayout means changes made on other screens show
        // up when the user returns.
        super.onResume();
        initData();
    }

    /**
     * Holds the last successful response and is null until the first load. It is written by
     * initData and read by the click handlers, the share button and the item listener.
     */
    Demand_Detail demand_Detail;

    /**
     * Holds one row's views so getView can skip findViewById when a row is recycled.
     */
    class ViewHolder {
        private TextView mTvName;
        private TextView mTvTime;
        private ImageView mHeadIv;
    }

    private class UserAdapter extends BaseAdapter {
        /**
         * This is the same list object the caller passes in. setData swaps the reference, and the
         * caller must then call notifyDataSetChanged.
         */
        private List<UserList> mDatas;

        public UserAdapter(List<UserList> userLists) {
            mDatas = userLists;
            Log.e(TAG, "UserAdapter: "+mDatas.size());
        }

        @Override
        public int getCount() {
            // The list must be non-null. initData passes either a non-empty response list or a new
            // empty one.
            return mDatas.size();
        }

        @Override
        public UserList getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The row is inflated with a null parent, and its holder is stored as the view's
                // tag so a recycled row can be bound without new lookups.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_seeed, null);
                holder = new ViewHolder();
                holder.mTvName = (TextView) convertView.findViewById(R.id.name_tv);
                holder.mTvTime = (TextView) convertView.findViewById(R.id.time_tv);
                holder.mHeadIv = (ImageView) convertView.findViewById(R.id.head_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserList userList = mDatas.get(position);
            // Every bind sets the picture, name and time again, so a recycled row never keeps the
            // previous user's values.
            GlideUtil.showCircleHeadImg(mContext, userList.head_pic, holder.mHeadIv, 10);
            holder.mTvName.setText(userList.name);
            holder.mTvTime.setText(userList.reduceTime);

            return convertView;
        }

        public void setData(List<UserList> userlist) {
            mDatas = userlist;
        }
    }
}
