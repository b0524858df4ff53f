/*
 * Origin id and channel list set through setters; with no getters, only reflection such as Gson in
 * JSONUtils reads them.
 */
package com.seltanix.common.entity;

import java.util.List;

public class SyscEntity {

    private String originId;
    private List<String> channelList;

    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }
}
