/*
 * Stand-in for the Lakala cashier SDK: the outcome of a payment.
 */
package com.lakala.cashier.ui.core;

public interface BusinessListener {

    void onBusinessSucceed(BusinessCode businessCode, String result);

    void onBusinessFailed(BusinessCode businessCode, String result, String error);

    void onBusinessTimeout(BusinessCode businessCode);

    void onInterrupted(BusinessCode businessCode, int state, String message);
}
