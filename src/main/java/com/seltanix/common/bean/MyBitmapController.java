/*
 * Empty class with no members.
 */
package com.seltanix.common.bean;

public class MyBitmapController {
}
