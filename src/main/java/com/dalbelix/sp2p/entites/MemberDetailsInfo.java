/*
 * Bundles a member's UserInfo with eight lists of MemberDataInfo, one each for education, marital
 * status, work experience, annual income, net assets, car, house and relationship. Getters return
 * the stored list itself and setters keep the list they are given, so a change made through either
 * side shows up in the other. Each field is null until its setter runs.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

/**
 * 会员详情。
 */
public class MemberDetailsInfo {

    /**
     * Null until setUserInfo runs. The getter then returns that same object.
     */
    private UserInfo userInfo;

    private List<MemberDataInfo> education;// 学历

    private List<MemberDataInfo> marital;// 婚姻状况

    private List<MemberDataInfo> workExperience;// 工作年限

    private List<MemberDataInfo> annualIncome;// 年收入

    private List<MemberDataInfo> netAssets;// 净资产收入

    private List<MemberDataInfo> car;// 是否有车

    private List<MemberDataInfo> house;// 是否房贷

    /**
     * The only list not describing the member; it lists the relationship options.
     */
    private List<MemberDataInfo> relationship;// 与申请人关系

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the live list, so adding to it changes this object's data.
     */
    public List<MemberDataInfo> getEducation() {
        return education;
    }

    /**
     * Keeps the given reference and makes no copy, so null is stored as is.
     */
    public void setEducation(List<MemberDataInfo> education) {
        this.education = education;
    }

    public List<MemberDataInfo> getMarital() {
        return marital;
    }

    public void setMarital(List<MemberDataInfo> marital) {
        this.marital = marital;
    }

    public List<MemberDataInfo> getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(List<MemberDataInfo> workExperience) {
        this.workExperience = workExperience;
    }

    public List<MemberDataInfo> getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(List<MemberDataInfo> annualIncome) {
        this.annualIncome = annualIncome;
    }

    public List<MemberDataInfo> getNetAssets() {
        return netAssets;
    }

    public void setNetAssets(List<MemberDataInfo> netAssets) {
        this.netAssets = netAssets;
    }

    public List<MemberDataInfo> getCar() {
        return car;
    }

    public void setCar(List<MemberDataInfo> car) {
        this.car = car;
    }

    public List<MemberDataInfo> getHouse() {
        return house;
    }

    public void setHouse(List<MemberDataInfo> house) {
        this.house = house;
    }

    public List<MemberDataInfo> getRelationship() {
        return relationship;
    }

    public void setRelationship(List<MemberDataInfo> relationship) {
        this.relationship = relationship;
    }

}
