package com.seltanix.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.BanLiGuoHuActivity;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.WeiZhangBanLiActivity;
import com.seltanix.activity.wallet.PayMiddleActivity;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.stubserver.OrderEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Errands for a customer's car: a violation errand commissioned, a transfer errand sent to payment. */
public class ErrandTest extends DealerTest {

    @Test
    public void violationErrandIsCommissionedForTheCustomer() {
        CustomerEndpoints.Customer c = customer("冯十二", "13966660001", "A级");
        // As the violation list sends the unprocessed violations of a customer's car.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiZhangBanLiActivity.class);
        intent.putExtra("single_id", c.id);
        intent.putExtra("name", c.customer_name);
        intent.putExtra("tel", c.customer_tel);
        intent.putExtra("car_prefix", "粤B");
        intent.putExtra("car_number", "77777");
        intent.putExtra("fadongji", "E777777");
        intent.putExtra("chejiahao", "F777777");
        intent.putStringArrayListExtra("lstArchive", new ArrayList<>(Arrays.asList("A001", "A002")));
        WeiZhangBanLiActivity banli = Robolectric.buildActivity(WeiZhangBanLiActivity.class, intent).setup().get();
        assertEquals("粤B77777", ((TextView) banli.findViewById(R.id.text_car_number)).getText().toString());

        ((EditText) banli.findViewById(R.id.edit_cus_name)).setText("");
        banli.findViewById(R.id.btn_sure).performClick();
        waitForToast("车主姓名和电话不能为空");

        ((EditText) banli.findViewById(R.id.edit_cus_name)).setText("冯十二");
        banli.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> banli.findViewById(R.id.layout_trade_result).getVisibility() == View.VISIBLE);
        assertTrue(screenText(banli).contains("2条违章"));
        OrderEndpoints.ProxyOrder order = OrderEndpoints.of(server).proxyOrders.get(OrderEndpoints.of(server).proxyOrders.size() - 1);
        assertEquals(2, order.type);
        assertEquals(tel, order.customer);
        assertEquals(2, order.violationCounts);

        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("违章"));
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_cus_order_count)).getText().toString());
    }

    @Test
    public void transferErrandNeedsAnAddressThenGoesToPaymentWithTheVoucher() {
        CustomerEndpoints.Voucher v = new CustomerEndpoints.Voucher();
        v.amount = 5000;
        v.daijinquan_user_id = 88;
        customers().vouchers.computeIfAbsent(tel, k -> new ArrayList<>()).add(v);
        BanLiGuoHuActivity guohu = Robolectric.buildActivity(BanLiGuoHuActivity.class).setup().get();
        waitUntil(() -> screenText(guohu).contains("优惠50.0元"));

        ((EditText) guohu.findViewById(R.id.et_address_jieche)).setText(" ");
        guohu.findViewById(R.id.btn_sure).performClick();
        waitForToast("请选择接车地址");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) guohu.findViewById(R.id.et_address_jieche)).setText("深圳市福田区车公庙");
        guohu.findViewById(R.id.btn_sure).performClick();
        Intent pay = shadowOf(guohu).getNextStartedActivity();
        assertEquals(PayMiddleActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(14, pay.getIntExtra("payType", 0));
        assertEquals(88, pay.getIntExtra("daijinquan_user_id", 0));
        assertEquals("深圳市福田区车公庙", pay.getStringExtra("jutidizhi"));
    }
}
