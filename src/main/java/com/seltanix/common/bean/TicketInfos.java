/*
 * One ticket record: its number, owner id, state code and creation time.
 */
package com.seltanix.common.bean;

public class TicketInfos {

    public String ticketsNum;
    public String userId;
    public int state;
    public String created_time;
}
