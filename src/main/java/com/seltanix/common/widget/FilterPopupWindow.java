/*
 * Bottom popup for choosing a price range: a list of NewPrice rows shown by PriceAdapter, plus an
 * optional custom-range panel that setClickMore swaps in for the list. Row taps go to the caller's
 * listener. Confirming the panel reuses that same listener by briefly adding the typed range as a
 * last row and clicking it. Releasing a touch above the list dismisses the popup.
 */
package com.seltanix.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.utils.InputEditUtils;
import com.seltanix.module.carsource.adapter.PriceAdapter;

import java.util.List;

/**
 * 价格筛选弹出框
 *
 */

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {
    private View filterView;
    private LayoutInflater mInflater;
    private List<NewPrice> list;
    private ListView listView;
    private Context context;
    private PriceAdapter priceAdapter;
    private EditText minPrice;
    private EditText maxPrice;
    private TextView backToPrice;
    private TextView startSeach;
    private View inc_moreprice;
    public FilterPopupWindow(Context context,
                             List<NewPrice> list,
                             AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        // The caller's list is kept by reference and shared with the adapter; onClick appends to
        // it and then removes the added row.
        this.list = list;
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterView = mInflater.inflate(R.layout.price_list, null);
        listView = (ListView) filterView.findViewById(R.id.price_list);
        inc_moreprice=filterView.findViewById(R.id.inc_moreprice);
        // The panel's fields are looked up only when the layout includes inc_moreprice; otherwise
        // they stay null.
        if (inc_moreprice!=null){
            if (minPrice==null){
                minPrice = (EditText) inc_moreprice.findViewById(R.id.minprice);
            }
            InputEditUtils.inputPrice(minPrice);
            if(maxPrice==null){
                maxPrice = (EditText) inc_moreprice.findViewById(R.id.maxprice);
            }
            InputEditUtils.inputPrice(maxPrice);
            if (backToPrice==null){
                backToPrice = (TextView) inc_moreprice.findViewById(R.id.back_tv);
            }
            backToPrice.setOnClickListener(this);
            if(startSeach==null){
                startSeach = (TextView) inc_moreprice.findViewById(R.id.seach_tv);
            }
            startSeach.setText("确定");
            startSeach.setOnClickListener(this);
        }
        priceAdapter = new PriceAdapter(context, list);
        listView.setAdapter(priceAdapter);
        listView.setOnItemClickListener(itemClickListener);

        this.setContentView(filterView);
        // 设置popupwindow的宽高属性
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // 设置popupwindow背景层，用于设置半透明样式
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击列表上方的空白处，popupwindow消失
        filterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is measured relative to filterView; a release above the list's top edge closes
                // the popup, and every touch on the root is consumed.
                final int height = listView.getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public ListView getListView(){
        return listView;
    }

    public PriceAdapter getPriceAdapter(){
        return priceAdapter;
    }

    /**
     * Switches to the custom-range panel; the back button handled in onClick switches back to the
     * list.
     */
    public void setClickMore(){
        listView.setVisibility(View.GONE);
        inc_moreprice.setVisibility(View.VISIBLE);
    }



    /**
     * Back returns from the custom range panel to the list. Confirm hands the typed range (in 万,
     * sent in yuan like the list's rows) to the list's item listener as a temporary last row.
     */
    @Override
    public void onClick(View v) {
        if (v == backToPrice) {
            inc_moreprice.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (v == startSeach) {
            String min = minPrice.getText().toString().trim();
            String max = maxPrice.getText().toString().trim();
            NewPrice typed = new NewPrice();
            typed.setStrPrivce(min + "~" + max + "万");
            // Values are scaled from 万 to yuan and truncated to int: 1.5 becomes 15000 and 12
            // becomes 120000. An empty field stays empty, while non-numeric text makes
            // Double.valueOf throw NumberFormatException.
            typed.setPrivcemin(TextUtils.isEmpty(min) ? "" : (int) (Double.valueOf(min) * 10000) + "");
            typed.setPrivceMax(TextUtils.isEmpty(max) ? "" : (int) (Double.valueOf(max) * 10000) + "");
            list.add(typed);
            // performItemClick calls the item listener at once, with the confirm button as the
            // view and id 0. The typed row therefore sits at position list.size() - 1 while the
            // listener runs and is removed right afterwards.
            listView.performItemClick(v, list.size() - 1, 0);
            list.remove(typed);
        }
    }

}
