/*
 * Follows the trade guarantee through its life for a dealer holding 2000.00. The guarantee screen
 * needs a viewing address. The payment screen then pays 1000.00 from the balance with the pay
 * password, which moves that sum from balance to frozen in the stub wallet and raises the dealer's
 * level to 2. The certification list leads to the held-margin screen, whose address is changed
 * through a screen started for a result. Finally the margin screen unfreezes the sum and restores
 * the balance. One wallet home controller is kept and resumed between steps so it shows the
 * current balance.
 */
package com.seltanix.wallet;

import android.view.View;
import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.certification.Freeze_indentity;
import com.seltanix.activity.certification.LookCarAddress;
import com.seltanix.activity.certification.ServiceMoneyActivity;
import com.seltanix.activity.wallet.MarginUnfreezeActivity;
import com.seltanix.activity.wallet.MyMarginServiceActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade guarantee: the margin paid from the balance on the payment screen, then unfrozen. */
public class MarginTest extends WalletTest {

    /** On a 1080x1920 phone, so that the pay-password dialog's 确定 is seen to lie on the screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theMarginIsHeldFromTheBalanceAndGivenBackWhenUnfrozen() {
        // 200000 hundredths, shown as 2000.00.
        Store.User me = dealer("周五", 200000);
        ActivityController<MyWalletActivity> home = Robolectric.buildActivity(MyWalletActivity.class).setup();
        waitUntil(() -> "2000.00".equals(text(home.get(), R.id.tv_account_balance)));
        home.get().findViewById(R.id.image_margin_service).performClick();
        ServiceMoneyActivity service = next(ServiceMoneyActivity.class);
        service.findViewById(R.id.btn_sure).performClick();
        waitForToast("请填写看车地址");
        ((EditText) service.findViewById(R.id.tv_show_address)).setText("深圳市南山区科技园");
        service.findViewById(R.id.btn_sure).performClick();

        PayMiddleActivity pay = next(PayMiddleActivity.class);
        waitUntil(() -> "2000.00元".equals(text(pay, R.id.tv_cjj_balance)));
        pay.findViewById(R.id.btn_sure).performClick();
        // The confirm button of the pay-password dialog, found by id in the dialog's view.
        View sure = dialogView().findViewById(R.id.success);
        waitUntil(sure::isAttachedToWindow);
        int[] at = new int[2];
        sure.getLocationOnScreen(at);
        // The button's bottom edge, its y on screen plus its height, must not go past 1920. That
        // is the configured screen height in pixels: 640dp at xxhdpi, three pixels per dp.
        assertTrue("确定 at y=" + at[1], sure.isShown() && sure.getHeight() > 0 && at[1] + sure.getHeight() <= 1920);
        enterPayPassword("123456");
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
        // Half the balance, 100000, leaves it and is held as frozen.
        assertEquals(100000, me.balance);
        assertEquals(100000, wallet().account(me.tel).frozen);

        home.pause().resume();
        // Waits until both the refreshed balance and the dealer's level 2 are seen.
        waitUntil(() -> "1000.00".equals(text(home.get(), R.id.tv_account_balance)) && me.identify_lever == 2);
        CertifitionManagerActivity list = Robolectric.buildActivity(CertifitionManagerActivity.class).setup().get();
        waitUntil(() -> "已开通".equals(text(list, R.id.tv_dingjin)));
        list.findViewById(R.id.rly_cardealer).performClick();
        Freeze_indentity held = next(Freeze_indentity.class);
        waitUntil(() -> "1000.00".equals(text(held, R.id.tv_servies_money)));
        assertEquals("深圳市南山区科技园", text(held, R.id.tv_show_address));
        held.findViewById(R.id.tv_show_address).performClick();
        // The address row starts the address screen for a result. The test takes that request from
        // the shadow, because nothing launches it, and builds the screen by hand from the same
        // intent.
        ShadowActivity.IntentForResult asked = shadowOf(held).getNextStartedActivityForResult();
        assertEquals(LookCarAddress.class.getName(), asked.intent.getComponent().getClassName());
        LookCarAddress address = Robolectric.buildActivity(LookCarAddress.class, asked.intent).setup().get();
        ((EditText) address.findViewById(R.id.detail_lookcar)).setText("深圳市福田区车公庙");
        address.findViewById(R.id.btn_sure).performClick();
        // Hands the address screen's result code and data back to the held screen, as the system
        // would when that screen finishes.
        shadowOf(held).receiveResult(asked.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        waitForToast("修改成功");
        assertEquals("深圳市福田区车公庙", text(held, R.id.tv_show_address));

        // The still-open home screen is reused to reach the margin screen, which now lists the
        // payment.
        home.get().findViewById(R.id.image_margin_service).performClick();
        MyMarginServiceActivity margin = next(MyMarginServiceActivity.class);
        waitUntil(() -> "1000.00".equals(text(margin, R.id.tv_margin_balance)) && screenText(margin).contains("缴纳担保金"));
        margin.findViewById(R.id.layout_thaw).performClick();
        MarginUnfreezeActivity unfreeze = next(MarginUnfreezeActivity.class);
        unfreeze.findViewById(R.id.btn_sure).performClick();
        waitForToast("申请成功");
        // Unfreezing returns the frozen 100000 to the balance, which goes back to 200000.
        assertEquals(0, wallet().account(me.tel).frozen);
        assertEquals(200000, me.balance);
    }
}
