/*
 * Sets a partner's limit through the app's manager list and adjust screen, checks that the stub
 * server stores it as a hundred times the yuan typed, then logs in as the dealer to see it on his
 * home. A second test calls the adjust-limit URL directly with a pay password that contains & and
 * +, and the password has to reach the server unchanged for the limit to be applied.
 */
package com.seltanix.shouchedai;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.shouchedai.ShouCheDaiActivity2;
import com.seltanix.activity.shouchedai.mgr.AdjustEduActivity;
import com.seltanix.activity.shouchedai.mgr.DaikuanMgrActiyity;
import com.seltanix.common.constants.APIURL;
import com.seltanix.network.api.APIRequest;
import com.seltanix.stubserver.LoanEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The first reviewer sets a 创客空间 partner's credit limit (贷款审核 > 额度管理 > 调整额度). */
public class CreditLimitTest extends LoanTest {

    @Test
    public void reviewerRaisesAPartnersLimitAndTheDealerCanBorrowIt() {
        Store.User dealer = newUser("钱七", 0);
        loans().reviewHackerSpace(dealer.tel, true);
        logIn(newUser("一审", LoanEndpoints.YISHEN).tel);
        DaikuanMgrActiyity mgr = Robolectric.buildActivity(DaikuanMgrActiyity.class).setup().get();
        mgr.findViewById(R.id.daikuan_mgr_fee).performClick();
        ListView list = ((PullToRefreshListView) mgr.findViewById(R.id.fee_mgr_list)).getRefreshableView();
        // A one-element array, because the lambda below may only capture effectively final locals
        // but must move the position on each poll.
        int[] top = {0};
        waitUntil(() -> { // scrolls on while other tests' partners fill the rows shown
            if (findText(list, "钱七 " + dealer.tel) != null) {
                return true;
            }
            // Moves the selection one row further on each poll and wraps at the row count.
            // Math.max keeps the modulus at 1 for an empty list, so 0 rows select position 0
            // instead of dividing by zero.
            list.setSelection(top[0]++ % Math.max(1, list.getCount()));
            return false;
        });
        int row = 0;
        // getChildAt counts only the rows on screen, so the row index is looked up among them once
        // the wait has brought his row into view.
        while (findText(list.getChildAt(row), "钱七 " + dealer.tel) == null) {
            row++; // other tests' partners may be listed above his
        }
        list.getChildAt(row).findViewById(R.id.adjust_edu_tv).performClick();

        AdjustEduActivity adjust = next(AdjustEduActivity.class);
        adjust.findViewById(R.id.edu_bottom_sure).performClick();
        waitForToast("您还没有输入额度");
        ((EditText) adjust.findViewById(R.id.adjust_edu_edit)).setText("80000");
        adjust.findViewById(R.id.edu_bottom_sure).performClick();
        dialog().findViewById(R.id.btn_sure).performClick();
        enterPayPassword("123456");
        waitForToast("调整额度成功");
        // The 80000 yuan typed is kept as 8000000.
        assertEquals(8000000, loans().account(dealer.tel).lines.get(LoanEndpoints.CHUANGKE)[0]);

        logIn(dealer.tel);
        ShouCheDaiActivity2 home = Robolectric.buildActivity(ShouCheDaiActivity2.class).setup().get();
        waitUntil(() -> "80000".equals(((TextView) home.findViewById(R.id.ck_money_tv)).getText().toString()));
    }

    @Test
    public void theLimitLinkCarriesThePayPasswordAsTyped() {
        Store.User dealer = newUser("孙八", 0);
        loans().reviewHackerSpace(dealer.tel, true);
        Store.User yishen = newUser("一审", LoanEndpoints.YISHEN);
        // & and + have a meaning in a query string, so this password checks that getAdjustEduUrl
        // passes it on as typed. Code 0 and the stored 6000000 show that the server matched it.
        yishen.charge_password = "12&34+56";
        logIn(yishen.tel);
        assertEquals(0, APIRequest.get(APIURL.getAdjustEduUrl(Integer.parseInt(dealer.id), 6000000, "12&34+56")).code);
        assertEquals(6000000, loans().account(dealer.tel).lines.get(LoanEndpoints.CHUANGKE)[0]);
    }
}
