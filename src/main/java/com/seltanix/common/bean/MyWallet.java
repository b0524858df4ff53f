package com.seltanix.common.bean;

import com.seltanix.common.entity.MyWalletEntity;
import com.seltanix.common.utils.StringUtils;

/**
 * The signed-in user's wallet, kept once for the whole app and refreshed from MyWalletEntity.
 * Amounts are in 分 (cents); the *Str getters give 元 with two decimals.
 */
public class MyWallet {

    private static MyWallet instance = null;

    public static MyWallet getInstance() {
        if (instance == null) {
            instance = new MyWallet();
        }
        return instance;
    }

    private long virtualAmount;
    private long freezeAmount;
    private long unlockedAmount;
    public int hasNewTranRecord;
    public int bankCardCount;
    public int quotaFlag;
    public int identify_lever;
    public String identify_name;
    public int canFreezeRefund;
    public int hasChargePassword;
    public int fee_edu;

    public void setWalletData(MyWalletEntity entity) {
        virtualAmount = toCents(entity.virtualAmount);
        freezeAmount = toCents(entity.freezeAmount);
        unlockedAmount = toCents(entity.unlockedAmount);
        hasNewTranRecord = entity.hasNewTranRecord;
        bankCardCount = entity.bankCardCount;
        quotaFlag = entity.quotaFlag;
        identify_lever = entity.identify_lever;
        identify_name = entity.identify_name;
        canFreezeRefund = entity.canFreezeRefund;
        hasChargePassword = entity.hasChargePassword;
        fee_edu = entity.fee_edu;
    }

    /** The amounts come as numeric strings; an empty or unreadable one counts as 0. */
    private static long toCents(String amount) {
        try {
            return (long) Double.parseDouble(amount);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getVirtualAmount() {
        return virtualAmount;
    }

    public String getVirtualAmountStr() {
        return StringUtils.yuan(virtualAmount / 100.0);
    }

    public String getFreezeAmountStr() {
        return StringUtils.yuan(freezeAmount / 100.0);
    }

    public long getUnlockedAmount() {
        return unlockedAmount;
    }

    public String getUnlockedAmountStr() {
        return StringUtils.yuan(unlockedAmount / 100.0);
    }
}
