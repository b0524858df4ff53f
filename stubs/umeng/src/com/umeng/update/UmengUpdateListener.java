/*
 * Stand-in for the Umeng update SDK: the answer of an update check (status 0 update, 1 none,
 * 3 time-out).
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
