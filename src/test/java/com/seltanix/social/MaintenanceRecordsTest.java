/*
 * Tests the maintenance-record query flow against the stub server's social store. The first test
 * seeds one coupon and a ready report for a fixed VIN, enters through the seventh tool of the mine
 * tab, submits the VIN and expects the report to be listed and the coupon spent. The others check
 * that a VIN shorter than 17 characters is refused, and that the package grid refreshes on resume
 * after the offered combos are emptied, which are restored afterwards.
 */
package com.seltanix.social;

import android.widget.EditText;
import android.widget.GridView;

import com.seltanix.R;
import com.seltanix.activity.home.BaoYangActivity;
import com.seltanix.activity.home.BaoYangIndexActivity;
import com.seltanix.activity.home.BaoYangListActivity;
import com.seltanix.activity.home.MainActivity;
import com.seltanix.stubserver.SocialEndpoints;
import com.seltanix.stubserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Maintenance records from the mine tab's tools: a query paid with a coupon, and my reports. */
public class MaintenanceRecordsTest extends SocialTest {

    /**
     * Seventeen characters, the length the query screen accepts; it keys the seeded report and
     * forms its link.
     */
    private static final String VIN = "LSVAU033512345678";

    @Test
    public void aQueryPaidWithACouponListsTheReport() {
        Store.User me = newUser("张三");
        social().social(me.tel).coupons = 1;
        SocialEndpoints.Report report = new SocialEndpoints.Report();
        report.brand = "大众";
        report.link = "http://127.0.0.1/report/" + VIN;
        social().reports.put(VIN, report);
        logIn(me.tel);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_item_gridview) != null
                && ((GridView) main.findViewById(R.id.mine_item_gridview)).getChildCount() > 6);
        GridView tools = (GridView) main.findViewById(R.id.mine_item_gridview);
        // Index 6 is the seventh grid item; the wait above ensures more than 6 children exist, so
        // getChildAt(6) is not null.
        tools.performItemClick(tools.getChildAt(6), 6, 6);

        BaoYangIndexActivity index = next(BaoYangIndexActivity.class);
        waitUntil(() -> screenText(index).contains("我的查询券：1张"));
        assertTrue(screenText(index).contains("25元/次 | 100元购4张券"));
        index.findViewById(R.id.by_index_count_rl).performClick();
        BaoYangActivity query = next(BaoYangActivity.class);
        ((EditText) query.findViewById(R.id.et_vin)).setText(VIN);
        waitUntil(() -> screenText(query).contains("vin码检验正确，可以提交查询了"));
        query.findViewById(R.id.btn_sure).performClick();
        // The button must already be disabled right after the first tap, before the submit
        // completes.
        assertFalse("a second tap would spend a second coupon", query.findViewById(R.id.btn_sure).isEnabled());
        waitForToast("提交成功");

        BaoYangListActivity reports = next(BaoYangListActivity.class);
        waitUntil(() -> screenText(reports).contains(VIN));
        assertTrue(screenText(reports).contains("大众 | " + VIN));
        assertTrue(screenText(reports).contains("查询成功"));
        // The one seeded coupon is spent, leaving 0.
        assertEquals(0, social().social(me.tel).coupons);
    }

    @Test
    public void aShortVinIsRefused() {
        logIn(newUser("张三").tel);
        BaoYangActivity query = Robolectric.buildActivity(BaoYangActivity.class,
                new android.content.Intent().putExtra("useQuan", true)).setup().get();
        ((EditText) query.findViewById(R.id.et_vin)).setText("LSVAU0335");
        query.findViewById(R.id.btn_sure).performClick();
        waitForToast("请输入17位VIN码");
    }

    @Test
    public void packagesTakenOffSaleLeaveTheGridOnReturn() {
        logIn(newUser("张三").tel);
        ActivityController<BaoYangIndexActivity> index = Robolectric.buildActivity(BaoYangIndexActivity.class).setup();
        waitUntil(() -> screenText(index.get()).contains("25元/次"));
        // The combos are copied first and put back in finally, so the store ends as it began even
        // if the wait fails.
        List<Map<String, Object>> offered = new ArrayList<>(social().combos);
        social().combos.clear();
        try {
            // Pausing and resuming makes the screen reload its packages; 25元/次 disappearing shows
            // the reload read the emptied list.
            index.pause().resume();
            waitUntil(() -> !screenText(index.get()).contains("25元/次"));
        } finally {
            social().combos.addAll(offered);
        }
    }
}
