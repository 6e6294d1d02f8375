/*
 * Holds one coupon's name, ids, rate, end time, usage rule and selection flag, with a getter and
 * setter for each.
 */
package com.dalbelix.sp2p.entites;

public class CouponInfo {
    private String name;
    private String rate_id;
    private double rate;
    private Time end_time;
    /**
     * Public and also behind accessors, so the field and getEmploy_rule always read the same
     * variable.
     */
    public double employ_rule;
    private String appSign;// 优惠券的id
    /**
     * Public like employ_rule. Its accessors are named getIsSelected and setIsSelected, not
     * isSelected.
     */
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public Time getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Time end_time) {
        this.end_time = end_time;
    }

    public double getEmploy_rule() {
        return employ_rule;
    }

    public void setEmploy_rule(double employ_rule) {
        this.employ_rule = employ_rule;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
