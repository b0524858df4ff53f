/*
 * Holds a boolean first and an int count.
 */
package com.seltanix.common.entity;

public class ImportCar {

    public boolean first;
    public int count;


}
