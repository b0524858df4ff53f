/*
 * Wraps a single HongbaoBean in a field named daiJinQuan.
 */
package com.seltanix.common.entity;

public class HongbaoEntity {

    public HongbaoBean daiJinQuan;

}
