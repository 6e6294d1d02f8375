/*
 * Serializable bean for one CPS record with an id sign, user name, two rebate amounts and two
 * times. No serialVersionUID is declared, so adding or changing fields changes the computed one,
 * and copies serialized before the change no longer read back.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

/**
 * 活动CPS_已开通CPS_累计收益_界面
 */
@SuppressWarnings("serial")
public class CpsInfo implements Serializable {
    private Time time;
    private String appSign;// CPS的id
    private String userName;
    /**
     * Rebates are doubles, and no rounding is done here.
     */
    private double total_rebate;
    private double recivable_rebate;
    private Time end_time;
    /**
     * Public with no accessor. Because it is not transient, it is serialized along with the data
     * fields.
     */
    public boolean isTopExpand;

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getTotal_rebate() {
        return total_rebate;
    }

    public void setTotal_rebate(double total_rebate) {
        this.total_rebate = total_rebate;
    }

    public double getRecivable_rebate() {
        return recivable_rebate;
    }

    public void setRecivable_rebate(double recivable_rebate) {
        this.recivable_rebate = recivable_rebate;
    }

    public Time getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Time end_time) {
        this.end_time = end_time;
    }

}
