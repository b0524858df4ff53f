/*
 * Stand-in for the Lakala cashier SDK: the kinds of business a payment is for.
 */
package com.lakala.cashier.ui.core;

public enum BusinessCode {
    ORDER_COLLECTION, PHONE_RECHARGE
}
