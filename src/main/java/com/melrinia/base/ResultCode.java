/*
 * Names five status results by numeric code, e.g. SUCCESS for 200 and UNAUTHORIZED for 401.
 * valueOf(int) maps a number back to its constant, and any unlisted number such as 302 becomes
 * FAIL.
 */
package com.melrinia.base;

public enum ResultCode {

    SUCCESS(200), FAIL(404), UNAUTHORIZED(401), EXCEPTION(500),OTHER(503);

    private int value;

    private ResultCode(int value) {
        this.value = value;
    }

    /**
     * 根据状态码取得对应的枚举，未知的状态码默认为FAIL
     */
    public static ResultCode valueOf(int value) {
        switch (value) {
            case 200:
                return SUCCESS;
            case 404:
                return FAIL;
            case 401:
                return UNAUTHORIZED;
            case 500:
                return EXCEPTION;
            case 503:
                return OTHER;
            default:
                break;
        }
        return FAIL;
    }

    /**
     * Returns the number given at construction; valueOf(int) on that number yields the same
     * constant.
     */
    public int value() {
        return this.value;
    }

}
