package com.dalbelix.sp2p.bus;

/**
 * 债权转让-投资购买
 */
public class BusTransfer {
}
