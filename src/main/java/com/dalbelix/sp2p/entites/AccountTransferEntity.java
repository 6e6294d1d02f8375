/*
 * Holds one debt-transfer record with public fields. setDebtId passes the given sign to
 * EncryptUtil.decodeSign with the "debt" tag and stores the result as text, so getDebtId returns
 * that result rather than the sign.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * 债权转让数据集
 */
public class AccountTransferEntity {
    public boolean isExpand;
    public String debt_amount;
    public long transaction_time;
    public String transfer_price;
    public String title;
    public int transfer_period;
    public int status;
    public String statusStr;

    private String debtId;

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtSign) {
        this.debtId = EncryptUtil.decodeSign(debtSign, "debt") + "";
    }

}
