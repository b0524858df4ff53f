/*
 * Tests the mine tab's personal-info screen against the stub server: renaming, moving the login
 * phone to a new number, the QR card, and keeping the shown sex across a rename. Each test seeds a
 * user in the server's store, logs in, and then drives the screens. Child screens are started for
 * a result, so each test builds the child from the intent that UserInfoActivity asked for. It then
 * hands the child's result code and intent back with receiveResult, and finally checks both the
 * store's user object and the text shown on screen.
 */
package com.seltanix.mine;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.mine.UserInfoActivity;
import com.seltanix.activity.systemset.ChangePhoneActivity;
import com.seltanix.activity.systemset.MyCheHangActivity;
import com.seltanix.activity.systemset.Qrcode;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息 from the mine tab: the name, the login phone and my QR card. */
public class UserInfoTest extends MineTest {

    @Test
    public void theNameIsChangedAndAnUnchangedOneIsNotSent() {
        Store.User me = newUser("张三");
        MainActivity main = mineTab(me);
        main.findViewById(R.id.mine_item_into_iv).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        // Submitting the name the user already has must be refused on the client with a toast.
        // That is why the second rename below is the first one that reaches the server.
        rename(info, "张三");
        waitForToast("您没有做任何修改");
        rename(info, "张三车行");
        waitForToast("修改成功");
        // The store's user object itself must carry the new name, and the info screen must show it
        // once the result is delivered.
        assertEquals("张三车行", me.name);
        assertEquals("张三车行", ((TextView) info.findViewById(R.id.userinfo_name_tv)).getText().toString());
    }

    /**
     * Drives one rename round trip through MyCheHangActivity, which is started for a result. The
     * child is built from the very intent the info screen passed to startActivityForResult, so it
     * sees the same extras. The titlebar's right button submits the text. Robolectric does not
     * route a result between activities built on their own, so receiveResult delivers the child's
     * result code and intent to the info screen's onActivityResult.
     */
    private static void rename(UserInfoActivity info, String name) {
        info.findViewById(R.id.userinfo_name_rl).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        MyCheHangActivity edit = Robolectric.buildActivity(MyCheHangActivity.class, asked.intent).setup().get();
        ((EditText) edit.findViewById(R.id.chehang_address)).setText(name);
        edit.findViewById(R.id.titlebar_right).performClick();
        shadowOf(info).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void theLoginPhoneMovesToANewNumberWithTheCodeSentToIt() {
        Store.User me = newUser("李四");
        String oldTel = me.tel;
        // Builds a different number of the same length by replacing the first three characters of
        // the old one with 199.
        String newTel = "199" + oldTel.substring(3);
        logIn(me.tel);
        // Built directly after logIn rather than reached through the mine tab, because only the
        // info screen itself is under test here.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.userinfo_phone_rl).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, asked.intent).setup().get();
        // The first submit, with the number field still empty, must be refused with a toast before
        // any code is requested.
        tap(change.findViewById(R.id.titlebar_right));
        waitForToast("手机号不能为空");

        ((EditText) change.findViewById(R.id.et_phone_num)).setText(newTel);
        tap(change.findViewById(R.id.titlebar_right));
        // The second submit asks the server for a code, and the code field only appears once that
        // request has answered.
        waitUntil(() -> change.findViewById(R.id.et_vcode).getVisibility() == View.VISIBLE);
        ((EditText) change.findViewById(R.id.et_vcode)).setText(server.store.codes.get(newTel));
        tap(change.findViewById(R.id.titlebar_right));

        // The result code and intent are only complete once the change screen finishes, so they
        // are read after isFinishing turns true.
        waitUntil(change::isFinishing);
        shadowOf(info).receiveResult(asked.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals(newTel, ((TextView) info.findViewById(R.id.userinfo_tel_tv)).getText().toString());
        // The store must re-key the very same user object under the new number and drop the old
        // key, not create a second user.
        assertSame(me, server.store.users.get(newTel));
        assertNull(server.store.users.get(oldTel));
    }

    @Test
    public void myCardShowsMyShopAndItsQrCode() {
        Store.User me = newUser("王五");
        me.remarks = "诚信经营";
        logIn(me.tel);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.userinfo_qrcode_rl).performClick();
        Qrcode card = next(Qrcode.class);
        // The card joins the user's name with 的旗舰店, then " | ", then the remarks set above.
        assertTrue(screenText(card).contains("王五的旗舰店 | 诚信经营"));
        // The QR image is set asynchronously, so the test waits for the ImageView to get a
        // drawable instead of checking right away.
        waitUntil(() -> ((ImageView) card.findViewById(R.id.my_erweima)).getDrawable() != null);
    }

    /** Clicks, then lets the main looper run so that ButterKnife takes the next click. */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWomanSeesHerOwnSex() {
        Store.User me = newUser("赵丽");
        // A sex of 1 is expected to be shown as 女.
        me.sex = 1;
        logIn(me.tel);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("女", ((TextView) info.findViewById(R.id.userinfo_sex_tv)).getText().toString());
        rename(info, "赵丽车行");
        waitForToast("修改成功");
        // The rename must leave the stored sex untouched, and the screen must still show 女 after
        // the result is handled.
        assertEquals(1, me.sex);
        assertEquals("女", ((TextView) info.findViewById(R.id.userinfo_sex_tv)).getText().toString());
    }
}
