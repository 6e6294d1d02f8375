package com.dalbelix.sp2p.entites;

/**
 * 会员资料分组中的一项
 */
public class MemberPageInfo {
}
