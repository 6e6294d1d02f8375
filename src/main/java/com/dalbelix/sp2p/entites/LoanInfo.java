package com.dalbelix.sp2p.entites;

/**
 * 项目详情
 */
public class LoanInfo {
}
