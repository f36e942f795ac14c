/*
 * Stand-in for FlycoTabLayout's CustomTabEntity: title and icons of one CommonTabLayout tab.
 * Written for this app's calls; not the original library.
 */
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
