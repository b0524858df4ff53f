/*
 * Empty class with no fields or methods.
 */
package com.seltanix.broadcast;

public class NewProxyOrderEvent {
}
