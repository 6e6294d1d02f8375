/*
 * Extends the financial list item with a buy type and repayment type. The inherited fields,
 * including the decoded bid id, stay as FinancialInfo sets them.
 */
package com.dalbelix.sp2p.entites;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FinancialDetailsInfo extends FinancialInfo implements Serializable {
	private int buyType;
	private String repaymentType;

	public int getBuyType() {
		return buyType;
	}

	public void setBuyType(int buyType) {
		this.buyType = buyType;
	}

	public String getRepaymentType() {
		return repaymentType;
	}

	public void setRepaymentType(String repaymentType) {
		this.repaymentType = repaymentType;
	}

}
