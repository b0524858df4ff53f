/*
 * Shows the list of new friends fetched from the server and lets the user open a friend's shop
 * page. The layout and title bar are set in loadViewLayout, the ListView is looked up in
 * findViewById, and processLogic starts the GET request through initData. The parsed list is kept
 * in mNewAllFriends, and the same list object is handed to NewFriendAdapter. Because of that, a
 * clicked row's position indexes straight into this field, and status changes the adapter makes to
 * an entry are visible here too.
 */
package com.seltanix.activity.friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.dianpu.HisDianpuActivity2;
import com.seltanix.activity.friend.adapter.NewFriendAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.NewAllFriend;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友
 */
public class NewFriendActivity extends BaseActivity {

    /**
     * Same list instance the adapter displays; it is replaced as a whole on every successful load.
     */
    private List<NewAllFriend> mNewAllFriends;
    private NewFriendAdapter mNewFriendAdapter;
    private ListView list_newfriend;

    @Override
    protected void findViewById() {
        this.list_newfriend = ((ListView) findViewById(R.id.list_newfriend));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_new_friend);
        setTitleBarView(false, "新的朋友", null, null);
    }

    @Override
    protected void processLogic() {
        initData();
    }

    @Override
    protected void setListener() {
        list_newfriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception from this lookup or from starting the next screen is printed
                    // and swallowed, so a failed click does nothing.
                    NewAllFriend item = mNewAllFriends.get(position);
                    // Only entries with a phone number can open the shop page; the number is
                    // passed as the "his_tel" extra.
                    if (!TextUtils.isEmpty(item.tel)) {
                        Intent i2 = new Intent();
                        i2.setClass(NewFriendActivity.this, HisDianpuActivity2.class);
                        i2.putExtra("his_tel", item.tel);
                        startActivity(i2);
                    } else {
                        showBaseToast("该用户还未拥有店铺");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {
        APIRequest.get(APIURL.NEWFRIEND, new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                // A null result is ignored, and the current list stays on screen.
                if (result != null) {
                    TypeToken<ArrayList<NewAllFriend>> tokenNewFriend = new TypeToken<ArrayList<NewAllFriend>>(){};
                    mNewAllFriends = result.getArray(tokenNewFriend);
                    if (mNewAllFriends != null) {
                        // The adapter is built on the first load. Later loads reuse it, hand it
                        // the new list with setData and then notify it, because setData alone does
                        // not redraw the list.
                        if (mNewFriendAdapter == null) {
                            mNewFriendAdapter = new NewFriendAdapter(mContext, mNewAllFriends);
                            list_newfriend.setAdapter(mNewFriendAdapter);
                        } else {
                            mNewFriendAdapter.setData(mNewAllFriends);
                            mNewFriendAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure only the server message is shown; the list already on screen is kept.
                showBaseToast(msg);
            }
        });
    }
}
