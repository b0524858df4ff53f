/*
 * Plain data holder for one store: image, name, company and telephone, all strings.
 */
package com.seltanix.common.entity;

public class Stores {

    public String image;
    public String name;
    public String company;
    public String tel;
}
