/*
 * Holds one customer loan as public fields: applicant and customer details, the chosen product and
 * the product list, car data, money amounts as longs and times as Strings. The image lists are raw
 * Lists with no element type.
 */
package com.seltanix.common.entity;

import java.util.List;

public class CustomerLoan {

    public long id;
    public String applyAgentName;
    public String applyAgentTel;
    public String applyAgentCompany;
    public String identityId;
    public String carModel;
    public int carBrandId;
    public String carLogo;
    public String failReason;
    public String product_name;
    public String product_id;
    public List<CusloanProductEntity> products;
    public String name;
    public String tel;
    public String status;
    /**
     * statusStr is the only private field, exposed through getStatusStr and kept apart from the
     * public status String.
     */
    private String statusStr;
    public long salePrice;
    public long loanMoney;
    public long maxLoanPrice;
    public String loanTime;
    public String boardAddress;
    public long loan_amount;
    public long server_fee;
    public long deduck_fee;
    public long push_money;
    public long pay_amount;
    public String applyTime;
    public String check_time;
    public String pay_time;
    public String cusLoanAdminTel;
    public String driveLicence;
    public String carLicence;
    /**
     * This is a raw List, so its elements come back as Object and need a cast.
     */
    public List carImageDataArr;
    public List carImageDataArrThumb;
    public String carInfo;
    public String videoUrl;
    public String customerInfoUrl;
    public List customerOtherArr;
    public List customerOtherArrThumb;

    public String getStatusStr() {
        return statusStr;
    }
}
