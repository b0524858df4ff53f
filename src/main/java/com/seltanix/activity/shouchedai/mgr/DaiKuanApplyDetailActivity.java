package com.seltanix.activity.shouchedai.mgr;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.shouchedai.DaikuanOrderOperate;
import com.seltanix.activity.shouchedai.adapter.GalleryAdapter;
import com.seltanix.activity.shouchedai.entity.LoanCarListItemBean;
import com.seltanix.activity.shouchedai.entity.Status;
import com.seltanix.activity.wallet.PaymentRequest;
import com.seltanix.activity.wallet.SetPayPassActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusloanUploadImageItem;
import com.seltanix.common.entity.LoanCarOrderEntityListBean;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.CornerUtils;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车收贷申请详情
 *
 */
public class DaiKuanApplyDetailActivity extends BaseMVPActivity {

    private static final String TAG = DaiKuanApplyDetailActivity.class.getSimpleName();
    public static final int PAY_LOAN_FEE = 101;
    private String loan_order_no;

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
    @Bind(R.id.jiekuan_upload_carinfo)
    View uploadInfoLayout;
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
    TextView jiekuanApplyTelIcon;  // 申请人联系方式
    @Bind(R.id.jiekuan_apply_tel_tv)
    TextView jiekuanApplyTelTv;   // 申请人联系方式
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


    private LoanCarOrderEntityListBean info;
    private Origin origin;
    private User user;
    private LoanCarOrderEntityListBean.CarImageJsonBean bean;

    private MyDialog dialog;  // 拒绝原因弹出框
    private String cjj_reason = "";

    private int status;  // 审核状态
    private int role; // 当前用户的角色

