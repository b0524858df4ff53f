/*
 * Drives the app's start-up screens in Robolectric against the stub server inherited from AppTest:
 * intro, login, registration, lost password, SMS code fill-in, the update dialog and the terms
 * page. launchThroughIntro, phoneLogin and clickThrough chain screens by clicking and then taking
 * the started activity with next(...). So each helper depends on the screen the one before
 * reached. Tests read server.store for verification codes and sent texts, and check stored users
 * there after the UI steps. updateDialog swaps the server's latest-version record in for the
 * length of one login and puts the old one back in finally.
 */
package com.seltanix.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.AppTest;
import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.lanuch.ActivityViewPager;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.login.GetBackPwdActivity;
import com.seltanix.activity.login.LoginActivity;
import com.seltanix.activity.register.CheRegisterActivity;
import com.seltanix.activity.register.SetMyMsgActivity;
import com.seltanix.activity.subscriptions.ProvisionActivity;
import com.seltanix.update.CustomUpdateDialogActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: intro, login, registration, lost password, and the main screen's tabs. */
public class StartTest extends AppTest {

    /** First launch: Splash shows the intro pages; their last page leads to the login screen. */
    private static LoginActivity launchThroughIntro() {
        // setup() runs the activity through create, start and resume. On a first launch Splash
        // then starts the intro, which next picks up.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityViewPager intro = next(ActivityViewPager.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.launch_viewpager);
        // The last page is count - 1; with three pages that is index 2, where the start button
        // leads on.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        intro.findViewById(R.id.launch_start_btn).performClick();
        return next(LoginActivity.class);
    }

    private static CheLoginActivity phoneLogin() {
        LoginActivity login = launchThroughIntro();
        // navigate2TelLogin is called directly with the rll_login view instead of clicking it.
        login.navigate2TelLogin(login.findViewById(R.id.rll_login));
        return next(CheLoginActivity.class);
    }

