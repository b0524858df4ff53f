/*
 * Handles decoded QR text from the scanner base class. Empty text shows a failure toast and
 * restarts the preview. Text containing "tel" and longer than 11 characters opens either the
 * user's own store or another store, by phone number, and then finishes. Text containing "www"
 * that passes isWebLink opens WebViewActivity with the text as "link". Anything else also fails.
 */
package com.seltanix.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.seltanix.R;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.network.auth.cjj.AuthManager;

import io.github.xudaojie.qrcodelib.CaptureActivity;

public class SimpleCaptureActivity extends CaptureActivity {

    private AlertDialog mDialog;
    /**
     * Context for the failure toasts; it is set again in onCreate before the base class runs.
     */
    protected Activity mActivity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void handleResult(String ScanResult) {
        if (TextUtils.isEmpty (ScanResult)) {
            Toast.makeText(mActivity, R.string.scan_failed, Toast.LENGTH_SHORT).show();
            restartPreview();
        } else {
            if (ScanResult.contains ("tel") && ScanResult.length() > 11) {
                // Takes the last 11 characters as the phone number; e.g. "abc tel 12345678901"
                // (length 19) gives substring(8) = "12345678901".
                String strTel = ScanResult.substring (ScanResult.length() - 11);
                // Matching the logged-in user's tel opens the own store; any other number opens
                // the other store.
                if (strTel.equals(AuthManager.instance.getUserInfo().tel)) {
                    NavigationHelper.gotoMyStore(SimpleCaptureActivity.this, strTel);
                } else {
                    NavigationHelper.gotoHisStore(SimpleCaptureActivity.this, strTel);
                }
                finish ();
            }
            // This check is independent of the tel branch, so text meeting both conditions also
            // opens the web page.
            if (ScanResult.contains("www") && isWebLink(ScanResult)) {
                Intent intent = new Intent();
                intent.putExtra("link", ScanResult);
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
            } else if (!(ScanResult.contains ("tel") && ScanResult.length() > 11)) {
                Toast.makeText(mActivity, R.string.scan_failed, Toast.LENGTH_SHORT).show();
                restartPreview();
            }

        }
    }

    private static boolean isWebLink(String link) {
        String scheme = Uri.parse(link.trim()).getScheme();
        return scheme == null
                || "http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme);
    }
}
