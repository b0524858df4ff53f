/*
 * Walks the refund flows through Robolectric screens against orders seeded in the stub server's
 * store: a deposit taken back by the buyer, an order refused by the seller, and a refund asked by
 * the buyer and refused by the seller. Each test creates the order, logs in the acting user,
 * drives the screens, then asserts the status and reason the store now holds. Robolectric does not
 * pass results between activities by itself, so where a reason screen returns a result, the test
 * hands it back with receiveResult. The last test opens the refund form directly from an intent to
 * check its validation.
 */
package com.seltanix.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.friend.AboutMeActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.order.ConsultRefundActivity;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.order.OrderDetailActivity;
import com.seltanix.activity.order.RefundApplyActivity;
import com.seltanix.activity.order.RefundDingJinActivity;
import com.seltanix.activity.order.wzproxydetial.RefundReasonActivity;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds: the deposit taken back or refused (5.1.0), and a 3.1 refund asked and refused. */
public class RefundsTest extends OrderTest {

    @Test
    public void buyerTakesTheDepositBack() {
        Store.User buyer = newUser("买家");
        // The last argument, 200000, shows as ￥2000 on the refund screen, a factor of 100 between
        // store and screen.
        OrderEndpoints.CarOrder order = orders().addCarOrder(buyer.tel, newUser("卖家").tel, car("日产 天籁 2017款", 160000), 200000);
        logIn(buyer.tel);

        // The flag is false on the buyer's side here and true in sellerRefusesTheOrder.
        DealDetailActivity detail = dealDetail(order, false);
        waitUntil(() -> screenText(detail).contains("退订金"));
        tap(detail.findViewById(R.id.tv_Right));
        RefundDingJinActivity refund = next(RefundDingJinActivity.class);
        assertTrue(screenText(refund).contains("￥2000"));
        tap(refund.findViewById(R.id.rll_resion));
        RefundReasonActivity reason = next(RefundReasonActivity.class);
        // The second reason row is 车辆已售, which the refund screen must show once the result comes
        // back.
        tap(reason.findViewById(R.id.rl_reason_2));
        tap(reason.findViewById(R.id.btn_compelet));
        ShadowActivity picked = shadowOf(reason);
        // The reason screen's own intent is used as the request intent when its result is
        // delivered to the refund screen.
        shadowOf(refund).receiveResult(reason.getIntent(), picked.getResultCode(), picked.getResultIntent());
        assertTrue(screenText(refund).contains("车辆已售"));

        tap(refund.findViewById(R.id.btn_commit));
        waitForToast("退款申请提交成功！");
        // Submitting moves the order to status 11 and stores the chosen reason text.
        assertEquals(11, order.status);
        assertEquals("车辆已售", order.reason);
    }

    @Test
    public void sellerRefusesTheOrder() {
        Store.User seller = newUser("卖家");
        OrderEndpoints.CarOrder order = orders().addCarOrder(newUser("买家").tel, seller.tel, car("日产 天籁 2017款", 160000), 200000);
        logIn(seller.tel);

        DealDetailActivity detail = dealDetail(order, true);
        waitUntil(() -> screenText(detail).contains("拒绝订单"));
        tap(detail.findViewById(R.id.tv_seller_right));
        RefundReasonActivity reason = next(RefundReasonActivity.class);
        assertTrue(screenText(reason).contains("拒绝原因"));
        // On the refusal screen the third row is 出价太低. Choosing it finishes the screen and refuses
        // the order with status 21.
        tap(reason.findViewById(R.id.rl_reason_3));
        tap(reason.findViewById(R.id.btn_compelet));
        waitUntil(reason::isFinishing);
        assertEquals(21, order.status);
        assertEquals("出价太低", order.reason);
    }

    @Test
    public void buyerAsksARefundAndTheSellerRefusesIt() {
        Store.User seller = newUser("卖家");
        Store.User buyer = newUser("买家");
        OrderEndpoints.OriginOrder order = orders().addOriginOrder(buyer.tel, seller.tel, car("本田 雅阁 2016款", 150000), 100000, true);
        // With the guarantee paid, the buyer's detail offers 退定金, which the wait below depends on.
        orders().payGuarantee(order.order_no);
        Intent opened = new Intent().putExtra("orderNo", order.order_no);

        logIn(buyer.tel);
        OrderDetailActivity buyerSide = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        waitUntil(() -> screenText(buyerSide).contains("退定金"));
        click(buyerSide.getWindow().getDecorView(), "退定金");
        RefundApplyActivity apply = next(RefundApplyActivity.class);
        tap(apply.findViewById(R.id.rll_resion));
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the reason list is 车辆已售, the reason the seller later sees on the consult
        // screen.
        reasons.getListView().performItemClick(null, 1, 1);
        tap(reasons.getButton(AlertDialog.BUTTON_POSITIVE));
        tap(apply.findViewById(R.id.titlebar_right));
        waitForToast("申请成功");
        assertEquals(12, order.buyer_status);

        // The seller opens the refund from the message in his 关于我 (the home bell).
        logIn(seller.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bell view is waited for until it exists, because the home screen may not have built
        // it when setup returns.
        waitUntil(() -> main.findViewById(R.id.rl_notify) != null);
        main.findViewById(R.id.rl_notify).performClick();
        AboutMeActivity aboutMe = next(AboutMeActivity.class);
        waitUntil(() -> screenText(aboutMe).contains("买家提出了退款申请"));
        // The message list is reached as the third parent of the message's text view, so a change
        // to the row layout breaks this cast.
        ListView messages = (ListView) findText(aboutMe.getWindow().getDecorView(), "买家提出了退款申请").getParent().getParent().getParent();
        messages.performItemClick(null, 0, 0);
        ConsultRefundActivity consult = next(ConsultRefundActivity.class);
        waitUntil(() -> screenText(consult).contains("拒绝退款"));
        assertTrue(screenText(consult).contains("车辆已售"));
        click(consult.getWindow().getDecorView(), "拒绝退款");
        tap(dialog().findViewById(R.id.btn_sure));
        waitUntil(() -> screenText(consult).contains("已拒绝申请"));
        // Refusing sets buyer_status to 16.
        assertEquals(16, order.buyer_status);
        // The buyer's side is checked straight on the stub server: his about-me events must carry
        // the refusal message.
        assertTrue(asUser(buyer, "GET", "/api/2.0/events/aboutme/simple?page=0", null).contains("卖家拒绝了您的退款申请"));
    }

    @Test
    public void aRefundNeedsAReason() {
        Store.User buyer = newUser("买家");
        OrderEndpoints.OriginOrder order = orders().addOriginOrder(buyer.tel, newUser("卖家").tel, car("本田 雅阁 2016款", 150000), 100000, true);
        logIn(buyer.tel);
        // The form gets its amount, order number and buyer flag straight from the intent, so no
        // detail screen is needed.
        Intent intent = new Intent().putExtra("money", 1000.0).putExtra("order_no", order.order_no).putExtra("isBuyer", 1);
        RefundApplyActivity apply = Robolectric.buildActivity(RefundApplyActivity.class, intent).setup().get();
        tap(apply.findViewById(R.id.titlebar_right));
        waitForToast("请选择退款原因");
        // With no reason chosen, the form stops at a toast and buyer_status stays at 1, the value
        // the new order has here.
        assertEquals(1, order.buyer_status);
    }
}
