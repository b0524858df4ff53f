/*
 * Full-screen hint image. One tap on it posts a sticky ToShowPopEvent(true), stores 1 under
 * "launchFirst" in the launch preferences, and closes the screen.
 */
package com.seltanix.activity.fragment;

import android.view.View;
import android.widget.ImageView;

import com.seltanix.R;
import com.seltanix.activity.base.BaseActivity;
import com.seltanix.activity.order.event.ToShowPopEvent;
import com.seltanix.common.utils.SPUtils;

import de.greenrobot.event.EventBus;

public class PopLeftUpActivity extends BaseActivity {

    private ImageView mIvPopLeftup;

    @Override
    protected void findViewById() {
        mIvPopLeftup = (ImageView) this.findViewById(R.id.iv_pop_leftup);
        mIvPopLeftup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted sticky, so a subscriber that registers after this screen closes still
                // receives the last event.
                EventBus.getDefault().postSticky(new ToShowPopEvent(true));
                // Saved before finish so the flag is written even though the screen disappears
                // immediately afterwards.
                SPUtils.instance.getQiDongSharedPreferenceUtils().save("launchFirst", 1);
                finish();
            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.pop_left_up);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
