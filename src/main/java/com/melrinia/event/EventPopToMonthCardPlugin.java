/*
 * Carries one token string, which starts empty rather than null.
 */
package com.melrinia.event;

/**登录成功回退到月卡插件界面
 */
public class EventPopToMonthCardPlugin {
    public String token = "";
}
