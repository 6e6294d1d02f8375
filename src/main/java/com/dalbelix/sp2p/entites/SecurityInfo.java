/*
 * Values for the security page: payment account, real name, mobile, email and the bank-card count,
 * each held as a String.
 */
package com.dalbelix.sp2p.entites;

/**
 * 安全中心
 */
public class SecurityInfo {
    private String paymentAccount;// 资金托管账号
    private String realityName;// 真实姓名
    /**
     * Can be checked with LoginManager.isMobiPhoneNum, which also returns false for null.
     */
    private String mobile;// 手机号
    private String email;// 邮箱
    /**
     * A count held as text, so numeric checks must parse it and must handle null separately.
     */
    private String card;// 银行卡张数

    public String getPaymentAccount() {
        return paymentAccount;
    }

    public void setPaymentAccount(String paymentAccount) {
        this.paymentAccount = paymentAccount;
    }

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

}
