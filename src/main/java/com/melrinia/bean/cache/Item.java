/*
 * Holds a title and a text as public fields, with no methods or checks.
 */
package com.melrinia.bean.cache;

public class Item {
    public String title;
    public String text;
}
