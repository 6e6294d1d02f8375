/*
 * Holds an enterprise's name, id and registration codes plus an emergency contact. All fields are
 * public strings with no logic.
 */
package com.dalbelix.sp2p.entites;

/**
 * 企业信息 
 */
public class EnterpriseInfo { // "info":{
    public String name;
    public String idNumber;
    public String realityName;
    public String business_code;
    public String organization_code;
    public String registration_number;
    public String emergencyContactName;
    public String emergencyContactMobile;

}
