package com.seltanix.activity.mine;

import android.os.Bundle;

import com.seltanix.activity.home.MineAllCarForShareActivity;

/**
 * 多车分享: the screen that picks several of my cars and shares them at once
 * (activity_mutilshare_car), reached under this name from the home header and the mine tab.
 */
public class MutilShareActivity extends MineAllCarForShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base screen's "mutilShare" type: a tap ticks the car, the share button shares the ticked ones.
        getIntent().putExtra("type", "mutilShare");
        super.onCreate(savedInstanceState);
    }
}
