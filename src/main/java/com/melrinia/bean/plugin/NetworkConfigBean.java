/*
 * Holds a certificate flag, a timeout and a nested block of three system strings that is created
 * along with the bean.
 */
package com.melrinia.bean.plugin;

public class NetworkConfigBean {
    public boolean isValidatesSecureCertificate;
    public int timeoutInterval;
    public staticParams s = new staticParams();

    public class staticParams {
        public String sysType;
        public String devicemModel;
        public String sysVer;
    }
}
