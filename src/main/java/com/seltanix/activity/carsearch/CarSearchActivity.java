/*
 * Car search screen. Each change to the text box sends a fuzzy-search request, and the answer
 * comes back through mHandler to fill the suggestion list, which then replaces the start layout of
 * hot keywords and history tags. Clearing the text brings back the start layout and reloads
 * history from the file cache. A suggestion, a hot tag, the keyboard search key or the search
 * button saves the key to history, stored newest first under "car_search_history". It then either
 * returns the key to the caller with result code 200, when started with "car_source" true, or
 * opens CarFilterListActivity; a history tag opens the list without saving.
 */
package com.seltanix.activity.carsearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.entity.FuzzySearchEntity;
import com.seltanix.common.utils.LogUtil;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索车
 */
public class CarSearchActivity extends BaseMVPActivity implements View.OnClickListener {

    private static String TAG = CarSearchActivity.class.getSimpleName();

    /**
     * Largest number of history entries kept; saving one more drops the oldest from the end.
     */
    private static final int HISTORY_COUNT = 20;
    /**
     * History is stored as one string with entries joined by this divider and read back by
     * splitting on it.
     */
    private static final String HISTORY_DIVIDER = "-";
    /**
     * The only message code mHandler handles.
     */
    private static final int REFRESH_DATA = 0x01;

    /**
     * Read from the starting intent's extras and passed on to the filter list in startIntent; both
     * stay null when there are no extras.
     */
    private String cityID;
    private String cityName;

    @Bind(R.id.carsearch_back_iv) ImageView mCarsearchBackIv;
    @Bind(R.id.carsearch_edit) EditText mCarsearchEdit;
    @Bind(R.id.carsearch_edit_search_tv) TextView mCarsearchEditSearchTv;
    @Bind(R.id.car_search_list) ListView mCarSearchList;
    @Bind(R.id.carsearch_clear_iv) ImageView mCarsearchClearIv;
    @Bind(R.id.searchcar_history_flow) TagFlowLayout mSearchcarHistoryFlow;
    @Bind(R.id.searchcar_hot_flow) TagFlowLayout mSearchcarHotFlow;
    @Bind(R.id.carsearch_init_layout) LinearLayout mCarsearchInitLayout;
    @Bind(R.id.carsearch_history_rl) RelativeLayout mCarsearchHistoryRl;

    /**
     * Current suggestions. The handler replaces this field with each non-empty answer and hands
     * the same list object to the adapter, so clearing it in place also empties the adapter.
     */
    private List<FuzzySearchEntity> searchList = new ArrayList<FuzzySearchEntity>();
    /**
     * Created on the first non-empty answer; later answers only swap its list.
     */
    private FuzzySearchAdapter mAdapter = null;

    /**
     * Built without a Looper, so it uses the looper of the thread that constructs the activity,
     * the main thread, and all list and visibility changes below run there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA:
                    // Takes the answer list as is. For example, three entities replace the field
                    // and become the adapter's list, and the list view is shown.
                    searchList = (List<FuzzySearchEntity>) msg.obj;
                    // An empty answer also empties the adapter's list, so neither a tap nor the
                    // keyboard search takes an older query's suggestion.
                    if (searchList != null && searchList.size() > 0) {
                        if (mAdapter == null) {
                            mAdapter = new FuzzySearchAdapter(CarSearchActivity.this, searchList);
                            mCarSearchList.setAdapter(mAdapter);
                        }else {
                            mAdapter.setDataList(searchList);
                        }
                        // A failure here is only logged, leaving the visibility as it was.
                        try{
                            mAdapter.notifyDataSetChanged();
                            mCarSearchList.setVisibility(View.VISIBLE);
                            mCarsearchInitLayout.setVisibility(View.GONE);
                        }catch (Exception e) {
                            Log.e(TAG,e.getMessage());
                        }
                    } else if (mAdapter != null) {
                        mAdapter.setDataList(searchList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Drives the screen from the text: any non-empty text starts a search, and empty text goes
     * back to the start layout.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Runs on every edit, so typing "aud" sends three requests, for "a", "au" and "aud".
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    fuzzySearch(str);
                } else {
                    // Clears in place rather than assigning a new list, so the adapter, which
                    // holds this same object, also shows nothing.
                    searchList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mCarSearchList.setVisibility(View.GONE);
                    mCarsearchInitLayout.setVisibility(View.VISIBLE);
                    // Reloads history so keys saved during this visit show when the start layout
                    // reappears.
                    initHistoryData();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }

        @Override public void afterTextChanged(Editable s) {

        }
    };

    /**
     * True when the caller asked for the chosen key back as a result rather than for the filter
     * list to open.
     */
    private boolean isFromCarSource = false;

