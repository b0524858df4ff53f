/*
 * Robolectric tests of the in-app web page screen, opened with a link and a sharePic extra while a
 * freshly made dealer is logged in. They check which URL the WebView loads, what the stub server
 * serves for it and the share button after the page loads. They also cover calls that the page's
 * script makes through the JavaScript interface, and how the title bar's back button walks back
 * through the pages visited.
 */
package com.seltanix.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.webview.WebViewActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An in-app web page, here the mine tab's "车辆评估", and the page's calls into the app. */
public class WebViewTest extends AppTest {

    private Store.User me;

    @Before
    public void logInAsDealer() {
        me = newUser("车商");
        logIn(me.tel);
    }

    /**
     * Builds the screen exactly as the app's callers do, with the car assessment link and a share
     * picture name, and runs it through its full setup.
     */
    private static WebViewActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("link", APIURL.CarAssess);
        intent.putExtra("sharePic", "评估");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithShareButtonAndItsScriptCanCloseIt() {
        WebViewActivity page = open();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        assertEquals(APIURL.CarAssess, web.getLastLoadedUrl());
        assertTrue(served(web.getLastLoadedUrl()).contains("<title>车辆评估</title>"));
        // The share button is only checked after the WebViewClient's page-finished callbacks have
        // run.
        web.performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.VISIBLE, page.findViewById(R.id.base_shared).getVisibility());

        // The object registered under JS_INTERFACE is cast to WebViewActivity, so the script's
        // calls go straight to the activity's methods.
        WebViewActivity script = (WebViewActivity) web.getJavascriptInterface(WebViewActivity.JS_INTERFACE);
        assertEquals(me.id, script.userTel());
        // Closing may happen after posted work, so the test waits for isFinishing rather than
        // asserting it at once.
        script.commitSuccessBackAction();
        waitUntil(page::isFinishing);
    }

    /** The messages tab's 活动 row shows the server's activities page. */
    @Test
    public void activitiesShowTheServersPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_message).performClick();
        // The activities header only exists once the messages tab has been built, hence the wait
        // for it to be non-null.
        waitUntil(() -> main.findViewById(R.id.header_activity) != null);
        main.findViewById(R.id.header_activity).performClick();
        WebView web = (WebView) next(WebViewActivity.class).findViewById(R.id.webView);
        assertTrue(served(shadowOf(web).getLastLoadedUrl()).contains("<title>活动</title>"));
    }

    @Test
    public void loanStageCallWithoutAnIdOpensNothing() {
        WebViewActivity page = open();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webView));
        ((WebViewActivity) web.getJavascriptInterface(WebViewActivity.JS_INTERFACE)).gotoBuyCarStage("{}");
        waitUntil(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }

    /** After going back once, pages opened later are still gone back through one by one. */
    @Test
    public void backStillReturnsPageByPageAfterGoingBackOnce() {
        WebViewActivity page = open();
        WebView view = (WebView) page.findViewById(R.id.webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // Trace of the history: the start page, ?p=2 and ?p=3 are loaded, then back returns to
        // ?p=2. Loading ?p=4 leaves the start page, ?p=2 and ?p=4, and the second back returns to
        // ?p=2 again. Each step reports page-finished so that the screen can track what is shown.
        for (String link : new String[]{"?p=2", "?p=3", "back", "?p=4", "back"}) {
            if (link.equals("back")) {
                page.findViewById(R.id.titlebar_back).performClick();
            } else {
                client.shouldOverrideUrlLoading(view, APIURL.CarAssess + link);
            }
            client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        }
        assertEquals(APIURL.CarAssess + "?p=2", shadowOf(view).getLastLoadedUrl());
        // History is left after both backs, so back must go to a page instead of closing the
        // screen.
        assertTrue(!page.isFinishing());
    }
}
