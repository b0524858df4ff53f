/*
 * Holds the index of an image item to delete in one public field.
 */
package com.seltanix.activity.cusloan.adapter;

public class DelImageItemEvent {

    public int delIndex;

    public DelImageItemEvent(int delIndex) {
        this.delIndex = delIndex;
    }
}
