package com.dalbelix.sp2p.bus;

/**
 * 登录用户
 */
public class BusUser {
}
