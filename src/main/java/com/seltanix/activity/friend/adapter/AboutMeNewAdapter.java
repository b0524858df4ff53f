/*
 * Binds a list of "about me" entries to rows showing a date-group header, a title, a date, the
 * content, an optional reason block and an unread red point. getView recycles rows through
 * ViewHolder, initView looks up the child views once per inflated row, and handlerView fills them
 * on each bind. A caller marks a row as read by calling setCurrentItem and setClick before the
 * list redraws; the next bind of that position hides the red point and clears the flag. setData
 * swaps the list and refreshes at once.
 */
package com.seltanix.activity.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.entity.NewAboutMeEntity;

import java.util.ArrayList;

/**
 * 与我相关的动态页面适配器
 */
public class AboutMeNewAdapter extends BaseAdapter{

    /**
     * Held by reference and must be non-null, since getCount and getView read it directly.
     */
    private ArrayList<NewAboutMeEntity> datas;
    private Context context;
    /**
     * Position whose red point is hidden on its next bind while isClick is true.
     */
    private int mCurrentItem = 0; // 当前的项
    private boolean isClick = false;


    public AboutMeNewAdapter(Context context, ArrayList<NewAboutMeEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        NewAboutMeEntity data = datas.get(position);

        // A new row is inflated only when there is none to recycle; otherwise its holder comes
        // from the tag set here.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_new_my_dynamic, null);
            initView(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        handlerView(viewHolder, data, position);

        // 点击后显示已读
        if(mCurrentItem == position && isClick){
            viewHolder.msg_redpoint_iv.setVisibility(View.GONE);
            isClick = false;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    private void initView(ViewHolder viewHolder, View convertView){

        viewHolder.friend_time_tag = (TextView) convertView.findViewById(R.id.friend_time_tag);
        viewHolder.text_title = (TextView) convertView.findViewById(R.id.text_title);
        viewHolder.text_date = (TextView) convertView.findViewById(R.id.text_date);
        viewHolder.text_content = (TextView) convertView.findViewById(R.id.text_content);

        viewHolder.text_reason = (TextView) convertView.findViewById(R.id.text_reason);
        viewHolder.text_reason_info = (TextView) convertView.findViewById(R.id.text_reason_info);
        viewHolder.layout_info = (RelativeLayout) convertView.findViewById(R.id.layout_info);
        viewHolder.msg_redpoint_iv = (ImageView) convertView.findViewById(R.id.msg_redpoint_iv);

    }

    private void handlerView(ViewHolder viewHolder, NewAboutMeEntity data, int position){
        String tag = data.tag;
        // The group header shows only where the tag differs from the previous row's tag, and row 0
        // always shows it. For example, tags A, A, B give visible, gone, visible.
        if(position != 0){
            String preTag = datas.get(position - 1).tag;
            if(tag.equals(preTag)){
                viewHolder.friend_time_tag.setVisibility(View.GONE);
            }else{
                viewHolder.friend_time_tag.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.friend_time_tag.setVisibility(View.VISIBLE);
        }

        viewHolder.friend_time_tag.setText(tag);
        viewHolder.text_title.setText(data.head);
        viewHolder.text_date.setText(data.updated_at);
        viewHolder.text_content.setText(data.title_new);

        // A non-empty remarks_new shows both reason views; text_reason then gets remarks2_new and
        // text_reason_info gets remarks_new.
        if(!TextUtils.isEmpty(data.remarks_new)){
            // 复用的视图可能已被隐藏
            viewHolder.text_reason.setVisibility(View.VISIBLE);
            viewHolder.text_reason_info.setVisibility(View.VISIBLE);
            viewHolder.text_reason.setText(data.remarks2_new);
            viewHolder.text_reason_info.setText(data.remarks_new);
        }
        else{
            viewHolder.text_reason.setVisibility(View.GONE);
            viewHolder.text_reason_info.setVisibility(View.GONE);

        }

        // 小红点
        viewHolder.msg_redpoint_iv.setVisibility(data.hongdian == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Caches the child views of one inflated row and is stored as that row's tag.
     */
    public static class ViewHolder {

        TextView friend_time_tag;
        TextView text_title;
        TextView text_date;
        TextView text_content;

        TextView text_reason;
        TextView text_reason_info;
        RelativeLayout layout_info;
        ImageView msg_redpoint_iv;
    }

    public void setCurrentItem(int currentItem){
        mCurrentItem = currentItem;
    }

    public void setClick(boolean click){
        isClick = click;
    }

    /**
     * Replaces the list reference and redraws right away.
     */
    public void setData(ArrayList<NewAboutMeEntity> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }
}
