/*
 * Displays one proxy order's details as the passive view half of a presenter contract. The
 * presenter is handed in through setPresenter, started on every resume, and calls back into
 * showDetailView with the order data. onCreateView binds the layout and attaches a header to the
 * list. showUserInfo and showKefuInfo fill that header, showDetailView picks the bottom buttons
 * from the order status, and showContentListView feeds the list adapter. Every button only
 * forwards to a presenter method, and the root stays hidden from onResume until data arrives.
 */
package com.seltanix.activity.order.wzproxydetial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.order.adapter.CommissionContentAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.CommissionOrderItemEntity;
import com.seltanix.common.entity.ProxyDealabout;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.List;

public class WZProxyDetailFragment extends Fragment implements WZProxyDetailContract.View {

    private WZProxyDetailContract.Presenter mPresenter;
    /**
     * Created lazily by the first non-null list passed to showContentListView and reused for every
     * later list.
     */
    private CommissionContentAdapter mAdater;

    @Bind(R.id.tv_order_id)
    TextView mTvOrderId;
    @Bind(R.id.tv_copy)
    TextView mTvCopy;
    @Bind(R.id.detail_top)
    LinearLayout mDetailTop;
    @Bind(R.id.listview_content)
    ListView mListviewContent;
    @Bind(R.id.tv_Left)
    TextView mTvLeft;
    @Bind(R.id.tv_Right)
    TextView mTvRight;
    /**
     * Not bound by ButterKnife. It is inflated in onCreateView and searched with findViewById by
     * showUserInfo and showKefuInfo, so those methods can only run after the view exists.
     */
    View mListHeaderView;

    @Bind(R.id.commission_order_detail_root)
    RelativeLayout mCommissionOrderDetailRoot;
    @Bind(R.id.layout_two_btn)
    RelativeLayout mLayoutTwoBtn;
    @Bind(R.id.tv_amout_tip)
    TextView mTvAmoutTip;
    @Bind(R.id.tv_pay_amount)
    TextView mTvPayAmount;

    public static WZProxyDetailFragment newInstance() {
        return new WZProxyDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the detail root before the presenter starts, so nothing is shown until
        // showDetailView makes it visible again. The null check covers the case where no view is
        // bound.
        if (mCommissionOrderDetailRoot != null) {
            mCommissionOrderDetailRoot.setVisibility(View.GONE);
        }
        // mPresenter is dereferenced without a check, so setPresenter must have been called before
        // the first resume.
        mPresenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_weizhang_proxy_detail, container, false);
        ButterKnife.bind(this, root);
        // The header is inflated with no parent and added with isSelectable false, so it scrolls
        // with the list but ignores item clicks. It is attached here, before showContentListView
        // ever sets an adapter.
        mListHeaderView = inflater.inflate(R.layout.proxy_order_all_headers, null, false);
        mListviewContent.addHeaderView(mListHeaderView, null, false);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void showUserInfo(final CommissionOrderItemEntity detailData){
        ImageView brandImage = (ImageView) mListHeaderView.findViewById(R.id.iv_brand_image);
        // The image URL is the fixed domain prefix joined directly to brand_logo.
        UILAgent.showCarImage(APIURL.CJJ_Domain + detailData.brand_logo, brandImage);

        TextView tv_car_number= (TextView) mListHeaderView.findViewById(R.id.tv_car_number);
        tv_car_number.setText(detailData.car_prefix +" "+ detailData.car_number);

        TextView tv_order_pay = (TextView) mListHeaderView.findViewById(R.id.tv_order_pay);
        TextView tv_wz_count = (TextView) mListHeaderView.findViewById(R.id.tv_wz_count);

        // The resource is a format string with one placeholder, filled with the count as text. It
        // is then parsed as HTML, so markup in the resource renders as styling.
        String str = getResources().getString(R.string.wz_proxy_count);
        String countStr = String.format(str, "" + detailData.violationCounts);
        tv_wz_count.setText(Html.fromHtml(countStr));
        tv_wz_count.setVisibility(View.VISIBLE);
        // A null or non-positive sum hides the line. Otherwise amountSum is divided by 100 with
        // integer division, so 3050 shows as ¥30.
        if(detailData.amountSum != null && detailData.amountSum > 0) {
            tv_order_pay.setVisibility(View.VISIBLE);
            tv_order_pay.setText("¥" + detailData.amountSum / 100);
        }else {
            tv_order_pay.setVisibility(View.GONE);
        }
    }

