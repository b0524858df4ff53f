/*
 * Checks the car-loan home against the stub server's loan records. A dealer granted mini credit
 * sees each lender's terms, his granted amount and the loan form it opens; a dealer without
 * real-name certification sees no amounts and is asked to certify. Each test seeds the dealer,
 * logs in and then builds the home screen, and every check first waits for a marker text because
 * the data arrives after setup.
 */
package com.seltanix.shouchedai;

import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.JieKuanActivity;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The car-loan home (收车贷, from the mine tab): each lender's terms and the dealer's credit. */
public class CarLoanHomeTest extends LoanTest {

    @Test
    public void homeShowsTheLendersAndOpensTheLoanFormOfTheGrantedOne() {
        Store.User dealer = newUser("张三", 0);
        // The 5000000 granted shows as 50000 on the home and as 50,000 on the form, a factor of
        // 100 between store and screen.
        loans().reviewMiniCredit(dealer.tel, 5000000, null);
        logIn(dealer.tel);
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        waitUntil(() -> screenText(home).contains("已授信"));
        assertEquals("50000", ((TextView) home.findViewById(R.id.mini_money_tv)).getText().toString());
        // The other credit line was never granted, so its amount shows 0.
        assertEquals("0", ((TextView) home.findViewById(R.id.ck_money_tv)).getText().toString());
        String text = screenText(home);
        assertTrue(text, text.contains("1.3%") && text.contains("最长2个月") && text.contains("入驻创客空间"));

        // The mini lender's apply button opens the loan form for that lender with the granted
        // amount.
        home.findViewById(R.id.mini_apply_btn).performClick();
        JieKuanActivity form = next(JieKuanActivity.class);
        assertTrue(screenText(form), screenText(form).contains("借款申请(迷你贷)"));
        assertTrue(screenText(form), screenText(form).contains("50,000"));
    }

    @Test
    public void anUncertifiedDealerSeesNoAmountsAndIsAskedToCertify() {
        // A user created without a name is the uncertified case here.
        logIn(newUser(null, 0).tel);
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        waitUntil(() -> screenText(home).contains("实名认证可见"));
        home.findViewById(R.id.gz_apply_btn).performClick();
        // The dialog appears only after the tap, so the wait checks that it exists, is showing and
        // holds 立即认证.
        waitUntil(() -> dialog() != null && dialog().isShowing() && findText(dialog().getWindow().getDecorView(), "立即认证") != null);
    }
}
