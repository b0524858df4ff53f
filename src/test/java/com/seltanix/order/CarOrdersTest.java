/*
 * Tests the buy-car and sell-car order screens against the stub server's order endpoints. Each
 * test seeds dealers and orders straight into the server's store, or through API calls made as a
 * user, and logs the app in as one dealer. It then walks the screens from the overview counters,
 * through the buy and sell lists, to the deal and order details. The checks read either the text
 * shown on screen or the status fields of the same order objects the server mutates. Network
 * answers arrive asynchronously, so screens are polled with waitUntil rather than checked right
 * after a click.
 */
package com.seltanix.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.order.BuyCarOrderActivity;
import com.seltanix.activity.order.BuyCarOrderActivity2;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.order.OrderDetailActivity;
import com.seltanix.activity.order.OrderListManagerActivity2;
import com.seltanix.activity.order.SellerOrderActivity2;
import com.seltanix.stubserver.LoanEndpoints;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.SocialEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Buy-car and sell-car orders: the order overview (我的订单), both lists and the deal detail. */
public class CarOrdersTest extends OrderTest {

    /**
     * Unwraps the pull-to-refresh widget to its inner ListView, because performItemClick is only
     * available on the ListView. Both order lists and the errand list use the same
     * order_refreshlist id.
     */
    static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.order_refreshlist)).getRefreshableView();
    }

    /** 取消订单 is refused with no reason chosen, then sent with the fourth reason (车辆已售). */
    private static void cancelRefusedThenWithTheFourthReason(android.view.View screen, OrderEndpoints.OriginOrder order) {
        // The first pass presses the positive button with no reason picked. The toast and the
        // unchanged buyer_status of 0 show that nothing was sent.
        click(screen, "取消订单");
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        tap(reasons.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("请选择取消订单的理由");
        assertEquals(0, order.buyer_status);

        click(screen, "取消订单");
        reasons = ShadowAlertDialog.getLatestAlertDialog();
        // The list position is zero-based, so 3 picks the fourth reason. The dialog is fetched
        // again because each 取消订单 click opens a new one.
        reasons.getListView().performItemClick(null, 3, 3);
        tap(reasons.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void buyerGoesFromTheOverviewToTheDealDetail() {
        Store.User seller = newUser("卖家甲");
        Store.User buyer = newUser("买家乙");
        OrderEndpoints.CarOrder order = orders().addCarOrder(buyer.tel, seller.tel, car("宝马 3系 2016款", 200000), 500000);
        logIn(buyer.tel);

        OrderListManagerActivity2 overview = Robolectric.buildActivity(OrderListManagerActivity2.class).setup().get();
        TextView buyCount = (TextView) overview.findViewById(R.id.order_buycar_count_tv);
        // The counters load asynchronously, so the test polls until the buy count reads 1.
        // contentEquals compares against the CharSequence without copying it to a String.
        waitUntil(() -> "1".contentEquals(buyCount.getText()));
        // Checked only once the buy count has arrived: the buyer has no sell-side orders, so this
        // count is 0.
        assertEquals("0", ((TextView) overview.findViewById(R.id.order_salecar_count_tv)).getText().toString());
        tap(overview.findViewById(R.id.order_buycar_rl));

        BuyCarOrderActivity2 buyList = next(BuyCarOrderActivity2.class);
        waitUntil(() -> screenText(buyList).contains("宝马 3系 2016款"));
        // A freshly added order must be listed as awaiting confirmation.
        assertTrue(screenText(buyList).contains("待确认订单"));
        list(buyList).performItemClick(null, 0, 0);

        DealDetailActivity detail = next(DealDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("订单号：" + order.order_no));
        // On the buyer's side, the detail of this order offers 退订金.
        assertTrue(screenText(detail).contains("退订金"));
    }

    @Test
    public void theCompletedTabListsTheDoneOrdersNotTheRefundedOnes() {
        Store.User buyer = newUser("买家");
        Store.User seller = newUser("卖家");
        // Two paid orders differ only in buyer_status. Only the one with status 5 may appear under
        // the 已完成 tab; the one with status 3 must not.
        orders().addOriginOrder(buyer.tel, seller.tel, car("日产 天籁 2015款", 120000), 100000, true).buyer_status = 5;
        orders().addOriginOrder(buyer.tel, seller.tel, car("福特 福克斯 2014款", 70000), 100000, true).buyer_status = 3;
        logIn(buyer.tel);
        BuyCarOrderActivity buyList = Robolectric.buildActivity(BuyCarOrderActivity.class).setup().get();
        // Waiting for the status-3 order on the default tab ensures the first load has finished
        // before the tab is switched.
        waitUntil(() -> screenText(buyList).contains("福特 福克斯 2014款"));
        tap(buyList.findViewById(R.id.rb_order_complete));
        // Both conditions sit in one poll because the list reloads asynchronously after the
        // switch. The old row disappearing and the new row appearing can show up in either order.
        waitUntil(() -> screenText(buyList).contains("日产 天籁 2015款") && !screenText(buyList).contains("福特 福克斯 2014款"));
    }

    @Test
    public void theBuyListRowsOfferTheirOrdersActions() {
        Store.User buyer = newUser("买家");
        Store.User seller = newUser("卖家");
        // The final flag is true for this order and false for the one the test calls unpaid. The
        // paid row should offer 支付 and 提醒卖家, while the unpaid one is the order that gets
        // cancelled.
        orders().addOriginOrder(buyer.tel, seller.tel, car("日产 天籁 2015款", 120000), 100000, true);
        OrderEndpoints.OriginOrder unpaid = orders().addOriginOrder(buyer.tel, seller.tel, car("本田 雅阁 2016款", 150000), 100000, false);
        logIn(buyer.tel);
        BuyCarOrderActivity buyList = Robolectric.buildActivity(BuyCarOrderActivity.class).setup().get();
        waitUntil(() -> screenText(buyList).contains("日产 天籁 2015款"));
        assertTrue(screenText(buyList).contains("支付"));
        assertTrue(screenText(buyList).contains("提醒卖家"));
        cancelRefusedThenWithTheFourthReason(buyList.getWindow().getDecorView(), unpaid);
        // This test polls the store for buyer_status 17 rather than waiting for a toast. The
        // cancel here is made from a list row, not from the detail screen.
        waitUntil(() -> unpaid.buyer_status == 17);
        assertEquals("车辆已售", unpaid.cancel_reason);
    }

    @Test
    public void theOverviewCountsTheCarLoansCustomerLoansAndMaintenanceQueries() {
        Store.User me = newUser("吴十");
        me.real_name = "吴十";
        me.identify_lever = 1;
        // Grants the user a credit line first, so the car-loan request below has a partner to draw
        // on.
        LoanEndpoints.of(server).reviewMiniCredit(me.tel, 5000000, null);
        // Creates a car through the API as the user. The regex pulls the digits of originId out of
        // the JSON answer; if the pattern does not match, replaceAll returns the whole answer
        // unchanged.
        String car = asUser(me, "/api/3.0/origins/create", "{\"model_id\":\"m1\",\"model_name\":\"大众 朗逸 2015款\",\"price\":80000}")
                .replaceAll(".*\"originId\":\"(\\d+)\".*", "$1");
        // The loan references the car just created, through its extracted id, and the partner
        // given by LoanEndpoints.MINI.
        asUser(me, "/api/3.6/carLoan/add", "{\"loan_amount\":1000000,\"origins_id\":\"" + car + "\",\"partner_user_id\":" + LoanEndpoints.MINI + "}");
        asUser(me, "/api/3.6/cusLoan/apply", "{\"applyAgentName\":\"王五\",\"applyAgentTel\":\"13900002222\"}");
        // Gives the user one coupon before the maintenance-query purchase below is made.
        SocialEndpoints.of(server).social(me.tel).coupons = 1;
        asUser(me, "/api/3.6.1/by/buy", "{\"vin\":\"LSVAU033512345678\",\"channel\":\"cjj_tick_pay\"}");
        // The app logs in only after all seeding calls, so its session belongs to this user when
        // the screens load.
        logIn(me.tel);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's views are inflated asynchronously after the tab click, so the order item
        // may not exist yet.
        waitUntil(() -> main.findViewById(R.id.mine_item_order_tv) != null);
        main.findViewById(R.id.mine_item_order_tv).performClick();
        OrderListManagerActivity2 overview = next(OrderListManagerActivity2.class);
        TextView carLoans = (TextView) overview.findViewById(R.id.order_shouchedai_count_tv);
        // Each seeded request, one car loan, one customer loan and one maintenance query, must add
        // exactly 1 to its own counter.
        waitUntil(() -> "1".contentEquals(carLoans.getText()));
        assertEquals("1", ((TextView) overview.findViewById(R.id.order_gouchefenqi_count_tv)).getText().toString());
        assertEquals("1", ((TextView) overview.findViewById(R.id.order_4sbaoyang_count_tv)).getText().toString());
    }

    @Test
    public void sellerConfirmsTheOrder() {
        Store.User seller = newUser("卖家丙");
        Store.User buyer = newUser("买家丁");
        OrderEndpoints.CarOrder order = orders().addCarOrder(buyer.tel, seller.tel, car("奥迪 A4L 2017款", 260000), 300000);
        logIn(seller.tel);

        SellerOrderActivity2 sellList = Robolectric.buildActivity(SellerOrderActivity2.class).setup().get();
        waitUntil(() -> screenText(sellList).contains("奥迪 A4L 2017款"));
        list(sellList).performItemClick(null, 0, 0);

        DealDetailActivity detail = next(DealDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("确认订单"));
        // The seller's left button confirms the order. Afterwards the store's status must be 2 and
        // the detail screen must close itself.
        tap(detail.findViewById(R.id.tv_seller_left));
        waitForToast("确认订单成功！");
        assertEquals(2, order.status);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theSellAndBuyListsOfferNoPaidTabThatTheyCannotFilter() {
        // A dealer with no orders is enough here, because only the tabs of the two lists are
        // checked.
        logIn(newUser("车商").tel);
        SellerOrderActivity2 sellList = Robolectric.buildActivity(SellerOrderActivity2.class).setup().get();
        BuyCarOrderActivity2 buyList = Robolectric.buildActivity(BuyCarOrderActivity2.class).setup().get();
        assertTrue(screenText(sellList).contains("已完成"));
        // findText returns null when no shown view has the text, so neither list may show an 已付款
        // tab.
        assertNull(findText(sellList.getWindow().getDecorView(), "已付款"));
        assertNull(findText(buyList.getWindow().getDecorView(), "已付款"));
    }

    @Test
    public void aDealerWithoutOrdersSeesTheEmptyNote() {
        logIn(newUser("新车商").tel);
        BuyCarOrderActivity2 buyList = Robolectric.buildActivity(BuyCarOrderActivity2.class).setup().get();
        waitUntil(() -> screenText(buyList).contains("暂无订单信息"));
    }

    @Test
    public void theDealDetailShowsTheCarsOwnCity() {
        Store.User buyer = newUser("买家");
        OrderEndpoints.Car car = car("丰田 卡罗拉 2016款", 90000);
        // Overrides the 深圳 default that car() sets, so the city shown can only have come from this
        // car.
        car.city_name = "广州";
        OrderEndpoints.CarOrder order = orders().addCarOrder(buyer.tel, newUser("卖家").tel, car, 100000);
        logIn(buyer.tel);
        DealDetailActivity detail = dealDetail(order, false);
        waitUntil(() -> screenText(detail).contains("订单号：" + order.order_no));
        // The city is followed by " | " and the car's other details, which is why the check
        // includes the separator.
        assertTrue(screenText(detail).contains("广州 | "));
    }

    @Test
    public void anUnpaidOrderIsCancelledOnlyWithTheReasonChosen() {
        Store.User buyer = newUser("买家");
        OrderEndpoints.OriginOrder order = orders().addOriginOrder(buyer.tel, newUser("卖家").tel, car("本田 雅阁 2016款", 150000), 100000, false);
        logIn(buyer.tel);
        // OrderDetailActivity takes the order number from the orderNo extra, just as the list
        // passes it.
        Intent intent = new Intent().putExtra("orderNo", order.order_no);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> screenText(detail).contains("取消订单"));
        cancelRefusedThenWithTheFourthReason(detail.getWindow().getDecorView(), order);
        waitForToast("取消成功");
        // Once the reason is chosen, the cancel sets buyer_status to 17 and stores the fourth
        // reason's text.
        assertEquals(17, order.buyer_status);
        assertEquals("车辆已售", order.cancel_reason);
    }
}
