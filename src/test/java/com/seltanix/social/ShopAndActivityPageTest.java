/*
 * Opens two screens straight by intent: another user's shop page, addressed by the his_tel extra,
 * and the event page with its local HTML. The shop tests check that a friend request reaches the
 * server and that a missing tel is refused; the event test checks that the page's script hook
 * starts the wallet.
 */
package com.seltanix.social;

import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.seltanix.R;
import com.seltanix.activity.home.ActActivity;
import com.seltanix.activity.home.HisDianpuActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older shop page and the event page (no screen of the app opens either). */
public class ShopAndActivityPageTest extends SocialTest {

    @Test
    public void aDealerIsAskedToBeAFriendFromHisShop() {
        Store.User me = newUser("张三");
        Store.User li = newUser("李四");
        logIn(me.tel);
        // The his_tel extra names whose shop to load; 李四 has no cars, hence "TA的车源0".
        HisDianpuActivity shop = Robolectric.buildActivity(HisDianpuActivity.class, new Intent().putExtra("his_tel", li.tel)).setup().get();
        waitUntil(() -> screenText(shop).contains("TA的车源0"));
        assertTrue(screenText(shop).contains("李四"));
        shop.findViewById(R.id.nof_add_friend).performClick();
        // The add-friend tap asks for confirmation in a dialog; its sure button sends the request,
        // which the server records under my friends keyed by 李四's tel.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitForToast("申请成功");
        assertTrue(social().social(me.tel).friends.containsKey(li.tel));
    }

    @Test
    public void aShopWithoutATelIsNotAsked() {
        logIn(newUser("张三").tel);
        // Without the his_tel extra the screen reports that the shop does not exist.
        Robolectric.buildActivity(HisDianpuActivity.class).setup();
        waitForToast("该微店不存在");
    }

    @Test
    public void theEventPageOpensTheWalletForItsScript() {
        logIn(newUser("张三").tel);
        // The web pages shown before (the home tab's banners) have set up the cookie sync.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        ActActivity act = Robolectric.buildActivity(ActActivity.class).setup().get();
        assertEquals("file:///android_asset/act.html", shadowOf((WebView) act.findViewById(R.id.act_webView)).getLastLoadedUrl());
        // goWallet is called directly, as the page's script would call it, and must start
        // MyWalletActivity.
        act.goWallet();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
