/*
 * Picker screen for a range filter whose title and unit come from the "type" extra. It lists
 * preset options from "configStr" with the "selectPisition" row checked, and offers start and end
 * boxes for a custom range pre-filled from the "start" and "end" extras. Tapping a row moves the
 * check and records it in flag. Confirm validates the typed bounds and returns result code 100,
 * carrying either the chosen preset position or the typed range with position -1.
 */
package com.seltanix.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;

public class QiuGouConfigActivity extends BaseActivity {

    private static final String TAG = "QiuGouConfigActivity";
    @Bind(R.id.start_edit)
    EditText mStartEdit;
    @Bind(R.id.end_edit)
    EditText mEndEdit;
    @Bind(R.id.tv_unit)
    TextView mTvUnit;
    @Bind(R.id.lv_config)
    ListView mLvConfig;
    @Bind(R.id.btn_sure)
    Button mBtnSure;
    @Bind(R.id.qiugou_cus)
    RelativeLayout mQiugouCus;
    private ConfigAdapter configAdapter;
    /**
     * Initial preset row taken from the intent; it defaults to 0 when the extra is absent.
     */
    private int selectPisition;
    /**
     * Row currently chosen by the user; it starts at selectPisition and is what confirm returns
     * when no custom range is typed.
     */
    private int flag;

    @Override
    protected void findViewById() {
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        // 设置主页面
        setContentView(R.layout.activity_qiugou_config);
    }

    @Override
    protected void processLogic() {

        // "configStr" must be present, since the adapter reads its length for getCount.
        String[] dataStr = this.getIntent().getStringArrayExtra("configStr");
        selectPisition = this.getIntent().getIntExtra("selectPisition", 0);
        flag = selectPisition;
        int type = this.getIntent().getIntExtra("type", 0);
        boolean isShowCus = this.getIntent().getBooleanExtra("isShowCus", false);
        String start = this.getIntent().getStringExtra("start");
        String end = this.getIntent().getStringExtra("end");
        Log.e(TAG, "processLogic: start = " + start + ", end = " + end);
        if (!TextUtils.isEmpty(start)) {
            mStartEdit.setText(start);
        }
        if (!TextUtils.isEmpty(end)) {
            mEndEdit.setText(end);
        }

        // type 0 is price in 万元, 1 is age in 年 and 2 is mileage in 万公里. Any other value titles the
        // screen 排量 and leaves the unit text as the layout sets it.
        if (type == 0) {
            setTitleBarView(false, "价格", null, null);
            mTvUnit.setText("万元");
        } else if (type == 1) {
            setTitleBarView(false, "车龄", null, null);
            mTvUnit.setText("年");
        } else if (type == 2) {
            setTitleBarView(false, "公里数", null, null);
            mTvUnit.setText("万公里");
        } else {
            setTitleBarView(false, "排量", null, null);
        }

        if (isShowCus) {
            mQiugouCus.setVisibility(View.VISIBLE);
        }

        configAdapter = new ConfigAdapter(dataStr);
        mLvConfig.setAdapter(configAdapter);

        // setClick(true) is required as well as the position, because getView checks a row only
        // when isClick is true.
        configAdapter.setCurrentItem(selectPisition);
        configAdapter.setClick(true);
        configAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        mLvConfig.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                flag = position;
                // The adapter keeps only one current item, so moving it and refreshing unchecks
                // the previous row.
                configAdapter.setCurrentItem(position);
                configAdapter.setClick(true);
                configAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        String start = mStartEdit.getText().toString().trim();
        String end = mEndEdit.getText().toString().trim();
        // Parsing happens only when both bounds are filled. Non-numeric text shows a toast and
        // stays open. Example: start "10", end "5" shows the toast and stays open; "5"
        // and "5" is accepted.
        boolean startAboveEnd;
        try {
            startAboveEnd = !TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && Double.parseDouble(start) > Double.parseDouble(end);
        } catch (NumberFormatException e) {
            showBaseToast("请输入有效的数字");
            return;
        }
        if (startAboveEnd) {
            showBaseToast("最小值不能大于最大值");
        } else {
            // With both boxes empty the chosen preset row is returned. If either box is filled,
            // both strings are sent, one possibly empty, with position -1 so the caller knows a
            // custom range was chosen.
            if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end)) {
                Intent intent = new Intent();
                intent.putExtra("position", flag);
                setResult(100, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("start", start);
                intent.putExtra("end", end);
                intent.putExtra("position", -1);
                setResult(100, intent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    /**
     * Single-choice list over a fixed string array. After changing mCurrentItem or isClick the
     * caller must call notifyDataSetChanged for the rows to redraw.
     */
    private class ConfigAdapter extends BaseAdapter {

        private String[] datas;
        private int mCurrentItem = 0;
        private boolean isClick = false;

        public ConfigAdapter(String[] datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public String getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled, so every call sets both the text and the checked state; otherwise
            // a reused row could keep a stale check.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_text, null);
            }

            CheckedTextView tvView = (CheckedTextView) convertView.findViewById(R.id.tv_value);
            tvView.setText(datas[position]);

            if (mCurrentItem == position && isClick) {
                tvView.setChecked(true);
            } else {
                tvView.setChecked(false);
            }
            return convertView;
        }

        public void setCurrentItem(int currentItem) {
            mCurrentItem = currentItem;
        }

        public void setClick(boolean click) {
            this.isClick = click;
        }
    }
}
