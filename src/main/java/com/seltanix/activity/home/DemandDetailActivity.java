/*
 * Shows one purchase request, loaded from the server by the id in the launching Intent, and
 * switches the screen between an owner view and a visitor view. loadViewLayout sets the layout and
 * the share button, findViewById binds the widgets, and processLogic reads the id and calls
 * initData. initData runs again on every onResume, and its callback passes the parsed
 * Demand_Detail to setUIData, which fills the fields and attaches every click handler. From the
 * owner's edit popup, editQiuGou and deleteQiugou both act on demand_id. The static instance field
 * exposes the live activity and is cleared on destroy only while it still points here.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.OperationType;
import com.seltanix.common.constants.ResourceType;
import com.seltanix.common.entity.Demand;
import com.seltanix.common.entity.Demand_Detail;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.WeiDianOptionPopupWindow;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.umeng.analytics.MobclickAgent;

public class DemandDetailActivity extends BaseActivity {

    /**
     * Read from the "id" extra; the detail URL, the match page, edit and delete all use it. If the
     * extra is absent it stays null and is passed on unchanged.
     */
    private String demand_id;//求购id

    /**
     * Set in processLogic and cleared in onDestroy, so while it is non-null it refers to the
     * newest instance not yet destroyed.
     */
    public static DemandDetailActivity instance;
    private ImageView mFd_touxiang;//求购所有者 头像
    private TextView mTv_common_name;//求购所有者 名称
    private TextView mTv_detail_brand;//车源详情 品牌(要约条件)
    private TextView mTv_detail_price;//车源详情 价格(要约条件)
    private TextView mTv_detail_mile;// 车源详情 车龄
    private TextView mTv_detail_city;//车源详情 城市
    private TextView mTv_detail_guobiao;//车源详情 国标
    private TextView mTv_detail_color;//车源详情 颜色
    private TextView mTv_detail_remarks;//车源详情 描述
    private RelativeLayout mRly_demandetail;//最外层的布局 用于弹窗出现的位置

    private RelativeLayout mRly_cardetail;//车况概览布局

    private TextView mTv_callwho;//求购联系人电话

    /**
     * Container for the owner-only controls; it is visible only on the owner's own request, and
     * the contact row is looked up inside it.
     */
    private View xiugai;
    private View demand_detail_bottom_fram;//自己求购时,底部的添加好友、短信、电话不显示
    private TextView item_demand_detail_pipei;//匹配
    private TextView item_demand_detail_edit;//编辑
    private LinearLayout nof_call, nof_sms, nof_add_friend;//电话，短信,添加通讯录
    private ImageView mIv_addfriend_ed, mIv_addfriend;
    /**
     * Written by setUIData on each load and read later by the avatar click handler to choose
     * between the own store and the other user's store.
     */
    private boolean is_self_demand = false;//是否是自己的求购
    private WeiDianOptionPopupWindow weiDianOptionPopupWindow;

    @Override
    protected void findViewById() {
        mFd_touxiang = (ImageView) findViewById(R.id.fd_touxiang);
        mTv_common_name = (TextView) findViewById(R.id.tv_common_name);
        mTv_detail_brand = (TextView) findViewById(R.id.tv_detail_brand);
        mTv_detail_price = (TextView) findViewById(R.id.tv_detail_price);
        mTv_detail_mile = (TextView) findViewById(R.id.tv_detail_mile);
        mTv_detail_city = (TextView) findViewById(R.id.tv_detail_city);
        mTv_detail_guobiao = (TextView) findViewById(R.id.tv_detail_guobiao);
        mTv_detail_color = (TextView) findViewById(R.id.tv_detail_color);
        mTv_detail_remarks = (TextView) findViewById(R.id.tv_detail_remarks);
        mRly_demandetail = (RelativeLayout) findViewById(R.id.rly_demandetail);
        xiugai = findViewById(R.id.detail_xiugai);
        // Looked up inside xiugai rather than the whole window, so it is the contact row within
        // the owner controls.
        mRly_cardetail = (RelativeLayout) xiugai.findViewById(R.id.rly_cardetail);
        mTv_callwho = (TextView) findViewById(R.id.tv_callwho);
        demand_detail_bottom_fram = findViewById(R.id.demand_detail_bottom_fram);
        item_demand_detail_pipei = (TextView) findViewById(R.id.item_car_detail_pipei);
        item_demand_detail_edit = (TextView) findViewById(R.id.item_car_detail_edit);
        nof_call = (LinearLayout) findViewById(R.id.nof_call);
        nof_sms = (LinearLayout) findViewById(R.id.nof_sms);
        nof_add_friend = (LinearLayout) findViewById(R.id.nof_add_friend);
        // Hidden once here; setUIData never shows it again, so neither view offers this button.
        nof_add_friend.setVisibility(View.GONE);//求购没有添加好友的按钮
        mIv_addfriend_ed = (ImageView) findViewById(R.id.iv_addfriend_ed);
        mIv_addfriend = (ImageView) findViewById(R.id.iv_addfriend);
        FontsManager.changeFonts(mRly_demandetail, mContext);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_demand);
        setTitleBarView(false, "求购详情", null, null);
        // base_shared belongs to this layout, so it can be found only after setContentView;
        // setUIData attaches its click handler once data arrives.
        base_shared= (ImageView) findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic() {
        // The static field points at the most recently created instance until it is destroyed.
        instance = this;
        // Must be read before initData, because the request URL is built from it.
        demand_id = getIntent().getStringExtra("id");
        initData();
    }

    @Override
    protected void setListener() {


    }

    /**
     * 获取求购详情
     */
    public void initData() {
        showProgressDialog("马上好了..");
        // On a non-null result whose object cannot be read, a failure toast is shown; on a null
        // result the dialog closes and the screen keeps its previous content.
        APIRequest.get(APIURL.getNewDemandDetailUrl(demand_id), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    Demand_Detail demand_Detail = result.getObj(Demand_Detail.class);
                    if (demand_Detail != null) {
                        setUIData(demand_Detail);
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String errorMsg, int errorCode) {
                closeProgressDialog();
                Toast.makeText(mContext, getResources().getString(R.string.load_data_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the screen from one response. A null user skips the owner check, the avatar handler
     * and the bottom buttons; a null demand leaves the condition texts as they were.
     */
    public void setUIData(final Demand_Detail demand_Detail) {
        final User user = demand_Detail.user;
        final Demand demand = demand_Detail.demand;

        if (user != null) {
            String picPath = user.head_pic;
            String name = user.name;
            UILAgent.showImage(picPath, mFd_touxiang);
            mTv_common_name.setText(TextUtils.isEmpty(name) ? user.tel : name);
            // A match between user_tel and the owner's phone selects the owner view: the call, SMS
            // and add buttons are hidden and the edit and match controls are shown.
            if (user_tel.equals(user.tel)) {//是自己的求购
                is_self_demand = true;
                demand_detail_bottom_fram.setVisibility(View.GONE);
                xiugai.setVisibility(View.VISIBLE);
                // The contact row is shown only when the demand and both the customer name and
                // phone are non-null. INVISIBLE keeps its space in the layout.
                if (demand_Detail.demand == null || demand_Detail.demand.customer_name == null
                        || demand_Detail.demand.customer_tel == null) {//有联系人信息时,展示出来
                    mRly_cardetail.setVisibility(View.INVISIBLE);
                } else {
                    mRly_cardetail.setVisibility(View.VISIBLE);
                }
                // The label reads statistics.matchesStr, while the click check below compares
                // statistics.matches.
                item_demand_detail_pipei.setText("匹配  " + demand_Detail.statistics.matchesStr);
                item_demand_detail_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMyQiuGouOptionsPopup();
                    }
                });
                item_demand_detail_pipei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is compared as the string "0"; any other value, null included,
                        // opens the matched-car page.
                        if ("0".equals(demand_Detail.statistics.matches)) {
                            Toast.makeText(mContext, "没有匹配信息", Toast.LENGTH_SHORT).show();
                        } else {
                            NavigationHelper.gotoMatchedCarPage(DemandDetailActivity.this, demand_id);
                        }
                    }
                });
                mRly_cardetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A linked customer record opens its page; without one, the stored
                        // customer phone is dialled instead.
                        if (demand_Detail.demand.custom_id != null) {
                            Intent it = new Intent(mContext, CustomerMainActivity.class);
                            it.putExtra("customid", demand_Detail.demand.custom_id);
                            startActivity(it);
                        } else {
                            NavigationHelper.makecall(DemandDetailActivity.this, demand_Detail.demand.customer_tel);
                        }
                    }
                });
            } else {//不是自己的求购
                is_self_demand = false;
                demand_detail_bottom_fram.setVisibility(View.VISIBLE);
                xiugai.setVisibility(View.INVISIBLE);
                // The contact map is keyed by phone number. No entry means the owner is not a
                // saved contact, so the add icon shows instead of the added icon.
                if (AppApplication.getInstance().getContactListTel(false).get(user.tel) == null) {
                    mIv_addfriend.setVisibility(View.VISIBLE);
                    mIv_addfriend_ed.setVisibility(View.GONE);
                } else {
                    mIv_addfriend_ed.setVisibility(View.VISIBLE);
                    mIv_addfriend.setVisibility(View.GONE);
                }
                mIv_addfriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (user != null) {
                            // Both icons are passed so that addFri can change them after adding
                            // the contact.
                            addFri(user.tel, mIv_addfriend_ed, mIv_addfriend);
                        }
                    }
                });
                nof_sms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (demand_Detail != null) {
                            // The demand object is handed to the chat so the conversation starts
                            // with this request.
                            NavigationHelper.startChatWithDemand(mContext, user.chat_name, user.name, user.tel, user.head_pic, demand_Detail.demand);
                        }
                    }
                });
                nof_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (demand != null) {
                            NavigationHelper.makecall(DemandDetailActivity.this, user.tel);
                        }
                    }
                });
            }
            // is_self_demand is read when the avatar is tapped, so the value from the latest load
            // decides the target store.
            mFd_touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user.tel != null) {
                        if (is_self_demand) {
                            NavigationHelper.gotoMyStore(DemandDetailActivity.this, user.tel);
                        } else {
                            NavigationHelper.gotoHisStore(DemandDetailActivity.this, user.tel, false);
                        }
                    }
                }
            });
        }
        if (demand != null) {
            // Brand and series are joined with a space even if one is empty: brand "A" with no
            // series shows "A " with a trailing space.
            if (TextUtils.isEmpty(demand.brand_name) && TextUtils.isEmpty(demand.series_name)) {
                mTv_detail_brand.setText("不限品牌");
            } else {
                mTv_detail_brand.setText((TextUtils.isEmpty(demand.brand_name) ? "" : demand.brand_name) + " "
                        + (TextUtils.isEmpty(demand.series_name) ? "" : demand.series_name));
            }

            // Prices arrive as yuan strings and are converted by StringUtils.yuan2wy before
            // display. A non-empty value that is not a whole number makes Long.valueOf throw
            // NumberFormatException.
            String minStr = TextUtils.isEmpty(demand.price_min) ? "" : demand.price_min + "";
            String maxStr = TextUtils.isEmpty(demand.price_max) ? "" : demand.price_max + "";

            if (TextUtils.isEmpty(minStr)) minStr = "";
            else {
                minStr = "" + StringUtils.yuan2wy(Long.valueOf(demand.price_min));
            }
            if (TextUtils.isEmpty(maxStr)) maxStr = "";
            else {
                maxStr = "" + StringUtils.yuan2wy(Long.valueOf(demand.price_max));
            }

            // The four branches cover every empty and non-empty combination, so exactly one sets
            // the text. Empty min with a max shows "<max>万以下", both set shows "<min>-<max>万元", and
            // neither shows "不限价格".
            if (TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr))
                mTv_detail_price.setText(maxStr + "万以下");
            else if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr))
                mTv_detail_price.setText(minStr + "-" + maxStr + "万元");
            else if (!TextUtils.isEmpty(minStr) && TextUtils.isEmpty(maxStr))
                mTv_detail_price.setText(minStr + "万以上");
            else if (TextUtils.isEmpty(minStr) && TextUtils.isEmpty(maxStr))
                mTv_detail_price.setText("不限价格");

            // Ages are shown as stored, without conversion. For example, age_min "3" and an empty
            // age_max give "3年以上", and both empty give "不限车龄".
            if (TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max))
                mTv_detail_mile.setText(demand.age_max + "年以下");
            else if (!TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max))
                mTv_detail_mile.setText(demand.age_min + "年以上");
            else if (!TextUtils.isEmpty(demand.age_min) && !TextUtils.isEmpty(demand.age_max))
                mTv_detail_mile.setText(demand.age_min + "-" + demand.age_max + "年");
            else if (TextUtils.isEmpty(demand.age_min) && TextUtils.isEmpty(demand.age_max))
                mTv_detail_mile.setText("不限车龄");

            // Empty fields fall back to fixed defaults: no remarks shows "暂无描述", no city shows
            // "全国", and no emission standard or colour shows "无限制".
            mTv_detail_remarks.setText(TextUtils.isEmpty(demand.remarks) ? "暂无描述" : demand.remarks);
            mTv_detail_city.setText(TextUtils.isEmpty(demand.city_name) ? "全国" : demand.city_name);
            mTv_detail_guobiao.setText(TextUtils.isEmpty(demand.emission_name) ? "无限制" : demand.emission_name);
            mTv_detail_color.setText(TextUtils.isEmpty(demand.color_name) ? "无限制" : demand.color_name);

        }

        // The handler is replaced on each load and shares the demand from the latest response,
        // which can be null if the response lacked one.
        base_shared.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(DemandDetailActivity.this, "base_shared");
                NavigationHelper.gotoShareDemand(mContext, demand, mRly_demandetail, false,false,umShareListener);
            }
        });
    }

    /**
     * Anchored to the outer layout at the bottom centre. The popup closes before the tapped id is
     * handled, so ids other than edit and delete only close it.
     */
    protected void showMyQiuGouOptionsPopup() {
        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(this,
                mRly_demandetail, false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                weiDianOptionPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_edit:
                        editQiuGou();
                        break;
                    case R.id.btn_delete:
                        deleteQiugou();
                        break;
                }
            }
        });
        weiDianOptionPopupWindow.showAtLocation(mRly_demandetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    /**
     * 删除求购
     */
    protected void deleteQiugou() {
        // Passes demand_id with the DEMAND resource type; NavigationHelper handles the delete
        // itself.
        NavigationHelper.delete(this, demand_id,
                com.seltanix.common.constants.ResourceType.DEMAND);
    }

    /**
     * 编辑求购
     */
    protected void editQiuGou() {
        // Opens the shared operate page in EDIT mode for this demand id and resource type.
        NavigationHelper.gotoOperatePage(DemandDetailActivity.this,
                demand_id, com.seltanix.common.constants.OperationType.EDIT,
                ResourceType.DEMAND);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the foreground, the detail is fetched again, so
        // changes made on other pages appear.
        initData();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference; clearing it only while
        // it still equals this keeps that newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}
