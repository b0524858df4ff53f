/*
 * Binds a second phone number on 手机号同步. The list screen shows the logged-in number and its add
 * button starts the bind screen. There a short number is refused, while a number built from the
 * user's own gets the code the stub recorded. A freshly built list then holds that number.
 */
package com.seltanix.mine;

import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.systemset.AddmoreTelActivity;
import com.seltanix.activity.systemset.BindNewTelActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 手机号同步 (no screen of the running app opens it): another number bound with the code sent to it. */
public class PhonesTest extends MineTest {

    @Test
    public void anotherNumberIsBoundWithItsCode() {
        Store.User me = newUser("秦十");
        logIn(me.tel);
        AddmoreTelActivity phones = Robolectric.buildActivity(AddmoreTelActivity.class).setup().get();
        assertTrue(screenText(phones).contains(me.tel));
        phones.findViewById(R.id.tv_addnewtel).performClick();
        ActivityController<BindNewTelActivity> screen = Robolectric.buildActivity(BindNewTelActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        BindNewTelActivity bind = screen.get();
        ((EditText) bind.findViewById(R.id.etTel)).setText("1390000");
        bind.findViewById(R.id.btnGetVcode).performClick();
        // "1390000" has seven digits, and the code request is refused with the wrong-number note.
        waitForToast("请输入正确的手机号");

        // Same length as the user's number, with its first three digits replaced by 135.
        String other = "135" + me.tel.substring(3);
        ((EditText) bind.findViewById(R.id.etTel)).setText(other);
        bind.findViewById(R.id.btnGetVcode).performClick();
        waitUntil(() -> server.store.codes.containsKey(other));
        ((EditText) bind.findViewById(R.id.etVcode)).setText(server.store.codes.get(other));
        bind.findViewById(R.id.btnNextStep).performClick();
        waitForToast("添加成功");
        // The system destroys the finished screen, which stops its code countdown before the next test.
        screen.pause().stop().destroy();

        AddmoreTelActivity again = Robolectric.buildActivity(AddmoreTelActivity.class).setup().get();
        ListView list = (ListView) again.findViewById(R.id.alladdtel);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The adapter holds just the newly bound number, as its single item.
        assertEquals(other, list.getAdapter().getItem(0));
    }
}
