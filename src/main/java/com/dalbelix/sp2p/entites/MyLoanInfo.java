/*
 * Borrower-side counterpart to MyInvestInfo with the same loan descriptors and status fields.
 * releaseTime is a plain long here, and bill progress is has_repayment_bill out of
 * total_repayment_bill. The bill counters and expand flags are public fields without accessors,
 * and the rest use getters and setters.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的资产-我的借款
 */
public class MyLoanInfo {
    private String bidId;// 标id
    private String bidNo;// 标号
    private String title;// 标题
    private double amount;// 金额
    private double apr;// 年化利率
    private int period;// 期限
    private String periodUnit;// 期限单位
    private String repaymentType;// 还款方式
    private int status;// 4、5 可查看合同
    private String statusStr;// 状态
    /**
     * A long here but a Time object in MyInvestInfo, so code that handles both row types must read
     * each one differently.
     */
    private long releaseTime;// 发布时间
    /**
     * Bills left equals total minus paid, for example 6 − 2 = 4. Both counters are 0 when unset.
     */
    public int has_repayment_bill;// 已还账单数
    public int total_repayment_bill;// 账单总数
    /**
     * Per-row view flags that default to false.
     */
    public boolean isTopExpand;
    public boolean isBottomExpand;

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getRepaymentType() {
        return repaymentType;
    }

    public void setRepaymentType(String repaymentType) {
        this.repaymentType = repaymentType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

}
