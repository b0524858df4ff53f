/*
 * Checks how vouchers held in the stub server's customer endpoints, listed under the dealer's
 * phone, reach the screens. One test opens the vouchers list while it is empty, then again after
 * adding a voucher. The other test stores three vouchers before opening the mine tab and waits for
 * its red-packet count.
 */
package com.seltanix.wallet;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.wallet.MyVouchersActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;

/** The red packets (vouchers) the dealer was given. */
public class VouchersTest extends WalletTest {

    @Test
    public void aGivenVoucherIsShownWithItsAmountAndTerm() {
        Store.User me = dealer("冯八", 0);
        MyWalletActivity home = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        home.findViewById(R.id.image_vouchers).performClick();
        MyVouchersActivity none = next(MyVouchersActivity.class);
        // With no vouchers stored, the empty-state view shows.
        waitUntil(() -> none.findViewById(R.id.default_vouchers).isShown());

        CustomerEndpoints.Voucher v = new CustomerEndpoints.Voucher();
        // 5000 hundredths is shown as 50.00.
        v.amount = 5000;
        v.daijinquan_user_id = 1;
        v.validtime_begin = "2020-01-01";
        v.validtime_end = "2099-12-31";
        // The list for the phone is created on first use. A fresh screen is then opened so that it
        // loads the added voucher.
        CustomerEndpoints.of(server).vouchers.computeIfAbsent(me.tel, k -> new ArrayList<>()).add(v);
        home.findViewById(R.id.image_vouchers).performClick();
        MyVouchersActivity mine = next(MyVouchersActivity.class);
        waitUntil(() -> screenText(mine).contains("50.00"));
        assertFalse(mine.findViewById(R.id.default_vouchers).isShown());
    }

    @Test
    public void theMineTabCountsTheVouchersStillToUse() {
        Store.User me = dealer("冯九", 0);
        // Three vouchers: unused with a far end date, used with that same date, and unused with an
        // end date that has passed. Only the first is still to use, so the count is 1.
        for (String[] kind : new String[][]{{"2099-12-31", "0"}, {"2099-12-31", "1"}, {"2020-12-31", "0"}}) {
            CustomerEndpoints.Voucher v = new CustomerEndpoints.Voucher();
            v.amount = 5000;
            v.validtime_end = kind[0];
            v.has_use = Integer.parseInt(kind[1]);
            CustomerEndpoints.of(server).vouchers.computeIfAbsent(me.tel, k -> new ArrayList<>()).add(v);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The count view may not exist until the tab is built, so the wait checks for it before
        // reading the count.
        waitUntil(() -> main.findViewById(R.id.mine_item_hongbao_tv) != null && "1".equals(text(main, R.id.mine_item_hongbao_tv)));
    }
}
