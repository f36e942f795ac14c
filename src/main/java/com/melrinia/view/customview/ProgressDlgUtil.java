/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.melrinia.view.customview;

public class ProgressDlgUtil {
}
