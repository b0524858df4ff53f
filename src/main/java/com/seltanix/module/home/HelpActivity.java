/*
 * Shows the help page at APIURL.HelpUrl in a WebView with JavaScript enabled, under a "帮助" title
 * bar.
 */
package com.seltanix.module.home;

import android.webkit.WebView;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;

public class HelpActivity extends BaseActivity {
    private WebView wv;

    @Override
    protected void findViewById() {
        wv = (WebView) findViewById(R.id.help_wv);

        wv.getSettings().setJavaScriptEnabled(true);

        // Loading starts in the view-lookup step, right after JavaScript is enabled.
        wv.loadUrl(APIURL.HelpUrl);
        setTitleBarView(false, "帮助", null, null);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_help);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
