/*
 * Builds the register screen with no user logged in, taps its terms link and checks that the terms
 * screen's WebView loaded privacy.html under AppConstant.BASE_HOST.
 */
package com.seltanix.mine;

import android.webkit.WebView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.register.CheRegisterActivity;
import com.seltanix.activity.subscriptions.ProvisionActivity;
import com.seltanix.common.constants.AppConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user terms that the register screen links to (the POS terms are in the wallet's tests). */
public class TermsTest extends AppTest {

    @Test
    public void theRegisterScreenOpensTheTermsOfTheServer() {
        CheRegisterActivity register = Robolectric.buildActivity(CheRegisterActivity.class).setup().get();
        register.findViewById(R.id.xieyi).performClick();
        ProvisionActivity terms = next(ProvisionActivity.class);
        // Only the URL is compared; the page's content is never fetched.
        assertEquals(AppConstant.BASE_HOST + "privacy.html", shadowOf((WebView) terms.findViewById(R.id.tiaokuan_web)).getLastLoadedUrl());
    }
}
