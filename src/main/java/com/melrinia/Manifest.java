package com.melrinia;

/**
 * 自定义权限.
 */
public final class Manifest {

    /**
     * 内部组件权限.
     */
    public static final class permission {
        /**
         * 允许应用间组件调用的权限.
         */
        public static final String JPUSH_MESSAGE = "com.melrinia.permission.JPUSH_MESSAGE";
    }
}
