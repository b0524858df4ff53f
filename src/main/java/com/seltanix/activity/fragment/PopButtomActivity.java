/*
 * Shows the pop_buttom layout and closes the screen when the rl_bottom_pop view is tapped; the
 * processLogic and setListener hooks do nothing.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;

/**
 * 页面中下方显示的弹出popupwindow
 */
public class PopButtomActivity extends BaseActivity {


    @Override
    protected void findViewById() {
        RelativeLayout rl_bottom_pop = (RelativeLayout) this.findViewById(R.id.rl_bottom_pop);
        // The close listener is attached here, right after the lookup, rather than in the empty
        // setListener hook.
        rl_bottom_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pop_buttom);

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
