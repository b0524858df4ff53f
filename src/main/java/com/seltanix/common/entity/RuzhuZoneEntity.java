/*
 * Holds personal details with an invitation code; sex and marriage_state are int codes.
 */
package com.seltanix.common.entity;

public class RuzhuZoneEntity {

    public String name;
    public String id_cardno;
    public String tel;
    public int sex;
    public String nation;
    public String invitation_code;
    public int marriage_state;
}
