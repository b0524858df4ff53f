/*
 * Lists loan users with their total and remaining credit, and sums unpaid promotion fees into a
 * bottom bar that offers settlement. initData computes a partner id from the checkbox state and
 * the environment, then calls FEE_MANAGE_URL. It refills two shared lists: loan users feed the
 * adapter, and monthly fee records feed showOrHideTuiGuangFee, which totals them into amount and
 * count. Data reloads on every onResume, on pull down or up, on a checkbox switch, and when
 * settlement returns success. Money values are whole hundredths of a yuan and are divided by 100
 * for display.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.entity.FeeManagerListBean;
import com.seltanix.activity.shouchedai.entity.LoanUser;
import com.seltanix.activity.shouchedai.entity.MonthFeeBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.CommonAdapter;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.common.utils.ViewHolder;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FeeManageFragment extends Fragment {

    private static final String TAG = FeeManageFragment.class.getSimpleName();

    @Bind(R.id.fee_mgr_chuangke_cb)
    CheckedTextView feeMgrChuangkeCb;
    @Bind(R.id.fee_mgr_guozhong_cb)
    CheckedTextView feeMgrGuozhongCb;
    @Bind(R.id.fee_mgr_list)
    PullToRefreshListView feeMgrListView;
    @Bind(R.id.tuiguang_fee_tv)
    TextView tuiguangFeeTv;
    @Bind(R.id.jiesuan_fee_tv)
    TextView jiesuanFeeTv;
    @Bind(R.id.fee_mgr_cb_ll)
    View feeMgrCbLl;
    @Bind(R.id.bottom_container_tuiguang)
    LinearLayout bottom_container_tuiguang;
    @Bind(R.id.tuiguang_fee_explain)
    TextView tuiguangFeeExplain;
    @Bind(R.id.jiekuan_empty_rl)
    RelativeLayout cdhkEmptyRl;

    private ListView listView;
    private CommonAdapter adapter;
    private List<LoanUser> list;
    private List<MonthFeeBean> feeList;

    /**
     * Recomputed by getParterId at the start of every initData, and also passed to
     * AdjustEduActivity for role 5.
     */
    private int parterId = -1;//传递给后台的参数
    /**
     * Set only by showOrHideTuiGuangFee. It sums every record's amount in hundredths, and the
     * settlement click sends it to the pay screen.
     */
    private int amount;
    /**
     * Counts orders only from months whose amount is positive.
     */
    private int count;

    private static final int ADJUST_EDU = 103;//调整授信额度
    /**
     * Sent as payType so the pay screen knows this payment settles promotion fees.
     */
    private static final int TUIGUANGFEE = 19;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daikuan_fee_mgr, container, false);
        ButterKnife.bind(this, view);
        init();
        setListener();
        return view;
    }

    private void init() {
        // Only role 5 is shown the checkbox row that chooses which partner's data is loaded.
        if (AuthManager.instance.getUserInfo().role == 5) {
            feeMgrCbLl.setVisibility(View.VISIBLE);
        }

        list = new ArrayList<>();
        feeList = new ArrayList<>();
        // The empty layout is moved out of its original parent into the ListView's parent.
        // setEmptyView at the end of init can then toggle it in place of the list.
        listView = (feeMgrListView.getRefreshableView());
        //空布局
        ((ViewGroup) cdhkEmptyRl.getParent()).removeView(cdhkEmptyRl);
        ((ViewGroup) listView.getParent()).addView(cdhkEmptyRl);
        // The adapter keeps the list reference. initData refills that same list with clear and
        // addAll, so notifyDataSetChanged is enough to redraw it.
        adapter = new CommonAdapter<LoanUser>(getActivity(), list, R.layout.item_daikuan_fee_mgr) {
            @Override
            public void convert(ViewHolder helper, final int position, LoanUser item) {
                LoanUser item1 = list.get(position);
                helper.setText(R.id.apply_person_tv, item1.name + " " + item1.tel);
                // The total limit is shown in yuan, e.g. 25000 shows as 250.
                helper.setText(R.id.apply_edu_tv, StringUtils.getMoneyType(item1.total_amount / 100));
                // The difference is divided after subtracting. Total 250 and used 90 give 160 /
                // 100.0 = 1.6.
                helper.setText(R.id.rest_edu_tv, "" + StringUtils.getMoneyType((item1.total_amount - item1.used_amount) / 100.0));
                //调整授信额度
                TextView adjust_edu_tv = (TextView) helper.getConvertView().findViewById(R.id.adjust_edu_tv);
                adjust_edu_tv.setTag(position);
                adjust_edu_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AdjustEduActivity.class);
                        // On click, the row's user id, name, phone and both amounts are read from
                        // list at the position captured in convert.
                        intent.putExtra("loanUserId", list.get(position).user_id);
                        intent.putExtra("name", list.get(position).name);
                        intent.putExtra("tel", list.get(position).tel);
                        intent.putExtra("total_amount", list.get(position).total_amount);
                        intent.putExtra("used_amount", list.get(position).used_amount);
                        //区分是chuangke还是guozhong
                        if (AuthManager.instance.getUserInfo().role == 5) {
                            // This is the parterId from the most recent initData, which matches
                            // the checkbox that was checked when the list loaded.
                            intent.putExtra("parterId", parterId);
                        }
                        startActivity(intent);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(cdhkEmptyRl);
    }

    private void setListener() {
        // Both pull directions run the same full reload. There is no paging, so pull up refetches
        // the whole list.
        feeMgrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });

        feeMgrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        feeMgrListView.getRefreshableView().setDividerHeight(0);
    }

    @OnClick({R.id.fee_mgr_chuangke_cb, R.id.fee_mgr_guozhong_cb, R.id.jiesuan_fee_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            // The two checkboxes act as an exclusive pair: checking one unchecks the other.
            // initData then reads that state to choose the partner id.
            case R.id.fee_mgr_chuangke_cb:
                feeMgrChuangkeCb.setChecked(true);
                feeMgrGuozhongCb.setChecked(false);
                initData();
                break;
            case R.id.fee_mgr_guozhong_cb:
                feeMgrChuangkeCb.setChecked(false);
                feeMgrGuozhongCb.setChecked(true);
                initData();
                break;
            case R.id.jiesuan_fee_tv://结清推广费用
                Intent i = new Intent(getActivity(), PayMiddleByPost.class);
                // payAmount is in yuan and feeAmount is the raw sum, e.g. 12345 gives 123.45 and
                // 12345. Request code 102 is matched in onActivityResult.
                i.putExtra("payAmount", amount / 100.0);
                i.putExtra("payType", TUIGUANGFEE);
                i.putExtra("feeAmount", amount);
                startActivityForResult(i, 102);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return with result code 1022 for request 102 reloads. A cancelled or other return
        // leaves the shown totals unchanged.
        if (requestCode == 102 && resultCode == 1022) {
            initData();
        }
    }

    public void getParterId() {
        // The id depends on both inputs. Chuangke checked gives 10 in a test environment or 20
        // otherwise; unchecked gives 11 or 21.
        if (feeMgrChuangkeCb.isChecked()) {
            if (CommonUtil.isTestEnvironment()) {
                parterId = 10;
            } else {
                parterId = 20;
            }
        } else {
            if (CommonUtil.isTestEnvironment()) {
                parterId = 11;
            } else {
                parterId = 21;
            }
        }
    }

    public void initData() {
        // Must run before the URL is built, since the id comes from the checkbox state at call
        // time.
        getParterId();

        showProgressDialog("马上好了...");
        APIRequest.get(APIURL.FEE_MANAGE_URL + "?partnerId=" + parterId, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                closeProgressDialog();
                // feeMgrListView is null once onDestroyView has unbound the views, so a response
                // that arrives after that touches nothing.
                if (result == null || feeMgrListView == null) return;
                // Both lists are cleared in place before refilling, so rows from the previous
                // partner or load disappear even when the new response has none.
                list.clear();
                feeList.clear();
                if (result == null) {
                    listView.setEmptyView(cdhkEmptyRl);
                    adapter.notifyDataSetChanged();
                    showOrHideTuiGuangFee();
                } else {
                    // moneyList drives the fee bar and loanUsers drives the list. Each is handled
                    // on its own, so either can be empty.
                    FeeManagerListBean info = result.getObj(FeeManagerListBean.class);
                    //推广费用信息是否显示
                    if (info.moneyList == null || info.moneyList.size() == 0) {
                        showOrHideTuiGuangFee();//无论是否下拉刷新都需要更新
                    } else {
                        feeList.addAll(info.moneyList);
                        showOrHideTuiGuangFee();
                    }

                    //列表信息
                    if (info.loanUsers == null || info.loanUsers.size() == 0) {
                        listView.setEmptyView(cdhkEmptyRl);
                        adapter.notifyDataSetChanged();
                    } else {
                        list.addAll(info.loanUsers);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Both completions are called because either pull direction, or neither, may have
                // started this request.
                if (feeMgrListView != null) {
                    feeMgrListView.onPullDownRefreshComplete();
                    feeMgrListView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
                // The fragment may be detached by the time the failure arrives, leaving no context
                // for the toast.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

                if (feeMgrListView != null) {
                    feeMgrListView.onPullDownRefreshComplete();
                    feeMgrListView.onPullUpRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also picks up limits changed in AdjustEduActivity once it
        // returns.
        initData();
    }

    private void showOrHideTuiGuangFee() {
        try {
            // Totals are reset on each call so repeated loads don't add onto earlier sums.
            amount = 0;
            count = 0;//推广费单数
            Calendar c = Calendar.getInstance();
            // The day of the month gates the bar below: it shows only on days 1 to 5.
            int day = c.get(Calendar.DATE);
            if (feeList == null || feeList.size() == 0) {
                bottom_container_tuiguang.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < feeList.size(); i++) {
                    MonthFeeBean bean = feeList.get(i);
                    if (bean.amount > 0) {
                        count += bean.order_count;//有欠款的话就累加单数，无欠款就不累加
                    }
                    // Every record's amount is added, whatever its sign. For amounts 500, 0, 300
                    // with order counts 2, 4, 1, this gives amount 800 and count 3.
                    amount = amount + bean.amount;
                }

                String infoFormat = getResources().getString(R.string.daikuan_red_dingdan);
                String info;
                // One record names its own month. Several records give a range from the last
                // record's settlement_month to the first's. Either way, the prefix and count fill
                // the format string.
                if (feeList.size() == 1) {
                    String prefix = "本期推广费用(" + feeList.get(0).settlement_month + "共";
                    info = String.format(infoFormat, prefix, count);
                } else {
                    String period = feeList.get(feeList.size() - 1).settlement_month + "至" + feeList.get(0).settlement_month;
                    String prefix = "本期推广费用(" + period + "共";
                    info = String.format(infoFormat, prefix, count);
                }

                tuiguangFeeExplain.setText(Html.fromHtml(info));
                // For example, 12345 is shown as "123.45元".
                tuiguangFeeTv.setText(amount * 1.0f / 100 + "元");
                // With a total of 800, the bar is visible on the 3rd and hidden on the 6th. A
                // total of zero or less hides it on any day.
                if (day < 6 && amount > 0) {
                    bottom_container_tuiguang.setVisibility(View.VISIBLE);
                } else {
                    bottom_container_tuiguang.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure while building the bar is logged, and the host activity is closed.
            LogUtil.e(TAG, e.getMessage());
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here nulls the bound views, which the null checks in the request callbacks
        // rely on.
        ButterKnife.unbind(this);
    }

    protected void showProgressDialog(String message) {
        // No dialog is shown without a live activity, while closeProgressDialog always calls
        // dismiss.
        if (getActivity() != null && !getActivity().isFinishing()) {
            UIUtils.showDialog(getActivity(), message, true);
        }
    }

    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }
}
