/*
 * Groups an IdentifyBean with hacker_space_status, unused and total amount ints, and a list of
 * LoanCarOrderEntity.
 */
package com.seltanix.common.entity;

import java.util.List;

public class LoanCarIndexEntity {

    public IdentifyBean identify;
    public int hacker_space_status;
    public int unused_amount;
    public int total_amount;

    public List<LoanCarOrderEntity> lcoeList;

    /**
     * Each time field is kept as a long, and two of them also have a preformatted string
     * (identify_atstr, created_atstr); updated_at has only the long. statusStr likewise sits
     * beside the int status.
     */
    public static class IdentifyBean {
        public int id;
        public int user_id;
        public String name;
        public long identify_at;
        public String identify_atstr;
        public int status;
        public String statusStr;
        public int type;
        public String id_cardno;
        public long created_at;
        public String created_atstr;
        public long updated_at;
    }
}
