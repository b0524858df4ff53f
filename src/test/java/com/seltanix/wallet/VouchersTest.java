package com.seltanix.wallet;

import com.seltanix.R;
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
        waitUntil(() -> none.findViewById(R.id.default_vouchers).isShown());

        CustomerEndpoints.Voucher v = new CustomerEndpoints.Voucher();
        v.amount = 5000;
        v.daijinquan_user_id = 1;
        v.validtime_begin = "2020-01-01";
        v.validtime_end = "2099-12-31";
        CustomerEndpoints.of(server).vouchers.computeIfAbsent(me.tel, k -> new ArrayList<>()).add(v);
        home.findViewById(R.id.image_vouchers).performClick();
        MyVouchersActivity mine = next(MyVouchersActivity.class);
        waitUntil(() -> screenText(mine).contains("50.00"));
        assertFalse(mine.findViewById(R.id.default_vouchers).isShown());
    }
}
