/*
 * Plain data holder for one reward-investment record, with an isExpand flag for its expand state.
 */
package com.dalbelix.sp2p.entites;

//有奖投资
public class RewardEntity {
	public String title;
	public String invest_amount;
	public String income;
	public long invest_time;
	public long repayment_time;
	public String status;

	// 是否展开
	public boolean isExpand;

}
