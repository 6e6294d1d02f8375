/*
 * Bean for one province-and-city pair: province number and name, city number and name, and an int
 * id, each with a plain getter and setter.
 */
package com.dalbelix.sp2p.entites;

/**
 * 省市信息
 */
public class ProvinceCityInfo {
    /**
     * The province and city numbers are strings, so any leading zeros are kept.
     */
    private String prov_num;
    private String prov_name;
    /**
     * The only int field. It defaults to 0 until setId runs.
     */
    private int id;
    private String city_num;
    private String city_name;

    public String getProv_num() {
        return prov_num;
    }

    public void setProv_num(String prov_num) {
        this.prov_num = prov_num;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_num() {
        return city_num;
    }

    public void setCity_num(String city_num) {
        this.city_num = city_num;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

}
