package com.dalbelix.sp2p.bus;

/**
 * 我的回款记录
 */
public class BusRepay {
}
