/*
 * Full-screen page that loads privacy.html from AppConstant.BASE_HOST into a WebView and closes
 * when the back image is tapped. onCreate drops the title bar, sets up translucent, tinted system
 * bars, then inflates the layout and wires the views. onDestroy empties and destroys the WebView
 * after the activity itself is torn down.
 */
package com.seltanix.activity.subscriptions;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.common.constants.AppConstant;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ProvisionActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView or Android throws; here it even
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_provision);
        tiaokuan = (WebView) findViewById(R.id.tiaokuan_web);
        tiaokuan.loadUrl(AppConstant.BASE_HOST +"privacy.html");
        back = (ImageView) findViewById(R.id.pro_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private WebView tiaokuan;
    private ImageView back;
    /**
     * Translucent status and navigation flags are added only on KitKat or later, but the tint
     * manager code below runs on every version and paints the status bar home_red.
     */
    private void initWindow(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // enable status bar tint
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.home_red));
        tintManager.setStatusBarTintEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is emptied and then destroyed so it stops rendering and frees its native
        // resources once the page is gone.
        if (tiaokuan != null) {
            tiaokuan.removeAllViews();
            tiaokuan.destroy();
        }
    }
}
