/*
 * Shows one small-loan application to a reviewer and lets them approve it with an amount or reject
 * it with a reason. loadViewLayout binds the views and reads the order number from the intent.
 * onResume fetches the order each time the screen returns, stores the response in info, and init
 * fills the car, applicant, money and date views and decides whether the approve and reject
 * buttons show. Approving runs checkKepiJine, then showAcceptDialog, then loanCheckPass; rejecting
 * runs showRefueseToast, then loanCheckRefuse. Each posts a new status, notifies EventBus
 * subscribers and closes the screen on success. Money from the server is divided by 100 for
 * display, and the typed approval amount is multiplied by 100 before sending.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.carsource.CarDetailActivity;
import com.seltanix.activity.cusloan.cusloannew.PreviewMoreImgActivity;
import com.seltanix.activity.cusloan.cusloannew.PreviewOneImage;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.ShowProxyOrderBigImageActivity;
import com.seltanix.activity.shouchedai.DaikuanOrderOperate;
import com.seltanix.activity.shouchedai.adapter.GalleryAdapter;
import com.seltanix.activity.shouchedai.entity.LoanCarListItemBean;
import com.seltanix.activity.shouchedai.entity.Status;
import com.seltanix.activity.shouchedai.entity.UpdateMiniLoanStatus;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.LoanCarOrderEntityListBean;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 小贷管理，贷款详情
 */
public class MinidaiMgrDetailActivity extends BaseMVPActivity {
    private static final String TAG = MinidaiMgrDetailActivity.class.getSimpleName();
    @Bind(R.id.car_cover_img)
    ImageView carCoverImg;
    @Bind(R.id.car_cover_yishou)
    ImageView carCoverYishou;
    @Bind(R.id.rll_carbg)
    RelativeLayout rllCarbg;
    @Bind(R.id.tv_newseach_brandname)
    TextView tvNewseachBrandname;
    @Bind(R.id.tv_newseach_miles)
    TextView tvNewseachMiles;
    @Bind(R.id.tv_newseach_registime)
    TextView tvNewseachRegistime;
    @Bind(R.id.tv_newseach_city)
    TextView tvNewseachCity;
    @Bind(R.id.layout_miles_registime)
    RelativeLayout layoutMilesRegistime;
    @Bind(R.id.chehang_tv)
    TextView mChehangTv;
    @Bind(R.id.danbao_tv)
    TextView mDanbaoTv;
    @Bind(R.id.shiming_tv)
    TextView mShimingTv;
    @Bind(R.id.tv_newseach_price)
    TextView tvNewseachPrice;
    @Bind(R.id.jiekuan_image1_iv)
    ImageView mJiekuanImage1Iv;
    @Bind(R.id.jiekuan_image1_tv)
    TextView mJiekuanImage1Tv;
    @Bind(R.id.jiekuan_image2_iv)
    ImageView mJiekuanImage2Iv;
    @Bind(R.id.jiekuan_image2_tv)
    TextView mJiekuanImage2Tv;
    @Bind(R.id.jiekuan_recyclerview1)
    RecyclerView mJiekuanRecyclerview1;
    @Bind(R.id.jiekuan_recyclerview2)
    RecyclerView mJiekuanRecyclerview2;
    @Bind(R.id.jiekuan_recyclerview3)
    RecyclerView mJiekuanRecyclerview3;
    @Bind(R.id.jiekuan_upload_carinfo)
    View uploadInfoLayout;
    @Bind(R.id.jiekuan_jine_tv)
    TextView jiekuanJineTv;
    @Bind(R.id.jiekuan_je_container)
    RelativeLayout jiekuanJeContainer;
    @Bind(R.id.jiekuan_apply_time)
    TextView jiekuanApplyTime;
    @Bind(R.id.jiekuan_time_container)
    RelativeLayout jiekuanTimeContainer;
    @Bind(R.id.jiekuan_server_fee_tv)
    TextView jiekuanServerFeeTv;
    @Bind(R.id.jiekuan_fee_container)
    RelativeLayout jiekuanFeeContainer;
    @Bind(R.id.jiekuan_apply_person_tv)
    TextView jiekuanApplyPersonTv;
    @Bind(R.id.jiekuan_apply_person_container)
    RelativeLayout jiekuanApplyPersonContainer;
    @Bind(R.id.jiekuan_apply_txt)
    TextView jiekuanApplyTxt;
    @Bind(R.id.jiekuan_apply_tel_icon)
    TextView jiekuanApplyTelIcon;
    @Bind(R.id.jiekuan_apply_tel_tv)
    TextView jiekuanApplyTelTv;
    @Bind(R.id.jiekuan_apply_tel_container)
    RelativeLayout jiekuanApplyTelContainer;
    @Bind(R.id.jiekuan_apply_person_idcard)
    TextView jiekuanApplyPersonIdcard;
    @Bind(R.id.jiekuan_apply_idcard_container)
    LinearLayout jiekuanApplyIdcardContainer;
    @Bind(R.id.daozhang_time_tv)
    TextView daozhangTimeTv;
    @Bind(R.id.daozhang_time_container)
    RelativeLayout daozhangTimeContainer;
    @Bind(R.id.xujie_time_tv)
    TextView xujieTimeTv;
    @Bind(R.id.xujie_time_container)
    RelativeLayout xujieTimeContainer;
    @Bind(R.id.huankuan_deadtime_tv)
    TextView huankuanDeadtimeTv;
    @Bind(R.id.huankuan_deadtime_container)
    RelativeLayout huankuanDeadtimeContainer;
    @Bind(R.id.zhina_money_tv)
    TextView zhinaMoneyTv;
    @Bind(R.id.zina_money_container)
    RelativeLayout zinaMoneyContainer;
    @Bind(R.id.xujie_container)
    LinearLayout xujieContainer;
    @Bind(R.id.apply_daikuan_container)
    LinearLayout applyDaikuanContainer;
    @Bind(R.id.accept_btn)
    Button acceptBtn;
    @Bind(R.id.refuese_btn)
    Button refueseBtn;
    @Bind(R.id.daikuan_bottom_operate)
    LinearLayout daikuanBottomOperate;
    @Bind(R.id.rll_city)
    RelativeLayout rllCity;
    @Bind(R.id.system_estimate_price_tv)
    TextView systemEstimatePriceTv;
    @Bind(R.id.car_info_container)
    RelativeLayout relativeLayout;

