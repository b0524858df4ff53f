/*
 * Shows a transfer order's details and runs its hongbao sharing flow. The presenter, set through
 * setPresenter, is started on every resume and returns order data through showDetailView.
 * showDetailView fills the list header, picks the action buttons by order status and refreshes the
 * process list. onCreateView binds the views and builds the hongbao popup; onActivityCreated then
 * reads the arguments and, on a first visit, posts a delayed message that shows that popup.
 * Sharing goes from the popup to the bottom share sheet to shareToPlatform, with a hongbao request
 * one second later; the share callbacks close both popups and restore the floating layout.
 */
package com.seltanix.activity.order.guohuproxydetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.order.adapter.CommissionContentAdapter;
import com.seltanix.common.bean.ShareBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.entity.HongbaoEntity;
import com.seltanix.common.entity.ProxyDealabout;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.MySharedUtils;
import com.seltanix.common.utils.ScreenUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.UserInfo;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.CustomeMoveLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 * 过户代办详细页面
 */
public class GuoHuProxyDetailFragment extends Fragment implements GuoHuProxyDetailContract.View {

    @Bind(R.id.tv_order_id)
    TextView mTvOrderId; //订单编号

    @Bind(R.id.tv_copy)
    TextView mTvCopy;

    @Bind(R.id.detail_top)
    LinearLayout mDetailTop; //listView 上面的
    @Bind(R.id.listview_content)
    ListView mListviewContent;  // listView
    @Bind(R.id.tv_Left)
    TextView mTvLeft;  // 左边按钮

    @Bind(R.id.tv_Right)
    TextView mTvRight;   // 右边按钮

    @Bind(R.id.commission_order_detail_root)
    RelativeLayout mCommissionOrderDetailRoot;

    @Bind(R.id.layout_two_btn)
    RelativeLayout mLayoutTwoBtn;

    @Bind(R.id.tv_amout_tip)
    TextView mTvAmoutTip;
    @Bind(R.id.tv_pay_amount)
    TextView mTvPayAmount;

    /**
     * Rebuilt on every showBottomShare call, so it is null until the first share sheet is opened;
     * the cancel option and doSomeEndingOperator act on the latest instance.
     */
    PopupWindow mBottomSharePopup;
    /**
     * Header inflated once in onCreateView and added to the list; showOrderInfo and
     * showCurrentOperationUserInfo look up their views inside it on every update.
     */
    View mListHeaderView;
    /**
     * Created by showContentListView on the first non-null list. It is cleared in onDestroyView so
     * that a recreated view gets an adapter attached to its new ListView.
     */
    private CommissionContentAdapter mAdater;
    /**
     * Built once per view in initPopupHongbao and shown by the delayed first-visit message;
     * tapping its close icon brings the floating layout back.
     */
    PopupWindow mHongbaoPopup;
    private String tel;
    /**
     * Set by showDetailView from the loaded order; the share link and the hongbao request both
     * read it, so they depend on the detail having arrived first.
     */
    private String orderId;
    private boolean isHideFloatHongbao = false;
    /**
     * Floating share layout found in onCreateView. It is hidden while the hongbao popup is up and
     * restored when the popup closes or a share ends. isHideFloat hides it for orders 30 or more
     * days old.
     */
    private CustomeMoveLayout customeMoveLayout;

    private int screenWidth;  //屏幕宽度
    private GuoHuProxyDetailContract.Presenter mPresenter;
    /**
     * id and isFirstEnter are read from the fragment arguments in onActivityCreated; isFirstEnter
     * decides whether the hongbao popup appears on its own.
     */
    private int id;
    private boolean isFirstEnter;


    /**
     * Handles only message 1, which onActivityCreated posts 300 ms after a first entry. It shows
     * the hongbao popup and hides the floating layout beneath it; onDestroyView removes a pending
     * message 1.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showPopupHongbao();
                customeMoveLayout.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Handed to every ShareBean built in shareToPlatform; success, error and cancel all end the
     * same way, through doSomeEndingOperator.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            com.umeng.socialize.utils.Log.d("plat", "platform" + platform);
            doSomeEndingOperator();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            doSomeEndingOperator();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            doSomeEndingOperator();
        }
    };

    /**
     * Both popups are null-checked because the share sheet exists only after showBottomShare, and
     * either popup may already be closed. The floating layout is always made visible again with
     * its share group collapsed.
     */
    public void doSomeEndingOperator() {
        if (mBottomSharePopup != null && mBottomSharePopup.isShowing()) {
            mBottomSharePopup.dismiss();
        }

        if (mHongbaoPopup != null && mHongbaoPopup.isShowing()) {
            mHongbaoPopup.dismiss();
        }
        customeMoveLayout.setVisibility(View.VISIBLE);
        customeMoveLayout.hideShareGroup();
    }

