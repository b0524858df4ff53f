/*
 * A Serializable summary with an id, a type code, a creation time and a status text.
 */
package com.seltanix.common.entity;

import java.io.Serializable;

public class ProxyBean implements Serializable {

    public int id;
    public int type;
    public String created_at;
    public String statusStr;
}
