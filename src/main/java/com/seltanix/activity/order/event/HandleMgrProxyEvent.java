/*
 * Payload-free event class; posting it carries no data.
 */
package com.seltanix.activity.order.event;

public class HandleMgrProxyEvent {
}
