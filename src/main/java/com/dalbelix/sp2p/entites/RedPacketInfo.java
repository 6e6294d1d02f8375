/*
 * Holds one red packet record for display and selection: name, status, amount, a numeric use rule,
 * validity times and sign/key strings, all reached through plain getters and setters, plus an
 * isSelected flag that drives the check mark.
 */
package com.dalbelix.sp2p.entites;

public class RedPacketInfo {

	/**
	 * Public and also exposed through getIsSelected/setIsSelected; both paths read and write this
	 * same field, which starts as false.
	 */
	public boolean isSelected;//是否选中，用于控制对勾显示

	private String appSign;
	private String limit_day;
	/**
	 * limit_time and time share the Time type but are separate fields with separate accessors.
	 */
	private Time limit_time;

	private String red_packet_name;// 红包标题
	private String status;// 红包状态
	private String appKey;
	private double use_rule;
	private double amount;// 红包金额
	private Time time;// 有效期

	public String getRed_packet_name() {
		return red_packet_name;
	}

	public void setRed_packet_name(String red_packet_name) {
		this.red_packet_name = red_packet_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAppSign() {
		return appSign;
	}
	
	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getUse_rule() {
		return use_rule;
	}

	public void setUse_rule(double use_rule) {
		this.use_rule = use_rule;
	}

	public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getLimit_day() {
		return limit_day;
	}

	public void setLimit_day(String limit_day) {
		this.limit_day = limit_day;
	}

	public Time getLimit_time() {
		return limit_time;
	}

	public void setLimit_time(Time limit_time) {
		this.limit_time = limit_time;
	}

}
