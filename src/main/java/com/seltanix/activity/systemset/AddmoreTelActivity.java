/*
 * Lists the extra phone numbers fetched from APIURL.NewTelList, lets the user add one through
 * BindNewTelActivity and delete one by long-pressing it. The setup hooks findViewById,
 * loadViewLayout, processLogic and setListener override BaseActivity. processLogic creates the
 * tels list that the adapter is built on, so loading and deleting edit that list and then refresh
 * the adapter. Once the adapter exists, onResume clears and reloads the list, which picks up
 * numbers added on the bind screen.
 */
package com.seltanix.activity.systemset;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.systemset.adapter.AddNewTelAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.view.widget.MyDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AddmoreTelActivity extends BaseActivity {

    private TextView addTel;
    /**
     * Created in processLogic, filled by loadNewTel, emptied in onResume, shrunk on delete, and
     * handed to the adapter when it is first built.
     */
    private ArrayList<String> tels;
    private ListView telList;
    private AddNewTelAdapter adapter;
    private MyDialog myDialog;
    private View sycTelRly;


    @Override
    protected void findViewById() {
        sycTelRly = this.findViewById(R.id.rly_syctel);
        addTel = (TextView) this.findViewById(R.id.tv_addnewtel);
        telList = (ListView) this.findViewById(R.id.alladdtel);
        TextView selfTel = (TextView) this.findViewById(R.id.tv_addtel);
        // The user's own number is shown only when AuthManager has user info and its tel is
        // non-empty; otherwise the layout's text stays.
        if (AuthManager.instance.getUserInfo() != null) {
            String tel = AuthManager.instance.getUserInfo().tel;
            if (!TextUtils.isEmpty(tel)) {
                selfTel.setText(tel);
            }
        }

        myDialog = new MyDialog(mContext);

        FontsManager.changeFonts((ViewGroup) sycTelRly, this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_addmore_tel);
        setTitleBarView(false, "手机号同步", null, null);
    }

    @Override
    protected void processLogic() {
        // tels must exist before loadNewTel's callback calls addAll on it.
        tels = new ArrayList<String>();
        loadNewTel();

    }

    @Override
    protected void setListener() {
        addTelClick();
        deleteTelLongClick();
    }

    public void addTelClick() {
        addTel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentTo(BindNewTelActivity.class);

            }
        });
    }

    public void deleteTelLongClick() {
        telList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                myDialog.toShow();
                myDialog.setMessage("确定要删除号码吗?");
                myDialog.showTwoBtn();
                myDialog.OnSure(new MyDialog.DialogSureListener() {

                    @Override
                    public void OnSureClick(View v) {
                        showProgressDialog("正在删除...");
                        String tel = null;
                        if (adapter != null) {
                            // The number at the long-pressed position is appended straight to the
                            // DeleteTel URL as the request path.
                            tel = adapter.getItem(position).toString();
                        }
                        if (tel != null) {
                            APIRequest.get(APIURL.DeleteTel+tel, new APIRequestListener(AddmoreTelActivity.this){
                                @Override
                                public void onSuccess(APIResult result) {
                                    if (result != null) {
                                        // The item is read again at position when the response
                                        // arrives, and tels.remove deletes by value, so only the
                                        // first equal string is dropped.
                                        Object obj = adapter.getItem(position);

                                        if (obj instanceof String){
                                            String te = (String) obj;
                                            closeProgressDialog();
                                            tels.remove(te);
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                }

                                @Override
                                public void onGetDataFailed(String msg, int code) {
                                    closeProgressDialog();
                                    Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();

                                }
                            });
                            // The confirm dialog closes as soon as the request is sent, without
                            // waiting for the response.
                            myDialog.dismiss();
                        }
                    }
                });
                return true;
            }
        });
    }

    /**
     * Appends the server's numbers to tels; the first success creates the adapter and attaches it
     * to the list view, and later ones call the adapter's reflash instead.
     */
    public void loadNewTel() {
        APIRequest.get(APIURL.NewTelList, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {

                if (result != null) {
                    // The anonymous TypeToken subclass keeps the ArrayList<String> generic type
                    // for getArray to parse into.
                    TypeToken<ArrayList<String>> typeToken = new TypeToken<ArrayList<String>>() {
                    };
                    ArrayList<String> phone = result.getArray(typeToken);
                    // addAll appends, so tels must be cleared before a reload to avoid duplicates,
                    // as onResume does.
                    tels.addAll(phone);
                    if (adapter == null) {
                        adapter = new AddNewTelAdapter(tels, AddmoreTelActivity.this);
                        telList.setAdapter(adapter);
                    } else {
                        adapter.reflash();
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing until the first load has created the adapter; after that, each resume, for
        // example on returning from BindNewTelActivity, empties tels, refreshes the view and
        // fetches the list again.
        if(adapter!=null){
            tels.clear();
            adapter.notifyDataSetChanged();
            loadNewTel();
        }
    }
}
