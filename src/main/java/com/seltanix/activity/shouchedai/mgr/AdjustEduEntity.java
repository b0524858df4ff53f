package com.seltanix.activity.shouchedai.mgr;

/**
 * Request body turned into JSON by Gson for the limit-adjustment POST.
 */
public class AdjustEduEntity {

    public int loanUserId;
    /**
     * Adjusted limit in fen.
     */
    public long amount;
    public int partnerId;
    public String password;
}
