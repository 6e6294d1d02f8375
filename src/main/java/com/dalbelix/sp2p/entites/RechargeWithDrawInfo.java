/*
 * Plain bean for one deposit or withdrawal record: status text, order number, time and amount.
 */
package com.dalbelix.sp2p.entites;

/**
 * 充值提现记录
 */
public class RechargeWithDrawInfo {
    /**
     * Status is text here, unlike the numeric status in BankCardInfo, so compare it as a string.
     */
    private String status;// 状态
    private String orderNo;// 流水号
    private long time;// 时间
    /**
     * A double, so format it to fixed decimals before display.
     */
    private double amount;// 金额

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

}
