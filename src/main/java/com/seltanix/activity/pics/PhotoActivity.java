package com.seltanix.activity.pics;
public class PhotoActivity extends android.app.Activity {}
