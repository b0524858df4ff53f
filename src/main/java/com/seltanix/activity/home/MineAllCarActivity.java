/*
 * Shows the user's car sources in a paged pull-to-refresh list with a text search. Depending on
 * intent extras, a tapped car is either returned to the calling screen (loan mode or proxy mode)
 * or opened in a details screen. initData builds the request URL from fuzzyName and offset and
 * appends each reply's rows to mShowOrigin, which the adapter shares. A sequence counter makes
 * replies to superseded requests do nothing. In proxy mode, a car without a plate first prompts
 * for one, and carSelected then checks the plate prefix against opeType before finishing with a
 * result.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.carsource.AddCarSourceActivity2;
import com.seltanix.activity.home.adapter.MineAllCarAdapter;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.MainOrigin;
import com.seltanix.common.entity.OriginToDaiKuan;
import com.seltanix.common.entity.OriginToProxy;
import com.seltanix.common.utils.InputLowerToUpper;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.StringUtils;
import com.seltanix.common.utils.UIUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.view.ui.PullToRefreshBase;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyAlertDialog;
import com.seltanix.view.widget.MyDialog;
import com.seltanix.view.widget.cleareditext.ClearEditText;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @desc 我的车源页面
 */
public class MineAllCarActivity extends BaseActivity {

    private PullToRefreshListView mPl_mine_carstatusListView;
    /**
     * Mode flags read from the intent; when both are false a tapped item opens car details, and if
     * both were true the isFromDaiban branch wins everywhere because it is tested first.
     */
    private boolean isFromDaiban = false;
    private boolean isFromDaiKuan = false;
    private ImageView ib_add_qiugou;
    private RelativeLayout mRll_carstatus;
    private MyDialog myDialog;
    /**
     * Stays 0 when the extra is absent, which matches none of the DAIBAN_ constants, so no
     * plate-prefix restriction applies.
     */
    private int opeType; // 1:年审代办 2:过户代办 3:违章代办
    private ClearEditText search_edit;
    private LinearLayout search_lly;
    public static final int DAIBAN_YEARCHECK = 1;
    public static final int DAIBAN_GUOHU = 2; // 过户代办
    public static final int DAIBAN_WZ = 3; //车辆违章代办
    private ImageView iv_default_pic;
    private TextView tv_default_two;
    private View mDefualtView;
    /**
     * Extra key sent to AddCarSourceActivity2 when the add button is pressed.
     */
    public static final String IS_FOR_PROXY = "isForProxy";

    private MineAllCarAdapter mMineAllCarAdapter;

    /**
     * Result extra key under which carSelected returns the chosen car as an OriginToProxy.
     */
    public static final String ORIGIN_TO_PROXY = "orign_to_proxy";
    private int type = 1;
    /**
     * Index of the next row to request: it grows by the number of rows each reply brings and is
     * reset to 0 for any fresh query, e.g. pages of 10 then 5 rows leave it at 15.
     */
    private int offset = 0; // 从第几条开始查
    /**
     * Incremented on every initData call; a reply is applied only if the number it captured still
     * equals this field.
     */
    private int requestSeq = 0; // 最近一次请求的序号
    /**
     * Accumulated rows across pages; the adapter is built on this same list, so clearing or
     * appending here changes what it shows.
     */
    private ArrayList<MainOrigin> mShowOrigin = new ArrayList<MainOrigin>();
    //模糊查找输入的数据
    private String fuzzyName = "";

