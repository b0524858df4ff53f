/*
 * Takes a paid-out loan's repayment to the POS payment. Choosing POS and confirming first opens
 * the terms screen, which must be accepted before a confirm reaches the cashier. The cashier's
 * answer is set through LakalaPayment, so the same button is tried first unpaid and then paid.
 */
package com.seltanix.shouchedai;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.CheDaiDetailActivity;
import com.seltanix.activity.shouchedai.mgr.PayMiddleByPost;
import com.seltanix.activity.subscriptions.ProvisionPosActivity;
import com.seltanix.stubserver.Store;
import com.lakala.cashier.ui.core.BusinessCode;
import com.lakala.cashier.ui.core.LakalaPayment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

/** Paying a repayment by POS card (PayMiddleByPost through the Lakala cashier). */
public class PayByPostTest extends LoanTest {

    @After
    public void unpaid() {
        // Clears the cashier answer this class sets, so each test starts in the state the unpaid
        // run below expects.
        LakalaPayment.setPaidAnswerForTest(null);
    }

    @Test
    public void posPaymentEndsUnpaidUnlessTheCashierReportsItPaid() {
        Store.User dealer = newUser("吴十", 0);
        // Status 2, paid out, gives the detail a repay button.
        chuangkeLoan(dealer, 2000000, 2);
        logIn(dealer.tel);
        CheDaiDetailActivity detail = openNewestLoan();
        detail.findViewById(R.id.huankuan_btn).performClick();
        PayMiddleByPost pay = next(PayMiddleByPost.class);
        pay.findViewById(R.id.layout_pay_pos).performClick();
        waitUntil(() -> true);
        pay.findViewById(R.id.btn_sure).performClick();
        ProvisionPosActivity terms = next(ProvisionPosActivity.class);
        terms.findViewById(R.id.text_ok).performClick();

        pay.findViewById(R.id.btn_sure).performClick();
        waitForToast("支付中断退出");
        assertFalse(pay.findViewById(R.id.layout_trade_result).isShown());

        // ORDER_COLLECTION is the answer that makes the cashier report the payment as done.
        LakalaPayment.setPaidAnswerForTest(BusinessCode.ORDER_COLLECTION);
        pay.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
    }
}
