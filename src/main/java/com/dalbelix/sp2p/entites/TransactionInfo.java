/*
 * One account transaction line: type, summary, order number, time, amount, and the balance and
 * frozen amount recorded with it. It is Serializable, so a record can be put into an Intent or
 * Bundle extra as it is.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 交易记录
 */
@SuppressWarnings("serial")
public class TransactionInfo implements Serializable {
    private String dealType;// 交易类型
    private String summary;// 摘要
    private String orderNo;// 流水号
    /**
     * A raw long that is 0 when absent.
     */
    private long time;// 交易时间
    /**
     * Money fields are doubles. Format them to fixed decimals before display, because a sum such
     * as 0.1 + 0.2 prints as 0.30000000000000004.
     */
    private double amount;// 交易金额
    private double balance;// 账户余额
    private double freeze;// 冻结金额

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getFreeze() {
        return freeze;
    }

    public void setFreeze(double freeze) {
        this.freeze = freeze;
    }

}
