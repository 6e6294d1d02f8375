package com.dalbelix.sp2p.bus;

/**
 * 借款投资记录事件
 */
public class BusBid {
}
