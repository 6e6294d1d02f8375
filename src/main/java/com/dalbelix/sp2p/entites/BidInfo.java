/*
 * Borrower profile shown on a loan's detail view: identity, credit level, personal circumstances,
 * finances and review notes. Every field is a String with a plain getter and setter, so values
 * arrive as display text rather than as typed numbers or codes.
 */
package com.dalbelix.sp2p.entites;

/**
 * 金融详情-借款人信息
 */
public class BidInfo {
    private String realityName;// 真实姓名
    /**
     * Held as a string even though the name ends in Id, so compare it as text.
     */
    private String creditLevelId;// 信用等级
    private String sex;// 性别
    /**
     * Age is text, like work years, annual income and net assets, so any arithmetic or sorting
     * must parse it first and handle values that do not parse.
     */
    private String age;// 年龄
    /**
     * In UserInfo these profile fields are integer codes, but here they are strings, so they
     * cannot be passed into UserInfo without conversion.
     */
    private String education;// 学历
    private String marital;// 婚姻状况
    private String workExperience;// 工作年限
    private String house;// 购房情况
    private String car;// 购车情况
    private String annualIncome;// 年收入
    private String netAsset;// 净资产
    private String description;// 借款描述
    /**
     * May be null when unset, like every field here, because nothing assigns defaults.
     */
    private String preauditSuggest;// 审核意见

    public String getRealityName() {
        return realityName;
    }

    public void setRealityName(String realityName) {
        this.realityName = realityName;
    }

    public String getCreditLevelId() {
        return creditLevelId;
    }

    public void setCreditLevelId(String creditLevelId) {
        this.creditLevelId = creditLevelId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getMarital() {
        return marital;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getNetAsset() {
        return netAsset;
    }

    public void setNetAsset(String netAsset) {
        this.netAsset = netAsset;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPreauditSuggest() {
        return preauditSuggest;
    }

    public void setPreauditSuggest(String preauditSuggest) {
        this.preauditSuggest = preauditSuggest;
    }

}
