/*
 * Splits DaiJinQuan items into two lists, unuseDaijinquans and hasuseDaijinquans.
 */
package com.seltanix.common.entity;

import java.util.List;

public class DaiJinQuanEntity {

    public List<DaiJinQuan> unuseDaijinquans;
    public List<DaiJinQuan> hasuseDaijinquans;
}
