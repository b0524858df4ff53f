package com.seltanix.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.activity.communicate.db.DbOpenHelper;
import com.seltanix.stubserver.SocialEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of the messages, friends and mine-tab tests: users registered on the stub server, the app
 * logged in as one of them, and a second phone (another user calling the server) for what others do.
 */
public abstract class SocialTest extends AppTest {

    static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

    /** A user registered the way the register endpoint keeps one (password 123456, as AppTest.logIn uses); each call gives a new tel. */
    static Store.User newUser(String name) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13900000000L + Integer.parseInt(u.id));
        u.name = name;
        u.password = MD5_123456;
        u.chat_name = "u" + u.id;
        u.chat_password = "pwd";
        server.store.users.put(u.tel, u);
        return u;
    }

    static SocialEndpoints social() {
        return SocialEndpoints.of(server);
    }

    /** What another user's phone asks the server (logged in as that user); the answer's text. */
    static String asUser(Store.User u, String method, String path, String json) {
        try {
            String sid = call("POST", "/api/2.0/auth/login", "{\"tel\":\"" + u.tel + "\",\"password\":\"" + MD5_123456 + "\"}", null)[1];
            return call(method, path, json, sid)[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** The first shown view under root whose text is the given text. */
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

    /** All texts that the latest dialog shows. */
    static String dialogText() {
        StringBuilder out = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @After
    public void closeDb() {
        DbOpenHelper.getInstance(null).closeDB();
    }
}
