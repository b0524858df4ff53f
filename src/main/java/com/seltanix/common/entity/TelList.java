/*
 * A private phone-number list, set through setTels but with no getter.
 */
package com.seltanix.common.entity;

import java.util.List;

public class TelList {

    private List<String> tels;

    public void setTels(List<String> tels) {
        this.tels = tels;
    }
}
