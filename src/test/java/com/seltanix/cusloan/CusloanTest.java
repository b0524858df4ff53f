package com.seltanix.cusloan;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.stubserver.CusloanEndpoints;
import com.seltanix.stubserver.Store;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the customer-loan and quota-bank tests: users registered through the server's own
 * endpoints (with a back-office role where one is needed), and what another user's phone sends.
 */
public abstract class CusloanTest extends AppTest {

    protected static CusloanEndpoints data() {
        return CusloanEndpoints.of(server);
    }

    /** A new user signed up through the server (password 123456) with the back-office role, 0 for a dealer. */
    protected static String newUser(String name, int role) {
        String tel = String.format("136%08d", Long.parseLong(server.store.nextId()));
        signUp(tel, "123456");
        Store.User u = server.store.users.get(tel);
        u.name = name;
        u.role = role;
        return tel;
    }

    /** What the user's phone posts (logged in as that user); the answer's text. */
    protected static String asUser(String tel, String path, String json) {
        try {
            String sid = call("/api/2.0/auth/login", "{\"tel\":\"" + tel + "\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}", null)[1];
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

    /** Taps the view once the main looper is idle (ButterKnife's click listeners take one tap a frame). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Presses the sure button of the app's confirm dialog (MyDialog) once it shows. */
    protected static void confirm() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.btn_sure));
    }
}
