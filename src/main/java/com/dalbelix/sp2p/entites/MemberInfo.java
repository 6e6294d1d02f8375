/*
 * Account summary for the wealth page: name, avatar path, income and asset totals, balance, an
 * unread flag, a payment-account flag and an account type.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的财富-会员账户信息
 */
public class MemberInfo {
    private String name;// 用户名
    private String photo;// 头像路径
    /**
     * Money fields are doubles, so format them to fixed decimals before display.
     */
    private double totalIncome;// 累计收益
    private double totalAssets;// 净资产
    private double balance;// 可用余额
    /**
     * The two boolean getters follow different patterns, isHasUserUnreadMsg and
     * getIsPaymentAccount. JavaBeans introspection therefore names these properties
     * hasUserUnreadMsg and isPaymentAccount.
     */
    private boolean hasUserUnreadMsg;// 是否有未读消息
    private boolean isPaymentAccount;// 是否开通资金托管
    /**
     * Only 1 is special. 0, the default when unset, falls into the individual case.
     */
    private int type;// 1 企业 其他 个人

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public double getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isHasUserUnreadMsg() {
        return hasUserUnreadMsg;
    }

    public void setHasUserUnreadMsg(boolean hasUserUnreadMsg) {
        this.hasUserUnreadMsg = hasUserUnreadMsg;
    }

    public boolean getIsPaymentAccount() {
        return isPaymentAccount;
    }

    public void setIsPaymentAccount(boolean isPaymentAccount) {
        this.isPaymentAccount = isPaymentAccount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
