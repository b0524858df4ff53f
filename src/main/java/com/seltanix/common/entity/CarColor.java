/*
 * An empty class with no fields or methods, so its instances hold no state.
 */
package com.seltanix.common.entity;

public class CarColor {
}
