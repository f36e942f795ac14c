/*
 * Carries a user's profile as public, unchecked string fields, and toString renders them all on
 * one brace-wrapped line.
 */
package com.melrinia.bean.plugin;

public class GetUserInfoBean {
    public String userId;
    public String headImgUrl;
    public String largeHeadImgUrl;
    public String name;
    public String sex;
    public String mobilePhone;
    public String telphone;
    public String email;
    public String sign;
    public String employeeNum;
    public String company;
    public String department;
    public String post;

    /**
     * Null fields print as the text null inside the quotes, for example userId='null'. Keys are
     * unquoted and values are single-quoted, so the output is not valid JSON.
     */
    @Override
    public String toString() {
        return "{" +
                "userId='" + userId + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", largeHeadImgUrl='" + largeHeadImgUrl + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", telphone='" + telphone + '\'' +
                ", email='" + email + '\'' +
                ", sign='" + sign + '\'' +
                ", employeeNum='" + employeeNum + '\'' +
                ", company='" + company + '\'' +
                ", department='" + department + '\'' +
                ", post='" + post + '\'' +
                '}';
    }
}
