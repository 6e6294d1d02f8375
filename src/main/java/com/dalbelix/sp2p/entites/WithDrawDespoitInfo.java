/*
 * Carries one user's withdrawal settings: the withdrawable balance, the fee parameters (fee point,
 * rate, minimum fee and maximum rate), an integer maxWithdraw and the bound bank cards, exposed
 * only through getters and setters with no checks or calculation.
 */
package com.dalbelix.sp2p.entites;

import java.util.List;

public class WithDrawDespoitInfo {
	/**
	 * The only integer field; the amounts and rates are doubles.
	 */
	private int maxWithdraw;
	private double balance;// 提现余额
	private double withdrawFeePoint;// 提现费用点
	private double withdrawFeeRate;// 提现费用率
	private double withdrawFeeMin; // 最低提现费用
	private double withdrawMaxRate; // 最高提现费用率
	private List<BankCardInfo> records;// 已管理的银行卡

	public int getMaxWithdraw() {
		return maxWithdraw;
	}

	public void setMaxWithdraw(int maxWithdraw) {
		this.maxWithdraw = maxWithdraw;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getWithdrawFeePoint() {
		return withdrawFeePoint;
	}

	public void setWithdrawFeePoint(double withdrawFeePoint) {
		this.withdrawFeePoint = withdrawFeePoint;
	}

	public double getWithdrawFeeRate() {
		return withdrawFeeRate;
	}

	public void setWithdrawFeeRate(double withdrawFeeRate) {
		this.withdrawFeeRate = withdrawFeeRate;
	}

	public double getWithdrawFeeMin() {
		return withdrawFeeMin;
	}

	public void setWithdrawFeeMin(double withdrawFeeMin) {
		this.withdrawFeeMin = withdrawFeeMin;
	}

	public double getWithdrawMaxRate() {
		return withdrawMaxRate;
	}

	public void setWithdrawMaxRate(double withdrawMaxRate) {
		this.withdrawMaxRate = withdrawMaxRate;
	}

	public List<BankCardInfo> getRecords() {
		// Returns the stored list instance itself, so changes the caller makes are seen here; null
		// until setRecords is called.
		return records;
	}

	public void setRecords(List<BankCardInfo> records) {
		this.records = records;
	}

}