    @Override
    protected void findViewById() {
        // The default view doubles as the list's empty view, set up here with the no-car picture
        // and text.
        mDefualtView = findViewById(R.id.default_list);
        iv_default_pic = (ImageView) findViewById(R.id.iv_default_pic);
        tv_default_two = (TextView) findViewById(R.id.tv_default_two);
        findViewById(R.id.btn_query).setVisibility(View.GONE);
        iv_default_pic.setBackgroundResource(R.drawable.no_car_bg);
        tv_default_two.setText(getResources().getString(R.string.default_addcar_txt));

        mPl_mine_carstatusListView = (PullToRefreshListView) findViewById(R.id.pl_mine_carstatus);
        mRll_carstatus = (RelativeLayout) findViewById(R.id.rll_carstatus);
        ib_add_qiugou = (ImageView) findViewById(R.id.ib_add_qiugou);
        myDialog = new MyDialog(MineAllCarActivity.this);

        search_edit = (ClearEditText) findViewById(R.id.search_edit);
        search_lly = (LinearLayout) findViewById(R.id.search_lly);

        // The views looked up above come from the layout set in loadViewLayout, so that must
        // already have run.
        isFromDaiban = getIntent().getBooleanExtra("isFromDaiban", false);
        isFromDaiKuan = getIntent().getBooleanExtra("isFromDaiKuan", false);
        // Only the two selection modes set a title here; in plain mode the title bar is left as
        // the layout defines it.
        if (isFromDaiban) {
            setTitleBarView(false, "所有车源", null, null);
        } else if (isFromDaiKuan) {
            setTitleBarView(false, "在售车", null, null);
            // In loan mode the add-car button is hidden, so the list can only be picked from.
            ib_add_qiugou.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_mine_all_carstatus);
        getResources();

        // Read here rather than with the mode flags; it only matters in proxy mode, for plate
        // entry and the prefix check.
        opeType = getIntent().getIntExtra("opeType", 0);
    }

    @Override
    protected void processLogic() {
        // The first load runs with an empty fuzzyName and offset 0, so it fetches the first page
        // of the unfiltered list.
        initData();
    }

