/*
 * Extends LoanBillInfo with a total period count, a period label, the actual repayment time and a
 * status, each with a plain getter and setter.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 借款管理-借款账单详情
 */
@SuppressWarnings("serial")
public class LoanBillDetailsInfo extends LoanBillInfo implements Serializable {
    /**
     * totalPeriod is an int and period is a String, so this class stores the count and the label
     * separately and never derives one from the other.
     */
    private int totalPeriod;// period 期数 "8/24"
    private String period;// period 期数 "当前第2期"
    /**
     * Defaults to 0 until setRealRepaymentTime runs. This class converts no units.
     */
    private long realRepaymentTime;// real_repayment_time 实际还款时间 "还款时间"
    /**
     * An int code that defaults to 0. Its values are not defined in this class.
     */
    private int status;// status 借款标状态

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public long getRealRepaymentTime() {
        return realRepaymentTime;
    }

    public void setRealRepaymentTime(long realRepaymentTime) {
        this.realRepaymentTime = realRepaymentTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
