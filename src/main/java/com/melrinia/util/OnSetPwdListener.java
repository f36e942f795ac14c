/*
 * Callback that hands back a chosen Wi-Fi entry with the entered password and nickname.
 */
package com.melrinia.util;

public interface OnSetPwdListener {
    void onSetPwd(MyWifiManager.Wifi wifi, String psw,String nickname);
}
