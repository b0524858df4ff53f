/*
 * Shows a list of customers loaded from the customer-list endpoint, with three ways to narrow it:
 * a popup of multi-select filters over the lever, status and xuqiu lists, a popup that sorts by
 * creation or update time, and a name search that runs as the user types. Both initData and
 * fuzzySearch parse the response into SingleEntity objects and post it to mHandler as a what=1
 * message. The handler swaps the adapter's data, shows or hides the customer-count footer and, for
 * a reload from onResume, recounts red marks into AppServerConstant. Filter state lives in the
 * check flags of the Car_usages lists and in leverStr, statusStr, xuqiuStr and cus_order, which
 * getCustomerListUrl turns into query parameters. onStop clears the filters and onResume reloads
 * the list.
 */
package com.seltanix.activity.customer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.adapter.MoreCusChoseAdapter;
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.bean.CustomCarinfoBean;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.Car_usages;
import com.seltanix.common.entity.NewAge;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.common.utils.CommonUtil;
import com.seltanix.common.utils.FontsManager;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StrPriceAge;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.widget.imagecachev2.UILAgent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理列表
 */
public class CustomerManagerActivity extends BaseActivity {

    private ListView list_customer_info;
    /**
     * The list currently on screen, replaced by each what=1 message. The item click handler uses
     * its size to spot the footer row, and showFuzzyView keeps a copy of the reference before a
     * search replaces it.
     */
    private ArrayList<SingleEntity> customerInfoList = null;
    private CustomerInfoAdapter mAdapter = null;

    private RelativeLayout rootLayout;
    LinearLayout titlebar;

    private LinearLayout layout_select;
    private LinearLayout layout_new_search;
    private LinearLayout layout_new_choose;
    private LinearLayout layout_new_create;

    private TextView tv_new_search;
    private TextView tv_new_choose;
    private TextView tv_new_create;

    private ImageView img_search_down;
    private ImageView img_choose_down;
    private ImageView img_create_down;

    private LinearLayout cus_fuzzy_search;
    private ImageView fuzzy_titlebar_back;
    private EditText et_search_text;
    private TextView tv_search_tab;
    private ListView list_search_cus;
    /**
     * The last non-empty search text. The search button re-runs the query with it, because the
     * text watcher ignores an empty field.
     */
    private String custom_name;

    /**
     * The option lists for the filter popup. The check flag on each element is the real selection:
     * getCusStatusId reads it and clearChoose resets it.
     */
    private List<Car_usages> cus_lever;
    private List<Car_usages> cus_status;
    private List<Car_usages> cus_xuqiu;

    private View chooseView;
    private ListView chooseList;
    private PopupWindow popWindowChoose;
    private LinearLayout mMore_first;
    private LinearLayout lly_more;
    private ListView moreList;
    private TextView mShow_name1;
    private TextView mShow_name2;
    private TextView mShow_name3;
    private MoreCusChoseAdapter mMoreChoseAdapter;
    /**
     * The one list behind the filter popup's option list. It is refilled with the elements of
     * cus_lever, cus_status or cus_xuqiu when a tab is tapped, so toggling an item changes the
     * same object held in the category list.
     */
    private List<Car_usages> mMoreMsg;
    private LinearLayout layout_clear_sure;
    private PriceAdapter chooseAdapter;
    /**
     * True once the last load came from a filter or sort choice. It decides which placeholder text
     * an empty result gets and whether the "no more data" toast can appear. onResume resets it to
     * false.
     */
    private boolean isChoose;

    private View createView;
    private ListView createList;
    private PopupWindow popWindowCreate;
    private PriceAdapter createAdapter;

    private View footView;
    private TextView chat_friend_num;

    private Button btn_query;

    /**
     * Either "created_at" or "updated_at", set by the sort popup. clearAllChoose does not reset
     * it, so a chosen sort survives onStop and onResume.
     */
    private String cus_order;
    private TextView text_add_customer;
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    /**
     * Copies of the popup's summary texts, taken when the finish button is pressed. When one is
     * null or empty, getCustomerListUrl leaves out its parameter.
     */
    private String xuqiuStr;
    private String leverStr;
    private String statusStr;
    /**
     * Built by getCusStatusId from the names of the checked status entries. clearAllChoose sets it
     * back to empty.
     */
    private String show_name2 = "";

    /**
     * The list that was on screen when search mode opened. showNormalView posts it again so the
     * pre-search list comes back.
     */
    private List<SingleEntity> cusDefaultList;

    /**
     * A request counter. Each fuzzySearch takes a new value and showNormalView bumps it. A
     * response is applied only if its value is still current.
     */
    private int fuzzySearchSeq;

    /**
     * The placeholder layout, attached as the list's empty view when a load returns nothing.
     */
    private View mDefualtView;

    @Override
    protected void loadViewLayout() {
        // base_shared is assigned here because setListener later registers a click on it. Tapping
        // it opens AddCustomerActivity, like the other add buttons.
        setContentView(R.layout.activity_customer_manager);
        setTitleBarView(false, getString(R.string.txt_customer_info), null, null);
        base_shared = (ImageView) findViewById(R.id.base_shared);
        base_shared.setVisibility(View.VISIBLE);
        base_shared.setPadding(CommonUtil.dip2px(mContext, 10), 3, CommonUtil.dip2px(mContext, 10), 3);
        base_shared.setImageResource(R.drawable.add_bankcard_bg);
    }

