package com.seltanix.mine;

import com.google.gson.JsonObject;
import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.stubserver.CarEndpoints;
import com.seltanix.stubserver.MineEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.After;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of the mine-tab tests: dealers registered on the stub server, the app logged in as one of
 * them on its mine tab, and other dealers' phones calling the server.
 */
public abstract class MineTest extends AppTest {

    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    /** A user as the register endpoint keeps one (password 123456); each call gives a new tel. */
    static Store.User newUser(String name) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13700000000L + Integer.parseInt(u.id));
        u.name = name;
        u.password = MD5_123456;
        u.chat_name = "u" + u.id;
        server.store.users.put(u.tel, u);
        return u;
    }

    static MineEndpoints mine() {
        return MineEndpoints.of(server);
    }

    /** Logs the app in as the user and opens the main screen's mine tab. */
    static MainActivity mineTab(Store.User me) {
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_item_guanzhu_tv) != null);
        return main;
    }

    /** A car on sale of the owner, as the publish screen posts it. */
    static String publishCar(Store.User owner, String model, int price) {
        JsonObject car = new JsonObject();
        car.addProperty("model_name", model);
        car.addProperty("price", String.valueOf(price));
        car.addProperty("miles", "30000");
        car.addProperty("regist_date", "2016-06");
        return CarEndpoints.of(server).publish(server, owner, car);
    }

    /** What a user's phone asks the server (logged in as that user); the answer's text. */
    static String asUser(Store.User u, String path, String json) {
        try {
            String sid = call("/api/2.0/auth/login", "{\"tel\":\"" + u.tel + "\",\"password\":\"" + MD5_123456 + "\"}", null)[1];
            return call(path, json, sid)[0];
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

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
