/*
 * Editable member profile: seven integer option fields and the emergency contact's name and
 * mobile. Unset ints are 0, so an unchosen field cannot be told apart from an option whose code is
 * 0.
 */
package com.dalbelix.sp2p.entites;

/**
 * 会员资料，学历等字段为 MemberDataInfo 的 code
 */
public class UserInfo {
    /**
     * An int code here, whereas BidInfo carries the same kind of detail as display text.
     */
    private int education;// 学历
    private int marital;// 婚姻状况
    private int workExperience;// 工作年限
    private int annualIncome;// 年收入
    private int netAsset;// 净资产
    private int car;// 购车
    private int house;// 购房
    /**
     * Also a code, matched against MemberDataInfo entries like the six fields above it.
     */
    private int emergencyContactType;// 与申请人关系
    private String emergencyContactName;// 联系人
    /**
     * Can be validated with LoginManager.isMobiPhoneNum before saving.
     */
    private String emergencyContactMobile;// 联系人电话

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getMarital() {
        return marital;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public int getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(int workExperience) {
        this.workExperience = workExperience;
    }

    public int getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(int annualIncome) {
        this.annualIncome = annualIncome;
    }

    public int getNetAsset() {
        return netAsset;
    }

    public void setNetAsset(int netAsset) {
        this.netAsset = netAsset;
    }

    public int getCar() {
        return car;
    }

    public void setCar(int car) {
        this.car = car;
    }

    public int getHouse() {
        return house;
    }

    public void setHouse(int house) {
        this.house = house;
    }

    public int getEmergencyContactType() {
        return emergencyContactType;
    }

    public void setEmergencyContactType(int emergencyContactType) {
        this.emergencyContactType = emergencyContactType;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactMobile() {
        return emergencyContactMobile;
    }

    public void setEmergencyContactMobile(String emergencyContactMobile) {
        this.emergencyContactMobile = emergencyContactMobile;
    }

}
