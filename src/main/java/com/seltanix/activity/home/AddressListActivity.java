/*
 * Lists the user's saved addresses from the history-address endpoint and returns the tapped one to
 * the calling screen. The list is refetched in every onResume, so entries added or edited in
 * AddAddressActivity show up when this screen returns. That screen opens from the titlebar's right
 * button or from each row's edit link. getAddrList replaces the list field and the adapter
 * together, which keeps click positions pointing into the data the rows show. Each address is
 * shown and returned as jutidizhi followed directly by jutidizhi_detail, each part included only
 * when non-empty.
 */
package com.seltanix.activity.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.bean.DaibanAddressBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {
    private ListView list_address;
    private TextView tv_default_no;
    private AddressInfoAdapter adapter;
    /**
     * Data behind the current adapter; it stays null until the first successful load.
     */
    private List<DaibanAddressBean> list;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_addresslist_manager);
        setTitleBarView(true, "选择地址", "新增", null);
    }

    @Override
    protected void findViewById() {
        list_address = (ListView) findViewById(R.id.list_address);
        tv_default_no = (TextView) findViewById(R.id.tv_default_no);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in AddAddressActivity appear without extra
        // signalling.
        getAddrList();
    }

    @Override
    protected void setListener() {
        list_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts empty so a missing part adds nothing. The parts join with no separator,
                // e.g. "A Street" and "No. 5" give "A StreetNo. 5".
                String address = "";
                if (!TextUtils.isEmpty(list.get(position).jutidizhi)){
                    address = list.get(position).jutidizhi;
                }
                if (!TextUtils.isEmpty(list.get(position).jutidizhi_detail)){
                    address += list.get(position).jutidizhi_detail;
                }
                Intent data = new Intent();
                data.putExtra("address",address);
                // The caller receives the combined address under the extra "address" with result
                // code 9.
                setResult(9,data);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right titlebar button, labelled 新增, opens AddAddressActivity to create a new
            // address.
            case R.id.titlebar_right:
                IntentTo(AddAddressActivity.class);
                break;
        }
    }

    private void getAddrList() {
        // The loading dialog is dismissed in both callbacks.
        UIUtils.showDialog(this, "正在加载", true);
        APIRequest.get(APIURL.URL_GET_HISTORY_ADDRESS, new APIRequestListener(AddressListActivity.this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                // A null result only dismisses the dialog and leaves the previous list on screen.
                if (result != null) {
                    List<DaibanAddressBean> datas = result.getArray(new TypeToken<ArrayList<DaibanAddressBean>>() {
                    });
                    // A non-null array hides the empty label even when it has no items; only a
                    // null array shows the label.
                    if (datas != null) {
                        tv_default_no.setVisibility(View.GONE);
                        list = datas;
                        // Each load builds a new adapter over the new list instead of updating the
                        // old one.
                        adapter = new AddressInfoAdapter(AddressListActivity.this,list);
                        list_address.setAdapter(adapter);
                    } else {
                        tv_default_no.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                showBaseToast(msg);
            }
        });
    }

    class AddressInfoAdapter extends BaseAdapter {

        private Context mContext;
        private List<DaibanAddressBean> mList;

        public AddressInfoAdapter(Context context, List<DaibanAddressBean> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            // Reports zero rows when no list was given.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns null for an out-of-range index instead of throwing.
            return mList != null && i < mList.size() ? mList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so the click handler relies on position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is passed in, and its views
            // are cached in a ViewHolder tag.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_daiban_address, null);
                holder = new ViewHolder();
                holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                holder.tv_edit_address = (TextView) view.findViewById(R.id.tv_edit_address);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final DaibanAddressBean bean = mList.get(i);
            String address = "";
            if (!TextUtils.isEmpty(bean.jutidizhi)){
                address = bean.jutidizhi;
            }
            if (!TextUtils.isEmpty(bean.jutidizhi_detail)){
                address += bean.jutidizhi_detail;
            }
            holder.tv_address.setText(address);
            // The listener is set again on every bind because a recycled row still holds the
            // listener for its previous item. bean is captured as final for that reason.
            holder.tv_edit_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,AddAddressActivity.class);
                    // The edit screen receives the id and the two address parts as separate extras
                    // ("address" and "address2"), not the joined string.
                    intent.putExtra("id",bean.id);
                    intent.putExtra("address",bean.jutidizhi);
                    intent.putExtra("address2",bean.jutidizhi_detail);
                    mContext.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Static so the holder keeps no reference to the activity.
     */
    static class ViewHolder {
        TextView tv_address;
        TextView tv_edit_address;
    }
}
