/*
 * Builds request parameter strings of key=value pairs joined with &.
 */
package com.melrinia.util;

/**
 * 拼接表单参数
 */

public class ToParamUtil {

    /**
     * Values are inserted as given, without URL encoding, so a value holding & or = adds or breaks
     * fields. A null value becomes the text "null"; for example, a null email ends the string with
     * &email=null.
     */
    public static String profile2Param(String userName, String realName, int age, String gender,
                                       String birthday, String country, String constellation, String mobile,
                                       String email) {
        String param = "userName=" + userName + "&realName=" + realName + "&age=" + age
                + "&gender=" + gender + "&birthday=" + birthday + "&country=" + country
                + "&constellation=" + constellation + "&mobile=" + mobile + "&email=" + email;

        return param;
    }

    public static String comment2Param(String content) {

        // regChannel=3 is always appended, e.g. "hi" gives comment=hi&regChannel=3.
        String param = "comment=" + content+"&regChannel=3";
        return param;
    }

    /**
     * Gives "token=" followed by the token, so abc gives token=abc.
     */
    public static String logout2Param(String accessToken){
        return "token="+accessToken;
    }

    /**
     * Fields appear in parameter order, each unencoded like the other builders.
     */
    public static String login2Param(String loginName, String verifyCode, String password, String regChannel,
                                     String type, String returnUser, String logType, String logAddress, String devIp,
                                     String devMac, String devType) {
        String param = "loginName=" + loginName + "&verifyCode=" + verifyCode + "&password=" + password
                + "&regChannel=" + regChannel + "&type=" + type + "&returnUser=" + returnUser
                + "&logType=" + logType + "&logAddress=" + logAddress + "&devIp=" + devIp
                + "&devMac=" + devMac + "&devType=" + devType;

        return param;
    }

    public static String getcode2Param(String phoneNum) {
        return "mobile=" + phoneNum;
    }
}
