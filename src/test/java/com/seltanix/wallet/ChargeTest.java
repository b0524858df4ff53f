/*
 * Checks a wallet top-up from end to end. The Ping++ result is set for the test before each
 * payment attempt. A payment that is not a success leaves the result panel hidden. A successful
 * one shows the panel but leaves the balance unchanged until the stub wallet marks the charge
 * paid. After that, the resumed wallet home and the transaction records show the new amount.
 */
package com.seltanix.wallet;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.wallet.ChargeMoneyActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.TranRecordActivity;
import com.seltanix.stubserver.Store;
import com.pingplusplus.android.Pingpp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My wallet, a top-up through Ping++ and the records it leaves. */
public class ChargeTest extends WalletTest {

    @After
    public void unpaid() {
        // Resets the canned payment result so that a success set by one test does not carry into
        // the next.
        Pingpp.setPayResultForTest("cancel");
    }

    @Test
    public void aTopUpIsCreditedOnlyOnceThePaymentServiceReportsItPaid() {
        Store.User me = dealer("赵一", 12345);
        ActivityController<MyWalletActivity> home = Robolectric.buildActivity(MyWalletActivity.class).setup();
        // A balance of 12345 is in hundredths and is shown as 123.45.
        waitUntil(() -> "123.45".equals(text(home.get(), R.id.tv_account_balance)));
        home.get().findViewById(R.id.text_charge_money).performClick();
        ChargeMoneyActivity charge = next(ChargeMoneyActivity.class);
        charge.findViewById(R.id.btn_sure).performClick();
        waitForToast("请输入充值金额");

        ((EditText) charge.findViewById(R.id.et_money)).setText("100");
        charge.findViewById(R.id.btn_sure).performClick();
        // Waits for the screen to launch the payment activity for a result before answering it.
        waitUntil(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        // The answer here is not a success, so the result panel below stays hidden.
        answerPingpp(charge);
        assertFalse(charge.findViewById(R.id.layout_trade_result).isShown());

        Pingpp.setPayResultForTest("success");
        charge.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> shadowOf(charge).peekNextStartedActivityForResult() != null);
        answerPingpp(charge);
        assertTrue(charge.findViewById(R.id.layout_trade_result).isShown());
        // A paid report from the client alone does not credit the balance.
        assertEquals(12345, me.balance);
        wallet().paid(lastCharge().id);
        // 12345 plus 100 yuan, which is 10000 hundredths, gives 22345.
        assertEquals(22345, me.balance);

        // Pausing and resuming the kept home screen lets it show the new balance, 223.45.
        home.pause().resume();
        waitUntil(() -> "223.45".equals(text(home.get(), R.id.tv_account_balance)));
        home.get().findViewById(R.id.titlebar_right).performClick();
        TranRecordActivity records = next(TranRecordActivity.class);
        waitUntil(() -> screenText(records).contains("充值 | "));
        // The record list joins its fields with separators, so the test matches a fragment and the
        // signed amount.
        assertTrue(screenText(records), screenText(records).contains("+100.0"));
    }
}
