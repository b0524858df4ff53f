/*
 * Shows an urgent-demand ("急求") detail page on top of DetailViewBaseActivity, supplying its layout
 * and title bar. A menu request reaches showMenu, which opens a bottom popup only when isMineRes
 * is set. The popup's edit and delete buttons forward to the inherited edit and delete methods.
 */
package com.seltanix.module.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.seltanix.R;
import com.seltanix.common.entity.OneQiuGou;
import com.seltanix.common.widget.WeiDianOptionPopupWindow;
import com.seltanix.module.home.webview.DetailViewBaseActivity;
import com.seltanix.module.home.webview.jsinterface.JsListener;

public class DemandDetailActivity extends DetailViewBaseActivity implements JsListener {
    private OneQiuGou oneQiuGou;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_demand_detail);
        setTitleBarView(false, "急求详情", "", null);
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void showMenu() {
        if(isMineRes)
            showMyQiuGouOptionsPopup();
    }

    // 显示自己的求购的操作
    protected void showMyQiuGouOptionsPopup() {
        weiDianOptionPopupWindow = new WeiDianOptionPopupWindow(getApplicationContext(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the chosen action runs; ids other than edit and
                // delete only close it.
                weiDianOptionPopupWindow.dismiss();
                switch (v.getId()) {
                    case R.id.btn_edit:
                        edit();
                        break;

                    case R.id.btn_delete:
                        delete();
                        break;
                }
            }
        });
        // The child count is only printed and does not affect placement.
        int id = rootLayout.getChildCount();
        System.out.println(id);
        // Anchored at the bottom centre of rootLayout with no offset.
        weiDianOptionPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
