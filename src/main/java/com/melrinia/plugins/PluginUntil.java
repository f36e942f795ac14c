/*
 * Holds the action names the plugins accept as public constants and exposes them as one read-only
 * list in a fixed order.
 */
package com.melrinia.plugins;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Action names the H5 pages send to the plugins.
 */
public class PluginUntil {
    public static final String getLocation = "getLocation";
    public static final String showHideNavigationBar = "showHideNavigationBar";
    public static final String dismissHotel = "dismissHotel";
    public static final String showLogin = "showLogin";
    public static final String showHotel = "showHotel";
    public static final String payOrder = "payOrder";
    public static final String popMonthCard = "popMonthCard";

    /**
     * A new action constant must also be added here to appear in getList; callers cannot change
     * this list, and every getList call returns this same instance.
     */
    private static final List<String> LIST = Collections.unmodifiableList(Arrays.asList(
            getLocation, showHideNavigationBar, dismissHotel, showLogin, showHotel, payOrder, popMonthCard));

    public static List<String> getList() {
        return LIST;
    }
}
