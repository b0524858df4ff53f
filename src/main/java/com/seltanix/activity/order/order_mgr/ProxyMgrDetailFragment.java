/*
 * Shows one proxy order's details and offers the actions its status allows, acting as the view
 * side of ProxyMgrContract. The presenter is set through setPresenter and asked to load in
 * onResume; it answers by calling show. show converts the status, fills the text, rebuilds the
 * bottom buttons, toggles the contact and receipt areas, and keeps the contact fields for later
 * clicks. Button taps call the presenter with the order id. For status 1, a CountDownTimer counts
 * down the time left to accept and then asks the presenter to reload; show and onDestroyView
 * cancel that shared timer.
 */
package com.seltanix.activity.order.order_mgr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.order.ShowProxyOrderBigImageActivity;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.utils.BitmapUtil;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.imagecachev2.UILAgent;

public class ProxyMgrDetailFragment extends Fragment implements ProxyMgrContract.View {

    private static final String TAG = "ProxyMgrDetailFragment";
    /**
     * Must be set through setPresenter before onResume, which calls start on it without a null
     * check.
     */
    private ProxyMgrContract.Presenter mPresenter;

    @Override
    public void setPresenter(ProxyMgrContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Bind(R.id.mgr_detail_order_no_tv)
    TextView mMgrDetailOrderNoTv;
    @Bind(R.id.mgr_detail_status_tv)
    TextView mMgrDetailStatusTv;
    @Bind(R.id.mgr_detail_create_time_tv)
    TextView mMgrDetailCreateTimeTv;
    @Bind(R.id.mgr_detail_car_model_tv)
    TextView mMgrDetailCarModelTv;
    @Bind(R.id.mgr_detail_car_number_tv)
    TextView mMgrDetailCarNumberTv;
    @Bind(R.id.mgr_detail_car_chejiahao_tv)
    TextView mMgrDetailCarChejiahaoTv;
    @Bind(R.id.mgr_detail_car_fadongji_tv)
    TextView mMgrDetailCarFadongjiTv;
    @Bind(R.id.mgr_detail_car_jieche_address_tv)
    TextView mMgrDetailCarJiecheAddressTv;
    @Bind(R.id.mgr_detail_car_jieche_address_rl)
    LinearLayout mMgrDetailCarJiecheAddressRl;
    @Bind(R.id.mgr_detail_car_huizhi_iv)
    ImageView mMgrDetailCarHuizhiIv;
    @Bind(R.id.mgr_detail_car_sure_uploadhuizhi_btn)
    Button mMgrDetailCarSureUploadhuizhiBtn;
    @Bind(R.id.mgr_detail_car_huizhi_rl)
    RelativeLayout mMgrDetailCarHuizhiRl;

    @Bind(R.id.tv_pay_amount)
    TextView mTvPayAmount;

    @Bind(R.id.tv_Left)
    TextView mTvLeft;

    @Bind(R.id.tv_Right)
    TextView mTvRight;

    @Bind(R.id.layout_two_btn)
    RelativeLayout mLayoutTwoBtn;//两个按钮要放入的布局
    /**
     * Hidden in onResume and made visible in show, so the page stays blank until the presenter
     * delivers data.
     */
    @Bind(R.id.proxy_mgr_detail_root)
    RelativeLayout mProxyMgrDetailRoot;

    @Bind(R.id.jieche_contractor_txt)
    TextView jiecheContractorTxt;

    @Bind(R.id.jieche_contractor_tv)
    TextView jiecheContractorTv;

    @Bind(R.id.jieche_contractor_iv)
    ImageView jiecheContractorIv;

    @Bind(R.id.jieche_chat_iv)
    ImageView jiecheChatIv;

    @Bind(R.id.jieche_contractor_container)
    LinearLayout jiecheContractorContainer;

    @Bind(R.id.mgr_detail_scroll)
    ScrollView mgrScrollView;

    @Bind(R.id.mgr_detail_yuyue_time_ll)
    LinearLayout mgrDetailYuyueTimeLl;

    @Bind(R.id.mgr_detail_yuyue_time_tv)
    TextView mgrDetailYuyueTimeTv;

    @Bind(R.id.mgr_detail_remarks_ll)
    LinearLayout mgrDetailRemarksLl;

    @Bind(R.id.mgr_detail_remarks_tv)
    TextView mgrDetailRemarksTv;

    /**
     * Takes no arguments; the order to display comes from the presenter, not from fragment
     * arguments.
     */
    public static ProxyMgrDetailFragment newInstance() {
        return new ProxyMgrDetailFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProxyMgrDetailRoot != null) {
            mProxyMgrDetailRoot.setVisibility(View.GONE);
        }
        mPresenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        // Binding right after inflation fills every @Bind field before any later callback reads
        // them.
        View root = inflater.inflate(R.layout.frag_proxy_mgr_detail, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        ButterKnife.unbind(this);
    }

    /**
     * Created only in the status 1 branch. show cancels any previous timer before rebuilding the
     * buttons, so a reload does not leave an old countdown writing to mTvRight.
     */
    CountDownTimer countDownTimer;

    @Override
    public void show(final CommissionOrderItemEntity detailData) {
        if (mProxyMgrDetailRoot != null) {
            mProxyMgrDetailRoot.setVisibility(View.VISIBLE);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        PMC.convertToLocalStatus(detailData);
        showContentLayout(detailData);

        showOrHideTwoBtnView(false);
        showBottomByStateLayout(detailData);
        showLianxirenLayout(detailData);
        showUploadHuizhiLayout(detailData);

        chat_name = detailData.chat_name;
        jj_name = detailData.jj_name;
        jj_tel = detailData.jj_tel;
    }

    /**
     * The address is written only when it is non-empty, so an empty value keeps the earlier text.
     * Statuses 0 and 4 hide the contact row and the address row; every other status shows both,
     * with the name and phone joined without a separator.
     */
    private void showLianxirenLayout(CommissionOrderItemEntity detailData) {
        if (!TextUtils.isEmpty(detailData.jutidizhi)) {
            mMgrDetailCarJiecheAddressTv.setText(detailData.jutidizhi);
        }

        if (detailData.status != 0 && detailData.status != 4) {
            jiecheContractorTv.setText(detailData.jj_name + detailData.jj_tel);
            jiecheContractorContainer.setVisibility(View.VISIBLE);
            mMgrDetailCarJiecheAddressRl.setVisibility(View.VISIBLE);
        } else {
            jiecheContractorContainer.setVisibility(View.GONE);
            mMgrDetailCarJiecheAddressRl.setVisibility(View.GONE);
        }

    }


    @Override
    public void showContentLayout(CommissionOrderItemEntity detailData) {
        // Status, order number and creation time are set first. The optional fields are set only
        // when non-empty, so earlier text remains. Appointment time and remarks instead hide their
        // whole row when empty. The plate is prefix and number joined, e.g. "X" and "99" give
        // "X99".
        mMgrDetailStatusTv.setText((PMC.getStautsStr(detailData.status)));
        mMgrDetailOrderNoTv.setText(detailData.order_id);
        mMgrDetailCreateTimeTv.setText(detailData.created_at);
        if (detailData == null) return;

        if (detailData.originEntity != null && !TextUtils.isEmpty(detailData.originEntity.model_name)) {
            mMgrDetailCarModelTv.setText(detailData.originEntity.model_name);
        }

        if (!TextUtils.isEmpty(detailData.car_prefix + detailData.car_number)) {
            mMgrDetailCarNumberTv.setText(detailData.car_prefix + detailData.car_number);
        }

        if (!TextUtils.isEmpty(detailData.chejiahao)) {
            mMgrDetailCarChejiahaoTv.setText(detailData.chejiahao);
        }

        if (!TextUtils.isEmpty(detailData.fadongji)) {
            mMgrDetailCarFadongjiTv.setText(detailData.fadongji);
        }

        if (!TextUtils.isEmpty(detailData.yuyue_time)) {
            mgrDetailYuyueTimeLl.setVisibility(View.VISIBLE);
            mgrDetailYuyueTimeTv.setText(" " + detailData.yuyue_time);
        } else {
            mgrDetailYuyueTimeLl.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(detailData.remark)) {
            mgrDetailRemarksLl.setVisibility(View.VISIBLE);
            mgrDetailRemarksTv.setText(detailData.remark);
        } else {
            mgrDetailRemarksLl.setVisibility(View.GONE);
        }
    }

    /**
     * Copied from the order at the end of show and read only in onClick, for the call and chat
     * actions.
     */
    private String jj_name;
    private String jj_tel;
    private String chat_name;

    @Override
    public void showBottomByStateLayout(final CommissionOrderItemEntity detailData) {
        if (detailData.status == 0 || detailData.status == 4
                || detailData.status == 12 || detailData.status == 25) {
            showOrHideTwoBtnView(false);
        } else if (detailData.status == 1) {
            showOrHideTwoBtnView(true);
            mTvLeft.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvLeft, "拒绝接单");
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.refuse(detailData.id);
                }
            });

            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setOnClickListener(new View.OnClickListener() {//确认接单
                @Override
                public void onClick(View v) {
                    mPresenter.confirmReceive(detailData.id);
                }
            });

