/*
 * Pairs a drawable resource id with its label for one navigation row. The no-argument constructor
 * leaves icon at 0, which is never a valid resource id, and txt as null.
 */
package com.dalbelix.sp2p.entites;

/**
 * 我的财富-导航列表项
 */
public class MyWeathInfo {
    private int icon;// 图标资源id
    private String txt;// 文字

    public MyWeathInfo() {
    }

    public MyWeathInfo(int icon, String txt) {
        this.icon = icon;
        this.txt = txt;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

}
