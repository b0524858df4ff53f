/*
 * Pairs a list of SingleEntity records with the int has_single value.
 */
package com.seltanix.common.entity;

import java.util.ArrayList;

public class SingleObj {

    public int has_single;
    public ArrayList<SingleEntity> singleList;
}
