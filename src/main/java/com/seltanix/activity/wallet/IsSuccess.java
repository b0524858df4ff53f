/*
 * Two-valued outcome that MarginUnfreezeActivity stores in Freeze_indentity.mIsSuccess.
 */
package com.seltanix.activity.wallet;

public enum IsSuccess {

    SUCCESS, FAIL;
}
