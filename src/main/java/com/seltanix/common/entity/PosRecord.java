package com.seltanix.common.entity;

public class PosRecord {

    public int amount;
    public String created_at_str;
    public int status;
}
