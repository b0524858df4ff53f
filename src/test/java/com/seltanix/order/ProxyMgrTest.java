/*
 * Drives the handler's errand list and detail screens, and the customer's violation errand detail,
 * through Robolectric against orders seeded in the stub server's store. Each test first builds an
 * order in the state it needs with inHand, finishedViolations or the shared order helpers, then
 * logs in, so the screen built afterwards loads as that user. It then taps through the screen,
 * waits for the order object in the store to change, and asserts its status and amounts.
 * openFromTheList joins the two screens: it waits for the order to appear in the list and opens
 * its detail from the first row.
 */
package com.seltanix.order;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.seltanix.R;
import com.seltanix.activity.order.order_mgr.ProxyMgrActivity;
import com.seltanix.activity.order.order_mgr.ProxyMgrDetailActivity;
import com.seltanix.activity.order.wzproxydetial.WZProxyDetailActivity;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The handler's order management (接单) and the customer's violation errand detail. */
public class ProxyMgrTest extends OrderTest {

    /** A transfer errand that the handler has taken and whose car he has picked up. */
    static OrderEndpoints.ProxyOrder inHand(Store.User handler) {
        takesOrders(handler);
        OrderEndpoints.ProxyOrder order = errand(newUser("车商"), 3);
        // The three steps take the errand, book it and pick up the car. anExtraFeeMustBeANumber
        // shows the order then sits at status 6, and the office and fee steps start from there.
        handle(handler, order, TAKE, BOOK, GET_CAR);
        return order;
    }

    static ProxyMgrDetailActivity openFromTheList(OrderEndpoints.ProxyOrder order) {
        ProxyMgrActivity mgr = Robolectric.buildActivity(ProxyMgrActivity.class).setup().get();
        // The list loads asynchronously, so the row is clicked only after the order number
        // appears. The click goes to position 0, which assumes this order is the first row.
        waitUntil(() -> screenText(mgr).contains(order.order_id));
        CarOrdersTest.list(mgr).performItemClick(null, 0, 0);
        return next(ProxyMgrDetailActivity.class);
    }

    /** A violation errand whose violations are done, its customer logged in. */
    private static OrderEndpoints.ProxyOrder finishedViolations() {
        Store.User customer = newUser("车商");
        OrderEndpoints.ProxyOrder order = errand(customer, 2);
        // The errand is marked done directly in the store, so the customer's detail opens at the
        // confirmation step without driving the handler's screens.
        orders().violationsDone(order.id);
        // Logging in last leaves the customer as the current user for the detail screen each
        // caller builds next.
        logIn(customer.tel);
        return order;
    }

    @Test
    public void handlerReachesTheOfficeAndAsksAnExtraFee() {
        Store.User handler = newUser("业务员");
        OrderEndpoints.ProxyOrder order = inHand(handler);
        logIn(handler.tel);

        ProxyMgrDetailActivity detail = openFromTheList(order);
        waitUntil(() -> screenText(detail).contains("到达车管所"));
        assertTrue(screenText(detail).contains("粤BA1234"));
        // Here the right-hand action button is 到达车管所. After it the order reaches status 31 and the
        // button offers 车辆送回.
        tap(detail.findViewById(R.id.tv_Right));
        waitUntil(() -> order.status == 31 && screenText(detail).contains("车辆送回"));

        click(detail.getWindow().getDecorView(), "提交补费");
        ((EditText) dialog().findViewById(R.id.edit_input_money)).setText("200");
        tap(dialog().findViewById(R.id.my_alert_positive));
        // Status 15 is what submitting the extra fee leaves.
        waitUntil(() -> order.status == 15);
        assertEquals(20000, order.amount_third);
    }

