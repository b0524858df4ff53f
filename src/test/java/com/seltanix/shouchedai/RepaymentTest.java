/*
 * Builds a paid-out 创客空间 loan with LoanTest.chuangkeLoan, opens its detail as the dealer and
 * repays it from the wallet balance on the stub server. The detail starts the pay screen for a
 * result. The tests build that screen from the started intent and hand its result code back to the
 * detail, which then shows the repayment toast. The renewal test instead checks the fee amount on
 * PayMiddleActivity.
 */
package com.seltanix.shouchedai;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.CheDaiDetailActivity;
import com.seltanix.activity.shouchedai.mgr.PayMiddleByPost;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My loans (我的车贷): the detail of a paid-out loan and its repayment from the wallet. */
public class RepaymentTest extends LoanTest {

    @Test
    public void dealerRepaysAPaidOutLoanFromHisBalance() {
        Store.User dealer = newUser("孙八", 0);
        String no = chuangkeLoan(dealer, 2000000, 2);
        // Overwrites the balance that chuangkeLoan topped up, leaving 10000.00 yuan against a
        // 20,000 loan.
        dealer.balance = 1000000;
        logIn(dealer.tel);
        CheDaiDetailActivity detail = openNewestLoan();
        assertTrue(screenText(detail), screenText(detail).contains(no) && screenText(detail).contains("20,000"));
        detail.findViewById(R.id.huankuan_btn).performClick();
        ShadowActivity.IntentForResult toPay = shadowOf(detail).getNextStartedActivityForResult();
        ActivityController<PayMiddleByPost> controller = Robolectric.buildActivity(PayMiddleByPost.class, toPay.intent).setup();
        PayMiddleByPost pay = controller.get();
        waitUntil(() -> screenText(pay).contains("10000.00元"));
        pay.findViewById(R.id.btn_sure).performClick();
        waitForToast("余额不足，请先充值或选择别的支付方式");

        dealer.balance = 3000000;
        // Pausing and resuming reloads the balance, which is now 30000.00 yuan.
        controller.pause().resume();
        waitUntil(() -> screenText(pay).contains("30000.00元"));
        pay.findViewById(R.id.btn_sure).performClick();
        enterPayPassword("123456");
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
        // Status 2 becomes 3, and 3000000 less the 2000000 loan leaves 1000000 in the balance.
        assertEquals(3, loans().order(no).status);
        assertEquals(1000000, dealer.balance);

        pay.findViewById(R.id.trade_ok).performClick();
        // No result intent is handed back, so the result code alone must tell the detail that the
        // loan is repaid.
        shadowOf(detail).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), null);
        waitForToast("还款成功");
    }

    @Test
    public void theRenewalIsPaidWithTheCentsOfItsFee() {
        Store.User dealer = newUser("吴一", 0);
        // 2005000 gives a fee of 20050 under apply's amount / 100. The renewal pay screen must
        // therefore show 200.50 yuan, keeping the cents.
        String no = chuangkeLoan(dealer, 2005000, 2);
        // Sets the due time to five days from now in yyyy-MM-dd HH:mm:ss. The final 1000L makes
        // the millisecond product a long.
        loans().order(no).dead_line_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 5 * 24 * 3600 * 1000L));
        logIn(dealer.tel);
        CheDaiDetailActivity detail = openNewestLoan();
        detail.findViewById(R.id.xujie_btn).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        PayMiddleActivity pay = Robolectric.buildActivity(PayMiddleActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(screenText(pay), screenText(pay).contains("200.50"));
    }

    @Test
    public void backAfterAPaidRepaymentStillTellsTheDetailItIsRepaid() {
        Store.User dealer = newUser("李九", 0);
        chuangkeLoan(dealer, 2000000, 2);
        dealer.balance = 3000000;
        logIn(dealer.tel);
        CheDaiDetailActivity detail = openNewestLoan();
        detail.findViewById(R.id.huankuan_btn).performClick();
        ShadowActivity.IntentForResult toPay = shadowOf(detail).getNextStartedActivityForResult();
        PayMiddleByPost pay = Robolectric.buildActivity(PayMiddleByPost.class, toPay.intent).setup().get();
        waitUntil(() -> screenText(pay).contains("30000.00元"));
        pay.findViewById(R.id.btn_sure).performClick();
        enterPayPassword("123456");
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());

        // Leaving with back instead of the trade_ok button must still set a result code that tells
        // the detail the loan is repaid.
        pay.onBackPressed();
        shadowOf(detail).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), null);
        waitForToast("还款成功");
    }
}
