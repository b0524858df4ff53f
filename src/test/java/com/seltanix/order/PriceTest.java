/*
 * Tests price changes and balance payment for car orders. 5.1.0 car orders are first confirmed by
 * the seller through the API, then driven by the seller, who changes the price, and by the buyer,
 * who pays the balance offline or from the wallet. For older origin orders, the guarantee is paid
 * first. The seller then asks for a balance on MakeSureWK, and the buyer confirms it on the same
 * screen type. The checks read the order's status fields and amounts in the store, including how
 * typed amounts are stored.
 */
package com.seltanix.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.seltanix.R;
import com.seltanix.activity.order.ConfirmPriceActivity;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.order.MakeSureWK;
import com.seltanix.activity.order.OrderDetailActivity;
import com.seltanix.activity.order.SellCarDetailActivity;
import com.seltanix.activity.order.SellerChangePriceActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Price change and the balance: the seller's new price, the buyer's offline payment, the 3.1 balance confirmation. */
public class PriceTest extends OrderTest {

    /** A 5.1.0 order that the seller has confirmed: the buyer owes the balance. */
    static OrderEndpoints.CarOrder confirmedOrder(Store.User seller, Store.User buyer) {
        OrderEndpoints.CarOrder order = orders().addCarOrder(buyer.tel, seller.tel, car("丰田 凯美瑞 2018款", 180000), 200000);
        // The seller confirms through the API with status 2, the same status the detail screen's
        // confirm reaches, so the buyer's side now offers 付尾款.
        asUser(seller, "/api/5.1.0/origins/orderConfirm", "{\"id\":" + order.id + ",\"status\":2}");
        return order;
    }

    @Test
    public void sellerChangesThePriceAndTheBuyerPaysOffline() {
        Store.User seller = newUser("卖家");
        Store.User buyer = newUser("买家");
        OrderEndpoints.CarOrder order = confirmedOrder(seller, buyer);

        logIn(seller.tel);
        DealDetailActivity sellerSide = dealDetail(order, true);
        waitUntil(() -> screenText(sellerSide).contains("修改价格"));
        tap(sellerSide.findViewById(R.id.tv_Right));
        SellerChangePriceActivity change = next(SellerChangePriceActivity.class);
        EditText price = (EditText) change.findViewById(R.id.et_input_pirce);
        // The change screen is prefilled with the car's current price.
        assertEquals("180000", price.getText().toString());
        price.setText("175000");
        tap(change.findViewById(R.id.btn_compelet));
        waitForToast("价格修改成功！");
        // The new price is written onto the car inside the order, not onto a copy.
        assertEquals(175000, order.car.price);

        // The same order is reopened after switching the login to the buyer, to see the seller's
        // change from the other side.
        logIn(buyer.tel);
        DealDetailActivity buyerSide = dealDetail(order, false);
        waitUntil(() -> screenText(buyerSide).contains("付尾款"));
        tap(buyerSide.findViewById(R.id.tv_Right));
        click(dialog().getWindow().getDecorView(), "我已在线下完成支付");
        ConfirmPriceActivity confirm = next(ConfirmPriceActivity.class);
        ((EditText) confirm.findViewById(R.id.et_input_pirce)).setText("175000");
        tap(confirm.findViewById(R.id.btn_commit));
        waitForToast("尾款已确认！");
        // Confirming the offline balance sets status 200 and records the price the buyer entered
        // as final_price.
        assertEquals(200, order.status);
        assertEquals(175000, order.final_price);
    }

    @Test
    public void buyerPaysTheBalanceFromTheWallet() {
        Store.User seller = newUser("卖家");
        Store.User buyer = newUser("买家");
        buyer.real_name = "买家";
        buyer.identify_lever = 1;
        buyer.charge_password = MD5_123456;
        // The charge password is set to MD5_123456, and 123456 is later typed into the password
        // grid. The user is also marked as having a password and as verified, so the wallet allows
        // the payment.
        buyer.hasChargePassword = 1;
        buyer.balance = 20000000;
        OrderEndpoints.CarOrder order = confirmedOrder(seller, buyer);
        logIn(buyer.tel);

        DealDetailActivity detail = dealDetail(order, false);
        waitUntil(() -> screenText(detail).contains("付尾款"));
        tap(detail.findViewById(R.id.tv_Right));
        click(dialog().getWindow().getDecorView(), "钱包支付");
        tap(dialog().findViewById(R.id.my_alert_positive));
        PayMiddleActivity pay = next(PayMiddleActivity.class);
        waitUntil(() -> screenText(pay).contains("200000.00元"));
        tap(pay.findViewById(R.id.btn_sure));
        ((GridPasswordView) dialog().findViewById(R.id.gpv_normal)).setPassword("123456");
        tap(dialog().findViewById(R.id.success));
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
        assertEquals(200, order.status);
        assertEquals(180000, order.final_price);
        // The deduction of 17800000 equals the car price of 180000 times 100, minus the 200000
        // given as the order's amount.
        assertEquals(20000000 - 17800000, buyer.balance);
    }

