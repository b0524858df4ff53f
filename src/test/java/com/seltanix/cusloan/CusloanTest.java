package com.seltanix.cusloan;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.stubserver.CusloanEndpoints;
import com.seltanix.stubserver.Store;

import org.robolectric.shadows.ShadowDialog;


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
        return asUser(server.store.users.get(tel), path, json);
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
