package com.seltanix;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seltanix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YYB_CHANNEL";
  public static final int VERSION_CODE = 324;
  public static final String VERSION_NAME = "5.1.6.1";
}
