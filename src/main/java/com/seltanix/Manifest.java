/*
 * Holds custom permission name strings as constants in a nested permission class, so code can
 * refer to them by field name.
 */
package com.seltanix;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.seltanix.permission.MIPUSH_RECEIVE";
    public static final String seltanix = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.seltanix";
  }
}
