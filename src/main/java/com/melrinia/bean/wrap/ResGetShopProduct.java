/*
 * Declares an empty class: no fields, methods or state beyond Object's.
 */
package com.melrinia.bean.wrap;

public class ResGetShopProduct {

}
