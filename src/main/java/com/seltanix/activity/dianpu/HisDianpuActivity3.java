package com.seltanix.activity.dianpu;

/**
 * 微店: a dealer's shop ("his_tel", "isSelf"), the screen that the car list, car detail and
 * friend screens open; HisDianpuActivity2 does the work.
 */
public class HisDianpuActivity3 extends HisDianpuActivity2 {

    /** Set to 1 when one of the shop's cars was changed elsewhere (deleted, sold). */
    public static int operate = 0;
}
