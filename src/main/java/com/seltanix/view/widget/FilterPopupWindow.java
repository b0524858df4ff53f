/*
 * A full-width popup that lists price ranges through PriceAdapter and sends item taps to the
 * caller's OnItemClickListener. An included panel for typing a custom range replaces the list
 * after setClickMore. Its back button restores the list, and its confirm button routes the typed
 * range through the same item listener. A touch released above the list's top edge dismisses the
 * popup.
 */
package com.seltanix.view.widget;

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
import com.seltanix.activity.carsource.adapter.PriceAdapter;
import com.seltanix.common.entity.NewPrice;
import com.seltanix.common.utils.InputEditUtils;

import java.util.List;

/**
 * 列表筛选过滤窗口
 *
 */
public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    private List<NewPrice> list;
    private ListView listView;
    private Context context;
    private View filterView;
    private PriceAdapter priceAdapter;

    private EditText minPrice;
    private EditText maxPrice;
    private TextView backToPrice;
    private TextView startSeach;

    private View inc_moreprice;

    public FilterPopupWindow(Context context, List<NewPrice> mlist,
                             AdapterView.OnItemClickListener listener) {
        super(context);
        this.list = mlist;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterView = inflater.inflate(R.layout.price_list, null);
        listView = (ListView) filterView.findViewById(R.id.price_list);


        inc_moreprice = filterView.findViewById(R.id.inc_moreprice);
        // The panel and its fields are wired only when the layout contains inc_moreprice.
        // setClickMore and onClick use them without checking.
        if (inc_moreprice != null) {

            if (minPrice == null)
                minPrice = (EditText) inc_moreprice.findViewById(R.id.minprice);

            InputEditUtils.inputPrice(minPrice);
            if (maxPrice == null)

                maxPrice = (EditText) inc_moreprice.findViewById(R.id.maxprice);
            InputEditUtils.inputPrice(maxPrice);
            if (backToPrice == null)
                backToPrice = (TextView) inc_moreprice.findViewById(R.id.back_tv);
            backToPrice.setOnClickListener(this);
            if (startSeach == null)
                startSeach = (TextView) inc_moreprice.findViewById(R.id.seach_tv);
            startSeach.setText("确定");
            startSeach.setOnClickListener(this);

        }

        List<? extends Object> obj = mlist;
        priceAdapter = new PriceAdapter(context, obj);
        listView.setAdapter(priceAdapter);
        listView.setOnItemClickListener(listener);
        this.setContentView(filterView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimPopu);
        // A translucent black backdrop behind the popup's content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击列表上方区域时关闭窗口
        filterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release whose Y in filterView lies above the list's top edge dismisses the
                // popup. Returning true consumes every touch that reaches the root view.
                int height = listView.getTop();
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

    public ListView getListView() {
        return listView;
    }


    public PriceAdapter getPriceAdapter() {
        return priceAdapter;
    }

    /**
     * Swaps the list for the custom range panel. This needs inc_moreprice to be present in the
     * layout.
     */
    public void setClickMore() {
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
            // Inputs 10 and 20 give the label 10~20万. An empty side is left blank, as in ~20万.
            typed.setStrPrivce(min + "~" + max + "万");
            // Typed 万 become yuan, so 1.5 gives 15000. An empty field gives an empty string, and
            // text that Double.valueOf can't parse throws here.
            typed.setPrivcemin(TextUtils.isEmpty(min) ? "" : (int) (Double.valueOf(min) * 10000) + "");
            typed.setPrivceMax(TextUtils.isEmpty(max) ? "" : (int) (Double.valueOf(max) * 10000) + "");
            // The listener runs synchronously inside performItemClick and can read the temporary
            // row at the last position, with the confirm button passed as the item view and 0 as
            // the id. Removing the row afterwards leaves the list as it was, so mlist must accept
            // add and remove.
            list.add(typed);
            listView.performItemClick(v, list.size() - 1, 0);
            list.remove(typed);
        }
    }

}
