/*
 * One item on the home page, used for both bids and debt transfers. Most fields are public.
 * bidIdSign and debtId are private, and their setters pass the input to EncryptUtil.decodeSign
 * with the "b" or "debt" tag and keep the result as text.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

/**
 * 标
 */
public class HomeBidTransferEntity {
    private String bidIdSign;
    /**
     * A separate public field. setBidIdSign never writes it.
     */
    public String id;
    public long end_time;
    public String repayment_type;
    public String min_invest_amount;
    public String title;
    public double apr;
    public boolean is_overdue;
    public int status;

    public int period;// 期限.
    public String periodUnit;// 期限单位.
    public String expBidId;// 体验标id.
    public boolean preRelease;// 是否预发布.

    // 用于债权
    private String debtId;
    public String transfer_price;
    public double debt_amount;

    public String getBidIdSign() {
        return bidIdSign;
    }

    public void setBidIdSign(String bidIdSign) {
        // Decodes whatever it is given, so feeding it getBidIdSign's output decodes twice.
        this.bidIdSign = EncryptUtil.decodeSign(bidIdSign, "b") + "";
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        // Same rule as setBidIdSign, but with the "debt" tag.
        this.debtId = EncryptUtil.decodeSign(debtId, "debt") + "";
    }

}
