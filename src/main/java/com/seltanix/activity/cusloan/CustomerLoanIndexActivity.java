/*
 * Shows a customer loan application form with name, phone and ID-number fields above a four-image
 * auto-scrolling banner, and posts the form to the loan-apply endpoint. loadViewLayout sets the
 * layout, binds views, hides the product and agent sections and builds the banner. onResume calls
 * initData, which fetches index data and caches an admin phone number. onClick opens a help web
 * page, or runs checkUserInput, onClickApply and doAgentApplyRequest; a successful post opens the
 * success screen with the returned id. Views are bound in loadViewLayout and unbound in onDestroy.
 */
package com.seltanix.activity.cusloan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CusLoanIndexEntity;
import com.seltanix.common.entity.CustomerLoan;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.autoscrollviewpager.ActiveViewPagerAdapter;
import com.seltanix.view.autoscrollviewpager.AutoScrollViewPager;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 客户贷款首页
 */
public class CustomerLoanIndexActivity extends BaseMVPActivity {

    /**
     * Log tag used when the apply response cannot be parsed.
     */
    private static final String TAG = CustomerLoanIndexActivity.class.getSimpleName();

    @Bind(R.id.cusloan_apply_name_edit)
    ClearEditText mCusloanApplyNameEdit;        // 姓名
    @Bind(R.id.cusloan_apply_phone_edit)
    ClearEditText mCusloanApplyPhoneEdit;       // 电话
    @Bind(R.id.cusloan_apply_identityId_edit)
    ClearEditText mCusloanApplyIdentityIdEdit;  // 身份证号

    @Bind(R.id.cusloan_apply_product_rl)
    View productView;

    @Bind(R.id.link_question)
    TextView line_question;


    @Bind(R.id.top_cars_viewpager)
    AutoScrollViewPager autoScrollViewPager;
    /**
     * Created on the first banner setup and reused on later calls.
     */
    ActiveViewPagerAdapter activeViewPagerAdapter;
    @Bind(R.id.dots_ll)
    LinearLayout dots_ll;
    /**
     * Indicator dots built by initDot; the same list is handed to the banner adapter.
     */
    private List<View> dotLists;

    @Bind(R.id.apply_jingjiren_info_ll)
    View apply_jingjiren_info_ll;

    @Bind(R.id.cusloan_cusname_tip)
    TextView cusloan_cusname_tip;

    @Bind(R.id.cusloan_custel_tip)
    TextView cusloan_custel_tip;

    /**
     * Holds the last index response parsed in initData.
     */
    CusLoanIndexEntity cusLoanIndexEntity;

    @Override
    protected void loadViewLayout() {

        // The layout must be set before ButterKnife.bind, because bind looks up each id in it.
        setContentView(R.layout.activity_customer_loan_index);
        setTitleBarView(true, "购车分期", "订单信息", null);
        ButterKnife.bind(this);

        // Both sections stay hidden here; only the applicant's name, phone and ID fields are used.
        productView.setVisibility(View.GONE);
        apply_jingjiren_info_ll.setVisibility(View.GONE);

        cusloan_cusname_tip.setText("申请人");
        cusloan_custel_tip.setText("申请人电话");

        initAutoScrollViewPager();
    }

    public void initAutoScrollViewPager() {
        // Four dots match the four banner images below; the two counts must change together.
        initDot(dots_ll, 4);
        int[] imgs = {
                R.drawable.cusloan_banner1, R.drawable.cusloan_banner2,
                R.drawable.cusloan_banner3, R.drawable.cusloan_banner4
        };
        // The first call builds the adapter; later calls give the existing adapter the new dots
        // and pager, then refresh it.
        if (activeViewPagerAdapter == null) {
            activeViewPagerAdapter = new ActiveViewPagerAdapter(mContext, dotLists, imgs, autoScrollViewPager);
        } else {
            activeViewPagerAdapter.setDotsLists(dotLists);
            activeViewPagerAdapter.setViewPagerAdapter(autoScrollViewPager);
            activeViewPagerAdapter.notifyDataSetChanged();
        }
        autoScrollViewPager.setAdapter(activeViewPagerAdapter);
        // The interval is in milliseconds, so pages advance every four seconds.
        autoScrollViewPager.setInterval(4000); // 设置了轮换的时间间隔
        autoScrollViewPager.setCurrentItem(0);
        autoScrollViewPager.startAutoScroll();
        autoScrollViewPager.setClickable(false); // 禁用广告点击
    }

