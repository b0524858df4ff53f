/*
 * Wraps one OriginToProxy in a public field, to be passed around as an event.
 */
package com.seltanix.activity.home.adapter;

import com.seltanix.common.entity.OriginToProxy;

public class AddCarSourceForProxyEvent {
    public OriginToProxy originToProxy;

    public AddCarSourceForProxyEvent(OriginToProxy originToProxy) {
        this.originToProxy = originToProxy;
    }
}