    /**
     * The id must name an EditText on that screen, or the cast throws.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void firstLaunchShowsIntroThenLogin() {
        LoginActivity login = launchThroughIntro();
        assertTrue(screenText(login).contains("手机号登录"));
    }

    @Test
    public void registerReachesMainScreenWithItsTabs() {
        CheRegisterActivity register = (CheRegisterActivity) clickThrough(phoneLogin(), R.id.bt_register, CheRegisterActivity.class);
        type(register, R.id.re_edt_phonenum, "13800000001");
        register.findViewById(R.id.re_btn_getcode).performClick();
        // The code is polled from server.store.codes, keyed by phone number, because the request
        // reaches the stub server asynchronously.
        waitUntil(() -> server.store.codes.containsKey("13800000001"));
        type(register, R.id.re_edt_code, server.store.codes.get("13800000001"));
        type(register, R.id.re_edit_newpwd, "secret1");
        type(register, R.id.re_invite_code, "YQ2024");
        register.findViewById(R.id.re_sure).performClick();

        SetMyMsgActivity profile = next(SetMyMsgActivity.class);
        // Reopened before the profile step, the app's mine tab shows no invite code; the server keeps it apart.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity reopened = next(MainActivity.class);
        reopened.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> screenText(reopened).contains("13800000001"));
        assertFalse(screenText(reopened).contains("YQ2024"));
        // The invite code reaches the server as reg_ask_code even though the mine tab never shows
        // it.
        assertEquals("YQ2024", server.store.users.get("13800000001").reg_ask_code);
        // Skipping the profile step from the screen opened earlier still leads to the main screen.
        profile.findViewById(R.id.myset_tv_tiaoguo).performClick();
        MainActivity main = next(MainActivity.class);
        assertEquals("13800000001", server.store.users.get("13800000001").tel);
        assertTrue(screenText(main).contains("首页"));

        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's fragment has tag index3 and the message tab's index2; switching tabs
        // hides the old fragment, which is still found by its tag.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("index3") != null);
        main.findViewById(R.id.main_tab_message).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("index2") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("index3").isHidden());
    }

    @Test
    public void loginChecksItsFieldsAndThePassword() {
        signUp("13800000002", "secret2");
        CheLoginActivity login = phoneLogin();
        login.findViewById(R.id.bt_login).performClick();
        // Both fields are empty here, so the login is refused before the password is checked.
        waitForToast("用户名或者密码不能为空");

        type(login, R.id.edit_username, "13800000002");
        type(login, R.id.edit_password, "wrong");
        login.findViewById(R.id.bt_login).performClick();
        waitForToast("您输入的密码错误，请重新输入！");

        type(login, R.id.edit_password, "secret2");
        login.findViewById(R.id.bt_login).performClick();
        assertNotNull(next(MainActivity.class));
    }

    @Test
    public void savedLoginSkipsTheLoginScreen() {
        CheLoginActivity login = phoneLogin();
        // The account is created after the login screen opens; it only needs to exist before the
        // login tap.
        signUp("13800000003", "secret3");
        type(login, R.id.edit_username, "13800000003");
        type(login, R.id.edit_password, "secret3");
        login.findViewById(R.id.bt_login).performClick();
        next(MainActivity.class);

        // A second launch with the saved login must go straight to MainActivity and skip the intro
        // and login screens.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(next(MainActivity.class));
    }

    @Test
    public void lostPasswordSetsOneThatLogsIn() {
        signUp("13800000004", "old-pass");
        CheLoginActivity login = phoneLogin();
        GetBackPwdActivity lost = (GetBackPwdActivity) clickThrough(login, R.id.tv_getpwd, GetBackPwdActivity.class);
        type(lost, R.id.edt_phonenum, "13800000004");
        lost.findViewById(R.id.btn_getcode).performClick();
        waitUntil(() -> server.store.codes.containsKey("13800000004"));
        type(lost, R.id.edt_code, server.store.codes.get("13800000004"));
        type(lost, R.id.edit_newpwd, "new-pass");
        type(lost, R.id.edit_newpwd_agin, "new-pass");
        lost.findViewById(R.id.sure).performClick();
        waitForToast("修改成功");
        // The recovery screen finishes itself on success, and the login screen opened earlier is
        // reused for the new password.
        assertTrue(lost.isFinishing());
        assertFalse(ShadowToast.showedToast("还没有登录！"));

        type(login, R.id.edit_username, "13800000004");
        type(login, R.id.edit_password, "new-pass");
        login.findViewById(R.id.bt_login).performClick();
        assertNotNull(next(MainActivity.class));
    }

    /** The server's text message reaches the phone; bc/SmsReceiver fills the code into the register form. */
    @Test
    public void smsFillsTheRegistrationCode() throws Exception {
        CheRegisterActivity register = (CheRegisterActivity) clickThrough(phoneLogin(), R.id.bt_register, CheRegisterActivity.class);
        type(register, R.id.re_edt_phonenum, "13800000005");
        register.findViewById(R.id.re_btn_getcode).performClick();
        waitUntil(() -> server.store.sms.containsKey("13800000005"));
        // The broadcast mimics a received text: a pdus array and a 3gpp format, the extras
        // Android's SMS parsing reads.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The first text the server stored for that number is wrapped as a PDU from a fixed
        // sender.
        sms.putExtra("pdus", new Object[]{pdu("106900000000", server.store.sms.get("13800000005").get(0))});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The code is read after the broadcast; the poll waits until the register field holds
        // exactly that value.
        String code = server.store.codes.get("13800000005");
        waitUntil(() -> code.equals(((EditText) register.findViewById(R.id.re_edt_code)).getText().toString()));
    }

