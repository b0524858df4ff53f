/*
 * Declares an activity that adds nothing to the platform Activity class.
 */
package com.seltanix.activity.pics;
public class TestPicActivity extends android.app.Activity {}
