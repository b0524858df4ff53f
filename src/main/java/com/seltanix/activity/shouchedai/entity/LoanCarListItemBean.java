/*
 * Wraps one loan car order entity as a single list item.
 */
package com.seltanix.activity.shouchedai.entity;

import com.seltanix.common.entity.LoanCarOrderEntityListBean;

public class LoanCarListItemBean {

    public LoanCarOrderEntityListBean lcoe;
}
