/*
 * Holds details of one debt transfer; debtId is stored decoded and re-signed by EncryptUtil with
 * the "debt" tag on every read.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

public class TransferDetailsEntity {

	public String bid_id;

	public String transfer_price;

	private String debtId;

	public String debt_amount;

	public long end_time;

	// 还款期数
	public String period;

	// '状态：0-转让中，1-转让成功，2-转让中失败，3-转让成功入账完成'
	public int status;

	//投标编号
	public String invest_id;

	// debtId加签
	public String getDebtId() {
		// Needs a numeric debtId already set; Long.valueOf throws NumberFormatException on null or
		// non-digit text.
		return EncryptUtil.addSign(Long.valueOf(debtId), "debt");
	}

	// debtId解签
	public void setDebtId(String debtId) {
		this.debtId = debtId = ""+EncryptUtil.decodeSign(debtId, "debt");
	}

}
