/*
 * One scheduled repayment: which instalment out of how many, the combined principal-and-interest
 * amount, and the due time.
 */
package com.dalbelix.sp2p.entites;

/**
 * 回款计划
 */
public class PaymentPlayInfo {
    /**
     * Instalments remaining after this one are totalPeriod minus period, for example 6 − 2 = 4.
     */
    private int period;// 当前期数
    private int totalPeriod;// 总期数
    /**
     * A single combined amount, whereas LoanBillInfo keeps principal and interest separate.
     */
    private double principalInterest;// 本息
    private long repaymentTime;// 还款时间

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public double getPrincipalInterest() {
        return principalInterest;
    }

    public void setPrincipalInterest(double principalInterest) {
        this.principalInterest = principalInterest;
    }

    public long getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(long repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

}
