/*
 * Shows a pull-to-refresh list of LoanCarOrderEntity rows under a header that holds a money total
 * and the nearest amount due, and opens CheDaiDetailActivity for a tapped row. onCreateView binds
 * the views, and onActivityCreated builds the header and adapter once. onResume then sets the
 * listeners and starts a fetch. Each successful response clears and refills the one list shared
 * with the adapter. After onDestroyView the request callbacks test the bound field and return
 * early.
 */
package com.seltanix.activity.shouchedai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.adapter.CheDaiHuanKuanAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoanCarOrderEntity;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.MyLoanCarOrderBean;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CheDaiHuanKuanFragment extends Fragment {

    private static final String TAG = CheDaiHuanKuanFragment.class.getSimpleName();

    /**
     * The ListView inside mCdjkPullListview. The header and the adapter go on this inner view, not
     * on the wrapper.
     */
    private ListView listView;
    @Bind(R.id.cdjk_pull_listview) PullToRefreshListView mCdjkPullListview;
    private TextView mCdhkMoneyTv, mCdhkHuankuanTimeTv;

    private ViewGroup header;
    @Bind(R.id.shouchedai_content_rl) RelativeLayout mShouchedaiContentRl;
    @Bind(R.id.shouchedai_root) RelativeLayout mShouchedaiRoot;
    /**
     * Lives inside the header layout rather than the fragment layout, so it is found after the
     * header is inflated and appears inside the list.
     */
    RelativeLayout mEmptyRL;
    /**
     * Shared with the adapter by reference. It is assigned only in onActivityCreated and then
     * cleared and refilled in place, so notifyDataSetChanged picks up the new rows.
     */
    private List<LoanCarOrderEntity> lcoeList;
    private CheDaiHuanKuanAdapter mCheDaiHuanKuanAdapter;
    private ArrayList<MainOrigin> mShowOrigin=new ArrayList<MainOrigin>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_shouchedai_chedaihuankuan, container, false);
        ButterKnife.bind(this, contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = mCdjkPullListview.getRefreshableView();

        header = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.cdhk_list_head, listView, false);
        mCdhkMoneyTv = (TextView) header.findViewById(R.id.cdhk_money_tv);
        mCdhkHuankuanTimeTv=(TextView) header.findViewById(R.id.cdhk_huankuan_time_tv);
        mEmptyRL=(RelativeLayout)header.findViewById(R.id.cdhk_empty_rl);
        // The header takes list position 0, so the click handler subtracts one to reach the
        // matching lcoeList entry.
        listView.addHeaderView(header, null, true);
        listView.setHeaderDividersEnabled(false);

        // Placeholder text, shown until a non-empty response replaces it.
        mCdhkMoneyTv.setText("0");
        mCdhkHuankuanTimeTv.setText("最近应还借款(元):   --");

        lcoeList = new ArrayList<LoanCarOrderEntity>();
        mCheDaiHuanKuanAdapter=new CheDaiHuanKuanAdapter(lcoeList,getActivity());
        listView.setAdapter(mCheDaiHuanKuanAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen fetches the list again and
        // installs a new item click listener in place of the old one.
        init();
    }

    public void init() {
        initData();
        setPullrefreshlistener();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position > 0) {
                    Intent intent=new Intent(getActivity(),CheDaiDetailActivity.class);
                    LoanCarOrderEntity loanCarOrderEntity=lcoeList.get(position-1);
                    Bundle bunder=new Bundle();
                    bunder.putSerializable("object",loanCarOrderEntity);
                    intent.putExtras(bunder);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    public void setPullrefreshlistener() {
        // Pull-up is enabled but loading on scroll is not. Both pull directions call the same
        // unpaged request, so either one reloads the full list.
        mCdjkPullListview.setPullLoadEnabled(true);
        mCdjkPullListview.setScrollLoadEnabled(false);
        mCdjkPullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("CheDaiHuanKuan" ,mCdjkPullListview);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initData();
            }
        });
    }

    public void initData() {
        // The callbacks can arrive after the view is gone, which is why each one checks state
        // before touching views.
        APIRequest.get(APIURL.HUANKUANLIEBIAO, new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                // onDestroyView unbinds, which sets this field to null, so a response that arrives
                // later returns here before touching any view.
                if (mCdjkPullListview == null) {
                    return;
                }
                // Clearing before parsing means a null, empty or failing response leaves the list
                // empty rather than showing stale rows.
                lcoeList.clear();

                if (result == null) {
                    mEmptyRL.setVisibility(View.VISIBLE);
                    mCheDaiHuanKuanAdapter.notifyDataSetChanged();
                }else {

                    try {
                        if (result != null) {
                            MyLoanCarOrderBean myLoanCarOrderBean=result.getObj(MyLoanCarOrderBean.class);
                            if (myLoanCarOrderBean != null && myLoanCarOrderBean.lcoe != null && myLoanCarOrderBean.lcoe.size() > 0) {
                                mEmptyRL.setVisibility(View.GONE);
                                lcoeList.addAll(myLoanCarOrderBean.lcoe);
                                // Adds loan_amount across every row as an int before the
                                // conversion to yuan below.
                                int sumMoney=0;
                                for (int i = 0; i < lcoeList.size(); i++) {
                                    sumMoney=sumMoney+lcoeList.get(i).loan_amount;
                                }

                                // Fen to yuan: a sum of 150050 shows 1500.50.
                                mCdhkMoneyTv.setText(StringUtils.getMoneyType(sumMoney/100.0));
                                // The parts are added before dividing, so a loan_amount of 12050
                                // plus a late_fee of 99 shows 121.49. This uses the first entry
                                // only, so the server order decides which loan counts as nearest.
                                mCdhkHuankuanTimeTv.setText("最近应还借款(元）："+StringUtils.getMoneyType((lcoeList.get(0).loan_amount+lcoeList.get(0).late_fee)/100.0));
                                mCheDaiHuanKuanAdapter.notifyDataSetChanged();
                            }else {
                                mEmptyRL.setVisibility(View.VISIBLE);
                                mCheDaiHuanKuanAdapter.notifyDataSetChanged();
                            }
                        }
                        // Both indicators are closed whichever pull direction started the fetch.
                        mCdjkPullListview.onPullDownRefreshComplete();
                        mCdjkPullListview.onPullUpRefreshComplete();
                    }catch (Exception e){
                        LogUtil.e(TAG, e.getMessage());
                        mCheDaiHuanKuanAdapter.notifyDataSetChanged();
                        mCdjkPullListview.onPullDownRefreshComplete();
                        mCdjkPullListview.onPullUpRefreshComplete();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // getActivity is null once the fragment is detached, and the Toast needs it as its
                // context.
                if (getActivity() == null || mCdjkPullListview == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                mCdjkPullListview.onPullDownRefreshComplete();
                mCdjkPullListview.onPullUpRefreshComplete();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the generated binder's unbind, which nulls the three bound fields that the request
        // callbacks test.
        ButterKnife.unbind(this);
    }
}
