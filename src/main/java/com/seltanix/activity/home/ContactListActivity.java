/*
 * Shows the user's chat contacts in a sorted, searchable list, and opens a chat or sends shared
 * content to the contact that is tapped. onCreate reads the launch extras: share flags, counts,
 * demand text and a serialized Origins, Origin or User. It then wires the views and calls
 * initData, which fills contactList from the application's in-memory contact map. onResume reloads
 * that map on a worker thread through runContactGetting, guarded by contactGettingIsRunning. The
 * list, its adapter and the progress dialog pd are shared by all listeners. A tap checks two
 * logins and routes by whether the contact is the support account. A long press confirms, deletes
 * the friend on the server, then removes it locally.
 */
package com.seltanix.activity.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.communicate.activity.ChatActivity;
import com.seltanix.activity.communicate.adapter.ContactAdapter;
import com.seltanix.activity.communicate.db.UserDao;
import com.seltanix.activity.communicate.domain.ChatUser;
import com.seltanix.activity.communicate.widget.Sidebar;
import com.seltanix.application.AppApplication;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.common.entity.DeleteFriendResult;
import com.seltanix.common.entity.Origin;
import com.seltanix.common.entity.Origins;
import com.seltanix.common.entity.User;
import com.seltanix.common.utils.ChemimiUtils;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LoaderDataUtil;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.network.auth.cjj.CjjEMCallback;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 联系人界面
 */
public class ContactListActivity extends FragmentActivity {


    /**
     * Search box whose text drives the adapter's filter; see seachContacts.
     */
    private ClearEditText seachEdt;
    private TextView message_title;
    /**
     * Bundle key under which onCreate reads an Origins when not opened from a detail page, and
     * under which the tap handler passes the shared Origin or Origins on to ChatActivity.
     */
    public static final String SER_KEY = "contactlistactivity";
    private Origins carDetail;

    private Sidebar sidebar;
    private ListView listView;
    private List<ChatUser> contactList;

    private ContactAdapter adapter;
    private InputMethodManager inputMethodManager;
    private ProgressDialog pd;
    private ImageView addContactView;
    private ImageView contactBack;
    /**
     * Chooses the shared item for every tap: true means origin was read from the extras, false
     * means carDetail was.
     */
    private boolean isFromDetail;
    private Origin origin;
    private User user;
    private boolean isFromShared;
    private boolean isFromSharedDianpu;

    /**
     * These four values come from the launch intent and are only forwarded to the chat screens
     * opened by a tap.
     */
    private boolean isFromWaiWang = false;
    private boolean showBatchPrice;
    private int onlineCount;
    private int demandCount;
    /**
     * Replaced in onCreate by the extra, which is null when absent; TextUtils.isEmpty treats null
     * and "" alike, so either case skips the demand chat.
     */
    String demandContent = "";

    /**
     * Written by the deletion worker thread just before the delete request.
     */
    private String url;
    private String tel;
    private static final String TAG = ContactListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set, so this call stays
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        initWindow();
        demandContent = getIntent().getStringExtra("demandContent");
        setContentView(R.layout.fragment_contact_list);
        message_title = (TextView) findViewById(R.id.message_title);
        FontsManager.changeTextViewFonts(message_title, getApplicationContext());
        pd = new ProgressDialog(this);
        // Dismissed once the list is filled, either at the end of initData or in the UI step of
        // runContactGetting.
        pd.show();
        isFromShared = getIntent().getBooleanExtra("isFromShare", false);
        isFromSharedDianpu = getIntent().getBooleanExtra("isFromShareDianPu", false);

