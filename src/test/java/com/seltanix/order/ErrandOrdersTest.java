/*
 * Tests the pop-up offering an errand to a handler. The pop-up is built the way the home screen
 * opens it: the answer window is stored in preferences first, and the assignment time and order id
 * are passed as extras. One test accepts the offer and follows it to the handler's order detail.
 * The other declines the order on the server first and expects the pop-up to report it as expired.
 */
package com.seltanix.order;

import android.content.Intent;

import com.seltanix.R;
import com.seltanix.activity.order.order_mgr.ProxyMgrDetailActivity;
import com.seltanix.activity.order.order_mgr.ShowDaiBanOrderActivity;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** An errand offered to a handler: the pop-up that the home screen opens for it. */
public class ErrandOrdersTest extends OrderTest {

    /** The pop-up as the home screen opens it, after storing the server's answer window (seconds). */
    static ShowDaiBanOrderActivity offer(OrderEndpoints.ProxyOrder order) {
        // The pop-up reads this window from preferences when it opens, so it must be saved before
        // the activity is built.
        SPUtils.instance.getQiDongSharedPreferenceUtils().save("proxy_jiedan_limit", 300);
        Intent intent = new Intent().putExtra("timeMills", order.fenpeiTimeMills).putExtra("resourceId", order.id);
        return Robolectric.buildActivity(ShowDaiBanOrderActivity.class, intent).setup().get();
    }

    @Test
    public void handlerTakesTheOfferedOrder() {
        Store.User handler = newUser("业务员");
        takesOrders(handler);
        OrderEndpoints.ProxyOrder order = errand(newUser("车商"), 3);
        // The handler switched on above is the only one taking orders, because the base class
        // clears the flags before each test. The errand therefore goes to this handler.
        assertEquals(handler.tel, order.handler);
        logIn(handler.tel);

        ShowDaiBanOrderActivity popup = offer(order);
        waitUntil(() -> screenText(popup).contains("深圳市南山区科技园"));
        tap(popup.findViewById(R.id.popup_bottom_accept_container));
        // Accepting opens a confirm dialog, and only its btn_sure sends the take request.
        tap(dialog().findViewById(R.id.btn_sure));
        ProxyMgrDetailActivity detail = next(ProxyMgrDetailActivity.class);
        // The store's status reaching 3 shows that the take request arrived, before the detail
        // screen's text is checked.
        waitUntil(() -> order.status == 3);
        waitUntil(() -> screenText(detail).contains("已接单"));
    }

    @Test
    public void anOrderNoLongerOfferedHasExpired() {
        Store.User handler = newUser("业务员");
        takesOrders(handler);
        OrderEndpoints.ProxyOrder order = errand(newUser("车商"), 1);
        // The handler declines with status=0, unlike the TAKE step's status=1, so the order is no
        // longer on offer when the pop-up opens.
        handle(handler, order, "/api/order/yewu/receive?status=0");
        logIn(handler.tel);
        offer(order);
        waitForToast("订单已过期");
    }
}
