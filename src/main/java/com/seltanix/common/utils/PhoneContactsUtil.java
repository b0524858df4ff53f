/*
 * Queries the contacts provider for display names and phone numbers, normalises each number and
 * skips repeats, so a number stored under two contacts appears only once.
 */
package com.seltanix.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.seltanix.common.entity.FriendsPhone;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PhoneContactsUtil {

    /**
     * The phone book's numbers with their names, one entry per number. Numbers lose spaces,
     * dashes and a leading +86. An empty list when the contacts cannot be read.
     */
    public static ArrayList<FriendsPhone> getAllCallRecords2(Context context) {
        ArrayList<FriendsPhone> list = new ArrayList<FriendsPhone>();
        Set<String> seen = new HashSet<String>();
        Cursor cursor = null;
        try {
            // Only two columns are requested, so index 0 below is the name and index 1 is the
            // number; reordering the projection swaps them.
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // A null cursor ends the loop at once and yields the empty list.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                // For example, "+86 12-34" becomes "+861234" here and "1234" after the prefix
                // check.
                number = number.replaceAll("[\\s-]", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                // Set.add is false for a number already seen, so the first name read for a number
                // is the one kept.
                if (seen.add(number)) {
                    FriendsPhone friend = new FriendsPhone();
                    friend.setName(cursor.getString(0));
                    friend.setPhone(number);
                    list.add(friend);
                }
            }
        } catch (RuntimeException e) {
            LogUtil.e("PhoneContactsUtil", e.getMessage());
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
