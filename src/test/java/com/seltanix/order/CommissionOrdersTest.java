/*
 * Tests the customer side of an errand order, using transfer errands of type 3. Each test first
 * has a newly enabled handler take the order and advance it through every step up to handing back
 * the papers. This uses the server API directly, as the handler's phone would. Only then is the
 * app logged in as the customer. From there the tests drive the list, the transfer detail, its
 * confirm dialog and the appraisal screen, checking the order's fields in the store. Also covered
 * are a rotation of the detail, refusing an appraisal without stars, and the draggable red packet.
 */
package com.seltanix.order;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.seltanix.R;
import com.seltanix.activity.order.CommissionOrderActivity;
import com.seltanix.activity.order.CommissionOrderAppraiseActivity;
import com.seltanix.activity.order.guohuproxydetail.GuoHuProxyDetailActivity;
import com.seltanix.stubserver.OrderEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The customer's errand (代办) orders: the list, the transfer detail, confirming and appraising. */
public class CommissionOrdersTest extends OrderTest {

    /** A transfer errand that the handler has worked up to handing back the papers. */
    static OrderEndpoints.ProxyOrder papersBack(Store.User customer) {
        // A new handler must switch on taking orders before errand() creates the order, so that
        // the order is assigned to this handler.
        Store.User handler = newUser("业务员");
        takesOrders(handler);
        OrderEndpoints.ProxyOrder order = errand(customer, 3);
        // Each step is sent as one request carrying the order's proxyId, in the order listed,
        // ending with the papers handed back.
        handle(handler, order, TAKE, BOOK, GET_CAR, AT_OFFICE, CAR_BACK, RECEIPT, PAPERS_BACK);
        return order;
    }

    /** The transfer detail of an errand whose papers are back, opened by its customer. */
    private static ActivityController<GuoHuProxyDetailActivity> transferDetail() {
        Store.User customer = newUser("车商");
        OrderEndpoints.ProxyOrder order = papersBack(customer);
        logIn(customer.tel);
        Intent intent = new Intent().putExtra("id", order.id).putExtra("isfirstEnter", false);
        // Returns the controller rather than the activity, so a caller can recreate it to simulate
        // a rotation.
        return Robolectric.buildActivity(GuoHuProxyDetailActivity.class, intent).setup();
    }

    @Test
    public void customerConfirmsAndAppraisesATransfer() {
        Store.User customer = newUser("车商");
        OrderEndpoints.ProxyOrder order = papersBack(customer);
        logIn(customer.tel);

        // 我的订单 > 过户代办
        Intent intent = new Intent().putExtra("proxyType", 3);
        CommissionOrderActivity list = Robolectric.buildActivity(CommissionOrderActivity.class, intent).setup().get();
        waitUntil(() -> screenText(list).contains(order.order_id));
        assertTrue(screenText(list).contains("资料送回"));
        // The errand list uses the same pull-to-refresh id as the car order lists, so the same
        // unwrapping helper is reused.
        CarOrdersTest.list(list).performItemClick(null, 0, 0);

        GuoHuProxyDetailActivity detail = next(GuoHuProxyDetailActivity.class);
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "确认") != null);
        assertTrue(screenText(detail).contains("深圳市南山区科技园"));
        click(detail.getWindow().getDecorView(), "确认");
        // The 确认 button only opens a dialog; the request is sent from that dialog's btn_sure.
        tap(dialog().findViewById(R.id.btn_sure));
        waitForToast("确认订单成功");
        // Confirming moves the order to status 9, and the appraisal screen is opened next.
        assertEquals(9, order.status);

        CommissionOrderAppraiseActivity appraise = next(CommissionOrderAppraiseActivity.class);
        assertTrue(screenText(appraise).contains(order.order_id));
        ((RatingBar) appraise.findViewById(R.id.ratting_sudu)).setRating(5);
        ((RatingBar) appraise.findViewById(R.id.ratting_taidu)).setRating(4);
        ((EditText) appraise.findViewById(R.id.edit_yijian_content)).setText("办得很快");
        tap(appraise.findViewById(R.id.sure));
        waitForToast("评价提交成功！");
        // Submitting the appraisal moves the order from status 9 to 10 and stores the speed stars
        // and the text.
        assertEquals(10, order.status);
        assertEquals(5, order.star_sudu);
        assertEquals("办得很快", order.appraisal);
    }

    @Test
    public void theTransferDetailShowsTheOrderAgainAfterARotation() {
        // recreate destroys the activity and builds it again, so the detail must reload the order
        // from the intent's id.
        GuoHuProxyDetailActivity detail = transferDetail().recreate().get();
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "投诉") != null);
        assertTrue(screenText(detail).contains("深圳市南山区科技园"));
    }

    @Test
    public void anAppraisalNeedsStars() {
        Store.User customer = newUser("车商");
        OrderEndpoints.ProxyOrder order = papersBack(customer);
        // The order is confirmed through the API, so the appraisal screen opens with the order
        // already at status 9.
        asUser(customer, "/api/3.5.4/proxy/confirm?proxyId=" + order.id, "{}");
        logIn(customer.tel);
        Intent intent = new Intent().putExtra("proxy_id", order.id).putExtra("order_no", order.order_id).putExtra("orderType", 3);
        CommissionOrderAppraiseActivity appraise = Robolectric.buildActivity(CommissionOrderAppraiseActivity.class, intent).setup().get();
        // Submitting with no stars set must be refused with a toast, leaving the status at 9.
        tap(appraise.findViewById(R.id.sure));
        waitForToast("请对本次服务做出评价哦");
        assertEquals(9, order.status);
    }

    @Test
    public void aTapAfterMovingTheRedPacketOpensItsShareButtons() {
        GuoHuProxyDetailActivity detail = transferDetail().get();
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "投诉") != null);
        View redPacket = detail.findViewById(R.id.guohu_hongbao_iv);
        // The red packet is moved first, because the test checks that a tap still opens the share
        // buttons after a drag.
        drag(redPacket, 100, 100, 160, 300);
        long t = SystemClock.uptimeMillis();
        // A DOWN followed by an UP at the same point, 50 ms apart, is delivered as a tap. It lands
        // at 160,300, the last coordinate pair given to the drag.
        redPacket.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 300, 0));
        redPacket.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 300, 0));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.guohu_hongbao_share).getVisibility());
    }
}
