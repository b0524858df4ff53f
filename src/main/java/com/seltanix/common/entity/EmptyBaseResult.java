/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.seltanix.common.entity;

public class EmptyBaseResult {
}
