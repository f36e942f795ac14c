package com.melrinia.jiguang;

public class ExampleUtil {

    /**
     * true for null, "" or only blanks.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