    @Override
    protected void findViewById() {

        // The placeholder is set up once here. Its button leads to AddCustomerActivity through
        // onClick, and initData and fuzzySearch swap its second line of text.
        mDefualtView = findViewById(R.id.default_list);

        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        btn_query = (Button) findViewById(R.id.btn_query);

        iv_default_pic.setBackgroundResource(R.drawable.custom_default);
        btn_query.setOnClickListener(this);
        btn_query.setBackgroundResource(R.drawable.bt_custom_default);
        tv_default_two.setText(R.string.default_custom);

        text_add_customer = (TextView) findViewById(R.id.text_add_customer);
        list_customer_info = (ListView) findViewById(R.id.list_customer_info);
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        titlebar = (LinearLayout) findViewById(R.id.titlebar);

        FontsManager.changeFonts(rootLayout, this);

        layout_select = (LinearLayout) findViewById(R.id.layout_select);
        layout_new_search = (LinearLayout) findViewById(R.id.layout_new_search);
        layout_new_choose = (LinearLayout) findViewById(R.id.layout_new_choose);
        layout_new_create = (LinearLayout) findViewById(R.id.layout_new_create);

        tv_new_search = (TextView) findViewById(R.id.tv_new_search);
        tv_new_choose = (TextView) findViewById(R.id.tv_new_choose);
        tv_new_create = (TextView) findViewById(R.id.tv_new_create);
        img_search_down = (ImageView) findViewById(R.id.img_search_down);
        img_choose_down = (ImageView) findViewById(R.id.img_choose_down);
        img_create_down = (ImageView) findViewById(R.id.img_create_down);

        cus_fuzzy_search = (LinearLayout) findViewById(R.id.cus_fuzzy_search);
        fuzzy_titlebar_back = (ImageView) findViewById(R.id.fuzzy_titlebar_back);
        et_search_text = (EditText) findViewById(R.id.et_search_text);
        tv_search_tab = (TextView) findViewById(R.id.tv_search_tab);
        list_search_cus = (ListView) findViewById(R.id.list_search_cus);

        // Every non-empty edit of the search field starts a request.
        et_search_text.addTextChangedListener(mTextWatcher);

        mMoreMsg = new ArrayList<Car_usages>();
        // These three lists are held for the activity's lifetime. Every filter-popup selection is
        // stored as check flags on their elements.
        cus_lever = StrPriceAge.getCusLeverList();
        cus_status = StrPriceAge.getCusStatusList();
        cus_xuqiu = StrPriceAge.getCusXuqiuList();

        // The footer is inflated only once. mHandler then adds and removes this same view, and the
        // null guards stop a second call from inflating another copy.
        if (footView == null) {
            footView = LayoutInflater.from(this).inflate(R.layout.row_chat_history_allfriend, null);
        }
        if (chat_friend_num == null) {
            chat_friend_num = (TextView) footView.findViewById(R.id.chat_friend_num);
        }

    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // The add-customer text, the placeholder button and base_shared all share the same case in
        // onClick.
        text_add_customer.setOnClickListener(this);
        setOnListItemListener();

        layout_new_search.setOnClickListener(this);
        layout_new_choose.setOnClickListener(this);
        layout_new_create.setOnClickListener(this);
        fuzzy_titlebar_back.setOnClickListener(this);
        tv_search_tab.setOnClickListener(this);
        base_shared.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset to false before loading, so this reload counts as unfiltered. initData(1) marks
        // the response so the handler recounts red marks. showNormalView also leaves search mode
        // and bumps fuzzySearchSeq, so a search response still on its way is dropped.
        isChoose = false;
        initData(1);
        showNormalView();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Drops the popup filters so that the next onResume loads without them. The sort choice
        // and its label are left as they are.
        clearAllChoose();

    }

