/*
 * Runs the grab-order screen against personal leads the stub server keeps with no owner. lead
 * stores such a lead. grab finds the lead's row by brand, selects it and submits. It then idles
 * the main looper in half-second steps until the app's answer shows as a MyDialog, and returns
 * that dialog's title and message. Owner and status are read straight from the server's records
 * after a grab.
 */
package com.seltanix.customer;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.QiangDanActivity;
import com.seltanix.common.entity.SingleEntity;
import com.seltanix.stubserver.CustomerEndpoints;
import com.seltanix.view.ui.PullToRefreshListView;
import com.seltanix.view.widget.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人客户抢单: the pool of personal customers, and grabbing one (first come, first served). */
public class QiangDanTest extends DealerTest {

    private static CustomerEndpoints.Customer lead(String name, String brand) {
        CustomerEndpoints.Customer c = new CustomerEndpoints.Customer();
        c.customer_name = name;
        // Phones count up from 13955551000 by the number of stored customers, so leads made in one
        // test get different numbers.
        c.customer_tel = "1395555" + (1000 + customers().customers.size());
        c.type = 2;
        c.city_name = "深圳";
        c.brand_name = brand;
        c.series_name = "3系";
        // Added with no dealer, so the lead has no owner until it is grabbed.
        return customers().add(c, null);
    }

    /** Opens the pool's row for the lead, presses 抢客户 and lets the app's polling answer. */
    private static String grab(QiangDanActivity qd, String brand) {
        waitUntil(() -> screenText(qd).contains(brand));
        ListView list = ((PullToRefreshListView) qd.findViewById(R.id.qd_refreshlist)).getRefreshableView();
        // The adapter count and getItemAtPosition both include any header rows, so i is the
        // position to click; every row of that brand gets selected.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof SingleEntity && brand.equals(((SingleEntity) row).brand_name)) {
                list.performItemClick(null, i, 0);
            }
        }
        qd.findViewById(R.id.btn_sure).performClick();
        waitUntil(() -> {
            // Each check first advances the main looper by 500 ms, so the app's delayed polling
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.title)).getText() + " " + ((TextView) dialog.findViewById(R.id.mydialog_alert_message)).getText();
    }

    @Test
    public void grabbedCustomerBecomesTheDealers() {
        CustomerEndpoints.Customer c = lead("吴十", "宝马");
        QiangDanActivity qd = Robolectric.buildActivity(QiangDanActivity.class).setup().get();
        String dialog = grab(qd, "宝马");
        assertTrue(dialog, dialog.contains("抢单成功！"));
        assertEquals(tel, c.owner);
        assertEquals(1, c.status);
    }

    @Test
    public void customerGrabbedByAnotherDealerMeanwhileFails() {
        CustomerEndpoints.Customer c = lead("郑十一", "奔驰");
        QiangDanActivity qd = Robolectric.buildActivity(QiangDanActivity.class).setup().get();
        waitUntil(() -> screenText(qd).contains("奔驰"));
        // The pool is already on screen when another dealer takes the lead on the server, so the
        // screen's copy is stale and the grab is expected to fail.
        c.owner = "13800000000";
        c.status = 1;
        String dialog = grab(qd, "奔驰");
        assertTrue(dialog, dialog.contains("抢单失败！") && dialog.contains("已被抢走"));
    }

    @Test
    public void purchaseRequestsShowTheirPriceRange() {
        CustomerEndpoints.Customer upTo = lead("王十二", "奥迪");
        upTo.need = 1;
        // An empty minimum with a 200000 maximum renders as 不限车龄/20.00万以内: 200000 / 10000 =
        // 20.00万.
        upTo.price_min = "";
        upTo.price_max = "200000";
        // The second lead's decimal minimum is checked only by its row showing; the wait for 大众
        // times out otherwise.
        CustomerEndpoints.Customer decimal = lead("冯十三", "大众");
        decimal.need = 1;
        decimal.price_min = "150000.00";
        QiangDanActivity qd = Robolectric.buildActivity(QiangDanActivity.class).setup().get();
        waitUntil(() -> screenText(qd).contains("大众"));
        assertTrue(screenText(qd).contains("不限车龄/20.00万以内"));
    }
}
