package com.seltanix.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.activity.order.DealDetailActivity;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the order tests: dealers registered on the stub server, orders handed to the server the
 * way the payment side hands in a paid order, and the app logged in as one of the dealers.
 */
public abstract class OrderTest extends AppTest {

    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    static Store.User newUser(String name) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13600000000L + Integer.parseInt(u.id));
        u.name = name;
        u.password = MD5_123456;
        u.chat_name = "u" + u.id;
        server.store.users.put(u.tel, u);
        return u;
    }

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

    /** Logs the app in as the user, through the app's own login. */
    static void logIn(Store.User u) {
        AuthUtils.loginCjj(u.tel, MD5_123456, new APIRequestListener(null) {
            @Override
            public void onSuccess(APIResult apiResult) {
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
            }
        });
        waitUntil(() -> AuthManager.instance.isCjjLogged() && AuthManager.instance.getUserInfo() != null
                && u.tel.equals(AuthManager.instance.getUserInfo().tel));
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

    /** What another user's phone asks of the server (logged in as that user); the answer's text. */
    static String asUser(Store.User u, String path, String json) {
        try {
            String sid = call("/api/2.0/auth/login", "{\"tel\":\"" + u.tel + "\",\"password\":\"" + MD5_123456 + "\"}", null)[1];
            String answer = call(path, json, sid)[0];
            if (!answer.startsWith("{\"code\":0")) {
                throw new IllegalStateException(path + ": " + answer);
            }
            return answer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String[] call(String path, String json, String sid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
        c.setRequestMethod("POST");
        if (sid != null) {
            c.setRequestProperty("Cookie", sid);
        }
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        String cookie = c.getHeaderField("Set-Cookie");
        return new String[]{out.toString("UTF-8"), cookie == null ? null : cookie.split(";")[0]};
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

    static View findText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
