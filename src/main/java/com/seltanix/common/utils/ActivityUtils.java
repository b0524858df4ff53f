/*
 * Adds a fragment to an activity's container through a support FragmentManager.
 */
package com.seltanix.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * Adds fragment into the container frameId and commits at once.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit only schedules the transaction, so the fragment is attached later, not by the
        // time this returns.
        transaction.commit();
    }
}
