/*
 * Feeds PhoneMsgActivity a fake phone book through Robolectric content providers and checks that
 * picking a contact or a call-log entry, after filtering by search text, opens AddCustomerActivity
 * filled with that entry. PhoneBook answers every query with the same two people whatever the uri
 * or selection; each test registers it under only the authority its list reads.
 */
package com.seltanix.customer;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;

import com.seltanix.R;
import com.seltanix.activity.customer.AddCustomerActivity;
import com.seltanix.activity.customer.PhoneMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 号码簿一键导入: picking a number from the phone's contacts or call log for a new customer. */
public class PhoneMsgTest extends DealerTest {

    /** The phone's contacts and call log: a few rows, answered in the columns asked for. */
    public static class PhoneBook extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, so whatever columns the app asks for, each
            // row has a value in each of them.
            MatrixCursor cursor = new MatrixCursor(projection);
            // 王五 called at half past three in the afternoon.
            String afternoon = String.valueOf(new GregorianCalendar(2017, Calendar.JULY, 14, 15, 30).getTimeInMillis());
            // The first row's date is that local afternoon time as a millis string; the second
            // row's date is a fixed millisecond count.
            String[][] rows = {{"王五", "139 2222 0011", afternoon}, {"钱七", "13922220012", "1500000100000"}};
            for (int i = 0; i < rows.length; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String column = projection[k];
                    // Number columns get the number and name columns the name, the call date gets
                    // the millis string, the call type is 1 for both rows, and any other column
                    // gets the row's 1-based index.
                    row[k] = column.equals(CallLog.Calls.NUMBER) || column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows[i][1]
                            : column.equals(CallLog.Calls.CACHED_NAME) || column.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? rows[i][0]
                            : column.equals(CallLog.Calls.DATE) ? rows[i][2]
                            : column.equals(CallLog.Calls.TYPE) ? "1" : String.valueOf(i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    @Test
    public void picksAContactForTheNewCustomer() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        PhoneMsgActivity phone = Robolectric.buildActivity(PhoneMsgActivity.class).setup().get();
        waitUntil(() -> screenText(phone).contains("钱七"));
        ((EditText) phone.findViewById(R.id.searchET)).setText("qq");
        // The search text qq is expected to leave 钱七 and drop 王五, so row 0 is then 钱七.
        waitUntil(() -> !screenText(phone).contains("王五"));
        // clickRow adds the list's header count to the index before clicking.
        clickRow((ListView) phone.findViewById(R.id.lv_contacts), 0);
        AddCustomerActivity add = next(AddCustomerActivity.class);
        assertEquals("钱七", ((EditText) add.findViewById(R.id.edit_customer_name)).getText().toString());
        assertEquals("13922220012", ((EditText) add.findViewById(R.id.edit_customer_tel)).getText().toString());
    }

    @Test
    public void picksANumberFromTheCallLog() {
        Robolectric.setupContentProvider(PhoneBook.class, CallLog.AUTHORITY);
        PhoneMsgActivity phone = Robolectric.buildActivity(PhoneMsgActivity.class).setup().get();
        phone.findViewById(R.id.rb_callog).performClick();
        waitUntil(() -> screenText(phone).contains("王五"));
        // A call-log row shows the number as stored, two spaces, then month-day and hour:minute of
        // the local call time.
        assertTrue(screenText(phone).contains("139 2222 0011  07-14 15:30"));
        ((EditText) phone.findViewById(R.id.searchET)).setText("0011");
        // 0011 occurs only in 王五's number, so the filter drops 钱七.
        waitUntil(() -> !screenText(phone).contains("钱七"));
        clickRow((ListView) phone.findViewById(R.id.lv_callog), 0);
        AddCustomerActivity add = next(AddCustomerActivity.class);
        // The picked number reaches the new customer form with its spaces kept.
        assertEquals("139 2222 0011", ((EditText) add.findViewById(R.id.edit_customer_tel)).getText().toString());
    }
}
