/*
 * Stand-in for utilseverywhere's Utils: keeps the application context the other helpers use.
 * Written for this app's calls; not the original library.
 */
package com.linsh.utilseverywhere;

import android.content.Context;

public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    static Context context() {
        if (sContext == null) {
            throw new IllegalStateException("Utils.init(Context) was not called");
        }
        return sContext;
    }
}
