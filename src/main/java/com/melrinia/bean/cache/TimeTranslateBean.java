package com.melrinia.bean.cache;

/**
 * Answer of the transfer (中转换乘) station-and-time query; nothing reads it yet.
 */
public class TimeTranslateBean {
}