    @Bind(R.id.jiekuan_relessMoney_container)
    RelativeLayout jiekuan_relessMoney;
    @Bind(R.id.jiekuan_platform_money_tv)
    TextView jiekuanPlatform_money_tv;


    /**
     * Holds the approval amount the reviewer types, in whole units. init fills it from the order,
     * but keeps typed text while the order awaits review.
     */
    @Bind(R.id.jiekuan_pizhun_jine_edit)
    EditText pizhunEdit;

    @Bind(R.id.minidai_detail_status_tv)
    TextView statusTv;
    @Bind(R.id.minidai_detail_reason_tv)
    TextView reasonTv;

    /**
     * 接口返回的订单数据
     */
    private LoanCarOrderEntityListBean info;

    /**
     * 贷款订单号
     */
    private String loan_order_no;

    /**
     * 用户支付密码
     */
    private String PayPwd;

    /**
     * 支付密码对话框
     */
    private Dialog passDialog;

    /**
     * origin and user are set in init from info.originModel and read later by onClick for
     * origin.id and user.tel; both are null until the first successful load.
     */
    private Origin origin;
    private User user;
    /**
     * bean is set by showCarImage and read by showBigCarImage.
     */
    private LoanCarOrderEntityListBean.CarImageJsonBean bean;
    /**
     * Order status copied in init. showBottomBtn compares it with Status.LOAN_SHENHE.
     */
    private int status;
    /**
     * mDialog is the approve confirmation and dialog is the reject-reason prompt. Each is
     * recreated on every button press and referenced from its own listeners.
     */
    private MyDialog mDialog;
    private MyDialog dialog;

