/*
 * One repayment bill of a loan: bill number, billIdSign, loan id, the principal and interest due,
 * and the due time.
 */
package com.dalbelix.sp2p.entites;

/**
 * 借款管理-借款账单
 */
public class LoanBillInfo {
    private String billNo;// 账单编号
    /**
     * Both ids are strings, so compare them with equals rather than ==.
     */
    private String billIdSign;// 账单id
    private String bidId;// 标id
    /**
     * Principal and interest are kept in separate fields. No getter adds them, so callers compute
     * the total, for example 1000.0 + 12.5 = 1012.5.
     */
    private double repaymentCorpus;// 还款本金
    private double repaymentInterest;// 还款利息
    /**
     * A raw long that is 0 when absent.
     */
    private long repaymentTime;// 还款时间

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillIdSign() {
        return billIdSign;
    }

    public void setBillIdSign(String billIdSign) {
        this.billIdSign = billIdSign;
    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public double getRepaymentCorpus() {
        return repaymentCorpus;
    }

    public void setRepaymentCorpus(double repaymentCorpus) {
        this.repaymentCorpus = repaymentCorpus;
    }

    public double getRepaymentInterest() {
        return repaymentInterest;
    }

    public void setRepaymentInterest(double repaymentInterest) {
        this.repaymentInterest = repaymentInterest;
    }

    public long getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

}
