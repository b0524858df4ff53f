/*
 * BaseEntity response whose Serializable Data holds only an int id.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class Favorites extends BaseEntity {

    public Data data;

    public class Data  implements Serializable{
        public int id;
    }
}
