/*
 * Pairs an integer option code with its display name. UserInfo stores such codes, so the display
 * text is found by matching code.
 */
package com.dalbelix.sp2p.entites;

/**
 * 会员资料选项（学历、婚姻状况等）
 */
public class MemberDataInfo {
    private int code;// 选项编码
    private String value;// 选项名称

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
