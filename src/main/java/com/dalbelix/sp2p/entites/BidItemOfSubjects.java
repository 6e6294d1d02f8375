/*
 * Pairs one audit subject with its list of supervisor image entries, matching the nested JSON
 * shape.
 */
package com.dalbelix.sp2p.entites;

import java.util.ArrayList;

public class BidItemOfSubjects {
    public BidAuditSubject bid_audit_subject;// "bid_audit_subject":{
    public ArrayList<BidItemSupervisor> bid_item_supervisor;// "bid_item_supervisor":[ { "url": ""
                                                            // }]
}
