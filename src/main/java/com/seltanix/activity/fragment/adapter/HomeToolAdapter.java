/*
 * Shows HomeData tool entries in an adapter view, one item_money_tool cell per entry. getView
 * reuses a cell's ViewHolder through the view tag and passes it the entry and its position.
 * setData fills in the name and description, loads a fixed image through UILAgent, and sets a
 * click listener that shows a toast with the position.
 */
package com.seltanix.activity.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.common.entity.HomeData;
import com.seltanix.view.widget.imagecachev2.UILAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeToolAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor replaces this list with the caller's list; getCount and getItem read it
     * directly, so it must not be null.
     */
    private List<HomeData.ToolList> mToolLists = new ArrayList<HomeData.ToolList>();

    public HomeToolAdapter(Context context, List<HomeData.ToolList> toolLists) {
        this.mContext = context;
        this.mToolLists = toolLists;
    }

    @Override
    public int getCount() {
        return mToolLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mToolLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holer;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_money_tool, null);
            holer = new ViewHolder(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHolder) convertView.getTag();
        }

        holer.setData(mToolLists.get(position), position);
        return convertView;
    }

    /**
     * Looks up the cell's three views once, by id, so recycled cells skip findViewById.
     */
    public class ViewHolder {
        private View toolView;
        private ImageView mIvMoneyTool;
        private TextView mTvToolName;
        private TextView mTvToolDesc;

        public ViewHolder(View toolView) {
            this.toolView = toolView;
            mIvMoneyTool = (ImageView) toolView.findViewById(R.id.iv_money_tool);
            mTvToolName = (TextView) toolView.findViewById(R.id.tv_tool_name);
            mTvToolDesc = (TextView) toolView.findViewById(R.id.tv_tool_desc);
        }

        /**
         * This runs on every getView, so a recycled cell gets the new entry's text and a new
         * listener capturing this position; tapping the third entry shows 点击了 = 2.
         */
        public void setData(HomeData.ToolList toolList, final int position) {
            UILAgent.showImage("http://m2.autotrade.example/static/car-logos/default_logo.jpg", mIvMoneyTool);
            mTvToolName.setText(toolList.name);
            mTvToolDesc.setText(toolList.info);
            toolView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "点击了 = " + position, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

}