    @Override
    protected void setListener() {
        setPullrefreshlistener();

        ib_add_qiugou.setOnClickListener(MineAllCarActivity.this);
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search key triggers a query; returning false for other actions lets the
                // editor handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 获取输入框的文本
                    fuzzyName = search_edit.getText().toString().trim();
                    LogUtil.e("MineAllCarActivity", "fuzzyname=" + fuzzyName);
                    // A new search starts from the first row, so onSuccess clears the old rows
                    // before adding new ones.
                    offset = 0;
                    initData();
                    // 隐藏输入法键盘
                    UIUtils.HideKeyboard(search_edit);

                    flag = true;
                }
                return flag;
            }
        });

        search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // Typing alone never queries; only emptying the box reloads the full unfiltered
                // list from offset 0.
                if (TextUtils.isEmpty(str)) {
                    fuzzyName = "";
                    offset = 0;
                    initData();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * @desc 获取查询所有车源数据
     */
    public void initData() {
        // Plain mode uses the same all-car URL as proxy mode; loan mode switches to getTypeUrl
        // with type 1.
        String url = APIURL.getAllCar4Proxy(fuzzyName, offset);
        if (isFromDaiban) {
            url = APIURL.getAllCar4Proxy(fuzzyName, offset);
        } else if (isFromDaiKuan) {
            url = APIURL.getTypeUrl(1, offset, fuzzyName);
        }

        UIUtils.showDialog(this, "正在加载", true);

        // Captures this request's number so the callback can tell whether a newer request was sent
        // meanwhile.
        final int seq = ++requestSeq;
        APIRequest.get(url, new APIRequestListener(this) {

            @Override
            public void onSuccess(APIResult result) {
                // The loading dialog is dismissed before the stale check, so it also closes when a
                // superseded reply arrives.
                UIUtils.dismissDialog();
                if (seq != requestSeq) {
                    return;
                }

                if (result != null) {

                    // Offset 0 marks a fresh query, so earlier rows are dropped and the reply
                    // replaces the list instead of extending it.
                    if (offset == 0) {
                        mShowOrigin.clear();
                    }

                    TypeToken<ArrayList<MainOrigin>> main_data_Token = new TypeToken<ArrayList<MainOrigin>>() {
                    };
                    ArrayList<MainOrigin> main_datas = result.getArray(main_data_Token);
                    if (main_datas != null) {
                        if (main_datas.size() > 0) {
                            offset = offset + main_datas.size();
                            mShowOrigin.addAll(main_datas);

                            // Under 5 rows in total is treated as a list with no further pages,
                            // and pull-up loading is switched off; otherwise it is switched on.
                            mPl_mine_carstatusListView.setHasMoreData(mShowOrigin.size() >= 5);

                            // On the first non-empty reply the adapter is created on mShowOrigin
                            // and the empty view is attached; later replies only pass the same
                            // list and refresh.
                            if (mMineAllCarAdapter == null) {
                                mMineAllCarAdapter = new MineAllCarAdapter(mShowOrigin, MineAllCarActivity.this, mRll_carstatus);
                                mPl_mine_carstatusListView.getRefreshableView().setAdapter(mMineAllCarAdapter);
                                mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                            } else if (mMineAllCarAdapter != null) {
                                mMineAllCarAdapter.setData(mShowOrigin);
                                mMineAllCarAdapter.notifyDataSetChanged();
                            }
                        } else {

                            // An empty reply means the end of the data: with no rows at all the
                            // default view is shown, otherwise a "no more data" toast appears.
                            if (mMineAllCarAdapter != null)
                                mMineAllCarAdapter.notifyDataSetChanged();

                            if (mShowOrigin != null && mShowOrigin.size() <= 0) {
                                mPl_mine_carstatusListView.getRefreshableView().setEmptyView(mDefualtView);
                            } else {
                                Toast.makeText(MineAllCarActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Both indicators are reset because the same callback serves pull-down and
                    // pull-up requests.
                    mPl_mine_carstatusListView.onPullDownRefreshComplete();
                    mPl_mine_carstatusListView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onGetDataFailed(String msg, int code) {
                // On failure offset is unchanged, so the next pull-up asks for the same page
                // again.
                UIUtils.dismissDialog();

                Toast.makeText(MineAllCarActivity.this, msg, Toast.LENGTH_SHORT).show();
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });
    }

    public void setPullrefreshlistener() {
        // Loading further pages happens only by an explicit pull-up gesture, not by scrolling to
        // the end.
        mPl_mine_carstatusListView.setPullLoadEnabled(true);//上拉刷新
        mPl_mine_carstatusListView.setScrollLoadEnabled(false);
        mPl_mine_carstatusListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                StringUtils.showLastPullTime("MineAllCar", mPl_mine_carstatusListView);
                // Pull-down restarts from row 0 while keeping the current fuzzyName filter.
                offset = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses the current offset, which onSuccess advanced, so it fetches the
                // next page.
                initData();
                mPl_mine_carstatusListView.onPullDownRefreshComplete();
                mPl_mine_carstatusListView.onPullUpRefreshComplete();
            }
        });

        mPl_mine_carstatusListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The clicked position is looked up in the adapter, whose data is mShowOrigin.
                MainOrigin mainOrigin = (MainOrigin) mMineAllCarAdapter.getItem(position);
                if (isFromDaiban) {
                    onClickDaiBanCarItem(mainOrigin);
                } else if (isFromDaiKuan) {
                    onClickDaiKuanCarItem(mainOrigin);
                } else {
                    // In plain mode the item opens its details by origin id.
                    NavigationHelper.gotoCarDetails(MineAllCarActivity.this, mainOrigin.origin.id, false, false, true, false);
                }
            }
        });
    }

    /**
     * @desc 代款车源项点击，将选中车源返回给上一界面
     * @param mainOrigin
     */
    public void onClickDaiKuanCarItem(MainOrigin mainOrigin) {
        Intent intent = new Intent();
        OriginToDaiKuan originToDaiKuan = new OriginToDaiKuan();
        originToDaiKuan.id = mainOrigin.origin.id;
        originToDaiKuan.model_id = mainOrigin.origin.model_id;
        // Only the first image, if any, is passed back; with no images car_image keeps its
        // default.
        if (mainOrigin.origin.images != null && mainOrigin.origin.images.size() > 0) {
            originToDaiKuan.car_image = mainOrigin.origin.images.get(0);
        }
        originToDaiKuan.model_name = mainOrigin.origin.model_name;
        originToDaiKuan.brand_name = mainOrigin.origin.brand_name;
        originToDaiKuan.series_name = mainOrigin.origin.series_name;
        originToDaiKuan.miles = mainOrigin.origin.miles;
        originToDaiKuan.regist_date = mainOrigin.origin.regist_date;
        originToDaiKuan.city_name = mainOrigin.origin.city_name;
        originToDaiKuan.dispatchable = mainOrigin.origin.dispatchable;
        originToDaiKuan.batch_price = mainOrigin.origin.batch_price;
        originToDaiKuan.city_id = mainOrigin.origin.city_id;
        // The user part may be null, in which case identify_lever stays at its default.
        if (mainOrigin.user != null) {
            originToDaiKuan.identify_lever = mainOrigin.user.identify_lever;
        }
        originToDaiKuan.price = mainOrigin.origin.price;
        intent.putExtra("originToDaiKuan", originToDaiKuan);
        // The caller receives RESULT_OK with the selection under the key "originToDaiKuan", and
        // this screen closes.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * @desc 代办车源项点击
     * @param mainOrigin
     */
    public void onClickDaiBanCarItem(final MainOrigin mainOrigin) {
        // A prompt is needed when either the prefix or the number is empty; otherwise the car is
        // selected directly.
        if (TextUtils.isEmpty(mainOrigin.origin.car_prefix) || TextUtils.isEmpty(mainOrigin.origin.car_number)) {
            final View inputLayout = View.inflate(MineAllCarActivity.this, R.layout.input_car_info, null);
            final EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_car_info);
            TextView tv_car_prefix = (TextView) inputLayout.findViewById(R.id.tv_car_prefix);
            // Violation mode expects the whole 7-character plate, so the fixed prefix label is
            // hidden and input is capped at 7 characters.
            if (opeType == DAIBAN_WZ) { //违章代办需输入完整车牌号码
                tv_car_prefix.setVisibility(View.GONE);
                inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            }
            // The transformation only changes how the text is displayed; the confirm handler
            // uppercases the text itself.
            InputLowerToUpper inputLowerToUpper = new InputLowerToUpper();
            inputEdit.setTransformationMethod(inputLowerToUpper);
            final MyAlertDialog dialog = new MyAlertDialog(MineAllCarActivity.this).builder()
                    .setTitle("请输入车牌号码")
                    .setView(inputLayout)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String car_prefix;
                    String car_number;

                    EditText inputEdit = (EditText) inputLayout.findViewById(R.id.edit_input_car_info);

                    // 获取用户手动输入的文案
                    String inputResult = inputEdit.getText().toString().trim().toUpperCase();

                    if (opeType == DAIBAN_WZ) {
                        if (inputResult.length()!=7) {
                            Toast.makeText(MineAllCarActivity.this, "请输入有效的车牌号码",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A valid 7-character entry is split into its first 2 characters as the
                        // prefix and the remaining 5 as the number.
                        car_prefix = inputResult.substring(0,2);
                        car_number = inputResult.substring(2);
                    } else {
                        // Other modes take only the 5-character number and attach the fixed prefix
                        // "粤B".
                        if (inputResult.length() != 5) {
                            Toast.makeText(MineAllCarActivity.this, "请输入有效的车牌号码",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        car_prefix = "粤B";
                        car_number = inputResult;
                    }

                    // The entered plate is written into the list's own MainOrigin, so the item
                    // keeps it if the screen stays open.
                    mainOrigin.origin.car_prefix = car_prefix;
                    mainOrigin.origin.car_number = car_number;

                    carSelected(mainOrigin);
                    // The dialog closes even when carSelected refuses the plate, leaving the
                    // activity open with its toast.
                    dialog.setDismiss();
                }
            });
            dialog.show();
        } else {
            carSelected(mainOrigin);
        }

    }


    // 车源选中，传递数据给原先界面
    public void carSelected(MainOrigin mainOrigin) {
        // The prefix is uppercased and compared with "粤B"; any other prefix is refused for
        // transfer and yearly-check modes, while violation mode and opeType 0 accept any prefix.
        if (!mainOrigin.origin.car_prefix.toUpperCase().equals("粤B")) {
            if (opeType == DAIBAN_GUOHU) {
                Toast.makeText(MineAllCarActivity.this, "过户代办目前只支持深圳地区", Toast.LENGTH_SHORT).show();
                return;
            } else if (opeType == DAIBAN_YEARCHECK) {
                Toast.makeText(MineAllCarActivity.this, "年审代办目前只支持深圳地区", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent();
        // Only the origin part is wrapped and returned; user data is not included.
        intent.putExtra(ORIGIN_TO_PROXY, new OriginToProxy(mainOrigin.origin));
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_add_qiugou: //添加车源
                // Opens the add-car screen flagged for proxy use and closes this list, so it will
                // not be on the back stack afterwards.
                Intent intent = new Intent(MineAllCarActivity.this, AddCarSourceActivity2.class);
                intent.putExtra(IS_FOR_PROXY, true);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * @desc resultCode为1024或取消时，刷新列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1024 or a cancel resets fuzzyName and reloads from row 0; any other result
        // leaves the list as it is.
        if (resultCode == 1024 || resultCode == RESULT_CANCELED) {
            fuzzyName = "";
            offset = 0;
            initData();
        }
    }

}