    public static final int PAY_LOAN_FEE = 101;
    /**
     * Read from the cjjAmount extra, and 0 when that extra is absent.
     */
    private long lessMoney;

    /**
     * Rebuilt on every load by initRecyclerview. Each adapter wraps the matching photos list,
     * which convertData clears and refills in place.
     */
    private GalleryAdapter photosAdapter1;
    private GalleryAdapter photosAdapter2;
    private GalleryAdapter photosAdapter3;
    private List<CusloanUploadImageItem> photos1 = new ArrayList<>();
    private List<CusloanUploadImageItem> photos2 = new ArrayList<>();
    private List<CusloanUploadImageItem> photos3 = new ArrayList<>();
    /**
     * Amount typed by the reviewer in whole units, parsed in checkKepiJine and sent times 100 by
     * loanCheckPass. A value of 0 means no valid entry.
     */
    private int approval_amount;
    private String cjj_reason = "";
    private GridPasswordView mGpv_normal;

    /**
     * Overrides the base activity's layout hook. ButterKnife.bind must follow setContentView
     * because the binder's lookups need the inflated layout. Only intent extras are read here; the
     * network load waits for onResume.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.apply_mini_daikuan_detail);
        setTitleBarView(false, "贷款申请详情", null, null);
        ButterKnife.bind(this);
        loan_order_no = getIntent().getStringExtra("loan_order_no");
        lessMoney = getIntent().getLongExtra("cjjAmount", 0L);
        uploadInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the order detail for loan_order_no. On success it stores the lcoe part of the
     * response in info and runs init. A null result, a non-zero code, a finishing activity or a
     * null item only closes the progress dialog and leaves the views as they were. Only
     * onGetDataFailed shows a message.
     */
    private void initData() {
        showProgressDialog("马上好了....");
        APIRequest.get(
                APIURL.getDaikuanApplyDetail(loan_order_no),
                new APIRequestListener(this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        closeProgressDialog();
                        // isFinishing stops the code from filling views of a screen that is
                        // already closing when the response arrives.
                        if (result != null && result.code == 0 && !isFinishing()) {
                            LoanCarListItemBean item = result.getObj(LoanCarListItemBean.class);
                            if (item != null) {
                                info = item.lcoe;
                                closeProgressDialog();
                                init();
                            }
                        }
                    }

                    @Override
                    public void onGetDataFailed(String msg, int code) {
                        closeProgressDialog();
                        Toast.makeText(MinidaiMgrDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Shows the approve and reject bar only while status equals Status.LOAN_SHENHE; any other
     * status hides it. init must set status before calling this.
     */
    private void showBottomBtn() {
        if (status == Status.LOAN_SHENHE.status) {
            daikuanBottomOperate.setVisibility(View.VISIBLE);
            acceptBtn.setText("通过");
            refueseBtn.setText("拒绝");
        } else {
            daikuanBottomOperate.setVisibility(View.GONE);
        }
    }

    /**
     * Maps raw status codes to a label: 1 is pending review, 21 is awaiting dealer confirmation, 2
     * is completed and 4 is rejected. Any other code leaves statusTv's text unchanged. reasonTv is
     * only written when status 4 carries a non-empty cjj_reason.
     */
    private void showTopLayout() {
        if (info.getStatus() == 1) {
            statusTv.setText("待审核");
        } else if (info.getStatus() == 21) {
            statusTv.setText("待车商确认中");
        }else if (info.getStatus() == 2) {
            statusTv.setText("已完成");
        } else if (info.getStatus() == 4) {
            if (TextUtils.isEmpty(info.cjj_reason)) {
                statusTv.setText("审核不通过");
            } else {
                statusTv.setText("审核不通过");
                reasonTv.setText(info.cjj_reason);
            }
        }
    }

    /**
     * Builds the three image strips from info. convertData runs first, so the photo lists are
     * filled before the adapters receive them. The second fixed image slot is hidden, leaving only
     * the first car image, now labelled as the vehicle licence.
     */
    private void initRecyclerview() {
        convertData();
        mJiekuanImage1Tv.setText("车辆行驶证");
        mJiekuanImage2Tv.setVisibility(View.GONE);
        mJiekuanImage2Iv.setVisibility(View.GONE);

        // Each strip gets a new layout manager and adapter on every load; an empty source hides
        // the strip.
        if(!TextUtils.isEmpty(info.supplement_car_image)) {
            mJiekuanRecyclerview1.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutMgr1 = new LinearLayoutManager(this);
            layoutMgr1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview1.setLayoutManager(layoutMgr1);
            photosAdapter1 = new GalleryAdapter(this, photos1, "车架号");
            mJiekuanRecyclerview1.setAdapter(photosAdapter1);
            photosAdapter1.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    // The clicked position indexes the same comma split convertData used for
                    // photos1, so position 2 of "a,b,c" previews c.
                    previewImages(position, info.supplement_car_image.split(","));
                }
            });
        } else {
            mJiekuanRecyclerview1.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(info.car_contract_path)) {
            mJiekuanRecyclerview2.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutMgr2 = new LinearLayoutManager(this);
            layoutMgr2.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview2.setLayoutManager(layoutMgr2);
            photosAdapter2 = new GalleryAdapter(this, photos2, "收购合同");
            mJiekuanRecyclerview2.setAdapter(photosAdapter2);

            photosAdapter2.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    previewImages(position, info.car_contract_path.split(","));
                }
            });
        } else {
            mJiekuanRecyclerview2.setVisibility(View.GONE);
        }

        // The third strip reads the list additional_materialsArr rather than a comma string.
        if(info.additional_materialsArr != null&&info.additional_materialsArr.size()>0) {
            LinearLayoutManager layoutMgr3 = new LinearLayoutManager(this);
            layoutMgr3.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview3.setLayoutManager(layoutMgr3);
            photosAdapter3 = new GalleryAdapter(this, photos3, "补充资料");
            mJiekuanRecyclerview3.setAdapter(photosAdapter3);

            photosAdapter3.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    previewImages(position, getAdditionImageLinks());
                }
            });
        } else {
            mJiekuanRecyclerview3.setVisibility(View.GONE);
        }
    }

    /**
     * Copies additional_materialsArr into an array for PreviewMoreImgActivity. The only caller is
     * the listener installed when that list is non-null and non-empty.
     */
    private String[] getAdditionImageLinks() {
        int size = info.additional_materialsArr.size();
        String[] additionArray = new String[size];
        for(int i = 0; i < info.additional_materialsArr.size(); i++) {
            additionArray[i] = info.additional_materialsArr.get(i);
        }
        return additionArray;
    }

    /**
     * Rebuilds the three photo lists from info, clearing each first so a reload from onResume does
     * not append duplicates. Comma strings are split as they are: "x.jpg,y.jpg" gives two items,
     * while String.split drops trailing empty parts, so "x.jpg," gives one.
     */
    private void convertData() {
        photos1.clear();
        if(!TextUtils.isEmpty(info.supplement_car_image)) {
            String[] array = info.supplement_car_image.split(",");
            for(int i = 0; i < array.length; i++) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.image_link = array[i];
                photos1.add(imageItem);
            }
        }
        photos2.clear();
        if(!TextUtils.isEmpty(info.car_contract_path)) {
            String[] array = info.car_contract_path.split(",");
            for(int i = 0; i < array.length; i++) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.image_link = array[i];
                photos2.add(imageItem);
            }
        }

        photos3.clear();
        if(info.additional_materialsArr != null && info.additional_materialsArr.size()>0) {
            for(int i = 0; i < info.additional_materialsArr.size(); i++) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.image_link = info.additional_materialsArr.get(i);
                photos3.add(imageItem);
            }
        }
    }

    /**
     * Opens the multi-image viewer at the given position with editing turned off.
     */
    private void previewImages(int position, String[] image_linkes) {
        Intent intent = new Intent(this, PreviewMoreImgActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", image_linkes);
        intent.putExtra("editable", false);
        startActivity(intent);
    }

    /**
     * Fills every detail view from info in a fixed order inside one try block. An exception
     * anywhere, such as from a null originModel, identify or user, is logged and skips the
     * remaining steps, so views after the failing line keep their previous content.
     */
    private void init() {
        try {
            initRecyclerview();

            // origin, user and status are kept in fields because onClick and showBottomBtn need
            // them after init returns.
            origin = info.originModel.origin;
            user = info.originModel.user;
            status = info.getStatus();

            tvNewseachBrandname.setText(origin.model_name);
            tvNewseachMiles.setText(StringUtils.mi2gl(origin.miles) + "/");
            tvNewseachRegistime.setText(StringUtils.formatDate_Year(origin.regist_date));

            tvNewseachCity.setText(origin.city_name);

            tvNewseachPrice.setVisibility(View.VISIBLE);
            UILAgent.showCarImage(origin.cover_image, carCoverImg);

            // A dispatchable car shows batch_price when it is non-zero, otherwise price. For
            // example, dispatchable 1 with batch_price 0 falls back to price.
            if (origin.dispatchable == 1) {
                if (origin.batch_price != 0)
                    tvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.batch_price) + "万元");
                else
                    tvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
            } else {
                tvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
            }

            // identify_lever 1 or 2 shows mShimingTv and 0 hides it; any other value leaves its
            // visibility as the layout set it. Only 2 shows mDanbaoTv.
            if (user.identify_lever == 1 || user.identify_lever == 2) {
                mShimingTv.setVisibility(View.VISIBLE);
            } else if (user.identify_lever == 0) {
                mShimingTv.setVisibility(View.GONE);
            }

            if (user.identify_lever == 2) {
                mDanbaoTv.setVisibility(View.VISIBLE);
            } else {
                mDanbaoTv.setVisibility(View.GONE);
            }

            // This check takes nothing from the order, so the tag does not depend on the applicant
            // shown.
            if (CommonUtil.isChehangIdentify()) {
                mChehangTv.setVisibility(View.VISIBLE);
            } else {
                mChehangTv.setVisibility(View.GONE);
            }

            String msgResource = getResources().getString(R.string.shouchedai_kejieedu_wan);
            // The estimate price is divided by 100 before yuan2wy. The formatted resource string
            // is passed through Html.fromHtml, so any markup in it is rendered.
            String msg = String.format(msgResource, "系统评估最低收购价:", StringUtils.yuan2wy(info.getEstimate_price() / 100));
            systemEstimatePriceTv.setText(Html.fromHtml(msg));
            jiekuanApplyPersonIdcard.setText(info.identify.getId_cardno());

            showCarImage();

            jiekuanJineTv.setText(StringUtils.getMoneyType(info.getLoan_amount() / 100));
            jiekuanApplyTime.setText(info.getCreate_time());
            // Dividing by 100.0 keeps the fraction, so a server_fee of 1250 shows as 12.5.
            jiekuanServerFeeTv.setText(info.getServer_fee() / 100.0 + "");
            jiekuanApplyTelTv.setText(info.identify.getName() + " " + user.tel);
            daozhangTimeTv.setText(info.payment_time);

            // An empty create_time_second shows the placeholder "- -" instead of a blank.
            if (TextUtils.isEmpty(info.create_time_second))
                xujieTimeTv.setText("- -");
            else
                xujieTimeTv.setText(info.create_time_second);

            huankuanDeadtimeTv.setText(info.dead_line_time);
            // A late fee of 0 shows "- -"; otherwise the amount is divided by 100.0, so 250 shows
            // as 2.5.
            if (info.getLate_fee() == 0) {
                zhinaMoneyTv.setText("- -");
            } else {
                zhinaMoneyTv.setText(info.getLate_fee() / 100.0 + "");
            }
            //设置底部操作按钮
            showBottomBtn();
            // Both status-dependent steps read the status set at the start of init, so they stay
            // correct wherever they sit in the sequence.
            showTopLayout();

               //显示批准金额
            if (info.getStatus() == 1 && !TextUtils.isEmpty(pizhunEdit.getText())) {
                // While the order awaits review, a reload keeps the amount already in the box.
            } else if (info.approval_amount>0) {
                // A stored approval_amount takes priority over the requested amount and is divided
                // by 100 before getMoneyType formats it.
                pizhunEdit.setText(StringUtils.getMoneyType(info.approval_amount / 100));
            }else {
                // With no approval yet, a pending order pre-fills the requested loan amount
                // divided by 100. Otherwise the box shows "- -", which checkKepiJine cannot parse,
                // so it reports that no amount was entered.
                if (info.getStatus() == 1&& info.getLoan_amount()>0) {//待审核
                    pizhunEdit.setText(info.getLoan_amount()/100 + "");
                }else {
                    pizhunEdit.setText("- -");
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 显示贷款订单里的收购车辆图片
     */
    private void showCarImage() {
        bean = info.getCar_image_json();
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getValue1()))
                UILAgent.showCarImage(bean.getValue1(), mJiekuanImage1Iv);
            if (!TextUtils.isEmpty(bean.getValue2()))
                UILAgent.showCarImage(bean.getValue2(), mJiekuanImage2Iv);
        }
    }

    /**
     * 大图预览贷款图片
     *
     * @param image_link
     */
    private void previewOneImage(String image_link) {
        Intent intent = new Intent(this, PreviewOneImage.class);
        intent.putExtra("showDel", false);
        intent.putExtra("showReplace", false);
        intent.putExtra("imgPath", image_link);
        startActivity(intent);
    }

    /**
     * The binder attaches listeners for these ids and for jiekuan_apply_person_tv, all calling
     * this method. super.onClick runs first for the base class's own handling, then the view id
     * picks the action.
     */
    @Override
    @OnClick({
            R.id.jiekuan_apply_tel_icon,
            R.id.car_info_container,
            R.id.accept_btn,
            R.id.refuese_btn,
            R.id.jiekuan_apply_person_tv,
            R.id.jiekuan_image1_iv,
            R.id.jiekuan_image2_iv,
    })
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.jiekuan_apply_tel_icon://联系贷款人
                NavigationHelper.makecall(this, user.tel);
                break;
            case R.id.car_info_container://查看收车详情
                Intent intent = new Intent(this, CarDetailActivity.class);
                intent.putExtra("id", origin.id);
                startActivity(intent);
                break;
            case R.id.accept_btn://确认贷款
                checkKepiJine();
                break;
            case R.id.refuese_btn://拒绝贷款
                showRefueseToast();
                break;
            // The image previews are wrapped in try because info or car_image_json can be null,
            // for example before the first load finishes; a failure is only logged.
            case R.id.jiekuan_image1_iv:
                try {
                    previewOneImage(info.getCar_image_json().getValue1());
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
            case R.id.jiekuan_image2_iv:
                try {
                    previewOneImage(info.getCar_image_json().getValue2());
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                break;
        }
    }



    /**
     * Resets approval_amount to 0, then parses the trimmed edit text as a whole number. Empty
     * text, "- -", decimals such as "12.5" and values beyond int range all throw and leave 0. An
     * entry of 0 is treated the same way, so all of these show the prompt instead of the
     * confirmation dialog.
     */
    public void checkKepiJine() {
        approval_amount = 0;
        try {
            approval_amount = Integer.parseInt(pizhunEdit.getText().toString().trim());
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        if (approval_amount == 0) {
            showBaseToast("请输入批准金额");
        } else {
            showAcceptDialog();
        }
    }


    /**
     * Builds a fresh confirmation dialog on each tap. Confirming dismisses it and calls
     * loanCheckPass with the amount parsed just before; the other listener only dismisses.
     */
    private void showAcceptDialog() {
        mDialog = new MyDialog(this);
        mDialog.toShow();
        mDialog.setTitle("提示");
        mDialog.setMessage("您确认通过审核吗？");
        mDialog.showTwoBtn();
        mDialog.setButtonName("取消", "确定");
        mDialog.setTitleVisible(View.VISIBLE);
        mDialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                mDialog.dismiss();
                loanCheckPass();
            }
        });
        mDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 审核通过接口
     */
    private void loanCheckPass() {
        // Posts status 21 and approval_amount times 100 as JSON to the shared status URL, so an
        // entry of 350 is sent as 35000. On code 0 it shows a toast, posts LOAN_PASS on EventBus
        // so subscribers can update, and finishes. A non-zero code shows the server message and
        // keeps the screen. A null result only closes the progress dialog.
        String url = APIURL.MINIDAI_UPDATE_LOAN_STATUS;
        UpdateMiniLoanStatus updateMiniLoanStatus = new UpdateMiniLoanStatus();
        updateMiniLoanStatus.id=info.getId();
        updateMiniLoanStatus.approval_amount = approval_amount * 100;
        // 21 is the code showTopLayout labels as awaiting dealer confirmation.
        updateMiniLoanStatus.status= 21;
        String json = new Gson().toJson(updateMiniLoanStatus);

        showProgressDialog(null);
        APIRequest.post( json, url, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        Toast.makeText(MinidaiMgrDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_PASS));
                        finish();
                    } else {
                        Toast.makeText(MinidaiMgrDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(MinidaiMgrDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 显示拒绝填写原因对话框（一步操作）
     */
    private void showRefueseToast() {
        // The reason field replaces the message. An empty reason keeps the dialog open with a
        // toast. Otherwise the request is sent and the dialog closes without waiting for the
        // result.
        dialog = new MyDialog(this);
        dialog.toShow();
        dialog.setTitleVisible(View.VISIBLE);
        dialog.setTitle("请填写原因");
        dialog.setMessageVisible(View.GONE);
        dialog.setEditCommentVisible(View.VISIBLE);
        dialog.showTwoBtn();
        dialog.setButtonName("取消", "确定");
        dialog.OnSure(new MyDialog.DialogSureListener() {

            @Override
            public void OnSureClick(View v) {
                if (TextUtils.isEmpty(dialog.getEditString())) {
                    Toast.makeText(MinidaiMgrDetailActivity.this, "拒绝原因不能为空哦！", Toast.LENGTH_SHORT).show();
                } else {
                    loanCheckRefuse(dialog.getEditString());
                    dialog.dismiss();
                }
            }
        });
        dialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 审核拒绝接口
     */
    public void loanCheckRefuse(String reason) {
        // Sends the same request shape as loanCheckPass, but with status 4, the reason in
        // cjj_reason and no approval amount. Success posts LOAN_FAILED_YISHEN instead of
        // LOAN_PASS.
        String url=APIURL.MINIDAI_UPDATE_LOAN_STATUS;
        UpdateMiniLoanStatus updateMiniLoanStatus = new UpdateMiniLoanStatus();
        updateMiniLoanStatus.id=info.getId();
        updateMiniLoanStatus.cjj_reason = reason;
        updateMiniLoanStatus.status= 4;
        String json = new Gson().toJson(updateMiniLoanStatus);

        showProgressDialog(null);
        APIRequest.post(json,url,new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        Toast.makeText(MinidaiMgrDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_FAILED_YISHEN));
                        finish();
                    } else {
                        Toast.makeText(MinidaiMgrDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(MinidaiMgrDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 显示收购车辆大图四张图片之一
     *
     * @param index
     */
    public void showBigCarImage(int index) {
        // Index 0 to 2 map onto bean's three values and 3 maps onto the whole car_contract_path
        // string. Any other index leaves the path empty, so nothing opens. bean must already be
        // set by showCarImage.
        String imagePath = "";

        switch (index) {
            case 0:
                imagePath = bean.getValue1();
                break;
            case 1:
                imagePath = bean.getValue2();
                break;
            case 2:
                imagePath = bean.getValue3();
                break;
            case 3:
                imagePath = info.car_contract_path;
                break;
        }

        if (!TextUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(this, ShowProxyOrderBigImageActivity.class);
            intent.putExtra("imgPath", imagePath);
            intent.putExtra("daikuan", "noshare");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls every view field through the binder.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume refreshes the order after the user returns from a preview or
        // detail screen. init keeps a typed approval amount for pending orders across these
        // reloads.
        super.onResume();
        initData();
    }
}