    /**
     * 刷新客户列表
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The Handler is created while the activity is constructed, so it runs on the main
            // thread. what 1 is the only case used. obj is the non-null ArrayList to show, and
            // arg1 is 1 only for the load started by onResume.
            switch (msg.what) {
                case 1:
                    list_customer_info.setVisibility(View.VISIBLE);
                    customerInfoList = (ArrayList<SingleEntity>) msg.obj;
                    // The adapter is made on the first message. Later messages hand it the new
                    // list reference without copying, so the adapter and customerInfoList point at
                    // the same list.
                    if (mAdapter == null) {
                        mAdapter = new CustomerInfoAdapter(CustomerManagerActivity.this, customerInfoList);
                        list_customer_info.setAdapter(mAdapter);
                    } else {
                        mAdapter.setDataList(customerInfoList);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The getFooterViewsCount checks keep at most one footer attached. For
                    // example, 12 customers show one footer reading "12位客户", and an empty result
                    // removes it so the empty view can appear.
                    if (customerInfoList.size() > 0) {
                        if (list_customer_info.getFooterViewsCount() == 0) {
                            list_customer_info.addFooterView(footView);
                        }
                        chat_friend_num.setText(customerInfoList.size() + "位客户");
                    } else {
                        if (list_customer_info.getFooterViewsCount() != 0) {
                            list_customer_info.removeFooterView(footView);
                        }
                    }
                    // Only the onResume reload updates the shared red-mark count. Filtered, sorted
                    // and search results never overwrite it.
                    if (msg.arg1 == 1) {
                        if (customerInfoList != null) {
                            refreshYearCheckCount(customerInfoList);
                        }
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            // An emptied field starts no request, so the last results stay on screen. This also
            // covers the setText(null) in showFuzzyView.
            if (!TextUtils.isEmpty(str)) {
                custom_name = str;
                fuzzySearch(str);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onBackPressed() {
        // While the search panel is visible, back closes the panel instead of the activity.
        if (cus_fuzzy_search != null && cus_fuzzy_search.getVisibility() == View.VISIBLE) {
            showNormalView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_add_customer:
            case R.id.btn_query:
            // These three views all open the add-customer screen.
            case R.id.base_shared://添加客户信息

                Intent intent = new Intent(CustomerManagerActivity.this, AddCustomerActivity.class);
                startIntent(intent);

                break;
            case R.id.layout_new_search:

                showFuzzyView();

                break;
            case R.id.layout_new_choose:

                // The popup must be shown first, because setChoose looks up views inside
                // chooseView, and showPopupWindowAge inflates that view on first use. setChoose
                // then binds its listeners again each time the popup opens.
                showPopupWindowAge(layout_new_choose, R.layout.customer_popu_more_item2);
                setChoose(chooseView);

                tv_new_choose.setTextColor(getResources().getColor(R.color.red));
                img_choose_down.setImageResource(R.drawable.red_down);

                break;
            case R.id.layout_new_create:

                // Same order as the filter popup. setCreate binds its list only on the first open.
                showPopupWindowCreate(layout_new_create, R.layout.price_list);
                setCreate(createView);

                tv_new_create.setTextColor(getResources().getColor(R.color.red));
                img_create_down.setImageResource(R.drawable.red_down);

                break;
            case R.id.tv_search_tab:

                // Re-runs the last non-empty query. When nothing has been typed, it does nothing.
                if (!TextUtils.isEmpty(custom_name)) {
                    fuzzySearch(custom_name);
                }

                break;
            case R.id.fuzzy_titlebar_back:

                showNormalView();

                break;

            default:
                break;
        }
    }

    /**
     * 展示默认view,即titleBar,和筛选条件
     */
    private void showNormalView() {
        // Bumping the counter makes any search response still on its way stale, so it cannot
        // overwrite the list being restored.
        fuzzySearchSeq++;
        titlebar.setVisibility(View.VISIBLE);
        layout_select.setVisibility(View.VISIBLE);
        list_customer_info.setVisibility(View.VISIBLE);
        cus_fuzzy_search.setVisibility(View.GONE);

        // Hides the keyboard that showFuzzyView opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_text.getWindowToken(), 0);

        // Only a non-empty snapshot is posted again. The message goes through mHandler like a
        // network result and is drawn with arg1 0, so red marks are not recounted.
        if (cusDefaultList != null && cusDefaultList.size() > 0) {
            Message msg = mHandler.obtainMessage(1);
            msg.obj = cusDefaultList;
            mHandler.sendMessage(msg);
        }
    }

