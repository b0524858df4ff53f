/*
 * Crash prompt screen. When it starts, it uploads the log file named by the "path" extra to the
 * crash-log endpoint under the form name "errlog", and it ignores the outcome. It then offers two
 * buttons. The negative button dials the support number and hides lLayout_bg. The positive button
 * closes the screen.
 */
package com.seltanix.activity.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.home.NavigationHelper;
import com.seltanix.common.constants.APIURL;
import com.seltanix.common.constants.AppSettings;
import com.seltanix.network.api.APIRequest;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;

public class PopCrashActivity extends BaseActivity {
    private static final String TAG = "PopCrashActivity";

    /**
     * Looked up in findViewById and hidden by the negative button, so findViewById must have run
     * before that button is clicked.
     */
    private LinearLayout lLayout_bg;

    @Override
    protected void findViewById() {
        Log.e(TAG, "findViewById");
        lLayout_bg = (LinearLayout) this.findViewById(R.id.lLayout_bg);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pop_carsh_activity);
    }

    @Override
    protected void processLogic() {
        String path = getIntent ().getStringExtra ("path");
        Log.e (TAG, "processLogic: path = " + path);
        // A null or empty path skips the upload entirely, so the screen still shows its buttons
        // without sending anything.
        if (!TextUtils.isEmpty (path)) {
            // Both callbacks are empty, so a success or failure of the upload never changes what
            // the user sees.
            APIRequest.postFile (path, "errlog", APIURL.POST_CRASH_LOG, new APIRequestListener (this) {
                @Override
                public void onSuccess(APIResult result) {

                }

                @Override
                public void onGetDataFailed(String errorMsg, int errorCode) {

                }
            });
        }
    }

    @Override
    protected void setListener() {
        this.findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NavigationHelper.makecall(mContext, AppSettings.KEFU_TEL);
                // The activity is not finished here; only the lLayout_bg container disappears
                // after the dial request is started.
                lLayout_bg.setVisibility(View.GONE);


            }
        });

        this.findViewById(R.id.btn_pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }
}
