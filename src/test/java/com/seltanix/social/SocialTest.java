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


/**
 * Base of the messages, friends and mine-tab tests: users registered on the stub server, the app
 * logged in as one of them, and a second phone (another user calling the server) for what others do.
 */
public abstract class SocialTest extends AppTest {

    static SocialEndpoints social() {
        return SocialEndpoints.of(server);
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