    private MyDialog mDialog;
    private List<CusloanUploadImageItem> photos1 = new ArrayList<>();
    private List<CusloanUploadImageItem> photos2 = new ArrayList<>();
    private List<CusloanUploadImageItem> photos3 = new ArrayList<>();
    private GalleryAdapter photosAdapter1;
    private GalleryAdapter photosAdapter2;
    private GalleryAdapter photosAdapter3;
    private String PayPwd;  // 支付密码
    private GridPasswordView mGpv_normal;
    private Dialog passDialog; // 密码弹出框
    private long lessMoney;   //平台扣款金额

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.apply_daikuan_detail);
        setTitleBarView(false, "贷款申请详情", null, null);
        ButterKnife.bind(this);
        loan_order_no = getIntent().getStringExtra("loan_order_no");
        lessMoney = getIntent().getLongExtra("cjjAmount", 0);
        uploadInfoLayout.setVisibility(View.VISIBLE);
    }

    private void initRecyclerview() {
        convertData();

        mJiekuanImage1Tv.setText("机动车登记证");
        mJiekuanImage2Tv.setText("机动车行驶证");

        if (!TextUtils.isEmpty(info.supplement_car_image)) {
            mJiekuanRecyclerview1.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutMgr = new LinearLayoutManager(this);
            layoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview1.setLayoutManager(layoutMgr);
            photosAdapter1 = new GalleryAdapter(DaiKuanApplyDetailActivity.this, photos1, "车架号");
            mJiekuanRecyclerview1.setAdapter(photosAdapter1);

            photosAdapter1.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    previewImages(position, info.supplement_car_image.split(","));
                }

            });
        } else {
            mJiekuanRecyclerview1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.car_contract_path)) {
            mJiekuanRecyclerview2.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutMgr = new LinearLayoutManager(this);
            layoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview2.setLayoutManager(layoutMgr);
            photosAdapter2 = new GalleryAdapter(DaiKuanApplyDetailActivity.this, photos2, "收购合同");
            mJiekuanRecyclerview2.setAdapter(photosAdapter2);
            photosAdapter2.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    previewImages(position, info.car_contract_path.split(","));
                }

            });
        } else {
            mJiekuanRecyclerview2.setVisibility(View.GONE);
        }

        if (info.additional_materialsArr != null && info.additional_materialsArr.size() > 0) {
            LinearLayoutManager layoutMgr = new LinearLayoutManager(this);
            layoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);
            mJiekuanRecyclerview3.setLayoutManager(layoutMgr);
            photosAdapter3 = new GalleryAdapter(DaiKuanApplyDetailActivity.this, photos3, "补充资料");
            mJiekuanRecyclerview3.setAdapter(photosAdapter3);
            photosAdapter3.setOnItemClickLitener(new GalleryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    previewImages(position, getAdditionImageLinks());
                }

            });
        } else {
            mJiekuanRecyclerview3.setVisibility(View.GONE);
        }
    }

    private void convertData() {
        photos1.clear();
        if (!TextUtils.isEmpty(info.supplement_car_image)) {
            String[] array = info.supplement_car_image.split(",");
            for (int i = 0; i < array.length; i++) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.image_link = array[i];
                photos1.add(imageItem);
            }
        }

        photos2.clear();
        if (!TextUtils.isEmpty(info.car_contract_path)) {
            String[] array = info.car_contract_path.split(",");
            for (int i = 0; i < array.length; i++) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.image_link = array[i];
                photos2.add(imageItem);
            }
        }

        photos3.clear();
        if (info.additional_materialsArr != null && info.additional_materialsArr.size() > 0) {
            for (int i = 0; i < info.additional_materialsArr.size(); i++) {
                CusloanUploadImageItem imageItem = new CusloanUploadImageItem();
                imageItem.image_link = info.additional_materialsArr.get(i);
                photos3.add(imageItem);
            }
        }
    }

    private String[] getAdditionImageLinks() {
        int size = info.additional_materialsArr.size();
        String[] additionArray = new String[size];
        for (int i = 0; i < info.additional_materialsArr.size(); i++) {
            additionArray[i] = info.additional_materialsArr.get(i);
        }

        return additionArray;
    }

    private void previewImages(int position, String[] image_linkes) {
        Intent intent = new Intent(this, PreviewMoreImgActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", image_linkes);
        intent.putExtra("editable", false);
        startActivity(intent);
    }

    /**
     * 初始化贷款信息
     */
    private void initData() {
        showProgressDialog("马上好了....");
        APIRequest.get(APIURL.getDaikuanApplyDetail(loan_order_no), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    if (result.code == 0) {
                        if (!isFinishing()) {
                            LoanCarListItemBean item = result.getObj(LoanCarListItemBean.class);

                            if (item != null) {
                                info = item.lcoe;
                                closeProgressDialog();
                                init();
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                Toast.makeText(DaiKuanApplyDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 展示续借显示
     */
    private void showXuJieContainer() {

        if (status == Status.LOAN_SHENHE.status ||
                status == Status.LOAN_PASS_YISHEN.status ||
                status == Status.LOAN_PASS_CAIWU.status ||
                status == Status.LOAN_FAILED_YISHEN.status ||
                status == Status.LOAN_FAILED_CAIWU.status ||
                status == Status.LOAN_FAILED.status) {
            xujieContainer.setVisibility(View.GONE);
        } else {
            xujieContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示底部按钮操作行为
     */
    private void showBottomBtn() {
        if ((role == 3 && status == Status.LOAN_SHENHE.status) ||
                (role == 6 && status == Status.LOAN_SHENHE.status) ||
                (role == 4 && status == Status.LOAN_PASS_YISHEN.status) ||
                (role == 5 && status == Status.LOAN_PASS_CAIWU.status)) {
            daikuanBottomOperate.setVisibility(View.VISIBLE);
            acceptBtn.setText("通过");
            refueseBtn.setText("拒绝");
        } else if ((role == 6 && status == Status.LOAN_XUJIE.status) ||
                (role == 3 && status == Status.LOAN_XUJIE.status) ||
                (role == 4 && status == Status.LOAN_XUJIE_PASS_YISHEN.status) ||
                (role == 5 && status == Status.LOAN_XUJIE_PASS_CAIWU.status)) {
            daikuanBottomOperate.setVisibility(View.VISIBLE);
            acceptBtn.setText("同意续借");
            refueseBtn.setText("拒绝续借");
        } else {
            daikuanBottomOperate.setVisibility(View.GONE);
        }

        if (role == 4 && status == Status.LOAN_PASS_YISHEN.status ||
                role == 5 && status == Status.LOAN_PASS_CAIWU.status || role == 3 && status == Status.LOAN_SHENHE.status
                || role == 5 && (info.getPartner_user_id() == 11 || info.getPartner_user_id() == 21)) {
            jiekuan_relessMoney.setVisibility(View.VISIBLE);
        } else {
            jiekuan_relessMoney.setVisibility(View.GONE);
        }

        if (role == 5 && status == Status.LOAN_PASS_YISHEN.status && (info.getPartner_user_id() == 11 || info.getPartner_user_id() == 21)) {
            daikuanBottomOperate.setVisibility(View.VISIBLE);
            acceptBtn.setText("通过");
            refueseBtn.setText("拒绝");
        }
    }

    private void init() {
        try {
            initRecyclerview();
            origin = info.originModel.origin;
            user = info.originModel.user;
            status = info.getStatus();
            role = AuthManager.instance.getUserInfo().role;

            tvNewseachBrandname.setText(origin.model_name);
            tvNewseachMiles.setText(StringUtils.mi2gl(origin.miles) + "/");
            tvNewseachRegistime.setText(StringUtils.formatDate_Year(origin.regist_date));
            tvNewseachCity.setText(origin.city_name);

            tvNewseachPrice.setVisibility(View.VISIBLE);
            UILAgent.showCarImage(origin.cover_image, carCoverImg);

            if (origin.dispatchable == 1) {
                if (origin.batch_price != 0) {
                    tvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.batch_price) + "万元");
                } else {
                    tvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
                }
            } else {
                tvNewseachPrice.setText("￥" + StringUtils.yuan2wy(origin.price) + "万元");
            }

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

            if (CommonUtil.isChehangIdentify()) {
                mChehangTv.setVisibility(View.VISIBLE);
            } else {
                mChehangTv.setVisibility(View.GONE);
            }

            String msgResource = getResources().getString(R.string.shouchedai_kejieedu_wan);
            String msg = String.format(msgResource, "系统评估最低收购价:", StringUtils.yuan2wy(info.getEstimate_price()/100));
            systemEstimatePriceTv.setText(Html.fromHtml(msg));
            jiekuanApplyPersonIdcard.setText(info.identify.getId_cardno());
            showCarImage();
            jiekuanJineTv.setText(StringUtils.getMoneyType(info.getLoan_amount() / 100));

            jiekuanApplyTime.setText(info.getCreate_time());

            jiekuanServerFeeTv.setText(info.getServer_fee() / 100.0 + "");

            jiekuanApplyTelTv.setText(info.identify.getName() + " " + user.tel);
            daozhangTimeTv.setText(info.payment_time);

            if (TextUtils.isEmpty(info.create_time_second)) {
                xujieTimeTv.setText("- -");
            } else {
                xujieTimeTv.setText(info.create_time_second);
            }

            huankuanDeadtimeTv.setText(info.dead_line_time);
            if (info.getLate_fee() == 0) {
                zhinaMoneyTv.setText("- -");
            } else {
                zhinaMoneyTv.setText(info.getLate_fee() / 100.0 + "");
            }
            jiekuanPlatform_money_tv.setText(StringUtils.getMoneyType(lessMoney / 100.0) + "");

            showBottomBtn();
            showXuJieContainer();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private void showCarImage() {
        bean = info.getCar_image_json();
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getValue1())) {
                UILAgent.showCarImage(bean.getValue1(), mJiekuanImage1Iv);
            }

            if (!TextUtils.isEmpty(bean.getValue2())) {
                UILAgent.showCarImage(bean.getValue2(), mJiekuanImage2Iv);
            }
        }
    }

    private void previewOneImage(String image_link) {
        Intent intent = new Intent(this, PreviewOneImage.class);
        intent.putExtra("showDel", false);
        intent.putExtra("showReplace", false);
        intent.putExtra("imgPath", image_link);
        startActivity(intent);
    }

    @OnClick({R.id.jiekuan_apply_tel_icon, R.id.car_info_container, R.id.jiekuan_apply_person_tv, R.id.accept_btn, R.id.refuese_btn, R.id.jiekuan_image1_iv, R.id.jiekuan_image2_iv})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.jiekuan_apply_tel_icon:
                if (user == null) break;
                NavigationHelper.makecall(DaiKuanApplyDetailActivity.this, user.tel);
                break;
            case R.id.car_info_container:
                if (origin == null) break;
                Intent intent1 = new Intent(this, CarDetailActivity.class);
                intent1.putExtra("id", origin.id);
                startActivity(intent1);
                break;
            case R.id.jiekuan_apply_person_tv:
                if (info == null || info.identify == null || user == null) break;
                Intent intent = new Intent(this, ApplyPersonHistoryRecord.class);
                intent.putExtra("user_id", info.identify.getUser_id());
                intent.putExtra("id_card_no", info.identify.getId_cardno());
                intent.putExtra("name", info.identify.getName());
                intent.putExtra("tel", user.tel);
                startActivity(intent);
                break;
            case R.id.accept_btn:
                showAcceptDialog();
                break;
            case R.id.refuese_btn:
                showRefueseToast();
                break;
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

    private void showAcceptDialog() {

        mDialog = new MyDialog(this);
        mDialog.toShow();
        mDialog.setTitle("提示");
        mDialog.setMessage("您确认此操作吗？");
        mDialog.showTwoBtn();
        mDialog.setButtonName("取消", "确定");
        mDialog.setTitleVisible(View.VISIBLE);
        mDialog.OnSure(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {

                showBottomBtnSttaus(false);
                if (role == 3) {  // 意审
                    if (status == Status.LOAN_SHENHE.status) {
                        updateStatus(Status.LOAN_PASS_YISHEN.status);
                    } else if (status == Status.LOAN_XUJIE.status) {
                        updateStatus(Status.LOAN_XUJIE_PASS_YISHEN.status);
                    }
                } else if (role == 4) { // 财务经理
                    if (status == Status.LOAN_PASS_YISHEN.status) {
                        updateStatus(Status.LOAN_PASS_CAIWU.status);
                    } else if (status == Status.LOAN_XUJIE_PASS_YISHEN.status) {
                        updateStatus(Status.LOAN_XUJIE_PASS_CAIWU.status);
                    }
                } else if (role == 5) { // 财务
                    // 打款操作
                    toPay();
                } else if (role == 6) {
                    if (info.getStatus() == Status.LOAN_SHENHE.status) {
                        updateStatus(Status.LOAN_PASS_YISHEN.status);
                    } else if (info.getStatus() == Status.LOAN_XUJIE.status) {
                        updateStatus(Status.LOAN_XUJIE_PASS.status);
                    }
                }

                mDialog.dismiss();
            }
        });
        mDialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View view) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 获取密码操作
     */
    private void toShwoPwd() {

        UserInfo user = AuthManager.instance.getUserInfo();
        if (user != null) {
            if (user.hasChargePassword == 0) {  // 尚未设定密码
                Intent intent = new Intent(this, SetPayPassActivity.class);
                startActivity(intent);
            } else {
                // 弹出密码框，验证密码
                showPayMentDialog();
            }
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    private void showPayMentDialog() {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.dialog_input_password, null);
        dialog.setContentView(view);

        final Button success = (Button) view.findViewById(R.id.success);
        TextView textView = (TextView) view.findViewById(R.id.paymoney);
        textView.setVisibility(View.GONE);
        mGpv_normal = (GridPasswordView) view.findViewById(R.id.gpv_normal);

        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = mGpv_normal.getPassWord();
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    UIUtils.showToast(DaiKuanApplyDetailActivity.this, "请输入6位密码");
                } else {
                    dialog.dismiss();
                    PayPwd = (MD5.getMD5Str(pwd.trim()));
                    toKuaiJiAccept();
                }
            }
        });

        Button fail = (Button) view.findViewById(R.id.fail);
        fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomBtnSttaus(true);
                dialog.dismiss();
            }
        });

        float radius = CommonUtil.dip2px(mContext, 10);
        view.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), radius));

        dialog.show();
    }

    /**
     * 放款操作
     */
    private void toKuaiJiAccept() {
        showBottomBtnSttaus(false);
        // 设置接口
        String url = APIURL.FAFANG_DAIKUAN;

        PaymentRequest paymentRequest = new PaymentRequest();
        paymentRequest.password = PayPwd;
        paymentRequest.loan_order_no = info.getLoan_order_no();
        paymentRequest.server_fee = info.getServer_fee();
        paymentRequest.user_id = info.getUser_id();
        paymentRequest.loan_amount = info.getLoan_amount();
        paymentRequest.status = 2;
        paymentRequest.setChannel("cjj_pay");

        String json = new Gson().toJson(paymentRequest);

        APIRequest.post(json, url, new APIRequestListener(DaiKuanApplyDetailActivity.this) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    if (result.code == 0) {
                        Toast.makeText(DaiKuanApplyDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        jiekuanPlatform_money_tv.setVisibility(View.GONE);

                        EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_PASS));
                    } else {
                        Toast.makeText(DaiKuanApplyDetailActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                showBottomBtnSttaus(true);
                Toast.makeText(DaiKuanApplyDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打款
     */
    private void toPay() {
        if (!isAllowLoan()) {
            Toast.makeText(this, "请在工作日内进行相关的操作，以避免不必要的纠纷", Toast.LENGTH_SHORT).show();
            showBottomBtnSttaus(true);
        } else {
            if (role == 6 && status == Status.LOAN_SHENHE.status) {
                Intent intent = new Intent(this, PayMiddleByPost.class);
                intent.putExtra("payAmount", info.getLoan_amount() / 100);
                intent.putExtra("loan_amount", info.getLoan_amount());
                intent.putExtra("loan_order_no", info.getLoan_order_no());
                intent.putExtra("user_id", info.getUser_id());
                intent.putExtra("server_fee", info.getServer_fee());
                intent.putExtra("payType", PAY_LOAN_FEE);
                intent.putExtra("status", 2);
                startActivityForResult(intent, PAY_LOAN_FEE);
            } else if (status == Status.LOAN_PASS_CAIWU.status && role == 5) {   // 财务通过，需输入支付密码再操作
                toShwoPwd();
            } else if (status == Status.LOAN_XUJIE.status && role == 6) {   // 续借通过
                updateStatus(Status.LOAN_XUJIE_PASS.status);
            } else if (status == Status.LOAN_XUJIE_PASS_CAIWU.status && role == 5) {   // 续借，财务通过处理
                updateStatus(Status.LOAN_XUJIE_PASS.status);
            } else if (status == Status.LOAN_PASS_YISHEN.status && role == 5 && (info.getPartner_user_id() == 11 || info.getPartner_user_id() == 21)) {
                toShwoPwd();
            }
        }
    }


    /**
     * @return true: 可以放款 false：不能放款
     */
    public boolean isAllowLoan() {
        boolean flag = true;
        Calendar calendar = Calendar.getInstance(); //获得日历实例
        Date date = new Date();
        calendar.setTime(date);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);//获得今天是本周的第几天
        Log.e("weekDay", weekDay + "");
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Log.e("hour", hour + "");

        return flag;
    }

    /**
     * 拒绝弹出框
     */
    private void showRefueseToast() {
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
            public void OnSureClick(View view) {

                if (TextUtils.isEmpty(dialog.getEditString())) {
                    Toast.makeText(DaiKuanApplyDetailActivity.this, "拒绝原因不能为空哦！", Toast.LENGTH_SHORT).show();
                } else {
                    postUpade();
                    showBottomBtnSttaus(false);
                    dialog.dismiss();
                }
            }
        });
        dialog.onEdit(new MyDialog.DialogEditListener() {
            @Override
            public void onEitdClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 更新状态
     */
    public void postUpade() {
        if (role == 6 && status == Status.LOAN_SHENHE.status) {    // 新建订单的
            updateStatus(Status.LOAN_FAILED.status);
        } else if (role == 6 && status == Status.LOAN_XUJIE.status) {     // 续借决绝
            updateStatus(Status.LOAN_XUJIE_NOTPASS.status);
        } else if (role == 3 && status == Status.LOAN_SHENHE.status) {    // 意审新建订单拒绝
            updateStatus(Status.LOAN_FAILED_YISHEN.status);
        } else if (role == 3 && status == Status.LOAN_XUJIE.status) {    // 意审续借拒绝
            updateStatus(Status.LOAN_XUJIE_NOTPASS_YISHEN.status);
        } else if (role == 4 && status == Status.LOAN_PASS_YISHEN.status) {      // 财务新建订单拒绝
            updateStatus(Status.LOAN_FAILED_CAIWU.status);
        } else if (role == 4 && status == Status.LOAN_XUJIE_PASS_YISHEN.status) {    // 财务续借订单拒绝
            updateStatus(Status.LOAN_XUJIE_NOTPASS_CAIWU.status);
        } else if (role == 5 && status == Status.LOAN_PASS_CAIWU.status) {
            updateStatus(Status.LOAN_FAILED.status);
        } else if (role == 5 && status == Status.LOAN_XUJIE_PASS_CAIWU.status) {
            updateStatus(Status.LOAN_XUJIE_NOTPASS.status);
        } else if (role == 5 && status == Status.LOAN_PASS_YISHEN.status && (info.getPartner_user_id() == 11 || info.getPartner_user_id() == 21 )) {
            updateStatus(Status.LOAN_FAILED.status);
        }
    }

    /**
     * 变更状态
     *
     * @param toStatus
     */
    private void updateStatus(int toStatus) {


        if (toStatus == Status.LOAN_PASS_YISHEN.status || toStatus == Status.LOAN_PASS_CAIWU.status
                || toStatus == Status.LOAN_XUJIE_PASS_YISHEN.status || toStatus == Status.LOAN_XUJIE_PASS_CAIWU.status
                || toStatus == Status.LOAN_XUJIE_PASS.status) {
            cjj_reason = "";
            if (toStatus == Status.LOAN_PASS_YISHEN.status) {
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_PASS_YISHEN));
            } else if (toStatus == Status.LOAN_XUJIE_PASS.status) {
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_XUJIE_PASS));
            } else if (toStatus == Status.LOAN_XUJIE_PASS_YISHEN.status) {
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_XUJIE_PASS_YISHEN));
            } else if (toStatus == Status.LOAN_PASS_CAIWU.status) {
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_PASS_CAIWU));
            } else if (toStatus == Status.LOAN_XUJIE_PASS_CAIWU.status) {
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_XUJIE_PASS_CAIWU));
            }
        } else {
            if (dialog != null) {
                cjj_reason = dialog.getEditString();
            }
            if (toStatus == Status.LOAN_XUJIE_NOTPASS.status) {
                // 续借拒绝
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_XUJIE_NOTPASS));
            } else if (toStatus == Status.LOAN_XUJIE_NOTPASS_YISHEN.status) {
                // 续借拒绝
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_XUJIE_NOTPASS_YISHEN));
            } else if (toStatus == Status.LOAN_FAILED.status) {
                // 贷款拒绝
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_FAILED));
            } else if (toStatus == Status.LOAN_FAILED_YISHEN.status) {
                // 意审订单拒绝
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_FAILED_YISHEN));
            } else if (toStatus == Status.LOAN_FAILED_CAIWU.status) {
                // 财务订单拒绝
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_FAILED_CAIWU));
            } else if (toStatus == Status.LOAN_XUJIE_NOTPASS_CAIWU.status) {
                EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_XUJIE_NOTPASS_CAIWU));
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loan_order_no", info.getLoan_order_no());
            jsonObject.put("status", toStatus);
            jsonObject.put("cjj_reason", cjj_reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        APIRequest.post(jsonObject.toString(), APIURL.DAIKUAN_REFUESH, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    if (result.code == 0) {
                        Toast.makeText(DaiKuanApplyDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        // 刷新当前页面
                        initData();

                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(DaiKuanApplyDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                showBottomBtnSttaus(true);
            }
        });
    }

    private void showBottomBtnSttaus(boolean flag) {
        if (flag) {
            daikuanBottomOperate.setVisibility(View.VISIBLE);
        } else {
            daikuanBottomOperate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PAY_LOAN_FEE && resultCode == 1022) {  // 支付返回状态，收车贷列表更新
            EventBus.getDefault().post(new DaikuanOrderOperate(DaikuanOrderOperate.Operate.LOAN_PASS));
            showBottomBtnSttaus(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }
}
