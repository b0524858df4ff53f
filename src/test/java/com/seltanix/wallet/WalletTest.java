package com.seltanix.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.common.utils.MD5;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.WalletEndpoints;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.android.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the wallet and certification tests: a dealer registered on the stub server (certified,
 * with the pay password 123456 and a balance), the app logged in as that dealer.
 */
public abstract class WalletTest extends AppTest {

    protected static final String MD5_123456 = MD5.getMD5Str("123456");

    /** A dealer with the balance (fen); with a real name the dealer is certified. Logged in. */
    protected static Store.User dealer(String realName, long balance) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13600000000L + Integer.parseInt(u.id));
        u.name = "车商" + u.id;
        u.password = MD5_123456;
        u.chat_name = "u" + u.id;
        if (realName != null) {
            u.real_name = realName;
            u.id_cardno = "11010519491231002X";
            u.identify_lever = 1;
            u.charge_password = MD5_123456;
            u.hasChargePassword = 1;
        }
        u.balance = balance;
        server.store.users.put(u.tel, u);
        logIn(u.tel);
        return u;
    }

    protected static WalletEndpoints wallet() {
        return WalletEndpoints.of(server);
    }

    /** The newest charge the server made for a payment service. */
    protected static WalletEndpoints.Charge lastCharge() {
        synchronized (wallet().charges) {
            WalletEndpoints.Charge last = null;
            for (WalletEndpoints.Charge c : wallet().charges.values()) {
                last = c;
            }
            return last;
        }
    }

    /** Lets the Ping++ screen that the activity started answer, and hands its answer back. */
    protected static void answerPingpp(Activity payer) {
        ShadowActivity.IntentForResult started = shadowOf(payer).getNextStartedActivityForResult();
        Intent intent = new Intent(started.intent).setClass(payer, PaymentActivity.class);
        PaymentActivity pingpp = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        shadowOf(payer).receiveResult(started.intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
    }

    /** What the server answers the logged-in user's phone (its own session) for a POST. */
    protected static JsonObject asUser(Store.User u, String path, String json) {
        try {
            String sid = call("/api/2.0/auth/login", "{\"tel\":\"" + u.tel + "\",\"password\":\"" + MD5_123456 + "\"}", null)[1];
            return new JsonParser().parse(call(path, json, sid)[0]).getAsJsonObject();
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
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            String cookie = c.getHeaderField("Set-Cookie");
            return new String[]{in.useDelimiter("\\A").next(), cookie == null ? null : cookie.split(";")[0]};
        }
    }

    /** The latest dialog's views. */
    protected static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** All texts shown under the view. */
    protected static String texts(View view) {
        String out = view.isShown() && view instanceof TextView ? ((TextView) view).getText() + " | " : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out += texts(((ViewGroup) view).getChildAt(i));
        }
        return out;
    }

    /** Clicks the first shown view under root that says the text. */
    protected static boolean click(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the 6-digit pay password into the latest pay dialog and confirms it. */
    protected static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.gpv_normal)).setPassword(password);
        dialog.findViewById(R.id.success).performClick();
    }
}