        onlineCount = getIntent().getIntExtra("onlineCount", 0);
        demandCount = getIntent().getIntExtra("demandCount", 0);
        Log.e(TAG,"onCreate: " +"onlineCount = "+onlineCount+", demandCount = "+demandCount);
        Bundle bundle = getIntent().getExtras();
        // Without a bundle, carDetail, origin and user all stay null.
        if (bundle != null) {
            isFromDetail = getIntent().getBooleanExtra("isFromDetail", false);
            // Only one of carDetail and origin is read, selected by isFromDetail; user is read in
            // both cases.
            if (!isFromDetail)
                this.carDetail = (Origins) bundle.get(SER_KEY);
            else {
                this.origin = (Origin) bundle.get("com.seltanix.module.home.webview.DetailViewBaseActivity");
            }
            this.user = (User) bundle.get("com.seltanix.dianpu");
        }
        isFromWaiWang = getIntent().getBooleanExtra("isFromWaiWang", false);
        contactBack = (ImageView) findViewById(R.id.contact_back);
        seachEdt = (ClearEditText) findViewById(R.id.search_city);
        FontsManager.changeEditViewFonts(seachEdt, this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (ListView) findViewById(R.id.contact_list);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        // Created before initData because the adapter keeps this same list object; later refreshes
        // change it in place with clear and addAll rather than replacing it.
        contactList = new ArrayList<>();
        // initData needs pd, listView and sidebar, which are all set above.
        initData();
        setListViewEventListener();
        setMiscEventListener();
        setDeleteEventListener();
        seachContacts();
        // addContactView is only assigned inside setMiscEventListener, so this hide must stay
        // after that call.
        boolean isFromShare = getIntent().getBooleanExtra("isFromShare", false);
        if (isFromShare) {
            addContactView.setVisibility(View.GONE);
        }
    }

