/*
 * Groups a list of ProxyBean, a CustomerHead and a SingleEntity.
 */
package com.seltanix.common.entity;

import java.util.List;

public class IndexBean {
    public List<ProxyBean> proxyList;
    public CustomerHead head;
    public SingleEntity entity;
}
