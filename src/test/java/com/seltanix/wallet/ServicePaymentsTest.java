/*
 * Pays three services from the dealer's balance through the shared payment screen, checking the
 * deducted balance and what the stub server records. payFromBalance waits for the balance to show,
 * pays with the pay password and waits for the result panel. openMaintenanceRecords reaches the
 * maintenance records index through the mine tab. The query test registers a report in the stub
 * server before entering the VIN. The coupon test builds the payment screen from the intent
 * started for a result and hands its result back. The errand test prices the newest proxy order on
 * the server before paying it from its detail.
 */
package com.seltanix.wallet;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.seltanix.R;
import com.seltanix.activity.customer.WeiZhangBanLiActivity;
import com.seltanix.activity.home.BaoYangActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.BaoYangListActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.order.wzproxydetial.WZProxyDetailActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.SocialEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services paid on the payment screen from the balance: maintenance-record coupons and queries, a priced violation errand. */
public class ServicePaymentsTest extends WalletTest {

    /** Pays what the payment screen shows from the balance (the dealer's, in yuan) with the pay password. */
    private static void payFromBalance(PayMiddleActivity pay, String balance) {
        // Waiting for the shown balance also makes sure the payment screen has loaded before it is
        // paid.
        waitUntil(() -> (balance + "元").equals(text(pay, R.id.tv_cjj_balance)));
        pay.findViewById(R.id.btn_sure).performClick();
        enterPayPassword("123456");
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
    }

    /** The mine tab's maintenance records, from the launcher. */
    private static BaoYangIndexActivity openMaintenanceRecords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // When the tab opens, the grid may be missing or not yet filled, so the wait checks both
        // before reaching item 6.
        waitUntil(() -> main.findViewById(R.id.mine_item_gridview) != null
                && ((GridView) main.findViewById(R.id.mine_item_gridview)).getChildCount() > 6);
        GridView tools = (GridView) main.findViewById(R.id.mine_item_gridview);
        // Item 6 of the tools grid opens the maintenance records, and the click passes that child
        // view with its position and id.
        tools.performItemClick(tools.getChildAt(6), 6, 6);
        BaoYangIndexActivity index = next(BaoYangIndexActivity.class);
        // The index is ready once its coupon offer is shown.
        waitUntil(() -> screenText(index).contains("100元购4张券"));
        return index;
    }

    @Test
    public void aMaintenanceQueryAtTheOriginalPriceIsPaidFromTheBalance() {
        Store.User me = dealer("赵十二", 10000);
        SocialEndpoints.Report report = new SocialEndpoints.Report();
        report.brand = "大众";
        report.link = "http://127.0.0.1/report/LFV2A21K8G3123456";
        // The report is keyed by the VIN, and after payment the list shows it as brand and VIN.
        SocialEndpoints.of(server).reports.put("LFV2A21K8G3123456", report);
        openMaintenanceRecords().findViewById(R.id.by_index_yuanjia_tv).performClick();
        BaoYangActivity query = next(BaoYangActivity.class);
        assertEquals("30", text(query, R.id.text_by_amount));
        ((EditText) query.findViewById(R.id.et_vin)).setText("LFV2A21K8G3123456");
        // Submitting only makes sense once the screen has accepted the VIN, so the test waits for
        // that confirmation.
        waitUntil(() -> screenText(query).contains("vin码检验正确，可以提交查询了"));
        query.findViewById(R.id.btn_sure).performClick();
        PayMiddleActivity pay = next(PayMiddleActivity.class);
        payFromBalance(pay, "100.00");
        // 10000 less the 30 yuan query, which is 3000 hundredths, leaves 7000.
        assertEquals(7000, me.balance);
        pay.findViewById(R.id.trade_ok).performClick();
        BaoYangListActivity reports = next(BaoYangListActivity.class);
        waitUntil(() -> screenText(reports).contains("大众 | LFV2A21K8G3123456"));
    }

    @Test
    public void couponsBoughtFromTheMaintenanceRecordsAreAddedToTheCount() {
        Store.User me = dealer("郑九", 20000);
        BaoYangIndexActivity index = openMaintenanceRecords();

        ((GridView) index.findViewById(R.id.baoyan_gridview)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult started = shadowOf(index).getNextStartedActivityForResult();
        PayMiddleActivity pay = Robolectric.buildActivity(PayMiddleActivity.class, started.intent).setup().get();
        payFromBalance(pay, "200.00");
        // 20000 less the 100 yuan package leaves 10000, and the server records four coupons.
        assertEquals(10000, me.balance);
        assertEquals(4, SocialEndpoints.of(server).social(me.tel).coupons);
        // Backing out sets the payment screen's result code, which is then handed back to the
        // index by hand with no data.
        pay.onBackPressed();
        shadowOf(index).receiveResult(started.intent, shadowOf(pay).getResultCode(), null);
        waitUntil(() -> screenText(index).contains("我的查询券：4张"));
    }

    @Test
    public void aPricedViolationErrandIsPaidFromItsDetail() {
        Store.User me = dealer("王十一", 50000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiZhangBanLiActivity.class)
                .putExtra("name", "车主甲").putExtra("tel", "13966660002").putExtra("car_prefix", "粤B")
                .putExtra("car_number", "V" + me.id).putExtra("fadongji", "E1").putExtra("chejiahao", "F1")
                .putStringArrayListExtra("lstArchive", new ArrayList<>(Arrays.asList("A001")));
        WeiZhangBanLiActivity banli = Robolectric.buildActivity(WeiZhangBanLiActivity.class, intent).setup().get();
        banli.findViewById(R.id.btn_sure).performClick();
        // Submitting the errand reaches the result panel before any payment is made, because the
        // price is only set later on the server.
        waitUntil(() -> banli.findViewById(R.id.layout_trade_result).isShown());
        OrderEndpoints orders = OrderEndpoints.of(server);
        // The newest proxy order is the one just submitted.
        OrderEndpoints.ProxyOrder order = orders.proxyOrders.get(orders.proxyOrders.size() - 1);
        // Prices the order at 30000, which the detail shows as 300 yuan.
        orders.violationsPriced(order.id, 30000);

        banli.findViewById(R.id.trade_ok).performClick();
        WZProxyDetailActivity detail = next(WZProxyDetailActivity.class);
        waitUntil(() -> screenText(detail).contains("需支付: | 300元"));
        assertTrue(click(detail.getWindow().getDecorView(), "支付"));
        payFromBalance(next(PayMiddleActivity.class), "500.00");
        // 50000 less 30000 leaves 20000, and the order's status becomes 103.
        assertEquals(20000, me.balance);
        assertEquals(103, order.status);
    }
}
