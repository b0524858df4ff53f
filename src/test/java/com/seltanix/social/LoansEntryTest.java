/*
 * Covers the loan screens, each opened directly. An application added through the stub API must
 * show in the earnings list as under review. The bank-card form is first submitted empty, then
 * filled and bound, and the stored card number must return when the form is opened again. A second
 * test submits the application form step by step to check each refusal in turn: name, phone, ID
 * photo.
 */
package com.seltanix.social;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.home.CreditEarnings;
import com.seltanix.activity.home.DaikuanActivity;
import com.seltanix.activity.home.DaikuanMyBankCardActivity;
import com.seltanix.activity.home.DkMessage;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The loans entry (no screen of the app opens it): applications, earnings, the bank card. */
public class LoansEntryTest extends SocialTest {

    @Test
    public void theBankCardIsBoundAndTheApplicationsAreListed() {
        Store.User me = newUser("张三");
        // The application is created on the server so the earnings screen has a row;
        // customer_id_card holds an image URL.
        asUser(me, "POST", "/api/2.7/loans/add", "{\"customer_name\":\"王客户\",\"customer_tel\":\"13711112222\",\"customer_id_card\":\"http://127.0.0.1/id.jpg\"}");
        logIn(me.tel);
        DaikuanActivity loans = Robolectric.buildActivity(DaikuanActivity.class).setup().get();
        loans.findViewById(R.id.my_proceeds).performClick();
        CreditEarnings earnings = next(CreditEarnings.class);
        waitUntil(() -> screenText(earnings).contains("王客户"));
        assertTrue(screenText(earnings).contains("王客户 | 13711112222"));
        assertTrue(screenText(earnings).contains("审核中"));

        findText(earnings.getWindow().getDecorView(), "银行卡").performClick();
        DaikuanMyBankCardActivity card = next(DaikuanMyBankCardActivity.class);
        card.findViewById(R.id.submit_ok).performClick();
        // An empty card field is refused before the form is submitted.
        waitForToast("银行卡不能为空");
        ((EditText) card.findViewById(R.id.customer_bankcard)).setText("6222020200112233445");
        ((EditText) card.findViewById(R.id.customer_name)).setText("张三");
        ((EditText) card.findViewById(R.id.customer_tel)).setText(me.tel);
        card.findViewById(R.id.submit_ok).performClick();
        waitForToast("绑定银行卡成功");
        // The store keeps the bound card number under card_no.
        assertEquals("6222020200112233445", social().social(me.tel).bankCard.get("card_no"));
        // A new instance of the card screen must load the bound number from the server into its
        // field.
        DaikuanMyBankCardActivity again = Robolectric.buildActivity(DaikuanMyBankCardActivity.class).setup().get();
        waitUntil(() -> "6222020200112233445".equals(((EditText) again.findViewById(R.id.customer_bankcard)).getText().toString()));
    }

    @Test
    public void anApplicationNeedsTheNameThePhoneAndTheIdPhoto() {
        logIn(newUser("张三").tel);
        DkMessage apply = Robolectric.buildActivity(DkMessage.class).setup().get();
        apply.findViewById(R.id.submitapply).performClick();
        waitForToast("请输入姓名");
        ((EditText) apply.findViewById(R.id.edt_cardname)).setText("王客户");
        ((EditText) apply.findViewById(R.id.edt_dktel)).setText("137");
        apply.findViewById(R.id.submitapply).performClick();
        waitForToast("请输入正确的电话号码");
        ((EditText) apply.findViewById(R.id.edt_dktel)).setText("13711112222");
        apply.findViewById(R.id.submitapply).performClick();
        waitForToast("请上传身份证照片");
    }
}
