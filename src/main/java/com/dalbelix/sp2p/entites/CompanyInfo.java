/*
 * Holds the customer-service phone number as a String with a getter and setter.
 */
package com.dalbelix.sp2p.entites;

/**
 * 公司信息
 */
public class CompanyInfo {
    private String companyTel;// 客服电话

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

}
