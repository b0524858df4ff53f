/*
 * Builds an empty-state view for lists, either inflated from list_empty_view or taken from the
 * caller, and keeps its image, text and button children. setView fills the image background and
 * the text. The refresh button is hidden when the view is built, and the four-argument setView
 * does nothing, so the button stays hidden.
 */
package com.seltanix.activity.base;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;

/*
 * 工具类 用于管理empty view 和设置空界面
 */
public class EmptyViewMgr {

    private Context context;
    private View emptyView;
    private ImageView empIv;
    private TextView empTv; // 描述标签
    private Button empBtn;// 提供主动刷新点击事件btn



    public EmptyViewMgr(Context context) {
        this.context = context;
        buildEmptyView();
    }

    public EmptyViewMgr(Context context, View emptyView) {
        this.context = context;
        this.emptyView = emptyView;
        buildEmptyView();
    }

    private void buildEmptyView() {
        // A caller-supplied view must contain children with ids emp_iv, emp_tv and emp_btn, since
        // the lookups below are used directly.
        if (emptyView == null) {
            emptyView = View.inflate(context, R.layout.list_empty_view, null);
        }
        // 初始化iv 和 tv内容
        empIv = (ImageView) emptyView.findViewById(R.id.emp_iv);
        empTv = (TextView) emptyView.findViewById(R.id.emp_tv);
        empBtn = (Button) emptyView.findViewById(R.id.emp_btn);
        empBtn.setVisibility(View.GONE);
    }

    public View getEmpytView() {
        return emptyView;
    }

    public void setView(@DrawableRes int bgResource, String text) {
        empIv.setBackgroundResource(bgResource);
        empTv.setText(text);
    }

    // 空操作
    public void setView(@DrawableRes int bgResource, String text,
                        String btnText, View.OnClickListener btnClickListener) {
    }

}
