/*
 * Pairs a bank code with its display name for one picker option. The no-argument constructor
 * leaves both fields null, and the two-argument constructor sets both.
 */
package com.dalbelix.sp2p.entites;

/**
 * 银行选项
 */
public class SelectBankDataInfo {
    private String id;// 银行编码
    private String name;// 银行名称

    public SelectBankDataInfo() {
    }

    public SelectBankDataInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
