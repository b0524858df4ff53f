package com.seltanix.activity.cusloan;

/**
 * 购车分期 (个人融资) under the name that the home header, the mine tab, the credit tasks and the web
 * pages start: the customer loan index itself.
 */
public class CusloanIndexActivity extends CustomerLoanIndexActivity {
}
