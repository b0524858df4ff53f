/*
 * Drives the errand screens under Robolectric against the stub server and checks both what the
 * screens show and the proxy orders the server stored. The violation errand is opened directly
 * with the extras it would get from a violation list. The three paid errands start from tool,
 * which readies the logged-in dealer's server record and opens a grid entry on the mine tab. They
 * end in payFromTheBalance, which enters the pay password and lands on the errand order list.
 * Server amounts are in hundredths of a yuan: a balance of 100000 shows as 1000.00元, and a 5000
 * voucher as 50 yuan.
 */
package com.seltanix.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.BanLiQianChuActivity;
import com.seltanix.activity.customer.BanLiYearCheckActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.WeiZhangBanLiActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.activity.order.CommissionOrderActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.common.bean.AppServerConstant;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;
import com.seltanix.view.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Errands: a violation errand commissioned for a customer's car; transfer, yearly check and
 * move-out errands paid from the mine tab's tools.
 */
public class ErrandTest extends DealerTest {

    @Test
    public void violationErrandIsCommissionedForTheCustomer() {
        CustomerEndpoints.Customer c = customer("冯十二", "13966660001", "A级");
        // As the violation list sends the unprocessed violations of a customer's car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiZhangBanLiActivity.class);
        // The screen gets the customer's id, name and phone and the car fields as extras; the
        // plate shows car_prefix and car_number joined, as the assertion below checks.
        intent.putExtra("single_id", c.id);
        intent.putExtra("name", c.customer_name);
        intent.putExtra("tel", c.customer_tel);
        intent.putExtra("car_prefix", "粤B");
        intent.putExtra("car_number", "77777");
        intent.putExtra("fadongji", "E777777");
        intent.putExtra("chejiahao", "F777777");
        // Two archive ids stand for two unprocessed violations, which is why the result reads 2条违章
        // and the order's violationCounts is 2.
        intent.putStringArrayListExtra("lstArchive", new ArrayList<>(Arrays.asList("A001", "A002")));
        WeiZhangBanLiActivity banli = Robolectric.buildActivity(WeiZhangBanLiActivity.class, intent).setup().get();
        assertEquals("粤B77777", ((TextView) banli.findViewById(R.id.text_car_number)).getText().toString());

        ((EditText) banli.findViewById(R.id.edit_cus_name)).setText("");
        // With the owner name emptied, submitting is expected to stop at the toast for a missing
        // name or phone.
        banli.findViewById(R.id.btn_sure).performClick();
        waitForToast("车主姓名和电话不能为空");

        ((EditText) banli.findViewById(R.id.edit_cus_name)).setText("冯十二");
        banli.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> banli.findViewById(R.id.layout_trade_result).getVisibility() == View.VISIBLE);
        assertTrue(screenText(banli).contains("2条违章"));
        // The newest proxy order is this errand: type 2, and its customer field holds the dealer's
        // own phone, not the customer's.
        OrderEndpoints.ProxyOrder order = OrderEndpoints.of(server).proxyOrders.get(OrderEndpoints.of(server).proxyOrders.size() - 1);
        assertEquals(2, order.type);
        assertEquals(tel, order.customer);
        assertEquals(2, order.violationCounts);

