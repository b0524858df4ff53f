/*
 * Shows a search screen where each non-empty edit of the text box sends a remote fuzzy-search
 * request and lists the suggested names it returns. Replies arrive in an APIRequestListener, which
 * posts them to mHandler tagged with a sequence number; the handler ignores any reply whose number
 * is not the latest searchSeq, so only the newest query's results replace searchList and the
 * adapter's data. Tapping a row, pressing the keyboard's search key or tapping the tab all end in
 * startIntent. In "myshop" mode that returns the chosen name to the caller; otherwise it opens
 * MainActivity with search extras.
 */
package com.seltanix.activity.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.FuzzySearchEntity;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源搜索界面
 */
public class HomeFuzzySearchActivity extends Activity implements View.OnClickListener {

    private static String TAG = HomeFuzzySearchActivity.class.getSimpleName();
    private LinearLayout rootLayout;

    private TextView tv_search_tab;
    private EditText et_search_text;
    private ListView list_search_car;
    private ImageView titlebar_back;

    private List<FuzzySearchEntity> searchList = new ArrayList<FuzzySearchEntity>();
    private FuzzySearchAdapter mAdapter = null;
    private final static int REFRESH_DATA = 1;

    private String cityID;
    private String cityName;

    private String isMyshop;
    private String seachKey;
    /**
     * Counter for fuzzy-search requests: fuzzySearch increments it and stamps the reply with the
     * new value, and the handler drops replies whose stamp differs. Example: typing "a" then "ab"
     * issues requests 1 and 2; if reply 1 arrives after reply 2, it is discarded because 1 != 2.
     */
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initWindow();
        setContentView(R.layout.activity_home_search);
        isMyshop = getIntent().getStringExtra("myshop");
        seachKey = getIntent().getStringExtra("seachKey");//我的门店传进来的搜索关键字
        initView();
        // cityID and cityName are only forwarded to MainActivity in startIntent; they stay null
        // when the intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cityID = bundle.getString("cityID");
            cityName = bundle.getString("cityName");
        }
        // A keyword passed in from the caller pre-fills the box, puts the cursor after its last
        // character and starts a search at once.
        if (!TextUtils.isEmpty(seachKey)) {
            et_search_text.setText(seachKey);
            et_search_text.setSelection(seachKey.length());
            fuzzySearch(seachKey);
        }
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(19)
    private void initWindow() {
        // Translucent status and navigation bars exist only from KitKat on; the tint manager then
        // paints the status bar area in home_red.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
            tintManager.setStatusBarTintEnabled(true);//设置状态栏显示
        }
    }

    private void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
        tv_search_tab = (TextView) findViewById(R.id.tv_search_tab);
        et_search_text = (EditText) findViewById(R.id.et_search_text);
        list_search_car = (ListView) findViewById(R.id.list_search_car);
        titlebar_back = (ImageView) findViewById(R.id.titlebar_back);
        tv_search_tab.setOnClickListener(this);
        titlebar_back.setOnClickListener(this);
        et_search_text.addTextChangedListener(mTextWatcher);

        // In "myshop" mode the tab is made INVISIBLE, not GONE, so it still takes up its space in
        // the layout.
        if (!TextUtils.isEmpty(isMyshop) && "myshop".equals(isMyshop)) {
            //从我的门店进入时隐藏tab
            tv_search_tab.setVisibility(View.INVISIBLE);
            et_search_text.setHint("搜索店内车源");
        }

        list_search_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check stops a row position beyond the current list from throwing.
                if (searchList != null && searchList.size() > position) {
                    FuzzySearchEntity search = searchList.get(position);
                    startIntent(search);
                }
            }
        });

        et_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // With no suggestions loaded, null is passed on, and startIntent falls back to the
                // typed text. Returning false lets the default editor action handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    FuzzySearchEntity search = null;
                    if (searchList != null && searchList.size() > 0) {
                        search = searchList.get(0);
                    }
                    startIntent(search);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                // In "myshop" mode leaving by the back arrow sets result code 1023, while a chosen
                // search result is returned with 1024 in startIntent.
                if (!TextUtils.isEmpty(isMyshop) && "myshop".equals(isMyshop)) {
                    setResult(1023);
                    finish();
                } else {
                    finish();
                }
                break;
            // The tab acts like the keyboard's search key: it takes the first suggestion, or null
            // when there is none.
            case R.id.tv_search_tab:
                FuzzySearchEntity search = null;
                if (searchList != null && searchList.size() > 0) {
                    search = searchList.get(0);
                }
                startIntent(search);
                break;

            default:
                break;
        }
    }

    /**
     * Records the analytics event "seach", then either hands the chosen name back or starts
     * MainActivity. In "myshop" mode the "key" extra is added only when a suggestion exists, so a
     * null search returns code 1024 with no key.
     */
    private void startIntent(FuzzySearchEntity search) {
        MobclickAgent.onEvent(this, "seach");
        if (!TextUtils.isEmpty(isMyshop) && isMyshop.equals("myshop")) {
            //在我的门店点的搜索要的是返回结果
            Intent data = new Intent();
            if (search != null) {
                data.putExtra("key", search.name);
            }
            setResult(1024, data);
            finish();
        } else {//在主页点的搜索
            Intent intent = new Intent(HomeFuzzySearchActivity.this, MainActivity.class);
            intent.putExtra("isSearch", true);
            intent.putExtra("cityID", cityID);
            intent.putExtra("cityName", cityName);
            // The trimmed typed text is the fallback keyname; a suggestion overwrites it with its
            // own name and ids. Example: a suggestion with type 2 sends brand_id as "colorId", any
            // other type sends it as "brandId".
            intent.putExtra("keyname", et_search_text.getText().toString().trim());
            if (search != null) {
                intent.putExtra("keyname", search.name);
                intent.putExtra("seriesId", search.series_id);
                if (search.type == 2) {
                    intent.putExtra("colorId", search.brand_id);
                } else {
                    intent.putExtra("brandId", search.brand_id);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * The adapter keeps a reference to the list it is given rather than a copy; setDataList swaps
     * that reference, and notifyDataSetChanged must follow for the ListView to redraw. getItemId
     * returns 0 for every row.
     */
    class FuzzySearchAdapter extends BaseAdapter {
        private Context mContext;
        private List<FuzzySearchEntity> searchList;

        public FuzzySearchAdapter(Context context, List<FuzzySearchEntity> searchList) {
            this.mContext = context;
            this.searchList = searchList;
        }

        public void setDataList(List<FuzzySearchEntity> searchList) {
            this.searchList = searchList;
        }

        @Override
        public int getCount() {
            return searchList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflated rows are reused: the ViewHolder stored as the view's tag keeps the name
            // TextView so findViewById runs only once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_fuzzy_search, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.search_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(searchList.get(position).name);
            return convertView;
        }
    }

    static class ViewHolder {
        TextView name;
    }

    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA:
                    // Drops replies from any request older than the latest one, so slow answers to
                    // earlier keystrokes cannot overwrite newer suggestions.
                    if (msg.arg1 != searchSeq) {
                        break;
                    }
                    searchList = (List<FuzzySearchEntity>) msg.obj;
                    if (searchList != null && searchList.size() > 0) {
                        // The adapter is created and attached on the first non-empty result; later
                        // results only replace its list.
                        if (mAdapter == null) {
                            mAdapter = new FuzzySearchAdapter(HomeFuzzySearchActivity.this, searchList);
                            list_search_car.setAdapter(mAdapter);
                        } else {
                            mAdapter.setDataList(searchList);
                        }
                        try {
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * 监听搜索框文字改变
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An empty box, for example after clearing the text, sends no request, so the last
            // suggestions stay listed.
            String str = s.toString();
            if (!TextUtils.isEmpty(str)) {
                fuzzySearch(str);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void fuzzySearch(String key) {
        // The pre-incremented value is captured in a final local so the callback can stamp its
        // reply with the request it belongs to.
        final int seq = ++searchSeq;
        APIRequest.get(APIURL.getFuzzySearch(key),
                new APIRequestListener(HomeFuzzySearchActivity.this) {
                    @Override
                    public void onSuccess(APIResult result) {
                        if (result != null) {
                            ArrayList<FuzzySearchEntity> search_datas = result.getArray(new TypeToken<ArrayList<FuzzySearchEntity>>() {
                            });
                            // Null or empty results are never posted, so the handler only receives
                            // non-empty lists and the previous suggestions remain.
                            if (search_datas != null && search_datas.size() > 0) {
                                Message msg = mHandler.obtainMessage(REFRESH_DATA);
                                msg.obj = search_datas;
                                msg.arg1 = seq;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }

                    // Request failures are ignored: the list simply keeps whatever it showed
                    // before.
                    @Override
                    public void onGetDataFailed(String msg, int status) {

                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Uses the same result code 1023 as the back arrow, so the caller sees the same code
        // either way.
        if (!TextUtils.isEmpty(isMyshop) && "myshop".equals(isMyshop)) {
            setResult(1023);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }
}
