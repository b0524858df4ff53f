/*
 * Bottom-anchored, full-width dialog that shows a grid of one-character province abbreviations and
 * hands the tapped one to a callback. The constructor inflates the layout, fills the TableLayout
 * from mProvinces through buildTableData and createTableItem, and sets the layout as the dialog
 * content. onCreate then positions and sizes the window. Every cell shares tableItemClickListener,
 * which forwards the cell's text to mListener and closes the dialog.
 */
package com.seltanix.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.utils.CommonUtil;

/**
 *
 * @Description:省份选择对话框
 */
public class SelectProviceDialog extends Dialog {
    /**
     * Receives the chosen abbreviation. When it is null, taps do nothing and the dialog stays
     * open.
     */
    private SelectProviceInterface mListener;

    private TableLayout mProvinceTable;

    private String[][] mProvinces;

    public SelectProviceDialog(Context context, SelectProviceInterface listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.mListener = listener;
        View layout = getLayoutInflater().inflate(R.layout.dialog_select_provice, null);
        mProvinceTable = (TableLayout) layout.findViewById(R.id.table_provice);
        // Must come before setContentView, because a Dialog rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildTableData();
        super.setContentView(layout);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 执行在底部，全屏宽度
        getWindow().setGravity(Gravity.BOTTOM);
        // Width is set to the display width in pixels, so together with the bottom gravity the
        // panel spans the screen edge to edge.
        WindowManager wm = this.getWindow().getWindowManager();
        Display dis = wm.getDefaultDisplay();
        WindowManager.LayoutParams wls = getWindow().getAttributes();
        wls.width = dis.getWidth();
        getWindow().setAttributes(wls);
    }


    private void getProvinces() {
        // Four rows of 8, 8, 8 and 7 entries. Each inner array becomes one TableRow, giving 31
        // cells in all.
        mProvinces = new String[][]{
                {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑"},
                {"沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫"},
                {"鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵"},
                {"云", "藏", "陕", "甘", "青", "宁", "新"}
        };
    }

    private void buildTableData() {
        getProvinces();
        mProvinceTable.setStretchAllColumns(true);
        mProvinceTable.setPadding(5, 5, 5, 5);
        // Loop counters start at 1, so every array access subtracts one to reach the zero-based
        // entry.
        for (int i = 1; i <= mProvinces.length; i++) {
            TableRow row = new TableRow(getContext());
            for (int j = 1; j <= mProvinces[i - 1].length; j++) {
                if (i == 4 && j == 8) {
                    break;
                }
                row.addView(createTableItem(mProvinces[i - 1][j - 1]));
            }
            mProvinceTable.addView(row);
        }
        mProvinceTable.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps each label in a centering LinearLayout so its padding spaces the buttons apart while
     * the stretched column takes up the row width. The label is sized 32×22 dp, converted to
     * pixels by CommonUtil.dip2px.
     */
    private LinearLayout createTableItem(String value) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(6, 10, 6, 10);
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setBackgroundResource(R.drawable.btn_gray_selector);
        textView.setGravity(Gravity.CENTER);
        textView.setWidth(CommonUtil.dip2px(getContext(), 32));
        textView.setHeight(CommonUtil.dip2px(getContext(), 22));
        textView.setOnClickListener(tableItemClickListener);
        linearLayout.addView(textView);
        return linearLayout;
    }

    private View.OnClickListener tableItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView txt = (TextView) v;
            // The text is the label set in createTableItem, for example "京". The empty check keeps
            // a blank label from being reported.
            String txtString = (String) txt.getText();
            if (mListener != null && !TextUtils.isEmpty(txtString)) {
                mListener.OnSelectProvice(txtString);
                dismiss();
            }
        }
    };

    public interface SelectProviceInterface {
        public void OnSelectProvice(String result);
    }
}
