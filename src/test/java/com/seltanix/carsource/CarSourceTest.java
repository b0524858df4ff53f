package com.seltanix.carsource;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.stubserver.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the car search, publishing and car tool tests: users registered on the stub server, the
 * app logged in as one of them, and cars that other users publish from their own phones.
 */
public abstract class CarSourceTest extends AppTest {

    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    /** A user registered the way the register endpoint keeps one; each call gives a new tel. */
    static Store.User newUser(String name) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13700000000L + Integer.parseInt(u.id));
        u.name = name;
        u.password = MD5_123456;
        server.store.users.put(u.tel, u);
        return u;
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

    /**
     * A car that another user publishes from their phone, as the publish screen posts it (prices
     * in yuan, the model's brand, series and city as the pickers give them); its id.
     */
    static String publishAs(Store.User u, String brandId, String brand, String seriesId, String series, String model,
                            String cityId, String city, int price, String... images) throws Exception {
        String sid = call("POST", "/api/2.0/auth/login", "{\"tel\":\"" + u.tel + "\",\"password\":\"" + MD5_123456 + "\"}", null)[1];
        JSONObject car = new JSONObject()
                .put("brand_id", brandId).put("brand_name", brand).put("series_id", seriesId).put("series_name", series)
                .put("model_name", model).put("city_id", cityId).put("city_name", city).put("price", price)
                .put("miles", 35000).put("regist_date", "2016-05").put("gear_id", "3").put("emission_id", "5")
                .put("color_id", "2").put("descriptions", "一手车，4S店保养，无事故无泡水")
                .put("images", new JSONArray(Arrays.asList(images))).put("thumbs", new JSONArray(Arrays.asList(images)));
        String answer = call("POST", "/api/3.0/origins/create", car.toString(), sid)[0];
        JSONObject result = new JSONObject(answer);
        assertEquals(answer, 0, result.getInt("code"));
        return result.getJSONObject("data").getString("originId");
    }

    private static String[] call(String method, String path, String json, String sid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
        c.setRequestMethod(method);
        if (sid != null) {
            c.setRequestProperty("Cookie", sid);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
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

    /** The first shown view under root whose text is the given text, or null. */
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

    /** Taps the row of a list whose item's text (toString or name) is shown as the given text. */
    static void clickRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The screen that the activity started last (not yet shown). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands what a picker screen returned back to the screen that asked for it. */
    static void returnResult(Activity from, Activity picker) {
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
