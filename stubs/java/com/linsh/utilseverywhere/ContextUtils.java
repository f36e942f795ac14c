/*
 * Stand-in for utilseverywhere's ContextUtils: system services from the context given to
 * Utils.init. Written for this app's calls; not the original library.
 */
package com.linsh.utilseverywhere;

public class ContextUtils {
    public static Object getSystemService(String name) {
        return Utils.context().getSystemService(name);
    }
}
