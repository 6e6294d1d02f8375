/*
 * Serializable bean for one investment repayment entry: a bid id, two ids for the repayment,
 * principal, interest and time. Every accessor is a plain getter or setter with no conversion. No
 * serialVersionUID is declared, so field changes break reading back older serialized copies.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 我的资产-投资回款记录
 */
@SuppressWarnings("serial")
public class InvestBillInfo implements Serializable {
    private String bidId;// bid_id 标id
    /**
     * billInvestId and billInvestNo are separate strings, and the setters don't check them against
     * each other.
     */
    private String billInvestId;// id 投资回款Id
    private String billInvestNo;// bill_invest_id 投资回款表Id
    /**
     * Principal and interest are kept apart, and nothing here adds them. For example, a total of
     * 1000.0 and 12.5 gives 1012.5 only if a caller sums them.
     */
    private double receiveCorpus;// receive_corpus 回款本金
    private double receiveInterest;// receive_interest 回款利息
    /**
     * A long that stays 0 until setReceiveTime runs. No unit conversion is done here.
     */
    private long receiveTime;// receive_time 回款时间

    public String getBillInvestNo() {
        return billInvestNo;
    }

    public void setBillInvestNo(String billInvestNo) {
        this.billInvestNo = billInvestNo;
    }

    public double getReceiveCorpus() {
        return receiveCorpus;
    }

    public void setReceiveCorpus(double receiveCorpus) {
        this.receiveCorpus = receiveCorpus;
    }

    public double getReceiveInterest() {
        return receiveInterest;
    }

    public void setReceiveInterest(double receiveInterest) {
        this.receiveInterest = receiveInterest;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBillInvestId() {
        return billInvestId;
    }

    public void setBillInvestId(String billInvestId) {
        this.billInvestId = billInvestId;
    }

}
