/*
 * Extends InvestBillInfo with one instalment's period, total period count, management fee, actual
 * receive time and status text. It implements Serializable, which lets a record be placed in an
 * Intent or Bundle extra.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 我的资产-投资回款详情
 */
@SuppressWarnings("serial")
public class InvestDetailsInfo extends InvestBillInfo implements Serializable {
    /**
     * Read against totalPeriod. For example, period 3 with totalPeriod 12 leaves 12 − 3 = 9
     * instalments after this one.
     */
    private int period;// 当前期数
    private int totalPeriod;// 总期数
    private double loanFee;// 管理费
    /**
     * Defaults to 0 when the data omits it, and that value cannot be told apart from a real time
     * of 0.
     */
    private long realReceiveTime;// 实际回款时间
    private String statusStr;// 状态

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

    public double getLoanFee() {
        return loanFee;
    }

    public void setLoanFee(double loanFee) {
        this.loanFee = loanFee;
    }

    public long getRealReceiveTime() {
        return realReceiveTime;
    }

    public void setRealReceiveTime(long realReceiveTime) {
        this.realReceiveTime = realReceiveTime;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

}
