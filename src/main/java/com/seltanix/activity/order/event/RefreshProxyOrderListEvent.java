/*
 * Payload-free event class; its type alone is the signal.
 */
package com.seltanix.activity.order.event;

public class RefreshProxyOrderListEvent {
}
