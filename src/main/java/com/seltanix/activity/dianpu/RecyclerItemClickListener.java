/*
 * Reports a click on a RecyclerView row by passing its view.
 */
package com.seltanix.activity.dianpu;

import android.view.View;

/**
 * Recyclerview Adapter item点击事件Listener
 */
public interface RecyclerItemClickListener {

    void onItemClick(View view);
}