    @Test
    public void anUnchangedPriceIsNotSent() {
        Store.User seller = newUser("卖家");
        OrderEndpoints.CarOrder order = confirmedOrder(seller, newUser("买家"));
        logIn(seller.tel);
        Intent intent = new Intent().putExtra("origin_id", order.car.id).putExtra("price", 180000);
        SellerChangePriceActivity change = Robolectric.buildActivity(SellerChangePriceActivity.class, intent).setup().get();
        tap(change.findViewById(R.id.btn_compelet));
        waitForToast("您没有修改价格");
        assertEquals(180000, order.car.price);
    }

    @Test
    public void sellerAsksTheBalanceAndTheBuyerConfirmsIt() {
        Store.User seller = newUser("卖家");
        Store.User buyer = newUser("买家");
        OrderEndpoints.OriginOrder order = orders().addOriginOrder(buyer.tel, seller.tel, car("本田 雅阁 2016款", 150000), 100000, true);
        // The guarantee is paid first, so the seller's detail offers 确认收款.
        orders().payGuarantee(order.order_no);

        logIn(seller.tel);
        Intent intent = new Intent().putExtra("orderNo", order.order_no);
        SellCarDetailActivity sellerSide = Robolectric.buildActivity(SellCarDetailActivity.class, intent).setup().get();
        waitUntil(() -> screenText(sellerSide).contains("确认收款"));
        click(sellerSide.getWindow().getDecorView(), "确认收款");
        // This choice comes up as a PopupWindow, not a dialog, so it is taken from the
        // application's shadow rather than from ShadowDialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView(), "我已在线下完成收款");
        MakeSureWK ask = next(MakeSureWK.class);
        ((EditText) ask.findViewById(R.id.edt_input_weikuan)).setText("1400");
        tap(ask.findViewById(R.id.btn_sure));
        tap(dialog().findViewById(R.id.btn_sure));
        waitForToast("确认成功");
        assertEquals(7, order.seller_status);
        // The typed 1400 is stored as 140000, one hundred times the typed amount, and the seller's
        // status becomes 7.
        assertEquals(140000, order.pay_amount);

        logIn(buyer.tel);
        // The intent is reused because the buyer's detail also reads the order number from the
        // orderNo extra.
        OrderDetailActivity buyerSide = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> screenText(buyerSide).contains("尾款确认"));
        click(buyerSide.getWindow().getDecorView(), "尾款确认");
        MakeSureWK confirm = next(MakeSureWK.class);
        // The buyer's confirmation screen must show the 1400 the seller asked for.
        assertTrue(screenText(confirm).contains("1400"));
        tap(confirm.findViewById(R.id.btn_sure));
        tap(dialog().findViewById(R.id.btn_sure));
        // After the buyer confirms, both sides of the order must end at status 5.
        waitUntil(() -> order.buyer_status == 5);
        assertEquals(5, order.seller_status);
    }

    @Test
    public void anEmptyBalanceIsRefused() {
        Store.User seller = newUser("卖家");
        OrderEndpoints.OriginOrder order = orders().addOriginOrder(newUser("买家").tel, seller.tel, car("本田 雅阁 2016款", 150000), 100000, true);
        orders().payGuarantee(order.order_no);
        logIn(seller.tel);
        // MakeSureWK takes the order number under order_no, and isSeller 0 opens it for asking a
        // balance.
        Intent intent = new Intent().putExtra("order_no", order.order_no).putExtra("isSeller", 0);
        MakeSureWK ask = Robolectric.buildActivity(MakeSureWK.class, intent).setup().get();
        tap(ask.findViewById(R.id.btn_sure));
        waitForToast("请输入金额");
        // With the field empty, nothing is sent, so seller_status stays at 1, where the guarantee
        // payment left it.
        assertEquals(1, order.seller_status);
    }

    @Test
    public void aBalanceWithCentsIsAskedToTheCent() {
        Store.User seller = newUser("卖家");
        OrderEndpoints.OriginOrder order = orders().addOriginOrder(newUser("买家").tel, seller.tel, car("本田 雅阁 2016款", 150000), 100000, true);
        orders().payGuarantee(order.order_no);
        logIn(seller.tel);
        Intent intent = new Intent().putExtra("order_no", order.order_no).putExtra("isSeller", 0);
        MakeSureWK ask = Robolectric.buildActivity(MakeSureWK.class, intent).setup().get();
        ((EditText) ask.findViewById(R.id.edt_input_weikuan)).setText("2599.99");
        tap(ask.findViewById(R.id.btn_sure));
        tap(dialog().findViewById(R.id.btn_sure));
        waitForToast("确认成功");
        // Typing 2599.99 must be stored as exactly 259999, with no cent lost to rounding.
        assertEquals(259999, order.pay_amount);
    }
}
