/*
 * Checks a customer's follow-up records on the second tab of his pages: empty at first, then
 * holding a follow-up added through the follow-up screen, and still loading after the activity is
 * recreated.
 */
package com.seltanix.customer;

import android.widget.EditText;

import com.seltanix.R;
import com.seltanix.activity.customer.CustomerMainActivity;
import com.seltanix.activity.customer.FollowUpActivity;
import com.seltanix.stubserver.CustomerEndpoints;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** The customer's follow-up records: the list on his second page and adding one. */
public class FollowUpTest extends DealerTest {

    @Test
    public void addedFollowUpShowsInTheRecords() {
        CustomerEndpoints.Customer c = customer("孙八", "13933330001", "A级");
        CustomerMainActivity main = open(c);
        waitUntil(() -> screenText(main).contains("13933330001"));
        main.findViewById(R.id.one_tab_2).performClick();
        // A new customer has no records, so the tab shows its empty message.
        waitUntil(() -> screenText(main).contains("没有记录,放松一下"));

        main.findViewById(R.id.tv_addfollows).performClick();
        FollowUpActivity follow = next(FollowUpActivity.class);
        // Ticking the purchase box is expected to show as 购车 in the saved record.
        follow.findViewById(R.id.cb_follow_gouche).performClick();
        ((EditText) follow.findViewById(R.id.edt_follow_text)).setText("周六来店看车");
        follow.findViewById(R.id.titlebar_right).performClick();
        waitForToast("跟进成功");

        // A freshly opened activity loads the records again, so the new one has to come from the
        // server.
        CustomerMainActivity again = open(c);
        again.findViewById(R.id.one_tab_2).performClick();
        waitUntil(() -> screenText(again).contains("周六来店看车"));
        String text = screenText(again);
        assertTrue(text, text.contains("购车") && !text.contains("没有记录"));
    }

    @Test
    public void recordsOpenAfterTheScreenIsRecreated() {
        CustomerEndpoints.Customer c = customer("孙九", "13933330002", "B级");
        // Turning the phone recreates the customer's pages before his info page was ever opened.
        CustomerMainActivity main = Robolectric.buildActivity(CustomerMainActivity.class, open(c).getIntent()).setup().recreate().get();
        waitUntil(() -> screenText(main).contains("13933330002"));
        main.findViewById(R.id.one_tab_2).performClick();
        waitUntil(() -> screenText(main).contains("没有记录,放松一下"));
    }
}
