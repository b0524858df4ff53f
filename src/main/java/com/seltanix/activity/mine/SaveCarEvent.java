/*
 * An empty class with no fields or methods, usable as a marker type.
 */
package com.seltanix.activity.mine;

public class SaveCarEvent {
}
