/*
 * Runs the customer manager against customers seeded on the server for the logged-in dealer. The
 * server answers both filtering and searching, so each check waits for the list text to change
 * before asserting. The count line shows how many customers came back.
 */
package com.seltanix.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltanix.R;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.CustomerManagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer manager from the home screen: the dealer's customers, filtered, and one opened. */
public class CustomerListTest extends DealerTest {

    @Test
    public void listFiltersByLevelAndOpensTheCustomersPages() {
        // Two customers who differ in level and type, so the A级 filter leaves only 张三.
        customer("张三", "13911110001", "A级", "买车客户");
        customer("李四", "13911110002", "B级", "卖车客户");
        CustomerManagerActivity list = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        waitUntil(() -> screenText(list).contains("李四") && screenText(list).contains("2位客户"));
        assertTrue(screenText(list).contains("张三"));

        // 筛选 -> 客户级别 A级 -> 完成: the server answers the A-level customers only.
        list.findViewById(R.id.layout_new_choose).performClick();
        // The filter opens as a popup window. Its first level row is A级, and 完成 applies the
        // choice.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) filter.findViewById(R.id.more_list)).performItemClick(null, 0, 0);
        filter.findViewById(R.id.btn_choose_finish).performClick();
        waitUntil(() -> !screenText(list).contains("李四"));
        assertTrue(screenText(list).contains("张三"));
        assertTrue(screenText(list).contains("1位客户"));

        // After the filter, row 0 is 张三. His front page must show the name, level and type he was
        // seeded with.
        clickRow((ListView) list.findViewById(R.id.list_customer_info), 0);
        CustomerMainActivity main = next(CustomerMainActivity.class);
        waitUntil(() -> screenText(main).contains("13911110001"));
        String text = screenText(main);
        assertTrue(text, text.contains("张三") && text.contains("A级") && text.contains("买车客户"));
        assertEquals("张三", ((TextView) main.findViewById(R.id.tv_customer_name)).getText().toString());
    }

    @Test
    public void searchForAnUnknownNameShowsTheEmptyPage() {
        customer("张三", "13911110003", "A级");
        CustomerManagerActivity list = Robolectric.buildActivity(CustomerManagerActivity.class).setup().get();
        waitUntil(() -> screenText(list).contains("张三"));
        // Searching a name no customer has shows the default_list empty page instead of rows.
        list.findViewById(R.id.layout_new_search).performClick();
        ((EditText) list.findViewById(R.id.et_search_text)).setText("王");
        waitUntil(() -> list.findViewById(R.id.default_list).getVisibility() == View.VISIBLE);
        assertFalse(screenText(list).contains("张三"));
    }
}
