/*
 * Holds an IdentifyBean, a list of partner loan offers, several int status and score fields, a
 * phone and a detail URL.
 */
package com.seltanix.common.entity;

import java.util.List;

public class ShouChedaiHomeBean {

    public IdentifyBean identify;
    public List<LoanCarPartnerListBean> loanCarPartnerEntityList;
    public int mini_status;
    /**
     * A private text form kept next to the int mini_status and read only through getMiniStatus.
     */
    private String miniStatus;
    public int hacker_space_status;
    public int dealership_identify;
    public int credit_scores;
    public String minikefu_tel;
    public String miniloan_detail_url;

    public String getMiniStatus() {
        return miniStatus;
    }

    /**
     * A static nested class, so its instances need no enclosing ShouChedaiHomeBean. The amounts
     * and fee are ints, while the rates are Strings.
     */
    public static class LoanCarPartnerListBean {
        public int id;
        public String code_name;
        public int total_amount;
        public int used_amount;
        public String day_rate;
        public String month_rate;
        public int service_fee;
        public int loan_deadline;
        public String agreement_url;
        public String service_area;
        public String interest_rule;
    }
}
