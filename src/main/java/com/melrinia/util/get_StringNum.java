package com.melrinia.util;

/**
 * Helpers for seat texts such as "硬座(5)".
 */
public class get_StringNum {

    /**
     * The digits of str in order, e.g. "5)" gives "5" and "有)" gives "".
     */
    public static String StringNum_main(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * Inserts insert into src before index position, e.g. ("硬座(5)", "仅剩", 3) gives "硬座(仅剩5)".
     */
    public static String insertStringInParticularPosition(String src, String insert, int position) {
        return src.substring(0, position) + insert + src.substring(position);
    }
}
