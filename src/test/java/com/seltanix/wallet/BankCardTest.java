/*
 * Walks a dealer from the wallet home to the card-binding screen and checks the card the stub
 * server stores. The card number goes in first, and the looked-up bank name must appear before the
 * phone number step. Submitting without a province and city is refused. The province picker is
 * then confirmed as it opens, and the stored card is read back through the server's social
 * endpoints.
 */
package com.seltanix.wallet;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.wallet.MyBankCardNewActivity;
import com.seltanix.activity.wallet.MyWalletActivity;
import com.seltanix.common.bean.MyWallet;
import com.seltanix.stubserver.SocialEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding a bank card: the bank looked up from the number, the opening province and city picked. */
public class BankCardTest extends WalletTest {

    @Test
    public void aCardIsBoundWithTheProvinceCodeOfThePickedProvince() {
        Store.User me = dealer("孙三", 0);
        MyWalletActivity home = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The wallet data has to load before the bank entry is tapped.
        waitUntil(() -> "孙三".equals(MyWallet.getInstance().identify_name));
        home.findViewById(R.id.layout_bank_info).performClick();
        MyBankCardNewActivity bind = next(MyBankCardNewActivity.class);

        ((EditText) bind.findViewById(R.id.edit_card_no)).setText("6222020200112233445");
        bind.findViewById(R.id.btn_next_one).performClick();
        // The bank name comes back from the lookup, so the test waits for it instead of reading it
        // at once.
        waitUntil(() -> "中国工商银行".equals(text(bind, R.id.text_bank_name)));
        ((EditText) bind.findViewById(R.id.edit_tel_no)).setText(me.tel);
        bind.findViewById(R.id.btn_next_two).performClick();
        waitForToast("请选择开户省市");

        bind.findViewById(R.id.tv_kaihu_province).performClick();
        // Confirming the picker without moving it yields the province and city pair asserted next.
        assertTrue(click(dialogView(), "确定"));
        assertEquals("广东省深圳市", text(bind, R.id.tv_kaihu_province));
        bind.findViewById(R.id.btn_next_two).performClick();
        waitForToast("绑定银行卡成功");
        Map<String, Object> card = SocialEndpoints.of(server).social(me.tel).bankCard;
        assertEquals("6222020200112233445", card.get("card_no"));
        // The province is stored as a code, while the city is stored by name.
        assertEquals("440000", card.get("InAcctProvinceCode"));
        assertEquals("深圳", card.get("InAcctCityName"));
        assertEquals("孙三", card.get("owner_name"));
    }
}
