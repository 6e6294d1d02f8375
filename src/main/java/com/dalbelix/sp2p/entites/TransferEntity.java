/*
 * Holds one row of the in-progress debt transfer list; unlike TransferDetailsEntity, getDebtId
 * returns the stored decoded value without re-signing it.
 */
package com.dalbelix.sp2p.entites;

import com.dalbelix.sp2p.utils.EncryptUtil;

//债权转让中列表实体
public class TransferEntity {
	public String debt_transfer_no;

	public String transfer_price;

	public double debt_amount;

	public long end_time;

	// 还款期数
	public int period;

	// '状态：0-转让中，1-转让成功，2-转让中失败，3-转让成功入账完成'
	public int status;

	public String title;

	private String debtId;

	public String getDebtId() {
		return debtId;
	}

	// debtId解签
	public void setDebtId(String debtId) {
		this.debtId = debtId = ""+EncryptUtil.decodeSign(debtId, "debt");
	}
}