    /**
     * Creates a bare fragment; the caller must still set arguments holding "id" and
     * "isfirstEnter", which onActivityCreated reads.
     */
    public static GuoHuProxyDetailFragment newInstance() {
        return new GuoHuProxyDetailFragment();
    }

    /**
     * Hides the whole detail root on every resume until the presenter delivers data to
     * showDetailView, which makes it visible again. setPresenter must have run before this, since
     * start is called on mPresenter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCommissionOrderDetailRoot != null) {
            mCommissionOrderDetailRoot.setVisibility(View.GONE);
        }
        // 获取数据
        mPresenter.start();
    }

    /**
     * Order matters here: ButterKnife.bind fills the fields before the header is attached to
     * mListviewContent, and initPopupHongbao must run before onActivityCreated can schedule
     * showPopupHongbao.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_yearcheck_proxy_detail, container, false);
        ButterKnife.bind(this, root);
        mListHeaderView = inflater.inflate(R.layout.proxy_order_guohu_header, null, false);
        // The header is added with no data object and is not selectable, before
        // showContentListView sets any adapter.
        mListviewContent.addHeaderView(mListHeaderView, null, false);
        customeMoveLayout = (CustomeMoveLayout) root.findViewById(R.id.my_move_Layout);
        // Share types 0 to 3 from the floating layout map one to one onto the platform ids of
        // shareToPlatform; any other type does nothing.
        customeMoveLayout.setMyShareListener(new CustomeMoveLayout.MyShareListener() {
            @Override
            public void doShare(int type) {
                switch (type) {
                    case 0:
                        shareToPlatform(0);
                        break;
                    case 1:
                        shareToPlatform(1);
                        break;
                    case 2:
                        shareToPlatform(2);
                        break;
                    case 3:
                        shareToPlatform(3);
                        break;

                }
            }
        });
        initPopupHongbao();
        getInitData();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        id = bundle.getInt("id");
        isFirstEnter = bundle.getBoolean("isfirstEnter");
        com.umeng.socialize.utils.Log.i("info", id + "");
        // On a first entry the popup waits 300 ms through mHandler instead of being shown here;
        // otherwise the floating layout is shown at once.
        if (isFirstEnter) {
            mHandler.sendEmptyMessageDelayed(1, 300);
        } else {
            customeMoveLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化红包弹出页面
     */
    public void initPopupHongbao() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.hongbao_image_popup, null);
        mHongbaoPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView hongbaoImage = (TextView) view.findViewById(R.id.fa_hongbao_tv);
        ImageView closeImage = (ImageView) view.findViewById(R.id.iv_hongbao_close);
        // Tapping the hongbao text logs an analytics event and opens the bottom share sheet over
        // this popup. The popup stays open until a share callback closes it through
        // doSomeEndingOperator.
        hongbaoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "guohu_tanchuanghongbao");
                showBottomShare();
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHongbaoPopup.dismiss();
                if (customeMoveLayout.getVisibility() != View.VISIBLE) {
                    customeMoveLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Translucent black backdrop with alpha 0xb0. Because the popup is focusable and
        // outside-touchable, a tap outside it or the back key also dismisses it.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mHongbaoPopup.setBackgroundDrawable(dw);
        mHongbaoPopup.setFocusable(true);
        mHongbaoPopup.setOutsideTouchable(true);
    }


    /**
     * The root view only supplies the window for the popup; Gravity.CENTER with zero offsets
     * centres the full-screen popup.
     */
    public void showPopupHongbao() {
        mHongbaoPopup.showAtLocation(mCommissionOrderDetailRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * 弹出底部分享条目
     */
    public void showBottomShare() {
        // A new view and PopupWindow are created on every call and replace the previous instance.
        // All four share rows and the cancel text use MyOnClickListener, which dispatches on view
        // id. The sheet slides in at the bottom with the AnimPopu style.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_bottom_popup, null);
        LinearLayout wxFriendZone = (LinearLayout) view.findViewById(R.id.lly_popu_1);
        LinearLayout wxFriend = (LinearLayout) view.findViewById(R.id.lly_popu_2);
        LinearLayout QqFriend = (LinearLayout) view.findViewById(R.id.lly_popu_3);
        LinearLayout QqFriendZone = (LinearLayout) view.findViewById(R.id.lly_popu_4);
        TextView tvCansel = (TextView) view.findViewById(R.id.tv_cancel);
        wxFriendZone.setOnClickListener(new MyOnClickListener());
        wxFriend.setOnClickListener(new MyOnClickListener());
        QqFriend.setOnClickListener(new MyOnClickListener());
        QqFriendZone.setOnClickListener(new MyOnClickListener());
        tvCansel.setOnClickListener(new MyOnClickListener());
        mBottomSharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mBottomSharePopup.setBackgroundDrawable(dw);
        mBottomSharePopup.setFocusable(true);
        mBottomSharePopup.setOutsideTouchable(true);
        mBottomSharePopup.setAnimationStyle(R.style.AnimPopu);
        mBottomSharePopup.showAtLocation(mCommissionOrderDetailRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps rows lly_popu_1 to lly_popu_4 to platform ids 0 to 3, in that order, and dismisses the
     * sheet on cancel. The share rows leave closing to umShareListener.
     */
    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mBottomSharePopup.dismiss();
                    break;
                case R.id.lly_popu_1:
                    shareToPlatform(0);
                    break;
                case R.id.lly_popu_2:
                    shareToPlatform(1);
                    break;
                case R.id.lly_popu_3:
                    shareToPlatform(2);
                    break;
                case R.id.lly_popu_4:
                    shareToPlatform(3);
                    break;
            }
        }
    }

    private void getInitData() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
    }

    /**
     * @param platformId 0 微信朋友圈, 1 微信, 2 QQ, 3 QQ空间
     */
    public void shareToPlatform(int platformId) {

        // A ShareBean is built only when a user is logged in; with no user info the method returns
        // without sharing or requesting a hongbao. The link carries orderId as a query parameter:
        // orderId 12 gives /proxy/hongbao/index.htm?orderId=12 after CJJ_Domain.
        ShareBean mShareBean = null;
        UserInfo userInfo = AuthManager.instance.getUserInfo();
        if (userInfo != null) {
            String shareContext = "我刚从老司机手里搞来几个红包。卖车过户省心又省钱，快戳这里，手慢无...";
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_share__hongbao_image);
            mShareBean = new ShareBean(getString(R.string.share_guohu_title_hongbao),
                    shareContext,
                    APIURL.CJJ_Domain + "/proxy/hongbao/index.htm?orderId=" + orderId,
                    new UMImage(getActivity(), bitmap), umShareListener);
        }
        if (mShareBean == null) {
            return;
        }
        // Each case records its own analytics event, sets the target media, shares, and then
        // schedules the hongbao request. An id outside 0 to 3 builds the bean but does nothing.
        switch (platformId) {
            case 0:
                MobclickAgent.onEvent(getActivity(), "guohu_shareWXPYQ_hongbao");

                mShareBean.share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                MySharedUtils.doShare(getActivity(), mShareBean);
                delay2RequestHongbao();
                break;

            case 1:
                MobclickAgent.onEvent(getActivity(), "guohu_shareWX_hongbao");

                mShareBean.share_media = SHARE_MEDIA.WEIXIN;
                MySharedUtils.doShare(getActivity(), mShareBean);
                delay2RequestHongbao();
                break;
            case 2:
                MobclickAgent.onEvent(getActivity(), "guohu_shareQQ_hongbao");

                mShareBean.share_media = SHARE_MEDIA.QQ;
                MySharedUtils.doShare(getActivity(), mShareBean);
                delay2RequestHongbao();
                break;
            case 3:
                MobclickAgent.onEvent(getActivity(), "guohu_shareQZ_hongbao");

                mShareBean.share_media = SHARE_MEDIA.QZONE;
                MySharedUtils.doShare(getActivity(), mShareBean);
                delay2RequestHongbao();
                break;

        }

    }

    /**
     * Waits 1000 ms on a new Handler bound to the calling thread's looper, then calls takeHongbao
     * whatever the share outcome.
     */
    public void delay2RequestHongbao() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                takeHongbao();
            }
        }, 1000);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping a pending message 1 keeps the delayed first-entry popup from showing after the
        // views below are unbound.
        mHandler.removeMessages(1);
        mAdater = null;
        ButterKnife.unbind(this);
    }


    /**
     * 更新订单头部资料信息
     */
    private void showOrderInfo(CommissionOrderItemEntity detailData) {


        // Looked up in the list header on each call, because the header is inflated separately and
        // not bound by ButterKnife.
        TextView guohu_carinfo_tv = (TextView) mListHeaderView.findViewById(R.id.guohu_carinfo_tv);
        TextView guohu_jieche_address_tv = (TextView) mListHeaderView.findViewById(R.id.guohu_jieche_address_tv);
        // The model name falls back to empty when originEntity is null. The fee uses integer
        // division, so amountSum 12345 shows as 123元 and the remainder is dropped.
        TextView guohu_pay_tv = (TextView) mListHeaderView.findViewById(R.id.guohu_pay_tv);


        //车型
        guohu_carinfo_tv.setText(detailData.originEntity == null ? "" : detailData.originEntity.model_name);
        //接车地址
        guohu_jieche_address_tv.setText(detailData.jutidizhi);
        //费用
        guohu_pay_tv.setText(detailData.amountSum / 100 + "元");

    }

    @Override
    public void showCurrentOperationUserInfo(final CommissionOrderItemEntity detailData) {

        //设置电话号码
        if (!TextUtils.isEmpty(detailData.currentDealName) && !TextUtils.isEmpty(detailData.currentDealTel)) {
            // The handler block is shown only when both name and phone are non-empty; a record
            // with only one of them hides the whole block.
            mListHeaderView.findViewById(R.id.proxy_order_header_operation_user_info).setVisibility(View.VISIBLE);
            TextView tv_order_name = (TextView) mListHeaderView.findViewById(R.id.tv_order_name);
            tv_order_name.setText(detailData.currentDealName);

            TextView tv_order_msg = (TextView) mListHeaderView.findViewById(R.id.tv_order_msg);
            tv_order_msg.setText("" + detailData.currentDealTel);

            ImageView iv_customer_tel = (ImageView) mListHeaderView.findViewById(R.id.iv_customer_tel);
            // The phone icon leaves dialing to the presenter. A new listener replaces the old one
            // on each refresh.
            iv_customer_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.callPhone();
                }
            });

        } else {
            mListHeaderView.findViewById(R.id.proxy_order_header_operation_user_info).setVisibility(View.GONE);
        }
    }

    @Override
    public void isHideFloat(CommissionOrderItemEntity detailData) {
        // Hides the floating layout once the order is 30 or more whole days old, counting from
        // created_at (yyyy-MM-dd HH:mm:ss) to the device clock. For example, 30 days 5 hours gives
        // diff / 86,400,000 = 30, so the layout is hidden; 29 days 23 hours gives 29, so it is
        // shown. An unparsable created_at only logs the stack trace and leaves visibility as it
        // was.
        String created_time = detailData.created_at;
        Date date = new Date();
        android.util.Log.i("date", date.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        try {
            startDate = sdf.parse(created_time);
            android.util.Log.i("startDate", startDate.toString());
            long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
            long diff = 0;// 获得两个时间的毫秒时间差异
            diff = date.getTime() - startDate.getTime();
            long day = 0;
            day = diff / nd; // 计算差多少天
            if (day >= 30) {
                customeMoveLayout.setVisibility(View.GONE);
            } else {
                customeMoveLayout.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDetailView(final CommissionOrderItemEntity detailData) {
        if (mCommissionOrderDetailRoot != null) {
            mCommissionOrderDetailRoot.setVisibility(View.VISIBLE);
        }

        mTvOrderId.setText(detailData.order_id);
        orderId = detailData.order_id;
        //复制
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.copy();
            }
        });

        showOrderInfo(detailData);
        showCurrentOperationUserInfo(detailData);
        // All buttons, the amount tip and the amount are first reset to hidden, so each branch
        // shows only what it needs. A status with no branch, such as 2, leaves the two-button bar
        // hidden. Listeners from earlier calls stay attached to hidden buttons.
        showTwoBtnView(false);
        mTvRight.setVisibility(View.GONE);
        mTvLeft.setVisibility(View.GONE);
        mTvAmoutTip.setVisibility(View.GONE);
        mTvPayAmount.setVisibility(View.GONE);
        // Status 1 shows only the right button, which cancels using the order's numeric id field
        // rather than order_id.
        if (detailData.status == 1) {
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);

            CommonUtil.setTextColor(mTvRight, "取消订单");

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancel(detailData.id);
                }
            });

        } else if (detailData.status == 8) {

            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "确认");

            // The complain button appears only when has_complain is not 1, so an order with
            // has_complain 1 shows only the confirm button.
            if (detailData.has_complain != 1) {
                mTvLeft.setVisibility(View.VISIBLE);
                CommonUtil.setTextColor(mTvLeft, "投诉");

                mTvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.complain(detailData.id);
                    }
                });
            }

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.sure(detailData.id);
                }
            });

        } else if (detailData.status == 9) {
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            mTvLeft.setVisibility(View.VISIBLE);

            CommonUtil.setTextColor(mTvRight, "删除订单");
            CommonUtil.setTextColor(mTvLeft, "评价");

            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.appraise(detailData.id);
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.delete(detailData.id);
                }
            });

        } else if (detailData.status >= 10 && detailData.status <= 14) {
            // Statuses 10 to 14 inclusive share one layout: only the delete button.
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "删除订单");


            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.delete(detailData.id);
                }
            });
        } else if (detailData.status == 4 || detailData.status == 15) {  // 待补费用
            showTwoBtnView(true);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            mTvAmoutTip.setVisibility(View.VISIBLE);
            mTvPayAmount.setVisibility(View.VISIBLE);
            mTvAmoutTip.setText("补交费用:");
            CommonUtil.setTextColor(mTvLeft, "取消订单");
            CommonUtil.setTextColor(mTvRight, "支付");

            // Status 4 uses amount_second and status 15 uses amount_third. A value of 0 or less
            // leaves the amount text unchanged, although it stays visible. For example,
            // amount_third 5050 displays 50元 through integer division, while bufei receives the
            // full 5050.
            int amount = 0;
            if (detailData.status == 4) {
                amount = detailData.amount_second;
            } else if (detailData.status == 15) {
                amount = detailData.amount_third;
            }

            if (amount > 0) {
                mTvPayAmount.setText(amount / 100 + "元");
            }

            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancelInBufei();
                }
            });
            final int finalAmount = amount;
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.bufei(finalAmount);
                }
            });

        }

        // 显示订单的流程列表
        showContentListView(detailData.proxyDealAbout);
        // Runs last on every detail update, so the 30-day rule decides the floating layout's
        // visibility after each load.
        isHideFloat(detailData);
    }

    @Override
    public void showTwoBtnView(boolean isShow) {
        mLayoutTwoBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(GuoHuProxyDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 订单流程条目
     *
     * @param yearCheckDealAbout
     */

    @Override
    public void showContentListView(List<ProxyDealabout> yearCheckDealAbout) {
        // The adapter is built from the first non-null list; after that it only gets new data and
        // a change notification. A null list is ignored in both cases, leaving the previous rows
        // on screen.
        if (mAdater == null) {

            if (yearCheckDealAbout != null) {
                mAdater = new CommissionContentAdapter(getActivity(), yearCheckDealAbout);
                mListviewContent.setAdapter(mAdater);
            }

        } else {
            if (yearCheckDealAbout != null) {
                mAdater.setData(yearCheckDealAbout);
                mAdater.notifyDataSetChanged();
            }
        }
    }

    /**
     * 领取红包
     */
    public void takeHongbao() {
        // Requests the hongbao for the current orderId. On success the amount is divided by 100 as
        // a float, so daiJinQuan.amount 250 produces a toast of 2.5元; a null result shows nothing.
        APIRequest.get(APIURL.getHongBaoShareUrl(orderId), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    HongbaoEntity hongbaoInfo = result.getObj(HongbaoEntity.class);
                    float amout = hongbaoInfo.daiJinQuan.amount * 1.0f / 100;
                    com.umeng.socialize.utils.Log.i("hongbaobean", hongbaoInfo.toString());
                    Toast.makeText(getActivity(), "您已得到一个" + amout + "元的红包，已存入钱包", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onGetDataFailed(String error, int errorCode) {
                // Error code 128 gets the already-received message; every other failure is
                // reported as a network problem.
                if (errorCode == 128) {
                    Toast.makeText(getActivity(), "您已经领取了红包，分享给好友帮他们也领红包哦", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "您的网络连接可能有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI, which the share SDK needs in order to deliver
        // outcomes to listeners such as umShareListener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
