/*
 * Stand-in for the Lakala cashier SDK. The card reader and its payment service can't be had, so
 * a payment is not made: it ends as interrupted (the payer left), on the main thread, unless a
 * test has set a paid answer with setPaidAnswerForTest.
 */
package com.lakala.cashier.ui.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LakalaPayment {

    private static final LakalaPayment instance = new LakalaPayment();
    private static BusinessCode paidAnswer;

    public static LakalaPayment getInstance() {
        return instance;
    }

    /** Only tests call this: the next payments succeed as the given business (null: unpaid). */
    public static void setPaidAnswerForTest(BusinessCode businessCode) {
        paidAnswer = businessCode;
    }

    public void startPayment(Context context, final BusinessListener listener, final String params) {
        final BusinessCode paid = paidAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid != null) {
                    listener.onBusinessSucceed(paid, params);
                } else {
                    listener.onInterrupted(BusinessCode.ORDER_COLLECTION, 0, "cancel");
                }
            }
        });
    }
}
