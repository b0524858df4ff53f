/*
 * Holds one applicant's credit-grant submission: company, phone, permit, bank card, four ID-card
 * image fields, a reason and an untyped list.
 */
package com.seltanix.activity.shouchedai.entity;

import java.util.List;

public class MiniDaiShouxinEntity {

    public String id;
    public String company;
    public String tel;
    public String residence_permit;
    public String bank_card;
    public String idcard_imgA1;
    public String idcard_imgA2;
    public String idcard_imgB1;
    public String idcard_imgB2;
    public String reason;
    public List site_leasecontractArr;
}
