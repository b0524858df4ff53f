/*
 * Walks the certification list and its real-name screens against the stub server. After each
 * submit it checks both the screen text and the server's stored user record. The first test goes
 * from uncertified, through the apply form's validation, to a certified state that is shown once
 * the list resumes. The second starts from a rejected record and resubmits with only the name
 * changed.
 */
package com.seltanix.certification;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.certification.ApplyCertifitionActivity;
import com.seltanix.activity.certification.CertifitionManagerActivity;
import com.seltanix.activity.certification.RealCertificationActivity;
import com.seltanix.stubserver.Store;
import com.seltanix.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Real-name certification from the certification list: a valid ID number is certified at once. */
public class CertificationTest extends WalletTest {

    @Test
    public void aValidIdNumberCertifiesTheDealer() {
        Store.User me = dealer(null, 0);
        ActivityController<CertifitionManagerActivity> list = Robolectric.buildActivity(CertifitionManagerActivity.class).setup();
        waitUntil(() -> "未认证".equals(text(list.get(), R.id.tv_certitition)) && "未开通".equals(text(list.get(), R.id.tv_dingjin)));
        list.get().findViewById(R.id.rly_person).performClick();
        ApplyCertifitionActivity apply = next(ApplyCertifitionActivity.class);
        apply.findViewById(R.id.text_add_apply).performClick();
        // Submitting an empty form is refused on the name first.
        waitForToast("请填写姓名");
        ((EditText) apply.findViewById(R.id.edt_cardname)).setText("郑七");
        ((EditText) apply.findViewById(R.id.edt_dktel)).setText("440305199001011231");
        apply.findViewById(R.id.text_add_apply).performClick();
        // The name is filled, but the ID number's last character differs from the one accepted
        // below, and it is refused before any certification.
        waitForToast("身份证号码不正确");

        ((EditText) apply.findViewById(R.id.edt_dktel)).setText("44030519900101123X");
        apply.findViewById(R.id.text_add_apply).performClick();
        waitForToast("认证成功");
        RealCertificationActivity real = next(RealCertificationActivity.class);
        waitUntil(() -> real.findViewById(R.id.iv_renzheng).isShown());
        // The shown number keeps its first six characters and masks the remaining twelve with
        // asterisks.
        assertEquals("440305************", text(real, R.id.edt_dktel));
        assertEquals("郑七", me.real_name);
        // The submit updates the store's user record directly, setting the name and level 1.
        assertEquals(1, me.identify_lever);

        // Pausing and resuming makes the list read its state again. The deposit line stays 未开通
        // because only personal certification changed.
        list.pause().resume();
        waitUntil(() -> "已认证".equals(text(list.get(), R.id.tv_certitition)));
        assertTrue(screenText(list.get()).contains("未开通"));
    }

    @Test
    public void aRejectedCertificationIsSentAgainWithTheStoredIdNumber() {
        Store.User me = dealer("郑七", 0);
        // Marks the stored identity as rejected on the server before the list first loads.
        wallet().rejectIdentity(me.tel);
        ActivityController<CertifitionManagerActivity> list = Robolectric.buildActivity(CertifitionManagerActivity.class).setup();
        waitUntil(() -> "未通过".equals(text(list.get(), R.id.tv_certitition)));
        list.get().findViewById(R.id.rly_person).performClick();
        RealCertificationActivity real = next(RealCertificationActivity.class);
        waitUntil(() -> "(未通过)".equals(text(real, R.id.tv_status)));
        // The stored ID number is shown masked and is not retyped. The resubmit below keeps the
        // full stored value while changing only the name.
        assertEquals("110105************", text(real, R.id.edt_dktel));
        ((EditText) real.findViewById(R.id.edt_cardname)).setText("郑七星");
        real.findViewById(R.id.text_add_apply).performClick();
        waitForToast("提交成功");
        assertEquals("郑七星", me.real_name);
        assertEquals("11010519491231002X", me.id_cardno);
    }
}