    private void showKefuInfo(final CommissionOrderItemEntity detailData){

        // 处理此订单的客服信息。
        if (!TextUtils.isEmpty(detailData.currentDealName) && !TextUtils.isEmpty(detailData.currentDealTel)) {
            TextView tv_order_name = (TextView) mListHeaderView.findViewById(R.id.tv_order_name);
            tv_order_name.setText(detailData.currentDealName);

            TextView tv_order_msg = (TextView) mListHeaderView.findViewById(R.id.tv_order_msg);
            tv_order_msg.setText("" + detailData.currentDealTel);

            ImageView iv_customer_tel = (ImageView) mListHeaderView.findViewById(R.id.iv_customer_tel);
            iv_customer_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No number is passed; the presenter places the call from its own data.
                    mPresenter.callPhone();
                }
            });
        } else {
            // Hides the whole operation block in the header when either the name or the phone is
            // empty.
            mListHeaderView.findViewById(R.id.proxy_order_header_operation_user_info).setVisibility(View.GONE);
        }

    }

    @Override
    public void showDetailView(final CommissionOrderItemEntity detailData) {
        if (mCommissionOrderDetailRoot != null) {
            mCommissionOrderDetailRoot.setVisibility(View.VISIBLE);
        }
        mTvOrderId.setText(detailData.order_id);
        // Copying the order id is left entirely to the presenter.
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.copy();
            }
        });

        showUserInfo(detailData);
        showKefuInfo(detailData);


        // Every optional control is reset to hidden before the status branches, so re-rendering
        // after a status change cannot leave buttons from the previous state. A status that
        // matches no branch, such as 103, 105 or anything below 101, ends with the button bar
        // hidden.
        showTwoBtnView(false);
        mTvRight.setVisibility(View.GONE);
        mTvLeft.setVisibility(View.GONE);
        mTvAmoutTip.setVisibility(View.GONE);
        mTvPayAmount.setVisibility(View.GONE);

        // Status 101 shows only the right button, which cancels the order by its id.
        if (detailData.status == 101) {
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "取消订单");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancel(detailData.id);
                }
            });
        } else if (detailData.status == 102) {
            // Status 102 shows the amount due, with cancelInPay on the left button and pay on the
            // right.
            showTwoBtnView(true);
            mTvAmoutTip.setVisibility(View.VISIBLE);
            mTvPayAmount.setVisibility(View.VISIBLE);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            mTvAmoutTip.setText("需支付:");
            CommonUtil.setTextColor(mTvLeft, "取消订单");
            CommonUtil.setTextColor(mTvRight, "支付");
            Integer amountSum = detailData.amountSum;
            if (amountSum != null) {
                // When amountSum is null, the amount view stays visible with whatever text it
                // already had. A value of 2500 shows as 25 followed by the yuan suffix.
                mTvPayAmount.setText(amountSum / 100 + "元");
            }
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancelInPay(detailData.id);
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.pay();
                }
            });
        } else if (detailData.status == 106) {
            // Status 106 always offers confirmation on the right. The left complaint button is
            // added only while has_complain differs from 1.
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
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

            CommonUtil.setTextColor(mTvRight, "确认");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.sure(detailData.id);
                }
            });
        } else if (detailData.status == 107) {
            // Status 107 offers rating on the left and deletion on the right, both keyed by the
            // order id.
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            mTvLeft.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvLeft, "评价");
            CommonUtil.setTextColor(mTvRight, "删除订单");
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
        } else if (detailData.status >= 108) {
            // Any status of 108 or above offers only deletion. This test comes before the 104
            // branch but can never catch 104, because 104 is smaller.
            showTwoBtnView(true);
            mTvRight.setVisibility(View.VISIBLE);
            CommonUtil.setTextColor(mTvRight, "删除订单");
            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.delete(detailData.id);
                }
            });
        } else if (detailData.status == 104) {
            // Status 104 shows a supplementary amount, amount_server_second plus
            // amount_fine_second. For example, 1500 + 500 = 2000 shows as 20 yuan. The text is set
            // only when that sum is positive. The left button cancels through cancelInBufei and
            // the right one pays through bufei.
            showTwoBtnView(true);
            mTvAmoutTip.setVisibility(View.VISIBLE);
            mTvPayAmount.setVisibility(View.VISIBLE);
            mTvRight.setVisibility(View.VISIBLE);
            mTvLeft.setVisibility(View.VISIBLE);
            mTvAmoutTip.setText("补交费用:");
            CommonUtil.setTextColor(mTvLeft, "取消订单");
            CommonUtil.setTextColor(mTvRight, "支付");
            if ((detailData.amount_server_second + detailData.amount_fine_second) > 0) {
                mTvPayAmount.setText((detailData.amount_server_second + detailData.amount_fine_second) / 100 + "元");
            }
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.cancelInBufei(detailData.id);
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.bufei();
                }
            });
        }
        // The content list is refreshed for every status, including those that show no buttons.
        showContentListView(detailData.proxyDealAbout);
    }

    @Override
    public void showTwoBtnView(boolean show) {
        // Shows or collapses the whole bottom bar holding both buttons and the amount views.
        mLayoutTwoBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(WZProxyDetailContract.Presenter presenter) {
        // Must be called before onResume, which starts the presenter without a null check.
        mPresenter = presenter;
    }


    @Override
    public void showContentListView(List<ProxyDealabout> yearCheckDealAbout) {
        // A null list is ignored on both paths, leaving existing rows on screen. Only the first
        // non-null list creates and attaches the adapter; later lists replace its data and notify
        // the ListView to redraw.
        if (mAdater == null) {
            if(yearCheckDealAbout != null) {
                mAdater = new CommissionContentAdapter(getActivity(), yearCheckDealAbout);
                mListviewContent.setAdapter(mAdater);
            }
        } else {
            if(yearCheckDealAbout != null) {
                mAdater.setData(yearCheckDealAbout);
                mAdater.notifyDataSetChanged();
            }
        }
    }
}
