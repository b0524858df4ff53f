/*
 * Builds a bottom popup that holds a grid of three labelled icons. A tap on a cell goes straight
 * to the caller's item listener with the cell's position. Releasing a touch above the content
 * layout dismisses the popup. The inner adapter reads the names and icons arrays by position.
 */
package com.seltanix.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltanix.R;

/**
 * 主界面添加车源弹出对话框
 *
 */

public class AddPopupWindow extends PopupWindow {
    private View addView;
    private GridView gv_add;
    /**
     * names and icons are parallel arrays: cell i shows names[i] with icons[i], and the cell count
     * comes from names, so icons needs at least as many entries.
     */
    private String[] names = {"发布急求", "发布车源", "添加好友"};
    private int[] icons = {R.drawable.weixin, R.drawable.wxpengyou, R.drawable.qq,};
    Context context;

    public AddPopupWindow(Context context, AdapterView.OnItemClickListener itemClickListener) {

        super(context);
        this.context = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView = mInflater.inflate(R.layout.add_popupwindow, null);

        this.setContentView(addView);

        gv_add = (GridView) addView.findViewById(R.id.gv_add);

        // This refers to the private inner HomeAdapter below, which shadows any other class of
        // that name.
        HomeAdapter adapter = new HomeAdapter();
        gv_add.setAdapter(adapter);
        gv_add.setOnItemClickListener(itemClickListener);

        // 设置popupwindow的宽高属性
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // 设置popupwindow背景层，用于设置半透明样式
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        // 点击内容区域上方的空白处，popupwindow消失
        addView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is measured relative to addView and compared with the top of pop_add_layout
                // inside it. Only an ACTION_UP above that edge dismisses, and returning true
                // consumes every touch on the root.
                final int height = addView.findViewById(R.id.pop_add_layout).getTop();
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

    private class HomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null, so the click listener has to work from the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View graview = convertView;
            // Recycled cells are reused; a new gridview_item is inflated only when convertView is
            // null.
            if (convertView == null) {
                graview = View.inflate(context.getApplicationContext(), R.layout.gridview_item, null);
            }
            ImageView iv = (ImageView) graview.findViewById(R.id.iv_homeitem_icon);
            TextView tv = (TextView) graview.findViewById(R.id.tv_homeitem_name);
            tv.setText(names[position]);

            iv.setImageResource(icons[position]);
            return graview;
        }
    }

}
