/*
 * Tests complaints about a transfer errand. The errand is first worked up to its papers coming
 * back, and the customer then opens its detail and presses 投诉 to reach the complaint screen. One
 * test submits a complaint with a reason and a long enough text; the other is refused for being
 * too short. Both read the stored complaint_reason.
 */
package com.seltanix.order;

import android.content.Intent;
import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.order.ComplaintGuoHuActivity;
import com.seltanix.activity.order.guohuproxydetail.GuoHuProxyDetailActivity;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Complaints about an errand, from its detail when the papers come back. */
public class ComplaintsTest extends OrderTest {

    /** The transfer's detail as the order list opens it, then its 投诉 button. */
    static ComplaintGuoHuActivity openComplaint(Store.User customer, OrderEndpoints.ProxyOrder order) {
        logIn(customer.tel);
        Intent intent = new Intent().putExtra("id", order.id).putExtra("isfirstEnter", false);
        GuoHuProxyDetailActivity detail = Robolectric.buildActivity(GuoHuProxyDetailActivity.class, intent).setup().get();
        // The 投诉 button only appears once the detail has loaded, so the test waits for it before
        // clicking.
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "投诉") != null);
        click(detail.getWindow().getDecorView(), "投诉");
        return next(ComplaintGuoHuActivity.class);
    }

    @Test
    public void customerComplainsAboutATransfer() {
        Store.User customer = newUser("车商");
        OrderEndpoints.ProxyOrder order = CommissionOrdersTest.papersBack(customer);
        ComplaintGuoHuActivity complaint = openComplaint(customer, order);
        // Choosing the bad-service reason must store its label 服务态度差 as the order's complaint
        // reason.
        tap(complaint.findViewById(R.id.rb_reason_badservice));
        ((EditText) complaint.findViewById(R.id.feedback_des)).setText("业务员迟到了两个小时还不接电话");
        tap(complaint.findViewById(R.id.btn_commit_delete));
        waitForToast("投诉成功");
        assertEquals("服务态度差", order.complaint_reason);
    }

    @Test
    public void aComplaintNeedsTenCharacters() {
        Store.User customer = newUser("车商");
        OrderEndpoints.ProxyOrder order = CommissionOrdersTest.papersBack(customer);
        ComplaintGuoHuActivity complaint = openComplaint(customer, order);
        ((EditText) complaint.findViewById(R.id.feedback_des)).setText("太慢了");
        tap(complaint.findViewById(R.id.btn_commit_delete));
        waitForToast("请输入最少10个字符");
        // complaint_reason stays null, which shows that no complaint reached the store.
        assertNull(order.complaint_reason);
    }
}
