package com.melrinia.view.wheel;

/**
 * One entry of the picker JSON that AsPicker.getData parses. No caller reads its fields yet.
 */
public class BeanPicker {
}