    /** A GSM SMS-DELIVER PDU from a national number, its text in UCS-2. */
    private static byte[] pdu(String from, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The third byte is the sender's digit count, not its byte count: 12 for "106900000000".
        out.write(new byte[]{0x00, 0x04, (byte) from.length(), (byte) 0x81});
        // Digits are packed two per byte with the second digit in the high nibble. For example
        // "10" gives low 1, high 0, so 0x01, and "69" gives 0x96. An odd count pads the last high
        // nibble with 0xF.
        for (int i = 0; i < from.length(); i += 2) {
            int low = from.charAt(i) - '0';
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | low);
        }
        out.write(new byte[]{0x00, 0x08, 0x62, 0x21, 0x61, 0x00, 0x00, 0x00, 0x00});
        // UTF-16BE gives two bytes per character in the Basic Multilingual Plane, the UCS-2 form
        // the header declares.
        byte[] body = text.getBytes("UTF-16BE");
        // The length is written as one byte and write(int) keeps only its low eight bits, so the
        // text must stay within 127 such characters.
        out.write(body.length);
        out.write(body);
        return out.toByteArray();
    }

    /** Logs in from the login screen while the server holds a newer version 9.9; the update dialog that the main screen opens. */
    private static CustomUpdateDialogActivity updateDialog(String tel, int forceUpdate) {
        JsonObject version = new JsonObject();
        version.addProperty("version", "9.9");
        version.addProperty("version_code", 999);
        version.addProperty("remarks", "修复问题");
        version.addProperty("link", server.host() + "/app.apk");
        version.addProperty("force_update", forceUpdate);
        // The current record is kept so finally can put it back for other tests.
        JsonObject installed = server.store.latestVersion;
        server.store.latestVersion = version;
        try {
            CheLoginActivity login = phoneLogin();
            signUp(tel, "secret6");
            type(login, R.id.edit_username, tel);
            type(login, R.id.edit_password, "secret6");
            login.findViewById(R.id.bt_login).performClick();
            next(MainActivity.class);
            // MainActivity starts the update dialog itself when it sees the newer version_code, so
            // next picks up that activity.
            return next(CustomUpdateDialogActivity.class);
        } finally {
            // The record is restored even if a step throws. The returned dialog is already built,
            // so restoring does not affect it.
            server.store.latestVersion = installed;
        }
    }

    /** A newer version on the server opens the update dialog when the main screen starts; its progress shows once 立即更新 is tapped. */
    @Test
    public void newerVersionOpensTheUpdateDialog() {
        CustomUpdateDialogActivity dialog = updateDialog("13800000006", 0);
        String text = screenText(dialog);
        assertTrue(text, text.contains("V9.9 | 修复问题 | 立即更新"));
        assertNotNull(((ImageView) dialog.findViewById(R.id.update_close_iv)).getDrawable());
        // The progress bar stays hidden until the update is started.
        assertFalse(dialog.findViewById(R.id.update_progress_bar).isShown());
        dialog.findViewById(R.id.update_ok_btn).performClick();
        assertTrue(dialog.findViewById(R.id.update_progress_bar).isShown());
    }

    /** A forced update says so, and its close leaves the app instead of going on to it. */
    @Test
    public void forcedUpdateSaysSoAndClosingLeavesTheApp() {
        CustomUpdateDialogActivity dialog = updateDialog("13800000007", 1);
        assertTrue(screenText(dialog).contains(dialog.getString(R.string.update_force)));
        dialog.findViewById(R.id.update_close_iv).performClick();
        // Idling the main looper for a second lets delayed work posted by the close run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The forced close must finish MainActivity, reached through its static instance field.
        assertTrue(MainActivity.instance.isFinishing());
    }

    /** The register screen's terms link shows the server's terms page. */
    @Test
    public void registerScreenShowsTheTerms() {
        CheRegisterActivity register = (CheRegisterActivity) clickThrough(phoneLogin(), R.id.bt_register, CheRegisterActivity.class);
        ProvisionActivity terms = (ProvisionActivity) clickThrough(register, R.id.xieyi, ProvisionActivity.class);
        // The URL the terms WebView last loaded is passed to served, and that page must carry the
        // terms title.
        assertTrue(served(shadowOf((WebView) terms.findViewById(R.id.tiaokuan_web)).getLastLoadedUrl()).contains("<title>用户协议</title>"));
    }

    /**
     * Returns a plain Activity, so callers cast to the class they passed in.
     */
    private static android.app.Activity clickThrough(android.app.Activity from, int id, Class<? extends android.app.Activity> to) {
        from.findViewById(id).performClick();
        return next(to);
    }
}
