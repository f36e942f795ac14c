package com.melrinia.bean.change;

/**
 * Data of the publishChange / acceptChange answers; the screens only read the result code.
 */
public class ChangeResult {
}
