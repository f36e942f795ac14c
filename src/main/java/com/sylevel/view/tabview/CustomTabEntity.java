/*
 * Tab entry supplying a title and selected and unselected drawable resources.
 */
package com.sylevel.view.tabview;

import android.support.annotation.DrawableRes;

public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
