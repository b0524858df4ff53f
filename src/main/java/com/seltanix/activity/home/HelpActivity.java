/*
 * Shows the help page: a WebView with JavaScript enabled loads APIURL.HelpUrl under a title bar
 * reading "帮助".
 */
package com.seltanix.activity.home;

import android.webkit.WebView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.common.constants.APIURL;

public class HelpActivity extends BaseActivity {
    private WebView wv;

    @Override
    protected void findViewById() {
        wv = (WebView) findViewById(R.id.help_wv);
        wv.getSettings().setJavaScriptEnabled(true);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and destroyed after the base teardown so it keeps no page or
        // child views once the screen is gone.
        wv.removeAllViews();
        wv.destroy();
    }
}
