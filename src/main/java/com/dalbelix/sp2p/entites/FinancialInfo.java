/*
 * Bean for one item in the financial product list, with amounts, rate, title, term, status and a
 * pre-release flag. Each field has a plain getter and setter except the bid id. setBidIdSign
 * passes the incoming sign to EncryptUtil.decodeSign with the "b" tag and stores the result as
 * text, so getBidIdSign returns that result. The class implements Serializable but declares no
 * serialVersionUID, so changing its fields, or those of FinancialDetailsInfo, breaks reading back
 * copies serialized before the change.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

import java.io.Serializable;

/**
 * 金融页面的list item 代表一条
 */
public class FinancialInfo implements Serializable {
    private int loanSchedule; // 投标进度 loan_schedule "目前“
    private int minInvestAmount; // 起投金额 min_invest_amount "起投”
    /**
     * The amounts here are ints, so this class cannot hold fractional sums.
     */
    private int amount;// amount 项目金额
    private String title;// 项目名称 title
    /**
     * apr is the only double among the numeric fields.
     */
    private double apr;// 年化收益率 apr
    private int hasInvestedAmount;// has_invested_amount 已经被投资的金额 "收益"
    private String bidNo; // bid_no 标号

    /**
     * The number alone doesn't fix the length of the term. It is stored apart from periodUnit, so
     * callers must read both.
     */
    private int period;// 期限.
    private String periodUnit;// 期限单位.
    private String bidIdSign;// id 投资Id.
    /**
     * An int code whose values are not defined in this class. The default is 0 until setStatus
     * runs.
     */
    private int status;// 借款状态.
    private boolean preRelease;// 是否预发布.

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPreRelease() {
        return preRelease;
    }

    public void setPreRelease(boolean preRelease) {
        this.preRelease = preRelease;
    }

    public int getLoanSchedule() {
        return loanSchedule;
    }

    public void setLoanSchedule(int loanSchedule) {
        this.loanSchedule = loanSchedule;
    }

    public int getMinInvestAmount() {
        return minInvestAmount;
    }

    public void setMinInvestAmount(int minInvestAmount) {
        this.minInvestAmount = minInvestAmount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getApr() {
        return apr;
    }

    public void setApr(double apr) {
        this.apr = apr;
    }

    public int getHasInvestedAmount() {
        return hasInvestedAmount;
    }

    public void setHasInvestedAmount(int hasInvestedAmount) {
        this.hasInvestedAmount = hasInvestedAmount;
    }

    public String getBidNo() {
        return bidNo;
    }

    public void setBidNo(String bidNo) {
        this.bidNo = bidNo;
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

    public String getBidIdSign() {
        return bidIdSign;
    }

    /**
     * The setter always decodes its argument. Passing it the value from getBidIdSign decodes that
     * value a second time, so pass only the raw sign.
     */
    public void setBidIdSign(String bidIdSign) {
        this.bidIdSign = EncryptUtil.decodeSign(bidIdSign, "b") + "";
    }

    public int getStatus() {
        return status;
    }

}
