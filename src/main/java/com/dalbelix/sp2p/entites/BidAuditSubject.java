package com.dalbelix.sp2p.entites;

/**
 * 审核资料信息科目 分类
 */
public class BidAuditSubject { // "bid_audit_subject":{
    public String name;// "name":"公安身份证"

}
