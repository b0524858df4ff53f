/*
 * Drives the settle-in path from the car-loan home. The tip opens a confirm dialog, the confirm
 * opens a form prefilled from the certified user, and the submit records the application on the
 * server. The same home, paused and resumed, then shows the application under review and still
 * refuses a zone loan.
 */
package com.seltanix.shouchedai;

import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.RuzhuZoneActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settling in the loan zone (入驻创客空间) from the car-loan home. */
public class LoanZoneTest extends LoanTest {

    @Test
    public void dealerAppliesToSettleInAndTheHomeShowsItUnderReview() {
        Store.User dealer = newUser("李四", 0);
        logIn(dealer.tel);
        ActivityController<ShouCheDaiActivity2> controller = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup();
        ShouCheDaiActivity2 home = controller.get();
        waitUntil(() -> screenText(home).contains("入驻创客空间"));
        home.findViewById(R.id.ck_tip_tv).performClick();
        waitUntil(() -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.dialog_shouchedai_ruzhu_sure).performClick();

        RuzhuZoneActivity form = next(RuzhuZoneActivity.class);
        // The name and ID number come from the real name and ID card that LoanTest.newUser sets.
        assertEquals("李四", ((TextView) form.findViewById(R.id.ruzhuzone_name_tv)).getText().toString());
        assertEquals(dealer.id_cardno, ((TextView) form.findViewById(R.id.ruzhuzone_idcard_tv)).getText().toString());
        form.findViewById(R.id.ruzhuzone_female_radio).performClick();
        form.findViewById(R.id.ruzhuzone_sq_btn).performClick();
        waitForToast("申请入驻成功");
        assertTrue(form.isFinishing());
        assertEquals(1, loans().account(dealer.tel).hacker_space_status);

        // Pausing and resuming the home makes it load the status again.
        controller.pause().resume();
        waitUntil(() -> screenText(home).contains("入驻审核中"));
        home.findViewById(R.id.ck_apply_btn).performClick();
        // Being under review is not the same as having settled in, so the zone loan button still
        // refuses.
        waitForToast("只有入驻了创客空间才可以在创客空间借款哦！");
    }
}
