/*
 * Static helper that, for a non-null event bean, reads its device type (null mapped to ""), IP,
 * id, MAC, OS and app version into locals, then returns the string initialised at the start.
 */
package com.melrinia.log.util;

import com.melrinia.log.bean.UserEventBeanNew;

public class Log2String {

    public static   String log2string(UserEventBeanNew userEventBeanNew){
        String str ="";
        if (userEventBeanNew != null) {
            String devType =
                    userEventBeanNew.getDevType() != null ? userEventBeanNew.getDevType() : "";
            String devIp = userEventBeanNew.getDevIp();
            String devId = userEventBeanNew.getDevId();
            String devMac = userEventBeanNew.getDevMac();
            String devOs = userEventBeanNew.getDevOs();
            String appVer = userEventBeanNew.getAppVer();


        }
        return str;
    }
}
