package com.seltanix.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.WalletEndpoints;
import com.seltanix.view.gridpasswordview.GridPasswordView;
import com.pingplusplus.android.PaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the wallet and certification tests: a dealer registered on the stub server (certified,
 * with the pay password 123456 and a balance), the app logged in as that dealer.
 */
public abstract class WalletTest extends AppTest {

    /** A dealer with the balance (fen); with a real name the dealer is certified. Logged in. */
    protected static Store.User dealer(String realName, long balance) {
        Store.User u = newUser(null);
        u.name = "车商" + u.id;
        if (realName != null) {
            u.real_name = realName;
            u.id_cardno = "11010519491231002X";
            u.identify_lever = 1;
            u.charge_password = MD5_123456;
            u.hasChargePassword = 1;
        }
        u.balance = balance;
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

    /**
     * Waits for the Ping++ screen that the activity starts (an earlier screen's start may still
     * be on the list), lets it answer, and hands its answer back.
     */
    protected static void answerPingpp(Activity payer) {
        waitUntil(() -> shadowOf(payer).peekNextStartedActivityForResult() != null
                && PaymentActivity.class.getName().equals(shadowOf(payer).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        ShadowActivity.IntentForResult started = shadowOf(payer).getNextStartedActivityForResult();
        Intent intent = new Intent(started.intent).setClass(payer, PaymentActivity.class);
        PaymentActivity pingpp = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        shadowOf(payer).receiveResult(started.intent, shadowOf(pingpp).getResultCode(), shadowOf(pingpp).getResultIntent());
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
