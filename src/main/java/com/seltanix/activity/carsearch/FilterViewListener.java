/*
 * Declares two no-argument callbacks, requestData and goFilterActivity, for an implementing class.
 */
package com.seltanix.activity.carsearch;

public interface FilterViewListener {

    void requestData();

    void goFilterActivity();
}
