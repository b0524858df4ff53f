package com.seltanix.activity.mine;

import com.seltanix.activity.home.MineAllCarForShareActivity;

/**
 * 多车分享: the screen that picks several of my cars and shares them at once
 * (activity_mutilshare_car), reached under this name from the home header and the mine tab.
 */
public class MutilShareActivity extends MineAllCarForShareActivity {
}