    /**
     * The translucent flags are set only on API 19 and later; the tint manager then colours the
     * status bar area with home_red.
     */
    private void initWindow() {
        // 状态栏 透明 沉浸
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));//通知栏所需颜色
        tintManager.setStatusBarTintEnabled(true);
    }

    /**
     * Filters on every text change, but only while contactList has entries; text typed while the
     * list is still empty is not applied when the data arrives later.
     */
    public void seachContacts() {
        seachEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (contactList.size() != 0) {
                    adapter.getFilter().filter(s);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is given contactList by reference, so sorting and adding into that list
        // followed by notifyDataSetChanged is enough to update the view.
        pd.show();
        adapter = new ContactAdapter(this, R.layout.row_contact, contactList, sidebar, null);
        listView.setAdapter(adapter);
        Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
        // With a null or empty application map, loading moves to the worker thread and pd keeps
        // showing until it finishes; otherwise the list is sorted right here on the UI thread.
        if (users == null || users.size() == 0) {
            runContactGetting();
        } else {
            // Example: headers "B", "#", "A" come out as A, B, #.
            contactList.addAll(users.values());
            try {
                Collections.sort(contactList, new Comparator<ChatUser>() {
                        @Override
                        public int compare(ChatUser lhs, ChatUser rhs) {
                            // "#" goes last, and two "#" headers compare equal. If
                            // Collections.sort throws, the catch below falls back to a plain sort.
                            if (lhs.getHeader().equals("#")) {
                                return rhs.getHeader().equals("#") ? 0 : 1;
                            }
                            if (rhs.getHeader().equals("#")) {
                                return -1;
                            }
                            return lhs.getHeader().compareTo(rhs.getHeader());
                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback uses plain String order, where "#" comes before letters, so the
                // same headers would give #, A, B.
                try {
                    Collections.sort(contactList, new Comparator<ChatUser>() {
                        @Override
                        public int compare(ChatUser lhs, ChatUser rhs) {
                            return lhs.getHeader().compareTo(rhs.getHeader());
                        }
                    });
                } catch (Exception ee) {
                    ee.printStackTrace();
                }

            }

            adapter.notifyDataSetChanged();

            // Dismissed only on this branch; the other branch leaves it to runContactGetting.
            if (pd != null) {
                pd.dismiss();
            }
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // A menu is inflated only for rows at positions 3 and above.
        int position = ((AdapterContextMenuInfo) menuInfo).position;
        if (position > 2) {
            getMenuInflater().inflate(R.menu.context_contact_list, menu);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On the first resume after onCreate, the flag is already true if initData started a load,
        // so no second load begins. Each later return to this screen reloads from the application
        // map.
        if (!contactGettingIsRunning)
            runContactGetting();
    }


    /**
     * Only written on the UI thread: set in runContactGetting and cleared inside the runOnUiThread
     * step.
     */
    private boolean contactGettingIsRunning = false;

    /**
     * Builds and sorts a separate list on a new thread, so contactList, which the adapter reads,
     * is only changed on the UI thread. If the map is null, the loaded list stays empty and the UI
     * step clears the displayed list.
     */
    public void runContactGetting() {
        contactGettingIsRunning = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fresh per run, so a run never shares its working list with an earlier or later
                // one.
                final List<ChatUser> loaded = new ArrayList<>();

                //获取本地好友列表
                Map<String, ChatUser> users = AppApplication.getInstance().getContactList();
                if (users != null) {
                    loaded.addAll(users.values());
                    try {
                        Collections.sort(loaded, new Comparator<ChatUser>() {
                            @Override
                            public int compare(ChatUser lhs, ChatUser rhs) {
                                if (lhs.getHeader().equals("#")) {
                                    return rhs.getHeader().equals("#") ? 0 : 1;
                                }
                                if (rhs.getHeader().equals("#")) {
                                    return -1;
                                }
                                return lhs.getHeader().compareTo(rhs.getHeader());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Collections.sort(loaded, new Comparator<ChatUser>() {
                                @Override
                                public int compare(ChatUser lhs, ChatUser rhs) {
                                    return lhs.getHeader().compareTo(rhs.getHeader());
                                }
                            });
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }

                // Timing log only; no logic depends on it.
                LogUtil.d("contacts", "start ui 4:" + String.valueOf(System.currentTimeMillis()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list was sorted on the worker thread and is swapped in here on
                        // the UI thread before the adapter is told. The flag is cleared last, so
                        // onResume can start another load only after this refresh.
                        contactList.clear();
                        contactList.addAll(loaded);
                        adapter.notifyDataSetChanged();
                        if (pd != null) {
                            pd.dismiss();
                        }
                        contactGettingIsRunning = false;
                    }
                });
            }
        }).start();

    }

    /**
     * 设置头部返回和添加好友点击事件
     */
    private void setMiscEventListener() {
        // The back button only finishes this screen.
        contactBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Looked up here rather than in onCreate; the share-mode hide in onCreate depends on this
        // assignment.
        addContactView = (ImageView) findViewById(R.id.iv_new_contact);
        addContactView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(ContactListActivity.this,
                        AddFriendsActivity.class));
            }
        });
    }

    /**
     * 设置ListView的item的点击事件监听
     */
    private void setListViewEventListener() {

        // A tap passes three gates. Without the app login, only a toast appears. Without the chat
        // login, a toast appears and a new chat login starts with CjjEMCallback, but this tap
        // opens nothing. Only then is a chat opened.
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {

                if (!AuthManager.instance.isCjjLogged()) {
                    Toast.makeText(ContactListActivity.this, "此功能，需要您登陆后才能使用！", Toast.LENGTH_SHORT).show();
                } else if (!AuthManager.instance.isHXLogged()) {
                    Toast.makeText(ContactListActivity.this, "您使用的网络抽风了，请您多多包含，稍后再来！", Toast.LENGTH_LONG).show();
                    AuthUtils.loginHx(new CjjEMCallback());
                } else {

                    // Closes the chat screen held in ChatActivity.instance, if any, before a new
                    // one is started.
                    if (null != ChatActivity.instance) {
                        ChatActivity.instance.finish();
                    }

                    adapter.getItem(position).getUsername();
                    Bundle bundle = new Bundle();
                    // Used only by the shop-share branches: the shared item chosen by
                    // isFromDetail, plus the shop user under its own key.
                    bundle.putSerializable(SER_KEY, isFromDetail ? origin : carDetail);
                    bundle.putSerializable("com.seltanix.dianpu", user);

                    // 给客服
                    String adminName = adapter.getItem(position).getUsername();
                    // Rows are split by comparing the tapped username with the configured support
                    // name. A null setting only logs, and the tap then opens nothing.
                    String username = AppSettings.KEFU_CHAT_NAME;
                    if (username == null) {
                        LogUtil.i(TAG, "车眯眯为空============");
                    } else if (username.equals(adminName)) {

                        // The demand chat and the share branches below are independent ifs. With
                        // demand text and a share flag both set, two screens are started.
                        if (!TextUtils.isEmpty(demandContent)) {
                            NavigationHelper.startChatWithDemand(ContactListActivity.this, adapter.getItem(position).getUsername(), adapter.getItem(position).getChat_name(), AppSettings.KEFU_TEL, "chexiaomi", demandContent);
                        }
                        LogUtil.i(TAG, "分享给车眯眯");
                        // isFromShared wins over isFromSharedDianpu. With neither flag and no
                        // demand text, tapping a row starts nothing. Support rows send the fixed
                        // AppSettings tel and usertype 3.
                        if (isFromShared) {
                            // The shared item is origin when opened from a detail page, otherwise
                            // the origin field of carDetail.
                            NavigationHelper.gotoChatWithCheMiMiOrigins(ContactListActivity.this.getApplicationContext(),
                                    adapter.getItem(position).getUsername(), adapter.getItem(position).getChat_name(), AppSettings.KEFU_TEL,
                                    "chexiaomi", isFromDetail ? origin : carDetail.origin,
                                    3, isFromWaiWang, isFromShared);
                        } else if (isFromSharedDianpu) {
                            startActivity(new Intent(ContactListActivity.this, ChatActivity.class).putExtras(bundle)
                                    .putExtra("userId", adapter.getItem(position).getUsername())
                                    .putExtra("userName", adapter.getItem(position).getChat_name()).putExtra("headerPic", "chexiaomi")
                                    .putExtra("usertype", 3).putExtra("myfri", "myfri")
                                    .putExtra("onlineCount", onlineCount).putExtra("demandCount", demandCount)
                                    .putExtra("tel", AppSettings.KEFU_TEL));
                        }
                    } else {

                        // Ordinary contacts follow the same routing, but pass their own tel and
                        // header picture, and usertype 1 in the shop branch.
                        if (!TextUtils.isEmpty(demandContent)) {
                            NavigationHelper.startChatWithDemand(ContactListActivity.this, adapter.getItem(position).getUsername(), adapter.getItem(position).getChat_name(), adapter.getItem(position).getTel(), adapter.getItem(position).getHeaderPic(), demandContent);
                        }
                        LogUtil.i(TAG, "分享给普通用户");
                        if (isFromShared) {
                            NavigationHelper.gotoChatWithCarOrigins(ContactListActivity.this.getApplicationContext(), adapter.getItem(position).getUsername(),
                                    adapter.getItem(position).getChat_name(), adapter.getItem(position).getTel(), adapter.getItem(position).getHeaderPic(),
                                    isFromDetail ? origin : carDetail.origin, isFromWaiWang, isFromShared);
                        } else if (isFromSharedDianpu) {
                            startActivity(new Intent(ContactListActivity.this, ChatActivity.class).putExtras(bundle)
                                    .putExtra("userId", adapter.getItem(position).getUsername())
                                    .putExtra("userName", adapter.getItem(position).getChat_name())
                                    .putExtra("headerPic", adapter.getItem(position).getHeaderPic()).putExtra("usertype", 1).putExtra("myfri", "myfri")
                                    .putExtra("onlineCount", onlineCount).putExtra("demandCount", demandCount).putExtra("tel", adapter.getItem(position).getTel()));
                        }
                    }
                }
            }
        });

        // Hides the keyboard when the list is touched. Returning false lets the list still handle
        // the same event for scrolling and item clicks.
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    // The window token comes from the focused view, so nothing is hidden when no
                    // view has focus.
                    if (getCurrentFocus() != null)
                        inputMethodManager.hideSoftInputFromWindow(ContactListActivity.this
                                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

    }


    /**
     * Long press asks for confirmation and then deletes the pressed contact. Returning true
     * consumes the press, so the item click handler does not also run.
     */
    public void setDeleteEventListener() {
        listView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int location, long id) {
                // Captured at press time, so the dialog and the worker thread act on this contact
                // even if the list changes meanwhile.
                final ChatUser userToDelete = adapter.getItem(location);
                AlertDialog.Builder builder = new AlertDialog.Builder(ContactListActivity.this).setTitle("删除！")
                        .setMessage("确定要删除吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The shared pd is reused with a deletion message and cannot be
                                // dismissed by an outside touch.
                                pd.setMessage("正在删除...");
                                pd.setCanceledOnTouchOutside(false);
                                pd.show();

                                // A contact whose tel equals ChemimiUtils.tel() is refused before
                                // any network call is made.
                                if (ChemimiUtils.tel().equals(userToDelete.getTel())) {
                                    Toast.makeText(ContactListActivity.this, "该用户不能删除", Toast.LENGTH_SHORT).show();
                                    if (pd != null)
                                        pd.dismiss();
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The request URL is the DeleteContact prefix followed
                                            // by the tel, for example prefix plus "123" for tel
                                            // "123".
                                            tel = userToDelete.getTel();
                                            url = APIURL.DeleteContact + tel;
                                            LogUtil.d("要删除的tel====", "电话号码是=============" + tel);
                                            // Blocking request made on this worker thread; the
                                            // result is handled back on the UI thread below.
                                            final DeleteFriendResult deleteFriendResult = LoaderDataUtil.loaderBaseCarDataDelete(url, DeleteFriendResult.class);

                                            ContactListActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // Logs 0 when there is no result at all.
                                                    LogUtil.d("code=====", (deleteFriendResult != null ? deleteFriendResult.code : 0) + "");
                                                    if (pd != null)
                                                        pd.dismiss();

                                                    // With no result, the dialog closes, no message is
                                                    // shown and the list is left unchanged.
                                                    if (deleteFriendResult == null) {
                                                        return;
                                                    }

                                                    // Code 0 removes the contact from the database, the
                                                    // application map and the adapter. Removing it from
                                                    // the map keeps the next runContactGetting on resume
                                                    // from bringing it back.
                                                    if (deleteFriendResult.code == 0) {

                                                        UserDao dao = new UserDao(ContactListActivity.this);
                                                        dao.deleteContact(userToDelete.getUsername());
                                                        AppApplication.getInstance().getContactList().remove(userToDelete.getUsername());
                                                        adapter.remove(userToDelete);
                                                        adapter.notifyDataSetChanged();
                                                        if (pd != null)
                                                            pd.dismiss();
                                                        Toast.makeText(ContactListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                                                    } else if (deleteFriendResult.code == 43) {

                                                        // Code 43 reports that the friendship does not
                                                        // exist. Any other code only closes the dialog, with
                                                        // no message.
                                                        if (pd != null)
                                                            pd.dismiss();
                                                        Toast.makeText(ContactListActivity.this, "好友关系不存在", Toast.LENGTH_SHORT).show();
                                                    }

                                                }
                                            });

                                        }
                                    }).start();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the confirmation; nothing is sent.
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

                // Consumes the long press once the dialog is shown.
                return true;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity's window.
        if (pd != null) {
            pd.dismiss();
        }

    }


}
