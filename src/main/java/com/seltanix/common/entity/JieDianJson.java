/*
 * Holds a contact name and tel, a jieche_begin string beside a timeMills long, a jutidizhi string
 * and an int resourceId.
 */
package com.seltanix.common.entity;

public class JieDianJson {

    public String contactName;
    public String contactTel;
    public String jieche_begin;
    public long timeMills;
    public String jutidizhi;
    public int resourceId;

}