        // Reopening the customer's pages counts the errand under him, so the order count reads 1.
        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("违章"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_cus_order_count)).getText().toString());
    }

    @Test
    public void transferErrandIsPaidFromTheBalanceWithTheVoucher() {
        // 5000 hundredths is a 50 yuan voucher, shown as 优惠50.0元, kept on the server under the
        // dealer's phone.
        CustomerEndpoints.Voucher v = new CustomerEndpoints.Voucher();
        v.amount = 5000;
        v.daijinquan_user_id = 88;
        customers().vouchers.computeIfAbsent(tel, k -> new ArrayList<>()).add(v);
        BanLiGuoHuActivity guohu = tool(3, BanLiGuoHuActivity.class);
        waitUntil(() -> screenText(guohu).contains("优惠50.0元"));
        // The transfer price is 300 yuan; the amount to pay still shows 300.0 while the voucher is
        // only offered.
        assertEquals(" ￥300", ((TextView) guohu.findViewById(R.id.tv_common_price)).getText().toString());
        assertEquals("￥300.0", ((TextView) guohu.findViewById(R.id.tv_daiban_amount)).getText().toString());
        // The voucher row's dialog lists it as 50.00元红包; after closing it, idling the main looper
        // lets the dismissal finish before the form is used again.
        guohu.findViewById(R.id.banli_guohu_hongbao_rl).performClick();
        Dialog vouchers = ShadowDialog.getLatestDialog();
        assertTrue(findText(vouchers.getWindow().getDecorView(), "50.00元红包") != null);
        vouchers.findViewById(R.id.text_close).performClick();
        assertTrue(!vouchers.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) guohu.findViewById(R.id.et_address_jieche)).setText(" ");
        // An address of a single space is expected to be refused like an empty one.
        guohu.findViewById(R.id.btn_sure).performClick();
        waitForToast("请选择接车地址");

        ((EditText) guohu.findViewById(R.id.et_address_jieche)).setText("深圳市福田区车公庙");
        guohu.findViewById(R.id.btn_sure).performClick();
        CommissionOrderActivity list = payFromTheBalance(next(PayMiddleActivity.class));
        // Paid with the voucher: 300 - 50 = 250 yuan, so the list shows ¥250, the balance falls
        // from 100000 by 25000 and the voucher's has_use turns 1.
        waitUntil(() -> screenText(list).contains("¥250"));
        // Type 3 marks the transfer errand, and jutidizhi holds the pick-up address that was
        // typed.
        OrderEndpoints.ProxyOrder order = lastErrand();
        assertEquals(3, order.type);
        assertEquals("深圳市福田区车公庙", order.jutidizhi);
        assertEquals(1, v.has_use);
        assertEquals(100000 - 25000, server.store.users.get(tel).balance);

        // Another car, with no plate like the first, from 1000 yuan again: paid too, and both are listed.
        BanLiGuoHuActivity again = tool(3, BanLiGuoHuActivity.class);
        ((EditText) again.findViewById(R.id.et_address_jieche)).setText("深圳市罗湖区东门");
        again.findViewById(R.id.btn_sure).performClick();
        CommissionOrderActivity both = payFromTheBalance(next(PayMiddleActivity.class));
        waitUntil(() -> screenText(both).contains("¥300") && screenText(both).contains("¥250"));
        assertEquals("深圳市罗湖区东门", lastErrand().jutidizhi);
        // tool puts the balance back to 100000 before this second payment, and with the voucher
        // already used the full 300 yuan is paid: 100000 - 30000.
        assertEquals(100000 - 30000, server.store.users.get(tel).balance);
    }

    @Test
    public void yearlyCheckErrandIsPaidFromTheBalance() {
        // Grid position 7 opens the yearly check errand.
        BanLiYearCheckActivity check = tool(7, BanLiYearCheckActivity.class);
        // This tapped row is expected to reach the order as need_check 1; idling lets its click
        // settle before submitting.
        check.findViewById(R.id.banli_yearcheck_mianjian_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        check.findViewById(R.id.btn_sure).performClick();
        waitForToast("请选择接车地址");

        ((EditText) check.findViewById(R.id.banli_yearcheck_address_edit)).setText("深圳市南山区蛇口");
        check.findViewById(R.id.btn_sure).performClick();
        CommissionOrderActivity list = payFromTheBalance(next(PayMiddleActivity.class));
        // 200 yuan is paid, so the balance falls by 20000 and the order is type 1.
        waitUntil(() -> screenText(list).contains("¥200"));
        OrderEndpoints.ProxyOrder order = lastErrand();
        assertEquals(1, order.type);
        assertEquals(1, order.need_check);
        assertEquals(100000 - 20000, server.store.users.get(tel).balance);
    }

    @Test
    public void moveOutErrandIsPaidFromTheBalance() {
        // Position 10 opens the move-out errand; submitting with no address must give the address
        // toast.
        BanLiQianChuActivity qianchu = tool(10, BanLiQianChuActivity.class);
        qianchu.findViewById(R.id.btn_sure).performClick();
        waitForToast("请选择接车地址");

        ((EditText) qianchu.findViewById(R.id.banli_qianchu_address_edit)).setText("深圳市宝安区西乡");
        qianchu.findViewById(R.id.btn_sure).performClick();
        CommissionOrderActivity list = payFromTheBalance(next(PayMiddleActivity.class));
        // 400 yuan is paid and the order is stored as type 5 with the typed address.
        waitUntil(() -> screenText(list).contains("¥400"));
        OrderEndpoints.ProxyOrder order = lastErrand();
        assertEquals(5, order.type);
        assertEquals("深圳市宝安区西乡", order.jutidizhi);
    }

    /**
     * The mine tab's tool at the grid position, once the home tab has the errand prices; the
     * dealer is certified, with the pay password 123456 and 1000 yuan.
     */
    private <T extends Activity> T tool(int position, Class<T> screen) {
        // The dealer's server record is edited in place: certified, with MD5_123456 as pay
        // password and 100000 hundredths, the 1000.00元 that payFromTheBalance waits for.
        Store.User me = server.store.users.get(tel);
        me.real_name = "车商";
        me.identify_lever = 1;
        me.charge_password = MD5_123456;
        me.hasChargePassword = 1;
        me.balance = 100000;
        // Logging in again comes after the edits, so the session starts from the edited record.
        logIn(tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab loads the errand prices into the AppServerConstant singleton; waiting for a
        // nonzero gh_proxy_amount keeps the test from opening a tool before the prices are there.
        waitUntil(() -> AppServerConstant.getInstance().gh_proxy_amount > 0);
        main.findViewById(R.id.main_tab_mine).performClick();
        // The mine tab's grid exists only once the tab switch has inflated it.
        waitUntil(() -> main.findViewById(R.id.mine_item_gridview) != null);
        ((GridView) main.findViewById(R.id.mine_item_gridview)).performItemClick(null, position, 0);
        return next(screen);
    }

    /** Pays from the balance with the pay password, then opens the errand orders that the screen offers. */
    private static CommissionOrderActivity payFromTheBalance(PayMiddleActivity pay) {
        // Waiting for the balance text makes sure the pay screen has its account data before
        // paying.
        waitUntil(() -> screenText(pay).contains("1000.00元"));
        pay.findViewById(R.id.btn_sure).performClick();
        // The password dialog is the latest one; its grid takes 123456 and the success button
        // submits it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridPasswordView) dialog.findViewById(R.id.gpv_normal)).setPassword("123456");
        dialog.findViewById(R.id.success).performClick();
        waitUntil(() -> pay.findViewById(R.id.layout_trade_result).isShown());
        // Confirming the trade result opens the errand order list, which is returned for the
        // caller's checks.
        pay.findViewById(R.id.trade_ok).performClick();
        return next(CommissionOrderActivity.class);
    }

    private static OrderEndpoints.ProxyOrder lastErrand() {
        // The last stored order is taken as the newest; with no orders, get(-1) throws
        // IndexOutOfBoundsException.
        List<OrderEndpoints.ProxyOrder> all = OrderEndpoints.of(server).proxyOrders;
        return all.get(all.size() - 1);
    }
}
