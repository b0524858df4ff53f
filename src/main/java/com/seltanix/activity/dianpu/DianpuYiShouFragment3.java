/*
 * Shows one page of a shop's car listings in a ListView stretched to fit its rows. onCreateView
 * reads the fragment arguments and resets the paging state. initView then builds the empty-state
 * view, the "show more" footer and the row click handler, and initData sends the request. The
 * callback appends the returned Origins to the shared data list, creates the adapter once around
 * that list, decides whether to add the footer, and resizes the ListView. The footer passes the
 * same arguments on to ShopMoreCarActivity.
 */
package com.seltanix.activity.dianpu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.EmptyViewMgr;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.entity.WeiDian;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

import java.util.ArrayList;
import java.util.List;

public class DianpuYiShouFragment3 extends Fragment {

    private final static String TAG = DianpuYiShouFragment3.class.getSimpleName();
    /**
     * A response with at least this many entries is taken to mean more exist, so the footer is
     * added.
     */
    private static final int LIMIT = 10;
    private ListView mListview;
    private View bottomView;
    private int mPage;
    private CarShopSourceAdapter mAdapter;
    /**
     * Shared by reference with the adapter, and read by position when a row is clicked.
     */
    private List<Origins> data = new ArrayList<Origins>();
    private int mDianPuType;
    private String tel;
    private boolean isSelf;
    private boolean showOperation;
    private int offset;
    private EmptyViewMgr emptyViewMgr;
    private View empty;
    private User user;
    private int sourceCount, yiShouCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_listview, container, false);

        // getArguments() is null unless the fragment was created with a Bundle, so the caller must
        // supply one with these keys.
        tel = getArguments().getString("his_tel");
        isSelf = getArguments().getBoolean("isSelf");
        showOperation = getArguments().getBoolean("showOperation");
        sourceCount= getArguments().getInt("sourceCount");
        yiShouCount= getArguments().getInt("yiShouCount");
        user = (User) getArguments().getSerializable("user");
        initView(view);
        // Fields outlive the view when the fragment is shown again, so these are reset; otherwise
        // rows would be appended twice and the old adapter would never be attached to the new
        // ListView.
        mPage = 0;
        data.clear();
        mAdapter = null;
        initData();

        return view;
    }

    public void initView(View view) {

        empty = view.findViewById(R.id.list_empty_view);
        emptyViewMgr = new EmptyViewMgr(getActivity(), empty);

        String msg = isSelf ? "您还没有发布车源" : "TA还没有发布车源";
        emptyViewMgr.setView(R.drawable.no_car_bg, msg);

        mListview = (ListView) view.findViewById(R.id.lisView);
        bottomView = LayoutInflater.from(getActivity()).inflate(
                R.layout.listview_foot, null);

        TextView showMore = (TextView) bottomView.findViewById(R.id.show_more);
        showMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext(), ShopMoreCarActivity.class);
                i.putExtra("his_tel", tel);
                i.putExtra("isSelf", isSelf);
                i.putExtra("sourceCount", sourceCount);
                i.putExtra("yiShouCount", yiShouCount);
                i.putExtra("showOperation", showOperation);

                // The User goes inside a nested Bundle under "user", so whoever reads this Intent
                // must take the Bundle first and then the User from it.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("user", user);
                i.putExtra("user", mBundle);
                getContext().startActivity(i);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into data, so list rows and data entries must stay in
                // the same order.
                NavigationHelper.gotoCarDetails(getContext(), data.get(position).origin.id);
            }
        });
    }


    /**
     * Requests page mPage with shop type 2; results are appended and never replace what data
     * already holds.
     */
    public void initData() {

        mDianPuType = 2;
        APIRequest.get(APIURL.getDianPuUrl(tel, mPage, mDianPuType), new APIRequestListener(getActivity()) {

            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {

                    WeiDian weiDian = result.getObj(WeiDian.class);
                    if (weiDian != null && weiDian.origins != null) {
                        data.addAll(weiDian.origins);

                        // The adapter is created only on the first successful response; later
                        // responses reuse it through notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new CarShopSourceAdapter(getActivity(), data, isSelf, showOperation);
                            mListview.setAdapter(mAdapter);
                        }

                        // Only an empty response shows the empty view; a null origins list leaves
                        // everything unchanged.
                        if (weiDian.origins.size() == 0) { // 空数据
                            empty.setVisibility(View.VISIBLE);
                        }
                        // For example, 10 entries add the footer and 9 do not.
                        if (weiDian.origins.size() >= LIMIT) { // 可以加载更多
                            mListview.addFooterView(bottomView);
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            // Runs after the data change because the height is measured from the
                            // adapter's current row count.
                            setListViewHeightBasedOnChildren(mListview);
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * "listView的高度是listview的所有元素高度的总和"
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;
        // Each row is inflated fresh and measured unconstrained; e.g. 3 rows of 100 px with a 2 px
        // divider give 300 + 50 + 2 × 2 = 354.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With zero rows the divider term is negative, giving 50 minus one divider height.
        params.height = totalHeight + 50 + listView.getDividerHeight()
                * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
