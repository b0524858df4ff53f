/*
 * Exercises settings screens against the stub server. Each test logs in a fresh user, opens a
 * screen directly or by tapping a settings row, fills fields and taps submit, then checks both the
 * toast and what the server or the store recorded. Validation cases first submit empty or
 * mismatched input and expect a refusal toast before the valid submission. One test holds the
 * stub's feedback handler on a latch so the reply lands after the screen has been paused and
 * stopped.
 */
package com.seltanix.social;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;

import com.seltanix.R;
import com.seltanix.activity.MineRemarkActivity;
import com.seltanix.activity.home.HelpActivity;
import com.seltanix.activity.home.ModifyLoginPwdActivity;
import com.seltanix.activity.home.NotificationActivity;
import com.seltanix.activity.home.SystemSettingActivity;
import com.seltanix.activity.home.carmgr.FeedBackActivity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the mine tab: notifications, help, feedback, my signature, the login password. */
public class SettingsTest extends SocialTest {

    @Test
    public void doNotDisturbIsKeptByTheServer() throws InterruptedException {
        Store.User me = newUser("张三");
        logIn(me.tel);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_notification_rl).performClick();
        NotificationActivity notification = next(NotificationActivity.class);
        // The screen's own first load sets the switch too: it must have come back before the tap.
        Thread.sleep(500);
        waitUntil(() -> true);
        notification.findViewById(R.id.system_tg).performClick();
        // The tap is checked on the server side: dnd_mode on my social record turns to 1, not just
        // the switch's state on screen.
        waitUntil(() -> social().social(me.tel).dnd_mode == 1);
        // A second, fresh NotificationActivity shows the setting comes back from the server on
        // load; the night switch must stay off since only the system switch was tapped.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitUntil(() -> ((Switch) again.findViewById(R.id.system_tg)).isChecked());
        assertTrue(!((Switch) again.findViewById(R.id.night_tg)).isChecked());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsRefused() {
        Store.User me = newUser("张三");
        logIn(me.tel);
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_help_rl).performClick();
        HelpActivity help = next(HelpActivity.class);
        // Help is a WebView; its shadow reports the last loaded URL, which must be APIURL.HelpUrl.
        assertEquals(APIURL.HelpUrl, shadowOf((WebView) help.findViewById(R.id.help_wv)).getLastLoadedUrl());
        settings.findViewById(R.id.setting_feedback_rl).performClick();
        FeedBackActivity feedback = next(FeedBackActivity.class);
        // Submitting with nothing typed must be refused with the empty-content toast.
        feedback.findViewById(R.id.remark_submit_btn).performClick();
        waitForToast("反馈内容不能为空不能为空！");
        ((EditText) feedback.findViewById(R.id.et_input_remark)).setText("车况&价格 有问题 50%");
        // The text mixes &, spaces and %, so the check below shows it reaches the server's
        // feedback list unaltered, prefixed with my tel and ": ".
        feedback.findViewById(R.id.remark_submit_btn).performClick();
        waitForToast("提交成功");
        assertTrue(social().feedback.contains(me.tel + ": 车况&价格 有问题 50%"));
    }

    /** Feedback sent, the screen left before the answer: the answer still confirms it and closes the screen. */
    @Test
    public void feedbackAnsweredWhileAwayIsStillConfirmed() throws Exception {
        logIn(newUser("张三").tel);
        CountDownLatch away = new CountDownLatch(1);
        // The stub's own handler is kept and wrapped: the new route blocks up to five seconds on
        // the latch, then answers as before, so the reply is held until the test counts down.
        StubServer.Handler add = server.handler("/api/5.1.0/feedback/add");
        server.route("/api/5.1.0/feedback/add", req -> {
            away.await(5, TimeUnit.SECONDS);
            return add.handle(req);
        });
        // As the settings' 意见反馈 row opens it.
        ActivityController<FeedBackActivity> feedback = Robolectric.buildActivity(FeedBackActivity.class).setup();
        ((EditText) feedback.get().findViewById(R.id.et_input_remark)).setText("车况有问题");
        feedback.get().findViewById(R.id.remark_submit_btn).performClick();
        // Pausing and stopping the screen before releasing the latch makes the answer arrive after
        // the screen has left the foreground.
        feedback.pause().stop();
        away.countDown();
        // Both the toast and finishing are required, showing the answer's handling still ran on
        // the stopped screen.
        waitUntil(() -> ShadowToast.showedToast("提交成功") && feedback.get().isFinishing());
    }

    @Test
    public void mySignatureIsSavedAndMustNotBeEmpty() {
        Store.User me = newUser("张三");
        logIn(me.tel);
        MineRemarkActivity remark = Robolectric.buildActivity(MineRemarkActivity.class).setup().get();
        // An empty signature is refused with its own toast before any save.
        remark.findViewById(R.id.remark_submit_btn).performClick();
        waitForToast("个性签名不能为空！");
        ((EditText) remark.findViewById(R.id.et_input_remark)).setText("诚信经营，十年老店");
        remark.findViewById(R.id.remark_submit_btn).performClick();
        waitForToast("修改成功");
        // The store's user record itself holds the new signature, so the save went through the
        // server.
        assertEquals("诚信经营，十年老店", me.remarks);
    }

    @Test
    public void aNewLoginPasswordLogsInAndTwoDifferentOnesAreRefused() {
        Store.User me = newUser("张三");
        logIn(me.tel);
        ModifyLoginPwdActivity pwd = Robolectric.buildActivity(ModifyLoginPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.edit_new_pwd)).setText("abcd1234");
        ((EditText) pwd.findViewById(R.id.edit_new_pwd_again)).setText("abcd12345");
        pwd.findViewById(R.id.sys_sure).performClick();
        // Mismatched entries, abcd1234 against abcd12345, are refused; the next step corrects only
        // the second field.
        waitForToast("两次输入密码不一致");
        ((EditText) pwd.findViewById(R.id.edit_new_pwd_again)).setText("abcd1234");
        pwd.findViewById(R.id.sys_sure).performClick();
        waitForToast("登录密码设置成功!");
        // The store holds the MD5 string of the plain password, so the test hashes abcd1234 the
        // same way to compare.
        assertEquals(com.seltanix.common.utils.MD5.getMD5Str("abcd1234"), me.password);
    }
}