            // fenpeiTimeMills is compared with System.currentTimeMillis, so it is on that clock.
            // The limit is a length in seconds, read from shared preferences with 0 when it is
            // missing.
            long timeMills = detailData.fenpeiTimeMills;
            int proxy_jiedan_limit = SPUtils.instance.getQiDongSharedPreferenceUtils().read("proxy_jiedan_limit", 0);
            LogUtil.e(TAG, "proxy_jiedan_limit=" + proxy_jiedan_limit + "--timeMills=" + timeMills);

            // A missing limit only warns the user. With 0, the remaining time comes out zero or
            // negative, so no timer starts.
            if (proxy_jiedan_limit == 0) {
                Toast.makeText(getActivity(), "未获取到接单倒计时！", Toast.LENGTH_SHORT).show();
            }

            int countDownTime = computeCountDownTime(timeMills, proxy_jiedan_limit);
            // Example: a limit of 60 with 25 s elapsed gives 35, so the timer runs for 35000 ms
            // and ticks each second. The label shows millisUntilFinished / 1000, counting down
            // from about 35, and onFinish writes 0s. An expired window gives a value of 0 or less
            // and skips the timer, so this branch leaves mTvRight's text unset.
            if (countDownTime > 0) {
                countDownTimer = new CountDownTimer(countDownTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        CommonUtil.setTextColor(mTvRight, millisUntilFinished / 1000 + "s 确认接单");
                    }

                    @Override
                    public void onFinish() {
                        CommonUtil.setTextColor(mTvRight, "0s 确认接单");
                        // After a one-second pause, the presenter is asked to start again, so the
                        // page refreshes with whatever state the order then has.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.start();
                            }
                        }, 1000);
                    }
                };
                countDownTimer.start();
            }
        } else if (detailData.status == 3) {
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            mTvLeft.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvLeft, "取消订单");
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancel(detailData.id);
                }
            });

            // Type 1 leads either to receiving papers (need_check 1) or to confirming the car;
            // other types ask for an appointment time, and that call takes no order id.
            if (detailData.type == 1) {
                if (detailData.need_check == 1) {
                    CommonUtil.setTextColor(mTvRight, "收到资料");
                    mTvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.getData(detailData.id);
                        }
                    });
                } else {
                    CommonUtil.setTextColor(mTvRight, "确认接车");
                    mTvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.confirmGetcar(detailData.id);
                        }
                    });
                }
            } else {
                CommonUtil.setTextColor(mTvRight, "预约时间");
                mTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.yuyueTime();
                    }
                });
            }
        } else if (detailData.status == 311) {
            showOrHideTwoBtnView(true);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvLeft, "取消订单");
            CommonUtil.setTextColor(mTvRight, "确认接车");
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancel(detailData.id);
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.confirmGetcar(detailData.id);
                }
            });

        } else if (detailData.status == 5) {
            showOrHideTwoBtnView(true);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvLeft, "提交补费");
            CommonUtil.setTextColor(mTvRight, "到达车管所");
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.append_amount(detailData.id);
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.arrive_cgs(detailData.id);
                }
            });

        } else if (detailData.status == 511) {
            showOrHideTwoBtnView(true);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvLeft, "提交补费");
            CommonUtil.setTextColor(mTvRight, "车辆送回");

            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.append_amount(detailData.id);
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.carBack(detailData.id);
                }
            });
        } else if (detailData.status == 6) {//补费
            showOrHideTwoBtnView(true);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setNotEnableTextView(mTvLeft, "提交补费");
            CommonUtil.setNotEnableTextView(mTvRight, "到达车管所");
        } else if (detailData.status == 8) {//车辆送回
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setNotEnableTextView(mTvRight, "车辆送回");
        } else if (detailData.status == 7) {//到达车管所
            showOrHideTwoBtnView(true);
            mTvLeft.setVisibility(View.GONE);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "到达车管所");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.arrive_cgs(detailData.id);
                }
            });
        } else if (detailData.status == 9) {
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "车辆送回");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.carBack(detailData.id);
                }
            });
        } else if (detailData.status == 10) {
            //等待上传回执
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "上传回执");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.uploadHuiZhi(detailData.id);

                }
            });
        } else if (detailData.status == 521) {//资料送回
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "资料送回");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.DataBack(detailData.id);
                }
            });

        } else if (detailData.status == 11) {
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "资料送回");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.DataBack(detailData.id);

                }
            });
        } else if (detailData.status == 14) {
            // The only branch that shows mTvPayAmount; show hides it beforehand through
            // hideTowBtn, so it appears only for this status.
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "前往查看");
            mTvPayAmount.setVisibility(View.VISIBLE);
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.goSee(detailData.id);
                }
            });
        } else if (detailData.status == 15) {
            showOrHideTwoBtnView(false);
        } else if (detailData.status == 17) {
            showOrHideTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "车辆送回");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.carBack(detailData.id);
                }
            });
        }
    }

    /**
     * @return 返回接单倒计时剩余时长
     */
    private int computeCountDownTime(long timeMills, int proxy_jiedan_limit) {
        // Integer division truncates the elapsed time, e.g. 25999 ms counts as 25 s. A start time
        // in the future gives more than the limit.
        long currentTimes = System.currentTimeMillis();
        return (int) (proxy_jiedan_limit - (currentTimes - timeMills) / 1000);
    }

    /**
     * Skips the toast when the fragment has no activity or the activity is finishing; any
     * exception is printed and not rethrown.
     */
    private void showToast(String msg) {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set only when an uploaded receipt image is shown; onClick opens the enlarged view only when
     * this is non-empty.
     */
    private String hzPhotoUrl;

    @Override
    public void showUploadHuizhiLayout(CommissionOrderItemEntity detalData) {
        // 上传回执
        if (!TextUtils.isEmpty(mPresenter.getHuizhiLinkLocal()) && detalData.status == 10) {
            mMgrDetailCarHuizhiRl.setVisibility(View.VISIBLE);
            mMgrDetailCarSureUploadhuizhiBtn.setVisibility(View.VISIBLE);
            mMgrDetailCarHuizhiIv.setVisibility(View.VISIBLE);
            mPresenter.comPressAndUploadHuizhi();
        } else if (detalData.status != 11 && detalData.status != 12 && detalData.status != 14) {// 其他情况
            mMgrDetailCarHuizhiRl.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(detalData.huizhi_link)) { // 显示已上传的回执
            mMgrDetailCarHuizhiRl.setVisibility(View.VISIBLE);
            mMgrDetailCarSureUploadhuizhiBtn.setVisibility(View.GONE);
            mMgrDetailCarHuizhiIv.setVisibility(View.VISIBLE);
            hzPhotoUrl = detalData.huizhi_link;
            UILAgent.showImage(detalData.huizhi_link, mMgrDetailCarHuizhiIv);
        }
    }


    @Override
    public void showOrHideTwoBtnView(boolean isShow) {
        mLayoutTwoBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!isShow) {
            hideTowBtn();
        }
    }

    @Override
    public void hideTowBtn() {
        mTvRight.setVisibility(View.GONE);
        mTvLeft.setVisibility(View.GONE);
        mTvPayAmount.setVisibility(View.GONE);
    }

    @Override
    public void showLocalHuiZhiImageView(Bitmap bm) {
        if (bm.getHeight() > bm.getWidth()) {
            bm = BitmapUtil.adjustPhotoRotation(bm, 90);
        }
        if (bm != null) {
            final Bitmap finalBm = bm;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMgrDetailCarHuizhiRl.setVisibility(View.VISIBLE);
                    mMgrDetailCarHuizhiIv.setVisibility(View.VISIBLE);
                    mMgrDetailCarSureUploadhuizhiBtn.setVisibility(View.VISIBLE);
                    mMgrDetailCarHuizhiIv.setImageBitmap(finalBm);
                    mMgrDetailCarSureUploadhuizhiBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.sureUploadHuizhi();
                        }
                    });

                    mgrScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 800);
        }
    }

    @OnClick({R.id.jieche_contractor_iv, R.id.jieche_chat_iv, R.id.mgr_detail_car_huizhi_iv,
            R.id.mgr_detail_car_sure_uploadhuizhi_btn, R.id.tv_Left, R.id.tv_Right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jieche_contractor_iv: // 电话联系
                if (!TextUtils.isEmpty(jj_tel)) {
                    NavigationHelper.makecall(getActivity(), jj_tel);
                }
                break;
            case R.id.jieche_chat_iv:
                if (!chat_name.equals(AuthManager.instance.getUserInfo().chat_name)) {
                    NavigationHelper.gotoChatWithOthers(getActivity(), chat_name, jj_name, null, jj_tel);
                }
                break;
            case R.id.mgr_detail_car_huizhi_iv: // 回执放大
                if (!TextUtils.isEmpty(hzPhotoUrl)) {
                    // imgPath carries the remote receipt URL to the enlarged-image screen.
                    Intent intent = new Intent(getActivity(), ShowProxyOrderBigImageActivity.class);
                    intent.putExtra("imgPath", hzPhotoUrl);
                    startActivity(intent);
                }
                break;
        }
    }
}
