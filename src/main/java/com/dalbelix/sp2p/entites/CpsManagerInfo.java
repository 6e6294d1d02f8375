/*
 * Holds CPS management data: mobile, QR code url, server time, three double values and a nested
 * account with an id and balance.
 */
package com.dalbelix.sp2p.entites;

public class CpsManagerInfo {

    public String mobile;
    public String qrCodeUrl;
    public Time sysNowTime;
    public double discountInvest;
    public double rebateInvest;
    public double rebateReg;
    public CpsAccount cpsAccount;

    /**
     * A non-static inner class, so each instance is tied to an enclosing CpsManagerInfo.
     */
    public class CpsAccount {
        public String id;
        public double balance;
    }
}