    @Test
    public void handlerBooksTheDateInThePicker() {
        Store.User handler = newUser("业务员");
        takesOrders(handler);
        OrderEndpoints.ProxyOrder order = errand(newUser("车商"), 3);
        handle(handler, order, TAKE);
        logIn(handler.tel);
        ProxyMgrDetailActivity detail = openFromTheList(order);
        waitUntil(() -> screenText(detail).contains("预约时间"));
        tap(detail.findViewById(R.id.tv_Right));
        // The booking date picker is a wdullaer DialogFragment found by its tag. Pressing its ok
        // keeps the date it opened on, which is why the booked date is compared with today's date
        // in yyyy-MM-dd.
        DialogFragment picker = (DialogFragment) detail.getFragmentManager().findFragmentByTag("Datepickerdialog");
        tap(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok));
        // The app's own confirmation dialog must be accepted before the booking is sent; the order
        // then moves to status 30.
        tap(dialog().findViewById(R.id.btn_sure));
        waitUntil(() -> order.status == 30);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), order.yuyue_time);
    }

    @Test
    public void anExtraFeeMustBeANumber() {
        Store.User handler = newUser("业务员");
        OrderEndpoints.ProxyOrder order = inHand(handler);
        logIn(handler.tel);
        ProxyMgrDetailActivity detail = openFromTheList(order);
        waitUntil(() -> screenText(detail).contains("提交补费"));
        click(detail.getWindow().getDecorView(), "提交补费");
        ((EditText) dialog().findViewById(R.id.edit_input_money)).setText("两百");
        tap(dialog().findViewById(R.id.my_alert_positive));
        waitForToast("请输入有效的金额");
        assertEquals(6, order.status);
    }

    @Test
    public void customerConfirmsAFinishedViolationErrand() {
        OrderEndpoints.ProxyOrder order = finishedViolations();
        // The detail takes the store's id as its "id" extra, not the order number shown on screen.
        WZProxyDetailActivity detail = Robolectric.buildActivity(WZProxyDetailActivity.class, new Intent().putExtra("id", order.id)).setup().get();
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "确认") != null);
        click(detail.getWindow().getDecorView(), "确认");
        tap(dialog().findViewById(R.id.btn_sure));
        // Confirming moves the order to status 107.
        waitUntil(() -> order.status == 107);
    }

    @Test
    public void theViolationErrandDetailShowsTheOrderAgainAfterARotation() {
        OrderEndpoints.ProxyOrder order = finishedViolations();
        // recreate() runs the activity through a configuration change right after setup. The new
        // instance must load the order and show the confirm button again.
        WZProxyDetailActivity detail = Robolectric.buildActivity(WZProxyDetailActivity.class, new Intent().putExtra("id", order.id)).setup().recreate().get();
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "确认") != null);
    }

    @Test
    public void clearingTheSearchOnAFilteredTabGoesBackToAll() {
        Store.User handler = newUser("业务员");
        OrderEndpoints.ProxyOrder order = inHand(handler);
        logIn(handler.tel);
        ProxyMgrActivity mgr = Robolectric.buildActivity(ProxyMgrActivity.class).setup().get();
        waitUntil(() -> screenText(mgr).contains(order.order_id));
        // The rb_3 tab filters this in-hand order out, which the next wait proves before the
        // search is touched.
        tap(mgr.findViewById(R.id.rb_3));
        waitUntil(() -> !screenText(mgr).contains(order.order_id));
        EditText search = (EditText) mgr.findViewById(R.id.tv_proxy_mgr_search);
        search.setText("粤B");
        // Typing then clearing puts the search box through a non-empty and then an empty text. The
        // empty one must bring back the full list with the first tab, rb_1, checked.
        search.setText("");
        waitUntil(() -> screenText(mgr).contains(order.order_id));
        assertTrue(((RadioButton) mgr.findViewById(R.id.rb_1)).isChecked());
    }

    @Test
    public void leavingAnOfferedOrderStopsItsCountdown() {
        Store.User handler = newUser("业务员");
        takesOrders(handler);
        // The errand is not taken, so it stays offered and its detail shows the answer countdown
        // ending in "s 确认接单".
        OrderEndpoints.ProxyOrder order = errand(newUser("车商"), 3);
        logIn(handler.tel);
        // The answer window (seconds) as the home screen stores it.
        SPUtils.instance.getQiDongSharedPreferenceUtils().save("proxy_jiedan_limit", 300);
        ProxyMgrActivity mgr = Robolectric.buildActivity(ProxyMgrActivity.class).setup().get();
        waitUntil(() -> screenText(mgr).contains(order.order_id));
        CarOrdersTest.list(mgr).performItemClick(null, 0, 0);
        // The detail is built from the intent the list started, so the test holds its controller
        // and can drive it through its lifecycle.
        ActivityController<ProxyMgrDetailActivity> detail = Robolectric.buildActivity(ProxyMgrDetailActivity.class, shadowOf(mgr).getNextStartedActivity()).setup();
        waitUntil(() -> screenText(detail.get()).contains("s 确认接单"));
        detail.pause().stop().destroy();
        // No assertion follows. The test fails only if work posted to the main looper during the
        // next two seconds throws after the detail is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
