package com.dalbelix.sp2p.bus;

/**
 * 债权转让-发布转让
 */
public class BusPubTransfer {
}
