/*
 * Shows the protocol page at APIURL.URL_POSPROTOCOL in a WebView with a loading dialog and records
 * the user's answer. A WebViewClient shows the UIUtils dialog when a page starts and dismisses it
 * when the page finishes or fails. Tapping text_ok saves agreed_pos = true in shared preferences
 * before closing; back and text_agree just close, saving nothing. onDestroy empties and destroys
 * the WebView.
 */
package com.seltanix.activity.subscriptions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.utils.SharedPreferencesUtils;
import com.seltanix.common.utils.UIUtils;

public class ProvisionPosActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_pos);
        tiaokuan = (WebView) findViewById(R.id.tiaokuan_web);
        tiaokuan.loadUrl(APIURL.URL_POSPROTOCOL);
        back = (ImageView) findViewById(R.id.pro_back);
        text_agree = (TextView) findViewById(R.id.text_agree);
        text_ok = (TextView) findViewById(R.id.text_ok);
        back.setOnClickListener(this);
        text_agree.setOnClickListener(this);
        text_ok.setOnClickListener(this);

        tiaokuan.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {

                UIUtils.dismissDialog();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                // Showing a dialog on an activity that is already finishing can fail once its
                // window is gone, so the dialog is only shown while the activity is still alive.
                if (!isFinishing()) {
                    UIUtils.showDialog(ProvisionPosActivity.this, "加载中", true);
                }
            }

            // Errors dismiss the dialog too, so a failed load does not leave the loading indicator
            // on screen.
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
                UIUtils.dismissDialog();
            }
        });    }

    private WebView tiaokuan;
    private ImageView back;
    private TextView text_agree,text_ok;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tiaokuan != null) {
            tiaokuan.removeAllViews();
            tiaokuan.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference; back and text_agree both only finish, and only text_ok
        // writes the agreed_pos flag.
        if( back == v || text_agree == v ){
            finish();
        }else if( text_ok == v ){
            SharedPreferencesUtils.saveBoolean(ProvisionPosActivity.this, "agreed_pos", true);
            finish();
        }
    }
}
