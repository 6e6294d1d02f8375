package com.dalbelix.sp2p.entites;

import java.util.List;

/**
 * 金融详情
 */
public class LoanDetailsInfo {
	
	/**
	 * 标的相关信息.
	 */
	public BidInfo bidInfo;
	/**
	 * 标的审核资料 list 审核资料和审核图片组成.
	 */
	public List<BidItemOfSubjects> bidItemOfSubjects;
}
