package com.seltanix.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.seltanix.AppTest;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the order tests: dealers registered on the stub server, orders handed to the server the
 * way the payment side hands in a paid order, and the app logged in as one of the dealers.
 */
public abstract class OrderTest extends AppTest {

    static OrderEndpoints orders() {
        return OrderEndpoints.of(server);
    }

    static OrderEndpoints.Car car(String model, int price) {
        OrderEndpoints.Car car = new OrderEndpoints.Car();
        car.id = server.store.nextId();
        car.model_name = model;
        car.price = price;
        car.city_name = "深圳";
        car.miles = 56000;
        car.regist_date = "2015-06";
        return car;
    }

    /** The handler's steps, each as his phone sends it (the order's proxyId is added). */
    static final String TAKE = "/api/order/yewu/receive?status=1";
    static final String BOOK = "/api/3.6.5/proxy/yewu/yuyueTime?yuyue_time=2030-01-03";
    static final String GET_CAR = "/api/3.6.1/proxy/yewu/confirmGetcar";
    static final String AT_OFFICE = "/api/3.6.5/proxy/yewu/arriveCgs";
    static final String CAR_BACK = "/api/3.6.1/proxy/yewu/carback";
    static final String RECEIPT = "/api/3.6.1/proxy/yewu/uploadData?huizhi_link=http://img.example/h.jpg";
    static final String PAPERS_BACK = "/api/3.6.1/proxy/yewu/databack?remark=ok";

    /** Each test's own handlers: the ones of earlier tests stop taking orders. */
    @Before
    public void noHandlers() {
        orders().jiedanFlags.clear();
    }

    /** The handler turns on taking orders (ProxyMgrActivity's switch). */
    static void takesOrders(Store.User handler) {
        asUser(handler, "/api/3.6.1/proxy/yewu/turn?status=1", "{}");
    }

    /** A paid errand order of the customer, as the payment side hands it in with its request's details. */
    static OrderEndpoints.ProxyOrder errand(Store.User customer, int type) {
        OrderEndpoints.ProxyOrder order = orders().addProxyOrder(customer.tel, type, car("大众 帕萨特 2015款", 120000), 50000);
        order.car_prefix = "粤B";
        order.car_number = "A1234";
        order.jutidizhi = "深圳市南山区科技园";
        order.jieche_begin = "2030-01-02 09:00";
        return order;
    }

    static void handle(Store.User handler, OrderEndpoints.ProxyOrder o, String... steps) {
        for (String step : steps) {
            asUser(handler, step + (step.contains("?") ? "&" : "?") + "proxyId=" + o.id, "{}");
        }
    }

    /** The deal detail as the buyer and seller lists open it. */
    static DealDetailActivity dealDetail(OrderEndpoints.CarOrder order, boolean isSeller) {
        Intent intent = new Intent().putExtra("orderNo", "" + order.id);
        if (isSeller) {
            intent.putExtra("isSeller", true);
        }
        return Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the view and lets the main looper run, so that a ButterKnife click handler is ready
     * for the next click (it takes one click until the looper runs again).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first shown view under root whose text is the given text. */
    static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        tap(view);
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
