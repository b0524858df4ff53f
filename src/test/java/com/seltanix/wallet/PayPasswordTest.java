/*
 * Checks the pay password flow against the password stored on the stub user. With no password on
 * the user, the top-up entry leads to the setting screen. There the password grid is filled twice:
 * a mismatch raises a dialog, and a match stores the MD5 of the digits. The modify screen then
 * checks the old password before asking for a new one twice.
 */
package com.seltanix.wallet;

import com.seltanix.R;
import com.seltanix.activity.wallet.ModifyTradePwdActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.SetPayPassActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.common.utils.MD5;
import com.seltanix.stubserver.Store;
import com.seltanix.view.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting the pay password (typed twice) and changing it with the old one. */
public class PayPasswordTest extends WalletTest {

    @Test
    public void thePayPasswordIsSetOnceTypedTwiceAlikeAndChangedWithTheOldOne() {
        Store.User me = dealer("李四", 0);
        // Clearing both fields makes the user look as if no pay password was ever set, and the
        // top-up tap then leads to the setting screen.
        me.charge_password = null;
        me.hasChargePassword = 0;
        MyWalletActivity home = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitUntil(() -> "李四".equals(MyWallet.getInstance().identify_name) && MyWallet.getInstance().hasChargePassword == 0);
        home.findViewById(R.id.text_charge_money).performClick();
        SetPayPassActivity set = next(SetPayPassActivity.class);
        GridPasswordView field = (GridPasswordView) set.findViewById(R.id.et_pay_pass);
        // Each setPassword call stands for one full entry: the first is the password and the
        // second its confirmation.
        field.setPassword("123456");
        field.setPassword("654321");
        set.findViewById(R.id.btn_sure).performClick();
        assertTrue(texts(dialogView()).contains("两次输入的密码不一致"));
        // The mismatch dialog is dismissed before retyping, so that the next dialog or toast is
        // the one checked.
        click(dialogView(), "确定");
        field.setPassword("123456");
        field.setPassword("123456");
        set.findViewById(R.id.btn_sure).performClick();
        waitForToast("支付密码设置成功");
        // The server keeps the hash, not the digits.
        assertEquals(MD5_123456, me.charge_password);

        ModifyTradePwdActivity modify = Robolectric.buildActivity(ModifyTradePwdActivity.class).setup().get();
        GridPasswordView pwd = (GridPasswordView) modify.findViewById(R.id.gpv_normal);
        pwd.setPassword("000000");
        // The old password is checked as soon as six digits are in, with no button press, so the
        // test waits for the dialog to show.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && texts(dialogView()).contains("原支付密码错误"));
        click(dialogView(), "取消");
        pwd.setPassword("123456");
        // A correct old password moves the same grid on to asking for the new password.
        waitUntil(() -> "请设置交易密码".equals(text(modify, R.id.text_pwd_txt)));
        pwd.setPassword("888888");
        pwd.setPassword("888888");
        modify.findViewById(R.id.sure).performClick();
        waitForToast("修改成功");
        assertEquals(MD5.getMD5Str("888888"), me.charge_password);
    }
}
