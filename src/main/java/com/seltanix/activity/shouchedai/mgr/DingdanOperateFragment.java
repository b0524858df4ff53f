/*
 * Shows a paged, pull-to-refresh list of loan orders split over four radio tabs, with an optional
 * search text, and keeps count badges on three of the tab labels. onCreateView binds the views,
 * registers with EventBus, builds the list adapter in init and then wires the listeners, which
 * need that adapter. Every tab change, search action, pull and resume resets or advances page and
 * calls initData. The request callbacks fill or extend the shared list, set the badges from the
 * first answer only, and drop answers for a query that is no longer current. After that, the
 * badges change through onOperateEvent and when tab 3 or tab 4 is selected.
 */
package com.seltanix.activity.shouchedai.mgr;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.shouchedai.CheDaiUtil;
import com.seltanix.activity.shouchedai.DaikuanOrderOperate;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.LoanCarOrderBean;
import com.seltanix.common.entity.LoanCarOrderEntityListBean;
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
import com.jauker.widget.BadgeView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DingdanOperateFragment extends Fragment {

    private static final String TAG = DingdanOperateFragment.class.getSimpleName();

    @Bind(R.id.rb_1)
    RadioButton rb1;
    @Bind(R.id.rb_2)
    RadioButton rb2;
    @Bind(R.id.rb_3)
    RadioButton rb3;
    @Bind(R.id.rb_4)
    RadioButton rb4;
    @Bind(R.id.rg_order)
    RadioGroup rgOrder;
    @Bind(R.id.target_1)
    TextView target1;
    @Bind(R.id.target_2)
    TextView target2;
    @Bind(R.id.target_3)
    TextView target3;
    @Bind(R.id.target_4)
    TextView target4;
    @Bind(R.id.order_refreshlist)
    PullToRefreshListView orderRefreshlist;
    @Bind(R.id.lly_rootlayout)
    LinearLayout llyRootlayout;
    @Bind(R.id.jiekuan_empty_rl)
    RelativeLayout cdhkEmptyRl;
    @Bind(R.id.serch_edit_tv)
    EditText serchTv;
    @Bind(R.id.daikuan_search_rl)
    RelativeLayout daikuanSearchRl;


    /**
     * Which of the four radio tabs is selected, 0 to 3; it and page go to APIURL.getDaiKuanDingdan
     * to build each request.
     */
    private int tabIndex = 0;
    /**
     * Zero-based page of the current request; an answer for page 0 replaces list, and an answer
     * for any higher page appends to it.
     */
    private int page = 0;
    /**
     * Backing data of adapter, read by the adapter's convert, by the item click handler and by the
     * request callbacks. It is created once in init and is then only cleared or appended to, so
     * the adapter keeps seeing the same instance.
     */
    private List<LoanCarOrderEntityListBean> list;
    private CommonAdapter adapter;

    private BadgeView redpoint1; // 待初审图标
    /**
     * Each badge's number is one below its label: redpoint1 sits on target2, redpoint2 on target3
     * and redpoint3 on target4. All three start null and are created on first need by initRedPoint
     * or the changeRedPoint methods.
     */
    private BadgeView redpoint2;
    private BadgeView redpoint3;

    /**
     * Counts shown by redpoint1, redpoint2 and redpoint3, in that order; in the changeRedPoint
     * methods a count of zero or less hides its badge.
     */
    private int tab2Count;
    private int tab3Count;
    private int tab4Count;

    /**
     * The ListView inside orderRefreshlist, set in setPullListener; the adapter, the empty view
     * and the click listener attach to it.
     */
    private ListView listView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daikuan_order_operate, container, false);
        // Binding must come before init, which reads serchTv and daikuanSearchRl. Registering here
        // pairs with the unregister in onDestroyView.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init();
        setListener();
        return view;
    }

    /**
     * Hides the search row when the user's role is 7; otherwise it hides the keyboard and clears
     * focus from the search field. It then creates list and the adapter, so it must run before
     * setListener, whose setPullListener hands adapter to the ListView.
     */
    private void init() {

        if (AuthManager.instance.getUserInfo().role == 7) {
            daikuanSearchRl.setVisibility(View.GONE);
        } else {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(serchTv.getWindowToken(), 0); //强制隐藏键盘
            serchTv.clearFocus();
        }


        list = new ArrayList();

        // convert fills one row from list.get(position) and skips a position beyond the list's
        // end; it reads list directly rather than the item argument.
        adapter = new CommonAdapter(getActivity(), list, R.layout.item_chedai_dingdan) {
            @Override
            public void convert(ViewHolder helper, final int position, Object item) {
                if (list.size() >= position + 1) {

                    final LoanCarOrderEntityListBean info = list.get(position);
                    if (info != null) {

                        helper.setText(R.id.huankuan_danhao, "单号:" + info.getLoan_order_no());

                        if (info != null && info.originModel != null && info.originModel.origin != null) {
                            helper.setText(R.id.huankuan_brandname_tv, info.originModel.origin.model_name);
                        }
                        // Keeps the first ten characters of the create time, so a create time must
                        // have at least ten characters or substring throws.
                        helper.setText(R.id.huankuan_car_date_tv, info.getCreate_time().substring(0, 10));
                        if (info.originModel.user != null) {
                            helper.setText(R.id.huankuan_lianxiren_phone_tv, info.identify.getName() + " " + info.originModel.user.tel);
                        }

                        // The listener is set again each time the row is filled, so a recycled row
                        // dials the number of the order it now shows.
                        TextView phoneTv = (TextView) helper.getView(R.id.huankuan_order_phone_image);
                        phoneTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A missing user or an empty phone number shows a toast instead of
                                // dialing.
                                if (info.originModel.user == null || TextUtils.isEmpty(info.originModel.user.tel)) {
                                    Toast.makeText(getActivity(), "电话号码不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    NavigationHelper.makecall(getActivity(), info.originModel.user.tel);
                                }
                            }
                        });
                        if (info.originModel != null && info.originModel.origin != null) {
                            helper.setImageByUrl(R.id.huankuan_item_car_iv, info.originModel.origin.cover_image);
                        }

                        // Mini-partner orders map their status code through CheDaiUtil, and all
                        // other orders through StringUtils.
                        if (CheDaiUtil.isMini(info.getPartner_user_id())) {
                            helper.setText(R.id.huankuan_order_status_tv, CheDaiUtil.getMiniStatus(info.getStatus()));
                        } else {
                            helper.setText(R.id.huankuan_order_status_tv, StringUtils.getStatus(info.getStatus()));
                        }
                        // The loan amount is shown divided by 100, after the partner label from
                        // getParterName.
                        helper.setText(R.id.huankuan_jiekuan_money_tv, "申请借款(" + getParterName(info.getPartner_user_id()) + "):" + info.getLoan_amount() / 100 + "元");
                    }
                }
            }
        };

    }


    /**
     * Tests the partner id with the three CheDaiUtil checks in order, mini first, and returns the
     * label of the first match, or a fallback label when none matches.
     */
    public String getParterName(int partner_user_id) {
        return CheDaiUtil.isMini(partner_user_id) ? "迷你贷" : CheDaiUtil.isGuozhong(partner_user_id) ? "国中金融" : (CheDaiUtil.isChuangke(partner_user_id) ? "创客空间" : "其他");
    }


    /**
     * Sets the three badges from the counts in a response and clears isFirstEnter, so initData
     * calls this only for the first answer that carries a bean. A positive count is stored, its
     * badge is created on first use and then shown. A count of zero or less hides an existing
     * badge but leaves the stored count as it was.
     */
    public void initRedPoint(LoanCarOrderBean loanCarOrderBean) {
        isFirstEnter = false;
        if (loanCarOrderBean != null) {

            if (loanCarOrderBean.LOAN_TAB2_COUNT > 0) { // 待初审
                tab2Count = loanCarOrderBean.LOAN_TAB2_COUNT;

                if (redpoint1 == null) {
                    redpoint1 = createRedPoint();
                    redpoint1.setTargetView(target2);
                }

                redpoint1.setBadgeCount(loanCarOrderBean.LOAN_TAB2_COUNT);
                redpoint1.setVisibility(View.VISIBLE);
            } else {
                if (redpoint1 != null) {
                    redpoint1.setVisibility(View.INVISIBLE);
                }
            }

            if (loanCarOrderBean.LOAN_TAB3_COUNT_UNREAD > 0) {
                tab3Count = loanCarOrderBean.LOAN_TAB3_COUNT_UNREAD;

                if (redpoint2 == null) {
                    redpoint2 = createRedPoint();
                    redpoint2.setTargetView(target3);
                }

                redpoint2.setBadgeCount(loanCarOrderBean.LOAN_TAB3_COUNT_UNREAD);
                redpoint2.setVisibility(View.VISIBLE);
            } else {
                if (redpoint2 != null) {
                    redpoint2.setVisibility(View.INVISIBLE);
                }
            }

            if (loanCarOrderBean.LOAN_TAB4_COUNT_UNREAD > 0) {
                tab4Count = loanCarOrderBean.LOAN_TAB4_COUNT_UNREAD;

                if (redpoint3 == null) {
                    redpoint3 = createRedPoint();
                    redpoint3.setTargetView(target4);
                }

                redpoint3.setBadgeCount(loanCarOrderBean.LOAN_TAB4_COUNT_UNREAD);
                redpoint3.setVisibility(View.VISIBLE);
            } else {
                if (redpoint3 != null) {
                    redpoint3.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Creates a detached badge 16dp square, with 12sp text, placed at the right and centered
     * vertically; the caller attaches it with setTargetView. dip2px turns the dp size into pixels
     * for the screen density.
     */
    public BadgeView createRedPoint() {
        BadgeView redPoint = new BadgeView(getActivity());
        redPoint.setWidth(CommonUtil.dip2px(getActivity(), 16));
        redPoint.setHeight(CommonUtil.dip2px(getActivity(), 16));
        redPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        redPoint.setPadding(1, 0, 1, 0);
        redPoint.setBadgeMargin(1, 0, 2, 0);
        redPoint.setBadgeGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return redPoint;
    }

    /**
     * isFirstEnter lets only the first bean-bearing answer set the badges. isSerch is true while
     * the search field holds any text, and it decides whether requests carry fuzzyName.
     */
    private boolean isFirstEnter = true;
    private boolean isSerch = false;

    /**
     * Wires the tab changes, the pull listeners, the keyboard search action and the search text
     * watcher. Each tab change resets page to 0, so the new tab loads from its start.
     */
    private void setListener() {


        rgOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        tabIndex = 0;
                        page = 0;
                        initData(isSerch);
                        break;
                    case R.id.rb_2:
                        tabIndex = 1;
                        page = 0;
                        // The second tab loads without the search filter even when search text is
                        // present.
                        initData(false);
                        break;
                    case R.id.rb_3:
                        tabIndex = 2;
                        page = 0;
                        // Opening the third or fourth tab hides its badge and zeroes its count, so
                        // a later changeRedPoint call counts up from zero.
                        if (redpoint2 != null) {
                            redpoint2.setVisibility(View.GONE);
                            if (tab3Count != 0) {
                                tab3Count = 0;
                            }
                        }
                        initData(isSerch);
                        break;
                    case R.id.rb_4:
                        tabIndex = 3;
                        page = 0;
                        if (redpoint3 != null) {
                            redpoint3.setVisibility(View.GONE);
                            if (tab4Count != 0) {
                                tab4Count = 0;
                            }
                        }
                        initData(isSerch);
                        break;

                }
            }
        });


        setPullListener();

        serchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                                          int actionId, KeyEvent event) {

                // Only the keyboard's search action runs a search: it hides the keyboard and
                // reloads from page 0. Returning true consumes that action; every other action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((android.view.inputmethod.InputMethodManager) serchTv.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 0;
                    initData(isSerch);
                    return true;
                } else {
                    return false;
                }
            }
        });


        serchTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke updates fuzzyName and isSerch but sends no request. The new text
                // applies at the next search action, tab change, pull or resume, and clearing the
                // field turns the filter off.
                fuzzyName = serchTv.getText().toString();
                if (TextUtils.isEmpty(serchTv.getText())) {
                    isSerch = false;
                } else {
                    isSerch = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }


    /**
     * Moves the empty-state layout into the ListView's parent, because ListView.setEmptyView only
     * toggles visibility and the empty view must already sit in the hierarchy beside the list. It
     * then attaches adapter and sets the click and pull listeners.
     */
    private void setPullListener() {
        orderRefreshlist.setPullLoadEnabled(true);

        listView = orderRefreshlist.getRefreshableView();

        ViewGroup viewGroup = (ViewGroup) listView.getParent();

        ViewGroup viewGroup1 = (ViewGroup) cdhkEmptyRl.getParent();
        // A view can have only one parent, so it is removed from its old parent before addView.
        viewGroup1.removeView(cdhkEmptyRl);

        viewGroup.addView(cdhkEmptyRl);
        listView.setAdapter(adapter);
        listView.setEmptyView(cdhkEmptyRl);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the mini detail screen for mini-partner orders and the general detail
                // screen for all others. It passes the order number and the cJJAmount of the
                // latest answer. Any exception, such as a position outside list, is only logged.
                try {
                    Intent intent;
                    if (CheDaiUtil.isMini(list.get(position).getPartner_user_id())) {
                        intent = new Intent(getActivity(), MinidaiMgrDetailActivity.class);
                    } else {
                        intent = new Intent(getActivity(), DaiKuanApplyDetailActivity.class);
                    }
                    intent.putExtra("loan_order_no", list.get(position).getLoan_order_no());
                    intent.putExtra("cjjAmount", cJJAmount);
                    getActivity().startActivity(intent);

                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });

        orderRefreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down records the pull time under a fixed key and empties the list at
                // once, so old rows vanish before page 0 reloads.
                StringUtils.showLastPullTime("wodechedai", orderRefreshlist);
                list.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                initData(isSerch);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request and rolled back if the request fails.
                page++;
                initData(isSerch);
            }
        });

    }

    /**
     * Copied from each answer's bean and handed to the detail screens.
     */
    private long cJJAmount;
    /**
     * Mirrors the search field's text and is sent only while isSerch is true.
     */
    private String fuzzyName;
    /**
     * The tab and search text of the latest request; an answer for any other one is stale.
     */
    private String lastQuery;

    /**
     * Builds the request for the current tabIndex and page. The query appends with '&', so the
     * base URL must already hold a query string. fuzzyName is URL-encoded as UTF-8 and added only
     * when isSerch is true. Any exception in building or sending the request is logged and
     * finishes the host activity. An answer that comes after the views are unbound, or for a tab
     * or search left since, is dropped.
     */
    private void initData(boolean isSerch) {
        try {
            String url = APIURL.getDaiKuanDingdan(tabIndex, page);
            // The key joins tab and search text: tab 2 searching abc gives 2:abc, and tab 1
            // without search gives 1:. The page is not part of the key, so an answer for an
            // earlier page of the same tab and search still passes the check.
            final String query = tabIndex + ":" + (isSerch ? fuzzyName : "");
            lastQuery = query;

            if (isSerch) {
                url = url + "&fuzzyName=" + URLEncoder.encode(fuzzyName, "UTF-8");
            }

            showProgressDialog("马上好了....");
            APIRequest.get(url, new APIRequestListener(getActivity()) {
                @Override
                public void onSuccess(APIResult result) {
                    // The dialog is closed first in both callbacks, before the stale-answer check,
                    // so a dropped answer still removes it.
                    closeProgressDialog();

                    if (result == null || orderRefreshlist == null || !query.equals(lastQuery)) {
                        return;
                    }

                    // A page 0 answer replaces the list; later pages append to it.
                    if (page == 0) {
                        list.clear();
                    }

                    if (result == null) {
                        listView.setEmptyView(cdhkEmptyRl);
                        adapter.notifyDataSetChanged();
                    } else {

                        // The branches below handle a bean with entries, a bean with a null list,
                        // a bean with an empty list, and a null bean.
                        LoanCarOrderBean loanCarOrderBean = result.getObj(LoanCarOrderBean.class);


                        //显示个数
                        if (loanCarOrderBean != null && isFirstEnter) {
                            // initRedPoint clears isFirstEnter, so server counts set the badges
                            // only from this first answer.
                            initRedPoint(loanCarOrderBean);
                        }

                        if (loanCarOrderBean != null) {
                            cJJAmount = loanCarOrderBean.cJJAmount;
                        }


                        if (loanCarOrderBean != null && loanCarOrderBean.loanCarOrderEntityList != null && loanCarOrderBean.loanCarOrderEntityList.size() != 0) {

                            // Stores the partner id of the first returned entry in an app-wide
                            // shared instance.
                            AppServerConstant.getInstance().partern_user_id = loanCarOrderBean.loanCarOrderEntityList.get(0).getPartner_user_id();

                            list.addAll(loanCarOrderBean.loanCarOrderEntityList);

                            // More data is assumed first and then turned off below for a short
                            // page: 10 entries leave pull-up loading on, while 7 entries disable
                            // it.
                            orderRefreshlist.setHasMoreData(true);

                            adapter.notifyDataSetChanged();

                            if (loanCarOrderBean.loanCarOrderEntityList.size() < 10) { // 分页过来的最少10条，小于10条说明数据获取结束
                                orderRefreshlist.setHasMoreData(false);
                                orderRefreshlist.setScrollLoadEnabled(false);
                            }

                        } else if (loanCarOrderBean != null && loanCarOrderBean.loanCarOrderEntityList == null) { // 没有数据的情况
                            orderRefreshlist.setHasMoreData(false);
                            orderRefreshlist.setScrollLoadEnabled(false);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();

                        } else if (loanCarOrderBean != null && loanCarOrderBean.loanCarOrderEntityList != null && loanCarOrderBean.loanCarOrderEntityList.size() == 0) {
                            orderRefreshlist.setHasMoreData(false);
                            orderRefreshlist.setScrollLoadEnabled(false);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "已经没有更多数据了", Toast.LENGTH_SHORT).show();

                        } else {
                            // Reached when the bean is null; the empty view then shows only if
                            // list holds no rows.
                            listView.setEmptyView(cdhkEmptyRl);
                            adapter.notifyDataSetChanged();
                        }

                        // Both indicators are completed whichever pull started the request, and
                        // also for requests from tab changes, searches and resume.
                        orderRefreshlist.onPullDownRefreshComplete();
                        orderRefreshlist.onPullUpRefreshComplete();
                    }
                }

                @Override
                public void onGetDataFailed(String msg, int code) {
                    closeProgressDialog();
                    if (orderRefreshlist == null || !query.equals(lastQuery)) {
                        return;
                    }
                    // Rolls back the advance made by pull-up. A failed page 3 returns page to 2,
                    // so the next pull-up asks for page 3 again; page 0 stays 0.
                    if (page > 0) {
                        page--;
                    }
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    orderRefreshlist.onPullDownRefreshComplete();
                    orderRefreshlist.onPullUpRefreshComplete();
                }
            });
        } catch (Exception e) {
            // getActivity returns null once the fragment is detached, so finish is called only
            // while it is attached.
            LogUtil.e(TAG, e.getMessage());
            if (getActivity() != null)
                getActivity().finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Undoes onCreateView. It clears the bound fields, which the request callbacks test through
     * orderRefreshlist, and unregisters, so no operate event reaches a fragment without views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the shared progress dialog only while the host activity exists and is not finishing.
     */
    protected void showProgressDialog(String message) {
        if (getActivity() != null && !getActivity().isFinishing())
            UIUtils.showDialog(getActivity(), message, true);
    }

    /**
     * Takes no activity, so the request callbacks can call it before their own null checks.
     */
    protected void closeProgressDialog() {
        UIUtils.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0 with the current tab and search state.
        page = 0;
        initData(isSerch);
    }


    // redpoint
    public void changeRedPoint1Count(boolean isAdd, int number) {
        // Creates the badge when needed, finding the label through the activity's view tree rather
        // than the bound field. It then adds or subtracts number from tab2Count and shows the new
        // count, or hides the badge at zero or below. For example, tab2Count 1 minus 1 gives 0 and
        // hides the badge.
        if (redpoint1 == null) {
            redpoint1 = createRedPoint();
            TextView target2 = (TextView) getActivity().findViewById(R.id.target_2);
            redpoint1.setTargetView(target2);
        }

        if (isAdd) {
            tab2Count += number;
        } else {
            tab2Count -= number;
        }

        if (tab2Count > 0) {
            redpoint1.setBadgeCount(tab2Count);
            redpoint1.setVisibility(View.VISIBLE);
        } else {
            redpoint1.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as changeRedPoint1Count, applied to tab3Count and the badge on target3.
     */
    public void changeRedPoint2Count(boolean isAdd, int number) {
        if (redpoint2 == null) {
            redpoint2 = createRedPoint();
            TextView target3 = (TextView) getActivity().findViewById(R.id.target_3);
            redpoint2.setTargetView(target3);
        }

        if (isAdd) {
            tab3Count += number;
        } else {
            tab3Count -= number;
        }

        if (tab3Count > 0) {
            redpoint2.setBadgeCount(tab3Count);
            redpoint2.setVisibility(View.VISIBLE);
        } else {
            redpoint2.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as changeRedPoint1Count, applied to tab4Count and the badge on target4.
     */
    public void changeRedPoint3Count(boolean isAdd, int number) {
        if (redpoint3 == null) {
            redpoint3 = createRedPoint();
            TextView target4 = (TextView) getActivity().findViewById(R.id.target_4);
            redpoint3.setTargetView(target4);
        }

        if (isAdd) {
            tab4Count += number;
        } else {
            tab4Count -= number;
        }

        if (tab4Count > 0) {
            redpoint3.setBadgeCount(tab4Count);
            redpoint3.setVisibility(View.VISIBLE);
        } else {
            redpoint3.setVisibility(View.GONE);
        }
    }


    /**
     * Moves one order between badge counts after an operation posted on EventBus. Every handled
     * action takes one from the tab-2 badge. It adds one to the tab-3 badge for the pass actions
     * and for all XUJIE actions, including the NOTPASS ones, or to the tab-4 badge for the failure
     * actions. Actions not listed leave every badge unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onOperateEvent(DaikuanOrderOperate orderAction) {
        if (orderAction != null) {
            switch (orderAction.action) {
                case LOAN_PASS_YISHEN:
                case LOAN_PASS_CAIWU:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint2Count(true, 1);
                    break;
                case LOAN_FAILED_YISHEN:
                case LOAN_FAILED_CAIWU:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint3Count(true, 1);
                    break;
                case LOAN_XUJIE_NOTPASS:
                case LOAN_XUJIE_NOTPASS_CAIWU:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint2Count(true, 1);
                    break;
                case LOAN_XUJIE_PASS:
                case LOAN_XUJIE_PASS_CAIWU:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint2Count(true, 1);
                    break;
                case LOAN_PASS:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint2Count(true, 1);
                    break;
                case LOAN_FAILED:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint3Count(true, 1);
                    break;
                case LOAN_XUJIE_PASS_YISHEN:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint2Count(true, 1);
                    break;
                case LOAN_XUJIE_NOTPASS_YISHEN:
                    changeRedPoint1Count(false, 1);
                    changeRedPoint2Count(true, 1);
                    break;
            }
        }
    }

}
