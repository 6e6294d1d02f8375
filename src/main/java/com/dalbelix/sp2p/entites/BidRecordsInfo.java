/*
 * Plain bean for one bid record: bidder, time, amount and client.
 */
package com.dalbelix.sp2p.entites;

/**
 * 投标记录
 */
public class BidRecordsInfo {
    private String name;// 投标人
    /**
     * A raw long, unlike MyInvestInfo, which wraps its release time in a Time object.
     */
    private long time;// 投标时间
    /**
     * A double, so totals over many bids can carry binary rounding and should be formatted before
     * display.
     */
    private double amount;// 投标金额
    private String client;// 投标客户端

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

}
