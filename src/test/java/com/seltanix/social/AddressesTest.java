/*
 * Drives the saved-address screens against the stub server. A logged-in user opens the list and
 * reaches the add screen through the title bar's right button. Saving an empty form is refused,
 * and saving a location plus a street line succeeds. The test then checks that the server store
 * holds one address, opens a fresh list and picks its first row, expecting result code 9 and the
 * joined address as the "address" extra.
 */
package com.seltanix.social;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.home.AddAddressActivity;
import com.seltanix.activity.home.AddressListActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved addresses (no screen of the app opens the list): add, then pick one. */
public class AddressesTest extends SocialTest {

    @Test
    public void anAddedAddressIsListedAndPicked() {
        Store.User me = newUser("张三");
        logIn(me.tel);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        list.findViewById(R.id.titlebar_right).performClick();
        AddAddressActivity add = next(AddAddressActivity.class);
        // Saving before any field is filled must raise the missing-location toast; only then are
        // the two fields filled.
        add.findViewById(R.id.titlebar_right).performClick();
        waitForToast("请输入具体位置信息!");
        ((EditText) add.findViewById(R.id.et_address)).setText("深圳市南山区");
        ((EditText) add.findViewById(R.id.edit_jiedao_address)).setText("科技园8号");
        add.findViewById(R.id.titlebar_right).performClick();
        waitForToast("保存成功");
        assertEquals(1, social().social(me.tel).addresses.size());

        AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        waitUntil(() -> screenText(again).contains("深圳市南山区科技园8号"));
        android.widget.ListView addresses = (android.widget.ListView) again.findViewById(R.id.list_address);
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        assertEquals(9, shadowOf(again).getResultCode());
        assertEquals("深圳市南山区科技园8号", shadowOf(again).getResultIntent().getStringExtra("address"));
    }
}
