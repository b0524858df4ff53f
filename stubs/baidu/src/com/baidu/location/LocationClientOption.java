/*
 * Stand-in for the Baidu location SDK: how a LocationClient is to locate.
 */
package com.baidu.location;

/**
 * Only stores settings; this stub's LocationClient never reads them, unlike Baidu's, which locates
 * by them.
 */
public class LocationClientOption {

    boolean openGps, disableCache;
    String serviceName, addrType, coorType;
    int priority, scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
        this.disableCache = disable;
    }
}
