/*
 * Plain bean for one bank card: id, bank name, card number, numeric status and status text, each
 * with a getter and setter.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的财富-银行卡
 */
public class BankCardInfo {
    private long id;// 银行卡id
    private String bankName;// 银行名称
    private String account;// 卡号
    /**
     * The numeric code and statusStr are independent fields, and nothing here keeps the two
     * consistent.
     */
    private int status;// 1 默认 2 正常
    private String statusStr;// 状态说明

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

}
