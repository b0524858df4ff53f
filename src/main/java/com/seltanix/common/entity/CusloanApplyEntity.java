package com.seltanix.common.entity;

/**
 * 预约贷款的请求体: the same member names as CustomerLoan, which posts to the same endpoint.
 */
public class CusloanApplyEntity {

    public String applyAgentName;
    public String applyAgentTel;
    public String identityId;
    public String product_id;
    public String tel;

    public CusloanApplyEntity(String applyAgentName, String applyAgentTel, String identityId, String product_id, String tel) {
        this.applyAgentName = applyAgentName;
        this.applyAgentTel = applyAgentTel;
        this.identityId = identityId;
        this.product_id = product_id;
        this.tel = tel;
    }
}
