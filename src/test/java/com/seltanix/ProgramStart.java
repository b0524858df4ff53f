/*
 * Walks the app from the launcher screen to the main screen in one test, handing each screen on
 * with `next`, which yields the activity started last as the given type. After each action, `show`
 * calls `waitUntil` and then prints the screen's text, so the output follows the order of the
 * steps. The registration step depends on the stub server: the code typed in is the one its store
 * kept for the number.
 */
package com.seltanix;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.home.SplashActivity;
import com.seltanix.activity.lanuch.ActivityViewPager;
import com.seltanix.activity.login.CheLoginActivity;
import com.seltanix.activity.login.LoginActivity;
import com.seltanix.activity.register.CheRegisterActivity;
import com.seltanix.activity.register.SetMyMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not part of the test run): starts the stub server, launches the app
 * from its launcher activity, goes the way a new user does (intro, phone login, registration with
 * the code the server texted, profile) to the main screen and opens each tab, printing what each
 * screen shows.
 */
public class ProgramStart extends AppTest {

    /**
     * `waitUntil` is given a condition that is already true, so it is called only for its own
     * handling before the screen's text is read.
     */
    private static void show(Activity screen) {
        waitUntil(() -> true);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + screenText(screen));
    }

    @Test
    public void start() {
        System.out.println("stub server: " + server.host());
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityViewPager intro = next(ActivityViewPager.class);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.launch_viewpager);
        // Each intro page is made current in turn and printed, from 0 up to the adapter's count
        // minus one.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            show(intro);
        }
        intro.findViewById(R.id.launch_start_btn).performClick();
        LoginActivity login = next(LoginActivity.class);
        show(login);
        // Calls the login screen's handler directly with the row view, instead of clicking a
        // button.
        login.navigate2TelLogin(login.findViewById(R.id.rll_login));
        CheLoginActivity phoneLogin = next(CheLoginActivity.class);
        show(phoneLogin);
        phoneLogin.findViewById(R.id.bt_register).performClick();
        CheRegisterActivity register = next(CheRegisterActivity.class);
        String tel = "13900000000";
        ((EditText) register.findViewById(R.id.re_edt_phonenum)).setText(tel);
        register.findViewById(R.id.re_btn_getcode).performClick();
        // The store holds an entry for the number only once the app's request for a code has
        // reached the server.
        waitUntil(() -> server.store.sms.containsKey(tel));
        System.out.println("SMS to " + tel + ": " + server.store.sms.get(tel));
        ((EditText) register.findViewById(R.id.re_edt_code)).setText(server.store.codes.get(tel));
        ((EditText) register.findViewById(R.id.re_edit_newpwd)).setText("123456");
        show(register);
        register.findViewById(R.id.re_sure).performClick();
        SetMyMsgActivity profile = next(SetMyMsgActivity.class);
        show(profile);
        // Skips the profile form, so the run reaches the main screen with no profile filled in.
        profile.findViewById(R.id.myset_tv_tiaoguo).performClick();
        MainActivity main = next(MainActivity.class);
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_search, R.id.main_tab_message, R.id.main_tab_mine};
        // Every tab is clicked and printed, in the order the array gives.
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            show(main);
        }
    }
}
