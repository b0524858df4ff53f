/*
 * Shows the first page of a shop's car listings in a ListView stretched to its full height, with a
 * footer link that opens ShopMoreCarActivity for the rest. onCreateView reads the phone, flags,
 * counts and User from the arguments, builds the views, resets state and fetches page 0 once; this
 * fragment requests no further pages. A successful fetch appends the cars, creates the adapter
 * once, shows the empty view for an empty page, adds the footer for a full page and then
 * recomputes the list height. Row clicks map the position straight into data to open the car's
 * details.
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

/** TA的所有的车源
 */
public class DianpuCarSourceFragment3 extends Fragment {

    private static final String TAG = DianpuCarSourceFragment3.class.getSimpleName();
    private String tel;
    private int mPage;
    private int offset;

    private boolean isSelf;

    private ListView mListview;
    private CarShopSourceAdapter mAdapter;
    /**
     * Shared with CarShopSourceAdapter; the row click handler indexes it by list position.
     */
    private List<Origins> data = new ArrayList<Origins>();
    private EmptyViewMgr emptyViewMgr;
    private int mDianPuType;
    private static final int LIMIT = 10;
    private View bottomView;
    private boolean showOperation;
    private View empty;
    private int sourceCount;
    private int yiShouCount;
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.com_listview, container, false);

        tel = getArguments().getString("his_tel");
        isSelf = getArguments().getBoolean("isSelf");
        showOperation = getArguments().getBoolean("showOperation");
        sourceCount = getArguments().getInt("sourceCount");
        yiShouCount = getArguments().getInt("yiShouCount");
        // The User is passed on unchanged to the next screen by the footer link.
        user = (User) getArguments().getSerializable("user");
        initView(view);
        mPage=0;
        data.clear();
        // With data cleared and mAdapter null, the first success builds a new adapter and binds it
        // to the newly inflated ListView.
        mAdapter = null;
        initData();
        return view;
    }


    public void initView(View view) {
        empty = view.findViewById(R.id.list_empty_view);
        emptyViewMgr = new EmptyViewMgr(getActivity(), empty);
        String msg = "TA还没有发布车源";
        if (isSelf) {
            msg = "您还没有发布车源";
        }
        emptyViewMgr.setView(R.drawable.no_car_bg, msg);

        mListview = (ListView) view.findViewById(R.id.lisView);

        // Footer inflated once here and attached later only when a fetched page is full.
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_foot, null);
        TextView tv = (TextView) bottomView.findViewById(R.id.show_more);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到全部车源页面
                Intent intent = new Intent(getContext(), ShopMoreCarActivity.class);
                // Phone, flags and both counts are forwarded as extras so the next screen keeps
                // this fragment's context.
                intent.putExtra("his_tel", tel);
                intent.putExtra("isSelf", isSelf);
                intent.putExtra("sourceCount", sourceCount);
                intent.putExtra("yiShouCount", yiShouCount);
                intent.putExtra("showOperation", showOperation);

                // 把用户信息传递到下个页面
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("user", user);
                // The extra named user holds a Bundle wrapping the User, not the User itself.
                intent.putExtra("user", mBundle);
                getContext().startActivity(intent);
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used directly as an index into data, matching row order since rows
                // are appended in fetch order.
                Origins origin = data.get(position); // 数据
                NavigationHelper.gotoCarDetails(getContext(), origin.origin.id);
            }
        });
    }


    // 拿网络数据
    public void initData() {
        mDianPuType=1;
        APIRequest.get(APIURL.getDianPuUrl(tel, mPage, mDianPuType), new APIRequestListener(getActivity()) {
            @Override
            public void onSuccess(APIResult result) {
                if (result != null) {
                    WeiDian weiDian = result.getObj(WeiDian.class);
                    if (weiDian != null && weiDian.origins != null) {
                        data.addAll(weiDian.origins);

                        if (mAdapter == null) {
                            mAdapter = new CarShopSourceAdapter(getActivity(), data, isSelf,showOperation);
                            mListview.setAdapter(mAdapter);
                        }
                        // An empty page makes the empty view visible; otherwise its visibility is
                        // left as it is.
                        if(weiDian.origins.size()==0){
                            empty.setVisibility(View.VISIBLE);
                        }
                        // Example: 10 cars reach LIMIT and add the footer; 7 cars add none, since
                        // no more would follow.
                        if(weiDian.origins.size()>=LIMIT){
                            mListview.addFooterView(bottomView);
                        }

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                            // After the notify, the height is recalculated so every row is laid
                            // out at full height instead of scrolling within the list.
                            setListViewHeightBasedOnChildren(mListview);

                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int status) {
                // A failure only shows a toast; the page is not retried and the list stays as it
                // was.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 设置ListView的高度.
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is built fresh with no recycled view and measured with measure(0, 0), an
        // unspecified spec; once a footer is attached, the wrapping adapter's count includes it.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: five rows of 100 px, a 2 px divider: 500 + 2 × 4 + 50 = 558. With no rows the
        // divider term turns negative: 0 − 2 + 50 = 48.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 50;
        // listView.getDividerHeight()获取子项间分隔符的高度
        // params.height设置ListView完全显示需要的高度
        listView.setLayoutParams(params);
    }
}
