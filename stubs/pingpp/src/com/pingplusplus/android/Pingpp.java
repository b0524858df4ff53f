/*
 * Stand-in for the Ping++ payment SDK. Payment channels can't be reached, so a payment is not
 * made: PaymentActivity answers "cancel" to the caller's onActivityResult, unless a test has set
 * another answer with setPayResultForTest.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    /** The request code the payment result comes back under (ChargeMoneyActivity waits for it). */
    public static final int REQUEST_CODE_PAYMENT = 1010;

    static String payResult = "cancel";

    /** Only tests call this, to have the next payments answer e.g. "success". */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