    private void showFuzzyView() {
        // Search mode hides the title bar, the filter bar and the main list, and shows the search
        // panel with its own result list.
        cus_fuzzy_search.setVisibility(View.VISIBLE);
        titlebar.setVisibility(View.INVISIBLE);
        layout_select.setVisibility(View.GONE);
        list_customer_info.setVisibility(View.GONE);

        // Clearing the field fires the text watcher with an empty string, which is ignored, so no
        // request is sent.
        et_search_text.setText(null);
        et_search_text.setFocusable(true);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard here, because it is normally hidden when this runs.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Saves the current list so showNormalView can bring it back after the search.
        cusDefaultList = customerInfoList;
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * 获取客户列表
     */
    private void initData(final int isRefresh) {
        // The loading dialog is dismissed in both the success and the failure callback. A null
        // result dismisses it and changes nothing else.
        UIUtils.showDialog(this, "正在加载", true);
        APIRequest.get(getCustomerListUrl(), new APIRequestListener(this) {
            @Override
            public void onSuccess(APIResult result) {
                UIUtils.dismissDialog();
                if (result != null) {
                    // Parses the response into the entity list. A null parse is handled below the
                    // same way as an empty list, but the list itself is not cleared.
                    final ArrayList<SingleEntity> customer_datas = result.getArray(
                            new TypeToken<ArrayList<SingleEntity>>() {
                            });
                    if (customer_datas != null) {
                        Message msg = mHandler.obtainMessage(1);
                        msg.obj = customer_datas;
                        // Passes the caller's flag on, so only the onResume load sets arg1 to 1.
                        msg.arg1 = isRefresh;
                        mHandler.sendMessage(msg);
                        // sendMessage only queues the message, so customerInfoList still holds the
                        // previously shown list here. An unfiltered reload over a non-empty previous
                        // list gets a toast; otherwise the empty placeholder view is attached.
                        if (customer_datas.size() == 0) {
                            if (!isChoose && customerInfoList != null && customerInfoList.size() > 0) {
                                showToast(getResources().getString(R.string.toast_nomore_data));
                            } else {
                                if (isChoose) {
                                    tv_default_two.setText(R.string.default_custom_search);
                                } else {
                                    tv_default_two.setText(R.string.default_custom);
                                }
                                list_customer_info.setEmptyView(mDefualtView);
                            }
                        }
                    } else {
                        // An unparseable result gets the same placeholder as an empty one. The
                        // text depends on whether a filter or sort caused the load.
                        if (isChoose) {
                            tv_default_two.setText(R.string.default_custom_search);
                        } else {
                            tv_default_two.setText(R.string.default_custom);
                        }
                        list_customer_info.setEmptyView(mDefualtView);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                UIUtils.dismissDialog();
                // Shows the message from the failure callback and leaves the current list as it
                // is.
                showToast(msg);
            }
        });
    }

    /**
     * 模糊搜索
     */
    private void fuzzySearch(String custom_name) {
        // Search builds its own URL from the base address and the name only. The popup filters and
        // the sort order are not applied to search results.
        String url = APIURL.getCustomerListUrl();
        // The name is encoded and appended to the base URL. Failures are ignored and no loading
        // dialog is shown, because this runs on every keystroke.
        if (!TextUtils.isEmpty(custom_name)) {
            url += "custom_name=" + Uri.encode(custom_name);
        }
        // For example, typing "wa" sends request 5 and then "wan" sends request 6. If the reply to
        // 5 arrives after 6 was sent, seq 5 no longer equals fuzzySearchSeq, which is 6, and that
        // reply is dropped.
        final int seq = ++fuzzySearchSeq;
        APIRequest.get(url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                if (result != null && seq == fuzzySearchSeq) {
                    final ArrayList<SingleEntity> customer_datas = result.getArray(
                            new TypeToken<ArrayList<SingleEntity>>() {
                            });
                    if (customer_datas != null) {
                        Message msg = mHandler.obtainMessage(1);
                        msg.obj = customer_datas;
                        mHandler.sendMessage(msg);
                        // An empty match list attaches the placeholder with the search wording.
                        // The empty list is still posted, so the footer is removed.
                        if (customer_datas.size() == 0) {
                            tv_default_two.setText(R.string.default_custom_search);
                            list_customer_info.setEmptyView(mDefualtView);
                        }
                    } else {
                        tv_default_two.setText(R.string.default_custom_search);
                        list_customer_info.setEmptyView(mDefualtView);
                    }
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {

            }
        });
    }

    private String getCustomerListUrl() {
        // Each active filter is appended as "name=value&" after the base address. With all four
        // set, the URL ends with the xuqiu, lever, custom_status and order pairs in that order,
        // each followed by "&".
        String url = APIURL.getCustomerListUrl();
        // 需求状态
        if (!TextUtils.isEmpty(xuqiuStr)) {
            url = url + "xuqiu=" + xuqiuStr + "&";
        }
        // 客户级别
        if (!TextUtils.isEmpty(leverStr)) {
            // Removes every "级" and writes the result back to leverStr. For example, "A级,B级"
            // becomes "A,B" in the URL, while the filter label keeps the original text.
            leverStr = leverStr.replace("级", "");
            url = url + "lever=" + leverStr + "&";
        }
        // 客户状态
        if (!TextUtils.isEmpty(statusStr)) {
            // The parameter value is the comma-joined ids of the checked status entries from
            // getCusStatusId. statusStr only decides whether the parameter is added.
            url = url + "custom_status=" + getCusStatusId() + "&";
        }
        // 时间排序
        if (!TextUtils.isEmpty(cus_order)) {
            url = url + "order=" + cus_order + "&";
        }
        return url;
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 点击客户进入客户详情
     */
    public void setOnListItemListener() {
        // A click opens CustomerMainActivity and passes the tapped SingleEntity under the
        // "resouce" key.
        list_customer_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits at position customerInfoList.size(). With 3 customers, rows 0 to
                // 2 open a detail screen and a click on position 3 does nothing. Without a footer,
                // every position is a customer row.
                if (list_customer_info.getFooterViewsCount() < 1 || position != customerInfoList.size()) {

                    SingleEntity singleEntity = (SingleEntity) mAdapter.getItem(position);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resouce", singleEntity);
                    Intent intent = new Intent();
                    intent.setClass(CustomerManagerActivity.this, CustomerMainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 更多-最近创建
     */
    public void setCreate(View view) {
        // createList stays null until the first open, so the click listener and adapter are bound
        // once. Later opens reuse them.
        if (createList == null) {
            createList = (ListView) view.findViewById(R.id.price_list);
            onClickCreate();
            setCreateAdapter();
        }

    }

    public void setCreateAdapter() {
        List<String> listCreate = StrPriceAge.getCreateList();
        List<? extends Object> obj = listCreate;
        createAdapter = new PriceAdapter(CustomerManagerActivity.this, obj);
        createList.setAdapter(createAdapter);
    }

    public void onClickCreate() {
        createList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popWindowCreate != null) {
                    popWindowCreate.dismiss();
                }

                // The sort label shows the chosen option's text, and it stays after onStop.
                tv_new_create.setText(createAdapter.getItem(position).toString());

                // Position 0 sorts by creation time, and any other position sorts by update time.
                if (position == 0) {
                    cus_order = "created_at";
                } else {
                    cus_order = "updated_at";
                }

                // Marks the load as filtered, so an empty result shows the search placeholder.
                // Passing 0 keeps red marks from being recounted.
                isChoose = true;
                initData(0);
            }
        });
    }

    public View showPopupWindowCreate(View parent, int res) {
        // The popup and its view are created once. Later calls show the same instance again and
        // reapply the settings below.
        if (popWindowCreate == null || createView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            createView = layoutInflater.inflate(res, null);
            popWindowCreate = new PopupWindow(createView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindowCreate.setFocusable(true);
        popWindowCreate.setOutsideTouchable(true);
        // 0xa0000000 is black at alpha 160 out of 255, a translucent dim behind the popup.
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowCreate.setBackgroundDrawable(dw);
        popWindowCreate.setAnimationStyle(R.style.AnimTop2);
        popWindowCreate.showAsDropDown(parent, 0, 0);
        popWindowCreate.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return createView;
    }

    /**
     * 更多--筛选
     */
    @SuppressLint("ResourceAsColor")
    public void setChoose(View view) {

        // Runs on every open of the filter popup. It looks up the views again, which are the same
        // objects since chooseView is inflated once, and replaces all of their click listeners.
        final TextView mCusLever = (TextView) view.findViewById(R.id.text_cus_lever);
        final TextView mCusStatus = (TextView) view.findViewById(R.id.text_cus_status);
        final TextView mCusXuQiu = (TextView) view.findViewById(R.id.text_cus_xuqiu);
        mShow_name1 = (TextView) view.findViewById(R.id.show_name1);
        mShow_name2 = (TextView) view.findViewById(R.id.show_name2);
        mShow_name3 = (TextView) view.findViewById(R.id.show_name3);
        mMore_first = (LinearLayout) view.findViewById(R.id.car_filter_conditions);
        lly_more = (LinearLayout) view.findViewById(R.id.lly_more);
        moreList = (ListView) view.findViewById(R.id.more_list);
        Button mBtn_back_clear = (Button) view.findViewById(R.id.btn_back_clear);
        Button mBtn_choose_finish = (Button) view.findViewById(R.id.btn_choose_finish);
        layout_clear_sure = (LinearLayout) view.findViewById(R.id.layout_clear_sure);

        // Only the first open fills the option list with the lever entries and links item clicks
        // to the lever summary. Later opens keep whichever tab was last chosen.
        if (mMoreChoseAdapter == null) {
            if (mMoreMsg != null) {
                mMoreMsg.clear();
                mMoreMsg.addAll(cus_lever);
                setMoreItem();
            }
            setMoreFliter(mShow_name1);
        }
        // Each tab does the same three steps: highlight itself, refill mMoreMsg with its own
        // category, and point item clicks at its own summary TextView so toggles update the right
        // summary.
        mCusLever.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCusLever.setBackgroundColor(getResources().getColor(R.color.white));
                mCusStatus.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
                mCusXuQiu.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(cus_lever);
                    setMoreItem();
                }
                setMoreFliter(mShow_name1);
            }
        });
        mCusStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCusLever.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
                mCusStatus.setBackgroundColor(getResources().getColor(R.color.white));
                mCusXuQiu.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(cus_status);
                    setMoreItem();
                }
                setMoreFliter(mShow_name2);
            }
        });
        mCusXuQiu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCusLever.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
                mCusStatus.setBackgroundColor(getResources().getColor(R.color.main_bg_gray));
                mCusXuQiu.setBackgroundColor(getResources().getColor(R.color.white));
                if (mMoreMsg != null) {
                    mMoreMsg.clear();
                    mMoreMsg.addAll(cus_xuqiu);
                    setMoreItem();
                }
                setMoreFliter(mShow_name3);
            }
        });

        // Clears every selection and summary but keeps the popup open. No reload happens until the
        // finish button is pressed.
        mBtn_back_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAllChoose();
            }
        });
        mBtn_choose_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popWindowChoose != null) {
                    popWindowChoose.dismiss();
                }
                // Turns the summaries into the filter fields that getCustomerListUrl reads.
                statusStr = mShow_name2.getText().toString();
                leverStr = mShow_name1.getText().toString();
                xuqiuStr = mShow_name3.getText().toString();

                // Builds the filter label. For example, if only lever "A级,B级" is chosen, name
                // becomes "A级,B级," and the trailing comma is cut off. If nothing is chosen, the
                // label goes back to "筛选".
                String name = "";
                if (!TextUtils.isEmpty(leverStr)) {
                    name = leverStr + ",";
                }
                if (!TextUtils.isEmpty(statusStr)) {
                    name += statusStr;
                }
                if (!TextUtils.isEmpty(xuqiuStr)) {
                    name += xuqiuStr;
                }
                if (!TextUtils.isEmpty(name) && name.endsWith(",")) {
                    name = name.substring(0, name.length() - 1);
                }
                if (!TextUtils.isEmpty(name)) {
                    tv_new_choose.setText(name);
                } else {
                    tv_new_choose.setText("筛选");
                }

                // Reloads with the new filters. Passing 0 leaves the red-mark count alone.
                isChoose = true;
                initData(0);
            }
        });
    }

    /**
     * 清除筛选数据
     */
    private void clearAllChoose() {
        // Before the filter popup has ever opened, mShow_name1 is still null. The first setText
        // then throws and the catch logs it, so onStop does not crash on a screen that was never
        // filtered.
        try {
            mShow_name1.setText("");
            mShow_name2.setText("");
            mShow_name3.setText("");
            show_name2 = "";
            statusStr = null;
            leverStr = null;
            xuqiuStr = null;

            clearChoose();
            tv_new_choose.setText("筛选");

            if (mMoreChoseAdapter != null) {
                // The adapter's checkboxes come from the flags that clearChoose just reset, so a
                // refresh is enough to redraw them unchecked.
                mMoreChoseAdapter.refresh();
            }


        } catch (Exception e) {
            LogUtil.e("TAG", e.getMessage());
        }

    }

    /**
     * 更多项
     */
    public void setMoreItem() {

        // The first call wraps mMoreMsg in a new adapter. Later calls only refresh, because
        // mMoreMsg stays the same list object whose contents the tabs replace.
        if (mMoreChoseAdapter == null && mMoreMsg != null) {
            mMoreChoseAdapter = new MoreCusChoseAdapter(this, mMoreMsg);
            moreList.setAdapter(mMoreChoseAdapter);
        } else {
            mMoreChoseAdapter.refresh();
        }
    }

    private void refreshMoreItem() {
        if (mMoreChoseAdapter != null) {
            // Hands mMoreMsg to the adapter again before redrawing, so a toggled flag shows at
            // once.
            mMoreChoseAdapter.setData(mMoreMsg);
            mMoreChoseAdapter.refresh();
        }
    }

    /**
     * 清除二级数据
     */
    private void clearChoose() {
        // Unchecks every option in all three categories. mMoreMsg holds these same objects, so the
        // open popup list is cleared too.
        for (int i = 0; i < cus_lever.size(); i++) {
            cus_lever.get(i).setCheck(false);
        }
        for (int i = 0; i < cus_status.size(); i++) {
            cus_status.get(i).setCheck(false);
        }
        for (int i = 0; i < cus_xuqiu.size(); i++) {
            cus_xuqiu.get(i).setCheck(false);
        }
    }

    public void setChooseAdapter() {
        List<NewAge> listAge = StrPriceAge.getAgeList(true);
        List<? extends Object> obj = listAge;
        chooseAdapter = new PriceAdapter(CustomerManagerActivity.this, obj);
        chooseList.setAdapter(chooseAdapter);
    }

    public void onClickChoose() {
        chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (popWindowChoose != null) {
                    popWindowChoose.dismiss();
                }
            }
        });
    }

    public View showPopupWindowAge(View parent, int res) {
        if (popWindowChoose == null || chooseView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            chooseView = layoutInflater.inflate(res, null);
            popWindowChoose = new PopupWindow(chooseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popWindowChoose.setFocusable(true);
        popWindowChoose.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xa0000000);
        popWindowChoose.setBackgroundDrawable(dw);
        popWindowChoose.setAnimationStyle(R.style.AnimTop2);
        popWindowChoose.showAsDropDown(parent, 0, 0);
        popWindowChoose.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        return chooseView;
    }

    /**
     * 设置更多筛选项
     */
    public void setMoreFliter(final TextView show) {
        // Replaces the item listener on each call. The captured TextView decides which summary a
        // toggle rewrites.
        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped option's flag, redraws the list, then rebuilds the summary from
                // every checked option in the current category.
                mMoreMsg.get(position).setCheck(!mMoreMsg.get(position).isCheck());
                refreshMoreItem();
                showMoreName(mMoreMsg, show);
            }

        });
    }

    private void showMoreName(List<Car_usages> moreMsg, TextView show) {
        // Joins the names of the checked options. For example, options A and C checked give "A,C,"
        // and then "A,C". With nothing checked, the summary becomes empty.
        String str = "";
        for (int i = 0; i < moreMsg.size(); i++) {
            if (moreMsg.get(i).isCheck()) {
                str += moreMsg.get(i).getName() + ",";
            }
        }
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        if (show != null) {
            show.setText(str);
        }
    }

    private String getCusStatusId() {
        // Joins the ids of the checked status entries, so ids 2 and 5 give "2,5". It also appends
        // their names to show_name2 each time it runs.
        String str = "";
        for (int i = 0; i < cus_status.size(); i++) {
            if (cus_status.get(i).isCheck()) {
                str += cus_status.get(i).getId() + ",";
                show_name2 += cus_status.get(i).getName() + ",";
            }
        }
        if (str.endsWith(",")) {
            str = str.substring(0, str.length() - 1);
        }
        if (!TextUtils.isEmpty(show_name2) && show_name2.endsWith(",")) {
            show_name2 = show_name2.substring(0, show_name2.length() - 1);
        }
        return str;
    }

    /**
     * 客户信息列表的item的 viewHolder
     */
    static class ViewHolder {
        TextView text_customer_name;
        TextView text_label01;
        TextView text_label02;
        TextView text_label03;
        TextView text_label04;
        ImageView img_cus_lever;
        ImageView image_red_dian_01;
        ImageView image_red_dian_02;
        ImageView image_red_dian_03;
        ImageView image_red_dian_04;
        private TextView text_update_date;
        private com.seltanix.view.widget.CircleImageView cus_touxiang;
        TextView tv_name_head;
    }

    /**
     * 客户信息列表的适配器
     */
    class CustomerInfoAdapter extends BaseAdapter {

        Context mContext;
        private ArrayList<SingleEntity> customerInfoList = null;

        public CustomerInfoAdapter(Context context, ArrayList<SingleEntity> customers) {
            mContext = context;
            this.customerInfoList = customers;
        }

        public void setDataList(ArrayList<SingleEntity> customerInfoList) {
            this.customerInfoList = customerInfoList;
        }

        @Override
        public int getCount() {
            // Every list passed in through mHandler is checked for null before it is posted.
            return customerInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return customerInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler works by position instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored and each call inflates a fresh row. Every row therefore
            // starts from the layout defaults, which the label and red-dot logic below depends on,
            // because it only ever turns things visible.
            View view = View.inflate(mContext, R.layout.item_customer_info, null);
            ViewHolder holder = new ViewHolder();
            holder.text_customer_name = (TextView) view.findViewById(R.id.text_customer_name);
            holder.text_label01 = (TextView) view.findViewById(R.id.text_label01);
            holder.text_label02 = (TextView) view.findViewById(R.id.text_label02);
            holder.text_label03 = (TextView) view.findViewById(R.id.text_label03);
            holder.text_label04 = (TextView) view.findViewById(R.id.text_label04);
            holder.img_cus_lever = (ImageView) view.findViewById(R.id.img_cus_lever);
            holder.cus_touxiang = (com.seltanix.view.widget.CircleImageView) view.findViewById(R.id.cus_touxiang);
            holder.text_update_date = (TextView) view.findViewById(R.id.text_update_date);
            holder.tv_name_head = (TextView) view.findViewById(R.id.tv_name_head);
            holder.image_red_dian_01 = (ImageView) view.findViewById(R.id.image_red_dian_01);
            holder.image_red_dian_02 = (ImageView) view.findViewById(R.id.image_red_dian_02);
            holder.image_red_dian_03 = (ImageView) view.findViewById(R.id.image_red_dian_03);
            holder.image_red_dian_04 = (ImageView) view.findViewById(R.id.image_red_dian_04);

            if (customerInfoList.size() > position) {
                SingleEntity singleEntity = customerInfoList.get(position);
                holder.text_customer_name.setText(singleEntity.customer_name);

                // The level icon and all four labels start hidden and are shown only when the data
                // has something for them.
                holder.img_cus_lever.setVisibility(View.INVISIBLE);

                holder.text_label01.setVisibility(View.GONE);
                holder.text_label02.setVisibility(View.GONE);
                holder.text_label03.setVisibility(View.GONE);
                holder.text_label04.setVisibility(View.GONE);
                String lever = singleEntity.lever;//单个客户的客户级别
                if (!TextUtils.isEmpty(lever)) {
                    // The first letter found, in the order A, B, C, D, picks the icon, so "AB"
                    // shows level_a. A non-empty lever with none of these letters still makes the
                    // icon visible with its layout background.
                    if (lever.toUpperCase().contains("A")) {
                        holder.img_cus_lever.setBackgroundResource(R.drawable.level_a);
                    } else if (lever.toUpperCase().contains("B")) {
                        holder.img_cus_lever.setBackgroundResource(R.drawable.level_b);
                    } else if (lever.toUpperCase().contains("C")) {
                        holder.img_cus_lever.setBackgroundResource(R.drawable.level_c);
                    } else if (lever.toUpperCase().contains("D")) {
                        holder.img_cus_lever.setBackgroundResource(R.drawable.level_d);
                    }
                    holder.img_cus_lever.setVisibility(View.VISIBLE);
                } else {
                    holder.img_cus_lever.setVisibility(View.INVISIBLE);
                }

                // 标签，最多展示四个
                if (customerInfoList.get(position).label != null && customerInfoList.get(position).label.size() > 0) {

                    // Labels past index 3 are looped over but not shown.
                    for (int i = 0; i < customerInfoList.get(position).label.size(); i++) {
                        String label = customerInfoList.get(position).label.get(i);
                        if (i == 0) {
                            showLableInfo(holder.text_label01, holder.image_red_dian_01, label, singleEntity);
                        } else if (i == 1) {
                            showLableInfo(holder.text_label02, holder.image_red_dian_02, label, singleEntity);
                        } else if (i == 2) {
                            showLableInfo(holder.text_label03, holder.image_red_dian_03, label, singleEntity);
                        } else if (i == 3) {
                            showLableInfo(holder.text_label04, holder.image_red_dian_04, label, singleEntity);
                        }
                    }
                }

                holder.text_update_date.setText(customerInfoList.get(position).updated_at);

                // 放置客户头像控件的逻辑，有图片显示图片，没图片展示客户姓名。

                // 有客户头像，显示客户头像
                if (!TextUtils.isEmpty(customerInfoList.get(position).custom_image_url)) {
                    holder.cus_touxiang.setVisibility(View.VISIBLE);
                    holder.tv_name_head.setVisibility(View.GONE);
                    // UILAgent loads the customer's image URL into the round avatar.
                    UILAgent.showImage(customerInfoList.get(position).custom_image_url, holder.cus_touxiang);
                }
                // 如果没有客户头像，取客户姓名的简称展示在控件里面。取不到中文简称时显示默认头像
                else {
                    // 有名字，显示名字
                    if (!TextUtils.isEmpty(customerInfoList.get(position).customer_name)) {
                        String name = customerInfoList.get(position).customer_name;
                        // When no short name can be built from the name, the default avatar is
                        // shown in its place.
                        String headTouxiang = StringUtils.getShortNameChinese(name);
                        // 中文
                        if (!TextUtils.isEmpty(headTouxiang)) {
                            holder.cus_touxiang.setVisibility(View.GONE);
                            holder.tv_name_head.setVisibility(View.VISIBLE);
                            holder.tv_name_head.setText(headTouxiang);
                        }
                        // 其他语言
                        else {
                            holder.cus_touxiang.setVisibility(View.VISIBLE);
                            holder.tv_name_head.setVisibility(View.GONE);
                            holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
                        }
                    }
                    // 没有名字，显示默认头像
                    else {
                        holder.cus_touxiang.setVisibility(View.VISIBLE);
                        holder.tv_name_head.setVisibility(View.GONE);
                        holder.cus_touxiang.setBackgroundResource(R.drawable.cus_def_touxiang);
                    }
                }

            }

            return view;
        }


    }

    /**
     * Shows one label and styles it by fixed texts. "抢单" and "年审过期" always get the red style. Any
     * label containing "年审" gets a red dot when the customer's hasNewYearCheck is 1. "违章" is
     * handled below.
     */
    private void showLableInfo(TextView tv_label, ImageView image_red_dian, String label, SingleEntity singleEntity) {
        tv_label.setText(label);
        tv_label.setVisibility(View.VISIBLE);

        if (label.equals("抢单") || label.equals("年审过期")) {
            tv_label.setBackgroundResource(R.drawable.following_hover_shape_low);
            tv_label.setTextColor(getResources().getColor(R.color.qiugou_red));
        }

        if (label.contains("年审") && singleEntity.hasNewYearCheck == 1) {
            image_red_dian.setVisibility(View.VISIBLE);
        }

        if (label.equals("违章")) {
            // A new violation gives both the dot and the red style. Otherwise the label is red
            // only when violationTotalCounts is above zero and above violationSelfCounts. For
            // example, totals 3 and 1 turn it red, while 2 and 2 leave the default style.
            if (singleEntity.hasNewViolation == 1) {
                image_red_dian.setVisibility(View.VISIBLE);
                tv_label.setBackgroundResource(R.drawable.following_hover_shape_low);
                tv_label.setTextColor(getResources().getColor(R.color.qiugou_red));
            } else {
                if (singleEntity.violationTotalCounts > 0
                        && singleEntity.violationTotalCounts > singleEntity.violationSelfCounts) {
                    tv_label.setBackgroundResource(R.drawable.following_hover_shape_low);
                    tv_label.setTextColor(getResources().getColor(R.color.qiugou_red));
                }

            }


        }

    }

    /**
     * Counts red marks using only the first car of each customer. Each customer adds up to 2: one
     * for hasNewYearCheck 1 and one for violation_red_mark 1. Customers with no cars add nothing.
     * The total replaces custom_red_counts on the shared AppServerConstant instance rather than
     * adding to it.
     */
    private void refreshYearCheckCount(ArrayList<SingleEntity> customerInfoList) {

        int redCount = 0;

        for (SingleEntity singleEntity : customerInfoList) {

            if (singleEntity.customCarinfos != null && singleEntity.customCarinfos.size() > 0) {

                CustomCarinfoBean carinfo = singleEntity.customCarinfos.get(0);

                if (carinfo != null && carinfo.hasNewYearCheck == 1) {
                    redCount++;
                }

                if (carinfo != null && carinfo.violation_red_mark == 1) {
                    redCount++;
                }

            }

        }

        AppServerConstant.getInstance().custom_red_counts = redCount;

    }

}
