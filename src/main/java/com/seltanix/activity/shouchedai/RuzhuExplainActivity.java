/*
 * Static screen that only sets its explanation layout and a title bar; it has no logic of its own.
 */
package com.seltanix.activity.shouchedai;

import com.seltanix.R;
import com.seltanix.activity.base.BaseMVPActivity;

public class RuzhuExplainActivity extends BaseMVPActivity {
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_ruzhu_explain);
        setTitleBarView(false, "入驻说明", null, null);
    }
}