    /**
     * ButterKnife.bind must run before initData and init, because both use the bound views.
     */
    @Override protected void loadViewLayout() {
        setContentView(R.layout.activity_car_search);
        ButterKnife.bind(this);
        isFromCarSource = getIntent().getBooleanExtra("car_source", false);
        Log.e(TAG, "loadViewLayout: isFromCarSource = " + isFromCarSource);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cityID = bundle.getString("cityID");
            cityName = bundle.getString("cityName");
        }

        initData();
        init();
    }

    /**
     * Reloads history on every return to the screen, so a key saved before opening the filter list
     * shows as a tag on coming back.
     */
    @Override protected void onResume() {
        super.onResume();
        initHistoryData();
    }

    //获取热门搜索关键词
    public void initData() {
        showProgressDialog(null);
        APIRequest.get(APIURL.CAR_HOTSEARCH, new APIRequestListener(this) {
            @Override public void onSuccess(APIResult result) {
                closeProgressDialog();
                if (result != null) {
                    try {
                        TypeToken<ArrayList<CarSearchHotEntity>> hotArrayToken =
                                new TypeToken<ArrayList<CarSearchHotEntity>>() {
                                };
                        // Stored raw; initHotView casts each element back to CarSearchHotEntity.
                        hotKeyWordList = (ArrayList) result.getArray(hotArrayToken);
                        if (hotKeyWordList != null && hotKeyWordList.size() > 0) {
                            initHotView();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override public void onGetDataFailed(String msg, int code) {
                closeProgressDialog();
            }
        });
    }

    /**
     * Entries from the last history read; the history tags and their click listener both index
     * into this array.
     */
    private String[] historyArray;

    /**
     * Splits the stored string into tags, for example "Audi-BMW" into two tags, Audi then BMW.
     * When nothing is stored, visibility is left as it is.
     */
    public void initHistoryData() {
        String historyStr = SPUtils.instance.getFileCacheSPUtils().read("car_search_history", null);
        if (!TextUtils.isEmpty(historyStr)) {
            historyArray = historyStr.split(HISTORY_DIVIDER);
            if (historyArray != null) {
                mCarsearchHistoryRl.setVisibility(View.VISIBLE);
                initHistoryView();
            } else {
                mCarsearchHistoryRl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 热门关键词
     */
    private ArrayList hotKeyWordList;

    private TagAdapter hotAdapter;

    /**
     * Copies each keyword into hotKeyList in order. The tag adapter and the click listener both
     * use that list, so a tag's position is also its index there.
     */
    public void initHotView(){
        final List hotKeyList = new ArrayList<>();
        for (int i = 0; i < hotKeyWordList.size(); i++) {
            CarSearchHotEntity item = (CarSearchHotEntity) hotKeyWordList.get(i);
            hotKeyList.add(item.keyword);
        }
        hotAdapter = new TagAdapter<String>(hotKeyList) {

            @Override public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) View.inflate(mContext, R.layout.home_search_tag, null);
                tv.setText(tag);
                return tv;
            }
        };

        mSearchcarHotFlow.setAdapter(hotAdapter);

        mSearchcarHotFlow
                .setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                        String keyword = (String) hotKeyList.get(position);
                        // With a car-source caller the key is saved and returned with code 200 and
                        // the screen closes; otherwise it is saved and the filter list opens with
                        // only a keyword.
                        if (isFromCarSource) {//发送车源进来条转不一样
                            saveOneSearchHistory(keyword);
                            Intent intent = new Intent();
                            intent.putExtra("brand_search", keyword);
                            setResult(200, intent);
                            finish();
                        } else {
                            saveOneSearchHistory(keyword);
                            startIntent(null, keyword);
                        }
                        // Returning true marks the tap as handled by this listener.
                        return true;
                    }
                });
    }

    private TagAdapter historyAdapter;

    /**
     * Builds a new adapter over the current historyArray each time, so the tags match the array
     * the click listener reads.
     */
    public void initHistoryView(){
        historyAdapter = new TagAdapter<String>(historyArray) {

            @Override public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) View.inflate(mContext, R.layout.home_search_tag, null);
                tv.setText(tag);
                return tv;
            }
        };

        mSearchcarHistoryFlow.setAdapter(historyAdapter);


        mSearchcarHistoryFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Opens the filter list with the tag's text only; it neither saves history nor
                // checks isFromCarSource, so the history order stays the same.
                startIntent(null, historyArray[position]);
                return true;
            }
        });
    }

    /**
     * Starts on the start layout with the suggestion list hidden; the first non-empty search
     * answer swaps them.
     */
    private void init() {
        mCarSearchList.setVisibility(View.GONE);
        mCarsearchInitLayout.setVisibility(View.VISIBLE);

        mCarsearchEdit.addTextChangedListener(mTextWatcher);
        mCarSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a position past the end of searchList, which can be cleared or
                // replaced while the list is still shown.
                if (searchList != null && searchList.size() > position) {
                    FuzzySearchEntity search = searchList.get(position);

                    if (isFromCarSource) {//识别来源
                        saveOneSearchHistory(search.name);
                        Intent intent = new Intent();
                        intent.putExtra("brand_search", search.name);
                        setResult(200, intent);
                        finish();
                    } else {
                        saveOneSearchHistory(search.name);
                        startIntent(search, null);
                    }
                }
            }
        });


        mCarsearchEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    //监听软键盘搜索键
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Prefers the first suggestion over the typed text. For example, with text
                        // " aud " and first suggestion "Audi A4", "Audi A4" is saved and the
                        // filter list gets that entity, whose name replaces keyname. With no
                        // suggestions the key is "aud" and no entity is sent.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            FuzzySearchEntity search = null;
                            String historyKey = null;
                            if (searchList != null && searchList.size() > 0) {
                                search = searchList.get(0);
                                historyKey = search.name;
                            }
                            // A first suggestion with an empty name also falls back to the typed
                            // text.
                            if (TextUtils.isEmpty(historyKey)) {
                                historyKey = mCarsearchEdit.getText().toString().trim();
                            }
                            if (isFromCarSource) {//识别来源
                                saveOneSearchHistory(historyKey);
                                Intent intent = new Intent();
                                intent.putExtra("brand_search", historyKey);
                                setResult(200, intent);
                                finish();
                            } else {
                                saveOneSearchHistory(historyKey);
                                startIntent(search, mCarsearchEdit.getText().toString().trim());
                            }
                        }
                        // Returning false leaves the action unconsumed, so the default editor
                        // handling still runs.
                        return false;
                    }
                });
    }

    /**
     * Moves the key to the front without duplicates and caps the list at HISTORY_COUNT. For
     * example, stored "A-B-C" plus "B" becomes "B-A-C", and a new key on 20 stored entries drops
     * the twentieth. An empty key saves nothing.
     */
    public void saveOneSearchHistory(String historyKey){
        if (!TextUtils.isEmpty(historyKey)) {
            String his = SPUtils.instance.getFileCacheSPUtils().read("car_search_history", null);
            ArrayList hisList = new ArrayList<String>();
            if (!TextUtils.isEmpty(his)) {
                String[] hisarr = his.split(HISTORY_DIVIDER);
                if (hisarr != null && hisarr.length > 0) {
                    hisList =  new ArrayList<String>(Arrays.asList(hisarr));
                }
            }

            if (hisList.size() > 0) {
                if (hisList.contains(historyKey)) {
                    // remove(Object) takes out the first equal entry, so the key appears only once
                    // after it is re-added at the front.
                    hisList.remove(historyKey);
                }
                hisList.add(0, historyKey);
                while (hisList.size() > HISTORY_COUNT) {
                    hisList.remove(hisList.size() - 1);
                }
            } else {
                hisList.add(historyKey);
            }

            String toSaveStr = toSPString(hisList);
            SPUtils.instance.getFileCacheSPUtils().save("car_search_history", toSaveStr.trim());
        }
    }

    /**
     * Joins the entries with the divider and no trailing divider, for example [B, A, C] into
     * "B-A-C". A null or empty list gives "".
     */
    public String toSPString(ArrayList array){
        String result = "";
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i ++) {
                if (i != array.size() - 1) {
                    result = result + array.get(i) + HISTORY_DIVIDER;
                }else {
                    result = result + array.get(i);
                }
            }
        }
        return result;
    }

    /**
     * keyname first gets keyName and is replaced by the entity's name when an entity is given.
     * seriesId always comes from the entity; colorId is added for type 2, brandId for type 1, and
     * neither for any other type.
     */
    private void startIntent(FuzzySearchEntity search, String keyName) {
        // Records an analytics event named "seach" for each search that opens the list.
        MobclickAgent.onEvent(this, "seach");// 友盟统计
        Intent intent = new Intent(CarSearchActivity.this, CarFilterListActivity.class);
        intent.putExtra("isSearch", true);
        intent.putExtra("cityID", cityID);
        intent.putExtra("cityName", cityName);
        intent.putExtra("keyname", keyName);
        if (search != null) {
            intent.putExtra("keyname", search.name);
            intent.putExtra("seriesId", search.series_id);
            if (search.type == 2) {
                intent.putExtra("colorId", search.colorId);
            } else if (search.type == 1) {
                intent.putExtra("brandId", search.brand_id);
            }
        }
        startActivity(intent);
    }

    /**
     * Failures are ignored, so the list keeps showing the previous suggestions; an empty result
     * empties it.
     */
    private void fuzzySearch(String key) {
        // Does not touch views itself; a non-null parsed list is sent through mHandler, which
        // updates the list.
        APIRequest.get(APIURL.getFuzzySearch(key), new APIRequestListener(this) {
            @Override public void onSuccess(APIResult result) {
                if (result != null) {
                    try {
                        ArrayList<FuzzySearchEntity> search_datas = result.getArray(new TypeToken<ArrayList<FuzzySearchEntity>>() {
                        });
                        // A null parse result sends nothing, so the previous suggestions stay on
                        // screen.
                        if (search_datas != null) {
                            Message msg = mHandler.obtainMessage(REFRESH_DATA);
                            msg.obj = (List<FuzzySearchEntity>) search_datas;
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }

            @Override public void onGetDataFailed(String msg, int code) {
            }
        });
    }

    /**
     * Shared by three views and told apart by id; the bound fields' listeners also call here.
     */
    @OnClick({ R.id.carsearch_back_iv, R.id.carsearch_edit_search_tv, R.id.carsearch_clear_iv })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carsearch_back_iv:
                finish();
                break;
            case R.id.carsearch_edit_search_tv:
                // Empty or blank text does nothing, so neither an empty history entry nor an empty
                // search is made.
                String searchKey = mCarsearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey)) {
                    if (isFromCarSource) {//识别来源
                        saveOneSearchHistory(searchKey);
                        Intent intent = new Intent();
                        intent.putExtra("brand_search", searchKey);
                        setResult(200, intent);
                        finish();
                    } else {
                        saveOneSearchHistory(searchKey);
                        startIntent(null, searchKey);
                    }
                }
                break;
            case R.id.carsearch_clear_iv:
                mCarsearchHistoryRl.setVisibility(View.GONE);
                // Storing null clears the history. initHistoryData then finds nothing and leaves
                // the history row hidden until a new key is saved.
                SPUtils.instance.getFileCacheSPUtils().save("car_search_history", null);
                break;
        }
    }

    /**
     * Shows the name of each suggestion. It keeps a reference to the list it is given rather than
     * a copy, so changes the activity makes to that list show after notifyDataSetChanged.
     */
    class FuzzySearchAdapter extends BaseAdapter {

        private Context mContext;
        private List<FuzzySearchEntity> searchList;

        public FuzzySearchAdapter(Context context, List<FuzzySearchEntity> searchList) {
            this.mContext = context;
            this.searchList = searchList;
        }

        public void setDataList(List<FuzzySearchEntity> searchList){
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
            // Every row reports id 0; the item click listener works by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when none is recycled and keeps its TextView in a holder, so
            // reused rows skip findViewById.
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
}
