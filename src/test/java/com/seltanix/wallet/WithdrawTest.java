/*
 * Robolectric tests that withdraw part of a dealer's wallet balance to the bank card bound for
 * them. Each test makes a certified dealer on the stub server with 50000 fen and the pay password
 * 123456, puts a card on the dealer's social record, and opens the wallet home. It then goes to
 * the withdraw screen, types an amount, enters the password and waits for the result layout. The
 * balance is checked on the server's own user object, which the stub server's handling changes.
 */
package com.seltanix.wallet;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.activity.wallet.WithdrawActivity;
import com.seltanix.stubserver.SocialEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawing part of the balance to the bound bank card. */
public class WithdrawTest extends WalletTest {

    @Test
    public void aWithdrawalLeavesTheBalanceForTheBoundCard() {
        Store.User me = dealer("钱二", 50000);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("card_no", "6222020200112233445");
        card.put("bank_name", "中国工商银行");
        card.put("type", "借记卡");
        SocialEndpoints.of(server).social(me.tel).bankCard = card;
        MyWalletActivity home = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // 50000 fen shows as "500.00" yuan. "尾号3445" is the last four digits of the card number,
        // so this waits for both the balance and the card to load.
        waitUntil(() -> "500.00".equals(text(home, R.id.tv_account_balance)) && screenText(home).contains("尾号3445"));

        home.findViewById(R.id.text_take_out).performClick();
        WithdrawActivity out = next(WithdrawActivity.class);
        out.findViewById(R.id.btn_commit_makesure).performClick();
        // Pressing confirm with the amount still empty must be refused with a toast before any
        // password is asked.
        waitForToast("请输入金额");
        ((EditText) out.findViewById(R.id.edt_withdraw)).setText("200");
        out.findViewById(R.id.btn_commit_makesure).performClick();
        enterPayPassword("123456");
        waitUntil(() -> out.findViewById(R.id.layout_trade_result).isShown());
        assertTrue(screenText(out), screenText(out).contains("中国工商银行 尾号3445"));
        // Withdrawing 200 yuan is 20000 fen, so 50000 - 20000 leaves 30000.
        assertEquals(30000, me.balance);
    }

    /** The typed 0.13 corrected to 1.13 in its whole part is withdrawn to the cent. */
    @Test
    public void aCorrectedAmountIsWithdrawnToTheCent() {
        Store.User me = dealer("钱三", 50000);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("card_no", "6222020200112233446");
        SocialEndpoints.of(server).social(me.tel).bankCard = card;
        MyWalletActivity home = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitUntil(() -> screenText(home).contains("尾号3446"));
        home.findViewById(R.id.text_take_out).performClick();
        WithdrawActivity out = next(WithdrawActivity.class);
        EditText amount = (EditText) out.findViewById(R.id.edt_withdraw);
        amount.setText("0.13");
        // Replacing the first character edits the text in place rather than setting it again, so
        // "0.13" becomes "1.13". That is 113 fen, which must come off exactly.
        amount.getText().replace(0, 1, "1");
        out.findViewById(R.id.btn_commit_makesure).performClick();
        enterPayPassword("123456");
        waitUntil(() -> out.findViewById(R.id.layout_trade_result).isShown());
        assertEquals(50000 - 113, me.balance);
    }
}