    /**
     * Rebuilds the dot row: removes the old views and adds size square dots 6dp wide, with 5px
     * side margins. The first dot is drawn gray and the rest red.
     */
    private void initDot(LinearLayout dots_ll, int size) {
        if (dotLists != null && dotLists.size() > 0) {
            dotLists.clear();
        }
        dotLists = new ArrayList<>();
        dots_ll.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 6),
                    CommonUtil.dip2px(mContext, 6));
            View dot = new View(mContext);
            params.setMargins(5, 0, 5, 0);
            dot.setLayoutParams(params);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.ic_vector_graypoint);
            } else {
                dot.setBackgroundResource(R.drawable.ic_vector_redpoint);
            }
            dotLists.add(dot);
            dots_ll.addView(dot);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Posts with no body. On success it closes the dialog and parses the result; it saves
     * cusLoanAdminTel under "cusloan_admin_tel" only if the activity is not finishing.
     */
    public void initData() {
        showProgressDialog("马上好了……");
        APIRequest.post(null, APIURL.CUSLOAN_INDEX, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (null != result && !isFinishing()) {
                    cusLoanIndexEntity = result.getObj(CusLoanIndexEntity.class);
                    if (null != cusLoanIndexEntity && !isFinishing()) {
                        SPUtils.instance.getFileCacheSPUtils().save("cusloan_admin_tel", cusLoanIndexEntity.cusLoanAdminTel);
                        if (cusLoanIndexEntity.cusLoanCount > 0) {
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // Failures close the dialog and show the server's message.
                closeProgressDialog();
                showBaseToast(msg);
            }
        });
    }

    @OnClick({R.id.link_question, R.id.sure_btn})
    @Override
    public void onClick(View view) {
        // The base class handles the click first; then the switch acts on the ids listed in
        // @OnClick.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.titlebar_right:
                // Opens the loan list with isAdmin set to 1.
                Intent intent = new Intent(mContext, CustomerLoanListActivity.class);
                intent.putExtra("isAdmin", 1);
                startActivity(intent);
                break;
            case R.id.link_question:
                // Opens the question URL in the web view under the "link" extra.
                Intent intentTiaoke = new Intent(mContext, WebViewActivity.class);
                intentTiaoke.putExtra("link", APIURL.getQuestionUrl);
                startActivity(intentTiaoke);
                break;
            case R.id.sure_btn:
                onClickApply();
                break;
            default:
                break;
        }
    }

    /*
     * 验证用户输入信息
     */
    public boolean checkUserInput() {
        // Checks trimmed inputs in order, stops at the first failure, shows one toast for it and
        // returns false. Example: a name plus a 10-character phone fails the 11-length check, so
        // the ID is never checked. The ID check tests only length, not content.
        boolean flag = false;
        if (TextUtils.isEmpty(mCusloanApplyNameEdit.getText().toString().trim())) {
            showBaseToast("请输入您的姓名");
        } else if (TextUtils.isEmpty(mCusloanApplyPhoneEdit.getText().toString().trim())) {
            showBaseToast("请输入您的电话");
        } else if (mCusloanApplyPhoneEdit.getText().toString().trim().length() != 11) {
            showBaseToast("请输入11位手机号码");
        } else if (TextUtils.isEmpty(mCusloanApplyIdentityIdEdit.getText().toString().trim())) {
            showBaseToast("请输入您的身份证信息");
        } else if (mCusloanApplyIdentityIdEdit.getText().toString().trim().length() != 18) {
            showBaseToast("请输入18位身份证信息");
        } else {
            flag = true;
        }

        return flag;
    }

    /*
     * 提交表单
     */
    public void onClickApply() {
        if (checkUserInput()) {
            // Copies the same trimmed values that passed validation; Gson turns them into the JSON
            // request body.
            CustomerLoan customerLoan = new CustomerLoan();
            customerLoan.applyAgentName = mCusloanApplyNameEdit.getText().toString().trim();
            customerLoan.applyAgentTel = mCusloanApplyPhoneEdit.getText().toString().trim();
            customerLoan.identityId = mCusloanApplyIdentityIdEdit.getText().toString().trim();

            Gson gson = new Gson();
            String requestData = gson.toJson(customerLoan);
            doAgentApplyRequest(requestData);
        }
    }

    /*
     * 提交表单信息
     */
    private void doAgentApplyRequest(String requestData) {

        showProgressDialog("马上好了……");
        // The cast requires mContext to be an Activity.
        APIRequest.post(requestData, APIURL.CUSLOAN_APPLY, new APIRequestListener((Activity) mContext) {

            @Override
            public void onSuccess(APIResult result) {
                try {
                    // The dialog is closed before parsing, so a parse failure cannot leave it
                    // open.
                    closeProgressDialog();
                    // The response data must be a numeric id. Null or non-numeric data throws; the
                    // error is logged and the user stays on the form with no toast.
                    long id = Long.parseLong(result.data);
                    Intent intent = new Intent(mContext, CustomerLoanApplySuccessInfoActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }

            }

            @Override
            public void onGetDataFailed(String msg, int statusCode) {
                // Shows the failure message and keeps the form as entered for another try.
                closeProgressDialog();
                showBaseToast(msg);
            }

        });

    }


}
