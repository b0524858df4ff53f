/*
 * Reuses the simple web view screen and only retitles it 维保报告 after its layout loads.
 */
package com.seltanix.activity.webview;

/**
 * 维保查询报告：在网页中打开订单的报告链接（intent 的 "link"）。
 */
public class BaoyangWebViewActivity extends SimpleWebViewActivity {

    @Override
    protected void loadViewLayout() {
        super.loadViewLayout();
        titleBarMiddleTV.setText("维保报告");
    }
}
